/*
 * Binds related-article titles to rows of the home_list_row layout, one row per RelatedArtilceItem
 * in the list given to the constructor. Only the title view is filled: its escaped markup is
 * unescaped, break tags are flattened to spaces, and the result is rendered through Html.fromHtml
 * in the HomeScreenActivity typeface at size 16. The row count follows the list's size, and
 * getItem returns the position, not the item.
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
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.util.ArrayList;
import java.util.List;

public class RelatedArticleListAdapter extends BaseAdapter{
    
    private Activity activity;
    private List<RelatedArtilceItem> data;
    public ImageLoader imageLoader; 
    private DisplayMetrics display;
    ScreenUtility screenUtility;
    ProgressBar spinning1;
    private String menuTitle;
    RelativeLayout bannerLayout,articleLayout;
    ImageView image_divider_comment,image_divider_video,comment_image,photo_image,video_image, thumb_image;
    TextView title,day,date,comment_count,photo_count,video_count;
    boolean isPhotoNull=false,isVideoNull=false;

    /**
     * The inflater is static and shared by all instances, and each new adapter replaces it with
     * one from its own activity.
     */
    private static LayoutInflater inflater = null;
    
    ArrayList<String> adList = new ArrayList<String>();
	int adRotatorIndex=0;
    
    /**
     * menuTitle is stored as given. The ad index is copied from the application, while the ad list
     * is shared with it.
     */
    public RelatedArticleListAdapter(Activity a, List<RelatedArtilceItem> d,String menuTitle) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        this.menuTitle=menuTitle;
        screenUtility = new ScreenUtility(activity);
        adRotatorIndex = ((WanbaoApplication)activity.getApplication()).adRotateCount;
		adList = ((WanbaoApplication)activity.getApplication()).adList;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// A recycled row keeps whatever the previous bind left in it, unless it is set again
    	// below.
    	View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.home_list_row, null);
        // The flags are reset on each bind so that one row's values do not carry over to the next.
        isPhotoNull=false;
        isVideoNull=false;
        title=(TextView)vi.findViewById(com.devsmart.android.R.id.title); 

        // A position outside the list throws IndexOutOfBoundsException, so getCount and data must
        // stay in step.
        RelatedArtilceItem article = data.get(position);
		if (article.getTitle()!=null){
        	// Escaped brackets are turned back into real ones first, so escaped markup is parsed
        	// by Html.fromHtml. Break tags then become spaces to keep the title on one line, for
        	// example "A&lt;br /&gt;B" becomes "A<br />B" and then "A B". Swapping the order would
        	// leave escaped breaks in place.
        	title.setText(Html.fromHtml(article.getTitle().replace("&gt;", ">").replace("&lt;", "<").replace("<br />"," ").replace("<br/>"," ")));
        	
		}
		
		// Typeface and size are applied on every bind, even when the title is null.
		title.setTypeface(HomeScreenActivity.tf_fzz);
        title.setTextSize(16);
    	   
        return vi;
    }
}
