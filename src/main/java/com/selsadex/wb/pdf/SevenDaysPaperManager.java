/*
 * Keeps, as a single shared instance, the list of available papers (publication date and cover)
 * and tells a delegate when it is ready. triggerInfoFetch reads the offline feed when there is no
 * network; otherwise it starts one high-priority thread that downloads the JSON, parses it with
 * parseAndGetAvailablePapers into papersAvailable, and calls paperInfoReady or paperInfoErrored.
 * That thread writes status, jsonDataFromServer and papersAvailable, which the getters read. It
 * reads delegate only when reporting, so the delegate must be set before the fetch ends to hear
 * from it.
 */
package com.selsadex.wb.pdf;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.pdf.controller.NetworkMonitorSingleton;
import com.selsadex.wb.pdf.util.NetworkUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenDaysPaperManager {
    public static SevenDaysPaperManager instance = new SevenDaysPaperManager();
    /**
     * FETCHING until a fetch ends; OK once the request returns, even with a null response, and
     * ERROR only when an exception is thrown.
     */
    public enum STATUS {
        SEVEN_DAYS_FETCHING,
        SEVEN_DAYS_OK,
        SEVEN_DAYS_ERROR,
    };
    private String sevenDaysFetchUrl;
    private Context context = null;
    private STATUS status = STATUS.SEVEN_DAYS_FETCHING;
    private Thread sevenDaysPaperInfoFetchThread = null;
    private JSONObject jsonDataFromServer = null;
    private PaperInfoCallback delegate = null;
    private ArrayList<PaperAvailable> papersAvailable = new ArrayList<PaperAvailable>();
    private NetworkMonitorSingleton networkMonitorSingleton = NetworkMonitorSingleton.instance;

    private SevenDaysPaperManager() {
    }

    /**
     * The first entry in the feed's order, or null when no paper has been parsed.
     */
    public String getLatestPaperDate(){
        String latestPaperDate = null;
        if ( papersAvailable.size() > 0 ) {
            latestPaperDate = papersAvailable.get(0).getPub_date();
        }
        return latestPaperDate;
    }

    public ArrayList<String> getAvailablePapers() {
        ArrayList<String> availablePublishedPaperDates = new ArrayList<String>();
        for (PaperAvailable availablePaper : papersAvailable) {
            availablePublishedPaperDates.add(availablePaper.getPub_date());
        }
        return availablePublishedPaperDates;
    }

    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns at once when online; results arrive through the delegate on the fetch thread, not
     * the caller's thread.
     */
    public void triggerInfoFetch(final Context activityContext) {
        if (!networkMonitorSingleton.connected) {
            Toast.makeText(activityContext, "No network use 7 days local feed", Toast.LENGTH_LONG).show();
            OfflineSevenDaysFeed offlineSevenDaysFeed = new OfflineSevenDaysFeed(activityContext);
            offlineSevenDaysFeed.getOfflineFeed(delegate);
            try {
                // Cleared here because parseAndGetAvailablePapers returns without clearing when
                // the feed is null or lacks the array, which would otherwise leave an older list
                // in place.
                papersAvailable.clear();
                parseAndGetAvailablePapers(offlineSevenDaysFeed.getJsonFeed());
            } catch ( JSONException ex){
                ex.printStackTrace();
            }
            return;
        }
        // Only one fetch runs at a time: a call while the thread is alive starts nothing, and the
        // finally block nulls the field so the next call can start a new one.
        if ( sevenDaysPaperInfoFetchThread == null ) {
            sevenDaysPaperInfoFetchThread = new Thread(new Runnable() {
                public void run() {
                    NetworkUtility networkUtility = new NetworkUtility();
                    try {
                        sevenDaysFetchUrl = BuildSetting.PROD_SEVEN_DAYS_JSON_FETCH_URL;
                        jsonDataFromServer = networkUtility.getDataFromUrl(sevenDaysFetchUrl);
                        if(jsonDataFromServer != null){
                            Log.d("JSON", jsonDataFromServer.toString());
                        } else {
                            Log.d("JSON", "null");
                        }

                        status = STATUS.SEVEN_DAYS_OK;
                        if(jsonDataFromServer == null) {
                            if(delegate != null) {
                                // jsonDataFromServer is null here, so the message ends in the text
                                // null.
                                delegate.paperInfoErrored("Error parsing 7 days paper info: " + jsonDataFromServer);
                            }
                            return;
                        }

                        // A JSONException from parsing, or a failed cast of an element, lands in
                        // the catch and sets ERROR.
                        parseAndGetAvailablePapers(jsonDataFromServer);

                        if(delegate != null) {
                            delegate.paperInfoReady(jsonDataFromServer);
                        }
                        return;

                    } catch( Exception ex ) {
                        ex.printStackTrace();
                        status = STATUS.SEVEN_DAYS_ERROR;
                        if(delegate != null) {
                            delegate.paperInfoErrored("Error parsing 7 days paper info: " + jsonDataFromServer);
                        }
                        return;

                    } finally {
                        sevenDaysPaperInfoFetchThread = null;
                    }
                }
            });
            sevenDaysPaperInfoFetchThread.setPriority(Thread.MAX_PRIORITY);
            sevenDaysPaperInfoFetchThread.start();
        }
    }


    /**
     * Rebuilds papersAvailable from the SPH-WANBAO array, keeping its order. A null object or one
     * without the array leaves the list untouched. Each element must be a JSON object; an entry
     * without pub_date gets today's date as yyyy-MM-dd in the device's default time zone, and one
     * without cover gets an empty string.
     */
    public void parseAndGetAvailablePapers(JSONObject jsonDataFromServer) throws JSONException {
        if(jsonDataFromServer == null || !jsonDataFromServer.has("SPH-WANBAO")) {
            return;
        }

        papersAvailable.clear();
        final String paperFormatDate = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(paperFormatDate);
        Date now = Calendar.getInstance().getTime();
        String todayString = simpleDateFormat.format(now);
        JSONArray jsonData = jsonDataFromServer.getJSONArray("SPH-WANBAO");
        for ( int index=0; index < jsonData.length(); index++ ) {
            JSONObject jsonObject = (JSONObject) jsonData.get(index);
            Gson gson = new GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .serializeNulls()
                    .create();

            PaperAvailable paperAvailable = new PaperAvailable();
            if(jsonObject.has("pub_date")) {
                paperAvailable.setPub_date(jsonObject.getString("pub_date"));
            } else {
                paperAvailable.setPub_date(todayString);
            }
            if(jsonObject.has("cover")) {
                paperAvailable.setCover(jsonObject.getString("cover"));
            } else {
                paperAvailable.setCover("");
            }

            papersAvailable.add(paperAvailable);
        }

    }


    public STATUS getStatus() {
        return status;
    }
    public void setStatus(STATUS status) {
        this.status = status;
    }
    public JSONObject getJsonDataFromServer() {
        return jsonDataFromServer;
    }
    public void setJsonDataFromServer(JSONObject jsonDataFromServer) {
        this.jsonDataFromServer = jsonDataFromServer;
    }
    public PaperInfoCallback getDelegate() {
        return delegate;
    }
    /**
     * Read by the fetch thread only when it reports, so a delegate set while a fetch runs still
     * receives that fetch's result.
     */
    public void setDelegate(PaperInfoCallback delegate) {
        this.delegate = delegate;
    }
}
