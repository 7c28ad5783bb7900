/*
 * Checks Utils' date formatters on inputs outside their expected form. Unreadable dates give an
 * empty string, and getChineseDate3 reorders a day/month/year text.
 */
package com.selsadex.wb.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Utils' date texts: a date they can't read gives an empty text, and dd/MM/yyyy reads year first. */
public class UtilsDateTest {
	@Test
	public void formatDayOfADateWithoutTimeIsEmpty() {
		assertEquals("", Utils.formatDay("2024-05-19"));
	}

	@Test
	public void getChineseDateOfAnUnreadableDateIsEmpty() {
		assertEquals("", Utils.getChineseDate("19/05/2024", "ct"));
	}

	@Test
	public void getCoverChineseDateOfAnUnreadableDateIsEmpty() {
		assertEquals("", Utils.getCoverChineseDate("19/05/2024", "ct"));
	}

	@Test
	public void getChineseDate3PutsTheYearFirst() {
		// The input's day, month and year come out as year, month, day, each followed by its
		// Chinese marker.
		assertEquals("2024年05月19日", Utils.getChineseDate3("19/05/2024"));
	}
}
