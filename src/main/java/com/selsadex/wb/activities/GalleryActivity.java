/*
 * Displays a swipeable photo gallery whose entries come in the intent as a list of string maps.
 * onCreate reads the extras and, if the first entry has a "HIRES" path, sends an AT Internet tag
 * and a Google Analytics view for the current photo. It then calls initialiseGallery, which builds
 * one GalleryFragment per entry. That method attaches them through the inner PagerAdapter and
 * listens for page changes. Each newly selected photo is tagged again while online, and the "x of
 * y" label is refreshed when scrolling changes state.
 */
package com.selsadex.wb.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.fragments.GalleryFragment;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class GalleryActivity extends FragmentActivity {
	private ViewPager galleryViewPager;
	private PagerAdapter pagerAdapter;
	List<Fragment> fragments;
	ScrollView scrollView;
	int position = 0;
	TextView pagination;
	ImageButton closeButton;
	/**
	 * Template for the page label. With current item 2 and five entries, x becomes "3" and y
	 * becomes "5", giving "3 of 5".
	 */
	String currentPage = "x of y";
	/**
	 * Each map's "HIRES" value is a slash-separated path. Its last segment names the photo in
	 * every tracking call.
	 */
	ArrayList<HashMap<String, String>> galleryList;
	TextView photoCount;
	TextView videoCount;
	TextView commentCount;
	static Context context;
	static int currentArticle = 0;
	String currentMenu = "";
	String baseUrl = "";
	static String netRetUrl = null;
	static String netRatingFeed = "";
	static boolean isNetUrlPost = false;
	String imageName = "";
	Boolean isGalleryPaid = false;
	GoogleAnalyticsTracker mobileTracker;
	private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
	private static String SITEID = "YOUR_AT_SITE_ID";
	private static String SUBSITE = "";
	public static ATTag attag = null;
	UserPreferences userPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed. The activity then stays open with whatever
		// was built before the failure.
		try {
			super.setContentView(R.layout.gallery_view);
			try {
				context = this;
				userPref = new UserPreferences(this);
				mobileTracker = GoogleAnalyticsTracker.getInstance();
				mobileTracker.start("UA-XXXXXXXX-X", this);
				((WanbaoApplication) getApplication()).setPaused(false);
				netRetUrl = getResources().getString(R.string.net_rate_url);
				Bundle bundle = getIntent().getExtras();
				position = bundle.getInt("position");
				isGalleryPaid = bundle.getBoolean("isGalleryPaid");
				currentMenu = bundle.getString("currentMenu");
				netRatingFeed = ((WanbaoApplication) getApplication())
						.getNetRatingFeed();
				galleryList = (ArrayList<HashMap<String, String>>) bundle
						.getSerializable("galleryList");
				galleryViewPager = (ViewPager) super.findViewById(R.id.gallery_viewpager);
				pagination = (TextView) super.findViewById(R.id.text_page);
				if (Utils.hasInternetConnection(context)) {
					baseUrl = getResources().getString(R.string.base_url_prod);
				}
				Log.d("Test", "CurrentPage " + galleryViewPager.getCurrentItem());
				Log.d("Test", "galleryList " + galleryList.size());
				if (galleryList != null && galleryList.size() > 0) {
					// The presence of "HIRES" is checked only on the first entry. The current item
					// read next is 0, because no adapter has been set yet.
					if (galleryList.get(0).get("HIRES") != null) {
						imageName = galleryList
								.get(galleryViewPager.getCurrentItem()).get(
										"HIRES");
						// For example, "img/2013/cat.jpg" splits into three parts, and "cat.jpg"
						// gives the page name "photo/cat.jpg".
						String[] imageNameSplit = imageName.split("/");
						// attag is static and is initialised only on this branch. Later tagging in
						// onPageSelected creates ATParams without calling init again.
						attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
						attag.setLogDomain(".ati-host.net");
						ATParams atp2 = new ATParams();
						atp2.setLevel2("5");
						atp2.setPage("photo/"
								+ imageNameSplit[imageNameSplit.length - 1]);
						atp2.setCustomCritera("1", "Gallery + Vodcast");
						atp2.setCustomCritera("2", "photo/"
								+ imageNameSplit[imageNameSplit.length - 1]);
						atp2.setCustomCritera("3", "2");
						atp2.setCustomCritera("4", "1");
						atp2.setCustomCritera("5", "");
						// Criterion 6 is "2" for a logged-in user and "1" otherwise. Only this
						// path also sends the visitor id.
						if (userPref.isLoggedIn()) {
							atp2.setCustomCritera("6", "2");
							atp2.setVisitorIdentified(false,
									userPref.getAoVisitorId(), "");
						} else {
							atp2.setCustomCritera("6", "1");
						}
						// Criterion 7 is "2" for a paid gallery and "1" for a free one.
						if (isGalleryPaid) {
							atp2.setCustomCritera("7", "2");
						} else {
							atp2.setCustomCritera("7", "1");
						}
						atp2.xt_sendTag();
						if (Utils.hasInternetConnection(context)) {
							mobileTracker
									.trackPageView("/photo/"
											+ imageNameSplit[imageNameSplit.length - 1]
											+ "?deviceType=Android_Sphone");
						}
					}
				}
				closeButton = (ImageButton) super.findViewById(R.id.imageButton_close);
				userPref = new UserPreferences(this);
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// This must run after galleryList, galleryViewPager and pagination are assigned,
				// because it reads all three.
				initialiseGallery();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mobileTracker.stop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.article_detail, menu);
		return true;
	}

	private void initialiseGallery() {
		// There is no null check here: a missing "HIRES" value makes split throw, and the catch in
		// onCreate absorbs it. This records a Google Analytics view apart from the one sent in
		// onCreate.
		imageName = galleryList.get(galleryViewPager.getCurrentItem()).get("HIRES");
		String[] imageNameSplit = imageName.split("/");
		if (Utils.hasInternetConnection(context)) {
			mobileTracker.trackPageView("/photo/"
					+ imageNameSplit[imageNameSplit.length - 1]
					+ "?deviceType=Android_Sphone");
		}

		fragments = new Vector<Fragment>();
		// Every fragment gets the whole list plus its own index as "page" and the total as
		// "count".
		for (int i = 0; i < galleryList.size(); i++) {
			Fragment galleryFragment = Fragment.instantiate(this,
					GalleryFragment.class.getName());

			Bundle bundle = new Bundle();
			bundle.putInt("page", i);
			bundle.putString("currentMenu", currentMenu);
			bundle.putBoolean("isGalleryPaid", isGalleryPaid);
			bundle.putInt("count", galleryList.size());
			bundle.putSerializable("galleryList", galleryList);

			galleryFragment.setArguments(bundle);
			fragments.add(galleryFragment);
		}

		pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),
				fragments);
		galleryViewPager.setAdapter(pagerAdapter);
		// Sets the label once for the initial item, before any page change fires.
		pagination.setText(currentPage.replace("x",
				Integer.toString(galleryViewPager.getCurrentItem() + 1))
				.replace("y", Integer.toString(galleryList.size())));

		galleryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("nsdirect", "onPageScrolled :arg0=" + arg0 + ",arg1="
						+ arg1 + ",arg2=" + arg2);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// The label reads getCurrentItem rather than the state argument, so it shows
				// whatever page the pager currently holds.
				pagination.setText(currentPage.replace(
						"x",
						Integer.toString(galleryViewPager.getCurrentItem() + 1))
						.replace("y", Integer.toString(galleryList.size())));
			}

			@Override
			public void onPageSelected(int arg0) {
				// Offline, nothing is tagged and only the log line runs.
				if (Utils.hasInternetConnection(context)) {
					imageName = galleryList.get(
							galleryViewPager.getCurrentItem()).get("HIRES");
					String[] imageNameSplit = imageName.split("/");
					ATParams atp2 = new ATParams();
					atp2.setLevel2("5");
					atp2.setPage("photo/"
							+ imageNameSplit[imageNameSplit.length - 1]);
					atp2.setCustomCritera("1", "Gallery + Vodcast");
					atp2.setCustomCritera("2", "photo/"
							+ imageNameSplit[imageNameSplit.length - 1]);
					atp2.setCustomCritera("3", "2");
					atp2.setCustomCritera("4", "1");
					atp2.setCustomCritera("5", "");
					if (userPref.isLoggedIn()) {
						atp2.setCustomCritera("6", "2");
					} else {
						atp2.setCustomCritera("6", "1");
					}
					if (isGalleryPaid) {
						atp2.setCustomCritera("7", "2");
					} else {
						atp2.setCustomCritera("7", "1");
					}
					atp2.xt_sendTag();
					mobileTracker.trackPageView("/photo/"
							+ imageNameSplit[imageNameSplit.length - 1]
							+ "?deviceType=Android_Sphone");
				}
				Log.d("nsdirect", "onPageSelected called");
			}
		});

	}

	/**
	 * Serves the fragments built up front in initialiseGallery: getItem returns the one at that
	 * index, and getCount is the list size.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE reports every item as changed. After a data-set change, the pager
			// therefore drops and re-adds all of its pages.
			return POSITION_NONE;
		}
	}
}
