/*
 * Fills one page of zodiac readings from the fragment arguments: the page index, three flags
 * saying whether each plate ad held by the application is ready, and a list of Zodiac entries.
 * When its flag is set, page 0, 3 or 8 shows the matching plate ad in place of the reading. Any
 * other page shows the name and description found at the page index, plus a sign icon picked by
 * getZodiacCurrentItem, which subtracts the loaded plate pages that come before it. A logo ad is
 * added only when a logo drawable is cached in BitmapSingleton.
 */
package com.selsadex.wb.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.selsadex.wb.model.Zodiac;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;

public class ZodiacFragment extends Fragment {

	/**
	 * Bundle key under which onSaveInstanceState stores mContent.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";

	ImageView thumb_image,video_image,photo_image,
	imageView_sign,comment_image,image_divider_video,image_divider_comment;

	UserPreferences session;
	RelativeLayout adLayout,zodiacLayout;
	TextView text_zodiac_sign,zodiac_text,horizontalTextView;
	
	RelativeLayout logoLayout ,articleLayout,bannerLayout;


	boolean isZodiac1Loaded,isZodiac2Loaded,isZodiac3Loaded;
	static int currentPosition = 0;
	int page;

	public DisplayMetrics dm;

	private PublisherAdView zodiacLogo2Ad;
	private PublisherAdView adViewPlate;
	private PublisherAdView adViewLogo;
	
	private FrameLayout logoFrameLayout;
	RelativeLayout v;

	BitmapFactory.Options op;
	boolean isPhotoNull = false;
	boolean isVideoNull = false;

	private String mContent = "???";

	private ImageLoader imageLoader;
	private DisplayMetrics display;
	public static int zodiacIndex = 0;

	/**
	 * Static, so all instances share one list, and each onCreateView replaces it with the list
	 * from its own arguments.
	 */
	private static ArrayList<Zodiac> zodiacList;

	private static String menuTitle;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so no view is built and no arguments
		// are read.
		if (container == null) {
			return null;
		}

		v = (RelativeLayout) inflater.inflate(R.layout.zodiac_row, container, false);
		
		zodiac_text  = (TextView) v.findViewById(R.id.zodiac_desc);
		text_zodiac_sign  = (TextView) v.findViewById(R.id.text_zodiac_sign);
		logoFrameLayout  = (FrameLayout) v.findViewById(R.id.logoFrameLayout);
		imageView_sign  = (ImageView) v.findViewById(R.id.imageView_sign);
		op = new BitmapFactory.Options();
		op.inSampleSize = 2;

		imageLoader = new ImageLoader(getActivity());
		display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
		session = new UserPreferences(getActivity());
		adLayout  = (RelativeLayout) v.findViewById(R.id.adLayout);
		zodiacLayout  = (RelativeLayout) v.findViewById(R.id.zodiacLayout);
		logoLayout  = (RelativeLayout) v.findViewById(R.id.logoLayout);

		// The fragment must be created with arguments, or the next line throws
		// NullPointerException; missing flags read as false and a missing page as 0.
		Bundle bundle = getArguments();

		page = bundle.getInt("page");

		isZodiac1Loaded = bundle.getBoolean("isZodiac1Loaded");
		isZodiac2Loaded = bundle.getBoolean("isZodiac2Loaded");
		isZodiac3Loaded = bundle.getBoolean("isZodiac3Loaded");

		zodiacList = (ArrayList<Zodiac>) bundle.getSerializable("zodiac_list");


	

		// These flags come from the arguments, as do the ones getZodiacCurrentItem reads, so the
		// icon agrees with the text.
		if((page == 0) && (isZodiac1Loaded ==true)) {
			//show plate 1 ad
			adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getZodiacPlate1();
			// The plate view is shared across pages, and a View with a parent cannot be added
			// again, so it is detached from its previous layout first.
			if(adViewPlate.getParent() != null) {
				RelativeLayout parentViews = (RelativeLayout) adViewPlate.getParent();
				parentViews.removeView(adViewPlate);
			}                  		               		
			adLayout.addView(adViewPlate);
			adLayout.setVisibility(View.VISIBLE);
			zodiacLayout.setVisibility(View.GONE);  

		}
		else if ((page == 3) && (isZodiac2Loaded==true)) {
			//show plate 2 ad
			adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getZodiacPlate2();
			if(adViewPlate.getParent() != null) {
				RelativeLayout parentViews = (RelativeLayout) adViewPlate.getParent(); 
				parentViews.removeView(adViewPlate);
			}                  		               		
			adLayout.addView(adViewPlate);
			adLayout.setVisibility(View.VISIBLE);
			zodiacLayout.setVisibility(View.GONE);
		}//end of plate 2 ad
		else if ((page == 8) && (isZodiac3Loaded==true)) {
			//show plate 3 ad
			adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getZodiacPlate3();
			if(adViewPlate.getParent() != null) {
				RelativeLayout parentViews = (RelativeLayout) adViewPlate.getParent(); 
				parentViews.removeView(adViewPlate);
			}                  		               		
			adLayout.addView(adViewPlate);
			adLayout.setVisibility(View.VISIBLE);
			zodiacLayout.setVisibility(View.GONE);

		}//end of plate 3 ad
		else {
			//1. logo ad
			adViewLogo = new PublisherAdView(getActivity());
			adViewLogo.setAdUnitId(getResources().getString(R.string.ad_zodiac_logo));  
			adViewLogo.setAdSizes(new AdSize(75,60));  

			// The logo ad is attached and requested only when the cached background exists, so
			// without it the logo slot stays empty.
			if (BitmapSingleton.zodiacLogoDrawable !=null) {
				logoFrameLayout.setBackgroundDrawable(BitmapSingleton.zodiacLogoDrawable);

				if (adViewLogo.getParent() != null) {
					RelativeLayout parentViews =  (RelativeLayout) adViewLogo.getParent();
					parentViews.removeView(adViewLogo);
				}

				logoLayout.addView(adViewLogo);
				adViewLogo.loadAd(new PublisherAdRequest.Builder().build());
			}
			// This branch alone shows the reading, so it sets both visibilities and does not rely
			// on the defaults in the layout.
			adLayout.setVisibility(View.GONE);  
			zodiacLayout.setVisibility(View.VISIBLE);  
			
			// The text uses the raw page, but the icon uses the adjusted index, so zodiacList must
			// hold more than page entries or get throws IndexOutOfBoundsException.
			zodiac_text.setText(zodiacList.get(page).getDescription());
			text_zodiac_sign.setText(zodiacList.get(page).getName());
			zodiac_text.setTypeface(HomeScreenActivity.tf_fzz);
			
				// Indices 0 to 11 run in zodiac order from rat to pig; any other value falls to
				// default and leaves the icon as inflated.
				switch (getZodiacCurrentItem(page))
            	{
            	case 0:
            		imageView_sign.setImageResource(R.drawable.zodiac_rat_icon);
            		break;
            	case 1:
            		imageView_sign.setImageResource(R.drawable.zodiac_ox_icon);
            		break;
            	case 2:
            		imageView_sign.setImageResource(R.drawable.zodiac_tiger_icon);
            		break;
            	case 3:
            		imageView_sign.setImageResource(R.drawable.zodiac_rabbit_icon);
            		break;
            	case 4:
            		imageView_sign.setImageResource(R.drawable.zodiac_dragon_icon);
            		break;
            	case 5:
            		imageView_sign.setImageResource(R.drawable.zodiac_snake_icon);
            		break;
            	case 6:
            		imageView_sign.setImageResource(R.drawable.zodiac_horse_icon);
            		break;
            	case 7:
            		imageView_sign.setImageResource(R.drawable.zodiac_goat_icon);
            		break;
            	case 8:
            		imageView_sign.setImageResource(R.drawable.zodiac_monkey_icon);
            		break;
            	case 9:
            		imageView_sign.setImageResource(R.drawable.zodiac_rooster_icon);
            		break;
            	case 10:
            		imageView_sign.setImageResource(R.drawable.zodiac_dog_icon);
            		break;
            	case 11:
            		imageView_sign.setImageResource(R.drawable.zodiac_pig_icon);
            		break;
            	default:
            		break;
            	}
		
		}

		return v;
	}

	/**
	 * Saves mContent under KEY_CONTENT after the base state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	/**
	 * Get Zodiac CurrentItem: maps a pager position to a zodiac index,
	 * skipping the plate ad pages that come before it.
	 * @param position
	 * @return
	 */
	private int getZodiacCurrentItem(int position) {

		// Below 3, only page 0 can be a plate, so pages 1 and 2 step back one when plate 1 is
		// loaded; for example, page 2 becomes 1, the ox.
		if (position <3) {
			if (isZodiac1Loaded)
				position--;
		}
		else if (position >= 3 && position < 8) {
			// From 3 to 7, the number of loaded plates among the first two is subtracted; for
			// example, page 5 with both loaded becomes 3, the rabbit, and with neither loaded no
			// branch matches.
			if (isZodiac1Loaded && isZodiac2Loaded)
				position = position - 2;
			else if (isZodiac1Loaded==false && isZodiac2Loaded==true)
				position--;
			else if (isZodiac1Loaded==true && isZodiac2Loaded==false)
				position--;
		}
		else if (position >= 8){
			// From 8 on, the number of loaded plates among all three is subtracted; for example,
			// page 9 with plates 1 and 3 loaded becomes 7, the goat, and with none loaded no
			// branch matches.
			if (isZodiac1Loaded && isZodiac2Loaded && isZodiac3Loaded)
				position = position -3;
			else if (isZodiac1Loaded && !isZodiac2Loaded && !isZodiac3Loaded)
				position--;
			else if (!isZodiac1Loaded && !isZodiac2Loaded && isZodiac3Loaded)
				position--;
			else if (!isZodiac1Loaded && isZodiac2Loaded && !isZodiac3Loaded)
				position--;
			else if (isZodiac1Loaded && isZodiac2Loaded && !isZodiac3Loaded)
				position = position -2 ;
			else if (isZodiac1Loaded && !isZodiac2Loaded && isZodiac3Loaded)
				position =  position - 2;
			else if (!isZodiac1Loaded && isZodiac2Loaded && isZodiac3Loaded)
				position = position -2;
		}

		// A page that reaches this method is never a loaded plate page, so subtracting only the
		// plates before it gives a zodiac index from 0 to 11 when the pager has one page per sign
		// plus the loaded plates.
		return position;

	}
}
