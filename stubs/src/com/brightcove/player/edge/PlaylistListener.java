// Stand-in for the video platform SDK's com.brightcove.player.edge.PlaylistListener.
package com.brightcove.player.edge;

import com.brightcove.player.model.Playlist;

public interface PlaylistListener {

	void onPlaylist(Playlist playlist);

	void onError(String error);
}
