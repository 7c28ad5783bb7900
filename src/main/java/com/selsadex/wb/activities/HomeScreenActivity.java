/*
 * Drives the home screen: a slide-in section menu whose pages load from feeds page by page and
 * show in the home_list list or a grid pager. setPageTo resets the static paging state and starts
 * the section's AsyncTask; article tasks store each feed page in the database through
 * getArticlesItem, and their results rebuild the list adapter and the pager fragments.
 * Placeholders sit at rotator ad slots, the initialise...Fragments methods drop those whose ad has
 * not loaded, and getDetailPosition and getGridPosition map between pager and detail indexes. A
 * timer starts initializeHome, which checks the account and startup settings, then opens the
 * latest news.
 */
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
import com.selsadex.wb.ldap.LdapSingleton;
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
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.selsadex.movideo.MovideoViewPagerActivity;
import com.selsadex.wb.Utils.ActionItem;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.parser.ArticleParser;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;
import android.view.View.OnClickListener;
import android.widget.Button;
import com.j256.ormlite.dao.ForeignCollection;
import com.selsadex.movideo.MovideoGridFragment;
import com.selsadex.wb.fragments.ArticleGridFragment;
import com.selsadex.wb.fragments.MultimediaFragment;
import com.selsadex.wb.fragments.PollGridFragment;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.VideoItem;
import java.util.Vector;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.Toast;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.pdf.AutoDeleteOldPapers;
import java.util.Map;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.KeyEvent;
import com.selsadex.wb.Utils.AdLoaderSingleton;
import com.selsadex.wb.pdf.DeviceIdSingletonForEncryption;
import com.selsadex.wb.pdf.NextDayOpenNewPaper;
import com.selsadex.wb.pdf.PdfTronSdkInitialize;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import java.net.URI;
import java.util.Calendar;
import org.json.JSONArray;
import android.os.Environment;
import com.selsadex.wb.Utils.ExternalStorage;
import com.selsadex.wb.Utils.XMLParser;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.util.ByteArrayBuffer;
import org.jsoup.Jsoup;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import android.text.TextUtils;
import com.selsadex.videohandler.SPHVideoManager;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements four callbacks. onClick serves the side-menu show and hide buttons, and tapDetected
 * serves taps on the grid pager. onSuccess and onFail take a video list, and movideoClicked takes
 * a row of the video list adapter. Most state is static, so it outlives one instance and is shared
 * by the AsyncTasks, listeners and callbacks below. Much of that state must be set before a load
 * starts and is read again when its result arrives.
 */
public class HomeScreenActivity extends FragmentActivity implements
		View.OnClickListener, ImageOnTapCallback,VideoListCallback, OnMovideoClickedListener {
	
	
	private static final String TAG = "HomeScreenActivity";

    /**
     * Articles of the photo menu, filled page by page by MultimediaAsyncTask and put into detail
     * intents under the key articleList. A menu choice, setPageTo and an archive choice each
     * replace it with a new empty list, and the pager's trimmed copy is matched back to it by
     * tapDetected.
     */
    static ArrayList<Article> articleList;
    /**
     * Title of the section on show. It is compared with the string resources such as latest,
     * most_read, poll, videos and photos, or with the literal "archive". The scroll listener, the
     * page listener and refreshList use it to pick which AsyncTask loads the next page.
     */
    static String currentMenu = "";
    public View row;

    /** Left, top, right and bottom bounds kept for the menu animation. */
    static class AnimParams {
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
    /**
     * Pager whose tap detection calls tapDetected, as onCreate registers this activity as its
     * callback. Each initialise...Fragments method replaces its adapter.
     */
    private ViewPagerWithTapGestreDetection grid_viewpager; 
    private RelativeLayout pagelayout;
    private RelativeLayout grid_ad_layout;
    
      
	/**
	 * Replaced, not updated, by each initialise...Fragments method, which builds a new
	 * PagerAdapter around a new fragment list.
	 */
	private PagerAdapter pagerAdapter;
	List<Fragment> fragments;
	
    /**
     * Loaded from the app assets once in onCreate. They are public and static, so other classes
     * read the same Typeface objects.
     */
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

	/**
	 * True between onStart and onStop. showNoInternetPopup shows its dialog only while this is
	 * true, so a popup asked for while the screen is stopped is built and then dropped.
	 */
	static boolean active = false;
    /**
     * The activity itself, stored in onCreate and used as a Context by the tasks, callbacks and
     * popups, including those running inside anonymous classes.
     */
    static Context context;

    /**
     * Version strings compared through Utils.compareVersion in startup and onResume.
     * currentVersion is set from the installed package and the other two from the startup answer;
     * until that answer all three stay "1.0".
     */
    static String currentVersion = "1.0";
    static String latestVersion = "1.0";
    static String forcedVersion = "1.0";
    static String currentCategory = "";
    /**
     * Promo page address from the startup answer. setPageTo and the startup callback show the
     * promo button only while this is not empty.
     */
    static String promoUrl = "";
    static boolean isGridView = true;
    /**
     * Rotator load flags, set true by each rotator's onAdLoaded and false by onAdFailedToLoad. The
     * initialise...Fragments methods read them to decide which placeholder slots to keep.
     * getDetailPosition and getGridPosition read them to map indexes, and
     * initialiseMovideoFragments may rewrite them.
     */
    static boolean isRotator1Loaded = false;
    static boolean isRotator2Loaded = false;
    static boolean isRotator3Loaded = false;
    static boolean isPaused = false;

    /**
     * Set by tapDetected before it opens an article detail, and cleared on its poll and photo
     * paths. onResume uses it once to move the grid back to the article last shown, then clears
     * it.
     */
    static boolean isArticlePageState = false;


    static ArrayList<Horoscope> horoscopeList = new ArrayList<>();

    /**
     * True while a detail screen has asked for the next page through refreshList. The article
     * AsyncTasks then cast their first argument to ArticleDetailActivity and hand it the new list
     * instead of rebuilding the home list. Any caller that passes something else must leave this
     * false.
     */
    static boolean isRefreshList = false;

    /**
     * Open flags of the four QuickAction popups. The footer buttons use them to toggle each popup
     * and to close the other open popups before one opens.
     */
    static boolean isTipOffMenuShown = false;
    static boolean isLuckyMenuShown = false;
    static boolean isSettingsMenuShown = false;
    static boolean isArchiveShown = false;
    /**
     * Archive label chosen in quick_Clicked4. setPageTo shows it as the title, and
     * ArchiveAsyncTask turns it into the feed file name through getArchiveDate.
     */
    static String archiveDate = "";
    public static boolean isLogin = false;
    /**
     * Number of the next feed page to fetch, starting at 1. setPageTo resets it, and a fetch that
     * returns data moves it on by one.
     */
    static int currentPage = 1;
    /**
     * Set once a fetch finds nothing more. While it is true the scroll listener starts no further
     * loads, and the video and photo branches of the page listener check it too.
     */
    static boolean isLastPage = false;
    /**
     * Set by getArticlesItem when the fetch reports "no_network". The AsyncTask results show the
     * no-connection popup, clear it and rebuild the list from the database.
     */
    static boolean isConnectionFailed = false;
    /**
     * Raw free_para string from the startup answer. startup stores its number in the session as
     * the count of free paragraphs, or 1 when it is empty.
     */
    public static String FREE_PARA = "";

    /**
     * Address read from resources in onCreate, to which netRateAsyncTask posts. isNetUrlPost is
     * cleared on each menu choice and set by that post and by refreshList, so a rating goes out at
     * most once after each menu choice.
     */
    static String netRetUrl = null;
    static boolean isNetUrlPost = false;
    
    /**
     * Set true by the listeners in getInHeadLineAds when each in-headline ad loads. Nothing in
     * this class sets them false again.
     */
    static boolean isAd1Loaded = false;
    static boolean isAd2Loaded = false;
    static boolean isAd3Loaded = false;

    /**
     * Created in initializeHome, and again in onResume after a long absence. displayInterstitial
     * reads it, so it must be set before that call.
     */
    private PublisherInterstitialAd interstitial;
    /**
     * Banner under the list. setPageTo and the list button move it into list_ad_layout and request
     * a new ad each time.
     */
    private PublisherAdView adView;
	
	/**
	 * Three rotator ads, each sized 300 by 312, requested in onCreate and again on every menu
	 * choice. When one loads, its listener also stores it in the application object, both through
	 * its setter and in newsRotatorMap under key 0, 1 or 2.
	 */
	private PublisherAdView newsRotator1;
	private PublisherAdView newsRotator2;
	private PublisherAdView newsRotator3;
	/**
	 * Banner under the grid. It is reattached to grid_ad_layout and reloaded on each page swipe
	 * and when the grid button is pressed.
	 */
	private PublisherAdView gridAdView;
	private PublisherAdView adView1,adView2,adView3;

    private RelativeLayout adViewLayout;
    
    NetworkUtility nu;
    /**
     * Footer popups. archiveMenu starts empty and is rebuilt by the startup callback from the
     * archive dates; the other three get their items in onCreate.
     */
    private QuickAction tipOffMenu, luckyMenu, settingsMenu,archiveMenu;
    /**
     * Main-thread handler created in onCreate. It is used to post the interstitial setup and
     * adapter changes after the current message.
     */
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
    /**
     * AQuery clients for the startup request (aq), the device check (aq2) and the subscription
     * check (aq3). Each is created fresh when its request is made.
     */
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
    ImageButton settingButton;
    ImageButton tipOffButton;

    ArrayList<String> movideolist;
    ScreenUtility screenUtility;
    /**
     * Two UserPreferences objects: session is built on the activity and userPref on the
     * application context. checkDevices replaces session with one built on the application
     * context.
     */
    UserPreferences session;
    UserPreferences userPref;
    private PopupWindow window;
    /**
     * Pager page the next rebuild returns to. The page listener keeps it current, so loading more
     * pages leaves the user where they were. setPageTo and a menu choice reset it to 0.
     */
    private int currentPosition = 0;
    
    /**
     * FragmentStatePagerAdapter over a fixed list of fragments. The list is not changed after
     * construction; each rebuild makes a new adapter instead.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
    	private List<Fragment> fragments;
    	 
    	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
    	super(fm);
    	this.fragments = fragments;
    	}
    	 
    	@Override
    	public Fragment getItem(int position) {
    	return this.fragments.get(position);
    	}
    	 
    	@Override
    	public int getCount() {
    	return this.fragments.size();
    	}
    	
    	@Override
        public int getItemPosition(Object object){
    	    return POSITION_NONE;
    	}

    }

    String trialbutton_login = "";

	/**
	 * movideoList holds the plain video list. movideoListWithAd holds the same videos with the
	 * kept placeholder slots, in pager order, so tapDetected and the page listener can index it by
	 * pager position.
	 */
	ArrayList<Video> movideoList = new ArrayList<>();
	ArrayList<Video> movideoListWithAd = new ArrayList<>();

    String trialbutton_article = "";
    String menuTitle = "";
    /**
     * Set when the device check finds this device's id in the account's device list. Nothing here
     * sets it back to false, so once set it also skips the logout in later checks.
     */
    boolean isUserAlreadyLogin = false;

	private boolean leaveCalled = false;
	
	/**
	 * Package name used for the store page in the upgrade dialogs. verifySubscription and startup
	 * assign it before those dialogs can appear.
	 */
	String appName = "";

    /**
     * Starts at 1. MovideoAsyncTask retries only while it is below 1, and adds one after each
     * failure.
     */
    int adRotatorIndex = 0;
    int playlistRetryCount = 1;

	/**
	 * Trimmed article list behind the grid pager, set by initialiseArticleFragments. The page
	 * listener indexes it by pager position and compares that position with its last index.
	 */
	List<ArticleItem> dataList = null;
	ArrayList<String> archiveList = new ArrayList<>();
	int index = 0;
	String baseUrl = "";
	/**
	 * All poll rows read so far, for the list view. PollAsyncTask grows it by copying, and
	 * setPageTo replaces it when the poll menu opens.
	 */
	ArrayList<HashMap<String, String>> pollList = new ArrayList<>();
	// The grid pages of polls and of photos: copies without the rotator slots that did not load.
	ArrayList<HashMap<String, String>> pollGridList = new ArrayList<>();
	List<Article> multimediaGridList = new ArrayList<>();
	MovideoListAdapter movideoListAdapter;

	/**
	 * Set by the startup and subscription callbacks. initializeHome reads it to choose between
	 * opening the latest news and showing an empty list.
	 */
	private boolean isNetworkError = false;
	boolean ad1Added = false;
	boolean ad2Added = false;
	boolean ad3Added = false;
	String srcExpr = "www.youtube.com/embed/([^\"]+)";
	/**
	 * Counts the video lists received by onGetVideoList.
	 */
	int movideoPage = 0;

	/**
	 * Tip-off popup. Item 1 opens the tip-off form, and item 2 starts an email with the tip-off
	 * address, subject and body from resources. Both need a connection; without one the
	 * no-connection popup is shown instead.
	 */
	QuickAction.OnActionItemClickListener quick_Clicked = new QuickAction.OnActionItemClickListener() {
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {
			// The popup is closed and its flag cleared first, so the tip-off button opens it again
			// on the next press whatever branch runs below.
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

	/**
	 * Lucky popup. Item 1 opens horoscopes and item 2 the lottery, each after sending a navigation
	 * click tag. Offline, the no-connection popup is shown instead and no tag is sent.
	 */
	QuickAction.OnActionItemClickListener quick_Clicked2 = new QuickAction.OnActionItemClickListener() {
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {

			luckyMenu.dismiss();
			isLuckyMenuShown = false;

            if(Utils.hasInternetConnection(context)) {
                if (actionId == 1) {

                    final ATParams atp2 = new ATParams();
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

	/**
	 * Settings popup. Both items close the side menu and open SettingsActivity, passing "en" for
	 * item 1 and "ct" for item 2 as the language extra. No connection check is made here.
	 */
	QuickAction.OnActionItemClickListener quick_Clicked3 = new QuickAction.OnActionItemClickListener() {
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {

			settingsMenu.dismiss();
			isSettingsMenuShown = false;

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

    /**
     * Archive popup. Item ids 1 to 7 pick the archive label at index id minus 1, and
     * setPageTo("archive") loads that day's news. Before the connection check the article table is
     * cleared, the section set, the ad rotation moved on and paging reset. These changes happen
     * even when offline.
     */
    QuickAction.OnActionItemClickListener quick_Clicked4 = new QuickAction.OnActionItemClickListener() {
        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {

            DatabaseManager.getInstance().deleteArticleList();
            currentMenu = "archive";
            ((WanbaoApplication) getApplication()).adRotateCount = ((WanbaoApplication) getApplication()).adRotateCount + 1;
            articleList = new ArrayList<Article>();

            isLastPage = false;

            archiveMenu.dismiss();
            isArchiveShown = false;

            Bundle bundle = new Bundle();

            hideMenu();

            // The loading dialog is closed here; setPageTo shows it again when it starts the
            // archive load.
            progress.dismiss();

            if(Utils.hasInternetConnection(context)) {

                // An id outside 1 to 7 matches no branch and leaves archiveDate as it was, so the
                // previous archive label is loaded again.
                if (actionId == 1) {

                    archiveDate = ((WanbaoApplication)getApplication()).getArchiveList().get(0);
                } else if (actionId == 2) {

                    archiveDate = ((WanbaoApplication)getApplication()).getArchiveList().get(1);
                } else if (actionId == 3) {

                    archiveDate = ((WanbaoApplication)getApplication()).getArchiveList().get(2);
                } else if (actionId == 4) {

                    archiveDate = ((WanbaoApplication)getApplication()).getArchiveList().get(3);
                } else if (actionId == 5) {

                    archiveDate = ((WanbaoApplication)getApplication()).getArchiveList().get(4);
                } else if (actionId == 6) {

                    archiveDate = ((WanbaoApplication)getApplication()).getArchiveList().get(5);
                } else if (actionId == 7) {

                    archiveDate = ((WanbaoApplication)getApplication()).getArchiveList().get(6);
                }

                setPageTo("archive");

            } else {

                showNoInternetPopup(context, "No internet connection!");
            }
        }
    };


	/**
	 * Builds the screen in one pass. The database and video manager come first, then the popups,
	 * fonts and views, the ad views and their listeners, and the list and pager listeners. The
	 * footer buttons follow, and last a two-second timer for initializeHome. Everything sits in
	 * one try, so an exception part way only prints its trace and leaves the later steps undone.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		try {
			// The database must be initialised before any getInstance call; the list adapter below
			// already reads articles from it.
			DatabaseManager.init(this);
			//Set Home Screen instance on application
			((WanbaoApplication)getApplication()).homeScreenActivity = this;
			// The video manager keeps this first context, which must be able to start the player.
			SPHVideoManager.getInstance(this).initialize("VIDEO_ACCOUNT_ID_PLACEHOLDER", "VIDEO_PUBLIC_KEY_PLACEHOLDER");
			
			nu = new NetworkUtility();
			// Read once here; netRateAsyncTask posts to this address.
			netRetUrl = getResources().getString(R.string.net_rate_url);

			session = new UserPreferences(this);
			handler = new Handler();
			// Set before any listener or AsyncTask can run, since they all read the static
			// context.
			context = this;
			progress = new ProgressDialog(this);
			// ATTag is initialised once per onCreate from SUBDOMAIN, SITEID and SUBSITE, and kept
			// in the public static attag.
			attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
			// Set the Tag domain name extension
			attag.setLogDomain(".ati-host.net");

			// Set the SDK debug mode
			attag.setModeDebug(true);
			baseUrl = getResources().getString(R.string.base_url_prod);
			
			
			screenUtility = new ScreenUtility(this);
			
			movideoList.clear();
			movideoListWithAd.clear();
			
			// The ids given to ActionItem are the actionId values the popup listeners switch on: 1
			// and 2 for each of the tip-off, lucky and settings popups.
			ActionItem tipOffMenuItem = new ActionItem(1, getResources()
					.getString(R.string.menu_tipoff), null);
			ActionItem emailMenuItem = new ActionItem(2, getResources()
					.getString(R.string.menu_email), null);
			tipOffMenu = new QuickAction(this, 1);
			luckyMenu = new QuickAction(this, 1);
			settingsMenu = new QuickAction(this, 3);
			// archiveMenu gets its listener here but no items. startup builds a new one with one
			// item per archive label, wired to the same listener.
			archiveMenu = new QuickAction(this, 3);
			tipOffMenu.addActionItem(tipOffMenuItem);
			tipOffMenu.addActionItem(emailMenuItem);
			// Add add lucky menu items
			ActionItem luckyHoroscopeItem = new ActionItem(1, getResources()
					.getString(R.string.lucky_horoscope), null);
			ActionItem luckyLotteryItem = new ActionItem(2, getResources()
					.getString(R.string.lucky_lottery), null);
			luckyMenu.addActionItem(luckyHoroscopeItem);
			luckyMenu.addActionItem(luckyLotteryItem);
			
			// Add settings menu items
			ActionItem englishItem = new ActionItem(1, getResources().getString(
					R.string.english), null);
			ActionItem chineseItem = new ActionItem(2, getResources().getString(
					R.string.chinese), null);
			settingsMenu.addActionItem(englishItem);
			settingsMenu.addActionItem(chineseItem);
			settingsMenu.setOnActionItemClickListener(quick_Clicked3);
			tipOffMenu.setOnActionItemClickListener(quick_Clicked);
			luckyMenu.setOnActionItemClickListener(quick_Clicked2);
			archiveMenu.setOnActionItemClickListener(quick_Clicked4);

			userPref = new UserPreferences(getApplicationContext());

			// Screen size in pixels. showMenu and hideMenu use it for the 35 percent menu width,
			// and it is passed to the list adapters.
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			tf_fzz = Typeface.createFromAsset(this.getAssets(),
					"fonts/FZZhunYuan-M02.TTF");

			tf_league_otf = Typeface.createFromAsset(this.getAssets(),
					"fonts/League_Gothic.otf");

			tf_league_web = Typeface.createFromAsset(this.getAssets(),
					"fonts/League_Gothic-webfont.ttf");

			 
			 articleList =  new ArrayList<Article>();
			title_text = (TextView) findViewById(R.id.title_text);
			title_img = (ImageView) findViewById(R.id.title_img);
			imageButton_gridView = (ImageButton) findViewById(R.id.imageButton_gridView);
			imageButton_listView = (ImageButton) findViewById(R.id.imageButton_listView);
			pagelayout = (RelativeLayout) findViewById(R.id.pagelayout);
			menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
			list_ad_layout = (RelativeLayout) findViewById(R.id.list_ad_layout);
			grid_ad_layout = (RelativeLayout) findViewById(R.id.grid_ad_layout);
			archivemenuLayout = (RelativeLayout) findViewById(R.id.archivemenuLayout);
			navmenu = (RelativeLayout) findViewById(R.id.navmenu);
			menu_button = (ImageButton) findViewById(R.id.menu_button);
			hidemenu_button = (ImageButton) findViewById(R.id.hidemenu_button);
			settingButton = (ImageButton) findViewById(R.id.imageButton_setting);
			loginButton = (ImageButton) findViewById(R.id.imageButton_login);
			infoButton = (ImageButton) findViewById(R.id.imageButton_info);
			refreshButton = (ImageButton) findViewById(R.id.imageButton_refresh);
			pdfButton = (ImageButton) findViewById(R.id.imageButton_pdf);
			tipOffButton = (ImageButton) findViewById(R.id.imageButton_tipoff);
			luckyButton = (ImageButton) findViewById(R.id.imageButton_lucky);
			promoButton = (ImageButton) findViewById(R.id.imageButton_promote);
			imageButton_archive = (ImageButton) findViewById(R.id.imageButton_archive);
			grid_viewpager = (ViewPagerWithTapGestreDetection) findViewById(R.id.grid_viewpager);

			menu_button.setOnClickListener(this);
			hidemenu_button.setOnClickListener(this);
			// Wrapped on its own, so a failure to register the tap callback does not stop the rest
			// of onCreate.
			try {
				grid_viewpager.setImageOnTapCallback(this);
			} catch (Exception e) {

				e.printStackTrace();
			}
			home_list = (ListView) findViewById(R.id.home_list);
			menu_list = (ListView) findViewById(R.id.menu_list);
			archive_menu_list = (ListView) findViewById(R.id.archive_menu_list);

			/** Create a PublisherAdView. */
			newsRotator1 = new PublisherAdView(this);
			// Three rotator views, each with its own ad unit id. Their load state decides which
			// placeholder slots the pager keeps.
			newsRotator2 = new PublisherAdView(this);
			newsRotator3 = new PublisherAdView(this);
			newsRotator1.setAdUnitId(getResources().getString(
					R.string.ad_news_rotator1));
			newsRotator1.setAdSizes(new AdSize(300, 312));
			newsRotator2.setAdUnitId(getResources().getString(
					R.string.ad_news_rotator2));
			newsRotator2.setAdSizes(new AdSize(300, 312));
			newsRotator3.setAdUnitId(getResources().getString(
					R.string.ad_news_rotator3));
			newsRotator3.setAdSizes(new AdSize(300, 312));

			// List and grid banners, 320 by 50. Each is moved into its layout before a request is
			// made.
			adView = new PublisherAdView(this);
			adView.setAdUnitId(getResources().getString(R.string.ad_list_bottom));
			adView.setAdSizes(new AdSize(320, 50));
			gridAdView = new PublisherAdView(this);
			gridAdView.setAdUnitId(getResources().getString(
					R.string.ad_grid_bottom));
			gridAdView.setAdSizes(new AdSize(320, 50));

			// On load the rotator is stored in the application object, through setNewsRotator1 and
			// under key 0 of newsRotatorMap, and its flag is set. A failed load clears the flag,
			// so the next pager rebuild drops its slot.
			newsRotator1.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLoaded() {
					
					isRotator1Loaded = true;
					((WanbaoApplication) getApplication())
							.setNewsRotator1(newsRotator1);
					((WanbaoApplication) getApplication()).newsRotatorMap.put(
							0, newsRotator1);
					
					
					
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					isRotator1Loaded = false;
				}

				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdLeftApplication() {

				}
			});
			// Same handling for the second rotator, under key 1 of newsRotatorMap.
			newsRotator2.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLoaded() {
					
					((WanbaoApplication) getApplication())
							.setNewsRotator2(newsRotator2);
					((WanbaoApplication) getApplication()).newsRotatorMap.put(
							1, newsRotator2);
					isRotator2Loaded = true;
					
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					isRotator2Loaded = false;
				}

				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdLeftApplication() {

				}
			});
			// Same handling for the third rotator, under key 2.
			newsRotator3.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLoaded() {
					isRotator3Loaded = true;
					((WanbaoApplication) getApplication())
							.setNewsRotator3(newsRotator3);
					((WanbaoApplication) getApplication()).newsRotatorMap.put(
							2, newsRotator3);
					
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					isRotator3Loaded  = false;
				}

				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdLeftApplication() {

				}
			});

			
			// onCreate already runs on the main thread, so this Runnable runs at once. It shows
			// the loading dialog and requests all three rotators; the flags are set later by the
			// listeners above, when the requests answer.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					progress.setMessage("Loading...");
					if (progress != null)
						progress.show();
					newsRotator1.loadAd(new PublisherAdRequest.Builder()
							.build());
					newsRotator2.loadAd(new PublisherAdRequest.Builder()
							.build());
					newsRotator3.loadAd(new PublisherAdRequest.Builder()
							.build());
				}
			});
			
			// The list first shows whatever articles the database still holds. initializeHome
			// clears the table and loads fresh ones.
			articleItemAdapter = new ArticleItemListAdapter(
					HomeScreenActivity.this,
					DatabaseManager.getInstance().getAllArticleItem(),dm,"");
			home_list.setAdapter(articleItemAdapter);
			articleItemAdapter.notifyDataSetChanged();
			
			/** We first start the tracker */
			mobileTracker = GoogleAnalyticsTracker.getInstance();
			mobileTracker.start("UA-00000000-0", HomeScreenActivity.this);

			// Loads the next page of the current section when the user scrolls to the end of the
			// list, online only.
			home_list.setOnScrollListener(new AbsListView.OnScrollListener() {
				// First visible index at the last trigger. One end-of-list position then starts
				// one load, however many scroll events report it.
				private int priorFirst = -1;

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (Utils.hasInternetConnection(context)) {
						// All three must hold: the list is longer than the screen, its last row is
						// visible, and the first visible row differs from the last trigger.
						// Example: 20 rows, 5 visible and the first at 15 gives 15 + 5 = 20, so a
						// load starts once.
						if (visibleItemCount < totalItemCount
								&& firstVisibleItem + visibleItemCount == totalItemCount
								&& firstVisibleItem != priorFirst) {
							priorFirst = firstVisibleItem;
							if (!isLastPage) {
								if (currentMenu.equals(getResources().getString(
										R.string.latest))) {
									// Here this is the scroll listener, not an activity. The task
									// casts its argument only when isRefreshList is true, so that
									// flag must be false on this path.
									new LatestNewsAsyncTask()
											.execute(this);
								} else if (currentMenu.equals(getResources()
										.getString(R.string.most_read))) {
									new SizzlingNewsAsyncTask()
											.execute(this);

								} else if (currentMenu.equals(getResources()
										.getString(R.string.enews))) {
									new EntertainmentNewsAsyncTask()
											.execute(this);

								} else if (currentMenu.equals(getResources()
										.getString(R.string.health))) {
									new HealthNewsAsyncTask()
											.execute(this);

								} else if (currentMenu.equals(getResources()
										.getString(R.string.lifestyle))) {
									new LifeStyleAsyncTask()
											.execute(this);

								} else if (currentMenu.equals(getResources()
										.getString(R.string.columns))) {
									new ColumnsAsyncTask()
											.execute(this);

								} else if (currentMenu.equals(getResources()
										.getString(R.string.poll))) {
									// Polls and videos take no argument. Photos pass the menu
									// name, which MultimediaAsyncTask reads as args[0].
									new PollAsyncTask().execute();

								} else if (currentMenu.equals(getResources()
										.getString(R.string.videos))) {
									new MovideoAsyncTask().execute();

								} else if (currentMenu.equals(getResources()
										.getString(R.string.photos))) {
									new MultimediaAsyncTask()
											.execute("photos");

								} else if (currentMenu.equals("archive")) {
									new ArchiveAsyncTask()
											.execute(this);

								}
							}
						}
					}
				}
			});

			// Section menu built from the titles array; MyArrayAdapter highlights the chosen row.
			adapter = new MyArrayAdapter(HomeScreenActivity.this,
					getResources().getStringArray(R.array.titles));
			menu_list.setAdapter(adapter);
			menu_list.setSelection(0);
			menu_list
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v,
						int position, long id) {
					// A menu choice moves the ad rotation on, resets paging and asks for new
					// rotator ads. It then closes the side menu before loading the section. The
					// rotator requests answer later, so whether the first rebuild of the new
					// section sees the new flags depends on which finishes first.
					try {
						((WanbaoApplication) getApplication()).adRotateCount = ((WanbaoApplication) getApplication()).adRotateCount + 1;
						adapter.setSelectedPosition(position);
						articleList = new ArrayList<Article>();
						articleList.clear();
						isLastPage = false;

						v.setSelected(true);


						newsRotator1.loadAd(new PublisherAdRequest.Builder()
						.build());
						newsRotator2.loadAd(new PublisherAdRequest.Builder()
						.build());
						newsRotator3.loadAd(new PublisherAdRequest.Builder()
						.build());

						String[] titles = getResources().getStringArray(R.array.titles);

						navmenu.setVisibility(View.GONE);
						hideMenu();
						// Clearing isNetUrlPost lets netRateAsyncTask post again for the new
						// section.
						isNetUrlPost = false;
						// A new section opens on its first pager page.
						currentPosition = 0;

						// The PDF entry opens the paper screens directly and leaves currentMenu
						// and the list as they were.
						if (titles[position].equals(getResources().getString(
								R.string.showpdf))) {
							triggerPdfDisplay();
						} else {
								setPageTo(titles[position]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// On each swipe the grid banner is reloaded, and the next page is fetched when the
			// last page is reached. A page-view tag is also sent for the item shown.
			grid_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {

				}

				public void onPageSelected(int arg0) {
					try {
						currentPosition = grid_viewpager.getCurrentItem();

						// A view can have only one parent, so the banner is detached from its
						// current layout before being added to the grid one.
						if (gridAdView.getParent() != null) {
							((RelativeLayout) gridAdView.getParent())
							.removeView(gridAdView);
						}
						grid_ad_layout.addView(gridAdView);
						gridAdView.loadAd(new PublisherAdRequest.Builder()
						.build());

						// Article sections, the archive included, page through dataList, the
						// trimmed list behind the pager.
						if (currentMenu.equals(getResources().getString(
								R.string.latest))
								|| currentMenu.equals(getResources().getString(
										R.string.most_commented))
										|| currentMenu.equals(getResources().getString(
												R.string.most_read))
												|| currentMenu.equals(getResources().getString(
														R.string.enews))
														|| currentMenu.equals(getResources().getString(
																R.string.health))
																|| currentMenu.equals(getResources().getString(
																		R.string.lifestyle))
																		|| currentMenu.equals(getResources().getString(
																				R.string.columns))
																				|| currentMenu.equals("archive")) {
							// Reaching the last pager page fetches the next feed page of the
							// current section. Once the feed is exhausted the fetch stores
							// nothing, sets isLastPage and closes the dialog.
							if (grid_viewpager.getCurrentItem() == (dataList
									.size() - 1)) {
								if (Utils.hasInternetConnection(context)) {
									// isRefreshList is cleared, so the tasks below leave their
									// argument, this listener, uncast and rebuild the home screen
									// rather than a detail screen.
									isRefreshList = false;
									progress.show();
									if (currentMenu.equals(getResources()
											.getString(R.string.latest))) {
										new LatestNewsAsyncTask()
												.execute(this);
									}
									if (currentMenu.equals(getResources()
											.getString(R.string.most_read))) {
										new SizzlingNewsAsyncTask()
												.execute(this);

									}

									if (currentMenu.equals(getResources()
											.getString(R.string.enews))) {
										new EntertainmentNewsAsyncTask()
												.execute(this);

									}

									if (currentMenu.equals(getResources()
											.getString(R.string.health))) {
										new HealthNewsAsyncTask()
												.execute(this);

									}
									if (currentMenu.equals(getResources()
											.getString(R.string.lifestyle))) {
										new LifeStyleAsyncTask()
												.execute(this);

									}

									if (currentMenu.equals(getResources()
											.getString(R.string.columns))) {
										new ColumnsAsyncTask()
												.execute(this);

									}

									if (currentMenu.equals("archive")) {
										new ArchiveAsyncTask()
												.execute(this);

									}
								}
							}

							// Page-view tag for the article shown. level2 and criterion 1 name the
							// section, criterion 2 is the article's address on the production or
							// QA base, and 5 is the author. Criterion 6 is 2 when logged in and 1
							// otherwise, and 7 is 2 for a paid article. Items without a title send
							// no tag.
							if (dataList.get(grid_viewpager.getCurrentItem())
									.getTitle() != null) {

								ATParams atp2 = new ATParams();

								if (currentMenu.equals(getResources().getString(
										R.string.latest))) {
									atp2.setLevel2("2");
									atp2.setCustomCritera("1", "Latest");
								}

								else if (currentMenu.equals(getResources()
										.getString(R.string.most_read))) {
									atp2.setLevel2("4");
									atp2.setCustomCritera("1", "Most Read");
								} else if (currentMenu.equals(getResources()
										.getString(R.string.enews))) {

									atp2.setLevel2("6");
									atp2.setCustomCritera("1", "Entertainment");
								}

								else if (currentMenu.equals(getResources()
										.getString(R.string.health))) {
									atp2.setLevel2("7");
									atp2.setCustomCritera("1",
											"Health and Wellness");
								} else if (currentMenu.equals(getResources()
										.getString(R.string.lifestyle))) {
									atp2.setLevel2("8");
									atp2.setCustomCritera("1", "Lifestyle");
								} else if (currentMenu.equals(getResources()
										.getString(R.string.columns))) {
									atp2.setLevel2("9");
									atp2.setCustomCritera("1", "Columns");
								}
								atp2.setPage(
										"article/"
												+ dataList.get(
														grid_viewpager
														.getCurrentItem()).getTitle());

								if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
									atp2.setCustomCritera(
											"2",
											BuildSetting.BASE_URL_PROD
											+ dataList.get(grid_viewpager.getCurrentItem())
											.getLink());
								} else {
									atp2.setCustomCritera(
											"2",
											BuildSetting.BASE_URL_QA
											+ dataList.get(grid_viewpager
													.getCurrentItem()).getLink());
								}
								atp2.setCustomCritera("3", "1");
								atp2.setCustomCritera("4", "1");

								// A null author is sent as an empty string.
								atp2.setCustomCritera(
										"5",
										dataList.get(grid_viewpager.getCurrentItem())
										.getAuthor() == null ? ""
												: dataList
												.get(grid_viewpager
														.getCurrentItem())
														.getAuthor());
								// Session
								if (userPref.isLoggedIn()) {
									atp2.setCustomCritera("6", "2");
								} else {
									atp2.setCustomCritera("6", "1");
								}

								if (dataList.get(
										grid_viewpager.getCurrentItem())
										.isArticlePaid()) {
									atp2.setCustomCritera("7", "2");
								} else {
									atp2.setCustomCritera("7", "1");
								}
								atp2.xt_sendTag();
							}

						} else if (currentMenu.equals(getResources().getString(
								R.string.poll))) {
							// Polls index pollGridList, the trimmed copy built by
							// initialisePollFragments, so the pager position matches the page
							// shown.
							if (pollGridList.get(grid_viewpager.getCurrentItem())
									.get("TITLE") != null) {
								ATParams atp2 = new ATParams();
								atp2.setLevel2("10");
								currentCategory = "Poll";
								atp2.setPage("article/"
										+ pollGridList.get(
												grid_viewpager
												.getCurrentItem()).get(
														"TITLE"));
								atp2.setCustomCritera("1", currentCategory);
								if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
									atp2.setCustomCritera(
											"2",
											BuildSetting.BASE_URL_PROD
											+ pollGridList.get(
													grid_viewpager
													.getCurrentItem())
													.get("URL"));
								} else {
									atp2.setCustomCritera(
											"2",
											BuildSetting.BASE_URL_QA
											+ pollGridList.get(
													grid_viewpager
													.getCurrentItem())
													.get("URL"));
								}
								atp2.setCustomCritera("3", "1");
								atp2.setCustomCritera("4", "1");
								atp2.setCustomCritera("5", "");
								// Session
								if (userPref.isLoggedIn()) {
									atp2.setCustomCritera("6", "2");
								} else {
									atp2.setCustomCritera("6", "1");
								}
								atp2.setCustomCritera("7", "1");
								atp2.xt_sendTag();
							}
							// The last poll page asks for the next feed page. PollAsyncTask
							// returns null when the parser gives no page, and then it only closes
							// the dialog.
							if (grid_viewpager.getCurrentItem() == pollGridList
									.size() - 1) {
								if (Utils.hasInternetConnection(context)) {
									progress.show();
									new PollAsyncTask().execute();
								}
							}

						} else if (currentMenu.equals(getResources().getString(
								R.string.videos))) {

							// Videos load the next list only while isLastPage is false.
							// MovideoAsyncTask sets it true after every request, so after the
							// first list the pager starts no further load until the section is
							// chosen again.
							if ((grid_viewpager.getCurrentItem() == (movideoListWithAd
									.size() - 1)) && Utils.hasInternetConnection(context) && !isLastPage) {
									if (progress != null) {
										progress.show();
									}
									new MovideoAsyncTask().execute();
							}
						} else {
							// Other menus page against articleList, photos against its grid pages.
							// The dialog is shown first and closed again if the last page was
							// already loaded.
							if (grid_viewpager.getCurrentItem() == ((currentMenu.equals(getResources()
									.getString(R.string.photos)) ? multimediaGridList : articleList)
									.size() - 1)) {
								if (Utils.hasInternetConnection(context)) {
									progress.show();
									if (!isLastPage) {
										if (currentMenu.equals(getResources()
												.getString(R.string.videos))) {
											Log.e("fragment",
													"Calling MultimediaAsyncTask 721");
											new MultimediaAsyncTask()
													.execute("videos");

										} else if (currentMenu
												.equals(getResources()
														.getString(
																R.string.photos))) {
											Log.e("fragment",
													"Calling MultimediaAsyncTask 724");
											new MultimediaAsyncTask()
													.execute("photos");
										}
									} else {
										if (progress != null) {
											progress.dismiss();
											Log.d("fragments",
													"progress.dismiss()");
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			home_list
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Video rows are skipped here. The video list adapter is given this activity
					// as its click listener, which reaches movideoClicked.
					if (!currentMenu.equals(getResources().getString(
							R.string.videos))) {
						try {
							Log.d("ABC",
									"home_list.onItemClick position is "
											+ position);
							Bundle bundle = new Bundle();
							int selectedPosition = 0;
							// Maps a list row to an article index by subtracting the placeholder
							// rows stored at 2, 5 and 8. Rows 0 and 1 keep their index, 2 to 4
							// lose one, 5 to 7 lose two, and later rows lose three. Example: row 6
							// gives 4, the article after two placeholders.
							if (position < 2)
								selectedPosition = position;
							else if (position >= 2 && position < 5)
								selectedPosition = position - 1;
							else if (position >= 5 && position < 8)
								selectedPosition = position - 2;
							else
								selectedPosition = position - 3;
							bundle.putInt("position", selectedPosition);
							bundle.putSerializable("articleList", articleList);
							// Photo rows index articleList with the raw row. The branches below
							// choose between the video viewer, a single video, the paid popup and
							// the gallery, in that order.
							if (currentMenu.equals(getResources().getString(
									R.string.photos))
									|| currentMenu.equals(getResources()
											.getString(R.string.videos))) {

								if (currentMenu.equals(getResources()
										.getString(R.string.photos))) {
									bundle.putSerializable(
											"galleryList",
											articleList.get(position)
											.getImages());
								}
								else{
									bundle.putSerializable(
											"galleryList",
											articleList.get(position)
											.getVideos());
								}
								// Articles with video ids from the feed open the video pager with
								// those ids; no paid check is made on this path.
								if (articleList.get(position).getMovideoVideoCount() > 0) {
									ArrayList<String> movideoids = ArticleParser.getArticleMoVideosData(articleList
												.get(position));
									Intent i = new Intent(
											getApplicationContext(),
											MovideoViewPagerActivity.class);
									// Started from the application context, which needs
									// FLAG_ACTIVITY_NEW_TASK to start an activity.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putStringArrayListExtra("mediaids",
											movideoids);
									i.putExtra("isVideoPaid", false);
									getApplicationContext().startActivity(i);
								}
								else if (articleList.get(position).getVideos() != null && articleList.get(position).getVideos().size() == 1) {
									// Exactly one plain video plays directly. A paid video needs a
									// stored user name; otherwise the premium popup, or the
									// no-connection popup when offline, is shown and nothing else
									// happens.
									bundle.putString("video_link", articleList.get(position).getVideos().get(0).get("VIDEO_LINK"));
							
									if (articleList.get(position).isVideoPaid() && session.getUserName() == null) {
										if (Utils.hasInternetConnection(context)) {
											showPopup(
													HomeScreenActivity.context,
													getResources()
													.getString(
															R.string.alert_premium_text));
										} else {
											showNoInternetPopup(
													HomeScreenActivity.context,
													"No internet connection!");
										}
										return;
									} else {
										bundle.putBoolean("isVideoPaid", articleList.get(position).isVideoPaid());
										Intent intent = new Intent(HomeScreenActivity.this, PlayVideoActivity.class);
										intent.putExtras(bundle);
										startActivity(intent);
										return;
									}
								
								
								} else if (articleList.get(position)
										.isGalleryPaid()
										&& session.getUserName() == null) {
									// A paid gallery without a stored user name stops at the same
									// popups.
									if (Utils.hasInternetConnection(context)) {
										showPopup(
												HomeScreenActivity.context,
												getResources()
												.getString(
														R.string.alert_premium_text));
									} else {
										showNoInternetPopup(
												HomeScreenActivity.context,
												"No internet connection!");
									}
									return;
								} else if (currentMenu.equals(getResources()
										.getString(R.string.photos))) {
									// Photo articles that no earlier branch took open the gallery,
									// including those with several plain videos, with the paid
									// flag passed along.
									Intent intent = new Intent(getBaseContext(),
											GalleryActivity.class);
									bundle.putString("currentMenu", currentMenu);
									bundle.putBoolean("isGalleryPaid", articleList.get(position).isGalleryPaid());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							} else {
								// Poll rows pass the map at the raw row index of pollList.
								if (currentMenu.equals(getResources().getString(
										R.string.poll))) {
									bundle.putSerializable("pollMap",
											pollList.get(position));
									Intent intent = new Intent(
											getBaseContext(),
											PollActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									// Builds the placeholder-free list the detail screen pages
									// through. With placeholders at 2, 5 and 8, removing 2 shifts
									// the others to 4 and 7, removing 4 shifts the last to 6, and
									// removing 6 leaves articles only: a0 a1 P a2 a3 P a4 a5 P a6
									// becomes a0 to a6.
									List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
									if(detailArticleList.size() > 2)
										detailArticleList.remove(2);
									if(detailArticleList.size() > 4)
										detailArticleList.remove(4);
									if(detailArticleList.size() > 6)
										detailArticleList.remove(6);
									bundle.putString("currentMenu", currentMenu);
									bundle.putSerializable("articleList", (Serializable) detailArticleList);
									Intent intent = new Intent(getBaseContext(),ArticleDetailActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			// Shows the info dialog after closing the settings popup and the side menu; its close
			// button only dismisses it.
			infoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					settingsMenu.dismiss();
					hideMenu();
					final Dialog settingsDialog = new Dialog(
							HomeScreenActivity.this);
					settingsDialog.getWindow()
					.requestFeature(Window.FEATURE_NO_TITLE);
					settingsDialog.setContentView(getLayoutInflater().inflate(
							R.layout.info_layout, null));

					ImageButton dialogButton = (ImageButton) settingsDialog
							.findViewById(R.id.btnClose);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							settingsDialog.dismiss();
						}
					});

					settingsDialog.show();
				}
			});

			// show runs on every press. When the flag says the popup was already open it is
			// dismissed straight away, so each press toggles it. Opening also closes whichever of
			// the tip-off, lucky and settings popups is open.
			imageButton_archive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					archiveMenu.show(v);
					if(!isArchiveShown){
						if (isTipOffMenuShown) {
							tipOffMenu.dismiss();
						}
						if (isLuckyMenuShown) {
							luckyMenu.dismiss();
						}
						if (isSettingsMenuShown) {
							settingsMenu.dismiss();
						}
						isArchiveShown = true;
					}else{
						isArchiveShown = false;
						archiveMenu.dismiss();
					}
				}
			});

			// Reloads the current section from page 1 through setPageTo, moving the ad rotation on
			// first. Offline, only the popup is shown.
			refreshButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					((WanbaoApplication) getApplication()).adRotateCount = ((WanbaoApplication) getApplication()).adRotateCount + 1;
					luckyMenu.dismiss();
					tipOffMenu.dismiss();
					settingsMenu.dismiss();
					if (Utils.hasInternetConnection(context)) {
						setPageTo(currentMenu);
					} else
						showNoInternetPopup(
								HomeScreenActivity.context,
								"No internet connection!");
				}
			});
			// Toggles the settings popup, closing the other open popups before it opens.
			settingButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isSettingsMenuShown) {
						if (isTipOffMenuShown) {
							tipOffMenu.dismiss();
						}
						if (isLuckyMenuShown) {
							luckyMenu.dismiss();
						}
						if (isArchiveShown) {
							archiveMenu.dismiss();
						}
						isSettingsMenuShown = true;
						settingsMenu.show(v);
					} else {
						isSettingsMenuShown = false;
						settingsMenu.dismiss();
					}

				}
			});

			// Switches to the grid. It stores the choice in the session, swaps the banners,
			// reloads the grid banner and shows the pager in place of the list. The AsyncTask
			// results read the stored choice to keep the same mode after each load.
			imageButton_gridView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
						session.setDisplayGrid(true);
						isGridView = true;
						list_ad_layout.setVisibility(View.GONE);
						grid_ad_layout.setVisibility(View.VISIBLE);
						
						if (gridAdView.getParent() != null) {
							((RelativeLayout) gridAdView.getParent())
							.removeView(gridAdView);
						}
						grid_ad_layout.addView(gridAdView);
						gridAdView.loadAd(new PublisherAdRequest.Builder()
						.build());
						
						imageButton_gridView
						.setImageResource(R.drawable.icon_grid_hi);
						imageButton_listView
						.setImageResource(R.drawable.icon_list);
						home_list.setVisibility(View.GONE);
						grid_viewpager.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// List mode, the mirror of the grid button, with the list banner reattached and
			// reloaded.
			imageButton_listView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
						grid_ad_layout.setVisibility(View.GONE);
						
						list_ad_layout.setVisibility(View.VISIBLE);
						if (adView.getParent() != null) {
							((RelativeLayout) adView.getParent())
							.removeView(adView);
						}
						list_ad_layout.addView(adView);
						adView.loadAd(new PublisherAdRequest.Builder()
						.build());
						isGridView = false;
						session.setDisplayGrid(false);
						imageButton_listView
						.setImageResource(R.drawable.icon_list_hi);
						imageButton_gridView
						.setImageResource(R.drawable.icon_grid);
						home_list.setVisibility(View.VISIBLE);
						grid_viewpager.setVisibility(View.GONE);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Opens PromoActivity with promoUrl as its url extra.
			promoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getBaseContext(),
							PromoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", promoUrl);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			// Opens LoginActivity with isLogout true when the user is logged in, so the same
			// button logs in or out; setupLoginUI sets its icon to match.
			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					luckyMenu.dismiss();
					tipOffMenu.dismiss();
					settingsMenu.dismiss();
					if (Utils.hasInternetConnection(context)) {
						Intent intent = new Intent(getBaseContext(),
								LoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isDetail", false);
						bundle.putInt("currentPage", -1);
						bundle.putBoolean("isMultimedia", false);
						bundle.putString("language", "en");
						bundle.putString("callingActivity",
								"HomeScreenActivity");
						bundle.putBoolean("isPdf", false);
						if (!userPref.isLoggedIn()) {
							bundle.putBoolean("isLogout", false);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							bundle.putBoolean("isLogout", true);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} else
						showNoInternetPopup(
								HomeScreenActivity.context,
								"No internet connection!");
				}
			});

			// Closes the three popups and opens the paper screens.
			pdfButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					luckyMenu.dismiss();
					tipOffMenu.dismiss();
					settingsMenu.dismiss();
					triggerPdfDisplay();
				}
			});

			// Same toggle as the archive button, for the tip-off popup.
			tipOffButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tipOffMenu.show(v);
					if (!isTipOffMenuShown) {
						if (isLuckyMenuShown) {
							luckyMenu.dismiss();
						}
						if (isSettingsMenuShown) {
							settingsMenu.dismiss();
						}
						if (isArchiveShown) {
							archiveMenu.dismiss();
						}
						isTipOffMenuShown = true;
					} else {
						isTipOffMenuShown = false;
						tipOffMenu.dismiss();
					}

				}
			});

			// Toggles the lucky popup. The tip-off and settings popups are closed first in any
			// case.
			luckyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					tipOffMenu.dismiss();
					settingsMenu.dismiss();
					if (!isLuckyMenuShown) {
						if (isTipOffMenuShown) {
							tipOffMenu.dismiss();
						}
						if (isSettingsMenuShown) {
							settingsMenu.dismiss();
						}
						if (isArchiveShown) {
							archiveMenu.dismiss();
						}
						isLuckyMenuShown = true;
						luckyMenu.show(v);
					} else {
						isLuckyMenuShown = false;
						luckyMenu.dismiss();
					}

				}
			});

			// Initialize the home content after a short delay
			int delay = 2000; // milliseconds

			// TimerTask runs on the timer's own thread, which is why initializeHome moves its work
			// to the main thread. Rotator answers that arrive within these two seconds are already
			// reflected when the first page is built.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					initializeHome();
				}
			}, delay);
			// Sets the login button icon from the stored user name at once, before initializeHome
			// runs.
			setupLoginUI();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method loads the article fragments from the database into the pager,
	 * dropping rotator slots that have not been loaded
	 * 
	 */
	public void initialiseArticleFragments() {
		try {
			fragments = new Vector<Fragment>();
			pagerAdapter = null;
			// Read fresh from the database on each call. On a first feed page the placeholder
			// items sit at 2, 5 and 8: a0 a1 P a2 a3 P a4 a5 P a6 and so on.
			List<ArticleItem> list = DatabaseManager.getInstance().getAllArticleItem();
			System.out.println("### isRotator1Loaded="+isRotator1Loaded);
			System.out.println("### isRotator2Loaded="+isRotator2Loaded);
			System.out.println("### isRotator3Loaded="+isRotator3Loaded);
			System.out.println("### Before ListChange="+list.size());
			// No rotator loaded: all three placeholders go. Removing 2 moves the others to 4 and
			// 7, removing 4 moves the last to 6, and removing 6 leaves a0 to a6 with no gaps. A
			// list too short for a slot skips that removal.
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
					list.remove(2);
				if (list.size()>4 && !isRotator2Loaded)
					list.remove(4);
				if (list.size()>6 && !isRotator3Loaded)
					list.remove(6);
			}
			else if (isRotator1Loaded)
			{
				// First rotator loaded: its slot at 2 stays. Without the second, 5 goes, the
				// third's slot moves from 8 to 7, and 7 goes too when the third is not loaded.
				// With the second loaded, only 8 is tested.
				if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator2Loaded)
			{
				// Second loaded, first not: 2 goes, moving the second's slot to 4 and the third's
				// to 7, and 7 goes when the third is not loaded. With only the second loaded the
				// result is a0 a1 a2 a3 P a4 a5 a6.
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator3Loaded)
			{
				// Only the third loaded: 2 goes, then the new 4, leaving a0 to a5, the third's
				// slot at 6, then a6.
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>4 && !isRotator2Loaded)
						list.remove(4);
				}
				else if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
				}
			}

			System.out.println("### RotatorIndex="+((WanbaoApplication)getApplication()).getRotatorCount());

			System.out.println("### After ListChange="+list.size());
			// dataList keeps this trimmed list for the page listener, which compares the pager
			// index with its last position.
			dataList = list;
			// One ArticleGridFragment per item, each given its page index, the whole list and the
			// three rotator flags. It also gets counts of the item's photos and videos; an item
			// without a photo or video collection counts 0.
			for (int i = 0; i < list.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this,ArticleGridFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putBoolean("isRotator1Loaded", isRotator1Loaded);
				bundle.putBoolean("isRotator2Loaded", isRotator2Loaded);
				bundle.putBoolean("isRotator3Loaded", isRotator3Loaded);
				// rotatorPosition is the application's count before the increment after the loop,
				// so each article rebuild hands its fragments the next value.
				bundle.putInt("rotatorPosition", ((WanbaoApplication)getApplication()).getRotatorCount());
				bundle.putInt("count", list.size());
				bundle.putSerializable("article_list", (Serializable) list);
				ForeignCollection<PhotoItem> photo = list.get(i).getPhotoList();
				ForeignCollection<VideoItem> video = list.get(i).getVideoList();
				if (photo != null) {
					bundle.putInt("photo_count", photo.size());
				} else {
					bundle.putInt("photo_count",0);
				}

				if (video != null) {
					bundle.putInt("video_count", video.size());
				} else {
					bundle.putInt("video_count",0);
				}

				bundle.putSerializable("video_list", (Serializable) list);
				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			// A new adapter on a new fragment list; fragments from earlier rebuilds are not
			// reused.
			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			// Returning to currentPosition keeps the user on the same page after a rebuild that
			// added items.
			grid_viewpager.setCurrentItem(currentPosition);

			((WanbaoApplication)getApplication()).setRotatorCount(((WanbaoApplication)getApplication()).getRotatorCount() + 1);
			pagerAdapter.notifyDataSetChanged();
			grid_viewpager.invalidate();
			System.out.println("*** Latest :currentPosition=" + currentPosition);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method loads the poll fragments into the pager, dropping rotator
	 * slots that have not been loaded
	 * 
	 */
	public void initialisePollFragments(ArrayList<HashMap<String, String>> list) {
		try {
			// This local hides the pollList field, which is left untouched: a copy of the caller's
			// list is trimmed, kept in pollGridList, and every page gets that same copy.
			ArrayList<HashMap<String, String>> pollList = pollGridList = new ArrayList<HashMap<String, String>>(list);
			fragments = new Vector<Fragment>();
			
			System.out.println("### Before pollList Change="+pollList.size());
			// Same slot trimming as initialiseArticleFragments, removing whatever rows sit at
			// those indexes of the copy.
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (pollList.size()>2 && !isRotator1Loaded)
					pollList.remove(2);
				if (pollList.size()>4 && !isRotator2Loaded)
					pollList.remove(4);
				if (pollList.size()>6 && !isRotator3Loaded)
					pollList.remove(6);
			}
			else if (isRotator1Loaded)
			{
				if (pollList.size()>5 && !isRotator2Loaded)
				{
					pollList.remove(5);
					if (pollList.size()>7 && !isRotator3Loaded)
						pollList.remove(7);
				}
				else if (pollList.size()>8 && !isRotator3Loaded)
				{
					pollList.remove(8);
				}
			}
			else if (isRotator2Loaded)
			{
				if (pollList.size()>2 && !isRotator1Loaded)
				{
					pollList.remove(2);
					if (pollList.size()>7 && !isRotator3Loaded)
						pollList.remove(7);
				}
				else if (pollList.size()>8 && !isRotator3Loaded)
				{
					pollList.remove(8);
				}
			}
			else if (isRotator3Loaded)
			{
				if (pollList.size()>2 && !isRotator1Loaded)
				{
					pollList.remove(2);
					if (pollList.size()>4 && !isRotator2Loaded)
						pollList.remove(4);
				}
				else if (pollList.size()>5 && !isRotator2Loaded)
				{
					pollList.remove(5);
				}
			}
			System.out.println("### AfterpollList Change="+pollList.size());
			
			for (int i = 0; i < pollList.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this,PollGridFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putBoolean("isRotator1Loaded", isRotator1Loaded);
				bundle.putBoolean("isRotator2Loaded", isRotator2Loaded);
				bundle.putBoolean("isRotator3Loaded", isRotator3Loaded);
				bundle.putSerializable("poll_list", pollList);
				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			// The pager returns to currentPosition, which the page listener keeps.
			grid_viewpager.setCurrentItem(currentPosition);

			pagerAdapter.notifyDataSetChanged();
			grid_viewpager.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method loads the photo or video article fragments into the pager,
	 * dropping rotator slots that have not been loaded
	 * 
	 */
	public void initialiseMultimediaFragments(ArrayList<Article> results) {
		try {
			fragments = new Vector<Fragment>();
			pagerAdapter = null;
			// list is a copy of the caller's results, so the rotator trimming leaves them whole;
			// multimediaGridList keeps it.
			List<Article> list = multimediaGridList = new ArrayList<Article>(results);
			System.out.println("### Before Multimedia ListChange="+list.size());
			// Same slot trimming by index as the article pager, applied to the copy.
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
					list.remove(2);
				if (list.size()>4 && !isRotator2Loaded)
					list.remove(4);
				if (list.size()>6 && !isRotator3Loaded)
					list.remove(6);
			}
			else if (isRotator1Loaded)
			{
				if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator2Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>7 && !isRotator3Loaded)
						list.remove(7);
				}
				else if (list.size()>8 && !isRotator3Loaded)
				{
					list.remove(8);
				}
			}
			else if (isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
				{
					list.remove(2);
					if (list.size()>4 && !isRotator2Loaded)
						list.remove(4);
				}
				else if (list.size()>5 && !isRotator2Loaded)
				{
					list.remove(5);
				}
			}
			
			
			System.out.println("### After Multimedia ListChange="+list.size());
			for (int i = 0; i < list.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this,MultimediaFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putInt("count", list.size());
				bundle.putBoolean("isRotator1Loaded", isRotator1Loaded);
				bundle.putBoolean("isRotator2Loaded", isRotator2Loaded);
				bundle.putBoolean("isRotator3Loaded", isRotator3Loaded);
				// Every page gets the whole trimmed list and its own index.
				bundle.putSerializable("article_list", (Serializable) list);

				// Fragments are told "photos" for the photo menu and "videos" for any other.
				if (currentMenu.equals(getResources().getString(
						R.string.photos)))
					bundle.putString("currentMenu", "photos");
				else
					bundle.putString("currentMenu", "videos");

				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			grid_viewpager.setCurrentItem(currentPosition);

			pagerAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method loads the video fragments into the pager. Placeholder items
	 * are inserted at the rotator slots and removed again where no rotator is
	 * loaded.
	 * 
	 */
	public void initialiseMovideoFragments(ArrayList<Video> results) {
		try {
			fragments = new Vector<Fragment>();
			pagerAdapter = null;
			// onGetVideoList passes a fresh copy of movideoList, so the placeholders added here
			// never enter movideoList.
			List<Video> list = results;
			// This changes the caller's results in place. Placeholders go at 2, 5 and 8, with two
			// videos between each. Nine videos become v0 v1 P v2 v3 P v4 v5 P v6 v7 v8, twelve
			// items. A slot past the end of a shorter list is left out, so three videos become
			// v0 v1 P v2.
			if (list.size() >= 2)
				list.add(2,new Video(new HashMap()));
			if (list.size() >= 5)
				list.add(5,new Video(new HashMap()));
			if (list.size() >= 8)
				list.add(8,new Video(new HashMap()));
			Log.d("HomeScreenActivity","### Before Movideo ListChange="+list.size());
			
			// Loaded rotators are moved to the front. Their content is copied into the lower
			// rotator slots, the matching flags are set and the flags of the slots moved from are
			// cleared, so the placeholders that stay are always the first ones. Once 5 is gone, 7
			// is the old 8. These static flags stay changed for every later load. When all three
			// are loaded, no branch matches and all three placeholders stay.
			if (!isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				if (list.size()>2 && !isRotator1Loaded)
					list.remove(2);
				if (list.size()>4 && !isRotator2Loaded)
					list.remove(4);
				if (list.size()>6 && !isRotator3Loaded)
					list.remove(6);
			}
			else if (isRotator1Loaded && !isRotator2Loaded && !isRotator3Loaded)
			{
				isRotator1Loaded=true;
				if (list.size()>5)
					list.remove(5);
				if (list.size()>7)
					list.remove(7);
			}
			else if (!isRotator1Loaded && isRotator2Loaded && !isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator1(((WanbaoApplication)getApplication()).getNewsRotator2());
				isRotator1Loaded=true;
				isRotator2Loaded=false;
				if (list.size()>5)
					list.remove(5);
				if (list.size()>7)
					list.remove(7);
			}
			else if (!isRotator1Loaded && !isRotator2Loaded && isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator1(((WanbaoApplication)getApplication()).getNewsRotator3());
				isRotator1Loaded=true;
				isRotator3Loaded=false;
				if (list.size()>5)
					list.remove(5);
				if (list.size()>7)
					list.remove(7);
			}
			else if (isRotator1Loaded && isRotator2Loaded && !isRotator3Loaded)
			{
				isRotator1Loaded=true;
				isRotator2Loaded=true;
				if (list.size()>8)
					list.remove(8);
			}
			else if (isRotator1Loaded && !isRotator2Loaded && isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator2(((WanbaoApplication)getApplication()).getNewsRotator3());
				isRotator1Loaded=true;
				isRotator2Loaded=true;
				isRotator3Loaded=false;
				if (list.size()>8)
					list.remove(8);
			}
			else if (!isRotator1Loaded && isRotator2Loaded && isRotator3Loaded)
			{
				((WanbaoApplication)getApplication()).setNewsRotator1(((WanbaoApplication)getApplication()).getNewsRotator2());
				((WanbaoApplication)getApplication()).setNewsRotator2(((WanbaoApplication)getApplication()).getNewsRotator3());
				isRotator1Loaded=true;
				isRotator2Loaded=true;
				isRotator3Loaded=false;
				if (list.size()>8)
					list.remove(8);
			}
			Log.d("HomeScreenActivity","### After Movideo ListChange="+list.size());
			// movideoListWithAd mirrors the pager order, placeholders included, for tapDetected
			// and the page listener.
			movideoListWithAd.clear();
			movideoListWithAd.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				Fragment detailFragment = Fragment.instantiate(this, MovideoGridFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("page", i);
				bundle.putInt("count", list.size());
				// Each page gets the whole list and its index.
				bundle.putSerializable("media_list", (Serializable) list);


				detailFragment.setArguments(bundle);
				this.fragments.add(detailFragment);
			}

			pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
			grid_viewpager.setAdapter(pagerAdapter);
			grid_viewpager.setCurrentItem(currentPosition);

			pagerAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * This method is used to show popup message
	 * @param context Activity context
	 * @param message Message which needs to be displayed in popup
	 */
	public void showNoInternetPopup(final Context context, String message) {
		// Reuses the upgrade popup layout with its single-button part shown; the button only
		// closes the dialog. The dialog always belongs to this activity, whatever context is
		// passed.
		final Dialog dialog = new Dialog(HomeScreenActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_popup);
		TextView title = (TextView) dialog.findViewById(R.id.mtitle);

		TextView mtext = (TextView)dialog.findViewById(R.id.mtext);
		RelativeLayout promptLayout = (RelativeLayout)dialog.findViewById(R.id.promptLayout);
		RelativeLayout forcedLayout = (RelativeLayout)dialog.findViewById(R.id.forcedLayout);

		mtext.setText(message);
		promptLayout.setVisibility(View.GONE);
		forcedLayout.setVisibility(View.VISIBLE);

		Button buttonForcedOk = (Button) dialog
				.findViewById(R.id.buttonForcedOk);

		buttonForcedOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// Shown only between onStart and onStop; at other times the dialog is built and dropped.
		if (active)
			dialog.show();
	}


	/**
	 * This method is used to show popup message
	 * @param context Activity context
	 * @param message Message which needs to be displayed in popup
	 */
	public void showPopup(Context context, String message) {
		// Premium prompt on the same layout with the two-button part shown. OK opens the login
		// screen, as a logout when already logged in, and Cancel closes it. Unlike
		// showNoInternetPopup it shows even while the activity is stopped.
		final Dialog dialog = new Dialog(HomeScreenActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_popup);
		TextView title = (TextView) dialog.findViewById(R.id.mtitle);

		TextView mtext = (TextView)dialog.findViewById(R.id.mtext);
		RelativeLayout promptLayout = (RelativeLayout)dialog.findViewById(R.id.promptLayout);
		RelativeLayout forcedLayout = (RelativeLayout)dialog.findViewById(R.id.forcedLayout);
		forcedLayout.setVisibility(View.GONE);
		promptLayout.setVisibility(View.VISIBLE);
		mtext.setText(message);

		Button buttonOk = (Button) dialog
				.findViewById(R.id.buttonOk);

		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

				Intent intent = new Intent(getBaseContext(),LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isDetail", false);
				bundle.putInt("currentPage", -1);
				bundle.putBoolean("isMultimedia", true);
				bundle.putString("language", "en");
				bundle.putString("callingActivity", "HomeScreenActivity");
				bundle.putBoolean("isPdf", false);

				if (!userPref.isLoggedIn()) {
					bundle.putBoolean("isLogout", false);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					bundle.putBoolean("isLogout", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * This method is used to return archive date
	 * @param date String value of date, with the day part as dd.MM.yyyy before a space
	 * @return String value of date as yyyyMMdd, or empty if it cannot be parsed
	 */
	private String getArchiveDate(String date) {
		// A value that gives an empty result makes ArchiveAsyncTask ask for a file named
		// latest_news__0 followed by the page number.
		String toDate = "";
		if (date.contains(" ")) {
			// split takes a regular expression, so the dot is escaped to split on a literal dot.
			String dateSplit[] = date.split(" ")[0].split("\\.");
			if (dateSplit.length == 3) {
				toDate = dateSplit[2] + dateSplit[1] + dateSplit[0];
			}
		}
		return toDate;
	}


	/**
	 * Method builds and loads the three in-headline ad views, taking ad unit
	 * ids from the rotating ad list
	 */
	private PublisherAdView[] getInHeadLineAds() {
		ArrayList<PublisherAdView> adsList = new ArrayList<PublisherAdView>();

		// adRotateCount moves on with each menu, refresh and archive choice, so each call starts
		// one unit further along the application's adList.
		int index = ((WanbaoApplication)getApplication()).adRotateCount;
		ArrayList<String> adslist = ((WanbaoApplication)getApplication()).adList;
		PublisherAdView[] adsArray = new PublisherAdView[3];

		PublisherAdView adView = new PublisherAdView(HomeScreenActivity.this);
		// Three consecutive units, wrapping round. With 5 units and a count of 7 the indexes are
		// 2, 3 and 4; with 2 units and a count of 3 they are 1, 0 and 1. adList must not be empty,
		// as the count is taken modulo its size.
		adView.setAdUnitId(adslist.get(index % adslist.size()));
		adView.setAdSizes(new AdSize(320, 90));

		PublisherAdView adView2 = new PublisherAdView(
				HomeScreenActivity.this);
		adView2.setAdUnitId(adslist.get((index + 1) % adslist.size()));
		adView2.setAdSizes(new AdSize(320, 90));

		PublisherAdView adView3 = new PublisherAdView(
				HomeScreenActivity.this);
		adView3.setAdUnitId(adslist.get((index + 2) % adslist.size()));
		adView3.setAdSizes(new AdSize(320, 90));

		// All three requests go out before the listeners are attached; the listeners only set the
		// static isAdNLoaded flags.
		adView.loadAd(new PublisherAdRequest.Builder().build());
		adView2.loadAd(new PublisherAdRequest.Builder().build());
		adView3.loadAd(new PublisherAdRequest.Builder().build());

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd1Loaded = true;
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
			}
		});

		adView2.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd2Loaded = true;
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
			}
		});

		adView3.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd3Loaded = true;
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
			}
		});

		// Returned in unit order: the view for index, then index + 1, then index + 2.
		adsArray[0] = adView;
		adsArray[1] = adView2;
		adsArray[2] = adView3;
		return adsArray;
	}

	/**
	 * Method displays the interstitial ad if loaded
	 */
	public void displayInterstitial() {
		// The time of this display starts the ten minutes that onResume waits before the next
		// one. interstitial must already be set. While it is not yet loaded, nothing is shown.
		((WanbaoApplication) getApplication()).setAdDisplayedTime(Calendar.getInstance());
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Runs after the two-second timer. With a connection it creates and shows the start
	 * interstitial, checks the subscription, requests the startup settings and opens the latest
	 * news. Without one it shows the popup and leaves the list empty.
	 */
	private void initializeHome() {

		// Called from the timer thread, so all view work is moved to the main thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (Utils.hasInternetConnection(context)) {
					// The interstitial is created in a later main-thread message, after the rest
					// of this Runnable has run.
					handler.post(new Runnable() {

						@Override
						public void run() {
							interstitial = new PublisherInterstitialAd(
									HomeScreenActivity.this);
							interstitial.setAdUnitId(getResources().getString(
									R.string.ad_splash));
							interstitial.loadAd(new PublisherAdRequest.Builder().build());
							// The request has only just been sent, so isLoaded may still be false.
							// displayInterstitial records the display time either way, which
							// starts the ten-minute wait in onResume.
							displayInterstitial();

						}
					});

					// Both calls send AQuery requests that answer later on their callbacks.
					// isNetworkError, read just below, still holds the value from an earlier
					// answer, or false at first.
					verifySubscription();
					startup();

					if (!isNetworkError) {
						// The table is cleared so setPageTo finds no data and fetches the first
						// page.
						DatabaseManager.getInstance().deleteArticleList();
						setPageTo(getResources().getString(R.string.latest));
					} else {
						// With a network error the table is cleared and the list shows its empty
						// view.
						DatabaseManager.getInstance().deleteArticleList();
						// no result found
						home_list.setEmptyView(findViewById(R.id.empty_list_item));
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this,
								DatabaseManager.getInstance().getAllArticleItem(),
								dm, "");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
					}
				} else {
					showNoInternetPopup(HomeScreenActivity.context, "No internet connection!");
					DatabaseManager.getInstance().deleteArticleList();
					// no result found
					home_list.setEmptyView(findViewById(R.id.empty_list_item));
					articleItemAdapter = new ArticleItemListAdapter(
							HomeScreenActivity.this,
							DatabaseManager.getInstance().getAllArticleItem(),
							dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Sums the measured heights of the first totalItems rows. Each row is built fresh by the
	 * adapter and measured with no size limit, so it contributes its natural height. totalItems
	 * must not exceed the adapter's count.
	 */
	public static int getItemHeightofListView(ListView listView,
			int totalItems) {
		ListAdapter mAdapter = listView.getAdapter();
		int listviewElementsheight = 0;
		for (int i = 0; i < totalItems; i++) {
			View childView = mAdapter.getView(i, null, listView);
			// UNSPECIFIED in both directions lets each row take the size it asks for.
			childView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			listviewElementsheight += childView.getMeasuredHeight();
		}
		return listviewElementsheight;
	}

	/**
	 * Opens a plain login with isMultimedia true and isLogout false, with the same other extras as
	 * the login button.
	 */
	public void callLogin() {
		Intent intent = new Intent(getBaseContext(), LoginActivity.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean("isDetail", false);
		bundle.putInt("currentPage", -1);
		bundle.putBoolean("isMultimedia", true);
		bundle.putString("callingActivity", "HomeScreenActivity");
		bundle.putBoolean("isPdf", false);
		bundle.putString("language", "en");
		bundle.putBoolean("isLogout", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Opens the detail screen on articleList, the static photo list, at the given index as it is.
	 */
	public void showArticleDetail(int position) {

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putSerializable("articleList", articleList);

		Intent intent = new Intent(getBaseContext(), ArticleDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Context menus come from the submenu resource.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.submenu, menu);
		return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_screen, menu);
		return true;
	}

	/**
	 * Only the two side-menu buttons use this listener: one closes the popups and slides the menu
	 * in, the other slides it out.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.menu_button: {
			tipOffMenu.dismiss();
			luckyMenu.dismiss();
			settingsMenu.dismiss();

			navmenu.setVisibility(View.VISIBLE);
			showMenu();
			break;
		}
		case R.id.hidemenu_button:

			navmenu.setVisibility(View.GONE);
			hideMenu();

			break;

		}
	}

	/**
	 * Slides the page right by 35 percent of the screen to show the side menu. On a
	 * 1080-pixel-wide screen left is 378, the grid button margin 75 and the list button margin
	 * 252. The menu is 378 wide with a right margin of 702, and the page moves 378 pixels in 300
	 * ms.
	 */
	private void showMenu() {

		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int left = (int) (dm.widthPixels * 0.35);

		System.out.println("### Left margin=" + left / 5);

		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll.setMargins(left / 5, 35, 0, 0);
		imageButton_gridView.setLayoutParams(ll);

		RelativeLayout.LayoutParams lm = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lm.setMargins(left * 2 / 3, 35, 0, 0);

		imageButton_gridView.setLayoutParams(ll);
		imageButton_listView.setLayoutParams(lm);

		android.view.ViewGroup.MarginLayoutParams params1 = new android.view.ViewGroup.MarginLayoutParams(
				(int) (dm.widthPixels * 0.35), dm.heightPixels);
		int left1 = (int) (dm.widthPixels * 0.65);
		params1.setMargins(0, 0, left1, 0);

		navmenu.setLayoutParams(new RelativeLayout.LayoutParams(params1));

		TranslateAnimation animation = new TranslateAnimation(0,
				(int) (dm.widthPixels * 0.35), 0, 0);

		animation.setDuration(300);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				hidemenu_button.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// fillAfter is false, so at the end of the animation the page would jump back.
				// Clearing it and setting a 35 percent left margin keeps the page where the
				// animation left it.
				pagelayout.clearAnimation();

				android.view.ViewGroup.MarginLayoutParams params = new android.view.ViewGroup.MarginLayoutParams(
						dm.widthPixels, dm.heightPixels);
				int left = (int) (dm.widthPixels * 0.35);
				params.setMargins(left, 0, w + left, 0);

				pagelayout.setLayoutParams(new RelativeLayout.LayoutParams(
						params));

			}
		});

		animation.setFillAfter(false);
		pagelayout.startAnimation(animation);
	}

	/**
	 * Slides the menu out and the page back, and closes the settings and archive popups. The
	 * page's margins are reset to zero at once and the page is animated from 35 percent to 0, so
	 * it appears to slide back.
	 */
	private void hideMenu() {

		settingsMenu.dismiss();
		archiveMenu.dismiss();

		TranslateAnimation animation1 = new TranslateAnimation(0,
				(int) (-dm.widthPixels * 0.35), 0, 0);

		animation1.setDuration(300);

		animation1.setFillAfter(false);

		animation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				android.view.ViewGroup.MarginLayoutParams params = new android.view.ViewGroup.MarginLayoutParams(
						(int) (dm.widthPixels * 0.35), dm.heightPixels);
				// After its animation the menu is parked with a left margin of the full screen
				// width.
				params.setMargins(dm.widthPixels, 0, 0, 0);

				navmenu.setLayoutParams(new RelativeLayout.LayoutParams(params));

			}
		});

		navmenu.startAnimation(animation1);

		android.view.ViewGroup.MarginLayoutParams params = new android.view.ViewGroup.MarginLayoutParams(
				dm.widthPixels, dm.heightPixels);
		params.setMargins(0, 0, 0, 0);

		pagelayout.setLayoutParams(new RelativeLayout.LayoutParams(params));

		TranslateAnimation animation = new TranslateAnimation(
				(int) (dm.widthPixels * 0.35), 0, 0, 0);

		animation.setDuration(300);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				hidemenu_button.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pagelayout.clearAnimation();
			}
		});

		animation.setFillAfter(false);
		pagelayout.startAnimation(animation);
	}

	/**
	 * Posts the device, the stored login and the app version to the subscription check. An answer
	 * whose status_code is not "0" or whose type is not "ESHOP" logs the user out and sets the
	 * login status to IDLE. A missing key throws JSONException, which is printed and leaves the
	 * login as it was.
	 */
	private void verifySubscription() {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			// The installed version name, also sent as app_version below.
			UdidUtility.versionNumber = info.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("udid", UdidUtility.getDeviceId(context));
		params.put("device_type", "android_sphone");
		params.put("ldap_id", session.getUserName());
		params.put("ldap_password", session.getPassword());
		params.put("facebook_id", "");
		params.put("device_name", android.os.Build.MODEL);
		params.put("os_name", "ANDROID OS");
		params.put("os_version", android.os.Build.VERSION.RELEASE);
		params.put("app_name", "wanbao");
		params.put("app_version", UdidUtility.versionNumber);
		String url = null;
		// The production or QA address comes from BuildSetting, as for the other requests here.
		if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
			url = BuildSetting.URL_VERIFY_SUB_PROD;
		} else {
			url = BuildSetting.URL_VERIFY_SUB_QA;
		}

		aq3 = new AQuery(this);
		aq3.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, final JSONObject json,
					AjaxStatus status) {
				// A null answer changes nothing.
				if (json != null) {
					appName = "com.selsadex.wanbaoandroid";

					if (!json.equals("no_network")) {
						isNetworkError = false;
						try {
							if (!json.getString("status_code").equals("0")
									|| !json.getString("type").equals("ESHOP")) {
								session.logoutUser();
								LdapSingleton.instance.setLoginStatus(LdapSingleton.LOGIN_STATUS.IDLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						isNetworkError = true;
						showNoInternetPopup(HomeScreenActivity.context,
								"Network failure detected. Please try again later.");
					}
				}
			}
		});
		appName = "com.selsadex.wanbaoandroid";

	}

	/**
	 * Clears cached folders, then asks for the startup settings. The answer sets the versions,
	 * promo button, splash theme, campaign flag, registration address, free paragraph count, trial
	 * button texts, archive menu, issue dates and ad counts. It then runs checkDevices and the
	 * upgrade check. A missing key stops the reads at that key, but checkDevices and the upgrade
	 * check still run.
	 */
	public void startup() {

		((WanbaoApplication) getApplication()).currentFrequency = 0;
		// The application's currentFrequency is reset first, and old cover, horoscope and lottery
		// folders are deleted before the new settings arrive.
		AutoDeleteOldPapers.instance.deleteCoverFolder(context);
		AutoDeleteOldPapers.instance.deleteThemeFolder(context,
				"horoscope_zodiac");
		AutoDeleteOldPapers.instance.deleteThemeFolder(context, "lottery");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("device_type",
				"android_sphone"));

		appName = "com.selsadex.wanbaoandroid";
		try {
			String url = null;
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				url = BuildSetting.URL_STARTUP_PROD;
			} else {
				url = BuildSetting.URL_STARTUP_QA;
			}

			aq = new AQuery(this);
			// The startup request sends no parameters.
			aq.ajax(url, null, JSONObject.class,
					new AjaxCallback<JSONObject>() {

						public void callback(String url, JSONObject json,
								AjaxStatus status) {

							if (json != null) {

								if (json == null || json.equals("no_network")) {

									isNetworkError = true;
									showNoInternetPopup(
											HomeScreenActivity.context,
											"Network failure detected. Please try again later.");
								} else {
									isNetworkError = false;
									try {

										latestVersion = json
												.getString("latest_version");
										forcedVersion = json
												.getString("forced_version");
										promoUrl = json.getString("promo_url");
										// The first page was set before this answer, so the
										// promo button follows it here too.
										if (!promoUrl.equals(""))
											promoButton.setVisibility(View.VISIBLE);
										else
											promoButton.setVisibility(View.GONE);
										// A new splash theme is stored and downloaded now.
										// setDownloadSplash(true) also makes setPageTo download it
										// again when it loads the latest news.
										if (!json.getString("splash_theme")
												.equals(userPref
														.getSplashTheme())) {
											userPref.setSplashTheme(json
													.getString("splash_theme"));
											userPref.setDownloadSplash(true);
											// The first page was set before this answer.
											new DownloadTask().execute();
										}

										else {
											userPref.setDownloadSplash(false);
										}

										// Only the string "1" turns the campaign on.
										if (json.getString(
												"mobile_campaign_flag").equals(
												"1"))
											userPref.setMobileCampaign(true);
										else
											userPref.setMobileCampaign(false);

										((WanbaoApplication) getApplicationContext())
												.setRegistrationUrl(json
														.getString("reg_url"));
										userPref.setRegistrationUrl(json
												.getString("reg_url"));

										// A number in free_para, say "3", becomes the session's
										// free paragraph count, and an empty value gives 1.
										// getArticlesItem reads that count to build each article's
										// free text.
										FREE_PARA = json.getString("free_para");
										if (FREE_PARA != null
												&& !FREE_PARA.equals("")) {
											session.setFreePara(Integer
													.parseInt(FREE_PARA));
										} else {
											session.setFreePara(1);
										}

										userPref.setTrialButtonLogin(json
												.getString("trialbutton_login"));
										userPref.setTrialButtonArticle(json
												.getString("trialbutton_article"));

										((WanbaoApplication) getApplicationContext())
												.setTrialbutton_login(json
														.getString("trialbutton_login"));
										((WanbaoApplication) getApplicationContext())
												.setTrialbutton_article(json
														.getString("trialbutton_article"));

										// An empty last_article_issue keeps archiveList from
										// before; otherwise Utils.getArchiveDate builds the
										// labels.
										if (!json.getString("last_article_issue")
												.equals(""))
											archiveList = Utils
													.getArchiveDate(json
															.getString("last_article_issue"));

										((WanbaoApplication) getApplication())
												.setArchiveList(archiveList);

										// The archive menu is built from this answer. Item ids
										// start at 1, one more than the list index.
										archiveMenu = new QuickAction(HomeScreenActivity.this, 3);
										archiveMenu.setOnActionItemClickListener(quick_Clicked4);
										for (int i = 0; i < archiveList.size(); i++) {

											ActionItem archive_item = new ActionItem(i + 1,
													archiveList.get(i), null);
											archiveMenu.addActionItem(archive_item);
										}

										((WanbaoApplication) getApplicationContext())
												.setDateTime(Utils
														.formatDateTime(json
																.getString("date_time")));
										((WanbaoApplication) getApplicationContext())
												.setLastArticleIssue(json
														.getString("last_article_issue"));
										((WanbaoApplication) getApplicationContext())
												.setLastPdfIssue(json
														.getString("last_pdf_issue"));
										session.setArticleAdFrequency(Integer
												.parseInt(json
														.getString("article_ad_frequency")));
										session.setArticleAdSwipeCount(Integer
												.parseInt(json
														.getString("article_ad_swipe_count")));

									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// Runs even when a key above was missing.
									checkDevices();

									try {

										// currentVersion is the installed version name, trimmed,
										// and is compared below with the versions just read.
										currentVersion = context
												.getPackageManager().getPackageInfo(
														context.getPackageName(), 0).versionName
												.trim();

										final Dialog upgradeDialog = new Dialog(
												HomeScreenActivity.this);
										upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										upgradeDialog.setContentView(R.layout.upgrade_popup);

										TextView view = (TextView) upgradeDialog
												.findViewById(R.id.mtitle);
										TextView mtext = (TextView) upgradeDialog
												.findViewById(R.id.mtext);

										RelativeLayout promptLayout = (RelativeLayout) upgradeDialog
												.findViewById(R.id.promptLayout);
										RelativeLayout forcedLayout = (RelativeLayout) upgradeDialog
												.findViewById(R.id.forcedLayout);

										// A result of -1 from compareVersion is taken to mean the
										// installed version is older. Older than forced_version
										// shows the single-button forced dialog; otherwise older
										// than latest_version shows the two-button prompt.
										if (Utils.compareVersion(currentVersion,
												forcedVersion) == -1) {

											mtext.setText(getResources()
													.getString(R.string.forced_text));
											promptLayout.setVisibility(View.GONE);
											forcedLayout
													.setVisibility(View.VISIBLE);

											Button buttonForcedOk = (Button) upgradeDialog
													.findViewById(R.id.buttonForcedOk);
											// The forced button opens the store page for appName
											// and leaves the dialog open. onResume shows the
											// forced dialog again on each return while the version
											// stays older.
											buttonForcedOk
													.setOnClickListener(new OnClickListener() {
														public void onClick(
																View view) {

															Intent intent = new Intent(
																	Intent.ACTION_VIEW,
																	Uri.parse("market://details?id="
																			+ appName));
															intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
															startActivity(intent);

														}

													});
											upgradeDialog.show();

										} else if (Utils.compareVersion(
												currentVersion, latestVersion) == -1) {

											forcedLayout.setVisibility(View.GONE);
											promptLayout
													.setVisibility(View.VISIBLE);
											mtext.setText(getResources().getString(
													R.string.prompt_text));

											Button buttonOk = (Button) upgradeDialog
													.findViewById(R.id.buttonOk);
											Button buttonCancel = (Button) upgradeDialog
													.findViewById(R.id.buttonCancel);
											// OK opens the store page; Cancel closes the prompt.
											buttonOk.setOnClickListener(new OnClickListener() {
												public void onClick(View view) {

													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("market://details?id="
																	+ appName));
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													startActivity(intent);
												}
											});

											buttonCancel
													.setOnClickListener(new OnClickListener() {
														public void onClick(
																View view) {
															upgradeDialog.cancel();
														}
													});

											upgradeDialog.show();

										}

									} catch (NameNotFoundException e) {
										e.printStackTrace();
									}
								}

							} else {

								// A null answer shows a toast with the AQuery status code.
								Toast.makeText(aq.getContext(),
										"Error:" + status.getCode(),
										Toast.LENGTH_LONG).show();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Downloads the splash image named by the stored theme to splash_theme.jpg off the main
     * thread; the result goes nowhere.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Exception> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
                    downloadFromUrl(BuildSetting.URL_SPLASH_THEME_PROD + userPref.getSplashTheme() + ".jpg",
                            "splash_theme.jpg");
                else
                    downloadFromUrl(BuildSetting.URL_SPLASH_THEME_QA + userPref.getSplashTheme() + ".jpg",
                            "splash_theme.jpg");
            } catch (Exception e1) {
                // Any exception is returned instead of thrown, and onPostExecute ignores it.
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {

        }
    }

    /**
     * Check devices.
     */
    public void checkDevices() {
        // Fetches the account's registered devices. If this device's stored id is in the list, its
        // mobile package is saved and isUserAlreadyLogin set. If not, and the flag was never set,
        // the user is logged out. The full list goes to the application object either way.
        aq2 = new AQuery(this);
        Map<String, Object> params = new HashMap<String, Object>();
        // The user id is read from the old session before session is replaced on the next line.
        params.put("user_id", session.getUserName());
        session = new UserPreferences(getApplicationContext());
        String url = "";
        if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
            url = BuildSetting.URL_CHECK_DEVICES_PROD;
        else
            url = BuildSetting.URL_CHECK_DEVICES_QA;

        aq2.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                if (json != null) {
                    try {

                        // Extracting json array from response string
                        JSONArray deviceListArray = json.getJSONArray("device_list");
                        if (deviceListArray != null) {
                            String currentDeviceId = UdidUtility.getDeviceId(context);
                            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                            HashMap<String, String> hmOfCurrentDevice = new HashMap<String, String>();
                            for (int i = 0; i < deviceListArray.length(); i++) {
                                HashMap<String, String> hm = new HashMap<String, String>();
                                hm.put("DEVICE_ID", deviceListArray.getJSONObject(i).getString("deviceId"));
                                hm.put("MOBILE_PACKAGE", deviceListArray.getJSONObject(i).getString("mobilePackage"));
                                hm.put("DEVICE_NAME", deviceListArray.getJSONObject(i).getString("deviceName"));
                                list.add(hm);
                                // Matching compares the id stored in the session with each
                                // deviceId; the last match sets the package.
                                if (session.getCurrentDeviceId().equals(deviceListArray.getJSONObject(i).getString("deviceId"))) {
                                    session.setCurrentMobilePackage(deviceListArray.getJSONObject(i).getString("mobilePackage"));
                                    isUserAlreadyLogin = true;
                                }
                            }
                            if (!isUserAlreadyLogin) {
                                session.logoutUser();
                                LdapSingleton.instance.setLoginStatus(LdapSingleton.LOGIN_STATUS.IDLE);
                            }
                            ((WanbaoApplication) HomeScreenActivity.this.getApplicationContext()).setDeviceList(list);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null answer shows the network failure popup.
                    showNoInternetPopup(HomeScreenActivity.context,
                            "Network failure detected. Please try again later.");
                }
            }
        });
    }

    /**
     * Setup login ui.
     */
    public void setupLoginUI() {
        // Logout icon when a user name is stored, login icon otherwise.
        if (userPref.getUserName() != null)
            loginButton.setImageResource(R.drawable.foot_icon_logout);
        else
            loginButton.setImageResource(R.drawable.foot_icon_login);
    }

    /**
     * Sets the page to.
     *
     * @param title
     *            the new page to
     */

    @SuppressWarnings("deprecation")
    private void setPageTo(String title) {
        // Resets paging (page 1, not last, pager page 0) and sets the section before any load, so
        // the AsyncTask started below fetches the first page.
        currentPosition = 0;
        // AdLoaderSingleton loads its ad with this activity on each section change.
        AdLoaderSingleton.instance.loadAd(this);
        isRefreshList = false;
        home_list.setSelection(0);
        currentMenu = title;
        currentPage = 1;
        isLastPage = false;
        if (!promoUrl.equals(""))
            promoButton.setVisibility(View.VISIBLE);
        else
            promoButton.setVisibility(View.GONE);

        screenUtility = new ScreenUtility(this);
        promoButton.setImageResource(R.drawable.foot_icon_promote);
        // Online, the list banner is reattached and reloaded, the article table cleared and the
        // loading dialog shown, then the section's AsyncTask starts.
        if (Utils.hasInternetConnection(context)) {

            /*** Request Adview ad ***/
            if (adView.getParent() != null)
                ((RelativeLayout) adView.getParent()).removeView(adView);
            list_ad_layout.addView(adView);

            adView.loadAd(new PublisherAdRequest.Builder().build());
            DatabaseManager.getInstance().deleteArticleList();
            progress.setMessage("Loading...");
            if (progress != null && !progress.isShowing())
                progress.show();

            // Read right after the table is cleared; the article sections fetch only when it reads
            // back empty.
            boolean isDataPresent = DatabaseManager.getInstance().getAllArticleItem().size() > 0;

            articleList = new ArrayList<Article>();
            title_text.setText(title);
            // Latest shows the title image instead of text, and also downloads the splash when the
            // startup answer asked for it.
            if (title.equals(this.getResources().getString(R.string.latest))) {
                title_text.setVisibility(View.INVISIBLE);
                title_img.setVisibility(View.VISIBLE);
                if (!isDataPresent) {
                    Log.e("latest", "2438 LatestNewsAsyncTask");
                    new LatestNewsAsyncTask().execute(this);
                    if (userPref.getDownloadSplash())
                        new DownloadTask().execute();

                    /** Adding Tracking Data **/
                    ATParams atp2 = new ATParams();
                    atp2.xt_click("2", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    // Each section sends an ATParams click tag and a tracker page view along with
                    // its load.
                    mobileTracker.trackPageView("/listing/latest_news?deviceType=Android_Sphone");
                }

            } else if (title.equals(this.getResources().getString(R.string.most_read))) {
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                if (!isDataPresent) {
                    new SizzlingNewsAsyncTask().execute(this);
                    /** Adding Tracking Data **/
                    ATParams atp2 = new ATParams();
                    atp2.xt_click("4", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    mobileTracker.trackPageView("/listing/sizzling_news?deviceType=Android_Sphone");
                }

            } else if (title.equals(this.getResources().getString(R.string.enews))) {
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                if (!isDataPresent) {
                    new EntertainmentNewsAsyncTask().execute(this);
                    /** Adding Tracking Data **/
                    ATParams atp2 = new ATParams();
                    atp2.xt_click("6", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    mobileTracker.trackPageView("/listing/entertainment?deviceType=Android_Sphone");
                }
            } else if (title.equals(this.getResources().getString(R.string.health))) {
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                if (!isDataPresent) {
                    new HealthNewsAsyncTask().execute(this);
                    /** Adding Tracking Data **/
                    ATParams atp2 = new ATParams();
                    atp2.xt_click("7", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    mobileTracker.trackPageView("/listing/health?deviceType=Android_Sphone");
                }
            } else if (title.equals(this.getResources().getString(R.string.lifestyle))) {
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                if (!isDataPresent) {
                    new LifeStyleAsyncTask().execute(this);
                    /** Adding Tracking Data **/
                    ATParams atp2 = new ATParams();
                    atp2.xt_click("8", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    mobileTracker.trackPageView("/listing/lifestyle?deviceType=Android_Sphone");
                }
            } else if (title.equals(this.getResources().getString(R.string.columns))) {
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                if (!isDataPresent) {
                    new ColumnsAsyncTask().execute(this);
                    /** Adding Tracking Data **/
                    ATParams atp2 = new ATParams();
                    atp2.xt_click("9", "click", ATParams.clicType.navigation);
                    atp2.xt_sendTag();

                    mobileTracker.trackPageView("/listing/columns?deviceType=Android_Sphone");
                }
            } else if (title.equals(this.getResources().getString(R.string.poll))) {
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                // A new list, as the one shown still backs the visible adapter until the feed is read.
                pollList = new ArrayList<HashMap<String, String>>();
                new PollAsyncTask().execute();
                /** Adding Tracking Data **/
                ATParams atp2 = new ATParams();
                atp2.xt_click("10", "click", ATParams.clicType.navigation);
                atp2.xt_sendTag();

                mobileTracker.trackPageView("/listing/poll?deviceType=Android_Sphone");
            }else if (title.equals(this.getResources().getString(R.string.videos))) {
                // The video, photo and archive sections reset the three adNAdded flags.
                ad1Added = false;
                ad2Added = false;
                ad3Added = false;
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                new MovideoAsyncTask().execute();
                /** Adding Tracking Data **/
                ATParams atp2 = new ATParams();
                atp2.xt_click("5", "click", ATParams.clicType.navigation);
                atp2.xt_sendTag();

                mobileTracker.trackPageView("/listing/vodcast?deviceType=Android_Sphone");
            } else if (title.equals(this.getResources().getString(R.string.photos))) {
                ad1Added = false;
                ad2Added = false;
                ad3Added = false;
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                new MultimediaAsyncTask().execute("photos");
                /** Adding Tracking Data **/
                ATParams atp2 = new ATParams();
                atp2.xt_click("5", "click", ATParams.clicType.navigation);
                atp2.xt_sendTag();

                mobileTracker.trackPageView("/listing/gallery?deviceType=Android_Sphone");
            } else if (title.equals("archive")) {
                // The archive title shows the chosen date label, replacing the text set above.
                title_text.setText(archiveDate);
                ad1Added = false;
                ad2Added = false;
                ad3Added = false;
                title_img.setVisibility(View.INVISIBLE);
                title_text.setVisibility(View.VISIBLE);
                new ArchiveAsyncTask().execute(this);

                mobileTracker.trackPageView("/listing/archive?deviceType=Android_Sphone");
            }

        } else if (title.equals(this.getResources().getString(R.string.showpdf))) {
            title_img.setVisibility(View.INVISIBLE);
            title_text.setVisibility(View.INVISIBLE);
            if (progress != null)
                progress.dismiss();
            triggerPdfDisplay();
        } else {
            showNoInternetPopup(context, "No internet connection!");
        }
    }

    /**
     * Sets up the network monitor, the PDF library licence, the device id used for encryption and
     * the next-day hook, in that order. It then starts the paper section list.
     */
    public void triggerPdfDisplay() {
        NetworkMonitorSingleton.instance.checkIfOnlineFirstTime(this);
        PdfTronSdkInitialize.instance.initalizeSdk(this, getResources().getString(R.string.pdf_license));
        DeviceIdSingletonForEncryption.instance.init(this);
        // so that on a new day the paper screens can re-open the paper from here
        NextDayOpenNewPaper.instance.setwbBaseActivity(this);
        Intent intent = new Intent(this, PaperSectionListingActivity.class);
        startActivity(intent);
        // The screen helper is dropped; setPageTo builds a new one.
        screenUtility = null;
    }

    /**
     * The progress dialog is dismissed even when videos is null; in that case nothing else
     * changes. Each call replaces the videos in movideoList, and movideoPage counts the lists
     * loaded.
     */
    private void onGetVideoList(List<Video> videos) {
        if (progress != null)
            progress.dismiss();
            if(videos!=null)
            {
                    // Scroll position before the adapter is replaced, restored right after.
                    int firstPosition = home_list.getFirstVisiblePosition();

                    Log.d("HomeScreenActivity", "Video Results:" + videos.size());
                    for (int i = 0; i < videos.size(); i++) {
                        Log.d("HomeScreenActivity", "Video Title["+i+"]=" + videos.get(i).getStringProperty("name"));

                        // The still image address is read from each video's properties for the
                        // log.
                        URI imageUri = (URI) videos.get(i).getProperties().get("stillImageUri");
                        String imageURI = imageUri.toString();
                        Log.d("HomeScreenActivity", "Video Image["+i+"]=" + imageURI);
                    }

                // Update the adapter and explicitly tell it to notify ListView of changes,
                // so that it will redraw the views.
                    movideoList.clear();
                    movideoList.addAll(videos);
                    Log.d("HomeScreenActivity","VideoList.size():" + movideoList.size());
                    movideoListAdapter = new MovideoListAdapter(this, movideoList, this);
                    home_list.setAdapter(movideoListAdapter);
                    home_list.setSelection(firstPosition);
                    movideoListAdapter.notifyDataSetChanged();
                    // A copy goes to the pager, so the placeholders inserted there never enter
                    // movideoList.
                    initialiseMovideoFragments(new ArrayList<Video>(movideoList));
                    movideoPage++;
                    // Configure UI
                    if (session.getDisplayGrid()) {
                        // The display mode stored by the grid and list buttons picks which view,
                        // button highlight and banner show. The AsyncTask results below repeat
                        // this same block.
                        imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
                        imageButton_listView.setImageResource(R.drawable.icon_list);
                        home_list.setVisibility(View.GONE);
                        grid_viewpager.setVisibility(View.VISIBLE);
                        grid_ad_layout.setVisibility(View.VISIBLE);
                        list_ad_layout.setVisibility(View.GONE);
                    } else {
                        imageButton_gridView.setImageResource(R.drawable.icon_grid);
                        imageButton_listView.setImageResource(R.drawable.icon_list_hi);
                        home_list.setVisibility(View.VISIBLE);
                        grid_viewpager.setVisibility(View.GONE);
                        grid_ad_layout.setVisibility(View.GONE);
                        list_ad_layout.setVisibility(View.VISIBLE);
                    }

            }
    }

    private void getMovideo(ArrayList<String> movideolist) {
    }

    /**
     * Sends the app to the background when the back key is pressed.
     *
     * @param keyCode
     *            the key code
     * @param event
     *            the event
     * @return true, if the key was handled
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the whole task to the background instead of finishing, so this
                // activity is not finished and keeps its state.
                HomeScreenActivity.this.moveTaskToBack(true);
                return true;
        }
        // Other keys return false without calling super, so the activity's default key handling is
        // not run for them.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // Marks the app as paused both in the application object and in the static flag.
        super.onPause();
        ((WanbaoApplication) getApplication()).setPaused(true);
        isPaused = true;
        System.out.println("### isPasused=" + ((WanbaoApplication) getApplication()).isPaused);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Releases the list banner before the activity goes.
        if (adView != null) {
            adView.destroy();
        }
        movideolist = null;
        movideoListWithAd = null;
        super.onDestroy();
    }

    /**
     * Runs on each return. It closes the loading dialog and puts the grid back on the article last
     * opened. After more than ten minutes it shows an interstitial and rereads the account and
     * startup data. It also shows the forced-upgrade dialog when needed.
     */
    @Override
    public void onResume() {

        try {
            super.onResume();
            if (progress != null)
                progress.dismiss();

            // After an article detail opened from the grid, the application's grid position is
            // passed through getGridPosition, which maps a detail-list index to a pager index.
            if (isArticlePageState && session.getDisplayGrid()) {
                isArticlePageState = false;
                grid_viewpager.setCurrentItem(getGridPosition(((WanbaoApplication) getApplication()).getGridViewPosition()));
                System.out.println("##### OnResume =" + getGridPosition(((WanbaoApplication) getApplication()).getGridViewPosition()));
            }

            Calendar adDisplayedTime = ((WanbaoApplication) getApplicationContext()).getAdDisplayedTime();
            // No display time is recorded until initializeHome has run online, so before that none
            // of this block runs.
            if (adDisplayedTime != null) {
                // Whole minutes, rounded down: 10 minutes 59 seconds gives 10, which is not more
                // than 10. The wait is therefore at least 11 whole minutes.
                long minutes = (Calendar.getInstance().getTimeInMillis() - adDisplayedTime.getTimeInMillis()) / (60 * 1000);
        /*
         * Code to check display interstitial ads on app resume(10 minutes)
         */
                if (minutes > 10) {
                    ((WanbaoApplication) getApplication()).currentSwipeCount = 0;
                    // The application's swipe count is reset along with the new interstitial.
                    interstitial = new PublisherInterstitialAd(this);
                    interstitial.setAdUnitId(getResources().getString(R.string.ad_splash));
                    interstitial.loadAd(new PublisherAdRequest.Builder().build());
                    displayInterstitial();
                    // Online, the subscription, the startup settings and the login icon are
                    // refreshed too.
                    if (Utils.hasInternetConnection(context)) {
                        verifySubscription();
                        startup();
                        setupLoginUI();
                    }
                }
            }

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.upgrade_popup);
            TextView view1 = (TextView) dialog.findViewById(R.id.mtitle);
            TextView mtext = (TextView) dialog.findViewById(R.id.mtext);
            RelativeLayout promptLayout = (RelativeLayout) dialog.findViewById(R.id.promptLayout);
            RelativeLayout forcedLayout = (RelativeLayout) dialog.findViewById(R.id.forcedLayout);
            // Upgrade Screen Forced version check
            System.out.println("*******  currentVersion 2= " + currentVersion);
            System.out.println("*******  forcedVersion 2= " + forcedVersion);
            System.out.println("*******  latestVersion 2= " + latestVersion);
            // The dialog is built on every resume but shown only when the installed version is
            // older than forcedVersion, which the startup answer updates.
            if (Utils.compareVersion(currentVersion, forcedVersion) == -1) {
                System.out.println("*******  Show 2 ");
                mtext.setText(this.getResources().getString(R.string.forced_text));
                promptLayout.setVisibility(View.GONE);
                forcedLayout.setVisibility(View.VISIBLE);
                Button buttonForcedOk = (Button) dialog.findViewById(R.id.buttonForcedOk);
                buttonForcedOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((WanbaoApplication) getApplication()).setPaused(false);
                        // The paused flag is cleared before leaving for the store page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * active gates showNoInternetPopup.
     */
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        // Stops the analytics tracker and clears active.
        super.onStop();
    /*
     * Stop the analytics tracker
     */
        if (mobileTracker != null)
            mobileTracker.stop();
        active = false;
        System.out.println("#### *** OnStop() leaveCalled=" + leaveCalled + "#### ***");
    }

    /**
     * Refresh list.
     *
     * @param activity
     *            the activity
     */
    public void refreshList(Activity activity) {
        // Called with a detail screen as activity, which must be an ArticleDetailActivity since
        // the tasks cast it. It marks the load as a refresh, blocks the rating post and starts the
        // current section's next page. The poll, photo and video sections start nothing here.
        isRefreshList = true;
        isNetUrlPost = true;
        if (currentMenu.equals(this.getResources().getString(R.string.latest))) {
            new LatestNewsAsyncTask().execute(activity);
        } else if (currentMenu.equals(this.getResources().getString(R.string.most_read)))
            new SizzlingNewsAsyncTask().execute(activity);
        else if (currentMenu.equals(this.getResources().getString(R.string.enews)))
            new EntertainmentNewsAsyncTask().execute(activity);
        else if (currentMenu.equals(this.getResources().getString(R.string.health)))
            new HealthNewsAsyncTask().execute(activity);
        else if (currentMenu.equals(this.getResources().getString(R.string.lifestyle)))
            new LifeStyleAsyncTask().execute(activity);
        else if (currentMenu.equals(this.getResources().getString(R.string.columns)))
            new ColumnsAsyncTask().execute(activity);
        else if (currentMenu.equals("archive"))
            new ArchiveAsyncTask().execute(activity);
    }
	/**
	 * Fetches one XML feed page and stores each article in the database with its photos and plain
	 * videos. It returns true when the page had articles and parsed without error. The first page
	 * also gets rotator placeholders. A "no_network" answer sets isConnectionFailed, and any
	 * failure returns false, which the tasks read as the last page.
	 */
	public boolean getArticlesItem(String requestURL)
	{
		isConnectionFailed = false;
		
		XMLParser xmlparser 	= 	new XMLParser();
		String xml 				= 	xmlparser.getXmlFromUrl(requestURL); // getting XML from URL
		
		if(xml != null && !xml.equals("no_network"))
		{
			try
			{
				Document doc 	= 	xmlparser.getDomElement(xml); // getting DOM element
				// The text test separates a page of articles from an empty or different answer;
				// without a match the method returns false.
				if(xml.contains("<article>"))
				{
					NodeList nl 	= 	doc.getElementsByTagName("article");
					for(int index = 0 ; index < nl.getLength() ; index++)
					{
						
						// Placeholder items for the rotators on the first page
						if(currentPage == 1)
						{
							// A placeholder is stored before the articles at 2, 4 and 6, so in the
							// stored order they land at 2, 5 and 8: a0 a1 P a2 a3 P a4 a5 P a6.
							// Later pages get none.
							if(index == 2 || index == 4 || index == 6 )
							{
								ArticleItem dummyItem = new ArticleItem();
								DatabaseManager.getInstance().addArticleItem(dummyItem);
							}
						}
						
						ArticleItem articleItem = new ArticleItem();
						
						Element e					= (Element) nl.item(index);
						NodeList title 				= 	e.getElementsByTagName("title");
						Element element 			= 	(Element)title.item(0);
						articleItem.setTitle(xmlparser.getCharacterDataFromElement(element));
						
						NodeList displayTitle 		= 	e.getElementsByTagName("display_title");
						element 					= 	(Element)displayTitle.item(0);
						// Each lookup takes the first matching element. A missing tag leaves
						// element null, and the exception ends the page while articles already
						// stored stay.
						articleItem.setDisplayTitle(element.getTextContent());
						
						NodeList relatedPackage 	= 	e.getElementsByTagName("package");
						element 					=	(Element)relatedPackage.item(0);
						articleItem.setRelatedPackage(element.getTextContent());
						
						NodeList launchDate 		= 	e.getElementsByTagName("launchdate");
						element 					=   (Element)launchDate.item(0);
						articleItem.setLaunchDate(element.getTextContent());
						
						element 					=	(Element)e.getElementsByTagName("artid").item(0);
						articleItem.setArtilceId(element.getTextContent());
						
						NodeList link 				=	e.getElementsByTagName("link");
						element 					=	(Element)link.item(0);
						articleItem.setLink(element.getTextContent());
						
						NodeList paid 				= 	e.getElementsByTagName("paid");
						element 					= 	(Element)paid.item(0);
						// Only "0" marks an article free; any other text, empty included, marks it
						// paid.
						if(element.getTextContent().equals("0"))
						{
							articleItem.setArticlePaid(false);
						}
						else
						{
							articleItem.setArticlePaid(true);
						}

						
						element							=	(Element)e.getElementsByTagName("body").item(0);
						StringBuffer bodyParagraph		= 	new StringBuffer();
						// Tags that Jsoup's text() would strip are turned into plain-text markers
						// first, so they survive the paragraph split and are turned back below.
						// The closing strong tag gains a trailing space on the way.
						String bodyText 				= 	element.getTextContent().replace("<strong>", "_strong1").replace("</strong>", "_strong2 ");
						if(bodyText.contains("img src"))
						{
							// Once an image is present, every "/>" in the body becomes _img2, not
							// only those that close images.
							bodyText 					= 	bodyText.replace("<img src", "_img1").replace("/>", "_img2");
						}
						
						if(bodyText.contains("a href"))
						{
							bodyText 					= 	bodyText.replace("<a href=", "_link1").replace("</a>", "_link2");
						}
						
						if(bodyText.contains("iframe"))
						{
							// Each iframe is wrapped in its own paragraph, so the YouTube check
							// below sees it alone.
							bodyText					= 	bodyText.replace("></iframe>", "_iframe2 </p>").replace("<iframe", "<p>_iframe1");
						}
					
						
						// Paragraph count of the marked-up body; the loop parses the body again
						// for each paragraph.
						int paraCount					= 	Jsoup.parse(bodyText).select("p").size();
						
						for(int paraIndex = 0 ; paraIndex < paraCount ; paraIndex++)
						{
							
							String paraText				= 	Jsoup.parse(bodyText).select("p").get(paraIndex).text();
							// Each paragraph's text goes through Utils.trimChineseEmptySpace and
							// loses every tilde.
							paraText					= 	Utils.trimChineseEmptySpace(paraText).replace("~","");
							// Getting youtube links from the article
							if(paraText.contains("iframe"))
							{
								// A paragraph holding an iframe marker is replaced by a thumbnail
								// link when the YouTube pattern matches. The id is cut at "?" and
								// at a trailing slash: "abc123?rel=0" gives "abc123", and
								// "abc123/" gives "abc123".
								Pattern video 			= 	Pattern.compile(Constants.YOUTUBE_EXPR);
								Matcher videoMatcher 	= 	video.matcher(paraText);
								if (videoMatcher.find()) 
								{
									String temp			= 	videoMatcher.group(1).trim();
									if(temp.contains("?"))
									{
										temp			= 	temp.substring(0, temp.indexOf("?"));
									}
									if(temp.endsWith("/"))
									{
										temp			= 	temp.substring(0,temp.length()-1);
									}
									paraText 			= 	"<a href=http://www.youtube.com/watch?v="+temp+" ><img src=http://img.youtube.com/vi/"+temp+"/0.jpg></a>";
								}
							}
							// Each paragraph starts with two ideographic spaces (U+3000).
							bodyParagraph.append("<p>&#x3000;&#x3000;"+paraText+"</p>");
						}
						
						// With iframe, link or image markers the full set is restored. The iframe
						// is left inside an HTML comment, and each paragraph gets a 180 percent
						// line height. Otherwise only the strong tags come back.
						if(bodyText.contains("_iframe1") || bodyText.contains("_link1") || bodyText.contains("_img1"))
						{
							articleItem.setBody(bodyParagraph.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>").replace("_link1", "<a href=")
									.replace("_link2", "</a>").replace("_iframe1", "<!--<iframe class=\"youtube-player\" type=\"text/html\"").replace("_iframe2", ">-->")
									.replace("<p>", "<p style=\"line-height: 180%;\">").replace("_img1", "<img src").replace("_img2", "/>"));
						}
						else
						{
							articleItem.setBody(bodyParagraph.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>"));
						}
						
						NodeList commentCount 			= 	e.getElementsByTagName("comment_count");
						element							=	(Element) commentCount.item(0);
						// An empty comment count is stored as "0".
						if(!element.getTextContent().equalsIgnoreCase(""))
						{
							articleItem.setCommentCount(element.getTextContent());
						}
						else
						{
							articleItem.setCommentCount("0");
						}
						
						
						// Free text holds only the first free paragraphs of the body
						int freePara					= session.getFreePara();
						int paraAddedCount				= 0;
					
						int totalPara					= Jsoup.parse(bodyText).select("p").size();
						
						StringBuffer newPara			= new StringBuffer();
						String paraText;
						
						// Free text takes the first freePara non-empty paragraphs. Example: with
						// freePara 3 and paragraphs A, empty, B, C, D, the free text is A, B and
						// C, as empty paragraphs are skipped and not counted. With only two
						// paragraphs, freePara drops to 2.
						for(int j=0;j<totalPara;j++)
						{
							if(paraAddedCount < freePara)
							{
								if(Jsoup.parse(bodyText).select("p").size() < freePara)
								{
									freePara=Jsoup.parse(bodyText).select("p").size(); 
								}
								if(Jsoup.parse(bodyText).select("p").size() > 0 )
								{
									paraText=Jsoup.parse(bodyText).select("p").get(j).text();
								}
								else
								{
									paraText=bodyText;
								}
								paraText=Utils.trimChineseEmptySpace(paraText).replace("~","");
								if(paraText.contains("iframe"))
								{
									Pattern video = Pattern.compile(Constants.YOUTUBE_EXPR);
									Matcher videoMatcher = video.matcher(paraText);
									if (videoMatcher.find()) {
										// As in the full body, the id is cut at "?".
										String temp=videoMatcher.group(1).trim();
										if(temp.contains("?"))
										{
											temp=temp.substring(0, temp.indexOf("?"));
										}
										if(temp.endsWith("/"))
										{
											temp=temp.substring(0,temp.length()-1);
										}
										paraText="<a href=http://www.youtube.com/watch?v="+temp+" ><img src=http://img.youtube.com/vi/"+temp+"/0.jpg></a>";
									}
								}
								if(!paraText.equals("")&&!paraText.equals(" "))
								{
									paraAddedCount++;
									newPara.append("<p>&#x3000;&#x3000;"+	paraText+"</p>");
								}
							}
						}
					
						if(bodyText.contains("_iframe1") || bodyText.contains("_link1") || bodyText.contains("_img1"))
						{
							articleItem.setFreeText(newPara.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>").replace("_link1", "<a href=")
									.replace("_link2", "</a>").replace("_iframe1", "<!--<iframe class=\"youtube-player\" type=\"text/html\"").replace("_iframe2", ">-->")
									.replace("<p>", "<p style=\"line-height: 180%;\">").replace("_img1", "<img src").replace("_img2", "/>"));
						}
						else
						{
							articleItem.setFreeText(newPara.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>"));
						}
						
						element 						= 	(Element)e.getElementsByTagName("author").item(0);
						articleItem.setAuthor(element.getTextContent());
						
						NodeList email 					= 	e.getElementsByTagName("email");
						element 						= 	(Element)email.item(0);
						articleItem.setEmail(element.getTextContent());
						
						
						// Getting brightcove video ids
						NodeList mvNodeList				= e.getElementsByTagName("brightcove_videos");
						// Video ids are joined with a trailing comma: two tags with ids 11 and 22
						// give "11,22," and a count of 2. The count decides below whether plain
						// video tags are read.
						String mainVideoId 				= "";
						int vidCount =0;
						for(int k=0;k<mvNodeList.getLength();k++)
						{
							element						=(Element)mvNodeList.item(k);
						 	NodeList movId 				= 	element.getElementsByTagName("id");
							element 					= 	(Element)movId.item(0);
							mainVideoId 				= mainVideoId + element.getTextContent()+",";
							vidCount++;
							Log.d("HomeScreenActivity","brightcove video id :"+mainVideoId);
						}
						articleItem.setMovideoVideoIds(mainVideoId);
						articleItem.setMovideoVideoCount(vidCount);
						
						// Getting movideo audios
						NodeList mvAudioNodeList			= e.getElementsByTagName("movideo_audio");
						// Audio ids from movideo_audio tags, joined the same way with their own
						// count.
						String mainAudioId 				= "";
						vidCount						= 0;
						for(int k=0;k<mvAudioNodeList.getLength();k++)
						{
							element 					=(Element)mvAudioNodeList.item(k);
						 	NodeList movId 				= 	element.getElementsByTagName("id");
							element 					= 	(Element)movId.item(0);
							mainAudioId 				= mainAudioId + element.getTextContent()+",";
							vidCount++;
							System.out.println("#### Movideo :"+element.getTextContent());
						}
						articleItem.setMovideoAudioIds(mainAudioId);
						articleItem.setMovideoAudioCount(vidCount);
						
						ArrayList<HashMap<String, String>> imageList 	= new ArrayList<HashMap<String,String>>();
						ArrayList<HashMap<String, String>> videoList 	= new ArrayList<HashMap<String,String>>();
						NodeList imageNodeList							= e.getElementsByTagName("image");
						NodeList videoNodeList							= e.getElementsByTagName("video");
						
						// The first video's paid flag is read before the article is stored below.
						if(articleItem.getMovideoVideoCount() == 0 && videoNodeList.getLength() > 0)
						{
							Element videoElement				=	(Element) videoNodeList.item(0);
							NodeList videoPaidNodeList			=	videoElement.getElementsByTagName("paid");
							Element paidElement					=	(Element) videoPaidNodeList.item(0);
							
							if(paidElement.getTextContent().equals("0"))
							{
								articleItem.setVideoPaid(false);
							}
							else
							{
								articleItem.setVideoPaid(true);
							}
						}
										
						for(int imageCount=0;imageCount<imageNodeList.getLength();imageCount++)
						{
							element								= 	(Element)imageNodeList.item(imageCount);
							HashMap<String, String> imageMap	= 	new HashMap<String, String>();
							
							if(imageCount == 0)
							{
								// Saving one image of each article to database for home screen listing
								// It contains the thumbnail and image link of the corresponding article
								NodeList thumbnail 				= 	element.getElementsByTagName("thumbnail");
								Element thumbElement 			= 	(Element)thumbnail.item(0);
								articleItem.setThumbnail(thumbElement.getTextContent()); // setting thumbnail
								
								NodeList caption 				= 	element.getElementsByTagName("caption");
								Element captionElement 			= 	(Element)caption.item(0);
								articleItem.setThumbnailCaption(captionElement.getTextContent()); // setting thumbnail caption
								
								NodeList hi_res 				= 	element.getElementsByTagName("object");
								Element hi_resElement 			= 	(Element)hi_res.item(0);
								articleItem.setHiResImage(hi_resElement.getTextContent());
								
								// Getting gallery paid status
								if(imageNodeList.getLength() > 1)
								{
									// The gallery's paid flag is taken from the second image's
									// paid tag; with one image it stays as the item left it.
									Element imageElement				=	(Element) imageNodeList.item(1);
									NodeList galleryPaidNodeList		=	imageElement.getElementsByTagName("paid");
									Element paidElement					=	(Element) galleryPaidNodeList.item(0);
									
									if(paidElement.getTextContent().equals("0"))
									{
										articleItem.setGalleryPaid(false);
									}
									else
									{
										articleItem.setGalleryPaid(true);
									}
								}
								
								// The article is stored here, once, before the photos that refer
								// to it.
								DatabaseManager.getInstance().addArticleItem(articleItem);
							}
							NodeList object 					= 	element.getElementsByTagName("object");
							Element objElement 					= 	(Element)object.item(0);
							
							NodeList caption 					= 	element.getElementsByTagName("caption");
							Element thumbCaptionElement			=	(Element) caption.item(0);
							
							// Every image, the first included, also becomes a PhotoItem linked to
							// the article.
							imageMap.put("HIRES", objElement.getTextContent()); // setting hi_res image
							imageMap.put("CAPTION", thumbCaptionElement.getTextContent());
							imageList.add(imageMap);
							
							PhotoItem photoItem					= 	new PhotoItem(articleItem,thumbCaptionElement.getTextContent(),objElement.getTextContent());
							DatabaseManager.getInstance().addPhotoItem(photoItem);
						}
						
						
						
						// Articles without images are saved with an empty thumbnail
						if(imageNodeList.getLength() == 0)
						{
							articleItem.setThumbnail("");
							articleItem.setThumbnailCaption("");
							DatabaseManager.getInstance().addArticleItem(articleItem);
						}
						
						
						// Plain video tags are used only when the article has no brightcove
						// videos.
						if(articleItem.getMovideoVideoCount() == 0)
						{
							if(videoNodeList!=null)
							{
								// Each video tag becomes a VideoItem linked to the stored article,
								// with its caption, hires, thumbnail and object texts.
								for(int videoCount=0;videoCount<videoNodeList.getLength();videoCount++)
								{
									HashMap<String, String> videoMap	= 	new HashMap<String, String>();
									element 				= 	(Element)videoNodeList.item(videoCount);
									NodeList thumbnail 		= 	element.getElementsByTagName("thumbnail");
									Element thumbelement 	= 	(Element)thumbnail.item(0);
									
									NodeList object 		= 	element.getElementsByTagName("object");
									Element objElement 		= 	(Element)object.item(0);
									
									NodeList hi_res 		= 	element.getElementsByTagName("hires");
									Element hi_resElement 	= 	(Element)hi_res.item(0);
									
									NodeList caption 		= 	element.getElementsByTagName("caption");
									Element captionelement 	= 	(Element)caption.item(0);
									videoMap.put("THUMBNAIL", thumbelement.getTextContent());
									videoMap.put("HIRES", hi_resElement.getTextContent());
									videoMap.put("CAPTION", captionelement.getTextContent());
									videoMap.put("VIDEO_LINK", objElement.getTextContent());
									videoList.add(videoMap);
									
									VideoItem videoItem					= 	new VideoItem(articleItem,captionelement.getTextContent(),hi_resElement.getTextContent(),thumbelement.getTextContent(),objElement.getTextContent());
									DatabaseManager.getInstance().addVideoItem(videoItem);
								}
							}
						}
					}
					// Reached only after every article on the page was stored.
					return true;
				}
			
				// A page without article tags is not treated as an error, but it still ends the
				// paging.
				return false;
			}
			catch(Exception e)
			{
				// The exception is printed and the method falls through to return false, leaving
				// any articles already stored.
				e.printStackTrace();
			}
		}
		else if(xml != null && xml.equals("no_network"))
		{
			isConnectionFailed = true;
		}
		return false;
	}
	/**
	 * Reads the whole response into memory and writes it to fileName in the app's splash cache
	 * folder. It then stores that folder, with a trailing separator, as the splash theme path. An
	 * IOException leaves the stored path unchanged.
	 */
	public void downloadFromUrl(String DownloadUrl, String fileName)
	{
	    try
	    {
	        Environment.getExternalStorageDirectory();
	        File dir = ExternalStorage.getSDCacheDir(this,"splash");
	        if (dir.exists() == false)
	        {
	        	dir.mkdirs();
	        }
	        URL url = new URL(DownloadUrl);
	        File file = new File(dir, fileName);

	        System.currentTimeMillis();

	        // Open a connection to that URL.
	        URLConnection ucon = url.openConnection();

	        //Define InputStreams to read from the URLConnection.
	        InputStream is = ucon.getInputStream() ;
	        BufferedInputStream bis = new BufferedInputStream(is);
	        // The buffer starts at 5000 bytes and grows as bytes are appended; the stream is read
	        // one byte at a time through the buffered stream.
	        ByteArrayBuffer baf = new ByteArrayBuffer(5000);

	        int current = 0;
	        while ((current = bis.read()) != -1)
	        {
	        baf.append((byte) current);
	        }
	        
	        
	        FileOutputStream fos 	= new FileOutputStream(file);
	        fos.write(baf.toByteArray());
	        userPref.setSplashThemePath(dir.getPath()+File.separator);
	        fos.flush();
	        fos.close();
	    }catch (IOException e) {}
    }
	
	/**
	 * Maps a pager index to an index in the placeholder-free detail list, subtracting one for each
	 * loaded rotator slot before it. Example with all three loaded and pager a0 a1 R a2 a3 R a4 a5
	 * R a6: index 6 (a4) gives 6 - 1 - 1 = 4, and index 9 (a6) gives 6.
	 */
	public int getDetailPosition(int position)
	{
		int selectedPosition = position;
		if(position < 2)
		{
			// Items before the first rotator keep their position
			selectedPosition = position;
		}
		else if(position >=2 && position < 5)
		{
			// Items 2, 3 and 4 come after the first rotator
			if(isRotator1Loaded)
			{
				selectedPosition = position - 1;
			}
		}
		else if(position >=5 && position < 8)
		{
			// Items 5 to 7 come after the first and second rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position - 1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition - 1;
			}
		}
		else
		{
			// Items from 8 on come after all three rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position - 1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition - 1;
			}
			if(isRotator3Loaded)
			{
				selectedPosition = selectedPosition - 1;
			}
		}
		return selectedPosition;
	}
	
	/**
	 * Inverse of getDetailPosition: adds one for each loaded rotator slot before a detail index.
	 * With all three loaded, detail 2 gives 3, detail 4 gives 6 and detail 6 gives 9, matching the
	 * pager a0 a1 R a2 a3 R a4 a5 R a6.
	 */
	public int getGridPosition(int position)
	{
		int selectedPosition = position;
		if(position < 2)
		{
			// If position is less than 2 then it will be at same location of the grid
			selectedPosition = position;
		}
		else if(position >= 2 && position <= 3)
		{
			// Items 2 and 3 come after the first rotator
			if(isRotator1Loaded)
			{
				selectedPosition = position+1;
			}
		}
		else if(position > 3 && position < 6)
		{
			// Items 4 and 5 come after the first and second rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position+1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition + 1;
			}
		}
		else
		{
			// Items from 6 on come after all three rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position+1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition + 1;
			}
			if(isRotator3Loaded)
			{
				selectedPosition = selectedPosition + 1;
			}
		}
		return selectedPosition;
	}

	/**
	 * Opens what the tapped grid page shows. A video plays, a photo article opens its video
	 * viewer, single video or gallery, and a poll opens PollActivity. Any other section opens the
	 * article detail at the mapped position. An exception is printed and the tap does nothing
	 * more.
	 */
	@Override
	public void tapDetected() {
		try
        {
			System.out.println("*********** Tap detected ***********");
			Bundle extras = new Bundle();
			Log.d("ABC", "tapDetected");
			// position is replaced for articles below by the mapped detail index.
			extras.putInt("position", grid_viewpager.getCurrentItem());
			System.out.println( "######### currentMenu=" + currentMenu);
			extras.putSerializable("articleList", articleList);
			if (currentMenu.equals(getResources().getString(R.string.videos))) {
                Video video = movideoListWithAd.get(grid_viewpager.getCurrentItem());
                String id = video.getId();
                // Only items with a non-empty id are played.
                if (!(TextUtils.isEmpty(id))){
                    String title = video.getStringProperty("name");
                    Log.d("HomeScreenActivity", "Movideo: title = " + title);
                    Log.d("HomeScreenActivity", "Movideo: ID = " + id);
                    SPHVideoManager.getInstance(this).playVideo(id);
                }

			} else if (currentMenu.equals(getResources().getString(R.string.photos))) {
                isArticlePageState = false;
            	System.out.println( "################ articleList.size()=" + articleList.size());

                // The pager shows a trimmed copy, so the tapped item is found in articleList by
                // indexOf. If it is not there the index is -1, the get below throws, and the tap
                // ends in the catch.
                int selectedPosition= articleList.indexOf(multimediaGridList.get(grid_viewpager.getCurrentItem()));
                System.out.println( "#### Current Item=" + grid_viewpager.getCurrentItem() + "####");
                System.out.println( "#### Actual Position=" + selectedPosition  + "####");
                if (currentMenu.equals(getResources().getString(R.string.photos))) {
                    extras.putSerializable("galleryList", articleList.get(selectedPosition).getImages());
                }  else {
                    extras.putSerializable("galleryList", articleList.get(selectedPosition).getVideos());
                }
                
                // Same order as a list tap: video ids first, then a single plain video with its
                // paid check, then the paid gallery popup, then the gallery.
                if(articleList.get(selectedPosition).getMovideoVideoCount() > 0) {
                    ArrayList<String> movideoids = ArticleParser
                            .getArticleMoVideosData(articleList
                                    .get(selectedPosition));
                    Intent i = new Intent(getApplicationContext(), MovideoViewPagerActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putStringArrayListExtra("mediaids", movideoids);
                    i.putExtra("isVideoPaid", false);
                    getApplicationContext().startActivity(i);
                } 
                else if (articleList.get(selectedPosition).getVideos() != null && articleList.get(selectedPosition).getVideos().size() == 1 ) {
                	extras.putString("video_link", articleList.get(selectedPosition).getVideos().get(0).get("VIDEO_LINK"));
                	if ((articleList.get(selectedPosition).isVideoPaid()) && (session.getUserName() == null)){

                		if(Utils.hasInternetConnection(context))
                		{
                			showPopup(context, getResources().getString(R.string.alert_premium_text));
                		}
                		else
                		{
                			showNoInternetPopup(context, "No internet connection!");
                		}

                	}else{

                		extras.putBoolean("isVideoPaid", articleList.get(selectedPosition).isVideoPaid());
                		Intent intent = new Intent(this, PlayVideoActivity.class);
                		intent.putExtras(extras);
                		startActivity(intent);
                	}
                }
            	else if ((articleList.get(selectedPosition).isGalleryPaid()) && (session.getUserName() == null)){

            		if(Utils.hasInternetConnection(context))
            		{
            			showPopup(context, getResources().getString(R.string.alert_premium_text));
            		}
            		else
            		{
            			showNoInternetPopup(context, "No internet connection!");
            		}

            	}else  if (currentMenu.equals(getResources().getString(R.string.photos))) {

    				Intent intent = new Intent(getBaseContext(), GalleryActivity.class);
    				extras.putString("currentMenu", currentMenu);
    				extras.putBoolean("isGalleryPaid", articleList.get(selectedPosition).isGalleryPaid());
    				intent.putExtras(extras);
    				startActivity(intent);
    			} 
			} else if (currentMenu.equals(getResources().getString(R.string.poll))) {
				System.out.println( "#### Current Item=" + grid_viewpager.getCurrentItem() + "####");
				System.out.println( "#### Actual Position=" + getDetailPosition(grid_viewpager.getCurrentItem()) + "####");
				// For polls the pager index is used directly as an index into pollGridList, with no
				// detail-position mapping.
				extras.putSerializable("pollMap",pollGridList.get(grid_viewpager.getCurrentItem()));
				isArticlePageState = false;
               	Intent intent = new Intent(getBaseContext(),PollActivity.class);
               	intent.putExtras(extras);
               	startActivity(intent);
			} else {
				System.out.println( "#### Current Item=" + grid_viewpager.getCurrentItem() + "####");
				List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
				// position is the detail-list index from getDetailPosition; original_position
				// keeps the pager index.
				extras.putInt("position", getDetailPosition(grid_viewpager.getCurrentItem()));
				extras.putInt("original_position", grid_viewpager.getCurrentItem());
				// Same removal of the placeholders at 2, 5 and 8 as for a list tap.
				if (detailArticleList.size() > 2) {
					detailArticleList.remove(2);
				}
				if (detailArticleList.size() > 4) {
					detailArticleList.remove(4);
				}
				if (detailArticleList.size() > 6) {
					detailArticleList.remove(6);
				}
                // Tells onResume to move the grid back when the detail screen closes.
                isArticlePageState = true;
				 System.out.println(
				"#### Actual Position=" + getDetailPosition(grid_viewpager.getCurrentItem()) + "####");
				extras.putString("currentMenu", currentMenu);
				extras.putSerializable("articleList", (Serializable) detailArticleList);
				Intent intent2 = new Intent(getBaseContext(), ArticleDetailActivity.class);
				intent2.putExtras(extras);
				startActivity(intent2);

			}
        }
		catch (Exception e) {
        	e.printStackTrace();
        }
	}

	/**
	 * Shows articleList as the list and rebuilds the multimedia pager. The adapter is set in a
	 * posted Runnable, while the scroll position is restored and the pager rebuilt at once.
	 */
	@Override
	public void onSuccess(List<Video> videos) {
		try {
            if (isLastPage && progress != null) {
                Log.d("fragments", "progress.dismiss()");

            }
            if (articleList != null) {
                if (progress != null) {
                    progress.dismiss();
                }
                int firstPosition = home_list.getFirstVisiblePosition();
                Video video = null;

                for (int i = 0; i < articleList.size(); i++) {
                    if (articleList.get(i).getMovideoVideoCount() != 0) {
                        for (int j = 0; j < videos.size(); j++) {
                            video = videos.get(j);
                            if ((articleList.get(i)
                                    .getMovideoVideoIds().contains(
                                            video.getId()))) {
                                break;
                            }
                        }
                	}
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {

                            public void run() {
                                articleAdapter = new ArticleListAdapter(HomeScreenActivity.this, articleList, dm, menuTitle);
                                home_list.setAdapter(articleAdapter);
                                articleAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                if (progress != null) {
                    progress.dismiss();
                }
                home_list.setSelection(firstPosition);
                initialiseMultimediaFragments(articleList);
                System.out.println( "### menuTitle=" + menuTitle);
                System.out.println( "### isGridView=" + isGridView);
                if (session.getDisplayGrid()) {
                    imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
                    imageButton_listView.setImageResource(R.drawable.icon_list);
                    home_list.setVisibility(View.GONE);
                    grid_viewpager.setVisibility(View.VISIBLE);
                    grid_ad_layout.setVisibility(View.VISIBLE);
                    list_ad_layout.setVisibility(View.GONE);
                } else {
                    imageButton_gridView.setImageResource(R.drawable.icon_grid);
                    imageButton_listView.setImageResource(R.drawable.icon_list_hi);
                    home_list.setVisibility(View.VISIBLE);
                    grid_viewpager.setVisibility(View.GONE);
                    grid_ad_layout.setVisibility(View.GONE);
                    list_ad_layout.setVisibility(View.VISIBLE);
                }
            }
        }
		catch (Exception e) {
        	e.printStackTrace();
        }
	}

    /**
     * A failed video list leaves the screen as it is.
     */
    @Override
    public void onFail(String s) {

    }

	/**
	 * Plays the tapped video through the video manager by its id.
	 */
	public void movideoClicked(Video video, int position) {
		Log.d("HomeScreenActivity", "Video id=" + video.getId());
		 SPHVideoManager.getInstance(this).playVideo(video.getId());
	}

	/**
	 * Fetches photo or video gallery pages into articleList. While it holds fewer than 12
	 * articles, pages are read until there are 12 or the last page is reached; after that, one
	 * page per call.
	 */
	class MultimediaAsyncTask extends AsyncTask<String, String, ArrayList<Article>>
	{
		@Override
		protected ArrayList<Article> doInBackground(String... args) {
			// menuTitle is a shared field; onPostExecute and the list adapters read the value set
			// here.
			menuTitle = args[0];
			ArrayList<Article> obtainedList = new ArrayList<>();
			if (articleList.size() < 12) {
				// Example: pages of 5 give 5, 10, then 15 articles over three reads. A null page
				// marks the last page, while an empty one only moves the page number on, so the
				// loop reads the next page. The feed name adds the page to a literal 0, as in
				// gallery_02.xml.
				while (articleList.size() < 12 && (!isLastPage)) {
					if (menuTitle.equalsIgnoreCase("photos")) {
						if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_PROD+"/mobile/gallery_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_QA+"/mobile/gallery_0"+currentPage+".xml");
                    } else {
						if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_PROD+"/mobile/vodcast_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_QA+"/mobile/vodcast_0"+currentPage+".xml");
                    }

					if (obtainedList != null) {
						if (obtainedList.size() != 0) {
							articleList.addAll(obtainedList);
						}
						currentPage++;
                        Log.i("HomeScreenActivity", "(currentList != null) isLastPage " + isLastPage);
                        Log.i("HomeScreenActivity", "(currentList != null) articleList size is  " + articleList.size());
					} else {
						isLastPage = true;
					}
                    Log.i("HomeScreenActivity", " isLastPage " + isLastPage);
				}
			} else {

                try {
                    if (menuTitle.equalsIgnoreCase("photos")) {
                        if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_PROD+"/mobile/gallery_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_QA+"/mobile/gallery_0"+currentPage+".xml");
                    } else {
                        if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_PROD+"/mobile/vodcast_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_QA+"/mobile/vodcast_0"+currentPage+".xml");
                    }
                    // Past the first 12, a null or empty page marks the last page and the page
                    // number stays.
                    if (obtainedList == null || obtainedList.size() == 0) {
                        isLastPage = true;
                        Log.i("fragment", "3779 isLastPage " + isLastPage);
                    } else {
                        Log.i("fragment", "adding objects to arralist");
                        articleList.addAll(obtainedList);
                        Log.i("fragment", "3775 articleList size is  " + articleList.size());
                        currentPage++;
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
			// articleList itself is returned, so onPostExecute's results and articleList are the
			// same list.
			return articleList;
		}

		@Override
		protected void onPostExecute(ArrayList<Article> results) {
			try {
				// The videos branch collects video ids, closes the dialog and rebuilds the list
				// and pager in the same way as onSuccess.
				if (menuTitle.equalsIgnoreCase("videos")) {
                    progress.show();
					movideolist = ArticleParser.getMoVideosData(articleList);
					getMovideo(movideolist);
                    try {
                        if (isLastPage && progress != null) {
                            Log.d("fragments", "progress.dismiss()");

                        }
                        if (articleList != null) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            int firstPosition = home_list.getFirstVisiblePosition();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    handler.post(new Runnable() {

                                        public void run() {
                                            articleAdapter = new ArticleListAdapter(HomeScreenActivity.this, articleList, dm, menuTitle);
                                            home_list.setAdapter(articleAdapter);
                                            articleAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            if (progress != null) {
                                progress.dismiss();
                            }
                            home_list.setSelection(firstPosition);
                            initialiseMultimediaFragments(articleList);
                            System.out.println( "### menuTitle=" + menuTitle);
                            System.out.println( "### isGridView=" + isGridView);
                            if (session.getDisplayGrid()) {
                                imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
                                imageButton_listView.setImageResource(R.drawable.icon_list);
                                home_list.setVisibility(View.GONE);
                                grid_viewpager.setVisibility(View.VISIBLE);
                                grid_ad_layout.setVisibility(View.VISIBLE);
                                list_ad_layout.setVisibility(View.GONE);
                            } else {
                                imageButton_gridView.setImageResource(R.drawable.icon_grid);
                                imageButton_listView.setImageResource(R.drawable.icon_list_hi);
                                home_list.setVisibility(View.VISIBLE);
                                grid_viewpager.setVisibility(View.GONE);
                                grid_ad_layout.setVisibility(View.GONE);
                                list_ad_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
				// Photos: articleList takes the result, the list adapter is rebuilt at the old
				// scroll position, and the pager is rebuilt from the same list.
				if (menuTitle.equalsIgnoreCase("photos")) {

                    if (results != null) {
                        articleList = results;
                        if (progress != null) {
                            progress.dismiss();
                        }
                        int firstPosition = home_list.getFirstVisiblePosition();

                        articleAdapter = new ArticleListAdapter(
                                HomeScreenActivity.this, articleList, dm, menuTitle);
                        home_list.setAdapter(articleAdapter);
                        home_list.setSelection(firstPosition);
                        articleAdapter.notifyDataSetChanged();

                        initialiseMultimediaFragments(articleList);
                        System.out.println( "### menuTitle=" + menuTitle);
                        System.out.println( "### isGridView=" + isGridView);
                        if (session.getDisplayGrid()) {
                            imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
                            imageButton_listView.setImageResource(R.drawable.icon_list);
                            home_list.setVisibility(View.GONE);
                            grid_viewpager.setVisibility(View.VISIBLE);
                            grid_ad_layout.setVisibility(View.VISIBLE);
                            list_ad_layout.setVisibility(View.GONE);
                        } else {
                            imageButton_gridView.setImageResource(R.drawable.icon_grid);
                            imageButton_listView.setImageResource(R.drawable.icon_list_hi);
                            home_list.setVisibility(View.VISIBLE);
                            grid_viewpager.setVisibility(View.GONE);
                            grid_ad_layout.setVisibility(View.GONE);
                            list_ad_layout.setVisibility(View.VISIBLE);
                        }


                    }
                }
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	//calling web api to get the Videolist
	class MovideoAsyncTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Asks the video manager for a fixed playlist; the answer arrives on the callback, which
		 * hands it to onGetVideoList. isLastPage is set right after the request, so videos load
		 * once per section choice.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			try {
				SPHVideoManager.getInstance(HomeScreenActivity.this).getVideoList("4814190022001", new VideoListCallback() {
					
					@Override
					public void onSuccess(List<Video> videos) {
						onGetVideoList(videos);
					}
					
					@Override
					public void onFail(String error) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				if(playlistRetryCount<1) {
					try {
						SPHVideoManager.getInstance(HomeScreenActivity.this).getVideoList("4814190022001", new VideoListCallback() {
							
							@Override
							public void onSuccess(List<Video> videos) {
								onGetVideoList(videos);
								
							}
							
							@Override
							public void onFail(String error) {
								
							}
						});
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				
				playlistRetryCount++;
			}
			// Set whether or not the request succeeded.
			isLastPage = true;
			return null;
		}

		protected void onPostExecute(Void... params)
		{
			
		}
	}
	
	
	
	/**
	 * Reads poll page currentPage, as in poll_01.xml or poll_02.xml, and appends it to pollList. A
	 * null page from the parser marks the last page and returns null.
	 */
	class PollAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		
	@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			
			ArrayList<HashMap<String, String>> pollPage = new ArrayList<HashMap<String,String>>();

			if(BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				pollPage = ArticleParser.getPollData(BuildSetting.BASE_URL_PROD+"/mobile/poll_0"+currentPage+".xml", currentPage);
			} else {
				pollPage = ArticleParser.getPollData(BuildSetting.BASE_URL_QA+"/mobile/poll_0"+currentPage+".xml", currentPage);
			}
			if(pollPage!=null)  {
				
				// pollList keeps every page read so far, and the adapter is rebuilt from the whole
				// list each time. The pages go into a new copy, as the list shown still backs the
				// visible adapter until onPostExecute replaces it.
				pollList = new ArrayList<HashMap<String, String>>(pollList);
				pollList.addAll(pollPage);
				currentPage = currentPage+1;
				return pollList;
			}
			isLastPage = true;
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> results) {
			try {
				if (results != null) {
					System.out.println("### PollListAdapter size (1)=" + results.size());
					// With isConnectionFailed set, the popup is shown and the list still gets the
					// rows, but the pager is not rebuilt.
					if(isConnectionFailed) {
						isConnectionFailed = false;
						showNoInternetPopup(context , "No internet connection!");
						if (progress != null) {
							progress.dismiss();
						}
						
						pollAdapter = new PollListAdapter(HomeScreenActivity.this, results, dm);
						home_list.setAdapter(pollAdapter);
						pollAdapter.notifyDataSetChanged();
					} else {
						
						if (progress != null) {
							progress.dismiss();
						}
						int index = 0;
						// The scroll position is kept only once more than 12 polls are loaded; up
						// to 12 the list starts at the top.
						if (pollList.size()>12)
						{
							index = home_list.getFirstVisiblePosition();
						}
						
						pollAdapter = new PollListAdapter(HomeScreenActivity.this, results, dm);
						home_list.setAdapter(pollAdapter);
						home_list.setSelection(index);
						pollAdapter.notifyDataSetChanged();
						// The pager is rebuilt from all rows and trimmed by
						// initialisePollFragments.
						initialisePollFragments(results);
						
						if(session.getDisplayGrid()) {
							imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView.setImageResource(R.drawable.icon_list);
							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView.setImageResource(R.drawable.icon_grid);
							imageButton_listView.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}
						
					}
					
					
				} else {
					// A null result only closes the dialog, since isLastPage is set whenever null
					// is returned.
					if(isLastPage) {
						if (progress != null) {
							progress.dismiss();
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	
	/**
	 * Loads the next columns page; the article AsyncTasks below follow the same pattern with their
	 * own feed names. doInBackground stores the page through getArticlesItem and advances
	 * currentPage. onPostExecute rebuilds the home list and pager, or during a refresh hands the
	 * detail screen the placeholder-free list.
	 */
	class ColumnsAsyncTask extends AsyncTask<Object, Void, String>
	{
		String result;
		ArticleDetailActivity callerActivity;
		@Override
		protected String doInBackground(Object... params)
		{
			
			// params[0] is treated as the detail screen only during a refresh; other callers pass
			// this activity or a listener, which is then left uncast.
			if(isRefreshList) {
				callerActivity = (ArticleDetailActivity) params[0];
			} else {
				callerActivity = null;
			}
			
			if(BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				// Feed names add the page to a literal 0: page 3 reads columns_03.xml and page 12
				// reads columns_012.xml.
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD+"/mobile/columns_0"+currentPage+".xml");
				Log.i("fragment", "3531 isLastPage is "+isLastPage);
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA+"/mobile/columns_0"+currentPage+".xml");
				Log.i("fragment", "3534 isLastPage is "+isLastPage);
			}
			if(!isLastPage) {
				// Any non-null string means new data; only null is tested.
				result = "_notempty";
				currentPage++;
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results)
		{
			try
			{
				// The dialog closes as soon as no more pages come.
				if(isLastPage) {
					if (progress != null) {
						progress.dismiss();
					}
				}
				if(results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if(!isRefreshList) {
						if (progress != null) {
							progress.dismiss();
						}
						int index = 0;
						// Up to 12 stored items the list goes back to the top. Beyond that the
						// first visible row is kept, so loading a later page does not jump.
						if (DatabaseManager.getInstance().getAllArticleItem().size()>12)
						{
							index = home_list.getFirstVisiblePosition();
						}
						
						articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
								DatabaseManager.getInstance().getAllArticleItem(), dm, "");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						
						home_list.setSelection(index);
						// The pager is rebuilt from the database and returns to currentPosition.
						initialiseArticleFragments();
						
						if(session.getDisplayGrid()) {
							imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView.setImageResource(R.drawable.icon_list);
							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView.setImageResource(R.drawable.icon_grid);
							imageButton_listView.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}
					} else {
						// During a refresh the detail screen gets the stored articles without the
						// placeholders at 2, 5 and 8, and the home pager is rebuilt too.
						if(callerActivity!=null) {
							isRefreshList = false;
							List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
							 
							if(detailArticleList.size()>2)
								detailArticleList.remove(2);
							if(detailArticleList.size()>4)
								detailArticleList.remove(4);
							if(detailArticleList.size()>6)
								detailArticleList.remove(6);
							
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} 
				else {
					// No new page: a waiting detail screen is told so with null.
					if(callerActivity!=null) {
						isRefreshList = false;
						callerActivity.refreshFragments(null);
					}
					
				}
				// After a failed connection the popup is shown and the list rebuilt from what the
				// database holds.
				if(isConnectionFailed) {
					isConnectionFailed = false;
					showNoInternetPopup(context , "No internet connection!");
					if (progress != null) {
						progress.dismiss();
					}
					articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
							DatabaseManager.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
					Log.d("Adapter", "Home 17");
					
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Same as ColumnsAsyncTask, on the lifestyle feed.
	 */
	class LifeStyleAsyncTask extends AsyncTask<Object, Void, String>
	{
		String result;
		ArticleDetailActivity callerActivity;
		@Override
		protected  String  doInBackground(Object... params)
		{
			if(isRefreshList) {
				callerActivity = (ArticleDetailActivity) params[0];
			} else {
				callerActivity = null;
			}
			if(BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD+"/mobile/lifestyle_0"+currentPage+".xml");
				Log.i("fragment", "3418 isLastPage is "+isLastPage);
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA+"/mobile/lifestyle_0"+currentPage+".xml");
				Log.i("fragment", "3421 isLastPage is "+isLastPage);
			}
			if(!isLastPage) {
				result = "_notempty";
				currentPage++;
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results)
		{

			try
			{
				if(isLastPage) {
					if (progress != null) {
						progress.dismiss();
					}
				}
				if(results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if(!isRefreshList) {
						if (progress != null) {
							progress.dismiss();
						}
						int index = 0;
						if (DatabaseManager.getInstance().getAllArticleItem().size()>12)
						{
							index = home_list.getFirstVisiblePosition();
						}
						
						articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
								DatabaseManager.getInstance().getAllArticleItem(), dm, "");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						Log.d("Adapter", "Home 14");
						home_list.setSelection(index);
						initialiseArticleFragments();
						
						if(session.getDisplayGrid()) {
							imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView.setImageResource(R.drawable.icon_list);
							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView.setImageResource(R.drawable.icon_grid);
							imageButton_listView.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}
					} else {
						if(callerActivity!=null) {
							isRefreshList = false;
							List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
							 
							if(detailArticleList.size()>2)
								detailArticleList.remove(2);
							if(detailArticleList.size()>4)
								detailArticleList.remove(4);
							if(detailArticleList.size()>6)
								detailArticleList.remove(6);
							
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} 
				else {
					if(callerActivity!=null) {
						isRefreshList = false;
						callerActivity.refreshFragments(null);
					}

				}
				if(isConnectionFailed) {
					isConnectionFailed = false;
					showNoInternetPopup(context , "No internet connection!");
					if (progress != null) {
						progress.dismiss();
					}
					articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
							DatabaseManager.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
					
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Same as ColumnsAsyncTask, on the health feed.
	 */
	class HealthNewsAsyncTask extends AsyncTask<Object, Void, String> {
		String result;
		ArticleDetailActivity callerActivity;

		@Override
		protected String doInBackground(Object... params) {
			if (isRefreshList)
				callerActivity = (ArticleDetailActivity) params[0];
			else
				callerActivity = null;

			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/health_0" + currentPage + ".xml");

				Log.i("fragment", "3307 isLastPage is " + isLastPage);
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/health_0" + currentPage + ".xml");
				Log.i("fragment", "3310 isLastPage is " + isLastPage);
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
			try {
				if (isLastPage) {
					if (progress != null)
						progress.dismiss();
				}
				if (results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if (isLastPage) {
						if (progress != null)
							progress.dismiss();
					}

					if (!isRefreshList) {
						if (progress != null)
							progress.dismiss();
						int topIndex = 0;
						if (DatabaseManager.getInstance().getAllArticleItem()
								.size() > 12) {

							topIndex = home_list.getFirstVisiblePosition();
						}
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this, DatabaseManager
										.getInstance().getAllArticleItem(), dm,
								"");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						
						home_list.setSelection(topIndex);
						initialiseArticleFragments();
							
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

					} else {
						if (callerActivity != null) {
							isRefreshList = false;

							List<ArticleItem> detailArticleList = DatabaseManager
									.getInstance().getAllArticleItem();
							if (detailArticleList.size() > 2) {
								detailArticleList.remove(2);
							}
							if (detailArticleList.size() > 4) {
								detailArticleList.remove(4);
							}
							if (detailArticleList.size() > 6) {
								detailArticleList.remove(6);
							}
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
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
							HomeScreenActivity.this, DatabaseManager
									.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same as ColumnsAsyncTask, on the entertainment feed.
	 */
	class EntertainmentNewsAsyncTask extends AsyncTask<Object, Void, String> {
		String result;
		ArticleDetailActivity callerActivity;

		@Override
		protected String doInBackground(Object... params) {
			if (isRefreshList)
				callerActivity = (ArticleDetailActivity) params[0];
			else
				callerActivity = null;

			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/entertainment_0" + currentPage + ".xml");
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/entertainment_0" + currentPage + ".xml");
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
			try {
				if (isLastPage) {
					if (progress != null)
						progress.dismiss();
				}
				if (results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if (!isRefreshList) {
						if (progress != null)
							progress.dismiss();
						int topIndex = 0;
						if (DatabaseManager.getInstance().getAllArticleItem()
								.size() > 12) {

							topIndex = home_list.getFirstVisiblePosition();
						}
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this, DatabaseManager
										.getInstance().getAllArticleItem(), dm,
								"");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						Log.d("Adapter", "Home 10");
						home_list.setSelection(topIndex);
						initialiseArticleFragments();
							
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

					} else {
						if (callerActivity != null) {
							isRefreshList = false;

							List<ArticleItem> detailArticleList = DatabaseManager
									.getInstance().getAllArticleItem();
							if (detailArticleList.size() > 2) {
								detailArticleList.remove(2);
							}
							if (detailArticleList.size() > 4) {
								detailArticleList.remove(4);
							}
							if (detailArticleList.size() > 6) {
								detailArticleList.remove(6);
							}
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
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
							HomeScreenActivity.this, DatabaseManager
									.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same pattern on the sizzling_news feed, except that the no-connection handling runs only
	 * when the page is empty and no detail screen is waiting.
	 */
	class SizzlingNewsAsyncTask extends AsyncTask<Object, Void, String> {

		String result;
		ArticleDetailActivity callerActivity;

		@Override
		protected String doInBackground(Object... params) {
			if (isRefreshList)
				callerActivity = (ArticleDetailActivity) params[0];
			else
				callerActivity = null;
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/sizzling_news_0" + currentPage + ".xml");

				Log.i("fragment", "3086 isLastPage is " + isLastPage);
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/sizzling_news_0" + currentPage + ".xml");
				Log.i("fragment", "3090 isLastPage is " + isLastPage);
			}

			if (!isLastPage) {
				currentPage++;
				result = "_notempty";
			} else {
				result = null;
				Log.i("fragment", "3117 ELSE part ");
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results) {
			try {

				if (isLastPage) {
					if (progress != null)
						progress.dismiss();
					Log.i("fragment", "3136 progress.dismiss");
				}

				if (results != null) {
					DatabaseManager.getInstance().getAllArticleItem();

					if (!isRefreshList) {
						if (progress != null)
							progress.dismiss();
						int topIndex = 0;
						if (DatabaseManager.getInstance().getAllArticleItem()
								.size() > 12) {

							topIndex = home_list.getFirstVisiblePosition();

						}
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this, DatabaseManager
										.getInstance().getAllArticleItem(), dm,
								"");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						home_list.setSelection(topIndex);
						initialiseArticleFragments();
							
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
					} else {
						if (callerActivity != null) {
							isRefreshList = false;

							List<ArticleItem> detailArticleList = DatabaseManager
									.getInstance().getAllArticleItem();
							if (detailArticleList.size() > 2) {
								detailArticleList.remove(2);
							}
							if (detailArticleList.size() > 4) {
								detailArticleList.remove(4);
							}
							if (detailArticleList.size() > 6) {
								detailArticleList.remove(6);
							}
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} else {
					if (callerActivity != null) {
						isRefreshList = false;
						callerActivity.refreshFragments(null);
					} else {
						// Reached only with no new page and no waiting detail screen.
						if (isConnectionFailed) {
							isConnectionFailed = false;
							showNoInternetPopup(context,
									"No internet connection!");
							if (progress != null)
								progress.dismiss();

							articleItemAdapter = new ArticleItemListAdapter(
									HomeScreenActivity.this,
									DatabaseManager.getInstance()
											.getAllArticleItem(), dm, "");
							home_list.setAdapter(articleItemAdapter);
							articleItemAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	 
	/**
	 * Same pattern on the latest_news feed. After a home-screen load it also opens a pending
	 * push-notification page when the session holds one.
	 */
	public class LatestNewsAsyncTask extends AsyncTask<Object, Void, String> {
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
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/latest_news_0"+currentPage+".xml");
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/latest_news_0"+currentPage+".xml");
			}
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
			try {
				
			if(isLastPage){
				if(progress!=null)
					progress.dismiss();
			}
			if (results != null) {
				DatabaseManager.getInstance().getAllArticleItem();
				if (!isRefreshList) {
					int listIndex = 0;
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
					// A stored notification link with its view flag set opens in a dialog. Closing
					// the dialog clears both, so it does not show again.
					if(session.getNotificationLink()!=null && session.getNotificationView()){
						final Dialog settingsDialog = new Dialog(HomeScreenActivity.this);
						settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				        settingsDialog.setContentView(
				                getLayoutInflater().inflate(R.layout.notification_popup, null));
				        ImageButton dialogButton = (ImageButton) settingsDialog.findViewById(R.id.btnClose);
				        WebView webView= (WebView) settingsDialog.findViewById(R.id.notification_webview);
				        // JavaScript is on, pages fit the screen width, and pinch zoom works
				        // without on-screen controls.
				        webView.getSettings().setJavaScriptEnabled(true);
				        webView.getSettings().setLoadWithOverviewMode(true);
				        webView.getSettings().setUseWideViewPort(true);
				        webView.getSettings().setBuiltInZoomControls(true);
				        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				        webView.getSettings().setDisplayZoomControls(false);
				        webView.loadUrl(session.getNotificationLink());
				        
				        // Links inside the notification page load in the same WebView.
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
				        // The push message view is tracked with the stored notification id.
				        mobileTracker.trackPageView("/push-message/Android_Sphone/"+session.getNotificationId()+"?deviceType=Android_Sphone");
					}
					
				}
				else {
					if (callerActivity != null) {
						isRefreshList = false;
						List<ArticleItem> detailArticleList= DatabaseManager
								.getInstance().getAllArticleItem();
						if (detailArticleList.size() > 2)
							detailArticleList.remove(2);
						if (detailArticleList.size() > 4)
							detailArticleList.remove(4);
						if (detailArticleList.size() > 6)
							detailArticleList.remove(6);
						initialiseArticleFragments();
						callerActivity.refreshFragments(detailArticleList);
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
		} catch (Exception e) {
			e.printStackTrace();
			
		}

		}

	}
	
	
	/**
	 * Same pattern on the archive feed for archiveDate. Unlike the others, a home-screen load
	 * leaves the grid or list choice as it is, and a refresh does not rebuild the home pager.
	 */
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
				// A label that getArchiveDate turns into YYYYMMDD, with page 1, gives
				// latest_news_YYYYMMDD_01.xml.
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/latest_news_"+getArchiveDate(archiveDate)+"_0"+currentPage+".xml");
						Log.i("fragment","2746 isLastPage is "+isLastPage);
			} else {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/latest_news_"+getArchiveDate(archiveDate)+"_0"+currentPage+".xml");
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
						List<ArticleItem> detailArticleList= DatabaseManager
								.getInstance().getAllArticleItem();
						if (detailArticleList.size() > 2)
							detailArticleList.remove(2);
						if (detailArticleList.size() > 4)
							detailArticleList.remove(4);
						if (detailArticleList.size() > 6)
							detailArticleList.remove(6);
						callerActivity.refreshFragments(detailArticleList);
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
	
	/**
	 * Posts a rating hit for the current section. The first run sets isNetUrlPost and posts the
	 * device id, a fixed ci value, the application's feed value and listing/ plus the section.
	 * Later runs do nothing until a menu choice clears the flag, and the result is null in all
	 * cases.
	 */
	public class netRateAsyncTask extends AsyncTask<Object, Void, String> {
		String result;

		@Override
		protected String doInBackground(Object... params) {
			// The flag is set before the post, so a failed post is not retried.
			if(!isNetUrlPost)	{
				try{					
				isNetUrlPost = true;
				HttpPost httppost = new HttpPost(netRetUrl);
				HttpClient httpClient = new DefaultHttpClient();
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
			return result;
		}

		@Override
		protected void onPostExecute(String results) {

		}
	}

	
	/**
	 * Section menu rows from a string array, with one row highlighted as selected.
	 */
	public class MyArrayAdapter extends ArrayAdapter<String> {
		 private final Context context;
		    private final String[] values;
		    /**
		     * -1 means nothing has been chosen yet, which highlights row 0.
		     */
		    private int selectedPos = -1;	// init value for not-selected
		  

		    public MyArrayAdapter(Context context, String[] values) {
		        super(context, R.layout.nav_menu_cell, values);
		        this.context = context;
		        this.values = values;
		    }

		    /**
		     * notifyDataSetChanged redraws the rows, so the highlight moves at once.
		     */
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
		        View rowView = inflater.inflate(R.layout.nav_menu_cell, parent,
		                false);
		        TextView textView = (TextView) rowView.findViewById(R.id.nav_cell_text);
		        
		        // Rows from index 7 on always use a fixed colour and never show the highlight.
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
					// setTextSize(float) takes scaled pixels, so the text is 14 sp.
					textView.setTextSize(fontSize);
		       
		        return rowView;
		    }
	}
	
	/**
	 * Confirms single taps but reports them as not handled.
	 */
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // user has tapped the screen
        	
            return false;
        }

    }
}
