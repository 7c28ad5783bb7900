/*
 * AsyncTask subclass whose background step does no work and returns null, typed on
 * Policy.Parameters, Process and CursorJoiner.Result.
 */
package com.selsadex.wb.pdf.controller;

import android.database.CursorJoiner;
import android.os.AsyncTask;

import java.security.Policy;

public class ImageDownloadAsyncTask  extends AsyncTask<Policy.Parameters, android.os.Process, CursorJoiner.Result>   {
	
	public ImageDownloadAsyncTask()
	{
		super();
	}

	@Override
	protected CursorJoiner.Result doInBackground(Policy.Parameters... params) {
		return null;
	}
}
