/*
 * Lists downloaded issues, one row per date string, each with a formatted date label and a delete
 * button. The button carries its row's date as a tag. Clicking it builds the issue folder path
 * from PaperManager's root folder and passes both the path and the date to
 * SettingsActivity.deletePdfDownloadIssue, so the context must be a SettingsActivity.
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
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.activities.SettingsActivity;
import com.selsadex.wb.pdf.PaperManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	ProgressBar spinning1;
	Button deleteButton;
	/**
	 * A new PaperManager replaces this one on every getView call, and onClick uses whichever
	 * instance was created last.
	 */
	PaperManager paperManger;

	private static LayoutInflater inflater = null;
	private ArrayList<String> downloadedList = new ArrayList<String>();
	String language = "";
	Context context;

	public SettingsAdapter(Activity a, ArrayList<String> downloadedList,
			String language) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadedList = downloadedList;
		this.language = language;

		context = a;
	}

	public int getCount() {
		return downloadedList.size();
	}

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

		paperManger = new PaperManager(context);

		TextView downloaded_date = (TextView) vi
				.findViewById(R.id.downloaded_date);

		deleteButton = (Button) vi.findViewById(R.id.delete_button);
		// The adapter itself is the listener, so one handler serves every row and tells the rows
		// apart by their tags.
		deleteButton.setOnClickListener(this);
		// The tag holds the raw date string, which onClick uses both as the folder name and as the
		// second argument to the activity.
		deleteButton.setTag(downloadedList.get(position));

		try
        {
            // Parsing with yyyy-MM-dd acts as a check. A string that does not start with such a
            // date throws ParseException, the stack trace is printed, and the label is not set for
            // this row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");       
            sdf.parse(downloadedList.get(position));
            downloaded_date.setText(Utils.getChineseDate(downloadedList.get(position), language));
        }       
        catch (ParseException e) {
        	e.printStackTrace();
        }
        
		return vi;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String dateToDelete = (String) v.getTag();
		// Only the delete button's id is handled, and clicks from any other view are ignored.
		switch (id) {
		case R.id.delete_button:
			((SettingsActivity) context).deletePdfDownloadIssue(paperManger
					.getRootFolderForPapers() + "/" + dateToDelete, dateToDelete);
			break;
		}

	}
}
