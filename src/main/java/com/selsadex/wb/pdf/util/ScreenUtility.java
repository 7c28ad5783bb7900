/*
 * Reads the display width in pixels and a tablet flag once, in the constructor. Later rotation or
 * configuration changes do not show in the getters.
 */
package com.selsadex.wb.pdf.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen width and device class, read when constructed.
 */
public class ScreenUtility {
	private int screenWidth;
	private boolean tablet;

	public ScreenUtility(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// widthPixels is the width in the current orientation, so the same device gives different
		// values in portrait and landscape.
		screenWidth = displayMetrics.widthPixels;
		// Same rule as com.selsadex.wb.Utils.ScreenUtility: smallest side of at least 600 dp.
		tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public boolean isTablet() {
		return tablet;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
}
