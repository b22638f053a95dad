/*
 * Holds one table-of-contents entry: its nesting level, display name and page number, all
 * changeable after construction.
 */
package com.rennelio.refactor.data.report;

public class TableOfContentsItem {
	private int PAGE = 0;
	/**
	 * A negative level marks the table of contents' own position.
	 */
	private int LEVEL = 0;
	private String NAME = null;

	public TableOfContentsItem (int level, String name, int page) {
		LEVEL = level;
		NAME = name;
		PAGE = page;
	}
	public void setPage (int value) {
		PAGE = value;
	}
	public int getPage () {
		return PAGE;
	}
	public void setLevel (int value) {
		LEVEL = value;
	}
	public int getLevel () {
		return LEVEL;
	}
	public void setName (String value) {
		NAME = value;
	}
	public String getName () {
		return NAME;
	}
}
