/*
 * Receives the parsed paper-info JSON when ready, or an error message.
 */
package com.selsadex.wb.pdf;

import org.json.JSONObject;

public interface PaperInfoCallback {
	public void paperInfoReady(JSONObject paperInfo);
	public void paperInfoErrored(String error);

}
