package com.rennelio.refactor.gui.tree;

import com.rennelio.gui.narratives.JNardocHTMLEditor;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.common.HeadingEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for editing a narrative's name, heading and content.
 *
 */
public class ContentEditorPanel extends JPanel implements DocumentListener {

	/** the WYSISYG editor. */
	private JNardocHTMLEditor EDITOR = null;

	/** the NarrativePackage owner of this panel. */
	private AbstractPackage OWNER = null;

	/** the TreeViewNode seleted. */
	private TreeViewNode SELECTED_NODE = null;

	/* Components. */
	private JTextField NARRATIVE_NAME;
	private JComboBox HEADINGS;
	private JButton UPDATE_TEMPLATE;

	/** weither or not to show headings combo box. */
	private boolean SHOW_HEADINGS = true;

	/** weither or not this is readonly. */
	private boolean READONLY = false;

	/* Listeners. */
	private NarrativeNameListener NAME_LISTENER = new NarrativeNameListener();
	private HeadingSelectionListener HEADING_LISTENER;

	/** reference to the Heading that is selected. */
	private Heading currentHeading;

	/** Contains the Name Text Feild, Template Buttons, Headings list. */
	public Box commandbar = null;

	/**
	 * NarrativeNameListener - Listener for document event updates, and update the
	 * selected tree node.
	 *
	 */
	private class NarrativeNameListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {
			updateText();
		}

		public void removeUpdate(DocumentEvent e) {
			updateText();
		}

		public void changedUpdate(DocumentEvent e) {
			updateText();
		}

		public void updateText() {
			// Name edits made while no node is selected are not stored anywhere.
			if (SELECTED_NODE != null) {
				NarrativeDatabaseNode narrativeDatabaseNode = SELECTED_NODE.getNode();
				narrativeDatabaseNode.setName(NARRATIVE_NAME.getText());

				// If this is a narrative node, then we want to select and use the heading
				// color corresponding to this narrative.
				if (narrativeDatabaseNode instanceof Narrative) {
					Heading heading = ((Narrative) narrativeDatabaseNode).getHeading();
					HEADINGS.setSelectedItem(heading);
					currentHeading = heading;
				}

				// If this is inspection mode, set the inspection as not saved or updated.
				if (OWNER.getMetaInspection() != null) {
					OWNER.getMetaInspection().setSavedState(false);
				}

				// If this is Template mode, set the template as not saved or updated.
				if (OWNER.getTemplate() != null) {
					OWNER.getTemplate().setSavedState(false);
				}

				// Update the tree panel to reflect the new title.
				OWNER.getTreePanel().treeUpdated(SELECTED_NODE);

				// If this can be canceled and updated, set it so.
				if (OWNER.getCancelUpdatePanel() != null) {
					OWNER.getCancelUpdatePanel().contentUpdated();
					UPDATE_TEMPLATE.setEnabled(true);
					// Remove before adding so the update listener is registered only once, however
					// many edits fire.
					UPDATE_TEMPLATE.removeActionListener(OWNER.getCancelUpdatePanel().getUpdateListener());
					UPDATE_TEMPLATE.addActionListener(OWNER.getCancelUpdatePanel().getUpdateListener());
				}
			}
		}

	} // End class NarrativeNameListener

	/**
	 * HeadingSelectionListener - Listener for the heading JComboBox.
	 *
	 */
	private class HeadingSelectionListener extends WindowAdapter implements ActionListener {

		/** the NarrativePackage owner of this panel. */
		private AbstractPackage abstractPackage = null;

		/** the combobox that show headings. */
		private JComboBox headingsComboBox = null;

		/** the narrative database. */
		private NarrativeDatabase narrativeDatabase = null;

		public HeadingSelectionListener(AbstractPackage abstractPackage, JComboBox headingsComboBox,
				NarrativeDatabase narrativeDatabase) {
			this.abstractPackage = abstractPackage;
			this.headingsComboBox = headingsComboBox;
			this.narrativeDatabase = narrativeDatabase;
		}

		public void actionPerformed(ActionEvent e) {
			// Get the currently selected heading from the headings combo box.
			Object selectedItem = HEADINGS.getSelectedItem();
			// The model holds only Heading objects, including EDIT_LIST. The result is null when
			// nothing is selected.
			Heading heading = (Heading) selectedItem;

			// If the user selected the option to edit the heading list, create
			// the frame to do so.
			if (heading != null && heading.equals(Heading.EDIT_LIST)) {

				// Outside inspection mode there is no parent frame.
				JFrame parentFrame = null;
				String title = "";

				// If we're in inspection mode, find out the parent inspection name and frame.
				if (OWNER.isInspection()) {
					// In inspection mode the editor window gets the inspection's frame as parent.
					// Otherwise the owner must have a template, and the parent stays null.
					MetaInspection metaInspection = OWNER.getMetaInspection();
					parentFrame = metaInspection.getFrame();
					title = metaInspection.getName();
				} else {
					Template template = OWNER.getTemplate();
					title = template.getName();
				}

				// Open the edit headings list frame later on the event thread.
				SwingUtilities.invokeLater(new HeadingEditor(this, parentFrame, title, headingsComboBox, abstractPackage,
						narrativeDatabase));
			} else {
				// Otherwise assign the selected heading. If the selected node is null or the
				// headings list has not been inited, then there's nothing to do.
				if ((SELECTED_NODE != null) && (HEADINGS != null)) {

					// If this is inspection mode, set the inspection as not saved or updated.
					if (OWNER.getMetaInspection() != null) {
						OWNER.getMetaInspection().setSavedState(false);
					}

					// If this is Template mode, set the template as not saved or updated.
					if (OWNER.getTemplate() != null) {
						OWNER.getTemplate().setSavedState(false);
					}

					// Cast the selected node as a narrative,
					// and update it's heading field.
					Narrative narrative = (Narrative) SELECTED_NODE.getNode();
					narrative.setHeading(heading);

					// Record the new heading selection.
					currentHeading = heading;

					// If this can be canceled and updated, set it so.
					if (OWNER.getCancelUpdatePanel() != null) {
						OWNER.getCancelUpdatePanel().contentUpdated();
						UPDATE_TEMPLATE.setEnabled(true);
						UPDATE_TEMPLATE.removeActionListener(OWNER.getCancelUpdatePanel().getUpdateListener());
						UPDATE_TEMPLATE.addActionListener(OWNER.getCancelUpdatePanel().getUpdateListener());
					}
				}
			}
		}

		/**
		 * Restores the current heading selection after the headings editor window
		 * has closed.
		 */
		@Override
		public void windowClosed(WindowEvent e) {
			// Picking EDIT_LIST leaves the combo box on that entry. After the editor window
			// closes, the last real heading is reselected. If there is none, EDIT_LIST stays
			// selected.
			if (currentHeading != null) {
				HEADINGS.setSelectedItem(currentHeading);
			}
		}

	} // End class

	/**
	 * constructor.
	 *
	 * @param owner - Narrative Package
	 */
	public ContentEditorPanel(AbstractPackage owner) {
		this(owner, true);
	}

	/**
	 * constructor.
	 *
	 * @param owner         - Narrative Packag
	 * @param showheadings- show headings drop-down, true or false.
	 */
	public ContentEditorPanel(AbstractPackage owner, boolean showheadings) {
		this(owner, showheadings, false);
	}

	/**
	 * constructor.
	 *
	 * @param owner         - Narrative Package
	 * @param showheadings- show headings drop-down, true or false.
	 * @param readonly      - show in read only mode.
	 */
	public ContentEditorPanel(AbstractPackage owner, boolean showheadings, boolean readonly) {
		OWNER = owner;
		SHOW_HEADINGS = showheadings;
		READONLY = readonly;
		init();
	}

	/**
	 * Initializes the UI components.
	 */
	private void init() {
		// The narrative name text feild - the user can change the name of the
		// node from this feild.
		NARRATIVE_NAME = new JTextField();
		NARRATIVE_NAME.setText("");
		NARRATIVE_NAME.setEnabled(false);
		NARRATIVE_NAME.getDocument().addDocumentListener(NAME_LISTENER);

		// The headings combo box - the user can change
		// the heading color from this feild.
		HEADINGS = new JComboBox<Heading>();
		// This must run before SHOW_HEADINGS is read below, because it may clear that flag.
		initHeadings();

		// The update both template and inspection button.
		UPDATE_TEMPLATE = new JButton("Update Template");
		UPDATE_TEMPLATE.setToolTipText("Also Save Narrative Changes to Template");
		UPDATE_TEMPLATE.setEnabled(false);

		// Add components to command bar.
		commandbar = Box.createHorizontalBox();
		commandbar.add(NARRATIVE_NAME);
		if (SHOW_HEADINGS) {
			commandbar.add(HEADINGS);
		}
		if (READONLY) {
			EDITOR = new JNardocHTMLEditor(false, true);
		} else {
			// The update-template button is offered only for editable inspections.
			if (OWNER.isInspection()) {
				commandbar.add(UPDATE_TEMPLATE);
			}
			EDITOR = new JNardocHTMLEditor(true);
		}
		EDITOR.addDocumentListener(this);

		// Content editor panel layout.
		setLayout(new BorderLayout());
		// In read-only mode the command bar is not shown, leaving only the editor.
		if (!READONLY) {
			add(commandbar, BorderLayout.NORTH);
		}
		add(EDITOR, BorderLayout.CENTER);
		setPreferredSize(new Dimension(400, 200));
	}

	/**
	 * Closing operations.
	 */
	public void closing() {
		if (SELECTED_NODE != null) {
			// Flush the editor's current body into the selected node before closing.
			updateBody();
		}
	}

	/**
	 * Initializes the headings list. A DefaultComboBoxModel is used so that the
	 * list item EDIT_LIST, which is for editing the headings list, can be added
	 * alongside the headings.
	 */
	private void initHeadings() {
		// If this is not a template nor a inspection then then do no initialize
		// the Heading Object.
		if (OWNER.getTemplate() == null && OWNER.getMetaInspection() == null) {
			// With neither a template nor an inspection there is no database to read headings
			// from. Clearing the flag also keeps the combo box out of the command bar.
			SHOW_HEADINGS = false;
		}

		// Init the heading only if show headings is ture.
		if (SHOW_HEADINGS) {
			// Take the narrativeDb from the MetaInspection or the Template.
			NarrativeDatabase db = null;
			if (OWNER.isInspection()) {
				db = OWNER.getMetaInspection().getNarrativeDb();
			} else {
				db = OWNER.getTemplate().getNarrativeDb();
			}

			// Here is where we get our heading list and create our new heading combo box model.
			List<Heading> headings = db.getHeadingsList();
			DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(headings.toArray());

			// Plug the edit headings option into the combo box.
			comboBoxModel.insertElementAt(Heading.EDIT_LIST, 0);
			// Drop the previous listener so only the new one, bound to the current database,
			// reacts to the new model.
			if (HEADING_LISTENER != null) {
				HEADINGS.removeActionListener(HEADING_LISTENER);
			}
			HEADINGS.setModel(comboBoxModel);

			// Plug in new headings listener.
			HEADING_LISTENER = new HeadingSelectionListener(OWNER, HEADINGS, db);
			HEADINGS.addActionListener(HEADING_LISTENER);

			// Add custom rendering.
			HEADINGS.setRenderer(new ColorComboBoxRenderer());
		}
	}

	/**
	 * Sets the selected node and loads it into the editor components.
	 *
	 * @param node the node
	 */
	public void setSelectedNode(TreeViewNode node) {
		// Before switching nodes, reload the headings list in case it was edited, then write the
		// editor's body into the outgoing node. Both steps run only when a node was already
		// selected.
		if (SELECTED_NODE != null) {
			initHeadings();
			updateBody();
		}
		SELECTED_NODE = node;
		if (SELECTED_NODE != null) {
			// Detach both listeners while the node loads, so that setting the name text and
			// heading from code does not write them back into the node, mark the owner unsaved or
			// enable the update button. They are re-attached at the end of this block.
			NARRATIVE_NAME.getDocument().removeDocumentListener(NAME_LISTENER);
			if (SHOW_HEADINGS) {
				HEADINGS.removeActionListener(HEADING_LISTENER);
			}
			if (READONLY) {
				Narrative narrative = (Narrative) SELECTED_NODE.getNode();
				EDITOR.setContent(narrative.getBody());
				EDITOR.setEnabled(false);
				// Read-only mode returns here, before the listeners are re-added, so name and
				// heading changes never reach the node.
				return;
			}
			if (SELECTED_NODE != null) {
				Narrative narrative = (Narrative) SELECTED_NODE.getNode();
				EDITOR.setContent(narrative.getBody());
				EDITOR.setEnabled(true);
				NARRATIVE_NAME.setText(narrative.getName());
				NARRATIVE_NAME.setEnabled(true);
				HEADINGS.setSelectedItem(narrative.getHeading());

				// We need to keep track of the selected heading.
				currentHeading = narrative.getHeading();
				HEADINGS.setEnabled(true);
			} else {
				EDITOR.setContent("");
				EDITOR.setEnabled(false);
				NARRATIVE_NAME.setText("");
				NARRATIVE_NAME.setEnabled(false);
				HEADINGS.setSelectedIndex(-1);
				HEADINGS.setEnabled(false);
			}
			NARRATIVE_NAME.getDocument().addDocumentListener(NAME_LISTENER);
			if (SHOW_HEADINGS) {
				HEADINGS.addActionListener(HEADING_LISTENER);
			}
		}
		// Every selection change disables the update button until the next edit.
		UPDATE_TEMPLATE.setEnabled(false);
	}

	/**
	 * Updates the body text of the narrative.
	 */
	private void updateBody() {
		updateBody(false);
	}

	/**
	 * Updates the body text of the narrative.
	 *
	 * @param changed - has the content been changed (if so state == false).
	 */
	private void updateBody(boolean changed) {
		if (SELECTED_NODE != null) {
			Narrative narrative = (Narrative) SELECTED_NODE.getNode();
			narrative.setBody(EDITOR.getContent());
			// A false flag sends the change through the cancel/update panel, when one exists. A
			// true flag only clears the saved state of the inspection or template.
			if (!changed) {
				if (OWNER.getCancelUpdatePanel() != null) {
					OWNER.getCancelUpdatePanel().contentUpdated();
					UPDATE_TEMPLATE.removeActionListener(OWNER.getCancelUpdatePanel().getUpdateListener());
					UPDATE_TEMPLATE.addActionListener(OWNER.getCancelUpdatePanel().getUpdateListener());
					UPDATE_TEMPLATE.setEnabled(true);
				}
			}
			if (changed) {
				if (OWNER.getMetaInspection() != null) {
					OWNER.getMetaInspection().setSavedState(false);
				}

				if (OWNER.getTemplate() != null) {
					OWNER.getTemplate().setSavedState(false);
				}
			}
		}
	}

	/**
	 * Document Change notification for a change to the document. Used by
	 * DocumentListener interface.
	 *
	 * @param e - the document event.
	 */
	public void insertUpdate(DocumentEvent e) {
		// Inserted and removed text goes through the cancel/update panel and enables the update
		// button.
		updateBody();
	}

	/**
	 * Document Change notification for a change to the document. Used by
	 * DocumentListener interface.
	 *
	 * @param e - the document event.
	 */
	public void removeUpdate(DocumentEvent e) {
		updateBody();
	}

	/**
	 * Document Change notification for a change to the document. Used by
	 * DocumentListener interface.
	 *
	 * @param e - the document event.
	 */
	public void changedUpdate(DocumentEvent e) {
		// Attribute-only changes mark the inspection or template unsaved instead of going through
		// the cancel/update panel.
		updateBody(true);
	}

	/**
	 * Custom renderer for combo box.
	 *
	 */
	private static class ColorComboBoxRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Get the heading.
			Heading heading = (Heading) value;

			// If the heading is vaild (not null) then set its color.
			if (heading != null) {
				label.setForeground(heading.getColor());
			}

			return label;
		}

	}

}
