package com.rennelio.gui;

import com.rennelio.master.newmodel.Category;

import java.util.Objects;

/**
 * The {@link ListEntry} is counter-part to the currently used trees. In order
 * to get a really fair presentation of a mixture of selective content and items
 * to accomplish search queries. So a {@link ListEntry} is a managable item.
 */
public class ListEntry
{
	private Category category;
	private int level;

	/**
	 * Constructor for {@link ListEntry}.
	 * 
	 * @param category
	 *            will be the representive of one Category-Object, with title,
	 *            levelInformation
	 * @param level
	 *            the nesting level of the entry
	 */
	public ListEntry(Category category, int level)
	{
		this.category = category;
		this.level = level;
	}

	@Override
	public String toString()
	{
		if (category == null)
			return "";
		return category.getSubmost();
	}

	public Category getCategory()
	{
		return this.category;
	}

	public int getLevel()
	{
		return this.level;
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(this.category);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ListEntry
				&& Objects.equals(((ListEntry) obj).getCategory(), this.category);
	}
}
