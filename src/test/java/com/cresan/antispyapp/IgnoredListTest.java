/*
 * A Robolectric test of the ignored list screen: three problems are put on the whitelist and then
 * restored one at a time. Maps and Clock are trusted through their details and the USB setting is
 * ignored, and the menu then opens the ignored list. Each row is first cancelled, which must
 * change nothing, and then confirmed, which must remove it. At the end the whitelist is empty, all
 * four problems are back in the cache and the screen has closed.
 */
package com.cresan.antispyapp;

import static com.cresan.antispyapp.TestApps.idle;
import static com.cresan.antispyapp.TestApps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.antispyapp.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppProblem;
import unnamed.MenacesCache;
import unnamed.ProblemWhitelist;

/**
 * The ignored list: trusted apps and ignored settings, put back one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class IgnoredListTest {
	final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void ignoredProblemsGoBackToTheCache() {
		TestApps.install("org.example.maps", "Maps", null, "android.permission.ACCESS_FINE_LOCATION", null);
		TestApps.install("org.example.clock", "Clock", null, "android.permission.WAKE_LOCK", null);
		TestApps.install("com.example.spytrack", "SpyTrack", null, null, null);
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		// Maps, Clock, SpyTrack and the ADB setting give four problems. Trusting two apps and
		// ignoring USB leaves SpyTrack as the only row in the results.
		AntivirusActivity activity = TestApps.scanToResults().get();
		for (String name : new String[] { "Maps", "Clock" }) {
			TestApps.open(activity, name).findViewById(R.id.buttonTrust).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(100);
		}
		TestApps.open(activity, "USB debugging on").findViewById(R.id.buttonIgnoreConfig).performClick();
		idle(100);

		// The menu item is clicked through the shadow activity, which is how the ignored list
		// fragment gets opened.
		shadowOf(activity).clickMenuItem(R.id.menuIgnoredList);
		idle(100);
		View screen = activity.getFragment("IgnoredListFragmentTag").getView();
		ListView list = (ListView) screen.findViewById(R.id.ignoredList);
		assertEquals("Ignored problems: 3", text(screen, R.id.ignoredCounterText));
		assertEquals(3, list.getCount());
		// Rows are taken from the last index down, so index i is still valid after each confirmed
		// row shrinks the list by one.
		for (int i = 2; i >= 0; i--) {
			View row = list.getAdapter().getView(i, null, list);
			assertNotNull(((ImageView) row.findViewById(R.id.iconAppIgnored)).getDrawable());
			String name = text(row, R.id.nameAppIgnored);
			row.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The USB row's name is "USB debugging on", but its dialog text is only checked for
			// "USB debugging"; app rows must name the app.
			assertTrue(shadowOf(dialog).getMessage().toString().contains(name.equals("USB debugging on") ? "USB debugging" : name));
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// After Cancel the count is still i + 1, so on the first pass (i = 2) three rows
			// remain.
			assertEquals(i + 1, list.getCount());
			row.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(100);
			// The counter is only checked while rows remain; after the last one the fragment is
			// gone, as the final checks show.
			if (i > 0) {
				assertEquals("Ignored problems: " + i, text(screen, R.id.ignoredCounterText));
			}
		}
		assertTrue(new ProblemWhitelist(context).getSet().isEmpty());
		// Four problems are expected back in the cache: the three that were restored plus
		// SpyTrack, which was never ignored.
		assertEquals(4, new MenacesCache(context).size());
		assertTrue(new MenacesCache(context).getSet().contains(new AppProblem("org.example.maps")));
		assertNull(activity.getFragment("IgnoredListFragmentTag"));
		// The menu item must be visible again once the ignored list has closed.
		assertTrue(activity.getMenu().findItem(R.id.menuIgnoredList).isVisible());
	}
}
