/*
 * Shows a swipeable pager of article pages and the toolbar and analytics around it. On creation it
 * reads the start index, menu name and article list from the launch intent, loads the stored
 * articles from the database, builds one ArticleDetailFragment per article, and sends an analytics
 * tag for the first article. Every page change repeats the tag, counts the swipe, may show an
 * interstitial ad, and refreshes the bottom bar of comment, photo, video and audio counts.
 * Reaching the last page asks the home screen to load more, which returns through
 * refreshFragments. Static fields hold the current article, the lists and the context, so the
 * static share and mail helpers and the static share dialog can reach them without an activity
 * instance.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.selsadex.movideo.MovideoViewPagerActivity;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.fragments.ArticleDetailFragment;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.PhotoItem;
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

/**
 * The intent extra "articleList" drives the pages, titles, links and comment counts. The database
 * list detailList supplies the photo, video and audio data at the same pager index.
 */
public class ArticleDetailActivity extends FragmentActivity {

    List<Fragment> fragments = null;
    int position = 0;
    int maxFont = 50;
    int minFont = 10;
    TextView pagination;
    String pageText = "x of y";
    private ViewPager articleViewPager;
    ImageButton fontPlus;
    ImageButton fontMinus;
    ImageButton commentButton;
    ImageButton videoButton;
    ImageButton photoButton;
    ImageButton audioButton;
    ImageButton imagButton_txt_ctrl;
    ImageButton imageButton_back;
    ImageButton imageButton_share;
    /**
     * The share dialog, the Facebook feed and the mail helpers read currentArticle to pick the
     * article to share. It is updated from the pager whenever its scroll state changes.
     */
    static int textControlCount = 1;
    static int currentArticle = 0;
    ProgressDialog progress;
    static Context context;
    private PagerAdapter pagerAdapter;
    public DisplayMetrics dm;
    TextView commentCount;
    TextView videoCount;
    TextView photoCount;
    TextView audioCount;
    int audioFileCount = 0;
    private Handler handler;
    ScrollView scrollView;
    ProgressDialog dialog;
    /**
     * Filled in onCreate from the net_rate_url string resource.
     */
    static String netRetUrl = null;
    public static ATTag attag = null;
    private static String SUBDOMAIN = "logw348";
    private static String SITEID = "YOUR_SITE_ID";
    private static String SUBSITE = "";
    /**
     * Holds the first paragraph of the current body, cut to 50 characters plus "..." when longer.
     * Used as the Facebook feed description.
     */
    static String extraText = "";
    /**
     * Holds the full first paragraph with "&nbsp;" removed, used as the mail body.
     */
    static String emailText = "";
    /**
     * Holds the index of the last page at the moment more articles were requested, so
     * refreshFragments can reopen the pager on that same page.
     */
    static int currentPosition = 0;
    static Bitmap myBitmap;
    /**
     * Non-greedy, so it captures only the content of the first <p ...>...</p>. Without the DOTALL
     * flag "." does not match line breaks, so a paragraph whose text spans lines does not match,
     * and emailText and extraText keep their earlier values.
     */
    static String bodyExpr = "<p[^>]*>(.*?)</p>";
    static Pattern bodyPattern = Pattern.compile(bodyExpr);
    UserPreferences userPref;

    String currentMenu = "";
    String baseUrl = "";
    String currentCategory = "";
    String currentCatogoryId = "";
    int originalPosition;
    GoogleAnalyticsTracker mobileTracker;
    private PublisherAdView adView;
    RelativeLayout banner_layout;
    private PublisherInterstitialAd interstitial;

    /**
     * Set in onCreate from the database, with some items removed. It is replaced by the loaded
     * list in refreshFragments.
     */
    static List<ArticleItem> detailList;
    int freePara;
    static String netRatingFeed = "";
    /**
     * Static so that the static ShareViaDialogFragment and publishFeedDialog can read it.
     * initialiseFragments passes it whole to every page.
     */
    static List<ArticleItem> detailArticleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail);
        // The database manager must be initialised here, before getInstance is used to load
        // detailList.
        DatabaseManager.init(this);
        netRatingFeed = ((WanbaoApplication) getApplication()).getNetRatingFeed();
        ((WanbaoApplication) getApplication()).setPaused(false);
        ((WanbaoApplication) getApplication()).detailActivity = this;
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        userPref = new UserPreferences(this);
        dm = new DisplayMetrics();
        handler = new Handler();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog = new ProgressDialog(this);
        netRetUrl = getResources().getString(R.string.net_rate_url);
        context = this;
        // The launch intent must carry "position", "original_position", "currentMenu" and
        // "articleList". The position indexes detailArticleList right away, for the analytics page
        // name.
        Bundle extras = getIntent().getExtras();
        position = extras.getInt("position");
        originalPosition = extras.getInt("original_position");
        ((WanbaoApplication) getApplication()).setGridViewPosition(position);
        System.out.println("##### Original Position=" + originalPosition);

        currentMenu = extras.getString("currentMenu");
        detailArticleList = (List<ArticleItem>) extras.getSerializable("articleList");

        mobileTracker = GoogleAnalyticsTracker.getInstance();
        // The tracker started here is stopped in onStop.
        mobileTracker.start("UA-XXXXXXXX-X", this);

        attag = ATTag.init(ArticleDetailActivity.this, SUBDOMAIN, SITEID, SUBSITE);
        attag.setLogDomain(".ati-host.net");

        freePara = userPref.getFreePara();

        detailList = DatabaseManager.getInstance().getAllArticleItem();
        baseUrl = getResources().getString(R.string.base_url_prod);

        // Each removal shifts the later items down by one. On a list of ten, the original items at
        // indices 2, 5 and 8 are dropped, leaving seven. On a list of five, only index 2 is
        // removed, and the other checks then fail because the size is 4.
        if (detailList.size() > 2) {
            detailList.remove(2);
        }
        if (detailList.size() > 4) {
            detailList.remove(4);
        }
        if (detailList.size() > 6) {
            detailList.remove(6);
        }

        articleViewPager = (ViewPager) super.findViewById(R.id.articles_viewpager);

        // Builds the first page-view tag. The menu name picks the level-2 id and the category
        // label, which initialiseFragments later passes to each page. If no menu matches, both the
        // id and the label stay empty strings.
        ATParams atp2 = new ATParams();

        // LATEST
        if (currentMenu.equals(getResources().getString(R.string.latest))) {
            atp2.setLevel2("2");
            currentCatogoryId = "2";
            currentCategory = "Latest";
        }

        // MOST COMMENTED
        else if (currentMenu.equals(getResources().getString(R.string.most_commented))) {
            atp2.setLevel2("3");
            currentCatogoryId = "3";
            currentCategory = "Most Commented";
        }

        // MOST READ
        else if (currentMenu.equals(getResources().getString(R.string.most_read))) {
            atp2.setLevel2("4");
            currentCatogoryId = "4";
            currentCategory = "Most Read";
        }

        // ENTERTAINMENT
        else if (currentMenu.equals(getResources().getString(R.string.enews))) {
            atp2.setLevel2("6");
            currentCatogoryId = "6";
            currentCategory = "Entertainment";
        }

        // HEALTH AND WELLNESS
        else if (currentMenu.equals(getResources().getString(R.string.health))) {
            atp2.setLevel2("7");
            currentCatogoryId = "7";
            currentCategory = "Health and Wellness";
        }

        // LIFESTYLE
        else if (currentMenu.equals(getResources().getString(R.string.lifestyle))) {
            atp2.setLevel2("8");
            currentCatogoryId = "8";
            currentCategory = "Lifestyle";
        }

        // COLUMNS
        else if (currentMenu.equals(getResources().getString(R.string.columns))) {
            atp2.setLevel2("9");
            currentCatogoryId = "9";
            currentCategory = "Columns";
        }

        // The custom criteria are filled as follows: 1 is the category label, 2 is the full
        // article URL for the current build type, 3 and 4 are fixed at "1", 5 is the author (""
        // when null), 6 is "2" when logged in and "1" otherwise, and 7 is "2" for paid articles
        // and "1" for free ones.
        atp2.setPage("article/" + detailArticleList.get(position).getTitle());
        atp2.setCustomCritera("1", currentCategory);

        if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
            atp2.setCustomCritera("2", BuildSetting.BASE_URL_PROD + detailArticleList.get(position).getLink());
        } else {
            atp2.setCustomCritera("2", BuildSetting.BASE_URL_QA + detailArticleList.get(position).getLink());
        }

        atp2.setCustomCritera("3","1");
        atp2.setCustomCritera("4","1");

        atp2.setCustomCritera("5",detailArticleList.get(position).getAuthor() == null ? "" : detailArticleList.get(position).getAuthor());
        if(userPref.isLoggedIn()){
            atp2.setCustomCritera("6", "2");
            // Only logged-in users attach their stored visitor id to the tag.
            atp2.setVisitorIdentified(false, userPref.getAoVisitorId(), "");

        }else{
            atp2.setCustomCritera("6", "1");
        }
        if (detailArticleList.get(position).isArticlePaid())atp2.setCustomCritera("7", "2");
        else atp2.setCustomCritera("7", "1");

        atp2.xt_sendTag();
        commentButton = (ImageButton) super.findViewById(R.id.imageButton_comment);
        videoButton = (ImageButton) super.findViewById(R.id.imageButton_video);
        photoButton = (ImageButton) super.findViewById(R.id.imageButton_photo);
        audioButton = (ImageButton) super.findViewById(R.id.imageButton_audio);

        commentCount = (TextView) super.findViewById(R.id.text_comment);
        videoCount = (TextView) super.findViewById(R.id.text_video);
        photoCount = (TextView) super.findViewById(R.id.text_photo);
        audioCount = (TextView) super.findViewById(R.id.text_audio);

        pagination = (TextView) super.findViewById(R.id.text_page);
        imageButton_back = (ImageButton) super.findViewById(R.id.imageButton_back);
        imageButton_share = (ImageButton) super.findViewById(R.id.imageButton_share);
        fontPlus = (ImageButton) super.findViewById(R.id.imageButton_font_plus);
        fontMinus = (ImageButton) super.findViewById(R.id.imageButton_font_minus);

        banner_layout = (RelativeLayout) super.findViewById(R.id.banner_layout);

        // The banner is a fixed 320x50 unit placed in banner_layout. The interstitial uses a
        // separate ad unit, and both are requested at once.
        adView = new PublisherAdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ad_inpage));
        adView.setAdSizes(new AdSize(320, 50));

        interstitial = new PublisherInterstitialAd(ArticleDetailActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.ad_splash_swipe));

        banner_layout.addView(adView);
        adView.loadAd(new PublisherAdRequest.Builder().build());
        interstitial.loadAd(new PublisherAdRequest.Builder().build());
        // Called right after loadAd, so it shows something only if the interstitial has already
        // finished loading.
        displayInterstitial();

        // currentArticle must be set before the paragraph extraction below and before any share
        // action reads it.
        currentArticle = position;
        initialiseFragments(position);

        // Reads the body from detailList, which can differ from detailArticleList once the
        // removals above have run. The share dialog extracts again from detailArticleList at share
        // time.
        Matcher matcher = bodyPattern.matcher(detailList.get(currentArticle).getBody());
        if (matcher.find()) {
            emailText = matcher.group(1).trim().replace("&nbsp;", "");
            // For example, a 60-character paragraph becomes its first 50 characters plus "...", 53
            // characters in all. A paragraph of 50 or fewer characters is kept whole.
            extraText = matcher.group(1).trim().length() > 50 ? matcher.group(1).trim().substring(0, 50) + "..."
                    : matcher.group(1).trim();
        }

        refreshBottomBar(position);
        // Fills the "x of y" template with the 1-based page and the total. The pager at item 4 of
        // 12 articles shows "5 of 12".
        pagination.setText(pageText.replace("x", Integer.toString(articleViewPager.getCurrentItem() + 1)).replace("y",
                Integer.toString(detailArticleList.size())));

        articleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Any change in scroll state, including the end of a swipe, refreshes the page label,
            // currentArticle and the bottom bar from the pager's current item.
            @Override
            public void onPageScrollStateChanged(int arg0) {
                pagination.setText(pageText.replace("x",
                        Integer.toString(articleViewPager.getCurrentItem() + 1)).replace("y",
                        Integer.toString(detailArticleList.size())));
                currentArticle = articleViewPager.getCurrentItem();
                refreshBottomBar(articleViewPager.getCurrentItem());
            }

            @Override
            public void onPageSelected(int arg0) {
                ((WanbaoApplication) getApplication()).setGridViewPosition(articleViewPager.getCurrentItem());
                System.out.println("##### Page Changed="
                        + ((WanbaoApplication) getApplication()).getGridViewPosition());
                // Unlike in onCreate, currentCatogoryId is not changed here, since it only varies
                // with the menu, which stays fixed while this activity is open.
                ATParams atp2 = new ATParams();
                if(currentMenu.equals(getResources().getString(R.string.latest))){
                    atp2.setLevel2("2");
                    currentCategory = "Latest";
                }
                else if(currentMenu.equals(getResources().getString(R.string.most_commented))){
                    atp2.setLevel2("3");
                    currentCategory = "Most Commented";
                }
                else if(currentMenu.equals(getResources().getString(R.string.most_read))){
                    atp2.setLevel2("4");
                    currentCategory = "Most Read";
                }
                else if(currentMenu.equals(getResources().getString(R.string.enews))){
                    atp2.setLevel2("6");
                    currentCategory = "Entertainment";
                }
                else if(currentMenu.equals(getResources().getString(R.string.health))){
                    atp2.setLevel2("7");
                    currentCategory = "Health and Wellness";
                }
                else if(currentMenu.equals(getResources().getString(R.string.lifestyle))){
                    atp2.setLevel2("8");
                    currentCategory = "Lifestyle";
                }
                else if(currentMenu.equals(getResources().getString(R.string.columns))){
                    atp2.setLevel2("9");
                    currentCategory = "Columns";
                }
                atp2.setPage("article/"+detailArticleList.get(articleViewPager.getCurrentItem()).getTitle());
                atp2.setCustomCritera("1", currentCategory);
                if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
                    atp2.setCustomCritera("2", BuildSetting.BASE_URL_PROD + detailArticleList.get(articleViewPager.getCurrentItem()).getLink());
                } else {
                    atp2.setCustomCritera("2", BuildSetting.BASE_URL_QA + detailArticleList.get(articleViewPager.getCurrentItem()).getLink());
                }
                atp2.setCustomCritera("3","1");
                atp2.setCustomCritera("4","1");

                atp2.setCustomCritera("5",detailArticleList.get(articleViewPager.getCurrentItem()).getAuthor() == null ? "" : detailArticleList.get(articleViewPager.getCurrentItem()).getAuthor());

                if(userPref.isLoggedIn()){
                    atp2.setCustomCritera("6", "2");
                    atp2.setVisitorIdentified(false, userPref.getAoVisitorId(), "");

                }else{
                    atp2.setCustomCritera("6", "1");
                }
                if (detailArticleList.get(articleViewPager.getCurrentItem()).isArticlePaid())atp2.setCustomCritera("7", "2");
                else atp2.setCustomCritera("7", "1");
                atp2.xt_sendTag();

                // The swipe counter lives in the application, so it keeps counting across openings
                // of this activity.
                ++((WanbaoApplication) getApplication()).currentSwipeCount;
                System.out.println("### getCurrentSwipeCount="
                        + ((WanbaoApplication) getApplication()).getCurrentSwipeCount());
                System.out.println("### getArticleAdSwipeCount=" + userPref.getArticleAdSwipeCount());
                System.out.println("### getCurrentFrequency="
                        + ((WanbaoApplication) getApplication()).getCurrentFrequency());
                System.out.println("### getArticleAdFrequency=" + userPref.getArticleAdFrequency());
                // An interstitial is requested when the page index is a multiple of the swipe
                // setting and the app-wide shown count is below the frequency setting. With a
                // swipe count of 3 and a frequency of 2, pages 0, 3 and 6 qualify, but only the
                // first two such swipes trigger an ad until the application's count changes.
                if (articleViewPager.getCurrentItem() % userPref.getArticleAdSwipeCount() == 0
                        && ((WanbaoApplication) getApplication()).getCurrentFrequency() < userPref
                        .getArticleAdFrequency()) {
                    ((WanbaoApplication) getApplication()).setCurrentFrequency(((WanbaoApplication) getApplication())
                            .getCurrentFrequency() + 1);
                    // A new request is made and show is tried at once. An ad that is not yet
                    // loaded is not shown here.
                    interstitial.loadAd(new PublisherAdRequest.Builder().build());
                    displayInterstitial();
                }
                // A View can have only one parent, and addView fails on a view that already has
                // one. So the banner is detached from its current parent before it is added back
                // to banner_layout.
                adView.loadAd(new PublisherAdRequest.Builder().build());
                if (adView.getParent() != null) {
                    ((RelativeLayout) adView.getParent()).removeView(adView);
                }
                banner_layout.addView(adView);
                Log.d("wanbao Android:", "onPageSelected called=" + arg0);

                // On the last page, ask the home screen to load more articles
                if (articleViewPager.getCurrentItem() == (detailArticleList.size() - 1)) {
                    if (Utils.hasInternetConnection(context)) {
                        progress.show();
                        // Records the last index so that refreshFragments reopens the pager on
                        // this page after the list grows. The home screen later calls back with
                        // the new list.
                        currentPosition = (detailArticleList.size() - 1);
                        ((WanbaoApplication) getApplication()).homeScreenActivity
                                .refreshList(ArticleDetailActivity.this);
                    }
                }
            }
        });

        // Sends the current article, serialized, to the comments screen.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Log.e("Image", "420 ArticleDetailAct articleList size  is " + detailArticleList.size());
                bundle.putSerializable("article", detailArticleList.get(articleViewPager.getCurrentItem()));
                Intent intent = new Intent(ArticleDetailActivity.this, DisqusActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Copies each photo's high-resolution URL and caption into a list of maps. A paid gallery
        // is gated for users without a stored user name.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
                ArticleItem articleItem = detailList.get(articleViewPager.getCurrentItem());
                ForeignCollection<PhotoItem> photo = articleItem.getPhotoList();
                // The ORMLite closeable iterator holds a database cursor. It is closed in the
                // finally block even if reading fails, and close failures are only printed.
                CloseableIterator<PhotoItem> iterator = photo.closeableIterator();
                try {
                    while (iterator.hasNext()) {
                        HashMap<String, String> imageMap = new HashMap<String, String>();
                        PhotoItem item = iterator.next();
                        imageMap.put("HIRES", item.getHiRes());
                        imageMap.put("CAPTION", item.getCaption());
                        imageList.add(imageMap);
                    }
                } finally {
                    // close it to release resources
                    try {
                        iterator.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                bundle.putSerializable("galleryList", imageList);
                // The condition reads as "gallery is paid and the user name is null". An online
                // user gets the premium prompt that leads to login, and an offline user gets a
                // plain notice.
                if (articleItem.isGalleryPaid() && !(userPref.getUserName() != null)) {
                    if (Utils.hasInternetConnection(context)) {
                        showPopup(context, getResources().getString(R.string.alert_premium_text));
                    } else {
                        showNoInternetPopup(context, "No internet connection!");
                    }
                } else {
                    bundle.putBoolean("isGalleryPaid", articleItem.isGalleryPaid());
                    Intent intent = new Intent(getBaseContext(), GalleryActivity.class);
                    bundle.putString("currentMenu", getResources().getString(R.string.photos));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // The button shows only when the audio count is non-zero. The ids are a comma-separated
        // string, each trimmed, for example "a1, a2" gives ["a1", "a2"].
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleItem articleItem = detailList.get(articleViewPager.getCurrentItem());
                if (articleItem.getMovideoAudioCount() != 0) {
                    String[] array = articleItem.getMovideoAudioIds().split(",");

                    ArrayList<String> mediaids = new ArrayList<String>();

                    for (String videoid : array) {
                        mediaids.add(videoid.trim());
                    }
                    try {
                        Intent i = new Intent(getApplicationContext(), MovideoViewPagerActivity.class);
                        // The activity is started from the application context, which is not an
                        // activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putStringArrayListExtra("mediaids", mediaids);
                        getApplicationContext().startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            }
        });

        // Media-player video ids take priority. If there are none, the article's own video
        // collection opens either a single player or a gallery, depending on how many videos it
        // has.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens at once and is dismissed before the player or
                // single-video screen starts. onResume also dismisses it when this screen returns.
                progress.show();
                ArticleItem articleItem = detailList.get(articleViewPager.getCurrentItem());
                if (articleItem.getMovideoVideoCount() != 0) {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    String[] array = articleItem.getMovideoVideoIds().split(",");
                    ArrayList<String> mediaids = new ArrayList<String>();

                    for (String videoid : array) {
                        if (videoid != null) {
                            // Removes every space, not just the outer ones, so "v 1, v2" gives
                            // ["v1", "v2"].
                            mediaids.add(videoid.trim().replaceAll(" ", ""));
                        }
                    }
                    try {
                        Intent i = new Intent(getApplicationContext(), MovideoViewPagerActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putStringArrayListExtra("mediaids", mediaids);
                        i.putExtra("isVideoPaid", false);
                        getApplicationContext().startActivity(i);

                    } catch (Exception ex) {
                        // A failure to launch is shown to the user as a toast with the exception
                        // message.
                        Toast.makeText(ArticleDetailActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    String videoLink = "";
                    ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();
                    ForeignCollection<VideoItem> video = articleItem.getVideoList();
                    int index = 0;
                    CloseableIterator<VideoItem> iterator = video.closeableIterator();
                    try {
                        while (iterator.hasNext()) {
                            HashMap<String, String> videoMap = new HashMap<String, String>();
                            VideoItem item = iterator.next();
                            videoMap.put("THUMBNAIL", item.getThumbnail());
                            videoMap.put("HIRES", item.getHiRes());
                            videoMap.put("CAPTION", item.getCaption());
                            videoMap.put("VIDEO_LINK", item.getLink());
                            videoList.add(videoMap);
                            // Only the first video's link is kept, for the single-video case
                            // below.
                            if (index == 0) {
                                videoLink = item.getLink();
                            }
                            ++index;
                        }
                    } finally {
                        try {
                            iterator.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    bundle.putSerializable("galleryList", videoList);
                    // Exactly one video goes straight to the player with its link. Zero or several
                    // videos go to the gallery screen, and both paths apply the same paid-content
                    // gate.
                    if (videoList.size() == 1) {
                        if (articleItem.isVideoPaid() && !(userPref.getUserName() != null)) {
                            if (Utils.hasInternetConnection(context)) {
                                showPopup(context, getResources().getString(R.string.alert_premium_text));
                            } else {
                                showNoInternetPopup(context, "No internet connection!");
                            }
                        } else {
                            bundle.putString("video_link", videoLink);
                            bundle.putBoolean("isVideoPaid", articleItem.isVideoPaid());
                            Intent intent = new Intent(ArticleDetailActivity.this, PlayVideoActivity.class);
                            intent.putExtras(bundle);
                            progress.dismiss();
                            startActivity(intent);
                        }
                    } else {
                        if (articleItem.isVideoPaid() && !(userPref.getUserName() != null)) {
                            if (Utils.hasInternetConnection(context)) {
                                showPopup(context, getResources().getString(R.string.alert_premium_text));
                            } else {
                                showNoInternetPopup(context, "No internet connection!");
                            }
                        } else {
                            bundle.putBoolean("isGalleryPaid", articleItem.isVideoPaid());
                            Intent intent = new Intent(getBaseContext(), GalleryActivity.class);
                            bundle.putString("currentMenu", getResources().getString(R.string.videos));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored related articles before leaving this screen.
                DatabaseManager.getInstance().deleteRelatedArtilceList();
                finish();
            }
        });

        imageButton_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment shareFrag = new ShareViaDialogFragment();
                shareFrag.show(getSupportFragmentManager(), "share");
            }
        });

        fontPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the size by 4 only while it is below 28. From 20 the steps are 24 and
                // then 28, and at 28 the button does nothing. The pages are rebuilt so they are
                // recreated after the new size is saved.
                if (userPref.getFontSize() < 28.0f) {
                    userPref.saveFontSize(userPref.getFontSize() + 4.0f);
                    initialiseFragments(articleViewPager.getCurrentItem());
                }
            }
        });

        fontMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the size by 4 only while it is at least 16. From 20 the steps are 16 and
                // then 12, and at 12 the button does nothing.
                if (userPref.getFontSize() >= 16.0f) {
                    userPref.saveFontSize(userPref.getFontSize() - 4.0f);
                    initialiseFragments(articleViewPager.getCurrentItem());
                }
            }
        });

    }

    @Override
    public void onResume() {
        // Closes any loading dialog left open when another screen, such as the video player, was
        // started.
        super.onResume();
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Shows the interstitial only if one has finished loading. Otherwise the call does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mobileTracker.stop();
    }

    /**
     * Opens the login screen with the current page and the caller's name, marked as a login rather
     * than a logout.
     */
    public void callLogin() {
        Intent intent = new Intent(ArticleDetailActivity.this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDetail", true);
        bundle.putInt("currentPage", articleViewPager.getCurrentItem());
        bundle.putString("callingActivity", "ArticleDetailActivity");
        bundle.putBoolean("isLogout", false);
        bundle.putBoolean("isPdf", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a new list with one fragment per article. Each fragment gets its page index, the
     * category label and id, the free-paragraph count as a string, the total, and the whole
     * article list. A new adapter then replaces the old one and the pager jumps to the given
     * index, so every page is recreated.
     */
    public void initialiseFragments(int fragmentosition) {
        fragments = new Vector<Fragment>();

        for (int i = 0; i < detailArticleList.size(); i++) {
            Fragment detailFragment = Fragment.instantiate(this, ArticleDetailFragment.class.getName());

            Bundle bundle = new Bundle();
            bundle.putInt("page", i);
            bundle.putString("currentCatogory", currentCategory);
            bundle.putString("currentCatogoryId", currentCatogoryId);
            bundle.putString("free_para", Integer.toString(freePara));
            bundle.putInt("count", detailArticleList.size());
            bundle.putSerializable("article_list", (Serializable) detailArticleList);
            detailFragment.setArguments(bundle);
            fragments.add(detailFragment);
        }

        pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
        articleViewPager.setAdapter(pagerAdapter);
        articleViewPager.setCurrentItem(fragmentosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.article_detail, menu);
        return true;
    }

    /**
     * Updates the bottom bar for a page. It logs a page view while online, then shows the counts.
     * Any exception is printed and the bar is left as it was at that point.
     */
    public void refreshBottomBar(int currentPage) {
        try {
            if (Utils.hasInternetConnection(context)) {
                mobileTracker.trackPageView(detailArticleList.get(currentPage).getLink() + "?deviceType=Android_Sphone");
            }
            // Photo and video controls are made visible first because the previous page may have
            // hidden them. Audio is set explicitly in both branches below.
            photoCount.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.VISIBLE);
            videoCount.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
            ArticleItem articleItem = detailList.get(currentPage);
            ForeignCollection<PhotoItem> photo = articleItem.getPhotoList();
            ForeignCollection<VideoItem> video = articleItem.getVideoList();
            // An empty comment count from the feed is shown as "0".
            commentCount.setText(detailArticleList.get(currentPage).getCommentCount().equals("") ? "0"
                    : detailArticleList.get(currentPage).getCommentCount());
            if (articleItem.getMovideoAudioCount() == 0) {
                audioCount.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
            } else {
                audioCount.setVisibility(View.VISIBLE);
                audioButton.setVisibility(View.VISIBLE);
                audioCount.setText(String.valueOf(articleItem.getMovideoAudioCount()));
            }
            // Photos show only when there are at least two. A single photo hides the button, the
            // same as none.
            if (photo != null && photo.size() > 1) {
                photoCount.setText(Integer.toString(photo.size()));
            } else {
                photoCount.setVisibility(View.GONE);
                photoButton.setVisibility(View.GONE);
            }
            // The media-player video count wins when it is non-zero. Otherwise the local video
            // collection is used, and zero videos hide the control. If that collection is null,
            // the control keeps whatever state was set above.
            if (articleItem.getMovideoVideoCount() != 0) {
                videoCount.setText(Integer.toString(articleItem.getMovideoVideoCount()));
            } else if (video != null) {
                if (video.size() > 0) {
                    videoCount.setText(Integer.toString(video.size()));
                } else {
                    videoCount.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Facebook feed dialog for the static currentArticle. It uses the thumbnail, the
     * production URL, the title with "&gt;" and "&lt;" decoded and HTML stripped, and extraText as
     * the description.
     */
    private static void publishFeedDialog() {
        Bundle params = new Bundle();
        String picture = detailArticleList.get(currentArticle).getThumbnail();
        String link = context.getResources().getString(R.string.base_url_prod)
                + detailArticleList.get(currentArticle).getLink();
        String title = Utils.stripHtml(
                detailArticleList.get(currentArticle).getTitle().replace("&gt;", ">").replace("&lt;", "<"));
        params.putString("name", title);
        params.putString("description", extraText);
        params.putString("link", link);
        params.putString("picture", picture);

        WebDialog feedDialog = (new WebDialog.Builder(context, context.getResources().getString(R.string.app_id),
                "feed", params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                // A completion without an error but also without a post id is treated as a cancel.
                if (error == null) {
                    final String postId = values.getString("post_id");
                    if (postId == null) {
                        Toast.makeText(context, "Publish cancelled", Toast.LENGTH_SHORT).show();
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    Toast.makeText(context, "Publish cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Error posting story", Toast.LENGTH_SHORT).show();
                }
            }
        }).build();
        feedDialog.show();
    }

    /**
     * Writes the bitmap as "screenshot.png" at the root of external storage, replacing any earlier
     * file, then passes its path to sendMail. The quality value 100 has no effect for PNG, which
     * is lossless. On a file or I/O error the failure is logged and no mail is started.
     */
    public static void saveBitmap(Bitmap bitmap) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "screenshot" + ".png";
        File imagePath = new File(filePath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            sendMail(filePath);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * The subject is the email_subject string followed by the cleaned title. The body is emailText
     * converted from HTML, a line break, and the article's production URL. The screenshot is
     * attached as a file URI.
     */
    public static void sendMail(String path) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.email_subject)
                        + Utils.stripHtml(detailArticleList.get(currentArticle).getTitle()
                                .replace("&gt;", ">").replace("&lt;", "<")));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailText) + "\n"
                + context.getResources().getString(R.string.base_url_prod)
                + detailArticleList.get(currentArticle).getLink());
        Uri myUri = Uri.parse("file://" + path);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        emailIntent.setType("text/html");
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        // Only apps whose package or activity name contains "email", in any case, are targeted,
        // each through a chooser. If none match, nothing is started.
        if (!resInfo.isEmpty()) {
            for (final ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains("email") || info.activityInfo.name
                        .toLowerCase().contains("email")) {
                    emailIntent.setPackage(info.activityInfo.packageName);
                    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
            }
        }
    }

    /**
     * The dialog fragment is static, so it reaches the article only through the activity's static
     * fields. Option 0 is Facebook, 1 is Twitter and any other is Email.
     */
    public static class ShareViaDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] shareOptions = { "Facebook", "Twitter", "Email" };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Share via...").setItems(shareOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The share URL and the first-paragraph texts are computed again at tap time,
                    // so they match the article currently shown rather than the one from onCreate.
                    final String newShareUrl = getResources().getString(R.string.base_url_prod)
                            + detailArticleList.get(currentArticle).getLink();
                    Matcher matcher = bodyPattern.matcher(detailArticleList.get(currentArticle).getBody());
                    if (matcher.find()) {
                        emailText = matcher.group(1).trim().replace("&nbsp;", "");
                        extraText = matcher.group(1).trim().length() > 50 ? matcher.group(1).trim()
                                .substring(0, 50) + "..." : matcher.group(1).trim();
                    }

                    if (which == 0) {
                        publishFeedDialog();
                    } else if (which == 1) {

                        // The tweet text is the title with "&gt;" and "&lt;" decoded and "<br />"
                        // or "<br/>" turned into spaces, plus a newline, all URL-encoded. The
                        // share URL is then appended without encoding.
                        new Twitter_Dialog(getActivity(), "https://mobile.twitter.com/?status="
                                + Uri.encode(detailList
                                        .get(currentArticle)
                                        .getTitle()
                                        .replace("&gt;", ">")
                                        .replace("&lt;", "<")
                                        .replace("<br />", " ").replace("<br/>", " ")
                                        + "\n") + newShareUrl).show();
                    } else {
                        // The email option captures the whole window through the root view's
                        // drawing cache and mails it as a PNG attachment.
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

    /**
     * Serves the fragment list built by initialiseFragments. The list itself is not copied.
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
         * Returning POSITION_NONE makes the pager treat every existing page as removed when the
         * data changes, so it recreates them instead of reusing stale ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Called back after more articles are requested. A non-null list replaces both lists, rebuilds
     * the pages and reopens the pager on currentPosition. A null list means no more articles: the
     * loading dialog closes and an "End of articles..." toast is shown.
     */
    public void refreshFragments(List<ArticleItem> list) {
        if (list != null) {
            detailArticleList = list;
            detailList = list;
            pagination.setText(pageText.replace("x", Integer.toString(currentPosition + 1)).replace("y",
                    Integer.toString(detailArticleList.size())));
            pagerAdapter = null;
            fragments = null;
            initialiseFragments(currentPosition);
            refreshBottomBar(currentPosition);
            progress.dismiss();
        } else {
            progress.dismiss();
            Toast.makeText(this, "End of articles...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the upgrade popup layout with only its single-button part visible. OK just closes it.
     */
    public void showNoInternetPopup(Context context, String message) {
        final Dialog dialog = new Dialog(ArticleDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upgrade_popup);

        final TextView view = (TextView) dialog.findViewById(R.id.mtitle);
        TextView mtext = (TextView) dialog.findViewById(R.id.mtext);

        RelativeLayout promptLayout = (RelativeLayout) dialog.findViewById(R.id.promptLayout);
        RelativeLayout forcedLayout = (RelativeLayout) dialog.findViewById(R.id.forcedLayout);

        mtext.setText(message);

        promptLayout.setVisibility(View.GONE);
        forcedLayout.setVisibility(View.VISIBLE);

        final Button buttonForcedOk = (Button) dialog.findViewById(R.id.buttonForcedOk);
        buttonForcedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Shows the upgrade popup with the prompt part visible. OK opens the login screen for this
     * page, with isLogout set to true if the user is already logged in. Cancel just closes the
     * popup.
     */
    public void showPopup(Context context, String message) {
        final Dialog dialog = new Dialog(ArticleDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upgrade_popup);

        final TextView view = (TextView) dialog.findViewById(R.id.mtitle);
        TextView mtext = (TextView) dialog.findViewById(R.id.mtext);

        RelativeLayout promptLayout = (RelativeLayout) dialog.findViewById(R.id.promptLayout);
        RelativeLayout forcedLayout = (RelativeLayout) dialog.findViewById(R.id.forcedLayout);
        forcedLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);

        mtext.setText(message);

        final Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isDetail", true);
                bundle.putInt("currentPage", articleViewPager.getCurrentItem());
                bundle.putBoolean("isMultimedia", false);
                bundle.putString("language", "en");
                bundle.putString("callingActivity", "ArticleDetailActivity");
                bundle.putBoolean("isPdf", false);
                // The two branches differ only in the isLogout flag given to the login screen.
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

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

}
