/*
 * Checks the horoscope and zodiac pagers of HoroscopeActivity against the feed in the stub data
 * folder. open() builds the activity and waits until both pagers have adapters. show() pages to an
 * index and returns that fragment's view, from which tests read texts and the icon's resource id.
 * The static isHoroscope1Loaded flag and the stub.data property are changed only inside
 * try/finally, so later tests see them as they were.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsadex.TestSupport;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.BitmapSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

/** Horoscope and zodiac, opened as the home screen's lucky menu opens them, with the stand-in's feed. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeActivityTest {
	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	/** Every sign's page shows its own name with its own icon, also when a plate reports after the pages were built. */
	@Test
	public void eachSignShowsItsReadingsWithItsIcon() {
		HoroscopeActivity a = open();
		// Set as if the first plate had reported before the pages are shown; it is cleared again
		// in finally.
		HoroscopeActivity.isHoroscope1Loaded = true;
		try {
			// names[i] and icons[i] give the sign expected on page i, in pager order.
			String[] names = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
			int[] icons = { R.drawable.horoscope_aries_icon, R.drawable.horoscope_tarus_icon, R.drawable.horoscope_gemini_icon,
					R.drawable.horoscope_cancer_icon, R.drawable.horoscope_leo_icon, R.drawable.horoscope_virgo_icon,
					R.drawable.horoscope_libra_icon, R.drawable.horoscope_scorpio_icon, R.drawable.horoscope_sagittarius_icon,
					R.drawable.horoscope_capricorn_icon, R.drawable.horoscope_aquarius_icon, R.drawable.horoscope_pisces_icon };
			ViewPager pager = a.findViewById(R.id.horoscope_viewpager);
			assertEquals(12, pager.getAdapter().getCount());
			for (int i = 0; i < 12; i++) {
				View page = show(pager, i);
				assertEquals(names[i], text(page, R.id.text_horoscope_sign));
				assertEquals(icons[i], icon(page));
			}
		} finally {
			HoroscopeActivity.isHoroscope1Loaded = false;
		}

		// Page 4 is the fifth entry of names.
		View leo = show((ViewPager) a.findViewById(R.id.horoscope_viewpager), 4);
		// The subtitle and the day reading are joined with a space.
		assertEquals("7.23-8.22 今日运势平稳。", text(leo, R.id.text_horoscope_subtitle) + " " + text(leo, R.id.horoscope_desc));
		tap(leo.findViewById(R.id.text_week));
		assertEquals("本周宜多休息。", text(leo, R.id.horoscope_desc));
		// The selected tab's text turns red, and picking month returns week to black.
		assertEquals(Color.RED, ((TextView) leo.findViewById(R.id.text_week)).getCurrentTextColor());
		tap(leo.findViewById(R.id.text_month));
		assertEquals("本月财运渐佳。", text(leo, R.id.horoscope_desc));
		assertEquals(Color.BLACK, ((TextView) leo.findViewById(R.id.text_week)).getCurrentTextColor());
		tap(leo.findViewById(R.id.text_day));
		assertEquals("今日运势平稳。", text(leo, R.id.horoscope_desc));

		// the theme zip's logo backs the logo ad
		assertNotNull(BitmapSingleton.horoscopeLogoDrawable);
		assertEquals(BitmapSingleton.horoscopeLogoDrawable, leo.findViewById(R.id.logoFrameLayout).getBackground());
	}

	@Test
	public void zodiacPagesShowEachAnimalAndTheButtonsSwitch() {
		HoroscopeActivity a = open();
		ViewPager horoscope = a.findViewById(R.id.horoscope_viewpager);
		ViewPager zodiac = a.findViewById(R.id.zodiac_viewpager);
		// The zodiac button swaps which pager is visible.
		a.findViewById(R.id.button_zodiac).performClick();
		assertEquals(View.VISIBLE, zodiac.getVisibility());
		assertEquals(View.GONE, horoscope.getVisibility());
		assertEquals(12, zodiac.getAdapter().getCount());

		View rat = show(zodiac, 0);
		assertEquals("鼠 属鼠的朋友今日心情愉快。", text(rat, R.id.text_zodiac_sign) + " " + text(rat, R.id.zodiac_desc));
		assertEquals(R.drawable.zodiac_rat_icon, icon(rat));
		View pig = show(zodiac, 11);
		assertEquals("猪", text(pig, R.id.text_zodiac_sign));
		assertEquals(R.drawable.zodiac_pig_icon, icon(pig));
		// Zodiac pages use the zodiac logo, not the horoscope one.
		assertEquals(BitmapSingleton.zodiacLogoDrawable, pig.findViewById(R.id.logoFrameLayout).getBackground());

		a.findViewById(R.id.button_horoscope).performClick();
		assertEquals(View.VISIBLE, horoscope.getVisibility());
		assertEquals(View.GONE, zodiac.getVisibility());
		a.findViewById(R.id.button_done).performClick();
		// Done must finish the activity.
		assertTrue(a.isFinishing());
	}

	/** The feed missing: both pagers stay empty and the screen stays up. */
	@Test
	public void aFeedThatFailsLeavesThePagersEmpty() throws Exception {
		// Read first so that finally can put it back, since it may be unset.
		String data = System.getProperty("stub.data");
		// An empty temp folder serves no feed, so the theme load fails.
		System.setProperty("stub.data", Files.createTempDirectory("nofeed").toString());
		HoroscopeActivity a;
		try {
			a = Robolectric.buildActivity(HoroscopeActivity.class, new Intent()).setup().get();
			// Waits for the application to record the failed theme, then settles so that nothing
			// is still loading when the pagers are checked.
			assertTrue(TestSupport.waitUntil(() -> ((WanbaoApplication) a.getApplication()).isHoroscopeThemeFailed(), 20000));
			assertTrue(TestSupport.settle());
		} finally {
			// System.setProperty rejects a null value, so a property that was unset is cleared
			// instead.
			if (data == null) System.clearProperty("stub.data");
			else System.setProperty("stub.data", data);
		}
		assertNull(((ViewPager) a.findViewById(R.id.horoscope_viewpager)).getAdapter());
		assertNull(((ViewPager) a.findViewById(R.id.zodiac_viewpager)).getAdapter());
		assertTrue(!a.isFinishing());
	}

	private static HoroscopeActivity open() {
		HoroscopeActivity a = Robolectric.buildActivity(HoroscopeActivity.class, new Intent()).setup().get();
		// Both pagers get adapters only once the feed has loaded.
		assertTrue(TestSupport.waitUntil(() -> ((ViewPager) a.findViewById(R.id.horoscope_viewpager)).getAdapter() != null
				&& ((ViewPager) a.findViewById(R.id.zodiac_viewpager)).getAdapter() != null, 20000));
		return a;
	}

	/** Pages to i and returns that page's view. */
	private static View show(ViewPager pager, int i) {
		pager.setCurrentItem(i, false);
		// A zero-length wait with an always-true condition, called for whatever waitUntil runs
		// while checking; its result is ignored.
		TestSupport.waitUntil(() -> true, 0);
		// The view returned is that of the fragment getItem gives back for i.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private static int icon(View page) {
		// The shadow records which resource the drawable was created from, so icons are compared
		// by resource id.
		return shadowOf(((ImageView) page.findViewById(R.id.imageView_sign)).getDrawable()).getCreatedFromResId();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same instant at (0,0), sent through dispatchTouchEvent so that the
		// view's touch handling sees them, not just a click.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
