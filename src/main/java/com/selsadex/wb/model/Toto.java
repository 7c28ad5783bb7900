/*
 * Plain serializable holder for one record: a date, a title, a URL, a winning and an additional
 * number as text, and fourteen free-text fields in seven pairs. Every field is set and read
 * through a matching getter and setter with no checks, so null or empty values pass straight
 * through. Nothing here fills or persists the object, and no field carries ORMLite annotations.
 */
package com.selsadex.wb.model;

import java.io.Serializable;
import java.util.Date;

public class Toto implements Serializable{
	/**
	 * getDrawDate hands back this same Date instance and setDrawDate keeps the caller's instance,
	 * so changing that Date afterwards also changes this record.
	 */
	private Date drawDate;
	private String title;
	private String url;
	/**
	 * Kept as String rather than a number, so the text keeps whatever format the caller gives,
	 * such as leading zeros or separators, and no numeric check is made.
	 */
	private String winningNumber;
	private String additionalNumber;
	
	/**
	 * Each group has two text slots of the same shape; group1 through group7 are independent, and
	 * any slot that is never set stays null.
	 */
	private String group1Text1;
	private String group1Text2;
	
	private String group2Text1;
	private String group2Text2;
	
	private String group3Text1;
	private String group3Text2;
	
	private String group4Text1;
	private String group4Text2;
	
	private String group5Text1;
	private String group5Text2;
	
	private String group6Text1;
	private String group6Text2;
	
	private String group7Text1;
	private String group7Text2;
	
	public Date getDrawDate() {
		return drawDate;
	}
	public void setDrawDate(Date drawDate) {
		this.drawDate = drawDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getWinningNumber() {
		return winningNumber;
	}
	
	public void setWinningNumber(String winningNumber) {
		this.winningNumber = winningNumber;
	}
	
	public String getAdditionalNumber() {
		return additionalNumber;
	}
	public void setAdditionalNumber(String additionalNumber) {
		this.additionalNumber = additionalNumber;
	}
	public String getGroup1Text1() {
		return group1Text1;
	}
	public void setGroup1Text1(String group1Text1) {
		this.group1Text1 = group1Text1;
	}
	public String getGroup1Text2() {
		return group1Text2;
	}
	public void setGroup1Text2(String group1Text2) {
		this.group1Text2 = group1Text2;
	}
	public String getGroup2Text1() {
		return group2Text1;
	}
	public void setGroup2Text1(String group2Text1) {
		this.group2Text1 = group2Text1;
	}
	public String getGroup2Text2() {
		return group2Text2;
	}
	public void setGroup2Text2(String group2Text2) {
		this.group2Text2 = group2Text2;
	}
	public String getGroup3Text1() {
		return group3Text1;
	}
	public void setGroup3Text1(String group3Text1) {
		this.group3Text1 = group3Text1;
	}
	public String getGroup3Text2() {
		return group3Text2;
	}
	public void setGroup3Text2(String group3Text2) {
		this.group3Text2 = group3Text2;
	}
	public String getGroup4Text1() {
		return group4Text1;
	}
	public void setGroup4Text1(String group4Text1) {
		this.group4Text1 = group4Text1;
	}
	public String getGroup4Text2() {
		return group4Text2;
	}
	public void setGroup4Text2(String group4Text2) {
		this.group4Text2 = group4Text2;
	}
	public String getGroup5Text1() {
		return group5Text1;
	}
	public void setGroup5Text1(String group5Text1) {
		this.group5Text1 = group5Text1;
	}
	public String getGroup5Text2() {
		return group5Text2;
	}
	public void setGroup5Text2(String group5Text2) {
		this.group5Text2 = group5Text2;
	}
	public String getGroup6Text1() {
		return group6Text1;
	}
	public void setGroup6Text1(String group6Text1) {
		this.group6Text1 = group6Text1;
	}
	public String getGroup6Text2() {
		return group6Text2;
	}
	public void setGroup6Text2(String group6Text2) {
		this.group6Text2 = group6Text2;
	}
	public String getGroup7Text1() {
		return group7Text1;
	}
	public void setGroup7Text1(String group7Text1) {
		this.group7Text1 = group7Text1;
	}
	public String getGroup7Text2() {
		return group7Text2;
	}
	public void setGroup7Text2(String group7Text2) {
		this.group7Text2 = group7Text2;
	}
}
