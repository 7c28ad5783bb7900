/*
 * Builds one grid cell for position "page" of a serialized video list passed in the arguments,
 * showing either an ad or a video card. An entry whose id is null is an ad slot: pages 2, 5 and 8
 * each take a shared PublisherAdView from WanbaoApplication, move it into this cell and hide the
 * article layout. Any other entry gets a thumbnail sized to the screen, its still image or a
 * placeholder through Picasso, its title and a count of one.
 */
package com.selsadex.movideo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brightcove.player.model.Video;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.ArticleItem;
import com.squareup.picasso.Picasso;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class MovideoGridFragment extends Fragment
{

	ImageView thumbImage, thumb_image, videoButton;
	TextView caption, pagination, textTitle, video_count,title;
	boolean isPhotoNull = false, isVideoNull = false;
	int page;
	Video video;
	ImageLoader imageLoader;
	ArrayList<Video> videoList = new ArrayList<Video>();
	List<ArticleItem> articleItemList = new ArrayList<ArticleItem>();
	public DisplayMetrics dm;
	private PublisherAdView newsRotator1;
	private RelativeLayout adLayout;
	private RelativeLayout articleLayout;
	ArticleItem articleItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		RelativeLayout v = null;

		if (container == null)
		{
			// Without a container there is nothing to display
			return null;
		}
		else
		{
			// The screen size is read here because the thumbnail below is sized from it.
			dm = new DisplayMetrics();
			this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

			v = (RelativeLayout) inflater.inflate(R.layout.movideo_grid, container, false);

			Bundle bundle = this.getArguments();

			// The arguments must be set and "media_list" must hold an entry at index "page";
			// otherwise these lines throw before the view is returned.
			page = bundle.getInt("page");
			videoList = (ArrayList<Video>) bundle.getSerializable("media_list");
			video = videoList.get(page);

			imageLoader = new ImageLoader(getActivity().getApplicationContext());
			textTitle = (TextView) v.findViewById(R.id.title);

			thumb_image = (ImageView) v.findViewById(R.id.grid_image);
			video_count = (TextView) v.findViewById(R.id.text_video_count);
			videoButton = (ImageView) v.findViewById(R.id.image_video);

			adLayout = (RelativeLayout) v.findViewById(R.id.adLayout);
			articleLayout = (RelativeLayout) v.findViewById(R.id.articleLayout);

			if (video.getId() == null)
			{

				// An entry without an id is an ad slot; pick the rotator for this page
				if (page == 2)
				{
					newsRotator1 = ((WanbaoApplication) getActivity().getApplication())
							.getNewsRotator1();
				}
				else if (page == 5)
				{
					newsRotator1 = ((WanbaoApplication) getActivity().getApplication())
							.getNewsRotator2();
				}
				else if (page == 8)
				{
					newsRotator1 = ((WanbaoApplication) getActivity().getApplication())
							.getNewsRotator3();

				}

				if (newsRotator1 != null)
				{

					// The ad view is one shared instance and a view can have only one parent, so
					// it is detached from whichever cell held it before; the cast assumes that
					// parent is a RelativeLayout.
					if (newsRotator1.getParent() != null)
					{
						((RelativeLayout) newsRotator1.getParent()).removeView(newsRotator1);

					}
					adLayout.addView(newsRotator1);

					adLayout.setVisibility(View.VISIBLE);
					articleLayout.setVisibility(View.GONE);
				}

			}
			else
			{

				URI imageUri = (URI) video.getProperties().get("stillImageUri");

				// The thumbnail is full screen width and 1/2.5 of the screen height, so a
				// 1920-pixel-tall screen gives a 768-pixel image.
				thumb_image.getLayoutParams().height = (int) ((float) dm.heightPixels / 2.5);
				thumb_image.getLayoutParams().width = dm.widthPixels;

				// Without a still image the local placeholder drawable is loaded instead, so the
				// card never shows the previous image.
				if (imageUri != null && !imageUri.equals(""))
				{
				Picasso.with(getActivity()).load(Uri.parse(imageUri.toString())).placeholder(
						R.drawable.article_tn).into(thumb_image);
				}
				else
				{
					Picasso.with(getActivity()).load(R.drawable.article_tn).into(thumb_image);
				}

				String title = video.getStringProperty("name");
				if (!TextUtils.isEmpty(title))
				{
					// The title may carry HTML markup, which Html.fromHtml renders rather than
					// showing raw tags.
					textTitle.setText(Html.fromHtml(title));
				}

				// Each card stands for a single video, so the count is fixed at one.
				video_count.setText("1");
				textTitle.setTypeface(HomeScreenActivity.tf_fzz);
			}
		}

		return v;
	}

}
