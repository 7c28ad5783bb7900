/*
 * Decodes an image file into a bitmap, either at full size or subsampled against the screen width,
 * and hands it to one private setter. That setter shows the bitmap and can fade it in. Both public
 * methods end in setBitmap, so a file that cannot be decoded leaves the ImageView unchanged.
 */
package com.selsadex.wb.pdf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selsadex.wb.pdf.DownloadFile;

/**
 * Shows an image file from the device in an ImageView. Call on the UI thread.
 */
public class ImageUtility {
	private Context context;

	public ImageUtility() {
	}

	public ImageUtility(Context context) {
		this.context = context;
	}

	/**
	 * Decodes the file at full size. animate fades the image in.
	 */
	public void showImage(Context context, ImageView imageView, String path, boolean animate,
			DownloadFile.FILE_TYPE fileType) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		setBitmap(context, imageView, bitmap, animate);
	}

	/**
	 * As showImage; with scaleToScreen the image is decoded at a reduced size (a power of two) no
	 * wider than the screen.
	 */
	public void showLargeImage(Context context, ImageView imageView, String path, boolean animate,
			DownloadFile.FILE_TYPE fileType, boolean scaleToScreen) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (scaleToScreen) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			int sampleSize = 1;
			// The loop doubles the sample size for as long as one more halving still leaves the
			// width at or above the screen width. For a 4000-pixel image on a 1080-pixel screen:
			// 4000/2=2000 passes, then 4000/4=1000 fails, so sampleSize is 2. The screenWidth > 0
			// test ends the loop at a zero width, where every quotient would pass.
			while (screenWidth > 0 && options.outWidth / (sampleSize * 2) >= screenWidth) {
				sampleSize *= 2;
			}
			// A fresh Options drops inJustDecodeBounds; keeping it set would make the second
			// decode return no bitmap.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		setBitmap(context, imageView, bitmap, animate);
	}

	private void setBitmap(Context context, ImageView imageView, Bitmap bitmap, boolean animate) {
		// decodeFile returns null for a missing or unreadable file, and the view then keeps its
		// old image.
		if (bitmap == null) {
			return;
		}
		imageView.setImageBitmap(bitmap);
		if (animate) {
			imageView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		}
	}
}
