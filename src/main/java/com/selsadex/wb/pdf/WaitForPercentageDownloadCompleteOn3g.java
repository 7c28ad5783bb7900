package com.selsadex.wb.pdf;

import android.content.Context;

import com.selsadex.wb.pdf.util.CheckNetworkUtility;
import com.selsadex.wb.Utils.ShowToastWithoutCrash;

/****
 * When going to show a paper, if user is on 3g, tell user to wait until download complete on 3g.
 *
 */
public class WaitForPercentageDownloadCompleteOn3g {
    public static boolean USERS_ON_3G_DOWNLOAD_ATLEAST_FEW_PAGES_BEFORE_SHOW_PAPER = true;
    public static int MINIMUM_DOWNLOAD_PPERCENTAGE_ON_3G = 10;

    /****
     * Check if download has attained the minimum download percantage on 3g.
     */
    public boolean checkIfNeedToWait(Context context, String paperDate) {
        boolean needToWait = true;
        if (USERS_ON_3G_DOWNLOAD_ATLEAST_FEW_PAGES_BEFORE_SHOW_PAPER) {

            CheckNetworkUtility cnu = new CheckNetworkUtility();
            boolean connectedToWifi = cnu.checkIfWifiConnected(context);
            if (connectedToWifi) {
                needToWait = false;
                return needToWait;
            }

            // If there is no automatic background download for this paper, ask the user to wait.
            // Otherwise wait for the minimum download amount
            AutoDownloadProgress autoDownloadProgress = AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(paperDate);
            if (autoDownloadProgress == null) {
                ShowToastWithoutCrash toast = new ShowToastWithoutCrash();
                toast.showToast("Download pending - please wait or switch to wifi network", context);
                return needToWait;
            }
            int totalNumberOfPages = autoDownloadProgress.getTotalNumberOfPages();
            int pagesCompleted = autoDownloadProgress.getPagesCompleted();
            if (totalNumberOfPages >= 0) {
                if (totalNumberOfPages == 0) {
                    // Check if there is a PDF file, show the flexipaper
                    PaperManager paperManager = new PaperManager(context);

                    // With no page total yet, any page already on disk is enough to show the
                    // paper.
                    boolean somePageAlreadyDownloaded = paperManager.checkIfAlreadyDownloaded(paperDate);
                    if (somePageAlreadyDownloaded) {
                        needToWait = false;
                        return needToWait;
                    }
                    // Nothing downloaded yet: avoid dividing by zero
                    totalNumberOfPages = 1;
                }
                // Integer division happens before the float conversion. For example, 3 of 40 pages
                // gives 300 / 40 = 7, so the user waits. 4 of 40 gives 10, so the paper is shown.
                float percentageDownloaded = pagesCompleted * 100 / totalNumberOfPages;
                // A threshold outside 0 to 100 turns the check off, so the paper is shown without
                // waiting.
                if ((MINIMUM_DOWNLOAD_PPERCENTAGE_ON_3G >= 0) && (MINIMUM_DOWNLOAD_PPERCENTAGE_ON_3G <= 100) && (totalNumberOfPages != 0) && (percentageDownloaded < MINIMUM_DOWNLOAD_PPERCENTAGE_ON_3G)) {
                    ShowToastWithoutCrash toast = new ShowToastWithoutCrash();
                    toast.showToast("Download in progress - please wait or switch to wifi network", context);
                    // Toast the user saying not enough downloaded for the autofetch
                    return needToWait;
                } else {
                    needToWait = false;
                }
            } else {
                needToWait = false;
            }
        } else {
            needToWait = false;
        }

        return needToWait;
    }
}
