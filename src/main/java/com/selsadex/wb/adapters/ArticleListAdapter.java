/*
 * Binds a list of Article objects to the same row layout as the article item list. It places ad
 * banners from AdLoaderSingleton at positions 2, 5 and 8 and article rows everywhere else. Each
 * getView call looks up the row's children again into adapter fields and first resets isPhotoNull
 * and isVideoNull. The photo and video checks then set those flags, and the divider step reads
 * them. The constructor logs every title, getView logs each bound title, and setFontSize raises
 * the flag that getView applies last.
 */
package com.selsadex.wb.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.selsadex.wb.model.Article;
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseAdapter {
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
	RelativeLayout bannerLayout;
	RelativeLayout articleLayout;
	ImageView comment_image;
	ImageView audio_image;
	/**
	 * Holds only the position that getView bound last.
	 */
	int currentPosition = 0;
	private DisplayMetrics display;
	private ArrayList<Article> data;
	private String menuTitle;
	ScreenUtility screenUtility;
	/**
	 * Per-row flags: getView clears both first, then the photo and video checks set them for the
	 * divider choice.
	 */
	boolean isPhotoNull = false;
	boolean isVideoNull = false;
	/**
	 * Set by setFontSize; every row that getView binds afterwards gets the larger text.
	 */
	boolean isLargeText = false;

	ArrayList<String> adList = new ArrayList<String>();
	int adRotatorIndex = 0;

	/**
	 * Static, so each adapter that is constructed replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public ArticleListAdapter(Activity a, ArrayList<Article> d, DisplayMetrics display, String menuTitle) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		this.display = display;
		this.menuTitle = menuTitle;
		screenUtility = new ScreenUtility(a);

		adRotatorIndex = ((WanbaoApplication) activity.getApplication()).adRotateCount;
		adList = ((WanbaoApplication) activity.getApplication()).adList;

		// Logs every title at error level on each construction.
		for (int i = 0; i < data.size(); i++) {
			Log.e("Adapter", "63 Title  is  " + data.get(i).getTitle());
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position as an Integer, not the Article.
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
		if (convertView == null) {
			vi = inflater.inflate(R.layout.home_list_row, null);
		}

		isPhotoNull = false;
		isVideoNull = false;

		currentPosition = position;

		// The title id comes from the R class of another library, not from the app's own R.
		title = (TextView) vi.findViewById(com.devsmart.android.R.id.title);

		date = (TextView) vi.findViewById(R.id.text_date);
		day = (TextView) vi.findViewById(R.id.text_day);
		comment_image = (ImageView) vi.findViewById(R.id.image_comment);
		video_image = (ImageView) vi.findViewById(R.id.image_video);
		photo_image = (ImageView) vi.findViewById(R.id.image_photo);

		image_divider_video = (ImageView) vi.findViewById(R.id.image_divider_video);
		image_divider_comment = (ImageView) vi.findViewById(R.id.image_divider_comment);
		comment_count = (TextView) vi.findViewById(R.id.text_comment_count);
		video_count = (TextView) vi.findViewById(R.id.text_video_count);
		photo_count = (TextView) vi.findViewById(R.id.text_photo_count);
		bannerLayout = (RelativeLayout) vi.findViewById(R.id.bannerLayout);
		articleLayout = (RelativeLayout) vi.findViewById(R.id.articleLayout);
		thumb_image = (ImageView) vi.findViewById(R.id.image_blue_bg);
		audio_image = (ImageView) vi.findViewById(R.id.image_audio);
		audio_count = (TextView) vi.findViewById(R.id.text_audio_count);

		Article article;
		// Rows 2, 5 and 8 show banner ads instead of articles
		if (position == 2 || position == 5 || position == 8) {
			// A recycled banner row may still hold another slot's ad.
			bannerLayout.removeAllViews();
			if (position == 2 && AdLoaderSingleton.isAd1Loaded) {
				// A view can have only one parent, and addView throws if it already has one, so
				// the shared ad is detached from its old row first.
				if (AdLoaderSingleton.adView1.getParent() != null)
					((RelativeLayout) AdLoaderSingleton.adView1.getParent()).removeView(AdLoaderSingleton.adView1);
				bannerLayout.addView(AdLoaderSingleton.adView1);
			} else if (position == 5 && AdLoaderSingleton.isAd2Loaded) {
				if (AdLoaderSingleton.adView2.getParent() != null)
					((RelativeLayout) AdLoaderSingleton.adView2.getParent()).removeView(AdLoaderSingleton.adView2);
				bannerLayout.addView(AdLoaderSingleton.adView2);
			} else if (position == 8 && AdLoaderSingleton.isAd3Loaded) {
				if (AdLoaderSingleton.adView3.getParent() != null)
					((RelativeLayout) AdLoaderSingleton.adView3.getParent()).removeView(AdLoaderSingleton.adView3);
				bannerLayout.addView(AdLoaderSingleton.adView3);
			}
			bannerLayout.setVisibility(View.VISIBLE);
			articleLayout.setVisibility(View.GONE);
		} else {
			bannerLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.VISIBLE);
			article = data.get(position);

			// The thumbnail is a third of the screen width by a quarter of it, in whole pixels: on
			// a 720-pixel-wide screen it is 240 by 180.
			thumb_image.getLayoutParams().width = display.widthPixels / 3;
			thumb_image.getLayoutParams().height = display.widthPixels / 4;
			imageLoader.DisplayImage(article.getThumbnail(), thumb_image);
			if (article.getTitle() != null) {
				title.setText(Html.fromHtml(article.getTitle()));
				// Size 16 is applied only when a title exists (setFontSize's larger size is set
				// below). Otherwise the size from the recycled row stays.
				title.setTextSize(16);
			}
			comment_count.setText(article.getCommentCount());
			// More than one image shows the count. One image, no images or a null list marks the
			// row as having no photos.
			if (article.getImages() != null) {
				Log.d("Size", "Size " + article.getImages().size());
				if (article.getImages().size() > 1) {
					photo_count.setText(Integer.toString(article.getImages().size()));
					photo_count.setVisibility(View.VISIBLE);
					photo_image.setVisibility(View.VISIBLE);
				} else {
					photo_count.setVisibility(View.GONE);
					photo_image.setVisibility(View.GONE);
					isPhotoNull = true;
				}
			} else {
				// A null image list counts as no photos.
				Log.d("Size", "Size is null");
				photo_count.setVisibility(View.GONE);
				photo_image.setVisibility(View.GONE);
				isPhotoNull = true;
			}

			// A null video list leaves isVideoNull false and does not touch the video views, so
			// they keep what the recycled row had.
			if (article.getVideos() != null) {
				if (article.getVideos().size() > 0) {
					video_count.setText(Integer.toString(article.getVideos().size()));
					video_count.setVisibility(View.VISIBLE);
					video_image.setVisibility(View.VISIBLE);
				} else {
					// For an empty list, the text takes the Movideo count, but the count is hidden
					// with its icon.
					video_count.setText(Integer.toString(article.getMovideoVideoCount()));
					video_count.setVisibility(View.GONE);
					video_image.setVisibility(View.GONE);
					isVideoNull = true;
				}
			}

			// Runs before the divider step, which sets the video divider again, so the GONE set
			// here can be overridden.
			if (article.getMovideoAudioCount() != 0) {
				audio_count.setVisibility(View.VISIBLE);
				audio_count.setText(String.valueOf(article.getMovideoAudioCount()));
				audio_image.setVisibility(View.VISIBLE);
			} else {
				image_divider_video.setVisibility(View.GONE);
				audio_count.setVisibility(View.GONE);
				audio_image.setVisibility(View.GONE);
			}

			// Both flags set hides both dividers, neither set shows both, and exactly one set
			// shows only the comment divider. Example: two images and an empty video list give
			// isPhotoNull false and isVideoNull true, so the comment divider is shown and the
			// video divider hidden.
			if (isPhotoNull && isVideoNull) {
				image_divider_comment.setVisibility(View.GONE);
				image_divider_video.setVisibility(View.GONE);
			} else if (isPhotoNull == false && isVideoNull == false) {
				image_divider_comment.setVisibility(View.VISIBLE);
				image_divider_video.setVisibility(View.VISIBLE);
			} else {
				image_divider_comment.setVisibility(View.VISIBLE);
				image_divider_video.setVisibility(View.GONE);
			}

			// Date and day are set only for a non-empty launch date; otherwise both keep their
			// last text.
			if (article.getLaunchDate() != null && !article.getLaunchDate().equals("")) {
				date.setText(Utils.formatDate(article.getLaunchDate()));
				day.setText(Utils.formatDay(article.getLaunchDate()));
			}

			date.setTypeface(HomeScreenActivity.tf_league_otf);
			day.setTypeface(HomeScreenActivity.tf_fzz);

			// These overrides run after the count checks and take precedence: "photos" forces the
			// photo count on, "videos" forces the video count on, and both hide the comment count
			// and dividers.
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
		// Runs for every row after all the branches, so the comment divider ends hidden whatever
		// was chosen above.
		image_divider_comment.setVisibility(View.GONE);
		Log.e("Adapter", "294 Adapter Title  is  " + title.getText());
		// Also runs for banner rows. The flag never resets, so once it is set every later row gets
		// the large sizes.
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
