/*
 * Keeps one shared device id, read through UdidUtility when init is called; getDeviceid returns
 * null until init has run.
 */
package com.selsadex.wb.pdf;

import android.content.Context;

import com.selsadex.wb.ldap.UdidUtility;

public class DeviceIdSingletonForEncryption {

	public static DeviceIdSingletonForEncryption instance = new DeviceIdSingletonForEncryption();
	private String deviceid = null;
	
	public String getDeviceid() {
		return deviceid;
	}
	
	public void init( Context context ) {
		UdidUtility udidUtility = new UdidUtility();
		deviceid = udidUtility.getDeviceId(context);
	}
}
