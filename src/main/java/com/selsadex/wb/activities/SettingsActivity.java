/*
 * Runs a single settings screen whose pages (about, downloaded PDF issues, push alerts, devices,
 * service web pages, sharing) are switched by changing view visibility inside one layout rather
 * than by starting new activities. onCreate binds the views, fills them with strings chosen by the
 * "language" extra, restores toggle and time state from UserPreferences and installs every click
 * and touch listener; onResume rebuilds the downloaded-issue list and the devices section. Alert
 * toggles and quiet times go to preferences at once but reach the server only through
 * updateAlertOption, which the back button runs on a background thread. The static context and
 * shareTitle used by publishFeedDialog, saveBitmap and sendMail are set in onCreate, so those
 * methods depend on onCreate having run.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.NetworkUtility;
import com.selsadex.wb.Utils.ScreenUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.adapters.DevicesListAdapter;
import com.selsadex.wb.adapters.SettingsAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.ldap.LdapSingleton;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.model.User;
import com.selsadex.wb.pdf.AutoDeleteOldPapers;
import com.selsadex.wb.pdf.PaperManager;
import com.selsadex.wb.preferences.UserPreferences;
import com.selsadex.wb.share.Twitter_Dialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * View references are package-private fields rather than locals so that the anonymous listeners
 * created in onCreate, and the helper methods, can all reach the same instances.
 */
public class SettingsActivity extends Activity {
	TextView text_title, about_text_title, about_text;
	LinearLayout settings_layout;
	RelativeLayout headerLayout, devicesLayout, currentDeviceLayout,
			aboutWanbaoLayout, timeLayout;
	TextView text_settings, text_services, text_share, text_footer;
	TextView current_device_name, current_device_text;
	Button settings_done, settings_back;
	WebView webView1;
	ScrollView scroller, scroller_push;
	ListView device_list, pdf_downloaded_list;
	Button loginButton, devicesButton, settings_item1, settings_item2,
			settings_item3, services_item1, services_item2, services_item3,
			services_item4, services_item5, share_email, share_fb, share_twitter;
	SettingsAdapter settingsAdapter;
	DevicesListAdapter deviceListAdapter;
	ToggleButton toggle_latest_news, toggle_multimedia, toggle_health,
			toggle_lifestyle, toggle_entertainment, toggle_columns,
			toggle_quiet_time;
	TextView cat_start_time, cat_end_time;
	HashMap<String, String> pollMap = new HashMap<String, String>();
	/**
	 * Filled from the intent extra in onCreate; the value "en" selects the English string
	 * resources and any other value selects the "_ct" set. It is also passed on to SettingsAdapter
	 * and to LoginActivity.
	 */
	String language = "";
	static Bitmap myBitmap;
	/**
	 * Static, assigned to this activity in onCreate; the static share and mail helpers and the
	 * network and preference calls read it, so it always points at the most recently created
	 * instance.
	 */
	static Context context;
	/**
	 * shareTitle is set in onCreate from the language-specific share title; extraText stays empty
	 * in this class and is used as the feed description and the mail body prefix.
	 */
	static String extraText = "", shareTitle = "";
	int position;

	/**
	 * Folder names of issues that contain a "Prime" entry, kept newest first by
	 * pdfDownloadedList(); both the PDF page adapter and deletePdfDownloadIssue work on this list.
	 */
	ArrayList<String> pdfDownloadedList;
	ScreenUtility screenUtility;
	/**
	 * Two separate UserPreferences objects are built over the application context: session serves
	 * alert flags, quiet times, user name and current device, while userPref is read only for the
	 * login check that shows or hides the devices section.
	 */
	UserPreferences session;
	UserPreferences userPref;

	/**
	 * Set at the start of logout and then used as the key for removing the device entry.
	 */
	String logoutDeviceId = ""; // same as udid
	/**
	 * Both lists hold one map per device with at least the keys "DEVICE_ID" and "MOBILE_PACKAGE",
	 * taken from the application object's getDeviceList().
	 */
	ArrayList<HashMap<String, String>> userList;
	ArrayList<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>();
	static String rootPaperFolder = "";

	/**
	 * Without a connection only the popup is shown and nothing changes. Otherwise it builds a User
	 * from the stored user name and the given udid, copies the mobile package of the matching
	 * device entry, removes that entry from the application's device list, stores the list back,
	 * rebuilds the list adapter and finally asks LdapSingleton to log the device out. The local
	 * list is updated before the logout call is made.
	 */
	public void logout(String udid) {
		if (Utils.hasInternetConnection(SettingsActivity.context)) {
			logoutDeviceId = udid;

			User user = new User();

			user.setUserName(session.getUserName());
			user.setDeviceId(udid);
			userList = ((WanbaoApplication) getApplication()).getDeviceList();
			// If several entries share the udid, the package of the last match is the one kept on
			// the user.
			for (int i = 0; i < userList.size(); i++) {
				if (udid.equals(userList.get(i).get("DEVICE_ID"))) {
					user.setMobilePackage(userList.get(i).get("MOBILE_PACKAGE"));
				}
			}
			// remove device from array;
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).get("DEVICE_ID").equals(logoutDeviceId)) {
					userList.remove(i);
				}
			}
			((WanbaoApplication) getApplication()).setDeviceList(userList);
			deviceListAdapter = new DevicesListAdapter(this, userList);
			device_list.setAdapter(deviceListAdapter);
			LdapSingleton.instance.logout(user, SettingsActivity.context);
		} else
			showNoInternetPopup(SettingsActivity.context,
					"No Internet Connection!");
	}

	/**
	 * Dialog ids passed to showDialog by the two time fields and switched on in onCreateDialog.
	 */
	static final int TIME_DIALOG_START = 0;
	static final int TIME_DIALOG_END = 1;
	EditText editText_start, editText_end;
	private int pHour;
	private int pMinute;
	/**
	 * Static flag that the shared time-set listener reads to decide which field receives the
	 * picked time; each touch listener sets it before calling showDialog, so that order must be
	 * kept.
	 */
	static boolean isStartTime = false;

	/**
	 * Sent as the "quiet_state" parameter; it starts as "0" and is recomputed from the stored
	 * alert flag each time the back button is pressed.
	 */
	String quiet_state = "0";
	/**
	 * Reused by the time-set listener; only hour and minute are overwritten, so the date part
	 * stays whatever it was when the field was created, which the 12-hour format ignores.
	 */
	Calendar mCalendar = Calendar.getInstance();
	Calendar cal = Calendar.getInstance();
	/**
	 * Pattern "hh:mm a" is a 12-hour clock with an AM/PM marker in the default locale, for example
	 * "09:05 PM"; stored alert times must match it to be parsed here and in updateAlertOption.
	 */
	java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a");
	/**
	 * One listener serves both time dialogs. For hourOfDay 21 and minute 5 the calendar formats as
	 * "09:05 PM", which updateDisplay then writes to preferences and to the start or end field
	 * according to isStartTime.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			pHour = hourOfDay;
			pMinute = minute;

			mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			mCalendar.set(Calendar.MINUTE, minute);
			SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a");
			String time = mSDF.format(mCalendar.getTime());
			System.out.println("### Date time=" + mCalendar.getTime());
			updateDisplay(time);
		}
	};

	/**
	 * Builds the POST parameters from the stored quiet times, the alert state and the category
	 * toggles and sends them to the production or QA update URL chosen by BuildSetting.buildType.
	 * It performs network I/O, so it is called from a background thread. The response is only
	 * printed.
	 */
	public void updateAlertOption() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"hh:mm a");

		try {
			System.out
					.println("#####   ####################    #####");
			System.out.println("session.getAlertStartTime()="
					+ session.getAlertStartTime());
			System.out.println("session.getAlertEndTime()="
					+ session.getAlertEndTime());
			// Both stored times are parsed before any parameter is built; if either fails to match
			// "hh:mm a" the ParseException skips the rest and no request is sent.
			startCal.setTime(sdf.parse(session.getAlertStartTime()));
			endCal.setTime(sdf.parse(session.getAlertEndTime()));
			System.out.println("Calendar getAlertStartTime()="
					+ startCal.getTime());
			System.out.println("Calendar getAlertEndTime()=" + endCal.getTime());
			nameValuePairs.add(new BasicNameValuePair("device_type",
					"android_tablet"));
			nameValuePairs.add(new BasicNameValuePair("udid", UdidUtility
					.getDeviceId(context)));

			System.out.println("device_type=android_tablet");
			System.out.println("udid="
					+ UdidUtility.getDeviceId(context));

			// state of quiet option
			nameValuePairs.add(new BasicNameValuePair("quiet_state", quiet_state));
			System.out.println("quiet_state=" + quiet_state);

			// start and end timings
			nameValuePairs.add(new BasicNameValuePair("quiet_start_hour", pad(startCal
					.get(Calendar.HOUR_OF_DAY)) + pad(startCal.get(Calendar.MINUTE))));
			nameValuePairs.add(new BasicNameValuePair("quiet_stop_hour", pad(endCal
					.get(Calendar.HOUR_OF_DAY)) + pad(endCal.get(Calendar.MINUTE))));
			System.out.println("quiet_start_hour=" + pad(startCal
					.get(Calendar.HOUR_OF_DAY)) + pad(startCal.get(Calendar.MINUTE)));
			System.out.println("quiet_end_hour=" + pad(endCal
					.get(Calendar.HOUR_OF_DAY)) + pad(endCal.get(Calendar.MINUTE)));

			// category values
			StringBuffer sb = new StringBuffer();
			// A category is listed when its toggle is NOT selected. With only health and columns
			// unselected, sb becomes "health-and-wellness,columns," and the trailing comma is cut
			// below to give "health-and-wellness,columns". The order of the names follows these
			// checks, not the order of taps.
			if (!toggle_latest_news.isSelected())
				sb.append("latest-news,");
			if (!toggle_multimedia.isSelected())
				sb.append("multimedia-news,");
			if (!toggle_health.isSelected())
				sb.append("health-and-wellness,");
			if (!toggle_lifestyle.isSelected())
				sb.append("lifestyle,");
			if (!toggle_entertainment.isSelected())
				sb.append("entertainment,");
			if (!toggle_columns.isSelected())
				sb.append("columns,");

			System.out.println("sb.toString=" + sb.toString());
			// With every category selected the list is empty and there is no comma to cut.
			String alertCategory = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
			System.out.println("alert_category=" + alertCategory);
			nameValuePairs.add(new BasicNameValuePair("alert_category", alertCategory));

			System.out
					.println("#####   ####################    #####");

			// The same parameter list goes to whichever URL is chosen; only the build type decides
			// between them.
			NetworkUtility nu = new NetworkUtility();
			String checkDevicesJson;
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
				checkDevicesJson = nu.getStringDataFromUrlWithPostParameters(
						BuildSetting.URL_UPDATE_ALERT_PROD, nameValuePairs);
			else
				checkDevicesJson = nu.getStringDataFromUrlWithPostParameters(
						BuildSetting.URL_UPDATE_ALERT_QA, nameValuePairs);
			System.out.println("### Alert Option=" + checkDevicesJson);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Persists the picked time before showing it, so preferences and the visible field stay the
	 * same; the start field and stored start time change only when isStartTime is true, otherwise
	 * the end pair changes.
	 */
	private void updateDisplay(String time) {
		if (isStartTime) {
			session.setAlertStartTime(time);
			editText_start.setText(time);
		} else {
			session.setAlertEndTime(time);
			editText_end.setText(time);
		}
	}

	/**
	 * Pads one-digit values to two characters so hour and minute concatenate into a fixed
	 * four-digit string: 7 gives "07", 12 stays "12".
	 */
	private static String pad(int c) {
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Managed dialogs are created only the first time an id is shown and then reused by the
	 * Activity, so the picker's starting hour and minute come from the stored time at that first
	 * call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog td = null;
		switch (id) {
		case TIME_DIALOG_START:
			// If the stored start time does not parse, cal keeps its previous value (the creation
			// time or the last parsed time) and the dialog still opens with that hour and minute.
			try {
				cal.setTime(sdf.parse(session.getAlertStartTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The final false opens the picker in 12-hour mode, matching the "hh:mm a" format used
			// to store the result.
			td = new TimePickerDialog(this, mTimeSetListener,
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
					false);
			return td;
		case TIME_DIALOG_END:
			try {
				cal.setTime(sdf.parse(session.getAlertEndTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			td = new TimePickerDialog(this, mTimeSetListener,
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
					false);
			return td;
		}
		// Any id other than the two time dialogs yields no dialog.
		return null;
	}

	/**
	 * Deletes the dated issue folder named by fileName through AutoDeleteOldPapers, removes the
	 * same name from pdfDownloadedList and sets a fresh SettingsAdapter so the visible list drops
	 * the entry at once.
	 */
	public void deletePdfDownloadIssue(String path, String fileName) {
		AutoDeleteOldPapers.instance.deletePdfFolderByDate(context,
				fileName);
		pdfDownloadedList.remove(fileName);

		settingsAdapter = new SettingsAdapter(this, pdfDownloadedList, language);
		pdf_downloaded_list.setAdapter(settingsAdapter);
	}

	/**
	 * Expects intent extras holding a "language" string; getExtras() returning null or a missing
	 * key would make the language checks below fail.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		userPref = new UserPreferences(getApplicationContext());

		// Must come before any other use of the static context, including the connection check and
		// pdfDownloadedList() below.
		context = this;

		((WanbaoApplication) getApplication()).setPaused(false);
		language = getIntent().getExtras().getString("language");
		// check for devices installed
		if (Utils.hasInternetConnection(SettingsActivity.context))
			((WanbaoApplication) getApplication()).homeScreenActivity
					.checkDevices();
		else
			showNoInternetPopup(SettingsActivity.context,
					"No Internet Connection!");

		// The last PDF issue folder known to the application is handed to the background cleanup
		// that removes papers older than one week.
		String lastFolder = ((WanbaoApplication) getApplicationContext()).lastPdfIssue;
		AutoDeleteOldPapers.instance.deletePapersOlderThanOneWeekInBackground(
				context, lastFolder);

		// Replaced almost immediately by pdfDownloadedList(), which assigns a new list after the
		// views are bound.
		pdfDownloadedList = new ArrayList<String>();

		session = new UserPreferences(getApplicationContext());
		screenUtility = new ScreenUtility(this);
		text_title = (TextView) findViewById(R.id.text_title);
		settings_layout = (LinearLayout) findViewById(R.id.settings_layout);
		text_settings = (TextView) findViewById(R.id.text_settings);
		text_services = (TextView) findViewById(R.id.text_services);
		text_share = (TextView) findViewById(R.id.text_share);
		text_footer = (TextView) findViewById(R.id.text_footer);
		current_device_name = (TextView) findViewById(R.id.current_device_name);
		current_device_text = (TextView) findViewById(R.id.current_device_text);

		cat_start_time = (TextView) findViewById(R.id.cat_start_time);
		cat_end_time = (TextView) findViewById(R.id.cat_end_time);
		// Reset so that a time picked before any field is touched goes to the end time.
		isStartTime = false;

		webView1 = (WebView) findViewById(R.id.webView1);
		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);

		devicesLayout = (RelativeLayout) findViewById(R.id.devicesLayout);
		currentDeviceLayout = (RelativeLayout) findViewById(R.id.currentDeviceLayout);
		aboutWanbaoLayout = (RelativeLayout) findViewById(R.id.aboutWanbaoLayout);
		timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
		scroller = (ScrollView) findViewById(R.id.scroller);
		scroller_push = (ScrollView) findViewById(R.id.scroller_push);
		device_list = (ListView) findViewById(R.id.device_list);
		pdf_downloaded_list = (ListView) findViewById(R.id.pdf_downloaded_list);
		loginButton = (Button) findViewById(R.id.login);
		devicesButton = (Button) findViewById(R.id.devices);
		settings_item1 = (Button) findViewById(R.id.settings_item1);
		settings_item2 = (Button) findViewById(R.id.settings_item2);
		settings_item3 = (Button) findViewById(R.id.settings_item3);
		services_item1 = (Button) findViewById(R.id.services_item1);
		services_item2 = (Button) findViewById(R.id.services_item2);
		services_item3 = (Button) findViewById(R.id.services_item3);
		services_item4 = (Button) findViewById(R.id.services_item4);
		services_item5 = (Button) findViewById(R.id.services_item5);
		share_email = (Button) findViewById(R.id.share_email);
		share_fb = (Button) findViewById(R.id.share_fb);
		share_twitter = (Button) findViewById(R.id.share_twitter);

		editText_start = (EditText) findViewById(R.id.editText_start);
		editText_end = (EditText) findViewById(R.id.editText_end);

		toggle_latest_news = (ToggleButton) findViewById(R.id.toggle_latest_news);
		toggle_multimedia = (ToggleButton) findViewById(R.id.toggle_multimedia);
		toggle_health = (ToggleButton) findViewById(R.id.toggle_health);
		toggle_lifestyle = (ToggleButton) findViewById(R.id.toggle_lifestyle);
		toggle_entertainment = (ToggleButton) findViewById(R.id.toggle_entertainment);
		toggle_columns = (ToggleButton) findViewById(R.id.toggle_columns);
		toggle_quiet_time = (ToggleButton) findViewById(R.id.toggle_quiet_time);

		about_text_title = (TextView) findViewById(R.id.about_text_title);
		about_text = (TextView) findViewById(R.id.about_text);
		settings_done = (Button) findViewById(R.id.settings_done);
		settings_back = (Button) findViewById(R.id.settings_back);

		about_text_title.setTextSize(20.0F);
		about_text.setTextSize(20.0F);
		text_settings.setTextSize(16.0F);
		text_services.setTextSize(16.0F);
		text_share.setTextSize(16.0F);
		loginButton.setTextSize(16.0F);
		devicesButton.setTextSize(16.0F);
		settings_item1.setTextSize(16.0F);
		settings_item2.setTextSize(16.0F);
		settings_item3.setTextSize(16.0F);
		services_item1.setTextSize(16.0F);
		services_item2.setTextSize(16.0F);
		services_item3.setTextSize(16.0F);
		services_item4.setTextSize(16.0F);
		services_item5.setTextSize(16.0F);
		share_email.setTextSize(16.0F);
		share_fb.setTextSize(16.0F);

		// Scans storage for downloaded issues; it depends on context having been set above.
		pdfDownloadedList();

		editText_start.setText(session.getAlertStartTime());
		editText_end.setText(session.getAlertEndTime());

		// set resources for language
		if (language.equals("en")) {
			about_text_title
					.setText(getResources().getString(
							R.string.settings_about_title_en)
							+ " "
							+ UdidUtility.versionNumber);
			about_text.setText(Html.fromHtml(getResources().getString(
					R.string.settings_about_text_en)));
			loginButton.setText(getResources().getString(
					R.string.settings_login_item1_en));
			devicesButton.setText(getResources().getString(
					R.string.settings_devices_en));
			text_settings.setText(getResources().getString(
					R.string.settings_subtitle_en));
			text_services.setText(getResources().getString(
					R.string.settings_services_en));
			text_share.setText(getResources().getString(
					R.string.settings_share_en));
			settings_item1.setText(getResources().getString(
					R.string.settings_item1_en)
					+ " " + UdidUtility.versionNumber);
			settings_item2.setText(getResources().getString(
					R.string.settings_item2_en));
			settings_item3.setText(getResources().getString(
					R.string.settings_item3_en));
			services_item1.setText(getResources().getString(
					R.string.settings_services_item1_en));
			services_item2.setText(getResources().getString(
					R.string.settings_services_item2_en));
			services_item3.setText(getResources().getString(
					R.string.settings_services_item3_en));
			services_item4.setText(getResources().getString(
					R.string.settings_services_item4_en));
			services_item5.setText(getResources().getString(
					R.string.settings_services_item5_en));
			share_email.setText(getResources().getString(
					R.string.settings_share_email_en));
			share_fb.setText(getResources().getString(
					R.string.settings_share_fb_en));
			share_twitter.setText(getResources().getString(
					R.string.settings_share_twitter_en));
			text_footer.setText(getResources().getString(R.string.version_en)
					+ " " + UdidUtility.versionNumber);
			// shareTitle is static and read later by the email, feed and tweet helpers, so it
			// takes the language of the last created instance.
			shareTitle = context.getResources().getString(
					R.string.settings_share_title_en);
		} else {
			about_text_title
					.setText(getResources().getString(
							R.string.settings_about_title_ct)
							+ " "
							+ UdidUtility.versionNumber);
			about_text.setText(Html.fromHtml(getResources().getString(
					R.string.settings_about_text_ct)));
			loginButton.setText(getResources().getString(
					R.string.settings_login_item1_ct));
			devicesButton.setText(getResources().getString(
					R.string.settings_devices_ct));
			text_settings.setText(getResources().getString(
					R.string.settings_subtitle_ct));
			text_services.setText(getResources().getString(
					R.string.settings_services_ct));
			text_share.setText(getResources().getString(
					R.string.settings_share_ct));
			settings_item1.setText(getResources().getString(
					R.string.settings_item1_ct)
					+ " " + UdidUtility.versionNumber);
			settings_item2.setText(getResources().getString(
					R.string.settings_item2_ct));
			settings_item3.setText(getResources().getString(
					R.string.settings_item3_ct));
			services_item1.setText(getResources().getString(
					R.string.settings_services_item1_ct));
			services_item2.setText(getResources().getString(
					R.string.settings_services_item2_ct));
			services_item3.setText(getResources().getString(
					R.string.settings_services_item3_ct));
			services_item4.setText(getResources().getString(
					R.string.settings_services_item4_ct));
			services_item5.setText(getResources().getString(
					R.string.settings_services_item5_ct));
			share_email.setText(getResources().getString(
					R.string.settings_share_email_ct));
			share_fb.setText(getResources().getString(
					R.string.settings_share_fb_ct));
			share_twitter.setText(getResources().getString(
					R.string.settings_share_twitter_ct));
			text_footer.setText(getResources().getString(R.string.version_ct)
					+ " " + UdidUtility.versionNumber);
			shareTitle = context.getResources().getString(
					R.string.settings_share_title_ct);
		}

		// set layout views
		webView1.setVisibility(View.GONE);
		settings_layout.setVisibility(View.VISIBLE);

		// JavaScript is enabled for the service pages; zoom works by gesture with the on-screen
		// controls hidden, and overview mode with a wide viewport makes pages fit the screen
		// width.
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setBuiltInZoomControls(true);
		webView1.getSettings().setDisplayZoomControls(false);
		webView1.getSettings().setUserAgentString("Android");
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.getSettings().setUseWideViewPort(true);
		// set visibilities of buttons
		scroller.setVisibility(View.VISIBLE);
		settings_done.setVisibility(View.VISIBLE);
		device_list.setVisibility(View.GONE);
		pdf_downloaded_list.setVisibility(View.GONE);
		settings_back.setVisibility(View.GONE);

		headerLayout.setVisibility(View.VISIBLE);

		// set initial values of toggles
		toggle_latest_news.setSelected(session.getNotifyLatest());
		toggle_multimedia.setSelected(session.getNotifyMultimedia());
		toggle_health.setSelected(session.getNotifyHealth());
		toggle_lifestyle.setSelected(session.getNotifyLifeStyle());
		toggle_entertainment.setSelected(session.getNotifyEntertainment());
		toggle_columns.setSelected(session.getNotifyColumns());

		// show devices only when a user is logged in
		if (userPref.getUserName() != null)
			devicesLayout.setVisibility(View.VISIBLE);
		else
			devicesLayout.setVisibility(View.GONE);

		// set on click indicators/orders

		settings_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Returns from any sub-page to the main page, then sends the alert options.
		settings_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// quiet_state is taken from the stored alert flag, which the quiet-time toggle
				// keeps in step. Alert off (quiet hours on) gives "1" and alert on gives "0".
				if (!session.getNotifyAlert())
					quiet_state = "1";
				else
					quiet_state = "0";

				// The quiet-time toggle is marked selected here whatever the preference says;
				// settings_item3 sets it from the stored alert flag again when the push page is
				// reopened.
				toggle_quiet_time.setSelected(true);

				timeLayout.setVisibility(View.GONE);

				// set visibilities of buttons
				text_title.setText(getResources().getString(
						R.string.settings_title));
				headerLayout.setVisibility(View.VISIBLE);
				settings_done.setVisibility(View.VISIBLE);
				scroller.setVisibility(View.VISIBLE);
				scroller_push.setVisibility(View.GONE);
				settings_layout.setVisibility(View.VISIBLE);
				settings_back.setVisibility(View.GONE);

				currentDeviceLayout.setVisibility(View.GONE);
				device_list.setVisibility(View.GONE);
				pdf_downloaded_list.setVisibility(View.GONE);
				webView1.setVisibility(View.GONE);
				aboutWanbaoLayout.setVisibility(View.GONE);
				
				// Leaving the push-settings page is the only place in this class that sends the
				// alert options to the server. Changes to toggles and times are saved to session
				// only, until back is pressed here. The request runs in the background.
				new Thread(new Runnable() {
					public void run() {
						updateAlertOption();
					}
				}).start();
			}
		});

		// Sets which field is being edited before showing the dialog, because the shared listener
		// reads isStartTime. Returning false lets the EditText go on handling the touch.
		editText_start.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				isStartTime = true;
				showDialog(TIME_DIALOG_START);
				return false;
			}
		});
		editText_end.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				isStartTime = false;
				showDialog(TIME_DIALOG_END);
				return false;
			}
		});
		// Touch listeners on the menu buttons switch the background to one color on ACTION_DOWN
		// and back to the other on ACTION_UP; returning false lets the click listener still run.
		devicesButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					devicesButton.setBackgroundColor(Color.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					devicesButton.setBackgroundColor(Color.parseColor("#ffffff"));
				return false;
			}
		});
		// Shows the devices page: refreshes devices when online, shows the current device name and
		// lists the other registered devices.
		devicesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Utils.hasInternetConnection(SettingsActivity.context))
					((WanbaoApplication) getApplication()).homeScreenActivity
							.checkDevices();

				currentDeviceLayout.setVisibility(View.VISIBLE);
				current_device_name.setText(session.getCurrentDeviceName());
				current_device_text.setText("Current device");

				scroller.setVisibility(View.GONE);
				scroller_push.setVisibility(View.GONE);
				settings_done.setVisibility(View.GONE);

				pdf_downloaded_list.setVisibility(View.GONE);

				settings_back.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);

				// The list comes from the application object; the entry whose DEVICE_ID equals the
				// stored current device id is removed so only other devices are listed.
				deviceList = ((WanbaoApplication) getApplication())
						.getDeviceList();
				if (deviceList != null) {
					// remove current device in device list
					for (int i = 0; i < deviceList.size(); i++) {
						if (deviceList.get(i).get("DEVICE_ID")
								.equals(session.getCurrentDeviceId())) {
							deviceList.remove(i);
						}
					}

					deviceListAdapter = new DevicesListAdapter(
							SettingsActivity.this, deviceList);
					device_list.setAdapter(deviceListAdapter);
				}

				// The device list becomes visible only when at least one other device remains.
				if (deviceList != null && deviceList.size() > 0)
					device_list.setVisibility(View.VISIBLE);

			}

		});

		// Opens LoginActivity with flags for a non-detail, non-archive PDF context; isLogout is
		// true when a user name is stored, so the same button serves as login or logout.
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// check internet connectivity
				if (Utils.hasInternetConnection(SettingsActivity.context)) {
					// set visibilities
					webView1.setVisibility(View.GONE);
					Intent loginIntent = new Intent(getBaseContext(),
							LoginActivity.class);

					Bundle bundle = new Bundle();
					bundle.putBoolean("isDetail", false);
					bundle.putBoolean("isArchive", false);
					bundle.putString("callingActivity", "SettingsActivity");
					bundle.putString("language", language);
					bundle.putInt("currentPage", -1);
					if (session.getUserName() == null){
						bundle.putBoolean("isLogout", false);
					} else{
						bundle.putBoolean("isLogout", true);
					}
					bundle.putInt("currentPage", -1);
					bundle.putBoolean("isPdf", true);
					loginIntent.putExtras(bundle);
					startActivity(loginIntent);
				} else {
					showNoInternetPopup(SettingsActivity.context,
							"No Internet Connection!");
				}
			}

		});

		settings_item1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					settings_item1.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					settings_item1.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		// Shows the about page on its own, hiding the main scroller and the done button.
		settings_item1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.setVisibility(View.GONE);
				settings_layout.setVisibility(View.GONE);
				settings_done.setVisibility(View.GONE);
				scroller.setVisibility(View.GONE);
				scroller_push.setVisibility(View.GONE);
				settings_back.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
				aboutWanbaoLayout.setVisibility(View.VISIBLE);
			}
		});
		settings_item2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					settings_item2.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					settings_item2.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		// Shows the downloaded PDF list with a new adapter over the current pdfDownloadedList and
		// sets the PDF page title.
		settings_item2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.setVisibility(View.GONE);
				scroller.setVisibility(View.GONE);
				scroller_push.setVisibility(View.GONE);
				settings_done.setVisibility(View.GONE);
				device_list.setVisibility(View.GONE);
				pdf_downloaded_list.setVisibility(View.VISIBLE);
				settings_back.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);

				text_title.setText(getResources().getString(
						R.string.settings_pdf_title));
				settingsAdapter = new SettingsAdapter(SettingsActivity.this,
						pdfDownloadedList, language);
				pdf_downloaded_list.setAdapter(settingsAdapter);
			}
		});
		settings_item3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					settings_item3.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					settings_item3.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		// Opens the push page. The quiet-time toggle is selected when alerts are on, and the time
		// range is shown only when alerts are off, that is when quiet hours apply.
		settings_item3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggle_quiet_time.setSelected(session.getNotifyAlert());
				if (session.getNotifyAlert()) {
					timeLayout.setVisibility(View.GONE);
				} else {
					timeLayout.setVisibility(View.VISIBLE);
				}

				// set visibilities of buttons
				currentDeviceLayout.setVisibility(View.GONE);
				scroller_push.setVisibility(View.VISIBLE);
				scroller.setVisibility(View.GONE);
				settings_done.setVisibility(View.GONE);
				device_list.setVisibility(View.GONE);
				pdf_downloaded_list.setVisibility(View.GONE);

				settings_back.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
			}
		});
		services_item1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					services_item1.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					services_item1.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		// Service pages 1, 4 and 5 clear the web view, hide the main page and load a fixed page in
		// the embedded web view; back hides it again.
		services_item1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.clearView();
				settings_layout.setVisibility(View.GONE);
				settings_done.setVisibility(View.GONE);
				scroller.setVisibility(View.GONE);
				settings_back.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
				webView1.setVisibility(View.VISIBLE);
				webView1.loadUrl("https://www.subscribe.example/eshop/index.php?r=site/mobileapps");
			}
		});
		services_item2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					services_item2.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					services_item2.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		// Opens an email to the general services address; the subject carries the version number
		// and the body is the HTML diagnostics text from getBodyText().
		services_item2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.setVisibility(View.GONE);
				Utils.launchDefaultEmail(
						getResources().getString(R.string.email_services_genral),
						getResources().getString(
								R.string.subject_services_genral)
								+ " "
								+ UdidUtility.versionNumber, getBodyText()
								.toString(), SettingsActivity.context);
			}
		});
		services_item3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					services_item3.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					services_item3.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		// Opens an email to the tip-off address with fixed subject and body resources.
		services_item3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.setVisibility(View.GONE);
				Utils.launchDefaultEmail(
						getResources().getString(R.string.email_services_tipoff),
						getResources().getString(
								R.string.subject_services_tipoff),
						getResources().getString(R.string.tipoff_body),
						SettingsActivity.context);
			}
		});
		services_item4.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					services_item4.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					services_item4.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		services_item4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.clearView();
				settings_layout.setVisibility(View.GONE);
				settings_done.setVisibility(View.GONE);
				scroller.setVisibility(View.GONE);
				settings_back.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
				webView1.setVisibility(View.VISIBLE);
				webView1.loadUrl("https://network.portal.example/contactus.php");
			}
		});
		services_item5.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					services_item5.setBackgroundColor(Color
							.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					services_item5.setBackgroundColor(Color
							.parseColor("#ffffff"));
				return false;
			}
		});
		services_item5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				settings_layout.setVisibility(View.GONE);
				settings_done.setVisibility(View.GONE);
				scroller.setVisibility(View.GONE);
				scroller_push.setVisibility(View.GONE);
				settings_back.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
				webView1.clearView();
				webView1.loadUrl("https://www.news.example/help/use_app.html");
				webView1.setVisibility(View.VISIBLE);
			}
		});
		share_email.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					share_email.setBackgroundColor(Color.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					share_email.setBackgroundColor(Color.parseColor("#ffffff"));
				return false;
			}
		});
		// Opens an email with no recipient, the tip-off subject and the share title as body.
		share_email.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.setVisibility(View.GONE);
				Utils.launchDefaultEmail("",
						getResources().getString(R.string.tipoff_subject),
						shareTitle, SettingsActivity.context);
			}
		});
		share_fb.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					share_fb.setBackgroundColor(Color.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					share_fb.setBackgroundColor(Color.parseColor("#ffffff"));
				return false;
			}
		});
		// Shows the feed dialog through the static publishFeedDialog, which uses the static
		// context set in onCreate.
		share_fb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView1.setVisibility(View.GONE);
				publishFeedDialog();
			}
		});
		share_twitter.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN)
					share_twitter.setBackgroundColor(Color.parseColor("#00aeef"));
				else if (m.getAction() == MotionEvent.ACTION_UP)
					share_twitter.setBackgroundColor(Color.parseColor("#ffffff"));
				return false;
			}
		});
		// The link and the title are URL-encoded with Uri.encode so spaces, ampersands or
		// non-ASCII text in them do not break the query string of the share URL.
		share_twitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Twitter_Dialog(SettingsActivity.this, "http://twitter.com/share?url="
						+ Uri.encode(getResources().getString(R.string.base_url_prod)) 
						+ "&text="
						+ Uri.encode(shareTitle)).show();
			}
		});
		// Taps on device rows are handled by nothing here.
		device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// Each category listener flips the selected flag and writes the new value to the matching
		// preference, so the stored value always equals the toggle shown.
		toggle_latest_news.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (toggle_latest_news.isSelected()) {
					session.setNotifyLatest(false);
					toggle_latest_news.setSelected(false);
				} else {
					session.setNotifyLatest(true);
					toggle_latest_news.setSelected(true);
				}
			}
		});
		toggle_multimedia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (toggle_multimedia.isSelected()) {
					session.setNotifyMultimedia(false);
					toggle_multimedia.setSelected(false);
				} else {
					session.setNotifyMultimedia(true);
					toggle_multimedia.setSelected(true);
				}
			}
		});
		toggle_health.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (toggle_health.isSelected()) {
					session.setNotifyHealth(false);
					toggle_health.setSelected(false);
				} else {
					session.setNotifyHealth(true);
					toggle_health.setSelected(true);
				}
			}
		});
		toggle_lifestyle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (toggle_lifestyle.isSelected()) {
					session.setNotifyLifeStyle(false);
					toggle_lifestyle.setSelected(false);
				} else {
					session.setNotifyLifeStyle(true);
					toggle_lifestyle.setSelected(true);
				}
			}
		});
		toggle_entertainment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (toggle_entertainment.isSelected()) {
					session.setNotifyEntertainment(false);
					toggle_entertainment.setSelected(false);
				} else {
					session.setNotifyEntertainment(true);
					toggle_entertainment.setSelected(true);
				}
			}
		});
		toggle_columns.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (toggle_columns.isSelected()) {
					session.setNotifyColumns(false);
					toggle_columns.setSelected(false);
				} else {
					session.setNotifyColumns(true);
					toggle_columns.setSelected(true);
				}
			}
		});

		// Selected means alerts are on. Tapping a selected toggle turns alerts off and reveals the
		// quiet-time range; tapping again turns alerts on and hides it. The server learns of the
		// change only when back is pressed.
		toggle_quiet_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (toggle_quiet_time.isSelected()) {
					session.setNotifyAlert(false);
					timeLayout.setVisibility(View.VISIBLE);
					toggle_quiet_time.setSelected(false);
				} else {
					session.setNotifyAlert(true);
					timeLayout.setVisibility(View.GONE);
					toggle_quiet_time.setSelected(true);
				}
			}
		});
	}

	/**
	 * Lists the root paper folder and treats every entry except "cover" and "paperinfo.json" as an
	 * issue folder; a folder counts as downloaded only if it contains an entry named "Prime".
	 * Names inside a folder are unique, so each folder is added at most once.
	 */
	public void pdfDownloadedList() {
		pdfDownloadedList = new ArrayList<String>();

		PaperManager paperManger = new PaperManager(context);
		// check all downloaded/started PDF
		String downloadedPDF = "";

		rootPaperFolder = paperManger.getRootFolderForPapers();
		File file = new File(rootPaperFolder);
		File[] downloadeFile = file.listFiles();
		for (File f : downloadeFile) {
			if (!f.getName().equals("cover")
					&& !f.getName().equals("paperinfo.json")) {
				File[] innerFiles = f.listFiles();
				for (File i : innerFiles) {
					if (i.getName().equals("Prime")) {
						downloadedPDF = f.getName();
						pdfDownloadedList.add(downloadedPDF);
					}
				}
			}
		}
		// newest issue first
		Collections.sort(pdfDownloadedList, new Comparator<String>() {
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

			public int compare(String o1, String o2) {
				try {
					return f.parse(o1).compareTo(f.parse(o2));
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
		});

		Collections.reverse(pdfDownloadedList);
	}

	/**
	 * Builds an HTML mail body with a blank area for the user's description followed by
	 * diagnostics: user name or "NA", device name, fixed device type, carrier, OS release, device
	 * id and a fixed timezone text. Callers turn the StringBuffer into a string.
	 */
	public StringBuffer getBodyText() {
		StringBuffer sb = new StringBuffer();
		
		TelephonyManager manager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
		String carrierName = manager.getNetworkOperatorName();
		
		// The carrier name is replaced by "N/A" when the device has no phone radio or reports no
		// line number.
		if(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
				|| ((TelephonyManager) SettingsActivity.this.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number() == null ){
			carrierName = "N/A"; 
		}
			

		sb.append(
				"Description of the issues/bugs encountered:<br/><br/><br/><br/><br/><br/><br/>")
				.append("Information below are required to assist us to debug the issue:<br/><br/>")
				.append("<b>UserName: </b>")
				.append(session.getUserName() == null ? "NA" : session
						.getUserName()).append("<br/>")
				.append("<b>Device model: </b>" + getDeviceName() + "<br/>")
				.append("<b>Device Type: </b>").append("Smart Phone <br/>")
				.append("<b>Carrier Name: </b>").append(carrierName + "<br/>")
				.append("<b>Firmware version: </b>")
				.append(Build.VERSION.RELEASE + "<br/>")
				.append("<b>ID for debugging: </b>")
				.append(UdidUtility.getDeviceId(context) + "<br/>")
				.append("<b>Timezone: </b>").append("GMT-8:00");

		return sb;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.poll, menu);
		return true;
	}

	/**
	 * Avoids repeating the maker: with manufacturer "acme" and model "acme X1" it returns "Acme
	 * X1"; with model "X1" it returns "Acme X1". The startsWith test is case-sensitive.
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character and leaves the rest as is; null or empty input gives an
	 * empty string.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			s = "";
		} else {
			char first = s.charAt(0);
			if (!Character.isUpperCase(first)) {
				s = Character.toUpperCase(first) + s.substring(1);
			}
		}

		return s;
	}

	/**
	 * Runs each time the screen comes back, for example after LoginActivity, so the
	 * downloaded-issue list is rescanned and the devices button and section follow the current
	 * login state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pdfDownloadedList();
		settingsAdapter = new SettingsAdapter(this, pdfDownloadedList, language);
		pdf_downloaded_list.setAdapter(settingsAdapter);
		
		if (userPref.getUserName() == null){
			devicesButton.setVisibility(View.GONE);
			devicesLayout.setVisibility(View.GONE);	
		}else{
			devicesButton.setVisibility(View.VISIBLE);
			devicesLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the Facebook SDK feed dialog with the share title, extraText, the production base URL
	 * and the share picture, under the app id resource. It uses the static context, so onCreate
	 * must have run first.
	 */
	private static void publishFeedDialog() {
		Bundle params = new Bundle();
		String picture = context.getResources().getString(R.string.settings_share_picture);
		String link = context.getResources().getString(R.string.base_url_prod);
		
		params.putString("name", shareTitle);
		params.putString("description", extraText);
		params.putString("link", link);
		params.putString("picture", picture);

		WebDialog feedDialog = (new WebDialog.Builder(context,
				context.getResources().getString(R.string.app_id), "feed", params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// Four outcomes: no error with a post_id means posted; no error without
						// one means the user cancelled; a cancel exception means the dialog was
						// closed; any other error is reported as a posting failure.
						if (error == null) {
							// When the story is posted, echo the success
							// and the post Id.
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(context,
										"Posted story, id: " + postId,
										Toast.LENGTH_SHORT).show();
							} else {
								// User clicked the Cancel button
								Toast.makeText(context, "Publish cancelled",
										Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText(context, "Publish cancelled",
									Toast.LENGTH_SHORT).show();
						} else {
							// Generic, ex: network error
							Toast.makeText(context, "Error posting story",
									Toast.LENGTH_SHORT).show();
						}
					}

				}).build();
		feedDialog.show();
	}

	/**
	 * Writes the bitmap as PNG to a fixed file name in the external storage root, replacing any
	 * earlier file, then hands the path to sendMail. PNG is lossless, so the quality value 100 has
	 * no effect. An I/O error is logged and no mail is started.
	 */
	public static void saveBitmap(Bitmap bitmap) {
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "screenshot.png";
		File imagePath = new File(filePath);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// send mail
			sendMail(filePath);
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
	}

	public static void sendMail(String path) {
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(
				android.content.Intent.EXTRA_SUBJECT,
				context.getResources().getString(R.string.email_subject)
						+ Utils.stripHtml(shareTitle));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, extraText
				+ "\n" + context.getResources().getString(R.string.email_text_url));

		Uri myUri = Uri.parse("file://" + path);
		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		emailIntent.setType("text/html");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(emailIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(
						"email")
						|| info.activityInfo.name.toLowerCase().contains(
								"email")) {
					emailIntent.setPackage(info.activityInfo.packageName);
					context.startActivity(Intent.createChooser(emailIntent,
							"Send mail..."));
				}
			}
		}
	}

	/**
	 * Shows the single-button variant of the upgrade popup with message as its text. The prompt
	 * layout is hidden, and OK only closes the dialog.
	 */
	public void showNoInternetPopup(Context context, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_popup);
		TextView title = (TextView) dialog.findViewById(R.id.mtitle);
		TextView mtext = (TextView) dialog.findViewById(R.id.mtext);
		RelativeLayout promptLayout = (RelativeLayout) dialog
				.findViewById(R.id.promptLayout);
		RelativeLayout forcedLayout = (RelativeLayout) dialog
				.findViewById(R.id.forcedLayout);

		mtext.setText(message);
		promptLayout.setVisibility(View.GONE);
		forcedLayout.setVisibility(View.VISIBLE);
		Button buttonForcedOk = (Button) dialog
				.findViewById(R.id.buttonForcedOk);
		buttonForcedOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}


}
