/*
 * Fetches videos the same way as the list screen, from media ids or else a playlist name in the
 * intent, and shows them as swipeable pages with an "n of total" counter. onCreate reads the
 * extras, shows a progress dialog and requests the list with this activity as the
 * VideoListCallback. onSuccess dismisses the dialog and builds the pager, onFail dismisses it and
 * shows the error. initialiseViewPager makes one MovideoFragment per video and hands it that
 * video's image URL, id, name and the paid flag through its arguments.
 */
package com.selsadex.movideo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brightcove.player.model.Video;
import com.selsadex.videohandler.SPHVideoManager;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MovideoViewPagerActivity extends FragmentActivity implements
		VideoListCallback {

	private ArrayList<String> mediaids;
	private ImageButton closeButton;
	private String playlist;
	private int page;
	private TextView text_page;
	private Boolean isVideoPaid = false;
	private ViewPager movideoViewPager;
	List<Fragment> fragments;
	private ProgressDialog progressBar;
	private PagerAdapter pagerAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.movide_viewpager_activity);

		movideoViewPager = (ViewPager) findViewById(R.id.movideo_viewpager);
		text_page = (TextView) findViewById(R.id.text_page);

		closeButton = (ImageButton) findViewById(R.id.closeButton);

		mediaids = new ArrayList<String>();

		// Null when the intent has no "mediaids" extra, which sends the request below to the
		// playlist branch.
		mediaids = getIntent().getStringArrayListExtra("mediaids");
		playlist = getIntent().getStringExtra("playlist");
		page = getIntent().getIntExtra("page", 0);
		isVideoPaid = getIntent().getBooleanExtra("isVideoPaid", false);

		progressBar = new ProgressDialog(this);
		// The dialog stays up until one of the two callbacks dismisses it.
		progressBar.show();

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// When both extras are present, the ids win and the playlist is ignored.
		if (mediaids != null) {
			SPHVideoManager.getInstance(MovideoViewPagerActivity.this)
					.getVideoList(mediaids, MovideoViewPagerActivity.this);

		} else if (playlist != null) {
			SPHVideoManager.getInstance(MovideoViewPagerActivity.this)
					.getVideoList(playlist, MovideoViewPagerActivity.this);

		} else {
			Toast.makeText(MovideoViewPagerActivity.this,
					"No media ids or plyalist to play", Toast.LENGTH_LONG)
					.show();
			finish();
		}

	}

	/**
	 * Serves a fixed list of fragments built once from the fetched videos.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that no page keeps its place after
			// notifyDataSetChanged, so every page is rebuilt.
			return POSITION_NONE;
		}
	}

	private void initialiseViewPager(final List<Video> videoList) {
		// The pager opens on its first page, so the counter starts at "1 of" the total.
		text_page.setText("1 of " + videoList.size());

		fragments = new Vector<Fragment>();
		for (int i = 0; i < videoList.size(); i++) {
			Fragment movdieoFragment = Fragment.instantiate(
					MovideoViewPagerActivity.this, MovideoFragment.class
							.getName());
			Bundle bundle = new Bundle();

			bundle.putInt("currentPage", i);
			bundle.putBoolean("isVideoPaid", isVideoPaid);
			// Every video must carry a stillImageUri; a missing one makes toString fail on null
			// and stops the pager from being built.
			bundle.putString(
					"imageUrl",
					((URI) videoList.get(i).getProperties()
							.get("stillImageUri")).toString());
			bundle.putString("movideoId", videoList.get(i).getId());
			bundle.putString("caption",
					videoList.get(i).getStringProperty("name"));

			movdieoFragment.setArguments(bundle);
			fragments.add(movdieoFragment);
		}

		this.pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),
				fragments);
		movideoViewPager.setAdapter(this.pagerAdapter);
		movideoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// getCurrentItem is zero-based, so one is added: the third of five pages shows "3
				// of 5".
				text_page.setText(String.valueOf(movideoViewPager
						.getCurrentItem() + 1) + " of " + videoList.size());

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onSuccess(List<Video> videos) {

		if (progressBar != null) {
			progressBar.dismiss();
		}

		// A null or empty result closes the activity, since there is nothing to page through.
		if (videos == null || videos.size() < 1) {
			Toast.makeText(getApplicationContext(), "No Videos",
					Toast.LENGTH_LONG).show();
			finish();
		} else {

			initialiseViewPager(videos);

		}

	}

	@Override
	public void onFail(String error) {

		if (progressBar != null) {
			progressBar.dismiss();
		}

		// On failure the activity stays open with an empty pager; the close button is the way out.
		Toast.makeText(getApplicationContext(),
				"Fetch media details fail : " + error, Toast.LENGTH_LONG)
				.show();
	}

}
