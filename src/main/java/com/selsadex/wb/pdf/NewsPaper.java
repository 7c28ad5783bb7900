/*
 * One shared in-memory list of the current paper's pages; clear empties it, add appends to it, and
 * getNewsPaperPages returns the list itself rather than a copy.
 */
package com.selsadex.wb.pdf;

import java.util.ArrayList;

public class NewsPaper {
	public static NewsPaper instance = new NewsPaper();
	private ArrayList<NewsPaperPage> newsPaperPages;
	
	private NewsPaper() {
		this.newsPaperPages = new ArrayList<NewsPaperPage>();
	}
	
	
	public void clear()
	{
		newsPaperPages.clear();
	}
	
	public void add( NewsPaperPage newsPaperPage )
	{
		newsPaperPages.add(newsPaperPage);
	}

	public ArrayList<NewsPaperPage> getNewsPaperPages() {
		return newsPaperPages;
	}
}
