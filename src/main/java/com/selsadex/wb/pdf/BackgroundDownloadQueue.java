/*
 * Groups the files of one paper date on top of the two shared singleton download threads. Adding a
 * file marks it with this queue and passes it to the normal- or high-priority thread, so results
 * can be reported back through downloadCompletedSuccess or downloadCompletedFail. Those count the
 * result and forward it, with the paper tag, to the delegate.
 */
package com.selsadex.wb.pdf;

import android.content.Context;

public class BackgroundDownloadQueue{
	private DownloadFileCallback delegate = null;
	/**
	 * Counts every added file, thumbnails included, while queueCompletedCount counts PDF successes
	 * and failures of any file type.
	 */
	private int queueTotalCount=0;
	private int queueCompletedCount=0;
	private String paperTag;
	
	
	private EncryptionKey encryptionKey;
	
	

	public BackgroundDownloadQueue(String paperTag){
		
		//set paperTag
		setPaperTag(paperTag);
		encryptionKey = new EncryptionKey();
	}
	
	public void triggerNormalThread(Context context){
		NormalPriorityThread.instance.triggerNormalThread();
	}
	
	public void triggerPriorityThread(Context context){
		HighPriorityThread.instance.triggerPriorityThread();
	}
	
	public DownloadFileCallback getDelegate() {
		return delegate;
	}

	public void setDelegate(DownloadFileCallback delegate) {
		this.delegate = delegate;
	}
	
	public void addToNormalQueue(DownloadFile downloadFile, Context context){
		// Marks the file with this queue before handing it over, so its result can be routed back
		// here.
		downloadFile.setBackgroundDownloadQueue(this);
		NormalPriorityThread.instance.addToDownloadQueue(downloadFile);
		queueTotalCount++;
	}
	
	public void addToPriorityQueue(DownloadFile downloadFile, Context context){
		downloadFile.setBackgroundDownloadQueue(this);
		HighPriorityThread.instance.addToDownloadQueue(downloadFile);
		queueTotalCount++;
	}

	
	
	
	public int getQueueTotalCount() {
		return queueTotalCount;
	}

	public void setQueueTotalCount(int queueTotalCount) {
		this.queueTotalCount = queueTotalCount;
	}

	public int getQueueCompletedCount() {
		return queueCompletedCount;
	}

	public void setQueueCompletedCount(int queueCompletedCount) {
		this.queueCompletedCount = queueCompletedCount;
	}

	
	public String getPaperTag() {
		return paperTag;
	}

	public void setPaperTag(String paperTag) {
		this.paperTag = paperTag;
	}

	
	public void downloadCompletedSuccess(DownloadFile downloadFile){
		if(downloadFile.getFileType().toString().equalsIgnoreCase("PDF")){
			queueCompletedCount++;
		}
		
		if(delegate!=null) delegate.downloadSuccess(downloadFile, getPaperTag());
	}
	
	/**
	 * Unlike a success, any failed file raises the count, whatever its type.
	 */
	public void downloadCompletedFail(DownloadFile downloadFile, String status){
		queueCompletedCount++;
		if(delegate!=null) delegate.downloadFail(downloadFile, status, getPaperTag());
	}
}
