/*
 * Two strings set and read with no checks; nothing here parses the date or checks the cover
 * address.
 */
package com.selsadex.wb.pdf;

/**
 * One entry of the seven days paper list: the publication date and its cover URL.
 */
public class PaperAvailable {
	private String pub_date;
	private String cover;

	public String getPub_date() {
		return pub_date;
	}

	public void setPub_date(String pub_date) {
		this.pub_date = pub_date;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
