/*
 * Binds related links to rows of related_link_list_row, where each RelatedArtilceItem supplies a
 * title and an optional launch date. Escaped angle brackets in the title are turned back into real
 * ones before Html.fromHtml. Unlike the related-article adapter, break tags are kept, so a title
 * may span several lines. A launch date is passed through Utils.formatDate only when it is
 * non-empty.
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
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.util.ArrayList;
import java.util.List;

public class RelatedLinkAdapter extends BaseAdapter{
    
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
     * The inflater is static, so it is shared across instances and replaced by each constructor
     * call.
     */
    private static LayoutInflater inflater = null;
    
    ArrayList<String> adList = new ArrayList<String>();
	int adRotatorIndex=0;
    
    /**
     * menuTitle is stored but not read by getView. The ad index is copied from the application and
     * the ad list is shared with it.
     */
    public RelatedLinkAdapter(Activity a, List<RelatedArtilceItem> d,String menuTitle) {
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
    	View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.related_link_list_row, null);
        isPhotoNull=false;
        isVideoNull=false;
        // Both views are looked up again on each bind, because a recycled row brings its own child
        // views.
        title=(TextView)vi.findViewById(com.devsmart.android.R.id.title); 
        date=(TextView)vi.findViewById(R.id.date); 

        title.setTypeface(HomeScreenActivity.tf_fzz);
        RelatedArtilceItem article = data.get(position);
		if (article.getTitle()!=null){
        	// Unescaping comes first so that escaped tags are parsed as markup. For example,
        	// "A&lt;br /&gt;B" becomes "A<br />B" and renders as A and B on two lines.
        	title.setText(Html.fromHtml(article.getTitle().replace("&gt;", ">").replace("&lt;", "<")));
		}
		// A null or empty launch date skips formatting, so Utils.formatDate is never handed an
		// empty string.
		if (article.getLaunchDate()!=null && !article.getLaunchDate().equals("")){
        	String dateValue = Utils.formatDate(article.getLaunchDate());
			date.setText(dateValue);
		}
		
		// Typeface and size are applied after the text on every bind.
		title.setTypeface(HomeScreenActivity.tf_fzz);
        title.setTextSize(16);
        
        return vi;
    }
}
