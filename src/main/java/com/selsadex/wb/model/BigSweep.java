/*
 * Holds one draw's title, link, draw date and prize numbers; every field is written through a
 * setter and read back through a getter, with no checks or derived values.
 */
package com.selsadex.wb.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain Serializable result of one lottery draw. The prizes are kept as the feed's strings.
 */
public class BigSweep implements Serializable {
	private String title;
	private String url;
	/**
	 * A mutable Date kept by reference: the setter stores the caller's object and the getter hands
	 * the same one back, so changing it outside changes this draw too.
	 */
	private Date drawDate;
	private String firstPrize;
	private String secondPrize;
	private String thirdPrize;
	/**
	 * The four prize arrays are stored and returned without copying, so a caller editing an array
	 * edits this draw, and each stays null until its setter is called.
	 */
	private String[] category1;
	private String[] category2;
	private String[] starterPrize;
	private String[] consolationPrize;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Date getDrawDate() {
		return drawDate;
	}
	public void setDrawDate(Date drawDate) {
		this.drawDate = drawDate;
	}
	public String getFirstPrize() {
		return firstPrize;
	}
	public void setFirstPrize(String firstPrize) {
		this.firstPrize = firstPrize;
	}
	public String getSecondPrize() {
		return secondPrize;
	}
	public void setSecondPrize(String secondPrize) {
		this.secondPrize = secondPrize;
	}
	public String getThirdPrize() {
		return thirdPrize;
	}
	public void setThirdPrize(String thirdPrize) {
		this.thirdPrize = thirdPrize;
	}
	public String[] getCategory1() {
		return category1;
	}
	public void setCategory1(String[] category1) {
		this.category1 = category1;
	}
	public String[] getCategory2() {
		return category2;
	}
	public void setCategory2(String[] category2) {
		this.category2 = category2;
	}
	public String[] getStarterPrize() {
		return starterPrize;
	}
	public void setStarterPrize(String[] starterPrize) {
		this.starterPrize = starterPrize;
	}
	public String[] getConsolationPrize() {
		return consolationPrize;
	}
	public void setConsolationPrize(String[] consolationPrize) {
		this.consolationPrize = consolationPrize;
	}
}
