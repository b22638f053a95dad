/*
 * Provides the shared Swing editor for the current nardoc: a category combo, a heading combo, a
 * caption field and an HTML body editor, all disabled until a nardoc becomes current. Two
 * listeners registered with the NardocManager reload these fields whenever the current nardoc
 * changes, detaching the edit listeners while they write values so that loading is not echoed
 * back. User edits then flow one way, with each field's listener passing the new category,
 * heading, caption or rebuilt body to the manager's NardocUpdater. A null current nardoc clears
 * and disables the fields again.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.controller.HeadingController;
import com.rennelio.controller.HeadingListener;
import com.rennelio.gui.JCategoryComboBox;
import com.rennelio.gui.TreeToListModel;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.gui.narratives.JNardocHTMLEditor;
import com.rennelio.htmldoc.ExtendedHTMLDocument;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocManager;
import com.rennelio.manager.NardocManagerListenerAdapter;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.ImageSupplier;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.NardocUpdater;
import com.rennelio.master.newmodel.NardocUtils;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.utilities.IUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

/**
 * This panel will display the base of a nardoc body.  This will include the name of the category, the heading, and
 * the caption fields.  This will also include a main text area for doing main text editing for the body.  This renders
 * the editing components for a narrative or a document.  For usage, the implementor will need to add a
 * pane for the title/caption and another pane what it will do with the body of the nardoc body.
 */
public abstract class JNardocBodyEditorPanel extends JPanel implements ActiveNardocBodySource
{
    /**
     * Protected so subclasses can reach the caption; its document carries captionUpdating only
     * while a nardoc is loaded.
     */
    protected final JTextField captionField;

    /**
     * Editable, so the selected item may be a typed String rather than a Category; every reader of
     * it handles both types.
     */
    private final JCategoryComboBox categoriesField;
    /**
     * Editable heading combo, so typed names arrive as Strings and are resolved or created by
     * HeadingSelectionListener.
     */
    private final JComboBox headingsField;

    // The text panel description that will be used to display the HTML info.
    private final JNardocHTMLEditor textPanelDescription = new JNardocHTMLEditor();

    /**
     * Default foreground captured before any heading colour is applied, and restored when no
     * nardoc is current.
     */
    private Color standardColor;

    /**
     * Reloads body, caption and categories when the current nardoc changes; it owns the body
     * document listener.
     */
    private final NardocManagerListener comboCategoryNardocListener = new NardocManagerListener();
    /**
     * Rebuilds or hides the heading combo when the current nardoc changes, depending on its
     * NardocType.
     */
    private com.rennelio.manager.NardocManagerListener comboHeadingNardocListener = new HeadingComboBoxUpdater();

    /**
     * Single placeholder item shown in the hidden, disabled heading combo for nardocs that are not
     * narratives.
     */
    private static final Heading EMPTY_HEADING = new Heading("");

    private NardocUpdatingCaptionListener captionUpdating;
    private HeadingSelectionListener headingSelectionListener;
    private CategorySelectionListener categorySelectionListener;

    public Heading getSelectedHeading()
    {
        // Unlike getSelectedCategory, this casts directly, so it throws ClassCastException while
        // the editor holds a typed String that has not yet been resolved to a Heading.
        return (Heading)headingsField.getSelectedItem();
    }

    /**
     * Returns the active nardoc body that is being used in this window.
     *
     * @return Returns the panel body editor panel to get the resulting
     * HTML document.
     */
    @Override
    public NardocBody getActiveNardocBody()
    {
        ImageSupplier p;
        MacroValueSupplier mvs;
        // The current nardoc's image and macro suppliers are reused so images and macros in the
        // edited HTML still resolve against the same body.
        Nardoc d = NardocManager.getInstance().getCurrentNardoc();
        if(d != null) {
            p = d.getBody().getImageSupplier();
            mvs = d.getBody().getMacroValueSupplier();
        } else {
            // With no current nardoc, new empty map suppliers are used, so the returned body has
            // no images or macro values.
            p = new MapImageSupplier();
            mvs = new MapMacroValueSupplier();
        }
        // A new body is built from the editor's content on each call, so every call reflects the
        // latest text.
        return new HTMLNardocBody(textPanelDescription.getContent(), p, mvs);
    }

    public Category getSelectedCategory()
    {
        Object o = categoriesField.getSelectedItem();
        // Text typed into the editable combo is wrapped in a new Category; that new category is
        // not added to the combo's model.
        if (o instanceof String) {
            return new Category((String)o);
        } else {
            return (Category) o;
        }
    }

    /**
     * Construct an initialize a new narrative body panel edting operation.
     */
    public JNardocBodyEditorPanel()
    {
        captionField = new UndoableTextField();
        captionField.setText("");
        captionUpdating = new NardocUpdatingCaptionListener();

        // Add listeners to the components to allow for change.
        categorySelectionListener = new CategorySelectionListener();
        // Starts with no categories; the model is replaced with the real list each time a nardoc
        // is loaded.
        categoriesField = new JCategoryComboBox(new Category[0]);
        categoriesField.addActionListener(categorySelectionListener);
        // Listening on the editor as well catches Enter pressed after typing a new category name.
        categoriesField.getEditor().addActionListener(categorySelectionListener);

        this.setName("Base Description Panel");
        GridBagLayout gbag = new GridBagLayout();
        this.setLayout(gbag);

        categoriesField.setName("FieldCategory");

        headingsField = new JComboBox<>();
        headingsField.setName("FieldActionType");
        Vector<Heading> headingList = ApplicationManager.getAllHeadingList();
        headingsField.setModel(new DefaultComboBoxModel<>(headingList));
        headingsField.setRenderer(new ComboCellRenderer(headingList));
        headingSelectionListener = new HeadingSelectionListener();
        headingsField.addActionListener(headingSelectionListener);
        headingsField.getEditor().addActionListener(headingSelectionListener);
        // Stays disabled until HeadingComboBoxUpdater sees a narrative; setEnabled on this panel
        // never touches it.
        headingsField.setEnabled(false); // disable this field initialize
        ComboBoxUpdatingHeadingTypesListener headingTypesListener = new ComboBoxUpdatingHeadingTypesListener();
        // Keeps the heading model in step with heading-type changes for the whole life of the
        // panel.
        HeadingController.getInstance().addListener(headingTypesListener);
        headingsField.setEditable(true);
        // Read before any heading colour is set, so it holds the look-and-feel default.
        standardColor = headingsField.getForeground();

        GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.gridx = 0;
        gridbag.gridy = 0;
        // Only row 2 has weighty set, so extra height goes entirely to the body editor while the
        // header rows keep their preferred heights.
        gridbag.weightx = 1;
        gridbag.weighty = 0;
        gridbag.insets = new Insets(1, 1, 1, 1);
        gridbag.anchor = GridBagConstraints.NORTH;
        gridbag.fill = GridBagConstraints.BOTH;

        JPanel p1 = new JPanel(new GridBagLayout());

        GridBagConstraints p1gbag = new GridBagConstraints();
        p1gbag.gridx = 0;
        p1gbag.gridy = 0;
        // Category and heading share row 0 with weights 1 and 0.2, so of 120 extra pixels the
        // category gets 100 and the heading 20.
        p1gbag.weightx = 1;
        p1gbag.weighty = 0;
        p1gbag.fill = GridBagConstraints.HORIZONTAL;
        p1.add(categoriesField, p1gbag);

        p1gbag.gridx = 1;
        p1gbag.gridy = 0;
        p1gbag.weightx = .2;
        p1gbag.weighty = 0;
        p1gbag.fill = GridBagConstraints.HORIZONTAL;
        p1.add(headingsField, p1gbag);
        this.add(p1, gridbag);

        gridbag.gridy = 1;
        captionField.setName("FieldTitle");
        this.add(captionField, gridbag);

        // The text editor takes up the remaining vertical space.
        gridbag.gridy = 2;
        gridbag.weighty = 1;
        this.add(textPanelDescription, gridbag);
        // Pins the editor's minimum to its current preferred size, so GridBagLayout will not
        // shrink it below that.
        textPanelDescription.setMinimumSize(textPanelDescription.getPreferredSize());
        // Every editing field starts disabled; the nardoc listeners enable them once a nardoc is
        // loaded.
        captionField.setEnabled(false);
        categoriesField.setEnabled(false);
        textPanelDescription.setEnabled(false);

        NardocManager docManager = NardocManager.getInstance();
        // Both listeners are registered on the manager singleton and are never removed here.
        docManager.addListener(comboHeadingNardocListener);
        docManager.addListener(comboCategoryNardocListener);
    }

    protected static Set<Category> getDatabaseCategories()
    {
        // Returns a mutable copy when a database is current, otherwise an immutable empty set;
        // callers only read it or pass it to addAll.
        SimpleNardocDatabase sndd = NardocDatabaseManager.getInstance().getCurrentDatabase();
        if(null != sndd) {
            Collection<Category> c = sndd.getAllCategories();
            return new HashSet<Category>(c);
        } else {
            return Collections.emptySet();
        }
    }

    @Override
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);

        // Manage the other components as well that are in the header panel.
        captionField.setEnabled(b);
        // The heading combo is left out on purpose, because its state follows the nardoc type
        // rather than this flag.
        categoriesField.setEnabled(b);
        textPanelDescription.setEnabled(b);
        // Disabling also clears the body so no stale text stays visible.
        if(!b)
            textPanelDescription.setContent("");
    }

    private Set<Category> getInspectionCategories(Inspection i)
    {
        if(null != i) {
            // Unions the categories of the inspection's documents and narratives; duplicates
            // collapse because a HashSet is used.
            Set<Category> s = new HashSet<Category>();
            Collection<Nardoc> c = i.getDocuments();
            s.addAll(collect(c));
            c = i.getNarratives();
            s.addAll(collect(c));
            return s;
        } else {
            return Collections.emptySet();
        }
    }

    private static Collection<? extends Category> collect(Collection<Nardoc> nardocs)
    {
        Set<Category> s = new HashSet<Category>();
        for (Nardoc n : nardocs) {
            // Each nardoc contributes its category, so the result holds one entry per distinct
            // category.
            s.add(n.getCategory());
        }
        return s;
    }

    private void doCloseOperations()
    {
        // The caption listener is removed first, so clearing the text does not push an empty
        // caption to the updater.
        captionField.getDocument().removeDocumentListener(captionUpdating);
        captionField.setText("");
        captionField.setEnabled(false);

        textPanelDescription.setContent("");
        textPanelDescription.setEnabled(false);

        // Category listeners are detached while the model is emptied, so the selection change does
        // not send Category.NULL to the updater.
        categoriesField.removeActionListener(categorySelectionListener);
        categoriesField.getEditor().removeActionListener(categorySelectionListener);
        categoriesField.setEnabled(false);

        categoriesField.setModel(new DefaultComboBoxModel<>());

        // Reattached afterwards, so the combo is wired again when the next nardoc loads.
        categoriesField.addActionListener(categorySelectionListener);
        categoriesField.getEditor().addActionListener(categorySelectionListener);

    }

    private NardocUpdater getNardocUpdater()
    {
        // Looked up on every edit rather than cached, so each update goes to the updater the
        // manager holds at that moment.
        return NardocManager.getInstance().getNardocUpdater();
    }

    /**
     * Renders the cell displayed in the combo menu.  This is called whenever this renderer is
     * instructed to paint the List onto the screen.
     */
    private class ComboCellRenderer extends JLabel implements ListCellRenderer
    {
		private static final long serialVersionUID = 750344480701328989L;
        /**
         * Only used to check emptiness; the text and colour always come from the value being
         * rendered.
         */
        Vector<Heading>headings;

        private ComboCellRenderer(Vector<Heading>headingList)
        {
            headings = headingList;
            if(headings==null)
            {
                headings = new Vector<Heading>();
            }
            // Opaque is required for the selection and list backgrounds set below to be painted.
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value, // value to display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus) // the list and the cell have the focus
        {
            // For a null value or an empty heading list, the same label is returned with whatever
            // text and colours it was last given.
            if((value!=null)&&(!headings.isEmpty()))
            {
                Heading heading = (Heading) value;
                if (isSelected)
                {
                    setBackground(list.getSelectionBackground());
                }
                else
                {
                    setBackground(list.getBackground());
                }
                setText(heading.getName());
                // Each heading is drawn in its own colour, both in the popup and in the closed
                // combo.
                setForeground(heading.getColor());
            }
            return this;
        }
    }

    private class ComboBoxUpdatingHeadingTypesListener implements HeadingListener
    {
        @Override
        public void notifyHeadingTypesUpdated()
        {
            Vector<Heading> list = ApplicationManager.getAllHeadingList();
            // The model is replaced without detaching headingSelectionListener, and the new
            // model's default selection becomes the combo's selection.
            headingsField.setModel(new DefaultComboBoxModel<>(list));
        }
    }

    private class HeadingComboBoxUpdater extends NardocManagerListenerAdapter
    {
        @Override
        public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType nardocType)
        {
            if(nardoc == null) {
                // Clear all the elements.
                headingsField.setModel(new DefaultComboBoxModel<>());
                headingsField.setEnabled(false);
                headingsField.setForeground(standardColor);
            } else {
                // Detached during the reload so the programmatic selection below is not sent back
                // as a heading edit.
                headingsField.removeActionListener(headingSelectionListener);
				if(nardocType == NardocType.NARRATIVE) {
					headingsField.removeAllItems();
					Vector<Heading> list = ApplicationManager.getAllHeadingList();
					headingsField.setModel(new DefaultComboBoxModel<Heading>(list));
					// For a narrative, the nardoc's heading must be non-null, since its colour is
					// read on the next line.
					headingsField.setSelectedItem(nardoc.getHeading());
					headingsField.setForeground(nardoc.getHeading().getColor());
					// A new renderer is built around the fresh list so its emptiness check matches
					// the model.
					headingsField.setRenderer(new ComboCellRenderer(list));
					headingsField.setVisible(true);
					headingsField.setEnabled(true);
				} else {
					headingsField.removeAllItems();
					// Non-narratives get a single empty heading and a hidden combo, so the heading
					// row takes no visible space.
					headingsField.addItem(EMPTY_HEADING);
					headingsField.setEnabled(false);
					headingsField.setVisible(false);
				}
                headingsField.addActionListener(headingSelectionListener);
            }
        }
    }

    private class NardocManagerListener extends NardocManagerListenerAdapter
    {
        private final DocumentListener documentListener = new DocumentListener();

        @Override
        public void notifyCurrentNardocChanged(Nardoc document, final NardocType nardocType)
        {
            if (null == document) {
                doCloseOperations();
            } else {
                // Detach the listeners while the fields are being loaded.
                textPanelDescription.removeDocumentListener(documentListener);
                captionField.getDocument().removeDocumentListener(captionUpdating);

                // The body is round-tripped through an ExtendedHTMLDocument built with the
                // nardoc's image supplier before its text is placed in the editor.
                ExtendedHTMLDocument htmlDocument = NardocUtils.loadDocument(document.getBody().toHTML().toCharArray(),
                        document.getBody().getImageSupplier());
                textPanelDescription.setContent(new String(IUtility.getCharArrayFromDocument(htmlDocument)));
                textPanelDescription.setEnabled(true);

                // Table functions are only enabled for documents.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs after the loading above, so table editing is turned on only for
                        // DOCUMENT nardocs and off for narratives.
                        textPanelDescription.enableTableFunctions(nardocType.equals(NardocType.DOCUMENT));
                    }
                });

                categoriesField.setEnabled(true);

                // Offers the union of the current database's categories and those already used in
                // the current inspection.
                Set<Category> allCategories = new HashSet<Category>();
                allCategories.addAll(JNardocBodyEditorPanel.getDatabaseCategories());
                Inspection i = RenneLio.getInstance().getApplicationManager().getCurrentInspection();
                if(i != null) {
                    allCategories.addAll(getInspectionCategories(i));
                }
                Category[] allCategoriesArray = allCategories.toArray(new Category[allCategories.size()]);
                // Category listeners are detached while the model and selection change, so the
                // load does not report a category edit.
                categoriesField.removeActionListener(categorySelectionListener);
                categoriesField.getEditor().removeActionListener(categorySelectionListener);
                categoriesField.setModel(new TreeToListModel(allCategoriesArray));

                // At the very end make sure that this is correct set all over.  Set the selected item correctly.
                categoriesField.setSelectedItem(document.getCategory());
                categoriesField.addActionListener(categorySelectionListener);
                categoriesField.getEditor().addActionListener(categorySelectionListener);

                captionField.setEnabled(true);
                // The text is set before captionUpdating is re-added below, so the loaded caption
                // is not pushed back as an edit.
                captionField.setText(document.getCaption());

                // Queued behind the table-function runnable above, so the body listener is
                // attached only after the earlier queued work has run.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // After we are done with the editing go ahead and add the document.
                        textPanelDescription.addDocumentListener(documentListener);
                    }
                });
                captionField.getDocument().addDocumentListener(captionUpdating);
            }
        }

        private class DocumentListener implements javax.swing.event.DocumentListener
        {

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                updateBody();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                updateBody();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                updateBody();
            }

            private void updateBody()
            {
                // The body is rebuilt and sent on a later dispatch turn rather than inside the
                // document event, so each insert, remove or attribute change schedules one full
                // body update.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NardocUpdater u = getNardocUpdater();
                        u.updateBody(getActiveNardocBody());
                    }
                });
            }
        }
    }

    private class NardocUpdatingCaptionListener implements javax.swing.event.DocumentListener
    {
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            updateText();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            updateText();
        }

        /**
         * Attribute changes do not alter the caption's text, so they are ignored.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
        }

        public void updateText()
        {
            // Unlike the body, the caption is sent at once on every insert or remove.
            NardocUpdater u = getNardocUpdater();
            u.updateCaption(captionField.getText());
        }
    }

    private class CategorySelectionListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Object selectedItem = categoriesField.getSelectedItem();
            // Category.NULL is sent when the selection is neither a Category nor a String, for
            // example null.
            Category category = Category.NULL;
            if(selectedItem instanceof Category) {
                category = (Category) selectedItem;
            } else if(selectedItem instanceof String) {
                String s = (String)selectedItem;
                // A typed name becomes a new Category for the updater; the combo's model is not
                // changed.
                category = new Category(s);
            } else {
                System.out.println("Unknown type: " + selectedItem);
            }
            NardocUpdater u = getNardocUpdater();
            u.updateCategory(category);
        }
    }

    private class HeadingSelectionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            Object selectedItem = headingsField.getSelectedItem();
            // Heading.NULL is sent when the selection is neither a Heading nor a String.
            Heading heading = Heading.NULL;
            if(selectedItem instanceof Heading) {
                heading = (Heading) selectedItem;
                // Only a resolved Heading recolours the combo; a typed name keeps the current
                // colour.
                headingsField.setForeground(heading.getColor());
            } else if(selectedItem instanceof String) {
                String headingName = (String)selectedItem;
                heading = addHeadingIfNotFound(heading, headingName);
            } else {
                System.out.println("Unknown type: " + selectedItem);
            }
            NardocUpdater u = getNardocUpdater();
            u.updateHeading(heading);
        }

        private Heading addHeadingIfNotFound(Heading h, String headingName)
        {
            // The name is searched in getAllHeadingList with exact, case-sensitive equals, while a
            // new heading is added to getHeadingList.
            Vector<Heading> list = ApplicationManager.getAllHeadingList();
            boolean contains = false;
            for(Heading h1: list) {
                h = h1;
                if(h1.getName().equals(headingName)) {
                    contains = true;
                    break;
                }
            }
            if(!contains) {
                // We will use some sensible defaults at this point.
                h = new Heading(headingName, Color.BLACK, 0);
                ApplicationManager.getHeadingList().add(h);
            }
            return h;
        }
    }
}
