/*
 * Runs the platform's stock fade animations on a view and switches its visibility in an order that
 * keeps each fade on screen.
 */
package com.selsadex.wb.pdf.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Fades a view out or in. The visibility changes at once (GONE or VISIBLE), so callers can test
 * it right after; the fade-out still plays because the view keeps its animation.
 */
public class ImageAnimationUtility {

	public static void listViewFadeOut(Context context, View view) {
		// The fade-out starts before GONE is set, so the view still has an animation to draw while
		// it hides.
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		view.setVisibility(View.GONE);
	}

	public static void listViewFadeIn(Context context, View view) {
		// VISIBLE comes first so the fade-in plays on a view that is already shown.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}
}
