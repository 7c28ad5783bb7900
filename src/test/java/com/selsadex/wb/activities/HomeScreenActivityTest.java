/*
 * Drives the home screen through Robolectric against the StubServer feeds. open() builds and sets
 * up the activity, and helpers then read its list rows, popups, dialogs and the next started
 * activity, while each test clicks buttons and waits for the background loads to show. Expected
 * titles are read from the same data folder that the stub.data property names, so the tests follow
 * whatever data is there. The activity, its controller and its list live in fields that open()
 * fills, so every test calls open() before any helper that touches them. Some tests set static
 * flags on HomeScreenActivity to force a branch.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selsadex.TestSupport;
import com.selsadex.movideo.MovideoListAdapter;
import com.selsadex.stub.StubServer;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ExternalStorage;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The home screen's jobs, opened with the launcher's intent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
	/**
	 * Exact popup text that the offline and failed-feed tests compare with popupText().
	 */
	static final String OFFLINE = "No internet connection!";
	/**
	 * Data string expected on the intent that the upgrade and forced-upgrade OK buttons start.
	 */
	static final String STORE = "market://details?id=com.selsadex.wanbaoandroid";
	/**
	 * Set by open() and kept so that a test can drive later lifecycle steps such as pause and
	 * resume.
	 */
	ActivityController<HomeScreenActivity> controller;
	HomeScreenActivity home;
	ListView list;

	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	/** Opens the home screen; online, waits for the latest news. */
	void open(boolean online) {
		// setup() takes the activity through create, start and resume before it returns, so the
		// screen has already begun its loads when the fields are filled.
		controller = Robolectric.buildActivity(HomeScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
		home = controller.get();
		list = home.findViewById(R.id.home_list);
		if (online) {
			// Online, the first row must show the first title of the first Latest page before the
			// test goes on. row() returns an empty string while the list is short, so the check
			// just fails until the rows arrive.
			assertTrue(TestSupport.waitUntil(() -> row(0).contains(firstTitle("latest_news_01")), 20000));
		} else {
			// Offline, the shadow connectivity manager is left with no wifi, mobile or active
			// network info, so any later connectivity check finds no network.
			ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/**
	 * Fails the test when the condition has not become true within the 20000 limit passed to
	 * waitUntil.
	 */
	static void await(BooleanSupplier cond) {
		assertTrue(TestSupport.waitUntil(cond, 20000));
	}

	void click(int id) {
		home.findViewById(id).performClick();
	}

	String row(int i) {
		// An index at or past the count gives an empty string, so a wait can probe a row before it
		// exists. The row view is built fresh with no view to reuse, and StartAppTest.texts
		// gathers its texts.
		return rows() <= i ? "" : StartAppTest.texts(list.getAdapter().getView(i, null, list));
	}

	int rows() {
		// A list with no adapter yet counts as empty.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	String title() {
		return ((TextView) home.findViewById(R.id.title_text)).getText().toString();
	}

	/** The first title of a feed page in the data folder. */
	static String firstTitle(String page) {
		try {
			// The folder comes from stub.data at each call, so inside withDataFile this reads the
			// copied folder.
			File f = new File(System.getProperty("stub.data", "stubs/data"), "mobile/" + page + ".xml");
			// Captures the text after the first title tag, skipping an opening CDATA marker and
			// stopping at the first '<' or ']'. For example, <title><![CDATA[ Rain ]]> yields '
			// Rain ', which is trimmed to 'Rain'.
			Matcher m = Pattern.compile("<title>(?:<!\\[CDATA\\[)?([^<\\]]+)").matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			// The result of find() is not checked: with no title, group(1) throws, and the catch
			// rethrows that unchecked, which fails the test.
			m.find();
			return m.group(1).trim();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The message of the last popup still showing (upgrade_popup), or null. */
	static String popupText() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Newest dialogs sit at the end, so the loop walks backward and skips dialogs that lack
		// the message view or are already dismissed.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			TextView text = dialogs.get(i).findViewById(R.id.mtext);
			if (text != null && dialogs.get(i).isShowing())
				return text.getText().toString();
		}
		return null;
	}

	/** The items of the popup menu a button opens. */
	ViewGroup popupMenu(int button) {
		click(button);
		// The popup's content view holds one child per menu item, and tests click those children
		// by index.
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	void pickMenuEntry(int i) {
		click(R.id.menu_button);
		ListView menu = home.findViewById(R.id.menu_list);
		// Position and id are both i, and the clicked view is one built from the menu's own
		// adapter.
		menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
	}

	Intent opened(Class<?> screen) {
		// Each call takes the next intent off the shadow's queue, so consecutive calls check
		// activities in the order they were started.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Runs job while the stand-in serves a copy of the data folder in which file holds text. */
	static void withDataFile(String file, String text, Runnable job) throws Exception {
		String data = System.getProperty("stub.data", "stubs/data");
		Path from = Paths.get(data), to = Files.createTempDirectory("data");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields a folder before its contents, so each folder is created empty
			// before its files land in it. The root itself maps onto the temp folder.
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, to.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		// file is relative to the data folder, and only the copy is overwritten.
		Files.write(to.resolve(file), text.getBytes(StandardCharsets.UTF_8));
		System.setProperty("stub.data", to.toString());
		try {
			job.run();
		} finally {
			// Restored even when the job throws, so later tests see the original folder.
			System.setProperty("stub.data", data);
		}
	}

	void pickVideos() {
		// The video entry's position is found by its label in the same titles array that the menu
		// shows.
		pickMenuEntry(Arrays.asList(home.getResources().getStringArray(R.array.titles)).indexOf(home.getString(R.string.videos)));
		// Video rows come through MovideoListAdapter, so the wait checks the adapter type as well
		// as the count.
		await(() -> list.getAdapter() instanceof MovideoListAdapter && rows() > 0);
	}

	void scrollToEnd() {
		list.setSelection(rows() - 1);
		// Idling the main looper for 100 ms lets work posted by the selection change run before
		// the test starts waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void eachMenuEntryLoadsItsFeedOrScreen() {
		open(true);
		click(R.id.imageButton_listView);
		String[] titles = home.getResources().getStringArray(R.array.titles);
		// One feed per menu position, in menu order. Null marks the video entry, which is checked
		// by its adapter instead of by a title.
		String[] feeds = { "latest_news", "sizzling_news", "entertainment", "health", "lifestyle", "columns", "poll", null, "gallery" };
		for (int i = 0; i < feeds.length; i++) {
			pickMenuEntry(i);
			// the pick loads in the background: Latest's old rows show meanwhile, and the next pick must not race it
			assertTrue(TestSupport.settle());
			String first = feeds[i] == null ? null : firstTitle(feeds[i] + "_01");
			await(() -> first == null ? list.getAdapter() instanceof MovideoListAdapter && rows() > 0 : row(0).contains(first));
			// Entry 0 is not checked against its menu title.
			if (i > 0)
				assertEquals(titles[i], title());
		}
		// The last entry opens another screen rather than loading a feed.
		pickMenuEntry(titles.length - 1);
		opened(PaperSectionListingActivity.class);
	}

	@Test
	public void startupKeepsOnlyAPaidAccountOnARegisteredDevice() throws Exception {
		WanbaoApplication app = (WanbaoApplication) RuntimeEnvironment.getApplication();
		String udid = UdidUtility.getDeviceId(app);
		UserPreferences prefs = new UserPreferences(app);
		// { paid, device registered, still signed in after the startup }
		boolean[][] cases = { { true, true, true }, { false, true, false }, { true, false, false } };
		for (boolean[] c : cases) {
			StubServer.reset();
			StubServer.setPaid("reader", c[0]);
			if (c[1]) {
				// Logging in on the server with this device's udid registers the device there. The
				// unregistered case skips this step.
				HttpURLConnection login = (HttpURLConnection) new URL("http://www.news.example/api/ldap-login").openConnection();
				login.setDoOutput(true);
				try (OutputStream out = login.getOutputStream()) {
					out.write(("user_id=reader&password=reader123&udid=" + udid).getBytes("UTF-8"));
				}
				assertEquals(200, login.getResponseCode());
			}
			// The local session is written in every case, so only the startup checks decide
			// whether it survives.
			prefs.createLoginSession("reader", udid, "phone");
			prefs.setPassword("reader123");
			// Clearing the device list lets the wait below tell when this startup has fetched a
			// new one.
			app.setDeviceList(null);
			open(true);
			await(() -> app.getDeviceList() != null);
			assertTrue(TestSupport.settle());
			// Trace: {true, false, false} is paid but unregistered, so the session must be gone
			// after startup.
			assertEquals(c[2], prefs.isLoggedIn());
		}
	}

	@Test
	public void gridAndListLoadTheNextPageAtTheirEndUntilTheFeedEnds() {
		open(true);
		ViewPagerWithTapGestreDetection grid = home.findViewById(R.id.grid_viewpager);
		int pages = grid.getAdapter().getCount();
		// Paging the grid to its last page must make the grid add more pages.
		grid.setCurrentItem(pages - 1);
		await(() -> grid.getAdapter().getCount() > pages);

		// The current list adapter is remembered so that the wait can tell when picking Latest has
		// installed a new one.
		Object paged = list.getAdapter();
		pickMenuEntry(0);
		click(R.id.imageButton_listView);
		await(() -> list.getAdapter() != paged && row(0).contains(firstTitle("latest_news_01")));
		// page1 is the size of the first page, so the first row of the second page must appear at
		// that index.
		int page1 = rows();
		scrollToEnd();
		String next = firstTitle("latest_news_02");
		await(() -> rows() > page1 && row(page1).contains(next));
		int all = rows();
		scrollToEnd();
		// A second scroll to the end finds no further page, and the row count must stay where it
		// was.
		await(() -> HomeScreenActivity.isLastPage);
		assertEquals(all, rows());
	}

	@Test
	public void gridListRefreshAndInfoButtons() {
		open(true);
		View grid = home.findViewById(R.id.grid_viewpager);
		// The screen opens on the grid, with the list hidden.
		assertEquals(View.GONE, list.getVisibility());
		click(R.id.imageButton_listView);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		click(R.id.imageButton_gridView);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		// Refresh must replace the list adapter with a freshly loaded one.
		Object before = list.getAdapter();
		click(R.id.imageButton_refresh);
		await(() -> list.getAdapter() != before && row(0).contains(firstTitle("latest_news_01")));

		click(R.id.imageButton_info);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		info.findViewById(R.id.btnClose).performClick();
		assertFalse(info.isShowing());
	}

	@Test
	public void promoButtonAndSplashFollowTheFirstStartupAnswer() {
		// Set before open() so that the first startup answer carries the promo address.
		StubServer.setStartup("promo_url", "http://www.news.example/promo");
		open(true);
		File splash = new File(ExternalStorage.getSDCacheDir(home, "splash"), "splash_theme.jpg");
		// The splash image must be saved, non-empty, into the splash cache folder.
		await(() -> splash.length() > 0);
		View promo = home.findViewById(R.id.imageButton_promote);
		await(() -> promo.getVisibility() == View.VISIBLE);
		promo.performClick();
		assertEquals("http://www.news.example/promo", opened(PromoActivity.class).getStringExtra("url"));
	}

	@Test
	public void archiveOpensOneOfTheSevenPastIssuesInGridAndList() {
		open(true);
		WanbaoApplication app = (WanbaoApplication) home.getApplication();
		// The seven archive issues must be known before the archive button can list them.
		await(() -> app.getArchiveList() != null && app.getArchiveList().size() == 7);
		ViewGroup issues = popupMenu(R.id.imageButton_archive);
		assertEquals(7, issues.getChildCount());
		// The label of the picked issue becomes the screen title once its feed is shown.
		String day = ((TextView) issues.getChildAt(1)).getText().toString();
		issues.getChildAt(1).performClick();

		String first = firstTitle("latest_news_archive_01");
		await(() -> row(0).contains(first));
		assertEquals(day, title());
		ViewPagerWithTapGestreDetection grid = home.findViewById(R.id.grid_viewpager);
		int pages = grid.getAdapter().getCount();
		grid.setCurrentItem(pages - 1);
		await(() -> grid.getAdapter().getCount() > pages);
		click(R.id.imageButton_listView);
		// After grid paging, the last row of the list must carry this prefix.
		assertTrue(row(rows() - 1).startsWith("往期："));
	}

	@Test
	public void newerVersionInTheStartupAnswerPromptsToUpgrade() {
		// Set before open() so that the first startup answer already carries the higher version.
		StubServer.setStartup("latest_version", "9.9");
		open(true);
		String prompt = home.getString(R.string.prompt_text);
		await(() -> prompt.equals(popupText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void resumeTenMinutesAfterTheAdReadsTheStartupAgain() {
		open(true);
		// Set after open(), so only a second read of the startup answer can see the forced
		// version.
		StubServer.setStartup("forced_version", "9.9");
		Calendar before = Calendar.getInstance();
		before.add(Calendar.MINUTE, -11);
		WanbaoApplication app = (WanbaoApplication) home.getApplication();
		// The ad time was set during this open, so it lies within the last 11 minutes. Moving it
		// 11 minutes back passes the ten-minute mark in the test's name.
		assertTrue(app.getAdDisplayedTime().after(before));
		app.setAdDisplayedTime(before);
		// Pausing and resuming must trigger the second startup read.
		controller.pause().resume();
		String forced = home.getString(R.string.forced_text);
		await(() -> forced.equals(popupText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonForcedOk).performClick();
		assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineStartShowsThePopupAndAnEmptyList() {
		open(false);
		// open(false) never waits for news, so the popup and an empty list are the only outcome
		// checked.
		await(() -> OFFLINE.equals(popupText()));
		assertEquals(0, rows());
		assertEquals(View.VISIBLE, home.findViewById(R.id.empty_list_item).getVisibility());
	}

	@Test
	public void failedFeedShowsThePopup() {
		open(true);
		// With the server stopped, the refresh's request fails.
		StubServer.stop();
		try {
			click(R.id.imageButton_refresh);
			await(() -> OFFLINE.equals(popupText()));
			assertEquals(0, rows());
		} finally {
			// Restarted in finally so that following tests have a server even if this one fails.
			TestSupport.startServer();
		}
	}

	@Test
	public void aPlaylistOfThreeVideosGivesThreeGridPages() throws Exception {
		// %d and %1$d both take the first argument, so format(video, 2) gives id 4814200000002,
		// name v2 and an image named 2.jpg.
		String video = "{\"id\":\"481420000000%d\",\"name\":\"v%1$d\",\"stillImageUri\":\"http://www.news.example/img/large/%1$d.jpg\"}";
		// Overwrites one playlist file so that it holds exactly three videos.
		withDataFile("video/playlists/4814190022001.json", "{\"id\":\"4814190022001\",\"videos\":["
				+ String.format(video, 1) + "," + String.format(video, 2) + "," + String.format(video, 3) + "]}", () -> {
			open(true);
			pickVideos();
			assertEquals(3, ((ViewPagerWithTapGestreDetection) home.findViewById(R.id.grid_viewpager)).getAdapter().getCount());
		});
	}

	@Test
	public void aLoneSecondRotatorKeepsOneVideoSlotOnEveryLoad() {
		open(true);
		pickVideos();
		// Lets the load that pickVideos started finish before the flag is set.
		assertTrue(TestSupport.settle());
		// only the second rotator's ad loaded (the stand-in serves none)
		HomeScreenActivity.isRotator2Loaded = true;
		ViewPagerWithTapGestreDetection grid = home.findViewById(R.id.grid_viewpager);
		// Two refreshes in a row show that the rotator page is counted once per load and is not
		// added again.
		for (int i = 0; i < 2; i++) {
			Object before = grid.getAdapter();
			click(R.id.imageButton_refresh);
			await(() -> grid.getAdapter() != before);
			// seven videos and the one rotator's page
			assertEquals(8, grid.getAdapter().getCount());
		}
	}

	@Test
	public void footerButtonsOpenTheirScreens() {
		open(true);
		click(R.id.imageButton_login);
		// The default is true, so the extra must be present and set to false.
		assertFalse(opened(LoginActivity.class).getBooleanExtra("isLogout", true));
		popupMenu(R.id.imageButton_setting).getChildAt(0).performClick();
		assertEquals("en", opened(SettingsActivity.class).getStringExtra("language"));
		popupMenu(R.id.imageButton_setting).getChildAt(1).performClick();
		assertEquals("ct", opened(SettingsActivity.class).getStringExtra("language"));
		popupMenu(R.id.imageButton_tipoff).getChildAt(0).performClick();
		opened(TipOffActivity.class);
		popupMenu(R.id.imageButton_lucky).getChildAt(0).performClick();
		opened(HoroscopeActivity.class);
		popupMenu(R.id.imageButton_lucky).getChildAt(1).performClick();
		opened(LotteryActivity.class);
		click(R.id.imageButton_pdf);
		opened(PaperSectionListingActivity.class);

		// A mail app registered for text/html sends, so that the send intent has a target.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.email";
		mail.activityInfo.name = "com.example.email.Compose";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mail);
		popupMenu(R.id.imageButton_tipoff).getChildAt(1).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The started intent wraps the mail intent, which is read back from EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.tipoff_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}
}
