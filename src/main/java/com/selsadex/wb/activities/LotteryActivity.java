/*
 * Shows lottery results for three games, 4D, Toto and Big Sweep, each in its own ViewPager, with
 * themed artwork and in-page ads. onCreate wires the views, starts five in-page ad requests and
 * shows a progress dialog. One second later DownloadTask downloads and unzips the theme archive
 * and then starts LotteryAsyncTask, whose result builds the 4D pages and dismisses the dialog. The
 * header menu picks a game and runs TotoAsyncTask or BigSweepAsyncTask, whose results rebuild that
 * game's pager. The ad listeners set static flags that the initialise methods read to add ad pages
 * at positions 0 and 3. Static fields (current title, page index, result lists, prize texts) carry
 * the on-screen state to the static Facebook, Twitter and email share code.
 */
package com.selsadex.wb.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ActionItem;
import com.selsadex.wb.Utils.BitmapSingleton;
import com.selsadex.wb.Utils.DecompressZip;
import com.selsadex.wb.Utils.DownloadFile;
import com.selsadex.wb.Utils.ExternalStorage;
import com.selsadex.wb.Utils.QuickAction;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.fragments.BigSweepFragment;
import com.selsadex.wb.fragments.FourdFragment;
import com.selsadex.wb.fragments.TotoFragment;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.BigSweep;
import com.selsadex.wb.model.Toto;
import com.selsadex.wb.parser.BigSweepParser;
import com.selsadex.wb.preferences.UserPreferences;
import com.selsadex.wb.share.Twitter_Dialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Most shared state is static so the static dialog fragment and share helpers can read it without
 * an activity reference; those statics outlive a single instance of the activity.
 */
public class LotteryActivity extends FragmentActivity
{
	private RelativeLayout rootLayout, footer_layout;
	private ImageButton expandButton, doneButton, shareButton;
	TextView title, lottery_title;
	TextView text_footer, text_services, text_settings, text_share;
	private RadioGroup radioGroup1;
	private RadioButton radio1, radio2, radio3, radio4, radio5, radio6, radio7, radio8;
	/**
	 * 4D draws parsed from the 4D feed by LotteryAsyncTask, with empty BigSweep placeholders
	 * inserted at index 0 and 3 when the matching ads loaded; the share helpers index it directly
	 * with currentPosition.
	 */
	public static ArrayList<BigSweep> bigSweepList = new ArrayList<BigSweep>();
	UserPreferences userPref;
	private QuickAction luckyMenu;
	private ListView list_share, list_settings, list_services, list_login;
	/**
	 * One of "fourd", "toto" or "bigsweep"; chooses which pager and which ad flag the share button
	 * checks.
	 */
	String currentMenu = "";
	HashMap<String, String> pollMap = new HashMap<String, String>();
	ProgressDialog progress;
	Button settings_done;
	ViewPager fourd_viewpager, toto_viewpager, bigsweep_viewpager;
	private PagerAdapter pagerAdapter, pagerAdapter2;
	List<Fragment> fragments, fragments2;
	/**
	 * Page index of the visible pager; reset to 0 whenever a new adapter is installed and updated
	 * on scroll state changes, then used as a list index by every share branch.
	 */
	static int currentPosition = 0;
	/**
	 * Lets the expand button alternate between showing and dismissing the quick-action menu.
	 */
	static boolean isLuckyMenuShown = false;
	/**
	 * Set in onCreate to this activity; the static share methods use it for resources, toasts and
	 * starting activities.
	 */
	static Context context;
	/**
	 * Rebuilt by each share path just before use, so it only holds the text of the latest share.
	 */
	static String shareDesription = "";
	static String shareLotteryUrl = "";
	DisplayMetrics dm;
	int position;
	Bitmap fourdLayout, fourdMan, fourdHand, fourdButton, fourdLogo, fourdResizedMan, fourdResizedButton, fourdResizedLogo;
	Bitmap totoLayout, totoMan, totoHand, totoButton, totoLogo, totoResizedMan, totoResizedButton, totoResizedLogo;
	Bitmap bigSweepLayout, bigSweepMan, bigSweepHand, bigSweepLogo, bigSweepResizedMan, bigSweepResizedLogo;
	Drawable fourdLayoutDrawable, fourdHandDrawable, fourdLogoDrawable;
	Drawable totoLayoutDrawable, totoHandDrawable, totoLogoDrawable;
	Drawable bigSweepLayoutDrawable, bigSweepHandDrawable, bigSweepLogoDrawable;
	/**
	 * Screenshot of the window's root view, taken when Email is picked in the share dialog.
	 */
	static Bitmap myBitmap;
	/**
	 * op1 halves width and height on decode (inSampleSize 2), so a 1080x1080 file decodes to
	 * 540x540; op uses a factor of 4.
	 */
	BitmapFactory.Options op, op1;
	/**
	 * Copied from the latest Big Sweep result by initialiseBigSweep so share text can be built
	 * after the page is shown.
	 */
	static String bigSweepFirstPrize, bigSweepSecondPrize;
	static String bigSweepThirdPrize = "";
	static Date bigSweepDrawDate;
	/**
	 * Toto draws from the Toto feed, with placeholders at 0 and 3 for ad pages, in the same layout
	 * as bigSweepList.
	 */
	static ArrayList<Toto> totoList = new ArrayList<Toto>();
	/**
	 * Set to the localized game title by each initialise method; the share helpers compare it with
	 * the title strings, and any value that matches neither Big Sweep nor Toto, including the
	 * initial empty string, takes the 4D branch.
	 */
	static String currentLotteryTitle = "";
	ImageLoader imageLoader;
	static String netRetUrl = null;
	GoogleAnalyticsTracker mobileTracker;

	/** For Analytics purpose */
	private static String SUBDOMAIN = "logw348";
	private static String SITEID = "538437";
	private static String SUBSITE = "";
	public static ATTag attag = null;

	/**
	 * Written by the ad listeners on load or failure and read only when pages are built, so an ad
	 * counts only if it loaded before its game's pages were created.
	 */
	public static boolean isFourd1Loaded = false;
	public static boolean isFourd2Loaded = false;
	public static boolean isToto1Loaded = false;
	public static boolean isToto2Loaded = false;
	public static boolean isBigSweepLoaded = false;

	private PublisherAdView bigSweepBanner, totoBanner, fourdBanner;
	/**
	 * In-page ad views, all sized 300x312; each one that loads is also stored on the application
	 * object.
	 */
	private PublisherAdView bigSweepPlate, fourdPlate1, fourdPlate2, totoPlate1, totoPlate2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery);
		context = this;
		((WanbaoApplication) getApplication()).setPaused(false);
		// widthPixels from these metrics drives every image scale in the three initialise methods.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The first feed fetched after the theme download is 4D, so the share button starts on the
		// 4D pager.
		currentMenu = "fourd";

		/** Starts Analytics */
		mobileTracker = GoogleAnalyticsTracker.getInstance();
		mobileTracker.start("UA-40738837-1", this);
		// The page view is only sent when a connection is present.
		if (Utils.hasInternetConnection(context))
		{
			mobileTracker.trackPageView("/lottery-fourd?deviceType=Android_Sphone");
		} /** Ends Analytics */

		userPref = new UserPreferences(this);

		// The flags are static and may still hold values from an earlier instance, so they are
		// cleared before the new ad requests can set them.
		isFourd1Loaded = false;
		isFourd2Loaded = false;
		isToto1Loaded = false;
		isToto2Loaded = false;
		isBigSweepLoaded = false;
		imageLoader = new ImageLoader(this);
		netRetUrl = getResources().getString(R.string.net_rate_url);

		rootLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
		footer_layout = (RelativeLayout) findViewById(R.id.footer_layout);

		fourd_viewpager = (ViewPager) findViewById(R.id.fourd_viewpager);
		toto_viewpager = (ViewPager) findViewById(R.id.toto_viewpager);
		bigsweep_viewpager = (ViewPager) findViewById(R.id.bigsweep_viewpager);

		expandButton = (ImageButton) findViewById(R.id.imageButton_expand);
		doneButton = (ImageButton) findViewById(R.id.imageButton_done);
		shareButton = (ImageButton) findViewById(R.id.imageButton_share);

		title = (TextView) findViewById(com.devsmart.android.R.id.title);
		lottery_title = (TextView) findViewById(R.id.lottery_title);

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio6 = (RadioButton) findViewById(R.id.radio6);
		radio7 = (RadioButton) findViewById(R.id.radio7);
		radio8 = (RadioButton) findViewById(R.id.radio8);

		// Decode options; inPurgeable lets the system reclaim the pixel memory of bitmaps decoded
		// with them.
		op = new BitmapFactory.Options();
		op.inSampleSize = 4;
		op.inPurgeable = true;

		op1 = new BitmapFactory.Options();
		op1.inSampleSize = 2;
		op1.inPurgeable = true;

		// Shown below and dismissed in LotteryAsyncTask.onPostExecute once the 4D feed returns.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");

		// The tag object is public static and the header buttons and menu send their click and
		// page tags through it.
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setLogDomain(".ati-host.net");

		/** Initialize Inplate 4D banner */
		fourdPlate1 = new PublisherAdView(this);
		fourdPlate2 = new PublisherAdView(this);
		fourdPlate1.setAdUnitId(getResources().getString(R.string.ad_4d_inplate1));
		// Each in-page ad is requested in a single fixed size of 300x312.
		fourdPlate1.setAdSizes(new AdSize(300, 312));
		fourdPlate2.setAdUnitId(getResources().getString(R.string.ad_4d_inplate2));
		fourdPlate2.setAdSizes(new AdSize(300, 312));

		/** Initialize Inplate Toto banner */
		totoPlate1 = new PublisherAdView(this);
		totoPlate2 = new PublisherAdView(this);
		totoPlate1.setAdUnitId(getResources().getString(R.string.ad_toto_inplate1));
		totoPlate1.setAdSizes(new AdSize(300, 312));
		totoPlate2.setAdUnitId(getResources().getString(R.string.ad_toto_inplate2));
		totoPlate2.setAdSizes(new AdSize(300, 312));

		/** Initialize Inplate Bigsweep banner */
		bigSweepPlate = new PublisherAdView(this);
		bigSweepPlate.setAdUnitId(getResources().getString(R.string.ad_bigsweep_inplate));
		bigSweepPlate.setAdSizes(new AdSize(300, 312));

		/** Load Inplate ads **/
		fourdPlate1.loadAd(new PublisherAdRequest.Builder().build());
		// All five ad requests start here; their results arrive later through the listeners set
		// below.
		fourdPlate2.loadAd(new PublisherAdRequest.Builder().build());
		totoPlate1.loadAd(new PublisherAdRequest.Builder().build());
		totoPlate2.loadAd(new PublisherAdRequest.Builder().build());
		bigSweepPlate.loadAd(new PublisherAdRequest.Builder().build());

		progress.show();

		/** download theme assets after a 1 second delay **/
		int delay = 1000;
		// Timer runs the task on its own background thread one second after scheduling, not on the
		// UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				System.out.println("###### userPref.getLotteryDownload()=" + userPref.getLotteryDownload());
				// Starts the chain: theme download, then the 4D feed, then the 4D pages.
				initializeDownload();
			}
		}, delay);

		/** 4D Ads listeners **/
		fourdPlate1.setAdListener(new AdListener()
		{
			// On success the flag is raised and the loaded view stored on the application object;
			// on failure only the flag is cleared, and the remaining callbacks do nothing. The
			// other four listeners follow the same pattern.
			@Override
			public void onAdLoaded()
			{

				isFourd1Loaded = true;
				/* Save Plates in application **/
				((WanbaoApplication) getApplication()).setFourdPlate1(fourdPlate1);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				isFourd1Loaded = false;
			}

			@Override
			public void onAdOpened()
			{
			}

			@Override
			public void onAdClosed()
			{
			}

			@Override
			public void onAdLeftApplication()
			{
			}
		});

		// Same pattern for the second 4D ad, which is placed at page 3.
		fourdPlate2.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{

				isFourd2Loaded = true;
				/* Save Plates in application **/
				((WanbaoApplication) getApplication()).setFourdPlate2(fourdPlate2);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				isFourd2Loaded = false;
			}

			@Override
			public void onAdOpened()
			{
			}

			@Override
			public void onAdClosed()
			{
			}

			@Override
			public void onAdLeftApplication()
			{
			}
		});

		/** Toto Ads listeners **/
		totoPlate1.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				// Toto ads mirror the 4D pair: the first for page 0, the second for page 3.
				isToto1Loaded = true;
				/* Save Plates in application **/
				((WanbaoApplication) getApplication()).setTotoPlate1(totoPlate1);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				isToto1Loaded = false;
			}

			@Override
			public void onAdOpened()
			{
			}

			@Override
			public void onAdClosed()
			{
			}

			@Override
			public void onAdLeftApplication()
			{
			}
		});

		totoPlate2.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				isToto2Loaded = true;
				/* Save Plates in application **/
				((WanbaoApplication) getApplication()).setTotoPlate2(totoPlate2);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				isToto2Loaded = false;
			}

			@Override
			public void onAdOpened()
			{
			}

			@Override
			public void onAdClosed()
			{
			}

			@Override
			public void onAdLeftApplication()
			{
			}
		});

		/** Big Sweep Ads listeners **/
		bigSweepPlate.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				// Big Sweep has one ad, placed on page 0 when loaded.
				isBigSweepLoaded = true;
				((WanbaoApplication) getApplication()).setBigSweepPlate(bigSweepPlate);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				isBigSweepLoaded = false;
			}

			@Override
			public void onAdOpened()
			{
			}

			@Override
			public void onAdClosed()
			{
			}

			@Override
			public void onAdLeftApplication()
			{
			}
		});

		// The typeface is a static of HomeScreenActivity, so it has to be set there before this
		// screen opens.
		lottery_title.setTypeface(HomeScreenActivity.tf_fzz);

		// Fills the baseUrl field declared at the end of the class.
		baseUrl = getResources().getString(R.string.base_url_prod);

		// Action ids 1, 2 and 3 are the keys quick_Clicked uses to pick 4D, Toto and Big Sweep.
		ActionItem item1 = null, item2 = null, item3 = null;
		item1 = new ActionItem(1, getResources().getString(R.string.bigsweep_4d_menu), null);
		item2 = new ActionItem(2, getResources().getString(R.string.toto_menu), null);
		item3 = new ActionItem(3, getResources().getString(R.string.bigsweep_menu), null);

		luckyMenu = new QuickAction(this, 1);

		luckyMenu.addActionItem(item1);
		luckyMenu.addActionItem(item2);
		luckyMenu.addActionItem(item3);
		luckyMenu.setOnActionItemClickListener(quick_Clicked);

		// The dot indicator starts on the first page.
		radioGroup1.check(R.id.radio1);

		/** Listener for expand button inside header bar */
		expandButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// The static flag, not the menu itself, decides whether this tap shows or
				// dismisses the menu.
				if (!isLuckyMenuShown)
				{
					isLuckyMenuShown = true;
					luckyMenu.show(v);

				} else
				{
					isLuckyMenuShown = false;
					luckyMenu.dismiss();
				}
			}
		});

		/** Listener for done button inside header bar */
		doneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				/** For Analytics purpose */
				ATParams atp2 = new ATParams();
				// The exit click is tagged before the menu is dismissed and the activity finished.
				atp2.xt_click("13", "click", ATParams.clicType.exitPage);
				atp2.xt_sendTag();

				isLuckyMenuShown = false;
				luckyMenu.dismiss();
				finish();
			}
		});

		/** Listener for share button inside header bar */
		shareButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				System.out.println("### currentMenu=" + currentMenu);
				// On each game, page 0 holds an ad when the first ad loaded, so the share dialog
				// is not opened there. onPageSelected is not called for the page a new adapter
				// opens on, so this check covers that first page; the page 3 ad relies on the
				// button being disabled in onPageSelected.
				if (currentMenu.equals("fourd"))
				{
					System.out.println("### fourd_viewpager.getCurrentItem()=" + fourd_viewpager.getCurrentItem());
					System.out.println("### isFourd1Loaded=" + isFourd1Loaded);
					if (!((fourd_viewpager.getCurrentItem() == 0 && isFourd1Loaded)))
					{
						DialogFragment shareFrag = new ShareViaDialogFragment();
						shareFrag.show(getSupportFragmentManager(), "share");
					}
				} else if (currentMenu.equals("toto"))
				{
					System.out.println("### toto_viewpager.getCurrentItem()=" + toto_viewpager.getCurrentItem());
					System.out.println("### isToto1Loaded=" + isToto1Loaded);
					if (!((toto_viewpager.getCurrentItem() == 0 && isToto1Loaded)))
					{
						DialogFragment shareFrag = new ShareViaDialogFragment();
						shareFrag.show(getSupportFragmentManager(), "share");
					}
				} else if (currentMenu.equals("bigsweep"))
				{
					System.out.println("### bigsweep_viewpager.getCurrentItem()=" + bigsweep_viewpager.getCurrentItem());
					System.out.println("### isBigSweepLoaded=" + isBigSweepLoaded);
					if (!((bigsweep_viewpager.getCurrentItem() == 0 && isBigSweepLoaded)))
					{
						DialogFragment shareFrag = new ShareViaDialogFragment();
						shareFrag.show(getSupportFragmentManager(), "share");
					}
				}

			}

		});
	}

	/** download theme assets **/
	private void initializeDownload()
	{
		// Runs the theme download, which in turn starts the 4D fetch.
		new DownloadTask().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The options menu comes from the poll menu resource.
		getMenuInflater().inflate(R.menu.poll, menu);
		return true;
	}

	/***
	 * To compare DrawDate between 2 bigSweep objects
	 *****/
	class DateComparator implements Comparator<BigSweep>
	{
		/**
		 * Orders by draw date, earliest first, using Date.compareTo; a null draw date on either
		 * side throws a NullPointerException.
		 */
		@Override
		public int compare(BigSweep o1, BigSweep o2)
		{
			return o1.getDrawDate().compareTo(o2.getDrawDate());
		}
	}

	/** Inflate 4D fragments **/
	public void initialise4DFragments()
	{
		// Builds the 4D pages from the current bigSweepList, so it expects a freshly fetched list:
		// each call inserts its placeholders again. LotteryAsyncTask replaces the list before
		// calling it.
		pagerAdapter = null;
		// The share helpers use this title to choose the 4D branch.
		currentLotteryTitle = getResources().getString(R.string.lottery_4d);
		title.setText(getResources().getString(R.string.lottery_4d));
		fourd_viewpager.setVisibility(View.VISIBLE);
		toto_viewpager.setVisibility(View.GONE);
		bigsweep_viewpager.setVisibility(View.GONE);

		/** Set radio visibility count **/
		int fragmentsCount = bigSweepList.size();
		// The count starts at the number of draws and grows by one per inserted ad. With 5 draws
		// and both ads loaded: insert at 0 gives 6 entries, 6 is at least 3 so insert at 3 gives
		// 7, and the pages are ad, draw 1, draw 2, ad, draw 3, draw 4, draw 5.
		if (isFourd1Loaded)
		{
			fragmentsCount = fragmentsCount + 1;
			// The placeholders keep page index and list index equal, which is why the share code
			// can use currentPosition directly on this list.
			bigSweepList.add(0, new BigSweep());
		}
		// The second ad sits at page 3, so it gets a page only when there are already three
		// entries in front of it; a shorter feed shows its draws without it.
		if (isFourd2Loaded && bigSweepList.size() >= 3)
		{
			fragmentsCount = fragmentsCount + 1;
			bigSweepList.add(3, new BigSweep());
		}

		// All eight dots are hidden first and the loop below shows one per page; pages past the
		// eighth get no dot.
		radio1.setVisibility(View.GONE);
		radio2.setVisibility(View.GONE);
		radio3.setVisibility(View.GONE);
		radio4.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);
		radio6.setVisibility(View.GONE);
		radio7.setVisibility(View.GONE);
		radio8.setVisibility(View.GONE);
		/*** Load All imaged base on settings ******/

		fourdLayout = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_4d_bg" + ".png");
		// Each asset is tried as .png and then as .jpg from the unzipped theme directory; when
		// neither decodes, BitmapSingleton keeps whatever an earlier call stored. The background
		// is decoded at full size with no options.
		if (fourdLayout != null)
		{
			fourdLayoutDrawable = new BitmapDrawable(getResources(), fourdLayout);
			BitmapSingleton.fourdLayoutDrawable = fourdLayoutDrawable;
			fourdLayout = null;
		} else
		{
			fourdLayout = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_4d_bg" + ".jpg");
			if (fourdLayout != null)
			{
				fourdLayoutDrawable = new BitmapDrawable(getResources(), fourdLayout);
				BitmapSingleton.fourdLayoutDrawable = fourdLayoutDrawable;
				fourdLayout = null;
			}
		}

		// Decoded at half size, then scaled to screen width with height 0.52 of it: a
		// 1080-pixel-wide screen gives 1080x561, since 1080 * 0.52 = 561.6 truncates to 561.
		fourdMan = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_4d" + ".png", op1);
		if (fourdMan != null)
		{
			fourdResizedMan = Bitmap.createScaledBitmap(fourdMan, dm.widthPixels, (int) (dm.widthPixels * 0.52), true);
			BitmapSingleton.fourdResizedMan = fourdResizedMan;
		} else
		{
			fourdMan = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_4d" + ".jpg", op1);
			if (fourdMan != null)
			{
				fourdResizedMan = Bitmap.createScaledBitmap(fourdMan, dm.widthPixels, (int) (dm.widthPixels * 0.52), true);
				BitmapSingleton.fourdResizedMan = fourdResizedMan;
			}
		}
		// Only BitmapSingleton keeps the scaled image; the activity's fields drop their
		// references.
		fourdMan = null;
		fourdResizedMan = null;

		// The hand image is decoded at half size and used as is, with no rescale.
		fourdHand = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_hand_4d" + ".png", op1);
		if (fourdHand != null)
		{
			fourdHandDrawable = new BitmapDrawable(getResources(), fourdHand);
			BitmapSingleton.fourdHandDrawable = fourdHandDrawable;
		} else
		{
			fourdHand = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_hand_4d" + ".jpg", op1);
			if (fourdHand != null)
			{
				fourdHandDrawable = new BitmapDrawable(getResources(), fourdHand);
				BitmapSingleton.fourdHandDrawable = fourdHandDrawable;
			}
		}
		fourdHand = null;
		fourdHandDrawable = null;

		fourdButton = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_4d_press" + ".png");
		if (fourdButton != null)
		{
			// A square of width / 3.8 per side: 1080 / 3.8 = 284.2, so 284x284.
			fourdResizedButton = Bitmap.createScaledBitmap(fourdButton, (int) (dm.widthPixels / 3.8), (int) (dm.widthPixels / 3.8), true);
			BitmapSingleton.fourdResizedButton = fourdResizedButton;
		} else
		{
			fourdButton = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_4d_press" + ".jpg");
			if (fourdButton != null)
			{
				fourdResizedButton = Bitmap.createScaledBitmap(fourdButton, (int) (dm.widthPixels / 3.8), (int) (dm.widthPixels / 3.8), true);
				BitmapSingleton.fourdResizedButton = fourdResizedButton;
			}
		}
		fourdButton = null;
		fourdResizedButton = null;

		// A logo is only loaded for a theme other than "Default"; the default theme clears the
		// shared logo drawable instead.
		if (!(userPref.getLotteryTheme().equals("Default")))
		{
			fourdLogo = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_4d_logo" + ".png");
			if (fourdLogo != null)
			{
				// Width is screen width / 3.5 and height four fifths of that: on a 1080 screen,
				// 308.57 truncates to 308 and 246.86 to 246.
				fourdResizedLogo = Bitmap.createScaledBitmap(fourdLogo, (int) (dm.widthPixels / 3.5), (int) ((dm.widthPixels / 3.5) * (4.0 / 5.0)), true);
				BitmapSingleton.fourdResizedLogo = fourdResizedLogo;
				fourdLogoDrawable = new BitmapDrawable(getResources(), fourdResizedLogo);
				BitmapSingleton.fourdLogoDrawable = fourdLogoDrawable;
			} else
			{
				// The shared logo is cleared before the .jpg attempt so a missing logo never
				// leaves an older theme's logo in place.
				BitmapSingleton.fourdLogoDrawable = null;
				fourdLogo = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_4d_logo" + ".jpg");
				if (fourdLogo != null)
				{
					fourdResizedLogo = Bitmap.createScaledBitmap(fourdLogo, (int) (dm.widthPixels / 3.5), (int) ((dm.widthPixels / 3.5) * (4.0 / 5.0)), true);
					BitmapSingleton.fourdResizedLogo = fourdResizedLogo;
					fourdLogoDrawable = new BitmapDrawable(getResources(), fourdResizedLogo);
					BitmapSingleton.fourdLogoDrawable = fourdLogoDrawable;
				} else
				{
					BitmapSingleton.fourdLogoDrawable = null;
				}
			}
			fourdLogo = null;
			fourdLogoDrawable = null;
			fourdResizedLogo = null;
		} else
		{
			BitmapSingleton.fourdLogoDrawable = null;
		}

		fragments = new Vector<Fragment>();
		System.out.println("<-------- After Fragment count=" + fragmentsCount + "-------->");
		System.out.println("<-------- After LotteryList=" + bigSweepList.size() + "-------->");

		// One FourdFragment per list entry, each handed its page index and the full list.
		for (int i = 0; i < fragmentsCount; i++)
		{
			switch (i)
			{
			case 0:
				radio1.setVisibility(View.VISIBLE);
				break;
			case 1:
				radio2.setVisibility(View.VISIBLE);
				break;
			case 2:
				radio3.setVisibility(View.VISIBLE);
				break;
			case 3:
				radio4.setVisibility(View.VISIBLE);
				break;
			case 4:
				radio5.setVisibility(View.VISIBLE);
				break;
			case 5:
				radio6.setVisibility(View.VISIBLE);
				break;
			case 6:
				radio7.setVisibility(View.VISIBLE);
				break;
			case 7:
				radio8.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			Fragment detailFragment = Fragment.instantiate(this, FourdFragment.class.getName());

			Bundle bundle1 = new Bundle();
			bundle1.putInt("page", i);
			// An ad page gets its own flag set to true; every other page gets both flags false. On
			// page 0 with an ad only isFourd1Loaded is put, so isFourd2Loaded is simply absent
			// from that bundle.
			if (i == 0 && isFourd1Loaded)
			{
				bundle1.putBoolean("isFourd1Loaded", true);
			} else if (i == 3 && isFourd2Loaded)
			{
				bundle1.putBoolean("isFourd2Loaded", true);
			} else
			{
				bundle1.putBoolean("isFourd1Loaded", false);
				bundle1.putBoolean("isFourd2Loaded", false);
			}
			// The whole list, placeholders included, goes to every page; the page index picks its
			// entry.
			bundle1.putSerializable("bigSweepList", bigSweepList);
			detailFragment.setArguments(bundle1);
			fragments.add(detailFragment);
		}
		// Replacing the adapter discards the previous page set for this pager.
		pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
		fourd_viewpager.setAdapter(pagerAdapter);
		// A new adapter opens on page 0; the share index follows it.
		currentPosition = 0;
		fourd_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				// Called for each scroll state (dragging, settling, idle), so by the time
				// scrolling stops the index matches the page shown.
				currentPosition = fourd_viewpager.getCurrentItem();
			}

			@Override
			public void onPageSelected(int arg0)
			{
				// The share button is disabled on the two possible ad pages and enabled on every
				// other page.
				int id = 0;
				if (arg0 == 0 && isFourd1Loaded)
				{
					shareButton.setEnabled(false);
				} else if (arg0 == 3 && isFourd2Loaded)
				{
					shareButton.setEnabled(false);
				} else
				{
					shareButton.setEnabled(true);
				}

				// Maps the page index to the dot to check: page 0 to radio1 up to page 8 to
				// radio9; a larger index leaves id at 0.
				switch (arg0)
				{
				case 0:
					id = R.id.radio1;
					break;
				case 1:
					id = R.id.radio2;
					break;
				case 2:
					id = R.id.radio3;
					break;
				case 3:
					id = R.id.radio4;
					break;
				case 4:
					id = R.id.radio5;
					break;
				case 5:
					id = R.id.radio6;
					break;
				case 6:
					id = R.id.radio7;
					break;
				case 7:
					id = R.id.radio8;
					break;
				case 8:
					id = R.id.radio9;
					break;

				default:
					break;
				}
				// After updating the dot, each 4D page change requests fresh 4D ads; their
				// listeners then update the flags and the stored views again, while the pages stay
				// as built.
				radioGroup1.check(id);
				/** Load Inplate ads **/
				fourdPlate1.loadAd(new PublisherAdRequest.Builder().build());
				fourdPlate2.loadAd(new PublisherAdRequest.Builder().build());
			}
		});
	}

	/** Inflate Toto fragments **/
	public void initialiseTotoFragments()
	{
		// Same flow as the 4D method on totoList; it too inserts placeholders on each call and so
		// expects a freshly fetched list from TotoAsyncTask.
		pagerAdapter = null;
		currentLotteryTitle = getResources().getString(R.string.lottery_toto);
		title.setText(getResources().getString(R.string.lottery_toto));
		fourd_viewpager.setVisibility(View.GONE);
		bigsweep_viewpager.setVisibility(View.GONE);
		toto_viewpager.setVisibility(View.VISIBLE);
		fragments2 = new Vector<Fragment>();
		// With 2 draws and both ads loaded: insert at 0 gives 3 entries, 3 is at least 3 so insert
		// at 3 gives 4, and the pages are ad, draw 1, draw 2, ad.
		int fragmentsCount = totoList.size();
		if (isToto1Loaded)
		{
			fragmentsCount = fragmentsCount + 1;
			totoList.add(0, new Toto());
		}
		// Page 3's ad needs three entries in front of it, as for 4D.
		if (isToto2Loaded && totoList.size() >= 3)
		{
			fragmentsCount = fragmentsCount + 1;
			totoList.add(3, new Toto());
		}

		// Toto artwork follows the same .png then .jpg order and the same scale rules as the 4D
		// artwork.
		totoLayout = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_toto_bg" + ".png");
		if (totoLayout != null)
		{
			totoLayoutDrawable = new BitmapDrawable(getResources(), totoLayout);
			BitmapSingleton.totoLayoutDrawable = totoLayoutDrawable;
			totoLayout = null;
		} else
		{
			totoLayout = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_toto_bg" + ".jpg");
			if (totoLayout != null)
			{
				totoLayoutDrawable = new BitmapDrawable(getResources(), totoLayout);
				BitmapSingleton.totoLayoutDrawable = totoLayoutDrawable;
				totoLayout = null;
			}
		}

		totoMan = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_toto" + ".png", op1);
		if (totoMan != null)
		{
			totoResizedMan = Bitmap.createScaledBitmap(totoMan, dm.widthPixels, (int) (dm.widthPixels * 0.52), true);
			BitmapSingleton.totoResizedMan = totoResizedMan;
		} else
		{
			totoMan = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_toto" + ".jpg", op1);
			if (totoMan != null)
			{
				totoResizedMan = Bitmap.createScaledBitmap(totoMan, dm.widthPixels, (int) (dm.widthPixels * 0.52), true);
				BitmapSingleton.totoResizedMan = totoResizedMan;
			}
		}
		totoMan = null;
		totoResizedMan = null;

		totoHand = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_hand_toto" + ".png", op1);
		if (totoHand != null)
		{
			totoHandDrawable = new BitmapDrawable(getResources(), totoHand);
			BitmapSingleton.totoHandDrawable = totoHandDrawable;
		} else
		{
			totoHand = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_hand_toto" + ".jpg", op1);
			if (totoHand != null)
			{
				totoHandDrawable = new BitmapDrawable(getResources(), totoHand);
				BitmapSingleton.totoHandDrawable = totoHandDrawable;
			}
		}
		totoHand = null;
		totoHandDrawable = null;

		totoButton = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_toto_press" + ".png");
		if (totoButton != null)
		{
			totoResizedButton = Bitmap.createScaledBitmap(totoButton, (int) (dm.widthPixels / 3.8), (int) (dm.widthPixels / 3.8), true);
			BitmapSingleton.totoResizedButton = totoResizedButton;
		} else
		{
			totoButton = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_toto_press" + ".jpg");
			if (totoButton != null)
			{
				totoResizedButton = Bitmap.createScaledBitmap(totoButton, (int) (dm.widthPixels / 3.8), (int) (dm.widthPixels / 3.8), true);
				BitmapSingleton.totoResizedButton = totoResizedButton;
			}
		}
		totoButton = null;
		totoResizedButton = null;

		// As for 4D, a logo is loaded only for a non-default theme and the shared drawable is
		// cleared otherwise.
		if (!(userPref.getLotteryTheme().equals("Default")))
		{
			totoLogo = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_toto_logo" + ".png");
			if (totoLogo != null)
			{
				totoResizedLogo = Bitmap.createScaledBitmap(totoLogo, (int) (dm.widthPixels / 3.5), (int) ((dm.widthPixels / 3.5) * (4.0 / 5.0)), true);
				BitmapSingleton.totoResizedLogo = totoResizedLogo;
				totoLogoDrawable = new BitmapDrawable(getResources(), totoResizedLogo);
				BitmapSingleton.totoLogoDrawable = totoLogoDrawable;
			} else
			{
				BitmapSingleton.totoLogoDrawable = null;
				totoLogo = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_toto_logo" + ".jpg");
				if (totoLogo != null)
				{
					totoResizedLogo = Bitmap.createScaledBitmap(totoLogo, (int) (dm.widthPixels / 3.5), (int) ((dm.widthPixels / 3.5) * (4.0 / 5.0)), true);
					BitmapSingleton.totoResizedLogo = totoResizedLogo;
					totoLogoDrawable = new BitmapDrawable(getResources(), totoResizedLogo);
					BitmapSingleton.totoLogoDrawable = totoLogoDrawable;
				} else
				{
					BitmapSingleton.totoLogoDrawable = null;
				}
			}
			totoLogo = null;
			totoLogoDrawable = null;
			totoResizedLogo = null;
		} else
		{
			BitmapSingleton.totoLogoDrawable = null;
		}

		// Hides all eight dots before the loop shows one per page.
		radio1.setVisibility(View.GONE);
		radio2.setVisibility(View.GONE);
		radio3.setVisibility(View.GONE);
		radio4.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);
		radio6.setVisibility(View.GONE);
		radio7.setVisibility(View.GONE);
		radio8.setVisibility(View.GONE);

		for (int i = 0; i < fragmentsCount; i++)
		{
			switch (i)
			{
			case 0:
				radio1.setVisibility(View.VISIBLE);
				break;
			case 1:
				radio2.setVisibility(View.VISIBLE);
				break;
			case 2:
				radio3.setVisibility(View.VISIBLE);
				break;
			case 3:
				radio4.setVisibility(View.VISIBLE);
				break;
			case 4:
				radio5.setVisibility(View.VISIBLE);
				break;
			case 5:
				radio6.setVisibility(View.VISIBLE);
				break;
			case 6:
				radio7.setVisibility(View.VISIBLE);
				break;
			case 7:
				radio8.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Toto pages get both result lists in their arguments, plus the page index and ad
			// flags.
			Fragment detailFragment = Fragment.instantiate(this, TotoFragment.class.getName());

			Bundle bundle1 = new Bundle();
			bundle1.putInt("page", i);
			// Page 0 and page 3 are flagged as ad pages only when the matching Toto ad loaded; all
			// other pages get both flags false.
			if (i == 0 && isToto1Loaded)
			{
				bundle1.putBoolean("isToto1Loaded", true);
			} else if (i == 3 && isToto2Loaded)
			{
				bundle1.putBoolean("isToto2Loaded", true);
			} else
			{

				bundle1.putBoolean("isToto1Loaded", false);
				bundle1.putBoolean("isToto2Loaded", false);
			}

			bundle1.putSerializable("totoList", totoList);
			bundle1.putSerializable("bigSweepList", bigSweepList);
			detailFragment.setArguments(bundle1);
			fragments2.add(detailFragment);
		}
		// Installs the Toto page set; the share index restarts at 0 below.
		pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments2);
		toto_viewpager.setAdapter(pagerAdapter);
		// A new adapter opens on page 0; the share index follows it.
		currentPosition = 0;
		toto_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				// Tracks the Toto page for share text the same way the 4D pager does.
				currentPosition = toto_viewpager.getCurrentItem();
			}

			@Override
			public void onPageSelected(int arg0)
			{
				int id = 0;
				// Disables sharing on the two Toto ad pages; unlike 4D, page changes here request
				// no new ads.
				if (arg0 == 0 && isToto1Loaded)
				{
					shareButton.setEnabled(false);
				} else if (arg0 == 3 && isToto2Loaded)
				{
					shareButton.setEnabled(false);
				} else
				{
					shareButton.setEnabled(true);
				}

				switch (arg0)
				{
				case 0:
					id = R.id.radio1;
					break;
				case 1:
					id = R.id.radio2;
					break;
				case 2:
					id = R.id.radio3;
					break;
				case 3:
					id = R.id.radio4;
					break;
				case 4:
					id = R.id.radio5;
					break;
				case 5:
					id = R.id.radio6;
					break;
				case 6:
					id = R.id.radio7;
					break;
				case 7:
					id = R.id.radio8;
					break;
				case 8:
					id = R.id.radio9;
					break;
				default:
					break;
				}
				// Index 0 to 8 maps to radio1 to radio9; any other index checks id 0.
				radioGroup1.check(id);
			}
		});
	}

	/** Inflate Big Sweep fragments **/
	public void initialiseBigSweep(BigSweep bigSweep)
	{
		// Shows one Big Sweep result, preceded by an ad page when the Big Sweep ad has loaded.
		pagerAdapter = null;
		// The prize texts and draw date are kept in statics because the share helpers cannot reach
		// the BigSweep passed in here.
		bigSweepFirstPrize = bigSweep.getFirstPrize();
		bigSweepSecondPrize = bigSweep.getSecondPrize();
		bigSweepThirdPrize = bigSweep.getThirdPrize();
		bigSweepDrawDate = bigSweep.getDrawDate();
		title.setText(getResources().getString(R.string.lottery_bigsweep));
		// Reuses the fragments2 list field that the Toto pager also uses, replacing it with a new
		// list.
		fragments2 = new Vector<Fragment>();
		fourd_viewpager.setVisibility(View.GONE);
		bigsweep_viewpager.setVisibility(View.VISIBLE);
		toto_viewpager.setVisibility(View.GONE);
		currentLotteryTitle = getResources().getString(R.string.lottery_bigsweep);

		// One result page, plus one when the ad loaded: 2 pages with the ad on page 0 and the
		// result on page 1, otherwise a single result page.
		int fragmentsCount = 1;
		if (isBigSweepLoaded)
		{
			fragmentsCount = fragmentsCount + 1;
		}

		/*** Load All imaged base on settings ******/
		System.out.println("###### BitmapSingleton.bigSweepLayoutDrawable =" + BitmapSingleton.bigSweepLayoutDrawable);
		// Big Sweep artwork follows the same .png then .jpg order and scale rules; it has no
		// button image.
		bigSweepLayout = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_sweep_bg" + ".png");
		if (bigSweepLayout != null)
		{
			bigSweepLayoutDrawable = new BitmapDrawable(getResources(), bigSweepLayout);
			BitmapSingleton.bigSweepLayoutDrawable = bigSweepLayoutDrawable;
			bigSweepLayout = null;
		} else
		{
			bigSweepLayout = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_sweep_bg" + ".jpg");
			if (bigSweepLayout != null)
			{
				bigSweepLayoutDrawable = new BitmapDrawable(getResources(), bigSweepLayout);
				BitmapSingleton.bigSweepLayoutDrawable = bigSweepLayoutDrawable;
				bigSweepLayout = null;
			}
		}

		bigSweepMan = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_sweep" + ".png", op1);
		if (bigSweepMan != null)
		{
			bigSweepResizedMan = Bitmap.createScaledBitmap(bigSweepMan, dm.widthPixels, (int) (dm.widthPixels * 0.52), true);
			BitmapSingleton.bigSweepResizedMan = bigSweepResizedMan;
		} else
		{
			bigSweepMan = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_sweep" + ".jpg", op1);
			if (bigSweepMan != null)
			{
				bigSweepResizedMan = Bitmap.createScaledBitmap(bigSweepMan, dm.widthPixels, (int) (dm.widthPixels * 0.52), true);
				BitmapSingleton.bigSweepResizedMan = bigSweepResizedMan;
			}
		}
		bigSweepMan = null;
		bigSweepResizedMan = null;

		bigSweepHand = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_hand_sweep" + ".png", op1);
		if (bigSweepHand != null)
		{
			bigSweepHandDrawable = new BitmapDrawable(getResources(), bigSweepHand);
			BitmapSingleton.bigSweepHandDrawable = bigSweepHandDrawable;
		} else
		{
			bigSweepHand = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_hand_sweep" + ".jpg", op1);
			if (bigSweepHand != null)
			{
				bigSweepHandDrawable = new BitmapDrawable(getResources(), bigSweepHand);
				BitmapSingleton.bigSweepHandDrawable = bigSweepHandDrawable;
			}
		}
		bigSweepHand = null;
		bigSweepHandDrawable = null;

		// As for the other games, the logo is loaded only for a non-default theme.
		if (!(userPref.getLotteryTheme().equals("Default")))
		{
			bigSweepLogo = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_sweep_logo" + ".png");
			if (bigSweepLogo != null)
			{
				bigSweepResizedLogo = Bitmap.createScaledBitmap(bigSweepLogo, (int) (dm.widthPixels / 3.5), (int) ((dm.widthPixels / 3.5) * (4.0 / 5.0)), true);
				BitmapSingleton.bigSweepResizedLogo = bigSweepResizedLogo;
				bigSweepLogoDrawable = new BitmapDrawable(getResources(), bigSweepResizedLogo);
				BitmapSingleton.bigSweepLogoDrawable = bigSweepLogoDrawable;
			} else
			{
				BitmapSingleton.bigSweepLogoDrawable = null;
				bigSweepLogo = BitmapFactory.decodeFile(userPref.getLotteryZipDir() + "lottery_fortune_sweep_logo" + ".jpg");
				if (bigSweepLogo != null)
				{
					bigSweepResizedLogo = Bitmap.createScaledBitmap(bigSweepLogo, (int) (dm.widthPixels / 3.5), (int) ((dm.widthPixels / 3.5) * (4.0 / 5.0)), true);
					BitmapSingleton.bigSweepResizedLogo = bigSweepResizedLogo;
					bigSweepLogoDrawable = new BitmapDrawable(getResources(), bigSweepResizedLogo);
					BitmapSingleton.bigSweepLogoDrawable = bigSweepLogoDrawable;
				} else
				{
					BitmapSingleton.bigSweepLogoDrawable = null;
				}
			}
			bigSweepLogo = null;
			bigSweepLogoDrawable = null;
			bigSweepResizedLogo = null;
		} else
		{
			BitmapSingleton.bigSweepLogoDrawable = null;
		}

		radio1.setVisibility(View.GONE);
		radio2.setVisibility(View.GONE);
		radio3.setVisibility(View.GONE);
		radio4.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);
		radio6.setVisibility(View.GONE);
		radio7.setVisibility(View.GONE);
		radio8.setVisibility(View.GONE);

		// At most two pages exist here, so only the first two dots are ever shown.
		for (int i = 0; i < fragmentsCount; i++)
		{
			switch (i)
			{
			case 0:
				radio1.setVisibility(View.VISIBLE);
				break;
			case 1:
				radio2.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			Fragment detailFragment = Fragment.instantiate(this, BigSweepFragment.class.getName());

			Bundle bundle1 = new Bundle();
			bundle1.putInt("page", i);
			// Only page 0 can be the ad page; the next page gets false.
			if (i == 0 && isBigSweepLoaded)
			{
				bundle1.putBoolean("isBigSweepLoaded", true);
			} else
			{
				bundle1.putBoolean("isBigSweepLoaded", false);
			}
			// Every page receives the same single result.
			bundle1.putSerializable("bigSweep", bigSweep);
			detailFragment.setArguments(bundle1);
			fragments2.add(detailFragment);
		}
		// Installs the Big Sweep page set; the share index restarts at 0 below.
		pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments2);
		bigsweep_viewpager.setAdapter(pagerAdapter);
		// A new adapter opens on page 0; the share index follows it.
		currentPosition = 0;
		bigsweep_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				currentPosition = bigsweep_viewpager.getCurrentItem();
			}

			@Override
			public void onPageSelected(int arg0)
			{
				int id = 0;
				// Only two dots exist for this pager: page 0 maps to radio1, page 1 to radio2, any
				// other index to id 0.
				switch (arg0)
				{
				case 0:
					id = R.id.radio1;
					break;
				case 1:
					id = R.id.radio2;
					break;
				default:
					break;
				}
				radioGroup1.check(id);
			}
		});
	}

	/**
	 * Fetches the Toto feed off the UI thread; the build type picks the production or QA host.
	 */
	class TotoAsyncTask extends AsyncTask<String, Void, ArrayList<Toto>>
	{
		@Override
		protected ArrayList<Toto> doInBackground(String... params)
		{
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
			{
				// Replaces the static totoList directly from the background thread, which drops
				// the placeholders of any earlier build.
				totoList = BigSweepParser.getTotoData(BuildSetting.BASE_URL_PROD + "/mobile/toto.xml");
			}
			else
			{
				totoList = BigSweepParser.getTotoData(BuildSetting.BASE_URL_QA + "/mobile/toto.xml");
			}
			return totoList;
		}

		@Override
		protected void onPostExecute(ArrayList<Toto> results)
		{
			// Pages are built from the static totoList, not from the results parameter. A feed
			// that failed (null) leaves the current view unchanged.
			if (results != null)
			{
				initialiseTotoFragments();
			}
		}
	}

	/**
	 * Fetches the single current Big Sweep result; the build type picks the host.
	 */
	class BigSweepAsyncTask extends AsyncTask<String, Void, BigSweep>
	{
		@Override
		protected BigSweep doInBackground(String... params)
		{
			// This empty instance is always replaced by the parser's result below.
			BigSweep bigSweep = new BigSweep();
			
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
			{
				bigSweep = BigSweepParser.getBigSweepData(BuildSetting.BASE_URL_PROD + "/mobile/bigsweep.xml");
			}
			else
			{
				bigSweep = BigSweepParser.getBigSweepData(BuildSetting.BASE_URL_QA + "/mobile/bigsweep.xml");
			}
			return bigSweep;
		}

		@Override
		protected void onPostExecute(BigSweep results)
		{
			// A null result leaves the current view unchanged; otherwise the Big Sweep pager is
			// rebuilt from it.
			if (results != null)
			{
				initialiseBigSweep(results);
			}
		}
	}

	/* Call API 4D */
	class LotteryAsyncTask extends AsyncTask<String, Void, ArrayList<BigSweep>>
	{
		@Override
		protected ArrayList<BigSweep> doInBackground(String... params)
		{
			// The build type picks the production or QA host for the 4D feed.
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
			{
				// Replaces the static list with a fresh one, so the initialise step starts without
				// old placeholders.
				bigSweepList = BigSweepParser.get4DBigSweepData(BuildSetting.BASE_URL_PROD + "/mobile/4d.xml");
			}
			else
			{
				bigSweepList = BigSweepParser.get4DBigSweepData(BuildSetting.BASE_URL_QA + "/mobile/4d.xml");
			}
			return bigSweepList;
		}

		@Override
		protected void onPostExecute(ArrayList<BigSweep> results)
		{
			// Dismisses the dialog shown in onCreate. Later runs started from the menu dismiss a
			// dialog that is already hidden. A feed that failed (null) leaves the current view
			// unchanged.
			progress.dismiss();
			if (results != null)
			{
				initialise4DFragments();
			}
		}
	}

	/** For share confirmation using dialog box **/
	public static class ShareViaDialogFragment extends DialogFragment
	{
		/**
		 * Offers three targets; the index of the tapped item (0 Facebook, 1 Twitter, 2 Email)
		 * selects the path.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			String[] shareOptions = { "Facebook", "Twitter", "Email" };

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Share via...").setItems(shareOptions, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					String baseUrl = getResources().getString(R.string.base_url_prod);
					if (which == 0)
					{
						publishFeedDialog();
					} else if (which == 1)
					{
						// Dates are formatted as yyyy-MM-dd before being handed to
						// Utils.getChineseDate2.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String url;
						// The game is chosen by comparing the current title with the localized
						// title strings. Big Sweep uses the saved statics; Toto and 4D read the
						// entry at currentPosition, which lines up with the page because the
						// placeholders sit in the lists too.
						if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_bigsweep)))
						{
							url = context.getResources().getString(R.string.base_url_prod) + "/lottery/bigsweep";
							shareLotteryUrl = url;

							// The Big Sweep and 4D branches fill the same template by replacing
							// the _bigSweepDate and prize placeholders; Toto builds its text from
							// the date, a fixed text, the winning number and the additional
							// number.
							shareDesription = context.getResources().getString(R.string.share_desc_bigsweep)
									.replace("_bigSweepDate", Utils.getChineseDate2(sdf.format(bigSweepDrawDate)) + " ")
									.replace("_bigSweepFirstPrize", bigSweepFirstPrize)
									.replace("_bigSweepSecondPrize", bigSweepSecondPrize)
									.replace("_bigSweepThirdPrize", bigSweepThirdPrize);
						} else if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_toto)))
						{
							url = context.getResources().getString(R.string.base_url_prod) + "/lottery/toto";
							shareLotteryUrl = url;
							shareDesription = Utils.getChineseDate2(sdf.format(totoList.get(currentPosition).getDrawDate())) + " "
									+ context.getResources().getString(R.string.share_desc_toto) + totoList.get(currentPosition).getWinningNumber() + " -  "
									+ totoList.get(currentPosition).getAdditionalNumber();
						} else
						{
							url = context.getResources().getString(R.string.base_url_prod) + "/lottery/4d";
							shareLotteryUrl = url;
							shareDesription = context.getResources().getString(R.string.share_desc_bigsweep)
									.replace("_bigSweepDate", Utils.getChineseDate2(sdf.format(bigSweepList.get(currentPosition).getDrawDate())) + " ")
									.replace("_bigSweepFirstPrize", bigSweepList.get(currentPosition).getFirstPrize())
									.replace("_bigSweepSecondPrize", bigSweepList.get(currentPosition).getSecondPrize())
									.replace("_bigSweepThirdPrize", bigSweepList.get(currentPosition).getThirdPrize());
						}
						// The link and the description are both URI-encoded before being put into
						// the query string.
						new Twitter_Dialog(getActivity(), "http://twitter.com/share?url=" + Uri.encode(url) + "&text=" + Uri.encode(shareDesription)).show();
					} else
					{
						// The screenshot is taken from the drawing cache of the window's root
						// view, which includes the pager and header as shown, and is then saved
						// and mailed.
						View v1 = getActivity().getWindow().getDecorView().getRootView();
						v1.setDrawingCacheEnabled(true);
						myBitmap = v1.getDrawingCache();
						saveBitmap(myBitmap);
					}
				}
			});

			return builder.create();
		}
	}

	/** Code for handling facebook */
	private static void publishFeedDialog()
	{
		// Builds the Facebook feed parameters for the game named by currentLotteryTitle, using the
		// same title test and description rules as the Twitter path.
		Bundle params = new Bundle();
		String name;

		/* for picture */
		String lot_picture = context.getResources().getString(R.string.share_lottery_picture);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		name = currentLotteryTitle;
		String link;

		// Each branch also picks the picture by replacing "_image" in the picture string with
		// "sweep", "toto" or "4d".
		if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_bigsweep)))
		{
			link = context.getResources().getString(R.string.base_url_prod) + "/lottery/bigsweep";
			shareLotteryUrl = link;
			shareDesription = context.getResources().getString(R.string.share_desc_bigsweep)
					.replace("_bigSweepDate", Utils.getChineseDate2(sdf.format(bigSweepDrawDate)) + " ").replace("_bigSweepFirstPrize", bigSweepFirstPrize)
					.replace("_bigSweepSecondPrize", bigSweepSecondPrize).replace("_bigSweepThirdPrize", bigSweepThirdPrize);

			/* for picture */
			lot_picture = lot_picture.replace("_image", "sweep");
		} else if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_toto)))
		{
			link = context.getResources().getString(R.string.base_url_prod) + "/lottery/toto";
			shareLotteryUrl = link;

			/* for picture */
			lot_picture = lot_picture.replace("_image", "toto");

			shareDesription = Utils.getChineseDate2(sdf.format(totoList.get(currentPosition).getDrawDate())) + " "
					+ context.getResources().getString(R.string.share_desc_toto) + totoList.get(currentPosition).getWinningNumber() + " -  "
					+ totoList.get(currentPosition).getAdditionalNumber();
		} else
		{
			link = context.getResources().getString(R.string.base_url_prod) + "/lottery/4d";
			shareLotteryUrl = link;

			/* for picture */
			lot_picture = lot_picture.replace("_image", "4d");
			shareDesription = context.getResources().getString(R.string.share_desc_bigsweep)
					.replace("_bigSweepDate", Utils.getChineseDate2(sdf.format(bigSweepList.get(currentPosition).getDrawDate())) + " ")
					.replace("_bigSweepFirstPrize", bigSweepList.get(currentPosition).getFirstPrize())
					.replace("_bigSweepSecondPrize", bigSweepList.get(currentPosition).getSecondPrize())
					.replace("_bigSweepThirdPrize", bigSweepList.get(currentPosition).getThirdPrize());
		}

		params.putString("name", name);
		// The caption uses the app name from another module's R class.
		params.putString("caption", context.getResources().getString(com.selsadex.videohandler.R.string.app_name));
		params.putString("description", shareDesription);
		params.putString("link", link);
		params.putString("picture", lot_picture);

		// The feed dialog is built with the app id from resources and the parameters gathered
		// above.
		WebDialog feedDialog = (new WebDialog.Builder(context, context.getResources().getString(R.string.app_id), "feed", params)).setOnCompleteListener(
				new WebDialog.OnCompleteListener()
				{
					@Override
					public void onComplete(Bundle values, FacebookException error)
					{
						// A successful post shows no message; a missing post id or a cancel shows
						// "Publish cancelled", and any other error shows "Error posting story".
						if (error == null)
						{
							// No post id means the story was not posted
							final String postId = values.getString("post_id");
							if (postId == null)
							{
								Toast.makeText(context, "Publish cancelled", Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException)
						{
							Toast.makeText(context, "Publish cancelled", Toast.LENGTH_SHORT).show();
						} else
						{
							// Any other error
							Toast.makeText(context, "Error posting story", Toast.LENGTH_SHORT).show();
						}
					}
				}).build();
		feedDialog.show();
	}

	/** Code for handling email and taking screenshot **/
	public static void saveBitmap(Bitmap bitmap)
	{

		// A fixed file name at the root of external storage, so each email share overwrites the
		// previous screenshot.
		String filePath = Environment.getExternalStorageDirectory() + File.separator + "screenshot.png";
		File imagePath = new File(filePath);
		try
		{
			FileOutputStream fos = new FileOutputStream(imagePath);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// Mail is only prepared after the file is written and closed; on an I/O failure the
			// error is logged and no mail is sent.
			sendMail(filePath);
		} catch (FileNotFoundException e)
		{
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e)
		{
			Log.e("GREC", e.getMessage(), e);
		}
	}

	/**
	 * Builds subject, body and attachment for the current game and opens a chooser limited to a
	 * mail app.
	 */
	public static void sendMail(String path)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// The description is rebuilt here with the same rules as the other share paths, since this
		// method can run on its own.
		if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_bigsweep)))
		{
			shareDesription = context.getResources().getString(R.string.share_desc_bigsweep)
					.replace("_bigSweepDate", Utils.getChineseDate2(sdf.format(bigSweepDrawDate)) + " ")
					.replace("_bigSweepFirstPrize", bigSweepFirstPrize)
					.replace("_bigSweepSecondPrize", bigSweepSecondPrize)
					.replace("_bigSweepThirdPrize", bigSweepThirdPrize);
		} else if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_toto)))
		{
			shareDesription = Utils.getChineseDate2(sdf.format(totoList.get(currentPosition).getDrawDate())) + " "
					+ context.getResources().getString(R.string.share_desc_toto) + totoList.get(currentPosition).getWinningNumber() + " -  "
					+ totoList.get(currentPosition).getAdditionalNumber();
		} else
		{
			shareDesription = context.getResources().getString(R.string.share_desc_bigsweep)
					.replace("_bigSweepDate", Utils.getChineseDate2(sdf.format(bigSweepList.get(currentPosition).getDrawDate())) + " ")
					.replace("_bigSweepFirstPrize", bigSweepList.get(currentPosition).getFirstPrize())
					.replace("_bigSweepSecondPrize", bigSweepList.get(currentPosition).getSecondPrize())
					.replace("_bigSweepThirdPrize", bigSweepList.get(currentPosition).getThirdPrize());
		}

		// The body is the description, a newline, then the game's page on the site; each game has
		// its own subject string.
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_bigsweep)))
		{
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_bigsweep_title));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareDesription + "\n" + context.getResources().getString(R.string.base_url_prod)
					+ "/lottery/bigsweep");
		} else if (currentLotteryTitle.equals(context.getResources().getString(R.string.lottery_toto)))
		{
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_toto_title));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareDesription + "\n" + context.getResources().getString(R.string.base_url_prod)
					+ "/lottery/toto");
		} else
		{
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_4D_title));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareDesription + "\n" + context.getResources().getString(R.string.base_url_prod) + "/lottery/4d");
		}

		// The screenshot is attached as a file URI built from the saved path.
		Uri myUri = Uri.parse("file://" + path);
		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		emailIntent.setType("text/html");

		final PackageManager pm = context.getPackageManager();
		// Only activities whose package or activity name contains "email", ignoring case, are
		// used; when nothing matches, no activity is started.
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		if (!matches.isEmpty())
		{
			for (ResolveInfo info : matches)
			{
				if (info.activityInfo.packageName.toLowerCase().contains("email") || info.activityInfo.name.toLowerCase().contains("email"))
				{
					// The intent is pinned to the matched package before the chooser is opened.
					emailIntent.setPackage(info.activityInfo.packageName);
					context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
			}
		}
	}

	/**** Downloads the theme zip and unzips it ******/
	private void downloadAllAssets(String url, String outputFile)
	{
		// The archive is downloaded to temp.zip in the cache directory "tmp" and unpacked into a
		// cache directory named after outputFile.
		File zipDir = ExternalStorage.getSDCacheDir(this, "tmp");
		File zipFile = new File(zipDir.getPath() + "/temp.zip");
		System.out.println("*** zipFile=" + zipDir.getPath() + "/temp.zip");
		File outputDir = ExternalStorage.getSDCacheDir(this, outputFile);

		try
		{
			System.out.println("############# Download : url=" + url);
			// Download and unzip run in this order; any exception from either marks the theme as
			// failed on the application object instead of propagating.
			DownloadFile.download(url, zipFile, zipDir);
			// Clears the failed mark only after both steps complete.
			unzipFile(zipFile, outputDir, outputFile);
			((WanbaoApplication) getApplicationContext()).setLotteryThemeFailed(false);
		} catch (Exception e)
		{
			((WanbaoApplication) getApplicationContext()).setLotteryThemeFailed(true);
			System.out.println("################# Exception Occurs 2........." + url);
		} finally
		{
			// The temporary archive is deleted whether or not the download or unzip succeeded.
			zipFile.delete();
		}
	}

	/** To unzip file **/
	protected void unzipFile(File zipFile, File destination, String outputFile)
	{
		// The destination path ends with a separator, which lets the initialise methods append
		// file names such as "lottery_fortune_4d_bg.png" directly.
		DecompressZip decomp = new DecompressZip(zipFile.getPath(), destination.getPath() + File.separator);
		System.out.println("*** Unzipped File Location=" + destination.getPath() + File.separator);
		// "horoscope_zodiac" records its directory in the horoscope preference; any other name,
		// such as "lottery", goes to the lottery preference.
		if (outputFile.equals("horoscope_zodiac"))
		{
			userPref.setHoroscopeZipDir(destination.getPath() + File.separator);
		} else
		{
			userPref.setLotteryZipDir(destination.getPath() + File.separator);
		}
		// The preference is written before unzipping, so it names the directory even when unzip
		// fails part way.
		decomp.unzip();
	}

	/** For download tasks **/
	private class DownloadTask extends AsyncTask<Void, Void, Exception>
	{
		protected void onPreExecute()
		{
		}

		/**
		 * Builds the archive address from the theme base for the build type plus the selected
		 * theme name and ".zip".
		 */
		@Override
		protected Exception doInBackground(Void... params)
		{
			try
			{
				if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
				{
					downloadAllAssets(
							BuildSetting.URL_LOTTERY_THEME_PROD + userPref.getLotteryTheme() + ".zip",
							"lottery");
				}
				else
				{
					downloadAllAssets(
							BuildSetting.URL_LOTTERY_THEME_QA + userPref.getLotteryTheme() + ".zip",
							"lottery");
				}
				// Because downloadAllAssets catches its own failures, the 4D fetch starts whether
				// or not the theme arrived; pages then use whatever artwork the lottery directory
				// holds.
				new LotteryAsyncTask().execute();
			} catch (Exception e)
			{

				// Any exception raised outside downloadAllAssets is returned; onPostExecute
				// ignores it.
				return e;
			}
			return null;
		}

		protected void onPostExecute(Exception e)
		{
		}
	}

	/**
	 * Serves a prebuilt fragment list to a ViewPager; each initialise method creates a new
	 * instance rather than changing an existing list.
	 */
	public class PagerAdapter extends FragmentPagerAdapter
	{
		private List<Fragment> fragments;

		public PagerAdapter(FragmentManager fm, List<Fragment> fragments)
		{
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE reports every existing page as gone, so the pager recreates its pages
			// when the data set changes.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Pages come straight from the list; position ranges from 0 to getCount() minus 1.
			return this.fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return this.fragments.size();
		}
	}

	/* onclick listener for different pulldown selection items */
	QuickAction.OnActionItemClickListener quick_Clicked = new QuickAction.OnActionItemClickListener()
	{
		// Handles the header menu: resets the dot to the first page, records the chosen game in
		// currentMenu, sends the analytics tags and starts that game's fetch.
		public void onItemClick(QuickAction source, int pos, int actionId)
		{
			radioGroup1.check(R.id.radio1);
			if (actionId == 1)
			{
				currentMenu = "fourd";
				// For 4D both the tags and the fetch depend on a connection; without one only
				// currentMenu changes and the pager stays as it was.
				if (Utils.hasInternetConnection(context))
				{
					/** For Analytics purpose */
					ATParams atp3 = new ATParams();
					atp3.setLevel2("13");
					atp3.setPage("Lottery");
					atp3.xt_sendTag();

					/** For Analytics purpose */
					ATParams atp2 = new ATParams();
					atp2.xt_click("13", "click", ATParams.clicType.navigation);
					atp2.xt_sendTag();

					new LotteryAsyncTask().execute();
					mobileTracker.trackPageView("/lottery-fourd?deviceType=Android_Sphone");
				}
			} else if (actionId == 2)
			{
				// For Toto the tags are sent regardless, while the page view and the fetch need a
				// connection.
				currentMenu = "toto";

				/** For Analytics purpose */
				ATParams atp3 = new ATParams();
				atp3.setLevel2("13");
				atp3.setPage("Lottery");
				atp3.xt_sendTag();

				/** For Analytics purpose */
				ATParams atp2 = new ATParams();
				atp2.xt_click("13", "click", ATParams.clicType.navigation);
				atp2.xt_sendTag();

				if (Utils.hasInternetConnection(context))
				{
					mobileTracker.trackPageView("/lottery-toto?deviceType=Android_Sphone");
					new TotoAsyncTask().execute();
				}
			} else if (actionId == 3)
			{
				// Big Sweep follows the Toto pattern: tags always, page view and fetch only when
				// connected.
				currentMenu = "bigsweep";
				
				/** For Analytics purpose */
				ATParams atp3 = new ATParams();
				atp3.setLevel2("13");
				atp3.setPage("Lottery");
				atp3.xt_sendTag();

				/** For Analytics purpose */
				ATParams atp2 = new ATParams();
				atp2.xt_click("13", "click", ATParams.clicType.navigation);
				atp2.xt_sendTag();

				if (Utils.hasInternetConnection(context))
				{
					mobileTracker.trackPageView("/lottery-bigsweep?deviceType=Android_Sphone");
					new BigSweepAsyncTask().execute();
				}
			}
		}
	};
	/**
	 * Assigned in onCreate from the production base URL resource.
	 */
	String baseUrl = "";
}
