/*
 * Drives the tip-off form through its attach, submit and mail paths. form opens the form and fills
 * it. attach answers the form's gallery or camera request with a file of a given size. Media,
 * registered as the media store in setup, maps gallery Uris back to those files. The file sizes
 * are what the tests later read back from StubServer, so they tie each attachment to the photo
 * field it reached.
 */
package com.selsadex.wb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.selsadex.TestSupport;
import com.selsadex.stub.StubServer;
import com.selsadex.wanbaoandroid.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tip-off form from the home screen's tip-off menu, and the menu's tip-off mail. */
@RunWith(RobolectricTestRunner.class)
public class TipOffActivityTest {
	@Before
	public void reset() throws Exception {
		TestSupport.reset();
		// Registered under MediaStore.AUTHORITY for each test, so the app's media store queries
		// and calls reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/**
	 * The name may be empty to test validation; the other fields get fixed values that the submit
	 * test finds on the server.
	 */
	static TipOffActivity form(String name) {
		HomeScreenActivity home = LoginActivityTest.home();
		LoginActivityTest.menu(home, R.id.imageButton_tipoff, 0);
		TipOffActivity tipOff = LoginActivityTest.started(home, TipOffActivity.class);
		((EditText) tipOff.findViewById(R.id.editText_name)).setText(name);
		((EditText) tipOff.findViewById(R.id.editText_phone)).setText("91234567");
		((EditText) tipOff.findViewById(R.id.editText_email)).setText("ann@mail.example");
		((EditText) tipOff.findViewById(R.id.editText_desc)).setText("A fire on Main Street");
		return tipOff;
	}

	static void photo(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		// Writes size zero bytes; only the length matters, since the server reports photo sizes.
		Files.write(file.toPath(), new byte[size]);
	}

	/** The device's media store: the file of an image row, and the camera's file Uri taken as is. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			// Names the cache file after the Uri's last segment, which is how a gallery answer
			// from attach finds the file it wrote.
			row.addRow(new Object[] { new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath() });
			return row;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Attach, then the gallery (a media store row) or the camera (writes the file it was given). */
	static void attach(TipOffActivity tipOff, boolean gallery, int size) throws IOException {
		// imageButton_send opens the dialog whose gallery and camera buttons are pressed next.
		tipOff.findViewById(R.id.imageButton_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(gallery ? R.id.button_gallery : R.id.button_take_picture).performClick();
		// The request intent is needed to answer it and, for the camera, to learn where to write.
		Intent request = shadowOf(tipOff).getNextStartedActivityForResult().intent;
		Intent result = new Intent();
		if (gallery) {
			// The gallery answer names the file by its size: the cache file "1000" and a content
			// Uri ending in "1000", which Media.query maps back to the same file.
			photo(new File(tipOff.getCacheDir(), "" + size), size);
			result.setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + size));
		} else {
			// The camera answer carries no data; the photo goes to the path in the request's
			// EXTRA_OUTPUT.
			photo(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), size);
		}
		shadowOf(tipOff).receiveResult(request, Activity.RESULT_OK, result);
	}

	@Test
	public void filledFormWithTwoPhotosReachesTheServerAndThanks() throws IOException {
		TipOffActivity tipOff = form("Ann");
		attach(tipOff, true, 1000);
		attach(tipOff, false, 2000);
		// A second attach slot shows once two photos are attached.
		assertEquals(View.VISIBLE, tipOff.findViewById(R.id.imageButton_attach2).getVisibility());
		tipOff.findViewById(R.id.button_submit).performClick();

		String thanks = tipOff.getString(R.string.tipoff_alert);
		// The wait checks the latest alert's message, not only that an alert exists.
		assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& thanks.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
		Map<String, String> sent = StubServer.lastTipoff();
		assertEquals("Ann", sent.get("name"));
		assertEquals("91234567", sent.get("phone"));
		assertEquals("ann@mail.example", sent.get("email"));
		assertEquals("A fire on Main Street", sent.get("description"));
		// Photos reach the server in attach order: the 1000-byte gallery file is photo1 and the
		// 2000-byte camera file is photo2.
		assertEquals(Integer.valueOf(1000), StubServer.lastTipoffPhotoSizes().get("photo1"));
		assertEquals(Integer.valueOf(2000), StubServer.lastTipoffPhotoSizes().get("photo2"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the alert closes the form.
		assertTrue(TestSupport.waitUntil(tipOff::isFinishing, 2000));
	}

	@Test
	public void emptyNameAndPhotosOverTheLimitAreRefused() throws IOException {
		TipOffActivity tipOff = form("");
		tipOff.findViewById(R.id.button_submit).performClick();
		EditText name = tipOff.findViewById(R.id.editText_name);
		assertEquals(tipOff.getString(R.string.tipoff_validname), name.getError().toString());
		// An empty name is refused on the field itself, with the error text in white.
		assertEquals(Color.WHITE, ((Spanned) name.getError()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

		name.setText("Ann");
		// The two photos come to 3,000,001 bytes together.
		attach(tipOff, true, 1500000);
		attach(tipOff, false, 1500001);
		tipOff.findViewById(R.id.button_submit).performClick();
		AlertDialog tooBig = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tipOff.getString(R.string.tipoff_lessthan3MB), shadowOf(tooBig).getTitle().toString());
		// A fixed 500 ms wait gives an upload started anyway time to reach the server before the
		// null check.
		TestSupport.waitUntil(() -> false, 500);
		assertNull(StubServer.lastTipoff());
	}

	/** Sent with no connection: the spinner stops and the user is told. */
	@Test
	public void submitWithoutAConnectionStopsTheSpinnerAndSaysSo() {
		TipOffActivity tipOff = form("Ann");
		// The connection is cut after the form is filled but before submit.
		ArticleDetailActivityTest.offline();
		tipOff.findViewById(R.id.button_submit).performClick();
		assertTrue(TestSupport.settle());
		assertEquals(View.GONE, tipOff.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(tipOff.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
	}

	/** A mail app, for the app's choice of handlers with "email" in their name. */
	static void mailApp() throws Exception {
		ComponentName mail = new ComponentName("com.example.email", "com.example.email.Compose");
		// The filter accepts ACTION_SEND of text/html, so the app finds this handler for its
		// mails; it is added only if absent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail,
				new IntentFilter(Intent.ACTION_SEND, "text/html"));
	}

	/** The mail handed to the chooser that activity started last. */
	static Intent mail(Activity activity) {
		// Consumes the next started activity, the chooser, and returns the intent inside it.
		return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void menuMailItemOpensTheTipOffMail() throws Exception {
		mailApp();
		HomeScreenActivity home = LoginActivityTest.home();
		// Menu item 1 under the tip-off button is the mail, not the form.
		LoginActivityTest.menu(home, R.id.imageButton_tipoff, 1);

		Intent email = mail(home);
		assertEquals(home.getString(R.string.tipoff_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(home.getString(R.string.tipoff_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
