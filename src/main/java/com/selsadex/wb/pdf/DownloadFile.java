/*
 * Describes one file to fetch for a paper: its source url, where it is stored on the device, the
 * image view or page fragment it fills, and its index, section, type and paper date. It also
 * carries the callback and queue it reports to. Instances start with type UNKNOWN, empty section
 * names and null links, and callers fill these in afterwards through the setters.
 */
package com.selsadex.wb.pdf;

import android.util.Log;
import android.widget.ImageView;

import java.io.File;

public class DownloadFile implements Comparable<DownloadFile> {

	public enum FILE_TYPE {
		THUMBNAIL, PREVIEW, PDF, HIGHRESIMAGE, UNKNOWN
	}
	private String url;
	private String filePath;
	private String fileName;
	private ImageView imageView;
	private int index;
	private String section;
	private String sectionChineseName;
	private FILE_TYPE fileType;
	private String paperDate;
	private ScreenSlidePageFragment pageFragment;
	private DownloadFileCallback downloadFileCallback;
	private BackgroundDownloadQueue backgroundDownloadQueue;
	private String encryptionKeyToBeUsedForPdf;
	
	/**
	 * Same as the other constructor, except that it also takes the page index.
	 */
	public DownloadFile(String url, String filePath, String fileName, ImageView imageView, int index, String paperDate)
	{
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.imageView = imageView;
		this.index = index;
		this.section = "";
		this.sectionChineseName = "";
		this.fileType = FILE_TYPE.UNKNOWN;
		this.paperDate = paperDate;
		this.pageFragment = null;
		this.downloadFileCallback = null; 
		this.backgroundDownloadQueue = null;
		this.encryptionKeyToBeUsedForPdf = null;
	}
	
	public DownloadFile(String url, String filePath, String fileName, ImageView imageView, String paperDate)
	{
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.imageView = imageView;
		this.index = 0;
		this.section = "";
		this.sectionChineseName = "";
		this.fileType = FILE_TYPE.UNKNOWN;
		this.paperDate = paperDate;
		this.pageFragment = null;
		this.downloadFileCallback = null;
		this.backgroundDownloadQueue = null;
		this.encryptionKeyToBeUsedForPdf = null;
	}
	
	/**
	 * Builds the File from getPathOnSdCard, so a null path or name makes the File constructor
	 * throw NullPointerException rather than return false.
	 */
	public boolean checkIfExistOnSdCard()
	{
		File file = new File( getPathOnSdCard() );
		
		return file.exists();
	}
	
	/**
	 * Joins the parts with "/", so path "dir/wb" and name "p1.pdf" give "dir/wb/p1.pdf"; returns
	 * null if either part is missing.
	 */
	public String getPathOnSdCard()
	{
		if (filePath != null && fileName != null) {
			return filePath+"/"+fileName;
		} else {
			return null;
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Equal file names give 0 and anything else gives -1 in both directions, so this only tells
	 * same from different and imposes no order; a null fileName throws NullPointerException.
	 */
	public int compareTo(DownloadFile another){
        if(this.fileName.compareTo(another.fileName) == 0)
            return 0;
        else {
            return -1;
        }
    }

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public FILE_TYPE getFileType() {
		return fileType;
	}

	public void setFileType(FILE_TYPE fileType) {
		this.fileType = fileType;
	}

	public String getSectionChineseName() {
		return sectionChineseName;
	}

	public void setSectionChineseName(String sectionChineseName) {
		this.sectionChineseName = sectionChineseName;
	}

	public String getPaperDate() {
		return paperDate;
	}

	public void setPaperDate(String paperDate) {
		this.paperDate = paperDate;
	}

	public ScreenSlidePageFragment getPageFragment() {
		return pageFragment;
	}

	public void setPageFragment(ScreenSlidePageFragment pageFragment) {
		this.pageFragment = pageFragment;
	}

	public DownloadFileCallback getDownloadFileCallback() {
		return downloadFileCallback;
	}

	public void setDownloadFileCallback(DownloadFileCallback downloadFileCallback) {
		this.downloadFileCallback = downloadFileCallback;
	}

	public BackgroundDownloadQueue getBackgroundDownloadQueue() {
		return backgroundDownloadQueue;
	}

	public void setBackgroundDownloadQueue(
			BackgroundDownloadQueue backgroundDownloadQueue) {
		this.backgroundDownloadQueue = backgroundDownloadQueue;
	}

	/**
	 * Rebuilt on every call by wrapping paperDate in two fixed strings, the same ones
	 * EncryptionKey uses, and cached in the field; a changed paper date therefore gives a new key.
	 */
	public String getEncryptionKeyToBeUsedForPdf() {
		
		Log.d("### ENcrypt date", paperDate);
		encryptionKeyToBeUsedForPdf = "KEY_PREFIX_PLACEHOLDER"+paperDate+"KEY_SUFFIX_PLACEHOLDER";
		return encryptionKeyToBeUsedForPdf;
	}
}
