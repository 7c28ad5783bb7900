/*
 * Pages through the ArticleItem list, one GridViewFragment per item, each built from its position,
 * the whole list and the shared title.
 */
package com.selsadex.wb.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selsadex.wb.fragments.GridViewFragment;
import com.selsadex.wb.model.ArticleItem;

import java.util.List;

public class GridViewAdapter extends FragmentPagerAdapter {

	private Activity activity;
	private List<ArticleItem> data;
	private String title ="";

	public GridViewAdapter(Activity a, List<ArticleItem> d, FragmentManager fm, String title) {
		super(fm);
		activity = a;
		data = d;
		this.title = title;
	}

	/**
	 * FragmentPagerAdapter calls this only when it has no fragment for the position yet.
	 */
	@Override
	public Fragment getItem(int position) {
		return GridViewFragment.newInstance(position, data, title);
	}

	@Override
	public int getCount() {
		return data.size();
	}
}
