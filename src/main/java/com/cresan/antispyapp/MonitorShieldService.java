/*
 * Finds risky apps and system settings and records them in the stored problem cache. scan runs
 * scanApps over the installed packages, adds the applicable system settings that are not
 * whitelisted, and puts each find into the cache while telling the listener. It then saves the
 * cache and hands back the scanned packages and the cache's set. scanApps keeps an AppProblem for
 * a package only when its permissions, ad-network activities or the shipped spy list matched.
 * While the service runs, it also handles package installs and removals, one package at a time.
 */
package com.cresan.antispyapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.antispyapp.antivirus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityName;
import unnamed.AppProblem;
import unnamed.IntentDispatcher;
import unnamed.ManifestParser;
import unnamed.MenacesCache;
import unnamed.NameCount;
import unnamed.PackageChangeReceiver;
import unnamed.PackageKey;
import unnamed.ProblemUtils;
import unnamed.ProblemWhitelist;
import unnamed.SpyItem;
import unnamed.SystemProblem;
import unnamed.UnknownAppProblem;
import unnamed.UsbProblem;

/**
 * Finds the risky apps and settings, and while it runs, checks each package that is installed or
 * removed.
 */
public class MonitorShieldService extends Service implements IntentDispatcher {

	public interface ScanResultListener {
		void onProblemFound(IProblem problem);
		void onScanFinished(List<PackageInfo> pm, Set<IProblem> menaceCache);
	}

	/**
	 * Without these flags PackageInfo leaves requestedPermissions and activities null, and
	 * scanApps skips both checks.
	 */
	static final int packageFlags = PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES;

	/**
	 * The permissions that WarningAdapter describes: Android's dangerous ones, then the normal ones.
	 */
	static final List<String> dangerousPermissions = Arrays.asList(
		"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_SMS",
		"android.permission.RECEIVE_SMS", "android.permission.READ_CONTACTS",
		"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG",
		"android.permission.PROCESS_OUTGOING_CALLS");
	static final List<String> normalPermissions = Arrays.asList(
		"android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.ACCESS_WIFI_STATE",
		"android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK");

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered here and cleared in onDestroy, so onPackageAdded and onPackageRemoved run
		// only while the service is alive.
		PackageChangeReceiver.setListener(this);
	}

	@Override
	public void onDestroy() {
		PackageChangeReceiver.setListener(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Scans the installed apps and the system settings, adds what it finds to the cache and saves
	 * it, then hands the scanned packages and the cache's problems to the listener.
	 */
	public static void scan(Context context, MenacesCache cache, ProblemWhitelist whitelist, ScanResultListener listener) {
		List<IProblem> found = new ArrayList<>();
		List<PackageInfo> scanned = scanApps(context, context.getPackageManager().getInstalledPackages(packageFlags), whitelist, found);
		for (SystemProblem problem : new SystemProblem[] { new UsbProblem(), new UnknownAppProblem() }) {
			if (problem.isApplicable(context) && !whitelist.hasProblemOfClass(problem.getClass())) {
				found.add(problem);
			}
		}
		for (IProblem problem : found) {
			cache.add(problem);
			listener.onProblemFound(problem);
		}
		cache.save();
		// The listener gets the cache's whole set, not only this scan's finds.
		listener.onScanFinished(scanned, cache.getSet());
	}

	/**
	 * Adds a problem for each flagged app among the packages that are neither system apps, this
	 * app nor trusted, and returns those packages.
	 */
	static List<PackageInfo> scanApps(Context context, List<PackageInfo> packages, ProblemWhitelist whitelist, List<IProblem> found) {
		Set<PackageKey> trusted = ProblemUtils.collectAppKeys(whitelist);
		Set<SpyItem> spyList = loadSpyList(context);
		String[] adNetworks = context.getResources().getStringArray(R.array.ad_networks);
		List<PackageInfo> scanned = new ArrayList<>();
		for (PackageInfo info : packages) {
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
				|| info.packageName.equals(context.getPackageName())
				|| trusted.contains(new AppProblem(info.packageName))) {
				continue;
			}
			scanned.add(info);
			AppProblem problem = new AppProblem(info.packageName);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					if (dangerousPermissions.contains(permission)) {
						// Dangerous permissions are entered with count 1 and normal ones with 0,
						// and all others are ignored. For example, READ_SMS and WAKE_LOCK give
						// (READ_SMS, 1) and (WAKE_LOCK, 0), while INTERNET adds nothing.
						problem.addPermission(new NameCount(permission, 1));
					} else if (normalPermissions.contains(permission)) {
						problem.addPermission(new NameCount(permission, 0));
					}
				}
			}
			if (info.activities != null) {
				for (ActivityInfo activity : info.activities) {
					for (String network : adNetworks) {
						// The dot after the prefix is required: network "com.example.ads" matches
						// activity "com.example.ads.AdView" but not "com.example.adsx.View".
						// addActivity is called once for each matching activity.
						if (activity.name.startsWith(network + ".")) {
							problem.addActivity(new ActivityName(network));
						}
					}
				}
			}
			String manifest = ManifestParser.readManifestXml(info.applicationInfo.sourceDir);
			for (SpyItem item : spyList) {
				if (item.getAppId().equals(info.packageName) || declares(manifest, item.getReceiver())
					|| declares(manifest, item.getService())) {
					problem.addItem(item);
				}
			}
			if (!problem.getPermissions().isEmpty() || !problem.getActivities().isEmpty() || problem.isSpyware()) {
				found.add(problem);
			}
		}
		return scanned;
	}

	static boolean declares(String manifest, String component) {
		// The name must appear in double quotes as a whole value, so "a.b.Recv" does not match a
		// manifest holding only "a.b.Recv2". An empty name is refused, because a pair of empty
		// quotes anywhere in the manifest would otherwise count.
		return !component.isEmpty() && manifest.contains("\"" + component + "\"");
	}

	/**
	 * The shipped spy list is stored in AppProblem's own form, so its parser reads the items.
	 */
	static Set<SpyItem> loadSpyList(Context context) {
		AppProblem list = new AppProblem();
		try (Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.spy_list), "UTF-8")) {
			// The \A delimiter makes next() return the whole resource as one token. On a JSON
			// error, the items of the fresh AppProblem are returned as they stand.
			list.fromJson(new JSONObject(scanner.useDelimiter("\\A").next()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list.getItems();
	}

	/**
	 * A new package is scanned and, when flagged, added to the stored cache.
	 */
	@Override
	public void onPackageAdded(Intent intent) {
		List<IProblem> found = new ArrayList<>();
		try {
			// The added package goes through the same filter as a full scan, with the whitelist
			// read afresh from storage.
			PackageInfo info = getPackageManager().getPackageInfo(intent.getData().getSchemeSpecificPart(), packageFlags);
			scanApps(this, Collections.singletonList(info), new ProblemWhitelist(this), found);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		// This cache is read from storage and is not shared with the activity, which reloads its
		// own copy in onResume.
		MenacesCache cache = new MenacesCache(this);
		if (cache.addAll(found)) {
			cache.save();
		}
	}

	/**
	 * A removed package leaves the stored cache.
	 */
	@Override
	public void onPackageRemoved(Intent intent) {
		MenacesCache cache = new MenacesCache(this);
		// The problem to remove is built from the package name alone. The file is written only
		// when remove reports a change.
		if (cache.remove(new AppProblem(intent.getData().getSchemeSpecificPart()))) {
			cache.save();
		}
	}
}
