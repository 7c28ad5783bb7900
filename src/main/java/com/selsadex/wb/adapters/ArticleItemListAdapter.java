/*
 * Binds a list of ArticleItem objects to rows of one shared row layout. Each row holds both an
 * article part and a banner part, and getView shows one of them. Positions 2, 5 and 8 become
 * banner rows that take ad views held by AdLoaderSingleton, so the items at those indexes are
 * never drawn. Every other position shows a thumbnail, title, date and media counts. getView looks
 * up the row's child views again into the adapter's fields on every call, so those fields only
 * describe the row bound last; setFontSize raises a flag that getView applies after binding.
 */
package com.selsadex.wb.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.AdLoaderSingleton;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.util.ArrayList;
import java.util.List;

public class ArticleItemListAdapter extends BaseAdapter {
	private Activity activity;
	TextView title;
	TextView date;
	TextView day;
	TextView photo_count;
	TextView video_count;
	TextView comment_count;
	TextView audio_count;
	ProgressBar spinning1;
	ImageView video_image;
	ImageView photo_image;
	ImageView thumb_image;
	ImageView image_divider_video;
	ImageView image_divider_comment;
	ImageView image_divider_audio;
	RelativeLayout bannerLayout;
	RelativeLayout articleLayout;
	ImageView comment_image;
	ImageView audio_image;
	ScreenUtility screenUtility;
	boolean isPhotoNull = false;
	boolean isVideoNull = false;
	/**
	 * Set by setFontSize; every row that getView binds afterwards gets the larger text.
	 */
	boolean isLargeText = false;

	/**
	 * Static, so each adapter that is constructed replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private DisplayMetrics display;
	/**
	 * getView reads this by index; getCount reports its full size, banner slots included.
	 */
	private List<ArticleItem> data;
	/**
	 * getView compares this with "photos" and "videos" to pick the visible counts, so it must not
	 * be null.
	 */
	private String menuTitle;

	ArrayList<String> adList = new ArrayList<String>();
	int adRotatorIndex = 0;

	static boolean isAd1Loaded = false;
	static boolean isAd2Loaded = false;
	static boolean isAd3Loaded = false;

	public ArticleItemListAdapter(Activity a, List<ArticleItem> d, DisplayMetrics display, String menuTitle) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		this.display = display;
		this.menuTitle = menuTitle;
		screenUtility = new ScreenUtility(a);

		adRotatorIndex = ((WanbaoApplication) activity.getApplication()).adRotateCount;
		adList = ((WanbaoApplication) activity.getApplication()).adList;
		isAd1Loaded = false;
		isAd2Loaded = false;
		isAd3Loaded = false;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position as an Integer, not the ArticleItem; a caller that wants the item must
	 * index the list itself.
	 */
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
		// A view is inflated only when none is recycled. A reused row keeps every visibility, text
		// and size from its last binding, which is why the branches below set both the shown and
		// the hidden state.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.home_list_row, null);
		}

		isPhotoNull = false;
		isVideoNull = false;

		// The title id comes from the R class of another library, not from the app's own R.
		title = (TextView) vi.findViewById(com.devsmart.android.R.id.title);

		date = (TextView) vi.findViewById(R.id.text_date);
		day = (TextView) vi.findViewById(R.id.text_day);
		comment_image = (ImageView) vi.findViewById(R.id.image_comment);
		video_image = (ImageView) vi.findViewById(R.id.image_video);
		photo_image = (ImageView) vi.findViewById(R.id.image_photo);
		audio_image = (ImageView) vi.findViewById(R.id.image_audio);
		image_divider_video = (ImageView) vi.findViewById(R.id.image_divider_video);
		image_divider_comment = (ImageView) vi.findViewById(R.id.image_divider_comment);
		image_divider_audio = (ImageView) vi.findViewById(R.id.image_divider_audio);
		comment_count = (TextView) vi.findViewById(R.id.text_comment_count);
		video_count = (TextView) vi.findViewById(R.id.text_video_count);
		photo_count = (TextView) vi.findViewById(R.id.text_photo_count);
		audio_count = (TextView) vi.findViewById(R.id.text_audio_count);
		bannerLayout = (RelativeLayout) vi.findViewById(R.id.bannerLayout);
		articleLayout = (RelativeLayout) vi.findViewById(R.id.articleLayout);
		thumb_image = (ImageView) vi.findViewById(R.id.image_blue_bg);

		ArticleItem article;
		// Rows 2, 5 and 8 show banner ads instead of articles
		if (position == 2 || position == 5 || position == 8) {
			bannerLayout.setVisibility(View.VISIBLE);
			// A recycled banner row may still hold another slot's ad.
			bannerLayout.removeAllViews();
			// Each ad view is a single shared instance. A view can have only one parent, and
			// addView throws if it already has one, so the ad is first detached from whichever row
			// held it.
			if (position == 2 && AdLoaderSingleton.isAd1Loaded) {
				if (AdLoaderSingleton.adView1.getParent() != null)
					((RelativeLayout) AdLoaderSingleton.adView1.getParent()).removeView(AdLoaderSingleton.adView1);
				bannerLayout.addView(AdLoaderSingleton.adView1);
			} else if (position == 5 && AdLoaderSingleton.isAd2Loaded) {
				if (AdLoaderSingleton.adView2.getParent() != null)
					((RelativeLayout) AdLoaderSingleton.adView2.getParent()).removeView(AdLoaderSingleton.adView2);
				bannerLayout.addView(AdLoaderSingleton.adView2);
			} else if (position == 8 && AdLoaderSingleton.isAd3Loaded
					&& AdLoaderSingleton.isAd2Loaded && AdLoaderSingleton.isAd1Loaded) {
				if (AdLoaderSingleton.adView3.getParent() != null)
					((RelativeLayout) AdLoaderSingleton.adView3.getParent()).removeView(AdLoaderSingleton.adView3);
				bannerLayout.addView(AdLoaderSingleton.adView3);
			}

			bannerLayout.setVisibility(View.VISIBLE);
			articleLayout.setVisibility(View.GONE);
		} else {
			bannerLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.VISIBLE);
			// Positions 2, 5 and 8 never reach here, so their items are skipped, not shifted to
			// later rows.
			article = data.get(position);

			// The thumbnail is a third of the screen width by a quarter of it, in whole pixels: on
			// a 1080-pixel-wide screen it is 360 by 270.
			thumb_image.getLayoutParams().width = display.widthPixels / 3;
			thumb_image.getLayoutParams().height = display.widthPixels / 4;
			imageLoader.DisplayImage(article.getThumbnail(), thumb_image);
			if (article.getTitle() != null) {
				title.setText(Html.fromHtml(article.getTitle()));
			}

			// Set on every article row, so a recycled row returns to this size; the large size,
			// when the flag is on, is applied after this at the end.
			title.setTextSize(16);
			comment_count.setText(article.getCommentCount());

			// The audio count comes only from the Movideo count, and its visibility also drives
			// the video divider.
			if (article.getMovideoAudioCount() != 0) {
				image_divider_video.setVisibility(View.VISIBLE);
				audio_count.setVisibility(View.VISIBLE);
				audio_count.setText(String.valueOf(article.getMovideoAudioCount()));
				audio_image.setVisibility(View.VISIBLE);
			} else {
				image_divider_video.setVisibility(View.GONE);
				audio_count.setVisibility(View.GONE);
				audio_image.setVisibility(View.GONE);
			}

			if (article.getPhotoList() != null) {
				// Photos count only above one: a single photo hides the count, as a null list
				// does.
				if (article.getPhotoList().size() > 1) {
					image_divider_audio.setVisibility(View.VISIBLE);
					photo_count.setText(Integer.toString(article.getPhotoList().size()));
					photo_count.setVisibility(View.VISIBLE);
					photo_image.setVisibility(View.VISIBLE);
				} else {
					image_divider_audio.setVisibility(View.GONE);
					photo_count.setVisibility(View.GONE);
					photo_image.setVisibility(View.GONE);
				}
			} else {
				image_divider_audio.setVisibility(View.GONE);
				photo_count.setVisibility(View.GONE);
				photo_image.setVisibility(View.GONE);
			}

			// A nonzero Movideo video count wins. Only when it is zero does the size of the video
			// list decide, and an empty or null list hides the count.
			if (article.getMovideoVideoCount() == 0) {
				if (article.getVideoList() != null) {
					if (article.getVideoList().size() > 0) {
						image_divider_comment.setVisibility(View.VISIBLE);
						video_count.setText(Integer.toString(article.getVideoList().size()));
						video_count.setVisibility(View.VISIBLE);
						video_image.setVisibility(View.VISIBLE);
					} else {
						image_divider_comment.setVisibility(View.GONE);
						video_count.setVisibility(View.GONE);
						video_image.setVisibility(View.GONE);
					}
				} else {
					image_divider_comment.setVisibility(View.GONE);
					video_count.setVisibility(View.GONE);
					video_image.setVisibility(View.GONE);
				}

			} else {
				image_divider_comment.setVisibility(View.VISIBLE);
				video_count.setText(Integer.toString(article.getMovideoVideoCount()));
				video_count.setVisibility(View.VISIBLE);
				video_image.setVisibility(View.VISIBLE);
			}

			// Date and day are set only for a non-empty launch date; otherwise both keep their
			// last text.
			if (article.getLaunchDate() != null && !article.getLaunchDate().equals("")) {
				date.setText(Utils.formatDate(article.getLaunchDate()));
				day.setText(Utils.formatDay(article.getLaunchDate()));
			}

			date.setTypeface(HomeScreenActivity.tf_league_otf);
			day.setTypeface(HomeScreenActivity.tf_fzz);

			// These overrides run after the count checks and take precedence. "photos" forces the
			// photo count on and hides the video count, comment and dividers even when the checks
			// above showed them; "videos" does the same with video and photo swapped; any other
			// title shows the comment count.
			if (menuTitle.equals("photos")) {
				photo_count.setVisibility(View.VISIBLE);
				photo_image.setVisibility(View.VISIBLE);

				video_count.setVisibility(View.GONE);
				video_image.setVisibility(View.GONE);

				comment_image.setVisibility(View.GONE);
				comment_count.setVisibility(View.GONE);
				image_divider_comment.setVisibility(View.GONE);
				image_divider_video.setVisibility(View.GONE);
			} else if (menuTitle.equals("videos")) {
				video_count.setVisibility(View.VISIBLE);
				video_image.setVisibility(View.VISIBLE);

				photo_count.setVisibility(View.GONE);
				photo_image.setVisibility(View.GONE);

				comment_image.setVisibility(View.GONE);
				comment_count.setVisibility(View.GONE);
				image_divider_comment.setVisibility(View.GONE);
				image_divider_video.setVisibility(View.GONE);
			} else {
				comment_image.setVisibility(View.VISIBLE);
				comment_count.setVisibility(View.VISIBLE);
			}

		}
		// Also runs for banner rows, since their layout holds the same text views. The flag never
		// resets, so once it is set every later row gets the large sizes.
		if (isLargeText) {
			title.setTextSize(20);
			date.setTextSize(20);
			day.setTextSize(20);
			comment_count.setTextSize(13);
			video_count.setTextSize(13);
			photo_count.setTextSize(13);
		}
		return vi;
	}

	/**
	 * Enlarges the text of every row: the list binds its rows again and getView sizes them.
	 */
	public void setFontSize() {
		isLargeText = true;
		notifyDataSetChanged();
	}

}
