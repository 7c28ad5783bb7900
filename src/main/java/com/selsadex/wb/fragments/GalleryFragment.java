/*
 * Shows one gallery page. The item list, page index, paid flag and current menu are read from the
 * fragment's arguments. The item's HIRES image is loaded into a zoomable view sized from the
 * screen, and its caption is set. When the current menu equals the videos string, a visible
 * overlay button starts PlayVideoActivity with that item's VIDEO_LINK and the paid flag; otherwise
 * the overlay is hidden.
 */
package com.selsadex.wb.fragments;

import android.content.Intent;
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

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.activities.PlayVideoActivity;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.imageloader.TouchImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryFragment extends Fragment {

	public DisplayMetrics dm;
	ArrayList<HashMap<String, String>> galleryList;
	int page;
	ImageLoader imageLoader;
	TextView caption, pagination;
	ImageView thumbImage;
	ImageButton imageOverlay;
	String currentMenu = "";
	Boolean isGalleryPaid;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container nothing is inflated or read, and the fragment has no view.
		if (container == null) {
			return null;
		}

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		

		RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.gallery_view_row,
				container, false);

		caption = (TextView) v.findViewById(R.id.text_caption);
		imageOverlay = (ImageButton) v.findViewById(R.id.image_overlay);
		Bundle bundle = this.getArguments();
		// The arguments must hold galleryList, page and currentMenu. Page indexes galleryList
		// directly, so it has to lie within the list's bounds.
		galleryList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("galleryList");
		page = bundle.getInt("page");
		isGalleryPaid = bundle.getBoolean("isGalleryPaid");
		currentMenu = bundle.getString("currentMenu");
		
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		
		
		TouchImageView img = (TouchImageView) v.findViewById(R.id.image_gallery);
		imageLoader.DisplayImage(galleryList.get(page)
				.get("HIRES"), img);
		
		// The image spans the full screen width and half its height, e.g. 1080 by 960 pixels on a
		// 1080 by 1920 display.
		img.getLayoutParams().width = dm.widthPixels;
		img.getLayoutParams().height = dm.heightPixels /2;
		
		
		caption.setText(galleryList.get(page)
				.get("CAPTION"));

		
		if(currentMenu.equals(getResources().getString(R.string.videos))){
			imageOverlay.setVisibility(View.VISIBLE);
			imageOverlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The link is read only when the button is tapped, from the same list and page
					// this view was built from.
					Bundle bundle = new Bundle();
					bundle.putString("video_link",galleryList.get(page)
							.get("VIDEO_LINK"));
					bundle.putBoolean("isVideoPaid", isGalleryPaid);
					Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			});
		}else{
			imageOverlay.setVisibility(View.INVISIBLE);
		}
		return v;

	}

}
