/*
 * Holds shared static strings: a regular expression for embedded video links and lookup keys such
 * as "body" and "display_title".
 */
package com.selsadex.wb.activities;

public class Constants {

	/**
	 * Group 1 captures everything after the embed path up to the next double quote.
	 */
	public static String YOUTUBE_EXPR = "www.youtube.com/embed/([^\"]+)";

	public static String FREE_PARA = "";
	static final String KEY_ENTRY = "article";
	static final String KEY_BODY = "body";
	static final String KEY_DISPLAY_TITLE = "display_title";
	static final String KEY_COMMENT_COUNT = "comment_count";
	static final String KEY_LAUNCHDATE = "launchdate";
	static final String KEY_IMAGES = "images";
}
