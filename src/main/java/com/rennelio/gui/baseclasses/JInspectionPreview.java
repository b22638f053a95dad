/*
 * Rebuilds a preview of an opened inspection on each open or close notification from
 * InspectionManager. Each rebuild discards the old trees and creates a vertical split pane with
 * one JNardocTree per non-test NardocType, each built over that inspection's database for the
 * type. Trees are kept in a map keyed by type so that getTreeComponent can return them by type.
 * The divider position is saved to and restored from the application properties, with a centred
 * default when nothing is stored.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.components.tree.CheckBoxRenderingScheme;
import com.rennelio.gui.components.tree.JNardocTree;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.structures.NardocTypeMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The Class JInspectionPreview.
 */
public class JInspectionPreview extends JPanel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7549726537503040598L;
	/**
	 * Holds the trees from the latest rebuild keyed by type; each rebuild replaces entries per
	 * type, and nothing in this class removes them.
	 */
	private NardocTypeMap<JNardocTree> inspectionTrees = new NardocTypeMap<JNardocTree>();

	/**
	 * Derived from the class's simple name, giving the key "JInspectionPreview_SPLIT_LOCATION".
	 */
	private static final String SPLIT_LOCATION = JInspectionPreview.class.getSimpleName() + "_SPLIT_LOCATION";
	
	/**
	 * Instantiates a new j inspection preview.
	 */
	public JInspectionPreview() {
		setName("inspectionPreview");
		addInspectionListener();
	}

	@Deprecated
	private void addInspectionListener() {
		// Registered once per instance at construction; opening rebuilds with the inspection and
		// closing rebuilds empty.
		InspectionManager.getInstance().addListener(new InspectionManagerListenerAdapter() {
			@Override
			public void notifyInspectionOpened(final Inspection inspection, final String inspectionAsString) {
				setInspectionModel(inspection);
			}

			@Override
			public void notifyInspectionClosed(final Inspection inspection) {
				setInspectionModel(null);
			}
		});
	}

	/**
	 * Adds the tree to the split pane; document trees go to the bottom, all
	 * others to the top.
	 *
	 * @param parentPanel the split pane
	 * @param tree the tree
	 * @param nardocType the type shown by the tree
	 */
	private void addTreeToPanel(JSplitPane parentPanel, JNardocTree tree, NardocType nardocType) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		tree.getTreeComponent().setRootVisible(true);
		tree.getTreeComponent().setName("inspectionTree" + nardocType.name());
		panel.add(new JScrollPane(tree.getTreeComponent()), BorderLayout.CENTER);
		// A split pane has only top and bottom slots, so document trees go to the bottom and each
		// other type overwrites whatever tree was placed on top before it.
		if (nardocType.equals(NardocType.DOCUMENT)) {
			parentPanel.setBottomComponent(panel);
		} else {
			parentPanel.setTopComponent(panel);
		}
	}

	/**
	 * Rebuilds the preview for the given inspection.
	 *
	 * @param inspection the new inspection model
	 */
	public void setInspectionModel(final Inspection inspection) {
		// Removes the previous split pane before the old trees are terminated and new ones built.
		removeAll();
		setLayout(new BorderLayout());
		for (JNardocTree tree : inspectionTrees.values()) {
			// Terminates every tree from the prior build, including when the new inspection is
			// null.
			tree.terminate();
		}
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setDividerSize(5);
		if (inspection != null) {
			for (NardocType nardocType : NardocType.values()) {
				if (!nardocType.isTestType()) {
					JNardocTree tree = new JNardocTree(nardocType.getText(),
							(SimpleNardocDatabase) inspection.getDatabase(nardocType), CheckBoxRenderingScheme.NULL);
					inspectionTrees.put(nardocType, tree);
					addTreeToPanel(splitPane, tree, nardocType);
				}
			}
		}

		// With a null inspection an empty split pane is still added, so the panel keeps its
		// layout.
		add(splitPane, BorderLayout.CENTER);

		// Restoring happens before the listener is attached, so applying the saved location does
		// not trigger a save.
		restoreProperties(splitPane);

		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				saveProperties(splitPane);
			}
		});
	}

	private void restoreProperties(JSplitPane splitPane) {
		int location = RenneLio.getInstance().getProperties().getInteger(SPLIT_LOCATION, -1);
		if (location != -1) {
			splitPane.setDividerLocation(location);
		} else {
			// The proportional location is deferred with invokeLater because
			// setDividerLocation(double) depends on the pane's size, which is only known after
			// layout; 0.5 centres the divider.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					splitPane.setDividerLocation(0.5);
				}
			});
		}
	}

	private void saveProperties(JSplitPane splitPane) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				RenneLio.getInstance().getProperties().setInteger(SPLIT_LOCATION,
						splitPane.getDividerLocation());
			}
		};
		// Deferred so the location is read after the divider change has been applied.
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Gets the preferred size.
	 *
	 * @return the preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		// Always reports 300 by 300, whatever trees are shown.
		return new Dimension(300, 300);
	}

	public JTree getTreeComponent(NardocType nardocType) {
		JNardocTree nardocTree = inspectionTrees.get(nardocType);
		if (nardocTree == null) {
			// A type with no tree yields a new empty JTree, so callers never get null.
			return new JTree();
		}
		return nardocTree.getTreeComponent();
	}
}
