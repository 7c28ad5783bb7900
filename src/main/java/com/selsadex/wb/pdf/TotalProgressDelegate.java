package com.selsadex.wb.pdf;

/****
 * What number to show for total progress
 *
 */
public interface TotalProgressDelegate {
}
