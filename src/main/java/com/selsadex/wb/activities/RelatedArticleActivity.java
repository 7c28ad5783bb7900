/*
 * Shows a swipeable pager of related articles read from the local database, with one
 * RelatedLinkFragment per article, a bottom bar of comment, photo and video counts, font-size
 * buttons, a share menu and a banner ad. onCreate loads the list into the static detailList and
 * wires every listener. It then starts a thread that posts initializeRelatedLink to the UI thread,
 * which builds the fragments and opens the page given by the "page" extra. Page changes update the
 * static currentArticle, refresh the bottom bar, send an analytics tag and reload the ad. The
 * static share code reads detailList, currentArticle, context, extraText and emailText, so
 * onCreate must have run before any share option is used.
 */
package com.selsadex.wb.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.selsadex.movideo.MovideoViewPagerActivity;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.adapters.RelatedArticleListAdapter;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.fragments.RelatedLinkFragment;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.model.VideoItem;
import com.selsadex.wb.preferences.UserPreferences;
import com.selsadex.wb.share.Twitter_Dialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelatedArticleActivity extends FragmentActivity implements View.OnClickListener {
	ScrollView scrollView;
	ImageButton commentButton, emailButton, videoButton, photoButton;
	TextView commentCount, photoCount, videoCount, pagination;
	ImageButton imageButton_back, imageButton_share, fontPlus, fontMinus;
	/**
	 * Created in onCreate from SUBDOMAIN, SITEID and SUBSITE; public and static, so it can be
	 * reached without an instance of this activity.
	 */
	public static ATTag attag = null;
	List<Fragment> fragments;
	/**
	 * Holds the last window capture taken by the share dialog's email option, just before
	 * saveBitmap writes it out.
	 */
	static Bitmap myBitmap;
	/**
	 * Related articles behind the pager, filled from DatabaseManager in onCreate. Pager positions
	 * map one to one onto its indices, and it is static so the static share code can index it with
	 * currentArticle.
	 */
	static List<RelatedArtilceItem> detailList;
	String currentCatogory = "", currentCatogoryId = "";
	private ViewPager relatedArticlesViewPager;
	RelatedArticleListAdapter relatedArticleItemAdapter;
	/**
	 * Set to this activity in onCreate; the static share and mail methods use it for resources,
	 * toasts and starting activities, and the connectivity checks take it as their argument.
	 */
	static Context context;

	int position = 0;
	static String netRetUrl = null,netRatingFeed="";
	static boolean isConnectionFailed = false;
	/**
	 * Of these two, only minFont is read: the minus button needs a saved size of at least minFont
	 * + 6, which is 16.
	 */
	int maxFont = 50;
	int minFont = 10;
	String pageText = "x of y";
	static int textControlCount = 1;
	ProgressDialog progress;
	UserPreferences userPref;
	int freePara;
	/**
	 * Index into detailList of the article on screen. It is set from the "page" extra in onCreate
	 * and on every pager scroll-state change, and every share path reads it.
	 */
	static int currentArticle = 0;
	private PagerAdapter pagerAdapter;
	private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN", SITEID = "YOUR_AT_SITE_ID",
			SUBSITE = "";
	RelativeLayout banner_layout;
	private PublisherAdView adView;
	/**
	 * Starts as the "page" extra, then each bottom-bar and font button overwrites it with the
	 * pager's current item before using it.
	 */
	int currentPosition = 0;
	static boolean isLastPage = false;
	/**
	 * Both are filled by the share dialog from the article body's first paragraph: extraText
	 * becomes the Facebook feed description and emailText the mail body.
	 */
	static String extraText = "";
	static String emailText = "";
	/**
	 * Reset to 1 in onCreate; refreshBottomBar has a parameter with the same name, which hides
	 * this field inside that method.
	 */
	static int currentPage = 1;
	GoogleAnalyticsTracker mobileTracker;
	ImageButton imagButton_txt_ctrl;
	/**
	 * Group 1 captures the inner markup of the first <p> element, stopping at the first </p>
	 * because of the lazy quantifier. For "<p class=x>Hi <b>there</b></p>" group 1 is "Hi
	 * <b>there</b>". Without DOTALL the dot does not cross line breaks, so a paragraph spread over
	 * several lines is not matched.
	 */
	static String bodyExpr = "<p[^>]*>(.*?)</p>";
	static Pattern pat1 = Pattern.compile(bodyExpr);
	/**
	 * Production base URL; refreshBottomBar puts it in front of each article link for page-view
	 * tracking.
	 */
	String baseUrl = "";
	public DisplayMetrics dm;

	/**
	 * Builds the screen: it loads the articles, starts the tracking libraries, reads the launch
	 * extras, adds the banner ad and wires every button. The pager fragments are created later by
	 * initializeRelatedLink, so detailList, currentPosition and freePara are all set before the
	 * worker thread starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.related_article_layout);
		// DatabaseManager.init has to come before every getInstance call below.
		DatabaseManager.init(this);
		((WanbaoApplication) this.getApplication()).relatedActivity=RelatedArticleActivity.this;
		
		netRatingFeed=((WanbaoApplication)this.getApplication()).getNetRatingFeed();
		detailList = null;
		detailList = DatabaseManager.getInstance().getRelatedArticles();
		relatedArticleItemAdapter=null;
		currentPosition = 0;
		currentPage = 1;

		// The tracker session started here is ended in onStop.
		mobileTracker = GoogleAnalyticsTracker.getInstance();
		mobileTracker.start("UA-XXXXXXXX-1", this);
		userPref = new UserPreferences(this);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		netRetUrl = getResources().getString(R.string.net_rate_url);
		// Must be set before anything reads the static context, including the share methods and
		// the Utils connectivity checks.
		RelatedArticleActivity.context = this;		

		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setLogDomain(".ati-host.net");
		

		// Bundle.getInt returns 0 when "page" is absent, so the pager then opens on the first
		// article; missing category strings become "" for the analytics tags.
		Bundle bundle = this.getIntent().getExtras();
		currentPosition = bundle.getInt("page");
		currentCatogory =(bundle.getString("currentCatogory") == null) ? ""
							: bundle.getString("currentCatogory");
		currentCatogoryId = (bundle.getString("currentCatogoryId") == null) ? ""
									: bundle.getString("currentCatogoryId");
		// Mirrors the starting page so that sharing before any swipe uses the article actually
		// shown.
		currentArticle = currentPosition;

		// Passed as a string to every fragment by initialiseRelatedFragments.
		freePara = userPref.getFreePara();
		detailList = DatabaseManager.getInstance().getRelatedArticles();
		
		baseUrl = this.getResources().getString(R.string.base_url_prod);

		relatedArticlesViewPager = (ViewPager) super.findViewById(R.id.articles_viewpager);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		commentButton = (ImageButton) super.findViewById(R.id.imageButton_comment);
		videoButton = (ImageButton) super.findViewById(R.id.imageButton_video);
		photoButton = (ImageButton) super.findViewById(R.id.imageButton_photo);
		commentCount = (TextView) super.findViewById(R.id.text_comment);
		videoCount = (TextView) super.findViewById(R.id.text_video);
		photoCount = (TextView) super.findViewById(R.id.text_photo);
		pagination = (TextView) super.findViewById(R.id.text_page);
		imageButton_back = (ImageButton) super.findViewById(R.id.imageButton_back);
		imageButton_share = (ImageButton) super.findViewById(R.id.imageButton_share);
		fontPlus = (ImageButton) super.findViewById(R.id.imageButton_font_plus);
		fontMinus = (ImageButton) super.findViewById(R.id.imageButton_font_minus);
		banner_layout = (RelativeLayout) super.findViewById(R.id.banner_layout);
		
		// One ad view is kept for the activity's whole life. Each reload removes it from its
		// current parent before adding it to banner_layout, because a view can have only one
		// parent and addView throws IllegalStateException otherwise.
		adView = new PublisherAdView(this);

		adView.setAdUnitId(this.getResources().getString(R.string.ad_inpage));
		adView.setAdSizes(new AdSize(320, 50));

		if (adView.getParent() != null)
			((RelativeLayout) adView.getParent()).removeView(adView);

		banner_layout.addView(adView);
		PublisherAdRequest pbAdRequest = new PublisherAdRequest.Builder()
				.build();

		adView.loadAd(pbAdRequest);
		int px = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 228, getResources()
						.getDisplayMetrics());
		int px1 = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 233, getResources()
						.getDisplayMetrics());
		// The thread only calls initializeRelatedLink, which posts all its own work to the UI
		// thread, so the views are touched only on that thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				initializeRelatedLink();
				RelatedArticleActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						
					}
				});
			}
		});
		thread.start();
		relatedArticlesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int selected) {
				// Builds the page tag for the newly selected article. Level 2 is the category id,
				// the page name is "article/" plus the title, criterion 5 is the author or "", and
				// criterion 6 is 2 for a logged-in user and 1 otherwise.
				ATParams atp2 = new ATParams();
				atp2.setLevel2(currentCatogoryId);
				atp2.setPage("article/"+ detailList.get(relatedArticlesViewPager.getCurrentItem()).getTitle());
				atp2.setCustomCritera("1", currentCatogory);
				atp2.setCustomCritera("2", "article/"+ detailList.get(relatedArticlesViewPager.getCurrentItem()).getTitle());
				atp2.setCustomCritera("3", "1");
				atp2.setCustomCritera("4", "1");
				atp2.setCustomCritera("5",	detailList.get(relatedArticlesViewPager.getCurrentItem()).getAuthor() == null ? ""
								: detailList.get(relatedArticlesViewPager.getCurrentItem()).getAuthor());
				if (userPref.isLoggedIn())
					atp2.setCustomCritera("6", "2");
				else
					atp2.setCustomCritera("6", "1");
				if (detailList.get(relatedArticlesViewPager.getCurrentItem()).isArticlePaid())
					atp2.setCustomCritera("7", "2"); // Paid Article
				else
					atp2.setCustomCritera("7", "1"); // Free Article
				atp2.xt_sendTag();

				// The ad is reloaded only while a connection exists; offline, the old banner stays
				// in place.
				if (Utils.hasInternetConnection(context)) {
					if (adView.getParent() != null)
						((RelativeLayout) adView.getParent())
								.removeView(adView);

					banner_layout.addView(adView);
					PublisherAdRequest pbAdRequest = new PublisherAdRequest.Builder().build();
					adView.loadAd(pbAdRequest);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// Runs on each drag, settle and idle transition, so currentArticle and the bottom
				// bar follow the pager even before a page settles.
				currentArticle = relatedArticlesViewPager.getCurrentItem();
				refreshBottomBar(relatedArticlesViewPager.getCurrentItem());
			}
		});

		// Opens DisqusActivity for the article on screen, passing its id, title and link, with a
		// null value turned into "".
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition = relatedArticlesViewPager.getCurrentItem();
				Bundle bundle = new Bundle();
				bundle.putString("articleId",detailList.get(currentPosition).getArtilceId() == null ? ""
								: detailList.get(currentPosition).getArtilceId());
				bundle.putString("artilceTitle",detailList.get(currentPosition).getTitle() == null ? ""
								: detailList.get(currentPosition).getTitle());
				bundle.putString("articleLink",detailList.get(currentPosition).getLink() == null ? ""
								: detailList.get(currentPosition).getLink());

				Intent intent = new Intent(RelatedArticleActivity.this,DisqusActivity.class);
				intent.putExtras(bundle);
				RelatedArticleActivity.this.startActivity(intent);
			}
		});
		// Copies every photo of the current article into a list of maps with HIRES and CAPTION
		// entries, which GalleryActivity receives as "galleryList".
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition = relatedArticlesViewPager.getCurrentItem();
				Bundle bundle = new Bundle();
				ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
				RelatedArtilceItem relatedArticleItem = detailList.get(currentPosition);
				ForeignCollection<PhotoItem> photo = relatedArticleItem.getPhotoList();
 
				// The iterator holds a database cursor, so it is closed in finally even when
				// reading throws; a close failure is only printed.
				CloseableIterator<PhotoItem> iterator = photo.closeableIterator();
				try {
					while (iterator.hasNext()) {
						HashMap<String, String> imageMap = new HashMap<String, String>();
						PhotoItem items = iterator.next();
						imageMap.put("HIRES", items.getHiRes());
						imageMap.put("CAPTION", items.getCaption());
						imageList.add(imageMap);
					}
				} finally {
					try {
						iterator.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				bundle.putSerializable("galleryList", imageList);

				// A paid gallery is blocked when no user name is stored: online users get the
				// premium prompt that leads to login, offline users a plain notice.
				if (relatedArticleItem.isGalleryPaid()
						&& userPref.getUserName() == null) {
					if (Utils.hasInternetConnection(context))
						showPopup(context,getResources().getString(R.string.alert_premium_text));
					else
						showNoInternetPopup(context, "No internet connection!");
				} else {
					bundle.putBoolean("isGalleryPaid",relatedArticleItem.isGalleryPaid());
					Intent intent = new Intent(getBaseContext(),GalleryActivity.class);
					bundle.putString("currentMenu", getResources().getString(R.string.photos));
					intent.putExtras(bundle);
					RelatedArticleActivity.this.startActivity(intent);
				}
			}
		});
		videoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition = relatedArticlesViewPager.getCurrentItem();

				RelatedArtilceItem relatedArtilceItem = detailList.get(currentPosition);

				// A non-zero Movideo count sends the user to MovideoViewPagerActivity with
				// isVideoPaid set to false, so no paid check runs on this path.
				if (relatedArtilceItem.getMovideoVideoCount() != 0) {
					if (progress != null) 
						progress.dismiss();
					
					// The ids are one comma-separated string; for example "a,b" gives the list [a,
					// b].
					String mediaIdsArray[] = relatedArtilceItem.getMovideoVideoIds().split(",");
					ArrayList<String> mediaids = new ArrayList<String>();
					for (String mediaId : mediaIdsArray)
						mediaids.add(mediaId);
					
					try {
						// Started from the application context, which requires
						// FLAG_ACTIVITY_NEW_TASK; any exception is shown as a toast.
						Intent i = new Intent(getApplicationContext(), MovideoViewPagerActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putStringArrayListExtra("mediaids", mediaids);
						i.putExtra("isVideoPaid", false);
						getApplicationContext().startActivity(i);
					} catch (Exception ex) {
						Toast.makeText(RelatedArticleActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else{ // no Movideo media ids, fall back to the article's own videos
				Bundle bundle = new Bundle();
				String videoLink = "";
				int index = 0;
				ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();

				ForeignCollection<VideoItem> video = relatedArtilceItem.getVideoList();

				CloseableIterator<VideoItem> iterator = video.closeableIterator();
				try {
					// Each video becomes a map with THUMBNAIL, HIRES, CAPTION and VIDEO_LINK
					// entries; the first video's link is kept in videoLink for the single-video
					// case.
					while (iterator.hasNext()) {
						HashMap<String, String> videoMap = new HashMap<String, String>();
						VideoItem items = iterator.next();
						videoMap.put("THUMBNAIL", items.getThumbnail());
						videoMap.put("HIRES", items.getHiRes());
						videoMap.put("CAPTION", items.getCaption());
						videoMap.put("VIDEO_LINK", items.getLink());

						videoList.add(videoMap);
						if (index == 0)
							videoLink = items.getLink();
						index++;
					}
				} finally {
					try {
						iterator.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				bundle.putSerializable("galleryList", videoList);
				// Exactly one video plays directly in PlayVideoActivity, while zero or several go
				// to GalleryActivity under the videos menu. Both branches apply the same
				// paid-and-no-user-name check as photos.
				if (videoList.size() == 1) {
					if (relatedArtilceItem.isVideoPaid()
							&& userPref.getUserName() == null) {
						if (Utils.hasInternetConnection(context))
							showPopup(context,getResources().getString(R.string.alert_premium_text));
						else
							showNoInternetPopup(context,"No internet connection!");
					} else {
						bundle.putString("video_link", videoLink);
						bundle.putBoolean("isVideoPaid",relatedArtilceItem.isVideoPaid());
						Intent intent = new Intent(RelatedArticleActivity.this,PlayVideoActivity.class);
						intent.putExtras(bundle);
						RelatedArticleActivity.this.startActivity(intent);
					}
				} else {
					if (relatedArtilceItem.isVideoPaid()
							&& userPref.getUserName() == null) {
						if (Utils.hasInternetConnection(context))
							showPopup(context,getResources().getString(R.string.alert_premium_text));
						else
							showNoInternetPopup(context,"No internet connection!");
					} else {
						bundle.putBoolean("isGalleryPaid", relatedArtilceItem.isVideoPaid());
						Intent intent = new Intent(getBaseContext(),GalleryActivity.class);
						bundle.putString("currentMenu", getResources().getString(R.string.videos));
						intent.putExtras(bundle);
						RelatedArticleActivity.this.startActivity(intent);
					}
				}
			  }
			}
		});

		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageButton_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new ShareViaDialogFragment();
				newFragment.show(getSupportFragmentManager(), "share");
			}
		});

		fontPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raises the saved size by 4 while it is below 28. For example, 24 becomes 28, and
				// after that further presses do nothing. The fragments are then rebuilt at the
				// current position.
				if (userPref.getFontSize() < 28) {
					currentPosition = relatedArticlesViewPager.getCurrentItem();
					userPref.saveFontSize(userPref.getFontSize() + 4);
					initialiseRelatedFragments(currentPosition,detailList);
				}
			}
		});
		fontMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lowers the size by 4 while it is at least minFont + 6 = 16. For example, 16
				// becomes 12, and the next press is ignored.
				if (userPref.getFontSize() >= minFont + 6) {
					currentPosition = relatedArticlesViewPager.getCurrentItem();
					userPref.saveFontSize(userPref.getFontSize() - 4);
					initialiseRelatedFragments(currentPosition,detailList);
				}
			}
		});
	}
	/**
	 * Ends the tracker session begun in onCreate.
	 */
	@Override
	public void onStop() {
		super.onStop();
		mobileTracker.stop();
	}

	/**
	 * Called from the worker thread, but the whole body is posted to the UI thread. It shows the
	 * progress bar, builds the pager at currentPosition, refreshes the bottom bar and reloads the
	 * ad when online.
	 */
	public void initializeRelatedLink() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
				// The list adapter is built from a fresh database read, while the pager itself is
				// filled by initialiseRelatedFragments.
				relatedArticleItemAdapter=new RelatedArticleListAdapter(RelatedArticleActivity.this, DatabaseManager.getInstance().getRelatedArticles(), "");
				pagination.setText(getResources().getString(R.string.archive_title));
				// The refreshBottomBar call that follows also hides the progress bar made visible
				// above.
				initialiseRelatedFragments(currentPosition,DatabaseManager.getInstance().getRelatedArticles());
				relatedArticlesViewPager.setCurrentItem(currentPosition);
				refreshBottomBar(currentPosition);

				if (Utils.hasInternetConnection(context)) {
					if (adView.getParent() != null)
						((RelativeLayout) adView.getParent())
								.removeView(adView);

					banner_layout.addView(adView);
					PublisherAdRequest pbAdRequest = new PublisherAdRequest.Builder().build();
					adView.loadAd(pbAdRequest);
				}

			}
		});

	}

	/**
	 * Rebuilds the pager from a fresh database read, selects fragmentosition, refreshes the bottom
	 * bar and reloads the ad when online. These are the same steps initializeRelatedLink performs,
	 * here run directly on the calling thread.
	 */
	public void initialiseRelatedFragments(int fragmentosition) {
		System.out.println(">>>>>>  coming here......");
		initialiseRelatedFragments(fragmentosition, DatabaseManager.getInstance().getRelatedArticles());
		relatedArticlesViewPager.setCurrentItem(fragmentosition);		
		refreshBottomBar(fragmentosition);

		if (Utils.hasInternetConnection(context)) {
			if (adView.getParent() != null)
				((RelativeLayout) adView.getParent()).removeView(adView);

			banner_layout.addView(adView);
			PublisherAdRequest pbAdRequest = new PublisherAdRequest.Builder().build();
			adView.loadAd(pbAdRequest);
		}
	}

	/**
	 * Replaces the fragment list and the pager adapter with new ones, one RelatedLinkFragment per
	 * article. Each fragment gets its page index, freePara as a string, the article count and the
	 * whole list. The list is cast to Serializable, so at runtime it must be one or a
	 * ClassCastException is thrown. An empty list leaves the pager with no pages.
	 */
	public void initialiseRelatedFragments(int fragmentosition, List<RelatedArtilceItem> detailArticleList) {
		System.out.println(">>>>>>  coming here 2......");
		this.fragments = new Vector<Fragment>();

		for (int i = 0; i < detailArticleList.size(); ++i) {
			Fragment detailFragment = Fragment.instantiate(this,RelatedLinkFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putInt("page", i);
			bundle.putString("free_para", Integer.toString(freePara));
			bundle.putInt("count", detailArticleList.size());
			bundle.putSerializable("article_list", (Serializable) detailArticleList);
			detailFragment.setArguments(bundle);
			this.fragments.add(detailFragment);
		}
		this.pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
		relatedArticlesViewPager.setAdapter(this.pagerAdapter);
		relatedArticlesViewPager.setCurrentItem(fragmentosition);

	}

	/**
	 * Made visible by initializeRelatedLink and hidden at the end of every refreshBottomBar.
	 */
	private ProgressBar progressBar;

	/**
	 * Serves the prebuilt fragment list by index, and its count is the list size.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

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
		/**
		 * POSITION_NONE makes ViewPager treat every item as removed whenever notifyDataSetChanged
		 * is called, so it destroys and re-instantiates them.
		 */
		@Override
	    public int getItemPosition(Object object) {
	        return POSITION_NONE;
	    }

	}

	/**
	 * Updates the bottom bar for the article at the given pager index. It records a page view when
	 * online, sets the comment count, shows or hides the photo and video controls, and hides the
	 * progress bar.
	 */
	public void refreshBottomBar(int currentPage) {
		
		if (Utils.hasInternetConnection(context)){
			// The tracked page is baseUrl plus the article link with "?deviceType=Android_Sphone"
			// appended.
			mobileTracker.trackPageView(baseUrl + detailList.get(currentPage).getLink()+ "?deviceType=Android_Sphone");
		}
		
		// All photo and video controls are made visible first, which undoes any hiding left over
		// from the previous article before the checks below.
		photoCount.setVisibility(View.VISIBLE);
		photoButton.setVisibility(View.VISIBLE);
		videoCount.setVisibility(View.VISIBLE);
		videoButton.setVisibility(View.VISIBLE);

		RelatedArtilceItem relatedArtilceItem = detailList.get(currentPage);

		ForeignCollection<PhotoItem> photo = relatedArtilceItem.getPhotoList();
		ForeignCollection<VideoItem> video = relatedArtilceItem.getVideoList();

		// An empty comment count is shown as "0".
		commentCount.setText((detailList.get(currentPage).getCommentCount()
				.equals("")) ? "0" : detailList.get(currentPage)
				.getCommentCount());

		// Photos show only when there are at least two, so a single photo hides both photo views.
		// Videos show when there is at least one. A null video collection leaves the video
		// controls visible.
		if ((photo != null) && (photo.size() > 1)) {
			photoCount.setText(Integer.toString(photo.size()));
		} else {
			photoCount.setVisibility(View.GONE);
			photoButton.setVisibility(View.GONE);
		}
		if (video != null) {
			if (video.size() > 0)
				videoCount.setText(Integer.toString(video.size()));
			else {
				videoCount.setVisibility(View.GONE);
				videoButton.setVisibility(View.GONE);
			}
		}
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Opens the Facebook feed dialog for detailList[currentArticle], using its thumbnail, full
	 * link, cleaned title and extraText. This means the share dialog must have filled extraText
	 * first.
	 */
	private static void publishFeedDialog() {
		Bundle params = new Bundle();
		String picture = detailList.get(currentArticle).getThumbnail();
		String link = context.getResources().getString(R.string.base_url_prod)
				+ detailList.get(currentArticle).getLink();
		// "&gt;" and "&lt;" are decoded first, so encoded tags in the title become real markup
		// that stripHtml then removes.
		String title = Utils.stripHtml(detailList.get(currentArticle)
				.getTitle().replace("&gt;", ">").replace("&lt;", "<"));
		params.putString("name", title);
		params.putString("description", extraText);
		params.putString("link", link);
		params.putString("picture", picture);

		WebDialog feedDialog = (new WebDialog.Builder(context, context
				.getResources().getString(R.string.app_id), "feed", params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// With no error, a missing post_id means the user closed the dialog, so it
						// is reported as cancelled. A cancel exception gives the same toast, any
						// other error gives the error toast, and a successful post shows nothing.
						if (error == null) {
							final String postId = values.getString("post_id");
							if (postId == null)
								Toast.makeText(context,
										"Publish cancelled", Toast.LENGTH_SHORT).show();
						} else if (error instanceof FacebookOperationCanceledException)
							Toast.makeText(context, "Publish cancelled",
									Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(context, "Error posting story",
									Toast.LENGTH_SHORT).show();
					}

				}).build();
		feedDialog.show();

	}

	/**
	 * Share menu with three items. Before acting on any choice, it refreshes extraText and
	 * emailText from the current article's body.
	 */
	public static class ShareViaDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final String[] shareOptions = { "Facebook", "Twitter", "Email" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Share via...").setItems(shareOptions,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							String newShareUrl = getResources().getString(
									R.string.base_url_prod)
									+ detailList.get(currentArticle).getLink();
							// Only the first <p> match is used.
							Matcher m1 = pat1.matcher(detailList.get(
									currentArticle).getBody());
							if (m1.find()) {
								// emailText keeps the paragraph's markup, minus &nbsp;, and
								// sendMail renders it with Html.fromHtml.
								emailText = m1.group(1).trim()
										.replace("&nbsp;", "");
								// extraText is at most 50 characters plus "...". For example, an
								// 80-character paragraph yields its first 50 characters followed
								// by "...". If nothing matches, both fields keep the values from
								// an earlier share.
								extraText = (m1.group(1).trim().length() <= 50) ? m1
										.group(1).trim()									
										: m1.group(1).trim().substring(0, 50) + "...";
							}
							// The index follows shareOptions: 0 is Facebook, 1 is Twitter, and
							// anything else is Email.
							if (which == 0)
								publishFeedDialog();
							else if (which == 1) {// Twitter
								// The status text is the URL-encoded title with entities decoded,
								// <br> tags turned into spaces and a newline added, followed by
								// the share URL without encoding.
								Twitter_Dialog tws = new Twitter_Dialog(getActivity(),
												"https://mobile.twitter.com/?status="
														+ Uri.encode(
														detailList.get(currentArticle)
																.getTitle()
																.replace("&gt;",">")
																.replace("&lt;", "<")
																.replace("<br />", " ")
																.replace("<br/>", " ")+ "\n")
												+ newShareUrl);
								tws.show();

							} else {
								// Captures the host activity's root view through its drawing
								// cache, so the image is the article screen behind the dialog.
								View v1 = getActivity().getWindow()
										.getDecorView().getRootView();
								v1.setDrawingCacheEnabled(true);
								RelatedArticleActivity.myBitmap = v1
										.getDrawingCache();
								saveBitmap(RelatedArticleActivity.myBitmap);
							}
						}
					});
			return builder.create();
		}
	}

	// Email Options
	public static void saveBitmap(Bitmap bitmap) {
		// Writes the bitmap as screenshot.png at the top of external storage, replacing any
		// earlier file, then hands the path to sendMail.
		String path = Environment.getExternalStorageDirectory() + File.separator + "screenshot.png";

		File imagePath = new File(path);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

			// Mail is sent only after the file has been written; if writing fails, the error is
			// logged under "GREC" and no mail opens.
			sendMail(path);
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
	}

	/**
	 * Builds a text/html send intent with the prefixed, cleaned title as subject, the first
	 * paragraph plus the article URL as text, and the screenshot file as the attachment.
	 */
	public static void sendMail(String path) {

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(
				Intent.EXTRA_SUBJECT,
				context.getResources().getString(R.string.email_subject)
						+ Utils.stripHtml(detailList.get(currentArticle)
								.getTitle().replace("&gt;", ">")
								.replace("&lt;", "<")));
		
		// Html.fromHtml turns the paragraph markup kept in emailText into styled text before the
		// link is appended.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailText)+"\n"+context.getResources().getString(R.string.base_url_prod)+ detailList.get(currentArticle).getLink());
		Uri myUri = Uri.parse("file://" + path);
		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		emailIntent.setType("text/html");

		// A chooser is opened for each handler whose package or activity name contains "email",
		// compared in lower case. If no handler matches, nothing is started.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(emailIntent, 0);

		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains("email")
						|| info.activityInfo.name.toLowerCase().contains("email")) {
					emailIntent.setPackage(info.activityInfo.packageName);
					context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
			}
		}
	}

	/**
	 * Back finishes the activity and returns true, so the event goes no further.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Uses the upgrade_popup layout with only the forced section visible, so the message has a
	 * single OK button that just closes it.
	 */
	public void showNoInternetPopup(Context context, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_popup);
		TextView view = (TextView) dialog.findViewById(R.id.mtitle);
		TextView mtext = (TextView) dialog.findViewById(R.id.mtext);
		RelativeLayout promptLayout = (RelativeLayout) dialog.findViewById(R.id.promptLayout);
		RelativeLayout forcedLayout = (RelativeLayout) dialog.findViewById(R.id.forcedLayout);
		mtext.setText(message);
		promptLayout.setVisibility(View.GONE);
		forcedLayout.setVisibility(View.VISIBLE);
		Button buttonForcedOk = (Button) dialog.findViewById(R.id.buttonForcedOk);
		buttonForcedOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	/**
	 * Uses the same upgrade_popup layout with the prompt section visible. OK closes the popup and
	 * opens LoginActivity, and Cancel only closes it.
	 */
	public void showPopup(Context context, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_popup);

		TextView view = (TextView) dialog.findViewById(R.id.mtitle);
		TextView mtext = (TextView) dialog.findViewById(R.id.mtext);
		RelativeLayout promptLayout = (RelativeLayout) dialog.findViewById(R.id.promptLayout);
		RelativeLayout forcedLayout = (RelativeLayout) dialog.findViewById(R.id.forcedLayout);
		forcedLayout.setVisibility(View.GONE);
		promptLayout.setVisibility(View.VISIBLE);
		mtext.setText(message);
		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The extras mark the login as coming from a related article and pass the pager's
				// current item, so the caller's page can be identified.
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isDetail", false);
				bundle.putBoolean("isRelatedArticle", true);
				bundle.putInt("currentPage", relatedArticlesViewPager.getCurrentItem());
				bundle.putBoolean("isMultimedia", false);
				bundle.putString("language", "en");
				bundle.putString("callingActivity","ArchiveActivity");
				bundle.putBoolean("isPdf", false);
				// isLogout is false for a user who is not logged in and true for one who is;
				// otherwise both branches start the same intent.
				if (!userPref.isLoggedIn()) {
					bundle.putBoolean("isLogout", false);
					intent.putExtras(bundle);
					RelatedArticleActivity.this.startActivity(intent);
				} else {
					bundle.putBoolean("isLogout", true);

					intent.putExtras(bundle);
					RelatedArticleActivity.this.startActivity(intent);
				}
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		dialog.show();
	}
	@Override
	public void onClick(View v) {

	}
	private String getArchiveDate(String date) {
		String toDate = "";

		if (date.contains(" ")) {
			String[] dateSplit = date.split(" ")[0].split("\\.");
			if (dateSplit.length == 3)
				toDate = dateSplit[2] + dateSplit[1] + dateSplit[0];
		}
		
		return toDate;

	}
}
