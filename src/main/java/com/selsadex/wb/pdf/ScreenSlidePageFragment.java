/*
 * Shows one newspaper page in a PDFTron viewer, opening the page's file from the SD card when
 * present and queuing its download otherwise. onCreateView binds the viewer and progress bar and
 * calls loadPdf, which sets up the viewer once per view and then either opens the file through
 * loadPdfDocument or hands this fragment to the download file and pushes it to the priority queue.
 * loadPdfDocument decrypts with the constructor's key, and a file that fails to open is deleted
 * and reloaded a limited number of times. The lifecycle callbacks forward pause, resume, low
 * memory and rotation to the viewer and release it on teardown.
 */
package com.selsadex.wb.pdf;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import com.selsadex.wb.pdf.controller.PDFViewCtrlSph;
import com.selsadex.wb.Utils.ShowToastWithoutCrash;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import pdftron.PDF.PDFDoc;
import pdftron.PDF.PDFViewCtrl;

/**
 * Represents each individual paper page that goes to the viewpager.
 */
public class ScreenSlidePageFragment extends Fragment {

    /***
     *
     * Reference to pdftron view
     */
    private PDFViewCtrlSph mPDFView;
    /***
     * progress indicator while loading pdf document
     *
     */
    private ProgressBar loadingIndicator;

    /****
     * PDFTron encryption key
     *
     */
    private String encryptionKeyString;
    private DownloadFile downloadFile;
    private BackgroundDownloadQueue backgroundDownloadQueue;
    /**
     * Set by loadPdf before the viewer setup so that setup runs once per view; onDestroyView
     * clears it.
     */
    private boolean initializePdfViewParametersDone;
    private TapOnPaperHideShowThumbnailCallback tapOnPaperHideShowThumbnailCallback;
    /**
     * Retry budget for deleteFileAndRetryDownload; the post-decrement test lets 2 and 1 pass and
     * stops at 0, and nothing here resets it.
     */
    private int retryLoadDocumentCount;

    public ScreenSlidePageFragment(String encryptionKeyString, DownloadFile downloadFile, BackgroundDownloadQueue backgroundDownloadQueue, TapOnPaperHideShowThumbnailCallback tapOnPaperHideShowThumbnailCallback) {
        super();
        this.encryptionKeyString = encryptionKeyString;
        this.downloadFile = downloadFile;
        this.backgroundDownloadQueue = backgroundDownloadQueue;
        initializePdfViewParametersDone = false;
        this.tapOnPaperHideShowThumbnailCallback = tapOnPaperHideShowThumbnailCallback;
        retryLoadDocumentCount = 2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mPDFView != null) {
            // Nulling the field after destroy makes the null checks in onPause, onResume and
            // onDestroy skip a viewer that no longer exists.
            mPDFView.closeDoc();
            mPDFView.purgeMemory();
            mPDFView.destroy();
            mPDFView = null;
        }
        // A view made again for this fragment is set up again by loadPdf.
        initializePdfViewParametersDone = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paper_slide_page, container, false);
        mPDFView = (PDFViewCtrlSph) rootView.findViewById(R.id.pdfview);
        mPDFView.setTapOnPaperHideShowThumbnailCallback(tapOnPaperHideShowThumbnailCallback);
        loadingIndicator = (ProgressBar) rootView.findViewById(R.id.loadingIndicator);
        // loadPdf uses both the viewer and the indicator, so it runs only after both are bound.
        loadPdf();
        return rootView;
    }

    public void removeLoadingIndicator(){
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Opens the page if its file is already on the card. Otherwise it shows the indicator and puts
     * this page's download at the front of the queue. The view setup above it runs once per
     * view of the fragment.
     */
    public void loadPdf() {
        if(!initializePdfViewParametersDone) {
            initializePdfViewParametersDone = true;
            PdfTronSdkInitialize.instance.setupPdfViewCtrl(mPDFView, true);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Mode 1 is used for landscape; onConfigurationChanged later switches between 1
                // and 0 as the device rotates.
                mPDFView.setPageViewMode(1);
            }

            mPDFView.setDocumentLoadListener(new PDFViewCtrl.DocumentLoadListener() {
                @Override
                public void onDocumentLoaded() {
                    // The indicator is hidden one second after the viewer reports the document
                    // loaded, not at that moment.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadingIndicator.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            });
        }

        if (downloadFile.checkIfExistOnSdCard()){
            loadPdfDocument(downloadFile);
        } else {
            loadingIndicator.setVisibility(View.VISIBLE);
            // Hands this fragment to the download file before the file is queued and the priority
            // thread is triggered.
            downloadFile.setPageFragment(this);
            backgroundDownloadQueue.addToPriorityQueue(downloadFile, getActivity());
            backgroundDownloadQueue.triggerPriorityThread(getActivity());
        }
    }

    /**
     * Opens the file at downloadFile's path into the viewer. A missing file is re-queued for
     * download when online or reported with a toast when offline; an existing file is opened under
     * a short-lived lock and decrypted with encryptionKeyString. Whatever doc results goes to the
     * viewer.
     */
    private void loadPdfDocument(DownloadFile downloadFile){
        loadingIndicator.setVisibility(View.VISIBLE);
        try {
            mPDFView.closeDoc();
            mPDFView.purgeMemory();
        } catch (Exception ex){
            Log.e("ERROR",ex.getMessage());
        }
        // hold a lock on the file while the document is opened
        FileChannel channel = null;
        FileLock lock = null;
        PDFDoc doc = null;
        try {
            final String pathOnSdCard = downloadFile.getPathOnSdCard();
            File file = new File(pathOnSdCard);
            if (!file.exists()) {
                loadingIndicator.setVisibility(View.GONE);
                Log.d("PDFTRON", "PDFTRON file does not exist: " + pathOnSdCard);
                NetworkMonitorSingleton networkMonitor = NetworkMonitorSingleton.instance;
                if (networkMonitor.connected) {
                    BackgroundDownloadQueue priorityQueue = downloadFile.getBackgroundDownloadQueue();
                    if (priorityQueue != null) {
                        priorityQueue.addToPriorityQueue(downloadFile, getActivity());
                        priorityQueue.triggerPriorityThread(getActivity());
                    } else {
                        priorityQueue = new BackgroundDownloadQueue(downloadFile.getPaperDate());
                        priorityQueue.addToPriorityQueue(downloadFile, getActivity());
                        priorityQueue.triggerPriorityThread(getActivity());
                    }
                } else {
                    ShowToastWithoutCrash toast = new ShowToastWithoutCrash();
                    Resources res = getActivity().getResources();
                    final String message = res.getString(R.string.nonetwork);
                    toast.showToast(message, getActivity());
                }
            } else {
                // Read-write is needed because tryLock takes an exclusive lock, which a read-only
                // channel refuses; tryLock returns null instead of waiting when another program
                // holds the lock, and loading goes on either way.
                channel = new RandomAccessFile(file, "rw").getChannel();
                lock = channel.tryLock();
                doc = new PDFDoc(downloadFile.getPathOnSdCard());
                try {
                    doc.initStdSecurityHandler(encryptionKeyString);
                } catch (Exception ex) {
                    Log.e("ERROR", "Error initStdSecurityHandler: " + ex.getMessage());
                }
            }
        } catch (Exception ex){
            Log.e("ERROR", "PDFTRON exception: " + ex.getMessage());
            // Any failure to open leaves doc null, which the block after finally treats as a bad
            // file.
            doc = null;
        } finally {
            if (lock!= null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null doc, from a missing file or a failed open, makes this block throw, so it also
        // reaches deleteFileAndRetryDownload; a document that reports itself modified right after
        // opening is handled the same way.
        try {
            mPDFView.setDoc(doc);
            if (doc.isModified()) {
                deleteFileAndRetryDownload(downloadFile);
            }
        } catch (Exception ex){
            deleteFileAndRetryDownload(downloadFile);
        }
    }

    /**
     * Toasts and logs the file name, deletes the file, and reloads while the budget lasts. The
     * reload finds no file, so it queues a download when online and, with doc null, comes back
     * here; starting from 2 this gives two passes before the 0 test ends the loop.
     */
    private void deleteFileAndRetryDownload(DownloadFile downloadFile) {
        ShowToastWithoutCrash toast = new ShowToastWithoutCrash();
        String message = "Corrupt file delete and download: " + downloadFile.getFileName();
        Log.e("ERROR", message);
        toast.showToast(message,getActivity());
        File file = new File(downloadFile.getPathOnSdCard());
        if (file.exists()){
            file.delete(); // delete the corrupted file
        }
        if (retryLoadDocumentCount-- > 0) {
            loadPdfDocument(downloadFile);
        }
    }

    // Lifecyle callbacks
    @Override
    public void onPause() {
        super.onPause();
        // The viewer may already be destroyed by onDestroyView, hence the null checks in these
        // callbacks.
        if (mPDFView != null) {
            mPDFView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPDFView != null) {
            mPDFView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPDFView != null) {
            try {
                // Reached only if onDestroyView did not already destroy the viewer; errors are
                // logged so teardown carries on.
                mPDFView.destroy();
            } catch(Exception ex){
                Log.e("PDFTRON", "PDFTRON: mPDFView.destroy(): "+ex.getMessage());
            }
            mPDFView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mPDFView != null) {
            Log.d("MEMORY", "onLowMemory");
            mPDFView.purgeMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientations other than landscape and portrait leave the page view mode unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mPDFView.setPageViewMode(1);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                mPDFView.setPageViewMode(0);
                break;
        }
    }
}
