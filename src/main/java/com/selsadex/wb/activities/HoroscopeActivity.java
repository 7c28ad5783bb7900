/*
 * Fetches the horoscope and zodiac lists off the main thread and builds one ViewPager of fragments
 * for each. onCreate resets the static loaded flags, starts six ad requests and wires the buttons.
 * It then starts HoroscopeAsyncTask, which downloads and unpacks the theme and fetches both lists;
 * its onPostExecute picks the logos and builds the pagers. The ad listeners and the pager builders
 * are tied only through the static flags. The flags are read once, when a pager is built, so an ad
 * that loads later does not add a page to a pager that already exists.
 */
package com.selsadex.wb.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.BitmapSingleton;
import com.selsadex.wb.Utils.DecompressZip;
import com.selsadex.wb.Utils.DownloadFile;
import com.selsadex.wb.Utils.ExternalStorage;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.fragments.HoroscopeFragment;
import com.selsadex.wb.fragments.ZodiacFragment;
import com.selsadex.wb.model.Horoscope;
import com.selsadex.wb.model.Zodiac;
import com.selsadex.wb.parser.HoroscopeZodiacParser;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Horoscope and zodiac screen with one pager each, only one of them visible at a time. In-plate
 * ads may take pages 0, 3 and 8 of each pager, as in the lottery. The pages get the plate flags
 * the pager was built with in their arguments, and map a page to its sign by them.
 */
public class HoroscopeActivity extends FragmentActivity {

	/**
	 * These are static, so the anonymous listeners and the builders share them. Each one is true
	 * only while its plate's last load succeeded. It is read once per pager build and copied into
	 * every page's arguments.
	 */
	public static boolean isHoroscope1Loaded = false;
	public static boolean isHoroscope2Loaded = false;
	public static boolean isHoroscope3Loaded = false;
	public static boolean isZodiac1Loaded = false;
	public static boolean isZodiac2Loaded = false;
	public static boolean isZodiac3Loaded = false;

	/**
	 * Both pagers share one layout; only one of them is visible at a time.
	 */
	private ViewPager horoscope_viewpager, zodiac_viewpager;
	private PublisherAdView horoscopePlate1, horoscopePlate2, horoscopePlate3;
	private PublisherAdView zodiacPlate1, zodiacPlate2, zodiacPlate3;
	/**
	 * Supplies the chosen theme name and the folder the theme was unpacked into.
	 */
	UserPreferences userPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horoscope_activity);
		((WanbaoApplication) getApplication()).setPaused(false);
		// Sets up the shared database instance before this screen or its pages use it.
		DatabaseManager.init(this);
		userPref = new UserPreferences(this);

		// The flags are static and outlive this activity, so they are reset before the new
		// plates report in.
		isHoroscope1Loaded = false;
		isHoroscope2Loaded = false;
		isHoroscope3Loaded = false;
		isZodiac1Loaded = false;
		isZodiac2Loaded = false;
		isZodiac3Loaded = false;

		horoscope_viewpager = (ViewPager) findViewById(R.id.horoscope_viewpager);
		zodiac_viewpager = (ViewPager) findViewById(R.id.zodiac_viewpager);

		// Each plate starts loading at once, so the ad requests run at the same time as the theme
		// and feed downloads.
		horoscopePlate1 = newPlate("/YOUR_NETWORK_CODE/YOUR_APP_ID/horoscope_inplate1");
		horoscopePlate2 = newPlate("/YOUR_NETWORK_CODE/YOUR_APP_ID/horoscope_inplate2");
		horoscopePlate3 = newPlate("/YOUR_NETWORK_CODE/YOUR_APP_ID/horoscope_inplate3");
		zodiacPlate1 = newPlate("/YOUR_NETWORK_CODE/YOUR_APP_ID/zodiac_inplate1");
		zodiacPlate2 = newPlate("/YOUR_NETWORK_CODE/YOUR_APP_ID/zodiac_inplate2");
		zodiacPlate3 = newPlate("/YOUR_NETWORK_CODE/YOUR_APP_ID/zodiac_inplate3");

		// Each listener sets the flag that decides whether its page becomes an ad page when the
		// pager is built, and hands the loaded plate to the application object.
		horoscopePlate1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// If this fires after onPostExecute, the pager that already exists keeps no ad
				// page for this plate; only a later build would read the flag.
				isHoroscope1Loaded = true;
				((WanbaoApplication) getApplication()).setHoroscopePlate1(horoscopePlate1);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load clears the flag, so this position stays a content page.
				isHoroscope1Loaded = false;
			}
		});
		horoscopePlate2.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isHoroscope2Loaded = true;
				((WanbaoApplication) getApplication()).setHoroscopePlate2(horoscopePlate2);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isHoroscope2Loaded = false;
			}
		});
		horoscopePlate3.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isHoroscope3Loaded = true;
				((WanbaoApplication) getApplication()).setHoroscopePlate3(horoscopePlate3);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isHoroscope3Loaded = false;
			}
		});
		zodiacPlate1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isZodiac1Loaded = true;
				((WanbaoApplication) getApplication()).setZodiacPlate1(zodiacPlate1);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isZodiac1Loaded = false;
			}
		});
		zodiacPlate2.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isZodiac2Loaded = true;
				((WanbaoApplication) getApplication()).setZodiacPlate2(zodiacPlate2);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isZodiac2Loaded = false;
			}
		});
		zodiacPlate3.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isZodiac3Loaded = true;
				((WanbaoApplication) getApplication()).setZodiacPlate3(zodiacPlate3);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isZodiac3Loaded = false;
			}
		});

		((Button) findViewById(R.id.button_horoscope)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one pager shows at a time. Neither button rebuilds or reloads anything.
				horoscope_viewpager.setVisibility(View.VISIBLE);
				zodiac_viewpager.setVisibility(View.GONE);
			}
		});
		((Button) findViewById(R.id.button_zodiac)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zodiac_viewpager.setVisibility(View.VISIBLE);
				horoscope_viewpager.setVisibility(View.GONE);
			}
		});
		((Button) findViewById(R.id.button_done)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The task fills both pagers when it finishes. Until then both pagers have no adapter.
		new HoroscopeAsyncTask().execute();
	}

	/** In-plate ad of 300 x 312 dp, requested at once. */
	private PublisherAdView newPlate(String adUnitId) {
		PublisherAdView plate = new PublisherAdView(this);
		plate.setAdUnitId(adUnitId);
		// A custom size in dp rather than one of the standard AdSize constants.
		plate.setAdSizes(new AdSize(300, 312));
		plate.loadAd(new PublisherAdRequest.Builder().build());
		return plate;
	}

	/** Themed logo from the unpacked theme, .png then .jpg; null when there is none. */
	private Drawable loadLogo(String name) {
		// The stored folder path ends with a separator, so the name is appended directly, for
		// example ".../horoscope_zodiac/horoscope_logo.png". decodeFile gives null when the file
		// is missing or cannot be decoded, which leads to the .jpg attempt.
		Bitmap logo = BitmapFactory.decodeFile(userPref.getHoroscopeZipDir() + name + ".png");
		if (logo == null) {
			logo = BitmapFactory.decodeFile(userPref.getHoroscopeZipDir() + name + ".jpg");
		}
		if (logo == null) {
			return null;
		}
		return new BitmapDrawable(getResources(), logo);
	}

	/** Downloads the theme zip and unzips it into the horoscope_zodiac cache folder. */
	private void downloadTheme(String url) {
		File zipDir = ExternalStorage.getSDCacheDir(this, "tmp");
		File zipFile = new File(zipDir.getPath() + "/temp.zip");
		File outputDir = ExternalStorage.getSDCacheDir(this, "horoscope_zodiac");
		try {
			// The zip is downloaded into the tmp cache folder first and unpacked from there.
			DownloadFile.download(url, zipFile, zipDir);
			// The folder path is stored before unzipping, so it stays set even when unzip throws
			// and the failure flag is raised.
			userPref.setHoroscopeZipDir(outputDir.getPath() + File.separator);
			new DecompressZip(zipFile.getPath(), outputDir.getPath() + File.separator).unzip();
			((WanbaoApplication) getApplication()).setHoroscopeThemeFailed(false);
		} catch (Exception e) {
			((WanbaoApplication) getApplication()).setHoroscopeThemeFailed(true);
		} finally {
			// The temporary zip is removed after success and after failure alike. If the file was
			// never created, delete just returns false.
			zipFile.delete();
		}
	}

	/** Builds the horoscope pages, with an empty entry at each ad page so list index equals page. */
	private void initialiseHoroscopeFragments(ArrayList<Horoscope> results) {
		// Works on a copy, so the inserted ad entries never reach the list that onPostExecute
		// hands to the application.
		ArrayList<Horoscope> horoscopeList = new ArrayList<Horoscope>(results);
		// The order matters: each index counts the entries inserted before it. With all three
		// plates loaded and 12 entries, the list grows to 15: an ad at page 0, entries 0–1 at
		// pages 1–2, an ad at 3, entries 2–5 at 4–7, an ad at 8, and entries 6–11 at 9–14. add(8)
		// needs at least 8 entries already in the list, or it throws.
		if (isHoroscope1Loaded) {
			horoscopeList.add(0, new Horoscope());
		}
		if (isHoroscope2Loaded) {
			horoscopeList.add(3, new Horoscope());
		}
		if (isHoroscope3Loaded) {
			horoscopeList.add(8, new Horoscope());
		}
		List<Fragment> fragments = new Vector<Fragment>();
		for (int i = 0; i < horoscopeList.size(); i++) {
			Fragment fragment = Fragment.instantiate(this, HoroscopeFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putInt("page", i);
			bundle.putBoolean("isHoroscope1Loaded", isHoroscope1Loaded);
			bundle.putBoolean("isHoroscope2Loaded", isHoroscope2Loaded);
			bundle.putBoolean("isHoroscope3Loaded", isHoroscope3Loaded);
			// Every page gets the same whole list, its own index and the three flags, and works
			// out its sign from them.
			bundle.putSerializable("horoscope_list", horoscopeList);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// A fresh adapter is made on every build, over the fragments just created.
		horoscope_viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
	}

	/** Builds the zodiac pages, with an empty entry at each ad page so list index equals page. */
	private void initialiseZodiacFragments(ArrayList<Zodiac> results) {
		// Uses the same ad positions and index rules as initialiseHoroscopeFragments.
		ArrayList<Zodiac> zodiacList = new ArrayList<Zodiac>(results);
		if (isZodiac1Loaded) {
			zodiacList.add(0, new Zodiac());
		}
		if (isZodiac2Loaded) {
			zodiacList.add(3, new Zodiac());
		}
		if (isZodiac3Loaded) {
			zodiacList.add(8, new Zodiac());
		}
		List<Fragment> fragments = new Vector<Fragment>();
		for (int i = 0; i < zodiacList.size(); i++) {
			Fragment fragment = Fragment.instantiate(this, ZodiacFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putInt("page", i);
			bundle.putBoolean("isZodiac1Loaded", isZodiac1Loaded);
			bundle.putBoolean("isZodiac2Loaded", isZodiac2Loaded);
			bundle.putBoolean("isZodiac3Loaded", isZodiac3Loaded);
			bundle.putSerializable("zodiac_list", zodiacList);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		zodiac_viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
	}

	/** Theme first, then both lists from the zodiac_horoscope feed (null on error). */
	class HoroscopeAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set in doInBackground on the worker thread and read in onPostExecute on the main thread.
		 */
		ArrayList<Horoscope> horoscopeList;
		ArrayList<Zodiac> zodiacList;

		@Override
		protected Void doInBackground(Void... params) {
			// The build type alone decides whether the production or the QA addresses are used.
			if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
				// The theme is fetched before the lists, so its files are unpacked by the time
				// onPostExecute loads the logos.
				downloadTheme(BuildSetting.URL_HOROSCOPE_THEME_PROD + userPref.getzodiacHoroscopeTheme() + ".zip");
				horoscopeList = HoroscopeZodiacParser.getHoroscopeList(BuildSetting.URL_ZODIAC_HOROSCOPE_PROD);
				zodiacList = HoroscopeZodiacParser.getZodiacList(BuildSetting.URL_ZODIAC_HOROSCOPE_PROD);
			} else {
				downloadTheme(BuildSetting.URL_HOROSCOPE_THEME_QA + userPref.getzodiacHoroscopeTheme() + ".zip");
				horoscopeList = HoroscopeZodiacParser.getHoroscopeList(BuildSetting.URL_ZODIAC_HOROSCOPE_QA);
				zodiacList = HoroscopeZodiacParser.getZodiacList(BuildSetting.URL_ZODIAC_HOROSCOPE_QA);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// As in the lottery, themed logos are used only for themes other than "Default".
			if (!(userPref.getzodiacHoroscopeTheme().equals("Default"))) {
				BitmapSingleton.horoscopeLogoDrawable = loadLogo("horoscope_logo");
				BitmapSingleton.zodiacLogoDrawable = loadLogo("zodiac_logo");
			} else {
				// Clears any logos left from an earlier theme, so the Default theme shows none.
				BitmapSingleton.horoscopeLogoDrawable = null;
				BitmapSingleton.zodiacLogoDrawable = null;
			}
			// A null list leaves its pager empty.
			if (horoscopeList != null) {
				((WanbaoApplication) getApplication()).setHoroscopeList(horoscopeList);
				// The application gets the list without ad entries; the pager gets a copy that has
				// them.
				initialiseHoroscopeFragments(horoscopeList);
			}
			if (zodiacList != null) {
				((WanbaoApplication) getApplication()).setZodiacList(zodiacList);
				initialiseZodiacFragments(zodiacList);
			}
		}
	}

	/**
	 * Serves a fixed list of fragments given at construction.
	 */
	static class PagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for positions whose fragment is not already
			// held by the fragment manager.
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}
}
