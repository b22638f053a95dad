/*
 * Edits the caption, category, heading and HTML body of the template's current nardoc, and sends
 * each user edit back through the template's NardocUpdater. Two NardocManager listeners registered
 * in the constructor refill the fields whenever the current nardoc changes. While they fill the
 * fields, they detach the panel's own edit listeners and reattach them afterwards, so loaded
 * values are not echoed back as edits. The caption, category and body fields start disabled and
 * are enabled only when a nardoc arrives. A null nardoc clears and disables them, and empties and
 * disables the heading combo.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.ApplicationManager;
import com.rennelio.controller.HeadingController;
import com.rennelio.controller.HeadingListener;
import com.rennelio.gui.JCategoryComboBox;
import com.rennelio.gui.TreeToListModel;
import com.rennelio.gui.baseclasses.ActiveNardocBodySource;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.gui.narratives.JNardocHTMLEditor;
import com.rennelio.htmldoc.ExtendedHTMLDocument;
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
import com.rennelio.refactor.data.template.Template;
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
import java.util.Iterator;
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

public class NewJNardocBodyEditorPanel extends JPanel implements ActiveNardocBodySource {

	protected final JTextField captionField;
	private final JCategoryComboBox categoriesField;
	private final JComboBox headingsField;
	private Color standardColor;

	private final JNardocHTMLEditor textPanelDescription = new JNardocHTMLEditor();
	private final NardocManagerListener comboCategoryNardocListener = new NardocManagerListener();
	private com.rennelio.manager.NardocManagerListener comboHeadingNardocListener = new HeadingComboBoxUpdater();
	/**
	 * Placeholder item for non-narrative nardocs, so the hidden heading combo still holds a
	 * Heading rather than being empty.
	 */
	private static final Heading EMPTY_HEADING = new Heading("");
	private NardocUpdatingCaptionListener captionUpdating;
	private HeadingSelectionListener headingSelectionListener;
	private CategorySelectionListener categorySelectionListener;

	/**
	 * Supplies the nardoc manager, updater and database manager that every load and update goes
	 * through; the constructor dereferences it, so it must not be null.
	 */
	private Template TEMPLATE = null;

	public Heading getSelectedHeading() {
		return (Heading) headingsField.getSelectedItem();
	}

	@Override
	public NardocBody getActiveNardocBody() {

		ImageSupplier imageSupplier;
		MacroValueSupplier macroValueSupplier;

		// Builds a fresh body from the editor's current HTML and reuses the current nardoc's image
		// and macro suppliers, so images and macros keep resolving after the edit; with no current
		// nardoc, empty map-backed suppliers are used instead.
		Nardoc nardoc = TEMPLATE.getNardocManager().getCurrentNardoc();
		if (null != nardoc) {
			imageSupplier = nardoc.getBody().getImageSupplier();
			macroValueSupplier = nardoc.getBody().getMacroValueSupplier();
		} else {
			imageSupplier = new MapImageSupplier();
			macroValueSupplier = new MapMacroValueSupplier();
		}

		return new HTMLNardocBody(textPanelDescription.getContent(), imageSupplier, macroValueSupplier);
	}

	public JNardocHTMLEditor getEditor() {
		return textPanelDescription;
	}

	public Category getSelectedCategory() {
		// The combo is editable, so a typed name arrives as a String and is wrapped in a new
		// Category rather than matched against existing ones.
		Object o = categoriesField.getSelectedItem();

		if (o instanceof String) {
			return new Category((String) o);
		} else {
			return (Category) o;
		}
	}

	public NewJNardocBodyEditorPanel(Template template) {
		super();

		TEMPLATE = template;

		/*
		 * Title / Caption
		 */
		captionField = new UndoableTextField();
		captionField.setText("");

		captionUpdating = new NardocUpdatingCaptionListener();

		/*
		 * Category
		 */
		categorySelectionListener = new CategorySelectionListener();

		// Starts empty; the real category list is loaded only when a current nardoc is announced.
		categoriesField = new JCategoryComboBox(new Category[] {});
		categoriesField.addActionListener(categorySelectionListener);
		// Also listening on the editor lets a value typed into the editable combo reach the
		// updater, not just a picked list item.
		categoriesField.getEditor().addActionListener(categorySelectionListener);

		setName("Base Description Panel");

		final GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		/*
		 * Category
		 */
		categoriesField.setName("FieldCategory");

		/*
		 * Action
		 */
		headingsField = new JComboBox();
		headingsField.setName("FieldActionType");
		Vector<Heading> vList = ApplicationManager.getAllHeadingList();
		headingsField.setModel(new DefaultComboBoxModel(vList));
		headingsField.setRenderer(new ComboCellRenderer(vList));

		headingSelectionListener = new HeadingSelectionListener();
		headingsField.addActionListener(headingSelectionListener);
		headingsField.getEditor().addActionListener(headingSelectionListener);
		// Stays disabled until HeadingComboBoxUpdater sees a narrative nardoc.
		headingsField.setEnabled(false);

		ComboBoxUpdatingHeadingTypesListener headingTypesListener = new ComboBoxUpdatingHeadingTypesListener();
		// Rebuilds the heading model whenever heading types change in the application.
		HeadingController.getInstance().addListener(headingTypesListener);

		headingsField.setEditable(true);
		// Captured before any heading colour is applied, so the default foreground can be restored
		// when no nardoc is current.
		standardColor = headingsField.getForeground();

		/*
		 * Add to panel
		 */

		final GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;

		gridbag.weightx = 1;
		gridbag.weighty = 0;

		gridbag.insets = new Insets(1, 1, 1, 1);

		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.BOTH;

		/* CATEGORY AND HEADING */
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(categoriesField, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		// The category combo has weight 1.0 and the heading combo 0.2, so extra width is shared
		// about 5:1 in favour of the category.
		gbc.weightx = 0.2;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(headingsField, gbc);

		add(panel, gridbag);

		gridbag.gridy++;

		/* TITLE */
		captionField.setName("FieldTitle");
		add(captionField, gridbag);

		gridbag.gridy++;

		/* DESCRIPTION */
		gridbag.weighty = 1;
		add(textPanelDescription, gridbag);

		textPanelDescription.setMinimumSize(textPanelDescription.getPreferredSize());

		captionField.setEnabled(false);
		categoriesField.setEnabled(false);
		textPanelDescription.setEnabled(false);

		final NardocManager manager = TEMPLATE.getNardocManager();
		// Both listeners are registered for this template, so they react only to changes to this
		// template's current nardoc.
		manager.addListener(comboHeadingNardocListener, TEMPLATE);
		manager.addListener(comboCategoryNardocListener, TEMPLATE);
	}

	/**
	 * Copies the categories into a new set so that duplicates collapse and callers may add to it;
	 * returns an immutable empty set when no database is current.
	 */
	protected static Set<Category> getDatabaseCategories(Template template) {
		SimpleNardocDatabase nardocDatabase = template.getNardocDatabaseManager().getCurrentDatabase();
		if (null != nardocDatabase) {
			Collection<Category> categories = nardocDatabase.getAllCategories();
			return new HashSet<Category>(categories);
		} else {
			return Collections.emptySet();
		}
	}

	/**
	 * Does not touch the heading combo, whose state is set by the nardoc type instead; disabling
	 * also wipes the editor content.
	 */
	@Override
	public void setEnabled(boolean enabled) {

		super.setEnabled(enabled);

		captionField.setEnabled(enabled);
		categoriesField.setEnabled(enabled);
		textPanelDescription.setEnabled(enabled);

		if (!enabled) {
			textPanelDescription.setContent("");
		}
	}

	/**
	 * Unions the categories of the inspection's documents and narratives; a null inspection gives
	 * an empty immutable set.
	 */
	private Set<Category> getInspectionCategories(Inspection currentInspection) {
		if (null != currentInspection) {
			Set<Category> categories = new HashSet<Category>();

			Collection<Nardoc> documents = currentInspection.getDocuments();
			categories.addAll(collect(documents));

			Collection<Nardoc> narratives = currentInspection.getNarratives();
			categories.addAll(collect(narratives));

			return categories;
		} else {
			return Collections.emptySet();
		}
	}

	/**
	 * One category per nardoc, with duplicates collapsed by Category equality.
	 */
	private static Collection<? extends Category> collect(Collection<Nardoc> narratives) {
		Set<Category> categories = new HashSet<Category>();
		for (Nardoc nardoc : narratives) {
			categories.add(nardoc.getCategory());
		}

		return categories;
	}

	/**
	 * Detaches the caption listener before clearing the text, so the clear is not sent as a
	 * caption edit. Category listeners are removed while the model is swapped, so the swap does
	 * not call updateCategory, and are then re-added for later selections.
	 */
	public void doCloseOperations() {
		captionField.getDocument().removeDocumentListener(captionUpdating);
		captionField.setText("");
		captionField.setEnabled(false);

		textPanelDescription.setContent("");
		textPanelDescription.setEnabled(false);

		categoriesField.removeActionListener(categorySelectionListener);
		categoriesField.getEditor().removeActionListener(categorySelectionListener);
		categoriesField.setEnabled(false);
		categoriesField.setModel(new DefaultComboBoxModel());
		categoriesField.addActionListener(categorySelectionListener);
		categoriesField.getEditor().addActionListener(categorySelectionListener);
	}

	private class NardocManagerListener extends NardocManagerListenerAdapter {
		
		private final DocumentListener documentListener = new DocumentListener();

		@Override
		public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType nardocType) {
			// A null nardoc means nothing is current, so the fields are cleared and disabled.
			if (null == nardoc) {
				doCloseOperations();
			} else {
				// Detaches both edit listeners first, so that setContent and setText below do not
				// push the loaded values back through the updater.
				textPanelDescription.removeDocumentListener(documentListener);
				captionField.getDocument().removeDocumentListener(captionUpdating);

				// Renders the body to HTML and loads it with the body's image supplier, producing
				// the character content the editor is given.
				ExtendedHTMLDocument document = NardocUtils.loadDocument(nardoc.getBody().toHTML().toCharArray(),
						nardoc.getBody().getImageSupplier());

				textPanelDescription.setContent(new String(IUtility.getCharArrayFromDocument(document)));
				textPanelDescription.setEnabled(true);

				// Table functions are enabled only for DOCUMENT nardocs; the call runs later on
				// the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						textPanelDescription.enableTableFunctions(nardocType.equals(NardocType.DOCUMENT));
					}
				});

				categoriesField.setEnabled(true);
				// Only the current database's categories are offered; the set is turned into an
				// array for TreeToListModel.
				Set<Category> allCategories = new HashSet<Category>();
				allCategories.addAll(getDatabaseCategories(TEMPLATE));

				Category[] allCategoriesArray = allCategories.toArray(new Category[allCategories.size()]);

				categoriesField.removeActionListener(categorySelectionListener);
				categoriesField.getEditor().removeActionListener(categorySelectionListener);
				categoriesField.setModel(new TreeToListModel(allCategoriesArray));
				// Selected while the category listeners are detached, so showing the nardoc's
				// category does not call updateCategory.
				categoriesField.setSelectedItem(nardoc.getCategory());
				categoriesField.addActionListener(categorySelectionListener);
				categoriesField.getEditor().addActionListener(categorySelectionListener);

				captionField.setEnabled(true);
				captionField.setText(nardoc.getCaption());

				// Reattached through invokeLater, so work already queued during the load runs
				// before body edits start being reported.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						textPanelDescription.addDocumentListener(documentListener);
					}
				});

				// Added only after setText, so the loaded caption is not sent as an edit.
				captionField.getDocument().addDocumentListener(captionUpdating);

			}
		}
		
		private class DocumentListener
		implements javax.swing.event.DocumentListener
		{
			public void insertUpdate(DocumentEvent e)
			{
				updateBody();
			}

			public void removeUpdate(DocumentEvent e)
			{
				updateBody();
			}

			public void changedUpdate(DocumentEvent e)
			{
				updateBody();
			}

			/**
			 * Deferred to the event queue; when it runs, it rebuilds the whole body from the
			 * editor's content at that moment, so each queued event sends a full-body update.
			 */
			private void updateBody()
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						getNardocUpdater().updateBody(getActiveNardocBody(), TEMPLATE);
					}
				});
			}
		}
	}

	private NardocUpdater getNardocUpdater() {
		return TEMPLATE.getNardocManager().getNardocUpdater();
	}

	private class HeadingSelectionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			// Resolves the selection into a Heading, falls back to Heading.NULL for any other
			// type, and always sends the result to updateHeading.
			Object o = headingsField.getSelectedItem();
			Heading heading = Heading.NULL;

			if (o instanceof Heading) {
				heading = (Heading) o;
				// Only a picked Heading recolours the combo; a typed name leaves the colour
				// unchanged.
				headingsField.setForeground(heading.getColor());
			} else if (o instanceof String) {
				String headingName = (String) o;
				heading = addHeadingIfNotFound(heading, headingName);
			} else {
				System.out.println("Unknown type: " + o);
			}

			NardocUpdater nardocUpdater = getNardocUpdater();

			nardocUpdater.updateHeading(heading);
		}

		/**
		 * Searches all headings linearly for one with the typed name and returns it. For example,
		 * typing "Roof" with no such heading creates new Heading("Roof", Color.BLACK, 0) and adds
		 * it to ApplicationManager.getHeadingList(). The incoming heading argument is overwritten
		 * by the loop.
		 */
		private Heading addHeadingIfNotFound(Heading heading, String headingName) {
			Vector<Heading> list = ApplicationManager.getAllHeadingList();
			boolean contains = false;
			for (Iterator<Heading> iterator = list.iterator(); iterator.hasNext();) {
				heading = iterator.next();
				if (heading.getName().equals(headingName)) {
					contains = true;
					break;
				}
			}

			if (!contains) {
				heading = new Heading(headingName, Color.BLACK, 0);

				ApplicationManager.getHeadingList().add(heading);
			}

			return heading;
		}
	}

	private class ComboBoxUpdatingHeadingTypesListener implements HeadingListener {

		@Override
		public void notifyHeadingTypesUpdated() {

			// Replaces the model from the full list; the previous selection is not carried over.
			Vector<Heading> list = ApplicationManager.getAllHeadingList();
			headingsField.setModel(new DefaultComboBoxModel(list));
		}
	}

	/**
	 * Shows each heading's name in that heading's own colour; values must be Heading instances.
	 */
	private class ComboCellRenderer extends JLabel
	implements ListCellRenderer
	{
		private static final long serialVersionUID = 750344480701328989L;
		Vector<Heading> headings;

		private ComboCellRenderer(Vector<Heading> vList)
		{
			super();
			headings = vList;

			if (headings == null) headings = new Vector<Heading>();
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{

			// For null values or an empty list, the label is returned unchanged and keeps whatever
			// text it last rendered.
			if ((value == null) || (headings.isEmpty())) return this;

			Heading heading = (Heading) value;

			if (isSelected) setBackground(list.getSelectionBackground());
			else setBackground(list.getBackground());

			setText(heading.getName());
			setForeground(heading.getColor());

			return this;
		}
	}

	private class HeadingComboBoxUpdater extends NardocManagerListenerAdapter {

		@Override
		public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType nardocType) {
			if (nardoc == null) {
				headingsField.setModel(new DefaultComboBoxModel());

				headingsField.setEnabled(false);

				headingsField.setForeground(standardColor);
			} else {
				// The selection listener is off while the model is rebuilt and an item selected,
				// so loading does not call updateHeading; it is re-added at the end.
				headingsField.removeActionListener(headingSelectionListener);
				if (nardocType == NardocType.NARRATIVE) {
					headingsField.removeAllItems();
					Vector<Heading> list = ApplicationManager.getAllHeadingList();
					headingsField.setModel(new DefaultComboBoxModel(list));

					Iterator<Heading> iterator = list.iterator();
					while (iterator.hasNext()) {
						Heading item = iterator.next();
						// Matches by name, so the entry from the global list is selected. If none
						// matches, the new model keeps its default selection (the first item when
						// the list is non-empty).
						if (item.getName().equals(nardoc.getHeading().getName())) {
							headingsField.setSelectedItem(item);
							break;
						}
					}

					headingsField.setForeground(nardoc.getHeading().getColor());
					headingsField.setRenderer(new ComboCellRenderer(list));
					headingsField.setVisible(true);
					headingsField.setEnabled(true);
				} else {
					// Non-narrative nardocs get a hidden, disabled combo holding only
					// EMPTY_HEADING.
					headingsField.removeAllItems();
					headingsField.addItem(EMPTY_HEADING);
					headingsField.setEnabled(false);
					headingsField.setVisible(false);
				}
				headingsField.addActionListener(headingSelectionListener);
			}
		}
	}

	private class CategorySelectionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// A typed String becomes a new Category; any other non-Category value yields
			// Category.NULL. The result always goes to updateCategory.
			Object o = categoriesField.getSelectedItem();
			Category category = Category.NULL;

			if (o instanceof Category) {
				category = (Category) o;
			} else if (o instanceof String) {
				String categoryName = (String) o;
				category = new Category(categoryName);
			} else {
				System.out.println("Unknown type: " + o);
			}

			NardocUpdater nardocUpdater = getNardocUpdater();

			nardocUpdater.updateCategory(category);
		}
	}

	/**
	 * Each insert or remove sends the whole caption text to updateCaption.
	 */
	private class NardocUpdatingCaptionListener implements javax.swing.event.DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent e) {
			updateText();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			updateText();
		}

		/**
		 * Attribute-only changes do not alter the caption text, so nothing is sent.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
		}

		public void updateText() {
			getNardocUpdater().updateCaption(captionField.getText());
		}

	}

}
