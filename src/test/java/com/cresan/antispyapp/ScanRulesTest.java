/*
 * Tests of the scan rules: MonitorShieldService.scan is called directly with a fresh MenacesCache,
 * a chosen whitelist and a listener, and no activity is involved. The listener saves each reported
 * problem under a key and records how many packages the scan went through. The setup installs
 * seven apps that cover the risk cases and turns on ADB and non-market installs. The tests then
 * check which problems are found, how they are rated and what ends up in the stored cache.
 */
package com.cresan.antispyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppProblem;
import unnamed.ManifestParser;
import unnamed.MenacesCache;
import unnamed.ProblemWhitelist;
import unnamed.UnknownAppProblem;
import unnamed.UsbProblem;

/**
 * The rules of the scan: the risk of an app, the whitelist and the system problems.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {
	final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Keys are package names for AppProblem and the simple class name for any other problem, so
	 * "UsbProblem" and "UnknownAppProblem" stand for the two setting problems.
	 */
	final Map<String, IProblem> found = new HashMap<>();
	int scanned = 0;

	@Before
	public void installApps() {
		TestApps.install("com.example.spytrack", "SpyTrack", null, null, null);
		TestApps.install("org.example.notes", "Notes", TestApps.spyApk, null, null);
		TestApps.install("org.example.maps", "Maps", null, "android.permission.ACCESS_FINE_LOCATION", null);
		TestApps.install("org.example.clock", "Clock", null, "android.permission.WAKE_LOCK", null);
		TestApps.install("org.example.game", "Game", null, null, "com.unity3d.ads.AdActivity");
		TestApps.install("org.example.calc", "Calc", null, "android.permission.CAMERA", "org.example.calc.Main");
		TestApps.install("org.example.trusted", "Trusted", null, "android.permission.READ_SMS", null);
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
	}

	void scan(ProblemWhitelist whitelist) {
		MonitorShieldService.scan(context, new MenacesCache(context), whitelist, new MonitorShieldService.ScanResultListener() {
			@Override
			public void onProblemFound(IProblem problem) {
				found.put(problem instanceof AppProblem ? ((AppProblem) problem).getPackageName() : problem.getClass().getSimpleName(), problem);
			}

			@Override
			public void onScanFinished(List<PackageInfo> pm, Set<IProblem> menaceCache) {
				// The scan passes the package list to onScanFinished, and its size is what the
				// test checks as the number scanned.
				scanned = pm.size();
			}
		});
	}

	@Test
	public void appsAreRatedByTheirRisk() {
		ProblemWhitelist whitelist = new ProblemWhitelist(context);
		whitelist.add(new AppProblem("org.example.trusted"));
		scan(whitelist);

		assertEquals(6, scanned);
		assertTrue(found.get("com.example.spytrack").isSpyware());
		// Notes has no suspect name but points at the spy APK, and its manifest makes the scan
		// report it under the first name "SpyTrack".
		assertEquals("SpyTrack", ((AppProblem) found.get("org.example.notes")).getFirstName());
		assertTrue(found.get("org.example.maps").isHighRisk());
		assertFalse(found.get("org.example.maps").isSpyware());
		assertFalse(found.get("org.example.clock").isHighRisk());
		assertEquals(1, ((AppProblem) found.get("org.example.game")).getActivities().size());
		// Calc asks for CAMERA and declares only its own activity, and neither makes it a problem.
		assertFalse(found.containsKey("org.example.calc"));
		assertFalse(found.containsKey("org.example.trusted"));
		assertTrue(found.containsKey("UsbProblem"));
		assertTrue(found.containsKey("UnknownAppProblem"));
		// The saved cache holds 7 problems: SpyTrack, Notes, Maps, Clock and Game, plus the USB
		// and unknown-sources settings.
		assertEquals(7, new MenacesCache(context).size());
	}

	/**
	 * The spy app's manifest with 64 KiB of padding before its tags, stored compressed.
	 */
	@Test
	public void largeCompressedManifestIsReadWhole() throws Exception {
		byte[] manifest;
		try (ZipFile apk = new ZipFile(TestApps.spyApk); InputStream in = apk.getInputStream(apk.getEntry("AndroidManifest.xml"))) {
			manifest = in.readAllBytes();
		}
		// tree is 8 plus the int that ManifestParser.readInt reads at byte 12 of the manifest, and
		// it is the point where the padding is spliced in.
		int tree = 8 + ManifestParser.readInt(manifest, 12);
		File large = new File(context.getCacheDir(), "large.apk");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(large))) {
			out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			out.write(manifest, 0, tree);
			// 65536 zero bytes go between the two parts, and the entry is stored with the default
			// compression, so the parser must read past 64 KiB of inflated data to reach the tags.
			out.write(new byte[65536]);
			out.write(manifest, tree, manifest.length - tree);
		}
		TestApps.install("org.example.large", "Large", large.getPath(), null, null);
		scan(new ProblemWhitelist(context));
		// The padded APK must still be found to be spyware, which shows that the manifest was read
		// to its end.
		assertTrue(found.get("org.example.large").isSpyware());
	}

	@Test
	public void whitelistedSettingsAreNotFound() {
		ProblemWhitelist whitelist = new ProblemWhitelist(context);
		whitelist.add(new UsbProblem());
		whitelist.add(new UnknownAppProblem());
		scan(whitelist);
		// Both setting problems are left out when they are on the whitelist, even though ADB and
		// non-market installs are turned on.
		assertFalse(found.containsKey("UsbProblem"));
		assertFalse(found.containsKey("UnknownAppProblem"));
	}
}
