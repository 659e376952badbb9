/*
 * Plays back a finished scan on screen, one package per handler step on the main thread. execute
 * posts the first step. Each step shows the next package and reposts itself stepDuration later,
 * until every package has been shown and the callback is called. pause drops the pending step, and
 * resume restarts the chain only after a pause, so a second chain is not started.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.AntivirusActivity;
import com.cresan.antispyapp.IProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps through the scanned apps on the main thread, one app a step, and shows each in the scan
 * views of the home screen: its icon and name, the percent done, the apps scanned and the menaces
 * seen so far.
 */
public class ScanTask {
	/**
	 * Milliseconds between steps: 50 packages take about five seconds.
	 */
	static final int stepDuration = 100;

	private final AntivirusActivity activity;
	private final List<PackageInfo> packages;
	private final ArrayList<IProblem> problems;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ScanCallback callback = null;
	private int scanned = 0;
	private int menaces = 0;
	private boolean paused = false;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public ScanTask(AntivirusActivity activity, List<PackageInfo> packages, ArrayList<IProblem> problems) {
		this.activity = activity;
		this.packages = packages;
		this.problems = problems;
	}

	public void setCallback(ScanCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		handler.post(step);
	}

	public void pause() {
		paused = true;
		handler.removeCallbacks(step);
	}

	public void resume() {
		if (paused) {
			paused = false;
			handler.post(step);
		}
	}

	void step() {
		if (scanned >= packages.size()) {
			// setCallback must be called before this point. No step is posted after it, which ends
			// the chain.
			callback.onScanComplete();
			return;
		}
		String packageName = packages.get(scanned++).packageName;
		if (ProblemUtils.containsPackage(packageName, problems)) {
			menaces++;
		}
		ScanFragment fragment = (ScanFragment) activity.getFragment("ScanFragmentTag");
		fragment.progressIcon.setImageDrawable(AppUtils.getAppIcon(packageName, activity));
		fragment.progressText.setText(AppUtils.getAppName(activity, packageName));
		// scanned is already incremented, so the first step shows 1. The 3rd of 8 packages gives 3
		// * 100 / 8 = 37.5 percent.
		fragment.circleProgress.setValue(scanned * 100f / packages.size());
		fragment.scannedAppText.setText(AppUtils.replaceToken(activity.getString(R.string.scanned_apps), "#", Integer.toString(scanned)));
		fragment.setMenacesText(fragment.menacesCountText, menaces);
		handler.postDelayed(step, stepDuration);
	}
}
