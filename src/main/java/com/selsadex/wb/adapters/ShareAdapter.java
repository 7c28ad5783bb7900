/*
 * Shows a fixed three-row list of share options on the settings_list_row layout, with each label
 * taken from a string resource picked by position.
 */
package com.selsadex.wb.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;

public class ShareAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The inflater is static, so it is shared by all instances and replaced by each constructor
	 * call.
	 */
	private static LayoutInflater inflater = null;

	public ShareAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// There are three rows, one for each case in getView. A position outside 0 to 2 would
		// leave the title as it was.
		return 3;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.settings_list_row, null);

		TextView title = (TextView) vi.findViewById(com.devsmart.android.R.id.title);

		// Each case sets the label for its own position, and the order of the cases is the order
		// shown on screen.
		switch (position) {
		case 0:
			title.setText(activity.getResources().getString(R.string.settings_share_email_en));
			break;
		case 1:
			title.setText(activity.getResources().getString(R.string.settings_share_fb_en));
			break;
		case 2:
			title.setText(activity.getResources().getString(R.string.settings_share_twitter_en));
			break;
		}
		return vi;
	}
}
