/*
 * Builds a panel with Section, Category and Component lists side by side above a narrative summary
 * checkbox list, and drives a drill-down through them. Choosing a section loads its categories, a
 * category loads its components, and a component loads its narratives. Each step clears the panes
 * below it and selects the same category in the narrative tree. At construction it also links each
 * narrative in the inspection's database to a template entry and replaces that entry's tree node
 * with the narrative.
 */
package com.rennelio.refactor.gui.inspection.narratives.boxview;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.common.CheckboxList;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TemplateBoxView extends JPanel {
	private MetaInspection META_INSPECTION = null;
	private SectionList SECTIONS = null;
	private CategoryList CATEGORIES = null;
	private ComponentList COMPONENTS = null;
	private CheckboxList NARRATIVES = null;

	/* Constructor */
	public TemplateBoxView(MetaInspection inspection) {
		META_INSPECTION = inspection;
		init();
	}

	/* Initialize */
	public void init() {
		// Create and place components.
		SECTIONS = new SectionList(this);
		CATEGORIES = new CategoryList(this);
		COMPONENTS = new ComponentList(this);
		NARRATIVES = new CheckboxList(META_INSPECTION);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(0, 3));
		// Two rows with the column count derived: row one holds topPanel, whose 0-by-3 grid places
		// the three lists side by side, and row two holds the narrative list.
		setLayout(new GridLayout(2, 0));

		JScrollPane sectionScroller = new JScrollPane(SECTIONS);
		JScrollPane categoryScroller = new JScrollPane(CATEGORIES);
		JScrollPane componentScroller = new JScrollPane(COMPONENTS);
		JScrollPane narrativeScroller = new JScrollPane(NARRATIVES);
		TitledBorder sectionTitle = BorderFactory.createTitledBorder("Section");
		sectionScroller.setBorder(sectionTitle);
		TitledBorder categoryTitle = BorderFactory.createTitledBorder("Category");
		categoryScroller.setBorder(categoryTitle);
		TitledBorder componentTitle = BorderFactory.createTitledBorder("Component");
		componentScroller.setBorder(componentTitle);
		TitledBorder narrativeTitle = BorderFactory.createTitledBorder("Narrative Summary");
		narrativeScroller.setBorder(narrativeTitle);

		topPanel.add(sectionScroller);
		topPanel.add(categoryScroller);
		topPanel.add(componentScroller);
		topPanel.setPreferredSize(new Dimension(300, 100));
		narrativeScroller.setPreferredSize(new Dimension(300, 150));
		add(topPanel);
		add(narrativeScroller);

		// Each narrative's parent is looked up in the template by its stored parent id first.
		for (Nardoc nardoc : META_INSPECTION.getInspection().getDatabase(NardocType.NARRATIVE).getAllNardocs()) {
			Nardoc parent = META_INSPECTION.getTemplate().getCurrentDatabase().getNardocById(nardoc.getParentId());
			if (parent == null) {
				// Fallback when the id does not resolve: match by caption and category. Then store
				// the found id so later lookups by id succeed.
				parent = META_INSPECTION.getTemplate().getCurrentDatabase().getNardoc(nardoc.getCaption(),  nardoc.getCategory());
				if (parent != null) {
					nardoc.setParentId(parent.getId());
				}
			}
			
			// Runs for every narrative, whether or not a parent was found.
			META_INSPECTION.getTreeDataModel(NardocType.NARRATIVE).replaceNode(parent, nardoc);
		}
	}

	/* Get meta inspection */
	public MetaInspection getMetaInspection() {
		return META_INSPECTION;
	}
	
	/* On selected section. */
	public void selectedSection(Category category) {
		// A new section invalidates the chosen component's narratives and the components list.
		// CATEGORIES.load clears its own list before refilling.
		NARRATIVES.clear();
		COMPONENTS.clear();
		CATEGORIES.load(category);
		updateTreeSelection(category);
	}

	/* On selected category. */
	public void selectedCategory(Category category) {
		// Narratives belong to the previously chosen component, so they are cleared before the new
		// category's components load.
		NARRATIVES.clear();
		COMPONENTS.load(category);
		updateTreeSelection(category);
	}

	/* On selected component. */
	public void selectedComponent(Category category) {
		NARRATIVES.load(category);
		updateTreeSelection(category);
	}

	/* Update tree selection */
	public void updateTreeSelection(Category category) {
		DefaultMutableTreeNode item = getMetaInspection().getTreeDataModel(NardocType.NARRATIVE).getNode(category);
		// getPath returns the nodes from root down to item, which TreePath needs to select and
		// reveal the node.
		getMetaInspection().getTreeDataModel(NardocType.NARRATIVE).getTree().setSelectionPath(new TreePath(item.getPath()));
	}

	/* Reload narratives. */
	public void reload() {
		NARRATIVES.reload();
	}
}
