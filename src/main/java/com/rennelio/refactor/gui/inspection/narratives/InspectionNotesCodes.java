/*
 * Shows and edits the CODES and NOTES attachments of whichever Category is selected in the library
 * tree, using two HTML editors added as tabs to a shared JTabbedPane. A tree selection listener
 * loads both attachments into the editors and fetches them through getAttachment, which creates
 * and attaches an empty attachment when none exists. A shared document listener then writes both
 * editors back into their attachments on every edit. The listener is detached before each category
 * switch and re-attached only after the new content is loaded. The selected tab index is stored in
 * the application properties on every tab change and restored once at construction.
 */
package com.rennelio.refactor.gui.inspection.narratives;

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

/**
 * Adds 2 tabs, Codes and Notes, to a JTabbedPane and shows the NARDOC
 * attachments of the Category selected in the library tree.
 * 
 * @see CategoryAttachment
 * @see Category
 * 
 */
public class InspectionNotesCodes {

    /** The String identifier for the current narrative tab. */
    public static final String CURRENT_TAB = "attachments_panel.current_tab";

    /**
     * Receives both editor tabs; its selected index is what gets persisted under CURRENT_TAB.
     */
    protected JTabbedPane tabPane;

    /** Codes IMHTMLEditor to display Codes. */
    protected final IMHTMLEditor codes;

    /** Notes IMHTMLEditor to display Notes. */
    protected final IMHTMLEditor notes;
    /**
     * Source of the attachments; lookups may also add new attachments to it.
     */
    private final SimpleNardocDatabase database;
    /**
     * Category whose attachments are shown; null, or the root category, means nothing is loaded
     * and edits are not saved.
     */
    private Category category;
    /** NarrativeNardocTree to display Nardoc categories. */
    protected final NarrativeNardocTree libTree;

    /**
     * Shared by both editors' documents; added after a category is loaded and removed before the
     * selection moves away.
     */
    private DocumentListener attachmentSaver;

    /**
     * Create a new InspectionNotesCodes with the specified NarrativeNardocTree
     * and SimpleNardocDatabase and add the codes and notes editors to the
     * given JTabbedPane.
     * 
     * @param _libTree The NardocTree to work with the Nardoc Library.
     * @param _database The simple nardoc database.
     * @param _tabPane The JTabbedPane to add the notes and codes to.
     */
    public InspectionNotesCodes(NarrativeNardocTree _libTree,
            SimpleNardocDatabase _database, JTabbedPane _tabPane) {
        tabPane = _tabPane;
        libTree = _libTree;
        database = _database;

        // create codes components
        codes = new IMHTMLEditor(false);
        ResourceBundle res = RenneLio.getInstance().getProperties()
                .getBundle();

        String tabCodes = res.getString("JBaseLibrary.tabCodes");

        tabPane.addTab(tabCodes, codes);
        codes.setEnabled(false);

        Dimension sz = codes.getPreferredSize();

        // create notes components
        notes = new IMHTMLEditor(false);

        String tabNotes = res.getString("JNarrativeLibrary.tabNotes");

        tabPane.addTab(tabNotes, notes);
        notes.setEnabled(false);

        sz = notes.getPreferredSize();

        // Listeners are wired before the tab is restored, so the restoring setSelectedIndex fires
        // the change listener, which writes the same index back to the properties.
        initConnections();
        restoreProperties();
    }

    private void initConnections() {
        tabPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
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
                // Edits made while no category is set are dropped instead of being saved.
                if (category != null) {
                    saveAttachments();
                }
            }
        };
    }

    /**
     * Stores the pane's selected index, which is -1 when no tab is selected.
     */
    private void saveProperties() {
        RenneLio.getInstance().getProperties()
                .setInteger(CURRENT_TAB, tabPane.getSelectedIndex());
    }

    private void restoreProperties() {
        int index = RenneLio.getInstance().getProperties()
                .getInteger(CURRENT_TAB, 0);
        // Only indices 0 and 1 are applied; a stored 2 or -1, for example, leaves the current
        // selection unchanged.
        if ((index == 0) || (index == 1)) {
            tabPane.setSelectedIndex(index);
        }
    }

    /**
     * Replaces the attachment's body with a new HTMLNardocBody built from the editor's current
     * HTML. The existing image supplier is carried over, while the macro supplier is always a
     * fresh MapMacroValueSupplier. Because getAttachment creates missing attachments, the lookup
     * here always returns an attachment for the current category.
     */
    private void saveNardoc(IMHTMLEditor htmlTextPanel,
            CategoryAttachmentType attachmentType) {
        CategoryAttachment oldAttachment = getAttachment(database, category,
                attachmentType);

        HTMLNardocBody underlying;
        if (oldAttachment == null) {
            underlying = new HTMLNardocBody(htmlTextPanel.getContent(),
                    new MapImageSupplier(), new MapMacroValueSupplier());
        } else {
            underlying = new HTMLNardocBody(htmlTextPanel.getContent(),
                    oldAttachment.getImageSupplier(), new MapMacroValueSupplier());
        }

        ((DefaultCategoryAttachment) oldAttachment).setBody(underlying);

    }

    /**
     * Renders the attachment to HTML and parses it back into an HTMLDocument, resolving images
     * through the attachment's own image supplier.
     */
    private static HTMLDocument getDocument(SimpleNardocDatabase nardocDatabase,
            Category category, CategoryAttachmentType attachmentType) {

        CategoryAttachment attachment = getAttachment(nardocDatabase, category,
                attachmentType);

        return NardocUtils.loadDocument(
                attachment.toHTML().toCharArray(),
                attachment.getImageSupplier());
    }

    /**
     * Lookup with a side effect: if the category has no attachment of this type, a new
     * DefaultCategoryAttachment with a cleaned-up HTML body and empty image and macro maps is
     * attached to the database. Merely selecting a category therefore gives it both a CODES and a
     * NOTES attachment.
     */
    private static CategoryAttachment getAttachment(
            SimpleNardocDatabase nardocDatabase, Category category,
            CategoryAttachmentType attachmentType) {

        CategoryAttachment attachment = nardocDatabase.getAttachment(category,
                attachmentType);

        if (null == attachment) {
            // There is no attachment on the category
            attachment = new DefaultCategoryAttachment(
                    new HTMLNardocBody(
                            IUtility.cleanUpHTML(""),
                            new MapImageSupplier(),
                            new MapMacroValueSupplier()),
                    attachmentType);
            nardocDatabase.attach(category, attachment);
        }

        return attachment;
    }

    private void setEnabledPanels(boolean b) {

    }

    private class MyNardocDatabaseManagerListener implements
            TreeSelectionListener {

        @Override
        public void valueChanged(TreeSelectionEvent evt) {
            Category selectedCategory = getSelectedCategory();

            // Compares by reference, so selecting a Nardoc whose category is already shown does
            // not reload or reset the editors.
            if (selectedCategory != category) {
                if (category != null) {
                    // The listener is removed first, so the content swap below is not saved as an
                    // edit into either category.
                    notes.getSelectedEditorComponent().getDocument().removeDocumentListener(
                            attachmentSaver);
                    codes.getSelectedEditorComponent().getDocument().removeDocumentListener(
                            attachmentSaver);
                }

                category = selectedCategory;

                // The root category is handled like an empty selection and its attachments are
                // never loaded.
                if ((category != null) && !category.isRoot()) {
                    HTMLDocument document = getDocument(database,
                            category, CategoryAttachmentType.CODES);
                    codes.setContent(new String(IUtility
                            .getCharArrayFromDocument(document)));
                    document = getDocument(database,
                            category, CategoryAttachmentType.NOTES);
                    notes.setContent(new String(IUtility
                            .getCharArrayFromDocument(document)));

                    setEnabledPanels(true);

                    // Re-attaching is deferred to a later event-dispatch turn, after both
                    // setContent calls have finished, so only user edits that follow trigger
                    // saves.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            notes.getSelectedEditorComponent().getDocument().addDocumentListener(
                                    attachmentSaver);
                            codes.getSelectedEditorComponent().getDocument().addDocumentListener(
                                    attachmentSaver);
                        }
                    });

                } else {
                    // With no usable category, both editors are cleared and no listener is
                    // attached.
                    codes.setContent("");
                    notes.setContent("");

                    setEnabledPanels(false);

                    notes.setContent("");
                    codes.setContent("");
                }
            }
        }

        /**
         * Returns the selected Category in the library tree. If nothing is
         * selected this method returns null.
         * 
         * @return The selected Category in the library tree.
         */
        public Category getSelectedCategory() {

            // Remains null when there is no selection or the node's user object is not
            // Categorizable.
            Category selected = null;

            TreePath path = libTree.getTreeComponent().getSelectionPath();

            if (path != null) {
                Object tnObj = ((DefaultMutableTreeNode) path
                        .getLastPathComponent()).getUserObject();

                if (tnObj instanceof Categorizable) {
                    Categorizable currentSelection = (Categorizable) tnObj;

                    // A selected Nardoc maps to the category that holds it; any other
                    // Categorizable is cast directly to Category.
                    if (currentSelection instanceof Nardoc) {
                        selected = currentSelection.getCategory();
                    } else {
                        selected = (Category) currentSelection;
                    }
                }
            }

            return selected;
        }
    }

    /**
     * Saves both editors on every document event, even if only one of them changed, because the
     * same listener serves both documents.
     */
    public void saveAttachments() {
        saveNardoc(notes, CategoryAttachmentType.NOTES);
        saveNardoc(codes, CategoryAttachmentType.CODES);
    }
}
