/*
 * Exercises the e-paper download rules on Robolectric's file system. It covers PaperManager's
 * completion percentage, AutoDownloadLogic's progress through the per-date registry
 * AutoDownloadProgressMultiplePapers.instance, BackgroundDownloadQueue's priority thread, the
 * offline case and AutoDeleteOldPapers. page() makes the date and category folder and an empty
 * file in it, so "on disk" means only that the file exists. Background work is awaited with
 * TestSupport.waitUntil. A download counts as ended once its registry entry for the date turns
 * null.
 */
package com.selsadex.wb.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selsadex.TestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the e-paper download rests on. */
@RunWith(RobolectricTestRunner.class)
public class PaperDownloadTest {
	final Context context = RuntimeEnvironment.getApplication();
	final PaperManager papers = new PaperManager(context);

	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void percentageIsThePagesOnDiskOfTheParsersList() throws Exception {
		// The parser's section list is filled by hand, giving one Sports section with two PDFs.
		DailyFeedParser parser = new DailyFeedParser(context, null);
		parser.getSections().add(new FeedSection());
		parser.getSections().get(0).setCategory("Sports");
		parser.getSections().get(0).addPdf("p03.pdf");
		parser.getSections().get(0).addPdf("p04.pdf");
		// With neither listed page on disk the result is 0.
		assertEquals(0, papers.checkIfAlreadyDownloaded(parser, "2024-01-10"), 0.01);
		page("2024-01-10", "Sports", "p03.pdf");
		// The Prime page is not in the parser's list and does not count, so one of two listed
		// pages gives 50.
		page("2024-01-10", "Prime", "p01.pdf");
		assertEquals(50, papers.checkIfAlreadyDownloaded(parser, "2024-01-10"), 0.01);
		page("2024-01-10", "Sports", "p04.pdf");
		// Both listed pages are present: 2 of 2 gives 100.
		assertEquals(100, papers.checkIfAlreadyDownloaded(parser, "2024-01-10"), 0.01);
	}

	/** A first page already on disk neither ends the tracking early nor counts twice; thumbnails are no pages. */
	@Test
	public void progressCountsThePagesOfThePaper() throws Exception {
		// p01 exists before the download starts. The paper is expected to have three pages, with
		// this one counted once.
		page("2024-01-05", "Prime", "p01.pdf");
		new AutoDownloadLogic().startAutoDownloadForPaper(context, "2024-01-05");
		AutoDownloadProgress progress = AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper("2024-01-05");
		List<String> shown = new ArrayList<String>();
		// Each progress report is recorded as "completed of total".
		progress.setDelegate((total, completed, errored, tag) -> shown.add(completed + " of " + total));
		// The wait ends when the registry drops the date's entry. If the delegate saw two reports,
		// subList(1, 3) expects exactly "2 of 3" and "3 of 3".
		assertTrue(TestSupport.waitUntil(() -> AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper("2024-01-05") == null, 20000));
		// the page on disk may be counted before the delegate is set
		assertEquals(Arrays.asList("1 of 3", "2 of 3", "3 of 3").subList(3 - shown.size(), 3), shown);
		// A failed thumbnail, the _t.jpg file, reported after the end must leave the page count at
		// 3.
		progress.downloadFail(new DownloadFile("http://www.news.example/p01_t.jpg", "/t", "p01_t.jpg", null, ""), "404", "");
		assertEquals(3, progress.getPagesCompleted());

		// A date string in another format must still end the tracking, not leave an entry behind.
		new AutoDownloadLogic().startAutoDownloadForPaper(context, "no date");
		assertTrue(TestSupport.waitUntil(() -> AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper("no date") == null, 20000));
	}

	/** A file already on disk is reported to the screen that asked for it. */
	@Test
	public void aPageAlreadyOnDiskReachesItsScreen() throws Exception {
		File onDisk = page("2024-01-06", "Prime", "p01.pdf");
		// A progress object with a null first argument, fed directly by the queue as its delegate.
		AutoDownloadProgress screen = new AutoDownloadProgress(null, "2024-01-06");
		BackgroundDownloadQueue queue = new BackgroundDownloadQueue("2024-01-06");
		queue.setDelegate(screen);
		DownloadFile file = new DownloadFile("http://www.news.example/p01.pdf", onDisk.getParent(), "p01.pdf", null, "2024-01-06");
		file.setFileType(DownloadFile.FILE_TYPE.PDF);
		// The file already sits at its target path, so the completion awaited below comes from the
		// existing file.
		queue.addToPriorityQueue(file, context);
		queue.triggerPriorityThread(context);
		assertTrue(TestSupport.waitUntil(() -> screen.getPagesCompleted() == 1, 20000));
	}

	/** A queued file without a url is dropped and the files after it still download. */
	@Test
	public void aFileWithoutUrlDoesNotHoldUpTheQueue() throws Exception {
		File onDisk = page("2024-01-07", "Prime", "p01.pdf");
		AutoDownloadProgress screen = new AutoDownloadProgress(null, "2024-01-07");
		BackgroundDownloadQueue queue = new BackgroundDownloadQueue("2024-01-07");
		queue.setDelegate(screen);
		DownloadFile file = new DownloadFile("http://www.news.example/p01.pdf", onDisk.getParent(), "p01.pdf", null, "2024-01-07");
		file.setFileType(DownloadFile.FILE_TYPE.PDF);
		// The url-less entry is queued ahead of the real page, so p01 would never complete if the
		// queue stalled on it.
		queue.addToPriorityQueue(new DownloadFile(null, onDisk.getParent(), "p02.pdf", null, "2024-01-07"), context);
		queue.addToPriorityQueue(file, context);
		queue.triggerPriorityThread(context);
		assertTrue(TestSupport.waitUntil(() -> screen.getPagesCompleted() == 1, 20000));
	}

	/** Offline with no saved feed, the download ends at once, so a later tap starts it again. */
	@Test
	public void anOfflineDownloadLeavesNoProgressBehind() throws Exception {
		// Clearing the active network info makes the device look offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new AutoDownloadLogic().startAutoDownloadForPaper(context, "2024-01-08");
		// Checked right after the call with no waiting: the entry must already be gone.
		assertNull(AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper("2024-01-08"));
	}

	/** Kept: the last issue and six days before it, even after a start without a last issue; covers go at start. */
	@Test
	public void oldPapersAndCoversAreDeleted() throws Exception {
		File kept = page("2024-01-04", "Prime", "p01.pdf");
		// The folder three levels above the 2024-01-03 page, whose removal the wait below checks.
		File old = page("2024-01-03", "Prime", "p01.pdf").getParentFile().getParentFile().getParentFile();
		// The pass without a last issue runs first, so the final kept.exists() check also covers
		// that case.
		AutoDeleteOldPapers.instance.deletePapersOlderThanOneWeekInBackground(context, null);
		assertTrue(TestSupport.waitUntil(() -> {
			// Called on every poll because deletion runs in the background. With 20240110 as the
			// last issue, 2024-01-04 is the sixth day before and kept, and 2024-01-03 is the
			// seventh and goes.
			AutoDeleteOldPapers.instance.deletePapersOlderThanOneWeekInBackground(context, "20240110");
			return !old.exists();
		}, 20000));
		// The cover folder sits under a kept date, so its removal depends on it being a cover, not
		// on its age.
		File cover = new File(papers.getRootFolderForPapers(), "2024-01-04/cover");
		assertTrue(cover.mkdirs());
		AutoDeleteOldPapers.instance.deleteCoverFolder(context);
		assertTrue(TestSupport.waitUntil(() -> !cover.exists(), 20000));
		assertTrue(kept.exists());
	}

	/**
	 * Creates the date and category folder, then an empty file with the given name inside it, and
	 * returns the file.
	 */
	File page(String date, String category, String name) throws Exception {
		papers.createPdfsFolder(date, category);
		File file = new File(papers.getPdfsFolder(date, category), name);
		file.createNewFile();
		return file;
	}
}
