/*
 * Told about one DownloadFile as it starts downloading, succeeds, or fails with a message, always
 * together with its paper date.
 */
package com.selsadex.wb.pdf;

public interface DownloadFileCallback {
	public void downloadFail( DownloadFile downloadFile, String errorMsg, String paperDate);
	public void downloadSuccess( DownloadFile downloadFile, String paperDate);
	public void downloadingFile( DownloadFile downloadFile, String paperDate);
}
