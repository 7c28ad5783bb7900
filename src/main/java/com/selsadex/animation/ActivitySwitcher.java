/*
 * Plays a shrink animation on a view and calls back when it ends, so the caller can open the next
 * screen only after the animation has finished.
 */
package com.selsadex.animation;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The animation played on a screen's root view before the next activity starts.
 */
public class ActivitySwitcher {

	/**
	 * Animation length in milliseconds, as setDuration reads it.
	 */
	private static final int DURATION = 300;

	public interface AnimationFinishedListener {
		void onAnimationFinished();
	}

	/**
	 * Shrinks view towards the centre of the display, then calls listener (if any).
	 */
	@SuppressWarnings("deprecation")
	public static void animationOut(View view, WindowManager windowManager,
			final AnimationFinishedListener listener) {
		float centerX = windowManager.getDefaultDisplay().getWidth() / 2f;
		float centerY = windowManager.getDefaultDisplay().getHeight() / 2f;
		// Scales both axes from full size to zero around a pivot at the display's centre
		// coordinates; on a 1080 by 1920 pixel display the pivot is (540, 960).
		ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, centerX, centerY);
		animation.setDuration(DURATION);
		// Keeps the view at zero size once the animation ends instead of letting it snap back
		// before the next screen appears.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onAnimationFinished();
				}
			}
		});
		view.startAnimation(animation);
	}
}
