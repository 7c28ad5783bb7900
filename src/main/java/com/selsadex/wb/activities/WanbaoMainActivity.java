package com.selsadex.wb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selsadex.wb.preferences.UserPreferences;

/**
 * Entry screen of the app (the launcher) and the screen a push notification opens. It hands a
 * notification's id on to the preferences that the home screen's popup reads, then opens the
 * home screen.
 */
public class WanbaoMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WanbaoApplication) getApplication()).wanbaoMainActivity = this;

		// The receivers store the link on receipt; a tap on their notification brings its id
		// here, and the home screen shows the popup for the stored link once the flag is set.
		if (getIntent().hasExtra("notification_id")) {
			UserPreferences userPref = new UserPreferences(this);
			userPref.setNotificationView(true);
			userPref.setNotificationId(getIntent().getStringExtra("notification_id"));
		}

		Intent intent = new Intent(this, HomeScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
