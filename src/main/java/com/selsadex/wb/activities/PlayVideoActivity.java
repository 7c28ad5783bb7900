/*
 * Plays a video from a link passed in the starting intent, with standard media controls and a
 * spinner until playback begins. When the device has a connection, page-view tags are first sent
 * to two analytics libraries, naming the page after the last path segment of the link and marking
 * login and paid state. Playback is set up whether or not the analytics run.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.preferences.UserPreferences;

public class PlayVideoActivity extends Activity {
    /**
     * The static fields are set again on each onCreate; context holds this activity and is used
     * for the connectivity check.
     */
    static Context context;
    static String videoLink = "";
    static String netRetUrl = null;
    static String netRatingFeed = "";
    private static String SUBDOMAIN="logw348";
    private static String SITEID="YOUR_SITE_ID";
    private static String SUBSITE="";
    public static ATTag attag=null;
    GoogleAnalyticsTracker mobileTracker;
    UserPreferences userPref;
    Boolean isVideoPaid;

    String baseUrl="";
    String imageName="";
    VideoView videoView;

    ProgressBar progressbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video);

        netRetUrl = getResources().getString(R.string.net_rate_url);
        context = this;
        userPref = new UserPreferences(this);

        netRatingFeed = ((WanbaoApplication) getApplication()).getNetRatingFeed();

        // A new tag object is made on every start and kept in the public static attag.
        attag = ATTag.init(this,SUBDOMAIN, SITEID,SUBSITE);
        attag.setLogDomain(".ati-host.net");
        // The intent must carry extras with video_link, because the link is split right after;
        // isVideoPaid reads as false when absent.
        Bundle b = getIntent().getExtras();
        videoLink = b.getString("video_link");
        isVideoPaid = b.getBoolean("isVideoPaid");

        baseUrl=getResources().getString(R.string.base_url_prod);
        imageName= videoLink;
        // vn holds the link's path segments and its last element names the page, e.g. a link
        // ending in /clips/intro.mp4 gives video/intro.mp4; trailing empty segments are dropped by
        // split.
        String vn[]= imageName.split("/");

        ((WanbaoApplication) getApplication()).setPaused(false);
        // Analytics are sent only with a connection; the video view below is set up either way.
        if(Utils.hasInternetConnection(context)){
        ATParams atp2 = new ATParams();
        atp2.setLevel2("5");
        atp2.setPage("video/"+vn[vn.length-1]);
        atp2.setCustomCritera("1", "Gallery + Vodcast");
        atp2.setCustomCritera("2", "video/"+vn[vn.length-1]);
        atp2.setCustomCritera("3", "3");
        atp2.setCustomCritera("4", "1");
        atp2.setCustomCritera("5", "");
        // Criterion 6 is 2 for a logged-in user and 1 otherwise; criterion 7 is 2 for a paid video
        // and 1 otherwise.
        if (userPref.isLoggedIn()){
            atp2.setCustomCritera("6", "2");}
        else
        {
            atp2.setCustomCritera("6", "1");
        }
        if(isVideoPaid){
            atp2.setCustomCritera("7", "2");
        }else {
            atp2.setCustomCritera("7", "1");
        }


        atp2.xt_sendTag();

        mobileTracker = GoogleAnalyticsTracker.getInstance();
        mobileTracker.start("UA-XXXXXXXX-X", this);
        // The tracked path is the same page name with a device-type query added.
        mobileTracker.trackPageView("/video/"+vn[vn.length-1] +"?" +"deviceType=Android_Sphone");

    }
        videoView =(VideoView)findViewById(R.id.VideoView);
        progressbar = (ProgressBar)findViewById(R.id.progressbar);
        // The spinner stays visible until playback is seen to start.
        progressbar.setVisibility(View.VISIBLE);
        Uri video = Uri.parse(videoLink);
        videoView.setVideoURI(video);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Once prepared, playback starts at once; the spinner is hidden right away if the player
        // already reports playing, or else when the first video size change arrives.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        Log.e("Video", "Changed");
                        progressbar.setVisibility(View.GONE);

                    }
                });


                if (mp.isPlaying())
                {
                    progressbar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_video, menu);
        return true;
    }


}
