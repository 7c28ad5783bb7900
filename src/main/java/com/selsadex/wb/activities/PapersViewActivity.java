/*
 * Shows a grid of paper covers for the available days and opens a section listing when a cover is
 * tapped, starting a paper download first when online and allowed. onResume picks the feed source:
 * when connected, a timer thread registers this activity with SevenDaysPaperManager and triggers a
 * fetch whose result arrives in paperInfoReady; when offline, OfflineSevenDaysFeed is asked for
 * the saved feed and handed this activity. paperInfoReady refills PaperCoverAdapter on the UI
 * thread and, while connected, saves the feed for offline use. Cover images come through
 * BackgroundDownloadQueue, whose callbacks adjust downloadCount and hide each cover's progress
 * bar.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.pdf.AutoDeleteOldPapers;
import com.selsadex.wb.pdf.AutoDownloadLogic;
import com.selsadex.wb.pdf.AutoDownloadProgressCallback;
import com.selsadex.wb.pdf.BackgroundDownloadQueue;
import com.selsadex.wb.pdf.DownloadFile;
import com.selsadex.wb.pdf.DownloadFileCallback;
import com.selsadex.wb.pdf.NextDayOpenNewPaper;
import com.selsadex.wb.pdf.OfflineSevenDaysFeed;
import com.selsadex.wb.pdf.PaperCoverAdapter;
import com.selsadex.wb.pdf.PaperInfoCallback;
import com.selsadex.wb.pdf.SevenDaysPaperManager;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import com.selsadex.wb.pdf.util.ImageUtility;
import com.selsadex.wb.pdf.util.ToastUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PapersViewActivity extends Activity implements PaperInfoCallback, DownloadFileCallback, AutoDownloadProgressCallback{
	private static String SUBDOMAIN = "logw348"; 
	private static String SITEID = "SITE_ID_PLACEHOLDER";
	private static String SUBSITE = ""; // leave empty if no sub site id available
	/**
	 * Public and static, so other code reaches the tag built by the latest onCreate; each onCreate
	 * replaces it.
	 */
	public static ATTag attag = null;
	BackgroundDownloadQueue backgroundDownloadQueue;
	Context context;
	/**
	 * Raised in downloadingFile, lowered in downloadSuccess and downloadFail, and reset to 0 at
	 * each timed fetch in onResume.
	 */
	int downloadCount;
	
	private ImageUtility imageUtility;

	private PaperCoverAdapter paperCoverAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.papers_view);
		context = this;
		
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setLogDomain(".ati-host.net");
		
		NextDayOpenNewPaper.instance.setPapersViewActivity(this);
		if(backgroundDownloadQueue == null){
			// The same queue is given to the adapter below and later tagged with the tapped date,
			// so it must exist before the adapter is built.
			backgroundDownloadQueue = new BackgroundDownloadQueue("");
		}
		backgroundDownloadQueue.setDelegate(this);

		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		
		if(paperCoverAdapter == null){
			paperCoverAdapter = new PaperCoverAdapter(this, "", backgroundDownloadQueue);
		}
		
		gridview.setAdapter(paperCoverAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,  int position, long id) {
				ArrayList<String> availablePapers = SevenDaysPaperManager.instance.getAvailablePapers();

				// The grid can show more cells than the manager currently lists; with 3 available
				// papers, a tap at position 3 returns without doing anything.
				if (availablePapers.size() <= position)
					return;
				
				String dateOfInterest = SevenDaysPaperManager.instance.getAvailablePapers().get(position);
				
				/*
				 * when online, start the download if allowed, otherwise go to login
				 */
				 if(NetworkMonitorSingleton.instance.connected){
					 AutoDownloadLogic autoDownloadLogic = new AutoDownloadLogic();
					 // Connected but not allowed to download: LoginActivity gets the tapped date
					 // and the method returns, so the section listing is not opened from here.
					 if (!autoDownloadLogic.okToAutoDownload(context)) {
						 
							Intent intent = new Intent(getBaseContext(), LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("isDetail", false);
							bundle.putString("callingActivity", "PapersViewActivity");
							bundle.putInt("currentPage", -1);
							bundle.putBoolean("isLogout", false);
							bundle.putInt("currentPage", -1);
							bundle.putBoolean("isPdf", true);
							bundle.putString("DATE_OF_INTEREST", dateOfInterest);
							intent.putExtras(bundle);
							startActivity(intent);
						 
						 return;
					 }

					 // Old papers are cleared in the background, relative to the application's
					 // lastPdfIssue, before the new download begins.
					 AutoDeleteOldPapers.instance.deletePapersOlderThanOneWeekInBackground(getApplicationContext(), ((WanbaoApplication)getApplicationContext()).lastPdfIssue);
					 autoDownloadLogic.startAutoDownloadForPaper(PapersViewActivity.this, dateOfInterest);
					 
					 //atinternet
					 ATParams atParams = new ATParams();
					 atParams.xt_click("14", "click", ATParams.clicType.download);
					 
					 atParams.xt_sendTag();
				 }
				 // Reached both offline and after a download was started online; offline, the
				 // listing opens with no download.
				 Intent i = new Intent(PapersViewActivity.this, PaperSectionListingActivity.class);
				 
				 // Later downloads report this date as their paperTag.
				 backgroundDownloadQueue.setPaperTag(dateOfInterest);
				 
				 i.putExtra("DATE_OF_INTEREST", dateOfInterest);
				 
				 startActivity(i);
				
			}
		});
		
		if(imageUtility == null){
			imageUtility = new ImageUtility(this);
		}
		
		ImageButton backButton = (ImageButton) this.findViewById(R.id.backButton);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The TimerTask runs on the Timer's own thread, not the UI thread, which is why
		// paperInfoReady posts its adapter work with runOnUiThread.
		Timer timer = new Timer();
		if(NetworkMonitorSingleton.instance.connected){
			timer.schedule(new TimerTask() {
			   @Override
			   public void run() {
					// The count starts again from 0 for each fetch.
					downloadCount = 0;
			       SevenDaysPaperManager.instance.setDelegate(PapersViewActivity.this);
			       SevenDaysPaperManager.instance.triggerInfoFetch(PapersViewActivity.this);
			       backgroundDownloadQueue.setDelegate(PapersViewActivity.this);
			   }
			}, 200);			
		}
		else{
			OfflineSevenDaysFeed offlineSevenDaysFeed = new OfflineSevenDaysFeed(this);
			offlineSevenDaysFeed.getOfflineFeed(this);
		}
		
		// Runs in both branches, whether the feed comes from the network or from the offline copy.
		NextDayOpenNewPaper.instance.checkIfNewDayAndRefreshPdfDisplayForUser(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void paperInfoReady(JSONObject paperInfo) {
		// A null or keyless feed only shows a toast; the grid keeps its current covers.
		if (paperInfo == null){
			showToast("Error fetch paper info", this);
			return;
		}

		if (!paperInfo.has("SPH-WANBAO")){
			showToast("Could not find key SPH-WANBAO in paper info", this);
			return;
		}

		try {
			final JSONArray papersArray = paperInfo.getJSONArray("SPH-WANBAO");
			
			// The adapter is filled and notified on the UI thread because this callback may run on
			// a timer or network thread.
			runOnUiThread(new Runnable() {
			     public void run() {
			    	 paperCoverAdapter.empty();
			    	 // Each array entry is added as a JSONObject after the adapter is emptied, so
			    	 // a refresh replaces the covers rather than appending to them.
			    	 for(int i = 0; i < papersArray.length(); i++){
			    		 paperCoverAdapter.addPaper((JSONObject) papersArray.opt(i));
			    	 }
			    	 paperCoverAdapter.notifyDataSetChanged();
			     }
			});
			
		} catch (JSONException e) {
			showToast("Error parsing SPH-WANBAO in paper info", this);
		}
		
		// Saving only while connected keeps a feed that was itself loaded from the offline copy
		// from being written back.
		if (NetworkMonitorSingleton.instance.connected) {
			
			OfflineSevenDaysFeed offlineSevenDaysFeed = new OfflineSevenDaysFeed(this);
			offlineSevenDaysFeed.savePaperInfoForOfflineAccess(paperInfo, this);
		}
		
		
	}

	@Override
	public void paperInfoErrored(String errorMsg) {
		showToast(errorMsg, this);
	}
	
	public void showToast(final String message, final Context context){
		// Posting to the main looper lets this be called from timer, network or UI threads alike.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();					
			}
		});
	}

	@Override
	public void downloadSuccess(final DownloadFile downloadFile, String paperTag) {
		// Lowered before the UI work is posted, so the count changes even if the view update later
		// fails.
		downloadCount--;
		
		
		runOnUiThread(new Runnable() {
		     public void run() {
					ImageView imageViewToUpdate = downloadFile.getImageView();
					
					// A download with no ImageView needs no view update.
					if(imageViewToUpdate != null){
						   try {
							String fileDiskPath = downloadFile.getPathOnSdCard();
							  if(fileDiskPath != null) {
								  File imgFile = new  File(fileDiskPath);
								  // The image is shown only if the file is on disk, but the
								  // progress bar below is hidden whenever the path is non-null.
								  if(imgFile.exists()){
									  imageUtility.showImage(context, imageViewToUpdate, fileDiskPath, false, downloadFile.getFileType());			
								  }
								  
								  /*
								   * once done with download, need to remove progress bar
								   */
								  ProgressBar progressBar = (ProgressBar) ((View)imageViewToUpdate.getParent()).findViewById(R.id.progressBar);
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
							 }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					
		     }
		});
	 
	}

	@Override
	public void downloadFail(DownloadFile downloadFile, String reason,
			String paperTag) {
		
		ToastUtility toastUtility = new ToastUtility();
		// A failure shows the reason and hides the cover's progress bar; the cover image itself is
		// left unchanged.
		toastUtility.showToast("download file fail: " + reason, this);
		
		downloadCount--;
		
		
		final ImageView imageViewToUpdate = downloadFile.getImageView();
		if(imageViewToUpdate != null){
			runOnUiThread(new Runnable() {
			     public void run() {
			   					ProgressBar progressBar = (ProgressBar) ((View)imageViewToUpdate.getParent()).findViewById(R.id.progressBar);
								if(progressBar != null){
									progressBar.setVisibility(View.GONE);
								}
			     }
			});
		}
	}

	@Override
	public void triggerProgressUpdate(int total, int completed,
			int errored, String paperTag) {
		
	}
	
	/**
	 * for autodownload
	 */
	@Override
	public void downloadingFile(DownloadFile downloadFile, String paperTag) {
		Log.d("PROGRESS","downloadingFile");
		
		// Counts one more file in flight for each download that starts.
		downloadCount++;
	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	
}
