/*
 * Told by DailyFeedParser, from its worker thread, whether a feed was parsed or failed.
 */
package com.selsadex.wb.pdf;

public interface FeedParseCompletedCallback {
	void feedParseCompletedUpdateUI();
	void errorParsingFeed( String errorMsg );
}
