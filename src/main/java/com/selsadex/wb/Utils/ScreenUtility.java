/*
 * Decides once, when constructed, whether the device is a tablet, and reports that fixed answer
 * afterwards.
 */
package com.selsadex.wb.Utils;

import android.content.Context;

public class ScreenUtility {

	private boolean tablet;

	public ScreenUtility(Context context) {
		// A screen whose smallest side is at least 600 dp counts as a tablet.
		tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public boolean isTablet() {
		return tablet;
	}
}
