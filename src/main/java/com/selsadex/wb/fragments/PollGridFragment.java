/*
 * Builds one page of a poll grid from fragment arguments: a page index and a serialized list of
 * string maps. On pages 2, 5 and 8, when the matching rotator flag is set, it shows a shared
 * application-held ad view instead of the poll. Other pages read the map at that index for the
 * thumbnail, title, comment count and vote count.
 */
package com.selsadex.wb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PollGridFragment extends Fragment{
	int page;
	ImageLoader imageLoader;
	
	TextView textDate, textDay, textTitle, textCaption;
	TextView title, date, day, caption, pagination;
	TextView comment_count, vote_count, photo_count, video_count;
	ImageView thumb_image, thumbImage;
	ImageView commentButton, videoButton, photoButton;
	ImageButton imageOverlay;
    ArrayList<HashMap<String, String>> galleryList;
    String currentMenu = "";
    
    /**
     * Each map is read by the keys THUMBNAIL, TITLE, COMMENT_COUNT and VOTE_COUNT.
     */
    ArrayList<HashMap<String, String>> pollList = new ArrayList<HashMap<String, String>>();

    private PublisherAdView newsRotator1;
    private PublisherAdView newsRotator2;
    private PublisherAdView newsRotator3;
    private boolean isRotator1Loaded;
    private boolean isRotator2Loaded;
    private boolean isRotator3Loaded;
    RelativeLayout bannerLayout;
    RelativeLayout adLayout;
    RelativeLayout articleLayout;
    
    public DisplayMetrics dm;

    ImageView image_divider_comment, image_divider_video;

    public PollGridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means the fragment has no view to attach, so it shows no UI.
        if (container == null) {
            return null;
        }

    	dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.poll_grid_row, container, false);
        
        
        textTitle = (TextView)rootView.findViewById(com.devsmart.android.R.id.title);

        comment_count = (TextView) rootView.findViewById(R.id.text_comment_count);
        vote_count = (TextView) rootView.findViewById(R.id.text_vote_count);

        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.bannerLayout);
        articleLayout = (RelativeLayout) rootView.findViewById(R.id.articleLayout);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.adLayout);
        
        Bundle arguments = getArguments();
        page = arguments.getInt("page");
        
        isRotator1Loaded = arguments.getBoolean("isRotator1Loaded");
        isRotator2Loaded = arguments.getBoolean("isRotator2Loaded");
        isRotator3Loaded = arguments.getBoolean("isRotator3Loaded");

        

        pollList = (ArrayList) arguments.getSerializable("poll_list");
       
        if(page == 2 && isRotator1Loaded){
        	newsRotator1 = ((WanbaoApplication)getActivity().getApplication()).getNewsRotator1();

            // The shared ad view may still sit in another page's RelativeLayout. It is detached
            // first, because addView throws IllegalStateException for a child that already has a
            // parent.
            if(newsRotator1.getParent() != null) {
                ((RelativeLayout)newsRotator1.getParent()).removeView(newsRotator1);
            }

    		adLayout.addView(newsRotator1);
    		adLayout.setVisibility(View.VISIBLE);
    		articleLayout.setVisibility(View.GONE);
        }
        else if (page == 5 && isRotator2Loaded) {
        	newsRotator2 = ((WanbaoApplication)getActivity().getApplication()).getNewsRotator2();

            if (newsRotator2.getParent() != null) {
                ((RelativeLayout)newsRotator2.getParent()).removeView(newsRotator2);
            }

    		adLayout.addView(newsRotator2);
    		adLayout.setVisibility(View.VISIBLE);
    		articleLayout.setVisibility(View.GONE);
        }
        else if (page == 8 && isRotator3Loaded) {
        	newsRotator3 = ((WanbaoApplication)getActivity().getApplication()).getNewsRotator3();

            if (newsRotator3.getParent() != null) {
                ((RelativeLayout)newsRotator3.getParent()).removeView(newsRotator3);
            }

    		adLayout.addView(newsRotator3);
    		adLayout.setVisibility(View.VISIBLE);
    		articleLayout.setVisibility(View.GONE);
        }
    	else{
    		adLayout.setVisibility(View.GONE);
    		articleLayout.setVisibility(View.VISIBLE);
    		
    		// Unlike the multimedia page, the image loader is built only on non-ad pages and is
    		// given the activity itself as its context.
    		imageLoader = new ImageLoader(getActivity());

		    HashMap<String, String> map;

            // The list is indexed only here, so ad pages need no matching entry, but every other
            // page index must exist in pollList.
            map = pollList.get(page);

		    thumb_image = (ImageView) rootView.findViewById(R.id.grid_image);

            // The thumbnail takes the full screen width and height / 2.5, so a 1280-pixel-tall
            // screen gives 512 pixels.
            thumb_image.getLayoutParams().height = (int) (dm.heightPixels / 2.5);
            thumb_image.getLayoutParams().width = dm.widthPixels;


            if(map.get("THUMBNAIL") != null){
                // Every "thumbnail" substring in the URL becomes "large" to load the bigger image.
                imageLoader.DisplayImage(map.get("THUMBNAIL").replace("thumbnail", "large"), thumb_image);
            }

            if(map.get("TITLE") != null && !map.get("TITLE").equals("")){
                textTitle.setText(Html.fromHtml(map.get("TITLE")));
            }

			// An empty comment count is shown as "0", and the vote count gets a " votes" suffix,
			// so "12" becomes "12 votes".
			comment_count.setText(map.get("COMMENT_COUNT").equals("")?"0":map.get("COMMENT_COUNT"));
            vote_count.setText( map.get("VOTE_COUNT")+" votes");
    		
    	}
                
    		
        return rootView;
    }
  
    
}
