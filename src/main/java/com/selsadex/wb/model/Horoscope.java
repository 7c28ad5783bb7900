/*
 * Plain holder of one sign's texts, with separate day, week and month descriptions; ORMLite maps
 * each annotated field to a column of the same name.
 */
package com.selsadex.wb.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One horoscope sign of a day, as the horoscope feed gives it, persisted by ORMLite.
 */
public class Horoscope implements Serializable {
	/**
	 * Filled by the database when the row is inserted; with no getter or setter, only ORMLite
	 * reads or writes it.
	 */
	@DatabaseField( generatedId = true)
	private int id;

	@DatabaseField
	private String url;
	/**
	 * Kept as the feed's string and never parsed here, so sorting or comparing by date is plain
	 * string work.
	 */
	@DatabaseField
	private String date;
	@DatabaseField
	private String name;
	@DatabaseField
	private String title;
	@DatabaseField
	private String dayDescription;
	@DatabaseField
	private String weekDescription;
	@DatabaseField
	private String monthDescription;

	/**
	 * ORMLite builds rows through a no-argument constructor, so this one must stay.
	 */
	public Horoscope() {
		super();
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDayDescription() {
		return dayDescription;
	}
	public void setDayDescription(String dayDescription) {
		this.dayDescription = dayDescription;
	}
	public String getWeekDescription() {
		return weekDescription;
	}
	public void setWeekDescription(String weekDescription) {
		this.weekDescription = weekDescription;
	}
	public String getMonthDescription() {
		return monthDescription;
	}
	public void setMonthDescription(String monthDescription) {
		this.monthDescription = monthDescription;
	}
}
