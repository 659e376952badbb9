/*
 * A Robolectric test of how the app handles package changes: starting the activity launches
 * MonitorShieldService, and package-added and package-removed broadcasts then update the stored
 * MenacesCache while the service exists. Broadcasts go straight to a new PackageChangeReceiver
 * rather than through the system, so each one must follow the matching change to the shadow
 * package manager. The home counter is read after a pause and resume, which shows that the
 * activity reloads the cache. Once the service is destroyed, an added risky app changes nothing.
 */
package com.cresan.antispyapp;

import static com.cresan.antispyapp.TestApps.idle;
import static com.cresan.antispyapp.TestApps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.antispyapp.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import unnamed.AppProblem;
import unnamed.MenacesCache;
import unnamed.PackageChangeReceiver;
import unnamed.ProblemWhitelist;

/**
 * The service catches installed and removed packages while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageMonitorTest {
	final Application context = RuntimeEnvironment.getApplication();

	/**
	 * A package: URI holding the package name is passed because the receiver looks up the changed
	 * app from the intent's data.
	 */
	void deliver(String action, String packageName) {
		new PackageChangeReceiver().onReceive(context, new Intent(action, Uri.parse("package:" + packageName)));
	}

	int cached() {
		return new MenacesCache(context).size();
	}

	@Test
	public void installedAndRemovedPackagesChangeTheCache() {
		ActivityController<AntivirusActivity> controller = Robolectric.buildActivity(AntivirusActivity.class).setup();
		// The service is built from the intent the activity actually started, so it receives the
		// same extras and component.
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(MonitorShieldService.class.getName(), started.getComponent().getClassName());
		ServiceController<MonitorShieldService> service = Robolectric.buildService(MonitorShieldService.class, started).create();
		ProblemWhitelist whitelist = new ProblemWhitelist(context);
		whitelist.add(new AppProblem("org.example.trusted"));
		whitelist.save();

		TestApps.install("org.example.maps", "Maps", null, "android.permission.READ_SMS", null);
		deliver(Intent.ACTION_PACKAGE_ADDED, "org.example.maps");
		TestApps.install("org.example.calc", "Calc", null, null, null);
		deliver(Intent.ACTION_PACKAGE_ADDED, "org.example.calc");
		TestApps.install("org.example.trusted", "Trusted", null, "android.permission.READ_SMS", null);
		deliver(Intent.ACTION_PACKAGE_ADDED, "org.example.trusted");
		// Of the three added apps, only Maps counts: Calc has no permission and Trusted is on the
		// whitelist even though it also asks for READ_SMS.
		assertEquals(1, cached());
		controller.pause().resume();
		idle(100);
		// "1 menaces unresolved" shows that the resumed activity read the count of 1 from the
		// cache.
		assertEquals("1 menaces unresolved", text(controller.get().getWindow().getDecorView(), R.id.topMenacesCounter));

		shadowOf(context.getPackageManager()).removePackage("org.example.maps");
		// The package is removed from the package manager before the broadcast, as it would be on
		// a real device.
		deliver(Intent.ACTION_PACKAGE_REMOVED, "org.example.maps");
		assertEquals(0, cached());
		controller.pause().resume();
		idle(100);
		// With the cache empty, the counter falls back to the text shown before any scan.
		assertEquals("Run your first scan", text(controller.get().getWindow().getDecorView(), R.id.topMenacesCounter));

		// After destroy, an added READ_SMS app must leave the cache at 0, so the receiver only
		// acts while the service is alive.
		service.destroy();
		TestApps.install("org.example.sms", "Sms", null, "android.permission.READ_SMS", null);
		deliver(Intent.ACTION_PACKAGE_ADDED, "org.example.sms");
		assertEquals(0, cached());
	}
}
