/*
 * Holds a paper's date and its size on the SD card, both as strings with preset defaults.
 */
package com.selsadex.wb.pdf;

public class ArchiveItem {
	private String paperDate="not set";
	private String sizeOnSdCard="0";
	
	
	public String getPaperDate() {
		return paperDate;
	}
	public void setPaperDate(String paperDate) {
		this.paperDate = paperDate;
	}
	public String getSizeOnSdCard() {
		return sizeOnSdCard;
	}
	public void setSizeOnSdCard(String sizeOnSdCard) {
		this.sizeOnSdCard = sizeOnSdCard;
	}	
	

}
