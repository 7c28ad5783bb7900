/*
 * Toast helper that can be called from background threads; it keeps no state, and each call posts
 * one short toast.
 */
package com.selsadex.wb.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread: the toast is posted to the main thread. A null context shows
 * nothing, and an error while showing is only printed.
 */
public class ShowToastWithoutCrash {

	public void showToast(final String msg, final Context ctx) {
		if (ctx == null) {
			return;
		}
		// A Handler on the main looper is created for each call, because Toast needs a thread with
		// a looper, which the caller's thread may lack.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
