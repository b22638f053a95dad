/*
 * Base panel wrapping one HTML editor. Every change to the editor's document calls the subclass's
 * updateBody, so edits reach the selected node as they are typed. Subclasses load content in
 * setSelectedNode.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.gui.narratives.JNardocHTMLEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class CodesNotesEditorPanel extends JPanel implements DocumentListener {
	/**
	 * Created at field initialisation, which runs before the constructor calls init, so the
	 * listener can be registered on it.
	 */
	protected JNardocHTMLEditor EDITOR = new JNardocHTMLEditor(true);
	protected AbstractPackage OWNER = null;
	protected TreeViewNode SELECTED_NODE = null;
	
	public CodesNotesEditorPanel(AbstractPackage owner) {
		OWNER = owner;
		init();
	}
	
	private void init() {
		EDITOR.addDocumentListener(this);
	   
		this.setLayout(new BorderLayout());
		this.add(EDITOR, BorderLayout.CENTER);
	   
	   this.setPreferredSize(new Dimension(400, 450));
	}
	
	public abstract void setSelectedNode(TreeViewNode node);
	
	protected abstract void updateBody();
	
	public void insertUpdate(DocumentEvent e) {
	   updateBody();
	}
	
	public void removeUpdate(DocumentEvent e) {
	   updateBody();
	}
	
	public void changedUpdate(DocumentEvent e) {
	   updateBody();
	}
}
