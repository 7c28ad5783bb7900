/*
 * Shows dated newspaper covers as swipeable pages and opens the chosen day's paper. On resume, if
 * the network monitor reports a connection, a timer makes this activity the paper manager's
 * delegate and starts a fetch of the paper list. Otherwise the stored offline feed is read, with
 * this activity passed as its callback. paperInfoReady rebuilds the pager adapter's cover list on
 * the UI thread and, when online, saves the info for offline use. Each page fragment shows its
 * stored cover or queues a download on the shared background queue, whose success and failure
 * callbacks come back here to fill the image and hide the page's spinner.
 */
package com.selsadex.wb.activities;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.pdf.AutoDownloadLogic;
import com.selsadex.wb.pdf.BackgroundDownloadQueue;
import com.selsadex.wb.pdf.DownloadFile;
import com.selsadex.wb.pdf.DownloadFileCallback;
import com.selsadex.wb.pdf.NextDayOpenNewPaper;
import com.selsadex.wb.pdf.OfflineSevenDaysFeed;
import com.selsadex.wb.pdf.PaperCover;
import com.selsadex.wb.pdf.PaperInfoCallback;
import com.selsadex.wb.pdf.SevenDaysPaperManager;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import com.selsadex.wb.pdf.util.ImageUtility;
import com.selsadex.wb.pdf.util.ToastUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate both for cover downloads and for paper-list fetches, so results from other
 * threads arrive through the callbacks below.
 */
public final class PhoneViewActivity extends FragmentActivity implements DownloadFileCallback, PaperInfoCallback {
    private static final String TAG = "PhoneViewActivity";

    /**
     * Created in onCreate and handed to the adapter and to every page fragment, so all cover
     * downloads report back to this activity.
     */
    private BackgroundDownloadQueue backgroundDownloadQueue;
    private PaperCoverFragmentPagerAdapter paperFragmentPagerAdapter;

    private ViewPager viewPager;

    @Override
    public void downloadSuccess(final DownloadFile downloadFile, String paperTag) {
        // May be called off the UI thread, so the image and spinner are changed only inside
        // runOnUiThread; a download with no image view or no path does nothing here.
        final String fileDiskPath = downloadFile.getPathOnSdCard();
        final ImageView imageViewToUpdate = downloadFile.getImageView();
        Log.d(TAG, "downloadSuccess");
        if (imageViewToUpdate != null && fileDiskPath != null) {
            final PhoneViewActivity activity = this;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File imgFile = new File(fileDiskPath);
                    // The file is checked again on the UI thread; if it is missing, the image is
                    // left as it was but the spinner is still hidden.
                    if (imgFile.exists()) {
                        new ImageUtility().showImage(activity, imageViewToUpdate, fileDiskPath, false, downloadFile.getFileType());
                    }
                    // The spinner is found as a view under the image's parent, so the cover layout
                    // must keep both under the same parent; a null lookup is skipped.
                    ProgressBar p = (ProgressBar) ((View) imageViewToUpdate.getParent()).findViewById(R.id.progressBar);
                    if (p != null) {
                        p.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(this, HomeScreenActivity.class);
        // Returns to the home screen rather than the previous activity: CLEAR_TOP drops any
        // activities above an existing home screen in the task, and finish removes this one.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }

    @Override
    public void downloadFail(DownloadFile downloadFile, String errMsg, String paperTag) {
        final ImageView imageViewToUpdate = downloadFile.getImageView();
        Log.d(TAG, "downloadFail");
        // The toast is raised on the calling thread before switching to the UI thread; only the
        // spinner is hidden, so the placeholder icon set in imageOperations stays.
        new ToastUtility().showToast("download file fail: " + errMsg, this);
        if (imageViewToUpdate != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressBar p = (ProgressBar) ((View) imageViewToUpdate.getParent()).findViewById(R.id.progressBar);
                    if (p != null) {
                        p.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void downloadingFile(DownloadFile downloadFile, String paperTag) {
        Log.d(TAG, "downloadingFile");
    }

    /**
     * Public with a single View argument, the form Android needs for a layout onClick handler.
     * Buttons radio0 to radio6 map to pages 0 to 6, and only the newly checked button moves the
     * pager. With fewer pages, ViewPager clamps the index, e.g. radio6 with three covers lands on
     * page 2.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio1:
                if (checked) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.radio2:
                if (checked) {
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.radio3:
                if (checked) {
                    viewPager.setCurrentItem(3);
                }
                break;
            case R.id.radio4:
                if (checked) {
                    viewPager.setCurrentItem(4);
                }
                break;
            case R.id.radio5:
                if (checked) {
                    viewPager.setCurrentItem(5);
                }
                break;
            case R.id.radio6:
                if (checked) {
                    viewPager.setCurrentItem(6);
                }
                break;
            case R.id.radio0:
                if (checked) {
                    viewPager.setCurrentItem(0);
                }
                break;
        }
    }

    @Override
    public void paperInfoReady(JSONObject paperInfo) {
        Log.d(TAG, "paperInfoReady");
        // A null object, or one without the expected array key, only raises a toast and leaves the
        // current pages in place.
        if (paperInfo == null) {
            showToast("Error fetch paper info");
        } else {
            if (!paperInfo.has("SPH-WANBAO")) {
                showToast("Could not find key SPH-WANBAO in paper info");
            } else {
                try {
                    final JSONArray paperInfoArray = paperInfo.getJSONArray("SPH-WANBAO");
                    // The list is changed and the pager notified on the UI thread, as this may run
                    // on the fetch thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first notify tells the pager the count is zero before refilling;
                            // the second makes it ask for every page again with the new covers.
                            paperFragmentPagerAdapter.empty();
                            paperFragmentPagerAdapter.notifyDataSetChanged();
                            for (int i = 0; paperInfoArray.length() > i; i++) {
                                // Covers are appended in array order, so array entry i becomes
                                // page i and radio button i.
                                paperFragmentPagerAdapter.addPaper((JSONObject) paperInfoArray.opt(i));
                            }
                            paperFragmentPagerAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException je) {
                    showToast("Error parsing SPH-WANBAOin paper info");
                }
                // The info is saved only when the monitor reports a connection at this moment.
                if (NetworkMonitorSingleton.instance.connected) {
                    OfflineSevenDaysFeed offlineFeed = new OfflineSevenDaysFeed(this);
                    offlineFeed.savePaperInfoForOfflineAccess(paperInfo, this);
                }
            }
        }
    }

    @Override
    public void paperInfoErrored(String errorMessage) {
        // showToast posts to the main looper, so this may be called from the fetch thread.
        showToast(errorMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Saved cover pages are not restored: the adapter makes each page again, with its cover,
        // once the list is fetched.
        super.onCreate(null);
        // The queue exists before the adapter because the adapter and every page fragment keep
        // this same instance.
        backgroundDownloadQueue = new BackgroundDownloadQueue("");
        backgroundDownloadQueue.setDelegate(this);
        paperFragmentPagerAdapter = new PaperCoverFragmentPagerAdapter(
                getSupportFragmentManager(), backgroundDownloadQueue, this);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_view);
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        // The back button may be absent from the layout, hence the null check; its click does the
        // same as onBackPressed.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneViewActivity.this, HomeScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
        // Final so the page listener below can check the button for the selected page, keeping the
        // group in step with swipes.
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(paperFragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Stays radio0 for any position above 6, so such a page checks the first button.
                int id = R.id.radio0;
                switch (position) {
                    case 0:
                        id = R.id.radio0;
                        break;
                    case 1:
                        id = R.id.radio1;
                        break;
                    case 2:
                        id = R.id.radio2;
                        break;
                    case 3:
                        id = R.id.radio3;
                        break;
                    case 4:
                        id = R.id.radio4;
                        break;
                    case 5:
                        id = R.id.radio5;
                        break;
                    case 6:
                        id = R.id.radio6;
                        break;
                }
                radioGroup.check(id);
            }
        });
        // Registers this activity with the NextDayOpenNewPaper singleton, which is called again at
        // the end of every onResume.
        NextDayOpenNewPaper.instance.setPhoneViewActivity(this);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Online, the fetch starts on a java.util.Timer thread 200 ms later, so the delegate calls
        // and triggerInfoFetch run off the UI thread, and paperInfoReady cannot touch views
        // directly. Every resume creates a new Timer.
        if (NetworkMonitorSingleton.instance.connected) {
            final PhoneViewActivity activity = this;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    SevenDaysPaperManager.instance.setDelegate(activity);
                    SevenDaysPaperManager.instance.triggerInfoFetch(activity);
                    // The download delegate is set again on each resume, pointing the queue back
                    // at this activity.
                    backgroundDownloadQueue.setDelegate(activity);
                }
            }, 200);
        } else {
            OfflineSevenDaysFeed offlineFeed = new OfflineSevenDaysFeed(
                    PhoneViewActivity.this);
            // Offline, the saved paper info is read instead, with this activity as the callback.
            offlineFeed.getOfflineFeed(this);
        }
        // Runs on every resume, online or not, right away and so before the timed fetch has fired.
        NextDayOpenNewPaper.instance.checkIfNewDayAndRefreshPdfDisplayForUser(this);
    }

    private void showToast(final String message) {
        final PhoneViewActivity activity = this;
        // Posting through a main-looper Handler lets any thread call this; even on the UI thread
        // the toast appears only after the current UI work finishes.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        };
        mainHandler.post(runnable);

    }

    /**
     * Holds the cover list the pages come from; the list is changed only in paperInfoReady's
     * UI-thread block, through empty and addPaper, each followed by notifyDataSetChanged.
     */
    private static final class PaperCoverFragmentPagerAdapter extends FragmentPagerAdapter {
        private final BackgroundDownloadQueue backgroundDownloadQueue;
        /**
         * The activity, kept as a ContextWrapper so the fragment's click handler can call
         * getBaseContext on it.
         */
        private final ContextWrapper context;
        private final List<PaperCover> paperCoverList;

        private PaperCoverFragmentPagerAdapter(FragmentManager fm, BackgroundDownloadQueue backgroundDownloadQueue, ContextWrapper context) {
            super(fm);
            this.backgroundDownloadQueue = backgroundDownloadQueue;
            this.context = context;
            paperCoverList = new ArrayList<PaperCover>(7);
        }

        @Override
        public Fragment getItem(final int position) {
            // FragmentPagerAdapter calls this only when no fragment is stored for the position;
            // otherwise instantiateItem below gets the kept one from the fragment manager.
            PaperCoverFragment paperCoverFragment = new PaperCoverFragment();
            paperCoverFragment.setBackgroundDownloadQueue(backgroundDownloadQueue);
            paperCoverFragment.setContext(context);
            paperCoverFragment.setPaperCover(
                    paperCoverList.get(position), position);
            return paperCoverFragment;
        }

        @Override
        public int getCount() {
            return paperCoverList.size();
        }

        // A new list puts every page up again, and each page kept from the last list is given the
        // cover now at its position before its view is made.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PaperCoverFragment paperCoverFragment = (PaperCoverFragment) super.instantiateItem(container, position);
            // A fragment just made by getItem gets the same cover here a second time, which
            // changes nothing.
            paperCoverFragment.setPaperCover(paperCoverList.get(position), position);
            return paperCoverFragment;
        }

        private void addPaper(JSONObject paperInfo) {
            try {
                // The two strings first hold the JSON key names and are then replaced by the
                // values, or by null when a key is missing.
                String coverUrl = "cover";
                String pubDate = "pub_date";
                if (paperInfo.has(coverUrl)) {
                    coverUrl = paperInfo.getString(coverUrl);
                } else {
                    coverUrl = null;
                }
                if (paperInfo.has(pubDate)) {
                    pubDate = paperInfo.getString(pubDate);
                } else {
                    pubDate = null;
                }
                PaperCover paper = new PaperCover(pubDate, coverUrl);
                if (!paper.checkIfExistOnSdCard()) {
                    paper.createCoverFolder(pubDate);
                }
                // Reached only when both lookups succeed; if getString throws, the entry is
                // skipped and later covers move up one page, e.g. a failed third entry makes the
                // fourth cover page 2.
                paperCoverList.add(paper);

            } catch (JSONException je) {

            }
        }

        private void empty() {
            paperCoverList.clear();
        }
    }

    /**
     * Public static with an implicit no-argument constructor so the fragment manager can create
     * it; the adapter fills its fields through the setters before its view is made.
     */
    public static final class PaperCoverFragment extends Fragment {
        private BackgroundDownloadQueue backgroundDownloadQueue;
        private ContextWrapper context;
        private PaperCover paperCover;
        /**
         * Page index, also used by the click handler as the index into the paper manager's list of
         * available dates.
         */
        private int position;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with a null parent, so the container's layout parameters are not applied to
            // the root view.
            View rootView = inflater.inflate(R.layout.phone_paper_cover, null);
            ImageView coverImage = (ImageView) rootView.findViewById(R.id.coverImage);
            final DownloadFile df = new DownloadFile(paperCover.getCover(), paperCover.getPathOnSdCard(), paperCover.getFileName(), coverImage, paperCover.getPub_date());
            TextView coverDate = (TextView) rootView.findViewById(R.id.paperDate);
            coverDate.setText(Utils.getCoverChineseDate(paperCover.getPub_date(), "ct"));
            imageOperations(df, coverImage);
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tapped page's date comes from the paper manager's list at the same
                    // index, not from the cover; an index past its end only shows a toast.
                    if (SevenDaysPaperManager.instance.getAvailablePapers().size() > position) {
                        String dateOfInterest = SevenDaysPaperManager.instance.getAvailablePapers().get(position);
                        if (NetworkMonitorSingleton.instance.connected) {
                            AutoDownloadLogic autoDownloadLogic = new AutoDownloadLogic();
                            boolean downloadNow = autoDownloadLogic.okToAutoDownload(context);
                            // When okToAutoDownload refuses, the login screen opens with the date
                            // and PDF flags and the handler returns, so the section listing is not
                            // started.
                            if (!downloadNow) {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(context.getBaseContext(), LoginActivity.class);
                                bundle.putBoolean("isDetail", false);
                                bundle.putString("callingActivity", "PhoneViewActivity");
                                bundle.putInt("currentPage", -1);
                                bundle.putBoolean("isLogout", false);
                                bundle.putBoolean("isPdf", true);
                                bundle.putString("DATE_OF_INTEREST", dateOfInterest);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                return;
                            } else {
                                // Otherwise the paper's download starts before the section listing
                                // opens.
                                autoDownloadLogic.startAutoDownloadForPaper(context, dateOfInterest);
                            }
                        } else {
                            // Offline, a toast is shown and the section listing still opens with
                            // the chosen date.
                            Toast.makeText(context, "Offline mode", Toast.LENGTH_LONG).show();
                        }
                        Intent intent = new Intent(context, PaperSectionListingActivity.class);
                        // The shared queue is tagged with the chosen date before the listing
                        // activity starts.
                        backgroundDownloadQueue.setPaperTag(dateOfInterest);
                        intent.putExtra("DATE_OF_INTEREST", dateOfInterest);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Invalid index", Toast.LENGTH_SHORT).show();
                    }

                }

            });
            return rootView;
        }

        private void imageOperations(DownloadFile df, ImageView coverImage) {

            // A stored cover is shown at once and its spinner hidden. Otherwise a placeholder icon
            // is set and the download goes to the priority queue, whose thread is triggered right
            // away; downloadSuccess later fills the image.
            if (df.checkIfExistOnSdCard()) {
                ProgressBar p = (ProgressBar) ((View) coverImage.getParent()).findViewById(R.id.progressBar);
                new ImageUtility().showLargeImage(context, coverImage, df.getPathOnSdCard(), false, df.getFileType(), true);
                if (p != null) {
                    p.setVisibility(View.GONE);
                }
            } else {
                if (coverImage != null) {
                    coverImage.setImageResource(com.devsmart.android.R.drawable.icon);
                }
                // Attaching the image view lets the activity's callbacks find the image and its
                // sibling spinner.
                df.setImageView(coverImage);
                backgroundDownloadQueue.addToPriorityQueue(df, context);
                backgroundDownloadQueue.triggerPriorityThread(context);
            }
        }

        private void setBackgroundDownloadQueue(BackgroundDownloadQueue backgroundDownloadQueue) {
            this.backgroundDownloadQueue = backgroundDownloadQueue;
        }

        private void setContext(ContextWrapper context) {
            this.context = context;
        }

        private void setPaperCover(PaperCover paperCover, int position) {
            this.paperCover = paperCover;
            this.position = position;
        }
    }

}
