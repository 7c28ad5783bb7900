/*
 * Checks the Settings screen against the accounts and alert options StubServer keeps. settings
 * opens the screen from a new home screen through LoginActivityTest's helpers. back leaves it and
 * returns the alert options the server then holds for this device, which is keyed by
 * UdidUtility.getDeviceId. Setup marks the reader account as paid before each test. The tests
 * cover the device list, alert options, downloaded issues and the entries that open web pages,
 * mails and shares.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsadex.TestSupport;
import com.selsadex.stub.StubServer;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.NetworkUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.pdf.PaperManager;
import com.selsadex.wb.share.Twitter_Dialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Settings screen from the home screen's settings menu (English or Chinese). */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	@Before
	public void reset() throws Exception {
		TestSupport.reset();
		StubServer.setPaid("reader", true);
	}

	/** Opens Settings from a new home screen: menu item 0 English, 1 Chinese. */
	static SettingsActivity settings(int language) {
		HomeScreenActivity home = LoginActivityTest.home();
		LoginActivityTest.menu(home, R.id.imageButton_setting, language);
		return LoginActivityTest.started(home, SettingsActivity.class);
	}

	/** Taps back and waits until the server has a new set of alert options for this device. */
	static Map<String, String> back(SettingsActivity settings) {
		String udid = UdidUtility.getDeviceId(settings);
		// Taken before the tap so the wait can tell when the server has stored a new map; the
		// check is by reference, so a resend with equal values still ends the wait.
		Map<String, String> before = StubServer.alertOptions(udid);
		settings.findViewById(R.id.settings_back).performClick();
		assertTrue(TestSupport.waitUntil(() -> StubServer.alertOptions(udid) != before, 20000));
		return StubServer.alertOptions(udid);
	}

	@Test
	public void devicesShowOnTheFirstTapAndAnotherDeviceIsLoggedOut() throws Exception {
		LoginActivityTest.logIn(LoginActivityTest.openLogin(LoginActivityTest.home()), "reader", "reader123");
		// A second login sent straight through NetworkUtility, with its own udid and the device
		// name Tablet, gives the account a device besides this one.
		new NetworkUtility().loginPost(BuildSetting.URL_LOGIN_PROD, Arrays.<NameValuePair>asList(new BasicNameValuePair("udid", "tablet-2"),
				new BasicNameValuePair("user_id", "reader"), new BasicNameValuePair("password", "reader123"),
				new BasicNameValuePair("device_name", "Tablet")));
		SettingsActivity settings = settings(0);
		assertTrue(TestSupport.waitUntil(() -> LoginActivityTest.app().getDeviceList().size() == 2, 20000));

		settings.findViewById(R.id.devices).performClick();
		ListView list = settings.findViewById(R.id.device_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Only the other device is listed, not the one running the app.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Tablet", ((TextView) row.findViewById(R.id.text_device_name)).getText().toString());

		row.findViewById(R.id.logout_button).performClick();
		// The row leaves the list at once, before the server answers.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(TestSupport.waitUntil(() -> StubServer.devices("reader").size() == 1, 20000));
		// Afterwards the server keeps only this device.
		assertEquals(UdidUtility.getDeviceId(settings), StubServer.devices("reader").get(0).get("deviceId"));
	}

	@Test
	public void alertOptionsAreSentOnBackAndShownAgain() {
		SettingsActivity settings = settings(1);
		// In Chinese the alerts entry is labelled with the _ct string.
		assertEquals(settings.getString(R.string.settings_item3_ct), ((Button) settings.findViewById(R.id.settings_item3)).getText().toString());
		// back from another page sends the stored state: alerts on, so no quiet hours
		settings.findViewById(R.id.settings_item1).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.aboutWanbaoLayout).getVisibility());
		assertEquals("0", back(settings).get("quiet_state"));

		settings.findViewById(R.id.settings_item3).performClick();
		// Turns quiet time and health alerts on; a touch on the start field opens a
		// TimePickerDialog.
		settings.findViewById(R.id.toggle_quiet_time).performClick();
		settings.findViewById(R.id.toggle_health).performClick();
		settings.findViewById(R.id.editText_start).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
		start.updateTime(22, 5);
		start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the dialog's listener fills the start field before back sends
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, String> sent = back(settings);
		assertEquals("1", sent.get("quiet_state"));
		// 22:05 is sent as "2205"; the stop time was never touched, so "2000" is the value the
		// screen already held.
		assertEquals("2205", sent.get("quiet_start_hour"));
		assertEquals("2000", sent.get("quiet_stop_hour"));
		// alert_category names the categories left off: only health was turned on, so the other
		// five are listed.
		assertEquals("latest-news,multimedia-news,lifestyle,entertainment,columns", sent.get("alert_category"));

		SettingsActivity again = settings(0);
		again.findViewById(R.id.settings_item3).performClick();
		assertTrue(again.findViewById(R.id.toggle_health).isSelected());
		assertFalse(again.findViewById(R.id.toggle_quiet_time).isSelected());
		// The choices come back in a new screen, and in English the start time shows in 12-hour
		// form, 22:05 as 10:05 PM.
		assertEquals("10:05 PM", ((EditText) again.findViewById(R.id.editText_start)).getText().toString());
		// all six categories on: an empty list of unwanted ones
		for (int id : new int[] { R.id.toggle_latest_news, R.id.toggle_multimedia, R.id.toggle_lifestyle,
				R.id.toggle_entertainment, R.id.toggle_columns })
			again.findViewById(id).performClick();
		sent = back(again);
		assertEquals("", sent.get("alert_category"));
		// quiet_state stays "1" from the stored choice.
		assertEquals("1", sent.get("quiet_state"));
	}

	@Test
	public void downloadedIssuesAreListedNewestFirstAndDeleted() {
		// Issues are date-named folders under the papers root, each given a Prime subfolder here.
		String root = new PaperManager(RuntimeEnvironment.getApplication()).getRootFolderForPapers();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Yesterday is 86,400,000 ms, one day, before now.
		String today = day.format(new Date()), yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L));
		new File(root, yesterday + "/Prime").mkdirs();
		new File(root, today + "/Prime").mkdirs();
		SettingsActivity settings = settings(0);

		settings.findViewById(R.id.settings_item2).performClick();
		ListView list = settings.findViewById(R.id.pdf_downloaded_list);
		// Both folders are listed, with today's first.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(Utils.getChineseDate(today, "en"), ((TextView) first.findViewById(R.id.downloaded_date)).getText().toString());
		first.findViewById(R.id.delete_button).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// The row leaves the list at once, but the folder is removed later, hence the wait of up
		// to 5 s; yesterday's issue must remain.
		assertTrue(TestSupport.waitUntil(() -> !new File(root, today).exists(), 5000));
		assertTrue(new File(root, yesterday).exists());
	}

	@Test
	public void entriesOpenTheLoginPagesMailsAndShares() throws Exception {
		// The mail entries need a mail handler to exist before they can start a chooser.
		TipOffActivityTest.mailApp();
		SettingsActivity settings = settings(0);
		settings.findViewById(R.id.login).performClick();
		// The default of true makes a missing extra fail, so the login entry must pass isLogout as
		// false.
		assertFalse(shadowOf(settings).getNextStartedActivity().getBooleanExtra("isLogout", true));

		WebView web = settings.findViewById(R.id.webView1);
		// Each entry loads its page into webView1 and is paired by index with urls.
		int[] pages = { R.id.services_item1, R.id.services_item4, R.id.services_item5 };
		String[] urls = { "https://www.subscribe.example/eshop/index.php?r=site/mobileapps",
				"https://network.portal.example/contactus.php", "https://www.news.example/help/use_app.html" };
		for (int i = 0; i < pages.length; i++) {
			settings.findViewById(pages[i]).performClick();
			assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
		}
		int[] mails = { R.id.services_item2, R.id.services_item3, R.id.share_email };
		// The share mail has an empty first recipient; the other two go to the addresses in the
		// string resources.
		String[] to = { settings.getString(R.string.email_services_genral), settings.getString(R.string.email_services_tipoff), "" };
		for (int i = 0; i < mails.length; i++) {
			settings.findViewById(mails[i]).performClick();
			// mail consumes the chooser started last, so each click is checked before the next
			// one.
			assertEquals(to[i], TipOffActivityTest.mail(settings).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		}
		settings.findViewById(R.id.share_fb).performClick();
		// Facebook sharing ends at once with a cancelled toast, and Twitter sharing opens a
		// Twitter_Dialog.
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.share_twitter).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof Twitter_Dialog);
	}
}
