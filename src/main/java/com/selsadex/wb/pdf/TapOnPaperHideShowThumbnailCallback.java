package com.selsadex.wb.pdf;

/***
 * Notified when the user taps on a paper page.
 */
public interface TapOnPaperHideShowThumbnailCallback {
    /**
     * Takes no arguments; it only signals that a tap happened.
     */
    public void tapDetectedOnPaper();
}
