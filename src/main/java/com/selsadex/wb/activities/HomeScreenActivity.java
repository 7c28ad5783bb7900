package com.selsadex.wb.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.brightcove.player.model.Video;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.selsadex.movideo.MovideoListAdapter;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.NetworkUtility;
import com.selsadex.wb.Utils.QuickAction;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.adapters.ArticleItemListAdapter;
import com.selsadex.wb.adapters.ArticleListAdapter;
import com.selsadex.wb.adapters.PollListAdapter;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.ldap.LdapResponse;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.Horoscope;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.pdf.util.ScreenUtility;
import com.selsadex.wb.preferences.UserPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeScreenActivity extends FragmentActivity implements
		View.OnClickListener, ImageOnTapCallback,VideoListCallback, OnMovideoClickedListener {
	
	
	private static final String TAG = "HomeScreenActivity";

    /**
     * These static fields are shared by every instance and outlive a recreated activity for as
     * long as the process runs, so state set here carries over between instances.
     */
    static ArrayList<Article> articleList;
    static String currentMenu = "";
    public View row;

    /** Left, top, right and bottom bounds kept for the menu animation. */
    static class AnimParams {
        /**
         * Plain bounds with no checks. Callers must keep left no greater than right and top no
         * greater than bottom themselves.
         */
        int left, top, right, bottom;

        void init(int l, int t, int r, int b) {
            left = l;
            top = t;
            right = r;
            bottom = b;
        }
    }

    private ImageView img_redbar;
    private ImageView title_img;
    private TextView title_text;
    private ViewPagerWithTapGestreDetection grid_viewpager; 
    private RelativeLayout pagelayout;
    private RelativeLayout grid_ad_layout;
    
      
	private PagerAdapter pagerAdapter;
	List<Fragment> fragments;
	
    public static Typeface tf_league_otf;
    public static Typeface tf_fzz;
    public static Typeface tf_league_web;
    
    private RelativeLayout menuLayout;
    private RelativeLayout navmenu;
    private RelativeLayout archivemenuLayout;

	ListView archive_menu_list,menu_list;
	ListView home_list;
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	static boolean active = false;
    /**
     * A static context keeps whatever object was stored here reachable until it is replaced.
     */
    static Context context;

    static String currentVersion = "1.0";
    static String latestVersion = "1.0";
    static String forcedVersion = "1.0";
    static String currentCategory = "";
    static String promoUrl = "";
    static boolean isGridView = true;
    static boolean isRotator1Loaded = false;
    static boolean isRotator2Loaded = false;
    static boolean isRotator3Loaded = false;
    static boolean isPaused = false;

    static boolean isArticlePageState = false;


    static ArrayList<Horoscope> horoscopeList = new ArrayList<>();

    static boolean isRefreshList = false;

    static boolean isTipOffMenuShown = false;
    static boolean isLuckyMenuShown = false;
    static boolean isSettingsMenuShown = false;
    static boolean isArchiveShown = false;
    static String archiveDate = "";
    public static boolean isLogin = false;
    /**
     * Paging starts at 1, and isLastPage tells callers when to stop asking for more.
     */
    static int currentPage = 1;
    static boolean isLastPage = false;
    static boolean isConnectionFailed = false;
    public static String FREE_PARA = "";

    static String netRetUrl = null;
    static boolean isNetUrlPost = false;
    
    static boolean isAd1Loaded = false;
    static boolean isAd2Loaded = false;
    static boolean isAd3Loaded = false;

    private PublisherInterstitialAd interstitial;
    private PublisherAdView adView;
	
	private PublisherAdView newsRotator1;
	private PublisherAdView newsRotator2;
	private PublisherAdView newsRotator3;
	private PublisherAdView gridAdView;
	private PublisherAdView adView1,adView2,adView3;

    private RelativeLayout adViewLayout;
    
    NetworkUtility nu;
    private QuickAction tipOffMenu, luckyMenu, settingsMenu,archiveMenu;
    private Handler handler;
    public DisplayMetrics dm;

    private LdapResponse ldapResponse;
    private LdapResponse ldapResponse2 = null;
    ProgressDialog progress;
    GoogleAnalyticsTracker mobileTracker;

    private RelativeLayout list_ad_layout;
    ArrayList<ArrayList<HashMap<String, String>>> completeArticleImageList;
    
    Uri mUri;
    
    private static String SUBDOMAIN = "YOUR_SUBDOMAIN";
    private static String SITEID = "YOUR_SITE_ID";
    private static String SUBSITE = "";
    
    public static ATTag attag = null;

    MyArrayAdapter adapter;
    AQuery aq;
    AQuery aq2;
    AQuery aq3;
    ArticleListAdapter articleAdapter;
    ArticleItemListAdapter articleItemAdapter;
    PollListAdapter pollAdapter;

    ImageButton hidemenu_button;
    ImageButton imageButton_archive;
    ImageButton imageButton_gridView;
    ImageButton imageButton_listView;
    ImageButton infoButton;
    ImageButton loginButton;
    ImageButton luckyButton;
    ImageButton menu_button;
    ImageButton pdfButton;
    ImageButton promoButton;
    ImageButton refreshButton;
    ImageButton setttingButton;
    ImageButton tipOffButton;

    ArrayList<String> movideolist;
    ScreenUtility screenUtility;
    UserPreferences session;
    UserPreferences userPref;
    private PopupWindow window;
    private int currentPosition = 0;
    
    public class PagerAdapter extends FragmentStatePagerAdapter {
    	private List<Fragment> fragments;
    	 
    	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
    	super(fm);
    	this.fragments = fragments;
    	}
    	 
    	@Override
    	public Fragment getItem(int position) {
    	// Pages are read from the list given to the constructor, not a copy, so changes to that
    	// list appear once the adapter is notified. An empty list gives a pager with no pages.
    	return this.fragments.get(position);
    	}
    	 
    	@Override
    	public int getCount() {
    	return this.fragments.size();
    	}
    	
    	@Override
        public int getItemPosition(Object object){
    	    // Returning POSITION_NONE makes the pager drop and rebuild every page on each
    	    // notifyDataSetChanged, so replacing fragments in the list always shows up, at the
    	    // cost of recreating all pages.
    	    return POSITION_NONE;
    	}

    }

    String trialbutton_login = "";

	ArrayList<Video> movideoList = new ArrayList<>();
	ArrayList<Video> movideoListWithAd = new ArrayList<>();

    String trialbutton_article = "";
    String menuTitle = "";
    boolean isUserAlreadyLogin = false;

	private boolean leaveCalled = false;
	
	String appName = "";

    int adRotatorIndex = 0;
    int PLAYLIST_RETRY_COUNT = 1;

	List<ArticleItem> dataList = null;
	ArrayList<String> archiveList = new ArrayList<>();
	int index = 0;
	String baseUrl = "";
	ArrayList<HashMap<String, String>> pollList = new ArrayList<>();
	MovideoListAdapter movideoListAdapter;

	private boolean isNetworkError = false;
	boolean ad1Added = false;
	boolean ad2Added = false;
	boolean ad3Added = false;
	String srcExpr = "www.youtube.com/embed/([^\"]+)";
	int movideoPage = 0;

	/**
	 * Id 1 opens the tip-off form and id 2 opens an email with the subject and body taken from
	 * resources. Any other id does nothing beyond closing the menu.
	 */
	QuickAction.OnActionItemClickListener quick_Clicked = new QuickAction.OnActionItemClickListener() {
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {
			// The popup is dismissed and its shown flag cleared before the connection check, so
			// the menu closes even when the action cannot run offline.
			tipOffMenu.dismiss();
			isTipOffMenuShown = false;

			if(Utils.hasInternetConnection(context)) {
				if (actionId == 1) {

					Intent intent = new Intent(getBaseContext(), TipOffActivity.class);
					startActivity(intent);

				} else if (actionId == 2) {
					
					Utils.launchDefaultEmail(getResources().getString(R.string.tipoff_email), getResources().getString(R.string.tipoff_subject), getResources().
							getString(R.string.tipoff_body), HomeScreenActivity.this);
				}
			} else {

				showNoInternetPopup(context, "No internet connection!");
			}

		}
	};

	QuickAction.OnActionItemClickListener quick_Clicked2 = new QuickAction.OnActionItemClickListener() {
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {

			luckyMenu.dismiss();
			isLuckyMenuShown = false;

            if(Utils.hasInternetConnection(context)) {
                if (actionId == 1) {

                    final ATParams atp2 = new ATParams();
                    // The click tag is sent before the screen opens, and only when a connection
                    // exists. Horoscope uses tag "11" and lottery uses "13".
                    atp2.xt_click("11", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    Intent intent = new Intent(getBaseContext(), HoroscopeActivity.class);
                    startActivity(intent);
                } else if (actionId == 2) {
                    final ATParams atp2 = new ATParams();
                    atp2.xt_click("13", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    Intent intent = new Intent(getBaseContext(), LotteryActivity.class);
                    startActivity(intent);
                }
            } else {

                showNoInternetPopup(context, "No internet connection!");
            }


		}
	};

	QuickAction.OnActionItemClickListener quick_Clicked3 = new QuickAction.OnActionItemClickListener() {
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {

			settingsMenu.dismiss();
			isSettingsMenuShown = false;

			// The chosen language travels under the "language" key, as "en" for action 1 and "ct"
			// for action 2. Other ids close the menu and start nothing.
			Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
			Bundle bundle = new Bundle();

			if (actionId == 1) {

				hideMenu();

				bundle.putString("language", "en");
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (actionId == 2) {

				hideMenu();

				bundle.putString("language", "ct");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

    QuickAction.OnActionItemClickListener quick_Clicked4 = new QuickAction.OnActionItemClickListener() {
        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {

            // The stored articles, the in-memory list and the last-page flag are all reset before
            // the connection check, so choosing an archive date while offline still discards the
            // current list.
            DatabaseManager.getInstance().deleteArticleList();
            currentMenu = "archive";
            ((WanbaoApplication) getApplication()).adRotateCount = ((WanbaoApplication) getApplication()).adRotateCount + 1;
            articleList = new ArrayList<Article>();

            isLastPage = false;

            archiveMenu.dismiss();
            isArchiveShown = false;

            Bundle bundle = new Bundle();

            hideMenu();

            // This expects progress to have been created already; a null dialog would throw here.
            progress.dismiss();

            if(Utils.hasInternetConnection(context)) {

                if (actionId == 1) {

                    // Action ids 1 to 7 pick archive entries 0 to 6 (id 3 reads index 2). The
                    // archive list must hold at least actionId entries, or get throws
                    // IndexOutOfBoundsException. Any other id leaves the previous archiveDate in
                    // place but still opens the archive page.
                    archiveDate = (String) ((WanbaoApplication)getApplication()).getArchiveList().get(0);
                } else if (actionId == 2) {

                    archiveDate = (String) ((WanbaoApplication)getApplication()).getArchiveList().get(1);
                } else if (actionId == 3) {

                    archiveDate = (String) ((WanbaoApplication)getApplication()).getArchiveList().get(2);
                } else if (actionId == 4) {

                    archiveDate = (String) ((WanbaoApplication)getApplication()).getArchiveList().get(3);
                } else if (actionId == 5) {

                    archiveDate = (String) ((WanbaoApplication)getApplication()).getArchiveList().get(4);
                } else if (actionId == 6) {

                    archiveDate = (String) ((WanbaoApplication)getApplication()).getArchiveList().get(5);
                } else if (actionId == 7) {

                    archiveDate = (String) ((WanbaoApplication)getApplication()).getArchiveList().get(6);
                }

                setPageTo("archive");

            } else {

                showNoInternetPopup(context, "No internet connection!");
            }
        }
    };


}
