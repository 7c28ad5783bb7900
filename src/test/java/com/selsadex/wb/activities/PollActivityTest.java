/*
 * Drives the poll screens end to end under Robolectric. openPolls walks from the launcher through
 * the home screen's side menu until the list holds a PollListAdapter. openPoll goes one step
 * further: it taps a row and builds the PollActivity its intent names. Tests read rows with row,
 * which flattens a row view into its visible texts, and read started intents with pollMap. Every
 * test starts from TestSupport.reset, and tests wait on background loads with
 * TestSupport.waitUntil rather than assuming they are done.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsadex.TestSupport;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.adapters.PollListAdapter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Polls from the home screen's poll entry, with the stand-in's poll_01.xml (7 polls) and
 * poll_02.xml (2 polls, then the end): the list, the grid and its paging, a poll's page and its
 * comments. No ad loads, so the rotator slots are dropped from the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class PollActivityTest {
	/**
	 * The page a PollActivity loads for the first poll of the feed, and the page its refresh
	 * button must load again even after the WebView has moved elsewhere.
	 */
	static final String POLL_3001 = "http://www.news.example/poll/3001?app=android";

	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void pollListShowsEveryPollOfTheFeedAroundTheBannerRows() {
		HomeScreenActivity home = openPolls();
		ListView list = home.findViewById(R.id.home_list);
		// Ten rows for the feed's seven polls: the other three are banner rows placed among them.
		assertEquals(10, list.getAdapter().getCount());
		// Refresh loads the feed again in place of the polls shown.
		ListAdapter before = list.getAdapter();
		home.findViewById(R.id.imageButton_refresh).performClick();
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != before, 20000));
		assertEquals(10, list.getAdapter().getCount());
		// Row 0 is poll 3001, and its flattened text ends with the comment count 0 and the vote
		// count, joined by " | ".
		assertTrue(row(list, 0).startsWith("你每周运动几次？ How often do you exercise?"));
		assertTrue(row(list, 0).endsWith("0 | 10 votes"));
		// A banner slot shows no visible text, so it flattens to "".
		assertEquals("", row(list, 2));
		// Row 3 is the third poll, 3003, the one openPoll(3) opens in the comment test; row 9, the
		// last, is the seventh.
		assertTrue(row(list, 3).contains("Longer library hours?"));
		assertTrue(row(list, 6).contains("Do you read news daily?"));
		assertTrue(row(list, 9).contains("Would you cycle to work?"));
	}

	@Test
	public void pollGridShowsOnePollAPageAndATapOpensThePollShown() {
		HomeScreenActivity home = openPolls();
		// The grid pager holds only the seven polls, with no banner slots.
		home.findViewById(R.id.imageButton_gridView).performClick();
		ViewPager grid = home.findViewById(R.id.grid_viewpager);
		assertEquals(7, grid.getAdapter().getCount());
		grid.setCurrentItem(2);
		// The condition is never true, so this is a plain 300 ms wait for the pager to build page
		// 2; the false result is ignored.
		TestSupport.waitUntil(() -> false, 300);
		TextView title = ((FragmentStatePagerAdapter) grid.getAdapter()).getItem(2).getView()
				.findViewById(com.devsmart.android.R.id.title);
		assertEquals("你支持延长图书馆开放时间吗？ Longer library hours?", title.getText().toString());

		// A tap opens the poll on the current page, so ARTICLE_ID is page 2's poll, 3003, not the
		// first one.
		home.tapDetected();
		assertEquals("3003", pollMap(shadowOf(home).getNextStartedActivity()).get("ARTICLE_ID"));
	}

	@Test
	public void gridPagingLoadsTheNextFeedAtTheLastPageUntilTheFeedEnds() {
		HomeScreenActivity home = openPolls();
		home.findViewById(R.id.imageButton_gridView).performClick();
		ViewPager grid = home.findViewById(R.id.grid_viewpager);
		// Page 6 is the last of seven, so the home screen reads the next feed, and its two polls
		// raise the grid to 9.
		grid.setCurrentItem(6);
		assertTrue(TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 9, 20000));
		ListView list = home.findViewById(R.id.home_list);
		// The list gets the same two polls: 9 polls plus its 3 banner rows make 12, with the last
		// poll in row 11.
		assertEquals(12, list.getAdapter().getCount());
		assertTrue(row(list, 3).contains("Longer library hours?"));
		assertTrue(row(list, 11).contains("Do you like films?"));

		// Page 8 is the last again, but this read ends the feed: isLastPage turns true and neither
		// count grows.
		grid.setCurrentItem(8);
		assertTrue(TestSupport.waitUntil(() -> HomeScreenActivity.isLastPage, 20000));
		TestSupport.waitUntil(() -> false, 300);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void aFirstPageOfTwoPollsShowsBothAroundABannerRow() throws Exception {
		// Reads poll_02.xml from the directory in the stub.data system property (default
		// stubs/data), so its two polls are served in place of poll_01.xml.
		String twoPolls = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data"), "mobile/poll_02.xml")), StandardCharsets.UTF_8);
		HomeScreenActivityTest.withDataFile("mobile/poll_01.xml", twoPolls, () -> {
			ListView list = openPolls().findViewById(R.id.home_list);
			// Two polls and one banner row: the banner slot is still added when the feed is this
			// short.
			assertEquals(3, list.getAdapter().getCount());
			assertTrue(row(list, 1).contains("Do you like films?"));
		});
	}

	@Test
	public void theNextPageIsReadIntoANewListWhileTheShownOneStays() throws Exception {
		HomeScreenActivity home = openPolls();
		ListView list = home.findViewById(R.id.home_list);
		((ViewPager) home.findViewById(R.id.grid_viewpager)).setCurrentItem(6);
		// the main looper is not run, so the page read in the background is not shown yet
		for (long end = System.currentTimeMillis() + 20000; home.pollList.size() < 12 && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		// pollList already holds both pages' 12 entries while the shown adapter keeps the first
		// page's 10.
		assertEquals(12, home.pollList.size());
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void refreshKeepsTheShownPollsUntilTheFeedIsRead() {
		HomeScreenActivity home = openPolls();
		ListView list = home.findViewById(R.id.home_list);
		home.findViewById(R.id.imageButton_listView).performClick();
		home.findViewById(R.id.imageButton_refresh).performClick();
		// Laying out the list makes it ask its adapter for rows; the refresh has not finished, so
		// the 10 rows shown before it remain.
		list.layout(0, 0, 480, 800);
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void aPollOpensItsVotePageAndRefreshLoadsItAgain() throws Exception {
		PollActivity poll = openPoll(0);
		WebView web = poll.findViewById(R.id.webView);
		assertEquals(POLL_3001, shadowOf(web).getLastLoadedUrl());
		assertEquals("0", ((TextView) poll.findViewById(R.id.text_comment)).getText().toString());
		assertEquals("10 votes", ((TextView) poll.findViewById(R.id.text_vote)).getText().toString());
		// Reads the same URL outside the WebView and checks that the page carries the vote form's
		// field for poll 3001.
		try (InputStream in = new URL(POLL_3001).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("name=\"poll\" value=\"3001\""));
		}

		// Moves the WebView to another page first, so the check below shows that refresh loads the
		// poll's own URL rather than the current one.
		web.loadUrl("http://www.news.example/poll/vote");
		poll.findViewById(R.id.imageButton_refresh).performClick();
		assertEquals(POLL_3001, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theCommentButtonShowsThePollsCommentThread() {
		PollActivity poll = openPoll(3);
		poll.findViewById(R.id.imageButton_comment).performClick();
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) poll.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		// The comment thread is loaded as HTML with a base URL whose query is Utils.getTodayDate.
		assertEquals("http://www.news.example?" + Utils.getTodayDate(), page.baseUrl);
		assertTrue(page.data.contains("disqus_identifier = '3003'"));
		assertTrue(page.data.contains("disqus_url = 'http://www.news.example/poll/3003'"));
	}

	/** The home screen from the launcher, its latest news shown, then the side menu's poll entry. */
	static HomeScreenActivity openPolls() {
		WanbaoMainActivity main = Robolectric.buildActivity(WanbaoMainActivity.class).setup().get();
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = home.findViewById(R.id.home_list);
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
		ListView menu = home.findViewById(R.id.menu_list);
		// The poll entry's index is found by its title in R.array.titles, so a change in menu
		// order does not break the tap.
		int entry = Arrays.asList(home.getResources().getStringArray(R.array.titles)).indexOf(home.getString(R.string.poll));
		menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
		// The adapter is swapped for a PollListAdapter only once the poll feed has been read.
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() instanceof PollListAdapter, 20000));
		return home;
	}

	/** The poll screen as a tap on row r of the poll list starts it. */
	static PollActivity openPoll(int r) {
		HomeScreenActivity home = openPolls();
		ListView list = home.findViewById(R.id.home_list);
		list.performItemClick(list.getAdapter().getView(r, null, list), r, r);
		// Robolectric does not launch a started activity by itself, so the poll screen is built
		// from the intent the tap started.
		return Robolectric.buildActivity(PollActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	static String row(ListView list, int r) {
		return StartAppTest.texts(list.getAdapter().getView(r, null, list));
	}

	@SuppressWarnings("unchecked")
	static HashMap<String, String> pollMap(Intent intent) {
		// The poll's details travel as a serializable HashMap extra; the cast is unchecked.
		return (HashMap<String, String>) intent.getSerializableExtra("pollMap");
	}
}
