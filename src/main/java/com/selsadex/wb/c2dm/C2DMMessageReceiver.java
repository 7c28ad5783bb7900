/*
 * Handles C2DM RECEIVE broadcasts: it parses the JSON in the "message" extra and reads alert, l
 * and id from its "aps" object into instance fields. createNotification then saves the link in
 * UserPreferences and posts a status-bar notification that opens WanbaoMainActivity with the text
 * and id as extras. The fields carry data between the two methods, so createNotification uses
 * whatever onReceive last stored on the same instance.
 */
package com.selsadex.wb.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.devsmart.android.R;
import com.selsadex.wb.activities.WanbaoMainActivity;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class C2DMMessageReceiver extends BroadcastReceiver {
	
	/**
	 * These keep their initial values for any key the parser fails to reach.
	 */
	String notificationText = "";
	String notificationUrl ="";
	String notificationId="";
	@Override
	public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        Log.w("C2DM", "Message Receiver called");        
        // Broadcasts with any other action are ignored.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
                Log.w("C2DM", "Received message");
                final String payload = intent.getStringExtra("message");
                try {
                	// getJSONObject and getString throw JSONException on a missing key, caught
                	// below; keys read before the failure keep their new values, e.g. a missing
                	// "l" leaves the text set but the link and id unchanged.
                	JSONObject jsonObject = new JSONObject(payload);
            		JSONObject obj = jsonObject.getJSONObject("aps");   
            		try {
            			// getBytes with a named charset declares UnsupportedEncodingException,
            			// which the inner catch handles.
            			notificationText = (new String(obj.getString("alert").getBytes("UTF-8"), "UTF-8"));
            			notificationUrl = (new String(obj.getString("l").getBytes("UTF-8"), "UTF-8"));
            			if(obj.getString("id") != null){
            				notificationId = obj.getString("id");
            			}   			
            		} catch (UnsupportedEncodingException e) {
            			e.printStackTrace();                    
            		}       		
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString()); 
                }
                Log.d("C2DM", "dmControl: payload = " + payload);
                // Runs even when parsing failed, posting whatever the fields hold.
                createNotification(context,payload);

        }
	}
	public void createNotification(Context context, String msg) {
		
		UserPreferences userPref = new UserPreferences(context);
		// The link is passed through preferences, not as an intent extra.
		userPref.setNotificationLink(notificationUrl);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification pushnotification = new Notification(R.drawable.icon,
        		context.getString(com.selsadex.videohandler.R.string.app_name), System.currentTimeMillis());
        // Auto-cancel removes the notification when it is tapped.
        pushnotification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = new Intent(context, WanbaoMainActivity.class);
        notificationIntent.putExtra("notification_message",notificationText);
        notificationIntent.putExtra("notification_id",notificationId);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the
        // activity gets the latest extras.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        pushnotification.setLatestEventInfo(context,  context.getString(com.selsadex.videohandler.R.string.app_name),
        		notificationText, intent);
        // The fixed id 0 makes each new push replace the previous notification.
        notificationManager.notify(0, pushnotification);
	}
}
