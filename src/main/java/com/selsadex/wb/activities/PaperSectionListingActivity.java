/*
 * Shows the section covers of one day's newspaper in a swipeable pager, lets the user switch to
 * another of the available dates, and on a tap either opens the page viewer or starts the download
 * (or the login screen first). The date comes from the launching intent; when there is none,
 * SevenDaysPaperManager is asked for it and answers through paperInfoReady or paperInfoErrored.
 * DailyFeedParser.generate then calls feedParseCompletedUpdateUI, which posts setupUi to the UI
 * thread and refills the shared static lists NewsPaper.instance and
 * SectionsForCurrentPaper.sections. tapDetected and allowPaperAccess depend on those lists being
 * filled for the current date. Download trackers held by AutoDownloadProgressMultiplePapers and
 * the cover download queue report back through the callback methods.
 */
package com.selsadex.wb.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.selsadex.animation.ActivitySwitcher;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.pdf.AutoDeleteOldPapers;
import com.selsadex.wb.pdf.AutoDownloadLogic;
import com.selsadex.wb.pdf.AutoDownloadProgress;
import com.selsadex.wb.pdf.AutoDownloadProgressCallback;
import com.selsadex.wb.pdf.AutoDownloadProgressMultiplePapers;
import com.selsadex.wb.pdf.BackgroundDownloadQueue;
import com.selsadex.wb.pdf.DailyFeedParser;
import com.selsadex.wb.pdf.DownloadFile;
import com.selsadex.wb.pdf.DownloadFileCallback;
import com.selsadex.wb.pdf.FeedParseCompletedCallback;
import com.selsadex.wb.pdf.FeedSection;
import com.selsadex.wb.pdf.NewsPaper;
import com.selsadex.wb.pdf.NewsPaperPage;
import com.selsadex.wb.pdf.NextDayOpenNewPaper;
import com.selsadex.wb.pdf.OfflineSevenDaysFeed;
import com.selsadex.wb.pdf.PaperInfoCallback;
import com.selsadex.wb.pdf.PaperManager;
import com.selsadex.wb.pdf.PaperSectionAdapeter;
import com.selsadex.wb.pdf.SectionsForCurrentPaper;
import com.selsadex.wb.pdf.SevenDaysPaperManager;
import com.selsadex.wb.pdf.WaitForPercentageDownloadCompleteOn3g;
import com.selsadex.wb.pdf.controller.AutoScrollMenu;
import com.selsadex.wb.pdf.controller.AutoScrollMenuCallback;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.pdf.covers.CoverPagesForCurrentSelectedPaper;
import com.selsadex.wb.pdf.covers.SectionCoversAdapter;
import com.selsadex.wb.pdf.util.ImageUtility;
import com.selsadex.wb.pdf.util.PaperDateUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Paper section listing activity.
 */
public class PaperSectionListingActivity extends FragmentActivity implements FeedParseCompletedCallback,
		DownloadFileCallback, ViewPager.OnPageChangeListener, AutoDownloadProgressCallback, PaperInfoCallback,
		ImageOnTapCallback, AutoScrollMenuCallback {

	/**
	 * Created on demand in onCreate or paperInfoReady and replaced in setupUi; it creates and
	 * resolves the per-date and per-category folders that the downloads write into.
	 */
	private PaperManager paperManager;

	private ImageView rightArrow;

	/**
	 * Parser for the current date; its sections drive setupUi and feedParseCompletedUpdateUI, and
	 * its page total is the text shown on the first tap.
	 */
	private DailyFeedParser dailyFeedParser;

	private PaperSectionAdapeter paperSectonAdapter;

	private boolean menuShiftedToMakeVisibleOnPhone;

	private ViewPagerWithTapGestreDetection sectionCoversViewpager;

	private SectionCoversAdapter sectionCoversAdapter;

	private TextView progressText;

	private ProgressBar progressBar;

	private ProgressBar loadingIndicator;

	/**
	 * Set to true in onCreate and never changed in the code shown; it gates the deletion of old
	 * papers, the date caption and the auto-download branch at the end of onCreate.
	 */
	private boolean isPhone;

	private View currentMenuSelected;

	/**
	 * Tracker of the running auto download for dateOfInterest, looked up from
	 * AutoDownloadProgressMultiplePapers; registering this activity as its delegate is what makes
	 * triggerProgressUpdate fire. It stays null when no download is running for that date.
	 */
	private AutoDownloadProgress autoDownloadProgress = null;
	private BackgroundDownloadQueue autoBackgroundDownloadQueue = null;

	private AutoScrollMenu autoScrollMenu;

	/**
	 * Key for the paper on display: passed to the parser and to the folder methods, sent to the
	 * viewer and login screen, and compared with paperTag in triggerProgressUpdate. It stays null
	 * until paperInfoReady when the intent carries no date.
	 */
	private String dateOfInterest;

	Context context;

	/**
	 * Limits the offline fallback in paperInfoErrored to one attempt: it starts at 1, the
	 * post-decrement tests 1 > 0 on the first error and 0 > 0 on any later one.
	 */
	int sevenDaysFeedFetchRetryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WanbaoApplication) getApplication()).setPaused(false);
		// Must come before setContentView, which is why the title is removed at this point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paper_sections_view1);

		context = this;

		interstitial = new PublisherInterstitialAd(this);
		interstitial.setAdUnitId(this.getResources().getString(R.string.ad_splash_pdf));

		// Remove stored pages
		NewsPaper.instance.clear();
		// Registers this activity so onResume's new-day check can refresh the paper.
		NextDayOpenNewPaper.instance.setPaperSectionListingActivity(this);

		sevenDaysFeedFetchRetryCount = 1;

		ImageButton backButton = (ImageButton) this.findViewById(R.id.backButton);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}

			});
		}

		// Without a date extra the seven-day info is fetched and paperInfoReady later picks the
		// date; with one, parsing of that date starts right away.
		dateOfInterest = getIntent().getStringExtra("DATE_OF_INTEREST");

		if (dateOfInterest == null) {
			SevenDaysPaperManager.instance.setDelegate(this);
			SevenDaysPaperManager.instance.triggerInfoFetch(this);
		} else {
			if (dailyFeedParser == null) {
				dailyFeedParser = new DailyFeedParser(this, this);
			}
			if (paperManager == null) {
				paperManager = new PaperManager(this);
			}
			dailyFeedParser.generate(dateOfInterest);
			paperManager.createPaperFolder(dateOfInterest);
		}

		isPhone = true;

		sectionCoversViewpager = (ViewPagerWithTapGestreDetection) this.findViewById(R.id.sectionCoversViewpager);
		sectionCoversViewpager.setId(5000);
		sectionCoversViewpager.setOnPageChangeListener(this);
		sectionCoversViewpager.setImageOnTapCallback(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressText = (TextView) findViewById(R.id.progessText);

		// Runs before dateOfInterest is known on the seven-day path; the second call at the end of
		// onCreate repeats it.
		showProgressIfThisPaperDownloadIsAlreadyInProgerss();

		loadingIndicator = (ProgressBar) this.findViewById(R.id.loadingIndicator);
		showActivityIndicator();

		ImageButton datesButton = (ImageButton) this.findViewById(R.id.datesButton);
		if (datesButton != null) {
			datesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder adb = new AlertDialog.Builder(PaperSectionListingActivity.this);

					ArrayList<String> papers = SevenDaysPaperManager.instance.getAvailablePapers();
					// Empty list means the seven-day info has not arrived or failed, so a toast
					// replaces the dialog.
					final String[] items = papers.toArray(new String[papers.size()]);

					if (items.length <= 0) {
						Toast.makeText(PaperSectionListingActivity.this, "Paper info unavailable", Toast.LENGTH_LONG)
								.show();

					} else {

						// Starts on items[0] to match the preselected index 0 passed to
						// setSingleChoiceItems.
						final String[] chosenDate = { items[0] };

						// The choice is kept in chosenDate while the dialog is open. Only OK moves
						// dateOfInterest to it and reloads the paper; Cancel or dismissing the
						// dialog leaves the paper on display as it is.
						adb.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {
								// choose item
								chosenDate[0] = items[item];
							}
						});

						adb.setPositiveButton(PaperSectionListingActivity.this.getResources().getString(
								R.string.pdf_ok_button), new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {

								dateOfInterest = chosenDate[0];
								// Cleared first so the previous date's counts are not shown
								// against the new paper; the next tap shows them again.
								resetProgressBar();

								paperManager.createPaperFolder(dateOfInterest);

								String displayDateFormatted = getDateForDisplayOnPaperSectionPage();

								if (sectionCoversAdapter == null) {

									sectionCoversAdapter = new SectionCoversAdapter(getSupportFragmentManager(),
											sectionCoversViewpager, displayDateFormatted);
								}
								// Updates the date on the existing covers adapter; the covers
								// themselves are rebuilt once the parse of the new date calls back
								// into feedParseCompletedUpdateUI.
								sectionCoversAdapter.setDateOfInterest(displayDateFormatted);

								dailyFeedParser.generate(dateOfInterest);

								if (dateOfInterest != null && isPhone) {
									TextView textViewCaption = (TextView) findViewById(R.id.textViewCaption);
									textViewCaption.setText(Utils.getCoverChineseDate(dateOfInterest, "ct"));
								}
							}
						});

						adb.setNegativeButton(
								PaperSectionListingActivity.this.getResources().getString(R.string.pdf_cancel_button),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// Puts the choice back on the default entry that matches
										// index 0.
										chosenDate[0] = items[0]; // reset
									}
								});
						adb.setTitle(
								PaperSectionListingActivity.this.getResources().getString(R.string.pdf_dropdown_title));
						adb.show();

					}
				}

			});
		}

		interstitial.loadAd(new PublisherAdRequest.Builder().build());
		// Shows the ad only if loading has finished by now; otherwise nothing is displayed.
		displayInterstitial();

		String okToAutoDownload = getIntent().getStringExtra("OK_TO_AUTO_DOWNLOAD");
		// Any value of the extra triggers the tap logic. Since isPhone was set to true above, the
		// else branch never calls it.
		if (okToAutoDownload != null) {
			triggerAutoDownloadAfterLogin();
		} else {

			if (!isPhone) {
				triggerAutoDownloadAfterLogin();
			}

		}
		// Repeated after the tap path, which may have just started a download, so its tracker is
		// found and this activity becomes its delegate.
		showProgressIfThisPaperDownloadIsAlreadyInProgerss();

	}

	/**
	 * Created and given its ad unit in onCreate before any call to displayInterstitial.
	 */
	private PublisherInterstitialAd interstitial;

	// Invoke displayInterstitial() when app is ready to display the intertitial

	public void displayInterstitial() {

		if (interstitial.isLoaded()) {
			interstitial.show();

		}
	}

	/**
	 * Returns the date formatted for the covers and the caption, printing the input and the result
	 * to standard output on the way.
	 */
	private String getDateForDisplayOnPaperSectionPage() {
		System.out.println("#### dateOfInterest=" + dateOfInterest);
		System.out.println("#### getDateForDisplayOnPaperSectionPage=" + Utils.getCoverChineseDate(dateOfInterest, "ct"));
		return Utils.getCoverChineseDate(dateOfInterest, "ct");
	}

	/**
	 * Takes over an auto download already running for this date: becomes its delegate and primes
	 * the bar and text with its counts, but leaves both INVISIBLE until tapDetected shows them.
	 * With total 24, completed 0 gives "24 pages" and completed 5 gives "5 of 24".
	 */
	private void showProgressIfThisPaperDownloadIsAlreadyInProgerss() {
		autoDownloadProgress = AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(dateOfInterest);
		if (autoDownloadProgress != null) {
			autoDownloadProgress.setDelegate(this);
			int total = autoDownloadProgress.getTotalNumberOfPages();
			int completed = autoDownloadProgress.getPagesCompleted();

			progressBar.setVisibility(View.INVISIBLE);
			progressBar.setMax(total);
			progressBar.setProgress(completed);
			progressText.setVisibility(View.INVISIBLE);
			if (completed > 0)
				progressText.setText(completed + " of " + total);
			else
				progressText.setText(total + " pages");
		}
	}

	/**
	 * Rebuilds the section titles and one cover image per section from the parsed feed. It runs on
	 * the UI thread because it touches views.
	 */
	public void setupUi() {
		showProgressIfThisPaperDownloadIsAlreadyInProgerss();
		if (paperSectonAdapter == null) {
			paperSectonAdapter = new PaperSectionAdapeter(this);
		} else {
			paperSectonAdapter.clear();
		}

		ArrayList<String> sections = new ArrayList<String>();
		ArrayList<String> sectionsChinese = new ArrayList<String>();
		ArrayList<DownloadFile> coverPages = new ArrayList<DownloadFile>();

		// A fresh PaperManager replaces the one from onCreate or paperInfoReady on each rebuild.
		paperManager = new PaperManager(this);

		DownloadFile df;
		for (FeedSection section : dailyFeedParser.getSections()) {
			String categoryName = section.getCategory();

			// also create the folders
			paperManager.createCategoryFolder(dateOfInterest, categoryName);
			paperManager.createPdfPreviewsFolder(dateOfInterest, categoryName);

			sections.add(categoryName);

			String categoryNameChinese = section.getCategoryChineseName();
			sectionsChinese.add(categoryNameChinese);

			String baseUrl = section.getUrl();
			// Takes the first preview of the section as its cover, so every section needs at least
			// one preview entry or get(0) throws.
			String firstPage = section.getPdfPreviews().get(0);

			String pathPreviews = paperManager.getPdfPreviewsFolder(dateOfInterest, categoryName);
			df = new DownloadFile(baseUrl + firstPage, pathPreviews, firstPage, null, dateOfInterest);
			df.setSection(categoryName);
			df.setSectionChineseName(categoryNameChinese);

			coverPages.add(df);
		}

		paperSectonAdapter.setSections(sectionsChinese);

		// set the adapter of covers
		CoverPagesForCurrentSelectedPaper.coverPages = coverPages;
		// Cover downloads report to downloadSuccess and downloadFail of this activity.
		CoverPagesForCurrentSelectedPaper.backgroundDownloadQueue.setDelegate(this);

		// Add date
		String displayDateFormatted = getDateForDisplayOnPaperSectionPage();

		// The adapter is built once and reused across dates; notifyDataSetChanged makes the pager
		// pick up the new cover list.
		if (sectionCoversAdapter == null) {
			sectionCoversAdapter = new SectionCoversAdapter(getSupportFragmentManager(), sectionCoversViewpager,
					displayDateFormatted);
		}
		sectionCoversViewpager.setAdapter(sectionCoversAdapter);

		sectionCoversAdapter.notifyDataSetChanged();
		// Hides the spinner after the delay set in hideActivityIndicator.
		hideActivityIndicator();

		if (dateOfInterest != null && isPhone) {
			TextView textViewCaption = (TextView) findViewById(R.id.textViewCaption);
			textViewCaption.setText(Utils.getCoverChineseDate(dateOfInterest, "ct"));

		}

	}

	private void setFirstItemSelectedAfterDelay() {
		Timer t = new Timer();
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				PaperSectionListingActivity.this.runOnUiThread(new Runnable() {
					public void run() {

						if (paperSectonAdapter.getCount() > 0) {
						}
					}
				});
			}

		};
		t.schedule(tt, 200);
	}

	@Override
	public void startActivity(Intent intent) {
		// overridePendingTransition must follow the start or finish call for the fade to apply to
		// that transition.
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The arrow is shown in portrait and hidden in landscape, and only when it exists.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			if (rightArrow != null)
				rightArrow.setVisibility(View.VISIBLE);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (rightArrow != null)
				rightArrow.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	private void triggerAutoDownload() {
		AutoDownloadLogic autoDownloadLogic = new AutoDownloadLogic();
		if (autoDownloadLogic.okToAutoDownload(context)) {

			// show the progress bar
			if (autoDownloadProgress == null) {
				autoDownloadProgress = autoDownloadLogic.startAutoDownloadForPaper(this, dateOfInterest,
						dailyFeedParser);
				autoDownloadProgress.setDelegate(this); // get progress updates
			}
		} else {
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isDetail", false);
			bundle.putString("callingActivity", "PapersViewActivity");
			bundle.putInt("currentPage", -1);
			bundle.putBoolean("isLogout", false);
			bundle.putBoolean("isArchive", false);
			bundle.putInt("currentPage", -1);
			bundle.putBoolean("isPdf", true);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	@Override
	public void feedParseCompletedUpdateUI() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setupUi();
				}
			});

			ArrayList<FeedSection> sections = dailyFeedParser.getSections();
			// Both shared lists are emptied first so pages of a previously shown date do not
			// remain in them.
			SectionsForCurrentPaper.sections.clear();
			Log.d("CLEAR", "clear from paper section listing");
			NewsPaper.instance.clear();

			// Page numbers run across the whole paper, not per section. With sections of 3 and 2
			// PDFs the first starts at 0 (pages 0 to 2) and the second at 3 (pages 3 and 4);
			// tapDetected sends this starting index to the viewer.
			int pageStartIndex = 0;
			for (FeedSection section : sections) {

				section.setStartingPageIndex(pageStartIndex);

				final String categoryName = section.getCategory();
				String categoryNameChinese = section.getCategoryChineseName();
				paperManager.createCategoryFolder(dateOfInterest, categoryName);
				paperManager.createPdfThumbsFolder(dateOfInterest, categoryName);
				paperManager.createPdfsFolder(dateOfInterest, categoryName);

				String baseUrl = section.getUrl();
				String pathThumbs = paperManager.getPdfThumbsFolder(dateOfInterest, categoryName);
				String pathPdfs = paperManager.getPdfsFolder(dateOfInterest, categoryName);

				final ArrayList<String> thumbs = section.getPdfThumbs();
				final ArrayList<String> pdfs = section.getPdfs();

				for (int i = 0; i < pdfs.size(); i++) {
					// thumbs must be at least as long as pdfs; a shorter list throws, which the
					// catch below turns into a toast.
					String t = thumbs.get(i);
					String p = pdfs.get(i);

					// PDF Thumb

					DownloadFile thumbFile = new DownloadFile(baseUrl + t, pathThumbs, t, null, dateOfInterest);

					// PDF URL

					DownloadFile pdfFile = new DownloadFile(baseUrl + p, pathPdfs, p, null, dateOfInterest);

					// Glue them to a page
					NewsPaperPage page = new NewsPaperPage(thumbFile, null, pdfFile, pageStartIndex);
					// Pages are added in index order, so a page's position in NewsPaper.instance
					// equals pageStartIndex.
					NewsPaper.instance.add(page);

					pdfFile.setSection(section.getCategory());
					pdfFile.setSectionChineseName(categoryNameChinese);
					pdfFile.setIndex(pageStartIndex);

					pageStartIndex++;
				}

				// Added in feed order, so a section's position here matches its cover's position
				// in the pager, which tapDetected relies on.
				SectionsForCurrentPaper.sections.add(section);
			}

		} catch (Exception ex) {
			final String msg = "error in  feedParseCompletedUpdateUI: " + ex.getMessage();
			Log.d("ERROR", msg);
			// This runs on the parser's thread, so the toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PaperSectionListingActivity.this, msg, Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	@Override
	public void errorParsingFeed(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PaperSectionListingActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void downloadSuccess(final DownloadFile downloadFile, final String paperTag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView imageViewToUpdate = downloadFile.getImageView();
				if (imageViewToUpdate != null) {
					ImageUtility imageUtility = new ImageUtility(PaperSectionListingActivity.this);
					imageUtility.showLargeImage(context, imageViewToUpdate, downloadFile.getPathOnSdCard(), false,
							downloadFile.getFileType(), true);
					((ProgressBar) ((View) imageViewToUpdate.getParent()).findViewById(R.id.progressBar))
							.setVisibility(View.GONE);
				}

			}
		});

	}

	@Override
	public void downloadFail(final DownloadFile downloadFile, final String reason, final String paperTag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				ImageView imageViewToUpdate = downloadFile.getImageView();
				if (imageViewToUpdate != null)
					((ProgressBar) ((View) imageViewToUpdate.getParent()).findViewById(R.id.progressBar))
							.setVisibility(View.GONE);

				Toast.makeText(PaperSectionListingActivity.this, reason, Toast.LENGTH_LONG).show();

			}
		});

	}

	@Override
	public void downloadingFile(final DownloadFile downloadFile, final String paperTag) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
	}

	void setTopMenuIndexSelected(final int position) {
	}

	/**
	 * to show download progress when standing on the cover for this paper
	 */
	@Override
	public void triggerProgressUpdate(final int total, final int completed, final int errored, final String paperTag) {
		// Updates for other dates are ignored, so only the paper on screen moves the bar.
		// Visibility is not changed here; the bar shows only after tapDetected has made it
		// visible.
		if (paperTag.compareTo(dateOfInterest) == 0) // show progress only for the currently opened paper
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					progressBar.setMax(total);
					progressBar.setProgress(completed);

					if (completed > 0)
						progressText.setText(completed + " of " + total);
					else
						progressText.setText("... pages");
				}
			});
	}

	@Override
	public void paperInfoReady(JSONObject paperInfo) {
		// get the latest paper of available ones in the past 7 days and load
		dateOfInterest = SevenDaysPaperManager.instance.getLatestPaperDate();
		if (dateOfInterest == null) // fall back to today's date
			dateOfInterest = new PaperDateUtility().getPaperDateFormat(Calendar.getInstance().getTime());

		dailyFeedParser = new DailyFeedParser(this, this);
		if (paperManager == null) {
			paperManager = new PaperManager(this);
		}
		dailyFeedParser.generate(dateOfInterest);

		paperManager.createPaperFolder(dateOfInterest);

		// Only info fetched while connected is saved for offline use.
		if (NetworkMonitorSingleton.instance.connected) {
			// store the paper info for later use when offline
			OfflineSevenDaysFeed offlineSevenDaysFeed = new OfflineSevenDaysFeed(this);
			offlineSevenDaysFeed.savePaperInfoForOfflineAccess(paperInfo, this);
		}
	}

	@Override
	public void paperInfoErrored(final String errorMsg) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PaperSectionListingActivity.this, errorMsg, Toast.LENGTH_LONG).show();
				hideActivityIndicator();

				// get the offline saved values
				if (sevenDaysFeedFetchRetryCount-- > 0) {
					OfflineSevenDaysFeed offlineSevenDaysFeed = new OfflineSevenDaysFeed(PaperSectionListingActivity.this);
					offlineSevenDaysFeed.getOfflineFeed(PaperSectionListingActivity.this);
				}
			}
		});
	}

	@Override
	public void hasMoreItemsOnRightSideShowArrow() {
	}

	@Override
	public void hasNoMoreItemsToScrollOnRightSideHideArrow() {
	}

	/**
	 * Empties and hides the bar and text; tapDetected shows them again with the new page total.
	 */
	private void resetProgressBar() {
		// reset progress; the download progress will be calculated again
		progressBar.setProgress(0);
		progressBar.setMax(0);
		progressBar.setVisibility(View.GONE);
		progressText.setText("");
		progressText.setVisibility(View.GONE);
	}

	@SuppressWarnings("unused")
	private void animatedStartActivity() {
		final Intent intent = new Intent(getApplicationContext(), WanbaoMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		ActivitySwitcher.animationOut(findViewById(R.id.container), getWindowManager(),
				new ActivitySwitcher.AnimationFinishedListener() {
					@Override
					public void onAnimationFinished() {
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Lets NextDayOpenNewPaper refresh the display when the day has changed since the paper
		// was opened.
		NextDayOpenNewPaper.instance.checkIfNewDayAndRefreshPdfDisplayForUser(this);

	}

	public void triggerAutoDownloadAfterLogin() {
		// Runs the same path as a tap on a cover.
		tapDetected(); // imitating the tap logic
	}

	/*
	 * Starts the auto download or opens the login screen, then gives access to the paper.
	 */
	@Override
	public void tapDetected() {

		// clear old papers on tap only if phone
		if (isPhone) {
			// Removes papers older than a week in the background, using the last issue recorded on
			// the application.
			AutoDeleteOldPapers.instance.deletePapersOlderThanOneWeekInBackground(context,
					((WanbaoApplication) getApplicationContext()).lastPdfIssue);
		}

		// First tap shows the bar with the paper's total page count; later taps keep the current
		// text.
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText(dailyFeedParser.getTotatlNumberOfPages() + " pages");
		}
		FeedSection sectionTapByUser = null;
		if (this.sectionCoversViewpager != null && SectionsForCurrentPaper.sections != null) {
			int index = this.sectionCoversViewpager.getCurrentItem();
			// Guards against the pager pointing past the section list, as when it still shows
			// covers of another date; the section then stays null and the viewer opens at page 0.
			if (index < SectionsForCurrentPaper.sections.size())
				sectionTapByUser = SectionsForCurrentPaper.sections.get(index);
		} else {

			if (SectionsForCurrentPaper.sections.size() > 0)
				sectionTapByUser = SectionsForCurrentPaper.sections.get(0);
		}

		if (NetworkMonitorSingleton.instance.connected) {

			// If the download is already in progress, no need to go ahead
			autoDownloadProgress = AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(dateOfInterest);
			if (autoDownloadProgress == null) {
				// If already downloaded, go to the paper page
				PaperManager paperManager = new PaperManager(this);
				float completedPercentage = paperManager.checkIfAlreadyDownloaded(dailyFeedParser, dateOfInterest);

				// Only a fully downloaded paper, at 100 percent, opens without starting a
				// download.
				if (completedPercentage >= 100) {
					allowPaperAccess(sectionTapByUser);
					return;

				} else {
					AutoDownloadLogic autoDownloadLogic = new AutoDownloadLogic();
					if (!autoDownloadLogic.okToAutoDownload(context)) { // not allowed to download yet, open the login screen
						Intent intent = new Intent(getBaseContext(), LoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isDetail", false);
						bundle.putBoolean("isArchive", false);
						bundle.putString("callingActivity", "PaperSectionListingActivity");
						bundle.putInt("currentPage", -1);
						bundle.putBoolean("isLogout", false);
						bundle.putInt("currentPage", -1);
						bundle.putBoolean("isPdf", true);
						// The date is passed on so the login flow can come back to this same
						// paper.
						bundle.putString("DATE_OF_INTEREST", dateOfInterest);
						intent.putExtras(bundle);
						startActivity(intent);
						return;
					}
					// The returned tracker is not kept here; the lookups below fetch it from
					// AutoDownloadProgressMultiplePapers.
					autoDownloadLogic.startAutoDownloadForPaper(this, dateOfInterest);
				}
			}

			// On a slow connection wait for the download progress instead of opening the paper right away
			WaitForPercentageDownloadCompleteOn3g waitOn3g = new WaitForPercentageDownloadCompleteOn3g();
			// When waiting is needed the viewer is not opened; the user watches the bar and taps
			// again later.
			if (waitOn3g.checkIfNeedToWait(this, dateOfInterest)) {
				getAutoDownloadProgressForUpdateProgress();

				// The tracker may not be registered yet, so the lookup is tried once more after
				// 500 ms on a timer thread.
				if (autoDownloadProgress == null) // try again a little later
				{
					Timer t = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {
							getAutoDownloadProgressForUpdateProgress();
						}
					};
					t.schedule(tt, 500);
				}

			} else {
				getAutoDownloadProgressForUpdateProgress();
				allowPaperAccess(sectionTapByUser);
			}

		} else {// Offline mode

			Toast.makeText(this, "Offline access", Toast.LENGTH_LONG).show();
			allowPaperAccess(sectionTapByUser);
		}

	}

	/**
	 * Fetches the tracker for the current date and subscribes to its updates; leaves the field
	 * null when none exists.
	 */
	private void getAutoDownloadProgressForUpdateProgress() {
		autoDownloadProgress = AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(dateOfInterest);
		if (autoDownloadProgress != null)
			autoDownloadProgress.setDelegate(this); // get progress updates
	}

	/**
	 * Opens the viewer at the first page of the tapped section, or page 0 when none was found. The
	 * viewer class depends on the API level, and request code 1 brings its result to
	 * onActivityResult.
	 */
	private void allowPaperAccess(FeedSection sectionTapByUser) {

		Intent i;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			i = new Intent(this, PaperViewActivity.class);
		} else {
			i = new Intent(this, PaperSlidePagerActivity.class);
		}

		if (sectionTapByUser != null)
			i.putExtra("PAGE_INDEX", sectionTapByUser.getStartingPageIndex());
		else
			i.putExtra("PAGE_INDEX", 0);

		i.putExtra("DATE_OF_INTEREST", dateOfInterest);
		startActivityForResult(i, 1);

	}

	/*
	 * This is invoked when returning to this activity from the paper view
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A viewer that returns back_to_grip_cover set to "ok", in any case, closes this activity
		// too.
		if (data != null && data.getExtras().containsKey("back_to_grip_cover")) {
			if (data.getStringExtra("back_to_grip_cover").equalsIgnoreCase("ok")) {
				finish();
			}
		}
	}

	/**
	 * The spinner rotates without end until hideActivityIndicator stops it.
	 */
	private void showActivityIndicator() {

		loadingIndicator.setVisibility(View.VISIBLE);

		Animation rotation = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
		rotation.setRepeatCount(Animation.INFINITE);
		loadingIndicator.startAnimation(rotation);
	}

	private void hideActivityIndicator() {

		// The Handler binds to the calling thread's looper; both callers run on the UI thread, so
		// the views are touched there after one second.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingIndicator.setAnimation(null);
				loadingIndicator.setVisibility(View.GONE);
			}
		}, 1000);

	}

	@Override
	public void userSelected(int index) {
		sectionCoversViewpager.setCurrentItem(index);

	}

}
