/*
 * Gson maps three same-named JSON keys of a device entry onto public string fields.
 */
package com.selsadex.wb.ldap;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of device_list in a server answer, as Gson maps it. Absent keys leave the fields
 * null.
 */
public class DeviceList {

	@SerializedName("deviceId")
	public String deviceId;

	@SerializedName("deviceName")
	public String deviceName;

	@SerializedName("mobilePackage")
	public String mobilePackage;

}
