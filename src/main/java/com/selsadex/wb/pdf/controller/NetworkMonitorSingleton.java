/*
 * Tracks whether the device is online in a public connected flag. checkIfOnlineFirstTime sets the
 * flag from the active network on whichever object it is called on. onReceive runs on each
 * broadcast this receiver gets and always writes to the shared static instance.
 */
package com.selsadex.wb.pdf.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkMonitorSingleton extends BroadcastReceiver{

	ConnectivityManager connectivityManager;
	NetworkInfo wifiInfo, mobileInfo;
	public boolean connected = false;
	public static NetworkMonitorSingleton instance = new NetworkMonitorSingleton();
	
	private Context mContext = null;
	
	public void checkIfOnlineFirstTime(Context context) {
		mContext = context;
		
		try {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			
			if (networkInfo != null) {
				// Online only if the active network is both available and connected; any failure
				// in the lookup counts as offline.
				connected = networkInfo.isAvailable() && networkInfo.isConnected();
			} else {
				connected = false;
			}
			
		} catch (Exception e) {
			connected = false;
			Log.d("ERROR", "Network check error: " + e.getMessage());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		// Here any active network counts as connected, with no availability or connection check.
		if (activeNetInfo != null)
		{
			instance.connected= true;
		}
		else
		{
			instance.connected= false;
		}
	}
}
