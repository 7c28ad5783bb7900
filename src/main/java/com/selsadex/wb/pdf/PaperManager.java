/*
 * Builds every path of the downloaded papers from one root under external storage, creates
 * folders, saves and reads a date's feed, and checks which page PDFs are on disk. Every path
 * getter starts from getRootFolderForPapers, so even a plain lookup creates the root folder. The
 * two download checks differ: one asks whether any PDF exists for a date, the other measures what
 * share of the feed's PDFs do.
 */
package com.selsadex.wb.pdf;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Folder tree of the downloaded papers, all as absolute paths without a trailing "/":
 * root / date / category / pdfs, thumbs and previews. The daily feed of a date is kept in its
 * date folder for offline use.
 */
public class PaperManager {
	private static final String PDFS_FOLDER = "pdfs";
	private static final String PDF_THUMBS_FOLDER = "thumbs";
	private static final String PDF_PREVIEWS_FOLDER = "previews";
	private static final String JSON_FEED_FILE = "feed.json";

	private Context context;

	public PaperManager(Context context) {
		this.context = context;
	}

	/**
	 * The root folder is created if missing, so it can be listed at once.
	 */
	public String getRootFolderForPapers() {
		// Example: with external storage at S, date D and category C, and
		// PAPER_DIRECTORY_ON_SD_CARD as set in PdfSettings, the pdfs folder is S/wbpaper/D/C/pdfs.
		String rootFolder = Environment.getExternalStorageDirectory() + File.separator
				+ PdfSettings.PAPER_DIRECTORY_ON_SD_CARD;
		createFolder(rootFolder);
		return rootFolder;
	}

	private String getPaperFolder(String date) {
		return getRootFolderForPapers() + File.separator + date;
	}

	private String getCategoryFolder(String date, String category) {
		return getPaperFolder(date) + File.separator + category;
	}

	public String getPdfsFolder(String date, String category) {
		return getCategoryFolder(date, category) + File.separator + PDFS_FOLDER;
	}

	public String getPdfThumbsFolder(String date, String category) {
		return getCategoryFolder(date, category) + File.separator + PDF_THUMBS_FOLDER;
	}

	public String getPdfPreviewsFolder(String date, String category) {
		return getCategoryFolder(date, category) + File.separator + PDF_PREVIEWS_FOLDER;
	}

	public void createPaperFolder(String date) {
		createFolder(getPaperFolder(date));
	}

	public void createCategoryFolder(String date, String category) {
		createFolder(getCategoryFolder(date, category));
	}

	public void createPdfsFolder(String date, String category) {
		createFolder(getPdfsFolder(date, category));
	}

	public void createPdfThumbsFolder(String date, String category) {
		createFolder(getPdfThumbsFolder(date, category));
	}

	public void createPdfPreviewsFolder(String date, String category) {
		createFolder(getPdfPreviewsFolder(date, category));
	}

	/**
	 * mkdirs makes missing parents too, so creating a pdfs folder also makes its date and category
	 * folders; an existing folder is left as it is.
	 */
	private void createFolder(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/**
	 * Returns the daily feed saved for the date, or null when there is none.
	 */
	public JSONObject getJsonFeedForPaper(String date, Context context) {
		// A null date would build a path ending in the text null, so it is turned away first.
		if (date == null) {
			return null;
		}
		File feedFile = new File(getPaperFolder(date) + File.separator + JSON_FEED_FILE);
		if (!feedFile.exists()) {
			return null;
		}

		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(feedFile), "UTF-8"));
			StringBuilder contents = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				contents.append(line);
			}
			return new JSONObject(contents.toString());
		} catch (Exception ex) {
			Log.e("PaperManager", "Error reading local feed: " + ex.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Saves the daily feed in the date folder, replacing an earlier one.
	 */
	public void writeJsonFeedToPaperFolderForOfflineAccess(JSONObject feed, String date, Context context) {
		// The date folder is made first because FileOutputStream cannot create missing folders.
		createPaperFolder(date);
		File feedFile = new File(getPaperFolder(date) + File.separator + JSON_FEED_FILE);
		FileOutputStream fileOutputStream = null;
		try {
			// false truncates an earlier feed instead of appending to it.
			fileOutputStream = new FileOutputStream(feedFile, false);
			fileOutputStream.write(feed.toString().getBytes("UTF-8"));
		} catch (Exception ex) {
			Log.e("PaperManager", "Error saving feed for offline access: " + ex.getMessage());
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True when any page PDF of the date is on disk.
	 */
	public boolean checkIfAlreadyDownloaded(String date) {
		File[] categories = new File(getPaperFolder(date)).listFiles();
		if (categories == null) {
			return false;
		}
		for (File category : categories) {
			// Plain entries of the date folder, such as the saved feed, have no pdfs folder under
			// them, give null and are skipped; any file at all in a pdfs folder counts.
			File[] pdfs = new File(category, PDFS_FOLDER).listFiles();
			if (pdfs != null && pdfs.length > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Percentage (0 to 100) of the parser's page PDFs that are on disk for the date.
	 */
	public float checkIfAlreadyDownloaded(DailyFeedParser dailyFeedParser, String date) {
		int total = 0;
		int onDisk = 0;
		// Example: sections with 6 and 4 page names, 3 of them on disk, give 3 * 100 / 10 = 30.0.
		for (FeedSection section : dailyFeedParser.getSections()) {
			String pdfsFolder = getPdfsFolder(date, section.getCategory());
			ArrayList<String> pdfs = section.getPdfs();
			for (String pdf : pdfs) {
				total++;
				if (new File(pdfsFolder + File.separator + pdf).exists()) {
					onDisk++;
				}
			}
		}
		// With no page names, 0 * 100f / 0 would be NaN, so 0 is returned instead.
		if (total == 0) {
			return 0;
		}
		return onDisk * 100f / total;
	}
}
