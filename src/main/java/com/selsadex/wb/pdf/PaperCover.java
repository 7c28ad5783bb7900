package com.selsadex.wb.pdf;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * File object for storing information about paper cover
 */
public class PaperCover {
	private String pub_date;
	private String cover;
	private String filePath;
	private String fileName;
	
	
	/**
	 * Constructor
	 * @param pub_date publication date
	 * @param cover cover url
	 */
	public PaperCover(String pub_date, String cover){
		this.pub_date = pub_date;
		this.cover = cover;
		// The folder is fixed from pub_date at construction; setPub_date later does not move it.
		this.filePath = getCoverFolder(pub_date);
		// The file name is the last path segment of the cover URL, e.g. "img/2x/c1.jpg" gives
		// "c1.jpg".
		String[] temp = cover.split("/");
		// split drops trailing empty strings, so only a cover made of slashes alone yields no
		// parts and the name "error".
		if ( temp.length > 0 ) {
			this.fileName = temp[temp.length-1];
		}else {
			this.fileName = "error";
		}
	}
	
	/**
	 * Getter for publication date
	 * @return pub_date
	 */
	public String getPub_date() {
		return pub_date;
	}

	/**
	 * Setter for publication date
	 * @param pub_date
	 */
	public void setPub_date(String pub_date) {
		this.pub_date = pub_date;
	}

	/**
	 * Getter for cover name/url
	 * @return cover(image name/url)
	 */
	public String getCover() {
		return cover;
	}

	/**
	 * Setter for Cover
	 * @param cover
	 */
	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * Check if the cover folder exists on the phone
	 * @return true or false
	 */
	public boolean checkIfExistOnSdCard() {
		// This checks the cover folder, not the cover image file.
		File file = new File(getPathOnSdCard());
		return file.exists();
	}
	
	/**
	 * Get the cover folder path on sdcard
	 * @return cover folder path or null if not set
	 */
	public String getPathOnSdCard() {
		return filePath;
			

	}
	
	
	/**
	 * Getter for file name of cover (not paper) on the sdcard
	 * @return filename of cover
	 */
	public String getFileName() {
		return fileName;
		
	}

	/**
	 * Setter for paper cover file name
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Return folder name for cover on sd card for a pub_date
	 * path: external storage / paper directory / pub_date / cover
	 * @param pub_date
	 * @return cover folder name
	 */
	public String getCoverFolder(String pub_date) {
		// For example, pub_date "p1" gives <external
		// storage>/<PAPER_DIRECTORY_ON_SD_CARD>/p1/cover.
		String foldername = Environment.getExternalStorageDirectory()
	               + File.separator 
	               + PdfSettings.PAPER_DIRECTORY_ON_SD_CARD 
	               + File.separator 
	               + pub_date
	               + File.separator
	               + "cover";
		return foldername;
	}

	/**
	 * Create cover folder on external sdcard for a paper
	 * @param pub_date
	 */
	public void createCoverFolder(String pub_date) {
		try{
			File folder = new File(getCoverFolder(pub_date));
			if (!folder.exists()) {
				// mkdirs also creates any missing parent folders; its result is not checked.
				folder.mkdirs();			
			}
		}catch(Exception e) {
			Log.e("ERROR",e.getMessage());
		}
	}

}
