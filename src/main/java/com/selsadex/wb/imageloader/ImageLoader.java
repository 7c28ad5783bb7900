/*
 * Thin wrapper over Picasso: both methods put a URL's image into an ImageView, with the article
 * placeholder showing until the image arrives.
 */
package com.selsadex.wb.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.wanbaoandroid.R;
import com.squareup.picasso.Picasso;

/**
 * Loads images from URLs into ImageViews in the background (Picasso), showing the article
 * placeholder until the image arrives. A null or empty URL leaves the placeholder.
 * Call from the main thread.
 */
public class ImageLoader {

	/**
	 * Passed to Picasso.with on every call to reach its shared instance.
	 */
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Picasso treats a null path as "placeholder only"; an empty one would throw.
		if (url != null && url.trim().length() == 0) {
			url = null;
		}
		// The load runs in the background and the result is delivered on the main thread, which is
		// why this must be called from there.
		Picasso.with(context).load(url).placeholder(R.drawable.article_tn).into(imageView);
	}

	/** Same as DisplayImage; used for the large image of the article pages. */
	public void DisplayDetailImage(String url, ImageView imageView) {
		DisplayImage(url, imageView);
	}
}
