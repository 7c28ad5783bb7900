/*
 * PDF view that hands fast horizontal flings and confirmed single taps to optional listeners and
 * ignores long presses. Without a PdfSwipeDelegate, every fling goes to PDFViewCtrl's own
 * handling.
 */
package com.selsadex.wb.pdf.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selsadex.wb.pdf.PdfSwipeDelegate;
import com.selsadex.wb.pdf.TapOnPaperHideShowThumbnailCallback;

import pdftron.PDF.PDFViewCtrl;

public class PDFViewCtrlSph extends PDFViewCtrl {

	private PdfSwipeDelegate pdfSwipeDelegate=null;
	private TapOnPaperHideShowThumbnailCallback  tapOnPaperHideShowThumbnailCallback=null;

	
	public PDFViewCtrlSph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Used when inflating from layout.
	 */
	public PDFViewCtrlSph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Fast horizontal flings are handed to the swipe delegate instead of the viewer
		if(pdfSwipeDelegate!=null)
		{
			// The threshold is 900 in each direction: velocityX -1200 calls swipeRightDetected,
			// 1200 calls swipeLeftDetected, and 500 goes to the base onFling.
			if(velocityX < -900)
			{
				pdfSwipeDelegate.swipeRightDetected();
			}
			else if(velocityX > 900)
			{
				pdfSwipeDelegate.swipeLeftDetected();
			}
			else
				return super.onFling(e1, e2, velocityX, velocityY);
		}
		else
			return super.onFling(e1, e2, velocityX, velocityY);
		
		// Reached only after a delegate call; the base onFling is not called for these flings.
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		// Long press is ignored
	}
	
	@Override
	protected boolean onSingleTapConfirmed(MotionEvent e) {
		// Both listeners are optional, and each set one hears of the tap before the base class
		// handles it.
		if(tapOnPaperHideShowThumbnailCallback!=null)
			tapOnPaperHideShowThumbnailCallback.tapDetectedOnPaper();
		
		if(pdfSwipeDelegate!=null)
			pdfSwipeDelegate.singleTapDetecte();
			
		return super.onSingleTapConfirmed(e);
	}

	public PdfSwipeDelegate getPdfSwipeDelegate() {
		return pdfSwipeDelegate;
	}

	public void setPdfSwipeDelegate(PdfSwipeDelegate pdfSwipeDelegate) {
		this.pdfSwipeDelegate = pdfSwipeDelegate;
	}

	public TapOnPaperHideShowThumbnailCallback getTapOnPaperHideShowThumbnailCallback() {
		return tapOnPaperHideShowThumbnailCallback;
	}


	public void setTapOnPaperHideShowThumbnailCallback(
			TapOnPaperHideShowThumbnailCallback tapOnPaperHideShowThumbnailCallback) {
		this.tapOnPaperHideShowThumbnailCallback = tapOnPaperHideShowThumbnailCallback;
	}
}
