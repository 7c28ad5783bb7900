// Stand-in for the AT Internet tagging SDK's com.atinternet.tag.ATParams (names spelled as the callers
// spell them): calls are accepted and sent nowhere.
package com.atinternet.tag;

public class ATParams {

	public enum clicType {
		navigation, download, exitPage
	}

	public ATParams() {
	}

	public void setPage(String page) {
	}

	public void setLevel2(String level2) {
	}

	public void setCustomCritera(String index, String value) {
	}

	public void setVisitorIdentified(boolean identified, String visitorId, String category) {
	}

	public void xt_sendTag() {
	}

	public void xt_click(String level2, String name, clicType type) {
	}
}
