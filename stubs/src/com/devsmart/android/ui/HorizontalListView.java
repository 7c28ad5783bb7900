// Stand-in for the horizontal list view widget com.devsmart.android.ui.HorizontalListView.
// Lays out the adapter's views left to right in position order, asking the adapter for each position
// once, in order and without gaps, as the list scrolls far enough to show it; views are kept until the
// adapter's data changes. Drags and flings scroll it (mNextX is the scroll offset, mScroller runs
// flings); a tap on an item fires the OnItemSelectedListener.
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	protected Scroller mScroller;
	protected int mNextX;
	// Right edge, in list coordinates, of the last view added.
	private int mRightEdge;
	private GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int position = 0; position < getChildCount(); position++) {
				View child = getChildAt(position);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
					// Only the OnItemSelectedListener fires on a tap. The devsmart widget also
					// calls its OnItemClickListener.
					OnItemSelectedListener listener = getOnItemSelectedListener();
					if (listener != null) {
						listener.onItemSelected(HorizontalListView.this, child, position, mAdapter.getItemId(position));
					}
					return true;
				}
			}
			return false;
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private synchronized void reset() {
		removeAllViewsInLayout();
		mRightEdge = 0;
		requestLayout();
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX < 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}

		int width = getWidth();
		int height = getHeight();
		// Add views in position order until the visible part is covered.
		while (getChildCount() < mAdapter.getCount() && mRightEdge < mNextX + width) {
			// The adapter always gets null as convertView, and no child is removed while
			// scrolling. The devsmart widget drops views that leave the screen and hands them back
			// for reuse.
			View child = mAdapter.getView(getChildCount(), null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			mRightEdge += child.getMeasuredWidth();
		}
		// With every view added, the scroll stops at the last one.
		if (getChildCount() == mAdapter.getCount() && mNextX > Math.max(0, mRightEdge - width)) {
			mNextX = Math.max(0, mRightEdge - width);
			mScroller.forceFinished(true);
		}

		int childLeft = -mNextX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}

		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}
}
