package com.selsadex.wb.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;

import com.selsadex.wb.model.Article;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utils {

	public static int convertPixelsToDp(float pixelValue, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi divided by 160 is the scale factor, so on a 480 dpi screen 300 px becomes 300
		// / 3 = 100 dp. The cast truncates toward zero.
		int dp = (int) (pixelValue / (metrics.densityDpi / 160f));
		return dp;
	}

	/**
	 * @param getLatestVersion
	 *            - The latest version of the application in the server
	 * @param getForceVersion
	 *            - The least version of the application in server which forces
	 *            user to use it.
	 * @return 1 - getLatestVersion more than getForceVersion 0 - getLatestVersion
	 *         equal to getForceVersion -1 - getLatestVersion less than
	 *         getForceVersion
	 */
	public static int compareVersion(String getLatestVersion, String getForceVersion) {

		int compValue = -1;

		String[] vals1 = getLatestVersion.split("\\.");
		String[] vals2 = getForceVersion.split("\\.");
		int pos = 0;
		// set index to first non-equal ordinal or length of shortest version
		// string
		while (pos < vals1.length && pos < vals2.length && vals1[pos].equals(vals2[pos])) {
			pos++;
		}
		// compare first non-equal ordinal number
		if (pos < vals1.length && pos < vals2.length) {
			// Integer.valueOf throws NumberFormatException for a non-numeric part such as "2b",
			// and that exception leaves this method.
			int diff = Integer.valueOf(vals1[pos]).compareTo(Integer.valueOf(vals2[pos]));
			compValue = diff < 0 ? -1 : diff == 0 ? 0 : 1;
		} else {
			// When every shared part matches, the longer version counts as greater, so "1.2.0"
			// against "1.2" gives 1 even though the extra part is zero.
			compValue = vals1.length < vals2.length ? -1 : vals1.length == vals2.length ? 0 : 1;
		}

		return compValue;
	}

	/*
	 * Check the phone's network connectivity
	 */
	public static boolean hasInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Wi-Fi is checked first, then mobile, then whatever network is active, and the first one
		// that is connected returns true. getNetworkInfo can return null on devices without that
		// network type.
		NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (network == null || !network.isConnected()) {
			network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (network == null || !network.isConnected()) {
				network = cm.getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					return false;
				}
			}
		}
		return true;
	}

	public static ArrayList<String> getArchiveDate(String lastDate) {

		ArrayList<String> dates = new ArrayList<String>();
		Date parsedDate;
		try {
			// lastDate must be yyyyMMdd. If it cannot be parsed, an empty list is returned.
			parsedDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(lastDate);
			Calendar utilDate = Calendar.getInstance();
			utilDate.setTime(parsedDate);

			Calendar today = Calendar.getInstance();
			today.add(Calendar.DAY_OF_YEAR, -7);
			SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.CHINESE); // the
																								// day
																								// of
																								// the
																								// week

			for (int i = 0; i < 7; i++) {
				// Date.toString() is always in English
				DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
				// Date.toString is always English, so this parser must use Locale.ENGLISH to read
				// it back. The round trip drops milliseconds.
				Date date = formatter.parse(utilDate.getTime().toString());
				SimpleDateFormat newFormat = new SimpleDateFormat("dd.MM.yyyy");
				String finalDateString = newFormat.format(date);
				System.out.println((i + 1) + ":" + finalDateString);
				// The day is decremented after formatting, so the first entry is lastDate itself
				// and the seventh is six days earlier.
				utilDate.add(Calendar.DAY_OF_YEAR, -1);
				// Each entry is "dd.MM.yyyy" followed by a space and the Chinese weekday name.
				String dRef = finalDateString + " " + simpleDateformat.format(date);
				dates.add(dRef);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dates;
	}

	public static String stripHtml(String html) {
		return Html.fromHtml(html).toString();
	}

	/*
	 * Format the date field from yyyy-MM-dd HH:mm:ss to dd.MM.yyyy
	 */
	public static String formatDate(String dateString) {

		String finalDateString = "";
		try {
			// Both formats use the default locale and time zone, and an unparsable input returns
			// an empty string.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = formatter.parse(dateString);
			SimpleDateFormat newFormat = new SimpleDateFormat("dd.MM.yyyy");
			finalDateString = newFormat.format(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		return finalDateString;
	}

	/*
	 * Format the date field from yyyy-MM-dd HH:mm:ss to yyyyMMdd
	 */
	public static String formatDateTime(String dateString) {

		String finalDateString = "";
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = formatter.parse(dateString);
			SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
			finalDateString = newFormat.format(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		return finalDateString;
	}

	public static String getTodayDate() {
		String finalDateString = "";
		// Uses the device's default time zone, so the day can differ from the server's.
		SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");
		Date date = new Date();
		finalDateString = newFormat.format(date);
		return finalDateString;
	}

	public static String getFreeText(String freetext, int freePragh) {
		String htmlPra = "<p>(.*?)</p>";
		Pattern pat1;
		Matcher matcher1;

		pat1 = Pattern.compile(htmlPra);
		matcher1 = pat1.matcher(freetext);

		StringBuffer stringBuf = new StringBuffer();
		int pragCount = 0;
		// Only the first freePragh paragraphs are kept, and they are rebuilt with bare <p> tags. A
		// value of zero or less yields an empty string. The pattern needs a literal "<p>", so tags
		// with attributes do not match. "." does not cross line breaks, so a paragraph that spans
		// lines is skipped.
		while (matcher1.find() && pragCount < freePragh) {
			stringBuf.append("<p>" + matcher1.group(1) + "</p>");
			pragCount++;
		}
		return stringBuf.toString();
	}

	public static String trimChineseSpaces(String freetext) {

		String htmlPra = "<p>(.*?)</p>";
		Pattern pat1;
		Matcher matcher1;

		pat1 = Pattern.compile(htmlPra);
		matcher1 = pat1.matcher(freetext);

		StringBuffer stringBuf = new StringBuffer();

		while (matcher1.find()) {

			String paragraph = matcher1.group(1).trim();
			StringBuilder sb = new StringBuilder(paragraph);
			char[] ch = paragraph.toCharArray(); // char array

			// filter the empty space from paragraph start
			for (int i = 0; i < ch.length; i++) {
				if (Character.isWhitespace(ch[i])) {
					sb.setCharAt(i, (char) 0);
				} else {
					break;
				}

			}

		}
		return freetext;
	}

	/*
	 * Removing the empty spaces in Chinese language
	 */

	public static String trimChineseEmptySpace(String paragraph) {

		StringBuilder sb = new StringBuilder(paragraph);

		char[] ch = paragraph.toCharArray(); // char array

		// filter the empty space from paragraph start
		for (int i = 0; i < ch.length; i++) {
			if (Character.isWhitespace(ch[i])) {
				// Leading whitespace is overwritten with the NUL character, not removed, so the
				// returned string keeps its original length. Whitespace after the first non-space
				// character is left as is.
				sb.setCharAt(i, (char) 0);
			} else {
				break;
			}

		}
		return sb.toString();
	}

	/*
	 * Converts string to day in chinese format
	 */
	public static String formatDay(String dateString) {
		Date date = null;

		SimpleDateFormat simpleDateformat = null;
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = formatter.parse(dateString);
			simpleDateformat = new SimpleDateFormat("EEEE", Locale.CHINESE); // the
																				// day
																				// of
																				// the
																				// week

		} catch (ParseException e1) {
			e1.printStackTrace();
			// A launch date in another form has no day to show.
			return "";
		}

		return simpleDateformat.format(date);
	}

	/*
	 * Get day in chinese format
	 */
	public static String getChineseDay(Date date) {
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.CHINESE); // the
																							// day
																							// of
																							// the
																							// week
		return simpleDateformat.format(date);

	}

	/*
	 * Converts the paper date format from yyyy-MM-dd to zh format
	 */
	public static String getChineseDate2(String dateString) {

		Date date = null;
		String date_str = "";
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.CHINESE); // the
																							// day
																							// of
																							// the
																							// week

		try {
			String[] date_spr = dateString.split("-");
			// The parse only checks that the input is valid. If parsing fails, an empty string is
			// returned. Parts are copied as written, so "yyyy-MM-dd" becomes "yyyy年MM月dd日" with
			// any leading zeros kept.
			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);

			for (int i = 0; i < date_spr.length; i++) {
				switch (i) {
					case 0:
						date_str = date_str + date_spr[i] + "年";
						break;
					case 1:
						date_str = date_str + date_spr[i] + "月";
						break;
					case 2:
						date_str = date_str + date_spr[i] + "日";
						break;
				}

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date_str;
	}

	/*
	 * Converts the paper date format from dd/MM/yyyy to zh format
	 */
	public static String getChineseDate3(String dateString) {

		Date date = null;
		String date_str = "";
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.CHINESE); // the
																							// day
																							// of
																							// the
																							// week

		try {
			String[] date_spr = dateString.split("/");
			date = new SimpleDateFormat("dd/MM/yyyy").parse(dateString);

			// The parts come day first, so each goes in front: "dd/MM/yyyy" becomes "yyyy年MM月dd日".
			for (int i = 0; i < date_spr.length; i++) {
				switch (i) {
					case 0:
						date_str = date_spr[i] + "日" + date_str;
						break;
					case 1:
						date_str = date_spr[i] + "月" + date_str;
						break;
					case 2:
						date_str = date_spr[i] + "年" + date_str;
						break;
				}

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date_str;
	}

	/*
	 * Converts the paper date format from yyyy-MM-dd to zh format
	 */
	public static String getChineseDate(String dateString, String channelId) {

		Date date = null;
		String date_str = "";
		SimpleDateFormat simpleDateformat = null;

		// Only the channel "ct" gets Chinese formatting. Any other id gets the English weekday and
		// the date exactly as passed in.
		if (channelId.equals("ct"))
			simpleDateformat = new SimpleDateFormat("EEEE", Locale.CHINESE); // the
																				// day
																				// of
																				// the
																				// week
		else
			simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the
																				// day
																				// of
																				// the
																				// week

		try {
			String[] date_spr = dateString.split("-");
			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);

			// For "ct" the result is "yyyy年MM月dd日 weekday". Otherwise it is the input followed by
			// the English weekday.
			if (channelId.equals("ct")) {
				for (int i = 0; i < date_spr.length; i++) {
					switch (i) {
						case 0:
							date_str = date_str + date_spr[i] + "年";
							break;
						case 1:
							date_str = date_str + date_spr[i] + "月";
							break;
						case 2:
							date_str = date_str + date_spr[i] + "日";
							break;
					}

				}
			} else {
				date_str = dateString; // In case of English UI date will be in
									// English format
			}

		} catch (ParseException e) {
			e.printStackTrace();
			// Without a date there is no weekday either: nothing to show.
			return "";
		}
		return date_str + " " + simpleDateformat.format(date);
	}

	/*
	 * Converts the paper date format from yyyy-MM-dd to yyyy.MM.dd format
	 */
	public static String getCoverChineseDate(String dateString, String channelId) {

		Date date = null;
		String date_str = "";
		SimpleDateFormat simpleDateformat = null;

		if (channelId.equals("ct"))
			simpleDateformat = new SimpleDateFormat("EEEE", Locale.CHINESE); // the
																				// day
																				// of
																				// the
																				// week
		else
			simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the
																				// day
																				// of
																				// the
																				// week

		try {
			String[] date_spr = dateString.split("-");
			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);

			// For "ct" the dashes become dots, "yyyy.MM.dd". Other channels keep the input
			// unchanged.
			if (channelId.equals("ct")) {
				for (int i = 0; i < date_spr.length; i++) {
					switch (i) {
						case 0:
							date_str = date_str + date_spr[i] + ".";
							break;
						case 1:
							date_str = date_str + date_spr[i] + ".";
							break;
						case 2:
							date_str = date_str + date_spr[i];
							break;
					}

				}
			} else {
				date_str = dateString; // In case of English UI date will be in
				// English format
			}

		} catch (ParseException e) {
			e.printStackTrace();
			// Without a date there is no weekday either: nothing to show.
			return "";
		}
		return date_str + " " + simpleDateformat.format(date);
	}

	public static void launchDefaultEmail(String email, String subject, String content, Context context) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {

		email

		});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		// The body is passed as the Spanned result of Html.fromHtml, which keeps basic formatting
		// for clients that support text/html.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(content));
		emailIntent.setType("text/html");

		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		if (!matches.isEmpty()) {
			for (ResolveInfo info : matches) {
				// Only handlers whose package or activity name contains "email" are offered. If
				// none match, nothing is launched.
				if (info.activityInfo.packageName.toLowerCase().contains("email")
						|| info.activityInfo.name.toLowerCase().contains("email")) {
					emailIntent.setPackage(info.activityInfo.packageName);
					context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
			}
		}
	}

	/*
	 * Call the url with a post
	 */
	public static void netRateUrlPost(String url) throws Exception {
		// This returns at once. The POST runs on an AsyncTask background thread, so the caller
		// never sees the response or any error.
		netRateAsynTask rateTask = new netRateAsynTask();
		rateTask.execute(url);

	}

	static class netRateAsynTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String result = null;
			HttpEntity httpEntity = null;
			HttpResponse httpResponse = null;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpRequest = new HttpPost(url);
				// make HTTP hit to the Rest end point
				httpResponse = httpClient.execute(httpRequest);
				// Get the response from the REST end point
				httpEntity = httpResponse.getEntity();

				// The response body is read as UTF-8. On a parse or I/O error the stack trace is
				// printed and null is returned.
				result = EntityUtils.toString(httpEntity, "UTF-8");
			} catch (org.apache.http.ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		protected void onPostExecute(ArrayList<Article> results) {

		}
	}

}
