/*
 * Adds an "Update Template" button (and an "Undo Changes" action whose listener is exposed but
 * whose button is not laid out) for the node selected in a narrative tree. On selection,
 * setSelectedNode takes a clone of the node for undo. Both selection methods then look for the
 * matching node in the inspection's template by the chain of names from the root down. If there is
 * no exact match, they retry with the parent's path and set NEWNODE. The two listeners then act on
 * this shared state: UpdateListener copies the node's fields into the template and saves, and
 * CancelListener swaps the clone back into the tree.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.template.Template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public class CancelUpdatePanel extends JPanel {
	private AbstractPackage OWNER = null;
	
	private TreeViewNode SELECTED_NODE = null;
	/**
	 * Snapshot of the selected Narrative taken by setSelectedNode; undo inserts this very object
	 * into the tree.
	 */
	private Narrative SAVED_NODE = null;
	/**
	 * Template counterpart: the node at the same path, or, when NEWNODE is true, the node at the
	 * parent's path under which a new child will be made.
	 */
	private NarrativeDatabaseNode TEMPLATE_NODE = null;
	
	private JButton CANCEL = null;
	private JButton UPDATE = null;
	
	private boolean UPDATEABLE = false;
	/**
	 * True when only the parent path matched, so an update must create a child in the template
	 * first.
	 */
	private boolean NEWNODE = false;
	
	private CancelListener cancelListener;
	private UpdateListener updateListener;

	public CancelUpdatePanel(AbstractPackage owner) {
		OWNER = owner;
		init();
	}
	
	private void init() {
		CANCEL = new JButton("Undo Changes");
		UPDATE = new JButton("Update Template");
		
		cancelListener = new CancelListener();
		updateListener = new UpdateListener();
		
		CANCEL.addActionListener(cancelListener);
	   UPDATE.addActionListener(updateListener);
	   
	   Box commandbar = Box.createHorizontalBox();
	   // Only UPDATE goes into the layout; CANCEL is wired and toggled but not shown by this
	   // panel.
	   commandbar.add(UPDATE);
	   UPDATE.setEnabled(false);
		CANCEL.setEnabled(false);
		
	   this.setLayout(new BorderLayout());
	   this.add(commandbar, BorderLayout.CENTER);
	}
	
	public CancelListener getCancelListener() {
		return cancelListener;
	}
	
	public UpdateListener getUpdateListener() {
		return updateListener;
	}
	
	/**
	 * Called after an edit; UPDATE is enabled only if a template counterpart was found at
	 * selection time.
	 */
	public void contentUpdated() {
		if(SELECTED_NODE != null) {
			CANCEL.setEnabled(true);
			if(UPDATEABLE)
				UPDATE.setEnabled(true);
		}
	}
	
	/**
	 * Differs from setSelectedNode in that it takes no undo snapshot and enables UPDATE as soon as
	 * an exact match is found.
	 */
	public void setSelectedHierarchyNode(TreeViewNode node) {
		System.out.println("LOOK FOR HIERARCHY NODE");
		SELECTED_NODE = node;
		UPDATE.setEnabled(false);
		CANCEL.setEnabled(false);
		UPDATEABLE = false;
		NEWNODE = false;
		
		if(SELECTED_NODE != null) {
			TEMPLATE_NODE = null;
			
			if(OWNER.getMetaInspection() != null) {
				System.out.println("LOOK FOR NODE");
				ArrayList<String> IDS = new ArrayList<String>();
				NarrativeDatabaseNode parent = SELECTED_NODE.getNode();
				while(parent != null) {
					System.out.println("LOOKFOR ID -->"+parent.getName());
					IDS.add(parent.getName());
					
					parent = parent.getParent();
				}
				// Names are gathered from the node up to the root and then reversed, so for C
				// under B under root A the path is [A, B, C].
				Collections.reverse(IDS);
				
				TEMPLATE_NODE = OWNER.getMetaInspection().getTemplate().getNarrativeDb().getRoot().findNodeByPath(IDS);
				System.out.println("1 TEMPLATE_NODE -->"+TEMPLATE_NODE);
				if(TEMPLATE_NODE != null) {
					UPDATEABLE = true;
					UPDATE.setEnabled(true);
				} else {
					// Fallback: with no exact match, the parent's path ([A, B] in the example) is
					// tried, and a hit marks the node as new to the template.
					IDS.clear();
					parent = SELECTED_NODE.getNode().getParent();
					while(parent != null) {
						IDS.add(parent.getName());
						
						parent = parent.getParent();
					}
					Collections.reverse(IDS);
					
					TEMPLATE_NODE = OWNER.getMetaInspection().getTemplate().getNarrativeDb().getRoot().findNodeByPath(IDS);
					System.out.println("2 TEMPLATE_NODE -->"+TEMPLATE_NODE);
					if(TEMPLATE_NODE != null) {
						UPDATEABLE = true;
						NEWNODE = true;
						UPDATE.setEnabled(true);
					}
				}
			}
		} else {
			UPDATE.setEnabled(false);
			CANCEL.setEnabled(false);
			UPDATEABLE = false;
		}
	}
	
	public void setSelectedNode(TreeViewNode node) {
		SELECTED_NODE = node;
		UPDATE.setEnabled(false);
		CANCEL.setEnabled(false);
		UPDATEABLE = false;
		NEWNODE = false;
		
		if(SELECTED_NODE != null) {
			// The cast requires the selected node to be a Narrative; the clone is what undo
			// restores.
			SAVED_NODE = (Narrative)SELECTED_NODE.getNode().clone();
			TEMPLATE_NODE = null;
			UPDATE.setEnabled(false);
			if(OWNER.getMetaInspection() != null) {
				System.out.println("LOOK FOR NODE");
				ArrayList<String> IDS = new ArrayList<String>();
				NarrativeDatabaseNode parent = SELECTED_NODE.getNode();
				while(parent != null) {
					IDS.add(parent.getName());
					
					parent = parent.getParent();
				}
				Collections.reverse(IDS);
				
				TEMPLATE_NODE = OWNER.getMetaInspection().getTemplate().getNarrativeDb().getRoot().findNodeByPath(IDS);
				System.out.println("TEMPLATE_NODE -->"+TEMPLATE_NODE);
				if(TEMPLATE_NODE != null) {
					// An exact match leaves UPDATE disabled until contentUpdated reports an edit,
					// while a parent-only match enables it at once.
					UPDATEABLE = true;
				} else {
					IDS.clear();
					parent = SELECTED_NODE.getNode().getParent();
					while(parent != null) {
						IDS.add(parent.getName());
						
						parent = parent.getParent();
					}
					Collections.reverse(IDS);
					
					TEMPLATE_NODE = OWNER.getMetaInspection().getTemplate().getNarrativeDb().getRoot().findNodeByPath(IDS);
					if(TEMPLATE_NODE != null) {
						UPDATEABLE = true;
						NEWNODE = true;
						UPDATE.setEnabled(true);
					}
				}
			}
		} else {
			UPDATE.setEnabled(false);
			CANCEL.setEnabled(false);
			UPDATEABLE = false;
		}
	}
	
	/**
	 * Replaces the edited node with the saved clone at the same child index, so sibling order is
	 * kept.
	 */
	private class CancelListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(SAVED_NODE != null) {
				NarrativeDatabaseNode oldnode = SELECTED_NODE.getNode();
				NarrativeDatabaseNode oldparent = oldnode.getParent();
				int oldindex = oldparent.getIndexOfChild(oldnode);
				
				oldparent.removeChild(oldnode);
				oldparent.addChild(oldindex, SAVED_NODE);
				
				//Set Selected
				if(oldnode instanceof Narrative && ((Narrative)oldnode).getSelected()) {
					SAVED_NODE.setSelected(true);
				}
				
				SELECTED_NODE.setNode(SAVED_NODE);
				
				//Propagate the node change
				if(OWNER.getContentEditorPanel() != null) {
					OWNER.getContentEditorPanel().setSelectedNode(SELECTED_NODE);
				}
				
				if(OWNER.getCommandPanel() != null) {
					OWNER.getCommandPanel().setSelectedNode(SELECTED_NODE);
				}
				
				if(OWNER.getImageStrip() != null) {
					OWNER.getImageStrip().setSelectedNode(SELECTED_NODE);
				}
				// Reselecting takes a fresh clone, because SAVED_NODE itself is now in the tree
				// and later edits would change it.
				setSelectedNode(SELECTED_NODE);
			}
			CANCEL.setEnabled(false);
		}
	}
	
	private class UpdateListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(TEMPLATE_NODE != null && SELECTED_NODE != null) {
				((Component)e.getSource()).setEnabled(false);
				
				if(SELECTED_NODE.getNode() instanceof Narrative){
					Narrative otherNode = null;
					
					if(NEWNODE) {
						// Creates the new child under the parent-path match and copies into that
						// child.
						TreeViewNode newnode = ((StandardTreeModel)OWNER.getMetaInspection().getTemplate().getNarrativeTree().getModel()).makeNewNodeChild(TEMPLATE_NODE);
						otherNode = ((Narrative)newnode.getNode());
					} else {
						otherNode = ((Narrative)TEMPLATE_NODE);
					}
					Narrative thisNode = ((Narrative)SELECTED_NODE.getNode());
					otherNode.setName(thisNode.getName());
					otherNode.setHeading(thisNode.getHeading());
					otherNode.setBody(thisNode.getBody());
					if(NEWNODE) {
						// Reselecting reruns the lookup, which now finds the created node and
						// clears NEWNODE, so a later update edits that node instead of adding
						// another.
						setSelectedNode(SELECTED_NODE);
					}
					
					// The template is saved only when the owner is an inspection.
					if(OWNER.isInspection()) {
						Template template = OWNER.getMetaInspection().getTemplate();
						if(template != null) {
							template.save();
						}
						UPDATE.setEnabled(false);
					}
				} else {
					// Non-Narrative nodes have only their name copied; the reselect below uses the
					// hierarchy variant, which takes no snapshot.
					System.out.println("UPDATE NON NARRATIVE -->"+TEMPLATE_NODE);
					
					NarrativeDatabaseNode otherNode = null;
					
					if(NEWNODE) {
						TreeViewNode newnode = ((StandardTreeModel)OWNER.getMetaInspection().getTemplate().getNarrativeTree().getModel()).makeNewNodeChild(TEMPLATE_NODE);
						otherNode = (newnode.getNode());
					} else {
						otherNode = TEMPLATE_NODE;
					}
					NarrativeDatabaseNode thisNode = SELECTED_NODE.getNode();
					otherNode.setName(thisNode.getName());
					if(NEWNODE) {
						setSelectedHierarchyNode(SELECTED_NODE);
					}
					
					if(OWNER.isInspection()) {
						Template template = OWNER.getMetaInspection().getTemplate();
						if(template != null) {
							template.save();
						}
					}
				}
			}
		}
	}
}
