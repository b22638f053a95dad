package com.rennelio.refactor.gui.tree;

import com.rennelio.ApplicationProperties;
import com.rennelio.refactor.data.common.PdfAttachments;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.PdfAttachment;
import com.rennelio.refactor.data.model.ReportPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel used to setup the order of pages and PDFs in the report.
 */
public class NewTreePanel2 extends JPanel implements ActionListener, ListSelectionListener {

    // ======================================================================================================
    // Variable declarations.
    // ======================================================================================================

    /** Reference to image used to represent a standard page. */
    private ImageIcon documentIcon;

    /** Reference to image used to represent a PDF. */
    private ImageIcon pdfIcon;

    /** Reference to the print PDF button in the Report Panel. I needed to do this so that the state of the button could be updated every time
     * a change was made in this panel. */
    private JButton printPdfButton;

    /** Node used to represent which pages are availble */
    private NarrativeDatabaseNode standardPagesNode;

    /** Node used to hold the page order of the report */
    private NarrativeDatabaseNode pageOrderNode;

    /** Cache of PDF attachments */
    private List<PdfAttachment> pdfAttachmentsList;

    /** Button used to move pages and PDFs to the left */
    private JButton moveLeftButton;

    /** Button used to move pages and PDFs to the right */
    private JButton moveRightButton;

    /** Button used to add a PDF */
    private JButton addPdfButton;

    /** Button used to delete a PDF. */
    private JButton deletePdfButton;

    /** The list of pages that can be added to the report. */
    private JList availablePagesList;

    /** The list model used to add the available pages. */
    private AvailablePagesListModel availablePagesListModel;

    /** Listing of PDF documents available to add to the report. */
    private JList availablePdfsList;

    /** List model used to create a list of available PDFs to attach to a report. */
    private AvailablePdfsListModel availablePdfsListModel;

    /** The page order JTable that lists both pages and attached PDFs for a report. Drag-n-drop capabilities have been added to allow the user to easily re-order the
     * pages/documents that will make up the report. */
    private JTable pageOrderListTable;

    /** The table model used to create a listing of pages/documents for the report. */
    private ListTableModel pageOrderListTableModel;

    /** The first line of the note that gets displayed below the page order table. */
    private JLabel noteLabel1;

    /** The second line of the note displayed below the page order table. */
    private JLabel noteLabel2;

    // ======================================================================================================
    // Constructor/Initialization methods.
    // ======================================================================================================

    /**
     * Constructor.
     *
     * @param printPdfButton - reference to the print pdf button. I needed a reference to this so that I
     * could change the enabled state each time the page order changed.
     * @param chooseReportPagesPackage - package holding the report pages database.
     */
    public NewTreePanel2(JButton printPdfButton, ChooseReportPagesPackage chooseReportPagesPackage) {
        this.printPdfButton = printPdfButton;
        NarrativeDatabaseNode chooseReportPagesRoot = chooseReportPagesPackage.getDatabase().getRoot();

        // Get reference to 'standard pages' node.
        standardPagesNode = chooseReportPagesRoot.getChild(0);
        // Get reference to 'delivered pages' node.
        NarrativeDatabaseNode deliveredPagesNode = chooseReportPagesRoot.getChild(1);
        if (chooseReportPagesRoot.getNumChildren() == 2) {
            // Create a node to hold the 'page order' of the report.
            pageOrderNode = new Narrative();
            pageOrderNode.setName("Page Order");
            // Add children from standard pages node.
            for (com.rennelio.refactor.data.model.NarrativeDatabaseNode node : standardPagesNode.getChildren()) {
                pageOrderNode.addChild(node);
            }
            chooseReportPagesRoot.addChild(pageOrderNode);
        } else {
            pageOrderNode = chooseReportPagesRoot.getChild(2);
        }

        // Get cache of attached PDFs.
        pdfAttachmentsList = PdfAttachments.getPdfAttachments().getPdfAttachmentsList();

        // Initialize panel.
        init();
    }

    /**
     * Initialize panel.
     */
    private void init() {
        URL documentIconUrl = NewTreePanel2.class.getResource("document_icon.png");
        URL pdfIconUrl = NewTreePanel2.class.getResource("pdf_icon.png");

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        documentIcon = new ImageIcon(toolkit.getImage(documentIconUrl));
        pdfIcon = new ImageIcon(toolkit.getImage(pdfIconUrl));

        // Move left/right buttons.
        moveLeftButton = new JButton("<-");
        moveLeftButton.addActionListener(this);
        moveRightButton = new JButton("->");
        moveRightButton.addActionListener(this);
        JPanel moveButtonPanel = new JPanel();
        moveButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        moveButtonPanel.add(moveRightButton);
        moveButtonPanel.add(moveLeftButton);
        moveButtonPanel.setBorder(new EmptyBorder(130, 0, 0, 0));

        // Available pages list
        availablePagesList = new JList<>();
        availablePagesListModel = new AvailablePagesListModel(availablePagesList, standardPagesNode);
        availablePagesList.setModel(availablePagesListModel);
        availablePagesList.setCellRenderer(new AvailablePagesCellRenderer(pageOrderNode, documentIcon));
        availablePagesList.addListSelectionListener(this);
        JScrollPane availablePagessScrollPane = new JScrollPane(availablePagesList);
        JPanel avaialblePagesPanel = new JPanel();
        avaialblePagesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Available Pages", TitledBorder.CENTER,
                TitledBorder.TOP));
        avaialblePagesPanel.setLayout(new GridLayout(1, 1));
        avaialblePagesPanel.add(availablePagessScrollPane);
        avaialblePagesPanel.setPreferredSize(new Dimension(260, 130));

        // Available PDFs list.
        addPdfButton = new JButton("+");
        addPdfButton.addActionListener(this);
        deletePdfButton = new JButton("-");
        deletePdfButton.addActionListener(this);
        JPanel pdfActionButtonsPanel = new JPanel();
        pdfActionButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        pdfActionButtonsPanel.add(addPdfButton);
        pdfActionButtonsPanel.add(deletePdfButton);
        availablePdfsList = new JList<>();
        availablePdfsListModel = new AvailablePdfsListModel(availablePdfsList, pdfAttachmentsList);
        availablePdfsList.setModel(availablePdfsListModel);
        availablePdfsList.setCellRenderer(new AvailablePdfsCellRenderer(pageOrderNode, pdfIcon));
        availablePdfsList.addListSelectionListener(this);
        JScrollPane availablePdfsScrollPane = new JScrollPane(availablePdfsList);
        JPanel avaialblePdfsPanel = new JPanel();
        avaialblePdfsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Available PDFs", TitledBorder.CENTER,
                TitledBorder.TOP));
        avaialblePdfsPanel.setLayout(new BorderLayout());
        avaialblePdfsPanel.add(pdfActionButtonsPanel, BorderLayout.NORTH);
        avaialblePdfsPanel.add(availablePdfsScrollPane, BorderLayout.CENTER);
        avaialblePdfsPanel.setPreferredSize(new Dimension(260, 170));

        JPanel availablePagesAndPdfsPanel = new JPanel();
        availablePagesAndPdfsPanel.setLayout(new BorderLayout(5, 5));
        availablePagesAndPdfsPanel.add(avaialblePagesPanel, BorderLayout.NORTH);
        availablePagesAndPdfsPanel.add(avaialblePdfsPanel, BorderLayout.SOUTH);

        // Report page order list.
        pageOrderListTable = new JTable();
        pageOrderListTableModel = new ListTableModel(pageOrderNode);
        pageOrderListTable.setModel(pageOrderListTableModel);
        pageOrderListTable.setTableHeader(null);
        pageOrderListTable.setShowGrid(false);
        pageOrderListTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        pageOrderListTable.setDragEnabled(true);
        pageOrderListTable.setDropMode(DropMode.ON);
        pageOrderListTable.setDefaultRenderer(Object.class, new ListTableCellRender(documentIcon, pdfIcon));
        pageOrderListTable.getSelectionModel().addListSelectionListener(this);
        pageOrderListTable.setTransferHandler(new ListTableTransferHandler(pageOrderListTable));

        // Note.
        Font noteLabelFont = new Font(null, Font.PLAIN, 10);
        noteLabel1 = new JLabel("Note: At a minimum, a report must either have a");
        noteLabel1.setFont(noteLabelFont);
        noteLabel2 = new JLabel("Full Inspection or Inspection Summary Report.");
        noteLabel2.setFont(noteLabelFont);
        JPanel noteLabelPanel = new JPanel();
        noteLabelPanel.setLayout(new GridLayout(2, 1));
        noteLabelPanel.add(noteLabel1);
        noteLabelPanel.add(noteLabel2);

        // Add listing of report pages to a scroll pane, then to a panel and set the size.
        JScrollPane pageOrderScrollPane = new JScrollPane(pageOrderListTable);
        JPanel pageOrderScrollPanePanel = new JPanel();
        pageOrderScrollPanePanel.setLayout(new BorderLayout(5, 5));
        pageOrderScrollPanePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Page Order (drag to change order)", TitledBorder.CENTER, TitledBorder.TOP));
        pageOrderScrollPanePanel.add(pageOrderScrollPane, BorderLayout.CENTER);
        pageOrderScrollPanePanel.add(noteLabelPanel, BorderLayout.SOUTH);
        pageOrderScrollPanePanel.setPreferredSize(new Dimension(260, 0));

        // Set layout and add panel to this.
        setLayout(new BorderLayout());
        add(availablePagesAndPdfsPanel, BorderLayout.WEST);
        add(moveButtonPanel, BorderLayout.CENTER);
        add(pageOrderScrollPanePanel, BorderLayout.EAST);

        updateNoteState();
        updateButtonState();
    }

    // ======================================================================================================
    // Event handling methods.
    // ======================================================================================================

    /**
     * Method called when the user presses one of the move left/move right or add/delete PDF buttons.
     * @param e the event that has occurred.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == moveLeftButton) {
            moveDocumentsLeft();
        } else if (source == moveRightButton) {
            moveDocumentsRight();
        } else if (source == addPdfButton) {
            showPdfFileChooser();
        } else if (source == deletePdfButton) {
            deleteSelectedPdfs();
        }

        // Update button state.
        updateButtonState();
    }

    /**
     * Update the 'Note' state and the print PDF button on the report panel, depending on whether the
     * report contains a full or summary report.
     */
    private void updateNoteState() {
        boolean hasFullOrSummaryReport = false;
        for (int index = 0; index < pageOrderListTableModel.getRowCount(); index++) {
            Narrative narrative = (Narrative) pageOrderListTableModel.getValueAt(index, 0);
            if (narrative.getName().equals("Full Inspection Report") || narrative.getName().equals("Inspection Summary Report")) {
                hasFullOrSummaryReport = true;
                break;
            }
        }
        Color foregroundColor = Color.BLACK;
        if (!hasFullOrSummaryReport) {
            foregroundColor = Color.RED;
        }
        noteLabel1.setForeground(foregroundColor);
        noteLabel2.setForeground(foregroundColor);

        printPdfButton.setEnabled(hasFullOrSummaryReport);
    }

    /**
     * Fire events to indicate to listeners that the model has changed.
     */
    private void fireModelChanged() {
        pageOrderListTableModel.fireTableDataChanged();
        availablePagesListModel.fireContentsChanged();
        availablePdfsListModel.fireContentsChanged();
    }

    /**
     * Clear selected items from all three lists.
     */
    private void clearSelection() {
        availablePagesList.getSelectionModel().clearSelection();
        availablePdfsList.getSelectionModel().clearSelection();
        pageOrderListTable.getSelectionModel().clearSelection();
    }

    /**
     * Move selected pages/documents to the left (or out of the page order list).
     */
    private void moveDocumentsLeft() {
        int[] selectedRows = pageOrderListTable.getSelectedRows();
        List<NarrativeDatabaseNode> tempNodes = new ArrayList<>();
        // Cache off reference to selected nodes before removing them.
        for (int row : selectedRows) {
            tempNodes.add((NarrativeDatabaseNode) pageOrderListTableModel.getValueAt(row, 0));
        }
        // Remove selected nodes from table model.
        for (NarrativeDatabaseNode node : tempNodes) {
            pageOrderListTableModel.removeNode(node);
        }
        // Fire update to models.
        fireModelChanged();
        updateNoteState();
        clearSelection();

    }

    /**
     * Add selected pages/documents to the page order.
     */
    private void moveDocumentsRight() {
        Object[] selectedAvailablePages = availablePagesList.getSelectedValues();
        for (Object object : selectedAvailablePages) {
            NarrativeDatabaseNode node = (NarrativeDatabaseNode) object;
            // Only add the page to the order if it is not already in the order.
            if (!pageOrderListTableModel.hasNode(node)) {
                pageOrderListTableModel.addNode(node);
            }
        }
        Object[] selectedAvailablePdfs = availablePdfsList.getSelectedValues();
        for (Object object : selectedAvailablePdfs) {
            NarrativeDatabaseNode node = (NarrativeDatabaseNode) object;
            // Only add the document to the order if it is not already in the order.
            if (!pageOrderListTableModel.hasNode(node)) {
                pageOrderListTableModel.addNode(node);
            }
        }
        // Fire update to models.
        fireModelChanged();
        updateNoteState();
        clearSelection();
    }

    /**
     * Show the file chooser to select one or more PDF documents to attach.
     */
    private void showPdfFileChooser() {
        JFileChooser pdfFileChooser = new JFileChooser();
        FileNameExtensionFilter pdfFilter = new FileNameExtensionFilter("PDF Documents", "pdf");
        pdfFileChooser.setFileFilter(pdfFilter);
        pdfFileChooser.setMultiSelectionEnabled(true);
        int response = pdfFileChooser.showOpenDialog(this);
        if (response == JFileChooser.APPROVE_OPTION) {
            File[] selectedFiles = pdfFileChooser.getSelectedFiles();
            for (File file : selectedFiles) {
                availablePdfsListModel.addPdfAttachment(file);
            }
        }
    }

    /**
     * Delete selected PDFs from the cache. Any references to the file will be removed from the model but the
    * actual file entry will remain in the 'external-resources' folder.
     */
    private void deleteSelectedPdfs() {
        Object[] selectValues = availablePdfsList.getSelectedValues();
        for (Object object : selectValues) {
            availablePdfsListModel.removePdfAttachment((PdfAttachment) object);
        }
    }

    /**
     * Update the state of the move left/right and add/delete PDF buttons.
     */
    private void updateButtonState() {
        boolean isAvailablePagesSelected = !availablePagesList.isSelectionEmpty();
        boolean isAvailablePdfsSelected = !availablePdfsList.isSelectionEmpty();
        boolean isPageOrderSelected = pageOrderListTable.getSelectedRowCount() > 0;
        moveRightButton.setEnabled(isAvailablePagesSelected || isAvailablePdfsSelected);
        moveLeftButton.setEnabled(isPageOrderSelected);
        addPdfButton.setEnabled(true);
        deletePdfButton.setEnabled(isAvailablePdfsSelected);
    }

    /**
     * Method called when an item is selected/unselected.
     *
     * @param e the event that occurred.
     */
    public void valueChanged(ListSelectionEvent e) {
        updateButtonState();
    }

    // ======================================================================================================
    // Inner classes
    // ======================================================================================================

    /**
     * List model used to display available pages.
     */
    private static class AvailablePagesListModel extends AbstractListModel
    {
        /** JList used to display the pages */
        private JList availablePagesList;

        /** Reference to the standard pages node. */
        private NarrativeDatabaseNode standardPagesNode;

        /**
         * Constructor - used to create an available pages model.
         *
         * @param availablePagesList - the list to display the data.
         * @param standardPagesNode - the data to display.
         */
        public AvailablePagesListModel(JList availablePagesList, NarrativeDatabaseNode standardPagesNode)
        {
            this.availablePagesList = availablePagesList;
            this.standardPagesNode = standardPagesNode;
        }

        /**
         * Fire contents have changed event.
         */
        public void fireContentsChanged()
        {
            fireContentsChanged(availablePagesList, 0, getSize());
        }

        /**
         * Get the total number of items in the list model.
         *
         * @return the size of the data to display.
         */
        public int getSize()
        {
            return standardPagesNode.getNumChildren();
        }

        /**
         * Get the item at the specified position in the list.
         *
         * @param index - index of the item to get.
         * @return The item at the specified index in the list.
         */
        public Object getElementAt(int index)
        {
            return standardPagesNode.getChild(index);
        }
    }

    /**
     * Custom renderer for displaying available pages. Displays a different icon and disables pages that are
     * already selected.
     */
    private static class AvailablePagesCellRenderer extends DefaultListCellRenderer
    {
        /** Reference to the node that contains all of the pages that currently exist in the page order. */
        private NarrativeDatabaseNode pageOrderNode;

        /** Image used to display documents */
        private ImageIcon documentImageIcon;

        /**
         * Constructor - used to create a new Available Pages Cell renderer.
         */
        public AvailablePagesCellRenderer(NarrativeDatabaseNode pageOrderNode, ImageIcon documentImageIcon)
        {
            super();
            this.pageOrderNode = pageOrderNode;
            this.documentImageIcon = documentImageIcon;
        }

        /**
         * Get the cell rendered component for the specified cell.
         *
         * @param list The list being rendered.
         * @param value The item being rendering.
         * @param index The zero-based index of the item in the list.
         * @param isSelected Flag true if the item is currently selected is false if not.
         * @param cellHasFocus True if the list currently has focus.
         * @return The component used to display the cell.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ReportPage reportPage = (ReportPage) value;
            String name = reportPage.getName();
            label.setText(name);
            label.setIcon(documentImageIcon);

            // Check if this page is currently selectedNode in the report page order - only available pages are enabled.
            boolean isNodeSelected = false;
            for (NarrativeDatabaseNode node : pageOrderNode.getChildren()) {
                if (node.equals(reportPage)) {
                    isNodeSelected = true;
                }
            }
            label.setEnabled(!isNodeSelected);

            return label;
        }
    }

    /**
     * List model used to create a list of selectable PDF attachments to print.
     */
    private static class AvailablePdfsListModel extends AbstractListModel
    {
        /** JList used to display the PDFs */
        private JList availablePdfsList;

        /** Reference to the cached PDF attachments. */
        private List<PdfAttachment> pdfAttachmentsList;

        /**
         * Constructor - used to create an available PDFs model.
         *
         * @param availablePdfsList - the list to display the data.
         * @param pdfAttachmentsList - the data to display.
         */
        public AvailablePdfsListModel(JList availablePdfsList, List<PdfAttachment> pdfAttachmentsList)
        {
            this.availablePdfsList = availablePdfsList;
            this.pdfAttachmentsList = pdfAttachmentsList;
        }

        /**
         * Fire contents have changed event.
         */
        public void fireContentsChanged()
        {
            fireContentsChanged(availablePdfsList, 0, getSize());
        }

        /**
         * Add PDF attachment by copying the specified PDF file to the external resources directory and creating/saving an
         * instance of the PdfAttachment class containing the name of the PDF file.
         *
         * @param pdfFile - the PDF file to be copied to the external-resources directory.
         */
        public void addPdfAttachment(File pdfFile)
        {
            PdfAttachment pdfAttachment = new PdfAttachment(pdfFile.getName());

            // Check if this PDF has already been added to the cache.
            if (pdfAttachmentsList.contains(pdfAttachment)) {
                return;
            }

            // Add PDF to the cache.
            pdfAttachmentsList.add(pdfAttachment);

            // Copy file to the external-resources directory.
            String destPath = ApplicationProperties.getExternalResourcesPath() + File.separator + pdfAttachment.getName();
            try {
                copyFile(pdfFile, new File(destPath));
            } catch (IOException e) {
                e.printStackTrace();
            }

            fireContentsChanged();
        }

        /**
         * Copy a file to the destination file.
         * @param srcFile - the source file.
         * @param destFile - the destination file.
         * @throws IOException - if a problem occurs while copying the file.
         */
        private void copyFile(File srcFile, File destFile) throws IOException {
            InputStream srcFileIn = new FileInputStream(srcFile);
            OutputStream destFileOut = new FileOutputStream(destFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = srcFileIn.read(buf)) > 0){
                destFileOut.write(buf, 0, len);
            }
            srcFileIn.close();
            destFileOut.close();
        }

        /**
         * Remove PDF attachment. This only removes the attachment from the data model and
         * does not delete anything from the file system.
         *
         * @param pdfAttachment - the PDF attachment to remove.
         */
        public void removePdfAttachment(PdfAttachment pdfAttachment) {
            pdfAttachmentsList.remove(pdfAttachment);

            fireContentsChanged();
        }

        /**
         * Get the total number of items in the list model.
         *
         * @return the size of the data to display.
         */
        public int getSize()
        {
            return pdfAttachmentsList.size();
        }

        /**
         * Get the item at the specified position in the list.
         *
         * @param index index of the item to get.
         *
         * @return The item at the specified index in the list.
         */
        public Object getElementAt(int index)
        {
            return pdfAttachmentsList.get(index);
        }
    }

    /**
     *
     * Custom renderer for displaying available PDFs. Displays a different icon and disables documents that
     * are already attached to the page order.
     */
    private static class AvailablePdfsCellRenderer extends DefaultListCellRenderer
    {
        /** Reference to the node that contains all of the pages that currently exist in the page order. */
        private NarrativeDatabaseNode pageOrderNode;

        /** Image used to display PDFs */
        private ImageIcon pdfImageIcon;


        /** Constructor */
        public AvailablePdfsCellRenderer(NarrativeDatabaseNode pageOrderNode, ImageIcon pdfImageIcon)
        {
            super();
            this.pageOrderNode = pageOrderNode;
            this.pdfImageIcon = pdfImageIcon;
        }

        /**
         * Get the cell rendered component for the specified cell.
         *
         * @param list The list being rendered.
         * @param value The item being rendering.
         * @param index The zero-based index of the item in the list.
         * @param isSelected Flag true if the item is currently selected is false if not.
         * @param cellHasFocus True if the list currently has focus.
         * @return The component used to display the cell.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            PdfAttachment pdfAttachment = (PdfAttachment) value;
            String name = pdfAttachment.getName();
            label.setText(name);
            label.setIcon(pdfImageIcon);

            // Check if this document is currently selectedNode in the page order - only available
            // documents are enabled.
            boolean isNodeSelected = false;
            for (NarrativeDatabaseNode node : pageOrderNode.getChildren()) {
                if (node.equals(pdfAttachment)) {
                    isNodeSelected = true;
                }
            }
            label.setEnabled(!isNodeSelected);

            return label;
        }
    }

    private static class ListTableModel extends AbstractTableModel {
        private NarrativeDatabaseNode pageOrderNode;

        public ListTableModel(NarrativeDatabaseNode pageOrderNode) {
            this.pageOrderNode = pageOrderNode;
        }

        public void fireTableDataChanged() {
            super.fireTableDataChanged();
        }

        public int getRowCount() {
            return pageOrderNode.getNumChildren();
        }

        public int getColumnCount() {
            return 1;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return pageOrderNode.getChild(rowIndex);
        }

        public void removeRow(int rowIndex) {
            NarrativeDatabaseNode narrativeDatabaseNode = pageOrderNode.getChild(rowIndex);
            removeNode(narrativeDatabaseNode);
        }

        public boolean hasNode(NarrativeDatabaseNode narrativeDatabaseNode) {
            boolean hasNode = false;
            for (NarrativeDatabaseNode node : pageOrderNode.getChildren()) {
                if (node.equals(narrativeDatabaseNode)) {
                    hasNode = true;
                    break;
                }
            }
            return hasNode;
        }

        public void removeNode(NarrativeDatabaseNode narrativeDatabaseNode) {
            pageOrderNode.removeChild(narrativeDatabaseNode);
        }

        public void addNode(NarrativeDatabaseNode narrativeDatabaseNode) {
            pageOrderNode.addChild(narrativeDatabaseNode);
        }

        public void insertRow(int rowIndex, NarrativeDatabaseNode narrativeDatabaseNode) {
            List<NarrativeDatabaseNode> tempNodes = new ArrayList<>();
            for (NarrativeDatabaseNode node : pageOrderNode.getChildren()) {
                tempNodes.add(node);
            }

            pageOrderNode.clearChildren();

            tempNodes.add(rowIndex, narrativeDatabaseNode);
            for (NarrativeDatabaseNode node : tempNodes) {
                pageOrderNode.addChild(node);
            }
        }
    }

    /**
     * Class used to handle drag-n-drop of items in the page order table.
     *
     */
    private static class ListTableTransferHandler extends TransferHandler {
        /** The table being worked on. */
        private JTable table;

        /**
         * Constructor.
         * @param table - the table to be worked on.
         */
        public ListTableTransferHandler(JTable table) {
            this.table = table;
        }

        /** This method is called to determine if the component allows an import of the given flavors. This method should return quickly;
         *   if the page order table does not support the drop, the trasnferHandler will not be called and Swing will take the necessary action.
         *   @param transferSupport the TransferSupport to the component.
         *   @return true if the data can be inserted into the page order table, false otherwise.
         */
        public boolean canImport(TransferHandler.TransferSupport transferSupport) {
            if (table != transferSupport.getComponent()) {
                return false;
            }

            JTable.DropLocation dropLocation = (JTable.DropLocation) transferSupport.getDropLocation();
            if(dropLocation.getRow() == -1 || dropLocation.getColumn() == -1) {
                return false;
            }
            return true;
        }

        /**
         * Move the selected rows of the table to the drop location.
         *
         * @param transferSupport the TransferSupport to the component.
         * @return true if the rows were moved, false otherwise.
         */
        public boolean importData(TransferHandler.TransferSupport transferSupport) {
            if (table != transferSupport.getComponent()) {
                return false;
            }
            if (!transferSupport.isDrop()) {
                return false;
            }

            ListTableModel tableModel = (ListTableModel) table.getModel();
            JTable.DropLocation dropLocation = (JTable.DropLocation) transferSupport.getDropLocation();
            int dropIndex = dropLocation.getRow();
            int[] selectedIndices = table.getSelectedRows();
            Arrays.sort(selectedIndices);
            // Check for cases where the drop location isn't valid.
            for (int index = 0; index < selectedIndices.length; index++) {
                if (selectedIndices[index] == dropIndex) {
                    return false;
                }
            }

            int minSelectionIndex = selectedIndices[0];
            int maxSelectionIndex = selectedIndices[selectedIndices.length-1];

            // Save the data that was selected
            ArrayList<NarrativeDatabaseNode> selectedValues = new ArrayList();

            for (int index = maxSelectionIndex; index>= minSelectionIndex; index--) {
                selectedValues.add((NarrativeDatabaseNode)tableModel.getValueAt(index, 0));
            }

            //Remove the rows that were selected.
            for (int index = minSelectionIndex; index<=maxSelectionIndex; index++) {
                tableModel.removeRow(minSelectionIndex);
            }

            // Perform drop - taking into account if it was a drop up or a drop down
            boolean isDrapUp = dropIndex < minSelectionIndex;
            int selectionIndex = -1;
            for (NarrativeDatabaseNode value : selectedValues) {
                if (isDrapUp) {
                    tableModel.insertRow(dropIndex, value);
                    selectionIndex = dropIndex;
                } else {
                    selectionIndex = dropIndex - selectedValues.size() + 1;
                    tableModel.insertRow(selectionIndex, value);
                }
            }

            //Set the selection to the inserted items.
            table.setRowSelectionInterval(selectionIndex, selectionIndex + selectedValues.size() - 1);
            return true;
        }

        /**
         * @param component the component to query; the source component that should be used to convey data.
         * @return the type of action to perform on the transferrable object.
         */
        public int getSourceActions(JComponent component) {
            return MOVE;
        }

        /**
         * Create an empty placeholder transferable; the moved rows are taken from the table selection.
         *
         * @param component the component holding the data to be transferred; provided to enable
         * sharing of TransferHandlers by multiple components.
         * @return the representation of the data to be transferred.
         */
        protected Transferable createTransferable(JComponent component) {
            return new StringSelection("");
        }

    }

    /**
     * Custom cell renderer for the report page order table.
     * */
    private static class ListTableCellRender extends DefaultTableCellRenderer {
        /** References to the images used to represent page types. */
        private ImageIcon documentIcon;
        private ImageIcon pdfIcon;

        /** Constructor. */
        public ListTableCellRender(ImageIcon documentIcon, ImageIcon pdfIcon) {
            this.documentIcon = documentIcon;
            this.pdfIcon = pdfIcon;
        }

        /**
         * Get the component used to renderer the table cell.
         *
         * @param table the table being rendered.
         * @param value the value of the table cell to be rendered.
         * @param isSelected true if cell is selected, false otherwise.
         * @param hasFocus true if cell has focus, false otherwise.
         * @param row row of the table cell to draw.
         * @param column column of the table cell to draw.
         * @see javax.swing.table.TableCellRenderer
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Color backgroundColor = null;
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            JTable.DropLocation dropLocation = table.getDropLocation();

            if ((dropLocation != null) && (!dropLocation.isInsertRow()) && (!dropLocation.isInsertColumn()) && (dropLocation.getRow() == row) &&
                (dropLocation.getColumn() == column)) {
                if (isSelected) {
                    backgroundColor = Color.RED;
                } else {
                    backgroundColor = Color.GREEN;
                }
            } else if (isSelected) {
                backgroundColor = table.getSelectionBackground();
            } else {
                backgroundColor = table.getBackground();
            }
            label.setBackground(backgroundColor);

            // Set the name of the narrative.
            Narrative narrative = (Narrative) value;
            label.setText(narrative.getName());

            // Determine the icon to use based on the type of page.
            if (narrative instanceof PdfAttachment) {
                label.setIcon(pdfIcon);
            } else if (narrative instanceof ReportPage) {
                label.setIcon(documentIcon);
            }
            return label;
        }
    }
}
