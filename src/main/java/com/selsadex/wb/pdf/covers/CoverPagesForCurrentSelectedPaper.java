/*
 * Static state shared by the covers pager and its fragments, living as long as the process.
 */
package com.selsadex.wb.pdf.covers;

import com.selsadex.wb.pdf.BackgroundDownloadQueue;
import com.selsadex.wb.pdf.DownloadFile;

import java.util.ArrayList;

/**
 * Section covers of the paper on screen, and the queue that downloads their previews.
 */
public class CoverPagesForCurrentSelectedPaper {
	/**
	 * An entry's index is its page position in SectionCoversAdapter, whose page count is this
	 * list's size.
	 */
	public static ArrayList<DownloadFile> coverPages = new ArrayList<DownloadFile>();

	// Each cover carries its own paper date, so the queue needs no paper tag.
	public static BackgroundDownloadQueue backgroundDownloadQueue = new BackgroundDownloadQueue(null);
}
