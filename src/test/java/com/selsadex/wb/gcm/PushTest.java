/*
 * Follows a push message end to end. A RECEIVE broadcast is routed to GcmIntentService, whose
 * handling posts notification 0. The intent saved in that notification starts WanbaoMainActivity,
 * the activity it starts in turn is built as HomeScreenActivity, and a popup then loads the pushed
 * link in a WebView. The payload is JSON in the "message" extra, with alert text, link "l" and
 * "id" under "aps". The second test calls C2DMMessageReceiver directly with no "l" and checks that
 * the notification still appears and the stored link is emptied.
 */
package com.selsadex.wb.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.selsadex.TestSupport;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoMainActivity;
import com.selsadex.wb.c2dm.C2DMMessageReceiver;
import com.selsadex.wb.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A push message: received, shown as a notification, and its page shown in the home screen's
 * popup once the notification is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Action of the incoming push broadcast, used both for the routed broadcast and for the direct
	 * receiver call.
	 */
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void pushShowsNotificationThatOpensThePopupWithTheLink() {
		Application app = RuntimeEnvironment.getApplication();
		String link = "http://www.news.example/push/7.html";
		app.sendBroadcast(new Intent(RECEIVE).addCategory(app.getPackageName())
				.putExtra("message", "{\"aps\":{\"alert\":\"Big news\",\"l\":\"" + link + "\",\"id\":\"77\"}}"));
		// The broadcast is delivered on the main looper, so it has to be idled before the started
		// service can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services without running them, so the test builds the
		// service and calls onHandleIntent itself with the same intent.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);

		Notification notification = notification(app);
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Big news", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's PendingIntent is unwrapped to the intent a tap would start.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WanbaoMainActivity.class.getName(), open.getComponent().getClassName());

		WanbaoMainActivity main = Robolectric.buildActivity(WanbaoMainActivity.class, open).setup().get();
		// The home screen is built from whatever intent the main activity started, as happens when
		// the notification is opened.
		Intent next = shadowOf(main).getNextStartedActivity();
		Robolectric.buildActivity(HomeScreenActivity.class, next).setup();
		// The popup appears asynchronously, so the test polls, with a limit of 20000, until the
		// latest dialog contains the notification WebView.
		assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.notification_webview) != null, 20000));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		WebView page = popup.findViewById(R.id.notification_webview);
		assertEquals(link, shadowOf(page).getLastLoadedUrl());
		// The message's "id" field ends up stored as the notification id.
		assertEquals("77", new UserPreferences(app).getNotificationId());

		// Closing the popup must both dismiss it and clear the notification-view flag.
		popup.findViewById(R.id.btnClose).performClick();
		assertFalse(popup.isShowing());
		assertFalse(new UserPreferences(app).getNotificationView());
	}

	@Test
	public void c2dmMessageWithoutLinkStillNotifiesAndDropsTheOldLink() {
		Application app = RuntimeEnvironment.getApplication();
		// A stale link is stored first, so the empty string asserted below shows that the new
		// message replaced it rather than keeping it.
		new UserPreferences(app).setNotificationLink("http://www.news.example/push/old.html");
		new C2DMMessageReceiver().onReceive(app, new Intent(RECEIVE)
				.putExtra("message", "{\"aps\":{\"alert\":\"No link\",\"id\":\"8\"}}"));

		Notification notification = notification(app);
		assertEquals("No link", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("", new UserPreferences(app).getNotificationLink());
	}

	/**
	 * Returns notification 0, the id the push handling posts under, and fails the test when none
	 * was posted.
	 */
	static Notification notification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(0);
		assertNotNull(notification);
		return notification;
	}
}
