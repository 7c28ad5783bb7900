/*
 * Feeds every incoming touch event to a GestureDetector before the usual dispatch; the detector
 * calls the callback only once a tap is confirmed as single.
 */
package com.selsadex.wb.pdf.controller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager that reports a single tap (not a swipe, not a double tap) to an ImageOnTapCallback.
 * Every touch event is also passed on unchanged, so paging works as usual.
 */
public class ViewPagerWithTapGestreDetection extends ViewPager {
	/**
	 * Null until setImageOnTapCallback is called; taps before that are detected but dropped.
	 */
	private ImageOnTapCallback imageOnTapCallback = null;
	private GestureDetector tapGestureDetector;

	/**
	 * Used when inflating from layout.
	 */
	public ViewPagerWithTapGestreDetection(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (imageOnTapCallback != null)
					imageOnTapCallback.tapDetected();
				return true;
			}
		});
	}

	/**
	 * Sees each event once, whether a page's view or the pager itself handles it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so detecting a tap never stops the event from reaching
		// the pages.
		tapGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setImageOnTapCallback(ImageOnTapCallback imageOnTapCallback) {
		this.imageOnTapCallback = imageOnTapCallback;
	}
}
