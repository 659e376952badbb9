/*
 * Holds the app's last scan date, last ad date and first-scan flag in memory, and stores them as
 * one JSON object in the app's files directory. load starts from the kNullDate and false defaults
 * and overwrites each field from the stored file. Callers change the values through the setters
 * and must then call serialize to write them back, since no setter saves anything.
 */
package com.cresan.antispyapp;

import android.content.Context;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import unnamed.AppUtils;

/**
 * The app's own state: last scan, first scan done and last ad date, kept in appdata.json.
 */
public class AppData {
	/**
	 * Stands for a date that was never set.
	 */
	public static final DateTime kNullDate = new DateTime(0L);

	static final String fileName = "appdata.json";

	private DateTime lastScanDate = kNullDate;
	private DateTime lastAdDate = kNullDate;
	private boolean firstScanDone = false;

	/**
	 * Reads the stored data; a missing or broken file gives the defaults.
	 */
	public static AppData load(Context context) {
		AppData data = new AppData();
		String path = getPath(context);
		if (AppUtils.fileExists(path)) {
			try {
				JSONObject json = new JSONObject(AppUtils.readFile(context, path));
				// Dates are stored as epoch milliseconds, as serialize writes them. Fields read
				// before a missing key or bad value keep what was read, and the rest stay at their
				// defaults.
				data.lastScanDate = new DateTime(json.getLong("lastScanDate"));
				data.lastAdDate = new DateTime(json.getLong("lastAdDate"));
				data.firstScanDone = json.getBoolean("firstScanDone");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	static String getPath(Context context) {
		return AppUtils.getDataDirectory(context) + File.separatorChar + fileName;
	}

	public void serialize(Context context) {
		try {
			JSONObject json = new JSONObject();
			json.put("lastScanDate", lastScanDate.getMillis());
			json.put("lastAdDate", lastAdDate.getMillis());
			json.put("firstScanDone", firstScanDone);
			// writeFile truncates the file, so each call replaces the whole stored object.
			AppUtils.writeFile(getPath(context), json.toString());
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
	}

	public DateTime getLastScanDate() {
		return lastScanDate;
	}

	public void setLastScanDate(DateTime date) {
		lastScanDate = date;
	}

	public DateTime getLastAdDate() {
		return lastAdDate;
	}

	public void setLastAdDate(DateTime date) {
		lastAdDate = date;
	}

	public boolean getFirstScanDone() {
		return firstScanDone;
	}

	public void setFirstScanDone(boolean done) {
		firstScanDone = done;
	}
}
