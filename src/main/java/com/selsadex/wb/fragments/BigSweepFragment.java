/*
 * Builds one page of the big-sweep results pager from the fragment arguments. onCreateView
 * inflates the row layout and reads a BigSweep, a page index and a loaded flag. It then either
 * shows a plate ad from the application in place of the results table, or fills the table with the
 * draw's title, three prizes and twenty category numbers. A 320x50 banner is attached on every
 * page, while a 75x60 logo ad is attached only when BitmapSingleton already holds a logo drawable.
 * The prize statics are overwritten by every page that renders results.
 */
package com.selsadex.wb.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.BitmapSingleton;
import com.selsadex.wb.Utils.ScalableImageView;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.activities.WebViewActivity;
import com.selsadex.wb.model.BigSweep;

import java.util.Date;

public class BigSweepFragment extends Fragment {

    private RelativeLayout logoLayout;
    private RelativeLayout banner_layout;
    private RelativeLayout webview_layout;
    ProgressBar progressbar_Horizontal;
    private WebView webView;
    /**
     * Static, so these values are shared by every instance of this fragment and hold whatever the
     * last results page wrote; only the third prize starts as an empty string, the others start
     * null.
     */
    static String bigSweepFirstPrize;
    static String bigSweepSecondPrize;
    static String bigSweepThirdPrize = "";
    static Date bigSweepDrawDate;
    private ImageButton moreButton;
    private ImageButton imageButton_close;
    private ImageView imageButton_press;
    private RelativeLayout footer_layout;
    String currentMenu = "";
    /**
     * Created lazily in the first onCreateView and reused when the same fragment instance rebuilds
     * its view, which is why it is detached from its old parent before being added again.
     */
    private PublisherAdView bigSweepBanner = null;
    BigSweep bigSweep;
    /**
     * Copied from the arguments; together with page == 0 it decides whether the plate ad replaces
     * the results.
     */
    boolean isBigSweepLoaded;

    BitmapFactory.Options op;
    private ImageView imageView_man;
    private ImageView imageView_hand;
    TextView lottery_title, text_date,text_day,text_footer;
    TextView text_settings,text_share,text_services;
    TextView text_prize1,text_prize2,text_prize3;
    TextView text_starter1, text_starter2, text_starter3, text_starter4,
            text_starter5, text_starter6, text_starter7, text_starter8,
            text_starter9, text_starter10, text_starter11, text_starter12,
            text_starter13, text_starter14, text_starter15, text_starter16,
            text_starter17, text_starter18, text_starter19, text_starter20;
    int page;
    private PublisherAdView adViewLogo;
    private PublisherAdView adViewPlate;
    private RelativeLayout adLayout;
    private TableLayout bigSweepLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rootView;
        if (container == null) {
            // No container to attach to, so no view is created.
            return null;
        } else {
            // The null check keeps one banner per fragment instance; its ad unit id comes from a
            // string resource and its size is fixed at 320 by 50 dp.
            if (bigSweepBanner == null){
                bigSweepBanner = new PublisherAdView(getActivity());
                bigSweepBanner.setAdUnitId(getResources().getString(R.string.ad_bigsweep));
                bigSweepBanner.setAdSizes(new AdSize(320, 50));
            }

            op = new BitmapFactory.Options();
            op.inSampleSize = 2;
            op.inJustDecodeBounds = true;
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.lottery_bigsweep_row, container, false);

            logoLayout = (RelativeLayout) rootView
                    .findViewById(R.id.logoLayout);
            banner_layout = (RelativeLayout) rootView.findViewById(R.id.banner_layout);


            moreButton = (ImageButton) rootView.findViewById(R.id.moreButton);

            text_date = (TextView) rootView.findViewById(R.id.text_date);
            text_day = (TextView) rootView.findViewById(R.id.text_day);
            text_prize1 = (TextView) rootView.findViewById(R.id.text_prize1);
            text_prize2 = (TextView) rootView.findViewById(R.id.text_prize2);
            text_prize3 = (TextView) rootView.findViewById(R.id.text_prize3);

            //first 10 starters
            text_starter1 = (TextView) rootView.findViewById(R.id.text_starter1);
            text_starter2 = (TextView) rootView.findViewById(R.id.text_starter2);
            text_starter3 = (TextView) rootView.findViewById(R.id.text_starter3);
            text_starter4 = (TextView) rootView.findViewById(R.id.text_starter4);
            text_starter5 = (TextView) rootView.findViewById(R.id.text_starter5);
            text_starter6 = (TextView) rootView.findViewById(R.id.text_starter6);
            text_starter7 = (TextView) rootView.findViewById(R.id.text_starter7);
            text_starter8 = (TextView) rootView.findViewById(R.id.text_starter8);
            text_starter9 = (TextView) rootView.findViewById(R.id.text_starter9);
            text_starter10 = (TextView) rootView.findViewById(R.id.text_starter10);
            //second 10 starters
            text_starter11 = (TextView) rootView.findViewById(R.id.text_starter11);
            text_starter12 = (TextView) rootView.findViewById(R.id.text_starter12);
            text_starter13 = (TextView) rootView.findViewById(R.id.text_starter13);
            text_starter14 = (TextView) rootView.findViewById(R.id.text_starter14);
            text_starter15 = (TextView) rootView.findViewById(R.id.text_starter15);
            text_starter16 = (TextView) rootView.findViewById(R.id.text_starter16);
            text_starter17 = (TextView) rootView.findViewById(R.id.text_starter17);
            text_starter18 = (TextView) rootView.findViewById(R.id.text_starter18);
            text_starter19 = (TextView) rootView.findViewById(R.id.text_starter19);
            text_starter20 = (TextView) rootView.findViewById(R.id.text_starter20);

            imageView_man = (ImageView) rootView.findViewById(R.id.imageView_man);
            imageView_hand = (ScalableImageView) rootView.findViewById(R.id.imageView_hand);

            adLayout = (RelativeLayout)rootView.findViewById(R.id.adLayout);
            bigSweepLayout = (TableLayout)rootView.findViewById(R.id.bigsweep_layout);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // The arguments must hold the key bigSweep for the results path; missing int and
            // boolean keys read as 0 and false, so without the flag the results are shown even on
            // page 0.
            Bundle bundle = this.getArguments();

            bigSweep = (BigSweep) bundle.getSerializable("bigSweep");
            page = bundle.getInt("page");
            isBigSweepLoaded = bundle.getBoolean("isBigSweepLoaded");

            // Cached artwork is applied only when present; otherwise the views keep what the
            // layout gives them.
            if (BitmapSingleton.bigSweepResizedMan != null){
                imageView_man.setImageBitmap(BitmapSingleton.bigSweepResizedMan);
            }
            if (BitmapSingleton.bigSweepHandDrawable != null){
                imageView_hand.setImageDrawable(BitmapSingleton.bigSweepHandDrawable);
            }

            // The button starts WebViewActivity with no extras, so what that screen shows is
            // decided there.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), WebViewActivity.class);
                    startActivity(in);
                }
            });

            // A view can have only one parent and addView throws IllegalStateException for a child
            // that still has one, so the reused banner is removed from its previous layout first;
            // the cast assumes that parent is a RelativeLayout.
            if (bigSweepBanner.getParent() != null) {
                RelativeLayout parent = (RelativeLayout)bigSweepBanner.getParent();
                parent.removeView(bigSweepBanner);
            }

            banner_layout.addView(bigSweepBanner);
            // A new ad request is made every time the view is created, even when the banner is
            // hidden just below.
            bigSweepBanner.loadAd(new PublisherAdRequest.Builder().build());

            // INVISIBLE rather than GONE keeps the banner's space in the layout while the cached
            // logo is in use.
            if (BitmapSingleton.bigSweepLogoDrawable != null){
                banner_layout.setVisibility(View.INVISIBLE);
            }

            // Only the first page can show the plate ad, and only when the caller reports it
            // loaded; the results table is then GONE and no BigSweep field is read on this path.
            if (page == 0 && isBigSweepLoaded){
                // The plate view comes from the application object and may still sit in another
                // layout, so it is detached before being added here.
                adViewPlate = ((WanbaoApplication)getActivity().getApplication()).getBigSweepPlate();
                if (adViewPlate.getParent() != null) {
                    RelativeLayout parent = (RelativeLayout)adViewPlate.getParent();
                    parent.removeView(adViewPlate);
                }
                adLayout.addView(adViewPlate);
                adLayout.setVisibility(View.VISIBLE);
                bigSweepLayout.setVisibility(View.GONE);
            }else{

                // A new 75 by 60 dp logo ad is built each time results are shown, but it is
                // attached and loaded only when a logo drawable is cached.
                adViewLogo =  new PublisherAdView(getActivity());
                adViewLogo.setAdUnitId(getResources().getString(R.string.ad_bigsweep_logo));
                adViewLogo.setAdSizes(new AdSize(75,60));



                bigSweepFirstPrize = bigSweep.getFirstPrize();
                bigSweepSecondPrize = bigSweep.getSecondPrize();
                bigSweepThirdPrize = bigSweep.getThirdPrize();
                bigSweepDrawDate = bigSweep.getDrawDate();
                // The title is split on full-width brackets: the text before the opening bracket
                // becomes the date and the text between the brackets the day, so ABC（XYZ） gives
                // ABC and XYZ. Without an opening bracket indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                text_date.setText(bigSweep.getTitle().substring(0, bigSweep.getTitle().indexOf("（")));
                text_day.setText(bigSweep.getTitle().substring(bigSweep.getTitle().indexOf("（")+1, bigSweep.getTitle().indexOf("）")));


                // The cached drawable becomes the logo layout's background with the ad on top of
                // it; without the drawable neither is shown and the banner stays visible.
                if (BitmapSingleton.bigSweepLogoDrawable != null){
                    logoLayout.setBackgroundDrawable(BitmapSingleton.bigSweepLogoDrawable);

                    if (adViewLogo.getParent() != null) {
                        RelativeLayout parent = (RelativeLayout)adViewLogo.getParent();
                        parent.removeView(adViewLogo);
                    }
                    logoLayout.addView(adViewLogo);
                    adViewLogo.loadAd(new PublisherAdRequest.Builder().build());
                }

                text_prize1.setText(bigSweep.getFirstPrize());
                text_prize2.setText(bigSweep.getSecondPrize());
                text_prize3.setText(bigSweep.getThirdPrize());

                // Both category arrays need at least ten entries: category 1 fills starters 1 to
                // 10 and category 2 fills starters 11 to 20, index 0 going to the lowest number. A
                // shorter array throws ArrayIndexOutOfBoundsException.
                text_starter1.setText(bigSweep.getCategory1()[0]);
                text_starter2.setText(bigSweep.getCategory1()[1]);
                text_starter3.setText(bigSweep.getCategory1()[2]);
                text_starter4.setText(bigSweep.getCategory1()[3]);
                text_starter5.setText(bigSweep.getCategory1()[4]);
                text_starter6.setText(bigSweep.getCategory1()[5]);
                text_starter7.setText(bigSweep.getCategory1()[6]);
                text_starter8.setText(bigSweep.getCategory1()[7]);
                text_starter9.setText(bigSweep.getCategory1()[8]);
                text_starter10.setText(bigSweep.getCategory1()[9]);

                text_starter11.setText(bigSweep.getCategory2()[0]);
                text_starter12.setText(bigSweep.getCategory2()[1]);
                text_starter13.setText(bigSweep.getCategory2()[2]);
                text_starter14.setText(bigSweep.getCategory2()[3]);
                text_starter15.setText(bigSweep.getCategory2()[4]);
                text_starter16.setText(bigSweep.getCategory2()[5]);
                text_starter17.setText(bigSweep.getCategory2()[6]);
                text_starter18.setText(bigSweep.getCategory2()[7]);
                text_starter19.setText(bigSweep.getCategory2()[8]);
                text_starter20.setText(bigSweep.getCategory2()[9]);
            }

        }
        // Null only when there was no container; otherwise the inflated layout, which inflate left
        // unattached because it was passed false.
        return rootView;
    }

}
