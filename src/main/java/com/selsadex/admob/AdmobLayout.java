/*
 * Hosts one PublisherAdView in a LinearLayout and shows it only after an ad loads. addAdmob builds
 * a fresh hidden view when nothing is loaded or the unit id changes, then calls showAd to load it
 * and attach a listener. On success the listener sets isLoadedAd and animates the view in. On
 * failure it keeps the view hidden and leaves the flag false, so a later addAdmob with the same id
 * rebuilds the view. loadBannerAd separately places a 320x50 banner into a caller's
 * RelativeLayout.
 */
package com.selsadex.admob;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdmobLayout extends LinearLayout {

	private AdSize adSize;

	private String adUnitId = "";
	private PublisherAdView view;
	private boolean isLoadedAd = false;
	/**
	 * Built once and reused for every showAd call on this layout.
	 */
	private final  PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	private int index;

	public AdmobLayout(Context context, AdSize adSize, String adUnitId, int index) {
		super(context);
		this.index = index;
		this.adUnitId = adUnitId;
		this.adSize = adSize;
	}

	public AdmobLayout(Context context, String editionName, String sectionName, int index) {
		super(context);
		this.index = index;
		adUnitId = AdmobConfig.IN_HEAD_LINE_TEST;
	}
	/**
	 * adType must not be null because equals is called on it; "square" selects SQUARE_AD and any
	 * other value selects the in-headline test unit.
	 */
	public AdmobLayout(Context context,  String adType, String editionName, String sectionName, int index) {
		super(context);
		this.index = index;
		if (adType.equals("square")){
			adUnitId = AdmobConfig.SQUARE_AD;
		}
		else{
			adUnitId = AdmobConfig.IN_HEAD_LINE_TEST;
		}
	}
	/**
	 * Adds an in-headline ad view for the given ad unit id unless it is already loaded.
	 */
	public void addAdmob(String id) {
		// The short-circuit skips reading view while isLoadedAd is false, so the first call works
		// with view still null; an already loaded view with the same id is left alone.
		if (!isLoadedAd || !view.getAdUnitId().equals(id)) {
			removeAllViews();
			// The new view has loaded nothing yet, so showAd must load it.
			isLoadedAd = false;
			adUnitId = id;
			view = getInheadlineAdmobView(adUnitId );
			view.refreshDrawableState();
			// Stays hidden until the onAdLoaded callback in showAd makes it visible.
			view.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			addView(view, params);
			showAd();
		}

	}



	/**
	 * Adds a 320x50 banner ad with the given ad unit id to the layout.
	 */
	public void loadBannerAd(final RelativeLayout bannerLayout, String AdsId) {
		try {
			final PublisherAdView adView = new PublisherAdView(getContext());
			adView.setAdUnitId(AdsId);
			adView.setAdSizes(new AdSize(320, 50));
			if (adView.getParent() != null) {
				((RelativeLayout) adView.getParent()).removeView(adView);
			}
			bannerLayout.addView(adView);
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest);

			// Only failure is handled: the banner is hidden and not retried.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adView.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getIndex() {
		return index;
	}

	/**
	 * Leaves the unit id as "" with no ad view, so showAd does nothing until addAdmob creates one.
	 */
	public AdmobLayout(Context context) {
		super(context);
	}
	
	public String getUnitId() {
		return this.adUnitId;
	}

	private PublisherAdView getInheadlineAdmobView(String unitId) {
		PublisherAdView view;
		try {
			System.out.println("########### AD UNIT=" + unitId);
			view = new PublisherAdView(this.getContext());
			view.setScrollContainer(false);
			// One request allows several sizes, and the ad server chooses which of them to fill.
			view.setAdSizes(new AdSize(320, 50), new AdSize(320, 90),
					new AdSize(300, 250), new AdSize(300, 600));
			view.setAdUnitId(unitId);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns a bare view with no sizes or unit id, so callers never
			// receive null.
			view = new PublisherAdView(this.getContext());
		}
		return view;
	}
	
	private PublisherAdView getSquareAdmobView(String unitId) {
		PublisherAdView view;
		try {
			System.out.println("########### AD UNIT=" + unitId);
			view = new PublisherAdView(this.getContext());
			view.setScrollContainer(false);
			view.setAdSizes(AdmobConfig.ADSIZE_SQUARE);
			view.setAdUnitId(unitId);
		} catch (Exception e) {
			e.printStackTrace();
			view = new PublisherAdView(this.getContext());
		}
		return view;
	}

	public void showAd() {
		// Skips when there is no view yet or its ad has already loaded, so repeated calls never
		// reload a shown ad.
		if (view != null && !isLoadedAd) {
			view.loadAd(adRequest);

			view.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					isLoadedAd = true;
					AnimationSet animSet = new AnimationSet(true);
					Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
					alphaAnim.setDuration(500);
					animSet.addAnimation(alphaAnim);
					// Width stays at full scale while height grows from 0 to 1 around a pivot at
					// half the parent's size, alongside the 0-to-1 fade, both over 500 ms.
					Animation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
							Animation.RELATIVE_TO_PARENT, 0.5f,
							Animation.RELATIVE_TO_PARENT, 0.5f);
					scaleAnim.setDuration(500);
					animSet.addAnimation(alphaAnim);
					animSet.addAnimation(scaleAnim);
					view.startAnimation(animSet);

					view.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					view.refreshDrawableState();
					view.setVisibility(View.GONE);
				}
			});
		}
	}
	
}
