/*
 * Removes downloaded paper data from two places: the folder PaperManager reports as the papers
 * root, and the wbpaper folder under external storage. Each request runs on its own new thread.
 * Cover and theme removal always start a thread and overwrite deleteThread. Deletion by date or by
 * age starts only when deleteThread is null, and otherwise just logs and drops the request. Every
 * worker clears deleteThread at its end only if the field still points at itself. All folder
 * removal goes through the recursive deleteDirectory, and a failure on one folder is logged before
 * the loop moves on.
 */
package com.selsadex.wb.pdf;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.selsadex.wb.Utils.ExternalStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Singleton that deletes paper folders on a background thread. deleteThread also serves as a busy
 * flag: the thread it holds sets it back to null when done, and the date-based deletions are skipped while it
 * is set.
 */
public class AutoDeleteOldPapers {
	/**
	 * Created eagerly when the class loads; the private constructor leaves this as the only
	 * instance.
	 */
	public static AutoDeleteOldPapers instance = new AutoDeleteOldPapers();
	private Thread deleteThread=null;

	private AutoDeleteOldPapers() {
		super();
	}

	/**
	 * Deletes every directory named "cover" directly under the SD card cache and under the papers
	 * root folder or in its date folders. It starts a new thread even if another deletion is
	 * running, replacing deleteThread.
	 */
	public void deleteCoverFolder(final Context context){
		deleteThread = new Thread(){
			public void run() {
				PaperManager pm = new PaperManager(context);
				String papersBaseDirectory = pm.getRootFolderForPapers();
				File baseDirectoy = new File(papersBaseDirectory);
				// Listed before the external folder is processed; listFiles gives null when the
				// root is missing or not a directory, and the check further down skips that case.
				File[] files = baseDirectoy.listFiles();
				
				// SD card cache
		File storageBaseDirectory = new File(""+ Environment.getExternalStorageDirectory() +"/wbpaper");
		System.out.println("#### getExternalStorageDirectory="+Environment.getExternalStorageDirectory());
		// Null when wbpaper does not exist, in which case only the papers root is processed.
		File[] files2 = storageBaseDirectory.listFiles();
		if(files2 != null){
			System.out.println("** files2 != null");
		for (File file2 : files2) {
			if(file2.isDirectory()){
				String folderName = file2.getName();
						
				try {
						System.out.println("** storage folderName="+folderName);
                	
                		// Under wbpaper only a folder named exactly cover is removed; every other
                		// folder there is left alone.
                		if(folderName.equals("cover")){
                			AutoDeleteOldPapers.deleteDirectory(file2);
                		}
            		
            	}catch(Exception ex){
            		Log.e("DELETEOLD","STORAGE DELETEOLD exception: "+ex.getMessage());
			    	}
			
        	
		}
				
			}
		}
				
				System.out.println("** deleteCoverFolder()");
				
				if(files != null){
					System.out.println("** files != null");
				for (File file : files) {
					if(file.isDirectory()){
						String folderName = file.getName();
								
						try {
			            		
								System.out.println("** folderName="+folderName);
			                	
			                		// For any other folder the inner cover path may not exist;
			                		// deleteDirectory then returns false without throwing, and the
			                		// result is ignored.
			                		if(folderName.equals("cover")){
			                			AutoDeleteOldPapers.deleteDirectory(file);
			                		}else{
			                			// covers are kept per paper date: <root>/<date>/cover
			                			AutoDeleteOldPapers.deleteDirectory(new File(file, "cover"));
			                		}
			            		
			            	}catch(Exception ex){
			            		Log.e("DELETEOLD","DELETEOLD exception: "+ex.getMessage());
			            	}
					}
				}
				}
				// Cleared only if no later call has replaced the field, so this thread does not
				// mark a newer running thread as finished.
				if (deleteThread == this) deleteThread = null;
			}
		
		};
		deleteThread.start();
	}
	
	
	/**
	 * Empties the cache folder that ExternalStorage gives for dirName: sub-folders are removed
	 * recursively and plain files are deleted directly, but the folder itself stays. Like
	 * deleteCoverFolder, it starts even while another deletion is running.
	 */
	public void deleteThemeFolder(final Context context, final String dirName){
		deleteThread = new Thread(){
			public void run() {
				// Get the Theme folder path on SD Card..
				
				
				 File storageBaseDirectory = ExternalStorage.getSDCacheDir(context, dirName);
				
		System.out.println("#### Theme Directory Path="+ExternalStorage.getSDCacheDir(context, dirName));
		// Null if the theme folder does not exist, and then nothing is deleted.
		File[] files2 = storageBaseDirectory.listFiles();
		if(files2 != null){
			System.out.println("** Theme Files != null");
		for (File file2 : files2) {
			if(file2.isDirectory()){
				String folderName = file2.getName();
						
				try {
						System.out.println("** Theme folderName="+folderName);
                	
                		
                			AutoDeleteOldPapers.deleteDirectory(file2);
                		
            		
            	}catch(Exception ex){
            		Log.e("DELETEOLD","STORAGE DELETEOLD exception: "+ex.getMessage());
			    	}
			
        	
		}else{
			System.out.println("** Theme fileName="+file2.getName());
			// Top-level plain files are deleted one by one; only sub-folders go through
			// deleteDirectory.
			file2.delete();
		}
	}
		}
				if (deleteThread == this) deleteThread = null;
				}
			};
		
		
		deleteThread.start();
	}
	
	
	
	
	
	/**
	 * Removes the folder whose name equals date, from both wbpaper and the papers root. No parsing
	 * is done, so date must match the folder name character for character. It runs only when no
	 * deletion thread is recorded; otherwise the request is dropped, not queued, and the caller
	 * must ask again later.
	 */
	public void deletePdfFolderByDate(final Context context, final String date){
		if(deleteThread == null){
			deleteThread = new Thread(){
				public void run() {
					PaperManager pm = new PaperManager(context);
					String papersBaseDirectory = pm.getRootFolderForPapers();
					
					System.out.println("** papersBaseDirectory="+papersBaseDirectory);
					
					File baseDirectoy = new File(papersBaseDirectory);
					File[] files = baseDirectoy.listFiles();
					// SD card cache
			File storageBaseDirectory = new File(""+ Environment.getExternalStorageDirectory() +"/wbpaper");
			System.out.println("#### getExternalStorageDirectory="+Environment.getExternalStorageDirectory());
			File[] files2 = storageBaseDirectory.listFiles();
			if(files2 != null){
				System.out.println("** deletePdfFolderByDate files2 != null");
			for (File file2 : files2) {
				if(file2.isDirectory()){
                	String folderName = file2.getName();
                	try {
                			System.out.println("** deletePdfFolderByDate >> storage folderName="+folderName);
                	
                		// A null date matches nothing here, since equals(null) is false.
                		if(folderName.equals(date)){
                			AutoDeleteOldPapers.deleteDirectory(file2);
                		
                		}
                	}catch(Exception ex){
		        		Log.e("DELETEOLD","STORAGE DELETEOLD exception: "+ex.getMessage());
		        	}
                	
                }
			}
			}
			
					if(files != null){
						System.out.println("** deletePdfFolderByDate >> files != null");
					for (File file : files) {
						if(file.isDirectory()){
		                    String folderName = file.getName();
		                    try {
		                    		System.out.println("** deletePdfFolderByDate >> folderName="+folderName);
		                    	
		                    		if(folderName.equals(date)){
		                    			
		                    			AutoDeleteOldPapers.deleteDirectory(file);
		                    		}
		                    	
		                    }catch(Exception ex){
		                		Log.e("DELETEOLD","DELETEOLD exception: "+ex.getMessage());
		                	}
		                    
						}
					}
					}
					
					if (deleteThread == this) deleteThread = null;
					}
			
			};
			deleteThread.start();
		}else{
			Log.d("DELETEOLD","DELETEOLD: ignore");
		}
				
	}
	
	/**
	 * Method that will delete, inside a thread, the paper folders dated more than 6 days before the given date
	 *
	 *@param context	Application context which will be used to get the PaperManager object
	 *@param dateString	The date (yyyyMMdd) of the most recent paper to keep
	 */
	public void deletePapersOlderThanOneWeekInBackground(final Context context, final String dateString){
		// Skipped entirely while any deletion thread is recorded, including a cover or theme
		// removal started earlier.
		if(deleteThread == null){
			deleteThread = new Thread(){
				public void run() {
					Calendar c= Calendar.getInstance();
                
					try {
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
						// An unparseable dateString throws ParseException here, before any folder
						// is touched, and the outer catch ends the run.
						Date startDate = dateFormat.parse(dateString);
						c.setTime(startDate);
						// Example: for a start day D the cutoff is midnight of D-6, and folder
						// dates are also midnights in the default time zone. Because before() is
						// strict, folders D-6 through D survive while D-7 and older are deleted.
						// Calendar carries the subtraction across month and year ends.
						c.add(Calendar.DAY_OF_YEAR, -6);
						Date sevenDaysBack = c.getTime();
						
						
						PaperManager pm = new PaperManager(context);
						String papersBaseDirectory = pm.getRootFolderForPapers();
						File baseDirectoy = new File(papersBaseDirectory);
						File[] files = baseDirectoy.listFiles();
	                
						// Folder names are read as yyyy-MM-dd, a different pattern from
						// dateString. Names such as cover throw ParseException, which the
						// per-folder catch logs before moving on.
						SimpleDateFormat sdfLocal=new SimpleDateFormat("yyyy-MM-dd");
						// SD card cache
				File storageBaseDirectory = new File(""+ Environment.getExternalStorageDirectory() +"/wbpaper");
				
				File[] files2 = storageBaseDirectory.listFiles();
				if(files2 != null){
					
					System.out.println("**deletePapersOlderThanOneWeekInBackground  >> files2 != null");
				for (File file2 : files2) {
					if(file2.isDirectory()){
						String folderName = file2.getName();
								
						try {
								Date folderDate = sdfLocal.parse(folderName);
	                    		if(folderDate.before(sevenDaysBack)){
	                    			Log.d("DELETEOLD","DELETEOLD: "+folderName);
	                    			AutoDeleteOldPapers.deleteDirectory(file2);
	                    		}
	                	
	                		
	                	}catch(Exception ex){
		            		Log.e("DELETEOLD","STORAGE DELETEOLD exception: "+ex.getMessage());
		            	}
				}
					}
				}
				
				if(files != null){
					
				for (File file : files) {
					if(file.isDirectory()){
						String folderName = file.getName();
	                    try {
	                    	Date folderDate = sdfLocal.parse(folderName);
	                    	
	                		if(folderDate.before(sevenDaysBack)){
	                			Log.d("DELETEOLD","DELETEOLD: "+folderName);

	                			AutoDeleteOldPapers.deleteDirectory(file);
	                		}
	                	
		                	}catch(Exception ex){
		                		Log.e("DELETEOLD","DELETEOLD exception: "+ex.getMessage());
		                	}
						
					}
				}
				}
				} catch (Exception e) {
					// A missing date (no startup answer, as after an offline start) ends up here
					// too, instead of killing the thread.
					e.printStackTrace();
				}
				if (deleteThread == this) deleteThread = null;
			}
		};
		deleteThread.start();
		}else{
			Log.d("DELETEOLD","DELETEOLD: ignore");
		}
	}
	
	 /**
	  * Depth-first removal: children go first, recursing into sub-folders, then the path itself.
	  * The result reflects only that final delete, which fails for a directory if any child could
	  * not be removed, and is false for a path that does not exist. Every caller here ignores it.
	  */
	 public static boolean deleteDirectory(File path) {
	        if( path.exists() ) {
	                File[] files = path.listFiles();
	     if (files == null) {
	      return true;
	     }
	                for(int i=0; i<files.length; i++) {
	                        if(files[i].isDirectory()) {
	                                deleteDirectory(files[i]);
	                        }
	                        else {
	                                files[i].delete();
	                        }
	                   }
	           }
	   return( path.delete() );
	}

}
