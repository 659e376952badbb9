/*
 * Robolectric tests of the scan as the user runs it, from the home screen's run button through the
 * progress animation and the EULA dialog to the result list. Time moves only when TestApps.idle
 * advances the main looper, so each check is made at a known point in the animation. The tests
 * cover pausing during a scan, a late EULA button, a device with no problems and a device with
 * nothing to scan.
 */
package com.cresan.antispyapp;

import static com.cresan.antispyapp.TestApps.idle;
import static com.cresan.antispyapp.TestApps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.antispyapp.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The scan, from the run button on the home screen to the results.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void runButtonScansAndShowsResults() {
		TestApps.install("org.example.maps", "Maps", null, "android.permission.ACCESS_FINE_LOCATION", null);
		TestApps.install("org.example.clock", "Clock", null, "android.permission.WAKE_LOCK", null);
		TestApps.install("org.example.calc", "Calc", null, null, null);
		// Maps, Clock and the ADB setting are problems and Calc is not, which gives the three
		// result rows below.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		ActivityController<AntivirusActivity> controller = Robolectric.buildActivity(AntivirusActivity.class).setup();
		View root = controller.get().getWindow().getDecorView();

		root.findViewById(R.id.runAntivirusNow).performClick();
		// The ignored-list menu item is hidden as soon as the scan starts.
		assertFalse(controller.get().getMenu().findItem(R.id.menuIgnoredList).isVisible());
		idle(700);
		String firstApp = text(root, R.id.animationProgressPanelTextView);
		int firstValue = ((ProgressBar) root.findViewById(R.id.circleView)).getProgress();
		// 700 ms in, one app has been scanned, so the progress circle must lie strictly between 0
		// and 100.
		assertTrue(firstValue > 0 && firstValue < 100);
		assertEquals("Scanned apps: 1", text(root, R.id.bottomScannedApp));
		// While paused for 1000 ms the shown app name must not change, so the animation waits for
		// the resume.
		controller.pause();
		idle(1000);
		assertEquals(firstApp, text(root, R.id.animationProgressPanelTextView));
		controller.resume();
		idle(100);
		assertNotEquals(firstApp, text(root, R.id.animationProgressPanelTextView));
		idle(1000);
		// The bottom counter reads 2 at this point, even though the results later show 3 rows.
		assertEquals("2 menaces unresolved", text(root, R.id.bottomFoundMenacesCount));

		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		// The EULA's Cancel button stays disabled until 20000 ms have passed; clicking it then
		// still goes on to the results.
		assertFalse(eula.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
		idle(20000);
		assertTrue(eula.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
		eula.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(500);
		assertEquals(3, TestApps.results(controller.get()).getCount());

		controller.get().onBackPressed();
		idle(100);
		assertEquals("3 menaces unresolved", text(root, R.id.topMenacesCounter));
		assertFalse(text(root, R.id.lastScanText).contains("never"));
		// Resolve problems opens a dialog, and its Cancel button still leads to the three-row
		// result list.
		root.findViewById(R.id.button_resolve_problems).performClick();
		idle(100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertEquals(3, TestApps.results(controller.get()).getCount());

		// A freshly started activity shows the same count, so the result was stored rather than
		// kept only in the first activity.
		View again = TestApps.start().getWindow().getDecorView();
		assertEquals("3 menaces unresolved", text(again, R.id.topMenacesCounter));
	}

	@Test
	public void acceptedEulaScansAgainThenShowsResults() {
		TestApps.install("org.example.maps", "Maps", null, "android.permission.ACCESS_FINE_LOCATION", null);
		// scanToResults accepts the EULA with OK, and with only Maps installed the list has one
		// row.
		assertEquals(1, TestApps.results(TestApps.scanToResults().get()).getCount());
	}

	@Test
	public void cleanDeviceShowsNoMenacesThenProtected() {
		TestApps.install("org.example.calc", "Calc", null, null, null);
		AntivirusActivity activity = TestApps.start();
		activity.findViewById(R.id.runAntivirusNow).performClick();
		idle(2000);
		// With only Calc installed the scan finds nothing. The no-menaces panel appears 300 ms
		// after OK and is hidden again within 2500 ms more, leaving the protected text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(300);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noMenacesFoundPanel).getVisibility());
		idle(2500);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.noMenacesFoundPanel).getVisibility());
		assertEquals("Your device is protected", text(activity.getWindow().getDecorView(), R.id.topMenacesCounter));
	}

	@Test
	public void nothingToScanSaysSo() {
		AntivirusActivity activity = TestApps.start();
		activity.findViewById(R.id.runAntivirusNow).performClick();
		// With no test apps installed the run button only shows a toast and stays enabled, so the
		// user can try again.
		assertEquals(activity.getString(R.string.scan_unavailable), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.runAntivirusNow).isEnabled());
	}
}
