package com.rennelio.refactor.data.report;

import java.util.ArrayList;

/**
 * Holds the table of contents entries collected while the report is rendered.
 */
public class TableOfContents {
	private ArrayList<TableOfContentsItem> ITEMS = new ArrayList<TableOfContentsItem> ();

	public void addItem (TableOfContentsItem item) {
		ITEMS.add (item);
	}

	public ArrayList<TableOfContentsItem> getItems () {
		return ITEMS;
	}
}
