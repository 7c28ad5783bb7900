/*
 * Carries one tip-off as plain strings: contact details, the description, device identifiers and
 * image paths, all set and read with no checks or logic.
 */
package com.selsadex.wb.model;

import java.io.Serializable;

/**
 * What the tip-off screen sends: the text fields and the paths of up to three images. A slot
 * not set stays null.
 */
public class TipoffForm implements Serializable {
	private String name;
	private String email;
	private String contactNumber;
	private String description;
	/**
	 * udid and deviceType identify the device, not the person, and like every field here stay null
	 * until set.
	 */
	private String udid;
	private String deviceType;
	/**
	 * Three fixed slots rather than a list: a fourth image has no place, and slot 2 or 3 may be
	 * filled while slot 1 is null, so readers should check each one.
	 */
	private String imagePath1;
	private String imagePath2;
	private String imagePath3;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getImagePath1() {
		return imagePath1;
	}
	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}
	public String getImagePath2() {
		return imagePath2;
	}
	public void setImagePath2(String imagePath2) {
		this.imagePath2 = imagePath2;
	}
	public String getImagePath3() {
		return imagePath3;
	}
	public void setImagePath3(String imagePath3) {
		this.imagePath3 = imagePath3;
	}
}
