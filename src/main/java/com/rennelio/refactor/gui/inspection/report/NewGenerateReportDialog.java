/*
 * Builds a tabbed dialog where the user picks the pages, heading types, image and font options,
 * output folder and cover texts for a PDF inspection report. The constructor first loads the saved
 * InspectReportUserSelection from the settings file and refreshes the inspection's report pages.
 * It then builds every control in initComponents, and wires listeners and fills the controls in
 * postInitComponents. The two document lists share the vectors availableDocumentList and
 * selectedDocumentList, which their list models read live. Pressing the print button copies every
 * control back into the selection object, marks generateReportPressed, hides the dialog and writes
 * the selection back to disk. The caller then reads isGenerateReportPressed and
 * getInspectReportUserSelection.
 */
package com.rennelio.refactor.gui.inspection.report;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.gui.GenerateReportDialog;
import com.rennelio.gui.JCheckBoxList;
import com.rennelio.gui.NardocFooterHeaderHTMLEditor;
import com.rennelio.gui.NardocFooterHeaderValidator;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.actions.ShowGenerateReportDialog;
import com.rennelio.gui.actions.ShowOpenInspectionDialog;
import com.rennelio.gui.baseclasses.IMHTMLEditor;
import com.rennelio.gui.baseclasses.TooltipButton;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.refactor.data.common.ExtraOptions;
import com.rennelio.refactor.data.common.PdfAttachments;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.PdfAttachment;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.refactor.data.report.GeneratorFactory;
import com.rennelio.refactor.gui.tree.ChooseReportPagesPackage;
import com.rennelio.refactor.gui.tree.NewTreePanel2;
import com.rennelio.refactor.gui.tree.StandardTreeModel;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.walker.WholeTreeWalker;
import com.rennelio.reports.ImageSize;
import com.rennelio.structures.Pair;
import com.rennelio.utilities.IUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;

/**
 * Modeless in itself; the caller shows it and checks isGenerateReportPressed afterwards to learn
 * whether the user confirmed or left through Cancel.
 */
public class NewGenerateReportDialog extends JDialog implements EventListener {
	private static final Logger logger = Logger.getLogger(GenerateReportDialog.class.getName());

	/**
	 * Shows availableDocumentList through a live AbstractListModel; double-clicking an entry
	 * copies it to the selected list.
	 */
	private JList listboxAvailableDocuments;

	private JButton rightButton;

	/**
	 * Shows selectedDocumentList; the order of this list is the order saved as the chosen report
	 * types.
	 */
	private JList listboxSelectedDocuments;

	private JButton upButton;

	private JButton leftButton;

	private JButton downButton;

	/**
	 * Holds one Pair of heading and checked flag per heading type; checked pairs become the
	 * headings of the main report.
	 */
	private JCheckBoxList<Heading> listInspectionContent;
	/**
	 * Same shape as listInspectionContent, but holds the headings for the summary report.
	 */
	private JCheckBoxList<Heading> listSummaryInspectionContent;

	private JPanel optionsPane;

	private JCheckBox checkNarrativePicture;

	/**
	 * Default JSlider range 0 to 100; the stored font size is 1.0 plus the slider's fraction of
	 * its maximum.
	 */
	private JSlider fontSlider;

	/**
	 * Range 10 to 100; the stored image quality is value divided by maximum, so it lies between
	 * 0.1 and 1.0.
	 */
	private JSlider imageQualitySlider;

	private JTextField locationField;

	private JButton selectButton;


	private NardocFooterHeaderHTMLEditor footerPane;

	private NardocFooterHeaderHTMLEditor headerPane;

	private JRadioButton rbLarge;

	private JRadioButton rbMedium;

	private JRadioButton rbSmall;

	private JButton okButton;
	/**
	 * Holds four tabs in a fixed order, and TabListener switches on their indices 0 to 3.
	 */
	private JTabbedPane reportSectionsPane = null;
	private JButton NEXT_BUTTON = null;
	private JButton PREV_BUTTON = null;
	private JButton IMPORT_PDF = null;
	private JButton CANCEL = null;

	private Inspection inspection;

	/**
	 * Filled from the inspection's documents; entries stay here even after being copied to the
	 * selected list.
	 */
	private Vector<String> availableDocumentList = new Vector<String>();
	/**
	 * Never holds duplicates, because onRightButtonPressed returns early for a caption already
	 * present.
	 */
	private Vector<String> selectedDocumentList = new Vector<String>();
	/**
	 * Cleared and refilled with the checked headings each time the print button is pressed.
	 */
	private Vector<Heading> selectedHeadingListInContents = new Vector<Heading>();

	/**
	 * Set to true only after the OK listener has passed the location check; Cancel leaves it
	 * false.
	 */
	protected boolean generateReportPressed;
	/**
	 * Source of the inspection, the narrative heading database, the report pages tree and the
	 * cover page attributes used across the dialog.
	 */
	private MetaInspection META_INSPECTION = null;
	private ChooseReportPagesPackage PACKAGE = null;
	/**
	 * Holds the main heading panel in CENTER and, only while the summary page is selected,
	 * SUMMARY_PANEL in SOUTH.
	 */
	private JPanel OUTERPANEL = null;
	private JPanel BOTTOMPANEL = null;
	private JPanel SUMMARY_PANEL = null;
	/**
	 * The user's saved report preferences; read in the constructor, filled from the controls on
	 * print, then written back.
	 */
	private InspectReportUserSelection inspectReportUserSelection;

	public NewGenerateReportDialog(Frame owner, MetaInspection metainspection) {
		super(owner);
		META_INSPECTION = metainspection;
		inspection = META_INSPECTION.getInspection();
		// If reading fails with a PersistenceException, for instance when the settings file does
		// not exist yet, defaults from a fresh selection object are used.
		try {
			inspectReportUserSelection = PersistenceUtils.read(InspectReportUserSelection.class, getFile());
		} catch (PersistenceException e) {
			inspectReportUserSelection = new InspectReportUserSelection();
		}

		// Report pages are refreshed before the tree package is built so the page tree reflects
		// the current inspection; any failure here is only printed.
		try {
			META_INSPECTION.updateReportPages();
			PACKAGE = new ChooseReportPagesPackage(META_INSPECTION.getReportPagesDb());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initComponents must run first, since postInitComponents wires listeners onto the
		// components it creates and reads inspectReportUserSelection set above.
		initComponents();
		postInitComponents();

		setSize(650, 450);
	}

	/**
	 * Fills the available list before initializeInspectReport, because restoring the saved
	 * selected documents keeps only captions that are present in availableDocumentList.
	 */
	private void postInitComponents() {
		okButton.addActionListener(new OKButtonListener());
		fillAvailableDocumentsList();
		initializeInspectReport();
		// Reads selectedDocumentList directly, so captions added by initializeInspectReport just
		// above appear without copying.
		listboxSelectedDocuments.setModel(new AbstractListModel() {
			private static final long serialVersionUID = 1716788867464854003L;

			public int getSize() {
				return selectedDocumentList.size();
			}

			public Object getElementAt(int i) {
				return selectedDocumentList.get(i);
			}
		});
		listboxAvailableDocuments.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Single clicks only change the selection; a double click acts like the
				// right-arrow button.
				if (2 != e.getClickCount()) {
					return;
				}
                onRightButtonPressed();
			}
		});
		listboxSelectedDocuments.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click on a selected document removes it again, like the left-arrow
				// button.
				if (2 != e.getClickCount()) {
					return;
				}
                onLeftButtonClicked();
			}
		});
		rightButton.addActionListener(new RightButtonListener());
		leftButton.addActionListener(new LeftButtonListener());
		upButton.addActionListener(new UpButtonListener());
		downButton.addActionListener(new DownButtonListener());
		// Up and down start disabled and are enabled by the updaters only when one row is selected
		// that can move in that direction.
		UpButtonUpdater upButtonUpdater = new UpButtonUpdater(upButton);
		listboxSelectedDocuments.addListSelectionListener(upButtonUpdater);
		upButton.setEnabled(false);

		DownButtonUpdater downButtonUpdater = new DownButtonUpdater(downButton);
		listboxSelectedDocuments.addListSelectionListener(downButtonUpdater);
		downButton.setEnabled(false);

		// Right and left stay disabled until a selection listener finds a usable selection; not
		// focusable so keyboard focus stays on the lists.
		rightButton.setEnabled(false);
		rightButton.setFocusable(false);
		leftButton.setEnabled(false);
		leftButton.setFocusable(false);
		upButton.setFocusable(false);
		downButton.setFocusable(false);
		selectButton.addActionListener(new SelectButtonListener());
		// The right button's listener gets selectedDocumentList itself, so its duplicate check
		// sees captions added later.
		listboxAvailableDocuments.getSelectionModel().addListSelectionListener(
				new RigthListSelectionListenerImpl(rightButton, listboxAvailableDocuments, selectedDocumentList));
		listboxSelectedDocuments.getSelectionModel()
				.addListSelectionListener(new LeftListSelectionListenerImpl(leftButton, listboxSelectedDocuments));
	}

	/**
	 * Removes the selected caption from the selected list and makes sure it is in the available
	 * list, then selects it there so the user sees where it went.
	 */
	private void onLeftButtonClicked() {
		String doc = (String) listboxSelectedDocuments.getSelectedValue();
		if (doc != null) {
			selectedDocumentList.remove(doc);
			listboxSelectedDocuments.setListData(selectedDocumentList);
			// The caption was copied, not moved, when it was selected, so it is normally still
			// present here; the check prevents a second copy.
			if (!availableDocumentList.contains(doc)) {
				availableDocumentList.add(doc);
			}
			listboxAvailableDocuments.setListData(availableDocumentList);
			listboxAvailableDocuments.setSelectedValue(doc, true);
            enableButtons();
		}
	}

	/**
	 * With no selected documents both the left button and the print button are disabled, so a
	 * report with no documents cannot be started.
	 */
	private void enableButtons() {
		setButtonState(!selectedDocumentList.isEmpty());
	}

	private void setButtonState(boolean b) {
		leftButton.setEnabled(b);
		okButton.setEnabled(b);
	}

	/**
	 * Pushes the saved preferences into the controls; called once from postInitComponents after
	 * the available documents are known.
	 */
	protected void initializeInspectReport() {

		// Reverses the formula in the OK listener: a saved size of 1.25 with a slider maximum of
		// 100 gives (1.25 − 1.0) × 100 = 25.
		int fontSize = (int) ((inspectReportUserSelection.getFontSize() - 1.0f) * fontSlider.getMaximum());
		fontSlider.setValue(fontSize);
		// A saved quality of 0.75 becomes 75; values below 0.1 are clamped by the slider to its
		// minimum of 10.
		imageQualitySlider.setValue((int) (inspectReportUserSelection.getImageQuality() * 100.0f));

		// Only the text of the saved HTML documents is loaded into the editors, via setContent
		// below.
		setContent(headerPane, inspectReportUserSelection.getHeader());
		setContent(footerPane, inspectReportUserSelection.getFooter());

		NardocFooterHeaderValidator footerHeaderValidator = new NardocFooterHeaderValidator(footerPane, headerPane);
		footerHeaderValidator.install();

		checkNarrativePicture.setSelected(inspectReportUserSelection.isIncludeNarrativePictures());

		// If the saved size is none of the three values, no radio button is selected.
		if (ImageSize.LARGE == inspectReportUserSelection.getImageSize()) {
			rbLarge.setSelected(true);
		} else if (ImageSize.MEDIUM == inspectReportUserSelection.getImageSize()) {
			rbMedium.setSelected(true);
		} else if (ImageSize.SMALL == inspectReportUserSelection.getImageSize()) {
			rbSmall.setSelected(true);
		}

		String location = inspectReportUserSelection.getLocation();
		// A null or empty location falls back to the user's home folder and is written back into
		// the selection object as well.
		if (location == null || location.length() == 0) {
			location = System.getProperty("user.home");
			inspectReportUserSelection.setLocation(location);
		}
		locationField.setText(location);

		// Keeps saved captions that still match an available document, in their saved order; if
		// none match, including an empty saved list, every available document is selected.
		boolean addedFromPref = false;
		for (int i = 0; i < inspectReportUserSelection.getReportTypesSelected().size(); i++) {
			String caption = inspectReportUserSelection.getReportTypesSelected().elementAt(i);
			if (documentExistsInAvailableList(caption)) {
				selectedDocumentList.add(caption);
				addedFromPref = true;
			}
		}
		if (!addedFromPref) {
			selectedDocumentList.addAll(availableDocumentList);
		}
	}

	/**
	 * Loads the full plain text of the document, offsets 0 to its length, into the editor; if that
	 * range is rejected the editor is emptied.
	 */
	private void setContent(IMHTMLEditor editor, HTMLDocument document) {
		try {
			editor.setContent(document.getText(0, document.getLength()));
		} catch (BadLocationException e) {
			editor.setContent("");
		}
	}

	/**
	 * Returns the saved heading pairs followed by every database heading not yet saved under
	 * either flag, added as checked, then sorted by position in the saved list. Example: saved
	 * (B,false),(A,true) and database A,B,C give (C,true),(B,false),(A,true), because C is not in
	 * the saved list, gets index −1 and sorts first.
	 */
	private Vector<Pair<Heading, Boolean>> getClonedActionTypeList(
			final Vector<Pair<Heading, Boolean>> inReport) {
		List<Heading> list = META_INSPECTION.getNarrativeDb().getHeadingsList();

		// The saved vector is copied first so that building the result does not touch the caller's
		// list, which the comparator still reads.
		Collection<Pair<Heading, Boolean>> copy = new ArrayList<Pair<Heading,Boolean>>(inReport);
		Vector<Pair<Heading, Boolean>> result = new Vector<Pair<Heading, Boolean>>();

		for (final Pair<Heading, Boolean> heading : copy) {
			result.add(heading);
		}
		for (Heading heading : list) {
			Pair<Heading, Boolean> pair = new Pair<Heading, Boolean>(heading, true);
			// Membership is tested with both flags because a heading saved as unchecked must not
			// be added again as checked.
			if (!result.contains(pair) && !result.contains(new Pair<Heading, Boolean>(heading, false))) {
				result.add(pair);
			}
		}
		// Collections.sort is stable, so new headings, which all share index −1, keep the database
		// order among themselves.
		Collections.sort(result, new ListBasedComparator<Pair<Heading,Boolean>>() {
			@Override
			List<Pair<Heading, Boolean>> getList() {
				return inReport;
			}
		});
		return result;
	}

	/**
	 * Orders elements by their index in the list returned by getList; elements absent from that
	 * list get −1 and come before all listed ones.
	 */
	private abstract class ListBasedComparator<T>	implements Comparator<T>, Serializable {
		private static final long serialVersionUID = -5489731753542436272L;

		ListBasedComparator() {
		}

		abstract List<T> getList();

		public int compare(T o1, T o2) {
			List<T> list = getList();
			int index1 = list.indexOf(o1);
			int index2 = list.indexOf(o2);

			// Subtraction cannot overflow here, because both values are list indices or −1.
			return index1 - index2;
		}
	}

	/**
	 * Exact, case-sensitive match against the current available captions.
	 */
	private boolean documentExistsInAvailableList(String caption) {
		for (String doc : availableDocumentList) {
			if (doc.equals(caption)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the selected available document to the end of the selected list; the available list
	 * keeps it. A caption already chosen is ignored.
	 */
	protected void onRightButtonPressed() {
		String doc = (String) listboxAvailableDocuments.getSelectedValue();
		if (doc != null) {
            if (selectedDocumentList.contains(doc)) return;

			selectedDocumentList.add(doc);
			listboxAvailableDocuments.setListData(availableDocumentList);
			listboxSelectedDocuments.setListData(selectedDocumentList);
			// Selecting the added caption makes the left button usable right away through its
			// selection listener.
			listboxSelectedDocuments.setSelectedValue(doc, true);
            enableButtons();
		}
	}

	/**
	 * Each caption is the category name followed directly by the document caption, with no
	 * separator; a null or empty document collection leaves the list empty.
	 */
	private void fillAvailableDocumentsList() {
		Collection<Nardoc> documents = inspection.getDocuments();
		if (documents != null && !documents.isEmpty()) {
			for (Nardoc document : documents) {
				availableDocumentList.add(document.getCategory().getName() + document.getCaption());
			}
		}

		listboxAvailableDocuments.setModel(new AbstractListModel() {
			private static final long serialVersionUID = 1716788867464854003L;

			public int getSize() {
				return availableDocumentList.size();
			}

			public Object getElementAt(int i) {
				return availableDocumentList.get(i);
			}
		});
	}

	/**
	 * Creates every control, fills the two heading lists from saved preferences, lays out the four
	 * tabs and the bottom button row, and wires the cover page text fields to ExtraOptions and the
	 * inspection attributes.
	 */
	private void initComponents() {
		setIconImage(SwingUtils.getImageIcon("icon-win.png").getImage());
		JPanel generateReportPane = new JPanel();
		JPanel generateBar = new JPanel();
		reportSectionsPane = new JTabbedPane();
		reportSectionsPane.addChangeListener(new TabListener());
		JPanel reportOutlinePane = new JPanel();
		JLabel labelAvailableDocuments = new JLabel();
		JLabel labelSelectedDocuments = new JLabel();
		JScrollPane jScrollPane2 = new JScrollPane();
		listboxAvailableDocuments = new JList();
		// Button fixes the width at 90 pixels; the string passed is a tooltip key looked up under
		// GenerateReportDialog's name.
		rightButton = new Button(GenerateReportDialog.class.getSimpleName() + ".rightButton");
		JScrollPane jScrollPane3 = new JScrollPane();
		listboxSelectedDocuments = new JList();
		upButton = new Button(GenerateReportDialog.class.getSimpleName() + ".upButton");
		leftButton = new Button(GenerateReportDialog.class.getSimpleName() + ".leftButton");
		JScrollPane jScrollPane4 = new JScrollPane();
		downButton = new Button(GenerateReportDialog.class.getSimpleName() + ".downButton");
		listInspectionContent = new JCheckBoxList<Heading>();
		DefaultListModel listModel = new DefaultListModel();
		listInspectionContent.setModel(listModel);
		// Rows are inserted in the order produced by getClonedActionTypeList, so the list shows
		// the saved order with new headings first.
		Vector<Pair<Heading, Boolean>> pairs = getClonedActionTypeList(inspectReportUserSelection.getHeadings());
		for (int i = 0; i < pairs.size(); i++) {
			Pair<Heading, Boolean> pair = pairs.get(i);
			listModel.insertElementAt(pair, i);
		}
		listSummaryInspectionContent = new JCheckBoxList<Heading>();
		DefaultListModel summaryListModel = new DefaultListModel();
		listSummaryInspectionContent.setModel(summaryListModel);
		Vector<Pair<Heading, Boolean>> summaryPairs = getClonedActionTypeList(inspectReportUserSelection.getSummaryHeadings());
		for (int i = 0; i < summaryPairs.size(); i++) {
			Pair<Heading, Boolean> pair = summaryPairs.get(i);
			summaryListModel.insertElementAt(pair, i);
		}

		JPanel inspectionContentPane = new JPanel();
		JPanel panel1 = new JPanel();
		optionsPane = new JPanel();
		checkNarrativePicture = new JCheckBox();
		JLabel imageSizeLabel = new JLabel();
		rbLarge = new JRadioButton();
		rbMedium = new JRadioButton();
		rbSmall = new JRadioButton();
		ButtonGroup imageBtnGroup = new ButtonGroup();
		imageBtnGroup.add(rbLarge);
		imageBtnGroup.add(rbMedium);
		imageBtnGroup.add(rbSmall);
		JLabel imageCompressionNone = new JLabel();
		JLabel imageCompressionMaximum = new JLabel();
		fontSlider = new JSlider();
		imageQualitySlider = new JSlider(10, 100);
		JLabel imageCompressionLabel = new JLabel();
		JLabel locationLabel = new JLabel();
		locationField = new UndoableTextField();
		selectButton = new JButton(GenerateReportDialog.class.getSimpleName() + ".selectSaveReportPathButton");
		JLabel headerLabel = new JLabel();
		headerPane = new NardocFooterHeaderHTMLEditor();
		JLabel footerLabel = new JLabel();
		footerPane = new NardocFooterHeaderHTMLEditor();
		okButton = new JButton(GenerateReportDialog.class.getSimpleName() + ".generateReportButton");
		NEXT_BUTTON = new JButton("Next");
		NEXT_BUTTON.addActionListener(new NextButtonListener());
		PREV_BUTTON = new JButton("Prev");
		PREV_BUTTON.addActionListener(new PrevButtonListener());
		IMPORT_PDF = new JButton("Import PDF File...");
		IMPORT_PDF.addActionListener(new ImportButtonListener());
		CANCEL = new JButton("Cancel");
		CANCEL.addActionListener(new CancelButtonListener());
		// Enter anywhere in the dialog triggers the print button.
		getRootPane().setDefaultButton(okButton);
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		setTitle(resourceBundle.getString("GenerateReportDialog.title"));
		Container contentPane = getContentPane();
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());
		GridBagLayout topLayout = (GridBagLayout) topPanel.getLayout();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(topPanel, BorderLayout.CENTER);
		// A single cell with weight 1.0 takes all extra space; the tiny weight on the trailing
		// column and row keeps GridBagLayout from sharing space with them.
		topLayout.columnWidths = new int[] { 0, 0 };
		topLayout.rowHeights = new int[] { 0, 0 };
		topLayout.columnWeights = new double[] { 1.0, 1.0E-4 };
		topLayout.rowWeights = new double[] { 1.0, 1.0E-4 };
		generateReportPane.setBorder(new EmptyBorder(12, 12, 12, 12));
		// Wraps the 12-pixel empty border in a titled border with an empty title, so the pane has
		// padding but no visible caption.
		generateReportPane.setBorder(new CompoundBorder(
				new TitledBorder(new EmptyBorder(0, 0, 0, 0), "", TitledBorder.CENTER, TitledBorder.BOTTOM,
						new Font("Dialog", Font.BOLD, 12), Color.red), generateReportPane.getBorder()));
		generateReportPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("border".equals(e.getPropertyName()))
					throw new RuntimeException();
			}
		});
		generateReportPane.setLayout(new GridBagLayout());
		GridBagLayout paneLayout = (GridBagLayout) generateReportPane.getLayout();
		paneLayout.columnWidths = new int[] { 0, 0 };
		paneLayout.rowHeights = new int[] { 0, 0 };
		paneLayout.columnWeights = new double[] { 1.0, 1.0E-4 };
		paneLayout.rowWeights = new double[] { 1.0, 1.0E-4 };
		generateBar.setBorder(null);
		generateBar.setLayout(new GridBagLayout());
		GridBagLayout barLayout = (GridBagLayout) generateBar.getLayout();
		// Column 0 grows with the dialog while columns 1 and 2 keep fixed widths of 95 and 80.
		barLayout.columnWidths = new int[] { 0, 95, 80 };
		barLayout.columnWeights = new double[] { 1.0, 0.0, 0.0 };
		barLayout.rowWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 1.0, 0.0 };
		reportSectionsPane.setBorder(null);
		reportOutlinePane.setBorder(new EmptyBorder(5, 5, 5, 5));
		reportOutlinePane.setLayout(new BorderLayout());
		reportOutlinePane.add(PACKAGE.getTreePanel(), BorderLayout.CENTER);
		reportOutlinePane.add(new JLabel("Drag to Change the Preferred Page Order"), BorderLayout.SOUTH);
		// First tab, index 0; the tree panel shows the report pages from PACKAGE and gets the
		// print button passed to it.
		reportSectionsPane.addTab("Report Pages", new NewTreePanel2(okButton, PACKAGE));
		inspectionContentPane.setLayout(new BorderLayout());
		OUTERPANEL = new JPanel();
		OUTERPANEL.setLayout(new BorderLayout());
		panel1.setBorder(new TitledBorder(resourceBundle.getString("GenerateReportDialog.titleBorderReport")));
		panel1.setLayout(new BorderLayout());
		panel1.add(new JScrollPane(listInspectionContent), BorderLayout.CENTER);
		SUMMARY_PANEL = new JPanel();
		SUMMARY_PANEL.setBorder(new TitledBorder("Select Heading Types to Include in Summary Report"));
		SUMMARY_PANEL.setLayout(new BorderLayout());
		SUMMARY_PANEL.add(new JScrollPane(listSummaryInspectionContent), BorderLayout.CENTER);
		OUTERPANEL.add(panel1, BorderLayout.CENTER);
		// The summary panel starts attached; TabListener removes or re-adds it when tab 1 is
		// shown, depending on whether the summary page is selected.
		OUTERPANEL.add(SUMMARY_PANEL, BorderLayout.SOUTH);
		inspectionContentPane.add(OUTERPANEL, BorderLayout.CENTER);
		BOTTOMPANEL = new JPanel();
		BOTTOMPANEL.setLayout(new BorderLayout());
		JCheckBox summarybox = new JCheckBox("Print Full Narrative in Summary Report");
		summarybox.setSelected(META_INSPECTION.getFullNarrativeWithSummaryReport());
		// The checkbox writes straight to the inspection on each change instead of waiting for the
		// print button.
		summarybox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					META_INSPECTION.setFullNarrativeWithSummaryReport(true);
				}
				else if (evt.getStateChange() == ItemEvent.DESELECTED) {
					META_INSPECTION.setFullNarrativeWithSummaryReport(false);
				}
			}
		});
		BOTTOMPANEL.add(summarybox, BorderLayout.EAST);
		inspectionContentPane.add(BOTTOMPANEL, BorderLayout.SOUTH);
		// The tab title is looked up in the resource bundle by the key "Report Content".
		reportSectionsPane.addTab(resourceBundle.getString("Report Content"), inspectionContentPane);
		checkNarrativePicture.setText(resourceBundle.getString("GenerateReportDialog.labelInclueNarrativeImage"));
		JPanel imageSizePanel = new JPanel();
		imageSizePanel.setLayout(new BorderLayout(5, 5));
		imageSizeLabel.setBorder(new EmptyBorder(0, 0, 0, 30));
		imageSizeLabel.setText(resourceBundle.getString("GenerateReportDialog.labelImageSize"));
		imageSizePanel.add(imageSizeLabel, BorderLayout.WEST);
		JPanel imageRbPanel = new JPanel();
		imageRbPanel.setLayout(new GridLayout(1, 3));
		rbSmall.setText(resourceBundle.getString("GenerateReportDialog.labelSmall"));
		imageRbPanel.add(rbSmall);
		rbMedium.setText(resourceBundle.getString("GenerateReportDialog.labelMedium"));
		imageRbPanel.add(rbMedium);
		rbLarge.setText(resourceBundle.getString("GenerateReportDialog.labelLarge"));
		imageRbPanel.add(rbLarge);
		imageSizePanel.add(imageRbPanel, BorderLayout.CENTER);
		JPanel imageCompressionPanel = new JPanel();
		imageCompressionPanel.setLayout(new BorderLayout(5, 5));
		imageCompressionLabel.setBorder(new EmptyBorder(0, 0, 0, 20));
		imageCompressionLabel.setText(resourceBundle.getString("GenerateReportDialog.labelImageCompression"));
		imageCompressionPanel.add(imageCompressionLabel, BorderLayout.WEST);
		JPanel compressionSliderPanel = new JPanel();
		compressionSliderPanel.setLayout(new BorderLayout(5, 5));
		imageCompressionNone.setText(resourceBundle.getString("GenerateReportDialog.labelImageCompressionNone"));
		compressionSliderPanel.add(imageCompressionNone, BorderLayout.WEST);
		compressionSliderPanel.add(imageQualitySlider, BorderLayout.CENTER);
		imageCompressionMaximum.setText(resourceBundle.getString("GenerateReportDialog.labelImageCompressionMaximum"));
		compressionSliderPanel.add(imageCompressionMaximum, BorderLayout.EAST);
		imageCompressionPanel.add(compressionSliderPanel, BorderLayout.CENTER);
		JPanel emptyPanel = new JPanel();
		emptyPanel.setBorder(new EmptyBorder(0, 0, 0, 85));
		imageCompressionPanel.add(emptyPanel, BorderLayout.EAST);
		JPanel locationPanel = new JPanel();
		locationPanel.setLayout(new BorderLayout());
		locationLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
		locationLabel.setText(resourceBundle.getString("GenerateReportDialog.labelLocation"));
		locationPanel.add(locationLabel, BorderLayout.WEST);
		JPanel locationFieldPanel = new JPanel();
		locationFieldPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		locationField.setColumns(30);
		locationFieldPanel.add(locationField);
		locationPanel.add(locationFieldPanel, BorderLayout.CENTER);
		JPanel selectButtonPanel = new JPanel();
		selectButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		selectButtonPanel.add(selectButton);
		selectButton.setText(resourceBundle.getString("gen.select"));
		locationPanel.add(selectButtonPanel, BorderLayout.EAST);
		JPanel optionsPanel = new JPanel();
		// Four rows, one each for the picture checkbox, image size, compression and location.
		optionsPanel.setLayout(new GridLayout(4, 1));

		optionsPanel.add(checkNarrativePicture);
		optionsPanel.add(imageSizePanel);
		optionsPanel.add(imageCompressionPanel);
		optionsPanel.add(locationPanel);

		JPanel optionsPanelPanel = new JPanel();
		optionsPanelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		optionsPanelPanel.add(optionsPanel);
		optionsPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		optionsPane.setLayout(new BorderLayout(5, 5));
		optionsPane.add(optionsPanelPanel, BorderLayout.NORTH);
		reportSectionsPane.addTab(resourceBundle.getString("Report Options"), optionsPane);
		JPanel pageOptionsPanel = new JPanel();
		pageOptionsPanel.setLayout(new BorderLayout());
		Box outerBox = Box.createVerticalBox();
		Box newInspectionPanel = Box.createHorizontalBox();
		JLabel label = new JLabel("Report Name:");
		JTextField reportName = new JTextField();
		newInspectionPanel.add(label);
		newInspectionPanel.add(reportName);
		newInspectionPanel.add(Box.createHorizontalGlue());
		outerBox.add(Box.createVerticalGlue());
		outerBox.add(Box.createRigidArea(new Dimension(0,10)));
		outerBox.add(newInspectionPanel);
		JLabel coverPageDisclaimerLabel = new JLabel("Cover Page Disclaimer:");
		JTextArea coverPageDisclaimer = new JTextArea(6, 40);
		JScrollPane coverPageDisclaimerScroll = new JScrollPane(coverPageDisclaimer);
		coverPageDisclaimer.setEditable(true);
		Box coverPageDisclaimerPanel = Box.createHorizontalBox();
		coverPageDisclaimerPanel.add(coverPageDisclaimerLabel);
		coverPageDisclaimerPanel.add(Box.createHorizontalGlue());
		outerBox.add(Box.createRigidArea(new Dimension(0,20)));
		outerBox.add(coverPageDisclaimerPanel);
		outerBox.add(coverPageDisclaimerScroll);
		JLabel summaryDisclaimerLabel = new JLabel("Summary Report Disclaimer:");
		JTextArea summaryDisclaimer = new JTextArea(6, 40);
		JScrollPane summaryDisclaimerScroll = new JScrollPane(summaryDisclaimer);
		summaryDisclaimer.setEditable(true);
		Box summaryDisclaimerPanel = Box.createHorizontalBox();
		summaryDisclaimerPanel.add(summaryDisclaimerLabel);
		summaryDisclaimerPanel.add(Box.createHorizontalGlue());
		outerBox.add(Box.createRigidArea(new Dimension(0,10)));
		outerBox.add(summaryDisclaimerPanel);
		outerBox.add(summaryDisclaimerScroll);
		pageOptionsPanel.add(outerBox, BorderLayout.CENTER);
		reportSectionsPane.addTab("Report Page Options", pageOptionsPanel);
		// Empty ExtraOptions fields are seeded from the inspection attributes, so values entered
		// in an earlier session of this inspection reappear.
		ExtraOptions options = ExtraOptions.getExtraOptions();
		if (options.getCoverPageReportName() == null) options.setCoverPageReportName(META_INSPECTION.getAttributes().getAttributeByName("COVER_PAGE_REPORT_NAME").getValue());
		if (options.getCoverPageDisclaimer() == null) options.setCoverPageDisclaimer(META_INSPECTION.getAttributes().getAttributeByName("COVER_PAGE_DISCLAIMER").getValue());
		if (options.getSummaryReportDisclaimer() == null) options.setSummaryReportDisclaimer(META_INSPECTION.getAttributes().getAttributeByName("SUMMRY_REPORT_DISCLAIMER").getValue());
		coverPageDisclaimer.setLineWrap(true);
		coverPageDisclaimer.setWrapStyleWord(true);
		summaryDisclaimer.setLineWrap(true);
		summaryDisclaimer.setWrapStyleWord(true);
		// Every edit is copied both to ExtraOptions and to the matching inspection attribute,
		// keeping the two in step; errors are only printed.
		reportName.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void removeUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void changedUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void updateText(DocumentEvent e) {
				try {
					String text = e.getDocument().getText(0, e.getDocument().getLength());
					ExtraOptions options = ExtraOptions.getExtraOptions();
					options.setCoverPageReportName(text);
					META_INSPECTION.getAttributes().getAttributeByName("COVER_PAGE_REPORT_NAME").setValue(text);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// Same write-through as the report name field, for the cover page disclaimer.
		coverPageDisclaimer.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void removeUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void changedUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void updateText(DocumentEvent e) {
				try {
					String text = e.getDocument().getText(0, e.getDocument().getLength());
					ExtraOptions options = ExtraOptions.getExtraOptions();
					options.setCoverPageDisclaimer(text);
					META_INSPECTION.getAttributes().getAttributeByName("COVER_PAGE_DISCLAIMER").setValue(text);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// Same write-through again, for the summary disclaimer and its own attribute name.
		summaryDisclaimer.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void removeUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void changedUpdate(DocumentEvent e) {
				updateText(e);
			}
			public void updateText(DocumentEvent e) {
				try {
					String text = e.getDocument().getText(0, e.getDocument().getLength());
					ExtraOptions options = ExtraOptions.getExtraOptions();
					options.setSummaryReportDisclaimer(text);
					META_INSPECTION.getAttributes().getAttributeByName("SUMMRY_REPORT_DISCLAIMER").setValue(text);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// Filling the fields after the listeners are added fires them once, which writes the same
		// values back to the options and attributes.
		reportName.setText(options.getCoverPageReportName());
		coverPageDisclaimer.setText(options.getCoverPageDisclaimer());
		summaryDisclaimer.setText(options.getSummaryReportDisclaimer());
		// The tab pane spans three columns and five rows of the bar, and fills them both ways.
		generateBar.add(
				reportSectionsPane,
				new GridBagConstraints(0, 0, 3, 5, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						0, 5, 0), 0, 0));
		// This text replaces the generateReportButton string given to the constructor.
		okButton.setText("Print PDF Report");
		JPanel leftButtonPanel = new JPanel();
		leftButtonPanel.setLayout(new FlowLayout());
		JPanel rightButtonPanel = new JPanel();
		rightButtonPanel.setLayout(new FlowLayout());
		rightButtonPanel.add(CANCEL);
		rightButtonPanel.add(okButton);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(rightButtonPanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		generateReportPane.add(generateBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		topPanel.add(generateReportPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Called last so that every component created above is in the tree it handles.
		SwingUtils.initTooltips(this);
	}

	/**
	 * Builds a vertical column of up and down buttons, 5 pixels apart, whose actions reorder the
	 * given checkbox list through moveHeadingUp and moveHeadingDown.
	 */
	private JPanel createPanelWithHeadingMoveButtons(ResourceBundle resourceBundle, JCheckBoxList<Heading> checkBoxList) {
		JPanel buttonPanel = new JPanel();
		BoxLayout boxLayout = new BoxLayout(buttonPanel, BoxLayout.Y_AXIS);
		buttonPanel.setLayout(boxLayout);
		buttonPanel.setSize(90, 100);
		JButton buttonUp = new Button(GenerateReportDialog.class.getSimpleName() + ".upButton");
		buttonUp.setText(resourceBundle.getString("gen.up"));
		buttonUp.setPreferredSize(buttonUp.getPreferredSize());
		buttonPanel.add(buttonUp);
		UpButtonUpdater upButtonUpdater = new UpButtonUpdater(buttonUp);
		listInspectionContent.addListSelectionListener(upButtonUpdater);
		buttonUp.setEnabled(false);

		buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		JButton buttonDown = new Button(GenerateReportDialog.class.getSimpleName() + ".downButton");
		buttonDown.setText(resourceBundle.getString("gen.down"));
		buttonPanel.add(buttonDown);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		buttonDown.addActionListener(new MoveHeadingDownAction(checkBoxList));
		DownButtonUpdater downButtonUpdater = new DownButtonUpdater(buttonDown);
		listInspectionContent.addListSelectionListener(downButtonUpdater);
		buttonDown.setEnabled(false);
		buttonUp.addActionListener(new MoveHeadingUpAction(checkBoxList));
		return buttonPanel;
	}

	/**
	 * Swaps the selected heading with the one above it in both priority and position; does nothing
	 * with no selection or at index 0. Example: index 2 with priority 5 and index 1 with priority
	 * 3 end as priority 3 at index 1 and priority 5 at index 2.
	 */
	private static void moveHeadingUp(JCheckBoxList<Heading> listInspectionSummary) {
		Object selectedValue = listInspectionSummary.getSelectedValue();

		if (null != selectedValue) {
			int index = listInspectionSummary.getSelectedIndex();
			if (index > 0) {
				Pair<Heading, Boolean> pair = (Pair<Heading, Boolean>) selectedValue;
				Object previousElement = listInspectionSummary.getModel().getElementAt(index - 1);
				Pair<Heading, Boolean> previousPair = (Pair<Heading, Boolean>) previousElement;

				// withPriority results are stored back as the pair keys, so the swapped priorities
				// live in the pairs the list holds.
				Heading newHeading = pair.getKey().withPriority(previousPair.getKey().getPriority());
				Heading previousHeading = previousPair.getKey().withPriority(pair.getKey().getPriority());
				previousPair.setKey(previousHeading);

				pair.setKey(newHeading);
				((DefaultListModel)listInspectionSummary.getModel()).removeElementAt(index);
				((DefaultListModel)listInspectionSummary.getModel()).insertElementAt(pair, index - 1);
				// Reselecting the moved row lets repeated clicks keep moving the same heading.
				listInspectionSummary.setSelectedIndex(index - 1);
			}
		}
	}

	/**
	 * Mirror of moveHeadingUp, swapping with the row below; the last row cannot move down.
	 */
	private static void moveHeadingDown(JCheckBoxList<Heading> listInspectionSummary) {
		Object selectedValue = listInspectionSummary.getSelectedValue();
		if (null != selectedValue) {
			int index = listInspectionSummary.getSelectedIndex();
			if (index < listInspectionSummary.getModel().getSize() - 1) {
				Pair<Heading, Boolean> pair = (Pair<Heading, Boolean>) selectedValue;
				Object previousElement = listInspectionSummary.getModel().getElementAt(index + 1);
				Pair<Heading, Boolean> previousPair = (Pair<Heading, Boolean>) previousElement;

				Heading newHeading = pair.getKey().withPriority(previousPair.getKey().getPriority());
				Heading previousHeading = previousPair.getKey().withPriority(pair.getKey().getPriority());
				previousPair.setKey(previousHeading);

				pair.setKey(newHeading);
				((DefaultListModel)listInspectionSummary.getModel()).removeElementAt(index);
				((DefaultListModel)listInspectionSummary.getModel()).insertElementAt(pair, index + 1);
				listInspectionSummary.setSelectedIndex(index + 1);
			}
		}
	}

	/**
	 * Only meaningful once the dialog has been hidden; true means the print button passed its
	 * checks.
	 */
	public boolean isGenerateReportPressed() {
		return generateReportPressed;
	}

	/**
	 * Enables Next, Prev and Import for each tab position, and on the content tab shows the
	 * summary heading panel only if the summary report page is selected.
	 */
	private class TabListener implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			JTabbedPane pane = (JTabbedPane)evt.getSource();
			int sel = pane.getSelectedIndex();
			switch (sel) {
				case 0:
					NEXT_BUTTON.setEnabled(true);
					PREV_BUTTON.setEnabled(false);
					IMPORT_PDF.setEnabled(true);
					break;
				case 1:
					NEXT_BUTTON.setEnabled(true);
					PREV_BUTTON.setEnabled(true);
					IMPORT_PDF.setEnabled(false);
					boolean summary = false;
					// Only the direct children of the root's first child are searched for the page
					// named Inspection Summary Report.
					for (NarrativeDatabaseNode node : META_INSPECTION.getReportPagesDb().getRoot().getChild(0).getChildren()) {
						ReportPage page = (ReportPage)node;
						if (page.getName().equals("Inspection Summary Report") && page.getSelected()) {
							summary = true;
						}
					}
					if (summary) {
						// Component counts of 1 and 2 stand for "summary panel absent" and
						// "present", which keeps the panel from being added or removed twice.
						if (OUTERPANEL.getComponentCount() == 1)
							OUTERPANEL.add(SUMMARY_PANEL, BorderLayout.SOUTH);
					}
					else {
						if (OUTERPANEL.getComponentCount() == 2)
							OUTERPANEL.remove(SUMMARY_PANEL);
					}
					// Needed because the panel's children changed while it was on screen.
					OUTERPANEL.revalidate();
					OUTERPANEL.repaint();
					break;
				case 2:
					NEXT_BUTTON.setEnabled(true);
					PREV_BUTTON.setEnabled(true);
					IMPORT_PDF.setEnabled(false);
					break;
				case 3:
					NEXT_BUTTON.setEnabled(false);
					PREV_BUTTON.setEnabled(true);
					IMPORT_PDF.setEnabled(false);
					break;
			}
		}
	}

	/**
	 * Accepts directories, so the user can browse into them, and files whose name ends with a dot
	 * followed by one of the extensions, ignoring case.
	 */
	private class ExtensionFileFilter extends FileFilter {
		String description;

		String[] extensions;

		public ExtensionFileFilter(String description, String extension) {
			this(description, new String[] { extension });
		}

		public ExtensionFileFilter(String description, String[] extensions) {
			// With no description, the first extension is shown in its place.
			if (description == null) {
				this.description = extensions[0];
			}
			else {
				this.description = description;
			}
			// Lower-cased on a copy so the caller's array is unchanged and matching works on the
			// lower-cased path.
			this.extensions = extensions.clone();
			toLower(this.extensions);
		}

		private void toLower(String[] array) {
			for (int i = 0, n = array.length; i < n; i++) {
				array[i] = array[i].toLowerCase();
			}
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Example: with extension pdf, report.PDF is accepted since the path is lower-cased and
		 * the character before pdf is a dot, while mypdf is rejected.
		 */
		public boolean accept(File file) {
			if (file.isDirectory()) {
				return true;
			}
			else {
				String path = file.getAbsolutePath().toLowerCase();
				for (int i = 0, n = extensions.length; i < n; i++) {
					String extension = extensions[i];
					if ((path.endsWith(extension))
							&& (path.charAt(path.length() - extension.length() - 1)) == '.') {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Copies a chosen PDF into the external resources folder, registers it as an attachment and
	 * rebuilds the report pages tree so it appears as a page.
	 */
	private class ImportButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JFileChooser fc = new JFileChooser();
			ExtensionFileFilter filter1 = new ExtensionFileFilter("PDF", new String[]{"PDF"});
			fc.setFileFilter(filter1);
			int returnVal = fc.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				try {
					// The copy keeps the source file's name, so two PDFs with the same name map to
					// the same target.
					String newpath = ApplicationProperties.getExternalResourcesPath() + File.separator + file.getName();
					File newpathfile = new File(newpath);
					boolean copy = false;
					// Declining the overwrite prompt leaves copy false, so nothing is copied or
					// registered.
					if (newpathfile.exists()) {
						int option = JOptionPane.showConfirmDialog(null, "This file already exists. Overwrite it?", "File Exists", JOptionPane.YES_NO_OPTION);
						if (option == JOptionPane.YES_OPTION) copy = true;
					}
					else {
						copy = true;
					}
					if (copy) {
						File oldpathfile = file;
						InputStream in = new FileInputStream(oldpathfile);
						OutputStream out = new FileOutputStream(newpathfile);
						// Copies in 1024-byte chunks until read reports end of file.
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						in.close();
						out.close();
						PdfAttachment attachment = new PdfAttachment(file.getName());
						PdfAttachments.getPdfAttachments().addAttachment(attachment);
						// The attachment must be registered before the pages are refreshed for the
						// new page to be part of the rebuilt tree.
						META_INSPECTION.updateReportPages();
						WholeTreeWalker walker = new WholeTreeWalker(META_INSPECTION.getReportPagesDb());
						TreeView view = walker.walk();
						StandardTreeModel model = new StandardTreeModel(view);
						PACKAGE.getTreePanel().setDataModel(model);
						PACKAGE.getTreePanel().expandAll(true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Sorry, and error occurred:" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Disposes without touching generateReportPressed, so the caller sees the dialog as cancelled.
	 */
	private class CancelButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}

	/**
	 * Relies on TabListener disabling Next on the last tab, since stepping past it would be out of
	 * range.
	 */
	private class NextButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			reportSectionsPane.setSelectedIndex(reportSectionsPane.getSelectedIndex() + 1);
		}
	}

	/**
	 * Relies on TabListener disabling Prev on the first tab, as index −1 would be out of range.
	 */
	private class PrevButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			reportSectionsPane.setSelectedIndex(reportSectionsPane.getSelectedIndex() - 1);
		}
	}

	/**
	 * Copies every control into inspectReportUserSelection, checks the output folder, then marks
	 * the dialog confirmed, hides it and persists the choices.
	 */
	private class OKButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			System.out.println(" DO REPORT");
			// Cleared so a new report does not reuse heading entries left from a previous run.
			GeneratorFactory.getHeadingMap().clear();

			selectedHeadingListInContents.clear();
			List<Heading> inspectionContentList = listInspectionContent.getCheckedValues();
			for (Heading heading : inspectionContentList) {
				selectedHeadingListInContents.add(heading);
			}

			// All pairs are saved, checked or not, so order and check state come back next time
			// through getClonedActionTypeList.
			inspectReportUserSelection.setHeadings(listInspectionContent.getAllValues());
			inspectReportUserSelection.setSummaryHeadings(listSummaryInspectionContent.getAllValues());

			// Slider 33 of maximum 100 gives 1.33; BigDecimal rounds half up to two decimals so
			// binary float noise is not stored.
			double selectedFontSize = 1.00 + (double)fontSlider.getValue() / (double)fontSlider.getMaximum();
			BigDecimal bigDecFont = new BigDecimal(selectedFontSize);
			bigDecFont = bigDecFont.setScale(2, BigDecimal.ROUND_HALF_UP);
			selectedFontSize = bigDecFont.doubleValue();
			inspectReportUserSelection.setFontSize((float) selectedFontSize);

			// The value is cast to float before the division, so 80 of 100 gives 0.8 rather than
			// an integer 0.
			float selectedImageQuality = (float) imageQualitySlider.getValue()
					/ imageQualitySlider.getMaximum();
			inspectReportUserSelection.setImageQuality(selectedImageQuality);
			char[] chArr;
			chArr = IUtility.getCharArrayFromDocument((HTMLDocument) headerPane.getInternalJEditorPane().getDocument());
			inspectReportUserSelection.setHeader(IUtility.getDocument(chArr, true));
			chArr = IUtility.getCharArrayFromDocument((HTMLDocument) footerPane.getInternalJEditorPane().getDocument());
			inspectReportUserSelection.setFooter(IUtility.getDocument(chArr, true));
			inspectReportUserSelection.setIncludeNarrativePictures(checkNarrativePicture.isSelected());

			// If no radio button is selected the saved image size keeps its previous value.
			if (rbLarge.isSelected()) {
				inspectReportUserSelection.setImageSize(ImageSize.LARGE);
			} else if (rbMedium.isSelected()) {
				inspectReportUserSelection.setImageSize(ImageSize.MEDIUM);
			} else if (rbSmall.isSelected()) {
				inspectReportUserSelection.setImageSize(ImageSize.SMALL);
			}

			// An empty location skips the existence check and is stored empty;
			// initializeInspectReport replaces it with the home folder next time.
			String location = locationField.getText().trim();
			if (0 < location.length()) {
				File file = new File(location);
				if (!file.exists()) {
					ResourceBundle resourceBundle = RenneLio.getInstance()
							.getProperties().getBundle();
					String messageInvalidLocation = resourceBundle
							.getString("GenerateReportDialog.messageInvalidLocation");
					String selectLocation = resourceBundle
							.getString("GenerateReportDialog.selectLocation");
					JOptionPane.showMessageDialog(null, messageInvalidLocation,
							selectLocation, JOptionPane.ERROR_MESSAGE);
					// Returning here leaves the dialog open and generateReportPressed false, but
					// the fields set above are already changed.
					return;
				}
			}
			inspectReportUserSelection.setLocation(locationField.getText()
					.trim());

			// A fresh vector is saved so later edits to selectedDocumentList do not change the
			// stored selection.
			Vector<String> selectedCaptionList  = new Vector<String>();
			for (String doc : selectedDocumentList) {
				selectedCaptionList.add(doc);
			}
			inspectReportUserSelection.setReportTypesSelected(selectedCaptionList);
			// Set before hiding so a caller woken by the dialog closing already sees the confirmed
			// state.
			generateReportPressed = true;
			NewGenerateReportDialog.this.setVisible(false);
			try {
				// A failed write is only logged; the report choices still stand for this run.
				PersistenceUtils.write(getFile(), inspectReportUserSelection);
			} catch (PersistenceException e1) {
				logger.warning(e1.toString());
			}
		}
	}

	/**
	 * The same fixed file in the application settings folder is used for both reading and writing
	 * the preferences.
	 */
	private static File getFile() {
		return new File(ApplicationProperties.getRenneLioSettingsPath()
				+ File.separator + "iRUS.imi");
	}

	public InspectReportUserSelection getInspectReportUserSelection() {
		return inspectReportUserSelection;
	}

	private class RightButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
            onRightButtonPressed();
        }
	}

	private class LeftButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
            onLeftButtonClicked();

		}
	}

	/**
	 * Swaps the selected caption with the one above it and moves the selection along, so the user
	 * can keep clicking.
	 */
	private class UpButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedIndex = listboxSelectedDocuments.getSelectedIndex();
			if (0 < selectedIndex) {
				String doc = selectedDocumentList.get(selectedIndex);
				selectedDocumentList
						.set(selectedIndex, selectedDocumentList.get(selectedIndex - 1));
				selectedDocumentList.set(selectedIndex - 1, doc);
				listboxSelectedDocuments.setListData(selectedDocumentList);
				listboxSelectedDocuments.setSelectedIndex(selectedIndex - 1);
			}
		}
	}

	/**
	 * Swaps the selected caption with the one below; no selection (−1) and the last row are
	 * ignored.
	 */
	private class DownButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedIndex = listboxSelectedDocuments.getSelectedIndex();
			if (0 > selectedIndex) {
				return;
			}
			if (selectedIndex == selectedDocumentList.size() - 1) {
				return;
			}
			String doc = selectedDocumentList.get(selectedIndex);
			selectedDocumentList
					.set(selectedIndex, selectedDocumentList.get(selectedIndex + 1));
			selectedDocumentList.set(selectedIndex + 1, doc);
			listboxSelectedDocuments.setListData(selectedDocumentList);
			listboxSelectedDocuments.setSelectedIndex(selectedIndex + 1);
		}
	}

	/**
	 * Lets the user pick a folder, starting in the user's home folder, and writes its canonical
	 * path into the location field.
	 */
	private class SelectButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JFileChooser fileChooser = new JFileChooser();
			String selectPath = RenneLio.getInstance().getProperties()
					.getBundle().getString("GenerateReportDialog.selectPath");
			fileChooser.setDialogTitle(selectPath);
			// Only directories can be chosen, since the location is an output folder checked later
			// for existence.
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setCurrentDirectory(new File(ApplicationProperties
					.getUserHomeFolder()));
			int retValue = fileChooser.showOpenDialog(optionsPane);
			try {
				if (JFileChooser.APPROVE_OPTION == retValue) {
					locationField.setText(fileChooser.getSelectedFile()
							.getCanonicalPath());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Gives every arrow button a fixed 90-pixel width at the superclass's height, so the buttons
	 * line up in layouts that honour these sizes.
	 */
	private static class Button extends TooltipButton {
		public Button(String tooltipKey) {
			super(tooltipKey);
		}

		@Override
		public Dimension getMinimumSize() {
			Dimension minimumSize = super.getMinimumSize();
			return new Dimension(90, (int) minimumSize.getHeight());
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension dimension = super.getPreferredSize();
			return new Dimension(90, (int) dimension.getHeight());
		}

		@Override
		public Dimension getMaximumSize() {
			// The maximum size also uses the preferred height, so BoxLayout cannot stretch the
			// button vertically.
			Dimension dimension = super.getPreferredSize();
			return new Dimension(90, (int) dimension.getHeight());
		}

	}

	/**
	 * Binds moveHeadingDown to the checkbox list given at construction.
	 */
	private class MoveHeadingDownAction implements ActionListener {
		private final JCheckBoxList<Heading> checkBoxList;

		private MoveHeadingDownAction(JCheckBoxList<Heading> checkBoxList) {
			this.checkBoxList = checkBoxList;
		}

		public void actionPerformed(ActionEvent e) {
			moveHeadingDown(checkBoxList);
		}
	}

	/**
	 * Binds moveHeadingUp to the checkbox list given at construction.
	 */
	private class MoveHeadingUpAction implements ActionListener {
		private final JCheckBoxList<Heading> checkBoxList;

		private MoveHeadingUpAction(JCheckBoxList<Heading> checkBoxList) {
			this.checkBoxList = checkBoxList;
		}

		public void actionPerformed(ActionEvent e) {
			moveHeadingUp(checkBoxList);
		}
	}

	/**
	 * Runs the open-inspection action and then the generate-report action with no parent frame or
	 * event, then ends the JVM.
	 */
	public static void main(String[] args) {
		ShowOpenInspectionDialog openInspectionDialog = new ShowOpenInspectionDialog(null);
		openInspectionDialog.actionPerformed(null);
		ShowGenerateReportDialog reportDialog = new ShowGenerateReportDialog(null);
		reportDialog.actionPerformed(null);
		Runtime.getRuntime().exit(0);
	}

	/**
	 * Enables its button only for a single selected row that is not the first; an empty or
	 * multiple selection disables it.
	 */
	private class UpButtonUpdater implements ListSelectionListener {
		private JButton upButton;

		public UpButtonUpdater(JButton upButton) {
			this.upButton = upButton;
		}

		public void valueChanged(ListSelectionEvent e) {
			JList list = (JList) e.getSource();
			if (list.getSelectedValues().length == 1 && list.getSelectedIndex() != 0) {
				upButton.setEnabled(true);
			} else {
				upButton.setEnabled(false);
			}
		}
	}

	/**
	 * Enables its button, stored in the field named upButton, only for a single selected row that
	 * is not the last in the list's model.
	 */
	private class DownButtonUpdater implements ListSelectionListener {
		private JButton upButton;

		public DownButtonUpdater(JButton upButton) {
			this.upButton = upButton;
		}

		public void valueChanged(ListSelectionEvent e) {
			JList list = (JList) e.getSource();
			if (list.getSelectedValues().length == 1
					&& list.getSelectedIndex() != list.getModel().getSize() - 1) {
				upButton.setEnabled(true);
			} else {
				upButton.setEnabled(false);
			}
		}
	}

	/**
	 * Enables the right button only when an available document is selected that is not already in
	 * the selected list.
	 */
	private class RigthListSelectionListenerImpl implements ListSelectionListener {
		private final JButton button;
		private final JList sourceList;
		private final Vector<String> destinationList;

		public RigthListSelectionListenerImpl(JButton button, JList sourceList, Vector<String> destinationList) {
			this.button = button;
			this.sourceList = sourceList;
			this.destinationList = destinationList;
		}

		/**
		 * Intermediate events during a drag-selection are skipped; the state is set once the
		 * selection settles.
		 */
		public void valueChanged(ListSelectionEvent e) {
			/* Ignore extra messages. */
			if (e.getValueIsAdjusting()) {
				return;
			}
			button.setEnabled(null != sourceList.getSelectedValue() && !destinationList.contains((sourceList.getSelectedValue())));
		}
	}

	/**
	 * Enables the left button whenever the selected list has a selection, the only condition for
	 * removing an entry.
	 */
	private class LeftListSelectionListenerImpl implements ListSelectionListener {
		private final JButton button;
		private final JList sourceList;

		public LeftListSelectionListenerImpl(JButton button, JList sourceList) {
			this.button = button;
			this.sourceList = sourceList;
		}

		public void valueChanged(ListSelectionEvent e) {
			/* Ignore extra messages. */
			if (e.getValueIsAdjusting()) {
				return;
			}
			button.setEnabled(null != sourceList.getSelectedValue());
		}
	}
}
