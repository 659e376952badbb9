package com.cresan.antispyapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.antispyapp.antivirus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppInfoFragment;
import unnamed.IgnoredListFragment;
import unnamed.MenacesCache;
import unnamed.ProblemListener;
import unnamed.ProblemUtils;
import unnamed.ProblemWhitelist;
import unnamed.ResultFragment;
import unnamed.ScanFragment;
import unnamed.ScanListener;

/**
 * The app's one activity: the home screen, with the result list, the problem details and the
 * ignored list shown over it.
 */
public class AntivirusActivity extends FragmentActivity implements ProblemListener {
	static final String scanFragmentTag = "ScanFragmentTag";
	static final String resultFragmentTag = "ResultFragmentTag";

	MenacesCache menacesCache;
	ProblemWhitelist problemWhitelist;
	AppData appData;
	Menu menu;
	ScanListener scanListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appData = AppData.load(this);
		menacesCache = new MenacesCache(this);
		problemWhitelist = new ProblemWhitelist(this);
		startService(new Intent(this, MonitorShieldService.class));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new ScanFragment(), scanFragmentTag).commit();
		}
	}

	/**
	 * Reads the stored cache afresh, so that what the service added or removed meanwhile shows.
	 * Everyone reads the cache through getMenacesCache() at the time of use.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		menacesCache = new MenacesCache(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuIgnoredList) {
			IgnoredListFragment fragment = new IgnoredListFragment();
			fragment.setStore(this, problemWhitelist);
			showFragment(fragment, "IgnoredListFragmentTag");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Puts the fragment in front, on the back stack.
	 */
	public void showFragment(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
			.replace(android.R.id.content, fragment, tag).addToBackStack(tag).commit();
	}

	/**
	 * The fragment shown under the tag; a result list that is not shown yet is made new.
	 */
	public Fragment getFragment(String tag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null && resultFragmentTag.equals(tag)) {
			fragment = new ResultFragment();
		}
		return fragment;
	}

	public Menu getMenu() {
		return menu;
	}

	public MenacesCache getMenacesCache() {
		return menacesCache;
	}

	public ProblemWhitelist getProblemWhitelist() {
		return problemWhitelist;
	}

	public AppData getAppData() {
		return appData;
	}

	public Set<IProblem> getProblems() {
		return menacesCache.getSet();
	}

	/**
	 * Drops the problems that no longer stand, and saves the cache when any went.
	 */
	public void refreshProblems() {
		if (ProblemUtils.removeUnavailable(this, menacesCache)) {
			menacesCache.save();
		}
	}

	/**
	 * Back to the home screen, then to a new result list when problems are left. The popped list
	 * is not shown again: popping clears its tag.
	 */
	public void refreshList() {
		refreshProblems();
		getSupportFragmentManager().popBackStack(resultFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (!getProblems().isEmpty()) {
			new ResultFragment().showProblems(this, new ArrayList<>(getProblems()));
		}
	}

	public void scanApplications(MonitorShieldService.ScanResultListener listener) {
		MonitorShieldService.scan(this, menacesCache, problemWhitelist, listener);
	}

	public void setScanListener(ScanListener listener) {
		scanListener = listener;
	}

	/**
	 * Scans again, telling the scan listener of the start, each problem found and the end.
	 */
	public void runScan() {
		final ScanListener listener = scanListener;
		listener.onScanStart();
		scanApplications(new MonitorShieldService.ScanResultListener() {
			@Override
			public void onProblemFound(IProblem problem) {
				listener.onScanProgress();
			}

			@Override
			public void onScanFinished(List<PackageInfo> pm, Set<IProblem> menaceCache) {
				listener.onScanComplete();
			}
		});
	}

	/**
	 * The EULA is shown until the first ad date is set.
	 */
	public boolean shouldShowEula() {
		return appData.getLastAdDate().equals(AppData.kNullDate);
	}

	public void showScanUnavailable() {
		Toast.makeText(this, R.string.scan_unavailable, Toast.LENGTH_LONG).show();
	}

	/**
	 * The menu item that opens the ignored list is hidden while the list is shown.
	 */
	public void onIgnoredListShown() {
		menu.setGroupVisible(0, false);
	}

	public void onIgnoredListEmpty() {
		menu.setGroupVisible(0, true);
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onProblemSelected(IProblem menace) {
		AppInfoFragment fragment = new AppInfoFragment();
		fragment.setProblem(menace);
		showFragment(fragment, "AppInfoFragmentTag");
	}
}
