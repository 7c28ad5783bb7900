/*
 * Tests ArticleListAdapter, ArticleItemListAdapter and GridViewAdapter without the home screen. A
 * bare FragmentActivity hosts the views. Rows are bound through getView, and passing an old row
 * back in acts as recycling. Loaded banners are set straight on AdLoaderSingleton's static fields.
 */
package com.selsadex.wb.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.TestSupport;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.AdLoaderSingleton;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The home screen's article list adapters (rows recycled while scrolling) and the article grid's pages. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAdaptersTest {
	private FragmentActivity activity;
	private ListView parent;
	private DisplayMetrics dm;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Only the parent for getView; never attached to the window.
		parent = new ListView(activity);
		// Passed to the adapters, and used again in the font test to turn 20 sp into pixels.
		dm = activity.getResources().getDisplayMetrics();
	}

	/** The ad SDK has loaded the three in-list banners. */
	private void bannersLoaded() {
		AdLoaderSingleton.adView1 = new PublisherAdView(activity);
		AdLoaderSingleton.adView2 = new PublisherAdView(activity);
		AdLoaderSingleton.adView3 = new PublisherAdView(activity);
		// The fields are static, so every adapter made later sees three loaded banners.
		AdLoaderSingleton.isAd1Loaded = AdLoaderSingleton.isAd2Loaded = AdLoaderSingleton.isAd3Loaded = true;
	}

	private static ArrayList<Article> articles(int n) {
		ArrayList<Article> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			Article a = new Article();
			a.setTitle("article " + i);
			list.add(a);
		}
		return list;
	}

	private static ArrayList<HashMap<String, String>> media(int n) {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		// Only the list's size matters; the maps are empty.
		for (int i = 0; i < n; i++) list.add(new HashMap<>());
		return list;
	}

	private static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void articleItemRowRecycledForTheNextBannerSlotHoldsOnlyThatBanner() {
		bannersLoaded();
		List<ArticleItem> items = new ArrayList<>();
		for (int i = 0; i < 9; i++) items.add(new ArticleItem());
		ArticleItemListAdapter adapter = new ArticleItemListAdapter(activity, items, dm, "");
		View row = adapter.getView(2, null, parent);
		// Binding position 5 into the row built for position 2 must remove the banner that row
		// held and leave adView2 alone.
		adapter.getView(5, row, parent);
		ViewGroup banner = row.findViewById(R.id.bannerLayout);
		assertEquals(1, banner.getChildCount());
		assertSame(AdLoaderSingleton.adView2, banner.getChildAt(0));
	}

	@Test
	public void articleRowRecycledForTheNextBannerSlotHoldsOnlyThatBanner() {
		bannersLoaded();
		ArticleListAdapter adapter = new ArticleListAdapter(activity, articles(9), dm, "");
		View row = adapter.getView(2, null, parent);
		adapter.getView(5, row, parent);
		ViewGroup banner = row.findViewById(R.id.bannerLayout);
		assertEquals(1, banner.getChildCount());
		assertSame(AdLoaderSingleton.adView2, banner.getChildAt(0));
	}

	@Test
	public void recycledRowHidesThePhotoCountOfAnArticleWithoutImages() {
		ArrayList<Article> list = articles(2);
		list.get(0).setImages(media(3));
		ArticleListAdapter adapter = new ArticleListAdapter(activity, list, dm, "");
		View row = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, shown(row, R.id.text_photo_count));
		// Article 1 has no images set, so the recycled row must hide both the count and the photo
		// icon it showed for article 0.
		adapter.getView(1, row, parent);
		assertEquals(View.GONE, shown(row, R.id.text_photo_count));
		assertEquals(View.GONE, shown(row, R.id.image_photo));
	}

	@Test
	public void recycledRowHidesTheVideoCountOfAnArticleWithNoVideos() {
		ArrayList<Article> list = articles(2);
		list.get(0).setVideos(media(2));
		// Here the video list is empty rather than absent.
		list.get(1).setVideos(media(0));
		ArticleListAdapter adapter = new ArticleListAdapter(activity, list, dm, "");
		View row = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, shown(row, R.id.text_video_count));
		adapter.getView(1, row, parent);
		assertEquals(View.GONE, shown(row, R.id.text_video_count));
		assertEquals(View.GONE, shown(row, R.id.image_video));
	}

	@Test
	public void largerTextReachesEveryRowAndStaysOnRebind() {
		ArticleListAdapter adapter = new ArticleListAdapter(activity, articles(2), dm, "");
		View first = adapter.getView(0, null, parent);
		adapter.getView(1, null, parent);
		adapter.setFontSize();
		// setFontSize comes after both rows exist; rebinding row 0 shows that getView keeps the
		// larger size.
		adapter.getView(0, first, parent);
		// 20 sp in pixels for these metrics, within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, dm),
				((TextView) first.findViewById(com.devsmart.android.R.id.title)).getTextSize(), 0.01f);
	}

	@Test
	public void gridPagesEachShowTheirOwnArticle() {
		List<ArticleItem> items = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			ArticleItem item = new ArticleItem();
			item.setTitle("article " + i);
			items.add(item);
		}
		ViewPager pager = new ViewPager(activity);
		// The pager needs this id, since the page fragments are looked up by the
		// "android:switcher:<id>:<position>" tag built below.
		pager.setId(R.id.grid_viewpager);
		activity.setContentView(pager);
		pager.setAdapter(new GridViewAdapter(activity, items, activity.getSupportFragmentManager(), ""));
		// Runs the main looper so the fragment transactions that create the pages complete.
		shadowOf(Looper.getMainLooper()).idle();
		// the pager builds the first page and its neighbour together
		for (int page = 0; page < 2; page++) {
			View cell = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.grid_viewpager + ":" + page).getView();
			assertEquals("article " + page, ((TextView) cell.findViewById(R.id.title)).getText().toString());
		}
	}
}
