/*
 * Builds one page of a swipeable article grid from arguments passed in a Bundle: a page index, a
 * serializable list of articles, photo and video counts, and flags saying which shared ad banners
 * have loaded. At pages 2, 5 and 8, a loaded banner held by the application object is moved into
 * this page and the article layout is hidden. Every other page shows the article at the page index
 * with its image, title, date and media counters. Counts from the arguments are combined with
 * counts read from the article itself to decide which counters and dividers appear.
 */
package com.selsadex.wb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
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
import com.selsadex.wb.model.ArticleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleGridFragment extends Fragment {

    String currentMenu = "";
    ArrayList<HashMap<String, String>> galleryList;
    int page;

    /**
     * Replaced in onCreateView by the list from the arguments before it is first read.
     */
    List<ArticleItem> articleItemList = new ArrayList();
    ImageLoader imageLoader;
    TextView textDate, textTitle, textDay, caption;
    TextView date, day;
    ImageView thumbImage;
    TextView pagination;
    /**
     * Screen metrics, filled in onCreateView and used to size the article image to the display.
     */
    public DisplayMetrics dm;
    ImageButton imageOverlay;

    private RelativeLayout adLayout;
    private RelativeLayout articleLayout;
    private PublisherAdView newsRotator1, newsRotator2, newsRotator3;
    /**
     * Copied from the arguments. A page at an ad slot shows the banner only when the matching flag
     * is true, and otherwise falls back to showing the article.
     */
    private boolean isRotator1Loaded, isRotator2Loaded, isRotator3Loaded;
    int rotatorPosition;

    ImageView thumb_image;
    TextView title;
    TextView comment_count;
    TextView photo_count;
    TextView video_count;
    TextView audio_count;
    ImageView commentButton;
    ImageView photoButton;
    ImageView videoButton;
    ImageView audioButton;
    TextView textCaption;

    ImageView image_divider_comment;
    ImageView image_divider_video;
    ImageView image_divider_audio;

    /**
     * videoCount and photoCount come from the arguments and audioCount from the page's article;
     * together they decide which counters, buttons and dividers show.
     */
    int videoCount;
    int photoCount;
    int audioCount;
    ArticleItem articleItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means there is nowhere to attach the view, so no view is built.
        if (container == null) {
            return null;
        }
        dm = new DisplayMetrics();
        // Metrics must be read here, before the image is sized further down.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.home_grid_row, container, false);

        caption = (TextView) layout.findViewById(R.id.text_caption);
        imageOverlay = (ImageButton) layout.findViewById(R.id.image_overlay);

        adLayout = (RelativeLayout) layout.findViewById(R.id.adLayout);
        articleLayout = (RelativeLayout) layout.findViewById(R.id.articleLayout);


        Bundle bundle = getArguments();
        // getArguments is not null-checked, so the fragment must be created with an arguments
        // Bundle holding these keys.
        page = bundle.getInt("page");

        articleItemList = (List<ArticleItem>) bundle.getSerializable("article_list");
        photoCount = bundle.getInt("photo_count");
        videoCount = bundle.getInt("video_count");
        // page is used directly as an index, so the list must hold at least page + 1 items, ad
        // pages included, or get throws IndexOutOfBoundsException.
        articleItem = articleItemList.get(page);

        isRotator1Loaded = bundle.getBoolean("isRotator1Loaded");
        isRotator2Loaded = bundle.getBoolean("isRotator2Loaded");
        isRotator3Loaded = bundle.getBoolean("isRotator3Loaded");
        rotatorPosition = bundle.getInt("rotatorPosition");

        imageLoader = new ImageLoader(getActivity().getApplicationContext());
        textDate = (TextView) layout.findViewById(R.id.text_date);
        textDay = (TextView) layout.findViewById(R.id.text_day);
        textTitle = (TextView) layout.findViewById(com.devsmart.android.R.id.title);
        thumb_image = (ImageView) layout.findViewById(R.id.grid_image);
        comment_count = (TextView) layout.findViewById(R.id.text_comment_count);
        video_count = (TextView) layout.findViewById(R.id.text_video_count);
        photo_count = (TextView) layout.findViewById(R.id.text_photo_count);
        audio_count = (TextView) layout.findViewById(R.id.text_audio_count);

        commentButton = (ImageView) layout.findViewById(R.id.image_comment);
        videoButton = (ImageView) layout.findViewById(R.id.image_video);
        audioButton = (ImageView) layout.findViewById(R.id.image_audio);
        photoButton = (ImageView) layout.findViewById(R.id.image_photo);

        image_divider_comment = (ImageView) layout.findViewById(R.id.image_divider_comment);
        image_divider_video = (ImageView) layout.findViewById(R.id.image_divider_video);
        image_divider_audio = (ImageView) layout.findViewById(R.id.image_divider_audio);

        audioCount = articleItem.getMovideoAudioCount();


        // Ad slot: the application holds one banner per slot, shared across fragment instances, so
        // it may still be attached to a page built earlier.
        if (page == 2 && isRotator1Loaded) {
            if (getActivity() != null)
                newsRotator1 = ((WanbaoApplication) getActivity().getApplication()).getNewsRotator1();

            // A view can have only one parent and addView throws IllegalStateException otherwise,
            // so the banner is first detached from its old parent, which the cast assumes is a
            // RelativeLayout.
            if (newsRotator1 != null && newsRotator1.getParent() != null)
                ((RelativeLayout) newsRotator1.getParent()).removeView(newsRotator1);


            adLayout.addView(newsRotator1);
            adLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
        } else if (page == 5 && isRotator2Loaded) {
            if (getActivity() != null)
                newsRotator2 = ((WanbaoApplication) getActivity().getApplication()).getNewsRotator2();

            if (newsRotator2 != null && newsRotator2.getParent() != null) {

                ((RelativeLayout) newsRotator2.getParent()).removeView(newsRotator2);

            }
            adLayout.addView(newsRotator2);
            adLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
        } else if (page == 8 && isRotator3Loaded) {
            if (getActivity() != null)
                newsRotator3 = ((WanbaoApplication) getActivity().getApplication()).getNewsRotator3();

            if (newsRotator3 != null && newsRotator3.getParent() != null) {
                ((RelativeLayout) newsRotator3.getParent()).removeView(newsRotator3);
            }

            adLayout.addView(newsRotator3);
            adLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
        } else {
            // Article page: the ad container is hidden and the item's own content is filled in.
            adLayout.setVisibility(View.GONE);
            articleLayout.setVisibility(View.VISIBLE);


            // Image height is the screen height divided by 2.5, truncated: on a 1920-pixel tall
            // screen it is 768, with the full screen width.
            thumb_image.getLayoutParams().height = (int) (dm.heightPixels / 2.5);
            thumb_image.getLayoutParams().width = dm.widthPixels;

            imageLoader.DisplayImage(articleItem.getHiResImage(), thumb_image);

            // A null or empty title leaves the layout's default text. The title may carry HTML
            // markup, which fromHtml renders as styled text.
            if (null != articleItem.getTitle() && !articleItem.getTitle().equals("")) {
                textTitle.setText(Html.fromHtml(articleItem.getTitle()));
            }

            if (null != articleItem.getLaunchDate() && !articleItem.getLaunchDate().equals("")) {
                textDate.setText(Utils.formatDate(articleItem.getLaunchDate()));
                textDay.setText(Utils.formatDay(articleItem.getLaunchDate()));
            }

            // Typefaces are static fields on the home screen activity, so they must be loaded
            // before this fragment builds its view.
            textDate.setTypeface(HomeScreenActivity.tf_league_otf);
            textDay.setTypeface(HomeScreenActivity.tf_fzz);
            textTitle.setTypeface(HomeScreenActivity.tf_fzz);

            // A missing or empty comment count shows as 0, and any other string is shown as given
            // without parsing.
            if (articleItem.getCommentCount() != null) {
                comment_count.setText(articleItem.getCommentCount().equals("") ? "0" : articleItem.getCommentCount());
            } else {
                comment_count.setText("0");
            }

            // The photo counter appears only for more than one photo, and then the audio divider
            // separates the audio counter. For example, photoCount 3 with audioCount 0 hides the
            // audio divider, counter and button but keeps the video divider.
            if (photoCount > 1) {
                photo_count.setText(Integer.toString(photoCount));
                photo_count.setVisibility(View.VISIBLE);

                if (audioCount > 0) {
                    audio_count.setText(Integer.toString(audioCount));
                    image_divider_audio.setVisibility(View.VISIBLE);
                } else {
                    image_divider_audio.setVisibility(View.GONE);
                    audio_count.setVisibility(View.GONE);
                    audioButton.setVisibility(View.GONE);
                }

                image_divider_video.setVisibility(View.VISIBLE);
            } else {
                // Without a photo counter the audio divider is hidden and the video divider shows
                // only when there is audio. INVISIBLE keeps the divider's space in the layout,
                // unlike GONE.
                image_divider_audio.setVisibility(View.GONE);

                if (audioCount > 0) {
                    audio_count.setText(Integer.toString(audioCount));
                    image_divider_video.setVisibility(View.VISIBLE);
                } else {
                    image_divider_video.setVisibility(View.INVISIBLE);
                    audio_count.setVisibility(View.GONE);
                    audioButton.setVisibility(View.GONE);
                }

                photo_count.setVisibility(View.GONE);
                photoButton.setVisibility(View.GONE);

            }


            // The article's own video count takes precedence, and the count from the arguments is
            // used only when that is zero. For example, article count 0 and argument 2 shows 2.
            // When both are zero the counter and its button are hidden, and the comment divider
            // stays in the layout as INVISIBLE.
            if (articleItem.getMovideoVideoCount() != 0) {
                video_count.setText(Integer.toString(articleItem.getMovideoVideoCount()));
                image_divider_comment.setVisibility(View.VISIBLE);
            } else {
                if (videoCount > 0) {
                    video_count.setText(Integer.toString(videoCount));
                    image_divider_comment.setVisibility(View.VISIBLE);
                } else {
                    image_divider_comment.setVisibility(View.INVISIBLE);
                    video_count.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                }
            }

        }
        // On ad pages the article views are left unfilled and the returned layout shows only the
        // banner.
        return layout;
    }
}
