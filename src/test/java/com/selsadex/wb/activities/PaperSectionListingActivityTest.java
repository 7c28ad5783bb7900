/*
 * Drives the e-paper flow end to end under Robolectric. The home screen's button opens the section
 * listing (a covers pager and a dates dialog), which leads on to the login screen or the page
 * viewers; the seven-day cover screens and Settings' list of downloaded issues are covered as
 * well. Downloads are checked as files under PaperManager's root folder, laid out as
 * date/section/pdfs. Each test starts on wifi with the test clock set to the wall clock. listing()
 * builds the home screen once per test and keeps the listing controller in a field, so a test can
 * pause and resume it. Background work is awaited by polling for up to 20 seconds, and started
 * screens are found by draining the intents each shadow recorded.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsadex.TestSupport;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.pdf.AutoDownloadProgressMultiplePapers;
import com.selsadex.wb.pdf.NewsPaper;
import com.selsadex.wb.pdf.PaperManager;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The e-paper from the home screen's button, against the stand-in server's paper of today. */
@RunWith(RobolectricTestRunner.class)
public class PaperSectionListingActivityTest {
	/**
	 * Computed once when the class initialises, from the JVM's wall clock through Calendar and not
	 * from the shadow SystemClock, in the same yyyy-MM-dd form as day().
	 */
	static final String TODAY = day(0);
	/**
	 * JUnit makes a new instance for each test method, so this is null at the start of every test
	 * until listing() fills it.
	 */
	HomeScreenActivity home;
	ActivityController<PaperSectionListingActivity> listing;

	@Before
	public void reset() throws Exception {
		TestSupport.reset();
		// The network is set before the clock, and both before any screen is built, so screens
		// created later see wifi and the real date.
		network(ConnectivityManager.TYPE_WIFI);
		realTime();
	}

	/** Today's section covers from the home screen, another day from the dates dialog, both in Settings. */
	@Test
	public void homeButtonOpensTodaysCoversAndTheDatesDialogAnotherDay() {
		PaperSectionListingActivity paper = open();
		assertEquals(Utils.getCoverChineseDate(TODAY, "ct"), text(paper, R.id.textViewCaption));
		ImageView cover = current(covers(paper)).findViewById(R.id.coverImage);
		// The cover image is loaded in the background, so its drawable is polled for.
		assertTrue(waitFor(() -> cover.getDrawable() != null));

		paper.findViewById(R.id.datesButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dates dialog offers seven days, and list position 2 stands for day(2), as the
		// caption check after confirming shows.
		assertEquals(7, dialog.getListView().getCount());
		shadowOf(dialog.getListView()).performItemClick(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the caption change, posted by the dialog's confirm button,
		// reach the view.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utils.getCoverChineseDate(day(2), "ct"), text(paper, R.id.textViewCaption));
		// Choosing the day starts its download, and the day's Sports folder appearing shows that
		// download began.
		assertTrue(waitFor(() -> new File(root(), day(2) + "/Sports").isDirectory()));

		SettingsActivity settings = start(SettingsActivity.class, new Intent(home, SettingsActivity.class).putExtra("language", "en"));
		settings.findViewById(R.id.settings_item2).performClick();
		ListView issues = settings.findViewById(R.id.pdf_downloaded_list);
		// Two downloaded issues, today's and day(2); row 1 is day(2), formatted for the "en"
		// language extra.
		assertEquals(2, issues.getAdapter().getCount());
		assertEquals(Utils.getChineseDate(day(2), "en"), text(issues.getAdapter().getView(1, null, issues), R.id.downloaded_date));
	}

	/** Logged out, only a paper with every page on disk opens without the login. */
	@Test
	public void onlyAFullyDownloadedPaperOpensWithoutLogin() throws Exception {
		PaperSectionListingActivity paper = open();
		// Empty files count as downloaded pages here. Today's paper has Prime p01 and p02 and
		// Sports p03, so with p03 missing the paper is incomplete and the tap asks for a login;
		// once p03 exists the viewer opens.
		new File(root(), TODAY + "/Prime/pdfs/p01.pdf").createNewFile();
		new File(root(), TODAY + "/Prime/pdfs/p02.pdf").createNewFile();
		tap(covers(paper));
		assertNotNull(next(paper, LoginActivity.class));
		new File(root(), TODAY + "/Sports/pdfs/p03.pdf").createNewFile();
		tap(covers(paper));
		assertNotNull(next(paper, PaperSlidePagerActivity.class));
	}

	/** On 3G: login from the paper, the download goes on with its progress, then the tapped section opens. */
	@Test
	public void loginFromThePaperDownloadsItAndOpensTheSection() {
		// On a mobile network the download that starts after login runs in the background instead
		// of the section opening at once.
		network(ConnectivityManager.TYPE_MOBILE);
		PaperSectionListingActivity paper = open();
		tap(covers(paper));
		LoginActivity login = start(LoginActivity.class, next(paper, LoginActivity.class));
		login.findViewById(R.id.login_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextUserName)).setText("pdfreader");
		((EditText) dialog.findViewById(R.id.editTextPassword)).setText("pdf12345");
		dialog.findViewById(R.id.buttonOk).performClick();
		// A one-element array lets the lambda store the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] back = new Intent[1];
		assertTrue(waitFor(() -> (back[0] = next(login, PaperSectionListingActivity.class)) != null));

		PaperSectionListingActivity again = start(PaperSectionListingActivity.class, back[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Download in progress - please wait or switch to wifi network", ShadowToast.getTextOfLatestToast());
		assertNull(next(again, PaperSlidePagerActivity.class));
		// The download is finished when progress reads "3 of 3" and no auto download for today
		// remains registered.
		assertTrue(waitFor(() -> "3 of 3".equals(text(again, R.id.progessText))
				&& AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(TODAY) == null));

		assertTrue(waitFor(() -> shown(again)));
		// Jumps without animation to the second cover, Sports. Its first page, p03, is page index
		// 2 across the whole paper, which is why the viewer opens on item 2.
		covers(again).setCurrentItem(1, false);
		tap(covers(again));
		PaperSlidePagerActivity viewer = start(PaperSlidePagerActivity.class, next(again, PaperSlidePagerActivity.class));
		assertEquals("3 / 3 页", text(viewer, R.id.pageInfo));
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
	}

	/** The listing's intent for the third page (not on disk yet), swipes, thumbnails (also in the viewer
	 * below API 11); then offline. */
	@Test
	public void readPageByPageThenOffline() {
		PaperSectionListingActivity paper = open();
		PaperSlidePagerActivity viewer = start(PaperSlidePagerActivity.class, new Intent(paper, PaperSlidePagerActivity.class)
				.putExtra("PAGE_INDEX", 2).putExtra("DATE_OF_INTEREST", TODAY));
		ViewPager pages = viewer.findViewById(R.id.pager);
		assertEquals(2, pages.getCurrentItem());
		assertEquals("3 / 3 页", text(viewer, R.id.pageInfo));
		assertTrue(waitFor(() -> "1 / 1".equals(text(current(pages), R.id.pdfview))));
		assertTrue(waitFor(() -> new File(root(), TODAY + "/Prime/pdfs/p02.pdf").exists()));
		pages.setCurrentItem(1, false);
		assertEquals("2 / 3 页", text(viewer, R.id.pageInfo));

		View strip = viewer.findViewById(R.id.thumbNailContainer);
		// The thumbnail strip stays hidden until the page is tapped.
		assertEquals(View.GONE, strip.getVisibility());
		tap(current(pages));
		assertEquals(View.VISIBLE, strip.getVisibility());
		AdapterView<?> thumbs = viewer.findViewById(R.id.thumbnailList);
		assertEquals(3, thumbs.getAdapter().getCount());
		// A tap at x = 10 lands on the first thumbnail, so the viewer moves to page 1.
		tap(thumbs);
		assertEquals("1 / 3 页", text(viewer, R.id.pageInfo));
		PaperViewActivity legacy = start(PaperViewActivity.class, new Intent(paper, PaperViewActivity.class)
				.putExtra("PAGE_INDEX", 1).putExtra("DATE_OF_INTEREST", TODAY));
		assertEquals("要闻 2 / 3", text(legacy, R.id.pageInfo));
		assertEquals(3, ((AdapterView<?>) legacy.findViewById(R.id.thumbnailList)).getAdapter().getCount());

		// Type -1 clears the active network, and the broadcast turns the monitor's connected flag
		// to false.
		network(-1);
		assertFalse(NetworkMonitorSingleton.instance.connected);
		((WanbaoApplication) RuntimeEnvironment.getApplication()).lastPdfIssue = null;
		PaperSectionListingActivity offline = open();
		tap(covers(offline));
		// The paper is fully on disk from the earlier steps, so offline the tap shows this toast
		// and still opens the viewer.
		assertEquals("Offline access", ShadowToast.getTextOfLatestToast());
		ViewPager read = start(PaperSlidePagerActivity.class, next(offline, PaperSlidePagerActivity.class)).findViewById(R.id.pager);
		assertTrue(waitFor(() -> "1 / 1".equals(text(current(read), R.id.pdfview))));
	}

	@Test
	public void nextDayClosesThePaperAndOpensTheNewOne() {
		PaperSectionListingActivity paper = open();
		// One day later on the shadow clock; pausing and resuming makes the listing compare its
		// opening day with the clock, so it finishes and the home screen starts a fresh listing.
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		listing.pause().resume();
		assertTrue(paper.isFinishing());
		assertNotNull(next(home, PaperSectionListingActivity.class));
	}

	/** The seven-day covers (phone pager, tablet grid): nothing in the app starts them, so their own intent. */
	@Test
	public void sevenDayCoversOpenTheChosenDay() {
		// With a login session, tapping a day opens the listing; after logoutUser below, the
		// grid's tap leads to the login screen instead.
		new UserPreferences(RuntimeEnvironment.getApplication()).createLoginSession("pdfreader", "udid", "model");
		ActivityController<PhoneViewActivity> screen = Robolectric.buildActivity(PhoneViewActivity.class).create().start().resume();
		ViewPager days = screen.get().findViewById(R.id.pager);
		assertTrue(waitFor(() -> days.getAdapter().getCount() == 7));
		PhoneViewActivity phone = screen.visible().get();
		// radio1 moves the pager to the second day, which is day(1).
		phone.findViewById(R.id.radio1).performClick();
		assertEquals(Utils.getCoverChineseDate(day(1), "ct"), text(current(days), R.id.paperDate));
		tap(current(days));
		assertEquals(day(1), next(phone, PaperSectionListingActivity.class).getStringExtra("DATE_OF_INTEREST"));
		// A tap while logged in also registers an auto download for the chosen day.
		assertNotNull(AutoDownloadProgressMultiplePapers.instance.getAnyAutoDownloadsForPaper(day(1)));

		new UserPreferences(RuntimeEnvironment.getApplication()).logoutUser();
		PapersViewActivity grid = start(PapersViewActivity.class, null);
		GridView cells = grid.findViewById(R.id.gridview);
		assertTrue(waitFor(() -> cells.getAdapter().getCount() == 7));
		// Position 3 in the grid is day(3), three days back.
		cells.performItemClick(null, 3, 3);
		assertEquals(day(3), next(grid, LoginActivity.class).getStringExtra("DATE_OF_INTEREST"));
	}

	/** A section with fewer thumbnails than pages: the listing reports the error. */
	@Test
	public void aFeedShortOfThumbnailsShowsTheError() throws Exception {
		File feed = new File(root(), TODAY + "/feed.json");
		feed.getParentFile().mkdirs();
		// Two pdfs but only one thumbnail for Prime; the file is written before listing() builds
		// the screens, so the listing parses this feed.
		Files.write(feed.toPath(), ("{\"SPH-WANBAO\":[{\"category\":\"Prime\",\"url\":\"http://www.news.example/pdf/" + TODAY
				+ "/Prime/\",\"pdfs\":[\"p01.pdf\",\"p02.pdf\"],\"pdf_thumbs\":[\"p01_t.jpg\"],\"pdf_previews\":[\"p01.jpg\"]}]}")
				.getBytes(StandardCharsets.UTF_8));
		listing();
		// String.valueOf guards against a null latest toast; the expected prefix contains two
		// spaces, exactly as it is matched.
		assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error in  feedParseCompletedUpdateUI")));
	}

	/** Cancelling the dates dialog leaves the paper on display as the one a tap opens. */
	@Test
	public void cancelledDatesDialogKeepsThePaperShown() {
		PaperSectionListingActivity paper = open();
		paper.findViewById(R.id.datesButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog.getListView()).performItemClick(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The day(2) download has to start and background work settle before the dialog is opened
		// again.
		assertTrue(waitFor(() -> new File(root(), day(2) + "/Sports").isDirectory()) && TestSupport.settle());

		paper.findViewById(R.id.datesButton).performClick();
		// Cancel must not undo the earlier choice: the paper shown, and so the one a tap opens,
		// stays day(2).
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		tap(covers(paper));
		assertEquals(day(2), next(paper, LoginActivity.class).getStringExtra("DATE_OF_INTEREST"));
	}

	@Test
	public void sevenDayCoversComeBackWhenTheScreenIsRecreated() {
		ActivityController<PhoneViewActivity> screen = Robolectric.buildActivity(PhoneViewActivity.class).setup();
		assertTrue(waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.pager)).getAdapter().getCount() == 7));
		// recreate() gives a new activity instance, so the pager is looked up again and its seven
		// days have to be rebuilt.
		ViewPager days = screen.recreate().get().findViewById(R.id.pager);
		assertTrue(waitFor(() -> days.getAdapter().getCount() == 7));
		assertEquals(Utils.getCoverChineseDate(TODAY, "ct"), text(current(days), R.id.paperDate));
	}

	/** A later list of days (here starting yesterday) replaces the covers on the pages shown. */
	@Test
	public void aNewListOfDaysReplacesTheCoversShown() throws Exception {
		PhoneViewActivity phone = start(PhoneViewActivity.class, null);
		ViewPager days = phone.findViewById(R.id.pager);
		assertTrue(waitFor(() -> days.getAdapter().getCount() == 7));
		JSONArray list = new JSONArray();
		for (int i = 1; i <= 7; i++)
			list.put(new JSONObject().put("pub_date", day(i)).put("cover", "http://www.news.example/pdf/" + day(i) + "/cover.jpg"));
		phone.paperInfoReady(new JSONObject().put("SPH-WANBAO", list));
		assertEquals(Utils.getCoverChineseDate(day(1), "ct"), text(current(days), R.id.paperDate));
	}

	@Test
	public void pagerComesBackWhenItIsRecreated() {
		open();
		ActivityController<PaperSlidePagerActivity> viewer = Robolectric.buildActivity(PaperSlidePagerActivity.class,
				new Intent(home, PaperSlidePagerActivity.class).putExtra("PAGE_INDEX", 1).putExtra("DATE_OF_INTEREST", TODAY)).setup();
		// Recreation has to rebuild the pager from the intent's extras and render page index 1
		// again.
		ViewPager pages = viewer.recreate().get().findViewById(R.id.pager);
		assertTrue(waitFor(() -> "1 / 1".equals(text(current(pages), R.id.pdfview))));
	}

	/** The thumbnail of a page not on disk yet: the pager steps back, and the label names the page shown. */
	@Test
	public void thumbnailOfAPageNotYetDownloadedLabelsThePageShown() {
		open();
		// With no PAGE_INDEX extra the viewer opens on its default page.
		PaperSlidePagerActivity viewer = start(PaperSlidePagerActivity.class, new Intent(home, PaperSlidePagerActivity.class)
				.putExtra("DATE_OF_INTEREST", TODAY));
		ViewPager pages = viewer.findViewById(R.id.pager);
		assertTrue(waitFor(() -> new File(root(), TODAY + "/Prime/pdfs/p02.pdf").exists()));
		tap(current(pages));
		AdapterView<?> thumbs = viewer.findViewById(R.id.thumbnailList);
		// The x position is the third thumbnail's left edge plus 10, so the tap falls inside it.
		// The pager may step back from that page, so the label is checked against whatever item is
		// current.
		tap(thumbs, thumbs.getChildAt(2).getLeft() + 10);
		assertEquals((pages.getCurrentItem() + 1) + " / 3 页", text(viewer, R.id.pageInfo));
	}

	/** A page on disk that fails to open (a folder in its place) is downloaded again and shown. */
	@Test
	public void pageThatFailsToOpenIsDownloadedAgain() {
		open();
		// mkdirs puts a directory where p02.pdf should be, so opening that page fails and the
		// viewer has to download it again.
		assertTrue(new File(root(), TODAY + "/Prime/pdfs/p02.pdf").mkdirs());
		PaperViewActivity legacy = start(PaperViewActivity.class, new Intent(home, PaperViewActivity.class)
				.putExtra("PAGE_INDEX", 1).putExtra("DATE_OF_INTEREST", TODAY));
		assertTrue(waitFor(() -> "1 / 1".equals(text(legacy, R.id.pdfview))));
	}

	PaperSectionListingActivity open() {
		listing();
		assertTrue(waitFor(() -> shown(listing.get())));
		return listing.get();
	}

	void listing() {
		// WanbaoMainActivity only forwards to the home screen, so its recorded intent is used to
		// build HomeScreenActivity, which is then ready once the application's device list is
		// loaded.
		if (home == null) {
			home = start(HomeScreenActivity.class, shadowOf(start(WanbaoMainActivity.class, null)).getNextStartedActivity());
			assertTrue(waitFor(() -> ((WanbaoApplication) home.getApplication()).getDeviceList() != null));
		}
		home.findViewById(R.id.imageButton_pdf).performClick();
		// Built from the intent the home button recorded, so the listing gets the same extras a
		// user's tap would give it.
		listing = Robolectric.buildActivity(PaperSectionListingActivity.class, next(home, PaperSectionListingActivity.class)).setup();
	}

	/** The two covers shown and the three pages listed (off the main thread, in no fixed order). */
	static boolean shown(PaperSectionListingActivity paper) {
		// The null check stops before getCount. The pages are added off the main thread in no
		// fixed order, so only their total of three is checked.
		return covers(paper).getAdapter() != null && covers(paper).getAdapter().getCount() == 2
				&& NewsPaper.instance.getNewsPaperPages().size() == 3;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent next(Activity from, Class<?> screen) {
		// Drains the shadow's queue of started intents and drops the ones for other screens, so a
		// later call can't see them again; returns null once the queue is empty.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;)
			if (i.getComponent().getClassName().equals(screen.getName())) return i;
		return null;
	}

	static boolean waitFor(BooleanSupplier condition) {
		return TestSupport.waitUntil(condition, 20000);
	}

	static ViewPager covers(Activity paper) {
		return paper.findViewById(5000);
	}

	/** The page of a pager on screen, once its scroll (run by the screen's drawing) is done. */
	static View current(ViewPager pager) {
		// Idling the main looper for a second runs posted work, and computeScroll moves the
		// scroller to its end, which normally happens when the screen draws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		// The child whose left edge equals the pager's scroll offset is the page on screen; with
		// pages W wide, item 2 sits at left 2W once scrollX reaches 2W.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
		return null;
	}

	static void tap(View view) {
		tap(view, 10);
	}

	static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 20 ms apart make a tap; y = 10 keeps it inside the
		// top of the view.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
		// Runs the click handlers and any work they post before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static String day(int back) {
		Calendar c = Calendar.getInstance();
		// Subtracting from DAY_OF_YEAR lets Calendar carry across month and year ends, so day(1)
		// on the first of a month is the last day of the month before.
		c.add(Calendar.DAY_OF_YEAR, -back);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static File root() {
		return new File(new PaperManager(RuntimeEnvironment.getApplication()).getRootFolderForPapers());
	}

	/** The paper screens compare the day they opened with the clock's: the test clock starts at the real time. */
	static void realTime() {
		// Moves the shadow clock forward by the gap between the wall clock and uptime. For
		// example, with uptime at 100 and the wall clock at 1,000,100 it advances by 1,000,000, so
		// the screens read the real date.
		ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
	}

	/** type -1: offline. The broadcast reaches the network monitor registered in the manifest. */
	static void network(int type) {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network means no connection; otherwise a connected NetworkInfo of the
		// given type, such as TYPE_WIFI or TYPE_MOBILE, is installed.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
