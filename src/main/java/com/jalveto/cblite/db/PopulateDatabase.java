/*
 * Parses XML text and hands the result to the matching database adapter: categories go to
 * CategoryDbAdapter and feeds to FeedsDbAdapter.
 */
package com.jalveto.cblite.db;

import android.content.Context;

import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.XMLParser;
import com.jalveto.cblite.models.Category;
import com.jalveto.cblite.models.feeds.Feed;

import java.util.ArrayList;

public class PopulateDatabase {

	private Context context;
	
	public PopulateDatabase(Context context) {
		this.context = context;
	}	
	
	public void populateCategoryTable(String xmlContent) {
		if (xmlContent != null)  {
			CategoryDbAdapter categoryDbAdapter = new CategoryDbAdapter(context);
			ArrayList<Category> categoryList = XMLParser.parseCategoryXML(xmlContent, null);
			categoryDbAdapter.insertCategory(categoryList);
		}
	}
	
	/**
	 * A null string does nothing. Otherwise the parsed list replaces all stored feeds, and an
	 * empty parse leaves them as they are.
	 */
	public void populateFeedsTable(String xmlContent) {		
		if (xmlContent != null)  {
			FeedsDbAdapter feedsDbAdapter = new FeedsDbAdapter(context);
			ArrayList<Feed> feedList = XMLParser.parseFeedsXML(xmlContent, null);
			CustomLog.d("PopulateDatabase", "Size: " + feedList.size());
			feedsDbAdapter.insertFeeds(feedList);
		}
	}
}
