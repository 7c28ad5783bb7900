/*
 * Keeps one process-wide login session. login and logout each post device and user fields to a
 * build-dependent endpoint on a background thread and record the outcome in loginStatus. login
 * proceeds only from IDLE or FAIL_LOGIN, and login results reach the caller through the
 * AuthenticationCallback set beforehand. Both operations share loginThread, so starting one first
 * interrupts and drops the thread already held there.
 */
package com.selsadex.wb.ldap;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.NetworkUtility;
import com.selsadex.wb.Utils.ScreenUtility;
import com.selsadex.wb.Utils.ShowToastWithoutCrash;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.model.User;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LdapSingleton {

	/**
	 * Eagerly created shared instance; the constructor is private.
	 */
	public static LdapSingleton instance = new LdapSingleton();

	String mobilePackage = "";
	private Context context = null;
	private AuthenticationCallback authenticationCallback = null;
	private Thread loginThread = null;
	private String servicecode;
	private String deviceid;
	private String devicecode;
	private String devicename;
	private Date loginTimeStamp;

	/**
	 * Starts at IDLE. loginOperation sets IN_PROCESS, and its worker then sets LOGGED_IN,
	 * FAIL_LOGIN or ERROR_LOGIN. logout sets IDLE, or ERROR_LOGOUT when its request fails.
	 */
	private LOGIN_STATUS loginStatus = LOGIN_STATUS.IDLE;

	public enum LOGIN_STATUS {
		IDLE, IN_PROCESS, LOGGED_IN, FAIL_LOGIN, ERROR_LOGIN, FAIL_LOGOUT, ERROR_LOGOUT;
	}

	private LdapSingleton() {
	}

	/**
	 * Recomputes the device fields on every login and logout; the ScreenUtility instance is
	 * created and not kept.
	 */
	private void initializeParameters(Context ctx) {
		servicecode = "wb";
		new ScreenUtility(ctx);

		devicecode = "android_sphone";
		deviceid = UdidUtility.getDeviceId(ctx);
		devicename = Build.MODEL;

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Gates loginOperation. For example, a second call while the first is IN_PROCESS gets the
	 * in-progress message instead of starting another request. ERROR_LOGIN also lands in the last
	 * branch, so after a request error login is refused until setLoginStatus or logout changes the
	 * status.
	 */
	public void login(final Context ctx, final String username,
			final String password) {
		context = ctx;
		if (loginStatus == LOGIN_STATUS.LOGGED_IN) {
			if (authenticationCallback != null) {
				String msg = ctx.getResources().getString(R.string.alreadyloggedin);
				authenticationCallback.userLoginFail(msg);
			}
		} else if (loginStatus == LOGIN_STATUS.IDLE
				|| loginStatus == LOGIN_STATUS.FAIL_LOGIN) {
			loginOperation(ctx, username, password);
		} else {
			if (authenticationCallback != null) {
				String msg = ctx.getResources().getString(
						R.string.logininprogressplswait);
				authenticationCallback.userLoginFail(msg);
			}
		}
	}

	/**
	 * Being public, this skips login's status checks. It sets IN_PROCESS synchronously before
	 * starting the thread, so a login call made in the meantime is refused.
	 */
	public void loginOperation(final Context ctx, final String username,
			final String password) {
		loginStatus = LOGIN_STATUS.IN_PROCESS;
		initializeParameters(ctx);
		// Drop any running login/logout thread before starting a new one.
		if (loginThread != null) {
			loginThread.interrupt();
			loginThread = null;
		}
		if (loginThread == null) {
			loginThread = new Thread(new Runnable() {

				@Override
				public void run() {

					Gson gson = new Gson();

					try {
						NetworkUtility nu = new NetworkUtility();
						// Nine fields are posted; the capacity of 2 only sets the list's initial
						// size.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
						nameValuePairs.add(new BasicNameValuePair("udid",
								deviceid));
						nameValuePairs.add(new BasicNameValuePair(
								"device_type", devicecode));
						nameValuePairs
								.add(new BasicNameValuePair("user_id", username));
						nameValuePairs.add(new BasicNameValuePair("password",
								password));
						nameValuePairs.add(new BasicNameValuePair(
								"device_name", devicename));
						nameValuePairs.add(new BasicNameValuePair("os_name",
								"ANDROID OS"));
						nameValuePairs.add(new BasicNameValuePair("os_version",
								Build.VERSION.RELEASE));
						nameValuePairs.add(new BasicNameValuePair("app_name",
								"wanbao"));
						nameValuePairs.add(new BasicNameValuePair(
								"app_version", UdidUtility.versionNumber));

						String json;
						// buildType selects the production or QA URL.
						if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
							json = nu.loginPost(BuildSetting.URL_LOGIN_PROD,
									nameValuePairs);
						} else {
							json = nu.loginPost(BuildSetting.URL_LOGIN_QA,
									nameValuePairs);
						}
						// The inner try handles response-parsing failures (FAIL_LOGIN, a toast and
						// the text "Login failed"). The outer catch handles request failures
						// (ERROR_LOGIN).
						try {
							Log.d("LDAP", json);
							LdapResponse ldapResponse = gson.fromJson(json,
									LdapResponse.class);

							// Success depends on status_code alone; the raw JSON is handed to the
							// callback for the caller to read.
							if (ldapResponse.status_code == 200) {
								loginStatus = LOGIN_STATUS.LOGGED_IN;

								if (authenticationCallback != null) {
									authenticationCallback
											.userLoginSuccessful(json);
								}

							} else {
								// Failure reasons are found by substring search of the raw body,
								// checked in this order. For example, a body containing both
								// "QuotaExceeded" and "AuthenticationFailed" reports the quota
								// message.
								if (json.contains("QuotaExceeded")) {
									loginStatus = LOGIN_STATUS.FAIL_LOGIN;
									authenticationCallback
											.userLoginFail("Login Quota Exceeded");
								} else if (json.contains("AuthenticationFailed")) {
									loginStatus = LOGIN_STATUS.FAIL_LOGIN;
									authenticationCallback
											.userLoginFail("Authentication Failed");
								} else if (json
										.contains("UnmatchedServiceCodeAndDeviceID")) {
									loginStatus = LOGIN_STATUS.FAIL_LOGIN;
									authenticationCallback
											.userLoginFail("Login Failed");
								} else if (json.contains("InactiveUserFound")) {
									loginStatus = LOGIN_STATUS.FAIL_LOGIN;
									authenticationCallback
											.userLoginFail("Inactive user found");
								} else if (json.contains("InvalidDeviceCode")) {
									loginStatus = LOGIN_STATUS.FAIL_LOGIN;
									authenticationCallback
											.userLoginFail("Invalid Device Code");
								} else {
									loginStatus = LOGIN_STATUS.FAIL_LOGIN;
									if (authenticationCallback != null) {
										authenticationCallback
												.userLoginFail("Login Failed");
									}
								}

							}

						} catch (Exception ex) {
							String errorMsg = "Login failed";
							ShowToastWithoutCrash stw = new ShowToastWithoutCrash();
							// Uses the context stored by login, shown from this worker thread.
							stw.showToast(errorMsg, getContext());
							loginStatus = LOGIN_STATUS.FAIL_LOGIN;

							if (authenticationCallback != null) {
								authenticationCallback.userLoginFail(errorMsg);
							}

						}

					} catch (Exception ex) {
						// String.valueOf turns a null exception message into the text "null".
						Log.d("LDAP", String.valueOf(ex.getMessage()));
						String errorMsg = "error during login: "
								+ ex.getMessage();
						loginStatus = LOGIN_STATUS.ERROR_LOGIN;

						if (authenticationCallback != null) {
							authenticationCallback.userLoginFail(errorMsg);
						}

					}
				}
			});

			loginThread.start();
		}
	}

	/**
	 * Posts the user's name, device id and mobile package to the logout endpoint. The response is
	 * parsed but not acted on, and no callback is invoked.
	 */
	public void logout(final User user, Context ctx) {
		new UserPreferences(ctx);
		final String userName = user.getUserName();
		final String mobilePackage = user.getMobilePackage();
		final String udid = user.getDeviceId();

		initializeParameters(ctx);
		// Set before the request runs, so login can start again without waiting for the server.
		loginStatus = LOGIN_STATUS.IDLE;
		// Drop any running login/logout thread before starting a new one.
		if (loginThread != null) {
			loginThread.interrupt();
			loginThread = null;
		}
		if (loginThread == null) {
			loginThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Gson gson = new Gson();
					try {
						NetworkUtility nu = new NetworkUtility();

						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
						// The udid comes from the User object, not from the deviceid computed by
						// initializeParameters.
						nameValuePairs.add(new BasicNameValuePair("udid", udid));
						nameValuePairs.add(new BasicNameValuePair(
								"device_type", devicecode));
						nameValuePairs
								.add(new BasicNameValuePair("user_id", userName));
						nameValuePairs.add(new BasicNameValuePair(
								"mobile_package", mobilePackage));

						String json;
						if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
							json = nu.loginPost(BuildSetting.URL_LOGOUT_PROD,
									nameValuePairs);
						} else {
							json = nu.loginPost(BuildSetting.URL_LOGOUT_QA,
									nameValuePairs);
						}

						try {
							Log.d("LDAP", json);
							LdapResponse ldapResponse = gson.fromJson(json,
									LdapResponse.class);
						} catch (Exception ex) {

						}
					} catch (Exception ex) {
						Log.d("LDAP", String.valueOf(ex.getMessage()));
						String errorMsg = "error during logout: "
								+ ex.getMessage();
						// A request failure is the only outcome that changes the status after
						// logout starts.
						loginStatus = LOGIN_STATUS.ERROR_LOGOUT;
					}
				}
			});
			loginThread.start();
		}
	}

	public void saveLoginAndPassword() {

	}

	public void clearSavedUsernameAndPassword() {
	}

	public AuthenticationCallback getAuthenticationCallback() {
		return authenticationCallback;
	}

	public void setAuthenticationCallback(
			AuthenticationCallback authenticationCallback) {
		this.authenticationCallback = authenticationCallback;
	}

	public LOGIN_STATUS getLoginStatus() {
		return loginStatus;
	}

	/**
	 * Lets callers reset the status, for example back to IDLE after ERROR_LOGIN so that login runs
	 * again.
	 */
	public void setLoginStatus(LOGIN_STATUS loginStatus) {
		this.loginStatus = loginStatus;
	}

}
