/*
 * Wraps package manager lookups, file reads and writes, and reads and screens of system settings.
 * Lookups report a missing package through their result (false, the package name or null) instead
 * of throwing. Paired methods such as isAppInstalled and isPackageInstalled give the same answer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helpers for packages, files and system settings.
 */
public class AppUtils {

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra data, because only whether the lookup throws matters.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	/**
	 * The label of the installed app, or the package name when it is not installed.
	 */
	public static String getAppName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed is shown by its package name, so callers always get
			// text to display.
			return packageName;
		}
	}

	public static String getAppLabel(Context context, String packageName) {
		return getAppName(context, packageName);
	}

	public static Drawable getAppIcon(String packageName, Context context) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			// The callers pass this null straight to setImageDrawable, which then shows no image.
			return null;
		}
	}

	public static String replace(String text, String token, String value) {
		// String.replace swaps every occurrence literally, without regex: replacing "#" with "5"
		// turns "# of #" into "5 of 5".
		return text.replace(token, value);
	}

	public static String replaceToken(String text, String token, String value) {
		return replace(text, token, value);
	}

	public static String getDataDirectory(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static void writeFile(String path, String data) throws IOException {
		// FileOutputStream truncates an existing file, so each write replaces the whole contents.
		// A failure reaches the caller as an IOException.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * An unreadable file gives "", which the JSON parser of the caller then refuses.
	 */
	public static String readFile(Context context, String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isUsbDebuggingEnabled(Context context) {
		// An unset setting reads as 0 and counts as off; only exactly 1 counts as on.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
	}

	public static boolean isUnknownSourcesEnabled(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
	}

	public static void openUsbSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
	}

	public static void openUnknownSourcesSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
	}

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	/**
	 * True when the package manager lists an installed app other than this one.
	 */
	public static boolean canScan(Context context) {
		// The loop stops at the first package that is not this app, so a list holding only this
		// app gives false.
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if (!info.packageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
