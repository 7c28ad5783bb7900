// Stand-in for the video platform SDK's com.brightcove.player.edge.VideoListener.
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

public interface VideoListener {

	void onVideo(Video video);

	void onError(String error);
}
