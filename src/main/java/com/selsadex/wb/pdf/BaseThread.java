/*
 * A Runnable worker that drains a list of DownloadFile entries, fetching each URL fully into
 * memory and then writing it to a file under a lock shared by every instance. PDF entries are then
 * re-saved with a user password through PDFTron. processQueue takes the head entry, calls getFile,
 * removes the entry under the queue's lock, and reports "OK" or an error string through the
 * entry's callback. getFile separately tells the entry's background queue about success or
 * failure. The running flag is refreshed under the queue lock each time the loop checks for more
 * work.
 */
package com.selsadex.wb.pdf;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFDoc;
import pdftron.SDF.SecurityHandler;

public class BaseThread implements Runnable {

	/**
	 * True while the loop last saw pending entries; written by hasQueuedFiles and setRunning, read
	 * through isRunning.
	 */
	protected boolean running;
	protected Thread thread;
	/**
	 * Entries are taken from index 0 and removed only after processing; removals here lock on this
	 * list.
	 */
	protected ArrayList<DownloadFile> queue;

	public BaseThread(int threadIdentity) {
		queue = new ArrayList<DownloadFile>();
	}

	@Override
	public void run() {
		processQueue();
	}

	/**
	 * Static, so workers in every BaseThread serialize the existence check, creation and write of
	 * target files.
	 */
	public static Object fileMutex = new Object();

	protected void processQueue() {
		while (hasQueuedFiles()) {
			// The head stays in the list while it downloads, so hasQueuedFiles keeps reporting
			// running during the fetch.
			DownloadFile downloadFile = queue.get(0);

			String url = downloadFile.getUrl();
			String filePath = downloadFile.getFilePath();
			String fileName = downloadFile.getFileName();
			String paperDate = downloadFile.getPaperDate();

			// An entry missing its url, path or name fails at once with "null url or path" and is
			// dropped without any network access.
			if (url == null || filePath == null || fileName == null) {
				String s = "null url or path";
				if (downloadFile.getDownloadFileCallback() != null) {
					downloadFile.getDownloadFileCallback().downloadFail(
							downloadFile, s, paperDate);
				}
				synchronized (queue) {
					queue.remove(downloadFile);
				}
				continue;
			}

			// The returned string is either "OK" or an error message, which is passed unchanged to
			// downloadFail.
			String status = getFile(url, filePath, fileName, downloadFile,
					paperDate);

			synchronized (queue) {
				// remove it from the array list once processed
				queue.remove(downloadFile);
			}

			// compareTo returning 0 means exact equality with "OK".
			if (status.compareTo("OK") == 0) {
				if (downloadFile.getDownloadFileCallback() != null) {
					downloadFile.getDownloadFileCallback().downloadSuccess(
							downloadFile, downloadFile.getPaperDate());
				}

			} else {
				if (downloadFile.getDownloadFileCallback() != null) {
					downloadFile.getDownloadFileCallback().downloadFail(
							downloadFile, status, downloadFile.getPaperDate());
				}
			}
		}
	}

	/**
	 * Reads the queue and sets running in one step under the queue's lock, where the triggers read
	 * running: a file queued as the last one finishes still gets a thread.
	 */
	private boolean hasQueuedFiles() {
		synchronized (queue) {
			running = queue.size() > 0;
			return running;
		}
	}

	protected String getFile(final String urlToDownload, String filePath,
			String fileName, DownloadFile downloadFile, String paperDate) {
		String status = null;

		if (urlToDownload == null) {
			status = "Download url null";
			return status;
		}

		String[] str = urlToDownload.split("/");
		if (str.length < 2) {
			status = "Download url invalid";
			return status;
		}

		InputStream is = null;
		ByteArrayOutputStream baos = null;
		OutputStream os = null;
		File targetFile = null;

		boolean success = true;
		String error = null;

		String fileToBeDownloaded = filePath + "/" + fileName;

		FileChannel _fileChannel = null;
		FileLock _fileLock = null;

		try {
			targetFile = new File(fileToBeDownloaded);
			// An existing file counts as done: nothing is downloaded, and the background queue is
			// told, so the page or thumbnail that asked for it is shown.
			if (targetFile.exists()) {
				if (downloadFile.getBackgroundDownloadQueue() != null) {
					downloadFile.getBackgroundDownloadQueue().downloadCompletedSuccess(downloadFile);
				}
				return "OK";
			}

			File dir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + filePath);
			if (!dir.exists()) {
				dir.getParentFile().mkdirs();
				// Three attempts at most; a pause of 500ms follows only an attempt that threw.
				int count = 3;
				boolean result = false;
				// Retry the directory creation, waiting 500ms after a failure
				while (count-- > 0) {
					try {
						result = dir.mkdir();
						break;
					} catch (Exception exp) {
						Log.e("ERROR", "Error creating directory - retry count "
										+ count);
						Thread.sleep(500);
					}
				}

				// A failed directory creation is reported to the background queue and returned as
				// the error, so nothing is fetched.
				if (!result) {
					error = "create directory fail";

					BackgroundDownloadQueue backgroundDownloadQueueToBeInformed = downloadFile
							.getBackgroundDownloadQueue();
					if (backgroundDownloadQueueToBeInformed != null) {
						backgroundDownloadQueueToBeInformed
								.downloadCompletedFail(downloadFile, error);
					}

					return error;
				}
			}

			URL url = new URL(urlToDownload);
			url.openConnection().connect();

			is = new BufferedInputStream(url.openStream(), 8192);

			// The whole body is buffered before any file is created, so a failed read leaves
			// nothing on disk.
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			int read = 0;
			while ((read = is.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}
			is.close();
			is = null;

			// write to filesystem
			// Let's use mutex lock
			synchronized (fileMutex) {
				// Rechecked under the lock: if another worker wrote this path after the check at
				// the top, this copy is discarded and the request still counts as a success.
				if (!targetFile.exists()) {
					int count = 3;
					while (count-- > 0) {
						try {
							targetFile.getParentFile().mkdirs();
							targetFile.createNewFile();
							break;
						} catch (Exception e) {
							Log.e("ERROR",
									"Error creating file - retry count "
											+ count);
							Thread.sleep(500);
						}
					}

					// Lock the file channel while writing
					RandomAccessFile fos = new RandomAccessFile(targetFile,
							"rw");
					_fileChannel = fos.getChannel();
					// tryLock may return null when another process holds a lock; finally releases
					// the lock only when one was obtained.
					_fileLock = _fileChannel.tryLock();

					os = new FileOutputStream(targetFile);
					os.write(baos.toByteArray());

					// Only PDF entries are encrypted, and the file is reopened by its full path.
					if (downloadFile.getFileType() == DownloadFile.FILE_TYPE.PDF) {
						encryptFile(fileToBeDownloaded, paperDate, downloadFile);
					}
				}
			}

			BackgroundDownloadQueue backgroundDownloadQueueToBeInformed = downloadFile
					.getBackgroundDownloadQueue();
			if (backgroundDownloadQueueToBeInformed != null) {
				backgroundDownloadQueueToBeInformed
						.downloadCompletedSuccess(downloadFile);
			}

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
			// The error reads "error in getFile: " plus the exception's message, and it becomes
			// the status returned.
			error = "error in getFile: ";
			if (e != null) {
				error += e.getMessage();
			}
			Log.e("Error: ", error);

			BackgroundDownloadQueue backgroundDownloadQueueToBeInformed = downloadFile
					.getBackgroundDownloadQueue();
			if (backgroundDownloadQueueToBeInformed != null) {
				backgroundDownloadQueueToBeInformed.downloadCompletedFail(
						downloadFile, error);
			}

			// Delete corrupt files on detection
			if (targetFile != null) {
				// The partial file is removed because an existing file is treated as already
				// downloaded at the top of getFile.
				targetFile.delete();
			}

		} finally {
			// Each close sits in its own try, so one failing close does not skip the others.
			if (baos != null) {
				try {
					baos.flush();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (os != null) {
				try {
					os.flush();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					os.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (_fileLock != null) {
				try {
					_fileLock.release();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (_fileChannel != null) {
				try {
					_fileChannel.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		if (!success) {
			return error;
		}
		return "OK";
	}

	/**
	 * Opens the file at filePath, sets the entry's key as the user password, and saves back to the
	 * same path. Failures are only logged, so getFile still reports success for a PDF that did not
	 * get encrypted.
	 */
	protected void encryptFile(String filePath, String paperDate,
			DownloadFile downloadFile) {
		PDFDoc pdfDoc = null;

		try {
			pdfDoc = new PDFDoc(filePath);
			SecurityHandler myHandler = new SecurityHandler();
			String szNewUserPassword = downloadFile
					.getEncryptionKeyToBeUsedForPdf();
			myHandler.changeUserPassword(szNewUserPassword);
			// Set the security handler
			pdfDoc.setSecurityHandler(myHandler);
			// Save the changes
			pdfDoc.save(filePath, 16L, null);
		} catch (Exception ex) {
			Log.e("PDFTRON",
					"PDFTRON encrypt error: " + ex.getMessage());
		} finally {
			if (pdfDoc != null) {
				try {
					pdfDoc.close();
				} catch (PDFNetException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clearing the reference makes any later call do nothing.
	 */
	public void terminateThreadOnApplicationExit() {
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * Reflects the loop's last check of the queue, unless setRunning has changed it since.
	 */
	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
