package com.rennelio.refactor.gui.common;

import com.rennelio.master.newmodel.Heading;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.main.MainFrame;
import com.rennelio.refactor.gui.tree.AbstractPackage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * This is the Headings List Editor. It shows a Dialog with a table of the headings where the user can edit the
 * heading names, reorder them by drag and drop, and alter the color of the selected headings.
 */
public class HeadingEditor implements ActionListener, Runnable, ListSelectionListener, TableModelListener {
    private WindowListener windowListener;
    private JFrame parentFrame;
    private String title;
    private JComboBox headingsComboBox;
    private NarrativeDatabase narrativeDatabase;
    private AbstractPackage abstractPackage;
    private JDialog listEditorDialog;
    private JButton addButton;
    private JButton delButton;
    private JComboBox colorComboBox;
    private JButton okButton;
    private JButton cancelButton;
    private JTable listTable;
    private ListTableModel listTableModel;
    private boolean hasModelChanged = false;
    private JScrollPane scrollPane;
    private static boolean isActive = false;

    static private final Heading ENTER_NEW_HEADING = new Heading("enter new heading and then press enter or return", Color.BLACK, 0);
    static private final ColorDescriptor[] COLOR_DESCRIPTORS = new ColorDescriptor[]{new ColorDescriptor(Color.BLACK, "black"), new ColorDescriptor(Color.CYAN, "cyan"),
            new ColorDescriptor(Color.BLUE, "blue"), new ColorDescriptor(Color.GRAY, "gray"),
            new ColorDescriptor(Color.GREEN, "green"), new ColorDescriptor(new Color(0, 0, 128), "navy"),
            new ColorDescriptor(Color.ORANGE, "orange"), new ColorDescriptor(Color.PINK, "pink"),
            new ColorDescriptor(new Color(128, 0, 128), "purple"), new ColorDescriptor(Color.RED, "red"),
            new ColorDescriptor(new Color(210, 180, 140), "tan"), new ColorDescriptor(new Color(0, 128, 128), "teal"),
            new ColorDescriptor(Color.YELLOW, "yellow")};

    public HeadingEditor(WindowListener windowListener, JFrame parentFrame, String title, JComboBox headingsComboBox, AbstractPackage abstractPackage, NarrativeDatabase narrativeDatabase) {
        this.windowListener = windowListener;
        this.parentFrame = parentFrame;
        this.title = title;
        this.headingsComboBox = headingsComboBox;
        this.abstractPackage = abstractPackage;
        this.narrativeDatabase = narrativeDatabase;
    }

    /**
     * This initializes the Dialog and it's content. The Component creation process is all contained in here. This
     * method creates the Components that display the dialog as well as configuring the renderers & editors for each
     * static inner class
     */
    private void init() {
        // This builds the main dialog.
        listEditorDialog = new JDialog(parentFrame);

        // This builds the action buttons (Add, Delete, Change Color)
        addButton = new JButton("+");
        addButton.addActionListener(this);
        delButton = new JButton("-");
        delButton.addActionListener(this);
        colorComboBox = new JComboBox();
        colorComboBox.addActionListener(this);
        colorComboBox.setModel(new DefaultComboBoxModel(COLOR_DESCRIPTORS));
        colorComboBox.setRenderer(new ColorComboBoxRenderer());

        // This builds the panel above the table, it only houses the color combo box.
        JPanel actionButtonPanel = new JPanel();
        actionButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        actionButtonPanel.add(colorComboBox);

        // This builds the table model
        listTableModel = new ListTableModel();
        listTableModel.setColumnCount(1); // We only need 1 column
        List<Heading> headingsList = narrativeDatabase.getHeadingsList(); // This pulls the data from the narrativeDatabase.
        for (Heading heading : headingsList) {
            listTableModel.addRow(new Heading[]{heading});
        }

        // This builds the table that will be displayed in the dialog.
        listTable = new JTable();
        listTable.setModel(listTableModel);
        listTable.setTableHeader(null);
        listTable.setShowGrid(false);
        listTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        listTable.setDragEnabled(true);
        listTable.setDropMode(DropMode.ON);
        listTable.setDefaultEditor(Object.class, new ListTableCellEditor());
        listTable.setDefaultRenderer(Object.class, new ListTableCellRender());
        listTable.getSelectionModel().addListSelectionListener(this);
        listTable.setTransferHandler(new ListTableTransferHandler(listTable));
        listTableModel.addTableModelListener(this);

        // This adds the jTable to a scroll pane so that the user can scroll up and down the table.
        scrollPane = new JScrollPane(listTable);

        // This builds the panel that holds the jTable.
        JPanel headingAndColorPanel = new JPanel();
        headingAndColorPanel.setLayout(new BorderLayout(5, 5));
        headingAndColorPanel.add(scrollPane, BorderLayout.CENTER);

        // This builds the Ok and Cancel buttons that will be located at the bottom of the dialog.
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        okButton = new JButton("OK");
        okButton.addActionListener(this);

        // This builds the panel that will house the ok and cancel buttons.
        JPanel okCancelButtonPanel = new JPanel();
        okCancelButtonPanel.setLayout(new FlowLayout());
        okCancelButtonPanel.add(cancelButton);
        okCancelButtonPanel.add(okButton);

        // This adds the screen main buttons and content panels to the dialog.
        JRootPane rootPane = listEditorDialog.getRootPane();
        rootPane.setLayout(new BorderLayout());
        rootPane.add(actionButtonPanel, BorderLayout.NORTH);
        rootPane.add(headingAndColorPanel, BorderLayout.CENTER);
        rootPane.add(okCancelButtonPanel, BorderLayout.SOUTH);

        // This makes sure that the action buttons are in the correct state by default.
        updateButtonState();

        // This configures the new dialog to be the correct size and to be located relative to the applications main frame.
        listEditorDialog.setModal(true);
        listEditorDialog.setTitle(title + " Headings List");
        listEditorDialog.setSize(350, 400);
        listEditorDialog.addWindowListener(windowListener);
        listEditorDialog.addWindowListener(new ListEditorDialogWindowListener()); // This resets the active flag so the editor can be opened again once closed.
        if (parentFrame == null) { // This places this dialog on top of the main frame.
            listEditorDialog.setLocationRelativeTo(MainFrame.MAIN_FRAME);
        } else { // This places the dialog on top of whatever component called this method.
            listEditorDialog.setLocationRelativeTo(parentFrame);
        }
        listEditorDialog.setVisible(true); // Display the dialog after it has been configured.
    }

    /**
     * Update the action button states Will enable the delButton and colorComboBox only if 1 or more rows are selected
     */
    private void updateButtonState() {
        int[] selectedRows = listTable.getSelectedRows();
        boolean valuesSelected = selectedRows.length > 0;
        delButton.setEnabled(valuesSelected);
        colorComboBox.setEnabled(valuesSelected);
        okButton.setEnabled(hasModelChanged);
    }

    /**
     * This is the thread entry point for this class. This will cause the display of the Dialog.
     */
    public void run() {
        synchronized (this) { // This makes sure that there is only one Heading Editor visible at once
            if (!isActive) {// This makes sure the the Heading Editor isn't currently open
                isActive = true; // This sets the Heading Editor to active
                init();
            }
        }
    }

    /**
     * This handles the "ActionEvent" generated by user action in the dialog
     *
     * @param e Action event
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource(); // Get the event source
        if (source == cancelButton || source == okButton) { // Handle the cancel and ok buttons
            listEditorDialog.setVisible(false); // Close the dialog
            listEditorDialog.dispose();
            if (source == okButton) { // This copies the table rows into the headings combo box and the narrativeDatabase
                ArrayList<Heading> headingsList = new ArrayList<Heading>();
                for (int index = 0; index < listTableModel.getRowCount(); index++) {
                    headingsList.add((Heading) listTableModel.getValueAt(index, 0));
                }
                DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(headingsList.toArray());
                comboBoxModel.insertElementAt(Heading.EDIT_LIST, 0);
                headingsComboBox.setModel(comboBoxModel);
                narrativeDatabase.updateHeadingsList(headingsList);
                if (abstractPackage.isInspection()) {
                    abstractPackage.getMetaInspection().setSavedState(false);
                } else {
                    abstractPackage.getTemplate().setSavedState(false);
                }
            }
        } else if (source == addButton) { // If the add button is clicked insert a new row @ position 0
            doAdd();
        } else if (source == delButton) { // If the delete button is clicked delete the selected rows
            doDelete();
        } else if (source == colorComboBox) { // If the Color Combo changes set the color to the selected rows
            int[] selectedRows = listTable.getSelectedRows();
            for (int row : selectedRows) {
                Heading heading = (Heading) listTableModel.getValueAt(row, 0);
                ColorDescriptor colorDescriptor = (ColorDescriptor) colorComboBox.getSelectedItem();
                heading.setColor(colorDescriptor.color);
            }
            listTable.repaint();
            hasModelChanged = true;
            updateButtonState();
        }
    }

    /**
     * This handles any changes in the table model
     *
     * @param e Table Model Event
     */
    public void tableChanged(TableModelEvent e) { // If an updated row has an empty name then delete the row
        if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() < listTableModel.getRowCount()) {
            final int index = e.getFirstRow();
            Heading heading = (Heading) listTableModel.getValueAt(index, 0);
            if (heading.getName() == null || heading.getName().trim().length() == 0) {
                listTableModel.removeRow(index);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        listTable.setRowSelectionInterval(index, index);
                    }
                });
            }
        }
        hasModelChanged = true;
        updateButtonState();
    }

    /**
     * This function deletes the selected rows
     *
     * @param rows Rows to Delete
     */
    @SuppressWarnings("unchecked")
    private void doDelete(int[] rows) {
        ArrayList<Heading> newListTableValues = new ArrayList<Heading>();
        for (int index = 0; index < listTableModel.getRowCount(); index++) {
            boolean isDeletedRow = false;
            for (int r : rows) {
                if (r == index) {
                    isDeletedRow = true;
                    break;
                }
            }
            if (!isDeletedRow) {
                newListTableValues.add((Heading) listTableModel.getValueAt(index, 0));
            }
        }
        listTableModel.setNumRows(0);
        for (Heading heading : newListTableValues) {
            listTableModel.addRow(new Heading[]{heading});
        }
        listTableModel.fireTableDataChanged();
        hasModelChanged = true;
        updateButtonState();
    }

    /**
     * This deletes the table rows from the model based off the selected rows in the table
     */
    private void doDelete() {
        int[] rows = listTable.getSelectedRows();
        doDelete(rows);
    }

    /**
     * This function is called by the add button, it adds a new placeholder row to the top of the list and starts
     * editing it
     */
    @SuppressWarnings("unchecked")
    private void doAdd() {
        ArrayList<Heading> newListTableValues = new ArrayList<Heading>();
        Heading enterNewHeading = new Heading(ENTER_NEW_HEADING);
        newListTableValues.add(enterNewHeading);
        for (int index = 0; index < listTableModel.getRowCount(); index++) {
            newListTableValues.add((Heading) listTableModel.getValueAt(index, 0));
        }
        listTableModel.setNumRows(0);
        for (Heading heading : newListTableValues) {
            listTableModel.addRow(new Heading[]{heading});
        }
        listTableModel.fireTableDataChanged();
        scrollPane.getViewport().setViewPosition(new Point(0, 0));
        listTable.editCellAt(0, 0);
        JTextField cellEditor = (JTextField) listTable.getCellEditor().getTableCellEditorComponent(listTable, enterNewHeading, true, 0, 0);
        cellEditor.requestFocus();
        cellEditor.selectAll();
        hasModelChanged = true;
        updateButtonState();
    }

    /**
     * This function handles any change in the list selection model
     *
     * @param e Event
     */
    public void valueChanged(ListSelectionEvent e) {
        updateButtonState();
    }

    private static class ColorDescriptor {
        public Color color;
        public String text;

        public ColorDescriptor(Color color, String text) {
            this.color = color;
            this.text = text;
        }
    }

    /**
     * This class is a custom list cell render of the color combo box.
     */
    private static class ColorComboBoxRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
            // start from the default rendering
            JLabel label = (JLabel) super.getListCellRendererComponent(list, obj, index, isSelected, cellHasFocus);

            // configure the background,text,alignment and textPosition
            label.setOpaque(true);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setHorizontalTextPosition(SwingConstants.CENTER);
            if (index == -1) { // the closed combo box only shows a caption
                label.setText("Color");
            } else { // handle what type of color is passed to the renderer.
                ColorDescriptor colorDescriptor = (ColorDescriptor) obj;
                label.setBackground(colorDescriptor.color);
                label.setText(colorDescriptor.text);
                Dimension dimension = new Dimension(80, 25);
                label.setPreferredSize(dimension);
            }
            return label; // this returns the label to the calling object.
        }
    }

    /**
     * This window adapter will ensure that only one headings editor dialog will be opened at a time. Without this
     * listener many many many dialogs could be opened at once
     */
    private static class ListEditorDialogWindowListener extends WindowAdapter {
        public void windowClosing(WindowEvent ev) {
            isActive = false;
        }

        public void windowClosed(WindowEvent ev) {
            isActive = false;
        }
    }

    private static class ListTableModel extends DefaultTableModel {
        /**
         * This is called when the user changes the value of the cell being edited
         *
         * @param value  New value
         * @param row    Row being edited
         * @param column column being edited
         */
        public void setValueAt(Object value, int row, int column) {
            String valueStr = (String) value;
            if (valueStr.trim().length() > 0) {
                Heading heading = (Heading) getValueAt(row, column);
                heading.setName((String) value);
                super.setValueAt(heading, row, column);
            }
        }
    }

    /**
     * This class is used to manage Heading rendering inside the Heading Editor dialog
     */
    private static class ListTableCellRender extends DefaultTableCellRenderer {

        /**
         * This functions returns the label that will displays the data from the listTableModel
         *
         * @param table      JTable
         * @param value      Table Model Value
         * @param isSelected Table Selection
         * @param hasFocus   Table Has Focus
         * @param row        Current Row being processed
         * @param column     Current Col being processed
         * @return This is the label to be rendered
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Color backgroundColor = null;
            JTable.DropLocation dropLocation = table.getDropLocation();
            if (dropLocation != null && !dropLocation.isInsertRow() && !dropLocation.isInsertColumn() && dropLocation.getRow() == row && dropLocation.getColumn() == column) {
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
            Heading heading = (Heading) value;
            label.setForeground(heading.getColor());
            label.setText(heading.getName());
            return label; // Return the configured label and display the correct format & data for the current Heading.
        }
    }

    /**
     * This class is responsible for the heading Dialog table editor
     */
    private static class ListTableCellEditor extends DefaultCellEditor {
        /**
         * Initialize a new Cell Editor Object
         */
        public ListTableCellEditor() {
            super(new JTextField());
        }

        /**
         * This function is responsible for returning the cell editor that will be used to display the cell currently
         * being edited. The text is drawn in the heading's color.
         *
         * @param table      Table to work with.
         * @param value      Table data model
         * @param isSelected is the table selected
         * @param row        current row
         * @param column     Current col
         * @return Returns the editor component.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            Heading heading = (Heading) value;
            textField.setForeground(heading.getColor());
            LineBorder lineBorder = new LineBorder(Color.BLACK, 1);
            textField.setBorder(lineBorder);
            textField.setScrollOffset(0);
            return textField;
        }

    }

    private static class ListTableTransferHandler extends TransferHandler {
        private JTable table;

        public ListTableTransferHandler(JTable table) {
            this.table = table;
        }

        public boolean canImport(TransferHandler.TransferSupport transferSupport) {
            if (table != transferSupport.getComponent()) {
                return false;
            }
            JTable.DropLocation dropLocation = (JTable.DropLocation) transferSupport.getDropLocation();
            if (dropLocation.getRow() == -1 || dropLocation.getColumn() == -1) {
                return false;
            }
            return true;
        }

        public boolean importData(TransferHandler.TransferSupport transferSupport) {
            if (table != transferSupport.getComponent()) {
                return false;
            }
            if (!transferSupport.isDrop()) {
                return false;
            }
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            JTable.DropLocation dropLocation = (JTable.DropLocation) transferSupport.getDropLocation();
            int dropIndex = dropLocation.getRow();
            int[] selectedIndices = table.getSelectedRows();
            Arrays.sort(selectedIndices);
            for (int index = 0; index < selectedIndices.length; index++) {
                if (selectedIndices[index] == dropIndex) {
                    return false;
                }
            }
            int minSelectionIndex = selectedIndices[0];
            int maxSelectionIndex = selectedIndices[selectedIndices.length - 1];
            ArrayList<Heading> selectedValues = new ArrayList<Heading>();
            for (int index = maxSelectionIndex; index >= minSelectionIndex; index--) {
                selectedValues.add((Heading) tableModel.getValueAt(index, 0));
            }
            for (int index = minSelectionIndex; index <= maxSelectionIndex; index++) {
                tableModel.removeRow(minSelectionIndex);
            }
            boolean isDrapUp = dropIndex < minSelectionIndex;
            int selectionIndex = -1;
            for (Heading value : selectedValues) {
                if (isDrapUp) {
                    tableModel.insertRow(dropIndex, new Heading[]{value});
                    selectionIndex = dropIndex;
                } else {
                    selectionIndex = dropIndex - selectedValues.size() + 1;
                    tableModel.insertRow(selectionIndex, new Heading[]{value});
                }
            }
            table.setRowSelectionInterval(selectionIndex, selectionIndex + selectedValues.size() - 1);
            return true;
        }

        public int getSourceActions(JComponent component) {
            return TransferHandler.MOVE;
        }

        protected Transferable createTransferable(JComponent component) {
            return new StringSelection("");
        }
    }
}
