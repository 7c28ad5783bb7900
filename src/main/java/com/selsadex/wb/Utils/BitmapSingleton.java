/*
 * Static holder for theme drawables and resized bitmaps, so the activities that prepare them and
 * the fragments that draw them share them without passing them along; nothing here loads or clears
 * them.
 */
package com.selsadex.wb.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Theme images prepared by LotteryActivity and HoroscopeActivity and read by the lottery,
 * horoscope and zodiac fragments. A field stays null until its image has been prepared.
 */
public class BitmapSingleton {

	public static Drawable fourdLayoutDrawable, fourdHandDrawable, fourdLogoDrawable;
	public static Drawable totoLayoutDrawable, totoHandDrawable, totoLogoDrawable;
	public static Drawable bigSweepLayoutDrawable, bigSweepHandDrawable, bigSweepLogoDrawable;
	public static Drawable horoscopeLogoDrawable, zodiacLogoDrawable;

	/**
	 * Resized bitmaps kept beside the drawables; bigSweep has no button bitmap.
	 */
	public static Bitmap fourdResizedMan, fourdResizedButton, fourdResizedLogo;
	public static Bitmap totoResizedMan, totoResizedButton, totoResizedLogo;
	public static Bitmap bigSweepResizedMan, bigSweepResizedLogo;
}
