/*
 * Extracts a zip archive to disk by streaming each entry through one reusable buffer; directory
 * entries become directories, and file entries have their parent folders created before they are
 * written.
 */
package com.selsadex.wb.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a zip file into a directory. The destination path ends with a separator, and entry
 * names are appended to it as they are.
 */
public class DecompressZip {

	private String zipFile;
	private String location;

	public DecompressZip(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	/** Extracts every entry; an error stops the extraction and is only printed. */
	public void unzip() {
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			// getNextEntry moves the stream to the next entry's data, so zin.read below returns -1
			// at the end of that entry, not at the end of the archive.
			while ((entry = zin.getNextEntry()) != null) {
				File file = new File(location + entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					int read;
					while ((read = zin.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					out.close();
				}
				zin.closeEntry();
			}
			zin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
