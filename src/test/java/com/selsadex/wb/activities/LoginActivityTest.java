/*
 * Tests LoginActivity as the home screen opens it, against StubServer, which records paid status
 * and registered devices. home() builds a home screen and waits for its startup device fetch,
 * openLogin() taps the login icon and builds the activity it started, and logIn() fills the login
 * popup and waits for success or failure. Tests then check the stored session, the server's device
 * list, toasts and the login icon. Each fetch swaps the application's device list, so its
 * reference is taken before an action and compared afterwards to tell that a fetch happened.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selsadex.TestSupport;
import com.selsadex.stub.StubServer;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, logout and the subscription check at start, from the home screen's login icon. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Before
	public void reset() throws Exception {
		TestSupport.reset();
		// paid, so that the check at start keeps the session
		StubServer.setPaid("reader", true);
	}

	static UserPreferences session() {
		// A new UserPreferences on each call, so it reads the stored session as it stands now.
		return new UserPreferences(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Drains started intents until one targets type, skipping any intents that from started
		// earlier.
		while (!next.getComponent().getClassName().equals(type.getName()))
			next = shadowOf(from).getNextStartedActivity();
		// The intent found is used to build and set up the activity, so the returned screen sees
		// its extras.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Taps the login icon of a new home screen; returns the login screen. */
	static LoginActivity openLogin(HomeScreenActivity home) {
		home.findViewById(R.id.imageButton_login).performClick();
		return started(home, LoginActivity.class);
	}

	/** Enters user and password in the login popup and waits for the answer (and the device check after a login). */
	static void logIn(LoginActivity login, String user, String password) {
		// The device list held before the login, which a successful login replaces.
		Object devices = app().getDeviceList();
		login.findViewById(R.id.login_button).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.editTextUserName)).setText(user);
		((EditText) popup.findViewById(R.id.editTextPassword)).setText(password);
		// After OK, the wait below stops on success or when a dialog other than this popup and the
		// progress spinner is the latest. Its result is not asserted, so callers check the
		// outcome.
		popup.findViewById(R.id.buttonOk).performClick();
		// done when the screen closes or the popup is shown again
		TestSupport.waitUntil(() -> login.isFinishing() && app().getDeviceList() != devices
				|| ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog() != login.progress, 20000);
	}

	static WanbaoApplication app() {
		return (WanbaoApplication) RuntimeEnvironment.getApplication();
	}

	/** A new home screen, once the checks it makes at start (subscription, startup, devices) have answered. */
	static HomeScreenActivity home() {
		Object devices = app().getDeviceList();
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		// The device fetch is the startup check that is awaited; settle() then lets the remaining
		// startup work finish.
		assertTrue(TestSupport.waitUntil(() -> app().getDeviceList() != devices, 20000));
		assertTrue(TestSupport.settle());
		return home;
	}

	/** Taps a home screen footer button and then item pos of the menu it opens. */
	static void menu(HomeScreenActivity home, int button, int pos) {
		home.findViewById(button).performClick();
		// Menu items are the children of the latest popup window's content view.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) menu).getChildAt(pos).performClick();
	}

	static int icon(HomeScreenActivity home) {
		// Login and logout icons are told apart by the resource id their drawable was made from.
		return shadowOf(((ImageButton) home.findViewById(R.id.imageButton_login)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loginStoresTheSessionAndShowsTheLogoutIcon() {
		LoginActivity login = openLogin(home());
		logIn(login, "reader", "reader123");

		assertTrue(login.isFinishing());
		assertEquals("reader", session().getUserName());
		// The server must hold this device as the user's first device.
		assertEquals(UdidUtility.getDeviceId(login), StubServer.devices("reader").get(0).get("deviceId"));
		// The home screen that the login screen starts must show the logout icon.
		assertEquals(R.drawable.foot_icon_logout, icon(started(login, HomeScreenActivity.class)));
	}

	@Test
	public void wrongPasswordShowsTheServerReasonWithoutTheSpinner() {
		LoginActivity login = openLogin(home());
		logIn(login, "reader", "wrong");

		// The toast carries the server's own reason text.
		assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());
		assertFalse(login.progress.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(session().getUserName());
	}

	@Test
	public void logoutClearsTheSessionAndTheServerDevice() {
		// The fresh home screen is built after the login, so the same login button on the next
		// login screen logs out.
		logIn(openLogin(home()), "reader", "reader123");
		HomeScreenActivity home = home();
		LoginActivity logout = openLogin(home);
		logout.findViewById(R.id.login_button).performClick();

		// Logout must also remove the device from the server's list.
		assertTrue(TestSupport.waitUntil(() -> logout.isFinishing() && StubServer.devices("reader").isEmpty(), 20000));
		assertNull(session().getUserName());
		assertEquals("Logout successful", ShadowToast.getTextOfLatestToast());
		// The home screen that opened the logout shows the login icon again.
		assertEquals(R.drawable.foot_icon_login, icon(home));
	}

	@Test
	public void signedInUserLogsOutFromAScreenOpenedWithoutTheLogoutFlag() {
		logIn(openLogin(home()), "reader", "reader123");
		HomeScreenActivity home = home();
		// callLogin starts the login screen without going through the icon.
		home.callLogin();
		LoginActivity logout = started(home, LoginActivity.class);
		logout.findViewById(R.id.login_button).performClick();

		assertTrue(TestSupport.waitUntil(() -> logout.isFinishing() && session().getUserName() == null, 20000));
	}

	@Test
	public void subscriptionCheckAtStartKeepsPaidAndLogsOutUnpaidWhoMayLogInAgain() {
		logIn(openLogin(home()), "reader", "reader123");
		home();
		assertEquals("reader", session().getUserName());

		// Unpaid from now on: the next startup check must end the session, yet a new login still
		// succeeds.
		StubServer.setPaid("reader", false);
		HomeScreenActivity unpaid = home();
		assertNull(session().getUserName());
		LoginActivity again = openLogin(unpaid);
		logIn(again, "reader", "reader123");
		assertTrue(again.isFinishing());
		assertEquals("reader", session().getUserName());
	}

	@Test
	public void trialButtonOpensTheLoginTrialPage() {
		HomeScreenActivity home = home();
		// The campaign flag and the trial links are stored before the login screen is built.
		session().setMobileCampaign(true);
		session().setTrialButtonLogin("http://www.news.example/trial/login");
		session().setTrialButtonArticle("http://www.news.example/trial/article");
		LoginActivity login = openLogin(home);
		login.findViewById(R.id.trialbutton_login).performClick();

		Intent browser = shadowOf(login).getNextStartedActivity();
		// The trial button opens the stored login link with a view intent.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.news.example/trial/login", browser.getDataString());
	}
}
