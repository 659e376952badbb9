package com.cresan.antispyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.antispyapp.antivirus.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
		info.applicationInfo.publicSourceDir = spyApk;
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
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
	}

	/**
	 * Starts the app, runs the scan from its run button and accepts the EULA: the result list
	 * shows.
	 */
	static ActivityController<AntivirusActivity> scanToResults() {
		ActivityController<AntivirusActivity> controller = Robolectric.buildActivity(AntivirusActivity.class).setup();
		controller.get().findViewById(R.id.runAntivirusNow).performClick();
		idle(3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		return controller;
	}

	static ListView results(AntivirusActivity activity) {
		return (ListView) activity.getFragment("ResultFragmentTag").getView();
	}

	/**
	 * Taps the row of the result list that shows the name; null when none does.
	 */
	static View open(AntivirusActivity activity, String name) {
		ListView list = results(activity);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.nameAppIgnored).equals(name)) {
				list.performItemClick(row, i, i);
				idle(100);
				return activity.getFragment("AppInfoFragmentTag").getView();
			}
		}
		return null;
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
