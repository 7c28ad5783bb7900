/*
 * Holds one section of a day's feed: its category names, its base url, and three lists of partial
 * file urls for PDFs, thumbnails and previews, each appended in feed order. Every field starts as
 * an empty string, an empty list or zero, never null.
 */
package com.selsadex.wb.pdf;

import java.util.ArrayList;

public class FeedSection {
	private String category;
	private String url;
	private ArrayList<String> pdfs;
	private ArrayList<String> pdf_thumbs;
	private ArrayList<String> pdf_previews;
	private String categoryChineseName;
	private int startingPageIndex;
	
	public FeedSection() {
		category = "";
		url = "";
		pdfs = new ArrayList<String>();
		pdf_thumbs = new ArrayList<String>();
		pdf_previews = new ArrayList<String>();
		categoryChineseName = "";
		startingPageIndex = 0;
	}
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Appends without checking for duplicates, so an entry listed twice in the feed appears twice.
	 */
	public void addPdf(String partialUrl) {
		this.pdfs.add( partialUrl );
	}
	public void addPdfThumb(String partialUrl) {
		this.pdf_thumbs.add( partialUrl );
	}
	public void addPdfPreview(String partialUrl) {
		this.pdf_previews.add( partialUrl );
	}
	/**
	 * Returns the list itself rather than a copy, so changes a caller makes to it also change this
	 * section; the two getters below do the same.
	 */
	public ArrayList<String> getPdfs() {
		return pdfs;
	}
	public ArrayList<String> getPdfThumbs() {
		return pdf_thumbs;
	}
	public ArrayList<String> getPdfPreviews() {
		return pdf_previews;
	}
	public String getCategoryChineseName() {
		return categoryChineseName;
	}

	public void setCategoryChineseName(String categoryChineseName) {
		this.categoryChineseName = categoryChineseName;
	}

	public int getStartingPageIndex() {
		return startingPageIndex;
	}

	public void setStartingPageIndex(int startingPageIndex) {
		this.startingPageIndex = startingPageIndex;
	}
}
