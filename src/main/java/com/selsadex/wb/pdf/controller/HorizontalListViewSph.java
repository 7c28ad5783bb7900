/*
 * Horizontal list that can be flung left or right at a fixed speed and keeps one item highlighted
 * in blue. Item views are registered through storeViewAtPositionAndHighlightIfNeeded. setHighlight
 * colours a stored view through a posted Runnable, or remembers the index so the view is coloured
 * once it is stored.
 */
package com.selsadex.wb.pdf.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import com.devsmart.android.ui.HorizontalListView;

import java.util.ArrayList;

public class HorizontalListViewSph extends HorizontalListView {

	/**
	 * Right bound for flings; the left bound is 0, so no fixed end limits the scroll.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * -1 means no highlight; it may also hold a position whose view is not stored yet.
	 */
	private int currentHighlightedViewIndex = -1;
	private ArrayList<View> listItems  = new ArrayList<View>();
	
	public HorizontalListViewSph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Scroller getScroller() {
		return mScroller;
	}

	public void slideToRight() {
		synchronized (this) {
			// Flings from the current mNextX at 900 px/s; requestLayout then asks for a new layout
			// pass.
			mScroller.fling(mNextX, 0, 900, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
	}

	public void slideToLeft() {
		synchronized (this) {
			mScroller.fling(mNextX, 0, -900, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
	}
	
	public void setHighlight(final int position)
	{
		Log.d("HIGHLIGHT","highlight position "+ position);
		if(position >= listItems.size())
		{
			// View not stored yet; clear the current highlight and highlight it once it is stored
			if(currentHighlightedViewIndex >= 0 && currentHighlightedViewIndex < listItems.size())
				listItems.get(currentHighlightedViewIndex).setBackgroundColor(Color.TRANSPARENT);
			currentHighlightedViewIndex = position;
			return;
		}
		// A Handler binds to the calling thread's Looper, so setHighlight must run on a thread
		// that has one.
		Handler handler = new Handler(); 
		handler.post(new Runnable() {
		     public void run() {
		    	 if(currentHighlightedViewIndex >=0 && currentHighlightedViewIndex <listItems.size() )
		 		{
		 	    	View currentHighlightedView = listItems.get(currentHighlightedViewIndex);
		 	    	currentHighlightedView.setBackgroundColor(Color.TRANSPARENT);
		 	    	currentHighlightedViewIndex = -1;
		 		}
		 		
		 		View v = listItems.get(position);
		 		if(v!=null)
		 		{
		 			v.setBackgroundColor(Color.BLUE);
		 			currentHighlightedViewIndex = position;
		 		}
		     } 
		});
			
		
	}
	
	public void storeViewAtPositionAndHighlightIfNeeded(View view , int position)
	{
		// When position equals the size this appends; otherwise it replaces the view already
		// stored there.
		if(listItems.size() <= position)
			listItems.add(position, view);
		else
			listItems.set(position,view);
		
		if(position == currentHighlightedViewIndex)
			view.setBackgroundColor(Color.BLUE);
	}
	
}
