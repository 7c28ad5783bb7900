/*
 * Callback through which MovideoListAdapter reports a tapped video and its row position.
 */
package com.selsadex.movideo;

import com.brightcove.player.model.Video;

public interface OnMovideoClickedListener {

	public void movideoClicked(Video video, int position);
}
