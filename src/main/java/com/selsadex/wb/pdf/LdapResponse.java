/*
 * Gson fills these public fields from a server JSON reply by the names in @SerializedName, so
 * those key names must stay exactly as written even where the Java field name differs, as
 * forced_version does for forcedVersion. Keys absent from the reply leave null, or 0 for
 * status_code.
 */
package com.selsadex.wb.pdf;

import com.google.gson.annotations.SerializedName;
import com.selsadex.wb.ldap.DeviceList;

import java.util.List;

public class LdapResponse {

	@SerializedName("resultCode")
	public String resultCode;

	@SerializedName("message")
	public String message;
	@SerializedName("device_list")
	public List<DeviceList> device_list;

	@SerializedName("free_para")
	public String free_para;
	
	@SerializedName("status_code")
	public int status_code;
	
	@SerializedName("forced_version")
	public String forcedVersion;
	
	@SerializedName("latest_version")
	public String latestVersion;
	
	@SerializedName("last_article_issue")
	public String lastArticleIssue;
	
	@SerializedName("last_pdf_issue")
	public String lastPdfIssue;
}
