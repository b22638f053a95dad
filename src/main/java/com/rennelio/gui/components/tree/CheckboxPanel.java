/*
 * Pairs a non-opaque JCheckBox on the left with a label filling the rest, so a tree row shows a
 * box and its text as one opaque component. Action and item listeners are attached to the inner
 * check box, so they fire when the box itself changes. Font and foreground set on the panel are
 * passed down to the label.
 */
package com.rennelio.gui.components.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckboxPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private final JCheckBox checkbox;
	private final JLabel label;
	
	public CheckboxPanel() {
		checkbox = new JCheckBox();
		label = new JLabel();
		
		// Only the panel paints a background; the box and the label are non-opaque, so the panel's
		// colour shows through both.
		setOpaque(true);
		setLayout(new BorderLayout());
		add(checkbox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
		
		checkbox.setBackground(Color.WHITE);
		checkbox.setOpaque(false);
		label.setOpaque(false);
	}
	
	private void fireActionEvent() {
		ActionListener[] actionListeners = checkbox.getActionListeners();
		
		for (ActionListener actionListener : actionListeners) {
			actionListener.actionPerformed(null);
		}
	}

	public void addActionListener(ActionListener actionListener) {
		checkbox.addActionListener(actionListener);
	}
	
	public void setText(String text) {
		label.setText(text);
	}
	
	public void setSelected(boolean selected) {
		// Reads and writes of the box state both lock on the check box itself.
		synchronized (checkbox) {
			checkbox.setSelected(selected);
		}
	}
	
	public boolean isSelected() {
		synchronized (checkbox) {
			return checkbox.isSelected();
		}
	}
	
	@Override
	public String toString() {
		return "checkboxpanel=" + hashCode() + " is selected=" + checkbox.isSelected() + " text=" + label.getText();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		
		// The null check is needed because the JPanel constructor can call setFont while
		// installing look-and-feel defaults, before the label field is assigned.
		if (label != null) {
			label.setFont(font);
		}
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		
		// The same null check applies here, since installing defaults in the superclass
		// constructor can also call setForeground early.
		if (label != null) {
			label.setForeground(fg);
		}
	}
	
	public void removeItemListener(ItemListener itemListener) {
		checkbox.removeItemListener(itemListener);
	}
	
	public void addItemListener(ItemListener itemListener) {
		checkbox.addItemListener(itemListener);
	}

}
