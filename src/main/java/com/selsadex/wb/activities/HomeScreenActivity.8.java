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
import com.brightcove.player.model.Video;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.SPHVideoManager;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.adapters.ArticleItemListAdapter;
import com.selsadex.wb.adapters.PollListAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.parser.ArticleParser;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.preferences.UserPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeScreenActivity extends FragmentActivity implements View.OnClickListener, ImageOnTapCallback, VideoListCallback, OnMovideoClickedListener
{
	ImageButton imageButton_gridView, imageButton_listView;
	public DisplayMetrics dm;
	UserPreferences session;
	PollListAdapter pollAdapter;
	ArticleItemListAdapter articleItemAdapter;
	ProgressDialog progress;
	ListView home_list;
	int PLAYLIST_RETRY_COUNT = 1;
	private ViewPagerWithTapGestreDetection grid_viewpager;
	private RelativeLayout grid_ad_layout, list_ad_layout;
	/**
	 * Static, so the popup context outlives any single activity instance.
	 */
	static Context context;
	
	ArrayList<HashMap<String, String>> pollList = new ArrayList<HashMap<String,String>>();
	/**
	 * Paging state is static, so it is shared by the poll, columns and lifestyle loaders and by
	 * every instance of this activity.
	 */
	static int currentPage = 1;
	static boolean isRefreshList = false, isLastPage=false, isConnectionFailed=false;

	//calling web api to get the Videolist
	class MovideoAsyncTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			try {
				SPHVideoManager.getInstance(HomeScreenActivity.this).getVideoList("4814190022001", new VideoListCallback() {
					
					@Override
					public void onSuccess(List<Video> videos) {
						onGetVideoList(videos);
					}
					
					@Override
					public void onFail(String error) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// A second request is made only while the retry count is below 1; every caught
				// failure raises the count.
				if(PLAYLIST_RETRY_COUNT<1) {
					try {
						SPHVideoManager.getInstance(HomeScreenActivity.this).getVideoList("4814190022001", new VideoListCallback() {
							
							@Override
							public void onSuccess(List<Video> videos) {
								onGetVideoList(videos);
								
							}
							
							@Override
							public void onFail(String error) {
								
							}
						});
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				
				PLAYLIST_RETRY_COUNT++;
			}
			// The last-page flag is set once the request is issued, whatever its outcome; videos
			// arrive later through onGetVideoList.
			isLastPage = true;
			return null;
		}

		protected void onPostExecute(Void... params)
		{
			
		}
	}
	
	
	
	/**
	 * Loads one poll page per run and advances currentPage on success.
	 */
	class PollAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		
	@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			
			ArrayList<HashMap<String, String>> articleList = new ArrayList<HashMap<String,String>>();

			if(BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				// The page number is appended after "_0", so page 1 requests poll_01.xml and page
				// 12 requests poll_012.xml.
				articleList = ArticleParser.getPollData(BuildSetting.BASE_URL_PROD+"/mobile/poll_0"+currentPage+".xml", currentPage);
			} else {
				articleList = ArticleParser.getPollData(BuildSetting.BASE_URL_QA+"/mobile/poll_0"+currentPage+".xml", currentPage);
			}
			// A null parse result marks the end of paging; the accumulated list is returned only
			// when a page was read.
			if(articleList!=null)  {
				
				// pollList keeps every page read so far, and the adapter is rebuilt from the whole
				// list each time.
				pollList.addAll(articleList);
				currentPage = currentPage+1;
				return pollList;
			}
			isLastPage = true;
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> results) {
			try {
				if (results != null) {
					System.out.println("### PollListAdapter size (1)=" + results.size());
					// On a failed connection the list still shows what was loaded, but fragments
					// and the grid or list toggle are left as they were.
					if(isConnectionFailed) {
						isConnectionFailed = false;
						showNoInternetPopup(context , "No internet connection!");
						if (progress != null) {
							progress.dismiss();
						}
						
						pollAdapter = new PollListAdapter(HomeScreenActivity.this, results, dm);
						home_list.setAdapter(pollAdapter);
						pollAdapter.notifyDataSetChanged();
					} else {
						
						if (progress != null) {
							progress.dismiss();
						}
						int index = 0;
						// The scroll position is kept only once more than 12 items are loaded;
						// shorter lists reopen at the top.
						if (pollList.size()>12)
						{
							index = home_list.getFirstVisiblePosition();
						}
						
						pollAdapter = new PollListAdapter(HomeScreenActivity.this, results, dm);
						home_list.setAdapter(pollAdapter);
						home_list.setSelection(index);
						pollAdapter.notifyDataSetChanged();
						initialisePollFragments(results);
						
						// The saved display mode decides which of the grid pager and the list is
						// visible, and the buttons and ad layouts follow it.
						if(session.getDisplayGrid()) {
							imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView.setImageResource(R.drawable.icon_list);
							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView.setImageResource(R.drawable.icon_grid);
							imageButton_listView.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}
						
					}
					
					
				} else {
					if(isLastPage) {
						if (progress != null) {
							progress.dismiss();
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	
	/**
	 * Loads one columns page into the database, then refreshes either this screen or the calling
	 * detail screen.
	 */
	class ColumnsAsyncTask extends AsyncTask<Object, Void, String>
	{
		String result;
		ArticleDetailActivity callerActivity;
		@Override
		protected String doInBackground(Object... params)
		{
			
			// When isRefreshList is set, params[0] must be the ArticleDetailActivity to refresh;
			// otherwise params is not read.
			if(isRefreshList) {
				callerActivity = (ArticleDetailActivity) params[0];
			} else {
				callerActivity = null;
			}
			
			if(BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				// The page counts as the last one whenever getArticlesItem returns false.
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD+"/mobile/columns_0"+currentPage+".xml");
				Log.i("fragment", "3531 isLastPage is "+isLastPage);
			} else {
				isLastPage = getArticlesItem(BuildSetting.BASE_URL_QA+"/mobile/columns_0"+currentPage+".xml")?false:true;
				Log.i("fragment", "3534 isLastPage is "+isLastPage);
			}
			if(!isLastPage) {
				// The result string is only a non-null marker; onPostExecute checks it against
				// null and nothing more.
				result = "_notempty";
				currentPage++;
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results)
		{
			try
			{
				// The progress dialog is closed on the last page even when no result came back.
				if(isLastPage) {
					if (progress != null) {
						progress.dismiss();
					}
				}
				if(results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if(!isRefreshList) {
						if (progress != null) {
							progress.dismiss();
						}
						int index = 0;
						if (DatabaseManager.getInstance().getAllArticleItem().size()>12)
						{
							index = home_list.getFirstVisiblePosition();
						}
						
						articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
								DatabaseManager.getInstance().getAllArticleItem(), dm, "");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						
						home_list.setSelection(index);
						initialiseArticleFragments();
						
						if(session.getDisplayGrid()) {
							imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView.setImageResource(R.drawable.icon_list);
							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView.setImageResource(R.drawable.icon_grid);
							imageButton_listView.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}
					} else {
						if(callerActivity!=null) {
							// Clearing the flag sends the next load back to the home list path.
							isRefreshList = false;
							List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
							 
							// The removals run in order and each one shifts later items left, so
							// they drop the items first at indices 2, 5 and 8; a list of 10 keeps
							// 7.
							if(detailArticleList.size()>2)
								detailArticleList.remove(2);
							if(detailArticleList.size()>4)
								detailArticleList.remove(4);
							if(detailArticleList.size()>6)
								detailArticleList.remove(6);
							
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} 
				else {
					if(callerActivity!=null) {
						isRefreshList = false;
						List<ArticleItem> detailArticleList = null;
						// A null list tells the detail screen that no further page was found.
						callerActivity.refreshFragments(detailArticleList);
					}
					
				}
				// This check runs after either branch and rebuilds the list from what the database
				// already holds.
				if(isConnectionFailed) {
					isConnectionFailed = false;
					showNoInternetPopup(context , "No internet connection!");
					if (progress != null) {
						progress.dismiss();
					}
					articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
							DatabaseManager.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
					Log.d("Adapter", "Home 17");
					
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Same flow as ColumnsAsyncTask, reading the lifestyle pages.
	 */
	class LifeStyleAsyncTask extends AsyncTask<Object, Void, String>
	{
		String result;
		ArticleDetailActivity callerActivity;
		@Override
		protected  String  doInBackground(Object... params)
		{
			if(isRefreshList) {
				callerActivity = (ArticleDetailActivity) params[0];
			} else {
				callerActivity = null;
			}
			if(BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				isLastPage = !getArticlesItem(BuildSetting.BASE_URL_PROD+"/mobile/lifestyle_0"+currentPage+".xml");
				Log.i("fragment", "3418 isLastPage is "+isLastPage);
			} else {
				isLastPage = getArticlesItem(BuildSetting.BASE_URL_QA+"/mobile/lifestyle_0"+currentPage+".xml")?false:true;
				Log.i("fragment", "3421 isLastPage is "+isLastPage);
			}
			if(!isLastPage) {
				result = "_notempty";
				currentPage++;
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String results)
		{

			try
			{
				if(isLastPage) {
					if (progress != null) {
						progress.dismiss();
					}
				}
				if(results != null) {
					DatabaseManager.getInstance().getAllArticleItem();
					if(!isRefreshList) {
						if (progress != null) {
							progress.dismiss();
						}
						int index = 0;
						if (DatabaseManager.getInstance().getAllArticleItem().size()>12)
						{
							index = home_list.getFirstVisiblePosition();
						}
						
						articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
								DatabaseManager.getInstance().getAllArticleItem(), dm, "");
						home_list.setAdapter(articleItemAdapter);
						articleItemAdapter.notifyDataSetChanged();
						Log.d("Adapter", "Home 14");
						home_list.setSelection(index);
						initialiseArticleFragments();
						
						if(session.getDisplayGrid()) {
							imageButton_gridView.setImageResource(R.drawable.icon_grid_hi);
							imageButton_listView.setImageResource(R.drawable.icon_list);
							home_list.setVisibility(View.GONE);
							grid_viewpager.setVisibility(View.VISIBLE);
							grid_ad_layout.setVisibility(View.VISIBLE);
							list_ad_layout.setVisibility(View.GONE);
						} else {
							imageButton_gridView.setImageResource(R.drawable.icon_grid);
							imageButton_listView.setImageResource(R.drawable.icon_list_hi);
							home_list.setVisibility(View.VISIBLE);
							grid_viewpager.setVisibility(View.GONE);
							grid_ad_layout.setVisibility(View.GONE);
							list_ad_layout.setVisibility(View.VISIBLE);
						}
					} else {
						if(callerActivity!=null) {
							isRefreshList = false;
							List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
							 
							// Same shifting removals as in the columns task: items first at 2, 5
							// and 8 are dropped, and a list of 3 loses only index 2.
							if(detailArticleList.size()>2)
								detailArticleList.remove(2);
							if(detailArticleList.size()>4)
								detailArticleList.remove(4);
							if(detailArticleList.size()>6)
								detailArticleList.remove(6);
							
							initialiseArticleFragments();
							callerActivity.refreshFragments(detailArticleList);
						}
					}
				} 
				else {
					if(callerActivity!=null) {
						isRefreshList = false;
						List<ArticleItem> detailArticleList = null;
						callerActivity.refreshFragments(detailArticleList);
					}

				}
				if(isConnectionFailed) {
					isConnectionFailed = false;
					showNoInternetPopup(context , "No internet connection!");
					if (progress != null) {
						progress.dismiss();
					}
					articleItemAdapter = new ArticleItemListAdapter(HomeScreenActivity.this,
							DatabaseManager.getInstance().getAllArticleItem(), dm, "");
					home_list.setAdapter(articleItemAdapter);
					articleItemAdapter.notifyDataSetChanged();
					
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
}
