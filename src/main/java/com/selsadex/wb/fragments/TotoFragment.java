/*
 * Fills one page of lottery draw results from the fragment arguments, which carry a list of draws,
 * the page index and two flags saying whether each full-page plate ad is ready. When its flag is
 * set, page 0 or page 3 shows a plate ad owned by the application in place of the results table.
 * Otherwise the page shows the draw at the same index in the list. Every page also gets a banner
 * ad, and it gets a small logo ad when a logo drawable is cached in BitmapSingleton. A button
 * shuffles the numbers from min to max and writes the first six into six text views.
 */
package com.selsadex.wb.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.activities.WanbaoApplication;
import com.selsadex.wb.model.Toto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

public class TotoFragment extends Fragment {

	private RelativeLayout banner_layout;
	private RelativeLayout logoLayout;

	String currentMenu = "";
	TextView text_date,text_day,text_winning_number,text_additional_number,text_group1_text1,text_group2_text1;
	TextView text_first_prize,text_second_prize,text_third_prize;
	TextView text_prize1,text_prize2,text_prize3,text_title;
	TextView text_group1_text2,text_group2_text2,text_group3_text1,text_group3_text2,
	text_group4_text1,text_group4_text2,text_group5_text1,text_group5_text2;
	TextView text_group6_text1,text_group6_text2,text_group7_text1,text_group7_text2;
	TextView text_starter_title,text_page;

	private RelativeLayout adLayout ;
	private TableLayout totoLayout;
	private ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView_man,imageView_hand;


	/**
	 * Read from the arguments in onCreateView; page picks both the list entry and whether a plate
	 * ad replaces the results.
	 */
	ArrayList<Toto> totoList;
	int page;
	boolean isToto1Loaded,isToto2Loaded;


	private PublisherAdView adViewPlate;
	private PublisherAdView adViewLogo;

	/**
	 * Null for each new instance, so the first onCreateView creates the banner and later calls on
	 * the same instance reuse it.
	 */
	private PublisherAdView totoBanner = null;
	private ImageButton imageButton_press;
	BitmapFactory.Options op;

	/**
	 * Inclusive bounds for the random pick; the range must hold at least six values, or get(5) in
	 * the click listener throws IndexOutOfBoundsException.
	 */
	int min = 1;
	int max = 49;
	TextView textView1,textView2,textView3,textView4,textView5,textView6;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment has no view to attach, so it returns null before reading
		// any arguments.
		if (container == null) {
			return null;
		}
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.lottery_toto_row, container, false);

		banner_layout = (RelativeLayout) v.findViewById(R.id.banner_layout);
		logoLayout  = (RelativeLayout) v.findViewById(R.id.logoLayout);

		text_date = (TextView) v.findViewById(R.id.text_date);
		text_day = (TextView) v.findViewById(R.id.text_day);
		text_winning_number  = (TextView) v.findViewById(R.id.text_winning_number);
		text_additional_number  = (TextView) v.findViewById(R.id.text_additional_number);
		text_group1_text1  = (TextView) v.findViewById(R.id.text_group1_text1);
		text_group1_text2  = (TextView) v.findViewById(R.id.text_group1_text2);
		text_group2_text1  = (TextView) v.findViewById(R.id.text_group2_text1);
		text_group2_text2  = (TextView) v.findViewById(R.id.text_group2_text2);
		text_group3_text1  = (TextView) v.findViewById(R.id.text_group3_text1);
		text_group3_text2  = (TextView) v.findViewById(R.id.text_group3_text2);
		text_group4_text1  = (TextView) v.findViewById(R.id.text_group4_text1);
		text_group4_text2  = (TextView) v.findViewById(R.id.text_group4_text2);
		text_group5_text1  = (TextView) v.findViewById(R.id.text_group5_text1);
		text_group5_text2  = (TextView) v.findViewById(R.id.text_group5_text2);
		text_group6_text1  = (TextView) v.findViewById(R.id.text_group6_text1);
		text_group6_text2  = (TextView) v.findViewById(R.id.text_group6_text2);
		text_group7_text1  = (TextView) v.findViewById(R.id.text_group7_text1);
		text_group7_text2  = (TextView) v.findViewById(R.id.text_group7_text2);

		imageButton_press = (ImageButton) v.findViewById(R.id.imageButton_press);


		text_page  = (TextView) v.findViewById(R.id.text_page);




		adLayout  = (RelativeLayout) v.findViewById(R.id.adLayout);


		totoLayout = (TableLayout) v.findViewById(R.id.totoLayout);
		imageView_man = (ImageView) v.findViewById(R.id.imageView_man);
		// The layout's view must really be a ScalableImageView, or this cast throws
		// ClassCastException.
		imageView_hand = (ScalableImageView) v.findViewById(R.id.imageView_hand);






		op = new BitmapFactory.Options();
		op.inSampleSize =2;
		op.inJustDecodeBounds = true;

		textView1 = (TextView) v.findViewById(R.id.textView1) ;
		textView2 = (TextView) v.findViewById(R.id.textView2) ;
		textView3 = (TextView) v.findViewById(R.id.textView3) ;
		textView4 = (TextView) v.findViewById(R.id.textView4) ;
		textView5 = (TextView) v.findViewById(R.id.textView5) ;
		textView6 = (TextView) v.findViewById(R.id.textView6) ;

		// Cleared so the six pick slots start empty until the button is first pressed.
		textView1.setText("");
		textView2.setText("");
		textView3.setText("");
		textView4.setText("");
		textView5.setText("");
		textView6.setText("");



		Bundle bundle = getArguments();
		// The fragment must be created with an arguments bundle or this throws
		// NullPointerException; a missing int reads as 0 and a missing boolean as false.
		totoList = (ArrayList<Toto>) bundle.getSerializable("totoList");
		page = bundle.getInt("page");	
		isToto1Loaded = bundle.getBoolean("isToto1Loaded");
		isToto2Loaded = bundle.getBoolean("isToto2Loaded");


		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		
		// The bitmaps are cached once in BitmapSingleton and shared by every page; when a cache
		// slot is null, the image from the layout stays.
		if (BitmapSingleton.totoResizedMan != null) {
			imageView_man.setImageBitmap(BitmapSingleton.totoResizedMan);
		}
		
		if (BitmapSingleton.totoHandDrawable != null) {
			imageView_hand.setImageDrawable(BitmapSingleton.totoHandDrawable);
		}
		
		if (BitmapSingleton.totoResizedButton != null) {
			imageButton_press.setImageBitmap(BitmapSingleton.totoResizedButton);
		}

		
	
	
		 
		
		 imageButton_press.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// pick six different random numbers between min and max
	            	Random r = new Random();
	            	ArrayList<Integer> numbers = new ArrayList<Integer>();
	            	for (int i = min; i <= max; i++) {
	            		numbers.add(i);
	            	}
	            	// Each value from min to max appears once before shuffling, so the first six
	            	// entries after it are always distinct; with 1 to 49 the list holds 49
	            	// numbers.
	            	Collections.shuffle(numbers, r);
	                
	            	textView1.setText(String.valueOf(numbers.get(0)));
	                textView2.setText(String.valueOf(numbers.get(1)));
	            	textView3.setText(String.valueOf(numbers.get(2)));
	            	textView4.setText(String.valueOf(numbers.get(3)));
	            	textView5.setText(String.valueOf(numbers.get(4)));
	            	textView6.setText(String.valueOf(numbers.get(5)));
	            	
	            }
	        });
	        
	        
	        // Built once per fragment instance with a fixed 320 by 50 size and the toto ad unit
	        // from resources.
	        if (totoBanner == null) {	        
	        	totoBanner = new PublisherAdView(getActivity());  
	        	totoBanner.setAdUnitId(getResources().getString(R.string.ad_toto));
	        	totoBanner.setAdSizes(new AdSize(320,50));	 
			}                     

	        // A View can have only one parent, and addView throws IllegalStateException on a view
	        // that still has one, so the reused banner is detached from its old layout first.
	        if (totoBanner.getParent() != null) {
	        	RelativeLayout parentViews =  (RelativeLayout) totoBanner.getParent();
	        	parentViews.removeView(totoBanner);
			}

			banner_layout.addView(totoBanner);
			// A fresh request goes out on every onCreateView, even when the banner is reused.
			totoBanner.loadAd(new PublisherAdRequest.Builder().build());
			
			// INVISIBLE hides the banner but keeps its space in the layout, and the ad request
			// above is still made.
			if (BitmapSingleton.totoLogoDrawable !=null) {
				banner_layout.setVisibility(View.INVISIBLE);
			}

		
	
				// Plate ads are single views held by the application and shared by every page, so
				// one may still sit in another page's layout and must be detached before it is
				// added here. For example, page 0 with isToto1Loaded false falls through and shows
				// draw 0.
				if((page == 0) && (isToto1Loaded ==true)) {
					//show plate 1 ad
					adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getTotoPlate1();
					if(adViewPlate.getParent() != null) {
						RelativeLayout parentViews = (RelativeLayout) adViewPlate.getParent();
						parentViews.removeView(adViewPlate);
					}                  		               		
					adLayout.addView(adViewPlate);
					adLayout.setVisibility(View.VISIBLE);
					// GONE removes the results table from the layout so that the plate ad takes
					// the whole page.
					totoLayout.setVisibility(View.GONE);

				}
				else if ((page == 3) && (isToto2Loaded==true)) {
					//show plate 2 ad
					adViewPlate = ((WanbaoApplication) getActivity().getApplication()).getTotoPlate2();
					if(adViewPlate.getParent() != null) {
						RelativeLayout parentViews = (RelativeLayout) adViewPlate.getParent(); 
						parentViews.removeView(adViewPlate);
					}                  		               		
					adLayout.addView(adViewPlate);
					adLayout.setVisibility(View.VISIBLE);
					totoLayout.setVisibility(View.GONE);

				}//end of plate 2 ad
				else {
					

					///1. logo ad
					adViewLogo = new PublisherAdView(getActivity());
					adViewLogo.setAdUnitId(getResources().getString(R.string.ad_toto_logo));  
					adViewLogo.setAdSizes(new AdSize(75,60));  



					Toto toto;
					// The index is the raw page with no shift for plate pages, so totoList must
					// hold more than page entries, or get throws IndexOutOfBoundsException.
					toto = totoList.get(page);

					//get day of toto
					Calendar cal = Calendar.getInstance();
					cal.setTime(toto.getDrawDate());
					String dateString = "yyyy年MM月dd日";
					// Calendar months count from 0, hence the +1, and no part is zero-padded, so
					// month index 2 with day 5 shows as 3月5日.
					text_date.setText(dateString.replace("yyyy", Integer.toString(cal.get(Calendar.YEAR))).replace("MM", Integer.toString(cal.get(Calendar.MONTH)+1)).replace("dd", Integer.toString(cal.get(Calendar.DATE))));
					text_day.setText(Utils.getChineseDay(toto.getDrawDate()));


					// Without the cached drawable, the logo slot gets neither a background nor the
					// logo ad.
					if (BitmapSingleton.totoLogoDrawable !=null) {
						logoLayout.setBackgroundDrawable(BitmapSingleton.totoLogoDrawable);

						if (adViewLogo.getParent() != null) {
							RelativeLayout parentViews =  (RelativeLayout) adViewLogo.getParent();
							parentViews.removeView(adViewLogo);
						}

						logoLayout.addView(adViewLogo);
						adViewLogo.loadAd(new PublisherAdRequest.Builder().build());
					}



						text_winning_number.setText(toto.getWinningNumber());
						text_additional_number.setText(toto.getAdditionalNumber());
						text_group1_text1.setText(toto.getGroup1Text1());
						text_group1_text2.setText(toto.getGroup1Text2());
						text_group2_text1.setText(toto.getGroup2Text1());
						text_group2_text2.setText(toto.getGroup2Text2());
						text_group3_text1.setText(toto.getGroup3Text1());
						text_group3_text2.setText(toto.getGroup3Text2());
						text_group4_text1.setText(toto.getGroup4Text1());
						text_group4_text2.setText(toto.getGroup4Text2());
						text_group5_text1.setText(toto.getGroup5Text1());
						text_group5_text2.setText(toto.getGroup5Text2());
						text_group6_text1.setText(toto.getGroup6Text1());
						text_group6_text2.setText(toto.getGroup6Text2());
						// Group 7 can be null on a draw; in that case the two views keep whatever
						// text the layout gave them.
						if(toto.getGroup7Text1()!=null) {
							text_group7_text1.setText(toto.getGroup7Text1());
						}
						if(toto.getGroup7Text2()!=null) {
							text_group7_text2.setText(toto.getGroup7Text2());
						}
				}
		
		return v;
	}


}
