/*
 * Callback that receives the resulting list of articles when an operation completes.
 */
package com.selsadex.wb.interfaces;

import com.selsadex.wb.model.Article;

import java.util.ArrayList;

public interface CompleteListener {
	void resultCallback(ArrayList<Article> result);
}
