package com.selsadex.wb.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ScreenUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.pdf.BackgroundDownloadQueue;
import com.selsadex.wb.pdf.DownloadFile;
import com.selsadex.wb.pdf.DownloadFileCallback;
import com.selsadex.wb.pdf.EncryptionKey;
import com.selsadex.wb.pdf.NewsPaper;
import com.selsadex.wb.pdf.NewsPaperPage;
import com.selsadex.wb.pdf.NextDayOpenNewPaper;
import com.selsadex.wb.pdf.PdfTronSdkInitialize;
import com.selsadex.wb.pdf.ScreenSlidePageFragment;
import com.selsadex.wb.pdf.TapOnPaperHideShowThumbnailCallback;
import com.selsadex.wb.pdf.controller.HorizontalListViewSph;
import com.selsadex.wb.pdf.util.ImageAnimationUtility;
import com.selsadex.wb.pdf.util.ImageUtility;

import java.util.ArrayList;

/**
 * Full-screen pager for one day's paper: one fragment per PDF page, a thumbnail strip, and
 * page-view tracking. It also receives the download callbacks for both page PDFs and thumbnails.
 */
public class PaperSlidePagerActivity  extends FragmentActivity implements DownloadFileCallback, TapOnPaperHideShowThumbnailCallback{
    
    //for NetRating and Nielson tracking implementation
    private static int MAX_RETRY_COUNT = 2;
    private static String SUBDOMAIN = "logw348";
    private static String SITEID = "000000";
    private static String SUBSITE = "";
    public static ATTag attag = null;
    GoogleAnalyticsTracker mobileTracker;

    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private ArrayList<NewsPaperPage> newsPaperPages;
    private int totalNumberOfPages;
    private TextView paperInfo; //text view that shows the current page/total number of pages for PDF

    private String paperDate;
    private String encryptionKeyString;

    //thumbnails
    private RelativeLayout thumbNailContainer;
    private HorizontalListViewSph thumbnailList;
    private BaseAdapter thumbnailAdapter;
    
    BackgroundDownloadQueue backgroundDownloadQueue;
    private ImageUtility imageUtility;

    Context context; 
    private int retryFileOpenCount;
    private void sendNetRating(int index) {

        // An index at or past the end does nothing: no label update and no tracking. A negative
        // index is not guarded and reaches get().
        if (index < newsPaperPages.size()) {
            NewsPaperPage newsPaperPage = newsPaperPages.get(index);
            DownloadFile df = newsPaperPage.getPdf();

            // show the page/totalpage
            paperInfo.setText((index+1)
                    + " / " + totalNumberOfPages + " " + getResources().getString(R.string.pdf_page));

            //NetRating
            ATParams atParams = new ATParams();
            atParams.setLevel2("14");
            // The page name is the paper date with its dashes removed, followed directly by the
            // PDF file name.
            atParams.setPage("/PDF/" + paperDate.replace("-", "") + df.getFileName());
            atParams.xt_sendTag();

            //Google Analytics page tracking, only when online
            if(Utils.hasInternetConnection(context)){
                // The tracker is fetched and started on every online page view. onStop dispatches
                // and stops it.
                mobileTracker = GoogleAnalyticsTracker.getInstance();
                mobileTracker.start("UA-XXXXXXXX-X", this);
                mobileTracker.trackPageView("/pdf/" + paperDate.replace("-", "") + df.getFileName() + "?deviceType=Android_Sphone");
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        //the tracker is only created when a page was tracked online
        if (mobileTracker != null) {
            mobileTracker.dispatch();
            mobileTracker.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        //check if a new day has occured while the app is not open
        NextDayOpenNewPaper.instance.checkIfNewDayCloseExistingPaper();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved page fragments are not restored: the adapter makes each page again with its file,
        // queue and key, which a fragment re-created by the system would not have.
        super.onCreate(null);
        
        //initalise the SDK
        PdfTronSdkInitialize.instance.initalizeSdk(this, getResources().getString(R.string.pdf_license));
        
        // do not include the title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paper_slide);

        context=this;
        
        //net rating tagging SDK
        attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
        attag.setLogDomain(".ati-host.net");
        
        //set the act pointer inside the next paper manager
        NextDayOpenNewPaper.instance.setPaperSlidePagerActivity(this);

        //the content of the pdf
        newsPaperPages = NewsPaper.instance.getNewsPaperPages();
        // This is the count used by the page label. The adapters read the list size live on every
        // call.
        totalNumberOfPages = newsPaperPages.size();

        //paper info on the bottom
        paperInfo = (TextView)findViewById(R.id.pageInfo);
                    
        //get the date the paper corresponds to
        paperDate=getIntent().getStringExtra("DATE_OF_INTEREST");

        //instantiate the queue to control background downloads and process them.
        //this is responsible for background download and will only download the images or files that aren't there
        //on the sd card
        if(backgroundDownloadQueue==null){
            backgroundDownloadQueue=new BackgroundDownloadQueue(paperDate);
            backgroundDownloadQueue.setDelegate(this);
        }
        
        if(imageUtility==null){
            imageUtility=new ImageUtility(this);
        }
        
        //page id the user has clicked on
        int currentPage;
        currentPage=getIntent().getIntExtra("PAGE_INDEX", 0);
        //only one key associated with paper
        EncryptionKey encryptionKey = new EncryptionKey();
        encryptionKeyString = encryptionKey.getKeyForPaperDate(paperDate, this);

        // The counter is reset here and again whenever a thumbnail is picked.
        retryFileOpenCount = MAX_RETRY_COUNT;

        //set up the thumbnail viewer
        setupThumbnails();

        /* ADAPTER, PAGEVIEWER init, set on paper page change listener */

        mPager = (ViewPager)findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), encryptionKeyString, this);
        mPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();

        // number of pages created off screen.
        mPager.setOffscreenPageLimit(1);
        // The index comes from the intent and defaults to page 0. It is set before the listener
        // below, so the requested page opens (and is downloaded) even when it is not on the card
        // yet; only the user's own swipes step back past missing pages.
        mPager.setCurrentItem(currentPage);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //if not, every flip to change the page will trigger this. lets check if the pdf is actually there
                //before broadcast
                if (position > 0) {
                    // This reads the PDF entry of the page, not its thumbnail entry.
                    DownloadFile downloadFile = newsPaperPages.get(position).getPdf();
                    boolean fileExists = downloadFile.checkIfExistOnSdCard();
                    // if the file exists on sd card send net rating
                    if (fileExists) {
                        sendNetRating(position);
                        thumbnailList.setHighlight(position);
                    }
                    // if file not downloaded, go previous page
                    else {
                        // Stepping back fires onPageSelected again for position-1. So a run of
                        // pages not yet on the SD card is walked back until a page that exists, or
                        // page 0, which is always accepted.
                        mPager.setCurrentItem(position-1, true);
                        thumbnailList.setHighlight(position-1);
                    }
                }
                else {
                    sendNetRating(position);
                    thumbnailList.setHighlight(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        sendNetRating(currentPage);
        thumbnailList.setHighlight(currentPage);
        
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getItemPosition returns POSITION_NONE, so this drops every page fragment
                    // before the activity finishes.
                    mPagerAdapter.notifyDataSetChanged();
                    ScreenUtility screenUtility=new ScreenUtility(getBaseContext());
                    if (screenUtility.isTablet()) {
                        // Tablets hand the launching intent back with this extra as the result.
                        // onBackPressed repeats the same steps and must be kept in step.
                        Intent i=getIntent();
                        i.putExtra("back_to_grip_cover", "ok");
                        setResult(RESULT_OK, i);
                    }
                    finish();
                }
            });
        }

        // The strip always starts hidden. Only a tap or a change to portrait shows it.
        thumbNailContainer.setVisibility(View.GONE);
    }//end of onCreate

    @Override
    public void onBackPressed() {
        mPagerAdapter.notifyDataSetChanged();
        ScreenUtility screenUtility=new ScreenUtility(getBaseContext());
        
        if (screenUtility.isTablet()) {
            Intent i=getIntent();
            i.putExtra("back_to_grip_cover", "ok");
            setResult(RESULT_OK, i);
        }
        finish();
    }

    /**
     * the adapter that handles the page suplliers
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private String encryptionKeyString;
        private TapOnPaperHideShowThumbnailCallback tapOnPaperHideShowThumbnailCallback;

        public ScreenSlidePagerAdapter(FragmentManager fm, String encryptionKeyString, TapOnPaperHideShowThumbnailCallback tapOnPaperHideShowThumbnailCallback) {
            super(fm);
            this.encryptionKeyString=encryptionKeyString;
            this.tapOnPaperHideShowThumbnailCallback=tapOnPaperHideShowThumbnailCallback;
        }

        // makes the pager recreate every page when the data set changes
        @Override
        public int getItemPosition(Object object) {
            // This also applies to the notifyDataSetChanged calls on back.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            ScreenSlidePageFragment f = null;

            // getCount returns the same size, so null is only returned if the list shrinks between
            // calls.
            if(newsPaperPages.size()>position){
                DownloadFile downloadFile=newsPaperPages.get(position).getPdf();
                downloadFile.setFileType(DownloadFile.FILE_TYPE.PDF);
                // A PDF carries no image view, which is how downloadSuccess and downloadFail tell
                // it apart from a thumbnail.
                downloadFile.setImageView(null);
                f = new ScreenSlidePageFragment(encryptionKeyString, downloadFile, backgroundDownloadQueue,tapOnPaperHideShowThumbnailCallback);

            }

            return f;
        }

        @Override
        public int getCount() {

            return newsPaperPages.size();

        }

        // No pages are saved with the activity's state, as onCreate does not restore them.
        @Override
        public Parcelable saveState() {
            return null;
        }
    }//end of inner class

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here uses a fade transition, not the default one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape change the strip. Other orientation values leave it as it
        // is.
        switch (newConfig.orientation) {

        case Configuration.ORIENTATION_LANDSCAPE:
            thumbNailContainer.setVisibility(View.GONE);
            break;

        case Configuration.ORIENTATION_PORTRAIT:
            thumbNailContainer.setVisibility(View.VISIBLE);
            break;
        }

    }

    @Override
    public void downloadSuccess(final DownloadFile downloadFile, String paperDate) {
        //Note: The download object might contain a reference to an image view. If its the pdf, this will be null.
        final ImageView imageViewToUpdate=downloadFile.getImageView();
        if(imageViewToUpdate!=null){

            runOnUiThread(new Runnable() {
                public void run() {
                    if (imageViewToUpdate != null) {                                    
                        imageUtility.showLargeImage(
                                context, 
                                imageViewToUpdate, 
                                downloadFile.getPathOnSdCard(), 
                                false, 
                                downloadFile.getFileType(), true);
                     }
                }
            });
        }
        // This check is separate from the image-view branch above, so one callback can update a
        // thumbnail and also load a PDF.
        if(downloadFile.getFileType()==DownloadFile.FILE_TYPE.PDF){
            runOnUiThread(new Runnable() {
                public void run() {
                    ScreenSlidePageFragment screenSlidePageFragment=downloadFile.getPageFragment();
                    //start loading pdf, only if the fragment is visible. Otherwise just give up
                    if(screenSlidePageFragment!=null&&screenSlidePageFragment.isVisible()==true){
                        screenSlidePageFragment.loadPdf();                  
                    }
                    // The fragment reference is cleared in every case, so the download object does
                    // not keep a fragment alive.
                    downloadFile.setPageFragment(null);
                }
            });
        }
    }

    @Override
    public void downloadFail(final DownloadFile downloadFile, final String reason, final String date) {
        
        final ImageView imageViewToUpdate=downloadFile.getImageView();
        
        if(imageViewToUpdate!=null){
            runOnUiThread(new Runnable() {
                public void run() {
                    if (imageViewToUpdate != null) {
                        // A failed thumbnail is shown with the red close drawable.
                        imageViewToUpdate.setImageDrawable(getResources().getDrawable(R.drawable.close_button_red));
                    }
                }
            });
        }
        if(downloadFile.getFileType()==DownloadFile.FILE_TYPE.PDF){
            runOnUiThread(new Runnable() {
                public void run() {
                    ScreenSlidePageFragment screenSlidePageFragment=downloadFile.getPageFragment();
                    //report the failure only if the fragment is visible
                    if(screenSlidePageFragment!=null&&screenSlidePageFragment.isVisible()==true){
                        screenSlidePageFragment.removeLoadingIndicator();
                        Toast.makeText(PaperSlidePagerActivity.this, "Download file failed: "+reason, Toast.LENGTH_LONG).show();
                    }
                    downloadFile.setPageFragment(null);
                }
            });
        }

    }

    @Override
    public void downloadingFile(DownloadFile downloadFile, String paperDate) {}    
    

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // This redraws the strip once the fragments resume.
        thumbnailList.invalidate();
    }

    /**
     * Sets up thumbnails
    */
    private void setupThumbnails() {
       
        thumbNailContainer = (RelativeLayout) findViewById(R.id.thumbNailContainer);
        thumbnailList  = (HorizontalListViewSph) findViewById(R.id.thumbnailList);
        thumbnailList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

               public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                      long id)
               {
                   
                   // Picking a thumbnail resets the counter, moves the pager with animation, and
                   // tracks the page: the pager's listener tracks a change of page, so only a pick
                   // of the page already shown is tracked here.
                   retryFileOpenCount = MAX_RETRY_COUNT;
                   
                   thumbnailList.setHighlight(pos);

                   int pageShown = mPager.getCurrentItem();
                   mPager.setCurrentItem(pos, true);

                   if (pageShown == pos) {
                       sendNetRating(pos);
                   }
               }

               public void onNothingSelected(AdapterView<?> parent) {
               }
           });

        if(thumbnailAdapter==null){
            thumbnailAdapter = new BaseAdapter(){
                       
                        public int getCount() {
                           // The count is read from the shared paper on every call, not from
                           // totalNumberOfPages.
                           return NewsPaper.instance.getNewsPaperPages().size();
                        }//end of get cont

                       public Object getItem(int position) {
                          
                           return null;
                       }

                       public long getItemId(int position) {
                          return 0;
                       }

                       // a fresh view is inflated for every position
                       public View getView(int position, View convertView, ViewGroup parent) {
                          // convertView is never reused. Each call inflates a new row and rebinds
                          // the thumbnail's download to the new image view.
                          View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_item, null);
                          /* Create title for list item */
                           TextView title = (TextView) retval.findViewById(com.devsmart.android.R.id.title);
                           // The titles are 1-based: position 0 shows "1".
                           title.setText(String.valueOf(position+1));
                           /* Create thumbnail for list item */
                           //load the image asynchronously
                           ImageView imageView = (ImageView) retval.findViewById(com.devsmart.android.R.id.image);
                           DownloadFile downloadFile=NewsPaper.instance.getNewsPaperPages().get(position).getPdf_thumb();
                           downloadFile.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);
                           downloadFile.setImageView(imageView);
                           // This either shows the cached file or queues a download that will
                           // later update this image view.
                           imageOperations(downloadFile, imageView);
                           retval.setBackgroundColor(Color.TRANSPARENT);
                           //store the child view with position and highlight if needed
                           thumbnailList.storeViewAtPositionAndHighlightIfNeeded(retval, position);
                           return retval;
                       }
           };
           thumbnailList.setAdapter(thumbnailAdapter);
        }
       // This runs even when the adapter already existed, so the strip refreshes on every setup.
       thumbnailAdapter.notifyDataSetChanged();       
    }  

    private void imageOperations(DownloadFile downloadFile, ImageView imageView) {
        
        boolean fileExists=downloadFile.checkIfExistOnSdCard();
        
        // Only the presence of the file on the SD card is checked here.
        if(fileExists==true){
            
            imageUtility.showLargeImage(
                    context, 
                    imageView, 
                    downloadFile.getPathOnSdCard(), 
                    false, 
                    downloadFile.getFileType(),true);

        }
        else{
            
            //set the loading image while the thumbnail is downloaded
            if(imageView!=null){
                imageView.setImageResource(R.drawable.loading_thumbnail);
            }
            downloadFile.setImageView(imageView);
            downloadFile.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);
            //queue the download as a high priority job
            backgroundDownloadQueue.addToPriorityQueue(downloadFile, this);
            backgroundDownloadQueue.triggerPriorityThread(this);
        }        
    }
    
    @Override
    public void tapDetectedOnPaper() {
        Log.d("PaperPager", "tap detected");
        // Anything not VISIBLE, whether GONE or INVISIBLE, fades in.
        if(thumbNailContainer.getVisibility()==View.VISIBLE){
            ImageAnimationUtility.listViewFadeOut(this, thumbNailContainer);
        }
        else{
            ImageAnimationUtility.listViewFadeIn(this, thumbNailContainer);
        }        
    }
}
