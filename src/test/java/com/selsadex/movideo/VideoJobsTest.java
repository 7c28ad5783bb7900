/*
 * Drives the video screens end to end under Robolectric against the local server's playlist and
 * videos. It covers the home menu's video list and grid, the pager, the list screen by playlist or
 * by ids, the player activity, and direct calls on the manager. Most tests open the home screen
 * first so the video manager is set up, then tap views or start activities and read what they
 * launched. played drains the started-activity queue so each check sees only the latest launch,
 * and waitUntil covers the asynchronous fetches.
 */
package com.selsadex.movideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brightcove.player.model.Video;
import com.selsadex.TestSupport;
import com.selsadex.videohandler.SPHVideoManager;
import com.selsadex.videohandler.VideoActivity;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The video jobs against the stand-in's playlist 4814190022001 (seven videos, ids 48142000000NN):
 * the home screen's Videos menu (list with ad rows, grid), the pager, the list screen and the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
	static final String PLAYLIST = "4814190022001";
	static final String V1 = "4814200000001", V2 = "4814200000002", V3 = "4814200000003", V5 = "4814200000005";

	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	/** Launcher → home screen, with its latest news in (the home screen sets up the video manager). */
	static HomeScreenActivity home() {
		// setup takes the launcher through create, start and resume. The home screen is then built
		// from the intent the launcher started, because Robolectric does not start activities by
		// itself.
		WanbaoMainActivity main = Robolectric.buildActivity(WanbaoMainActivity.class).setup().get();
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = home.findViewById(R.id.home_list);
		// A filled news list shows that the home screen's startup fetch has finished.
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
		return home;
	}

	/** The id of the video the player was last asked to play (null if none). */
	static String played() {
		Intent started = null, next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started = next;
		if (started == null) return null;
		// Anything started other than the player fails the test here.
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("videoId");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void videosMenuFillsTheListWithAdRowsAndTheGridOncePerVisit() {
		HomeScreenActivity home = home();
		ListView menu = home.findViewById(R.id.menu_list);
		ListView list = home.findViewById(R.id.home_list);
		ViewPager grid = home.findViewById(R.id.grid_viewpager);
		for (int visit = 0; visit < 2; visit++) {
			ListAdapter before = list.getAdapter();
			// Taps menu row 7 through performItemClick with that row's view, which is what runs
			// the menu's item listener.
			menu.performItemClick(menu.getAdapter().getView(7, null, menu), 7, 0);
			// Each visit must install a new adapter object; reusing the previous one fails the
			// wait.
			assertTrue(TestSupport.waitUntil(() -> list.getAdapter() instanceof MovideoListAdapter && list.getAdapter() != before, 20000));
			// 7 videos and an ad row after every second video: V V A V V A V V A V
			ListAdapter rows = list.getAdapter();
			assertEquals(10, rows.getCount());
			for (int i = 0; i < 10; i++)
				assertEquals("row " + i, i == 2 || i == 5 || i == 8 ? 0 : 1, rows.getItemViewType(i));
			// Row 1 is the second video and row 3 the third, which sits just past the first ad.
			assertEquals("周末美食 Weekend food", text(rows.getView(1, null, list), R.id.title));
			assertEquals("晨跑指南 Morning run guide", text(rows.getView(3, null, list), R.id.title));
			// the grid pages the videos alone (no ad rotator loaded)
			assertEquals(7, grid.getAdapter().getCount());
		}
		played();
		// Row 0 is the first video, so its click starts the player for V1.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(V1, played());
	}

	@Test
	public void pagerShowsAPageForEachKnownIdAndPlaysIt() {
		home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovideoViewPagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The middle id is one the server does not know.
		intent.putStringArrayListExtra("mediaids", new ArrayList<>(Arrays.asList(V2, "4814299999999", V3)));
		intent.putExtra("isVideoPaid", false);
		MovideoViewPagerActivity pager = Robolectric.buildActivity(MovideoViewPagerActivity.class, intent).setup().get();
		// the unknown id is skipped; the pages come in the order the lookups answer
		assertTrue(TestSupport.waitUntil(() -> "1 of 2".equals(text(pager.getWindow().getDecorView(), R.id.text_page)), 20000));
		assertTrue(TestSupport.waitUntil(() -> pager.findViewById(R.id.text_caption) != null, 5000));
		String caption = text(pager.getWindow().getDecorView(), R.id.text_caption);
		assertTrue(caption, caption.equals("周末美食 Weekend food") || caption.equals("晨跑指南 Morning run guide"));
		played();
		pager.findViewById(R.id.playButton).performClick();
		// The shown caption tells which video the first page holds, so the expected id follows
		// from it: V2 for the weekend-food caption, otherwise V3.
		assertEquals(caption.startsWith("周末") ? V2 : V3, played());
	}

	@Test
	public void listScreenShowsNameAndDurationAndPlaysTheRow() {
		home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoVideoListActivity.class);
		intent.putExtra("playlist", PLAYLIST);
		MoVideoListActivity screen = Robolectric.buildActivity(MoVideoListActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 20000));
		// The progress bar is hidden once the list has arrived.
		assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("城中夜市 Night market in town", text(row, R.id.caption));
		// Row 4 is the fifth video, V5. Durations read minutes:seconds, so 125 seconds shows as
		// 2:05.
		assertEquals("2:05", text(row, R.id.duration));
		assertEquals("1:00", text(list.getAdapter().getView(1, null, list), R.id.duration));
		played();
		list.performItemClick(row, 4, 0);
		assertEquals(V5, played());
	}

	@Test
	public void listScreenByIdsPlaysTheRowsOwnVideoWhenAnIdIsUnknown() {
		home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoVideoListActivity.class);
		// Four ids with one unknown give three rows in the order the lookups answer, so each row's
		// expected id is found from its caption instead of its position.
		intent.putStringArrayListExtra("mediaids", new ArrayList<>(Arrays.asList(V1, "4814299999999", V2, V3)));
		MoVideoListActivity screen = Robolectric.buildActivity(MoVideoListActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 20000));
		assertEquals(3, list.getAdapter().getCount());
		Map<String, String> ids = Map.of("市区新景点 New sights in town", V1, "周末美食 Weekend food", V2,
				"晨跑指南 Morning run guide", V3);
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			played();
			list.performItemClick(row, i, 0);
			// The played id must be the caption's video, whatever position the row has.
			assertEquals("row " + i, ids.get(text(row, R.id.caption)), played());
		}
	}

	@Test
	public void listScreenClosesWithoutIdsOrOnAnEmptyPlaylistAndReportsAnUnknownOne() {
		home();
		// Built with no extras, the screen finishes at once and shows a toast.
		MoVideoListActivity none = Robolectric.buildActivity(MoVideoListActivity.class).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("No media ids or plyalist to play", ShadowToast.getTextOfLatestToast());

		// For a playlist id the server does not know, the fetch fails with a toast, the screen
		// stays open and the list gets no adapter.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MoVideoListActivity.class).putExtra("playlist", "4814199999999");
		MoVideoListActivity failed = Robolectric.buildActivity(MoVideoListActivity.class, unknown).setup().get();
		assertTrue(TestSupport.waitUntil(() -> failed.findViewById(R.id.progressBar).getVisibility() == View.GONE, 20000));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fetch media details fail : "));
		assertFalse(failed.isFinishing());
		assertNull(((ListView) failed.findViewById(R.id.listView)).getAdapter());

		// An empty playlist makes the screen close itself with a No Videos toast.
		Intent empty = new Intent(RuntimeEnvironment.getApplication(), MoVideoListActivity.class).putExtra("playlist", "4814190000000");
		MoVideoListActivity nothing = Robolectric.buildActivity(MoVideoListActivity.class, empty).setup().get();
		assertTrue(TestSupport.waitUntil(nothing::isFinishing, 20000));
		assertEquals("No Videos", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playerShowsTheVideoOrThePlaylistItIsSent() {
		HomeScreenActivity home = home();
		played();
		// playVideo only starts VideoActivity; the test builds the player from that intent.
		SPHVideoManager.getInstance(home).playVideo(V3);
		Intent one = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, one).setup();
		// The player shows the video's name as the text of the first child of its content view.
		assertTrue(TestSupport.waitUntil(() -> textOf(player.get()).equals("晨跑指南 Morning run guide"), 20000));

		SPHVideoManager.getInstance(home).playAllVideos(PLAYLIST);
		// The playlist intent goes to the same player through newIntent, so this checks an
		// existing player switching to a list.
		player.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// One line per video, seven in all, in playlist order as the next check shows.
		assertTrue(TestSupport.waitUntil(() -> textOf(player.get()).split("\n").length == 7, 20000));
		assertTrue(textOf(player.get()).startsWith("市区新景点 New sights in town\n周末美食 Weekend food\n"));
	}

	static String textOf(VideoActivity player) {
		// Casts the content view's first child to TextView; a player layout with anything else
		// there fails this cast.
		return ((TextView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	/** The video manager made with the application context, as its documentation asks. */
	static SPHVideoManager appManager() {
		// The manager is built and initialised here because these tests open no home screen.
		SPHVideoManager manager = SPHVideoManager.getInstance(RuntimeEnvironment.getApplication());
		manager.initialize("VIDEO_ACCOUNT_ID_PLACEHOLDER", "VIDEO_PUBLIC_KEY_PLACEHOLDER");
		return manager;
	}

	@Test
	public void managerWithTheApplicationContextPlaysAVideoAndAPlaylist() {
		SPHVideoManager manager = appManager();
		manager.playVideo(V3);
		// With only the application context, playVideo still starts the player, with the id in the
		// videoId extra.
		assertEquals(V3, played());
		manager.playAllVideos(PLAYLIST);
		// For a playlist, the same extra carries the playlist id.
		assertEquals(PLAYLIST, played());
	}

	@Test
	public void twoIdRequestsAtOnceEachGetTheirOwnVideosOnce() {
		SPHVideoManager manager = appManager();
		List<String> first = new ArrayList<>(), second = new ArrayList<>();
		// Both requests are in flight at once; each callback must get only its own videos, and
		// only once.
		manager.getVideoList(Arrays.asList(V1, V2), answers(first));
		manager.getVideoList(Arrays.asList(V3), answers(second));
		// settle waits until no request or task is running, so both callbacks have run by now.
		assertTrue(TestSupport.settle());
		// answers sorts the ids, so server order does not matter; a single entry per list shows
		// the callback fired once.
		assertEquals(Arrays.asList(V1 + "," + V2), first);
		assertEquals(Arrays.asList(V3), second);
	}

	/** Each answer as its sorted ids joined by commas. */
	static VideoListCallback answers(List<String> got) {
		return new VideoListCallback() {
			@Override
			public void onSuccess(List<Video> videos) {
				got.add(videos.stream().map(Video::getId).sorted().collect(Collectors.joining(",")));
			}

			@Override
			public void onFail(String error) {
				// A failure is recorded as text, so it shows up in the assertion message.
				got.add("fail " + error);
			}
		};
	}

	@Test
	public void listScreenShowsAVideoWithoutAStillImage() {
		appManager();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoVideoListActivity.class).putExtra("playlist", PLAYLIST);
		MoVideoListActivity screen = Robolectric.buildActivity(MoVideoListActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 20000));
		// Calls the list screen's callback directly with a video built from a map that has no
		// image entry and a 45000 ms duration.
		screen.onSuccess(Arrays.asList(new Video(Map.of("id", V1, "name", "市区新景点 New sights in town", "duration", 45000))));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("市区新景点 New sights in town", text(row, R.id.caption));
		// 45000 ms is 45 seconds, shown as 0:45.
		assertEquals("0:45", text(row, R.id.duration));
	}
}
