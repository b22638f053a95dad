/*
 * Shows an internal registration window with name and key fields plus Register and Cancel buttons,
 * added to a given frame's content pane. A shared EditListener rechecks the key text on action,
 * focus and typed-key events, and enables Register only when the text equals one fixed literal.
 * Only the key field is wired to that listener.
 */
package com.rennelio.gui.license;

import com.rennelio.gui.Frames;
import com.rennelio.gui.components.text.UndoableTextField;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

/*******
 * <p>Title:RegistrationFrame</p>
 * 
 * <p>Project:RenneLio</p>
 * 
 * <p>Description:the registration frame where user may enter his/her registration key information</p>
 */

public class RegistrationFrame extends JInternalFrame {
	/** static references */
	private static final long serialVersionUID = 1L;
	
	/** key GUI components */
	private JTextField registrationKey;
	
	/** register button */
	private JButton registerButton = new JButton("Register");

	/**
	 * @param f the frame whose content pane receives this frame
	 */
	public RegistrationFrame(JFrame f) {
		// Uses the simple class name, so every instance gets the same component name.
		setName(getDefaultName());
		setTitle("Welcome");
		
		JTextField name = new UndoableTextField();
		name.setName("name");
		registrationKey = new UndoableTextField();
		registrationKey.setName("registrationKey");
		
		EditListener l = new EditListener();
		
		registrationKey.addActionListener(l);
		registrationKey.addFocusListener(l);
		registrationKey.addKeyListener(l);
		
		add(name);
		add(registrationKey);
		add(registerButton);
		// Sets the button state before any event arrives: the new field is empty, which does not
		// match, so Register starts disabled.
		l.onChange();
		
		JButton cancelButton = new JButton("Cancel");
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only hides the frame; it stays in the parent's content pane.
				setVisible(false);
			}
		});
		
		add(cancelButton);
		// With four components the grid has two columns, so name and key fill the first row, the
		// two buttons the second, and the third row stays empty.
		getContentPane().setLayout(new GridLayout(3, 2));
		f.getContentPane().add(this);
		Frames.setSize(this, 0.3);
		setVisible(true);
	}
	
	public static void main(String[] args){
		new RegistrationFrame(new JFrame());
	}
	
	/**
	 * @return the default name
	 */
	public static String getDefaultName() {
		return RegistrationFrame.class.getSimpleName();
	}

	final class EditListener implements ActionListener, FocusListener, KeyListener {
		/**
		 * Recomputes the state from the current text each time, so repeated events are harmless.
		 */
		public void onChange() {
			// the register button is only enabled for the literal key "VALID"
			registerButton.setEnabled(registrationKey.getText().equals("VALID"));
		}
		
		public void actionPerformed(ActionEvent e) {
			onChange();
		}

		public void focusGained(FocusEvent e) {
			onChange();			
		}

		public void focusLost(FocusEvent e) {
			onChange();			
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
			onChange();
		}
		
	}
}
