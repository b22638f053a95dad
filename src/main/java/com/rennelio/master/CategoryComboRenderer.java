/*
 * Renders Category items in a Swing list or combo box by giving a display string to one
 * DefaultListCellRenderer, so selection and focus styling stay standard.
 */
package com.rennelio.master;

import com.rennelio.master.newmodel.Category;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CategoryComboRenderer implements ListCellRenderer {

	private ListCellRenderer renderer = new DefaultListCellRenderer();

	public Component getListCellRendererComponent(JList list, Object value,
												  int index, boolean isSelected, boolean cellHasFocus) {
		// A null value is shown as the text ROOT. Any other value must be a Category, or the cast
		// below throws ClassCastException.
		if (value == null)
			return renderer.getListCellRendererComponent(list, "ROOT", index,
					isSelected, cellHasFocus);
		else {
			return renderer.getListCellRendererComponent(list,
					((Category) value).getName(), index, isSelected,
					cellHasFocus);
		}
	}


}
