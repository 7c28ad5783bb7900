/*
 * Supplies a stable device id and holds the app version name as process-wide static values.
 */
package com.selsadex.wb.ldap;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class UdidUtility {

	/** The app's version name; HomeScreenActivity sets it at start-up. */
	public static String versionNumber = "";

	/**
	 * Returns a stable id for this device: ANDROID_ID, or when the device has none a random
	 * UUID made once and kept in the app's preferences.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// An empty ANDROID_ID counts as missing, the same as null.
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("UdidUtility", Context.MODE_PRIVATE);
		id = prefs.getString("udid", null);
		// The UUID is made only on the first call without ANDROID_ID; later calls read it back.
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the stored id is on disk before it is returned.
			prefs.edit().putString("udid", id).commit();
		}
		return id;
	}
}
