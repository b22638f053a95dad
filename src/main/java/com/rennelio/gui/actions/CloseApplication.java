package com.rennelio.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action for closing the application; currently does nothing.
 */
public class CloseApplication implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	}
}
