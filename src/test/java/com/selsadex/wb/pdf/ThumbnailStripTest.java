/*
 * Checks the highlight of HorizontalListViewSph. A view stored for position 0 turns blue when
 * highlighted. Moving the highlight to position 3, for which no view was stored, sets that first
 * view back to transparent. The main looper is idled after each setHighlight, so the background is
 * read only after the queued work has run.
 */
package com.selsadex.wb.pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.selsadex.TestSupport;
import com.selsadex.wb.pdf.controller.HorizontalListViewSph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-paper viewer's thumbnail strip. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailStripTest {

	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	/** Moving the highlight to a thumbnail not laid out yet takes it off the one shown. */
	@Test
	public void onlyOneThumbnailIsHighlighted() {
		HorizontalListViewSph strip = new HorizontalListViewSph(RuntimeEnvironment.getApplication(), null);
		View first = new View(RuntimeEnvironment.getApplication());
		strip.storeViewAtPositionAndHighlightIfNeeded(first, 0);
		strip.setHighlight(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.BLUE, ((ColorDrawable) first.getBackground()).getColor());
		strip.setHighlight(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());
	}
}
