/*
 * Runs the login and logout screen, which is reached from several other screens that pass intent
 * extras saying where the user came from. The extras and the stored session pick the language of
 * the labels and whether the main button logs in or out. A login opens a popup, checks the fields
 * and hands the credentials to LdapSingleton, which reports back through the
 * AuthenticationCallback methods. On success the session is saved and the user is sent back by the
 * origin flags; a logout runs in LogoutAsyncTask. finish() detaches the callback so that later
 * results never reach a closed screen.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ScreenUtility;
import com.selsadex.wb.ldap.AuthenticationCallback;
import com.selsadex.wb.ldap.LdapSingleton;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.model.User;
import com.selsadex.wb.preferences.UserPreferences;

import org.json.JSONObject;

public class LoginActivity extends Activity implements AuthenticationCallback {

	ProgressDialog progress;
	private Button login_button;
	Context context;
	/**
	 * Origin flags read from the intent extras; userLoginSuccessful uses them to choose which
	 * screen to refresh or open after a login.
	 */
	boolean isDetail = false, isLogout = false, isPdf = false, isMultimedia = false, isRelatedArticle = false;
	int currentPage = 0;
	private Button loginButton;
	private Button done_button;
	private Button signupButton;
	Button subscribeButton, trialbutton_login, buttonOk, buttonCancel;
	AlertDialog.Builder builder;
	ScreenUtility screenUtility;
	UserPreferences session;
	Dialog dialog;
	private EditText username;
	private EditText password;
	/**
	 * login() returns at once while this is set; both callbacks and the logout task reset it to
	 * false.
	 */
	private boolean loginInProgress;
	String currentDeviceName = "", callingActivity = "";
	Animation rotation;
	AlertDialog alert;
	/**
	 * True only between onResume and onPause; the login popup is opened only while it is true.
	 */
	boolean mIsRunning = false;
	/**
	 * "en" selects the English strings; any other value selects the "_ct" string set.
	 */
	String language = "en";

	TextView text_title, text_subsription_title, user_name, text_login, selected_subscription_plan, mtitle,
			text_subscription_long;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((WanbaoApplication) getApplication()).setPaused(false);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The launching intent must carry extras, because every read below goes through this
		// bundle. Missing booleans read as false, currentPage as 0 and callingActivity as null.
		Bundle bundle = getIntent().getExtras();
		isDetail = bundle.getBoolean("isDetail");
		isPdf = bundle.getBoolean("isPdf");
		isRelatedArticle = bundle.getBoolean("isRelatedArticle");
		currentPage = bundle.getInt("currentPage");
		isLogout = bundle.getBoolean("isLogout");
		callingActivity = bundle.getString("callingActivity");
		isMultimedia = bundle.getBoolean("isMultimedia");
		// A missing language extra falls back to "en"; for example, an intent that carries only
		// isPdf=true is shown in English.
		language = (bundle.getString("language") == null) ? "en" : bundle.getString("language");
		setContentView(R.layout.login);

		context = this;

		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");

		System.out.println("### Login Activity: Version Number=" + UdidUtility.versionNumber);

		rotation = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
		rotation.setRepeatCount(Animation.INFINITE);

		screenUtility = new ScreenUtility(context);
		session = new UserPreferences(getApplicationContext());
		builder = new AlertDialog.Builder(this);
		session = new UserPreferences(getApplicationContext());
		text_title = (TextView) findViewById(R.id.toto_date);
		text_subsription_title = (TextView) findViewById(R.id.text_subsription_title);
		selected_subscription_plan = (TextView) findViewById(R.id.selected_subscription_plan);
		text_login = (TextView) findViewById(R.id.text_login);
		user_name = (TextView) findViewById(R.id.user_name);
		loginButton = (Button) findViewById(R.id.login_button);
		done_button = (Button) findViewById(R.id.done_button);
		subscribeButton = (Button) findViewById(R.id.subscribe_button);
		trialbutton_login = (Button) findViewById(R.id.trialbutton_login);
		
		text_subsription_title.setTextSize(16);
		text_login.setTextSize(16);

		user_name.setText(getResources().getString(R.string.login_username_en));		
		// Replaces the default label just set with the stored user name, which is null when nobody
		// is logged in.
		user_name.setText(session.getUserName());
		
		if (language.equals("en")) {
			done_button.setText(getResources().getString(R.string.done_en));
			text_login.setText(getResources().getString(R.string.login_text_en));
			text_title.setText(getResources().getString(R.string.login_title_en));
			text_subsription_title.setText(Html.fromHtml(getResources().getString(R.string.subscription_long_text_en)));
			subscribeButton.setText(getResources().getString(R.string.subscribe_en));
			trialbutton_login.setText(getResources().getString(R.string.free_trial));
			
			// A stored user name or an explicit logout request turns the main button into Logout
			// and hides Subscribe, since a logged-in user has nothing to subscribe to here.
			if (isLogout || session.getUserName() != null) {
				loginButton.setText(getResources().getString(R.string.logout_en));
				subscribeButton.setVisibility(View.GONE);
			} else {
				subscribeButton.setVisibility(View.VISIBLE);
				loginButton.setText(getResources().getString(R.string.login_en));
			}
		} else {
			done_button.setText(getResources().getString(R.string.done_ct));
			text_login.setText(getResources().getString(R.string.login_text_ct));
			text_title.setText(getResources().getString(R.string.settings_login_item1_ct));
			text_subsription_title.setText(Html.fromHtml(getResources().getString(R.string.subscription_long_text_ct)));
			subscribeButton.setText(getResources().getString(R.string.subscribe_ct));
			trialbutton_login.setText(getResources().getString(R.string.free_trial_ct));
			if (isLogout || session.getUserName() != null) {
				loginButton.setText(getResources().getString(R.string.logout_ct));
				subscribeButton.setVisibility(View.GONE);
			} else {
				subscribeButton.setVisibility(View.VISIBLE);
				loginButton.setText(getResources().getString(R.string.login_ct));
			}
			
		}
		
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same test as the button's label: a stored user name means logout.
				if (!isLogout && session.getUserName() == null && mIsRunning) {
					// Opens the credentials popup; the actual login begins only from the popup's
					// OK button.
					showDialog();
					return;
				}

				// On the logout path this builds a User that describes this device, and
				// LogoutAsyncTask hands it to the LDAP logout.
				User user = new User();
				user.setUserName(session.getUserName());
				user.setDeviceId(session.getCurrentDeviceId());
				user.setDeviceName(android.os.Build.MODEL);
				user.setDeviceCode("android_tablet");

				((WanbaoApplication) getApplication()).getDeviceList();
				user.setMobilePackage(session.getCurrentMobilePackage());

				progress = new ProgressDialog(LoginActivity.this);
				progress.setMessage("Loading...");
				progress.show();

				// Logout runs off the UI thread; the progress dialog shown above is dismissed in
				// onPostExecute.
				AsyncTask<User, Void, String> task = new LogoutAsyncTask();

				task.execute(user);

			}
		});

		subscribeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String url = session.getRegistrationUrl();
					// An empty registration URL does nothing; a failure to parse or launch it is
					// caught, so the tap is simply ignored.
					if (!url.equals("")) {
						Uri uriUrl = Uri.parse(url);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						startActivity(launchBrowser);
					}

				} catch (Exception e) {
					e.getMessage();
				}

			}
		});
		// The free-trial button is shown and wired up only while the mobile campaign flag is on in
		// the stored preferences.
		if(session.isMobileCampaignOn()){
			trialbutton_login.setVisibility(View.VISIBLE);
			trialbutton_login.setOnClickListener(new View.OnClickListener() {

				
					@Override
					public void onClick(View v) {
						try{
						String url = session.getTrialButtonLogin();
						Log.d("NUll", "url is "+url);
						if(!url.equals("")) {

							Uri uriUrl = Uri.parse(url);
							Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
							startActivity(launchBrowser);
						}
						else{
							Log.d("NUll", "url is null");
						}
							

						} catch(Exception e) {
							e.getMessage();
						}
						
					}
				});
		}
		else{
			trialbutton_login.setVisibility(View.GONE);
		}
		
		done_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}
    
	
	/**
	 * Needs showDialog() to have run first, because username and password are the popup's fields.
	 * Each must hold at least 2 characters, so "a" is rejected and focus moves to that field.
	 * Otherwise the controls are disabled and the credentials go to LdapSingleton.
	 */
	public void login() {

		if (loginInProgress) {
			return;
		}

		if (username.getText().length() < 2) {
			Toast.makeText(this, "Username too short", Toast.LENGTH_LONG).show();
			username.requestFocus();
		} else if (password.getText().length() < 2) {
			Toast.makeText(this, "Password too short", Toast.LENGTH_LONG).show();
			password.requestFocus();
		} else {

			progress.setMessage("Loading...");
			progress.show();
			showActivityIndicatorAndDisableControls();

			// The callback is registered before the call, so whichever result LdapSingleton
			// reports, success or failure, comes back to this activity.
			LdapSingleton.instance.setAuthenticationCallback(LoginActivity.this);
			LdapSingleton.instance.login(this, username.getText().toString(), password.getText().toString());
			
		}

	}

	
	/**
	 * A new dialog is built on every call, and username and password are rebound to its fields;
	 * login() and userLoginSuccessful read whichever popup was shown last.
	 */
	public void showDialog() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_popup);

		TextView mtitle = (TextView) dialog.findViewById(R.id.mtitle);

		username = (EditText) dialog.findViewById(R.id.editTextUserName);
		password = (EditText) dialog.findViewById(R.id.editTextPassword);

		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only hides the dialog, so login() can still read the text from its
				// fields.
				dialog.cancel();
				login();

			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

		dialog.show();
	}

	private void showActivityIndicatorAndDisableControls() {
		username.setEnabled(false);
		password.setEnabled(false);
		loginButton.setEnabled(false);
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	/**
	 * Overridden so that every launch from this screen, the browser intents included, uses the
	 * fade transition.
	 */
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void finish() {
		super.finish();
		// Detaches this activity from the singleton so that a late login result is not delivered
		// to a finished screen.
		LdapSingleton.instance.setAuthenticationCallback(null);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsRunning = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsRunning = false;
	}

	/**
	 * The JSON path read is package_info, then mobile_package, then result_code, a string that
	 * itself holds JSON carrying aovisitorid. A missing key throws, and the catch below only
	 * prints it, so the login still completes.
	 */
	@Override
	public void userLoginSuccessful(String json) {

		progress.dismiss();
		
		loginInProgress = false;
		
		// Set the Ao Visitor id
		if (json != null) {
			try {

				JSONObject jSub = new JSONObject(json);

				// package info
				JSONObject json_package_info = jSub.getJSONObject("package_info");

				if (json_package_info != null) {
					JSONObject json_mobile_package_info = json_package_info.getJSONObject("mobile_package");
					if (json_mobile_package_info != null) {
						String resultObj = json_mobile_package_info.getString("result_code");
						
						if (resultObj != null && !resultObj.trim().equals("")) {
							
							resultObj = resultObj.trim();
							JSONObject json_resultObj = new JSONObject(resultObj);
							if (json_resultObj != null) {
								
								Log.d("### aovisitorid=",json_resultObj.getString("aovisitorid"));
								session.setAoVisitorId(json_resultObj.getString("aovisitorid"));
							}
						}
				    	Log.d("","*********************");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		// View and session work is posted to the UI thread because this callback may arrive from
		// the LDAP code on another thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The user name and password are read from the popup's fields, which stay filled
				// after the dialog is cancelled.
				session.createLoginSession(username.getText().toString(), UdidUtility.getDeviceId(context),
						android.os.Build.MODEL);
				((WanbaoApplication) getApplication()).homeScreenActivity.checkDevices();

				Toast.makeText(LoginActivity.this, "Logged in", Toast.LENGTH_LONG).show();

				session.setPassword(password.getText().toString());
				
				// Routing example: with isPdf, isRelatedArticle, isDetail and isMultimedia all
				// false, a fresh HomeScreenActivity is started; isMultimedia alone only refreshes
				// the home screen's login UI; isDetail refreshes it and also re-initialises the
				// detail fragments at currentPage.
				if (!isPdf) {

					if (isRelatedArticle) {
						System.out.println(">>>>>>  isRelatedArticle=" + isRelatedArticle);
						((WanbaoApplication) getApplication()).relatedActivity.initialiseRelatedFragments(currentPage);
					} else {

						if (!isDetail && !isMultimedia) {
							Intent i = new Intent(LoginActivity.this, HomeScreenActivity.class);
							startActivity(i);

						} else if (!isDetail && isMultimedia) {
							((WanbaoApplication) getApplication()).homeScreenActivity.setupLoginUI();
						} else {

							((WanbaoApplication) getApplication()).homeScreenActivity.setupLoginUI();

							((WanbaoApplication) getApplication()).detailActivity.initialiseFragments(currentPage);
						}
					}

				} else if (getIntent().getStringExtra("DATE_OF_INTEREST") != null) {
					// Sent from a paper (Settings sends no date): back to that paper, replacing the
					// screen that sent the user here, where the download goes on as on a tap.
					Intent i = new Intent(LoginActivity.this, PaperSectionListingActivity.class);
					i.putExtra("DATE_OF_INTEREST", getIntent().getStringExtra("DATE_OF_INTEREST"));
					i.putExtra("OK_TO_AUTO_DOWNLOAD", "true");
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}

				// Reached on every branch, so the login screen always closes after a successful
				// login.
				finish();

			}
		});
	}

	@Override
	public void userLoginFail(final String reason) {

		loginInProgress = false;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				progress.dismiss();
				loginButton.setEnabled(true);

				dialog.cancel();

				Toast.makeText(LoginActivity.this, reason, Toast.LENGTH_LONG).show();

				showDialog();
			}
		});
	}

	/**
	 * Logs a device out through LdapSingleton on a background thread, then updates the local
	 * session and the home screen on the UI thread.
	 */
	class LogoutAsyncTask extends AsyncTask<User, Void, String> {

		private User user;

		@Override
		protected String doInBackground(User... params) {

			user = params[0];
			LdapSingleton.instance.logout(user, LoginActivity.this.context);

			// Returns the callingActivity extra only as a marker; when the intent carried none,
			// results is null and onPostExecute does nothing.
			return callingActivity;

		}

		@Override
		protected void onPostExecute(String results) {

			if (results != null) {

				// Only clear the local session when the logged-out device is this one
				if (UdidUtility.getDeviceId(context).equals(user.getDeviceId())) {
					session.logoutUser();
				}

				loginInProgress = false;

				Toast.makeText(LoginActivity.this, "Logout successful", Toast.LENGTH_LONG).show();
				((WanbaoApplication) getApplication()).homeScreenActivity.setupLoginUI();
				progress.dismiss();

				finish();
			}
		}
	}

}
