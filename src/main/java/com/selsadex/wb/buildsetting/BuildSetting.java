/*
 * Holds the build switches as enums with their current settings, plus static endpoint URLs for a
 * production host and a QA host. Each URL is concatenated once, during class initialization, in
 * the order the fields are written. Because of that order, each base URL and deviceType must be
 * declared above the fields that use them. Reassigning a base URL at runtime leaves the URLs
 * already built from it unchanged.
 */
package com.selsadex.wb.buildsetting;

public class BuildSetting {
	/**
	 * Selects between the development and production configurations.
	 */
	static public enum BUILD_TYPE{
		DEV,
		PROD
	}
	static public enum STORE_TYPE{
		GOOGLE_PLAY,
		CHINA_MOBILE
	}
	static public enum APP_TYPE {
		WBSINGAPORE
	}
	//************************************************************************************
	static public BUILD_TYPE buildType = BUILD_TYPE.PROD;
	/**
	 * Chooses the store the build targets; only these two values exist.
	 */
	static public STORE_TYPE storeType = STORE_TYPE.GOOGLE_PLAY;
	/**
	 * The only app variant defined here.
	 */
	static public APP_TYPE appType = APP_TYPE.WBSINGAPORE;

	
	//************************************************************************************	

	public static String PUB_CODE = "WB";
	/**
	 * Base for PDF downloads; the seven-days list URL ends in "?" so that query parameters can be
	 * appended.
	 */
	public static String PROD_PDF_FEED_URL = "http://www.news.example/pdf/";
	public static String PROD_SEVEN_DAYS_JSON_FETCH_URL = "http://www.news.example/pdf/list?";
 	
	public static String deviceType = "android_sphone";
	public static String URL_MOBILE_CAMPAIGN = "http://www.subscription.example/eshop/index.php?r=wbtrial";
	
	/**
	 * As static final String literals, these are compile-time constants inlined into callers, so
	 * changing them requires recompiling the classes that read them.
	 */
	public static final String PLAYLIST_ID ="4814190022001";
	public static final String PAGE_SIZE ="20";
	
	public static String BASE_URL_PROD = "http://www.news.example";
	/**
	 * deviceType is declared above, so this becomes BASE_URL_PROD +
	 * "/api/startup?device_type=android_sphone".
	 */
	public static String URL_STARTUP_PROD = BASE_URL_PROD + "/api/startup?device_type=" + deviceType;
	public static String URL_CHECK_DEVICES_PROD = BASE_URL_PROD + "/api/check-devices";
	public static String URL_VERIFY_SUB_PROD = BASE_URL_PROD +"/api/verify-subscription";
	public static String URL_ZODIAC_HOROSCOPE_PROD = BASE_URL_PROD + "/mobile/zodiac_horoscope_v2.xml";
	/**
	 * The three theme URLs are prefixes ending in "_v" rather than complete file names.
	 */
	public static String URL_SPLASH_THEME_PROD = BASE_URL_PROD + "/product/app_theme/splash_portrait_Android_Sphone_v";
	public static String URL_HOROSCOPE_THEME_PROD = BASE_URL_PROD + "/product/app_theme/horoscope_zodiac_theme_Android_Sphone_v";
	public static String URL_LOTTERY_THEME_PROD = BASE_URL_PROD + "/product/app_theme/lottery_theme_Android_Sphone_v";
	public static String URL_LOGIN_PROD = BASE_URL_PROD + "/api/ldap-login";
	public static String URL_LOGOUT_PROD = BASE_URL_PROD + "/api/ldap-logout";
	public static String URL_UPDATE_ALERT_PROD = BASE_URL_PROD + "/api/update-alert-option";
	public static String URL_TIPOFF_PROD = BASE_URL_PROD + "/api/reader-tipoff";
	
	public static String URL_LOTTERY_BIGSWEEP_PROD = BASE_URL_PROD + "/lottery/bigsweep";
	public static String URL_LDAP_GATEWAY_PROD_PUSH_NOTIFY =  BASE_URL_PROD +"/api/add-apns-token";
	/**
	 * PACKAGE_NAME is literal text here; nothing in this class substitutes it.
	 */
	public static String URL_PACKAGE_PROD = BASE_URL_PROD +"/mobile/package/package_PACKAGE_NAME.xml";
	
	//for dev
	public static String BASE_URL_QA = "http://dev.news.example";
	/**
	 * The QA URLs mirror the production paths on the QA base.
	 */
	public static String URL_STARTUP_QA = BASE_URL_QA+"/api/startup?device_type=" + deviceType;
	public static String URL_CHECK_DEVICES_QA = BASE_URL_QA+"/api/check-devices";
	public static String URL_VERIFY_SUB_QA =BASE_URL_QA+"/api/verify-subscription";
	public static String URL_ZODIAC_HOROSCOPE_QA = BASE_URL_QA + "/mobile/zodiac_horoscope_v2.xml";
	public static String URL_SPLASH_THEME_QA = BASE_URL_QA + "/product/app_theme/splash_portrait_Android_Sphone_v";
	public static String URL_HOROSCOPE_THEME_QA = BASE_URL_QA + "/product/app_theme/horoscope_zodiac_theme_Android_Sphone_v";
	public static String URL_LOTTERY_THEME_QA = BASE_URL_QA + "/product/app_theme/lottery_theme_Android_Sphone_v";
	/**
	 * Login and logout use a literal www host instead of BASE_URL_QA, so changing BASE_URL_QA does
	 * not move them.
	 */
	public static String URL_LOGIN_QA = "http://www.dev.news.example" + "/api/ldap-login";
	public static String URL_LOGOUT_QA = "http://www.dev.news.example" + "/api/ldap-logout";
	public static String URL_UPDATE_ALERT_QA = BASE_URL_QA + "/api/update-alert-option";
	public static String URL_TIPOFF_QA = BASE_URL_QA + "/api/reader-tipoff";
	
	public static String URL_LOTTERY_BIGSWEEP_QA = BASE_URL_QA + "/lottery/bigsweep";
	public static String URL_LDAP_GATEWAY_QA_PUSH_NOTIFY =  BASE_URL_QA +"/api/add-apns-token";
	public static String URL_PACKAGE_QA = BASE_URL_QA +"/mobile/package/package_PACKAGE_NAME.xml";
}
