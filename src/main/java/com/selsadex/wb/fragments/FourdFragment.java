/*
 * Builds one page of the 4D results pager from the fragment arguments. onCreateView inflates the
 * lottery row and takes the BigSweep at the argument page from a serialized list. It then either
 * shows one of two plate ads from the application in place of the results table, or fills the
 * title, day, three prizes, ten starter numbers and ten consolation numbers. A 320x50 banner is
 * always attached, and a 75x60 logo ad is attached only when BitmapSingleton holds a logo
 * drawable. Apart from the results, the press button writes a random digit from 0 to 9 into each
 * of four text views, which start empty each time the view is built.
 */
package com.selsadex.wb.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.BigSweep;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.Random;

public class FourdFragment extends Fragment {

    private RelativeLayout logoLayout;
    TextView text_title, text_day;
    TextView text_prize1, text_prize2, text_prize3;
    TextView text_first_prize, text_second_prize, text_third_prize;
    TextView text_starter_title, text_starter1, text_starter2, text_starter3,
            text_starter4, text_starter5, text_starter6, text_starter7,
            text_starter8, text_starter9, text_starter10;
    TextView text_consolation_title, text_consolation1, text_consolation2,
            text_consolation3, text_consolation4, text_consolation5,
            text_consolation6, text_consolation7, text_consolation8,
            text_consolation9, text_consolation10;
    String currentMenu = "";
    /**
     * Created lazily and kept across view rebuilds of the same fragment instance, so it must be
     * detached from its old parent before it is added again.
     */
    private PublisherAdView fourdBanner = null;
    private RelativeLayout banner_layout;
    private TableLayout lotteryLayout;
    TextView textView1, textView2, textView3, textView4;
    private ImageButton imageButton_press;
    private ImageView imageView_man;
    private ScalableImageView imageView_hand;

    ImageLoader imageLoader;
    UserPreferences session;
    Bitmap resizedbitmap;
    Bitmap logoBitmap;
    BitmapFactory.Options op;
    Bitmap bitmapMan;
    Bitmap bitmapHand;
    Bitmap bitmapButton;
    /**
     * The whole list arrives in the arguments, but only the element at index page is displayed.
     */
    ArrayList<BigSweep> bigSweepList;
    private PublisherAdView adViewLogo;
    private PublisherAdView adViewPlate;
    private FrameLayout logoFrameLayout;
    private RelativeLayout adLayout;
    TextView text_page;
    int page;
    /**
     * Flags from the arguments: the first lets page 0 show plate 1, the second lets page 3 show
     * plate 2; a missing key reads as false.
     */
    boolean isFourd1Loaded;
    boolean isFourd2Loaded;
    /**
     * Inclusive bounds for the random digits drawn when the press button is tapped.
     */
    int min = 0;
    int max = 9;
    int width = 380;
    int height = 183;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rootView;
        if (container == null) {
            // No container to attach to, so no view is created.
            return null;
        } else {

            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.lottery_row, container, false);
            // In the code here the session is used only to build the path that is printed before
            // the logo is applied.
            session = new UserPreferences(getActivity());
            banner_layout = (RelativeLayout) rootView
                    .findViewById(R.id.banner_layout);

            text_title = (TextView) rootView.findViewById(R.id.text_date);
            text_day = (TextView) rootView.findViewById(R.id.text_day);
            text_first_prize = (TextView) rootView
                    .findViewById(R.id.text_first_prize);
            text_second_prize = (TextView) rootView
                    .findViewById(R.id.text_second_prize);
            text_third_prize = (TextView) rootView
                    .findViewById(R.id.text_third_prize);
            text_prize1 = (TextView) rootView.findViewById(R.id.text_prize1);
            text_prize2 = (TextView) rootView.findViewById(R.id.text_prize2);
            text_prize3 = (TextView) rootView.findViewById(R.id.text_prize3);
            text_starter_title = (TextView) rootView
                    .findViewById(R.id.text_starter_title);
            text_starter1 = (TextView) rootView.findViewById(R.id.text_starter1);
            text_starter2 = (TextView) rootView.findViewById(R.id.text_starter2);
            text_starter3 = (TextView) rootView.findViewById(R.id.text_starter3);
            text_starter4 = (TextView) rootView.findViewById(R.id.text_starter4);
            text_starter5 = (TextView) rootView.findViewById(R.id.text_starter5);
            text_starter6 = (TextView) rootView.findViewById(R.id.text_starter6);
            text_starter7 = (TextView) rootView.findViewById(R.id.text_starter7);
            text_starter8 = (TextView) rootView.findViewById(R.id.text_starter8);
            text_starter9 = (TextView) rootView.findViewById(R.id.text_starter9);
            text_starter10 = (TextView) rootView
                    .findViewById(R.id.text_starter10);
            text_consolation_title = (TextView) rootView
                    .findViewById(R.id.text_consolation_title);
            text_consolation1 = (TextView) rootView
                    .findViewById(R.id.text_consolation1);
            text_consolation2 = (TextView) rootView
                    .findViewById(R.id.text_consolation2);
            text_consolation3 = (TextView) rootView
                    .findViewById(R.id.text_consolation3);
            text_consolation4 = (TextView) rootView
                    .findViewById(R.id.text_consolation4);
            text_consolation5 = (TextView) rootView
                    .findViewById(R.id.text_consolation5);
            text_consolation6 = (TextView) rootView
                    .findViewById(R.id.text_consolation6);
            text_consolation7 = (TextView) rootView
                    .findViewById(R.id.text_consolation7);
            text_consolation8 = (TextView) rootView
                    .findViewById(R.id.text_consolation8);
            text_consolation9 = (TextView) rootView
                    .findViewById(R.id.text_consolation9);
            text_consolation10 = (TextView) rootView
                    .findViewById(R.id.text_consolation10);
            imageButton_press = (ImageButton) rootView
                    .findViewById(R.id.imageButton_press);
            adLayout = (RelativeLayout) rootView.findViewById(R.id.adLayout);
            lotteryLayout = (TableLayout) rootView.findViewById(R.id.lotteryLayout);

            textView1 = (TextView) rootView.findViewById(R.id.textView1);
            textView2 = (TextView) rootView.findViewById(R.id.textView2);
            textView3 = (TextView) rootView.findViewById(R.id.textView3);
            textView4 = (TextView) rootView.findViewById(R.id.textView4);
            text_page = (TextView) rootView.findViewById(R.id.text_page);
            imageView_man = (ImageView) rootView
                    .findViewById(R.id.imageView_man);
            imageView_hand = (ScalableImageView) rootView
                    .findViewById(R.id.imageView_hand);
            logoLayout = (RelativeLayout) rootView
                    .findViewById(R.id.logoLayout);

            op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;

            // The four random-digit views are blanked on every view creation, so digits from an
            // earlier press do not survive a rebuild.
            textView1.setText("");
            textView2.setText("");
            textView3.setText("");
            textView4.setText("");
            // The arguments must contain bigSweepList with an element at index page even when a
            // plate ad will be shown, because the list is read before the branch below.
            Bundle bundle = this.getArguments();
            bigSweepList = (ArrayList<BigSweep>) bundle.getSerializable("bigSweepList");
            page = bundle.getInt("page");
            isFourd1Loaded = bundle.getBoolean("isFourd1Loaded");
            isFourd2Loaded = bundle.getBoolean("isFourd2Loaded");

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);

            // Cached artwork is applied only when present; otherwise each view keeps what the
            // layout gives it.
            if (BitmapSingleton.fourdResizedMan != null){
                imageView_man.setImageBitmap(BitmapSingleton.fourdResizedMan);
            }
            if (BitmapSingleton.fourdHandDrawable != null){
                imageView_hand.setImageDrawable(BitmapSingleton.fourdHandDrawable);
            }
            if (BitmapSingleton.fourdResizedButton != null){
                imageButton_press.setImageBitmap(BitmapSingleton.fourdResizedButton);
            }

            imageButton_press.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nextInt(max - min + 1) + min yields a value from min to max inclusive; with
                    // 0 and 9 that is nextInt(10), so 0 to 9. Each of the four digits is drawn on
                    // its own, so repeats such as 7, 7, 0, 7 are possible.
                    Random r = new Random();
                    textView1.setText(String.valueOf(r.nextInt(max - min + 1)
                            + min));
                    textView2.setText(String.valueOf(r.nextInt(max - min + 1)
                            + min));
                    textView3.setText(String.valueOf(r.nextInt(max - min + 1)
                            + min));
                    textView4.setText(String.valueOf(r.nextInt(max - min + 1)
                            + min));
                }


            });

            BigSweep bigSweep;
            // get throws IndexOutOfBoundsException when page is negative or not below the list
            // size.
            bigSweep = bigSweepList.get(page);

            // The null check keeps one banner per fragment instance, sized 320 by 50 dp with its
            // ad unit id taken from a string resource.
            if (fourdBanner == null){
                fourdBanner = new PublisherAdView(getActivity());
                fourdBanner.setAdUnitId(getResources().getString(R.string.ad_4d));
                fourdBanner.setAdSizes(new AdSize(320, 50));
            }

            // addView throws IllegalStateException for a child that still has a parent, so the
            // reused banner is removed first; the cast assumes that parent is a RelativeLayout.
            if (fourdBanner.getParent() != null) {
                RelativeLayout parent = (RelativeLayout)fourdBanner.getParent();
                parent.removeView(fourdBanner);
            }
            banner_layout.addView(fourdBanner);
            fourdBanner.loadAd(new PublisherAdRequest.Builder().build());


            // INVISIBLE rather than GONE keeps the banner's space in the layout while the cached
            // logo is shown.
            if (BitmapSingleton.fourdLogoDrawable != null){
                banner_layout.setVisibility(View.INVISIBLE);
            }

            // Page 0 is tested first, so plate 1 can appear only there and plate 2 only on page 3;
            // every other page, or a plate whose flag is false, falls through to the results.
            if (page == 0 && isFourd1Loaded){
                // The plate view comes from the application object and may still be in another
                // layout, so it is detached before being added here.
                adViewPlate = ((WanbaoApplication)getActivity().getApplication()).getFourdPlate1();

                if (adViewPlate.getParent() != null) {
                    RelativeLayout parent = (RelativeLayout)adViewPlate.getParent();
                    parent.removeView(adViewPlate);
                }
                adLayout.addView(adViewPlate);
                adLayout.setVisibility(View.VISIBLE);
                lotteryLayout.setVisibility(View.GONE);
            }else if(page == 3 && isFourd2Loaded){
                // Same detach-then-add order as plate 1; with either plate the results table is
                // GONE and no BigSweep field is read.
                adViewPlate = ((WanbaoApplication)getActivity().getApplication()).getFourdPlate2();
                if (adViewPlate.getParent() != null) {
                    RelativeLayout parent = (RelativeLayout)adViewPlate.getParent();
                    parent.removeView(adViewPlate);
                }
                adLayout.addView(adViewPlate);
                adLayout.setVisibility(View.VISIBLE);
                lotteryLayout.setVisibility(View.GONE);

            } else{
                // A new 75 by 60 dp logo ad is built on each pass through this branch, but it is
                // attached and loaded only when a logo drawable is cached.
                adViewLogo =  new PublisherAdView(getActivity());
                adViewLogo.setAdUnitId(getResources().getString(R.string.ad_4d_logo));
                adViewLogo.setAdSizes(new AdSize(75,60));

                // Only prints the expected logo path to standard output; the drawable actually
                // used comes from BitmapSingleton.
                System.out.println("############# Fourd URL="+session.getLotteryZipDir()+"lottery_fortune_4d_logo.png");

                // The cached drawable becomes the logo layout's background with the ad on top;
                // without it neither is shown and the banner stays visible.
                if (BitmapSingleton.fourdLogoDrawable != null){
                    logoLayout.setBackgroundDrawable(BitmapSingleton.fourdLogoDrawable);

                    if (adViewLogo.getParent() != null) {
                        RelativeLayout parent = (RelativeLayout)adViewLogo.getParent();
                        parent.removeView(adViewLogo);
                    }

                    logoLayout.addView(adViewLogo);
                    adViewLogo.loadAd(new PublisherAdRequest.Builder().build());
                }

                // The title is split on full-width brackets: the text before the opening bracket
                // becomes the title text and the text inside the brackets the day, so ABC（XYZ）
                // gives ABC and XYZ. A missing opening bracket makes indexOf return -1 and
                // substring throw StringIndexOutOfBoundsException.
                text_title.setText(bigSweep.getTitle().substring(0,
                        bigSweep.getTitle().indexOf("（")));
                text_day.setText(bigSweep.getTitle().substring(
                        bigSweep.getTitle().indexOf("（") + 1,
                        bigSweep.getTitle().indexOf("）")));

                // Upper portion
                text_first_prize.setText(getActivity().getResources().getString(
                        R.string.first_prize));
                // The prize labels come from string resources and the amounts from the BigSweep,
                // so the labels follow the device locale while the values follow the data.
                text_second_prize.setText(getActivity().getResources()
                        .getString(R.string.second_prize));
                text_third_prize.setText(getActivity().getResources().getString(
                        R.string.third_prize));
                text_prize1.setText(bigSweep.getFirstPrize());
                text_prize2.setText(bigSweep.getSecondPrize());
                text_prize3.setText(bigSweep.getThirdPrize());

                // Middle portion
                text_starter_title.setText(getActivity().getResources()
                        .getString(R.string.starter_prize_title));
                // getStarterPrize and getConsolationPrize must each return at least ten entries,
                // with indices 0 to 9 going to views 1 to 10; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                text_starter1.setText(bigSweep.getStarterPrize()[0]);
                text_starter2.setText(bigSweep.getStarterPrize()[1]);
                text_starter3.setText(bigSweep.getStarterPrize()[2]);
                text_starter4.setText(bigSweep.getStarterPrize()[3]);
                text_starter5.setText(bigSweep.getStarterPrize()[4]);
                text_starter6.setText(bigSweep.getStarterPrize()[5]);
                text_starter7.setText(bigSweep.getStarterPrize()[6]);
                text_starter8.setText(bigSweep.getStarterPrize()[7]);
                text_starter9.setText(bigSweep.getStarterPrize()[8]);
                text_starter10.setText(bigSweep.getStarterPrize()[9]);

                // bottom portion
                text_consolation_title.setText(getActivity().getResources()
                        .getString(R.string.consolation_prize_title));
                text_consolation1.setText(bigSweep.getConsolationPrize()[0]);
                text_consolation2.setText(bigSweep.getConsolationPrize()[1]);
                text_consolation3.setText(bigSweep.getConsolationPrize()[2]);
                text_consolation4.setText(bigSweep.getConsolationPrize()[3]);
                text_consolation5.setText(bigSweep.getConsolationPrize()[4]);
                text_consolation6.setText(bigSweep.getConsolationPrize()[5]);
                text_consolation7.setText(bigSweep.getConsolationPrize()[6]);
                text_consolation8.setText(bigSweep.getConsolationPrize()[7]);
                text_consolation9.setText(bigSweep.getConsolationPrize()[8]);
                text_consolation10.setText(bigSweep.getConsolationPrize()[9]);
            }
        }
        // Null only when there was no container; otherwise the inflated layout, which inflate left
        // unattached because it was passed false.
        return rootView;
    }

    /**
     * Only defers to the superclass; the ad views held in fields are not removed or released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
