/*
 * Builds ad unit ids for in-headline, in-page and interstitial slots. Each id joins a fixed path
 * prefix, an edition name and a section code cleaned by formatSectionNameCode. The class also
 * holds fixed counts, read through getters, and shares one instance through getInstance.
 * getStringFromUrl is separate: a blocking HTTP GET that returns the response body as a single
 * string.
 */
package com.selsadex.admob;

import com.google.android.gms.ads.AdSize;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdmobConfig {

	public static final String IN_HEAD_LINE_ID_HEADER = "/YOUR_NETWORK_CODE/YOUR_APP_ID/inheadline";
	public static final String IN_HEAD_LINE_TEST = "/YOUR_NETWORK_CODE/YOUR_TEST_UNIT/mobile_inheadline";
	public static final String IN_PAGE_ID_HEADER = "/YOUR_NETWORK_CODE/YOUR_APP_ID/inpage";
	public static final String FULL_SCREEN_INTERSTITIAL_SHOW_WHEN_SWIPE_ID_HEADER = "/YOUR_NETWORK_CODE/YOUR_APP_ID/interstitial";
	public static final String SPLASH_AD_ID = "/YOUR_NETWORK_CODE/YOUR_APP_ID/splash";
	
	public static final String SQUARE_AD = "/YOUR_NETWORK_CODE/YOUR_TEST_UNIT/Square";
	public static final AdSize ADSIZE_IN_HEAD_LINE = new AdSize(320, 90);
	public static final AdSize ADSIZE_SQUARE = new AdSize(228, 233);
	
private static AdmobConfig instance=null;
/**
 * Creates the instance on the first call and returns that same object on every later call.
 */
public static AdmobConfig getInstance(){
	if (null==instance){
		instance = new AdmobConfig();
	}
	return instance;
}
	/**
	 * These values are set only here and the class has no setters, so the getters always return 3,
	 * 5, 3, 0 and 3.
	 */
	private  int mInheadlinecount= 3;
	private  int mInterstitialswipe= 5;
	private  int mInterstitialcap=3;
	private  int mPositionzero=0;

	private  int mSquareAdCount=3;
	public String getInheadelineAdsId(int index,String editionName, String sectionName){
		// No slash separates the prefix from index: index 2, edition "us" and section "World
		// News!" give the prefix followed by "2/us_world_news".
		return IN_HEAD_LINE_ID_HEADER + index + "/" + editionName + "_" + formatSectionNameCode(sectionName);
	}

	/**
	 * Returns the in-page ad unit id for the given edition and section.
	 */
	public  String getInpageAdId(String editionName,String sectionName){
		return IN_PAGE_ID_HEADER + "/" + editionName + "_" + formatSectionNameCode(sectionName);
	}
	
	/**
	 * Returns the full screen interstitial ad unit id for the given edition and section.
	 */
	public  String getInterstitialAdId(String editionName,String sectionName){
		return FULL_SCREEN_INTERSTITIAL_SHOW_WHEN_SWIPE_ID_HEADER + "/" + editionName + "_" + formatSectionNameCode(sectionName);
	}
	
	public int getSquareAdCount(){
		return mSquareAdCount;
	}
	public  int getInheadlinecount() {
		return mInheadlinecount;
	}

	public  int getInterstitialswipe() {
		return mInterstitialswipe;
	}

	public  int getInterstitialcap() {
		return mInterstitialcap;
	}

	public  int getPositionzero() {
		return mPositionzero;
	}

	
	// Lowercases, turns spaces into underscores and keeps only a-z and '_'.
	private String formatSectionNameCode(String section_name) {
		// Null or empty input yields this literal, while input of only spaces passes the check but
		// trims to "", so the result is "".
		String section_name_code = "section_name";
		if (section_name != null && !section_name.isEmpty()) {
			section_name_code = section_name.trim();
			section_name_code = section_name_code.toLowerCase().replace(' ', '_');
			StringBuilder tmp = new StringBuilder(section_name_code);
			// i advances only when a character is kept, because deleteCharAt shifts the next
			// character into position i; digits are dropped too, so "Top 10" becomes "top_".
			for (int i = 0; i < tmp.length();) {
				if (tmp.charAt(i) != '_'
						&& (tmp.charAt(i) < 'a' || tmp.charAt(i) > 'z'))
					tmp.deleteCharAt(i);
				else
					i++;
			}
			section_name_code = tmp.toString();
		}
		return section_name_code;
	}
	
	/**
	 * Blocks for up to 1500 ms each on connecting and on waiting for data.
	 */
	public String getStringFromUrl(String url) {
		String line = "";
		String result = "";
		HttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 1500;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 1500;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet request = new HttpGet(url);
		HttpResponse response;

		try {
			response = client.execute(request);
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
				result += line;
			}
		} catch (Exception e) {
			// A failure is only printed, and the caller receives whatever was read before it,
			// often "", with no way to tell an error from an empty body.
			e.printStackTrace();
		}

		return result;

	}
	
}
