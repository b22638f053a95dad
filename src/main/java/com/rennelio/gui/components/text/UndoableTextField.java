/*
 * Adds undo and redo to a single-line text field. Every undoable edit of its document is recorded
 * in an UndoManager, and the menu shortcut modifier plus Z or Y steps back or forward through that
 * history. Each constructor runs init only after the superclass constructor has returned. Text
 * passed to a constructor is therefore inserted before the listener exists and cannot be undone.
 */
package com.rennelio.gui.components.text;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class UndoableTextField extends JTextField {
	private UndoManager undoManager;

	public UndoableTextField() {
		init();
	}

	public UndoableTextField(String text) {
		super(text);
		init();
	}

	public UndoableTextField(int columns) {
		super(columns);
		init();
	}

	public UndoableTextField(String text, int columns) {
		super(text, columns);
		init();
	}

	private void init() {
		undoManager = new UndoManager();

		getDocument().addUndoableEditListener(new UndoableEditListener() {

			public void undoableEditHappened(UndoableEditEvent e) {
				// Each document change is appended to the manager, and the manager's own edit
				// limit caps how far back undo can reach.
				undoManager.addEdit(e.getEdit());
			}

		});

		ActionMap actionMap = getActionMap();

		actionMap.put("undo", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				// The canUndo check turns a press on an empty history into a no-op, for example
				// pressing the shortcut right after construction.
				if (undoManager.canUndo()) {
					try {
						undoManager.undo();
					} catch (CannotUndoException ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		actionMap.put("redo", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				if (undoManager.canRedo()) {
					try {
						undoManager.redo();
					} catch (CannotUndoException ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		// Uses the platform's menu shortcut modifier rather than a fixed key, so the bindings
		// follow the platform's usual shortcut key.
		int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		InputMap inputMap = getInputMap();

		// getInputMap() returns the WHEN_FOCUSED map, so the bindings act only while this field
		// has keyboard focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuShortcutKeyMask), "undo");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuShortcutKeyMask), "redo");

	}
}
