/*
 * Handles push-message intents on a worker thread and turns each ordinary message into a single
 * notification that opens the main activity. onHandleIntent parses an alert text, a link and an
 * optional id out of the JSON in the "message" extra and stores them in instance fields.
 * createNotification then reads those same fields, so it must run after parsing. Send-error and
 * deleted-message types are only logged. The wake lock taken by the receiver is released at the
 * end of handling.
 */
package com.selsadex.wb.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selsadex.videohandler.R;
import com.selsadex.wb.activities.WanbaoMainActivity;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming GCM messages and shows them as notifications.
 */
public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getSimpleName();
    /**
     * These three fields are set by onHandleIntent and read by createNotification. A key that is
     * missing or fails to parse leaves whatever the field held before, which is the empty string
     * on a fresh instance.
     */
    private String mNotificationText = "";
    private String mNotificationUrl = "";
    private String mNotificationId = "";
    /**
     * Captured at the start of each intent; createNotification depends on it having been set
     * first.
     */
    private Context mContext = null;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = getApplicationContext();
        Bundle extras = intent.getExtras();
        String message = intent.getStringExtra("message");
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Classifies the intent as a send error, a deleted-messages notice or an ordinary message;
        // any other type falls through with no action.
        String messageType = gcm.getMessageType(intent);

        // An intent with empty extras skips all handling apart from releasing the wake lock.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.d(TAG, "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.d(TAG, "Deleted messages on server: " + extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.d(TAG, "Messages from server: " + extras.toString());
                try {
                    // Expects a payload shaped like {"aps": {"alert": ..., "l": ..., "id": ...}}.
                    // A missing "alert" or "l" throws JSONException, which is only logged.
                    JSONObject jObj = new JSONObject(message);
                    JSONObject jObj2 = jObj.getJSONObject("aps");
                    // Round-trips the text through UTF-8 bytes. Naming the charset as a string
                    // makes these calls declare UnsupportedEncodingException, which is caught
                    // below.
                    mNotificationText = new String(jObj2.getString("alert").getBytes("UTF-8"), "UTF-8");
                    mNotificationUrl = new String(jObj2.getString("l").getBytes("UTF-8"), "UTF-8");
                    // The id is optional; without it mNotificationId keeps its earlier value.
                    if (jObj2.has("id") && jObj2.getString("id") != null) {
                        mNotificationId = jObj2.getString("id");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, " JSONException: " + e.getMessage());
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, " UnsupportedEncodingException: " + e.getMessage());
                    e.printStackTrace();
                }

                // Runs even after a parse exception, so the notification may show empty or earlier
                // values.
                createNotification();
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmMessageReceiver.completeWakefulIntent(intent);
    }

    /**
     * Stores the notification link and shows a notification that opens the main activity when clicked.
     */
    public void createNotification() {

        UserPreferences userPref = new UserPreferences(mContext);
        // The link goes into user preferences rather than into the intent extras below.
        userPref.setNotificationLink(mNotificationUrl);
        Intent notificationIntent = new Intent(mContext, WanbaoMainActivity.class);
        notificationIntent.putExtra("notification_message", mNotificationText);
        notificationIntent.putExtra("notification_id", mNotificationId);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
        // activity, so the extras always come from the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder = new Notification.Builder(
                mContext);

        notificationBuilder.setContentTitle(mContext
                .getString(R.string.app_name));
        notificationBuilder.setContentText(mNotificationText);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setTicker(mContext.getString(R.string.app_name));
        notificationBuilder.setWhen(System.currentTimeMillis());

        // Below API 21 the icon comes from another library's resources; from API 21 on, a separate
        // notification icon is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(com.devsmart.android.R.drawable.icon);
        } else {
            notificationBuilder.setSmallIcon(com.selsadex.wanbaoandroid.R.drawable.icon_notification);
        }

        Notification notification = notificationBuilder.build();
        // Removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking.
        nm.notify(0, notification);
    }

}
