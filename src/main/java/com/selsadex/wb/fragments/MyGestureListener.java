/*
 * Gesture callback for articles that stores the activity and logs single and double taps to
 * standard output. Neither tap handler consumes the event.
 */
package com.selsadex.wb.fragments;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity activity;
    public MyGestureListener(Activity context){
        activity = context;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        System.out.println("********  Article Single Tapped *********");
        // Returning false reports the tap as unhandled.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        System.out.println("********  Article Double Tapped *********");
        return false;
    }
}
