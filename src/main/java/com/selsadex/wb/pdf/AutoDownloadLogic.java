/*
 * Starts an automatic download of one paper date and ties it to a progress record. Each start
 * first checks the shared AutoDownloadProgressMultiplePapers registry and starts nothing new when
 * that date is already tracked. Otherwise it registers a fresh AutoDownloadProgress, then either
 * parses the feed and continues in feedParseCompletedUpdateUI, or uses a parser the caller already
 * filled. triggerAutoDownload then counts the pages, queues every file missing from the card on
 * the normal-priority thread, and starts that thread.
 */
package com.selsadex.wb.pdf;

import android.content.Context;

import com.selsadex.wb.Utils.ShowToastWithoutCrash;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.File;
import java.util.ArrayList;

public class AutoDownloadLogic implements FeedParseCompletedCallback {

	DailyFeedParser dailyFeedParser;
	private Context context;
	private String paperDate;
	private AutoDownloadProgress autoDownloadProgress;
	
	/**
	 * Only a null stored user name counts as logged out; any other value allows the download.
	 */
	public boolean okToAutoDownload(Context context){
		UserPreferences session = new UserPreferences(context);
    	String username = session.getUserName();
    	if(username == null){
    		//not logged in. Do not download automatically
    		return false;
    	}else{
    		//logged in. Do the auto download
    		return true;
    	}
   	}
	
	public void startAutoDownloadForPaper(Context context, String paperDate){
		// When a record is found, the other fields are left as they were and nothing is queued.
		autoDownloadProgress = AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(paperDate);
		if(autoDownloadProgress==null){
			this.paperDate=paperDate;
			this.context=context;
			autoDownloadProgress = new AutoDownloadProgress(null,paperDate);
			// Registered before the feed is parsed, so a repeat call for the same date finds this
			// record instead of starting a second download.
			AutoDownloadProgressMultiplePapers.instance.addAutoDownload(autoDownloadProgress);
			
			//parse the feed and create the pages
			dailyFeedParser = new DailyFeedParser(context, this);
			dailyFeedParser.generate(paperDate);
		}
	}
	
	
	
	/**
	 * Same as the other start, but the caller passes a parsed feed; the returned progress, new or
	 * already running, lets the caller attach a delegate.
	 */
	public AutoDownloadProgress startAutoDownloadForPaper(Context context, String paperDate, DailyFeedParser dailyFeedParser){
		autoDownloadProgress = AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(paperDate);
		if(autoDownloadProgress==null){
			this.paperDate=paperDate;
			this.context=context;
			autoDownloadProgress = new AutoDownloadProgress(null,paperDate);
			AutoDownloadProgressMultiplePapers.instance.addAutoDownload(autoDownloadProgress);
			
			//use the already parsed feed to create the pages
			this.dailyFeedParser = dailyFeedParser;
			triggerAutoDownload();
			return autoDownloadProgress;
		}else{
			return autoDownloadProgress;
		}
	}
	
	
	
	private void triggerAutoDownload(){
		PaperManager pm = new PaperManager(context);
		BackgroundDownloadQueue autoBackgroundDownloadQueue = new BackgroundDownloadQueue(paperDate);
		autoBackgroundDownloadQueue.setDelegate(autoDownloadProgress);
		if(autoDownloadProgress!=null) autoDownloadProgress.setBackgroundDownloadQueue(autoBackgroundDownloadQueue);
		
		ArrayList<FeedSection> sections = dailyFeedParser.getSections();
		int totalPages = 0;
		// All pages are counted before any is reported done, so a page already on the card (or
		// one finished at once by the shared thread) does not end the tracking early.
		for (FeedSection section : sections) {
			for (int i = 0; i < section.getPdfs().size(); i++) {
				autoDownloadProgress.addFileCount();
			}
		}
		
		for (FeedSection section : sections) {
			// Example: sections with 3 and 2 PDFs get starting indices 0 and 3, and their pages
			// take indices 0 to 4.
			section.setStartingPageIndex(totalPages);
			String categoryName = section.getCategory();

			pm.createCategoryFolder(paperDate, categoryName);
			pm.createPdfsFolder(paperDate, categoryName);

			String baseUrl = section.getUrl();
			String pathPdfs = pm.getPdfsFolder(paperDate, categoryName);
			String pathThumbs = pm.getPdfThumbsFolder(paperDate, categoryName);

			ArrayList<String> thumbs = section.getPdfThumbs();
			ArrayList<String> pdfs = section.getPdfs();

			for (int i = 0; i < pdfs.size(); i++) {
				// thumbs must hold at least as many entries as pdfs, since both are read with the
				// same index.
				String t = thumbs.get(i);
				String p = pdfs.get(i);
				String categoryNameChinese = section.getCategoryChineseName();
				
				
				DownloadFile pdfFile = new DownloadFile(baseUrl + p, pathPdfs, p,
						null, paperDate);
				pdfFile.setSectionChineseName(categoryNameChinese);
				
				
				
				DownloadFile thumbFile = new DownloadFile(baseUrl + t, pathThumbs, t,
						null, paperDate);
				// Only the PDF gets its type set here, and that type is what AutoDownloadProgress
				// checks to count a page.
				pdfFile.setFileType(DownloadFile.FILE_TYPE.PDF);
				
				if (!new File(thumbFile.getPathOnSdCard()).exists()) {
					
					autoBackgroundDownloadQueue.addToNormalQueue(thumbFile, context);
				}
				
				if (!new File(pdfFile.getPathOnSdCard()).exists()) {
					
					autoBackgroundDownloadQueue.addToNormalQueue(pdfFile, context);
				}else{
					// A PDF already on the card is reported as done at once; a thumbnail already
					// present is just skipped, with no callback.
					autoDownloadProgress.downloadSuccess(pdfFile, paperDate);
				}
				
				new NewsPaperPage(thumbFile, null, pdfFile,
						totalPages);
				totalPages++;
			}
		}
		// Started once, after every file of the paper is queued.
		autoBackgroundDownloadQueue.triggerNormalThread(context);
		
	}

	
	
	
	
	
	@Override
	public void feedParseCompletedUpdateUI() {
		triggerAutoDownload();
	}

	
	@Override
	public void errorParsingFeed(String msg) {
		// A feed that failed leaves no progress behind, so a later tap can start the download again.
		AutoDownloadProgressMultiplePapers.instance.removeAutoDownloadCompleted(autoDownloadProgress);
		ShowToastWithoutCrash s = new ShowToastWithoutCrash();
		// Uses the context saved by the start call that created the progress.
		s.showToast(msg, context);
	}
	
	
	

}
