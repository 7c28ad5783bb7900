/*
 * Makes a blocking HTTP GET and, only for a 200 answer, reads the whole body into memory and
 * parses it as a JSONObject.
 */
package com.selsadex.wb.pdf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches JSON feeds. Blocking: call from a worker thread.
 */
public class NetworkUtility {

	/**
	 * GETs the url and parses the body as a JSON object. Returns null when the server does not
	 * answer 200; throws on a network or parse error.
	 */
	public JSONObject getDataFromUrl(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// Copies the body 1024 bytes at a time until read returns -1 at end of stream. The
			// bytes are decoded as UTF-8 only once the body is complete, so a multi-byte character
			// split between two reads stays whole.
			while ((read = is.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}
			is.close();
			return new JSONObject(baos.toString("UTF-8"));
		} finally {
			// Runs on every exit, including the early null for a non-200 answer and any thrown
			// exception.
			connection.disconnect();
		}
	}
}
