package com.selsadex.wb.pdf;

import java.util.ArrayList;

/**
 * Process-wide static state for the current paper; every screen reads and writes these same
 * fields.
 */
public class SectionsForCurrentPaper {
    public static ArrayList<FeedSection> sections = new ArrayList<>();
    public static int sectionTapByUser = 0;
    public static ArrayList<NewsPaperPage> newspaperPagesForCurrentSection  = new ArrayList<NewsPaperPage>();

    /****
     * Queue that downloads the pages of the sections one after another, in the order the user taps them.
     */
    public static BackgroundDownloadQueue backgroundDownloadQueue = new BackgroundDownloadQueue("");

}
