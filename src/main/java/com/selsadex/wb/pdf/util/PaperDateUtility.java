/*
 * Formats a Date as year, month and day joined by hyphens.
 */
package com.selsadex.wb.pdf.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the form the paper folders and feeds use.
 */
public class PaperDateUtility {

	/**
	 * yyyy-MM-dd, for example 2024-01-05.
	 */
	public String getPaperDateFormat(Date date) {
		// A formatter built per call is never shared between threads, which matters because
		// SimpleDateFormat keeps mutable state. The fixed English locale keeps the output the same
		// on any device.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
	}
}
