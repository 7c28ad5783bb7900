package com.selsadex.wb.activities;

import android.app.Application;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.wb.model.Horoscope;
import com.selsadex.wb.model.Zodiac;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds objects that are shared between activities.
 */

public class WanbaoApplication extends Application {

	/**
	 * Enum used to identify a tracker.
	 */
	public enum TrackerName {
		/**
		 * These constants have no explicit values, so reordering or inserting one changes the
		 * ordinal() of those after it.
		 */
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	
	/**
	 * There is one Application instance per process, so every field here is shared by all
	 * activities. Nothing here is saved, so when the process is recreated every field goes back to
	 * its initial value below. No field is volatile or synchronized, so a write from a background
	 * thread needs other synchronization before another thread can rely on seeing it.
	 */
	public int gridViewPosition;

	/**
	 * rotatorCount and adRotateCount start at zero, which is the same as the int default.
	 * adRotateCount has no getter or setter, so it is only read and written through the field.
	 */
	public int rotatorCount = 0;
	public int currentFrequency;

	public int currentSwipeCount;

	/**
	 * Null until setAdDisplayedTime is called. Calendar is mutable, and the getter returns the
	 * stored instance, so changing the returned object changes the stored time.
	 */
	public Calendar adDisplayedTime;
	/**
	 * The activity fields are null until assigned and have no accessors.
	 */
	public WanbaoMainActivity wanbaoMainActivity;

	public ArticleDetailActivity detailActivity;

	/**
	 * Each PublisherAdView field is null until it is set. A view can have only one parent at a
	 * time, so a view kept here must be detached before another layout adds it. Otherwise addView
	 * throws IllegalStateException.
	 */
	public PublisherAdView newsRotator1, newsRotator2, newsRotator3;
	public PublisherAdView bigSweepPlate, fourdPlate1, fourdPlate2,
			horoscopePlate1, horoscopePlate2, horoscopePlate3, zodiacPlate1,
			zodiacPlate2, zodiacPlate3;
	public PublisherAdView horoscopeAdPlate, zodiacAdPlate;
	public int adRotateCount = 0;

	public boolean isPaused;

	public String dateTime;
	
	/**
	 * Package-private, unlike the other fields, and it starts as an empty list rather than null.
	 * setArchiveList can still replace it with null.
	 */
	ArrayList<String> archiveList = new ArrayList<String>();

	public HomeScreenActivity homeScreenActivity;

	public ArrayList<PublisherAdView> adViewArray = new ArrayList<PublisherAdView>();

	/**
	 * Both theme strings start as non-null empty values and both failure flags start false. The
	 * string setters accept null, so readers cannot rely on a non-null value after a set.
	 */
	public boolean isHoroscopeThemeFailed = false;
	public String zodiacHoroscopeTheme = "";
	public String lotteryTheme = "";
	public boolean isLotteryThemeFailed = false;

	public RelatedArticleActivity relatedActivity;

	// below flags are used to check whether the ads are loaded or not.
	public boolean isAd1Loaded;
	public boolean isAd2Loaded;
	public boolean isAd3Loaded;

	/**
	 * These Strings start null until their setters are called.
	 */
	public String registrationUrl,netRatingFeed,lastArticleIssue,lastPdfIssue;
	/**
	 * Both start null. The getters return the stored collections themselves, not copies.
	 */
	public ArrayList<HashMap<String, String>> deviceList;
	public HashMap<String, String> deviceNameList;

	/**
	 * Starts empty and has no accessor, so it is only used through the public field. A put with a
	 * key that is already present replaces the view stored under it.
	 */
	public HashMap<Integer, PublisherAdView> newsRotatorMap = new HashMap<Integer, PublisherAdView>();

	/**
	 * These lists start null. Callers must check for null until the matching setter has run, and
	 * the getters return the stored list itself.
	 */
	public ArrayList<Horoscope> horoscopeList;
	public ArrayList<Zodiac> zodiacList;
	public ArrayList<String> adList;

	public LoginActivity loginActivity;
	public String zipFileLocation;
	
	public String trialbutton_login,trialbutton_article;
	public String mobile_campaign_flag;
	
	/**
	 * Both flags start false until set.
	 */
	public boolean downloadHoroscopeTheme=false,downloadLotteryTheme = false;

	/**
	 * @return the gridViewPosition
	 */
	public int getGridViewPosition() {
		return gridViewPosition;
	}

	/**
	 * @param gridViewPosition
	 *            the gridViewPosition to set
	 */
	public void setGridViewPosition(int gridViewPosition) {
		this.gridViewPosition = gridViewPosition;
	}

	public int getRotatorCount() {
		return rotatorCount;
	}

	public void setRotatorCount(int rotatorCount) {
		this.rotatorCount = rotatorCount;
	}

	/**
	 * @return the currentFrequency
	 */
	public int getCurrentFrequency() {
		return currentFrequency;
	}

	/**
	 * @param currentFrequency
	 *            the currentFrequency to set
	 */
	public void setCurrentFrequency(int currentFrequency) {
		this.currentFrequency = currentFrequency;
	}

	/**
	 * @return the currentSwipeCount
	 */
	public int getCurrentSwipeCount() {
		return currentSwipeCount;
	}

	/**
	 * @param currentSwipeCount
	 *            the currentSwipeCount to set
	 */
	public void setCurrentSwipeCount(int currentSwipeCount) {
		this.currentSwipeCount = currentSwipeCount;
	}

	/**
	 * @return the adDisplayedTime
	 */
	public Calendar getAdDisplayedTime() {
		return adDisplayedTime;
	}

	/**
	 * @param adDisplayedTime
	 *            the adDisplayedTime to set
	 */
	public void setAdDisplayedTime(Calendar adDisplayedTime) {
		// Keeps the caller's Calendar instance, so later changes to it by the caller also change
		// this value.
		this.adDisplayedTime = adDisplayedTime;
	}

	/**
	 * @return the newsRotator1
	 */
	public PublisherAdView getNewsRotator1() {
		return newsRotator1;
	}

	/**
	 * @param newsRotator1
	 *            the newsRotator1 to set
	 */
	public void setNewsRotator1(PublisherAdView newsRotator1) {
		this.newsRotator1 = newsRotator1;
	}

	/**
	 * @return the newsRotator2
	 */
	public PublisherAdView getNewsRotator2() {
		return newsRotator2;
	}

	/**
	 * @param newsRotator2
	 *            the newsRotator2 to set
	 */
	public void setNewsRotator2(PublisherAdView newsRotator2) {
		this.newsRotator2 = newsRotator2;
	}

	/**
	 * @return the newsRotator3
	 */
	public PublisherAdView getNewsRotator3() {
		return newsRotator3;
	}

	/**
	 * @param newsRotator3
	 *            the newsRotator3 to set
	 */
	public void setNewsRotator3(PublisherAdView newsRotator3) {
		this.newsRotator3 = newsRotator3;
	}

	/**
	 * @return the isPaused
	 */
	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * @param isPaused
	 *            the isPaused to set
	 */
	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	/**
	 * @return the dateTime
	 */
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * @param dateTime
	 *            the dateTime to set
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * @return the downloadHoroscopeTheme
	 */
	public boolean isDownloadHoroscopeTheme() {
		return downloadHoroscopeTheme;
	}

	/**
	 * @param downloadHoroscopeTheme the downloadHoroscopeTheme to set
	 */
	public void setDownloadHoroscopeTheme(boolean downloadHoroscopeTheme) {
		this.downloadHoroscopeTheme = downloadHoroscopeTheme;
	}

	/**
	 * @return the downloadLotteryTheme
	 */
	public boolean isDownloadLotteryTheme() {
		return downloadLotteryTheme;
	}

	/**
	 * @param downloadLotteryTheme the downloadLotteryTheme to set
	 */
	public void setDownloadLotteryTheme(boolean downloadLotteryTheme) {
		this.downloadLotteryTheme = downloadLotteryTheme;
	}

	public boolean isLotteryThemeFailed() {
		return isLotteryThemeFailed;
	}

	public void setLotteryThemeFailed(boolean isLotteryThemeFailed) {
		this.isLotteryThemeFailed = isLotteryThemeFailed;
	}

	/**
	 * @return the bigSweepPlate
	 */
	public PublisherAdView getBigSweepPlate() {
		return bigSweepPlate;
	}

	/**
	 * @param bigSweepPlate
	 *            the bigSweepPlate to set
	 */
	public void setBigSweepPlate(PublisherAdView bigSweepPlate) {
		this.bigSweepPlate = bigSweepPlate;
	}

	/**
	 * @return the fourdPlate1
	 */
	public PublisherAdView getFourdPlate1() {
		return fourdPlate1;
	}

	/**
	 * @param fourdPlate1
	 *            the fourdPlate1 to set
	 */
	public void setFourdPlate1(PublisherAdView fourdPlate1) {
		this.fourdPlate1 = fourdPlate1;
	}

	/**
	 * @return the fourdPlate2
	 */
	public PublisherAdView getFourdPlate2() {
		return fourdPlate2;
	}

	/**
	 * @param fourdPlate2
	 *            the fourdPlate2 to set
	 */
	public void setFourdPlate2(PublisherAdView fourdPlate2) {
		this.fourdPlate2 = fourdPlate2;
	}

	public PublisherAdView totoPlate1, totoPlate2;

	/**
	 * @return the totoPlate1
	 */
	public PublisherAdView getTotoPlate1() {
		return totoPlate1;
	}

	/**
	 * @param totoPlate1
	 *            the totoPlate1 to set
	 */
	public void setTotoPlate1(PublisherAdView totoPlate1) {
		this.totoPlate1 = totoPlate1;
	}

	/**
	 * @return the totoPlate2
	 */
	public PublisherAdView getTotoPlate2() {
		return totoPlate2;
	}

	/**
	 * @param totoPlate2
	 *            the totoPlate2 to set
	 */
	public void setTotoPlate2(PublisherAdView totoPlate2) {
		this.totoPlate2 = totoPlate2;
	}

	/**
	 * @return the isHoroscopeThemeFailed
	 */
	public boolean isHoroscopeThemeFailed() {
		return isHoroscopeThemeFailed;
	}

	/**
	 * @param isHoroscopeThemeFailed
	 *            the isHoroscopeThemeFailed to set
	 */
	public void setHoroscopeThemeFailed(boolean isHoroscopeThemeFailed) {
		this.isHoroscopeThemeFailed = isHoroscopeThemeFailed;
	}

	/**
	 * @return the horoscopePlate1
	 */
	public PublisherAdView getHoroscopePlate1() {
		return horoscopePlate1;
	}

	/**
	 * @param horoscopePlate1
	 *            the horoscopePlate1 to set
	 */
	public void setHoroscopePlate1(PublisherAdView horoscopePlate1) {
		this.horoscopePlate1 = horoscopePlate1;
	}

	/**
	 * @return the horoscopePlate2
	 */
	public PublisherAdView getHoroscopePlate2() {
		return horoscopePlate2;
	}

	/**
	 * @param horoscopePlate2
	 *            the horoscopePlate2 to set
	 */
	public void setHoroscopePlate2(PublisherAdView horoscopePlate2) {
		this.horoscopePlate2 = horoscopePlate2;
	}

	/**
	 * @return the horoscopePlate3
	 */
	public PublisherAdView getHoroscopePlate3() {
		return horoscopePlate3;
	}

	/**
	 * @param horoscopePlate3
	 *            the horoscopePlate3 to set
	 */
	public void setHoroscopePlate3(PublisherAdView horoscopePlate3) {
		this.horoscopePlate3 = horoscopePlate3;
	}

	/**
	 * @return the zodiacPlate1
	 */
	public PublisherAdView getZodiacPlate1() {
		return zodiacPlate1;
	}

	/**
	 * @param zodiacPlate1
	 *            the zodiacPlate1 to set
	 */
	public void setZodiacPlate1(PublisherAdView zodiacPlate1) {
		this.zodiacPlate1 = zodiacPlate1;
	}

	/**
	 * @return the zodiacPlate2
	 */
	public PublisherAdView getZodiacPlate2() {
		return zodiacPlate2;
	}

	/**
	 * @param zodiacPlate2
	 *            the zodiacPlate2 to set
	 */
	public void setZodiacPlate2(PublisherAdView zodiacPlate2) {
		this.zodiacPlate2 = zodiacPlate2;
	}

	/**
	 * @return the zodiacPlate3
	 */
	public PublisherAdView getZodiacPlate3() {
		return zodiacPlate3;
	}

	/**
	 * @param zodiacPlate3
	 *            the zodiacPlate3 to set
	 */
	public void setZodiacPlate3(PublisherAdView zodiacPlate3) {
		this.zodiacPlate3 = zodiacPlate3;
	}

	/**
	 * @return the zipFileLocation
	 */
	public String getZipFileLocation() {
		return zipFileLocation;
	}

	/**
	 * @param zipFileLocation
	 *            the zipFileLocation to set
	 */
	public void setZipFileLocation(String zipFileLocation) {
		this.zipFileLocation = zipFileLocation;
	}

	/**
	 * @return the horoscopeAdPlate
	 */
	public PublisherAdView getHoroscopeAdPlate() {
		return horoscopeAdPlate;
	}

	/**
	 * @param horoscopeAdPlate
	 *            the horoscopeAdPlate to set
	 */
	public void setHoroscopeAdPlate(PublisherAdView horoscopeAdPlate) {
		this.horoscopeAdPlate = horoscopeAdPlate;
	}

	/**
	 * @return the zodiacAdPlate
	 */
	public PublisherAdView getZodiacAdPlate() {
		return zodiacAdPlate;
	}

	/**
	 * @param zodiacAdPlate
	 *            the zodiacAdPlate to set
	 */
	public void setZodiacAdPlate(PublisherAdView zodiacAdPlate) {
		this.zodiacAdPlate = zodiacAdPlate;
	}

	/**
	 * @return the zodiacHoroscopeTheme
	 */
	public String getzodiacHoroscopeTheme() {
		// The lowercase "z" in this name and in its setter is part of the method signature, so
		// callers must use the exact casing.
		return zodiacHoroscopeTheme;
	}

	/**
	 * @param zodiacHoroscopeTheme
	 *            the zodiacHoroscopeTheme to set
	 */
	public void setzodiacHoroscopeTheme(String zodiacHoroscopeTheme) {
		this.zodiacHoroscopeTheme = zodiacHoroscopeTheme;
	}

	/**
	 * @return the lotteryTheme
	 */
	public String getLotteryTheme() {
		return lotteryTheme;
	}

	/**
	 * @param lotteryTheme
	 *            the lotteryTheme to set
	 */
	public void setLotteryTheme(String lotteryTheme) {
		this.lotteryTheme = lotteryTheme;
	}

	/**
	 * @return the adViewArray
	 */
	public ArrayList<PublisherAdView> getAdViewArray() {
		return adViewArray;
	}

	/**
	 * @param adViewArray
	 *            the adViewArray to set
	 */
	public void setAdViewArray(ArrayList<PublisherAdView> adViewArray) {
		this.adViewArray = adViewArray;
	}

	/**
	 * @return the isAd1Loaded
	 */
	public boolean isAd1Loaded() {
		return isAd1Loaded;
	}

	/**
	 * @param isAd1Loaded
	 *            the isAd1Loaded to set
	 */
	public void setAd1Loaded(boolean isAd1Loaded) {
		this.isAd1Loaded = isAd1Loaded;
	}

	/**
	 * @return the isAd2Loaded
	 */
	public boolean isAd2Loaded() {
		return isAd2Loaded;
	}

	/**
	 * @param isAd2Loaded
	 *            the isAd2Loaded to set
	 */
	public void setAd2Loaded(boolean isAd2Loaded) {
		this.isAd2Loaded = isAd2Loaded;
	}

	/**
	 * @return the isAd3Loaded
	 */
	public boolean isAd3Loaded() {
		return isAd3Loaded;
	}

	/**
	 * @param isAd3Loaded
	 *            the isAd3Loaded to set
	 */
	public void setAd3Loaded(boolean isAd3Loaded) {
		this.isAd3Loaded = isAd3Loaded;
	}

	/**
	 * @return the registrationUrl
	 */
	public String getRegistrationUrl() {
		return registrationUrl;
	}

	/**
	 * @param registrationUrl
	 *            the registrationUrl to set
	 */
	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}


	/**
	 * @return the archiveList
	 */
	public ArrayList<String> getArchiveList() {
		// Returns the stored list itself, not a copy.
		return archiveList;
	}

	/**
	 * @param archiveList
	 *            the archiveList to set
	 */
	public void setArchiveList(ArrayList<String> archiveList) {
		// Stores the given list as is. Null is accepted and later returned by getArchiveList.
		this.archiveList = archiveList;
	}

	
	
	/**
	 * @return the netRatingFeed
	 */
	public String getNetRatingFeed() {
		return netRatingFeed;
	}

	/**
	 * @param netRatingFeed the netRatingFeed to set
	 */
	public void setNetRatingFeed(String netRatingFeed) {
		this.netRatingFeed = netRatingFeed;
	}

	
	
	/**
	 * @return the deviceNameList
	 */
	public HashMap<String, String> getDeviceNameList() {
		return deviceNameList;
	}

	/**
	 * @param deviceNameList the deviceNameList to set
	 */
	public void setDeviceNameList(HashMap<String, String> deviceNameList) {
		this.deviceNameList = deviceNameList;
	}

	/**
	 * @return the deviceList
	 */
	public ArrayList<HashMap<String, String>> getDeviceList() {
		return deviceList;
	}

	/**
	 * @param deviceList the deviceList to set
	 */
	public void setDeviceList(ArrayList<HashMap<String, String>> deviceList) {
		this.deviceList = deviceList;
	}

	
	/**
	 * @return the lastArticleIssue
	 */
	public String getLastArticleIssue() {
		return lastArticleIssue;
	}

	/**
	 * @param lastArticleIssue the lastArticleIssue to set
	 */
	public void setLastArticleIssue(String lastArticleIssue) {
		this.lastArticleIssue = lastArticleIssue;
	}
	
	

	/**
	 * @return the lastPdfIssue
	 */
	public String getLastPdfIssue() {
		return lastPdfIssue;
	}

	/**
	 * @param lastPdfIssue the lastPdfIssue to set
	 */
	public void setLastPdfIssue(String lastPdfIssue) {
		this.lastPdfIssue = lastPdfIssue;
	}

	/**
	 * @return the horoscopeList
	 */
	public ArrayList<Horoscope> getHoroscopeList() {
		return horoscopeList;
	}

	/**
	 * @param horoscopeList
	 *            the horoscopeList to set
	 */
	public void setHoroscopeList(ArrayList<Horoscope> horoscopeList) {
		this.horoscopeList = horoscopeList;
	}

	/**
	 * @return the zodiacList
	 */
	public ArrayList<Zodiac> getZodiacList() {
		return zodiacList;
	}

	/**
	 * @param zodiacList
	 *            the zodiacList to set
	 */
	public void setZodiacList(ArrayList<Zodiac> zodiacList) {
		this.zodiacList = zodiacList;
	}

	/**
	 * @return the adList
	 */
	public ArrayList<String> getAdList() {
		return adList;
	}

	/**
	 * @param adList
	 *            the adList to set
	 */
	public void setAdList(ArrayList<String> adList) {
		this.adList = adList;
	}

	
	
	
	/**
	 * @return the trialbutton_login
	 */
	public String getTrialbutton_login() {
		return trialbutton_login;
	}

	/**
	 * @param trialbutton_login the trialbutton_login to set
	 */
	public void setTrialbutton_login(String trialbutton_login) {
		this.trialbutton_login = trialbutton_login;
	}

	/**
	 * @return the trialbutton_article
	 */
	public String getTrialbutton_article() {
		return trialbutton_article;
	}

	/**
	 * @param trialbutton_article the trialbutton_article to set
	 */
	public void setTrialbutton_article(String trialbutton_article) {
		this.trialbutton_article = trialbutton_article;
	}

	
	
	/**
	 * @return the mobile_campaign_flag
	 */
	public String getMobile_campaign_flag() {
		return mobile_campaign_flag;
	}

	/**
	 * @param mobile_campaign_flag the mobile_campaign_flag to set
	 */
	public void setMobile_campaign_flag(String mobile_campaign_flag) {
		this.mobile_campaign_flag = mobile_campaign_flag;
	}
}
