package com.selsadex.wb.activities;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brightcove.player.model.Video;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.j256.ormlite.dao.ForeignCollection;
import com.selsadex.movideo.MovideoGridFragment;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.fragments.ArticleGridFragment;
import com.selsadex.wb.fragments.MultimediaFragment;
import com.selsadex.wb.fragments.PollGridFragment;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.VideoItem;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.preferences.UserPreferences;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Each initialise method rebuilds the pager's content for one menu. The rotator and ad flags are
 * static, so every instance shares them and they survive the activity being recreated within the
 * process.
 */
public class HomeScreenActivity extends FragmentActivity implements OnClickListener,ImageOnTapCallback,VideoListCallback, OnMovideoClickedListener {
	static boolean active = false;

	static boolean isRotator1Loaded = false;

	static boolean isRotator2Loaded = false;

	static boolean isRotator3Loaded = false;

	static String currentMenu = "";

	List<Fragment> fragments;
	private ViewPagerWithTapGestreDetection grid_viewpager;
	private PagerAdapter pagerAdapter;
	UserPreferences userPref;
	private int currentPosition = 0;

	static boolean isAd1Loaded = false;
	static boolean isAd2Loaded = false;
	static boolean isAd3Loaded = false;

	private PublisherInterstitialAd interstitial;

	ArrayList<Video> movideoListWithAd = new ArrayList<Video>();
	List<ArticleItem> dataList = null;
	ArrayList<HashMap<String, String>> pollList = new ArrayList<HashMap<String, String>>();


	public class PagerAdapter extends FragmentStatePagerAdapter {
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
			// POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged.
			// Pages are then rebuilt from the new fragment list instead of being reused by
			// position.
			return POSITION_NONE;
		}
	}


	/**
	 * This method loads the article fragments from the database into the pager,
	 * dropping rotator slots that have not been loaded
	 * 
	 */
	public void initialiseArticleFragments() {
		try {
			fragments = new Vector<Fragment>();
			pagerAdapter = null;
			List<ArticleItem> list = DatabaseManager.getInstance().getAllArticleItem();
			System.out.println("### isRotator1Loaded="+isRotator1Loaded);
			System.out.println("### isRotator2Loaded="+isRotator2Loaded);
			System.out.println("### isRotator3Loaded="+isRotator3Loaded);
			System.out.println("### Before ListChange="+list.size());
			// Rotator slots sit at positions 2, 5 and 8 of the full list. Each remove shifts later
			// items left by one, so later indices are lowered to match. With ten items and no
			// rotator loaded, removing 2, then 4 (formerly 5), then 6 (formerly 8) leaves seven
			// items.
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
					list.remove(2);
				if (list.size()>4 && !isRotator2Loaded)
					list.remove(4);
				if (list.size()>6 && !isRotator3Loaded)
					list.remove(6);
			}
			else if (isRotator1Loaded)
			{
				// Slot 2 is kept for rotator 1. Once 5 is removed, the old slot 8 sits at 7. When
				// rotator 2 is kept, slot 8 is still at 8.
				if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator2Loaded)
			{
				// Slot 2 is dropped here, so the old slot 8 has moved to 7.
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator3Loaded)
			{
				// Slot 2 is dropped here, so the old slot 5 has moved to 4. Slot 8 is kept.
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>4 && !isRotator2Loaded)
						list.remove(4);
				}
				else if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
				}
			}

			System.out.println("### RotatorIndex="+((WanbaoApplication)getApplication()).getRotatorCount());

			System.out.println("### After ListChange="+list.size());
			dataList = list;
			// An empty list gives no pages, and the pager is set with an empty adapter.
			for (int i = 0; i < list.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this,ArticleGridFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putBoolean("isRotator1Loaded", isRotator1Loaded);
				bundle.putBoolean("isRotator2Loaded", isRotator2Loaded);
				bundle.putBoolean("isRotator3Loaded", isRotator3Loaded);
				// Every page gets the rotator count from before this load. The count goes up by
				// one after the pager is set.
				bundle.putInt("rotatorPosition", ((WanbaoApplication)getApplication()).getRotatorCount());
				bundle.putInt("count", list.size());
				// Each page receives the whole trimmed list and its own index. video_list holds
				// the same article list.
				bundle.putSerializable("article_list", (Serializable) list);
				ForeignCollection<PhotoItem> photo = list.get(i).getPhotoList();
				ForeignCollection<VideoItem> video = list.get(i).getVideoList();
				// Photo and video collections may be null. Their counts then default to 0.
				if (photo != null) {
					bundle.putInt("photo_count", photo.size());
				} else {
					bundle.putInt("photo_count",0);
				}

				if (video != null) {
					bundle.putInt("video_count", video.size());
				} else {
					bundle.putInt("video_count",0);
				}

				bundle.putSerializable("video_list", (Serializable) list);
				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			grid_viewpager.setCurrentItem(currentPosition);

			((WanbaoApplication)getApplication()).setRotatorCount(((WanbaoApplication)getApplication()).getRotatorCount() + 1);
			pagerAdapter.notifyDataSetChanged();
			grid_viewpager.invalidate();
			System.out.println("*** Latest :currentPosition=" + currentPosition);

		} catch (Exception e) {
			// Any failure, including one from the database, is only printed. fragments has already
			// been replaced by then, while the pager keeps its old adapter unless setAdapter was
			// reached.
			e.printStackTrace();
		}

	}

	/**
	 * This method loads the poll fragments into the pager, dropping rotator
	 * slots that have not been loaded
	 * 
	 */
	public void initialisePollFragments(ArrayList<HashMap<String, String>> list) {
		try {
			// This local hides the pollList field, which is left untouched. The caller's list
			// itself is trimmed in place, and every page gets that same list.
			ArrayList<HashMap<String, String>> pollList = list;
			fragments = new Vector<Fragment>();
			
			System.out.println("### Before pollList Change="+pollList.size());
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (pollList.size()>2 && !isRotator1Loaded)
					pollList.remove(2);
				if (pollList.size()>4 && !isRotator2Loaded)
					pollList.remove(4);
				if (pollList.size()>6 && !isRotator3Loaded)
					pollList.remove(6);
			}
			else if (isRotator1Loaded)
			{
				if (pollList.size()>5 && !isRotator2Loaded)
				{
					pollList.remove(5);
					if (pollList.size()>7 && !isRotator3Loaded)
						pollList.remove(7);
				}
				else if (pollList.size()>8 && !isRotator3Loaded)
				{
					pollList.remove(8);
				}
			}
			else if (isRotator2Loaded)
			{
				if (pollList.size()>2 && !isRotator1Loaded)
				{
					pollList.remove(2);
					if (pollList.size()>7 && !isRotator3Loaded)
						pollList.remove(7);
				}
				else if (pollList.size()>8 && !isRotator3Loaded)
				{
					pollList.remove(8);
				}
			}
			else if (isRotator3Loaded)
			{
				if (pollList.size()>2 && !isRotator1Loaded)
				{
					pollList.remove(2);
					if (pollList.size()>4 && !isRotator2Loaded)
						pollList.remove(4);
				}
				else if (pollList.size()>5 && !isRotator2Loaded)
				{
					pollList.remove(5);
				}
			}
			System.out.println("### AfterpollList Change="+pollList.size());
			
			for (int i = 0; i < pollList.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this,PollGridFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putBoolean("isRotator1Loaded", isRotator1Loaded);
				bundle.putBoolean("isRotator2Loaded", isRotator2Loaded);
				bundle.putBoolean("isRotator3Loaded", isRotator3Loaded);
				bundle.putSerializable("poll_list", pollList);
				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			grid_viewpager.setCurrentItem(currentPosition);

			pagerAdapter.notifyDataSetChanged();
			grid_viewpager.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method loads the photo or video article fragments into the pager,
	 * dropping rotator slots that have not been loaded
	 * 
	 */
	public void initialiseMultimediaFragments(ArrayList<Article> results) {
		try {
			fragments = new Vector<Fragment>();
			pagerAdapter = null;
			// list is the caller's results, so the rotator trimming changes it too.
			List<Article> list = results;
			System.out.println("### Before Multimedia ListChange="+list.size());
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
					list.remove(2);
				if (list.size()>4 && !isRotator2Loaded)
					list.remove(4);
				if (list.size()>6 && !isRotator3Loaded)
					list.remove(6);
			}
			else if (isRotator1Loaded)
			{
				if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator2Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>4 && !isRotator2Loaded)
						list.remove(4);
				}
				else if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
				}
			}
			
			
			System.out.println("### After Multimedia ListChange="+list.size());
			for (int i = 0; i < list.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this,MultimediaFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putInt("count", list.size());
				bundle.putBoolean("isRotator1Loaded", isRotator1Loaded);
				bundle.putBoolean("isRotator2Loaded", isRotator2Loaded);
				bundle.putBoolean("isRotator3Loaded", isRotator3Loaded);
				bundle.putSerializable("article_list", (Serializable) list);

				// Any menu other than the photos string is passed on as "videos".
				if (currentMenu.equals(getResources().getString(
						R.string.photos)))
					bundle.putString("currentMenu", "photos");
				else
					bundle.putString("currentMenu", "videos");

				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			grid_viewpager.setCurrentItem(currentPosition);

			pagerAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method loads the video fragments into the pager. Placeholder items
	 * are inserted at the rotator slots and removed again where no rotator is
	 * loaded.
	 * 
	 */
	public void initialiseMovideoFragments(ArrayList<Video> results) {
		try {
			fragments = new Vector<Fragment>();
			pagerAdapter = null;
			List<Video> list = results;
			// This changes the caller's results in place. Placeholders go at 2, 5 and 8, with two
			// videos between each. Nine videos become v0 v1 P v2 v3 P v4 v5 P v6 v7 v8, twelve
			// items. Each add needs its index to be no greater than the current size, so fewer
			// than six videos throws here. The catch then leaves the old adapter on the pager,
			// while fragments is already empty and results is partly changed.
			list.add(2,new Video(new HashMap()));
			list.add(5,new Video(new HashMap()));
			list.add(8,new Video(new HashMap()));
			Log.d("HomeScreenActivity","### Before Movideo ListChange="+list.size());
			
			// Loaded rotators are moved to the front. Their content is copied into the lower
			// rotator slots and the matching flags are set, so the placeholders that stay are
			// always the first ones. Once 5 is gone, 7 is the old 8. These static flags stay
			// changed for every later load. When all three are loaded, no branch matches and all
			// three placeholders stay.
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
					list.remove(2);
				if (list.size()>4 && !isRotator2Loaded)
					list.remove(4);
				if (list.size()>6 && !isRotator3Loaded)
					list.remove(6);
			}
			else if (isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				isRotator1Loaded=true;
				if (list.size()>5)
					list.remove(5);
				if (list.size()>7)
					list.remove(7);
			}
			else if (!isRotator1Loaded && isRotator2Loaded && !isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator1(((WanbaoApplication)getApplication()).getNewsRotator2());
				isRotator1Loaded=true;
				if (list.size()>5)
					list.remove(5);
				if (list.size()>7)
					list.remove(7);
			}
			else if (!isRotator1Loaded && !isRotator2Loaded && isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator1(((WanbaoApplication)getApplication()).getNewsRotator3());
				isRotator1Loaded=true;
				if (list.size()>5)
					list.remove(5);
				if (list.size()>7)
					list.remove(7);
			}
			else if (isRotator1Loaded && isRotator2Loaded && !isRotator3Loaded)
			{
				isRotator1Loaded=true;
				isRotator2Loaded=true;
				if (list.size()>8)
					list.remove(8);
			}
			else if (isRotator1Loaded && !isRotator2Loaded && isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator2(((WanbaoApplication)getApplication()).getNewsRotator3());
				isRotator1Loaded=true;
				isRotator2Loaded=true;
				if (list.size()>8)
					list.remove(8);
			}
			else if (!isRotator1Loaded && isRotator2Loaded && isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator1(((WanbaoApplication)getApplication()).getNewsRotator2());
				((WanbaoApplication)getApplication()).setNewsRotator2(((WanbaoApplication)getApplication()).getNewsRotator3());
				isRotator1Loaded=true;
				isRotator2Loaded=true;
				if (list.size()>8)
					list.remove(8);
			}
			Log.d("HomeScreenActivity","### After Movideo ListChange="+list.size());
			// This holds the same items as the pages, in page order, placeholders included.
			movideoListWithAd.clear();
			movideoListWithAd.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this, MovideoGridFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putInt("count", list.size());
				bundle.putSerializable("media_list", (Serializable) list);


				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			grid_viewpager.setCurrentItem(currentPosition);

			pagerAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * This method is used to show popup message
	 * @param context Activity context
	 * @param message Message which needs to be displayed in popup
	 */
	public void showNoInternetPopup(final Context context, String message) {
		final Dialog dialog = new Dialog(HomeScreenActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_popup);
		TextView title = (TextView) dialog.findViewById(R.id.mtitle);

		TextView mtext = (TextView)dialog.findViewById(R.id.mtext);
		RelativeLayout promptLayout = (RelativeLayout)dialog.findViewById(R.id.promptLayout);
		RelativeLayout forcedLayout = (RelativeLayout)dialog.findViewById(R.id.forcedLayout);

		mtext.setText(message);
		promptLayout.setVisibility(View.GONE);
		forcedLayout.setVisibility(View.VISIBLE);

		Button buttonForcedOk = (Button) dialog
				.findViewById(R.id.buttonForcedOk);

		buttonForcedOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// The dialog is only shown while active is true. Otherwise it is built and dropped.
		if (active)
			dialog.show();
	}


	/**
	 * This method is used to show popup message
	 * @param context Activity context
	 * @param message Message which needs to be displayed in popup
	 */
	public void showPopup(Context context, String message) {
		final Dialog dialog = new Dialog(HomeScreenActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_popup);
		TextView title = (TextView) dialog.findViewById(R.id.mtitle);

		TextView mtext = (TextView)dialog.findViewById(R.id.mtext);
		RelativeLayout promptLayout = (RelativeLayout)dialog.findViewById(R.id.promptLayout);
		RelativeLayout forcedLayout = (RelativeLayout)dialog.findViewById(R.id.forcedLayout);
		forcedLayout.setVisibility(View.GONE);
		promptLayout.setVisibility(View.VISIBLE);
		mtext.setText(message);

		Button buttonOk = (Button) dialog
				.findViewById(R.id.buttonOk);

		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

				Intent intent = new Intent(getBaseContext(),LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isDetail", false);
				bundle.putInt("currentPage", -1);
				bundle.putBoolean("isMultimedia", true);
				bundle.putString("language", "en");
				bundle.putString("callingActivity", "HomeScreenActivity");
				bundle.putBoolean("isPdf", false);

				// A logged-in user reaches LoginActivity with isLogout true, and a logged-out user
				// with false.
				if (!userPref.isLoggedIn()) {
					bundle.putBoolean("isLogout", false);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					bundle.putBoolean("isLogout", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * This method is used to return archive date
	 * @param date String value of date, with the day part as dd.MM.yyyy before a space
	 * @return String value of date as yyyyMMdd, or empty if it cannot be parsed
	 */
	private String getArchiveDate(String date) {
		// "DD.MM.YYYY hh:mm" gives "YYYYMMDD". Without a space, or when the part before the first
		// space does not split into exactly three dot-separated fields, the result is empty.
		// Digits are not checked, and date must not be null.
		String toDate = "";
		if (date.contains(" ")) {
			String dateSplit[] = date.split(" ")[0].split("\\.");
			if (dateSplit.length == 3) {
				toDate = dateSplit[2] + dateSplit[1] + dateSplit[0];
			}
		}
		return toDate;
	}


	/**
	 * Method builds and loads the three in-headline ad views, taking ad unit
	 * ids from the rotating ad list
	 */
	private PublisherAdView[] getInHeadLineAds() {
		ArrayList<PublisherAdView> adsList = new ArrayList<PublisherAdView>();

		// The three views take consecutive units starting at adRotateCount and wrap round. With
		// four units and an index of 3, they get units 3, 0 and 1. An empty adList makes the
		// modulo divide by zero. The index is not advanced here.
		int index = ((WanbaoApplication)getApplication()).adRotateCount;
		ArrayList<String> adslist = ((WanbaoApplication)getApplication()).adList;
		PublisherAdView[] adsArray = new PublisherAdView[3];

		PublisherAdView adView = new PublisherAdView(HomeScreenActivity.this);
		adView.setAdUnitId(adslist.get(index % adslist.size()));
		adView.setAdSizes(new AdSize(320, 90));

		PublisherAdView adView2 = new PublisherAdView(
				HomeScreenActivity.this);
		adView2.setAdUnitId(adslist.get((index + 1) % adslist.size()));
		adView2.setAdSizes(new AdSize(320, 90));

		PublisherAdView adView3 = new PublisherAdView(
				HomeScreenActivity.this);
		adView3.setAdUnitId(adslist.get((index + 2) % adslist.size()));
		adView3.setAdSizes(new AdSize(320, 90));

		adView.loadAd(new PublisherAdRequest.Builder().build());
		adView2.loadAd(new PublisherAdRequest.Builder().build());
		adView3.loadAd(new PublisherAdRequest.Builder().build());

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// These flags are only ever set to true here and never cleared, so they stay true
				// for the process once the view has loaded.
				isAd1Loaded = true;
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
			}
		});

		adView2.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd2Loaded = true;
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
			}
		});

		adView3.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd3Loaded = true;
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
			}
		});

		adsArray[0] = adView;
		adsArray[1] = adView2;
		adsArray[2] = adView3;
		return adsArray;
	}

	/**
	 * Method displays the interstitial ad if loaded
	 */
	public void displayInterstitial() {
		// interstitial must already be set. While it is not yet loaded, nothing is shown.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
