package com.selsadex.wb.activities;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ActionItem;
import com.selsadex.wb.Utils.QuickAction;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.adapters.ArticleItemListAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.pdf.AutoDeleteOldPapers;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.preferences.UserPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends FragmentActivity implements
		OnClickListener, ImageOnTapCallback, VideoListCallback,
		OnMovideoClickedListener {

	private PublisherInterstitialAd interstitial;
	private QuickAction luckyMenu;
	private QuickAction settingsMenu;
	private QuickAction tipOffMenu;
	public DisplayMetrics dm;
	AQuery aq;
	AQuery aq3;
	String appName = "";
	ArrayList<String> archiveList = new ArrayList<String>();
	public static String FREE_PARA = "";

	static String currentVersion = "1.0";
	static String latestVersion = "1.0";
	static String forcedVersion = "1.0";
	private Handler handler;
	static Context context;
	static String promoUrl = "";
	private boolean isNetworkError = false;

	private void initializeHome() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (Utils.hasInternetConnection(context)) {
					// The interstitial is posted to the handler, so it is created and loaded after
					// this runnable returns, not inside it.
					handler.post(new Runnable() {

						@Override
						public void run() {
							interstitial = new PublisherInterstitialAd(
									HomeScreenActivity.this);
							interstitial.setAdUnitId(getResources().getString(
									R.string.ad_splash));
							interstitial.loadAd(new PublisherAdRequest.Builder().build());
							displayInterstitial();

						}
					});

					// Both calls only start requests. Their callbacks run later and set
					// isNetworkError, latestVersion and the archive list.
					verifySubscription();
					startup();

					archiveList = ((WanbaoApplication) getApplicationContext())
							.getArchiveList();

					// Archive menu item ids start at 1, one more than the list index.
					for (int i = 0; i < archiveList.size(); i++) {

						ActionItem archive_item = new ActionItem(i + 1,
								archiveList.get(i), null);
						archiveMenu.addActionItem(archive_item);
					}
					// The stored article list is cleared on every path. When there is an error,
					// the list is bound to an empty-view adapter instead of loading the latest
					// page.
					if (!isNetworkError) {
						DatabaseManager.getInstance().deleteArticleList();
						setPageTo(getResources().getString(R.string.latest));
					} else {
						DatabaseManager.getInstance().deleteArticleList();
						// no result found
						home_list.setEmptyView(findViewById(R.id.empty_list_item));
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this,
								DatabaseManager.getInstance().getAllArticleItem(),
								dm, "");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
					}
				} else {
					// With no connection, neither verifySubscription nor startup runs. The list
					// shows only the empty view.
					showNoInternetPopup(HomeScreenActivity.context, "No internet connection!");
					DatabaseManager.getInstance().deleteArticleList();
					// no result found
					home_list.setEmptyView(findViewById(R.id.empty_list_item));
					articleItemAdapter = new ArticleItemListAdapter(
							HomeScreenActivity.this,
							DatabaseManager.getInstance().getAllArticleItem(),
							dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Each row view is freshly inflated (no convertView) and measured with an unspecified spec, so
	 * this returns its natural height. totalItems must not exceed the adapter count.
	 */
	public static int getItemHeightofListView(ListView listView,
			int totalItems) {
		ListAdapter mAdapter = listView.getAdapter();
		int listviewElementsheight = 0;
		for (int i = 0; i < totalItems; i++) {
			View childView = mAdapter.getView(i, null, listView);
			childView.measure(MeasureSpec.makeMeasureSpec(0, 0),
					MeasureSpec.makeMeasureSpec(0, 0));
			listviewElementsheight += childView.getMeasuredHeight();
		}
		return listviewElementsheight;
	}

	public void callLogin() {
		// The extras describe the caller to LoginActivity: home screen, multimedia, not detail or
		// PDF, English, not a logout.
		Intent intent = new Intent(getBaseContext(), LoginActivity.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean("isDetail", false);
		bundle.putInt("currentPage", -1);
		bundle.putBoolean("isMultimedia", true);
		bundle.putString("callingActivity", "HomeScreenActivity");
		bundle.putBoolean("isPdf", false);
		bundle.putString("language", "en");
		bundle.putBoolean("isLogout", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void showArticleDetail(int position) {

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		// The whole static article list travels with the intent, along with the tapped position.
		bundle.putSerializable("articleList", articleList);

		Intent intent = new Intent(getBaseContext(), ArticleDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.submenu, menu);
		return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_screen, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Button tempButton = (Button) findViewById(R.id.my_button);

		switch (id) {
		// Open popups are dismissed before the side menu slides in, so none stays floating over
		// the moved page.
		case R.id.menu_button: {
			tipOffMenu.dismiss();
			luckyMenu.dismiss();
			settingsMenu.dismiss();

			navmenu.setVisibility(View.VISIBLE);
			showMenu();
			break;
		}
		case R.id.hidemenu_button:

			navmenu.setVisibility(View.GONE);
			hideMenu();

			break;

		}
	}

	private void showMenu() {

		// w is captured here and used later in the animation-end callback.
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// All menu geometry is 35% of the screen width. On a 1080 px wide screen: left = 378, grid
		// button margin 378 / 5 = 75, list button margin 378 * 2 / 3 = 252 (integer division),
		// menu width 378 with right margin 702.
		int left = (int) (dm.widthPixels * 0.35);

		System.out.println("### Left margin=" + (int) left / 5);

		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll.setMargins((int) left / 5, 35, 0, 0);
		imageButton_gridView.setLayoutParams(ll);

		RelativeLayout.LayoutParams lm = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lm.setMargins((int) left * 2 / 3, 35, 0, 0);

		imageButton_gridView.setLayoutParams(ll);
		imageButton_listView.setLayoutParams(lm);

		android.view.ViewGroup.MarginLayoutParams params1 = new android.view.ViewGroup.MarginLayoutParams(
				(int) (dm.widthPixels * 0.35), dm.heightPixels);
		int left1 = (int) (dm.widthPixels * 0.65);
		params1.setMargins(0, 0, left1, 0);

		navmenu.setLayoutParams(new RelativeLayout.LayoutParams(params1));

		TranslateAnimation animation = new TranslateAnimation(0,
				(int) (dm.widthPixels * 0.35), 0, 0);

		animation.setDuration(300);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				hidemenu_button.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pagelayout.clearAnimation();

				android.view.ViewGroup.MarginLayoutParams params = new android.view.ViewGroup.MarginLayoutParams(
						dm.widthPixels, dm.heightPixels);
				int left = (int) (dm.widthPixels * 0.35);
				// The page is parked where the animation left it. For example, a 1080 px wide
				// screen gives a left margin of 378 and a right margin of 1080 + 378 = 1458. This
				// is needed because setFillAfter(false) drops the animated offset when the
				// animation ends.
				params.setMargins(left, 0, w + left, 0);

				pagelayout.setLayoutParams(new RelativeLayout.LayoutParams(
						params));

			}
		});

		animation.setFillAfter(false);
		// Only the page is animated. The menu itself is placed at once via its layout params
		// above.
		pagelayout.startAnimation(animation);
	}

	private void hideMenu() {

		// The archive and settings popups are closed before the slide, since they belong to the
		// menu being hidden.
		settingsMenu.dismiss();
		archiveMenu.dismiss();

		TranslateAnimation animation1 = new TranslateAnimation(0,
				(int) (-dm.widthPixels * 0.35), 0, 0);

		animation1.setDuration(300);

		animation1.setFillAfter(false);

		animation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				android.view.ViewGroup.MarginLayoutParams params = new android.view.ViewGroup.MarginLayoutParams(
						(int) (dm.widthPixels * 0.35), dm.heightPixels);
				// After sliding out, the menu is parked with a left margin equal to the full
				// screen width, so it sits past the right edge.
				params.setMargins(dm.widthPixels, 0, 0, 0);

				navmenu.setLayoutParams(new RelativeLayout.LayoutParams(params));

			}
		});

		navmenu.startAnimation(animation1);

		// The page's layout params are reset to zero margins before its slide-back animation
		// starts. The animation then runs from +35% of the width back to 0, so the page appears to
		// move from where showMenu left it.
		android.view.ViewGroup.MarginLayoutParams params = new android.view.ViewGroup.MarginLayoutParams(
				dm.widthPixels, dm.heightPixels);
		params.setMargins(0, 0, 0, 0);

		pagelayout.setLayoutParams(new RelativeLayout.LayoutParams(params));

		TranslateAnimation animation = new TranslateAnimation(
				(int) (dm.widthPixels * 0.35), 0, 0, 0);

		animation.setDuration(300);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				hidemenu_button.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pagelayout.clearAnimation();
			}
		});

		animation.setFillAfter(false);
		pagelayout.startAnimation(animation);
	}

	private void verifySubscription() {
		try {
			PackageManager manager = context.getPackageManager();
			// The version name is stored before the request is built, because it is sent as
			// app_version. If the lookup fails, the value already in UdidUtility.versionNumber is
			// sent.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			UdidUtility.versionNumber = info.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("udid", UdidUtility.getDeviceId(context));
		params.put("device_type", "android_sphone");
		params.put("ldap_id", session.getUserName());
		params.put("ldap_password", session.getPassword());
		params.put("facebook_id", "");
		params.put("device_name", android.os.Build.MODEL);
		params.put("os_name", "ANDROID OS");
		params.put("os_version", android.os.Build.VERSION.RELEASE);
		params.put("app_name", "wanbao");
		params.put("app_version", UdidUtility.versionNumber);
		String url = null;
		// PROD builds hit the production endpoint; every other build type uses QA.
		if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
			url = BuildSetting.URL_VERIFY_SUB_PROD;
		} else {
			url = BuildSetting.URL_VERIFY_SUB_QA;
		}

		aq3 = new AQuery(this);
		aq3.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, final JSONObject json,
					AjaxStatus status) {
				if (json != null) {
					appName = "com.selsadex.wanbaoandroid";

					if (!json.equals("no_network")) {
						isNetworkError = false;
						try {
							// The user is logged out unless the server answers status_code "0"
							// with type "ESHOP". A missing key throws and leaves the session as it
							// is.
							if (!json.getString("status_code").equals("0")
									|| !json.getString("type").equals("ESHOP")) {
								session.logoutUser();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						isNetworkError = true;
						showNoInternetPopup(HomeScreenActivity.context,
								"Network failure detected. Please try again later.");
					}
				}
			}
		});
		appName = "com.selsadex.wanbaoandroid";

	}

	UserPreferences session, userPref;
	ArticleItemListAdapter articleItemAdapter;
	static ArrayList<Article> articleList;
	ListView home_list;
	private RelativeLayout pagelayout, navmenu;
	ImageButton hidemenu_button, imageButton_gridView,
			imageButton_listView;

	private QuickAction archiveMenu;

	public void startup() {

		((WanbaoApplication) getApplication()).currentFrequency = 0;
		// The ad frequency counter is reset, and cached cover and theme folders are removed, on
		// every startup.
		AutoDeleteOldPapers.instance.deleteCoverFolder(context);
		AutoDeleteOldPapers.instance.deleteThemeFolder(context,
				"horoscope_zodiac");
		AutoDeleteOldPapers.instance.deleteThemeFolder(context, "lottery");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("device_type",
				"android_sphone"));

		appName = "com.selsadex.wanbaoandroid";
		try {
			String url = null;
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				url = BuildSetting.URL_STARTUP_PROD;
			} else {
				url = BuildSetting.URL_STARTUP_QA;
			}

			aq = new AQuery(this);
			aq.ajax(url, null, JSONObject.class,
					new AjaxCallback<JSONObject>() {

						public void callback(String url, JSONObject json,
								AjaxStatus status) {

							if (json != null) {

								// Any JSONException below skips the rest of the fields for this
								// response. checkDevices and the version dialog still run after
								// the catch.
								if (json == null || json.equals("no_network")) {

									isNetworkError = true;
									showNoInternetPopup(
											HomeScreenActivity.context,
											"Network failure detected. Please try again later.");
								} else {
									isNetworkError = false;
									try {

										latestVersion = json
												.getString("latest_version");
										forcedVersion = json
												.getString("forced_version");
										promoUrl = json.getString("promo_url");
										// A changed splash theme is stored and flagged for
										// download. An unchanged one clears the flag.
										if (!json.getString("splash_theme")
												.equals(userPref
														.getSplashTheme())) {
											userPref.setSplashTheme(json
													.getString("splash_theme"));
											userPref.setDownloadSplash(true);
										}

										else {
											userPref.setDownloadSplash(false);
										}

										// Only the exact string "1" turns the mobile campaign on.
										if (json.getString(
												"mobile_campaign_flag").equals(
												"1"))
											userPref.setMobileCampaign(true);
										else
											userPref.setMobileCampaign(false);

										((WanbaoApplication) getApplicationContext())
												.setRegistrationUrl(json
														.getString("reg_url"));
										userPref.setRegistrationUrl(json
												.getString("reg_url"));

										// An empty free_para falls back to 1. Any other value must
										// parse as an int.
										FREE_PARA = json.getString("free_para");
										if (FREE_PARA != null
												&& !FREE_PARA.equals("")) {
											session.setFreePara(Integer
													.parseInt(FREE_PARA));
										} else {
											session.setFreePara(1);
										}

										userPref.setTrialButtonLogin(json
												.getString("trialbutton_login"));
										userPref.setTrialButtonArticle(json
												.getString("trialbutton_article"));

										((WanbaoApplication) getApplicationContext())
												.setTrialbutton_login(json
														.getString("trialbutton_login"));
										((WanbaoApplication) getApplicationContext())
												.setTrialbutton_article(json
														.getString("trialbutton_article"));

										// The archive list is only rebuilt when last_article_issue
										// is non-empty. Otherwise the list already held is what
										// gets stored in the application.
										if (!json.getString("last_article_issue")
												.equals(""))
											archiveList = Utils
													.getArchiveDate(json
															.getString("last_article_issue"));

										((WanbaoApplication) getApplication())
												.setArchiveList(archiveList);

										((WanbaoApplication) getApplicationContext())
												.setDateTime(Utils
														.formatDateTime(json
																.getString("date_time")));
										((WanbaoApplication) getApplicationContext())
												.setLastArticleIssue(json
														.getString("last_article_issue"));
										((WanbaoApplication) getApplicationContext())
												.setLastPdfIssue(json
														.getString("last_pdf_issue"));
										session.setArticleAdFrequency(Integer
												.parseInt(json
														.getString("article_ad_frequency")));
										session.setArticleAdSwipeCount(Integer
												.parseInt(json
														.getString("article_ad_swipe_count")));

									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									checkDevices();

									try {

										currentVersion = context
												.getPackageManager().getPackageInfo(
														context.getPackageName(), 0).versionName
												.trim();

										// The dialog is built for every response but shown only
										// when an upgrade is needed.
										final Dialog mCountry = new Dialog(
												HomeScreenActivity.this);
										mCountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
										mCountry.setContentView(R.layout.upgrade_popup);

										TextView view = (TextView) mCountry
												.findViewById(R.id.mtitle);
										TextView mtext = (TextView) mCountry
												.findViewById(R.id.mtext);

										RelativeLayout promptLayout = (RelativeLayout) mCountry
												.findViewById(R.id.promptLayout);
										RelativeLayout forcedLayout = (RelativeLayout) mCountry
												.findViewById(R.id.forcedLayout);

										// A result of -1 means the installed version is older than
										// the one returned by the server. The forced check comes
										// first, so a forced upgrade always wins over the optional
										// prompt. Only the forced layout's OK button is wired in
										// that case.
										if (Utils.compareVersion(currentVersion,
												forcedVersion) == -1) {

											mtext.setText(getResources()
													.getString(R.string.forced_text));
											promptLayout.setVisibility(View.GONE);
											forcedLayout
													.setVisibility(View.VISIBLE);

											Button buttonForcedOk = (Button) mCountry
													.findViewById(R.id.buttonForcedOk);
											buttonForcedOk
													.setOnClickListener(new OnClickListener() {
														public void onClick(
																View view) {

															// Both upgrade buttons open the store listing for
															// appName. NEW_TASK is set on the intent.
															Intent intent = new Intent(
																	Intent.ACTION_VIEW,
																	Uri.parse("market://details?id="
																			+ appName));
															intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
															startActivity(intent);

														}

													});
											mCountry.show();

										} else if (Utils.compareVersion(
												currentVersion, latestVersion) == -1) {

											forcedLayout.setVisibility(View.GONE);
											promptLayout
													.setVisibility(View.VISIBLE);
											mtext.setText(getResources().getString(
													R.string.prompt_text));

											Button buttonOk = (Button) mCountry
													.findViewById(R.id.buttonOk);
											Button buttonCancel = (Button) mCountry
													.findViewById(R.id.buttonCancel);
											buttonOk.setOnClickListener(new OnClickListener() {
												public void onClick(View view) {

													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("market://details?id="
																	+ appName));
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													startActivity(intent);
												}
											});

											buttonCancel
													.setOnClickListener(new OnClickListener() {
														public void onClick(
																View view) {
															mCountry.cancel();
														}
													});

											mCountry.show();

										}

									} catch (NameNotFoundException e) {
										e.printStackTrace();
									}
								}

							} else {

								// A null JSON body is reported with the HTTP status code from
								// AQuery.
								Toast.makeText(aq.getContext(),
										"Error:" + status.getCode(),
										Toast.LENGTH_LONG).show();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
