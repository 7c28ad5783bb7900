package com.selsadex.videohandler;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.PlaylistListener;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Playlist;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * <b>SPHVideoManager class</b>
 * <p/>
 * This is the main class that should be used to access all video related
 * operation. Don't Forget to initialize it with Account ID and Public Key
 * before you call any get or play API.
 *
 */
public class SPHVideoManager {

	private static SPHVideoManager mInstance = null;
	private Context mContext;
	private Catalog mCatalog;

	private EventEmitter mEventEmitter;

	private static final String TAG = SPHVideoManager.class.getSimpleName();

	private boolean mIsInitialize = false;

	private String mAdUrl = "";

	/**
	 * Initialize SPHVideoManager Object
	 */
	private SPHVideoManager(Context context) {
		mContext = context;
	}

	/**
	 * Get SPHVideoManager Object
	 *
	 * @param context Application context
	 * @return Object Return singleton object of SPHVideoManager class
	 */
	public static SPHVideoManager getInstance(Context context) {
		// The first context is kept for good, and contexts passed on later calls are ignored.
		if (mInstance == null) {
			mInstance = new SPHVideoManager(context);
		}
		return mInstance;
	}

	/**
	 * Initialize video catalog. Don't Forget to initialize it with Account ID
	 * and Public Key before you call any get or play API.
	 *
	 * @param accountId
	 *            Brightcove Account ID
	 * @param publicKey
	 *            Brightcove Account Public Key
	 */
	public void initialize(String accountId, String publicKey) {

		// Empty keys also switch off a manager that was initialized before, since the flag is
		// reset here.
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(publicKey)) {
			mIsInitialize = false;
			showError("AccountId OR PublicKey cannot be null or Empty");

		} else {
			// Each successful call replaces the catalog, but all catalogs share the one emitter
			// built below.
			mCatalog = new Catalog(getEventEmitter(), accountId, publicKey);
			mIsInitialize = true;

		}
	}

	/**
	 * Get SDK which contains all get and play API
	 *
	 * @return Return SDK which contains all get and play API
	 */
	public Catalog getCatalog() {
		// Before the first successful initialize this returns null; the log line is the only
		// warning.
		if (!mIsInitialize) {
			Log.e(TAG, "Not initialized yet, Initialize before call API");
		}
		return mCatalog;
	}

	/**
	 * Play Single Video
	 *
	 * @param videoId
	 *            Brightcove Video Id
	 */
	public void playVideo(String videoId) {

		if (mIsInitialize) {

			if (isNetworkAvailable()) {
				Intent intent = new Intent(mContext, VideoActivity.class);
				// Brings a running VideoActivity to the front instead of stacking a new one; the
				// new-task flag lets the application context start it.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Constants.INTENT_EXTRA_VIDEO_ID, videoId);
				// false keeps playback to the single video.
				intent.putExtra(Constants.INTENT_EXTRA_PLAY_ALL_VIDEO, false);
				mContext.startActivity(intent);
			} else {
				showError("No Internet Connection");
			}

		} else {
			showError("");
		}

	}

	/**
	 * Play All Videos, starting from the provided video
	 *
	 * @param videoListId
	 *            Brightcove Video Id
	 */
	public void playAllVideos(String videoListId) {

		if (mIsInitialize) {

			if (isNetworkAvailable()) {
				Intent intent = new Intent(mContext, VideoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
				// The list id is sent under the video id key, and play_all set to true marks it as
				// a list.
				intent.putExtra(Constants.INTENT_EXTRA_VIDEO_ID, videoListId);
				intent.putExtra(Constants.INTENT_EXTRA_PLAY_ALL_VIDEO, true);
				mContext.startActivity(intent);
			} else {
				showError("No Internet Connection");
			}

		} else {
			showError("");
		}
	}

	/**
	 * Get Array of Video Object using Video List ID
	 *
	 * @param videoListId
	 *            Brightcove Video List ID
	 * @param videoListCallback
	 *            callback which have onSuccess and onFail method.
	 */
	public void getVideoList(String videoListId,
			final VideoListCallback videoListCallback) {

		if (mIsInitialize) {

			if (isNetworkAvailable()) {

				getCatalog().findPlaylistByID(videoListId,
						new PlaylistListener() {
							@Override
							public void onPlaylist(Playlist playlist) {
								Log.d(TAG,
										"Get video list: "
												+ playlist.getVideos().size());
								// A null callback is allowed; the result is then only logged.
								if (videoListCallback != null) {
									videoListCallback.onSuccess(playlist
											.getVideos());
								}
							}

							@Override
							public void onError(String error) {
								Log.e(TAG, "Could not load video list: " + error);

								if (videoListCallback != null) {
									videoListCallback.onFail(error);
								}
							}
						});
			} else {
				showError("No Internet Connection");
			}
		} else {
			showError("");
		}
	}

	/**
	 * Get Array of Video Object using Ids of multiple videos
	 *
	 * @param videoListIds
	 *            Array of Brightcove Video Ids
	 * @param videoListCallback
	 *            callback which have onSuccess and onFail method.
	 */
	public synchronized void getVideoList(List<String> videoListIds,
			final VideoListCallback videoListCallback) {

		if (mIsInitialize) {

			if (isNetworkAvailable()) {
				
				if (videoListIds != null) {

					// Each call has its own results and its own count of pending lookups, which
					// counts down once per requested id, on success or failure, so the callback
					// fires only after every lookup of this call has answered.
					final List<Video> videos = new ArrayList<Video>();
					final int[] videoCount = { videoListIds.size() };

					for (String videoId : videoListIds) {

						getVideo(videoId, new VideoCallback() {
							@Override
							public void onSuccess(Video video) {
								videos.add(video);
								videoCount[0]--;

								// Every lookup has answered, so whatever loaded is delivered.
								if (videoCount[0] <= 0) {
									videoListCallback.onSuccess(videos);
								}
							}

							@Override
							public void onFail(String errorMsg) {
								Log.e(TAG, "Could not load video : " + errorMsg);
								videoCount[0]--;

								// Failed videos are skipped; the loaded ones are still delivered
								if (videoCount[0] <= 0) {
									videoListCallback.onSuccess(videos);
								}
							}
						});
					}

				} else {
					Log.e(TAG, "Could not load video videoListIds: "
							+ videoListIds);
				}

			} else {
				showError("No Internet Connection");
			}

		} else {
			showError("");
		}
	}

	/**
	 * Get Video object using Brightcove Video ID
	 *
	 * @param videoId
	 *            Brightcove Video ID
	 * @param videoCallback
	 *            callback which have onSuccess and onFail method.
	 * */
	public synchronized void getVideo(String videoId,
			final VideoCallback videoCallback) {

		if (mIsInitialize) {
			if (isNetworkAvailable()) {
				getCatalog().findVideoByID(videoId, new VideoListener() {
					@Override
					public void onVideo(Video video) {
						Log.d(TAG, "Get video : " + video.getId());
						// A null callback is allowed; the result is then only logged.
						if (videoCallback != null) {
							videoCallback.onSuccess(video);
						}
					}

					@Override
					public void onError(String error) {
						Log.e(TAG, "Could not load video : " + error);

						if (videoCallback != null) {
							videoCallback.onFail(error);
						}

					}
				});
			} else {
				showError("No Internet Connection");
			}

		} else {
			showError("");
		}

	}

	/**
	 * Show Error message
	 *
	 * @param message
	 *            error message
	 */
	private void showError(String message) {

		// Callers pass an empty message for the not-initialized case.
		if (TextUtils.isEmpty(message)) {
			message = "Not initialized yet, Initialize before calling API";
		}

		Log.e(TAG, message);
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Check Network Connectivity
	 * */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A network that is still connecting counts as available.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Provide null implementation of EventEmitter to Catalog
	 * */
	private EventEmitter getEventEmitter() {

		if (mEventEmitter == null) {
			// Catalog needs an emitter; this one drops every event and returns 0 as each listener
			// id. It is built once and reused.
			mEventEmitter = new EventEmitter() {
				@Override
				public void respond(Event res) {
				}

				@Override
				public void respond(Map<String, Object> data) {
				}

				@Override
				public void request(String type, EventListener listener) {
				}

				@Override
				public void request(String type, Map<String, Object> data,
						EventListener listener) {
				}

				@Override
				public int on(String type, EventListener listener) {
					return 0;
				}

				@Override
				public int once(String type, EventListener listener) {
					return 0;
				}

				@Override
				public void off() {
				}

				@Override
				public void off(String type, int listenerId) {
				}

				@Override
				public void emit(String type) {
				}

				@Override
				public void emit(String type, Map<String, Object> properties) {
				}

				@Override
				public void enable() {
				}

				@Override
				public void disable() {
				}
			};
		}

		return mEventEmitter;
	}

	public String getAdUrl() {
		return mAdUrl;
	}

	public void setAdUrl(String adUrl) {
		this.mAdUrl = adUrl;
	}

}
