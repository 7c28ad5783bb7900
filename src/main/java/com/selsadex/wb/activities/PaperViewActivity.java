/*
 * Shows one newspaper issue page by page in a PDF viewer, with a horizontal strip of page
 * thumbnails beneath it. onCreate reads the paper date and the starting page index from the intent
 * and derives the document password from the date. It then builds the thumbnail strip and loads
 * the starting page. loadPage opens a page PDF straight from storage when it is already there, and
 * otherwise queues it on the background download queue; downloadSuccess later feeds finished files
 * back into loadPdfDocument or into thumbnail image views. Swipes, thumbnail selection and
 * low-memory recovery all go through loadPage, which keeps currentPage, the page label and the
 * strip highlight in step.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.pdf.BackgroundDownloadQueue;
import com.selsadex.wb.pdf.DownloadFile;
import com.selsadex.wb.pdf.DownloadFileCallback;
import com.selsadex.wb.pdf.EncryptionKey;
import com.selsadex.wb.pdf.NewsPaper;
import com.selsadex.wb.pdf.NewsPaperPage;
import com.selsadex.wb.pdf.NextDayOpenNewPaper;
import com.selsadex.wb.pdf.PdfSwipeDelegate;
import com.selsadex.wb.pdf.PdfTronSdkInitialize;
import com.selsadex.wb.pdf.controller.HorizontalListViewSph;
import com.selsadex.wb.pdf.controller.PDFViewCtrlSph;
import com.selsadex.wb.pdf.util.ImageAnimationUtility;
import com.selsadex.wb.pdf.util.ImageUtility;
import com.selsadex.wb.Utils.ShowToastWithoutCrash;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;

import pdftron.PDF.PDFDoc;
import pdftron.PDF.PDFViewCtrl;

/**
 * Acts as the download queue's callback, so completed PDF and thumbnail downloads come back here,
 * and as the viewer's swipe and tap delegate.
 */
public class PaperViewActivity extends Activity implements DownloadFileCallback, PdfSwipeDelegate
{
	private HorizontalListViewSph thumbnailList;
	private BaseAdapter thumbnailAdapter;
	private ProgressBar loadingIndicator;
	private TextView paperInfo;
	/**
	 * Zero-based index into NewsPaper.instance's page list; loadPage sets it.
	 */
	private int currentPage;
	/**
	 * Index of the last page, or -1 when the paper has no pages, in which case swipeRightDetected
	 * never advances.
	 */
	private int totaalNumberOfPagesLessOne;
	private RelativeLayout thumbNailContainer;

	BackgroundDownloadQueue backgroundDownloadQueue;

	ImageUtility imageUtility;
	Context context;

	private ShowToastWithoutCrash showToastWithoutCrash;
	/**
	 * Re-download budget for the page being shown; loadPage resets it and
	 * deleteFileAndRetryDownload spends it.
	 */
	private int retryLoadDocumentCount;
	private String encryptionKeyString;

	private String paperDate;
	private Animation rotation;

	private PDFViewCtrlSph mPDFView;

	private void initPdfron()
	{
		// Registers this activity for swipe and single-tap callbacks before the viewer is
		// configured.
		mPDFView = (PDFViewCtrlSph) findViewById(R.id.pdfview);
		mPDFView.setPdfSwipeDelegate(this);
		PdfTronSdkInitialize.instance.setupPdfViewCtrl(mPDFView,false);

		mPDFView.setDocumentLoadListener(new PDFViewCtrl.DocumentLoadListener()
		{
			@Override
			public void onDocumentLoaded()
			{
				// The Handler is created on the UI thread, so the delayed hide runs there; the
				// spinner stays visible for one second after the document finishes loading.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadingIndicator.setVisibility(View.GONE);

					}
				}, 1000);

			}

		});

	}

	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;

		// The SDK is initialized before setContentView inflates the layout that holds the PDF
		// view, which initPdfron then looks up.
		PdfTronSdkInitialize.instance.initalizeSdk(this, getResources().getString(R.string.pdf_license));

		setContentView(R.layout.paper_view_activity_layout);
		
		initPdfron();

		NextDayOpenNewPaper.instance.setPaperViewActivity(this);

		loadingIndicator = (ProgressBar) findViewById(R.id.loadingIndicator);

		rotation = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
		rotation.setRepeatCount(Animation.INFINITE);

		showToastWithoutCrash = new ShowToastWithoutCrash();

		paperDate = getIntent().getStringExtra("DATE_OF_INTEREST");
		EncryptionKey encryptionKey = new EncryptionKey();
		// The password used later by initStdSecurityHandler is derived from the intent's paper
		// date.
		encryptionKeyString = encryptionKey.getKeyForPaperDate(paperDate, this);

		if (backgroundDownloadQueue == null)
		{
			backgroundDownloadQueue = new BackgroundDownloadQueue("");
			backgroundDownloadQueue.setDelegate(this);
		}

		if (imageUtility == null)
		{
			imageUtility = new ImageUtility(this);
		}

		paperInfo = (TextView) findViewById(R.id.pageInfo);
		currentPage = this.getIntent().getIntExtra("PAGE_INDEX", 0);

		// With 10 pages this is 9; with an empty list it is -1.
		totaalNumberOfPagesLessOne = NewsPaper.instance.getNewsPaperPages().size() - 1;

		// This must run before loadPage, which calls thumbnailList.setHighlight.
		setupThumbnails();

		loadPage(currentPage);
		
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		if(backButton != null)
		{
			backButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				});
		}

		thumbNailContainer = (RelativeLayout) findViewById(R.id.thumbNailContainer);

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (mPDFView != null)
		{
			mPDFView.pause();
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (mPDFView != null)
		{
			mPDFView.resume();
		}

		thumbnailList.invalidate();
		
		// Runs on every resume, including the first one after onCreate.
		NextDayOpenNewPaper.instance.checkIfNewDayCloseExistingPaper();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (mPDFView != null)
		{
			try
			{
				mPDFView.destroy();
			}
			catch (Exception ex)
			{
				Log.d("PDFTRON", "PDFTRON: mPDFView.destroy(): " + ex.getMessage());
			}

			mPDFView = null;
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		if (mPDFView != null)
		{
			Log.d("MEMORY", "onLowMemory");
			// Drops the open document and its cached memory, then reopens the same page from
			// storage or the network.
			mPDFView.closeDoc();
			mPDFView.purgeMemory();
			loadPage(currentPage);
		}
	}

	private void loadPage(int index)
	{
		ArrayList<NewsPaperPage> newsPaperPages = NewsPaper.instance.getNewsPaperPages();
		// With no pages nothing changes, so currentPage, the label and the highlight keep their
		// previous values.
		if (newsPaperPages.size() > 0)
		{
			currentPage = index;
			DownloadFile downloadFile = newsPaperPages.get(index).getPdf();
			downloadFile.setFileType(DownloadFile.FILE_TYPE.PDF);
			// A PDF page has no image view, so downloadSuccess skips the image branch and goes
			// only to the PDF branch.
			downloadFile.setImageView(null);

			// This resets the retry budget used by deleteFileAndRetryDownload for each page
			// change, before the page is loaded.
			retryLoadDocumentCount = 2;

			if (downloadFile.checkIfExistOnSdCard())
			{
				loadPdfDocument(downloadFile, false);
			}
			else
			{
				// The spinner stays up until downloadSuccess loads the file and the load listener
				// hides it.
				loadingIndicator.setVisibility(View.VISIBLE);
				backgroundDownloadQueue.addToPriorityQueue(downloadFile, this);
				backgroundDownloadQueue.triggerPriorityThread(this);
			}

			// For page index 0 of a 10-page paper the label reads "<section name> 1 / 10".
			paperInfo.setText(downloadFile.getSectionChineseName() + " " + (currentPage + 1) + " / " + (totaalNumberOfPagesLessOne + 1));
			thumbnailList.setHighlight(currentPage);
		}
	}

	private void loadPdfDocument(DownloadFile downloadFile, boolean loadFromUrl)
	{
		if (mPDFView != null)
		{
			String filePath;
			loadingIndicator.setVisibility(View.VISIBLE);
			// The previous page's document is closed and its memory purged before the next file is
			// opened.
			mPDFView.closeDoc();
			mPDFView.purgeMemory();

			PDFDoc doc = null;
			FileChannel channel = null;
			FileLock lock = null;
			if (!loadFromUrl)
			{
				try
				{
					filePath = downloadFile.getPathOnSdCard();
					File file = new File(filePath);
					if (!file.exists())
					{
						// The file vanished between the existence check and now; doc stays null,
						// which the second block then treats as a corrupt file.
						loadingIndicator.setVisibility(View.GONE);
						showToastWithoutCrash.showToast("document does not exist", this);
						Log.d("PDFTRON", "PDFTRON file does not exist: " + filePath);
					}
					else
					{
						// The lock is taken without waiting; if another holder has it, tryLock
						// returns null and loading carries on unlocked.
						channel = new RandomAccessFile(file, "rw").getChannel();
						lock =  channel.tryLock();
						
						doc = new PDFDoc(downloadFile.getPathOnSdCard());
						
						try
						{
							// A wrong password or an unencrypted file only logs here; the document
							// is still handed to the viewer.
							doc.initStdSecurityHandler(encryptionKeyString);
						}
						catch (Exception ex)
						{
							Log.d("PASSWORD", "Error initStdSecurityHandler: " + ex.getMessage());
						}
					}
				}
				catch (Exception ex)
				{
					Log.d("ERROR", "PDFTRON exception: " + ex.getMessage());
					// Any failure leaves doc null, so the next block falls through to
					// deleteFileAndRetryDownload.
					doc = null;
					showToastWithoutCrash.showToast("error opening local file - open remote", this);
				}
				finally
				{
					// The lock and channel are released on every path, so they cover only the
					// opening of the PDFDoc and not its display.
					if (lock != null)
					{
						try
						{
							lock.release();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					
					if (channel != null)
					{
						try
						{
							channel.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			if (!loadFromUrl)
			{
				try
				{
					mPDFView.setDoc(doc);
					// A null doc makes this call throw, and the catch then deletes and
					// re-downloads the file just as for a modified one.
					if (doc.isModified())
					{
						deleteFileAndRetryDownload(downloadFile);
					}
				}
				catch (Exception ex)
				{
					deleteFileAndRetryDownload(downloadFile);
				}
			}

		}
	}

	private void deleteFileAndRetryDownload(DownloadFile downloadFile)
	{
		// A local toast helper is created here instead of reusing the field.
		ShowToastWithoutCrash showToastWithoutCrash = new ShowToastWithoutCrash();
		String msg = "Corrupt file delete and download: " + downloadFile.getFileName();
		Log.e("ERROR", msg);
		showToastWithoutCrash.showToast(msg, this);
		// delete
		File fileToDelete = new File(downloadFile.getPathOnSdCard());
		if (fileToDelete.exists())
		{
			fileToDelete.delete();
		}
		// retry: the page is downloaded again, and downloadSuccess loads it
		if ((retryLoadDocumentCount--) > 0)
		{
			// The check uses the value before decrementing, so with a budget of 2 the first
			// failure sees 2 and the second sees 1; both re-download, the third sees 0 and only
			// deletes the file.
			backgroundDownloadQueue.addToPriorityQueue(downloadFile, this);
			backgroundDownloadQueue.triggerPriorityThread(this);
		}
	}

	private void setupThumbnails()
	{
		thumbnailList = (HorizontalListViewSph) findViewById(R.id.thumbnailList);
		// Choosing a thumbnail jumps the viewer to that page, which moves currentPage and the page
		// label as well.
		thumbnailList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				thumbnailList.setHighlight(pos);
				loadPage(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		if (thumbnailAdapter == null)
		{
			thumbnailAdapter = new BaseAdapter()
			{
				@Override
				public int getCount()
				{
					// The count is read live from the shared page list on every call, so
					// notifyDataSetChanged picks up changes to it.
					return NewsPaper.instance.getNewsPaperPages().size();
				}

				@Override
				public Object getItem(int position)
				{
					return null;
				}

				@Override
				public long getItemId(int position)
				{
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					// A new item view is inflated on every call, and its number label is
					// one-based.
					View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_item, null);

					TextView title = (TextView) retval.findViewById(com.devsmart.android.R.id.title);
					title.setText("" + (position + 1));

					ImageView imageView = (ImageView) retval.findViewById(com.devsmart.android.R.id.image);
					DownloadFile downloadFile = NewsPaper.instance.getNewsPaperPages()
							.get(position).getPdf_thumb();
					downloadFile.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);
					// Attaching the image view lets downloadSuccess find which thumbnail to fill
					// when a queued download finishes.
					downloadFile.setImageView(imageView);
					imageOperations(downloadFile, imageView);
					retval.setBackgroundColor(Color.TRANSPARENT);
					// The strip keeps the view for its position so setHighlight can mark it, and
					// it highlights it now if it is the current page.
					thumbnailList.storeViewAtPositionAndHighlightIfNeeded(retval, position);
					return retval;
				}
			};
			thumbnailList.setAdapter(thumbnailAdapter);
		}

		thumbnailAdapter.notifyDataSetChanged();
	}

	@Override
	public void downloadSuccess(DownloadFile downloadFile, String paperTag)
	{
		// Only thumbnails carry an image view; loadPage sets the PDF files' view to null.
		final ImageView imageViewToUpdate = downloadFile.getImageView();
		if (imageViewToUpdate != null)
		{
			// Download callbacks may arrive off the UI thread, and Android views may only be
			// touched on the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (imageViewToUpdate != null)
					{
						imageUtility.showLargeImage(PaperViewActivity.this.context, imageViewToUpdate,
								downloadFile.getPathOnSdCard(), false, downloadFile.getFileType(), true);
					}
				}
			});
		}

		if (downloadFile.getFileType() == DownloadFile.FILE_TYPE.PDF)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d("PDFTRON", "PDFTRON:download success callback");
					// A page the user has already left is not loaded over the one on display.
					if (downloadFile.getIndex() == currentPage)
					{
						loadPdfDocument(downloadFile, false);
					}
				}
			});
		}
	}

	@Override
	public void downloadFail(DownloadFile downloadFile, String reason, String paperTag)
	{
	}

	@Override
	public void downloadingFile(DownloadFile downloadFile, String paperTag)
	{
	}

	private void imageOperations(DownloadFile downloadFile, ImageView imageView)
	{
		// A cached thumbnail is drawn at once; otherwise a placeholder is shown and the download
		// is queued, and downloadSuccess replaces it later.
		if (downloadFile.checkIfExistOnSdCard())
		{
			imageUtility.showLargeImage(context, imageView, downloadFile.getPathOnSdCard(), false,
					downloadFile.getFileType(), true);
		}
		else
		{
			if (imageView != null)
			{
				imageView.setImageResource(R.drawable.loading_thumbnail);
			}
			downloadFile.setImageView(imageView);
			downloadFile.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);

			// Thumbnails join the same priority queue as page PDFs.
			backgroundDownloadQueue.addToPriorityQueue(downloadFile, this);
			backgroundDownloadQueue.triggerPriorityThread(this);
		}
	}

	@Override
	public void startActivity(Intent intent)
	{
		// Every activity started from here uses a fade transition.
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Landscape hides the thumbnail strip and portrait shows it again; the viewer's page view
		// mode switches with it.
		switch (newConfig.orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE:
			thumbNailContainer.setVisibility(View.GONE);
			
			mPDFView.setPageViewMode(1);
			
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			thumbNailContainer.setVisibility(View.VISIBLE);
			
			mPDFView.setPageViewMode(0);
			
			break;
		}

	}

	@Override
	public void swipeLeftDetected()
	{
		// Swiping left moves one page back; on the first page the swipe is ignored.
		if (currentPage > 0)
		{
			--currentPage;
			loadPage(currentPage);
		}
	}

	@Override
	public void swipeRightDetected()
	{
		// Swiping right moves one page forward until the last index, 9 for a 10-page paper.
		if (currentPage < totaalNumberOfPagesLessOne)
		{
			++currentPage;
			loadPage(currentPage);
		}
	}

	private void hideThumbnailList()
	{
		thumbNailContainer.setVisibility(View.GONE);

	}

	@Override
	public void singleTapDetecte()
	{
		// A tap fades the thumbnail strip out when it is showing and back in when it is hidden.
		if (thumbNailContainer.getVisibility() == View.VISIBLE)
		{
			ImageAnimationUtility.listViewFadeOut(this, thumbNailContainer);
		}
		else
		{
			ImageAnimationUtility.listViewFadeIn(this, thumbNailContainer);
		}
	}
}
