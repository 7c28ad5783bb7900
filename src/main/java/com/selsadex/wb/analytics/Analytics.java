/*
 * Builds rating-request URLs from three send methods and keeps them in a static queue under
 * increasing integer keys. A single shared Timer, started by NETRATING_START_MONITORING, walks the
 * queue every 60 seconds and fires an asynchronous GET through AQuery for each URL. An entry is
 * removed only when its answer has status 200, so failed requests are retried on later ticks.
 * Stopping cancels the timer and clears its reference so a later start can create a fresh one,
 * while queued URLs remain.
 */
package com.selsadex.wb.analytics;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.selsadex.wb.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Queues net rating page views and submits them periodically.
 */
public class Analytics {
	/**
	 * The base already ends in "?", so each request only appends the id, ci, cg and si parameters.
	 */
	private static String NET_RATING_URL = "http://secure-sg.imrworldwide.com/priv-bin/m?";

	private static String CONTENT_GROUP_VALUE = "";
	private static String CONTENT_GROUP_VALUE_PDF = "";
	private static String CI = "sg-sph";
	private static String appVersion;;

	// Concurrent, as the timer thread walks it while page views are queued and answers remove them.
	private static Map<Integer, String> CallQueue = new ConcurrentHashMap<Integer, String>();
	/**
	 * Each send method increments this before building its URL, so the first key is 1; if encoding
	 * throws, the number is consumed and nothing is queued.
	 */
	private static int QUEUE_COUNTER = 0;

	private static int DELAY_TIME = 0;			//Start after 0 second
	private static int REPEAT_TIME = 60 * 1000;  		//Repeat every 60 seconds
	private static Timer NR_TIME = null;
	private static TimerTask NR_TIMERTASK = null;
	
	/**
	 * The cg value is read when a URL is built, so this must run before any generic or article
	 * send; the PDF sender uses its own field instead.
	 */
	public static void initializeApp(String appId){
		CONTENT_GROUP_VALUE = appId;
	}

	public static void NETRATE_SEND(Context context,String si){
		QUEUE_COUNTER = QUEUE_COUNTER + 1;
		try {
			// Only si is URL-encoded; the UUID, ci and cg are inserted as they stand.
			String url = NET_RATING_URL +"id="+ getDeviceId(context)  + "&ci="+ CI +"&cg="+CONTENT_GROUP_VALUE + "&si=" + URLEncoder.encode(si, "UTF-8");
			CallQueue.put(QUEUE_COUNTER, url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void NETRATE_ARTICLE_PAGE_SEND(Context context,String si) {
		QUEUE_COUNTER = QUEUE_COUNTER + 1;
		try {
			// HTML is stripped from si before encoding.
			String url = NET_RATING_URL +"id="+ getDeviceId(context) + "&ci="+ CI +"&cg="+ CONTENT_GROUP_VALUE + "&si=" + URLEncoder.encode(Utils.stripHtml(si), "UTF-8");
			CallQueue.put(QUEUE_COUNTER, url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void NETRATE_PDF_SEND(Context context,String pdfDate,String pdfName) {
		QUEUE_COUNTER = QUEUE_COUNTER + 1;
		// Dashes are dropped and no separator is added, e.g. pdfDate "01-02" and pdfName "a.pdf"
		// give si "pdf/0102a.pdf".
		String pdf = "pdf/"+pdfDate.replace("-", "")+pdfName;
		try {
			String url = NET_RATING_URL +"id="+ getDeviceId(context) + "&ci="+ CI +"&cg="+ CONTENT_GROUP_VALUE_PDF + "&si=" + URLEncoder.encode(pdf, "UTF-8");
			
			CallQueue.put(QUEUE_COUNTER, url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void NETRATING_START_MONITORING(final Context context){
		// The guard stops a second start from creating a second timer; the captured context stays
		// the one from the first call.
		if(NR_TIME == null){
			NR_TIME = new Timer();
			NR_TIMERTASK = new TimerTask() {
				@Override
				public void run() {
					// A ConcurrentHashMap iterator does not throw when callbacks remove entries or
					// sends add them during this loop.
					for(Map.Entry<Integer, String> entry: CallQueue.entrySet()){
						AQuery aq = new AQuery(context);
						// The final key lets the callback remove exactly this entry; because the
						// request is asynchronous, an entry still in flight at the next tick can
						// be sent again.
						final int key = entry.getKey();
						String url = entry.getValue();
						Log.e("Analytics", url);
						AjaxCallback<String> acb = new AjaxCallback<String>(){
							@Override
							public void callback(String url, String string,
									AjaxStatus status) {
								// Any other code leaves the entry queued for the next tick.
								if(status.getCode() == 200){
									CallQueue.remove(key);
									Log.i("Analytics","Submitted");
								}else{
									Log.e("Analytics","Failed to submit");
								}
							}
						};
						acb.header("User-Agent","Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3");

						aq.ajax(url,String.class,acb);
					}
				}
			};
			// A delay of 0 runs the task at once, then every 60000 ms.
			NR_TIME.schedule(NR_TIMERTASK, DELAY_TIME, REPEAT_TIME);
		}
	}
	public static void NETRATING_STOP_MONITORING(){
		if(NR_TIME != null){
			NR_TIME.cancel();
			NR_TIME.purge();
			NR_TIME = null;
		}		
	}
	
	/**
	 * The "" prefixes turn a null identifier into "null", so hashCode cannot throw; the ANDROID_ID
	 * hash fills the high 64 bits and the device and SIM hashes fill the low bits, giving the same
	 * UUID for the same inputs.
	 */
	private static String getDeviceId(Context context){
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
 
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
 
		return deviceId;
	}


}
