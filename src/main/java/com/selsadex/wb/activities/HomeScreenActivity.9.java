package com.selsadex.wb.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.adapters.ArticleItemListAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.preferences.UserPreferences;
import java.util.List;

public class HomeScreenActivity extends FragmentActivity implements View.OnClickListener,
		ImageOnTapCallback, VideoListCallback, OnMovideoClickedListener {

	public DisplayMetrics dm;
	/**
	 * These flags and the page counter are static, so every activity instance and all three task
	 * classes share them. A task for one feed moves the page that another feed will fetch next.
	 */
	static boolean isRefreshList = false;
	static int currentPage = 1;
	static boolean isLastPage = false;
	static boolean isConnectionFailed = false;
	ListView home_list;
	private ViewPagerWithTapGestreDetection grid_viewpager;
	private RelativeLayout grid_ad_layout;
	private RelativeLayout list_ad_layout;
	ImageButton imageButton_gridView;
	ImageButton imageButton_listView;

	ProgressDialog progress;
	ArticleItemListAdapter articleItemAdapter;

	static Context context;
	UserPreferences session;

	class HealthNewsAsyncTask extends AsyncTask<Object, Void, String> {
		String result;
		ArticleDetailActivity callerActivity;

		@Override
		protected String doInBackground(Object... params) {
			// isRefreshList is read on the background thread when the task starts. When it is
			// true, params[0] must be an ArticleDetailActivity or this cast throws.
			if (isRefreshList)
				callerActivity = (ArticleDetailActivity) params[0];
			else
				callerActivity = null;

			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				// The page number is appended after a literal "0", so page 1 fetches
				// "health_01.xml" and page 10 fetches "health_010.xml". A failed fetch marks the
				// feed as ended.
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/health_0" + currentPage + ".xml");

				Log.i("fragment", "3307 isLastPage is " + isLastPage);
			} else {
				isLastPage = getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/health_0" + currentPage + ".xml") ? false
						: true;
				Log.i("fragment", "3310 isLastPage is " + isLastPage);
			}

			// currentPage only advances after a page loads, so a failed fetch retries the same
			// page next time. A null result tells onPostExecute that nothing new arrived.
			if (!isLastPage) {
				currentPage++;
				result = "_notempty";
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results) {
			try {
				if (isLastPage) {
					if (progress != null)
						progress.dismiss();
				}
				if (results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if (isLastPage) {
						if (progress != null)
							progress.dismiss();
					}

					if (!isRefreshList) {
						if (progress != null)
							progress.dismiss();
						// The scroll position is kept only when more than 12 articles exist.
						// Smaller lists go back to the top.
						int topIndex = 0;
						if (DatabaseManager.getInstance().getAllArticleItem()
								.size() > 12) {

							topIndex = home_list.getFirstVisiblePosition();
						}
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this, DatabaseManager
										.getInstance().getAllArticleItem(), dm,
								"");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						
						// This restores the position captured before setAdapter swapped in the new
						// adapter.
						home_list.setSelection(topIndex);
						initialiseArticleFragments();
							
						// The stored grid preference decides whether the list or the pager is
						// shown. Each view's ad layout and highlighted button follow it.
						if (session.getDisplayGrid()) {
							imageButton_gridView
									.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView
									.setImageResource(R.drawable.icon_list);

							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView
									.setImageResource(R.drawable.icon_grid);
							imageButton_listView
									.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}

					} else {
						if (callerActivity != null) {
							// The flag is cleared before refreshing the caller, so the next task
							// runs in home-list mode unless it is set again.
							isRefreshList = false;

							List<ArticleItem> detailArticleList = DatabaseManager
									.getInstance().getAllArticleItem();
							// Indices shift after each remove, so for ten items originally
							// numbered 0 to 9, these three calls drop the originals at 2, 5 and 8.
							// Each size check sees the list already shortened: five items lose
							// only index 2, because four remain and the next check fails.
							if (detailArticleList.size() > 2) {
								detailArticleList.remove(2);
							}
							if (detailArticleList.size() > 4) {
								detailArticleList.remove(4);
							}
							if (detailArticleList.size() > 6) {
								detailArticleList.remove(6);
							}
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} else {
					if (callerActivity != null) {
						isRefreshList = false;
						// Passing null lets the detail screen know no further page was loaded.
						callerActivity.refreshFragments(null);
					}
				}

				// This check runs whether or not a page loaded. The flag is reset first, so each
				// failure that sets it produces one popup, and the list is rebuilt from whatever
				// the database already holds.
				if (isConnectionFailed) {
					isConnectionFailed = false;
					showNoInternetPopup(context, "No internet connection!");
					if (progress != null)
						progress.dismiss();
					articleItemAdapter = new ArticleItemListAdapter(
							HomeScreenActivity.this, DatabaseManager
									.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same paging flow as the health task, applied to the entertainment feed.
	 */
	class EntertainmentNewsAsyncTask extends AsyncTask<Object, Void, String> {
		String result;
		ArticleDetailActivity callerActivity;

		@Override
		protected String doInBackground(Object... params) {
			if (isRefreshList)
				callerActivity = (ArticleDetailActivity) params[0];
			else
				callerActivity = null;

			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/entertainment_0" + currentPage + ".xml");
			} else {
				isLastPage = getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/entertainment_0" + currentPage + ".xml") ? false
						: true;
			}

			if (!isLastPage) {
				currentPage++;
				result = "_notempty";
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results) {
			try {
				if (isLastPage) {
					if (progress != null)
						progress.dismiss();
				}
				if (results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if (!isRefreshList) {
						if (progress != null)
							progress.dismiss();
						int topIndex = 0;
						if (DatabaseManager.getInstance().getAllArticleItem()
								.size() > 12) {

							topIndex = home_list.getFirstVisiblePosition();
						}
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this, DatabaseManager
										.getInstance().getAllArticleItem(), dm,
								"");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						Log.d("Adapter", "Home 10");
						home_list.setSelection(topIndex);
						initialiseArticleFragments();
							
						if (session.getDisplayGrid()) {
							imageButton_gridView
									.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView
									.setImageResource(R.drawable.icon_list);

							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView
									.setImageResource(R.drawable.icon_grid);
							imageButton_listView
									.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}

					} else {
						if (callerActivity != null) {
							isRefreshList = false;

							List<ArticleItem> detailArticleList = DatabaseManager
									.getInstance().getAllArticleItem();
							// Same index shift as the health task: from ten items, the originals
							// at 2, 5 and 8 are dropped.
							if (detailArticleList.size() > 2) {
								detailArticleList.remove(2);
							}
							if (detailArticleList.size() > 4) {
								detailArticleList.remove(4);
							}
							if (detailArticleList.size() > 6) {
								detailArticleList.remove(6);
							}
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} else {
					if (callerActivity != null) {
						isRefreshList = false;
						callerActivity.refreshFragments(null);
					}
				}

				if (isConnectionFailed) {
					isConnectionFailed = false;
					showNoInternetPopup(context, "No internet connection!");
					if (progress != null)
						progress.dismiss();
					articleItemAdapter = new ArticleItemListAdapter(
							HomeScreenActivity.this, DatabaseManager
									.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same paging flow for the sizzling feed. It differs in where the connection-failure check
	 * sits.
	 */
	class SizzlingNewsAsyncTask extends AsyncTask<Object, Void, String> {

		String result;
		ArticleDetailActivity callerActivity;

		@Override
		protected String doInBackground(Object... params) {
			if (isRefreshList)
				callerActivity = (ArticleDetailActivity) params[0];
			else
				callerActivity = null;
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD
						+ "/mobile/sizzling_news_0" + currentPage + ".xml");

				Log.i("fragment", "3086 isLastPage is " + isLastPage);
			} else {
				isLastPage = getArticlesItem(BuildSetting.BASE_URL_QA
						+ "/mobile/sizzling_news_0" + currentPage + ".xml") ? false
						: true;
				Log.i("fragment", "3090 isLastPage is " + isLastPage);
			}

			if (!isLastPage) {
				currentPage++;
				result = "_notempty";
			} else {
				result = null;
				Log.i("fragment", "3117 ELSE part ");
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results) {
			try {

				if (isLastPage) {
					if (progress != null)
						progress.dismiss();
					Log.i("fragment", "3136 progress.dismiss");
				}

				if (results != null) {
					DatabaseManager.getInstance().getAllArticleItem();

					if (!isRefreshList) {
						if (progress != null)
							progress.dismiss();
						int topIndex = 0;
						if (DatabaseManager.getInstance().getAllArticleItem()
								.size() > 12) {

							topIndex = home_list.getFirstVisiblePosition();

						}
						articleItemAdapter = new ArticleItemListAdapter(
								HomeScreenActivity.this, DatabaseManager
										.getInstance().getAllArticleItem(), dm,
								"");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						home_list.setSelection(topIndex);
						initialiseArticleFragments();
							
						if (session.getDisplayGrid()) {
							imageButton_gridView
									.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView
									.setImageResource(R.drawable.icon_list);

							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView
									.setImageResource(R.drawable.icon_grid);
							imageButton_listView
									.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}
					} else {
						if (callerActivity != null) {
							isRefreshList = false;

							List<ArticleItem> detailArticleList = DatabaseManager
									.getInstance().getAllArticleItem();
							// Removals shift later indices, so with ten items the originals at 2,
							// 5 and 8 are removed.
							if (detailArticleList.size() > 2) {
								detailArticleList.remove(2);
							}
							if (detailArticleList.size() > 4) {
								detailArticleList.remove(4);
							}
							if (detailArticleList.size() > 6) {
								detailArticleList.remove(6);
							}
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} else {
					if (callerActivity != null) {
						isRefreshList = false;
						callerActivity.refreshFragments(null);
					} else {
						// Here the no-connection popup appears only when no page loaded and no
						// detail screen is waiting. A successful load leaves the flag set for a
						// later task.
						if (isConnectionFailed) {
							isConnectionFailed = false;
							showNoInternetPopup(context,
									"No internet connection!");
							if (progress != null)
								progress.dismiss();

							articleItemAdapter = new ArticleItemListAdapter(
									HomeScreenActivity.this,
									DatabaseManager.getInstance()
											.getAllArticleItem(), dm, "");
							home_list.setAdapter(articleItemAdapter);
							articleItemAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
