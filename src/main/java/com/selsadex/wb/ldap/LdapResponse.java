/*
 * Gson model of the JSON returned by the login and logout endpoints. Each public field maps to the
 * key named in its SerializedName annotation. LdapSingleton reads only status_code and treats 200
 * as a successful login. Keys absent from the JSON leave the int fields at 0 and the others null.
 */
package com.selsadex.wb.ldap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LdapResponse {
	
	@SerializedName("message")
	public String message;
	
	@SerializedName("type")
	public String type;
	
	@SerializedName("status_code")
	public int status_code;
	
	@SerializedName("splash_theme")
	public String splash_theme;
	
	@SerializedName("device_list")
	public List<DeviceList> device_list;
	
	@SerializedName("date_time")
	public String date_time;
	
	@SerializedName("zodiac_horoscope_theme")
	public String zodiacHoroscopeTheme;
	
	@SerializedName("article_ad_frequency")
	public int article_ad_frequency;
	
	@SerializedName("article_ad_swipe_count")
	public int article_ad_swipe_count;
	
	@SerializedName("mobile_campaign_flag")
	public String mobile_campaign_flag;
	
	@SerializedName("promo_url")
	public String promoUrl;
	
	@SerializedName("reg_url")
	public String regUrl;
	
	@SerializedName("last_pdf_issue")
	public String lastPdfIssue;
	
	@SerializedName("last_article_issue")
	public String lastArticleIssue;
	
	@SerializedName("latest_version")
	public String latestVersion;
	
	@SerializedName("forced_version")
	public String forcedVersion;
	
	/**
	 * This JSON key is camel-case, unlike the other keys.
	 */
	@SerializedName("resultCode")
	public String resultCode;
	
	@SerializedName("lottery_theme")
	public String lotteryTheme;
	
	@SerializedName("free_para")
	public String free_para;
	
}
