/*
 * Resolves a named per-app cache subdirectory; nothing is cached, so the base directory is looked
 * up again on every call.
 */
package com.selsadex.wb.Utils;

import android.content.Context;

import java.io.File;

public class ExternalStorage {

	/**
	 * Returns the directory named name under the app's external cache directory (the internal
	 * cache directory when no external storage is mounted), creating it if needed.
	 */
	public static File getSDCacheDir(Context context, String name) {
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, name);
		// mkdirs also creates a missing base directory and does nothing when the directory already
		// exists.
		dir.mkdirs();
		return dir;
	}
}
