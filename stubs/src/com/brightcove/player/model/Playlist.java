// Stand-in for the video platform SDK's com.brightcove.player.model.Playlist: a list of videos.
package com.brightcove.player.model;

import java.util.List;

public class Playlist {

	private final List<Video> videos;

	public Playlist(List<Video> videos) {
		this.videos = videos;
	}

	public List<Video> getVideos() {
		return videos;
	}
}
