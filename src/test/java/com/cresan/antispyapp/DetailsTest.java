/*
 * Robolectric tests that drive the result list and the details screen of each found problem after
 * a full scan, checking the risk text, the warning rows and what each details button does. The
 * setup method installs three apps and turns on ADB, then runs TestApps.scanToResults, which
 * leaves the activity on the result list. Each test then reaches a details screen through
 * TestApps.open, which taps a matching row and returns the details fragment's view. Many checks
 * read the stored MenacesCache and ProblemWhitelist afresh, so they see what the app has saved.
 */
package com.cresan.antispyapp;

import static com.cresan.antispyapp.TestApps.idle;
import static com.cresan.antispyapp.TestApps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.antispyapp.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppProblem;
import unnamed.MenacesCache;
import unnamed.ProblemWhitelist;
import unnamed.UsbProblem;

/**
 * The result list, the details of a problem and their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
	final Application context = RuntimeEnvironment.getApplication();
	ActivityController<AntivirusActivity> controller;
	AntivirusActivity activity;

	@Before
	public void scan() {
		// SpyTrack with no permission, Maps with a location permission, Game with a wake-lock
		// permission and an ad activity, plus the ADB setting, give the four result rows that the
		// tests count from.
		TestApps.install("com.example.spytrack", "SpyTrack", null, null, null);
		TestApps.install("org.example.maps", "Maps", null, "android.permission.ACCESS_FINE_LOCATION", null);
		TestApps.install("org.example.game", "Game", null, "android.permission.WAKE_LOCK", "com.unity3d.ads.AdActivity");
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		// The controller is kept, not just the activity, so that tests can pause and resume the
		// activity the way leaving and returning to the app would.
		controller = TestApps.scanToResults();
		activity = controller.get();
	}

	/**
	 * Each call takes one intent off the shadow application's queue of started activities, so a
	 * second call returns the one started after it.
	 */
	Intent nextStarted() {
		return shadowOf(context).getNextStartedActivity();
	}

	ListView rows(View details) {
		return (ListView) details.findViewById(R.id.listView);
	}

	@Test
	public void detailsTellTheRisk() {
		ListView results = TestApps.results(activity);
		assertEquals(4, results.getCount());
		// The row icon comes from the blue ColorDrawable that TestApps.install registers for every
		// package.
		assertNotNull(((ImageView) results.getAdapter().getView(0, null, results).findViewById(R.id.iconAppIgnored)).getDrawable());

		View spy = TestApps.open(activity, "SpyTrack");
		assertEquals("Spyware", text(spy, R.id.warningLevel));
		assertTrue(text(spy, R.id.descApp).contains("http://spytrack.example.com"));
		// Going back and idling lets the fragment change finish before the next row is opened from
		// the result list.
		activity.onBackPressed();
		idle(100);

		View maps = TestApps.open(activity, "Maps");
		assertEquals("High risk", text(maps, R.id.warningLevel));
		assertEquals(View.VISIBLE, maps.findViewById(R.id.buttonShare).getVisibility());
		// The first warning row of Maps names the location permission that install gave it.
		assertEquals("Can access Location", text(rows(maps).getAdapter().getView(0, null, rows(maps)), R.id.titleWarning));
		activity.onBackPressed();
		idle(100);

		View game = TestApps.open(activity, "Game");
		assertEquals("Medium risk", text(game, R.id.warningLevel));
		// Game gets one row for its ad activity and one for its other risk, with the ad row first.
		assertEquals(2, rows(game).getCount());
		assertEquals("Shows ads", text(rows(game).getAdapter().getView(0, null, rows(game)), R.id.titleWarning));
		activity.onBackPressed();
		idle(100);

		View usb = TestApps.open(activity, "USB debugging on");
		assertEquals("Risky system setting", text(usb, R.id.titleApp));
		assertEquals(1, rows(usb).getCount());
	}

	@Test
	public void uninstallDropsTheAppOnlyWhenGone() {
		TestApps.open(activity, "Maps").findViewById(R.id.buttonUninstall).performClick();
		Intent delete = nextStarted();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:org.example.maps", delete.getDataString());
		// The uninstall intent has started but the package is still installed, so resuming keeps
		// all four rows.
		controller.pause().resume();
		idle(100);
		assertEquals(4, TestApps.results(activity).getCount());

		TestApps.open(activity, "Maps").findViewById(R.id.buttonUninstall).performClick();
		// This time the package is removed before the resume, which is when the app notices the
		// uninstall and drops the row and its cached problem.
		shadowOf(context.getPackageManager()).removePackage("org.example.maps");
		controller.pause().resume();
		idle(100);
		assertEquals(3, TestApps.results(activity).getCount());
		// The check passes a new AppProblem with the same package name, so it depends on equality
		// matching the stored entry.
		assertFalse(new MenacesCache(context).getSet().contains(new AppProblem("org.example.maps")));
	}

	@Test
	public void trustMovesTheAppToTheWhitelist() {
		View button = TestApps.open(activity, "Game").findViewById(R.id.buttonTrust);
		button.performClick();
		// Cancelling the trust dialog must leave the whitelist as it was, here empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(new ProblemWhitelist(context).getSet().isEmpty());

		button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(new ProblemWhitelist(context).getSet().contains(new AppProblem("org.example.game")));
		assertFalse(new MenacesCache(context).getSet().contains(new AppProblem("org.example.game")));
		assertEquals(3, TestApps.results(activity).getCount());
		// TestApps.open returns null when no row shows the name, so the trusted app is gone from
		// the list.
		assertNull(TestApps.open(activity, "Game"));
	}

	@Test
	public void shareSendsTheApk() throws Exception {
		TestApps.open(activity, "Maps").findViewById(R.id.buttonShare).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri apk = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// TestApps.install sets publicSourceDir to spyApk for every app, so the shared stream path
		// must equal that value for Maps.
		assertEquals(context.getPackageManager().getApplicationInfo("org.example.maps", 0).publicSourceDir, apk.getPath());
	}

	@Test
	public void settingsOpenAndIgnore() {
		View usb = TestApps.open(activity, "USB debugging on");
		usb.findViewById(R.id.buuttonOpenSettings).performClick();
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, nextStarted().getAction());

		// Ignoring a setting works without a confirmation dialog, unlike trusting an app.
		usb.findViewById(R.id.buttonIgnoreConfig).performClick();
		idle(100);
		assertTrue(new ProblemWhitelist(context).getSet().contains(new UsbProblem()));
		assertFalse(new MenacesCache(context).getSet().contains(new UsbProblem()));
		assertEquals(3, TestApps.results(activity).getCount());
	}

	@Test
	public void appUninstalledWhileAwayLeavesListAndCount() {
		// The package is removed between pause and resume, with no details screen open, to check
		// that the list shrinks from 4 to 3 rows and that the home counter agrees.
		controller.pause();
		shadowOf(context.getPackageManager()).removePackage("com.example.spytrack");
		controller.resume();
		idle(100);
		assertEquals(3, TestApps.results(activity).getCount());
		activity.onBackPressed();
		idle(100);
		assertEquals("3 menaces unresolved", text(activity.getWindow().getDecorView(), R.id.topMenacesCounter));
	}

	@Test
	public void appUninstalledWhileItsDetailsShowLeavesTheCache() {
		// Here the Maps details are open when the package goes, and the resume must still drop it
		// from the stored cache and the list.
		TestApps.open(activity, "Maps");
		controller.pause();
		shadowOf(context.getPackageManager()).removePackage("org.example.maps");
		controller.resume();
		idle(100);
		assertFalse(new MenacesCache(context).getSet().contains(new AppProblem("org.example.maps")));
		assertEquals(3, TestApps.results(activity).getCount());
	}
}
