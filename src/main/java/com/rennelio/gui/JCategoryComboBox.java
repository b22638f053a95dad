/*
 * Editable combo box that lists Category objects through a TreeToListModel and a
 * ListEntryRenderer. When a ListEntry is selected, the selection is swapped for the Category it
 * wraps, and the preferred height matches that of a text field.
 */
package com.rennelio.gui;

import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.newmodel.Category;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Diese ComboBox existiert um <code>Category</code>-Objekte anzuzeigen.
 */
public class JCategoryComboBox extends JComboBox
{
	private static final long serialVersionUID = 5439618309987132692L;
	/**
	 * -1 means not yet measured; the first getPreferredSize call stores a text field's height
	 * here.
	 */
	private int preferredHeight = -1;

	public JCategoryComboBox(Category[] data)
	{
		setEditable(true);

		setModel(new TreeToListModel(data));
		setRenderer(new ListEntryRenderer(this));

		setMaximumRowCount(15);

		// a selected ListEntry is replaced by the Category it wraps
		addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					if (e.getItem() instanceof ListEntry)
					{
						JCategoryComboBox.this
								.setSelectedItem(((ListEntry) e.getItem()).getCategory());
					}
				}
			}
		});
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (preferredHeight == -1)
		{
			JTextField txt = new UndoableTextField();
			preferredHeight = txt.getPreferredSize().height;
		}
		// The width is the current width, which is 0 before the box is first laid out.
		return new Dimension(getWidth(), preferredHeight);
	}
}
