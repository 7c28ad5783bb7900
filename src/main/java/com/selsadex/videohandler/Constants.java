/*
 * String keys shared across the package: video property names, and the intent extras the video
 * manager uses to pass a video id and a play-all flag to VideoActivity.
 */
package com.selsadex.videohandler;

public class Constants {

	public static final String VIDEO_PROPERTY_NAME = "name";

	public static final String VIDEO_PROPERTY_SHORT_DESCRIPTION = "shortDescription";

	public static final String VIDEO_PROPERTY_STILL_IMAGE_URI = "stillImageUri";

	public static final String INTENT_EXTRA_VIDEO_LIST_ID = "videoListId";
	
	public static final String INTENT_EXTRA_VIDEO_ID = "videoId";

	/**
	 * Boolean extra: playVideo sets it to false and playAllVideos sets it to true.
	 */
	public static final String INTENT_EXTRA_PLAY_ALL_VIDEO = "play_all";

}
