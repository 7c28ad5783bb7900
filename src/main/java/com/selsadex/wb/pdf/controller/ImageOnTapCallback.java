/*
 * Listener with one no-argument method, tapDetected, for reporting a tap.
 */
package com.selsadex.wb.pdf.controller;

public interface ImageOnTapCallback {
	public void tapDetected();
}
