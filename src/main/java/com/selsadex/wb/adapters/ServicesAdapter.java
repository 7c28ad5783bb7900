/*
 * Builds a fixed five-row list of service entries on the settings_list_row layout. Each row's
 * title comes from a string resource chosen by position. No data is passed in, so both the row
 * count and the labels are set here.
 */
package com.selsadex.wb.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;

public class ServicesAdapter extends BaseAdapter {
    
    private Activity activity;
    ProgressBar spinning1;

    /**
     * The inflater is static and shared, and each constructor call replaces it with one from its
     * own activity.
     */
    private static LayoutInflater inflater=null;
    
    public ServicesAdapter(Activity a) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // There are five rows, matching cases 0 to 3 plus the default branch, which covers
        // position 4.
        return 5;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.settings_list_row, null);
        
        TextView title = (TextView)vi.findViewById(com.devsmart.android.R.id.title);
  		// Position 4, and any position past it, falls through to the default label.
  		switch(position){
			case 0:title.setText(activity.getResources().getString(R.string.settings_services_item1_en));break;
			case 1:title.setText(activity.getResources().getString(R.string.settings_services_item2_en));break;
			case 2:title.setText(activity.getResources().getString(R.string.settings_services_item3_en));break;
			case 3:title.setText(activity.getResources().getString(R.string.settings_services_item4_en));break;
			default:title.setText(activity.getResources().getString(R.string.settings_services_item5_en));break;
  		}

        return vi;
    }	
}
