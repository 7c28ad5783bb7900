/*
 * Drives LotteryActivity under Robolectric as a user would, and checks the text that ends up in
 * its pager fragments. Every test first waits for the 4D pager's adapter and its page 0 view,
 * because the feeds load off the main thread and the fragments only get views once the pager lays
 * them out. The lottery type is switched through the header's popup menu, and sharing goes through
 * the share dialog's list. Feed failures are made by pointing the "stub.data" system property at
 * an empty or trimmed temporary directory, which a finally block always restores so the following
 * tests read the usual feeds.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsadex.TestSupport;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.share.Twitter_Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/** The lottery screen, opened as the home screen's lucky menu opens it, with the stand-in's feeds. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void fourdShowsTheLatestDrawAndPicksFourDigits() {
		LotteryActivity a = open();
		View page = page(a, R.id.fourd_viewpager, 0);
		// The title is read from the window's decor view under an id from the com.devsmart
		// library's resources, not from the activity's content view.
		assertEquals(a.getString(R.string.lottery_4d), text(a.getWindow().getDecorView(), com.devsmart.android.R.id.title));
		// Page 0 holds the latest draw and page 1 the draw before it, as the check on page 1
		// further down shows.
		assertEquals("第4120期 星期日", text(page, R.id.text_date) + " " + text(page, R.id.text_day));
		assertEquals("5305 2471 6468", text(page, R.id.text_prize1) + " " + text(page, R.id.text_prize2) + " " + text(page, R.id.text_prize3));
		// Only the first and tenth starter and consolation fields are joined and compared, which
		// pins both ends of each list.
		assertEquals("0614 9548", text(page, R.id.text_starter1) + " " + text(page, R.id.text_starter10));
		assertEquals("0968 9264", text(page, R.id.text_consolation1) + " " + text(page, R.id.text_consolation10));
		assertEquals("第4119期", text(page(a, R.id.fourd_viewpager, 1), R.id.text_date));

		page.findViewById(R.id.imageButton_press).performClick();
		// String.matches must match the whole text, so "[0-9]" accepts exactly one digit and fails
		// on an empty view or on two digits.
		for (int id : new int[] { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4 })
			assertTrue(text(page, id).matches("[0-9]"));
	}

	@Test
	public void totoShowsTheDrawAndPicksSixDistinctNumbersOf49() {
		LotteryActivity a = open();
		menu(a, 1);
		View page = waitForPage(a, R.id.toto_viewpager);
		assertEquals("2024年5月19日 星期日", text(page, R.id.text_date) + " " + text(page, R.id.text_day));
		// Every run of whitespace between the winning numbers becomes one space, so a line break
		// in the view's text doesn't change the joined string.
		assertEquals("5 6 18 30 32 38 + 39", text(page, R.id.text_winning_number).replaceAll("\\s+", " ") + " + " + text(page, R.id.text_additional_number));
		assertEquals("$1,000,010 3", text(page, R.id.text_group1_text1) + " " + text(page, R.id.text_group1_text2));
		assertEquals("$11 21", text(page, R.id.text_group7_text1) + " " + text(page, R.id.text_group7_text2));

		int[] ids = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6 };
		// Picking is random, so one press could pass by luck; 30 presses make a repeated number
		// likely to show up. Six numbers put into a HashSet that contains a duplicate give a size
		// of 5 or less, so the size check proves the six are distinct.
		for (int press = 0; press < 30; press++) {
			page.findViewById(R.id.imageButton_press).performClick();
			Set<Integer> picked = new HashSet<Integer>();
			for (int id : ids) {
				int n = Integer.parseInt(text(page, id));
				assertTrue(n >= 1 && n <= 49);
				picked.add(n);
			}
			assertEquals(6, picked.size());
		}
	}

	@Test
	public void bigSweepShowsPrizesAndBothListsAndMoreOpensTheWebPage() {
		LotteryActivity a = open();
		menu(a, 2);
		View page = waitForPage(a, R.id.bigsweep_viewpager);
		// Picking Big Sweep hides the 4D pager rather than sharing it.
		assertEquals(View.GONE, a.findViewById(R.id.fourd_viewpager).getVisibility());
		assertEquals("第520期 星期日", text(page, R.id.text_date) + " " + text(page, R.id.text_day));
		assertEquals("0989091 3660918 4822307", text(page, R.id.text_prize1) + " " + text(page, R.id.text_prize2) + " " + text(page, R.id.text_prize3));
		assertEquals("1351929 9218072", text(page, R.id.text_starter1) + " " + text(page, R.id.text_starter10));
		assertEquals("2297239 9231152", text(page, R.id.text_starter11) + " " + text(page, R.id.text_starter20));

		page.findViewById(R.id.moreButton).performClick();
		// getNextStartedActivity takes the intent the shadow recorded for the More button's
		// startActivity call.
		assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Share reads the page shown: a Toto page swiped to must not leak into the 4D share after switching. */
	@Test
	public void shareByFacebookTwitterAndMailTellsThePageShown() throws Exception {
		LotteryActivity a = open();
		menu(a, 1);
		ViewPager toto = a.findViewById(R.id.toto_viewpager);
		waitForPage(a, R.id.toto_viewpager);
		toto.setCurrentItem(1);
		// The condition is never true, so this is a fixed 300 ms pause that lets the swipe to page
		// 1 take effect before sharing.
		TestSupport.waitUntil(() -> false, 300);
		assertTrue(share(a, 1).contains("2024年05月16日"));

		menu(a, 0);
		// Going back to 4D is only complete once its pager is visible again, and the share must
		// read that page and not the Toto page swiped to earlier.
		assertTrue(TestSupport.waitUntil(() -> a.findViewById(R.id.fourd_viewpager).getVisibility() == View.VISIBLE, 20000));
		assertTrue(share(a, 1).contains("5305"));

		share(a, 0);
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());

		// An activity is registered for ACTION_SEND with type text/html so the package manager
		// reports an app that can take the mail intent.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = mail.activityInfo.name = "com.example.email";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mail);
		share(a, 2);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The started intent is a chooser, and the mail intent itself is carried in its
		// EXTRA_INTENT extra.
		Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(a.getString(R.string.share_4D_title), mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT).contains("5305"));
		File shot = new File(mailIntent.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring("file://".length()));
		assertTrue(Files.size(shot.toPath()) > 0);
	}

	/** Big Sweep's feed missing: the 4D results stay on screen. */
	@Test
	public void aBigSweepFeedThatFailsLeavesTheResultsShown() throws Exception {
		LotteryActivity a = open();
		String data = System.getProperty("stub.data");
		// An empty temporary directory holds no feeds, so the Big Sweep load fails while the 4D
		// results opened earlier stay loaded.
		System.setProperty("stub.data", Files.createTempDirectory("nofeed").toString());
		try {
			menu(a, 2);
			assertTrue(TestSupport.settle());
		} finally {
			if (data == null) System.clearProperty("stub.data");
			else System.setProperty("stub.data", data);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.fourd_viewpager).getVisibility());
		// The failed load never sets an adapter on the Big Sweep pager.
		assertEquals(null, ((ViewPager) a.findViewById(R.id.bigsweep_viewpager)).getAdapter());
		assertEquals("5305", text(page(a, R.id.fourd_viewpager, 0), R.id.text_prize1));
	}

	/** 4D picked again, with two draws, after the second in-plate ad has loaded: no page 3 for the ad, a page a draw. */
	@Test
	public void aShortFourdFeedWithTheSecondPlateLoadedShowsItsDraws() throws Exception {
		// The lookahead split keeps each "<article>" tag at the start of its own piece. For
		// example, "<lottery><article>A</article><article>B</article>" gives "<lottery>",
		// "<article>A</article>" and "<article>B</article>", so piece 0 is the header and pieces 1
		// and 2 are the first two draws.
		String[] feed = new String(Files.readAllBytes(Paths.get("stubs/data/mobile/4d.xml")), StandardCharsets.UTF_8).split("(?=<article>)");
		File data = Files.createTempDirectory("short4d").toFile();
		new File(data, "mobile").mkdir();
		// Closing tag added by hand, because the cut-off feed lost its end; the file sits under
		// mobile/ to match the layout of stubs/data.
		Files.write(new File(data, "mobile/4d.xml").toPath(), (feed[0] + feed[1] + feed[2] + "</lottery>").getBytes(StandardCharsets.UTF_8));
		String old = System.getProperty("stub.data");
		System.setProperty("stub.data", data.toString());
		try {
			LotteryActivity a = open();
			ViewPager fourd = a.findViewById(R.id.fourd_viewpager);
			Object shown = fourd.getAdapter();
			// The static flag is set only after the screen has opened, so the first load ran
			// without it and only the re-pick of 4D sees it.
			LotteryActivity.isFourd2Loaded = true;
			menu(a, 0);
			// A new load is detected by identity: the pager holds a different adapter object from
			// the one shown before.
			assertTrue(TestSupport.waitUntil(() -> fourd.getAdapter() != shown, 20000));
			assertEquals(2, fourd.getAdapter().getCount());
		} finally {
			if (old == null) System.clearProperty("stub.data");
			else System.setProperty("stub.data", old);
		}
	}

	/** The 4D feed missing at the start: the loading dialog closes, nothing fails. */
	@Test
	public void aFourdFeedThatFailsClosesTheLoadingDialog() throws Exception {
		String old = System.getProperty("stub.data");
		System.setProperty("stub.data", Files.createTempDirectory("nofeed").toString());
		try {
			// Built directly rather than through open(), which would wait forever for a 4D page
			// that never comes.
			Robolectric.buildActivity(LotteryActivity.class, new Intent()).setup();
			// The latest dialog right after setup is the loading dialog the screen shows while the
			// feed loads.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(TestSupport.waitUntil(() -> !loading.isShowing(), 20000));
		} finally {
			if (old == null) System.clearProperty("stub.data");
			else System.setProperty("stub.data", old);
		}
	}

	private static LotteryActivity open() {
		LotteryActivity a = Robolectric.buildActivity(LotteryActivity.class, new Intent()).setup().get();
		waitForPage(a, R.id.fourd_viewpager);
		return a;
	}

	/** Page 0 of a pager, once its feed has filled it. */
	private static View waitForPage(LotteryActivity a, int pager) {
		// The && stops before page() while the adapter is still null, which would otherwise throw
		// a NullPointerException. The page is null until the fragment's view has been created.
		assertTrue(TestSupport.waitUntil(() -> ((ViewPager) a.findViewById(pager)).getAdapter() != null
				&& page(a, pager, 0) != null, 20000));
		return page(a, pager, 0);
	}

	private static View page(LotteryActivity a, int pager, int i) {
		// Fragment.getView returns null until the fragment has created its view, which is why
		// callers poll for a non-null result.
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(i).getView();
	}

	/** Picks an item of the header's lucky menu (0 4D, 1 Toto, 2 Big Sweep). */
	private static void menu(LotteryActivity a, int item) {
		a.findViewById(R.id.imageButton_expand).performClick();
		// The popup's content view lists the menu items as children in menu order, so the child
		// index is the lottery type.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(item).performClick();
		a.findViewById(R.id.imageButton_expand).performClick();
	}

	/** Taps share and an option (0 Facebook, 1 Twitter, 2 Email); returns the tweet URL for Twitter. */
	private static String share(LotteryActivity a, int option) {
		a.findViewById(R.id.imageButton_share).performClick();
		// Fixed 100 ms pauses, since the condition is never true: first the share dialog has to
		// appear, then whatever the chosen option opens.
		TestSupport.waitUntil(() -> false, 100);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(option);
		TestSupport.waitUntil(() -> false, 100);
		// Only the Twitter option opens a dialog with a URL to read; the other options return
		// null.
		if (option != 1) return null;
		Twitter_Dialog tweet = (Twitter_Dialog) ShadowDialog.getLatestDialog();
		// The Twitter dialog's WebView is the first child of its content frame.
		WebView web = (WebView) ((ViewGroup) tweet.findViewById(android.R.id.content)).getChildAt(0);
		// Uri.decode turns percent escapes back into characters, so callers can search the URL for
		// plain text such as a date or a draw's digits.
		return android.net.Uri.decode(shadowOf(web).getLastLoadedUrl());
	}

	private static String text(View root, int id) {
		// Throws a NullPointerException if the id isn't in that view tree.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
