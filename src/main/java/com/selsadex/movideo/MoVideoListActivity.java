/*
 * Shows a list of videos fetched through SPHVideoManager and plays the one the user taps. onCreate
 * reads the intent extras, asks the manager for the videos with this activity as the
 * VideoListCallback, and sets a row click handler; onSuccess then fills the ListView through the
 * inner adapter, while onFail only hides the spinner and reports the error. The adapter stores
 * each row's video id in the row's tag, and that tag is what the click handlers pass to playVideo.
 * A list of media ids takes precedence over a playlist name, and with neither the activity closes
 * at once.
 */
package com.selsadex.movideo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brightcove.player.model.Video;
import com.selsadex.videohandler.SPHVideoManager;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.squareup.picasso.Picasso;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class MoVideoListActivity extends Activity implements VideoListCallback
{

	private ListView listView;
	private ArrayList<String> mediaids;
	private ImageButton imageButton_close;
	private String playlist;
	private ProgressBar progressBar;
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.movideo_list_activity);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The spinner stays visible until onSuccess or onFail hides it.
		progressBar.setVisibility(View.VISIBLE);
		imageButton_close = (ImageButton) findViewById(R.id.imageButton_close);
		listView = (ListView) findViewById(R.id.listView);
		mediaids = new ArrayList<String>();

		// Replaces the empty list made above; it is null when the intent has no "mediaids" extra,
		// which is what the branch below tests.
		mediaids = getIntent().getStringArrayListExtra("mediaids");
		playlist = getIntent().getStringExtra("playlist");
		page = getIntent().getIntExtra("page", 0);

		imageButton_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// When both extras are present, the ids win and the playlist is ignored.
		if (mediaids != null)
		{
			// Results come back through this activity's onSuccess or onFail.
			SPHVideoManager.getInstance(MoVideoListActivity.this).getVideoList(mediaids,
					MoVideoListActivity.this);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Rows hold only the videos that loaded, in answer order: play the row's own id.
					String mediaUrl = view.getTag().toString();
					SPHVideoManager.getInstance(MoVideoListActivity.this).playVideo(mediaUrl);
				}
			});

		}
		else if (playlist != null)
		{
			SPHVideoManager.getInstance(MoVideoListActivity.this).getVideoList(playlist,
					MoVideoListActivity.this);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Same lookup as the ids branch: the position argument is not used, only the
					// id held in the row's tag.
					String mediaUrl = view.getTag().toString();
					SPHVideoManager.getInstance(MoVideoListActivity.this).playVideo(mediaUrl);
				}
			});
		}
		else
		{
			// With nothing to fetch, the activity shows the message and closes.
			Toast.makeText(MoVideoListActivity.this, "No media ids or plyalist to play",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onSuccess(List<Video> videos)
	{
		progressBar.setVisibility(View.GONE);
		// A null or empty result closes the activity, since there is nothing to list.
		if (videos == null || videos.size() < 1)
		{
			Toast.makeText(getApplicationContext(), "No Videos", Toast.LENGTH_LONG).show();
			finish();
		}
		else
		{
			// The list has no adapter until this point, so no row can be tapped before the videos
			// arrive.
			MyListAdapter adapter = new MyListAdapter(MoVideoListActivity.this, videos);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onFail(String error)
	{
		// On failure the activity stays open with an empty list; the close button is the way out.
		progressBar.setVisibility(View.GONE);
		Toast.makeText(getApplicationContext(), "Fetch media details fail : " + error,
				Toast.LENGTH_LONG).show();
	}

	private class MyListAdapter extends ArrayAdapter<Video>
	{
		private Context context;

		public MyListAdapter(Context context, List<Video> videos)
		{
			// Resource id 0 is passed because getView inflates list_item itself and never relies
			// on the default layout.
			super(context, 0, videos);

			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Video video = getItem(position);
			// Recycled rows are reused as-is; image, caption, duration and tag are all set again
			// below, so no value from the previous video survives.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent,
						false);
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			// The still image is stored as a java.net.URI and is converted to an android Uri for
			// Picasso; a video without one loads nothing into the view.
			URI imageUri = (URI) video.getProperties().get("stillImageUri");
			Picasso.with(context).load(imageUri == null ? null : Uri.parse(imageUri.toString())).into(imageView);

			TextView caption = (TextView) convertView.findViewById(R.id.caption);
			caption.setText(video.getStringProperty("name"));

			TextView duration = (TextView) convertView.findViewById(R.id.duration);
			duration.setText(getDisplayTime(video.getDuration()));

			// Both click handlers read the id from this tag.
			convertView.setTag(video.getId());
			return convertView;
		}

	}

	/**
	 * Converts milliseconds to minutes and seconds. For example, 125000 gives "2:05".
	 */
	private String getDisplayTime(int duration)
	{
		// Minutes are not capped at 60, so an hour-long clip of 3725000 ms shows as "62:05"; only
		// the seconds are padded to two digits.
		return duration / 60000 + ":" + String.format("%02d", (duration / 1000) % 60);
	}

}
