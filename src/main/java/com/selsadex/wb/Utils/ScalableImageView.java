/*
 * Sizes itself from the width its parent allows and ignores the height spec, so a wider view gets
 * a proportionally taller image.
 */
package com.selsadex.wb.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that takes the width it is given and a height that keeps its image's aspect
 * ratio.
 */
public class ScalableImageView extends ImageView {

	public ScalableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Multiplying before dividing keeps integer precision; a 1080 px wide view with a 400
			// by 300 image measures 1080 by 810.
			int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
