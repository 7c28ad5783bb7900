/*
 * Tracks PDF page completion for one paper date, receiving file results from its
 * BackgroundDownloadQueue. AutoDownloadLogic raises the total through addFileCount before results
 * are reported. Each PDF success or failure then raises pagesCompleted, and a failure also raises
 * pagesErrored. Once pagesCompleted reaches the total, the record removes itself from
 * AutoDownloadProgressMultiplePapers, so the same date can be started again. An optional delegate
 * is told of each counted step.
 */
package com.selsadex.wb.pdf;

public class AutoDownloadProgress implements DownloadFileCallback{
	private AutoDownloadProgressCallback delegate;
	private BackgroundDownloadQueue backgroundDownloadQueue;
	private int totalNumberOfPages=0;
	private int pagesCompleted=0;
	private int pagesErrored=0;
	private String paperDate;
	
	public AutoDownloadProgress(AutoDownloadProgressCallback delegate, String paperDate){
		this.delegate=delegate;
		this.paperDate = paperDate;
		backgroundDownloadQueue = null;
	}
	
	public void addFileCount(){
		totalNumberOfPages++;
	}
	
	public int getTotalNumberOfPages() {
		return totalNumberOfPages;
	}

	public void setTotalNumberOfPages(int totalNumberOfPages) {
		this.totalNumberOfPages = totalNumberOfPages;
	}

	public int getPagesCompleted() {
		return pagesCompleted;
	}

	public void setPagesCompleted(int pagesCompleted) {
		this.pagesCompleted = pagesCompleted;
	}

	public int getPagesErrored() {
		return pagesErrored;
	}

	public void setPagesErrored(int pagesErrored) {
		this.pagesErrored = pagesErrored;
	}

	@Override
	public void downloadSuccess(DownloadFile downloadFile, String paperTag) {
		// The enum name is compared, so only PDF results move the count.
		if(downloadFile.getFileType().toString().equalsIgnoreCase("PDF")){
			
			pagesCompleted++;
			if(getDelegate()!=null) getDelegate().triggerProgressUpdate(totalNumberOfPages, pagesCompleted, pagesErrored, paperTag);
		}
		// Checked on every success, thumbnails included; removal does nothing once the record is
		// gone. Example: total 10, with 9 successes and 1 failure, gives completed 10 and errored
		// 1, which triggers removal.
		if(pagesCompleted>=totalNumberOfPages){
			AutoDownloadProgressMultiplePapers.instance.removeAutoDownloadCompleted(this);
		}
	}

	@Override
	public void downloadFail(DownloadFile downloadFile, String reason, String paperTag) {
		// Only a failed PDF counts toward completion, as in downloadSuccess: a thumbnail is no
		// page. pagesCompleted includes pagesErrored.
		if(!downloadFile.getFileType().toString().equalsIgnoreCase("PDF")) return;
		pagesCompleted++;
		pagesErrored++;
		
		
		if(getDelegate()!=null) getDelegate().triggerProgressUpdate(totalNumberOfPages, pagesCompleted, pagesErrored, paperTag);
		
		if(pagesCompleted>=totalNumberOfPages){
			AutoDownloadProgressMultiplePapers.instance.removeAutoDownloadCompleted(this);
		}
	}
	
	

	@Override
	public void downloadingFile(DownloadFile downloadFile, String paperTag) {
		
		
	}

	public String getPaperDate() {
		return paperDate;
	}

	public void setPaperDate(String paperDate) {
		this.paperDate = paperDate;
	}

	public AutoDownloadProgressCallback getDelegate() {
		return delegate;
	}

	public void setDelegate(AutoDownloadProgressCallback delegate) {
		this.delegate = delegate;
	}

	public BackgroundDownloadQueue getBackgroundDownloadQueue() {
		return backgroundDownloadQueue;
	}

	public void setBackgroundDownloadQueue(
			BackgroundDownloadQueue backgroundDownloadQueue) {
		this.backgroundDownloadQueue = backgroundDownloadQueue;
	}
	
	
	
	
}
