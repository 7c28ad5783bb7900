/*
 * Launch screen. If it was opened from a notification, it stores the notification's id, then shows
 * the downloaded splash image for SPLASH_MILLIS if that image exists. After that it replaces
 * itself with HomeScreenActivity.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.File;

/**
 * Entry screen of the app (the launcher) and the screen a push notification opens. It hands a
 * notification's id on to the preferences that the home screen's popup reads, shows the splash
 * theme that the home screen downloaded for a moment, then opens the home screen.
 */
public class WanbaoMainActivity extends Activity {
	/** How long the splash theme shows. */
	static final int SPLASH_MILLIS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WanbaoApplication) getApplication()).wanbaoMainActivity = this;

		// The receivers store the link on receipt; a tap on their notification brings its id
		// here, and the home screen shows the popup for the stored link once the flag is set.
		UserPreferences userPref = new UserPreferences(this);
		// Only the presence of the extra matters here; the flag and the id are stored together for
		// the home screen to read.
		if (getIntent().hasExtra("notification_id")) {
			userPref.setNotificationView(true);
			userPref.setNotificationId(getIntent().getStringExtra("notification_id"));
		}

		// Without a downloaded splash theme the home screen opens at once.
		setContentView(R.layout.splash);
		// The stored path must end with a separator, because the file name is appended directly.
		File theme = new File(userPref.getSplashThemePath() + "splash_theme.jpg");
		if (theme.exists()) {
			((ImageView) findViewById(R.id.splash_image)).setImageBitmap(BitmapFactory.decodeFile(theme.getPath()));
			// Posted on the main thread's looper; after 2000 ms it opens the home screen.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					openHomeScreen();
				}
			}, SPLASH_MILLIS);
		} else {
			openHomeScreen();
		}
	}

	private void openHomeScreen() {
		Intent intent = new Intent(this, HomeScreenActivity.class);
		// CLEAR_TOP removes the screens above any HomeScreenActivity already in the task, so only
		// one copy stays on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing means Back from the home screen does not return to the splash.
		finish();
	}
}
