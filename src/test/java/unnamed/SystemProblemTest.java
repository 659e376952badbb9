/*
 * Checks, under Robolectric, that a USB problem and an unknown-app problem give equal answers from
 * each pair of overlapping accessors, survive a round trip through their JSON type, start out
 * inactive and open the expected settings screen; it then turns on a secure setting and expects
 * the unknown-app problem to apply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each name of a pair answers for a system problem, whichever name it overrides.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemProblemTest {
	final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void bothNamesOfEachPairAnswer() throws Exception {
		SystemProblem[] problems = { new UsbProblem(), new UnknownAppProblem() };
		// Index-aligned with problems: the action each problem's openSettings is expected to
		// launch.
		String[] settings = { Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, Settings.ACTION_SECURITY_SETTINGS };
		for (int i = 0; i < problems.length; i++) {
			SystemProblem problem = problems[i];
			assertEquals(problem.getKey(), problem.getProblemId());
			// The factory must rebuild an equal problem from the JSON "type" value alone.
			assertEquals(problem, new ProblemFactory().createProblem((String) problem.toJson().get("type")));
			assertEquals(problem.getRemoveMessage(context), problem.getRemoveWhitelistMessage(context));
			assertEquals(problem.getLabel(context), problem.getUsbTitle(context));
			assertNotNull(problem.getGearIcon(context));
			assertNotNull(problem.getActionIcon(context));
			assertFalse(problem.isApplicable(context) || problem.isActive(context) || problem.isConfigured(context));
			problem.openSettings(context);
			// Pops the intent that openSettings just started, so each pass checks only its own
			// launch.
			assertEquals(settings[i], shadowOf(context).getNextStartedActivity().getAction());
		}
		// Setting this flag to 1 is what makes the unknown-app problem applicable, unlike the
		// default state checked above.
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
		assertTrue(new UnknownAppProblem().isApplicable(context));
	}
}
