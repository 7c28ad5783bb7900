/*
 * Keeps the app's login session and per-user settings in the private SharedPreferences file
 * "UserPref", mostly as one typed setter and getter per key. Setters stage values on the single
 * editor made in the constructor and call commit() straight away, so each change is written
 * synchronously on the caller's thread. Getters read the file directly and return a fixed default
 * when a key is absent. The password is the one encrypted value: setPassword makes a fresh AES key
 * and stores it Base64-encoded beside the ciphertext, and getPassword reverses both steps through
 * decrypt. checkLogin reads the flag that createLoginSession sets and logoutUser clears.
 */
package com.selsadex.wb.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selsadex.wb.activities.LoginActivity;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every instance opens the same "UserPref" file, so values committed through one instance can be
 * read through any other.
 */
public class UserPreferences {
	public static UserPreferences instance;

	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	/**
	 * Used both to open the preferences file and, in checkLogin, to start LoginActivity.
	 */
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	/**
	 * Only decrypt uses this charset. encrypt calls getBytes() with the platform default, which is
	 * also UTF-8 on Android, so the two match there.
	 */
	protected static final String UTF8 = "utf-8";
	// Shared preferences file name
	private static final String PREF_NAME = "UserPref";

	/**
	 * Written true by createLoginSession and false by logoutUser. isLoggedIn reads it with a
	 * default of false.
	 */
	private static final String IS_LOGIN = "IsLoggedIn";

	public static final String USER_NAME = "name";
	public static final String CURRENT_DEVICE_ID = "currentDeviceId";
	private static final char[] SEKRIT = "YOUR_SECRET_KEY".toCharArray();

	/**
	 * The editor is made once and kept for this object's life, so any value put on it stays
	 * pending until some method's commit() writes it.
	 */
	public UserPreferences(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();

	}

	/**
	 * The login flag and all three strings go out in one commit, so they are written together. The
	 * stored keys are the literal "USER_NAME" and "CURRENT_DEVICE_ID", not the values of the
	 * public constants.
	 */
	public void createLoginSession(String result, String deviceId,
			String devicename) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);

		// Storing name in pref
		editor.putString("USER_NAME", result);
		// Read back through getCurrentDeviceId and getCurrentDeviceName. logoutUser leaves both
		// entries in place.
		editor.putString("CURRENT_DEVICE_ID", deviceId);
		editor.putString("CURRENT_DEVICE_NAME", devicename);

		// commit changes
		editor.commit();

	}

	public void setNotificationLink(String result) {
		editor.putString("NOTIFICATION_LINK", result);
		editor.commit();

	}

	public void setCurrentMobilePackage(String result) {
		editor.putString("CURRENT_MOBILE_PACKAGE", result);
		// commit changes
		editor.commit();

	}

	/**
	 * Each call makes a new key and replaces both WB_KEY and WB_PWD, so only the latest password
	 * can be decrypted.
	 */
	public void setPassword(String pwd) {
		KeyGenerator kgen;
		try {
			kgen = KeyGenerator.getInstance("AES");

			// Random AES key; it is stored next to the encrypted password
			SecureRandom sr = new SecureRandom();
			// A 128-bit key is 16 bytes, which Base64-encodes to 24 characters before the trailing
			// newline that Base64.DEFAULT adds.
			kgen.init(128, sr);

			SecretKey skey = kgen.generateKey();
			byte[] key = skey.getEncoded();
			// Base64.DEFAULT inserts line breaks, and getPassword decodes with the same flag.
			editor.putString("WB_KEY", Base64.encodeToString(key, Base64.DEFAULT));
			editor.putString("WB_PWD", encrypt(key, pwd));

			// commit changes
			editor.commit();

		} catch (NoSuchAlgorithmException e) {
			// On failure this call commits nothing. If encrypt throws, WB_KEY is already staged on
			// the shared editor, and the next commit() by any method writes it.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveFontSize(float fontsize) {
		editor.putFloat("FONT_SIZE", fontsize);
		// commit changes
		editor.commit();

	}

	public void saveHoroscopeIndex(int index) {
		editor.putInt("HOROSCOPE_INDEX", index);
		// commit changes
		editor.commit();
	}

	public void saveZodiacIndex(int index) {
		editor.putInt("ZODIAC_INDEX", index);
		// commit changes
		editor.commit();
	}

	public void saveMobilePackage(String mobilepackageid) {
		editor.putString("MOBILE_PACKAGE", mobilepackageid);
		// commit changes
		editor.commit();
	}

	public void setNotificationView(boolean value) {

		editor.putBoolean("NOTIFICATION", value);

		// commit changes
		editor.commit();

	}

	public void setAlertStartTime(String alertStartTiming) {
		editor.putString("ALERT_START_TIME", alertStartTiming);
		editor.commit();

	}

	public void setAlertEndTime(String alertEndTiming) {
		editor.putString("ALERT_END_TIME", alertEndTiming);
		editor.commit();

	}

	public void setNotifyLatest(boolean value) {

		editor.putBoolean("NOTIFY_LATEST", value);
		// commit changes
		editor.commit();

	}

	public void setMobileCampaign(boolean value) {
		// Stored under "FREE_TRIAL", which isMobileCampaignOn reads.
		editor.putBoolean("FREE_TRIAL", value);
		// commit changes
		editor.commit();

	}

	public void setNotifyMultimedia(boolean value) {

		editor.putBoolean("NOTIFY_MULTIMEDIA", value);
		editor.commit();
	}

	public void setNotifyHealth(boolean value) {

		editor.putBoolean("NOTIFY_HEALTH", value);
		editor.commit();
	}

	public void setNotifyLifeStyle(boolean value) {

		editor.putBoolean("NOTIFY_LIFESTYLE", value);
		editor.commit();
	}

	public void setNotifyEntertainment(boolean value) {
		editor.putBoolean("NOTIFY_ENTERTAINMENT", value);
		editor.commit();
	}

	public void setNotifyColumns(boolean value) {

		editor.putBoolean("NOTIFY_COLUMNS", value);
		editor.commit();
	}

	public void setNotifyAlert(boolean value) {

		editor.putBoolean("NOTIFY_ALERT", value);
		editor.commit();
	}

	public void setNotificationId(String result) {
		editor.putString("NOTIFICATION_ID", result);
		// commit changes
		editor.commit();

	}

	public void setzodiacHoroscopeTheme(String result) {
		editor.putString("ZODIAC_HOROSCOPE_THEME", result);
		// commit changes
		editor.commit();

	}

	public void setLotteryTheme(String result) {
		editor.putString("LOTTERY_THEME", result);
		// commit changes
		editor.commit();

	}

	public void setHoroscopeZipDir(String result) {
		editor.putString("HOROSCOPE_ZIP_DIR", result);
		// commit changes
		editor.commit();

	}

	public void setLotteryZipDir(String result) {
		editor.putString("LOTTERY_ZIP_DIR", result);
		// commit changes
		editor.commit();

	}

	public void setSplashTheme(String result) {
		editor.putString("SPLASH_THEME", result);
		// commit changes
		editor.commit();

	}

	public void setSplashThemePath(String result) {
		editor.putString("SPLASH_THEME_PATH", result);
		// commit changes
		editor.commit();

	}

	public void setAoVisitorId(String result) {
		editor.putString("AO_VISITOR_ID", result);
		// commit changes
		editor.commit();

	}

	public void setTrialButtonLogin(String result) {
		editor.putString("TRIAL_BUTTON_LOGIN", result);
		// commit changes
		editor.commit();

	}

	public void setTrialButtonArticle(String result) {
		editor.putString("TRIAL_BUTTON_ARTICLE", result);
		// commit changes
		editor.commit();

	}

	public void setRegistrationUrl(String result) {
		editor.putString("REGISTRATION_URL", result);
		// commit changes
		editor.commit();

	}

	public void setHoroscopeDownload(boolean status) {
		editor.putBoolean("HOROSCOPE_DOWNLOAD", status);
		// commit changes
		editor.commit();

	}

	public void setLotteryDownload(boolean status) {
		editor.putBoolean("LOTTERY_DOWNLOAD", status);
		// commit changes
		editor.commit();

	}

	public void setFreePara(int status) {
		editor.putInt("FREE_PARA", status);
		// commit changes
		editor.commit();

	}

	public void setDownloadSplash(boolean status) {
		editor.putBoolean("DOWLOAD_SPLASH", status);
		// commit changes
		editor.commit();

	}

	public void setArticleAdFrequency(int status) {
		editor.putInt("ARTICLE_FREQUENCY", status);
		editor.commit();
	}

	public void setArticleAdSwipeCount(int status) {
		editor.putInt("ARTICLE_SWIPE_COUNT", status);
		editor.commit();
	}

	public void setDisplayGrid(boolean status) {
		editor.putBoolean("DISPLAY_GRID", status);
		// commit changes
		editor.commit();

	}

	/**
	 * Does nothing while the login flag is true. FLAG_ACTIVITY_NEW_TASK is needed when _context is
	 * not an Activity, because Android refuses startActivity from such a context without it.
	 */
	public void checkLogin() {
		if (!this.isLoggedIn()) {

			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, LoginActivity.class);

			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Staring Login Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(i);

		}

	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails() {
		// FONT_SIZE defaults to 0.0f here but to 16.0f in getFontSize. With no saved size this map
		// holds "0.0" while getFontSize returns 16.0.
		HashMap<String, String> user = new HashMap<String, String>();
		// user full name
		user.put("USER_NAME", pref.getString("USER_NAME", null));
		user.put("FONT_SIZE", Float.toString(pref.getFloat("FONT_SIZE", 0.0f)));

		// return user
		return user;
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {

		// Only the name and the flag change. The device id, the password key and ciphertext, and
		// all other settings stay stored.
		editor.remove("USER_NAME");
		editor.putBoolean(IS_LOGIN, false);

		editor.commit();

	}

	/**
	 * Quick check for login
	 **/
	// Get Login State
	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	public boolean isMobileCampaignOn() {
		return pref.getBoolean("FREE_TRIAL", false);
	}

	public String getCurrentMobilePackage() {
		// This key is separate from "MOBILE_PACKAGE" read by getMobilePackage. An unset value
		// gives "" here but null there.
		return pref.getString("CURRENT_MOBILE_PACKAGE", "");
	}

	public float getFontSize() {
		return pref.getFloat("FONT_SIZE", 16.0f);
	}

	public String getUserName() {
		return pref.getString("USER_NAME", null);
	}

	public String getPassword() {
		// Before setPassword has run, both reads return "". The key decodes to an empty array,
		// which SecretKeySpec rejects with IllegalArgumentException, so the catch below leaves the
		// result null.
		byte[] key = Base64.decode(pref.getString("WB_KEY", ""), Base64.DEFAULT);
		String wb_pwd = null;
		try {
			wb_pwd = decrypt(key, pref.getString("WB_PWD", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wb_pwd;
	}

	public String getCurrentDeviceId() {
		return pref.getString("CURRENT_DEVICE_ID", null);
	}

	public String getCurrentDeviceName() {
		return pref.getString("CURRENT_DEVICE_NAME", null);
	}

	public String getTrialButtonLogin() {
		return pref.getString("TRIAL_BUTTON_LOGIN", null);
	}

	public String getTrialButtonArticle() {
		return pref.getString("TRIAL_BUTTON_ARTICLE", null);
	}

	public String getRegistrationUrl() {
		return pref.getString("REGISTRATION_URL", null);
	}

	public boolean getNotificationView() {
		return pref.getBoolean("NOTIFICATION", false);
	}

	public String getMobilePackage() {
		return pref.getString("MOBILE_PACKAGE", null);
	}

	public int getHoroscopeIndex() {
		return pref.getInt("HOROSCOPE_INDEX", 0);
	}

	public int getZodiacIndex() {
		return pref.getInt("ZODIAC_INDEX", 0);
	}

	public String getNotificationLink() {
		return pref.getString("NOTIFICATION_LINK", null);
	}

	public String getAlertStartTime() {
		// The start and end defaults together give an 08:00 AM to 08:00 PM window until either one
		// is saved.
		return pref.getString("ALERT_START_TIME", "08:00 AM");
	}

	public String getAlertEndTime() {
		return pref.getString("ALERT_END_TIME", "08:00 PM");
	}

	public boolean getNotifyLatest() {
		return pref.getBoolean("NOTIFY_LATEST", false);
	}

	public boolean getNotifyMultimedia() {
		return pref.getBoolean("NOTIFY_MULTIMEDIA", false);
	}

	public boolean getNotifyHealth() {
		return pref.getBoolean("NOTIFY_HEALTH", false);
	}

	public boolean getNotifyLifeStyle() {
		return pref.getBoolean("NOTIFY_LIFESTYLE", false);
	}

	public boolean getNotifyEntertainment() {
		return pref.getBoolean("NOTIFY_ENTERTAINMENT", false);
	}

	public boolean getNotifyColumns() {
		return pref.getBoolean("NOTIFY_COLUMNS", false);
	}

	public boolean getNotifyAlert() {
		// This is the only notify flag that defaults to true. The others default to false.
		return pref.getBoolean("NOTIFY_ALERT", true);
	}

	public String getNotificationId() {
		return pref.getString("NOTIFICATION_ID", "");
	}

	public String getzodiacHoroscopeTheme() {
		return pref.getString("ZODIAC_HOROSCOPE_THEME", "");
	}

	public String getLotteryTheme() {
		return pref.getString("LOTTERY_THEME", "");
	}

	public String getHoroscopeZipDir() {
		return pref.getString("HOROSCOPE_ZIP_DIR", "");
	}

	public String getLotteryZipDir() {
		return pref.getString("LOTTERY_ZIP_DIR", "");
	}

	public String getSplashTheme() {
		return pref.getString("SPLASH_THEME", "");
	}

	public String getSplashThemePath() {
		return pref.getString("SPLASH_THEME_PATH", "");
	}

	public String getAoVisitorId() {
		return pref.getString("AO_VISITOR_ID", "");
	}

	public boolean getHoroscopeDownload() {
		return pref.getBoolean("HOROSCOPE_DOWNLOAD", false);
	}

	public boolean getLotteryDownload() {
		return pref.getBoolean("LOTTERY_DOWNLOAD", false);
	}

	public int getFreePara() {
		// An unset value reads as 1, not 0.
		return pref.getInt("FREE_PARA", 1);
	}

	public boolean getDownloadSplash() {
		// The key "DOWLOAD_SPLASH" is spelled the same way in setDownloadSplash. Renaming it on
		// one side alone would hide the stored value.
		return pref.getBoolean("DOWLOAD_SPLASH", false);
	}

	public int getArticleAdFrequency() {
		// The defaults are 4 for the frequency and 3 for the swipe count until a value is saved.
		return pref.getInt("ARTICLE_FREQUENCY", 4);
	}

	public int getArticleAdSwipeCount() {
		return pref.getInt("ARTICLE_SWIPE_COUNT", 3);
	}

	public boolean getDisplayGrid() {
		// The grid display is on by default.
		return pref.getBoolean("DISPLAY_GRID", true);
	}

	// AES-encrypts the text and returns it Base64-encoded
	private static String encrypt(byte[] raw, String toEncyptText)
			throws Exception {
		byte[] clear = toEncyptText.getBytes();

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// The bare "AES" transformation lets the provider choose mode and padding. decrypt passes
		// the same string, so both sides get the same choice.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return Base64.encodeToString(cipher.doFinal(clear), Base64.DEFAULT);

	}

	// Reverses encrypt(): Base64-decodes and AES-decrypts the text
	private static String decrypt(byte[] raw, String encryptedText)
			throws Exception {
		byte[] encrypted = Base64.decode(encryptedText, Base64.DEFAULT);
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		// Throws if the key differs from the one used in encrypt, for example after a newer
		// setPassword call has replaced WB_KEY.
		byte[] decrypted = cipher.doFinal(encrypted);
		return new String(decrypted, UTF8);
	}
}
