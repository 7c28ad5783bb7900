/*
 * Binds poll rows for a list. Each row is inflated from poll_list_row or recycled, and its
 * position decides what it shows: one of three preloaded ad views held by AdLoaderSingleton, or a
 * poll filled from a HashMap of string fields (THUMBNAIL, TITLE, COMMENT_COUNT, VOTE_COUNT,
 * LAUNCH_DATE). Rows are read straight from the list passed in, so getCount follows that list's
 * size. The row view fields are overwritten on every getView call, so setFontSize acts only on the
 * last row bound and must run after at least one bind.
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
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the poll list. Rows 2, 5 and 8 are banner slots, drawn over the blank entries the
 * parser puts there on the first page.
 */
public class PollListAdapter extends BaseAdapter{
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    public ImageLoader imageLoader; 
    private DisplayMetrics display;
    ScreenUtility screenUtility;
    ProgressBar spinning1;
    private String menuTitle;
    RelativeLayout bannerLayout,articleLayout;
    ImageView image_divider_comment;
    /**
     * These hold the views of the row bound most recently. getView reassigns them on every call,
     * and setFontSize reads them.
     */
    TextView title,day,date,commentCount,voteCount;

    /**
     * The inflater is static, so every instance shares it, and each constructor call replaces it
     * with one from its own activity.
     */
    private static LayoutInflater inflater=null;
    
    ArrayList<String> adList = new ArrayList<String>();
	int adRotatorIndex=0;
    
    public PollListAdapter(Activity a, ArrayList<HashMap<String,String>> d, DisplayMetrics displayMetrics) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        this.display=displayMetrics;
        screenUtility = new ScreenUtility(activity);
        // The int index is copied once at construction, while adList shares the application's list
        // object.
        adRotatorIndex = ((WanbaoApplication)activity.getApplication()).adRotateCount;
		adList = ((WanbaoApplication)activity.getApplication()).adList;
        System.out.println("### Poll List Adapter size="+d.size());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * This returns the position rather than the row map, so callers look the data up themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View vi=convertView;
        // A recycled convertView is reused as it is, so anything not set below keeps what the
        // previous row put there.
        if(convertView==null)
            vi = inflater.inflate(R.layout.poll_list_row, null);
        
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.image_blue_bg); 
    	ImageView comment_image;
    	
        title=(TextView)vi.findViewById(com.devsmart.android.R.id.title); 
        date=(TextView)vi.findViewById(R.id.text_date); 
        day=(TextView)vi.findViewById(R.id.text_day); 
        bannerLayout=(RelativeLayout)vi.findViewById(R.id.bannerLayout);
        articleLayout=(RelativeLayout)vi.findViewById(R.id.articleLayout);
    	comment_image=(ImageView)vi.findViewById(R.id.image_comment);
    	image_divider_comment=(ImageView)vi.findViewById(R.id.image_divider_comment);
    	commentCount=(TextView)vi.findViewById(R.id.text_comment_count);
    	voteCount=(TextView)vi.findViewById(R.id.text_vote_count);
        // The entry is fetched for every position, banner rows included, so the list must hold an
        // entry at each banner index.
        HashMap<String, String> article = data.get(position);
		
		// Rows 2, 5 and 8 show a preloaded banner ad instead of a poll
		if (position==2 || position==5 || position==8) {
			bannerLayout.setVisibility(View.VISIBLE);
			if(position==2 && AdLoaderSingleton.isAd1Loaded){
				// A view can have only one parent, so the ad is detached from whatever row last
				// held it before it is added here. Adding it while it is still attached throws
				// IllegalStateException. The old parent is cast to RelativeLayout, the same type
				// as bannerLayout.
				if(AdLoaderSingleton.adView1.getParent()!=null)
					((RelativeLayout)AdLoaderSingleton.adView1.getParent()).removeView(AdLoaderSingleton.adView1);
				bannerLayout.addView(AdLoaderSingleton.adView1);
			}else if(position==5 && AdLoaderSingleton.isAd2Loaded){
				if(AdLoaderSingleton.adView2.getParent()!=null)
					((RelativeLayout)AdLoaderSingleton.adView2.getParent()).removeView(AdLoaderSingleton.adView2);
				bannerLayout.addView(AdLoaderSingleton.adView2);
			}else if(position==8 && AdLoaderSingleton.isAd3Loaded){
				if(AdLoaderSingleton.adView3.getParent()!=null)
					((RelativeLayout)AdLoaderSingleton.adView3.getParent()).removeView(AdLoaderSingleton.adView3);
				bannerLayout.addView(AdLoaderSingleton.adView3);
			}
			// The poll layout is hidden so that the banner alone fills the row.
			articleLayout.setVisibility(View.GONE);
		}
		else{
			bannerLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.VISIBLE);
			// The thumbnail scales with screen width. On a 1080-pixel-wide display it becomes 270
			// by 216 pixels, a 5:4 box.
			thumb_image.getLayoutParams().width=display.widthPixels/4;
	        thumb_image.getLayoutParams().height=display.widthPixels/5;
	        imageLoader.DisplayImage(article.get("THUMBNAIL"), thumb_image);
	        
	        if (article.get("TITLE")!=null){
	        	// TITLE may hold HTML, and Html.fromHtml renders its tags and entities instead of
	        	// showing them literally.
	        	title.setText(Html.fromHtml(article.get("TITLE")));
	        	
			}
	        title.setTextSize(16);
	        // COMMENT_COUNT must be present in the map. An empty string shows as 0, and any other
	        // value is shown unchanged.
	        commentCount.setText(article.get("COMMENT_COUNT").equals("") ? "0" : article.get("COMMENT_COUNT"));
	        // The vote count gets a suffix, so a VOTE_COUNT of 12 shows as "12 votes".
	        voteCount.setText(article.get("VOTE_COUNT") + " votes");
	        comment_image.setVisibility(View.VISIBLE);
	        
	        // Date and day both come from the same LAUNCH_DATE string, and a null or empty value
	        // skips both.
	        if (article.get("LAUNCH_DATE") != null && !article.get("LAUNCH_DATE").equals("")){
		        String dateValue = article.get("LAUNCH_DATE");
					date.setText(Utils.formatDate(dateValue));
					day.setText(Utils.formatDay(dateValue));
			}
	        // The typefaces are static fields of HomeScreenActivity, so they must be set there
	        // before rows are bound.
	        date.setTypeface(HomeScreenActivity.tf_league_otf);
			day.setTypeface(HomeScreenActivity.tf_fzz);
		}
    	   
        return vi;
    }
    
    /**
     * This resizes only the views held in the fields, which belong to the row bound last. Called
     * before any getView, the fields are still null and it throws NullPointerException.
     */
    public void setFontSize(){
        title.setTextSize(20);
        date.setTextSize(20);
        day.setTextSize(20);
        commentCount.setTextSize(13);
        voteCount.setTextSize(13);
    }
}
