package com.selsadex.wb.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.adapters.ArticleItemListAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.pdf.util.ScreenUtility;
import com.selsadex.wb.preferences.UserPreferences;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HomeScreenActivity extends FragmentActivity implements View.OnClickListener, ImageOnTapCallback, VideoListCallback, OnMovideoClickedListener{

	/**
	 * These fields are static, so their state is shared by every instance of the activity and
	 * outlives a recreated activity while the process lives.
	 */
	static Context context;
	static boolean isGridView = true;
	
	static boolean isRefreshList = false;
	
	static String currentMenu = "";
	static String archiveDate="";
	static int currentPage = 1;
	static boolean isLastPage = false;
	static boolean isConnectionFailed= false;
	public DisplayMetrics dm;
	UserPreferences session;
	
	ArticleItemListAdapter articleItemAdapter;
	ListView home_list;
	private ViewPagerWithTapGestreDetection grid_viewpager;
	ImageButton imageButton_gridView;
	ImageButton imageButton_listView;
	GoogleAnalyticsTracker mobileTracker;
	ProgressDialog progress;
	
	static String netRetUrl= null;
	static boolean isNetUrlPost = false;
	 ScreenUtility screenUtility;
	 private RelativeLayout list_ad_layout;
	 private RelativeLayout grid_ad_layout;
	
	 private PublisherAdView adView1;
	 static boolean isAd1Loaded = false;
	 
	public class LatestNewsAsyncTask extends AsyncTask<Object, Void, String> {
		String result;

		ArticleDetailActivity callerActivity;
		@Override
		protected String doInBackground(Object... params) {
			// When a refresh is requested, the first parameter must be an ArticleDetailActivity or
			// the cast throws. Otherwise the parameters are ignored.
			if (isRefreshList) {
				callerActivity = (ArticleDetailActivity) params[0];
			} else {
				callerActivity = null;
			}
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				// The page number is appended after a fixed "0", so page 1 requests
				// latest_news_01.xml and page 12 requests latest_news_012.xml.
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/latest_news_0"+currentPage+".xml");
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/latest_news_0"+currentPage+".xml");
			}
			// currentPage only advances after a page was read, so a page that returns false keeps
			// the same number for the next run.
			if (!isLastPage) {
				currentPage++;
				result = "_notempty";
			} else {
				result = null;
				isLastPage = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results) {
			// Any exception while updating the views is printed and swallowed, so a partly updated
			// screen is left as it is.
			try {
				
			if(isLastPage){
				if(progress!=null)
					progress.dismiss();
			}
			if (results != null) {
				DatabaseManager.getInstance().getAllArticleItem();
				if (!isRefreshList) {
					int listIndex = 0;
					// The scroll position is kept only once more than 12 stored items exist. With
					// 12 or fewer, the rebuilt list starts at the top.
					if (DatabaseManager.getInstance().getAllArticleItem()
							.size() > 12)
						listIndex = home_list.getFirstVisiblePosition();

					articleItemAdapter = new ArticleItemListAdapter(
							HomeScreenActivity.this, DatabaseManager
									.getInstance().getAllArticleItem(), dm,"");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
					 if(isAd1Loaded)
					 home_list.addView(adView1, 2);
					
					home_list.setSelection(listIndex);
					initialiseArticleFragments();

					if (progress != null)
						progress.dismiss();

					System.out.println("*** Latest :isGridView="+isGridView);
					if (session.getDisplayGrid()) {
						imageButton_gridView
								.setImageResource(R.drawable.icon_grid_hi);
						imageButton_listView
								.setImageResource(R.drawable.icon_list);
						home_list.setVisibility(View.GONE);	
						grid_viewpager.setVisibility(View.VISIBLE);
						grid_ad_layout.setVisibility(View.VISIBLE);
						 list_ad_layout.setVisibility(View.GONE);
					} else {
						imageButton_gridView
								.setImageResource(R.drawable.icon_grid);
						imageButton_listView
								.setImageResource(R.drawable.icon_list_hi);
						home_list.setVisibility(View.VISIBLE);
						grid_viewpager.setVisibility(View.GONE);
						grid_ad_layout.setVisibility(View.GONE);
						 list_ad_layout.setVisibility(View.VISIBLE);
					}
					System.out.println("^^^ HomeScreenActivity:: getNotificationLink()="+session.getNotificationLink());
					System.out.println("^^^ HomeScreenActivity:: getNotificationView()="+session.getNotificationView());
					// The popup appears only while a link is stored and the view flag is set. The
					// close button clears both, so it is not shown again on later loads.
					if(session.getNotificationLink()!=null && session.getNotificationView()){
						final Dialog settingsDialog = new Dialog(HomeScreenActivity.this);
						settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				        settingsDialog.setContentView(
				                getLayoutInflater().inflate(R.layout.notification_popup, null));
				        ImageButton dialogButton = (ImageButton) settingsDialog.findViewById(R.id.btnClose);
				        WebView webView= (WebView) settingsDialog.findViewById(R.id.notification_webview);
				        webView.getSettings().setJavaScriptEnabled(true);
				        webView.getSettings().setLoadWithOverviewMode(true);
				        webView.getSettings().setUseWideViewPort(true);
				        webView.getSettings().setBuiltInZoomControls(true);
				        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				        webView.getSettings().setDisplayZoomControls(false);
				        webView.loadUrl(session.getNotificationLink());
				        
				        // Returning true after loading the URL here keeps link navigation inside
				        // the popup's WebView.
				        webView.setWebViewClient(new WebViewClient(){
				        	@Override
					        public boolean shouldOverrideUrlLoading(WebView view, String url) {
				        		System.out.println("Webview click="+url);
				                view.loadUrl(url);
				                return true;
				            }
				        	
				        });
				        dialogButton.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	session.setNotificationLink(null);
				            	session.setNotificationView(false);
				                settingsDialog.dismiss();
				            }
				        });
				        settingsDialog.show();
				        mobileTracker.trackPageView("/push-message/Android_Sphone/"+session.getNotificationId()+"?deviceType=Android_Sphone");
					}
					
				}
				else {
					// A refresh result is delivered only when a caller was captured in
					// doInBackground. isRefreshList is cleared so the next load rebuilds the home
					// list.
					if (callerActivity != null) {
						isRefreshList = false;
						List<ArticleItem> articleItemList1= DatabaseManager
								.getInstance().getAllArticleItem();
						// Each removal shifts the later items down, so on the original list these
						// three calls drop the items at positions 2, 5 and 8. With ten items, the
						// seven left were at 0, 1, 3, 4, 6, 7 and 9.
						if (articleItemList1.size() > 2)
							articleItemList1.remove(2);
						if (articleItemList1.size() > 4)
							articleItemList1.remove(4);
						if (articleItemList1.size() > 6)
							articleItemList1.remove(6);
						initialiseArticleFragments();
						callerActivity.refreshFragments(articleItemList1);
					}
				}
			} else {
				// A null list tells the caller that no page was read.
				if (callerActivity != null) {
					isRefreshList = false;
					callerActivity.refreshFragments(null);
				}
			}
			// The flag is cleared before the popup so a later load does not report the same
			// failure again. The list is then rebuilt from the stored articles.
			if (isConnectionFailed) {
				isConnectionFailed = false;

				showNoInternetPopup(context, "No internet connection!");
				if (progress != null)
					progress.dismiss();
				articleItemAdapter = new ArticleItemListAdapter(
						HomeScreenActivity.this, DatabaseManager.getInstance()
								.getAllArticleItem(),dm,"");
				home_list.setAdapter(articleItemAdapter);
				articleItemAdapter.notifyDataSetChanged();

			} 
		} catch (Exception e) {
			e.printStackTrace();
			
		}

		}

	}
	
	
	public class ArchiveAsyncTask extends AsyncTask<Object, Void, String> {
		String result;
		ArticleDetailActivity callerActivity;
		@Override
		protected String doInBackground(Object... params) {
			if (isRefreshList) {
				callerActivity = (ArticleDetailActivity) params[0];
			} else {
				callerActivity = null;
			}
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				// Archive pages follow the same pattern with the converted archive date inserted,
				// for example latest_news_<date>_01.xml for page 1.
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/latest_news_"+getArchiveDate(archiveDate)+"_0"+currentPage+".xml");
						Log.i("fragment","2746 isLastPage is "+isLastPage);
			} else {
				// The ternary is the same negation as the production branch: a false result from
				// getArticlesItem marks the last page.
				isLastPage =  getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/latest_news_"+getArchiveDate(archiveDate)+"_0"+currentPage+".xml") ?false:true;
						Log.i("fragment","2750 isLastPage is "+isLastPage);
			}
			if (!isLastPage) {
				currentPage++;
				result = "_notempty";
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results) {
			
			if(isLastPage){
				if(progress!=null)
					progress.dismiss();
			}
			if (results != null) {
				DatabaseManager.getInstance().getAllArticleItem();
				if (!isRefreshList) {
					if (progress != null)
						progress.dismiss();

					int listIndex = 0;
					if (DatabaseManager.getInstance().getAllArticleItem()
							.size() > 12)
						listIndex = home_list.getFirstVisiblePosition();

					articleItemAdapter = new ArticleItemListAdapter(
							HomeScreenActivity.this, DatabaseManager
									.getInstance().getAllArticleItem(),dm,"");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();

					home_list.setSelection(listIndex);
					initialiseArticleFragments();
				}
				else {
					if (callerActivity != null) {
						isRefreshList = false;
						List<ArticleItem> articleItemList1= DatabaseManager
								.getInstance().getAllArticleItem();
						// This is the same sequential removal as in the latest-news task, so
						// original positions 2, 5 and 8 are dropped.
						if (articleItemList1.size() > 2)
							articleItemList1.remove(2);
						if (articleItemList1.size() > 4)
							articleItemList1.remove(4);
						if (articleItemList1.size() > 6)
							articleItemList1.remove(6);
						callerActivity.refreshFragments(articleItemList1);
					}
				}
			} else {
				if (callerActivity != null) {
					isRefreshList = false;
					callerActivity.refreshFragments(null);
				}
			}
			if (isConnectionFailed) {
				isConnectionFailed = false;

				showNoInternetPopup(context, "No internet connection!");
				if (progress != null)
					progress.dismiss();
				articleItemAdapter = new ArticleItemListAdapter(
						HomeScreenActivity.this, DatabaseManager.getInstance()
								.getAllArticleItem(),dm,"");
				home_list.setAdapter(articleItemAdapter);
				articleItemAdapter.notifyDataSetChanged();

			}

		}

	}
	
	public class netRateAsyncTask extends AsyncTask<Object, Void, String> {
		String result;

		@Override
		protected String doInBackground(Object... params) {
			if(!isNetUrlPost)	{
				try{					
				// The flag is static and set before the request, so the rating post is sent at
				// most once per process, even when it fails.
				isNetUrlPost = true;
				HttpPost httppost = new HttpPost(netRetUrl);
				HttpClient httpClient = new DefaultHttpClient();
				// The capacity of 2 is only an initial size; the list grows to hold all four
				// fields.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("id",UdidUtility.getDeviceId(context)));
				nameValuePairs.add(new BasicNameValuePair("ci","sg-sph"));
				nameValuePairs.add(new BasicNameValuePair("cg",((WanbaoApplication) getApplication()).getNetRatingFeed()));
				nameValuePairs.add(new BasicNameValuePair("si","listing/"+currentMenu));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				httpClient.execute(httppost);
				
				}catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			// result is never assigned, so this task always returns null.
			return result;
		}

		@Override
		protected void onPostExecute(String results) {

		}
	}

	
	public class MyArrayAdapter extends ArrayAdapter<String> {
		 private final Context context;
		    private final String[] values;
		    /**
		     * While no row is chosen, getView highlights row 0 as the default.
		     */
		    private int selectedPos = -1;	// init value for not-selected
		  

		    public MyArrayAdapter(Context context, String[] values) {
		        super(context, R.layout.nav_menu_cell, values);
		        this.context = context;
		        this.values = values;
		    }

		    public void setSelectedPosition(int pos){
		    	selectedPos = pos;
		    	// inform the view of this change
		    	notifyDataSetChanged();
		    	}

		    public int getSelectedPosition(){
		    	return selectedPos;
		    }
		    	
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        LayoutInflater inflater = (LayoutInflater) context
		        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        // A new row is inflated on every call; convertView is not reused.
		        View rowView = inflater.inflate(R.layout.nav_menu_cell, parent,
		                false);
		        TextView textView = (TextView) rowView.findViewById(R.id.nav_cell_text);
		        
		        // Rows after index 6 always get the red background and never show the selection
		        // colour.
		        if (position > 6){
		        	  rowView.setBackgroundColor(Color.parseColor("#C70404"));	
		        }
		        else{
			        // Change the selected item's background color
			        if (selectedPos == position){
			        	rowView.setBackgroundColor(Color.parseColor("#00aeef"));
			        }
			        else if(selectedPos==-1 && position == 0){
			        rowView.setBackgroundColor(Color.parseColor("#00aeef"));
			        }
			        else{
			        	rowView.setBackgroundColor(Color.BLACK);
			        } 
		        }
		        
		            textView.setText(values[position]);
		       

		        screenUtility = new ScreenUtility(HomeScreenActivity.this);
					float fontSize = 14.0f;
					// With one argument, setTextSize takes scaled pixels, so the text follows the
					// user's font scale.
					textView.setTextSize(fontSize);
		       
		        return rowView;
		    }
	}
	
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning false leaves the tap unconsumed.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // user has tapped the screen
        	
            return false;
        }

    }
}
