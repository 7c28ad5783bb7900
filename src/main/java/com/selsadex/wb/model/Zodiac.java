/*
 * Plain holder of one sign's name and description for a day; ORMLite maps each annotated field to
 * a column of the same name.
 */
package com.selsadex.wb.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One zodiac sign of a day, as the zodiac feed gives it, persisted by ORMLite.
 */
public class Zodiac implements Serializable {
	/**
	 * Filled by the database on insert; with no accessors, only ORMLite reads or writes it.
	 */
	@DatabaseField( generatedId = true)
	private int id;

	@DatabaseField
	private String url;
	/**
	 * Kept as the feed's string and never parsed here.
	 */
	@DatabaseField
	private String date;
	@DatabaseField
	private String name;
	@DatabaseField
	private String description;

	/**
	 * ORMLite builds rows through a no-argument constructor, so this one must stay.
	 */
	public Zodiac() {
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
