/*
 * Shows one row per device map, with its DEVICE_NAME text and a logout button tagged with its
 * DEVICE_ID. The adapter is the click listener for every button, and a click passes the tagged id
 * to the hosting SettingsActivity's logout.
 */
package com.selsadex.wb.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.activities.SettingsActivity;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class DevicesListAdapter extends BaseAdapter implements View.OnClickListener{
	private Activity activity;
	Context context;
	Button logoutButton;
	ProgressBar spinning1;
	UserPreferences session;
	
	private static LayoutInflater inflater = null;
	ArrayList<HashMap<String, String>> deviceList;

	/**
	 * The activity must be a SettingsActivity, since onClick casts the stored context to it.
	 */
	public DevicesListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceList = d;
		context = a;
		session = new UserPreferences(context);
	}

	@Override
	public int getCount() {
		return deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.device_list_row, null);
		}
		
		// Listener and tag are set on each bind, so a recycled button carries the id of the row it
		// now shows.
		logoutButton = (Button) vi.findViewById(R.id.logout_button);
		
		TextView text_device_name = (TextView) vi.findViewById(R.id.text_device_name);
		TextView text_current_device = (TextView) vi.findViewById(R.id.text_current_device);
		
		logoutButton.setOnClickListener(this);
		logoutButton.setTag(deviceList.get(position).get("DEVICE_ID"));
		
		// Every row shows the logout button and hides the current-device label.
		logoutButton.setVisibility(View.VISIBLE);
		text_current_device.setVisibility(View.GONE);
		
		text_device_name.setText(deviceList.get(position).get("DEVICE_NAME"));
		
		return vi;
	}

	/**
	 * Reads the device id from the clicked view's tag; only a click on the logout button id
	 * triggers a logout.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		String deviceId = (String)v.getTag();
		
		if(id==R.id.logout_button)
			((SettingsActivity)context).logout(deviceId);
	}
}
