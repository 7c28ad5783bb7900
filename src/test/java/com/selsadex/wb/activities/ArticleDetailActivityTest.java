/*
 * Exercises the article detail screen and the screens it opens from the home screen's news list
 * and grid. It covers page text and web bodies, paid content and the subscribe button, font steps,
 * sharing, comments, related articles, the gallery, the video button and the trial link. The
 * helpers open the home screen, tap a row, and build each next activity from the intent the
 * previous one started, idling the main looper so fragments attach. page selects a pager item and
 * finds its fragment by the tag the pager adapter gave it.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.selsadex.TestSupport;
import com.selsadex.movideo.MovideoViewPagerActivity;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.preferences.UserPreferences;
import com.selsadex.wb.share.Twitter_Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The article screens opened from the home screen over latest_news_01.xml. Detail pages: 0 free,
 * two authors, two photos; 1 paid, package pkg2; 2 platform videos; 3 one video; 4 paid, YouTube
 * first; 5 inline image, one paid video.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	static HomeScreenActivity home() {
		WanbaoMainActivity main = Robolectric.buildActivity(WanbaoMainActivity.class).setup().get();
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = home.findViewById(R.id.home_list);
		// At least ten rows means the news feed has loaded.
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10, 20000));
		// the start checks' answers (a sign-out among them) land before the test goes on
		assertTrue(TestSupport.settle());
		return home;
	}

	/** Taps a list row of the home screen and opens the detail screen with the intent it sent. */
	static ArticleDetailActivity open(HomeScreenActivity home, int row) {
		((ListView) home.findViewById(R.id.home_list)).performItemClick(null, row, 0);
		return start(ArticleDetailActivity.class, home);
	}

	static <T extends Activity> T start(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails early if the tap started some other screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs posted work so the pager's fragments exist before the test reads them.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View page(ArticleDetailActivity a, int i) {
		((ViewPager) a.findViewById(R.id.articles_viewpager)).setCurrentItem(i);
		idle();
		// android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives the
		// fragments it adds, so page i is found only after it has been created.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.articles_viewpager + ":" + i).getView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String web(View v) {
		// Returns the HTML last handed to the body WebView through loadDataWithBaseURL.
		return shadowOf((WebView) v.findViewById(R.id.text_desc_web)).getLastLoadDataWithBaseURL().data;
	}

	/** Installs an e-mail app and returns the intent inside the next chooser. */
	static Intent mail(Activity a, Runnable send) {
		ComponentName app = new ComponentName("com.example.email", "com.example.email.Compose");
		// Registers an activity that accepts ACTION_SEND for text/html, so the app's chooser has a
		// target.
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, IntentFilter.create(Intent.ACTION_SEND, "text/html"));
		send.run();
		// The chooser intent wraps the real send intent in EXTRA_INTENT.
		return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static void assertPremiumPopup(Activity a) {
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// The popup's text must equal the premium-alert string resource.
		assertEquals(a.getString(R.string.alert_premium_text), ((TextView) popup.findViewById(R.id.mtext)).getText().toString());
	}

	@Test
	public void listRowOpensTheArticleItsAuthorsCanBeMailed() {
		ArticleDetailActivity a = open(home(), 0);
		View p = page(a, 0);
		// toto_date carries the page's title text, and text_date the formatted date.
		assertEquals("新闻：市图书馆开设新阅览室", text(p, R.id.toto_date));
		assertEquals("图1", text(p, R.id.text_caption));
		assertEquals("20.05.2024", text(p, R.id.text_date));
		assertEquals("Reporter B", text(p, R.id.text_author2));
		assertTrue(web(p).contains("Town library opens a new reading room."));
		// The counter covers the seven articles of the feed, and text_photo shows page 0's photo
		// count.
		assertEquals("1 of 7", ((TextView) a.findViewById(R.id.text_page)).getText().toString());
		assertEquals("2", ((TextView) a.findViewById(R.id.text_photo)).getText().toString());
		// Tapping the second author's mail icon addresses the mail to that author.
		Intent mail = mail(a, () -> p.findViewById(R.id.image_email2).performClick());
		assertEquals("b@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// a body with an inline image goes to the web view
		assertTrue(web(page(a, 5)).contains("<img src=\"http://www.news.example/img/large/3.jpg\" />"));
	}

	@Test
	public void paidArticlesShowTheFreeParagraphAndSubscribeUnlessLoggedIn() {
		ArticleDetailActivity a = open(home(), 1);
		View p = page(a, 1);
		// Logged out, page 1 shows only its free paragraph, indented with full-width spaces, and
		// the subscribe button is visible.
		assertEquals("　　晨跑团体人数翻倍。", text(p, R.id.text_desc).trim());
		assertEquals(View.VISIBLE, p.findViewById(R.id.image_subscribe).getVisibility());
		// web view branch; the free paragraph is a YouTube link, its id cut at "?"
		View q = page(a, 4);
		// The thumbnail uses the video id cut at the query mark.
		assertTrue(web(q).contains("<img src=http://img.youtube.com/vi/abc123XYZ/0.jpg>"));
		assertFalse(web(q).contains("Food centre"));
		p.findViewById(R.id.image_subscribe).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Logging in and rebuilding from page 1 must reveal the full text and hide the subscribe
		// button.
		new UserPreferences(a).createLoginSession("reader", "d1", "phone");
		a.initialiseFragments(1);
		p = page(a, 1);
		assertTrue(text(p, R.id.text_desc).contains("Morning running club"));
		assertEquals(View.INVISIBLE, p.findViewById(R.id.image_subscribe).getVisibility());
		assertTrue(web(page(a, 4)).contains("Food centre"));
	}

	@Test
	public void gridTapOpensTheArticleAndTheLastPageLoadsMoreUntilTheEnd() {
		HomeScreenActivity home = home();
		// Simulates a tap on the home grid; the detail screen is started from it.
		home.tapDetected();
		ArticleDetailActivity a = start(ArticleDetailActivity.class, home);
		((ViewPager) a.findViewById(R.id.articles_viewpager)).setCurrentItem(6);
		// Selecting page 6, the last of seven, loads more articles, and two arrive to make nine.
		assertTrue(TestSupport.waitUntil(() -> a.fragments.size() == 9, 20000));
		assertEquals("7 of 9", ((TextView) a.findViewById(R.id.text_page)).getText().toString());
		assertEquals("新闻：志愿者清理海滩", text(page(a, 8), R.id.toto_date));
		// Reaching page 8, the new end, finds nothing more and shows the end toast, and the count
		// stays at nine.
		assertTrue(TestSupport.waitUntil(() -> "End of articles...".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(9, a.fragments.size());
	}

	@Test
	public void fontButtonsStepByFourBetween12And28() {
		ArticleDetailActivity a = open(home(), 1);
		UserPreferences prefs = new UserPreferences(a);
		// The default size is 16. Four +4 steps reach 28, and the text view on page 1 takes the
		// new size.
		assertEquals(16f, prefs.getFontSize(), 0);
		for (int i = 0; i < 4; i++)
			a.findViewById(R.id.imageButton_font_plus).performClick();
		assertEquals(28f, prefs.getFontSize(), 0);
		assertEquals(28f, ((TextView) page(a, 1).findViewById(R.id.text_desc)).getTextSize(), 0);
		// Five -4 steps from 28 would reach 8, so the size must stop at 12.
		for (int i = 0; i < 5; i++)
			a.findViewById(R.id.imageButton_font_minus).performClick();
		assertEquals(12f, prefs.getFontSize(), 0);
	}

	@Test
	public void shareOffersFacebookTwitterAndEmailWithTheScreenshot() {
		ArticleDetailActivity a = open(home(), 0);
		Intent mail = mail(a, () -> {
			for (int which = 0; which < 3; which++) {
				a.findViewById(R.id.imageButton_share).performClick();
				idle();
				// Item 0 is Facebook, cancelled here; item 1 shows the Twitter dialog; item 2
				// sends the mail checked below.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
				idle();
				if (which == 0)
					assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof Twitter_Dialog));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("新闻：市图书馆开设新阅览室"));
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("screenshot.png"));
	}

	@Test
	public void commentButtonOpensTheDisqusThread() {
		ArticleDetailActivity a = open(home(), 0);
		a.findViewById(R.id.imageButton_comment).performClick();
		DisqusActivity d = start(DisqusActivity.class, a);
		String html = shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// The comment page embeds the article's id and its path as the thread identifiers.
		assertTrue(html.contains("'1001'") && html.contains("'/news/1001'"));
	}

	/** Takes the device's network away (Wi-Fi, mobile and the active network). */
	static void offline() {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing both network types and the active one makes every connectivity check report
		// offline.
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		cm.setActiveNetworkInfo(null);
	}

	/** Opens the related links of detail page 1 and waits for the list. */
	static ListView related(ArticleDetailActivity a) {
		View p = page(a, 1);
		p.findViewById(R.id.imageButton_related_link).performClick();
		ListView related = p.findViewById(R.id.related_list);
		assertTrue(TestSupport.waitUntil(() -> related.getAdapter() != null, 20000));
		return related;
	}

	@Test
	public void relatedArticlesComeFromThePackageFeed() {
		ArticleDetailActivity a = open(home(), 1);
		ListView related = related(a);
		// item 1 has a paid video and no image: the feed is read to its end, the flag kept
		assertEquals(3, related.getAdapter().getCount());
		assertTrue(DatabaseManager.getInstance().getRelatedArticles().get(1).isVideoPaid());
		related.performItemClick(null, 1, 0);
		RelatedArticleActivity r = start(RelatedArticleActivity.class, a);
		// Waits for three fragments and for item 1's view, since the pages are built
		// asynchronously.
		assertTrue(TestSupport.waitUntil(() -> r.fragments != null && r.fragments.size() == 3
				&& r.fragments.get(1).getView() != null, 20000));
		View q = r.fragments.get(1).getView();
		assertEquals("相关：老街举办夜市", text(q, R.id.toto_date));
		assertTrue(web(q).contains("vi/def456UVW/0.jpg"));
		r.findViewById(R.id.imageButton_video).performClick();
		// A paid video with nobody logged in shows the premium popup instead of playing.
		assertPremiumPopup(r);
	}

	/** A font change while offline rebuilds the same related pages, none added. */
	@Test
	public void relatedFontChangeOfflineKeepsOnePagePerArticle() {
		ArticleDetailActivity a = open(home(), 1);
		related(a).performItemClick(null, 1, 0);
		RelatedArticleActivity r = start(RelatedArticleActivity.class, a);
		assertTrue(TestSupport.waitUntil(() -> r.fragments != null && r.fragments.size() == 3, 20000));
		offline();
		// The font button rebuilds the pages without a network, and the list must still hold
		// three.
		r.findViewById(R.id.imageButton_font_plus).performClick();
		assertEquals(3, r.fragments.size());
	}

	@Test
	public void photoButtonOpensTheGallery() {
		ArticleDetailActivity a = open(home(), 0);
		a.findViewById(R.id.imageButton_photo).performClick();
		GalleryActivity g = start(GalleryActivity.class, a);
		assertEquals("1 of 2", ((TextView) g.findViewById(R.id.text_page)).getText().toString());
		View p = g.fragments.get(1).getView();
		assertEquals("图2", text(p, R.id.text_caption));
		// Gallery page 1 holds the second photo with its overlay hidden.
		assertEquals(View.INVISIBLE, p.findViewById(R.id.image_overlay).getVisibility());
	}

	@Test
	public void videoButtonPlaysOneVideoBlocksAPaidOneAndSendsPlatformIdsToThePager() {
		ArticleDetailActivity a = open(home(), 4);
		a.findViewById(R.id.imageButton_video).performClick();
		PlayVideoActivity v = start(PlayVideoActivity.class, a);
		// Page 4 starts with a direct video file, played in the app's own VideoView.
		assertEquals("http://www.news.example/video/clip1.mp4",
				shadowOf((VideoView) v.findViewById(R.id.VideoView)).getVideoURIString());

		page(a, 5);
		// refreshBottomBar is called by hand so the buttons match the newly selected page before
		// the tap.
		a.refreshBottomBar(5);
		a.findViewById(R.id.imageButton_video).performClick();
		assertPremiumPopup(a);

		page(a, 2);
		a.refreshBottomBar(2);
		a.findViewById(R.id.imageButton_video).performClick();
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals(MovideoViewPagerActivity.class.getName(), pager.getComponent().getClassName());
		// Page 2's platform videos go to the pager as their ids, in article order.
		assertEquals(Arrays.asList("4814200000001", "4814200000002"), pager.getStringArrayListExtra("mediaids"));
	}

	/** The login screen's own trial button is LoginActivityTest's. */
	@Test
	public void articleTrialButtonOpensTheArticleTrialUrl() {
		HomeScreenActivity home = home();
		UserPreferences prefs = new UserPreferences(home);
		// The trial button needs the mobile campaign on and an article URL set; the login URL
		// differs, so a mix-up between the two would show.
		prefs.setMobileCampaign(true);
		prefs.setTrialButtonArticle("http://www.news.example/trial/article");
		prefs.setTrialButtonLogin("http://www.news.example/trial/login");
		ArticleDetailActivity a = open(home, 1);
		page(a, 1).findViewById(R.id.trialbutton_article).performClick();
		// The button opens an intent whose data is the article trial URL.
		assertEquals("http://www.news.example/trial/article", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
