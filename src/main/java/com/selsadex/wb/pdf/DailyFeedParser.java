/*
 * Loads the sections of one day's paper feed, taking a feed saved on the device when there is one
 * and otherwise downloading it. generate runs its checks on the calling thread, then hands reading
 * and parsing to a new worker thread. That worker fills sections with one FeedSection per entry of
 * the root array, adds up thumbnail pages, tells the callback, and saves the feed for offline use.
 * status, exception, sections and the page count are all written by the worker and read through
 * the getters, so they are only meaningful after the callback fires.
 */
package com.selsadex.wb.pdf;

import android.content.Context;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.pdf.util.CheckNetworkUtility;
import com.selsadex.wb.pdf.util.NetworkUtility;
import com.selsadex.wb.Utils.ShowToastWithoutCrash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyFeedParser {
	private FeedParseCompletedCallback feedParseCompletedCallback;
	private ArrayList<FeedSection> sections;
	/**
	 * Sum of the thumbnail counts over all sections of the last parse; reset to zero at the start
	 * of generate.
	 */
	private int totatlNumberOfPages;
	private String status;
	private Exception exception;
	private Context mContext;
	private BuildSetting.BUILD_TYPE buildType;
	private String baseUrl;
	/**
	 * When false, each section's PDFs come from its "pdfs" array; when true, that array is skipped
	 * and PDFs are derived from the preview names instead.
	 */
	private boolean USE_HIGH_RES_INSTEAD_OF_PDF = false;
	
	public DailyFeedParser( Context context, FeedParseCompletedCallback feedParseCompletedCallback ) 
	{
		super();
		mContext = context;
		this.feedParseCompletedCallback = feedParseCompletedCallback;
		sections = new ArrayList<FeedSection>();
		status = "";
		exception = null;
		buildType = BuildSetting.buildType;
	    // Feed file names are appended directly to this prefix, so it has to end with its own
	    // separator.
	    baseUrl = BuildSetting.PROD_PDF_FEED_URL; 
	    totatlNumberOfPages = 0;
	}

	public ArrayList<FeedSection> getSections() {
		return sections;
	}

	public void generate(final String dateToInterest)
	{
		totatlNumberOfPages = 0;
		
		PaperManager paperManager = new PaperManager(mContext);
		final JSONObject jsonLocalFeed = paperManager.getJsonFeedForPaper(dateToInterest, mContext);
		
		// Only an absent saved feed needs the network; when offline, a toast is shown and the
		// error callback is called before the date is even checked.
		if (jsonLocalFeed == null) {
			CheckNetworkUtility checkNetworkUtility = new CheckNetworkUtility();
			if (!checkNetworkUtility.checkIfOnline(mContext)) {
				ShowToastWithoutCrash s = new ShowToastWithoutCrash();
				s.showToast(mContext.getResources().getString(R.string.nonetwork), mContext);
				feedParseCompletedCallback.errorParsingFeed("Error fetching feed");
				return;
			}
		}
		
		// Reached only with a saved feed or a connection; a null date shows a toast and returns
		// without starting the thread or calling the callback.
		if (dateToInterest == null) {
			ShowToastWithoutCrash showToastWithoutCrash = new ShowToastWithoutCrash();
			showToastWithoutCrash.showToast("date to generate invalid", mContext);
			return;
		}
		
 		Thread thread = new Thread( new Runnable() { 
			public void run() { 
				JSONObject json = null;
				
				try {
					
					// dateToInterest must be in yyyy-MM-dd form; a parse failure lands in the
					// catch below, leaves json null and ends in the error callback.
					Date dateToGenerate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dateToInterest);
					
				    SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyyMMdd");
				    SimpleDateFormat sdfDD = new SimpleDateFormat("dd");
			    
				    // Only the day of the month goes into the name, so a date whose day is 7 gives
				    // the lower-cased PUB_CODE followed by "07.json".
				    String fileName = BuildSetting.PUB_CODE.toLowerCase()+sdfDD.format(dateToGenerate)+".json";
					String url = baseUrl+fileName;
					
					System.out.println("############ JSON url="+url);
					
					NetworkUtility networkUtility = new NetworkUtility();
				    // A saved feed is used as it is; the built url is fetched only when no saved
				    // feed was found.
				    if ( jsonLocalFeed == null ) json = networkUtility.getDataFromUrl(url);
				    else json = jsonLocalFeed;
				    
				} catch(Exception e) {
					e.printStackTrace();
					ShowToastWithoutCrash showToastWithoutCrash = new ShowToastWithoutCrash();
					showToastWithoutCrash.showToast(e.getMessage(), mContext);
				}
				    
			    if (json != null ) {
					FeedSection feedSection = null;
					
					try {
						status = "parsing feed";
						// A missing root tag records an exception and a status but calls neither
						// callback method.
						if (!json.has(FeedConstants.FEED_TAG_ROOT)) {
							exception = new Exception("root tag not found: "+FeedConstants.FEED_TAG_ROOT);
							status = "errored parsing feed";
						} else {
							// Cleared just before refilling so that sections from an earlier
							// generate call don't carry over; getSections returns this same list
							// object.
							sections.clear();
							JSONArray jsonSections = json.getJSONArray(FeedConstants.FEED_TAG_ROOT);
							int numberOfSections = jsonSections.length();
							status = "SERVER: numberOfSections "+numberOfSections;
							for(int i=0; i<numberOfSections; i++) {							
								// Each array entry must be a JSON object, because it is cast
								// directly.
								JSONObject jsonSection = (JSONObject) jsonSections.get(i);
								feedSection = new FeedSection();
								
								//PDF Name	
								if (jsonSection.has(FeedConstants.FEED_TAG_CATEGORY)) {
									feedSection.setCategory(jsonSection.getString(FeedConstants.FEED_TAG_CATEGORY));
								}  else {
									exception = new Exception("section name not found");
									status = "errored parsing feed - error 1149"; 
								}
								
								//Chinese Name	
								if (jsonSection.has(FeedConstants.FEED_TAG_CATEGORY_CN)) {
									feedSection.setCategoryChineseName(jsonSection.getString(FeedConstants.FEED_TAG_CATEGORY_CN));
								}  else {
									// Falls back to the category, which is still "" if the
									// category tag was missing.
									feedSection.setCategoryChineseName(feedSection.getCategory());  //using English instead
								}

								
								//PDF BaseURL	
								if (jsonSection.has(FeedConstants.FEED_TAG_URL)) {
									feedSection.setUrl(jsonSection.getString(FeedConstants.FEED_TAG_URL));
								} else {
									exception = new Exception("url tag not found");
									status = "errored parsing feed - error 1148"; 
								}
								
								
								if (!USE_HIGH_RES_INSTEAD_OF_PDF ) {
								//PDF List 
								//<JSONArray>
								//List of PDFs
								if (jsonSection.has(FeedConstants.FEED_TAG_PDFS)) {
									JSONArray jsonPdfs = jsonSection.getJSONArray(FeedConstants.FEED_TAG_PDFS);
									for(int j=0; j<jsonPdfs.length(); j++) {
										feedSection.addPdf(jsonPdfs.getString(j));
									}
								}else {
									exception = new Exception("pdfs tag not found");
									status = "errored parsing feed - error 1147"; 
								}
								}
								
								//PDF Thumbs	
								//<JSONArray>
								//PDF Thumbs
								if (jsonSection.has(FeedConstants.FEED_TAG_PDF_THUMBS)) {
									JSONArray jsonPdfThumbs = jsonSection.getJSONArray(FeedConstants.FEED_TAG_PDF_THUMBS);
									for(int j=0; j<jsonPdfThumbs.length(); j++) {
										// toString accepts thumbnail entries of any JSON type;
										// every entry adds one page, so sections with 3 and 4
										// thumbnails give a total of 7.
										feedSection.addPdfThumb(jsonPdfThumbs.get(j).toString());
										totatlNumberOfPages++;
									}
								} else {
									exception = new Exception("pdf_thumbs tag not found");
									status = "errored parsing feed - error 1146"; 
								}
								
								//PDF Previews	
								//<JSONArray>
								if (jsonSection.has(FeedConstants.FEED_TAG_PDF_PREVIEWS)) {
									JSONArray jsonPdfPreviews = jsonSection.getJSONArray(FeedConstants.FEED_TAG_PDF_PREVIEWS);
									for(int j=0; j<jsonPdfPreviews.length(); j++) {
										feedSection.addPdfPreview(jsonPdfPreviews.getString(j));
										// With the flag on, each preview also yields a PDF entry
										// by swapping ".jpg" for "_lg.jpg", so "p1.jpg" becomes
										// "p1_lg.jpg".
										if ( USE_HIGH_RES_INSTEAD_OF_PDF ) feedSection.addPdf(jsonPdfPreviews.getString(j).replace(".jpg", "_lg.jpg"));
									}
								} else {
									exception = new Exception("pdf_previews tag not found");
									status = "errored parsing feed - error 1145"; 
								}
								
								sections.add(feedSection);
							}
							
						// Called on the worker thread and before the feed is saved, so a listener
						// that touches views must switch to the main thread itself.
						feedParseCompletedCallback.feedParseCompletedUpdateUI();
						
						PaperManager paperManager = new PaperManager(mContext);
						// Writes the feed even when it came from the saved copy.
						paperManager.writeJsonFeedToPaperFolderForOfflineAccess(json, dateToInterest, mContext);
						
						}
					}catch(JSONException e) {
						exception = e;
						status = "errored parsing feed - error 1144"; 
						
						ShowToastWithoutCrash showToastWithoutCrash = new ShowToastWithoutCrash();
						showToastWithoutCrash.showToast(e.getMessage(), mContext);
						feedParseCompletedCallback.errorParsingFeed("Error parsing feed: "+e.getMessage());
					}
			    } else {
			    	// A feed that could not be fetched is reported too, so a download waiting for it
			    	// is dropped.
			    	feedParseCompletedCallback.errorParsingFeed("Error fetching feed");
			    }
			}
		});
 		thread.start();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public int getTotatlNumberOfPages() {
		return totatlNumberOfPages;
	}

	public void setTotatlNumberOfPages(int totatlNumberOfPages) {
		this.totatlNumberOfPages = totatlNumberOfPages;
	}
	
}
