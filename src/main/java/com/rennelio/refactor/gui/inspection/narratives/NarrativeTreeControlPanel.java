package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.controller.SpotlightSearchController;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.search.JSpotlightSearchPanel;
import com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService;
import com.rennelio.refactor.data.inspection.MetaInspection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class NarrativeTreeControlPanel extends JPanel {
	
	private MetaInspection META_INSPECTION = null;	
	private NarrativeTree TREE = null;

	private JButton  btnCollapseAll;

	public NarrativeTreeControlPanel(MetaInspection metaInspection
			, NarrativeTree tree
			) {
		super();

		this.META_INSPECTION  = metaInspection;
		this.TREE = tree;
		
		btnCollapseAll = new JButton();
		SwingUtils.initButton(btnCollapseAll, "JBaseLibraryPanel.collapseAll", "ca.png", true);
		btnCollapseAll.setToolTipText(btnCollapseAll.getText());
		btnCollapseAll.setText("");
		btnCollapseAll.setFocusable(false);
		btnCollapseAll.addActionListener(new NarrativeCollapseAllListener());
		add(btnCollapseAll);
		
		JSpotlightSearchPanel searchPanel = new JSpotlightSearchPanel();
		new SpotlightSearchController(searchPanel, 
				TREE.getDatabase().getService(SpotlightSearchService.class),
				TREE.getLibTree())
				;
		add(new JLabel("Search Narratives:"));
		add(searchPanel);
	}

	private class NarrativeCollapseAllListener implements ActionListener {
		public NarrativeCollapseAllListener() {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				JTree categories = TREE.getLibraryTree();
				((DefaultTreeModel) categories.getModel())
	            	.nodeStructureChanged
	            		((TreeNode) (categories.getModel().getRoot()))
	            	;
			} catch(Throwable th) {
				th.printStackTrace();
			}
		}
	}
}
