/*
 * Produces an HTML page as a String that sets the thread variables and then adds the comment
 * service's embed script while the page runs.
 */
package com.selsadex.wb.Utils;

import android.content.Context;

import java.io.IOException;

/**
 * Builds the HTML page that shows the comment thread of one article or poll.
 */
public class DisqusUtility {

	// Forum short name of the comment service account (configuration, like the ad unit ids in
	// AdmobConfig).
	public static final String DISQUS_SHORTNAME = "YOUR_DISQUS_SHORTNAME";

	/**
	 * Returns the comments page for the thread identified by articleId, titled title, for the
	 * page at url. The caller loads it with loadDataWithBaseURL.
	 */
	public static String loadDiqusFile(Context context, String articleId, String title, String url)
			throws IOException {
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html><html><head>");
		html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
		html.append("</head><body>");
		html.append("<div id=\"disqus_thread\"></div>");
		html.append("<script type=\"text/javascript\">");
		// Every value goes through jsString before it is placed inside single quotes, so a quote
		// or a newline in a title cannot end the string.
		html.append("var disqus_shortname = '").append(jsString(DISQUS_SHORTNAME)).append("';");
		html.append("var disqus_identifier = '").append(jsString(articleId)).append("';");
		html.append("var disqus_title = '").append(jsString(title)).append("';");
		html.append("var disqus_url = '").append(jsString(url)).append("';");
		html.append("(function() {");
		// The script element is created in code with async set, so loading it does not hold up
		// parsing of the rest of the page.
		html.append("var dsq = document.createElement('script'); dsq.type = 'text/javascript'; dsq.async = true;");
		html.append("dsq.src = 'http://' + disqus_shortname + '.disqus.com/embed.js';");
		html.append("(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]).appendChild(dsq);");
		html.append("})();");
		html.append("</script>");
		html.append("</body></html>");
		return html.toString();
	}

	/** Escapes value for a single-quoted JavaScript string inside a script element. */
	private static String jsString(String value) {
		// A null value becomes an empty JavaScript string.
		if (value == null) {
			return "";
		}
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again; line breaks become spaces, and </ becomes <\/ so the text cannot close the script
		// element. Example: it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", " ").replace("\n", " ")
				.replace("</", "<\\/");
	}
}
