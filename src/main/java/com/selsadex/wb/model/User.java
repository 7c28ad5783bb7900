/*
 * Plain holder of a user name and device details, set and read with no checks or logic.
 */
package com.selsadex.wb.model;

import java.io.Serializable;

/**
 * The signed-in user and one of the user's devices, as handed to a logout.
 */
public class User implements Serializable {
	private String userName;
	private String deviceId;
	private String deviceName;
	private String deviceCode;
	private String mobilePackage;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * deviceName and deviceCode have setters only, so once set they are not readable from this
	 * object, though they are still serialized with it.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public String getMobilePackage() {
		return mobilePackage;
	}
	public void setMobilePackage(String mobilePackage) {
		this.mobilePackage = mobilePackage;
	}
}
