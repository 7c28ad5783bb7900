/*
 * Builds a key for a paper date by wrapping it in two fixed strings; a null date gives an empty
 * string.
 */
package com.selsadex.wb.pdf;

import android.content.Context;

public class EncryptionKey {
	private String udid = null;
	
	public String getKeyForPaperDate( String paperDate, Context context )
	{
		if (paperDate == null ) return "";
		
		return "KEY_PREFIX_PLACEHOLDER"+paperDate+"KEY_SUFFIX_PLACEHOLDER";
	}
}
