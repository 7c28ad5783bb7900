/*
 * Keeps no state of its own; all rows live in the ArrayAdapter's list.
 */
package com.selsadex.wb.pdf;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * List adapter of the section names of the current paper, one text row per section.
 */
public class PaperSectionAdapeter extends ArrayAdapter<String> {

	public PaperSectionAdapeter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	/**
	 * Replaces the rows: old ones are cleared, then the new ones are added in order; an empty list
	 * leaves no rows.
	 */
	public void setSections(ArrayList<String> sections) {
		clear();
		for (String section : sections) {
			add(section);
		}
	}
}
