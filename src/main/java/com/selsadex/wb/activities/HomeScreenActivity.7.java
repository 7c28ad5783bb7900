package com.selsadex.wb.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.brightcove.player.model.Video;
import com.selsadex.movideo.MovideoViewPagerActivity;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.SPHVideoManager;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.adapters.ArticleListAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.parser.ArticleParser;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.preferences.UserPreferences;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeScreenActivity extends FragmentActivity implements
		View.OnClickListener, ImageOnTapCallback, VideoListCallback, OnMovideoClickedListener {

	public DisplayMetrics dm;
	ProgressDialog progress;
	static boolean isGridView = true;

	ImageButton imageButton_gridView;
	ImageButton imageButton_listView;
	ListView home_list;
	private ViewPagerWithTapGestreDetection grid_viewpager;
	
	private RelativeLayout list_ad_layout, grid_ad_layout;
	private Handler handler;
	static Context context;
	static boolean isArticlePageState = false;

	/**
	 * Static, so the loaded articles, the current menu and the paging state below outlive this
	 * activity instance and are shared with any later one.
	 */
	static ArrayList<Article> articleList;

	static String currentMenu = "";
	/**
	 * Next feed page to request. It starts at 1 and only goes up, and once isLastPage is set no
	 * further page is fetched.
	 */
	static int currentPage = 1;
	static boolean isLastPage = false;
	String menuTitle = "";
	UserPreferences session;

	UserPreferences userPref;
	ArticleListAdapter articleAdapter;

	List<Fragment> fragments;
	/**
	 * Pager over a fixed fragment list that is handed in, not copied, so changes to that list show
	 * up after notifyDataSetChanged.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments;

		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and rebuild every page on each
			// notifyDataSetChanged, so a rebuilt fragment list never leaves stale pages on screen.
			return POSITION_NONE;
		}
	}

    ArrayList<Video> movideoListWithAd = new ArrayList<Video>();
    ArrayList<HashMap<String, String>> pollList = new ArrayList<HashMap<String, String>>();

	/**
	 * Opens whatever the grid pager currently shows. Which screen opens depends on currentMenu:
	 * videos, photos, poll, or article detail for any other menu.
	 */
	@Override
	public void tapDetected() {
		// Any exception, such as an index past the end of a list, is caught below and only
		// printed, so a tap on a bad position does nothing.
		try
        {
			System.out.println("*********** Tap detected ***********");
			Bundle extras = new Bundle();
			Log.d("ABC", "tapDetected");
			extras.putInt("position", grid_viewpager.getCurrentItem());
			System.out.println( "######### currentMenu=" + currentMenu);
			extras.putSerializable("articleList", articleList);
			if (currentMenu.equals(getResources().getString(R.string.videos))) {
                // For videos the pager index is used straight as an index into movideoListWithAd.
                // An empty id plays nothing.
                Video video = movideoListWithAd.get(grid_viewpager.getCurrentItem());
                String id = video.getId();
                if (!(TextUtils.isEmpty(id))){
                    String title = video.getStringProperty("name");
                    Log.d("HomeScreenActivity", "Movideo: title = " + title);
                    Log.d("HomeScreenActivity", "Movideo: ID = " + id);
                    SPHVideoManager.getInstance(this).playVideo(id);
                }

			} else if (currentMenu.equals(getResources().getString(R.string.photos))) {
                isArticlePageState = false;
            	System.out.println( "################ articleList.size()=" + articleList.size());

                int selectedPosition= grid_viewpager.getCurrentItem();
                System.out.println( "#### Current Item=" + grid_viewpager.getCurrentItem() + "####");
                System.out.println( "#### Actual Position=" + selectedPosition  + "####");
                if (currentMenu.equals(getResources().getString(R.string.photos))) {
                    extras.putSerializable("galleryList", articleList.get(selectedPosition).getImages());
                }  else {
                    extras.putSerializable("galleryList", articleList.get(selectedPosition).getVideos());
                }
                
                // Movideo videos take precedence. The single-link video and the gallery are only
                // reached when the article has no Movideo ids.
                if(articleList.get(selectedPosition).getMovideoVideoCount() > 0) {
                    ArrayList<String> movideoids = ArticleParser
                            .getArticleMoVideosData(articleList
                                    .get(selectedPosition));
                    Intent i = new Intent(getApplicationContext(), MovideoViewPagerActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putStringArrayListExtra("mediaids", movideoids);
                    i.putExtra("isVideoPaid", false);
                    getApplicationContext().startActivity(i);
                } 
                else if (articleList.get(selectedPosition).getVideos() != null && articleList.get(selectedPosition).getVideos().size() == 1 ) {
                	extras.putString("video_link", (String) ((HashMap) articleList.get(selectedPosition).getVideos().get(0)).get("VIDEO_LINK"));
                	// Paid content with no logged-in user never launches. It shows the premium
                	// prompt when online and the no-internet prompt when offline.
                	if ((articleList.get(selectedPosition).isVideoPaid()) && (session.getUserName() == null)){

                		if(Utils.hasInternetConnection(context))
                		{
                			showPopup(context, getResources().getString(R.string.alert_premium_text));
                		}
                		else
                		{
                			showNoInternetPopup(context, "No internet connection!");
                		}

                	}else{

                		extras.putBoolean("isVideoPaid", articleList.get(selectedPosition).isVideoPaid());
                		Intent intent = new Intent(this, PlayVideoActivity.class);
                		intent.putExtras(extras);
                		startActivity(intent);
                	}
                }
            	else if ((articleList.get(selectedPosition).isGalleryPaid()) && (session.getUserName() == null)){

            		if(Utils.hasInternetConnection(context))
            		{
            			showPopup(context, getResources().getString(R.string.alert_premium_text));
            		}
            		else
            		{
            			showNoInternetPopup(context, "No internet connection!");
            		}

            	}else  if (currentMenu.equals(getResources().getString(R.string.photos))) {

    				Intent intent = new Intent(getBaseContext(), GalleryActivity.class);
    				extras.putString("currentMenu", currentMenu);
    				extras.putBoolean("isGalleryPaid", articleList.get(selectedPosition).isGalleryPaid());
    				intent.putExtras(extras);
    				startActivity(intent);
    			} 
			} else if (currentMenu.equals(getResources().getString(R.string.poll))) {
				System.out.println( "#### Current Item=" + grid_viewpager.getCurrentItem() + "####");
				System.out.println( "#### Actual Position=" + getDetailPosition(grid_viewpager.getCurrentItem()) + "####");
				// For polls the pager index is used directly as an index into pollList, with no
				// detail-position mapping.
				extras.putSerializable("pollMap",pollList.get(grid_viewpager.getCurrentItem()));
				isArticlePageState = false;
               	Intent intent = new Intent(getBaseContext(),PollActivity.class);
               	intent.putExtras(extras);
               	startActivity(intent);
			} else {
				System.out.println( "#### Current Item=" + grid_viewpager.getCurrentItem() + "####");
				List<ArticleItem> detailArticleList = DatabaseManager.getInstance().getAllArticleItem();
				// Replaces the "position" put at the top with the mapped detail position, and
				// keeps the raw pager index as "original_position".
				extras.putInt("position", getDetailPosition(grid_viewpager.getCurrentItem()));
				extras.putInt("original_position", grid_viewpager.getCurrentItem());
				// Each removal shifts later items left, so these three calls drop what were
				// indexes 2, 5 and 8 of the loaded list. For example, with 10 items the detail
				// list keeps 7.
				if (detailArticleList.size() > 2) {
					detailArticleList.remove(2);
				}
				if (detailArticleList.size() > 4) {
					detailArticleList.remove(4);
				}
				if (detailArticleList.size() > 6) {
					detailArticleList.remove(6);
				}
                // Set only on the article-detail path. The photo and poll paths clear it.
                isArticlePageState = true;
				 System.out.println(
				"#### Actual Position=" + getDetailPosition(grid_viewpager.getCurrentItem()) + "####");
				extras.putString("currentMenu", currentMenu);
				extras.putSerializable("articleList", (Serializable) detailArticleList);
				Intent intent2 = new Intent(getBaseContext(), ArticleDetailActivity.class);
				intent2.putExtras(extras);
				startActivity(intent2);

			}
        }
		catch (Exception e) {
        	e.printStackTrace();
        }
	}

	ArrayList<String> movideolist;

	@Override
	public void onSuccess(List<Video> videos) {
		try {
            if (isLastPage && progress != null) {
                Log.d("fragments", "progress.dismiss()");

            }
            if (articleList != null) {
                if (progress != null) {
                    progress.dismiss();
                }
                int firstPosition = home_list.getFirstVisiblePosition();
                Video video = null;

                for (int i = 0; i < articleList.size(); i++) {
                    if (articleList.get(i).getMovideoVideoCount() != 0) {
                        for (int j = 0; j < videos.size(); j++) {
                            video = (Video) videos.get(j);
                            if ((articleList.get(i)
                                    .getMovideoVideoIds().contains(
                                            video.getId()))) {
                                break;
                            }
                        }
                	}
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {

                            public void run() {
                                articleAdapter = new ArticleListAdapter(HomeScreenActivity.this, articleList, dm, menuTitle);
                                home_list.setAdapter(articleAdapter);
                                articleAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                if (progress != null) {
                    progress.dismiss();
                }
                home_list.setSelection(firstPosition);
                initialiseMultimediaFragments(articleList);
                System.out.println( "### menuTitle=" + menuTitle);
                System.out.println( "### isGridView=" + isGridView);
                // Grid or list layout is chosen from the saved preference. isGridView is only
                // logged here.
                if (session.getDisplayGrid()) {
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
        }
		catch (Exception e) {
        	e.printStackTrace();
        }
	}

    @Override
    public void onFail(String s) {

    }

	public void movideoClicked(Video video, int position) {
		Log.d("HomeScreenActivity", "Video id=" + video.getId());
		 SPHVideoManager.getInstance(this).playVideo(video.getId());
	}

	static class AnimParams {
		int left;
		int top;
		int right;
		int bottom;

		void init(int l, int t, int r, int b) {
			left = l;
			top = t;
			right = r;
			bottom = b;
		}
	}

	/**
	 * Loads photo or video feed pages into the shared articleList. args[0] is the menu title, and
	 * "photos", compared case-insensitively, selects the gallery feed. Any other title selects the
	 * vodcast feed.
	 */
	class MultimediaAsyncTask extends AsyncTask<String, String, ArrayList<Article>>
	{
		@Override
		protected ArrayList<Article> doInBackground(String... args) {
			menuTitle = args[0];
			ArrayList<Article> obtainedList = new ArrayList<>();
			// While fewer than 12 articles are held, pages are fetched in a loop until 12 are
			// reached or the feed ends. Otherwise exactly one more page is fetched.
			if (articleList.size() < 12) {
				while (articleList.size() < 12 && (!isLastPage)) {
					if (menuTitle.equalsIgnoreCase("photos")) {
						if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_PROD+"/mobile/gallery_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_PROD+"/mobile/gallery_0"+currentPage+".xml");
                    } else {
						if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_PROD+"/mobile/vodcast_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_PROD+"/mobile/vodcast_0"+currentPage+".xml");
                    }

					// In this loop only a null result ends paging. An empty page still advances
					// currentPage and the loop goes on.
					if (obtainedList != null) {
						if (obtainedList.size() != 0) {
							articleList.addAll(obtainedList);
						}
						currentPage++;
                        Log.i("HomeScreenActivity", "(currentList != null) isLastPage " + isLastPage);
                        Log.i("HomeScreenActivity", "(currentList != null) articleList size is  " + articleList.size());
					} else {
						isLastPage = true;
					}
                    Log.i("HomeScreenActivity", " isLastPage " + isLastPage);
				}
			} else {

                try {
                    if (menuTitle.equalsIgnoreCase("photos")) {
                        if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_PROD+"/mobile/gallery_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getPhotosData(BuildSetting.BASE_URL_PROD+"/mobile/gallery_0"+currentPage+".xml");
                    } else {
                        if (BuildSetting.buildType==BuildSetting.BUILD_TYPE.PROD)
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_PROD+"/mobile/vodcast_0"+currentPage+".xml");
                        else
                            obtainedList = ArticleParser.getVideosData(BuildSetting.BASE_URL_PROD+"/mobile/vodcast_0"+currentPage+".xml");
                    }
                    // In the single-page branch a null or an empty page both end paging, and
                    // currentPage is left unchanged.
                    if (obtainedList == null || obtainedList.size() == 0) {
                        isLastPage = true;
                        Log.i("fragment", "3779 isLastPage " + isLastPage);
                    } else {
                        Log.i("fragment", "adding objects to arralist");
                        articleList.addAll(obtainedList);
                        Log.i("fragment", "3775 articleList size is  " + articleList.size());
                        currentPage++;
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
			// Returns the shared list itself, so results in onPostExecute is the same object as
			// articleList.
			return articleList;
		}

		@Override
		protected void onPostExecute(ArrayList<Article> results) {
			try {
				// For videos the Movideo ids are gathered from all loaded articles and requested,
				// while the list is redrawn right away from the articles.
				if (menuTitle.equalsIgnoreCase("videos")) {
                    progress.show();
					movideolist = ArticleParser.getMoVideosData(articleList);
					getMovideo(movideolist);
                    try {
                        if (isLastPage && progress != null) {
                            Log.d("fragments", "progress.dismiss()");

                        }
                        if (articleList != null) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            int firstPosition = home_list.getFirstVisiblePosition();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    handler.post(new Runnable() {

                                        public void run() {
                                            articleAdapter = new ArticleListAdapter(HomeScreenActivity.this, articleList, dm, menuTitle);
                                            home_list.setAdapter(articleAdapter);
                                            articleAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            if (progress != null) {
                                progress.dismiss();
                            }
                            home_list.setSelection(firstPosition);
                            initialiseMultimediaFragments(articleList);
                            System.out.println( "### menuTitle=" + menuTitle);
                            System.out.println( "### isGridView=" + isGridView);
                            if (session.getDisplayGrid()) {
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
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
				if (menuTitle.equalsIgnoreCase("photos")) {

                    if (results != null) {
                        // For photos the list is redrawn only when a result came back.
                        articleList = results;
                        if (progress != null) {
                            progress.dismiss();
                        }
                        int firstPosition = home_list.getFirstVisiblePosition();

                        articleAdapter = new ArticleListAdapter(
                                HomeScreenActivity.this, articleList, dm, menuTitle);
                        home_list.setAdapter(articleAdapter);
                        // Restores the scroll position read before the adapter was replaced, so
                        // loading more pages does not jump the list back to the top.
                        home_list.setSelection(firstPosition);
                        articleAdapter.notifyDataSetChanged();

                        initialiseMultimediaFragments(articleList);
                        System.out.println( "### menuTitle=" + menuTitle);
                        System.out.println( "### isGridView=" + isGridView);
                        if (session.getDisplayGrid()) {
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
                }
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches the splash theme image named by the user preference and saves it as
	 * "splash_theme.jpg". The server used depends on the build type.
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Exception> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			// A failure is returned as the task result rather than thrown, so the download never
			// ends in an uncaught exception on the worker thread.
			try {
				if(BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD)
				{
					downloadFromUrl(BuildSetting.URL_SPLASH_THEME_PROD+userPref.getSplashTheme()+".jpg", "splash_theme.jpg");
				}
				else
				{
					downloadFromUrl(BuildSetting.URL_SPLASH_THEME_QA+userPref.getSplashTheme()+".jpg", "splash_theme.jpg");
				}
			} 
			catch (Exception e) {
				return e;
			}
			return null;
		}

		protected void onPostExecute(Exception result) {
		}
	}

}
