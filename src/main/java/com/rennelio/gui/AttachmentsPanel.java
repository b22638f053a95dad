/*
 * Shows the notes and codes attachments of the category selected in the library tree, in two
 * tabbed HTML editors, and writes edits straight back to the database. On a selection change both
 * attachments are loaded, with empty ones created when missing. The editors are then enabled and a
 * shared document listener is registered. After that, every insert, removal or change in either
 * editor replaces both stored attachments. Selecting nothing, or the root, clears and disables the
 * editors. The selected tab index is kept in the application properties.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.gui.baseclasses.IMHTMLEditor;
import com.rennelio.gui.components.tree.JNardocTree;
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

public class AttachmentsPanel extends JPanel {

	public static final String CURRENT_TAB = "attachments_panel.current_tab";

	protected JTabbedPane tabPane;

	protected final IMHTMLEditor codes;

	protected final IMHTMLEditor notes;

	private final SimpleNardocDatabase database;

	/**
	 * Category currently shown. It is null when no category is selected and may be the root, in
	 * which case the editors stay disabled.
	 */
	private Category category;
	
	protected final JNardocTree libTree;
	
	/**
	 * Shared by both editors' documents. It is registered only while a non-root category is shown,
	 * so loading content does not trigger a save.
	 */
	private DocumentListener attachmentSaver;
	
	public AttachmentsPanel(JNardocTree libTree, SimpleNardocDatabase database) {
		super();
		this.libTree = libTree;
		this.database = database;
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		codes = new IMHTMLEditor(false);
		tabPane = new JTabbedPane();

		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

		String tabCodes = resourceBundle.getString("JBaseLibrary.tabCodes");
		tabPane.addTab(tabCodes, codes);
		codes.setEnabled(false);
		Dimension preferredSize = codes.getPreferredSize();
		codes.setMinimumSize(new Dimension(180, preferredSize.height));

		add(tabPane);

		notes = new IMHTMLEditor(false);

		String tabNotes = resourceBundle.getString("JNarrativeLibrary.tabNotes");
		// Inserted at index 0, so notes becomes the first tab and codes moves to index 1.
		tabPane.insertTab(tabNotes, null, notes, null, 0);
		notes.setEnabled(false);
		preferredSize = notes.getPreferredSize();
		notes.setMinimumSize(new Dimension(180, preferredSize.height));
		

		// Listeners are wired before the tab is restored, so restoring a saved non-zero index
		// fires the change listener and stores the index again.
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
			
			private void save(){
				if (category != null){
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
		// Only the two existing tab indices are accepted. Any other stored value leaves the first
		// tab selected.
		if (index == 0 || index == 1) {
			tabPane.setSelectedIndex(index);
		}
	}
	
	/**
	 * Rebuilds the attachment from the editor's current HTML. It keeps the previous attachment's
	 * image supplier, so embedded images carry over, and uses a fresh macro supplier.
	 * getAttachment creates and stores an empty attachment when none exists.
	 */
	private void saveNardoc(IMHTMLEditor htmlTextPanel, CategoryAttachmentType attachmentType) {
		//First we will check what images the existing attachment contains
		CategoryAttachment oldAttachment = getAttachment(database, category, attachmentType);
		DefaultCategoryAttachment defaultCategoryAttachment;
		HTMLNardocBody underlying;
		if (oldAttachment == null) {
			underlying = new HTMLNardocBody(htmlTextPanel.getContent(), new MapImageSupplier(), new MapMacroValueSupplier());
		}else{
			underlying = new HTMLNardocBody(htmlTextPanel.getContent(), oldAttachment.getImageSupplier(), new MapMacroValueSupplier());
		}
		
		defaultCategoryAttachment = new DefaultCategoryAttachment(underlying, attachmentType);
		
		// The previous attachment of this type is removed before the new one is added, so the new
		// one replaces it in the database.
		database.unattach(category, attachmentType);

		database.attach(category, defaultCategoryAttachment);
	}
	
	private static HTMLDocument getDocument(SimpleNardocDatabase nardocDatabase, Category category, CategoryAttachmentType attachmentType) {
		CategoryAttachment attachment = getAttachment(nardocDatabase, category, attachmentType);
		
		// Parses the attachment's HTML into a document and resolves images through the
		// attachment's own supplier.
		return NardocUtils.loadDocument(attachment.toHTML().toCharArray(), attachment.getImageSupplier());
	}
	
	private static CategoryAttachment getAttachment(SimpleNardocDatabase nardocDatabase, Category category, CategoryAttachmentType attachmentType){
		// Side effect: when the database holds no attachment of this type, an empty attachment
		// with cleaned-up HTML is created and stored. Callers therefore never receive null.
		CategoryAttachment attachment = nardocDatabase.getAttachment(category, attachmentType);
		
		if (null == attachment){
			attachment = new DefaultCategoryAttachment(new HTMLNardocBody(IUtility.cleanUpHTML(""), new MapImageSupplier(), new MapMacroValueSupplier()), attachmentType);
			
			nardocDatabase.attach(category, attachment);
		}
		
		return attachment;
	}

	private void setEnabledPanels(boolean enabled){
		codes.setEnabled(enabled);
		notes.setEnabled(enabled);
	}
	
	/**
	 * Listener that controls changes in categories selection into the
	 * <code>JNardocTree</code>
	 */
	private class MyNardocDatabaseManagerListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {
			Category selectedCategory = getSelectedCategory();
			
			// Reference comparison. Selecting a node that maps to the category already shown, such
			// as a Nardoc inside it, reloads nothing.
			if (selectedCategory != category){
				
				if (category != null){
					// The saver is detached before the content is replaced. Otherwise the
					// setContent calls below would fire it and pass the loaded or cleared text to
					// saveAttachments.
					notes.getSelectedEditorComponent().getDocument().removeDocumentListener(attachmentSaver);
					codes.getSelectedEditorComponent().getDocument().removeDocumentListener(attachmentSaver);
				}
				
				category = selectedCategory;
				
				// The root category shows no attachments. It takes the clearing branch, just like
				// an empty selection.
				if (category != null && !category.isRoot()){					
					HTMLDocument document = getDocument(database, category, CategoryAttachmentType.CODES);
					codes.setContent(new String(IUtility.getCharArrayFromDocument(document)));
					
					document = getDocument(database, category, CategoryAttachmentType.NOTES);
					notes.setContent(new String(IUtility.getCharArrayFromDocument(document)));
					
					setEnabledPanels(true);
					
					// Registration is deferred to a later event-queue turn, after the content set
					// above, and uses whichever documents the editors hold at that time.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							notes.getSelectedEditorComponent().getDocument().addDocumentListener(attachmentSaver);
							codes.getSelectedEditorComponent().getDocument().addDocumentListener(attachmentSaver);
						}
					});
				}else{
					//The category is nothing, we should deactivate the Attachments panels
					codes.setContent("");
					notes.setContent("");
					
					setEnabledPanels(false);	
					
					notes.setContent("");
					codes.setContent("");
				}
			}
		}
		
		/**
		 * Maps the selected tree node to a category. A Nardoc yields its own category and any
		 * other Categorizable is cast to Category. No selection, or a different kind of user
		 * object, yields null.
		 */
		public Category getSelectedCategory(){
			TreePath selectionPath = libTree.getTreeComponent().getSelectionPath();

			Object userObject;
			if (selectionPath == null) {
				// no selection => return null
				return null;
			} else {
				userObject = ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject();
			}

			if (userObject instanceof Categorizable) {
				Categorizable currentSelection = (Categorizable) userObject;

				if (currentSelection instanceof Nardoc) {	//If it is a Nardoc
					return currentSelection.getCategory();
				}
				
				return (Category)currentSelection;	//If it is not a nardoc, it is a category
				
			}

			return null;
		}
	}
	
	/**
	 * Writes notes, then codes. The saver calls this on every document event while a category is
	 * shown.
	 */
	public void saveAttachments(){
		saveNardoc(notes, CategoryAttachmentType.NOTES);
		saveNardoc(codes, CategoryAttachmentType.CODES);
	}
}
