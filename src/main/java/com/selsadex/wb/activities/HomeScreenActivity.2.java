package com.selsadex.wb.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.brightcove.player.model.Video;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.movideo.MovideoViewPagerActivity;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ActionItem;
import com.selsadex.wb.Utils.NetworkUtility;
import com.selsadex.wb.Utils.QuickAction;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.adapters.ArticleItemListAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.parser.ArticleParser;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.pdf.util.ScreenUtility;
import com.selsadex.wb.preferences.UserPreferences;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen: category menu, list and grid article views, ad rotators, popup menus and AT
 * Internet page tagging. Most state lives in static fields, so values outlive a single instance.
 */
public class HomeScreenActivity extends FragmentActivity implements
		View.OnClickListener, ImageOnTapCallback, VideoListCallback,OnMovideoClickedListener {

	// ######################Static variables for home screen
	// declaration###################//
	static Context context;
	/**
	 * Loaded in onCreate and shared through static fields.
	 */
	public static Typeface tf_fzz, tf_league_otf, tf_league_web;
	static String currentCategory = "";
	static String promoUrl = "";
	static boolean isGridView = true;
	/**
	 * Set true when the matching rotator ad loads and false when it fails.
	 */
	static boolean isRotator1Loaded = false,isRotator2Loaded = false,isRotator3Loaded = false;
	static boolean isRefreshList = false;
	static boolean isTipOffMenuShown = false, isLuckyMenuShown = false,
			isSettingsMenuShown = false;
	static boolean isArchiveShown = false;
	static String currentMenu = "";
	/**
	 * Stops further page loads from scrolling and from the grid; cleared on every menu selection.
	 */
	static boolean isLastPage = false;
	static String netRetUrl = null;
	static boolean isNetUrlPost = false;

	// ######################AT Internet tag variables###################//
	private static String SUBDOMAIN = "YOUR_SUBDOMAIN";
	private static String SITEID = "YOUR_SITE_ID";
	private static String SUBSITE = "";
	public static ATTag attag = null;

	// ############# Android View ##########################//
	private RelativeLayout pagelayout;
	private RelativeLayout menuLayout,navmenu;
	private TextView title_text;
	private ImageView title_img;
	private PublisherAdView newsRotator1,newsRotator2,newsRotator3,adView,gridAdView;
	private ViewPagerWithTapGestreDetection grid_viewpager;

	ListView home_list,menu_list,archive_menu_list;
	ImageButton imageButton_gridView, imageButton_listView;
	ImageButton loginButton, infoButton, refreshButton, pdfButton, menu_button,
			hidemenu_button, tipOffButton, luckyButton, promoButton,setttingButton,imageButton_archive;
	// ################ Declaire variables##############//
	private Handler handler;
	ProgressDialog progress;
	UserPreferences session;
	GoogleAnalyticsTracker mobileTracker;
	public DisplayMetrics dm;
	NetworkUtility nu;
	MyArrayAdapter adapter;
	private QuickAction tipOffMenu, luckyMenu, settingsMenu,archiveMenu;
	private RelativeLayout list_ad_layout, grid_ad_layout,archivemenuLayout;
	private int currentPosition = 0;
	ScreenUtility screenUtility;
	UserPreferences userPref;
	
	//List of Movideo Videos to play in grid mode
	ArrayList<Video> movideoList = new ArrayList<Video>();
	ArrayList<Video> movideoListWithAd= new ArrayList<Video>();
	static ArrayList<Article> articleList;
	ArticleItemListAdapter articleItemAdapter;
	List<ArticleItem> dataList = null;
	
	String baseUrl = "";
	ArrayList<HashMap<String, String>> pollList = new ArrayList<HashMap<String, String>>();

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		try {
			// The database manager is set up before anything reads from it; getInstance is used
			// below for the list adapter.
			DatabaseManager.init(this);
			//Set Home Screen instance on application
			((WanbaoApplication)getApplication()).homeScreenActivity = this;
			
			nu = new NetworkUtility();
			netRetUrl = getResources().getString(R.string.net_rate_url);

			session = new UserPreferences(this);
			handler = new Handler();
			context = this;
			progress = new ProgressDialog(this);
			attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
			// Set the Tag domain name extension
			attag.setLogDomain(".ati-host.net");

			// Set the SDK debug mode
			attag.setModeDebug(true);
			baseUrl = getResources().getString(R.string.base_url_prod);
			
			
			screenUtility = new ScreenUtility(this);
			
			movideoList.clear();
			movideoListWithAd.clear();
			
			ActionItem tipOffMenuItem = new ActionItem(1, getResources()
					.getString(R.string.menu_tipoff), null);
			ActionItem emailMenuItem = new ActionItem(2, getResources()
					.getString(R.string.menu_email), null);
			tipOffMenu = new QuickAction(this, 1);
			luckyMenu = new QuickAction(this, 1);
			settingsMenu = new QuickAction(this, 3);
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

			dm = new DisplayMetrics();
			// These display metrics are passed to the list adapter.
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			tf_fzz = Typeface.createFromAsset(this.getAssets(),
					"fonts/FZZhunYuan-M02.TTF");

			tf_league_otf = Typeface.createFromAsset(this.getAssets(),
					"fonts/League_Gothic.otf");

			tf_league_web = Typeface.createFromAsset(this.getAssets(),
					"fonts/League_Gothic-webfont.ttf");

			 
			 // Static, so each new HomeScreenActivity replaces the list the previous one used.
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
			setttingButton = (ImageButton) findViewById(R.id.imageButton_setting);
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
			// Has its own try so a failure here does not skip the rest of setup.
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
			newsRotator2 = new PublisherAdView(this);
			newsRotator3 = new PublisherAdView(this);
			newsRotator1.setAdUnitId(getResources().getString(
					R.string.ad_news_rotator1));
			// All three rotators request a 300 by 312 ad; the list and grid banners below are 320
			// by 50.
			newsRotator1.setAdSizes(new AdSize(300, 312));
			newsRotator2.setAdUnitId(getResources().getString(
					R.string.ad_news_rotator2));
			newsRotator2.setAdSizes(new AdSize(300, 312));
			newsRotator3.setAdUnitId(getResources().getString(
					R.string.ad_news_rotator3));
			newsRotator3.setAdSizes(new AdSize(300, 312));

			adView = new PublisherAdView(this);
			adView.setAdUnitId(getResources().getString(R.string.ad_list_bottom));
			adView.setAdSizes(new AdSize(320, 50));
			gridAdView = new PublisherAdView(this);
			gridAdView.setAdUnitId(getResources().getString(
					R.string.ad_grid_bottom));
			gridAdView.setAdSizes(new AdSize(320, 50));

			newsRotator1.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLoaded() {
					
					// The loaded rotator is stored in the application's map, keyed 0, 1 and 2 for
					// the three rotators. A failed load only clears the flag; an earlier entry for
					// that key stays in the map.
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

			
			// onCreate is already on the UI thread, so this runs immediately rather than being
			// queued.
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
			
			// The list starts with what is already stored, before any network load.
			articleItemAdapter = new ArticleItemListAdapter(
					HomeScreenActivity.this,
					DatabaseManager.getInstance().getAllArticleItem(),dm,"");
			home_list.setAdapter(articleItemAdapter);
			articleItemAdapter.notifyDataSetChanged();
			
			/** We first start the tracker */
			mobileTracker = GoogleAnalyticsTracker.getInstance();
			mobileTracker.start("UA-00000000-0", HomeScreenActivity.this);

			home_list.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int priorFirst = -1;

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (Utils.hasInternetConnection(context)) {
						// Loads the next page only when three things hold: the last row is on
						// screen, the list is longer than one screen, and the first visible row
						// differs from the one that last fired. onScroll repeats many times at the
						// same spot, and this check stops duplicate page requests. priorFirst
						// starts at -1 so the first check can pass.
						if (visibleItemCount < totalItemCount
								&& firstVisibleItem + visibleItemCount == totalItemCount
								&& firstVisibleItem != priorFirst) {
							priorFirst = firstVisibleItem;
							if (!isLastPage) {
								if (currentMenu.equals(getResources().getString(
										R.string.latest))) {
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

			adapter = new MyArrayAdapter(HomeScreenActivity.this,
					getResources().getStringArray(R.array.titles));
			menu_list.setAdapter(adapter);
			menu_list.setSelection(0);
			menu_list
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v,
						int position, long id) {
					try {
						((WanbaoApplication) getApplication()).adRotateCount = ((WanbaoApplication) getApplication()).adRotateCount + 1;
						adapter.setSelectedPosition(position);
						articleList = new ArrayList<Article>();
						articleList.clear();
						// A new category starts from its first page, so the last-page flag is
						// cleared and the grid position reset.
						isLastPage = false;

						v.setSelected(true);


						newsRotator1.loadAd(new PublisherAdRequest.Builder()
						.build());
						newsRotator2.loadAd(new PublisherAdRequest.Builder()
						.build());
						newsRotator3.loadAd(new PublisherAdRequest.Builder()
						.build());

						// Same array the menu adapter was built from, so position indexes the
						// title that was tapped.
						String[] titles = getResources().getStringArray(R.array.titles);

						navmenu.setVisibility(View.GONE);
						hideMenu();
						isNetUrlPost = false;
						currentPosition = 0;

						// The PDF entry in the titles array opens the PDF view instead of
						// switching category.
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

			grid_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {

				}

				public void onPageSelected(int arg0) {
					try {
						currentPosition = grid_viewpager.getCurrentItem();

						// A view can have only one parent, so gridAdView is detached from wherever
						// it sits before addView, which would otherwise throw
						// IllegalStateException. The cast holds because this view is only ever
						// added to RelativeLayouts here.
						if (gridAdView.getParent() != null) {
							((RelativeLayout) gridAdView.getParent())
							.removeView(gridAdView);
						}
						grid_ad_layout.addView(gridAdView);
						gridAdView.loadAd(new PublisherAdRequest.Builder()
						.build());

						// Article categories share one path: fetch the next page on the last item,
						// then send an AT Internet page tag for the article shown.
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
																				R.string.columns))) {
							// Only the last item triggers a load. The checks below are separate
							// ifs, but at most one matches because currentMenu equals a single
							// title.
							if (grid_viewpager.getCurrentItem() == (dataList
									.size() - 1)) {
								if (Utils.hasInternetConnection(context)) {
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
								}
							}

							if (dataList.get(grid_viewpager.getCurrentItem())
									.getTitle() != null) {

								// Each category sets its own level-2 value and criterion 1 name.
								// Criterion 2 is the base URL plus the article link, and 5 is the
								// author or an empty string. Criterion 6 is "2" when logged in and
								// "1" otherwise, and 7 is "2" for a paid article and "1"
								// otherwise. Most commented sets no level 2 or criterion 1.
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

								// The base URL follows the build type, so non-production builds
								// report QA links.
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
							// Poll items are maps; the tag reads their TITLE and URL keys, leaves
							// the author empty and fixes criterion 7 at "1".
							if (pollList.get(grid_viewpager.getCurrentItem())
									.get("TITLE") != null) {
								ATParams atp2 = new ATParams();
								atp2.setLevel2("10");
								currentCategory = "Poll";
								atp2.setPage("article/"
										+ pollList.get(
												grid_viewpager
												.getCurrentItem()).get(
														"TITLE"));
								atp2.setCustomCritera("1", currentCategory);
								if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
									atp2.setCustomCritera(
											"2",
											BuildSetting.BASE_URL_PROD
											+ pollList.get(
													grid_viewpager
													.getCurrentItem())
													.get("URL"));
								} else {
									atp2.setCustomCritera(
											"2",
											BuildSetting.BASE_URL_QA
											+ pollList.get(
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
							if (grid_viewpager.getCurrentItem() == pollList
									.size() - 1) {
								if (Utils.hasInternetConnection(context)) {
									progress.show();
									new PollAsyncTask().execute();
								}
							}

						} else if (currentMenu.equals(getResources().getString(
								R.string.videos))) {

							// The video grid pages over movideoListWithAd and stops asking for
							// more once isLastPage is set.
							if ((grid_viewpager.getCurrentItem() == (movideoListWithAd
									.size() - 1)) && Utils.hasInternetConnection(context) && !isLastPage) {
									if (progress != null) {
										progress.show();
									}
									new MovideoAsyncTask().execute();
							}
						} else {
							// Other menus page against articleList. The dialog is shown first and
							// closed again if the last page was already loaded.
							if (grid_viewpager.getCurrentItem() == (articleList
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

					// Taps on list rows do nothing while the videos menu is shown.
					if (!currentMenu.equals(getResources().getString(
							R.string.videos))) {
						try {
							Log.d("ABC",
									"home_list.onItemClick position is "
											+ position);
							Bundle bundle = new Bundle();
							int selectedPosition = 0;
							// Maps a list row to an article index by skipping rows 2, 5 and 8.
							// Rows 0 and 1 keep their index, rows 2 to 4 drop one, rows 5 to 7
							// drop two, and every later row drops three. For example, row 3 gives
							// 2, row 6 gives 4 and row 12 gives 9. Rows 2, 5 and 8 themselves map
							// to the same index as the row before them.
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
								// Articles carrying Movideo videos open the Movideo pager with
								// their media ids, always marked as not paid.
								if (articleList.get(position).getMovideoVideoCount() > 0) {
									ArrayList<String> movideoids = ArticleParser.getArticleMoVideosData(articleList
												.get(position));
									Intent i = new Intent(
											getApplicationContext(),
											MovideoViewPagerActivity.class);
									// The start uses the application context, not the activity,
									// and Android requires FLAG_ACTIVITY_NEW_TASK when an activity
									// is started from a non-activity context.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putStringArrayListExtra("mediaids",
											movideoids);
									i.putExtra("isVideoPaid", false);
									getApplicationContext().startActivity(i);
								}
								else if (articleList.get(position).getVideos() != null && articleList.get(position).getVideos().size() == 1) {
									// An article with exactly one video plays it directly. A paid
									// video with no user name in the session shows the premium
									// popup instead, or the no-connection popup when offline, and
									// nothing opens.
									bundle.putString("video_link", (String) ((HashMap) articleList.get(position).getVideos().get(0)).get("VIDEO_LINK"));
							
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
									// A paid gallery with no user name in the session is blocked
									// the same way.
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
									Intent intent = new Intent(getBaseContext(),
											GalleryActivity.class);
									bundle.putString("currentMenu", currentMenu);
									bundle.putBoolean("isGalleryPaid", articleList.get(position).isGalleryPaid());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							} else {
								if (currentMenu.equals(getResources().getString(
										R.string.poll))) {
									// Poll taps pass the whole poll map at the raw row position.
									bundle.putSerializable("pollMap",
											pollList.get(position));
									Intent intent = new Intent(
											getBaseContext(),
											PollActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									// Other article menus open the detail screen with all stored
									// article items rather than articleList.
									List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
									// Each removal shortens the list, so indices 2, 4 and 6 here
									// drop the items first found at 2, 5 and 8. These are the same
									// rows the position mapping above skips. Each size check keeps
									// a short list from throwing IndexOutOfBoundsException; with
									// five items, only the item at 2 is removed.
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

			infoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					settingsMenu.dismiss();
					hideMenu();
					final Dialog settingsDialog = new Dialog(
							HomeScreenActivity.this);
					// requestFeature has to come before setContentView; Android throws if a window
					// feature is requested after content is set.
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
			setttingButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The four menu flags track which popup is open. Opening one dismisses any
					// other popup marked open, and a second tap on its own button closes it.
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

			imageButton_gridView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
						session.setDisplayGrid(true);
						isGridView = true;
						list_ad_layout.setVisibility(View.GONE);
						grid_ad_layout.setVisibility(View.VISIBLE);
						
						// Same detach-before-add rule as in onPageSelected.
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
						grid_viewpager.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			imageButton_listView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
						grid_ad_layout.setVisibility(View.GONE);
						
						list_ad_layout.setVisibility(View.VISIBLE);
						// adView is detached first for the same reason before it goes into the
						// list ad layout.
						if (adView.getParent() != null) {
							((RelativeLayout) adView.getParent())
							.removeView(adView);
						}
						list_ad_layout.addView(adView);
						adView.loadAd(new PublisherAdRequest.Builder()
						.build());
						// isGridView and the stored display preference both follow the chosen
						// mode.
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

			promoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getBaseContext(),
							PromoActivity.class);
					Bundle bundle = new Bundle();
					// promoUrl is static, starts empty and is passed on as it stands.
					bundle.putString("url", promoUrl);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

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
						// The two paths differ only in isLogout, which is true when the user is
						// already logged in.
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

			pdfButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					luckyMenu.dismiss();
					tipOffMenu.dismiss();
					settingsMenu.dismiss();
					triggerPdfDisplay();
				}
			});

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

			luckyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tip-off and settings are dismissed before the flag checks, whatever their
					// flags say.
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

			// The task runs on the Timer's own background thread about 2000 ms after onCreate, not
			// on the UI thread. Any view changes made in initializeHome have to reach the UI
			// thread some other way.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					initializeHome();
				}
			}, delay);
			// Runs at once, before initializeHome fires.
			setupLoginUI();
		} catch (Exception e) {
			// Any exception skips the remaining setup, but the activity stays open.
			e.printStackTrace();
		}

	}
}
