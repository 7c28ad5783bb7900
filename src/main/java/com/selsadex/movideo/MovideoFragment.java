/*
 * One ViewPager page showing a video's thumbnail, caption and play button. All its values come
 * from the arguments bundle, which MovideoViewPagerActivity fills per video; the thumbnail is
 * loaded with Picasso, and the play button passes the stored id to SPHVideoManager.
 */
package com.selsadex.movideo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brightcove.player.model.Video;
import com.selsadex.videohandler.SPHVideoManager;
import com.selsadex.wanbaoandroid.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovideoFragment extends Fragment
{

	int currentPage;
	String imageUrl, caption;
	ImageView imageThumbnail;
	ImageButton playButton;
	TextView text_caption;
	Boolean isVideoPaid = false;
	public DisplayMetrics dm;
	ArrayList<Video> videoList;
	String movideoId;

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
			v = (RelativeLayout) inflater.inflate(R.layout.movideo_viewpager_row, container, false);
		}

		text_caption = (TextView) v.findViewById(R.id.text_caption);
		imageThumbnail = (ImageView) v.findViewById(R.id.imageThumbnail);
		playButton = (ImageButton) v.findViewById(R.id.playButton);

		Bundle bundle = this.getArguments();
		// Without arguments the fields keep their defaults: no image is loaded, the caption stays
		// blank and the play button does nothing because movideoId is null.
		if (bundle != null)
		{
			currentPage = bundle.getInt("currentPage");
			isVideoPaid = bundle.getBoolean("isVideoPaid");
			movideoId = bundle.getString("movideoId");
			imageUrl = bundle.getString("imageUrl");
			caption = bundle.getString("caption");
		}

		if (imageUrl != null)
		{
			Picasso.with(getActivity()).load(Uri.parse(imageUrl)).into(imageThumbnail);
		}

		// Takes care of the html tags in the caption
		if (caption != null)
		{
			// Only these three spellings of a line break are replaced, each by one space, so
			// "A<br/>B" shows as "A B"; any other tag stays in the text.
			text_caption.setText(caption.replaceAll("<br />", " ").replaceAll("<br>", " ")
					.replaceAll("<br/>", " "));
		}

		playButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Any exception from the manager is printed and swallowed, so a failed start
				// leaves the page on screen.
				try
				{
					if (movideoId != null)
					{
						SPHVideoManager.getInstance(getActivity()).playVideo(movideoId);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		return v;
	}

}
