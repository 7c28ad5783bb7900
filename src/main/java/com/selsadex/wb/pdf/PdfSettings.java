package com.selsadex.wb.pdf;

/**
 * Settings of the e-paper storage.
 */
public class PdfSettings {
	// Folder under the external storage that holds the downloaded papers
	public static String PAPER_DIRECTORY_ON_SD_CARD = "wbpaper";
}
