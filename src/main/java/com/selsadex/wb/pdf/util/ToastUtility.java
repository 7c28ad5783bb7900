/*
 * Shows a long toast from any thread by posting the call to a handler on the main looper.
 */
package com.selsadex.wb.pdf.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread by posting it to the main looper.
 */
public class ToastUtility {

	public void showToast(final String message, final Context context) {
		// Posting always defers the toast, so showToast returns before it appears, even when
		// called on the main thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
