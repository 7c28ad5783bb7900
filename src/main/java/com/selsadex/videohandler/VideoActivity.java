/*
 * Shows what the video catalog returns for the requested id: a video's name, the names of a
 * playlist's videos one per line, or the error text. The first launch and every later request both
 * go through loadVideo, and the catalog answers through listener callbacks that write into the
 * single TextView.
 */
package com.selsadex.videohandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brightcove.player.edge.PlaylistListener;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.Playlist;
import com.brightcove.player.model.Video;

/**
 * Player screen started by SPHVideoManager: the video of the extra videoId, or the playlist of
 * that id when play_all is set. A later request comes in through onNewIntent.
 */
public class VideoActivity extends Activity {

	private TextView videoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in code: in this package plain R is the fixed videohandler R.
		videoText = new TextView(this);
		setContentView(videoText);
		loadVideo(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this request instead of the one that
		// created the screen.
		setIntent(intent);
		loadVideo(intent);
	}

	private void loadVideo(Intent intent) {
		String videoId = intent.getStringExtra(Constants.INTENT_EXTRA_VIDEO_ID);
		// With play_all the id is a playlist id.
		if (intent.getBooleanExtra(Constants.INTENT_EXTRA_PLAY_ALL_VIDEO, false)) {
			SPHVideoManager.getInstance(this).getCatalog().findPlaylistByID(videoId,
					new PlaylistListener() {
						@Override
						public void onPlaylist(Playlist playlist) {
							StringBuilder names = new StringBuilder();
							for (Video video : playlist.getVideos()) {
								// Each name is followed by a newline, so the text ends with an
								// empty last line.
								names.append(video.getStringProperty(Constants.VIDEO_PROPERTY_NAME)).append("\n");
							}
							videoText.setText(names.toString());
						}

						@Override
						public void onError(String error) {
							// An error replaces whatever text is shown, so a failed later request
							// does not leave the previous video's name on screen.
							videoText.setText(error);
						}
					});
		} else {
			SPHVideoManager.getInstance(this).getCatalog().findVideoByID(videoId,
					new VideoListener() {
						@Override
						public void onVideo(Video video) {
							videoText.setText(video.getStringProperty(Constants.VIDEO_PROPERTY_NAME));
						}

						@Override
						public void onError(String error) {
							videoText.setText(error);
						}
					});
		}
	}
}
