package com.selsadex.wb.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.atinternet.tag.ATParams;
import com.brightcove.player.model.Video;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.selsadex.movideo.MovideoListAdapter;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.AdLoaderSingleton;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.pdf.DeviceIdSingletonForEncryption;
import com.selsadex.wb.pdf.PdfTronSdkInitialize;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.pdf.util.ScreenUtility;
import com.selsadex.wb.preferences.UserPreferences;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity: menu and page switching, video list display, the pdf
 * launch path, and the lifecycle callbacks that refresh the screen and show
 * update or ad prompts.
 */

public class HomeScreenActivity extends FragmentActivity implements
        View.OnClickListener, ImageOnTapCallback, VideoListCallback, OnMovideoClickedListener {

    /** The context. */
    static Context context;

    /** The article list. */
    static ArrayList<Article> articleList;

    /** The active. */
    static boolean active = false;

    /** The current version. */
    static String currentVersion = "1.0";

    /** The latest version. */
    static String latestVersion = "1.0";

    /** The forced version. */
    static String forcedVersion = "1.0";

    /** The promo url. */
    static String promoUrl = "";

    /** The isPaused. */
    static boolean isPaused = false;

    /** The is article page state. */
    static boolean isArticlePageState = false;

    /** The is refresh list. */
    static boolean isRefreshList = false;

    /** The current menu. */
    static String currentMenu = "";

    static String archiveDate = "";

    /** The Home list. */
    ListView home_list;

    /** The grid vew. */
    private ViewPagerWithTapGestreDetection grid_viewpager;

    private RelativeLayout grid_ad_layout;

    /** The list ad layout. */
    private RelativeLayout list_ad_layout;

    /** The imageButton gridView. */
    ImageButton imageButton_gridView;

    /** The imageButton listView. */
    ImageButton imageButton_listView;

    /** The Promo button. */
    ImageButton promoButton;

    /** The login button. */
    ImageButton loginButton;

    /** The app name. */
    String appName = "";

    /** The progress. */
    ProgressDialog progress;

    /** The adView. */
    private PublisherAdView adView;

    /** The interstitial. */
    private PublisherInterstitialAd interstitial;

    /** The Google Analytics tracker. */
    GoogleAnalyticsTracker mobileTracker;

    /** The aq2. */
    AQuery aq2;

    /** The user pref. */
    UserPreferences userPref;

    /** The session. */
    UserPreferences session;

    /** The current page. */
    static int currentPage = 1;

    /** The is last page. */
    static boolean isLastPage = false;

    /** The movideo list with add */
    ArrayList<Video> movideoListWithAd = new ArrayList<Video>();

    /** The title_img. */
    private ImageView title_img;

    /** The title_text. */
    private TextView title_text;

    /** The screen utility. */
    ScreenUtility screenUtility;

    static boolean isNetUrlPost = false;

    private boolean leaveCalled = false;

    MovideoListAdapter movideoListAdapter;

    ArrayList<Video> movideoList = new ArrayList<Video>();

    ArrayList<String> movideolist;

    boolean isUserAlreadyLogin = false;

    boolean ad1Added = false;

    boolean ad2Added = false;

    boolean ad3Added = false;

    int movideoPage = 0;

    private class DownloadTask extends AsyncTask<Void, Void, Exception> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                // The build type selects the splash theme host. The file is always saved as
                // splash_theme.jpg.
                if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
                    downloadFromUrl(BuildSetting.URL_SPLASH_THEME_PROD + userPref.getSplashTheme() + ".jpg",
                            "splash_theme.jpg");
                else
                    downloadFromUrl(BuildSetting.URL_SPLASH_THEME_QA + userPref.getSplashTheme() + ".jpg",
                            "splash_theme.jpg");
            } catch (Exception e1) {
                // The failure is returned rather than thrown, and onPostExecute ignores it, so a
                // failed download has no visible effect.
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
        // isUserAlreadyLogin is a field and is never reset here. Once a matching device has been
        // seen, later calls will not log the user out.
        aq2 = new AQuery(this);
        Map<String, Object> params = new HashMap<String, Object>();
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
                        // getJSONArray throws JSONException when device_list is absent. That case
                        // lands in the catch below and leaves the stored device list unchanged.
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
                                // A device counts as this login when its deviceId equals the
                                // session's current device id. Its package is then stored in the
                                // session.
                                if (session.getCurrentDeviceId().equals(deviceListArray.getJSONObject(i).getString("deviceId"))) {
                                    session.setCurrentMobilePackage(deviceListArray.getJSONObject(i).getString("mobilePackage"));
                                    isUserAlreadyLogin = true;
                                }
                            }
                            // The user is logged out only when no entry in device_list matched.
                            // The full list is then handed to the application either way.
                            if (!isUserAlreadyLogin)
                                session.logoutUser();
                            ((WanbaoApplication) HomeScreenActivity.this.getApplicationContext()).setDeviceList(list);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response is treated as a network failure and shown as a popup.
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
        // The logout icon is shown whenever a user name is stored, and the login icon otherwise.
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
        // Paging state is reset on every section switch: position 0, page 1, not the last page,
        // and not a refresh. The fetch tasks then treat the load as a fresh first page.
        currentPosition = 0;
        AdLoaderSingleton.instance.loadAd(this);
        ArrayList<String> adList = new ArrayList<String>();
        adList = ((WanbaoApplication) getApplication()).adList;
        isRefreshList = false;
        home_list.setSelection(0);
        // refreshList dispatches on this value. It must equal one of the section resource strings
        // or the literal "archive" for a refresh to do anything.
        currentMenu = title;
        currentPage = 1;
        isLastPage = false;
        // The promo button is shown only when promoUrl is non-empty.
        if (!promoUrl.equals(""))
            promoButton.setVisibility(View.VISIBLE);
        else
            promoButton.setVisibility(View.GONE);

        screenUtility = new ScreenUtility(this);
        promoButton.setImageResource(R.drawable.foot_icon_promote);
        if (Utils.hasInternetConnection(context)) {

            /*** Request Adview ad ***/
            if (adView.getParent() != null)
                ((RelativeLayout) adView.getParent()).removeView(adView);
            list_ad_layout.addView(adView);

            adView.loadAd(new PublisherAdRequest.Builder().build());
            // The article table is cleared before the size check below. So the fetch tasks start
            // only when getAllArticleItem returns nothing after this delete.
            DatabaseManager.getInstance().deleteArticleList();
            progress.setMessage("Loading...");
            if (progress != null && !progress.isShowing())
                progress.show();

            // isDataPresent only gates the latest, most read, enews, health, lifestyle and columns
            // sections. Poll, videos, photos and archive fetch on every switch.
            boolean isDataPresent = false;
            if (DatabaseManager.getInstance().getAllArticleItem().size() > 0)
                isDataPresent = true;

            articleList = new ArrayList<Article>();
            title_text.setText(title);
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
                new PollAsyncTask().execute();
                /** Adding Tracking Data **/
                ATParams atp2 = new ATParams();
                atp2.xt_click("10", "click", ATParams.clicType.navigation);
                atp2.xt_sendTag();

                mobileTracker.trackPageView("/listing/poll?deviceType=Android_Sphone");
            }else if (title.equals(this.getResources().getString(R.string.videos))) {
                // The three ad flags are cleared so ads can be inserted again into the new list.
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
                // The archive title shows archiveDate instead of the title set above. archiveDate
                // must therefore be set before setPageTo("archive") is called.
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
     * The network monitor, the pdf SDK with its licence string, and the device id singleton are
     * all set up before the listing activity starts. screenUtility is dropped once the launch is
     * requested.
     */
    public void triggerPdfDisplay() {
        NetworkMonitorSingleton.instance.checkIfOnlineFirstTime(this);
        PdfTronSdkInitialize.instance.initalizeSdk(this, getResources().getString(R.string.pdf_license));
        DeviceIdSingletonForEncryption.instance.init(this);
        Intent intent = new Intent(this, PaperSectionListingActivity.class);
        startActivity(intent);
        screenUtility = null;
    }

    /** The current position. */
    private int currentPosition = 0;

    /**
     * The progress dialog is dismissed even when videos is null; in that case nothing else
     * changes. Each call appends to movideoList, so the list grows page by page, and movideoPage
     * counts the pages loaded.
     */
    private void onGetVideoList(List<Video> videos) {
        if (progress != null)
            progress.dismiss();
            if(videos!=null)
            {
                    // The first visible row is captured before the adapter is replaced and
                    // restored afterwards. This keeps the list from jumping to the top when more
                    // videos arrive.
                    int firstPosition = home_list.getFirstVisiblePosition();

                    Log.d("HomeScreenActivity", "Video Results:" + videos.size());
                    for (int i = 0; i < videos.size(); i++) {
                        Log.d("HomeScreenActivity", "Video Title["+i+"]=" + videos.get(i).getStringProperty("name"));

                        URI imageUri = (URI) videos.get(i).getProperties().get("stillImageUri");
                        String imageURI = imageUri.toString();
                        Log.d("HomeScreenActivity", "Video Image["+i+"]=" + imageURI);
                    }

                // Update the adapter and explicitly tell it to notify ListView of changes,
                // so that it will redraw the views.
                    movideoList.addAll(videos);
                    Log.d("HomeScreenActivity","VideoList.size():" + movideoList.size());
                    movideoListAdapter = new MovideoListAdapter(this, movideoList, this);
                    home_list.setAdapter(movideoListAdapter);
                    home_list.setSelection(firstPosition);
                    movideoListAdapter.notifyDataSetChanged();
                    initialiseMovideoFragments(movideoList);
                    movideoPage++;
                    // Configure UI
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
                // Back sends the whole task to the background instead of finishing this activity,
                // so its state survives. Other keys return false and are left unhandled here.
                HomeScreenActivity.this.moveTaskToBack(true);
                return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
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
        // The banner is destroyed before the superclass call, and the video lists are released.
        if (adView != null) {
            adView.destroy();
        }
        movideolist = null;
        movideoListWithAd = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {

        try {
            super.onResume();
            if (progress != null)
                progress.dismiss();

            // When returning from an article in grid mode, the pager is put back to the stored
            // grid position. The flag is cleared so this happens only once per return.
            if (isArticlePageState && session.getDisplayGrid()) {
                isArticlePageState = false;
                grid_viewpager.setCurrentItem(getGridPosition(((WanbaoApplication) getApplication()).getGridViewPosition()));
                System.out.println("##### OnResume =" + getGridPosition(((WanbaoApplication) getApplication()).getGridViewPosition()));
            }

            Calendar adDisplayedTime = ((WanbaoApplication) getApplicationContext()).getAdDisplayedTime();
            if (adDisplayedTime != null) {
                // Whole minutes since the last interstitial, truncated by integer division. For
                // example, 659000 ms / 60000 gives 10, which does not pass the check below, while
                // 660000 ms gives 11, which does. A null time means no ad has been recorded yet,
                // so this whole block is skipped.
                long minutes = (Calendar.getInstance().getTimeInMillis() - adDisplayedTime.getTimeInMillis()) / (60 * 1000);
        /*
         * Code to check display interstitial ads on app resume(10 minutes)
         */
                if (minutes > 10) {
                    ((WanbaoApplication) getApplication()).currentSwipeCount = 0;
                    // A new interstitial is made on each qualifying resume, and the swipe count
                    // above is reset with it. The subscription check, startup and login icon
                    // refresh below run only when a connection is present.
                    interstitial = new PublisherInterstitialAd(this);
                    interstitial.setAdUnitId(getResources().getString(R.string.ad_splash));
                    interstitial.loadAd(new PublisherAdRequest.Builder().build());
                    displayInterstitial();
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
            // Only a result of -1, meaning the current version is below the forced one, shows the
            // dialog. It is built on every resume but shown only in this case, so it reappears on
            // each resume until the version is high enough.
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
                        // Opens the store page for appName. The paused flag is cleared first, and
                        // the new-task flag lets the store open as its own task.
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

    @Override
    public void onStart() {
        super.onStart();
        // active is true only between onStart and onStop of this activity.
        active = true;
    }

    @Override
    public void onStop() {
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
        // Both flags are set before the task starts so it knows this is a refresh. Poll, videos
        // and photos have no branch here, so a refresh does nothing for them.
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

}
