/*
 * A ViewPager for articles that takes over every move and release from its children and passes the
 * events it handles on to a gesture detector supplied by the caller.
 */
package com.selsadex.wb.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ArticleViewPager extends ViewPager {


    private GestureDetector gestureDetector;

    public ArticleViewPager(Context context) {
        super(context);

    }

    public ArticleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        // Move and up are always claimed here, so the touched child gets a cancel and later events
        // go to onTouchEvent. Down and other actions use the pager's normal logic.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                System.out.println("********  Article Intercept Tap *********");
                // falls through
            case MotionEvent.ACTION_MOVE:
                consumed = true;
                break;
            default:
                consumed = super.onInterceptTouchEvent(ev);
        }
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        System.out.println("********  Article Single Tap *********");
        // gestureDetector has no default, so setGestureDetector must be called before the pager
        // handles a touch, or the call below throws NullPointerException.
        boolean consumed = super.onTouchEvent(ev);

        // The gesture detector only sees events the pager itself handled
        consumed = consumed && gestureDetector.onTouchEvent(ev);

        return consumed;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }


}
