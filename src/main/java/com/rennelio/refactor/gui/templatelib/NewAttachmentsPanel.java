/*
 * A tabbed panel that pairs a Nardoc content editor with two HTML editors for the codes and notes
 * attachments of the category selected in a tree. Selecting a node resolves it to a category and
 * loads that category's attachments into the two editors, creating empty attachments when missing,
 * then enables the editors. A shared document listener then writes both editors back to the
 * database on each edit. The selected tab index is stored in application properties whenever it
 * changes and is restored at construction.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.RenneLio;
import com.rennelio.gui.baseclasses.IMHTMLEditor;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.CategoryAttachment;
import com.rennelio.master.newmodel.CategoryAttachmentType;
import com.rennelio.master.newmodel.DefaultCategoryAttachment;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocUtils;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.utilities.IUtility;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class NewAttachmentsPanel extends JPanel {
	public static final String CURRENT_TAB = "attachments_panel.current_tab";

	protected JTabbedPane tabPane;

	protected final IMHTMLEditor codes;

	protected final IMHTMLEditor notes;

	private final SimpleNardocDatabase database;

	/**
	 * The category last resolved from the tree selection; the saver writes only while it is
	 * non-null.
	 */
	private Category category;

	protected final NewJNardocTree libTree;

	/**
	 * One listener shared by the notes and codes documents; it is removed from both and added back
	 * to both whenever the category changes.
	 */
	private DocumentListener attachmentSaver;

	/**
	 * @param content - the panel where Nardoc contents are viewed and edited.
	 */
	public NewAttachmentsPanel(NewJNardocTree libTree, SimpleNardocDatabase database, NewJNardocBodyEditorPanel content) {
		this.libTree = libTree;
		this.database = database;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		codes = new IMHTMLEditor(false);
		tabPane = new JTabbedPane();
		tabPane.addTab("Content", content);
		content.setEnabled(true);

		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		String tabCodes = resourceBundle.getString("JBaseLibrary.tabCodes");
		tabPane.addTab( tabCodes, codes);
		codes.setEnabled(false);
		Dimension preferredSize = codes.getPreferredSize();

		add(tabPane);

		notes = new IMHTMLEditor(false);
		String tabNotes = resourceBundle.getString("JNarrativeLibrary.tabNotes");
		tabPane.addTab(tabNotes, notes);
		notes.setEnabled(false);
		preferredSize = notes.getPreferredSize();

		// Connections come first, so restoring a tab other than the first fires the change
		// listener, which stores the same index back.
		initConnections();
		restoreProperties();
	}

	private void initConnections() {
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				saveProperties();
			}
		});
		TreeSelectionListener selectionListener = new MyNardocDatabaseManagerListener();

		libTree.getTreeComponent().addTreeSelectionListener(selectionListener);

		attachmentSaver = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				save();
			}

			public void removeUpdate(DocumentEvent e) {
				save();
			}

			public void changedUpdate(DocumentEvent e) {
				save();
			}

			private void save() {
				if (category != null) {
					saveAttachments();
				}
			}
		};
	}

	private void saveProperties() {
		RenneLio.getInstance().getProperties().setInteger(CURRENT_TAB, tabPane.getSelectedIndex());
	}

	private void restoreProperties() {
		int index = RenneLio.getInstance().getProperties().getInteger(CURRENT_TAB, 0);
		// Only the first two tabs are restored; a stored 2, the notes tab, leaves the Content tab
		// selected.
		if (index == 0 || index == 1) tabPane.setSelectedIndex(index);
	}

	/**
	 * Replaces the attachment body with the editor's current HTML, keeping the attachment's image
	 * supplier so its images stay available, with a new macro supplier. The cast requires the
	 * stored attachment to be a DefaultCategoryAttachment.
	 */
	private void saveNardoc(IMHTMLEditor htmlTextPanel, CategoryAttachmentType attachmentType) {
		CategoryAttachment oldAttachment = getAttachment(database, category, attachmentType);
		HTMLNardocBody underlying;
		if (oldAttachment == null) {
			underlying =
				new HTMLNardocBody(htmlTextPanel.getContent(), new MapImageSupplier(), new MapMacroValueSupplier());
		} else {
			underlying =
				new HTMLNardocBody(htmlTextPanel.getContent(), oldAttachment.getImageSupplier(),
						new MapMacroValueSupplier());
		}
		((DefaultCategoryAttachment) oldAttachment).setBody(underlying);
	}

	/**
	 * Parses the attachment's HTML together with its image supplier; callers flatten the result
	 * back to text for the editors.
	 */
	private static HTMLDocument getDocument(
			SimpleNardocDatabase nardocDatabase,
			Category category,
			CategoryAttachmentType attachmentType) {
		CategoryAttachment attachment = getAttachment(nardocDatabase, category, attachmentType);
		return NardocUtils.loadDocument(attachment.toHTML().toCharArray(), attachment.getImageSupplier());
	}

	/**
	 * Returns the stored attachment, or creates an empty HTML attachment of the requested type and
	 * attaches it to the category, so even reading a category adds missing attachments to the
	 * database.
	 */
	private static CategoryAttachment getAttachment(
			SimpleNardocDatabase nardocDatabase,
			Category category,
			CategoryAttachmentType attachmentType) {
		CategoryAttachment attachment = nardocDatabase.getAttachment(category, attachmentType);
		if (null == attachment) {
			attachment =
				new DefaultCategoryAttachment(
						new HTMLNardocBody(IUtility.cleanUpHTML(""), new MapImageSupplier(), new MapMacroValueSupplier()),
						attachmentType);
			nardocDatabase.attach(category, attachment);
		}
		return attachment;
	}

	private void setEnabledPanels(boolean enabled) {
		codes.setEnabled(enabled);
		notes.setEnabled(enabled);
	}

	private class MyNardocDatabaseManagerListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			Category selectedCategory = getSelectedCategory();
			// Reference comparison, so moving between Nardocs of one category leaves the editors
			// and listeners untouched.
			if (selectedCategory != category) {
				// Detaching before the content is swapped keeps the setContent calls below from
				// triggering saves while the category is being changed.
				if (category != null) {
					notes.getSelectedEditorComponent().getDocument()
					.removeDocumentListener(attachmentSaver);
					codes.getSelectedEditorComponent().getDocument()
					.removeDocumentListener(attachmentSaver);
				}
				category = selectedCategory;
				// A null or root category clears and disables both editors and leaves the saver
				// detached, so nothing is written for them.
				if (category != null && false == category.isRoot()) {
					HTMLDocument document = getDocument(database, category, CategoryAttachmentType.CODES);

					codes.setContent(new String(IUtility.getCharArrayFromDocument(document)));
					document = getDocument(database, category, CategoryAttachmentType.NOTES);

					notes.setContent(new String(IUtility.getCharArrayFromDocument(document)));

					setEnabledPanels(true);
					// Re-attaching is deferred to the event queue so it runs after the loads
					// above; the documents are looked up again at that time.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							notes.getSelectedEditorComponent().getDocument().addDocumentListener(attachmentSaver);

							codes.getSelectedEditorComponent().getDocument().addDocumentListener(attachmentSaver);
						}
					});
				} else {
					codes.setContent("");
					notes.setContent("");
					setEnabledPanels(false);
					notes.setContent("");
					codes.setContent("");
				}
			}
		}

		/**
		 * A Nardoc node yields its own category and any other Categorizable is cast to Category;
		 * no selection or a non-Categorizable node yields null. The code assumes tree nodes are
		 * DefaultMutableTreeNode.
		 */
		public Category getSelectedCategory() {
			TreePath selectionPath = libTree.getTreeComponent().getSelectionPath();
			if (selectionPath != null) {
				Object userObject = ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject();
				if (userObject instanceof Categorizable) {
					Categorizable currentSelection = ((Categorizable) userObject);
					if (currentSelection instanceof Nardoc) {
						return currentSelection.getCategory();
					} else {
						return (Category) currentSelection;
					}
				}
				return null;
			} else {
				return null;
			}
		}
	}

	/**
	 * Writes both editors back, so an edit in either one rewrites both attachments.
	 */
	public void saveAttachments() {
		saveNardoc(notes, CategoryAttachmentType.NOTES);

		saveNardoc(codes, CategoryAttachmentType.CODES);
	}
}
