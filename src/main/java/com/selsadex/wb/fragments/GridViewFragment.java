/*
 * Builds one cell of an article grid. Positions 2, 5 and 8 show a banner layout. Every other
 * position fills the article layout from the list entry at that position: thumbnail, HTML title,
 * launch date and day, and comment, photo and video counters. The menu title from the arguments
 * then decides which of those counters stay visible.
 */
package com.selsadex.wb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.ArticleItem;

import java.util.List;

/**
 * One cell of the article grid, built from its own position and title and the list last passed to
 * newInstance.
 */
public class GridViewFragment extends Fragment {

	private static final String KEY_CONTENT = "TestFragment:Content";
	private ImageLoader imageLoader;
	private static List<ArticleItem> data;
	private String menuTitle;
	int currentPosition = 0;
	private DisplayMetrics display;
	TextView title, comment_count, video_count, photo_count,date,day;
	ImageView comment_image, video_image, photo_image,thumb_image;
	public DisplayMetrics dm;
	RelativeLayout articleLayout,bannerLayout,v;
	ImageView image_divider_comment,image_divider_video;
	/**
	 * Set only when an article's photo or video list exists but is too short to show a counter;
	 * together they choose which dividers appear.
	 */
	boolean isPhotoNull = false,isVideoNull =false;

	/**
	 * Position and title go into the fragment's arguments, so each instance keeps its own, also
	 * when the system recreates it. The list goes into a static field that every instance shares.
	 */
	public static GridViewFragment newInstance(int position,
			List<ArticleItem> d, String title) {
		GridViewFragment f = new GridViewFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("title", title);
		f.setArguments(args);
		data = d;
		return f;
	}

	private String mContent = "???";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		currentPosition = getArguments().getInt("position");
		menuTitle = getArguments().getString("title");

		v = (RelativeLayout) inflater.inflate(R.layout.grid_view_row,
				container, false);

		title = (TextView) v.findViewById(R.id.title);
		date = (TextView) v.findViewById(R.id.text_date);
		day = (TextView) v.findViewById(R.id.text_day);
		imageLoader = new ImageLoader(getActivity());

		display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(display);

		comment_image = (ImageView) v.findViewById(R.id.image_comment);
		video_image = (ImageView) v.findViewById(R.id.image_video);
		photo_image = (ImageView) v.findViewById(R.id.image_photo);

		image_divider_video = (ImageView) v.findViewById(R.id.image_divider_video);
		image_divider_comment = (ImageView) v.findViewById(R.id.image_divider_comment);
		
		comment_count = (TextView) v.findViewById(R.id.text_comment_count);
		video_count = (TextView) v.findViewById(R.id.text_video_count);
		photo_count = (TextView) v.findViewById(R.id.text_photo_count);

		bannerLayout = (RelativeLayout) v.findViewById(R.id.bannerLayout);
		articleLayout = (RelativeLayout) v.findViewById(R.id.articleLayout);
		
		thumb_image = (ImageView) v.findViewById(R.id.image_blue_bg);
		
		// Banner positions never read the list, but article positions index it directly by
		// position, so the list needs an entry at each of them. For example, position 4 reads
		// data.get(4).
		if(currentPosition == 2 || currentPosition == 5 || currentPosition == 8){
			bannerLayout.setVisibility(View.VISIBLE);
			articleLayout.setVisibility(View.GONE);
			
		}else{
			bannerLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.VISIBLE);
			
			ArticleItem article = data.get(currentPosition);
			
			// The thumbnail is a third of the screen width wide and a quarter of it tall, e.g. 360
			// by 270 pixels on a 1080-pixel-wide display.
			thumb_image.getLayoutParams().width = display.widthPixels/3;
			thumb_image.getLayoutParams().height = display.widthPixels/4;
			
			imageLoader.DisplayImage(article.getThumbnail(), thumb_image);
			
			if (article.getTitle() != null) {
				title.setText(Html.fromHtml(article.getTitle()));
			}
			
			title.setTextSize(16);
			comment_count.setText(article.getCommentCount());
			comment_image.setVisibility(View.VISIBLE);
			
			// The photo counter is shown only for more than one photo; a list of one or none hides
			// it and sets isPhotoNull. A null list leaves the views as inflated and the flag
			// false.
			if(article.getPhotoList() != null){
				if(article.getPhotoList().size()>1){
					photo_count.setText(Integer.toString(article.getPhotoList().size()));
					photo_count.setVisibility(View.VISIBLE);
					photo_image.setVisibility(View.VISIBLE);
				}
				else{
					photo_count.setVisibility(View.GONE);
					photo_image.setVisibility(View.GONE);
					isPhotoNull = true;
				}
			}
			
			if(article.getVideoList()!= null){
				// Unlike photos, a single video is enough to show the video counter.
				if(article.getVideoList().size()>0){
					video_count.setText(Integer.toString(article.getVideoList().size()));
					video_count.setVisibility(View.VISIBLE);
					video_image.setVisibility(View.VISIBLE);
				}else{
					video_count.setVisibility(View.GONE);
					video_image.setVisibility(View.GONE);
					isVideoNull = true;
				}
			}
			
			// Both dividers hide when neither counter applies and both show when both do;
			// otherwise only the comment divider shows. A null list counts as applying here, since
			// its flag stays false.
			if(isPhotoNull && isVideoNull){
				image_divider_comment.setVisibility(View.GONE);
				image_divider_video.setVisibility(View.GONE);
			}else if(!isPhotoNull && !isVideoNull){
				image_divider_comment.setVisibility(View.VISIBLE);
				image_divider_video.setVisibility(View.VISIBLE);
			}else{
				image_divider_comment.setVisibility(View.VISIBLE);
				image_divider_video.setVisibility(View.GONE);
			}
			
			// Date and day text are set only for a non-empty launch date, while the typefaces
			// below are applied either way.
			if(article.getLaunchDate() != null && !article.getLaunchDate().equals("")){
				date.setText(Utils.formatDate(article.getLaunchDate()));
				day.setText(Utils.formatDay(article.getLaunchDate()));
			}
			
			date.setTypeface(HomeScreenActivity.tf_league_otf);
			day.setTypeface(HomeScreenActivity.tf_fzz);
			
			// The menu title overrides the counter choices made above. Photos shows only the photo
			// counter and videos shows only the video counter, and both hide the comment counter
			// and the dividers. Any other title shows the comment counter. The title must not be
			// null, because equals is called on it.
			if(menuTitle.equals("photos")){
				photo_count.setVisibility(View.VISIBLE);
				photo_image.setVisibility(View.VISIBLE);
				
				video_count.setVisibility(View.GONE);
				video_image.setVisibility(View.GONE);
				
				comment_image.setVisibility(View.GONE);
				comment_count.setVisibility(View.GONE);
				
				image_divider_comment.setVisibility(View.GONE);
				image_divider_video.setVisibility(View.GONE);
				
			}else if(menuTitle.equals("videos")){
				video_count.setVisibility(View.VISIBLE);
				video_image.setVisibility(View.VISIBLE);
				
				photo_count.setVisibility(View.GONE);
				photo_image.setVisibility(View.GONE);
				
				comment_image.setVisibility(View.GONE);
				comment_count.setVisibility(View.GONE);
				image_divider_comment.setVisibility(View.GONE);
				image_divider_video.setVisibility(View.GONE);
				
			}else{
				comment_image.setVisibility(View.VISIBLE);
				comment_count.setVisibility(View.VISIBLE);
			}
		}
		
		return v;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

}
