/*
 * Process-wide list of running auto downloads, searched by paper date. AutoDownloadLogic checks it
 * before adding, and each record removes itself when done.
 */
package com.selsadex.wb.pdf;

import android.util.Log;

import java.util.ArrayList;

/**
 * One download progress per paper date.
 */
public class AutoDownloadProgressMultiplePapers {
	public static AutoDownloadProgressMultiplePapers instance = new AutoDownloadProgressMultiplePapers();
	
	private ArrayList<AutoDownloadProgress> autoDownloadsInProgress;
	
	private AutoDownloadProgressMultiplePapers(){
		autoDownloadsInProgress = new ArrayList<AutoDownloadProgress>();
	}
	
	/**
	 * Returns the first record whose date string equals paperDate, or null for a null date or no
	 * match.
	 */
	public AutoDownloadProgress getAnyAutoDownloadsForPaper(String paperDate){
		Log.d("AUTODOWNLOAD", autoDownloadsInProgress.size()+"items");
		if(paperDate!=null){
			for (AutoDownloadProgress adp : autoDownloadsInProgress) {
				if(adp.getPaperDate().compareTo(paperDate)==0){
					return adp;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	public void addAutoDownload(AutoDownloadProgress ad){
		if(ad!=null){
			autoDownloadsInProgress.add(ad);
			Log.d("AUTODOWNLOAD", autoDownloadsInProgress.size()+"items");
		}
	}
	
	/**
	 * Removes by equals; a null or unknown record is ignored.
	 */
	public void removeAutoDownloadCompleted(AutoDownloadProgress ad){
		if(ad!=null){
			if(autoDownloadsInProgress.contains(ad)){
				autoDownloadsInProgress.remove(ad);
			}
		}
	}
	
}
