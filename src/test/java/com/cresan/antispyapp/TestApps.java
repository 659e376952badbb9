package com.cresan.antispyapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Installs apps made for a test run, starts the app, and moves the main thread's clock.
 */
final class TestApps {
	static final String spyApk = System.getProperty("spyapp.apk");

	/**
	 * An app with the given APK (null: none), requested permission and activity (null: none).
	 */
	static void install(String packageName, String label, String sourceDir, String permission, String activity) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = sourceDir;
		if (permission != null) {
			info.requestedPermissions = new String[] { permission };
		}
		if (activity != null) {
			ActivityInfo activityInfo = new ActivityInfo();
			activityInfo.name = activity;
			activityInfo.packageName = packageName;
			activityInfo.applicationInfo = info.applicationInfo;
			info.activities = new ActivityInfo[] { activityInfo };
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static AntivirusActivity start() {
		return Robolectric.buildActivity(AntivirusActivity.class).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
