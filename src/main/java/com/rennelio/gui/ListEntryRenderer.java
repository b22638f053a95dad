package com.rennelio.gui;

import com.rennelio.master.newmodel.Category;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renders the {@link ListEntry} items of a {@link TreeToListModel} as a tree: each category's
 * last name, indented by its level. A plain {@link Category} (what a combo box holds once an
 * entry is chosen) is shown by its last name, and null as empty.
 */
public class ListEntryRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;
	private static final int INDENT = 12;

	private final JComboBox comboBox;

	public ListEntryRenderer(JComboBox comboBox)
	{
		this.comboBox = comboBox;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		String text = "";
		int level = 0;
		if (value instanceof ListEntry)
		{
			text = value.toString();
			level = Math.max(0, ((ListEntry) value).getLevel());
		}
		else if (value instanceof Category)
		{
			text = ((Category) value).getSubmost();
		}
		else if (value != null)
		{
			text = value.toString();
		}
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		// indent only inside the drop-down list, not in the combo box itself (index -1)
		if (index >= 0)
		{
			setBorder(BorderFactory.createEmptyBorder(1, 1 + level * INDENT, 1, 1));
		}
		setFont(comboBox.getFont());
		return this;
	}
}
