/*
 * JSON key names read by DailyFeedParser: the root array of sections and, for each section, its
 * category names, base url and three file lists.
 */
package com.selsadex.wb.pdf;

public class FeedConstants {
	public static String FEED_TAG_ROOT = "SPH-WANBAO";
	public static String FEED_TAG_CATEGORY = "category";
	public static String FEED_TAG_CATEGORY_CN = "category_ch";
	public static String FEED_TAG_URL = "url";
	public static String FEED_TAG_PDFS = "pdfs";
	public static String FEED_TAG_PDF_THUMBS = "pdf_thumbs";
	public static String FEED_TAG_PDF_PREVIEWS = "pdf_previews";
}
