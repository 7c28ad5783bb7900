/*
 * Gives an image pinch zoom and drag panning. The detector's callback updates the shared scale
 * field and the view's scale. onTouchEvent passes every event to the detector, then moves the view
 * by the raw finger movement while zoomed. canScrollHorizontally reports the zoom state to a
 * parent such as a pager.
 */
package com.selsadex.wb.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x) and, while zoomed, pans with a drag. While
 * zoomed it claims horizontal drags, so a surrounding pager does not turn the page.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private ScaleGestureDetector scaleDetector;
	/**
	 * Shared by the pinch callback, the drag handling and canScrollHorizontally; 1 means not
	 * zoomed.
	 */
	private float scale = 1f;
	/**
	 * The finger's last raw screen position, the starting point for the next move's delta.
	 */
	private float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The result is clamped to the range 1 to 4. For example, 3.5 times 1.3 =
						// 4.55 gives 4, and 1.1 times 0.8 = 0.88 gives 1.
						scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						setScaleX(scale);
						setScaleY(scale);
						// At 1x any pan is cleared, so the image snaps back to its place.
						if (scale == 1f) {
							setTranslationX(0);
							setTranslationY(0);
						}
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, so isInProgress below reflects this event.
		scaleDetector.onTouchEvent(event);
		// Raw coordinates: the view's own scale and translation do not feed back into the drag.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// No panning while a pinch runs or while not zoomed.
			if (!scaleDetector.isInProgress() && scale > 1f) {
				setTranslationX(getTranslationX() + event.getRawX() - lastX);
				setTranslationY(getTranslationY() + event.getRawY() - lastY);
			}
			// Updated even when nothing moved, so the next delta starts at the current finger
			// position.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		}
		// Every event is taken and super is never called, so the view gets no click handling of
		// its own.
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// The direction is ignored: zoomed means both ways are claimed, unzoomed means neither.
		return scale > 1f;
	}
}
