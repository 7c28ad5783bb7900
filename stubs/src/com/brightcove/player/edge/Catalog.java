// Stand-in for the video platform SDK's com.brightcove.player.edge.Catalog.
//
// Answers come from the app's (stand-in) server over HTTP, nothing is kept in this class:
//   playlist: GET http://www.news.example/video/playlists/<id>.json
//             {"id": "<playlist id>", "videos": [<video>, ...]}
//   video:    GET http://www.news.example/video/videos/<id>.json
//             <video>
// where <video> is {"id": "<video id>", "name": "<title>", "shortDescription": "<text>",
//                   "stillImageUri": "<image URL>", "duration": <length in ms, int>}.
// Each lookup runs on a background thread; the listener is called on the main thread with
// onPlaylist / onVideo, or onError(message) on any failure (status other than 200, bad JSON,
// no network).
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Playlist;
import com.brightcove.player.model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Catalog {

	private static final String BASE_URL = "http://www.news.example/video/";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * All arguments are ignored here. The SDK's Catalog uses the account id and key to address its
	 * playback service, while this stub always reads the fixed base URL.
	 */
	public Catalog(EventEmitter eventEmitter, String accountId, String publicKey) {
	}

	public void findPlaylistByID(final String playlistId, final PlaylistListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray items = new JSONObject(fetch("playlists/" + playlistId)).getJSONArray("videos");
					List<Video> videos = new ArrayList<Video>();
					for (int i = 0; i < items.length(); i++) {
						videos.add(toVideo(items.getJSONObject(i)));
					}
					final Playlist playlist = new Playlist(videos);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onPlaylist(playlist);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e.toString());
						}
					});
				}
			}
		}).start();
	}

	public void findVideoByID(final String videoId, final VideoListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Video video = toVideo(new JSONObject(fetch("videos/" + videoId)));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onVideo(video);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e.toString());
						}
					});
				}
			}
		}).start();
	}

	private static String fetch(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path + ".json").openConnection();
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + connection.getURL());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
			return body.toString();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Only these five fields are copied, so the videos carry no sources. The SDK's catalog returns
	 * videos with playable renditions.
	 */
	private static Video toVideo(JSONObject json) throws JSONException, URISyntaxException {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("id", json.getString("id"));
		if (json.has("name")) {
			properties.put("name", json.getString("name"));
		}
		if (json.has("shortDescription")) {
			properties.put("shortDescription", json.getString("shortDescription"));
		}
		if (json.has("stillImageUri")) {
			properties.put("stillImageUri", new URI(json.getString("stillImageUri")));
		}
		if (json.has("duration")) {
			properties.put("duration", json.getInt("duration"));
		}
		return new Video(properties);
	}
}
