/*
 * Callback that delivers either the fetched videos as a list or an error message.
 */
package com.selsadex.videohandler;

import com.brightcove.player.model.Video;

import java.util.List;

/**
 * Answer to a video list request of SPHVideoManager.
 */
public interface VideoListCallback {

	void onSuccess(List<Video> videos);

	void onFail(String error);
}
