/*
 * Carries no data; an implementer gets one call per detected gesture.
 */
package com.selsadex.wb.pdf;

/**
 * Notified by the PDF view of fast horizontal swipes and single taps.
 */
public interface PdfSwipeDelegate {
	public void swipeLeftDetected();

	public void swipeRightDetected();

	public void singleTapDetecte();
}
