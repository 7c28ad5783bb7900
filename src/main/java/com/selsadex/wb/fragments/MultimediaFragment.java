/*
 * Builds one page of a swipeable multimedia grid from fragment arguments: the page index, a
 * serialized article list and the current menu name. On pages 2, 5 and 8, if the matching rotator
 * flag is set, the page hides its article layout and shows one of three ad views held by the
 * application object. Otherwise it fills the article layout from the article at that index. The
 * shown values are the title, a large image, the date and day, and the audio, photo and video
 * counts. A currentMenu of "photos" or "videos" then overrides which of the photo and video badges
 * stay visible.
 */
package com.selsadex.wb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultimediaFragment extends Fragment {

    /**
     * Always taken from articleList at index page, even when the page turns out to show an ad.
     */
    Article article;
    ArticleItem articleItem;
    /**
     * Zero-based position in the pager, used both as the list index and to pick the ad slots.
     */
    int page;
    ImageLoader imageLoader;

    TextView textDate, textDay, textTitle, textCaption;
    TextView title, date, day, caption, pagination;
    TextView comment_count, photo_count, video_count, audio_count;
    ImageView thumb_image, thumbImage;

    ImageView commentButton, videoButton, photoButton, audioButton;

    ImageButton imageOverlay;
    ArrayList<HashMap<String, String>> galleryList;
    /**
     * Menu key passed in by the caller; only "photos" and "videos" change the badge visibility.
     */
    String currentMenu = "";

    ArrayList<Article> articleList = new ArrayList<Article>();
    List<ArticleItem> articleItemList = new ArrayList<ArticleItem>();


    private PublisherAdView newsRotator1;
    private PublisherAdView newsRotator2;
    private PublisherAdView newsRotator3;
    /**
     * Flags copied from the arguments; an ad page is shown only when its flag is true, otherwise
     * that index falls through to a normal article.
     */
    private boolean isRotator1Loaded;
    private boolean isRotator2Loaded;
    private boolean isRotator3Loaded;
    private RelativeLayout adLayout;
    private RelativeLayout articleLayout;

    /**
     * Screen metrics, filled in onCreateView and used to size the thumbnail.
     */
    public DisplayMetrics dm;

    /**
     * Set to true when the photo badge is hidden because the article has at most one image.
     */
    boolean isPhotoNull = false;
    boolean isVideoNull = false;

    public MultimediaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null container means there is nowhere to attach the view, so the fragment shows no UI.
        if (container == null) {
            return null;
        }

        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.multimedia_grid_row, container, false);

        caption = (TextView) rootView.findViewById(R.id.text_caption);
        imageOverlay = (ImageButton) rootView.findViewById(R.id.image_overlay);

        Bundle arguments = getArguments();
        page = arguments.getInt("page");

        // The list must hold an element at index page, or get throws IndexOutOfBoundsException.
        articleList = (ArrayList) arguments.getSerializable("article_list");
        article = articleList.get(page);

        currentMenu = arguments.getString("currentMenu");


        imageLoader = new ImageLoader(getActivity().getApplicationContext());

        textDate = (TextView)rootView.findViewById(R.id.text_date);
        textDay = (TextView)rootView.findViewById(R.id.text_day);
        textTitle = (TextView)rootView.findViewById(com.devsmart.android.R.id.title);
        thumb_image = (ImageView) rootView.findViewById(R.id.grid_image);



        comment_count = (TextView) rootView.findViewById(R.id.text_comment_count);
        video_count = (TextView) rootView.findViewById(R.id.text_video_count);
        photo_count = (TextView) rootView.findViewById(R.id.text_photo_count);
        audio_count = (TextView) rootView.findViewById(R.id.text_audio_count);

        commentButton = (ImageView) rootView.findViewById(R.id.image_comment);
        videoButton = (ImageView) rootView.findViewById(R.id.image_video);
        photoButton = (ImageView) rootView.findViewById(R.id.image_photo);
        audioButton = (ImageView) rootView.findViewById(R.id.image_audio);

        adLayout = (RelativeLayout) rootView.findViewById(R.id.adLayout);
        articleLayout = (RelativeLayout) rootView.findViewById(R.id.articleLayout);

        isRotator1Loaded = arguments.getBoolean("isRotator1Loaded");
        isRotator2Loaded = arguments.getBoolean("isRotator2Loaded");
        isRotator3Loaded = arguments.getBoolean("isRotator3Loaded");

        // The thumbnail fills the full screen width and takes 1/2.5 of the screen height, so a
        // 1920-pixel-tall screen gives 768 pixels.
        thumb_image.getLayoutParams().height = (int) (dm.heightPixels / 2.5);
        thumb_image.getLayoutParams().width = dm.widthPixels;

        // Pages 2, 5 and 8 are the ad slots, each tied to its own rotator and flag.
        if (page == 2 && isRotator1Loaded) {
            newsRotator1 = ((WanbaoApplication) getActivity().getApplication()).getNewsRotator1();

            // The same ad view object is shared through the application, so it may still be
            // attached to another page's layout. A View can have only one parent, and addView
            // would throw IllegalStateException without this detach. The cast assumes that earlier
            // parent is a RelativeLayout.
            if (newsRotator1.getParent() != null) {
                ((RelativeLayout) newsRotator1.getParent()).removeView(newsRotator1);
            }

            adLayout.addView(newsRotator1);
            adLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
        } else if (page == 5 && isRotator2Loaded) {
            newsRotator2 = ((WanbaoApplication) getActivity().getApplication()).getNewsRotator2();

            if (newsRotator2.getParent() != null) {
                ((RelativeLayout) newsRotator2.getParent()).removeView(newsRotator2);
            }

            adLayout.addView(newsRotator2);
            adLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
        } else if (page == 8 && isRotator3Loaded) {
            newsRotator3 = ((WanbaoApplication) getActivity().getApplication()).getNewsRotator3();

            if (newsRotator3.getParent() != null) {
                ((RelativeLayout) newsRotator3.getParent()).removeView(newsRotator3);
            }

            adLayout.addView(newsRotator3);
            adLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);

        } else {
            adLayout.setVisibility(View.GONE);

            articleLayout.setVisibility(View.VISIBLE);

            // An empty or null title leaves the layout's default text in place.
            if (article.getTitle() != null && !article.getTitle().equals("")) {
                textTitle.setText(Html.fromHtml(article.getTitle()));
            }

            if (article.getThumbnail() != null) {
                // The thumbnail URL is turned into its large variant by replacing every
                // "thumbnail" substring, so ".../thumbnail/a.jpg" loads ".../large/a.jpg".
                imageLoader.DisplayImage(article.getThumbnail().replace("thumbnail", "large"), thumb_image);
            }

            Log.e("Image"," MultimediaFragment articleList size  is " + articleList.size());
            Log.e("Image","article.getThumbnail() is " + article.getThumbnail());

            // The audio badge appears only for a nonzero count.
            if (article.getMovideoAudioCount() != 0) {
                audio_count.setVisibility(View.VISIBLE);
                audioButton.setVisibility(View.VISIBLE);
                audio_count.setText(Integer.toString(article.getMovideoAudioCount()));
            } else {
                audio_count.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
            }

            if (article.getLaunchDate() != null && !article.getLaunchDate().equals("")) {
                textDate.setText(Utils.formatDate(article.getLaunchDate()));
                textDay.setText(Utils.formatDay(article.getLaunchDate()));
            }



            // Fonts come from static fields on HomeScreenActivity, which must already hold them
            // when this runs.
            textDate.setTypeface(HomeScreenActivity.tf_league_otf);
            textDay.setTypeface(HomeScreenActivity.tf_fzz);
            textTitle.setTypeface(HomeScreenActivity.tf_fzz);



            if(article.getImages() != null){
                // A single image does not count as a gallery: a size of 1 hides the badge, while a
                // size of 3 shows "3". A null image list leaves the badge at its layout default.
                if(article.getImages().size() > 1) {
                    photo_count.setText(Integer.toString(article.getImages().size()));
                    photo_count.setVisibility(View.VISIBLE);
                    photoButton.setVisibility(View.VISIBLE);

                    Log.d("Size", "photoCount is = "+Integer.toString(article.getImages().size()));
                }
                else {
                    photo_count.setVisibility(View.GONE);
                    photoButton.setVisibility(View.GONE);
                    isPhotoNull = true;
                }


            }
            else{
                Log.d("Size", "photoCount is null");

            }

            // A nonzero video count from the article wins. Otherwise the size of the videos list
            // is shown. If the count is zero and the list is null, neither branch runs and the
            // badge keeps its layout default.
            if (article.getMovideoVideoCount() != 0) {
                video_count.setText(Integer.toString(article.getMovideoVideoCount()));
                video_count.setVisibility(View.VISIBLE);
                videoButton.setVisibility(View.VISIBLE);
            } else {
                if (article.getVideos() != null) {
                    if (article.getVideos().size() > 0) {
                        video_count.setText(Integer.toString(article.getVideos().size()));
                        video_count.setVisibility(View.VISIBLE);
                        videoButton.setVisibility(View.VISIBLE);
                    } else {
                        video_count.setVisibility(View.GONE);
                        videoButton.setVisibility(View.GONE);
                        isVideoNull = true;
                    }
                }
            }

            // The menu override runs last, so it replaces whatever the count checks above decided,
            // even showing a photo badge with no count set.
            if(currentMenu.equals("photos"))
            {
                photo_count.setVisibility(View.VISIBLE);
                photoButton.setVisibility(View.VISIBLE);
                video_count.setVisibility(View.GONE);
                videoButton.setVisibility(View.GONE);
            }
            else if(currentMenu.equals("videos"))
            {
                video_count.setVisibility(View.VISIBLE);
                videoButton.setVisibility(View.VISIBLE);
                photo_count.setVisibility(View.GONE);
                photoButton.setVisibility(View.GONE);
            }

        }

        return rootView;

    }



}
