/*
 * Builds a popup menu in code: each added item becomes a TextView row in a vertical LinearLayout
 * held by a PopupWindow. Each row keeps the position and action id it had when it was added, and a
 * tap goes to whichever listener is set at that moment. The menu never closes itself on a tap.
 */
package com.selsadex.wb.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup menu anchored to a view: a vertical list of its items' titles. A tap on an item is
 * reported to the listener, which dismisses the menu itself. A touch outside the menu closes it.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context context;
	private PopupWindow window;
	private LinearLayout list;
	/**
	 * Parallel to the rows in list: the item at index i is the row at child index i.
	 */
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	/** type is the menu style the callers pick (1 or 3); every style shows a vertical list. */
	public QuickAction(Context context, int type) {
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xEE333333);
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent window background, so only the list's own background colour shows.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		// The position is read before the item is added, so the first item is 0, the second 1, and
		// so on.
		final int pos = actionItems.size();
		final int actionId = action.getActionId();
		actionItems.add(action);

		// 12 dp converted to pixels; at density 2 that is 24 px vertically and 48 px horizontally.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(Color.WHITE);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setPadding(padding * 2, padding, padding * 2, padding);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before any listener is set does nothing; the listener is read at click
				// time, so it can be set after the items are added.
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, actionId);
				}
			}
		});
		list.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the menu below anchor, or above it when there is no room below. */
	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	/** Closes the menu; does nothing when it is not showing. */
	public void dismiss() {
		if (window.isShowing()) {
			window.dismiss();
		}
	}
}
