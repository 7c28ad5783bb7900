// Stand-in for the Facebook SDK's share dialog com.facebook.widget.WebDialog. Nothing is posted
// anywhere: when shown, the dialog reports to its listener that the user cancelled.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final OnCompleteListener onCompleteListener;

	private WebDialog(Context context, OnCompleteListener onCompleteListener) {
		super(context);
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	public void show() {
		// Runs the listener at once inside show() and never calls super.show(), so no window ever
		// appears, unlike the SDK's web dialog.
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(null, new FacebookOperationCanceledException("Share dialog not available"));
		}
	}

	public static class Builder {

		private final Context context;
		private OnCompleteListener onCompleteListener;

		public Builder(Context context, String applicationId, String action, Bundle parameters) {
			this.context = context;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.onCompleteListener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, onCompleteListener);
		}
	}
}
