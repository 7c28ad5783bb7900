/*
 * Shows one page of a horoscope pager, either an ad plate or a sign page. The page index, three
 * plate-loaded flags and the horoscope list come from the fragment's arguments. Pages 0, 3 and 8
 * show their matching plate ad view from the application object when that plate's flag is set.
 * Every other page fills the sign layout from the list entry at the page, requests a small logo ad
 * when a shared logo drawable exists, and picks the sign icon through getHoroscopeCurrentItem.
 * Day, month and week labels swap the description on touch, with the chosen label drawn in red.
 */
package com.selsadex.wb.fragments;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.BitmapSingleton;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.Horoscope;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;

public class HoroscopeFragment extends Fragment {

	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * Static, so all instances share the list most recently read in onCreateView; the label touch
	 * listeners read it at the time of the tap, together with this instance's page.
	 */
	private static ArrayList<Horoscope> horoscopeList;
	int page;
	private ImageLoader imageLoader;
	ImageView imageView_sign;
	TextView text_horoscope_sign, text_horoscope_subtitle, textDay, textMonth,
			textWeek;
	private DisplayMetrics display;
	static int currentPosition = 0;
	private static String menuTitle;
	TextView horizontalTextView;
	ImageView comment_image, video_image, photo_image, thumb_image;
	public DisplayMetrics dm;
	RelativeLayout articleLayout, bannerLayout, v, adLayout,horoscopeLayout,logoLayout;
	ImageView image_divider_comment, image_divider_video;
	private ImageView img;
	TextView horoscope_text;
	boolean isPhotoNull = false, isVideoNull = false;
	private PublisherAdView adViewLogo,adViewPlate,horoscopeLogo2Ad;
	UserPreferences session;
	private FrameLayout logoFrameLayout;
	BitmapFactory.Options op;
	boolean isHoroscope1Loaded,isHoroscope2Loaded,isHoroscope3Loaded;
	static int index = 0;
	public static int horoscopeIndex = 0;
	private String[] horoscopeImageHiArray = { "horoscope_aries_icon",
			"horoscope_tarus_icon", "horoscope_gemini_icon",
			"horoscope_cancer_icon", "horoscope_leo_icon",
			"horoscope_virgo_icon", "horoscope_libra_icon",
			"horoscope_scorpio_icon", "horoscope_sagittarius_icon",
			"horoscope_capricorn_icon", "horoscope_aquarius_icon",
			"horoscope_pisces_icon" };

	private String mContent = "???";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}

		v = (RelativeLayout) inflater.inflate(R.layout.horoscope_row,
				container, false);
		text_horoscope_sign = (TextView) v.findViewById(R.id.text_horoscope_sign);
		text_horoscope_subtitle = (TextView) v.findViewById(R.id.text_horoscope_subtitle);
		horoscope_text = ((TextView) v.findViewById(R.id.horoscope_desc));
		imageView_sign = (ImageView) v.findViewById(R.id.imageView_sign);
		logoFrameLayout = (FrameLayout) v.findViewById(R.id.logoFrameLayout);
		textDay = (TextView) v.findViewById(R.id.text_day);
		textMonth = (TextView) v.findViewById(R.id.text_month);
		textWeek = (TextView) v.findViewById(R.id.text_week);
		imageLoader = new ImageLoader(getActivity());
		display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(display);

		session = new UserPreferences(getActivity());
		adLayout = (RelativeLayout) v.findViewById(R.id.adLayout);
		horoscopeLayout = (RelativeLayout) v.findViewById(R.id.horoscopeLayout);
		logoLayout = (RelativeLayout) v.findViewById(R.id.logoLayout);
		
		op = new BitmapFactory.Options();
		// An inSampleSize of 2 decodes bitmaps at half width and half height, which is a quarter
		// of the pixels.
		op.inSampleSize = 2;
		Bundle bundle = this.getArguments();
		page = bundle.getInt("page");
		isHoroscope1Loaded = bundle.getBoolean("isHoroscope1Loaded");
		isHoroscope2Loaded = bundle.getBoolean("isHoroscope2Loaded");
		isHoroscope3Loaded = bundle.getBoolean("isHoroscope3Loaded");
		// The arguments must hold page, the three flags and horoscope_list. Sign pages index this
		// list by page directly, so it needs an entry at each sign page.
		horoscopeList = (ArrayList<Horoscope>) bundle
				.getSerializable("horoscope_list");

		// Pages 0, 3 and 8 each take their own plate only when its flag is set. Otherwise the page
		// falls through and is built as a sign page.
		if (page == 0 && isHoroscope1Loaded) {
			adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getHoroscopePlate1();
				// A view can have only one parent, and the plate obtained from the application may
				// still sit in a page built earlier, so it is detached before being added here.
				// The cast assumes that earlier parent is a RelativeLayout.
				if (adViewPlate.getParent() != null) {
					((RelativeLayout) adViewPlate.getParent()).removeView(adViewPlate);
				}

				adLayout.addView(adViewPlate);
				adLayout.setVisibility(View.VISIBLE);
				horoscopeLayout.setVisibility(View.GONE);
			}else if (page == 3 && isHoroscope2Loaded) {
			adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getHoroscopePlate2();
				if (adViewPlate.getParent() != null) {
					((RelativeLayout) adViewPlate.getParent()).removeView(adViewPlate);
				}

				adLayout.addView(adViewPlate);
				adLayout.setVisibility(View.VISIBLE);
				horoscopeLayout.setVisibility(View.GONE);
			}else if (page == 8 && isHoroscope3Loaded) {
				adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getHoroscopePlate3();
					if (adViewPlate.getParent() != null) {
						((RelativeLayout) adViewPlate.getParent()).removeView(adViewPlate);
					}

					adLayout.addView(adViewPlate);
					adLayout.setVisibility(View.VISIBLE);
					horoscopeLayout.setVisibility(View.GONE);
			}else{
			//Horoscope Logo ad
				adViewLogo = new PublisherAdView(getActivity());
				adViewLogo.setAdUnitId(getResources().getString(R.string.ad_horoscope_logo));
				adViewLogo.setAdSizes(new AdSize(75, 60));
				
				
				// The logo ad is attached and requested only when the shared logo drawable exists,
				// and that drawable also becomes the frame's background. Otherwise the 75 by 60 dp
				// view created above is never added.
				if(BitmapSingleton.horoscopeLogoDrawable != null){
					logoFrameLayout.setBackgroundDrawable(BitmapSingleton.horoscopeLogoDrawable);
				
					if (adViewLogo.getParent() != null) {
						((RelativeLayout) adViewLogo.getParent()).removeView(adViewLogo);
					}
					
					logoLayout.addView(adViewLogo);
					
					PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
					
					adViewLogo.loadAd(adRequest);
				}
			
			adLayout.setVisibility(View.GONE);
			horoscopeLayout.setVisibility(View.VISIBLE);
										
			// The text uses the list entry at page itself, while the icon below uses the
			// plate-adjusted index.
			horoscope_text.setText(horoscopeList.get(page).getDayDescription());
			text_horoscope_sign.setText(horoscopeList.get(page).getName());
			text_horoscope_subtitle.setText(horoscopeList.get(page).getTitle());
	
			text_horoscope_subtitle.setTypeface(HomeScreenActivity.tf_league_otf);
			horoscope_text.setTypeface(HomeScreenActivity.tf_fzz);
			textDay.setTypeface(HomeScreenActivity.tf_fzz);
			textMonth.setTypeface(HomeScreenActivity.tf_fzz);
			textWeek.setTypeface(HomeScreenActivity.tf_fzz);
	
			// Cases run in zodiac order from aries at 0 to pisces at 11, and any other index
			// leaves the icon as inflated. For example, page 4 with plates 1 and 2 loaded maps to
			// 2, the gemini icon.
			switch (getHoroscopeCurrentItem(page)) {
			case 0:
				imageView_sign.setImageResource(R.drawable.horoscope_aries_icon);
				break;
			case 1:
				imageView_sign.setImageResource(R.drawable.horoscope_tarus_icon);
				break;
			case 2:
				imageView_sign
						.setImageResource(R.drawable.horoscope_gemini_icon);
				break;
			case 3:
				imageView_sign
						.setImageResource(R.drawable.horoscope_cancer_icon);
				break;
			case 4:
				imageView_sign.setImageResource(R.drawable.horoscope_leo_icon);
				break;
			case 5:
				imageView_sign
						.setImageResource(R.drawable.horoscope_virgo_icon);
				break;
			case 6:
				imageView_sign
						.setImageResource(R.drawable.horoscope_libra_icon);
				break;
			case 7:
				imageView_sign
						.setImageResource(R.drawable.horoscope_scorpio_icon);
				break;
			case 8:
				imageView_sign
						.setImageResource(R.drawable.horoscope_sagittarius_icon);
				break;
			case 9:
				imageView_sign
						.setImageResource(R.drawable.horoscope_capricorn_icon);
				break;
			case 10:
				imageView_sign
						.setImageResource(R.drawable.horoscope_aquarius_icon);
				break;
			case 11:
				imageView_sign
						.setImageResource(R.drawable.horoscope_pisces_icon);
				break;
	
			default:
				break;
	
			}
	
			// Day starts selected, matching the day description set above.
			textDay.setTextColor(Color.RED);
	
			// Each label acts only on touch release. Returning true consumes every touch event, so
			// no click or long-click handling on the label runs. Selecting a label turns it red,
			// the other two black, and shows its description from the list entry at page.
			textDay.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						textDay.setTextColor(Color.RED);
						textMonth.setTextColor(Color.BLACK);
						textWeek.setTextColor(Color.BLACK);
						horoscope_text.setText(horoscopeList.get(page)
								.getDayDescription());
					}
	
					return true;
				}
			});
	
			textMonth.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						textMonth.setTextColor(Color.RED);
						textDay.setTextColor(Color.BLACK);
						textWeek.setTextColor(Color.BLACK);
						horoscope_text.setText(horoscopeList.get(page)
								.getMonthDescription());
					}
	
					return true;
				}
			});
	
			textWeek.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						textWeek.setTextColor(Color.RED);
						textDay.setTextColor(Color.BLACK);
						textMonth.setTextColor(Color.BLACK);
						horoscope_text.setText(horoscopeList.get(page)
								.getWeekDescription());
					}
	
					return true;
				}
			});
		}
		
		
		return v;

	}

	/**
	 * Only the placeholder string is saved under KEY_CONTENT; the page and list come back from the
	 * arguments when the fragment is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	// Maps a pager position to a sign index by skipping the ad pages before it.
	private int getHoroscopeCurrentItem(int page) {
		
		// This reads the flags in this fragment's arguments, the ones the list's placeholders were
		// inserted by, so the icon agrees with the text. Only plates at pages before the current
		// one are subtracted. For example, page 5 with plates 1 and 2 loaded gives 3, and page 10
		// with all three loaded gives 7. Pages 3 to 7 ignore plate 3, and with no plates loaded
		// the page is returned unchanged.
		if(page < 3){
			// Only plate 1, at page 0, can come before pages 1 and 2.
			if(isHoroscope1Loaded)page=page-1;
		}else if(page >= 3 && page < 8){
			// Page 3 reaches this branch only when plate 2 is not loaded. For pages 3 to 7, one is
			// subtracted for each of plates 1 and 2 that is loaded.
			if(isHoroscope1Loaded && isHoroscope2Loaded)page=page-2;
			else if(!isHoroscope1Loaded && isHoroscope2Loaded)page=page-1;
			else if(isHoroscope1Loaded && !isHoroscope2Loaded) page=page-1;
		}else if(page >= 8){
			// Page 8 is a sign page only when plate 3 is not loaded. With plates 1 and 2 loaded it
			// falls to the two-plate case and gives 6, the libra icon.
			if(isHoroscope1Loaded && isHoroscope2Loaded && isHoroscope3Loaded)page=page-3;
			else if(isHoroscope1Loaded && !isHoroscope2Loaded && !isHoroscope3Loaded)page=page-1;
			else if(!isHoroscope1Loaded && !isHoroscope2Loaded && isHoroscope3Loaded) page=page-1;
			else if(!isHoroscope1Loaded && isHoroscope2Loaded && !isHoroscope3Loaded) page=page-1;
			else if(isHoroscope1Loaded && isHoroscope2Loaded && !isHoroscope3Loaded)page=page-2;
			else if(isHoroscope1Loaded && !isHoroscope2Loaded && isHoroscope3Loaded) page=page-2;
			else if(!isHoroscope1Loaded && isHoroscope2Loaded && isHoroscope3Loaded)page=page-2;
		}
		
		return page;
	}
}
