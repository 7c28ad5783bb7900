/*
 * Keeps the paper-info JSON feed in a file named paperinfo.json under the papers root folder from
 * PaperManager, so the paper list can be rebuilt offline. savePaperInfoForOfflineAccess writes the
 * object's string form to that file. getOfflineFeed reads the file back and parses it, then passes
 * the result first to SevenDaysPaperManager.instance and then to the caller's PaperInfoCallback.
 * The parsed object stays in jsonFeed for getJsonFeed. Failures are logged and shown as a toast,
 * not thrown.
 */
package com.selsadex.wb.pdf;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class OfflineSevenDaysFeed {
	private Context context;
	private JSONObject jsonFeed;

	public OfflineSevenDaysFeed(Context context) {
		this.context = context;
		jsonFeed = null;
	}

	/**
	 * Function to get the locally saved feed for offline use
	 */
	public void getOfflineFeed(PaperInfoCallback paperInfoCallback){
		// This toast shows on every call, even when no saved file exists.
		Toast.makeText(context, "Offline local feed", Toast.LENGTH_LONG).show();
		PaperManager paperManger = new PaperManager(context);
		String rootFolder = paperManger.getRootFolderForPapers();
		File paperListOffline = new File(rootFolder + File.separator + "paperinfo.json");
		
		// When no file exists, the method returns without calling either callback method.
		if (paperListOffline.exists()){
			FileInputStream fileInputStream = null;
			BufferedReader in = null;
			StringBuilder contents = new StringBuilder();
			try{
				fileInputStream = new FileInputStream(paperListOffline);
				in = new BufferedReader(new InputStreamReader(fileInputStream));
		        
				String line;
		        // readLine strips line terminators, so the lines are joined with no separator
		        // before parsing.
		        while((line = in.readLine()) != null)
		        	contents.append(line);
		        
		        //content is available, parse and get information about available pdfs
		        jsonFeed = new JSONObject(contents.toString());
				// Parsing comes before both calls, so a malformed file reaches neither
				// SevenDaysPaperManager nor the callback. The catch below only logs and toasts,
				// and paperInfoErrored is not called.
				SevenDaysPaperManager.instance.parseAndGetAvailablePapers(jsonFeed);
				paperInfoCallback.paperInfoReady(jsonFeed); //pdf operations to follow 
				
			}catch(Exception ex){
				String errMsg = "Error getting local feed: " + ex.getMessage();
				Log.d("OFFLINE", "OFFLINE: " + errMsg);
				Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
			}finally{
				if (in != null){
					try {in.close();} 
					catch (IOException e1) {e1.printStackTrace();}
				}
				if (fileInputStream != null){
					try {fileInputStream.close();} 
					catch (IOException e) {e.printStackTrace();}
				}
			}				
		}
	}
	
	
	/**
	 * Function to save the JsonObject containing Paper information, for offline use
	 */
	public void savePaperInfoForOfflineAccess(JSONObject paperInfo, Context context){
		PaperManager paperManger = new PaperManager(context);
		String rootFolder = paperManger.getRootFolderForPapers();
		File paperListOffline = new File(rootFolder + File.separator + "paperinfo.json");
		FileOutputStream fileOutputStream = null;
		try{
			if (!paperListOffline.exists())
				paperListOffline.createNewFile();
			// Passing false opens the file in overwrite mode, so each save replaces the previous
			// feed entirely rather than appending to it.
			fileOutputStream = new FileOutputStream(paperListOffline, false);//not appending content
			if (fileOutputStream != null)
				fileOutputStream.write(paperInfo.toString().getBytes());			
		}catch(Exception ex){
			String errMsg = "Error saving paper info for offline access: " + ex.getMessage(); 
			Log.e("OFFLINE", "OFFLINE: " + errMsg);
			Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
		}finally{
			if (fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {e.printStackTrace();}
				try {
					fileOutputStream.flush();
				} catch (IOException e) {e.printStackTrace();}
			}
		}
	}

	
	public JSONObject getJsonFeed() {
		return jsonFeed;
	}

	public void setJsonFeed(JSONObject jsonFeed) {
		this.jsonFeed = jsonFeed;
	}
	
	
	
}
