/*
 * Queues page-view hits as request URLs and sends them from a background timer. Each
 * NETRATION_SEND method builds one URL and puts it in CallQueue under a new counter key. The URL
 * holds a device-derived id, CI, a content group set by appSetup and an encoded si value.
 * NETRATING_START_MONITORING starts a Timer that requests every queued URL. Each request's
 * callback removes its entry on HTTP 200. NETRATING_STOP_MONITORING stops the timer but leaves the
 * queue as it is.
 */
package com.selsadex.wb.pdf.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.atinternet.tag.ATTag;
import com.selsadex.wb.buildsetting.BuildSetting;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Analytics {
	
	/**
	 * Cached versionName; null means not loaded yet, and NETRATION_SEND_PDFNEW loads it on demand.
	 */
	private static String appVersion;
	
	//URL for sending in Net Rating data
    private static String NET_RATING_URL = "http://secure-sg.imrworldwide.com/priv-bin/m?";
	
    //Net Rating Data
	private static String CONTENT_GROUP_VALUE = "";
	/**
	 * Both content groups stay empty until appSetup runs, so hits queued before it carry an empty
	 * cg parameter.
	 */
	private static String CONTENT_GROUP_VALUE_PDF = "";
	private static String CI = "sg-sph";
	
	//Timer Control
	// Concurrent: the timer thread iterates it while hits are added and callbacks remove them.
	private static Map<Integer, String> CallQueue = new ConcurrentHashMap<Integer, String>();
	/**
	 * Last key used in CallQueue; each hit increments it before storing, so keys start at 1.
	 */
	private static int QUEUE_COUNTER = 0;
	/**
	 * The timer runs first with no delay and then every 60000 ms, i.e. once a minute.
	 */
	private static int DELAY_TIME = 0;
	private static int REPEAT_TIME = 60000;
	private static Timer NR_TIME = null;
	private static TimerTask NR_TIMERTASK = null;
	
	private static String SUBDOMAIN = "logw348";
	private static String SITEID = "538437";
	private static String SUBSITE = "";
	
	//AT Internet
	public static ATTag attag = null;
	
	public static void appSetup(BuildSetting.APP_TYPE type) {
		CONTENT_GROUP_VALUE = "WB-SG-NEWS-ANDROID-FEED";
		CONTENT_GROUP_VALUE_PDF = "WB-SG-PDF-ANDROID-FEED";
		
		// Reset so the next NETRATION_SEND_PDFNEW reads the version again.
		appVersion = null;
	}
	
	public static void loadAppVersion(Context _context) {
		try {
			PackageInfo pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
			// The fallback keeps appVersion non-null, so si still gets a version part.
			appVersion = "unknown";
		}
	}
	
	public static void NETRATION_SEND(Context _context, String feedId, String titleOfTheArticle) {
		// Key for this hit; the entry waits in CallQueue until the timer sends it.
		QUEUE_COUNTER++;
		
		String si = feedId + "-" + titleOfTheArticle;
		// URLEncoder applies form encoding to si only, e.g. feedId "12" and title "A B" give si
		// "12-A+B".
		String url = NET_RATING_URL +
				"id=" + getDeviceId(_context) +
				"&ci=" + CI +
				"&cg=" + CONTENT_GROUP_VALUE +
				"&si=" + URLEncoder.encode(si);
		
		CallQueue.put(QUEUE_COUNTER, url);
	}
	
	public static void NETRATION_SEND_PDF(Context _context, String feedId, String titleOfTheArticle) {
		QUEUE_COUNTER++;
		
		String si = feedId + "-" + titleOfTheArticle;
		String url = NET_RATING_URL +
				"id=" + getDeviceId(_context) +
				"&ci=" + CI +
				"&cg=" + CONTENT_GROUP_VALUE_PDF +
				"&si=" + URLEncoder.encode(si);
		
		CallQueue.put(QUEUE_COUNTER, url);
	}
	
	public static void NETRATION_SEND_PDFNEW(Context _context, String sectionName, String fileName) {
		if(appVersion==null)
			loadAppVersion(_context);
		QUEUE_COUNTER++;
		
		// For example, section "News", version "1.2" and file "p1.pdf" give "News-V1.2-p1.pdf".
		String si = sectionName + "-V" + appVersion +
				"-" + fileName;
		String url = NET_RATING_URL +
				"id=" + getDeviceId(_context) +
				"&ci=" + CI +
				"&cg=" + CONTENT_GROUP_VALUE_PDF +
				"&si=" + URLEncoder.encode(si);
		
		CallQueue.put(QUEUE_COUNTER, url);
	}
	
	public static void NETRATING_START_MONITORING(final Context context) {
		// Only one timer at a time: repeated calls do nothing until NETRATING_STOP_MONITORING
		// clears NR_TIME.
		if (NR_TIME == null) {
			NR_TIME = new Timer();
			NR_TIMERTASK = new TimerTask() {
				
				@Override
				public void run() {
					// Every queued hit is sent on each run and stays queued until its callback
					// sees 200, so a failed hit is sent again a minute later.
					for (final Map.Entry<Integer, String> entry : Analytics.CallQueue.entrySet()) {
						AQuery aq = new com.androidquery.AQuery(context);
						// Captured so the callback removes exactly this entry.
						final int key = entry.getKey();
						final String url = entry.getValue();
						AjaxCallback<String> acb = new AjaxCallback<String>() {
							
							@Override
							public void callback(String url, String string,
									AjaxStatus status) {
								// Drop the queued call once it has been delivered
								if(status.getCode()==200)
									Analytics.CallQueue.remove(key);
							}
							
						};
						acb.header("User-Agent", "Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3");
						aq.ajax(url, String.class, acb);
					    
					}
				}
			};
			NR_TIME.schedule(NR_TIMERTASK, DELAY_TIME, REPEAT_TIME);
		}
	}
	
	public static void NETRATING_STOP_MONITORING() {
		if (Analytics.NR_TIME != null) {
			Analytics.NR_TIME.cancel();
			Analytics.NR_TIME.purge();
			// A cancelled Timer cannot be scheduled again, so clearing it lets a later start
			// create a fresh one; queued hits remain and go out after that start.
			Analytics.NR_TIME = null;
		}
	}
	
	private static String getDeviceId(Context _context) {
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenating null yields the string "null", so a missing id or serial still hashes to a
		// fixed value.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(_context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		// String hash codes are deterministic, so the same inputs always give the same UUID. The
		// high 64 bits come from ANDROID_ID. The low 64 bits combine the device id hash, shifted
		// into the upper half, with the serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

}
