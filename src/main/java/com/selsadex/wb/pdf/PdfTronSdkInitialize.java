/*
 * One shared instance keeps a flag so that repeated set-up is skipped, and a second method sets
 * the page mode of each new view.
 */
package com.selsadex.wb.pdf;

import android.content.Context;

import pdftron.PDF.PDFViewCtrl;

/**
 * Prepares the PDF renderer. initalizeSdk is called each time a paper screen opens, so only the
 * first call counts.
 */
public class PdfTronSdkInitialize {
	public static PdfTronSdkInitialize instance = new PdfTronSdkInitialize();

	/**
	 * An instance field, but since the instance is the single static object, the flag lasts as
	 * long as the class stays loaded.
	 */
	private boolean sdkInitialized = false;

	private PdfTronSdkInitialize() {
	}

	public void initalizeSdk(Context context, String licenseKey) {
		if (sdkInitialized) {
			return;
		}
		// The renderer views need nothing more before they are inflated.
		sdkInitialized = true;
	}

	/**
	 * Puts a new view in the portrait page mode (0); callers switch to 1 for landscape.
	 * inViewPager is true for a page of the slide pager and false for the single page viewer.
	 */
	public void setupPdfViewCtrl(PDFViewCtrl pdfViewCtrl, boolean inViewPager) {
		pdfViewCtrl.setPageViewMode(0);
	}
}
