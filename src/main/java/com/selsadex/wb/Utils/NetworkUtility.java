/*
 * Wraps blocking HTTP POSTs made with the Apache client: the two form methods share postForm, the
 * tip-off method builds a multipart body, and all three go through execute, which creates a new
 * client for each call and reads the whole response into a String. Each call blocks until the
 * response has been read, so none may run on the Android main thread.
 */
package com.selsadex.wb.Utils;

import com.selsadex.wb.model.TipoffForm;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous HTTP posts. Each method returns the response body read as UTF-8 and throws on a
 * network error; callers run them inside try/catch.
 */
public class NetworkUtility {

	/** Posts params as a UTF-8 form to url. */
	public String loginPost(String url, List<NameValuePair> params) throws IOException {
		return postForm(url, params);
	}

	/** Posts params as a UTF-8 form to url. */
	public String getStringDataFromUrlWithPostParameters(String url, List<NameValuePair> params)
			throws IOException {
		return postForm(url, params);
	}

	/** Posts the tip-off form as multipart, with up to three photo files. */
	public String tipOffPostUrl(String url, TipoffForm form) throws IOException {
		// Text parts declare UTF-8 so that non-ASCII names and descriptions reach the server
		// intact.
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// Parts: name, phone, email, description, udid, device_type, and photo1..photo3 (files).
		builder.addTextBody("name", form.getName(), text);
		builder.addTextBody("phone", form.getContactNumber(), text);
		builder.addTextBody("email", form.getEmail(), text);
		builder.addTextBody("description", form.getDescription(), text);
		builder.addTextBody("udid", form.getUdid(), text);
		builder.addTextBody("device_type", form.getDeviceType(), text);
		String[] paths = { form.getImagePath1(), form.getImagePath2(), form.getImagePath3() };
		// Photo parts are numbered by slot, not by count: when only the second and third paths are
		// set, the parts are photo2 and photo3.
		for (int i = 0; i < paths.length; i++) {
			if (paths[i] != null) {
				builder.addBinaryBody("photo" + (i + 1), new File(paths[i]));
			}
		}

		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(builder.build());
		return execute(httpPost);
	}

	private String postForm(String url, List<NameValuePair> params) throws IOException {
		HttpPost httpPost = new HttpPost(url);
		// The form body is percent-encoded as UTF-8.
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(httpPost);
	}

	private String execute(HttpPost httpPost) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		// UTF-8 is used when the response declares no charset.
		return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}
}
