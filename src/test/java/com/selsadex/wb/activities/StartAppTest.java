/*
 * Runs the app's launch path under Robolectric. The launcher's started intent is turned into a
 * HomeScreenActivity by hand, and the tests wait for that screen's background work before checking
 * it. texts flattens a row view into one line and is shared with the other tests.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsadex.TestSupport;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ExternalStorage;
import com.selsadex.wb.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The app's start: the launcher opens the home screen, which reads the startup answer and fills
 * the latest news list from the stand-in server; a splash theme downloaded then shows at the next start. Prints what the home screen shows (the README's
 * start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
	@Before
	public void reset() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void launcherOpensTheHomeScreenWithTheLatestNews() {
		WanbaoMainActivity main = Robolectric.buildActivity(WanbaoMainActivity.class).setup().get();
		// The launcher only starts the home screen by intent; the test builds the screen from that
		// intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());

		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
		ListView list = home.findViewById(R.id.home_list);
		assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));

		// Output only: these lines assert nothing.
		System.out.println("Title: " + ((TextView) home.findViewById(R.id.title_text)).getText());
		ListView menu = home.findViewById(R.id.menu_list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			System.out.println("Menu: " + menu.getAdapter().getItem(i));
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("List: " + texts(list.getAdapter().getView(i, null, list)));
	}

	@Test
	public void launcherShowsTheDownloadedSplashThemeThenOpensTheHomeScreen() {
		WanbaoMainActivity main = Robolectric.buildActivity(WanbaoMainActivity.class).setup().get();
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		File theme = new File(ExternalStorage.getSDCacheDir(home, "splash"), "splash_theme.jpg");
		UserPreferences userPref = new UserPreferences(home);
		// The next start can show the theme only when both the cached file and the saved path are
		// in place.
		assertTrue(TestSupport.waitUntil(() -> theme.length() > 0 && !userPref.getSplashThemePath().isEmpty(), 20000));

		WanbaoMainActivity again = Robolectric.buildActivity(WanbaoMainActivity.class).setup().get();
		ImageView image = again.findViewById(R.id.splash_image);
		// The splash bitmap must have been decoded from that cached file.
		assertEquals(theme.getPath(), shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
		// Nothing is started while the splash is showing.
		assertNull(shadowOf(again).getNextStartedActivity());
		// Moving the main looper's clock forward by SPLASH_MILLIS runs the delayed start of the
		// home screen; the launcher then finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WanbaoMainActivity.SPLASH_MILLIS));
		assertEquals(HomeScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/** The texts a list row shows, joined. */
	static String texts(View view) {
		// A hidden view, and everything under it, adds nothing.
		if (view.getVisibility() != View.VISIBLE) return "";
		// A TextView, Buttons included, ends the walk with its trimmed text.
		if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				// Empty children are skipped so no separator is doubled: a title, "0" and "10
				// votes" give "title | 0 | 10 votes".
				if (text.length() > 0) out.append(out.length() > 0 ? " | " : "").append(text);
			}
		// A view that is neither text nor a group, such as an ImageView, gives "".
		return out.toString();
	}
}
