/*
 * Shows a dialog in which the user chooses which inspection documents go into a report and in what
 * order, which headings it includes and in what order, and output options: font scale, image size
 * and quality, narrative pictures, header, footer and output folder. The constructor loads the
 * last saved InspectReportUserSelection from a settings file, or falls back to a fresh one. It
 * then builds the widgets in initComponents, and postInitComponents wires the listeners and
 * restores the saved choices. Two string vectors back the available and selected document lists,
 * and the add, remove and move handlers edit those vectors and then refresh the lists. The
 * generate button copies every widget value back into the selection object, checks the folder,
 * sets the pressed flag, hides the dialog and writes the selection back to the same file.
 */
package com.rennelio.gui;

import com.rennelio.ApplicationManager;
import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.files.db.PersistenceUtils;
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
import com.rennelio.reports.ImageSize;
import com.rennelio.structures.Pair;
import com.rennelio.utilities.IUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;

/**
 * Both document lists show their vector fields directly, so the handlers below keep each vector
 * and its JList in step by calling setListData after every edit.
 */
public class GenerateReportDialog extends JDialog implements java.util.EventListener {

	private static final Logger logger = Logger.getLogger(GenerateReportDialog.class.getName());
	private static final long serialVersionUID = -1845383530246167490L;

	
	/**
	 * Left-hand list of every document caption of the inspection; entries stay in it even after
	 * they are added to the report.
	 */
	private javax.swing.JList listboxAvailableDocuments;
	private javax.swing.JButton rightButton;
	/**
	 * Right-hand list showing selectedDocumentList, whose order becomes the report order.
	 */
	private javax.swing.JList listboxSelectedDocuments;
	private javax.swing.JButton upButton;
	private javax.swing.JButton leftButton;
	private javax.swing.JButton downButton;
	/**
	 * Holds Pair<Heading, Boolean> elements in a DefaultListModel; their order is persisted as the
	 * heading order on OK.
	 */
	private JCheckBoxList<Heading> listInspectionContent;
	private javax.swing.JPanel optionsPane;
	private javax.swing.JCheckBox checkNarrativePicture;
	/**
	 * Created with the JSlider defaults of 0 to 100; its value is the font scale above 1.0 in
	 * hundredths.
	 */
	private javax.swing.JSlider fontSlider;
	/**
	 * Ranges from 10 to 100; its value divided by 100 gives the stored image quality.
	 */
	private javax.swing.JSlider imageQualitySlider;
	private javax.swing.JTextField locationField;
	private javax.swing.JButton selectButton;
	private NardocFooterHeaderHTMLEditor footerPane;
	private NardocFooterHeaderHTMLEditor headerPane;
	private javax.swing.JRadioButton rbLarge;
	private javax.swing.JRadioButton rbMedium;
	private javax.swing.JRadioButton rbSmall;
	private javax.swing.JButton okButton;

	private Inspection inspection;

	/**
	 * Captions built in fillAvailableDocumentsList as category name followed directly by document
	 * caption, with no separator.
	 */
	private Vector<String> availableDocumentList = new Vector<String>();
	
	/**
	 * Captions chosen for the report, in report order; also read by RigthListSelectionListenerImpl
	 * to decide whether the add button may be enabled.
	 */
	private Vector<String> selectedDocumentList = new Vector<String>();

	/**
	 * Cleared and refilled with the checked headings each time the generate button is pressed.
	 */
	private Vector<Heading> selectedHeadingListInContents = new Vector<Heading>();

	/**
	 * Set to true only by OKButtonListener, and only after the location check passes, so callers
	 * can tell a confirmed dialog from a cancelled one.
	 */
	protected boolean generateReportPressed;

	/**
	 * Shared model of all report choices: read from the settings file in the constructor, shown by
	 * the widgets, and overwritten and saved by OKButtonListener.
	 */
	private InspectReportUserSelection inspectReportUserSelection;
	/**
	 * Creates new form GenerateReportDialog
	 */
	public GenerateReportDialog(java.awt.Frame parent, Inspection inspection) {
		// The selection must be loaded before initComponents, because initComponents builds the
		// heading list from it. Widgets must exist before postInitComponents, which wires and
		// fills them.
		super(parent);
		this.inspection = inspection;
		try {
			// Reads the file returned by getFile, the same file OKButtonListener writes, so the
			// last confirmed choices are restored on the next opening.
			this.inspectReportUserSelection = PersistenceUtils.read(InspectReportUserSelection.class, getFile());
		} 
		catch (PersistenceException pe) {
			// A missing or unreadable settings file is not an error for the user: the dialog
			// starts from a new, default selection and only logs a warning.
			this.inspectReportUserSelection = new InspectReportUserSelection();
			logger.warning(pe.toString());
		}
		initComponents();
		postInitComponents();
		// Sizes the dialog relative to the screen through the Frames helper, with a factor of 0.6.
		Frames.setSize(this, 0.6);
	}

	/**
	 * Order matters here: the available list must be filled before initializeInspectReport,
	 * because restoring the saved captions only keeps those found in availableDocumentList.
	 */
	private void postInitComponents() {

		okButton.addActionListener(new OKButtonListener());

		// Fills availableDocumentList and installs its list model.
		fillAvailableDocumentsList();
	
		initializeInspectReport();
		
		// This model reads selectedDocumentList live. The first setListData call in a handler
		// replaces it with a model built from the same vector.
		listboxSelectedDocuments.setModel(new javax.swing.AbstractListModel() {

			private static final long serialVersionUID = 1716788867464854003L;

			@Override
			public int getSize() {
				return selectedDocumentList.size();
			}

			@Override
			public Object getElementAt(int i) {
				return selectedDocumentList.get(i);
			}

		});
		
		listboxAvailableDocuments.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// A single click only changes the selection; a double click adds the clicked
				// document to the report, the same as the right button.
				if (2 != e.getClickCount()) {
					// only handle double click
					return;
				}
				onRightButtonPressed();
			}

		});
		
		listboxSelectedDocuments.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click on a report entry removes it, the same as the left button.
				if (2 != e.getClickCount()) {
					// only handle double click
					return;
				}
				onLeftButtonClicked();
			}

		});

		rightButton.addActionListener(new RightButtonListener());
		leftButton.addActionListener(new LeftButtonListener());
		upButton.addActionListener(new UpButtonListener());
		downButton.addActionListener(new DownButtonListener());
		
		// Enables the up button only while exactly one entry is selected and it is not the first.
		UpButtonUpdater upButtonUpdater = new UpButtonUpdater(upButton);
		listboxSelectedDocuments.addListSelectionListener(upButtonUpdater);
		// Buttons start disabled because nothing is selected yet; the selection listeners turn
		// them on.
		upButton.setEnabled(false);

		DownButtonUpdater downButtonUpdater = new DownButtonUpdater(downButton);
		listboxSelectedDocuments.addListSelectionListener(downButtonUpdater);
		downButton.setEnabled(false);

		rightButton.setEnabled(false);
		// Not focusable, so clicking a transfer or move button leaves keyboard focus and selection
		// handling in the lists.
		rightButton.setFocusable(false);
		
		leftButton.setEnabled(false);
		leftButton.setFocusable(false);
		
		upButton.setFocusable(false);
		downButton.setFocusable(false);
		
		selectButton.addActionListener(new SelectButtonListener());
		
		// The add button is enabled only for a selected caption that is not already in the report,
		// which keeps duplicates out of selectedDocumentList.
		listboxAvailableDocuments.getSelectionModel().addListSelectionListener(
				new RigthListSelectionListenerImpl(rightButton, listboxAvailableDocuments, selectedDocumentList));
		
		listboxSelectedDocuments.getSelectionModel().addListSelectionListener(
				new LeftListSelectionListenerImpl(leftButton, listboxSelectedDocuments));

	}

	/**
	 * Removes the selected report entry and selects it again in the available list. When nothing
	 * is selected the method does nothing.
	 */
	private void onLeftButtonClicked() {
		String doc = (String)listboxSelectedDocuments.getSelectedValue();
		if (doc != null) {
			selectedDocumentList.remove(doc);
			listboxSelectedDocuments.setListData(selectedDocumentList);
			// The right button never removes captions from the available list, so this check stops
			// the same caption from being listed twice there.
			if (! availableDocumentList.contains(doc)) {
				availableDocumentList.add(doc);
			}
			listboxAvailableDocuments.setListData(availableDocumentList);
			// Scrolls to and highlights the returned caption so the user sees where it went.
			listboxAvailableDocuments.setSelectedValue(doc, true);
			// An empty report disables both remove and generate; adding an entry enables them
			// again.
			enableButtons();
		}
	}

	/**
	 * Enables the remove and generate buttons exactly when at least one document is in the report.
	 */
	private void enableButtons() {
		setButtonState(! selectedDocumentList.isEmpty());
	}

	private void setButtonState(boolean enabled) {
		leftButton.setEnabled(enabled);
		okButton.setEnabled(enabled);
	}

	/**
	 * This method initializes the inspect report component.
	 */
	protected void initializeInspectReport(){
		// Maps the stored scale factor onto the slider, for example 1.25 with a maximum of 100
		// gives 25. OKButtonListener applies the inverse mapping.
		int fontSize = (int)((inspectReportUserSelection.getFontSize() - 1.0f) * fontSlider.getMaximum());
		fontSlider.setValue(fontSize);
		
		// The stored quality is a fraction; for example 0.5 becomes slider value 50.
		imageQualitySlider.setValue((int)(inspectReportUserSelection.getImageQuality() * 100));
		
		// Only the plain text of the stored header and footer documents is handed to the editors;
		// see setContent.
		setContent(headerPane, inspectReportUserSelection.getHeader());
		setContent(footerPane, inspectReportUserSelection.getFooter());
		
		// Installed after the editors hold their restored content.
		NardocFooterHeaderValidator footerHeaderValidator = new NardocFooterHeaderValidator(footerPane, headerPane);
		footerHeaderValidator.install();
		
		checkNarrativePicture.setSelected(inspectReportUserSelection.isIncludeNarrativePictures());
		
		// If the stored size matches none of the three constants, no radio button is selected, and
		// OK then leaves the image size unchanged.
		if (ImageSize.LARGE == inspectReportUserSelection.getImageSize()){
			rbLarge.setSelected(true);
		}
		
		else if (ImageSize.MEDIUM == inspectReportUserSelection.getImageSize()){
			rbMedium.setSelected(true);
		}
		
		else if (ImageSize.SMALL == inspectReportUserSelection.getImageSize()){
			rbSmall.setSelected(true);
		}
		
		locationField.setText(inspectReportUserSelection.getLocation());
	
		// Saved captions are restored in their saved order, skipping any that the current
		// inspection does not have.
		boolean addedFromPref = false;
		for (int i = 0; i < inspectReportUserSelection.getReportTypesSelected().size(); i++) {
			String caption = inspectReportUserSelection.getReportTypesSelected().elementAt(i);
			if (documentExistsInAvailableList(caption)) {
				selectedDocumentList.add(caption);
				addedFromPref = true;
			}
		}
		// When no saved caption matches, for example on first use or for a different inspection,
		// every available document is put in the report.
		if (! addedFromPref) {
			// select all
			selectedDocumentList.addAll(availableDocumentList);
		}
	}

	/**
	 * Copies the text content of the document (getText from 0 to its length) into the editor; if
	 * that range is rejected, the editor is left empty instead.
	 */
	private void setContent(IMHTMLEditor editor, HTMLDocument document) {
		try {
			editor.setContent(document.getText(0, document.getLength()));
		} catch (BadLocationException ble) {
			editor.setContent("");
		}
	}

	/**
	 * Builds the heading list shown in the contents tab. It starts from the saved pairs, then adds
	 * every heading from ApplicationManager that has no saved pair, with either Boolean, paired
	 * with true, as judged by Pair.equals. The result is sorted by position in the saved list.
	 * Unsaved headings give indexOf -1, so they sort ahead of all saved ones and keep their own
	 * order, because Collections.sort is stable. Example: saved [A, B] plus new C gives [A, B, C],
	 * with indices 0, 1, -1, sorted to [C, A, B].
	 */
	private Vector<Pair<Heading, Boolean>> getClonedActionTypeList(Vector<Pair<Heading, Boolean>> inReport){
		Vector<Heading> list = ApplicationManager.getAllHeadingList();
		// The saved pairs are copied into a fresh collection before being added, so the result
		// vector is a separate list from the saved one.
		Collection<Pair<Heading, Boolean>> copy = new ArrayList<Pair<Heading,Boolean>>(inReport);
		final Vector<Pair<Heading, Boolean>> result = new Vector<Pair<Heading,Boolean>>();
		
		for (Pair<Heading, Boolean> action : copy) {
			result.add(action);
		}
		
		for (Heading heading : list) {
			Pair<Heading, Boolean> pair = new Pair<Heading, Boolean>(heading, true);
			if (! result.contains(pair) && ! result.contains(new Pair<Heading, Boolean>(heading, false))){
				result.add(pair);
			}
		}
		
		Collections.sort(result, new ListBasedComparator<Pair<Heading, Boolean>>() {

			@Override
			List<Pair<Heading, Boolean>> getList() {
				return inReport;
			}
		});
		
		return result;
	}
	
	/**
	 * Orders elements by their index in the list supplied by getList; an element not in that list
	 * has index -1 and sorts first. The subtraction cannot overflow because both values are list
	 * indices or -1.
	 */
	private abstract class ListBasedComparator<T> implements Comparator<T>, Serializable {

		private static final long serialVersionUID = -5489731753542436272L;

		ListBasedComparator() {
		}

		abstract List<T> getList();

		@Override
		public int compare(T o1, T o2) {
			List<T> list = getList();
			int index1 = list.indexOf(o1);
			int index2 = list.indexOf(o2);
			return index1 - index2;
		}
	}

	/**
	 * Exact, case-sensitive caption match.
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
	 * Appends the selected available caption to the end of the report and selects it there; a
	 * caption already in the report is ignored.
	 */
	protected void onRightButtonPressed() {
		String doc = (String)listboxAvailableDocuments.getSelectedValue();
		if (doc != null) {
			if (selectedDocumentList.contains(doc)) { // a saver to verify
				return;
			}
			selectedDocumentList.add(doc);
			// The available list keeps every caption; resetting its data only replaces its model
			// with one built from the same vector.
			listboxAvailableDocuments.setListData(availableDocumentList);
			listboxSelectedDocuments.setListData(selectedDocumentList);
			// Selecting the new entry fires the selection listeners, which update the remove, up
			// and down buttons.
			listboxSelectedDocuments.setSelectedValue(doc, true);
			enableButtons();
		}
	}

	/**
	 * This method initializes the available documents component.
	 */
	private void fillAvailableDocumentsList() {
		// A null or empty document collection leaves the available list empty, and the list model
		// is still installed.
		Collection<Nardoc> documents = inspection.getDocuments();
		if (documents != null && ! documents.isEmpty()) {
			for (Nardoc document : documents) {
				// The caption joins the category name and the document caption with nothing in
				// between. The same string is what gets saved and matched against on the next
				// opening.
				availableDocumentList.add(document.getCategory().getName() + document.getCaption());
			}
		}
		listboxAvailableDocuments.setModel(new javax.swing.AbstractListModel() {

            private static final long serialVersionUID = 1716788867464854003L;

            @Override
			public int getSize() {
				return availableDocumentList.size();
			}

			@Override
			public Object getElementAt(int i) {
				return availableDocumentList.get(i);
			}

		});
	}

	/**
	 * Builds the widget tree: a tabbed pane with report outline, inspection contents and options
	 * tabs, and the generate button below it. Listeners are attached later in postInitComponents,
	 * except those for the heading move buttons.
	 */
	private void initComponents() {
		javax.swing.JPanel generateReportPane = new javax.swing.JPanel();
		javax.swing.JPanel generateBar = new javax.swing.JPanel();
		javax.swing.JTabbedPane reportSectionsPane = new javax.swing.JTabbedPane();
		javax.swing.JPanel reportOutlinePane = new javax.swing.JPanel();
		javax.swing.JLabel availableSectionsLabel = new javax.swing.JLabel();
		javax.swing.JLabel sectionsInReportLabel = new javax.swing.JLabel();
		javax.swing.JScrollPane availableSectionsScrollPane = new javax.swing.JScrollPane();
		listboxAvailableDocuments = new javax.swing.JList();
		// Button is the nested TooltipButton subclass fixed at 90 pixels wide; the string is its
		// tooltip key.
		rightButton = new Button(GenerateReportDialog.class.getSimpleName() + ".rightButton");
		javax.swing.JScrollPane sectionsInReportScrollPane = new javax.swing.JScrollPane();
		listboxSelectedDocuments = new javax.swing.JList();
		upButton = new Button(GenerateReportDialog.class.getSimpleName() + ".upButton");
		leftButton = new Button(GenerateReportDialog.class.getSimpleName() + ".leftButton");
		javax.swing.JScrollPane outlineFillerScrollPane = new javax.swing.JScrollPane();
		downButton = new Button(GenerateReportDialog.class.getSimpleName() + ".downButton");
		listInspectionContent = new JCheckBoxList<Heading>();

		DefaultListModel listModel = new DefaultListModel();
		listInspectionContent.setModel(listModel);

		// Requires inspectReportUserSelection to be set already, which the constructor ensures.
		Vector<Pair<Heading, Boolean>> pairs = getClonedActionTypeList(inspectReportUserSelection.getHeadings());	
		for (int i = 0; i < pairs.size(); i++) {
			Pair<Heading, Boolean> pair = pairs.get(i);
			// Inserting at index i with i counting up fills the model in the order produced by
			// getClonedActionTypeList.
			listModel.insertElementAt(pair, i);
		}
		
		
		javax.swing.JPanel inspectionContentPane = new javax.swing.JPanel();
		javax.swing.JPanel headingsPane = new javax.swing.JPanel();
		optionsPane = new javax.swing.JPanel();
		checkNarrativePicture = new javax.swing.JCheckBox();
		javax.swing.JLabel imageSizeLabel = new javax.swing.JLabel();
		rbLarge = new javax.swing.JRadioButton();
		rbMedium = new javax.swing.JRadioButton();
		rbSmall = new javax.swing.JRadioButton();
		// Grouping the three radio buttons makes at most one image size selectable.
		ButtonGroup imageBtnGroup = new ButtonGroup();
		imageBtnGroup.add(rbLarge);
		imageBtnGroup.add(rbMedium);
		imageBtnGroup.add(rbSmall);
		javax.swing.JLabel fontSizeLabel = new javax.swing.JLabel();
		javax.swing.JLabel smallLabel = new javax.swing.JLabel();
		fontSlider = new javax.swing.JSlider();
		// The minimum of 10 keeps the saved quality at 0.1 or more when the slider is used.
		imageQualitySlider = new JSlider(10, 100); // between 0.1 (10 for
													// better readability)
													// and 1.0(100)
		javax.swing.JLabel largeLabel = new javax.swing.JLabel();
		javax.swing.JLabel locationLabel = new javax.swing.JLabel();
		locationField = new UndoableTextField();
		selectButton = new javax.swing.JButton(GenerateReportDialog.class.getSimpleName() + ".selectSaveReportPathButton");
		javax.swing.JLabel headerLabel = new javax.swing.JLabel();
		headerPane = new NardocFooterHeaderHTMLEditor();
		javax.swing.JLabel footerLabel = new javax.swing.JLabel();
		footerPane = new NardocFooterHeaderHTMLEditor();
		okButton = new TooltipButton(GenerateReportDialog.class.getSimpleName() + ".generateReportButton");

		// Pressing Enter in the dialog triggers the generate button.
		this.getRootPane().setDefaultButton(okButton);
		// Every label and title below comes from this bundle, so adding a widget needs a matching
		// resource key.
		java.util.ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		setTitle(resourceBundle.getString("GenerateReportDialog.title"));
		Container contentPane = getContentPane();
		// A single cell with weight 1.0 lets the report pane take all extra space when the dialog
		// is resized.
		contentPane.setLayout(new GridBagLayout());
		((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		//======== generateReportPane ========
		{
			// The compound border built next wraps this 12-pixel padding, because getBorder() in
			// that call still returns the EmptyBorder set here.
			generateReportPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			generateReportPane.setBorder(new CompoundBorder(
					new TitledBorder(new EmptyBorder(0, 0, 0, 0),
						"", TitledBorder.CENTER, TitledBorder.BOTTOM,
						new Font("Dialog", Font.BOLD, 12),
						Color.red), generateReportPane.getBorder()));
			// Installed after both setBorder calls, so those do not trigger it; any later change
			// of this panel's border property throws a RuntimeException.
			generateReportPane.addPropertyChangeListener(new java.beans.PropertyChangeListener(){
				public void propertyChange(java.beans.PropertyChangeEvent e){
					if("border".equals(e.getPropertyName()))
						throw new RuntimeException();
				}
			});
			generateReportPane.setLayout(new GridBagLayout());
			((GridBagLayout)generateReportPane.getLayout()).columnWidths = new int[] {0, 0};
			((GridBagLayout)generateReportPane.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)generateReportPane.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
			((GridBagLayout)generateReportPane.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== generateBar ========
			{
				generateBar.setBorder(null);
				generateBar.setLayout(new GridBagLayout());
				((GridBagLayout)generateBar.getLayout()).columnWidths = new int[] {0, 95, 80};
				((GridBagLayout)generateBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};
				((GridBagLayout)generateBar.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 1.0, 0.0};

				//======== reportSectionsPane ========
				{
					reportSectionsPane.setBorder(null);

					//======== reportOutlinePane ========
					{
						reportOutlinePane.setBorder(new EmptyBorder(5, 5, 5, 5));
						// Columns 0 and 2 (the two lists) share the extra width, and row 3 takes
						// the extra height, so the lists grow while the buttons keep their size.
						reportOutlinePane.setLayout(new GridBagLayout());
						((GridBagLayout)reportOutlinePane.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
						((GridBagLayout)reportOutlinePane.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
						((GridBagLayout)reportOutlinePane.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0, 0.0, 1.0E-4};
						((GridBagLayout)reportOutlinePane.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

						//---- availableSectionsLabel ----
						availableSectionsLabel.setText(resourceBundle.getString("GenerateReportDialog.labelAvailableSections"));
						reportOutlinePane.add(availableSectionsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//---- sectionsInReportLabel ----
						sectionsInReportLabel.setText(resourceBundle.getString("GenerateReportDialog.labelSectionsInReport"));
						reportOutlinePane.add(sectionsInReportLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//======== availableSectionsScrollPane ========
						{
							availableSectionsScrollPane.setViewportView(listboxAvailableDocuments);
						}
						// Each list spans rows 1 to 3, so the button column beside it can hold the
						// transfer and move buttons at the top.
						reportOutlinePane.add(availableSectionsScrollPane, new GridBagConstraints(0, 1, 1, 3, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 5), 0, 0));

						//---- rightButton ----
						rightButton.setText(resourceBundle.getString("gen.right"));
						reportOutlinePane.add(rightButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//======== sectionsInReportScrollPane ========
						{
							sectionsInReportScrollPane.setViewportView(listboxSelectedDocuments);
						}
						reportOutlinePane.add(sectionsInReportScrollPane, new GridBagConstraints(2, 1, 1, 3, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 5), 0, 0));

						//---- upButton ----
						upButton.setText(resourceBundle.getString("gen.up"));
						reportOutlinePane.add(upButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

						//---- leftButton ----
						leftButton.setText(resourceBundle.getString("gen.left"));
						reportOutlinePane.add(leftButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));
						reportOutlinePane.add(outlineFillerScrollPane, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 5), 0, 0));

						//---- downButton ----
						downButton.setText(resourceBundle.getString("gen.down"));
						reportOutlinePane.add(downButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));
					}
					reportSectionsPane.addTab(resourceBundle.getString("GenerateReportDialog.tabReportOutline"), reportOutlinePane);

					//======== inspectionContentPane ========
					{
						inspectionContentPane.setLayout(new BorderLayout());

						// ======= headingsPane ========

						headingsPane.setBorder(new TitledBorder(resourceBundle.getString("GenerateReportDialog.titleBorderReport")));
						headingsPane.setLayout(new BorderLayout());

						// The check-box list sits in a scroll pane, with its up and down buttons
						// to the east.
						headingsPane.add(new JScrollPane(listInspectionContent), BorderLayout.CENTER);
						inspectionContentPane.add(headingsPane, BorderLayout.CENTER);

						// The contents tab gets its own up and down buttons, separate from those
						// of the report outline tab.
						JPanel headingButtonPanel = createPanelWithHeadingMoveButtons(resourceBundle, listInspectionContent);
						headingsPane.add(headingButtonPanel, BorderLayout.EAST);
					}
					reportSectionsPane.addTab(resourceBundle.getString("GenerateReportDialog.tabInspectionContent"), inspectionContentPane);

					//======== optionsPane ========
					{
						optionsPane.setBorder(new EmptyBorder(5, 5, 5, 5));
						// Column 2 and rows 8 and 12 take the extra space, so the sliders widen
						// and the header and footer editors grow in height.
						optionsPane.setLayout(new GridBagLayout());
						((GridBagLayout)optionsPane.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
						((GridBagLayout)optionsPane.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
						((GridBagLayout)optionsPane.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};
						((GridBagLayout)optionsPane.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

						//---- checkNarrativePicture ----
						checkNarrativePicture.setText(resourceBundle.getString("GenerateReportDialog.labelInclueNarrativeImage"));
						optionsPane.add(checkNarrativePicture, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//---- imageSizeLabel ----
						imageSizeLabel.setText(resourceBundle.getString("GenerateReportDialog.labelImageSize"));
						optionsPane.add(imageSizeLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- rbLarge ----
						rbLarge.setText(resourceBundle.getString("GenerateReportDialog.labelLarge"));
						optionsPane.add(rbLarge, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- rbMedium ----
						rbMedium.setText(resourceBundle.getString("GenerateReportDialog.labelMedium"));
						optionsPane.add(rbMedium, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- rbSmall ----
						rbSmall.setText(resourceBundle.getString("GenerateReportDialog.labelSmall"));
						optionsPane.add(rbSmall, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- fontSizeLabel ----
						fontSizeLabel.setText(resourceBundle.getString("GenerateReportDialog.labelFontSize"));
						optionsPane.add(fontSizeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- smallLabel ----
						smallLabel.setText(resourceBundle.getString("GenerateReportDialog.labelSmall"));
						optionsPane.add(smallLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));
						// Slider spans columns 2 to 4, between the small and large labels.
						optionsPane.add(fontSlider, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- largeLabel ----
						largeLabel.setText(resourceBundle.getString("GenerateReportDialog.labelLarge"));
						optionsPane.add(largeLabel, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						{
							JLabel imageCompressionLabel = new JLabel();
							imageCompressionLabel.setText(resourceBundle.getString("GenerateReportDialog.labelImageCompression"));
							optionsPane.add(imageCompressionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
							
							JLabel imageCompressionNone = new JLabel();
							imageCompressionNone.setText(resourceBundle.getString("GenerateReportDialog.labelImageCompressionNone"));
							optionsPane.add(imageCompressionNone, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));
							
							// Uses the same columns as the font slider, so both sliders line up.
							optionsPane.add(imageQualitySlider, new GridBagConstraints(2, 4, 3, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
							
							JLabel imageCompressionMaximum = new JLabel();
							imageCompressionMaximum.setText(resourceBundle.getString("GenerateReportDialog.labelImageCompressionMaximum"));
							optionsPane.add(imageCompressionMaximum, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));
							
						}
						
						//---- locationLabel ----
						locationLabel.setText(resourceBundle.getString("GenerateReportDialog.labelLocation"));
						optionsPane.add(locationLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));
						// Free-text folder path; OKButtonListener checks that a non-empty path
						// exists before accepting it.
						optionsPane.add(locationField, new GridBagConstraints(1, 5, 5, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//---- selectButton ----
						selectButton.setText(resourceBundle.getString("gen.select"));
						optionsPane.add(selectButton, new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

						//---- headerLabel ----
						headerLabel.setText(resourceBundle.getString("GenerateReportDialog.labelHeader"));
						optionsPane.add(headerLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//---- headerPane ----
						headerPane.setEnabled(true);
						// Header editor spans 8 columns and 3 rows; the footer below starts at row
						// 10, leaving row 9 between them.
						optionsPane.add(headerPane, new GridBagConstraints(1, 6, 8, 3, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

						//---- footerLabel ----
						footerLabel.setText(resourceBundle.getString("GenerateReportDialog.labelFooter"));
						optionsPane.add(footerLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//---- footerPane ----
						footerPane.setEnabled(true);
						optionsPane.add(footerPane, new GridBagConstraints(1, 10, 8, 3, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					reportSectionsPane.addTab(resourceBundle.getString("GenerateReportDialog.tabOptions"), optionsPane);
				}
				// The tabbed pane spans all three columns and five rows, and the generate button
				// sits alone in the bottom right cell.
				generateBar.add(reportSectionsPane, new GridBagConstraints(0, 0, 3, 5, 0.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- okButton ----
				okButton.setText(resourceBundle.getString("GenerateReportDialog.labelOkButton"));
				generateBar.add(okButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 5), 0, 0));
			}
			generateReportPane.add(generateBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		contentPane.add(generateReportPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		// Runs after the whole tree is built, so it can reach every tooltip button added above.
		SwingUtils.initTooltips(this);
	}

	/**
	 * Builds the vertical up/down panel for the heading list. Enabling is driven by selection
	 * listeners on listInspectionContent, while the move actions work on checkBoxList; both are
	 * the same list when called from initComponents.
	 */
	private JPanel createPanelWithHeadingMoveButtons(ResourceBundle resourceBundle,
			JCheckBoxList<Heading> checkBoxList) {

		JPanel buttonPanel = new JPanel();

		BoxLayout boxLayout = new BoxLayout(buttonPanel, BoxLayout.Y_AXIS);
		buttonPanel.setLayout(boxLayout);
		buttonPanel.setSize(90, 100);

		JButton buttonUp = new Button(GenerateReportDialog.class.getSimpleName() + ".upButton");
		buttonUp.setText(resourceBundle.getString("gen.up"));
		// fix the preferred size of the "up" button to its current preferred size
		buttonUp.setPreferredSize(buttonUp.getPreferredSize());
		buttonPanel.add(buttonUp);
		UpButtonUpdater upButtonUpdater = new UpButtonUpdater(buttonUp);
		listInspectionContent.addListSelectionListener(upButtonUpdater);
		buttonUp.setEnabled(false);

		// Fixed 5-pixel vertical gap between the two buttons.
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
	 * Moves the selected heading one place up and swaps its priority with that of the heading
	 * above. Example: selected at index 2 with priority 5 and the one above with priority 3; the
	 * selected heading gets 3, the other gets 5, and the selected pair moves to index 1. No
	 * selection or index 0 does nothing. The model must be a DefaultListModel, as set in
	 * initComponents.
	 */
	private static void moveHeadingUp(JCheckBoxList<Heading> listInspectionSummary) {
		
		Object selectedValue = listInspectionSummary.getSelectedValue();
		if (null != selectedValue){
			
			int index = listInspectionSummary.getSelectedIndex();
			if (index > 0){
				Pair<Heading, Boolean> pair = (Pair<Heading, Boolean>)selectedValue;
				Object previousElement = listInspectionSummary.getModel().getElementAt(index - 1);
				Pair<Heading, Boolean> previousPair = (Pair<Heading, Boolean>)previousElement;
				// Both new headings are computed before either pair is changed, so each one takes
				// the other's original priority.
				Heading newHeading = (pair.getKey()).withPriority(previousPair.getKey().getPriority());
				Heading previousHeading = (previousPair.getKey()).withPriority(pair.getKey().getPriority());
				previousPair.setKey(previousHeading);
				pair.setKey(newHeading);
				
				((DefaultListModel)listInspectionSummary.getModel()).removeElementAt(index);
				((DefaultListModel)listInspectionSummary.getModel()).insertElementAt(pair, index - 1);
				// The selection follows the moved entry, so repeated clicks keep moving the same
				// heading.
				listInspectionSummary.setSelectedIndex(index - 1);
			}
		}
		
	}

	/**
	 * Mirror of moveHeadingUp: swaps priority and position with the next entry and keeps the
	 * selection on the moved one. The last entry, or no selection, is left alone.
	 */
	private static void moveHeadingDown(JCheckBoxList<Heading> listInspectionSummary) {
		
		Object selectedValue = listInspectionSummary.getSelectedValue();
		if (null != selectedValue){
			
			int index = listInspectionSummary.getSelectedIndex();
			// Index 0 up to size - 2 can move down; size - 1 is the bottom.
			if (index < listInspectionSummary.getModel().getSize() -1){
				Pair<Heading, Boolean> pair = (Pair<Heading, Boolean>)selectedValue;
				Object previousElement = listInspectionSummary.getModel().getElementAt(index + 1); 
				Pair<Heading, Boolean> previousPair = (Pair<Heading, Boolean>)previousElement;
				Heading newHeading = (pair.getKey()).withPriority(previousPair.getKey().getPriority());
				Heading previousHeading = (previousPair.getKey()).withPriority(pair.getKey().getPriority());
				previousPair.setKey(previousHeading);
				pair.setKey(newHeading);
				
				((DefaultListModel)listInspectionSummary.getModel()).removeElementAt(index);
				((DefaultListModel)listInspectionSummary.getModel()).insertElementAt(pair, index + 1);
				listInspectionSummary.setSelectedIndex(index + 1);

			}
		}
	}
	
	/**
	 * True only if the user confirmed with the generate button and the location check passed.
	 */
	public boolean isGenerateReportPressed() {
		return generateReportPressed;
	}

	/**
	 * OK Button Listener
	 */
	private class OKButtonListener implements ActionListener {

		/**
		 * Copies every widget into inspectReportUserSelection. If the location check fails, the
		 * fields copied before it are already changed in the object, but the dialog stays open and
		 * nothing is saved or flagged.
		 */
		public void actionPerformed(ActionEvent evt) {
			
			selectedHeadingListInContents.clear();
			
			List<Heading> inspectionContentList = listInspectionContent.getCheckedValues();
			
			for (Heading heading : inspectionContentList) {
				selectedHeadingListInContents.add(heading);
			}
			
			// getAllValues carries the current order, including priorities changed by the move
			// buttons, so the next opening shows that order.
			inspectReportUserSelection.setHeadings(listInspectionContent.getAllValues());
			
			// Inverse of initializeInspectReport, rounded half up to two decimals. Example: slider
			// 33 of 100 gives 1.33; a default-range slider always gives 1.00 to 2.00.
			double selectedFontSize = 1.0 + ((double)fontSlider.getValue() / ((double)fontSlider.getMaximum()));
			BigDecimal bigDecFont = new BigDecimal(selectedFontSize);
			bigDecFont = bigDecFont.setScale(2, BigDecimal.ROUND_HALF_UP);
			selectedFontSize = bigDecFont.doubleValue();
			inspectReportUserSelection.setFontSize((float)selectedFontSize);
			
			// Example: slider 75 of maximum 100 gives quality 0.75.
			float selectedImageQuality = (float)(imageQualitySlider.getValue()) / (float)(imageQualitySlider.getMaximum());
			inspectReportUserSelection.setImageQuality(selectedImageQuality);
			
			// Header and footer are rebuilt as HTML documents from the editors' characters.
			char[] chArr = IUtility.getCharArrayFromDocument((HTMLDocument)headerPane.getInternalJEditorPane().getDocument());
			inspectReportUserSelection.setHeader(IUtility.getDocument(chArr, true));
			chArr = IUtility.getCharArrayFromDocument((HTMLDocument)footerPane.getInternalJEditorPane().getDocument());
			inspectReportUserSelection.setFooter(IUtility.getDocument(chArr, true));
			
			inspectReportUserSelection.setIncludeNarrativePictures(checkNarrativePicture.isSelected());
			
			if (rbLarge.isSelected()){
				inspectReportUserSelection.setImageSize(ImageSize.LARGE);

			}
			
			else if (rbMedium.isSelected()){
				inspectReportUserSelection.setImageSize(ImageSize.MEDIUM);

			}
			
			else if (rbSmall.isSelected()){
				inspectReportUserSelection.setImageSize(ImageSize.SMALL);

			}
		
			String location = locationField.getText().trim();
			// An empty location is accepted without checking; a non-empty one must name an
			// existing path, or an error is shown and the handler stops.
			if(0 < location.length()){
				File file = new File(location);
				if (!file.exists()){
					java.util.ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
					String messageInvalidLocation = resourceBundle.getString("GenerateReportDialog.messageInvalidLocation");
					String selectLocation = resourceBundle.getString("GenerateReportDialog.selectLocation");
					JOptionPane.showMessageDialog(null, messageInvalidLocation, selectLocation, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// Trimmed the same way as the check above, so the saved path is the one that was
			// checked.
			inspectReportUserSelection.setLocation(locationField.getText().trim());
	
			// A new vector is stored, so later list edits do not change the saved report types.
			Vector<String> selectedCaptionList = new Vector<String>();
			for (String doc : selectedDocumentList) {
				selectedCaptionList.add(doc);
			}
			inspectReportUserSelection.setReportTypesSelected(selectedCaptionList);
			
			generateReportPressed = true;

			// The dialog is hidden before saving; a failed save is only logged and the selection
			// object still holds the new values.
			setVisible(false);
			
			try {
				PersistenceUtils.write(getFile(), inspectReportUserSelection);
			} 
			catch (PersistenceException pe) {
				logger.warning(pe.toString());
			}
		}
	}
	
	/**
	 * One fixed file in the settings folder, used both for loading in the constructor and for
	 * saving on OK.
	 */
	private static File getFile(){
		
		return new File(ApplicationProperties.getRenneLioSettingsPath() + File.separator + "iRUS.imi");
	}

	public InspectReportUserSelection getInspectReportUserSelection() {
		return inspectReportUserSelection;
	}

	/**
	 * ActionListener of the right button for the list of available documents
	 */
	private class RightButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			onRightButtonPressed();
		}
	}
	
	/**
	 * ActionListener of the left button for the list of selected documents
	 */
	private class LeftButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			onLeftButtonClicked();
		}
	}

	/**
	 * Action Listener for the Up Button action
	 */
	private class UpButtonListener implements ActionListener {
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// Swaps the selected caption with the one above and keeps it selected; index 0 or no
			// selection (-1) is ignored.
			int selectedIndex = listboxSelectedDocuments.getSelectedIndex();
			if (0 < selectedIndex) {
				String doc = selectedDocumentList.get(selectedIndex);
				selectedDocumentList.set(selectedIndex, selectedDocumentList.get(selectedIndex - 1));
				selectedDocumentList.set(selectedIndex - 1, doc);
				listboxSelectedDocuments.setListData(selectedDocumentList);
				listboxSelectedDocuments.setSelectedIndex(selectedIndex - 1);
			}
		}
	}
	
	/**
	 * Action Listener for the Down Button action
	 */
	private class DownButtonListener implements ActionListener {
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// -1 means no selection.
			int selectedIndex = listboxSelectedDocuments.getSelectedIndex();
			if (0 > selectedIndex) {
				return;
			}
			// The last entry cannot move further down.
			if (selectedIndex == selectedDocumentList.size() - 1) {
				return;
			}
			String doc = selectedDocumentList.get(selectedIndex);
			selectedDocumentList.set(selectedIndex, selectedDocumentList.get(selectedIndex + 1));
			selectedDocumentList.set(selectedIndex + 1, doc);
			listboxSelectedDocuments.setListData(selectedDocumentList);
			listboxSelectedDocuments.setSelectedIndex(selectedIndex + 1);
		}
	}
	
	/**
	 * Action Listener for the Select Path button
	 */
	private class SelectButtonListener implements ActionListener {

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			JFileChooser fileChooser = new JFileChooser();
			String selectPath = RenneLio.getInstance().getProperties().getBundle().getString("GenerateReportDialog.selectPath");
			fileChooser.setDialogTitle(selectPath);
			
	        //We only want to show folders
	        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	        
	        //Display this at the user.home
	        fileChooser.setCurrentDirectory(new java.io.File(ApplicationProperties.getUserHomeFolder()));
			
			// 0 is JFileChooser.APPROVE_OPTION; a cancelled or failed chooser leaves the field
			// unchanged.
			int retValue = fileChooser.showOpenDialog(optionsPane);
			if (0 == retValue) {
				try {
					// getCanonicalPath resolves the chosen folder to an absolute, normalised path
					// and may throw an IOException, which is printed and leaves the field
					// unchanged.
					locationField.setText(fileChooser.getSelectedFile().getCanonicalPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * TooltipButton with a fixed width of 90 pixels for minimum, preferred and maximum size, so
	 * all transfer and move buttons line up in their grid and box layouts.
	 */
	private static class Button extends TooltipButton {

		public Button(String tooltipKey) {
			super(tooltipKey);
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.JComponent#getMinimumSize()
		 */
		@Override
		public Dimension getMinimumSize() {
			Dimension minimumSize = super.getMinimumSize();
			return new Dimension(90, (int) minimumSize.getHeight());
		}

		/* (non-Javadoc)
		 * @see javax.swing.JComponent#getPreferredSize()
		 */
		@Override
		public Dimension getPreferredSize() {
			Dimension dimension = super.getPreferredSize();
			return new Dimension(90, (int) dimension.getHeight());
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.JComponent#getMaximumSize()
		 */
		@Override
		public Dimension getMaximumSize() {
			// Built from the preferred height rather than the maximum one, so BoxLayout does not
			// stretch the button vertically.
			Dimension dimension = super.getPreferredSize();
			return new Dimension(90, (int) dimension.getHeight());
		}
	}
	
	
	/**
	 * Keeps the list it was built for, so the same action class could serve any JCheckBoxList of
	 * headings.
	 */
	private class MoveHeadingDownAction implements ActionListener{

		private final JCheckBoxList<Heading> checkBoxList;

		/**
		 * @param checkBoxList
		 */
		private MoveHeadingDownAction(JCheckBoxList<Heading> checkBoxList) {
			this.checkBoxList = checkBoxList;
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			moveHeadingDown(checkBoxList);
		}

	}
	
	private class MoveHeadingUpAction implements ActionListener{

		private final JCheckBoxList<Heading> checkBoxList;

		/**
		 * @param checkBoxList
		 */
		private MoveHeadingUpAction(JCheckBoxList<Heading> checkBoxList) {
			this.checkBoxList = checkBoxList;
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			moveHeadingUp(checkBoxList);
		}

	}
	
	/**
	 * Opens the open-inspection and generate-report actions one after the other with a null event,
	 * then ends the JVM through Runtime.exit with status 0.
	 */
	public static void main(String[] args) {
		
		new ShowOpenInspectionDialog(null).actionPerformed(null);
		new ShowGenerateReportDialog(null).actionPerformed(null);
		Runtime.getRuntime().exit(0);
	}
	


	/**
	 * Shared by the report-outline list and the heading list: enabled only for a single selection
	 * that is not at index 0.
	 */
	private class UpButtonUpdater implements ListSelectionListener {

		private JButton upButton;

		/**
		 * @param upButton
		 */
		public UpButtonUpdater(JButton upButton) {
			this.upButton = upButton;
		}

		
		/* (non-Javadoc)
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		@Override
		public void valueChanged(ListSelectionEvent event) {
			JList list = (JList)event.getSource();
			// An empty selection has zero values, and a multiple selection has more than one; both
			// disable the button.
			if (list.getSelectedValues().length == 1 
					&& list.getSelectedIndex() != 0) {
				upButton.setEnabled(true);
			}
			else {
				upButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Enabled only for a single selection that is not the last index; the field holds whichever
	 * button it was given.
	 */
	private class DownButtonUpdater implements ListSelectionListener {

		private JButton upButton;

		/**
		 * @param upButton
		 */
		public DownButtonUpdater(JButton upButton) {
			this.upButton = upButton;
		}

		
		/* (non-Javadoc)
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		@Override
		public void valueChanged(ListSelectionEvent event) {
			JList list = (JList)event.getSource();
			if (list.getSelectedValues().length == 1 
					&& list.getSelectedIndex() != list.getModel().getSize() - 1) {
				upButton.setEnabled(true);
			}
			else {
				upButton.setEnabled(false);
			}
		}
	}

	/**
	 * Enables the add button when the source list has a selection that is not yet in
	 * destinationList. It holds a reference to that vector, not a copy, so it sees every add and
	 * remove.
	 */
	private class RigthListSelectionListenerImpl implements ListSelectionListener {

		private final JButton button;
		private final JList sourceList;
		private final Vector<String> destinationList;

		/**
		 * @param button
		 * @param sourceList
		 * @param destinationList
		 */
		public RigthListSelectionListenerImpl(JButton button, JList sourceList,
			Vector<String> destinationList) {

			this.button = button;
			this.sourceList = sourceList;
			this.destinationList = destinationList;
		}

		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Events fired while the selection is still changing are skipped; the button is
			// updated once the selection settles.
			if (! event.getValueIsAdjusting()) {
				button.setEnabled(sourceList.getSelectedValue() != null && 
					! destinationList.contains(sourceList.getSelectedValue()));
			}
		}

	}

	/**
	 * ListSelectionListener for the Selected Documents list
	 */
	private class LeftListSelectionListenerImpl implements ListSelectionListener {

		private final JButton button;
		private final JList sourceList;

		/**
		 * Constructor
		 * 
		 * @param button
		 *            Button
		 * @param sourceList
		 *            Source list
		 */
		public LeftListSelectionListenerImpl(JButton button, JList sourceList) {
			this.button = button;
			this.sourceList = sourceList;
		}

		/**
		 * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
		 */
		@Override
		public void valueChanged(ListSelectionEvent event) {
			if (!event.getValueIsAdjusting()) {
				button.setEnabled(sourceList.getSelectedValue() != null);
			}
		}
	}
	
}
