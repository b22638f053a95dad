/*
 * Lets the user edit the body of whichever narrative or document is current in an inspection's
 * template, and pushes each edit back through the template's nardoc updater. Two listeners
 * registered with the template's NardocManager react when the current nardoc changes. One loads
 * the HTML body into the editor, fills the category combo from the nardoc database and the current
 * inspection, and restores the caption. The other rebuilds the heading combo, but only for
 * narratives. Before any programmatic change, the listeners that forward edits are detached and
 * then re-attached, so loading a nardoc never writes it straight back; a null nardoc clears and
 * disables the inputs.
 */
package com.rennelio.refactor.gui.inspection.narratives;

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
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.utilities.IUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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

/**
 * Serves as an ActiveNardocBodySource by building a fresh body from whatever the HTML editor holds
 * at the moment of the call.
 */
public class NarrativeBodyEditorPanel extends JPanel implements ActiveNardocBodySource {

	protected final JTextField captionField;

	private final JCategoryComboBox categoriesField;
	private final JComboBox headingsField;
	private Color standardColor;

	/**
	 * Set once by the constructor; when false the heading combo is never placed in the layout,
	 * although its listeners are still attached and still react.
	 */
	private boolean SHOW_HEADINGS = true;

	private final JNardocHTMLEditor textPanelDescription = new JNardocHTMLEditor(
			true);

	/**
	 * Both listeners below are registered with the template's NardocManager in the constructor:
	 * this one drives the editor, categories and caption, the other drives the heading combo.
	 */
	private final NardocManagerListener comboCategoryNardocListener = new NardocManagerListener();

	private com.rennelio.manager.NardocManagerListener comboHeadingNardocListener = new HeadingComboBoxUpdater();

	/**
	 * Placeholder item for non-narrative nardocs, so the heading combo holds a Heading rather than
	 * being empty.
	 */
	private static final Heading EMPTY_HEADING = new Heading("");

	private NardocUpdatingCaptionListener captionUpdating;
	private HeadingSelectionListener headingSelectionListener;
	private CategorySelectionListener categorySelectionListener;

	/**
	 * Must be non-null: the constructor and every update path dereference it to reach the
	 * template's NardocManager.
	 */
	private MetaInspection META_INSPECTION = null;
	/**
	 * Gates only body updates coming from the HTML editor; caption, category and heading changes
	 * are still pushed when this is false.
	 */
	private boolean EDITOR_ENABLED = true;

	public JNardocHTMLEditor getEditor() {
		return textPanelDescription;
	}

	/**
	 * The combo is editable, so typed text comes back as a String and is wrapped in a new Heading
	 * that is not added to any list; an empty selection returns null.
	 */
	public Heading getSelectedHeading() {
		Object selected = headingsField.getSelectedItem();
		if (selected instanceof String) {
			return new Heading((String) selected);
		}
		return (Heading) selected;
	}

	@Override
	public NardocBody getActiveNardocBody() {
		ImageSupplier imageSupplier;
		MacroValueSupplier macroValueSupplier;
		Nardoc nardoc = META_INSPECTION.getTemplate().getNardocManager()
				.getCurrentNardoc();
		if (nardoc != null) {
			imageSupplier = nardoc.getBody().getImageSupplier();
			macroValueSupplier = nardoc.getBody().getMacroValueSupplier();
		} else {
			imageSupplier = new MapImageSupplier();
			macroValueSupplier = new MapMacroValueSupplier();
		}
		return new HTMLNardocBody(textPanelDescription.getContent(),
				imageSupplier, macroValueSupplier);
	}

	public void setEditorEnabled(boolean enabled) {
		EDITOR_ENABLED = enabled;
	}

	public NarrativeBodyEditorPanel(MetaInspection inspection) {
		this(inspection, true);
	}

	/**
	 * Creates a new <code>NarrativeBodyEditorPanel</code> instance.
	 * 
	 */
	public NarrativeBodyEditorPanel(MetaInspection inspection,
			boolean showHeadings) {

		// Must be assigned before the layout code below tests it.
		SHOW_HEADINGS = showHeadings;

		setPreferredSize(new Dimension(100, 150));
		this.META_INSPECTION = inspection;
		captionField = new UndoableTextField();
		captionField.setText("");
		this.captionUpdating = new NardocUpdatingCaptionListener();
		this.categorySelectionListener = new CategorySelectionListener();

		// Starts empty; the real category list is filled in each time a nardoc becomes current.
		categoriesField = new JCategoryComboBox(new Category[] {});
		categoriesField.addActionListener(categorySelectionListener);
		// The listener goes on both the combo and its editor, and every removal elsewhere in this
		// panel undoes both registrations together.
		categoriesField.getEditor().addActionListener(categorySelectionListener);

		setName("Base Description Panel");
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		categoriesField.setName("FieldCategory");
		headingsField = new JComboBox();
		headingsField.setName("FieldActionType");

		Vector<Heading> vList = ApplicationManager.getAllHeadingList();

		headingsField.setModel(new DefaultComboBoxModel(vList));
		// The renderer receives the same vector that backs the model, and it paints only while
		// that vector is non-empty.
		headingsField.setRenderer(new ComboCellRenderer(vList));
		this.headingSelectionListener = new HeadingSelectionListener();
		headingsField.addActionListener(headingSelectionListener);
		headingsField.getEditor().addActionListener(headingSelectionListener);
		headingsField.setEnabled(false);

		ComboBoxUpdatingHeadingTypesListener headingTypesListener = new ComboBoxUpdatingHeadingTypesListener();

		// Refreshes the heading model whenever the global heading types change.
		HeadingController.getInstance().addListener(headingTypesListener);
		headingsField.setEditable(true);
		standardColor = headingsField.getForeground();

		// Outer grid: row 0 holds the heading bar and row 2 the editor, whose weighty of 1.0 gives
		// it all spare vertical space.
		GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1.0;
		gridbag.weighty = 0.0;
		gridbag.insets = new Insets(1, 1, 1, 1);
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.BOTH;

		// top row: an empty filler label followed by the heading selector
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(), gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.2;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		if (SHOW_HEADINGS)
			panel.add(headingsField, gbc);

		add(panel, gridbag);

		gridbag.gridy = 1;
		captionField.setName("FieldTitle");

		gridbag.gridy = 2;
		gridbag.weighty = 1.0;

		add(textPanelDescription, gridbag);
		// Pinning the minimum to the preferred size keeps GridBagLayout from shrinking the editor
		// to nothing when space runs short.
		textPanelDescription.setMinimumSize(textPanelDescription
				.getPreferredSize());
		// Everything stays disabled until the manager reports a current nardoc.
		captionField.setEnabled(false);
		categoriesField.setEnabled(false);
		textPanelDescription.setEnabled(false);

		NardocManager manager = META_INSPECTION.getTemplate()
				.getNardocManager();
		manager.addListener(comboHeadingNardocListener, META_INSPECTION);
		manager.addListener(comboCategoryNardocListener, META_INSPECTION);

	}

	public Category getSelectedCategory() {
		Object selected = categoriesField.getSelectedItem();
		if (selected instanceof String) {
			return new Category((String) selected);
		} else {
			return (Category) selected;
		}
	}

	/**
	 * Copies into a new set when a database is loaded; otherwise it returns the immutable empty
	 * set, so callers add the result into their own set rather than changing it.
	 */
	protected static Set<Category> getDatabaseCategories(Template template) {

		SimpleNardocDatabase nardocDatabase = template
				.getNardocDatabaseManager().getCurrentDatabase();
		if (null != nardocDatabase) {
			Collection<Category> categories = nardocDatabase
					.getAllCategories();
			return new HashSet<Category>(categories);
		} else {

			return Collections.emptySet();
		}

	}

	/**
	 * Disabling also wipes the editor content; the heading combo is left untouched here.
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
	 * Union of the categories used by the inspection's documents and narratives; equal categories
	 * collapse in the HashSet. A null inspection yields the immutable empty set.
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

	private static Collection<? extends Category> collect(
			Collection<Nardoc> narratives) {
		Set<Category> categories = new HashSet<Category>();
		for (Nardoc nardoc : narratives) {
			categories.add(nardoc.getCategory());
		}
		return categories;
	}

	/**
	 * The caption listener is detached before the text is cleared, so clearing does not push an
	 * empty caption. The category listener is likewise removed around the model reset and then
	 * restored.
	 */
	public void doCloseOperations() {

		captionField.getDocument().removeDocumentListener(
				this.captionUpdating);
		captionField.setText("");
		captionField.setEnabled(false);

		textPanelDescription.setContent("");
		textPanelDescription.setEnabled(false);

		categoriesField.removeActionListener(categorySelectionListener);
		categoriesField.getEditor()
				.removeActionListener(categorySelectionListener);
		categoriesField.setEnabled(false);
		categoriesField.setModel(new DefaultComboBoxModel());
		categoriesField.addActionListener(categorySelectionListener);
		categoriesField.getEditor().addActionListener(categorySelectionListener);

	}

	/**
	 * A picked Category is forwarded as is and a typed name becomes a new Category; any other
	 * selection, including none, sends Category.NULL. Every firing calls updateCategory.
	 */
	private class CategorySelectionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object selected = categoriesField.getSelectedItem();
			Category category = Category.NULL;
			if (selected instanceof Category) {
				category = (Category) selected;
			} else if (selected instanceof String) {
				String categoryName = (String) selected;
				category = new Category(categoryName);
			} else {
				System.out.println("Unknown type: " + selected);
			}
			getNardocUpdater().updateCategory(category);
		}

	}

	/**
	 * Insertions and removals push the whole caption text; changedUpdate reports only attribute
	 * changes, so it is ignored.
	 */
	private class NardocUpdatingCaptionListener implements javax.swing.event.DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent event) {
			updateText();
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			updateText();
		}

		@Override
		public void changedUpdate(final DocumentEvent event) {
		}

		public void updateText() {
			getNardocUpdater().updateCaption(captionField.getText());
		}

	}

	/**
	 * Replaces the model with the current global list; the new model selects its first item, and
	 * the renderer keeps the vector it was built with.
	 */
	private class ComboBoxUpdatingHeadingTypesListener implements
			HeadingListener {

		@Override
		public void notifyHeadingTypesUpdated() {
			Vector<Heading> list = ApplicationManager.getAllHeadingList();
			headingsField.setModel(new DefaultComboBoxModel(list));
		}

	}

	/**
	 * Paints each heading name in that heading's own color. When the value is null or the
	 * renderer's vector is empty, the label is returned as it was last set.
	 */
	private class ComboCellRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 750344480701328989L;

		Vector<Heading> headings;

		private ComboCellRenderer(Vector<Heading> vList) {
			headings = vList;
			if (headings == null)
				headings = new Vector<Heading>();
			setOpaque(true);
		}

		/**
		 * This is the only method defined by ListCellRenderer. We just
		 * reconfigure the Jlabel each time we're called.
		 */
		@Override
		public Component getListCellRendererComponent(
				JList list, Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
			if (value != null && !headings.isEmpty()) {
				// Assumes that every model item handed to the renderer is a Heading.
				Heading heading = (Heading) value;
				if (isSelected) {
					setBackground(list.getSelectionBackground());
				} else {
					setBackground(list.getBackground());
				}
				setText(heading.getName());
				System.out.println("2SET COLOR -->" + heading.getName());
				setForeground(heading.getColor());
			}
			return this;
		}

	}

	/**
	 * A picked Heading also recolors the combo's text; a typed String is resolved by name to an
	 * existing heading, or a new one is created.
	 */
	private class HeadingSelectionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object selected = headingsField.getSelectedItem();
			Heading heading = Heading.NULL;
			if (selected instanceof Heading) {
				heading = (Heading) selected;
				System.out.println("SET COLOR -->" + heading.getName());
				headingsField.setForeground(heading.getColor());
			} else if (selected instanceof String) {
				String headingName = (String) selected;
				heading = addHeadingIfNotFound(heading, headingName);
			} else {
				System.out.println("Unknown type: " + selected);
			}
			getNardocUpdater().updateHeading(heading);
		}

		/**
		 * Linear scan by exact, case-sensitive name. Typing "Roof" when the list holds "Roof"
		 * returns that existing instance; typing "roof" creates a new black heading. The incoming
		 * heading argument is always overwritten before use.
		 */
		private Heading addHeadingIfNotFound(Heading heading, String headingName) {
			Vector<Heading> list = ApplicationManager.getAllHeadingList();
			boolean contains = false;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				heading = (Heading) iterator.next();
				if (heading.getName().equals(headingName)) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				heading = new Heading(headingName, Color.BLACK,0); // default color
				// The new heading goes into getHeadingList, which is a different accessor from the
				// getAllHeadingList scanned above.
				ApplicationManager.getHeadingList().add(heading);
			}
			return heading;
		}

	}

	/**
	 * Looked up on every call, so updates follow whatever updater the template's manager currently
	 * holds.
	 */
	private NardocUpdater getNardocUpdater() {
		return META_INSPECTION.getTemplate().getNardocManager()
				.getNardocUpdater();

	}

	private class NardocManagerListener extends
			NardocManagerListenerAdapter {
		public NardocManagerListener() {
		}

		@Override
		public void notifyCurrentNardocChanged(Nardoc nardoc,
				NardocType nardocType) {
			if (null == nardoc) {
				doCloseOperations();
			} else {
				final NardocType nardoc_type = nardocType;

				// Both edit listeners come off first, so loading the content and caption is not
				// reported back as user edits.
				textPanelDescription.removeDocumentListener(documentListener);
				captionField.getDocument().removeDocumentListener(
						captionUpdating);

				// load the nardoc
				ExtendedHTMLDocument document = NardocUtils.loadDocument(nardoc
						.getBody().toHTML().toCharArray(), nardoc.getBody()
						.getImageSupplier());
				textPanelDescription.setContent(new String(IUtility
						.getCharArrayFromDocument(document)));

				textPanelDescription.setEnabled(true);
				// Table editing is enabled only for DOCUMENT nardocs, queued to run after the
				// content has been set.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						textPanelDescription
								.enableTableFunctions(nardoc_type.equals(NardocType.DOCUMENT));
					}

				});
				categoriesField.setEnabled(true);

				// Categories from the database and from the current inspection are merged, and the
				// set removes duplicates.
				Set<Category> allCategories = new HashSet<Category>();
				allCategories.addAll(getDatabaseCategories(META_INSPECTION
						.getTemplate()));
				Inspection currentInspection = META_INSPECTION
						.getInspectionManager().getCurrentInspection();

				if (currentInspection != null) {
					allCategories
							.addAll(getInspectionCategories(currentInspection));
				}
				Category[] allCategoriesArray = allCategories
						.toArray(new Category[allCategories.size()]);
				// Detached while the model is replaced and the nardoc's category selected, so this
				// programmatic selection does not call updateCategory.
				categoriesField
						.removeActionListener(categorySelectionListener);
				categoriesField
						.getEditor()
						.removeActionListener(categorySelectionListener);
				categoriesField.setModel(new TreeToListModel(
						allCategoriesArray));
				categoriesField.setSelectedItem(nardoc.getCategory());
				categoriesField.addActionListener(categorySelectionListener);
				categoriesField.getEditor()
						.addActionListener(categorySelectionListener);

				captionField.setEnabled(true);
				captionField.setText(nardoc.getCaption());
				// Re-attachment is queued behind the table-function task above, so document
				// changes made while the load settles are not pushed as body edits.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						textPanelDescription
								.addDocumentListener(documentListener);
					}
				});

				// Re-attached only after setText, so loading the caption does not call
				// updateCaption.
				captionField.getDocument().addDocumentListener(
						captionUpdating);

			}

		}

		/**
		 * A single shared instance, so the same object can be removed and re-added on each load.
		 */
		private final DocumentListener documentListener = new DocumentListener();

		/**
		 * Update the currently browsed/edited report description as the text is
		 * edited
		 */
		private class DocumentListener implements
				javax.swing.event.DocumentListener {
			@Override
			public void insertUpdate(DocumentEvent event) {
				updateBody();
			}

			@Override
			public void removeUpdate(DocumentEvent event) {
				updateBody();
			}

			@Override
			public void changedUpdate(final DocumentEvent event) {
				updateBody();
			}

			/**
			 * Each event queues its own update, and getActiveNardocBody reads the content when the
			 * task runs, so a burst of keystrokes sends several updates that all carry the latest
			 * text.
			 */
			private void updateBody() {
				if (EDITOR_ENABLED) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							getNardocUpdater().updateBody(
									getActiveNardocBody());
						}

					});

				}
			}
		}

	}

	private class HeadingComboBoxUpdater extends
			NardocManagerListenerAdapter {
		@Override
		public void notifyCurrentNardocChanged(Nardoc nardoc,
				NardocType nardocType) {
			// With no current nardoc the combo is emptied and disabled.
			if (nardoc == null) {
				headingsField.setModel(new DefaultComboBoxModel());
				headingsField.setEnabled(false);
				System.out.println("3SET COLOR -->");
			} else {
				// Detached so that swapping the model and setting the selection do not call
				// updateHeading.
				headingsField.removeActionListener(headingSelectionListener);
				// Narratives get the full heading list with their own heading selected, plus a
				// renderer bound to that same list.
				if (nardocType == NardocType.NARRATIVE) {
					headingsField.removeAllItems();
					Vector<Heading> list = ApplicationManager
							.getAllHeadingList();
					headingsField.setModel(new DefaultComboBoxModel(list));
					headingsField.setSelectedItem(nardoc.getHeading());
					System.out.println("4SET COLOR -->");
					headingsField.setRenderer(new ComboCellRenderer(list));
					headingsField.setVisible(true);
					headingsField.setEnabled(true);
				} else {
					// Other nardoc types get only the empty placeholder, and the combo is hidden
					// and disabled.
					headingsField.removeAllItems();
					headingsField.addItem(EMPTY_HEADING);
					headingsField.setEnabled(false);
					headingsField.setVisible(false);
				}
				headingsField.addActionListener(headingSelectionListener);

			}

		}

	}

}
