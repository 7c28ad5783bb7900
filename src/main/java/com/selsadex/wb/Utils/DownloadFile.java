/*
 * Saves the body of a URL to a file over one HTTP connection and checks the response code before
 * reading anything.
 */
package com.selsadex.wb.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {

	/**
	 * Downloads url into zipFile, creating zipDir (its folder) if needed. Throws when the
	 * server does not answer 200 or the transfer fails.
	 */
	public static void download(String url, File zipFile, File zipDir) throws IOException {
		zipDir.mkdirs();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Because the code is checked first, an error page is never written into zipFile.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(zipFile);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} finally {
			// The connection is released on every path, including the throw for a code other than
			// 200.
			connection.disconnect();
		}
	}
}
