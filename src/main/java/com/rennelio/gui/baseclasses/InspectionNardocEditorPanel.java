/*
 * Wraps a JInspectionPanel and connects each NardocType's preview tree to the NardocManager, so
 * selecting a node that holds a Nardoc makes it the current nardoc of that type. The constructor
 * runs init, which creates, lays out and then wires the components in that order. The editor
 * workspace is built lazily and stored in the inspection panel.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class InspectionNardocEditorPanel extends JPanel implements ComponentListener {


	protected JInspectionPanel inspectionPanel;



	public InspectionNardocEditorPanel() {
		init();
	}

	/**
	 * Sets up the panel. 
	 */
	protected void init() {
		initComponents();
		layoutComponents();
		// This loop needs inspectionPanel, so it must run after initComponents. Each type gets its
		// own listener that carries that type.
		for (NardocType nardocType : NardocType.values()) {
			JTree tree = inspectionPanel.getInspectionPreview().getTreeComponent(nardocType);
			tree.addTreeSelectionListener(new NardocEditingTreeListener(nardocType));
		}
	}


	protected void initComponents() {
		inspectionPanel = new JInspectionPanel(this);
	}


	protected void layoutComponents() {
		setLayout(new GridLayout());
		add(inspectionPanel);
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent event) {
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent event) {
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent event) {
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent event) {
		if (event == null) {
			return;
		}
		Object source = event.getSource();
		if (source == null) {
			return;
		}
		// Only this panel's own show event counts. After that event it stops listening to itself,
		// so later shows do nothing here.
		if (source == this) {
			// This panel has been added and is being shown.
			removeComponentListener(this);
		}
	}


	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getInsets()
	 */
	@Override
	public Insets getInsets() {
		// A fixed one-pixel inset on every side is returned, whatever border is set.
		return new Insets(1, 1, 1, 1);
	}

	
	protected JNardocEditorPanel getWorkSpace() {
		// The first call builds a JNardocEditorPanel owned by this panel and stores it in the
		// inspection panel. Later calls return that same instance.
		if (inspectionPanel.getWorkSpace() == null) {
			inspectionPanel.setWorkSpace(new JNardocEditorPanel(this));
		}
		return inspectionPanel.getWorkSpace();
	}
	
	/**
	 * Makes the nardoc selected in a tree the current one of its type.
	 */
	private static class NardocEditingTreeListener implements TreeSelectionListener {
		
		/**
		 * The manager uses this type to decide which current nardoc a selection replaces.
		 */
		private final NardocType curNardocType;

		/**   
		 * Creates a new <code>NardocEditingTreeListener</code> instance.
		 *
		 */
		public NardocEditingTreeListener(NardocType curNardocType) {
			this.curNardocType = curNardocType;
		}
		
		public void valueChanged(TreeSelectionEvent e) {
			TreePath treePath = e.getPath();
			if (treePath == null) {
				return;
			}
			// The cast assumes every node in these trees is a DefaultMutableTreeNode.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
			System.out.println("TREE NODE CHANGED -->" + node);
			Object userObject = node.getUserObject();
			// A null or non-Nardoc user object fails this check, so the current nardoc stays
			// unchanged.
			if (userObject instanceof Nardoc) {
				NardocManager.getInstance().setCurrentNardoc((Nardoc) userObject, curNardocType);
			}
		}
		
	}
}
