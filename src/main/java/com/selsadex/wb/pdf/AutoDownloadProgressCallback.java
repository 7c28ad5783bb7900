/*
 * Receives the page total, finished pages including failures, the failure count, and the paper
 * tag.
 */
package com.selsadex.wb.pdf;

public interface AutoDownloadProgressCallback {
	public void triggerProgressUpdate(int totalPages, int pagesCompleted, int pagesErrored, String paperTag);
}
