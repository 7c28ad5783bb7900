/*
 * Listener for AutoScrollMenu; userSelected receives the 0-based index of the tapped button.
 */
package com.selsadex.wb.pdf.controller;

public interface AutoScrollMenuCallback {
	public void userSelected(int current);
	public void hasMoreItemsOnRightSideShowArrow();
	public void hasNoMoreItemsToScrollOnRightSideHideArrow();
}
