// Stand-in for the AT Internet tagging SDK's com.atinternet.tag.ATTag: calls are accepted and sent nowhere.
package com.atinternet.tag;

import android.content.Context;

public class ATTag {

	private ATTag() {
	}

	public static ATTag init(Context context, String subdomain, String siteId, String subsite) {
		return new ATTag();
	}

	public void setLogDomain(String logDomain) {
	}

	public void setModeDebug(boolean modeDebug) {
	}
}
