/*
 * Callback with one of two outcomes: the fetched video or an error message.
 */
package com.selsadex.videohandler;

import com.brightcove.player.model.Video;

/**
 * Answer to a single video request of SPHVideoManager.
 */
public interface VideoCallback {

	void onSuccess(Video video);

	void onFail(String errorMsg);
}
