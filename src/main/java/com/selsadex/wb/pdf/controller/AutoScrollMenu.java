/*
 * Horizontal strip of text buttons inside a scroll view that keeps one button highlighted and
 * reports taps. setupView inflates the layout and reads screen width and tablet mode from
 * ScreenUtility. addItem appends buttons to linearLayout and to items in the same order, so a
 * button's index in items matches its child position. A tap or a call to highlightItem restores
 * the previous button's unclicked look and gives the chosen one the clicked look. It then scrolls
 * the chosen button near the left edge, and taps also go to the AutoScrollMenuCallback when one is
 * set.
 */
package com.selsadex.wb.pdf.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.util.ArrayList;

public class AutoScrollMenu extends RelativeLayout{

	private ImageView rightArrow;
	private ImageView leftArrow;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;
	/**
	 * Buttons in display order; index i is the button highlightItem(i) selects.
	 */
	private ArrayList<Button> items; 
	/**
	 * Null when nothing is highlighted.
	 */
	private Button currentHighlightedButton;
	/**
	 * Layout params for the next button; addItem replaces them for each button.
	 */
	RelativeLayout.LayoutParams lp;
	ScreenUtility su;

	private int screenWidth;
	private boolean isTablet;
	private AutoScrollMenuCallback autoScrollMenuCallback;


	public AutoScrollMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView(context);
		autoScrollMenuCallback=null;
	}


	public AutoScrollMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
		autoScrollMenuCallback=null;
	}

	public AutoScrollMenu(Context context) {
		super(context);
		setupView(context);
		autoScrollMenuCallback=null;
	}

	private void setupView(Context context)
	{
		items = new ArrayList<Button>();
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.auto_slide_menu, this);
		rightArrow = (ImageView) findViewById(R.id.rightArrow);
		leftArrow = (ImageView) findViewById(R.id.leftArrow);
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		currentHighlightedButton = null;
		su = new ScreenUtility(context);
		screenWidth = su.getScreenWidth();
		isTablet = su.isTablet();

		// Tablets size buttons to their content; phones use a fixed 60dp height.
		if(isTablet)
			lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		else
			lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getPixels(60));
	}

	/**
	 * Converts dp to pixels with the display density and truncates, e.g. 60dp at density 1.5 gives
	 * 90.
	 */
	private int getPixels(int dipValue) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
	}

	/**
	 * Items and views are cleared together; tags come from items.size(), so buttons added after
	 * this are numbered from 1 again.
	 */
	public void clear()
	{
		linearLayout.removeAllViews();
		items.clear();
	}


	public void addItem(Context context,String chineseText)
	{
		// A null label adds no button.
		if(chineseText!=null)
		{
			final Button button = new Button(context,null, android.R.attr.buttonStyleSmall);

			button.setText(chineseText);

			if(isTablet)
			{
				final float scale = 20;
				button.setTextSize(scale);
				lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				button.setPadding(10, 0, 10, 0);
			}
			else
			{
				// Phone buttons get a fixed height of 60 pixels and 3 px side padding.
				lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,60);
				button.setPadding(3, 0, 3, 0);
			}

			// Labels longer than two characters use the wider background; highlightItem applies
			// the same length test, so clicked and unclicked images match in size.
			if(chineseText.length() > 2)
				button.setBackgroundResource(R.drawable.title_unclicked_scaled_large);
			else
				button.setBackgroundResource(R.drawable.title_unclicked_scaled);

			button.setTextColor(Color.WHITE);
			button.setLayoutParams(lp);

			// Tag holds the 1-based position of the button
			button.setTag(items.size()+1);

			button.setOnClickListener(new OnClickListener() {    
				@Override
				public void onClick(View v) {
					// Converts the 1-based tag back to the 0-based index used by items, e.g. tag 3
					// gives index 2.
					int index = Integer.parseInt(button.getTag().toString())-1;
					highlightItem(index);
					// The callback is optional; the highlight changes even without one.
					if(autoScrollMenuCallback!=null)
						autoScrollMenuCallback.userSelected(index);
				}
			});

			linearLayout.addView(button);
			items.add(button);
		}
	}

	public void highlightItem(int position)
	{
		// The previous button is restored first, so at most one button looks selected.
		if(currentHighlightedButton!=null)
		{
			if(currentHighlightedButton.getText().length() > 2)
				currentHighlightedButton.setBackgroundResource(R.drawable.title_unclicked_scaled_large);
			else
				currentHighlightedButton.setBackgroundResource(R.drawable.title_unclicked_scaled);

			currentHighlightedButton.setTextColor(Color.WHITE);
			currentHighlightedButton = null;
		}

		// An index past the end only clears the highlight; e.g. with 3 items, highlightItem(5)
		// leaves nothing selected.
		if(position < items.size())
		{
			currentHighlightedButton = items.get(position);

			if(currentHighlightedButton.getText().length() > 2)
				currentHighlightedButton.setBackgroundResource(R.drawable.title_clicked_scaled_large);
			else
				currentHighlightedButton.setBackgroundResource(R.drawable.title_clicked_scaled);

			currentHighlightedButton.setTextColor(Color.BLACK);
			int x = currentHighlightedButton.getLeft();
			Rect bounds = new Rect();
			horizontalScrollView.getDrawingRect(bounds);
			int w = bounds.right;
			// The button's left is measured within linearLayout, so it serves as a scroll offset;
			// this places the button 10 px from the visible left edge.
			horizontalScrollView.scrollTo(x-10, 0);
		}
	}


	public AutoScrollMenuCallback getAutoScrollMenuCallback() {
		return autoScrollMenuCallback;
	}


	public void setAutoScrollMenuCallback(
			AutoScrollMenuCallback autoScrollMenuCallback) {
		this.autoScrollMenuCallback = autoScrollMenuCallback;
	}

}
