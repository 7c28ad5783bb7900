/*
 * Sends each push broadcast to GcmIntentService in this app's package through startWakefulService,
 * which keeps the device awake until the service releases it.
 */
package com.selsadex.wb.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives a push message and hands it to GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent.
 */
public class GcmMessageReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The explicit component makes the broadcast intent start this app's own service.
		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName());
		// The same intent is passed on, so the service receives the push extras unchanged.
		startWakefulService(context, intent.setComponent(comp));
	}
}
