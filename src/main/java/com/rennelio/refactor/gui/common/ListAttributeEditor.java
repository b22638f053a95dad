package com.rennelio.refactor.gui.common;

import com.rennelio.refactor.data.attribute.ListAttribute;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.main.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * A data-driven editor for ListAttributes. A separate JDialog is built dynamically, titled with
 * the ListAttribute description, with a single-column table component for the attribute
 * values. The table has Add and Delete buttons for adding and deleting individual values.
 * If the Add button is pressed, then a new row is added to the top of the table and it is set
 * into edit mode. Finish editing to exit edit mode by pressing the enter/return key.
 * If the Delete button is pressed, then the selected rows are deleted.
 * Values can be reordered by dragging and dropping rows.
 */
public class ListAttributeEditor implements ActionListener, Runnable, ListSelectionListener, TableModelListener
{
    private ListAttribute listAttribute;

    private JDialog listEditorDialog;
    private JButton addButton;
    private JButton delButton;
    private JButton okButton;
    private JButton cancelButton;
    
    private JTable listTable;
    private DefaultTableModel listTableModel;
    private boolean hasModelChanged = false;
    private JScrollPane scrollPane;

    private static final String NEW_VALUE_KEY = "enter new value and then press enter or return";
    private static boolean isActive = false; // Used by run() to prevent multiple instances

    /**
     * Main constructor.
     * @param al The ListAttribute to edit
     */
    public ListAttributeEditor(ListAttribute al)
    {
        listAttribute = al;
    }

    /**
     * Creates and shows the list attribute editor's dialog and components based on the list attribute.
     */
    private void init()
    {
        String currentInspection = MetaInspection.getCurrentInspection();
        MetaInspection metaInspection = null;
        ArrayList<MetaInspection> metaInspections = MetaInspection.getAllMetaInspections();

        for (MetaInspection m : metaInspections) {
            if (m.getName().equals(currentInspection)) {
                metaInspection = m;
                break;
            }
        }

        JFrame inspectionFrame = null;

        if(metaInspection == null){
            listEditorDialog = new JDialog(MainFrame.MAIN_FRAME);
        }else{
            inspectionFrame = metaInspection.getFrame();
            listEditorDialog = new JDialog(inspectionFrame);
        }

        addButton = new JButton("+");
        addButton.addActionListener(this);
        delButton = new JButton("-");
        delButton.addActionListener(this);
        JPanel actionButtonPanel = new JPanel();
        actionButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        actionButtonPanel.add(addButton);
        actionButtonPanel.add(delButton);
        
        // List Components
        ArrayList<String> listValues = (ArrayList<String>) listAttribute.getValues().clone();
        listValues.remove(0); // Get rid of the dummy zero-th element
        
        listTableModel = new DefaultTableModel();
        listTableModel.setColumnCount(1);
        for (String value: listValues){
            listTableModel.addRow(new String[] { value });
        }

        listTable = new JTable();
        listTable.setModel(listTableModel);
        listTable.setTableHeader(null);
        listTable.setShowGrid(false);
        listTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        listTable.setDragEnabled(true);
        listTable.setDropMode(DropMode.ON);
        listTable.setDefaultRenderer(Object.class, new ListTableCellRender());
        listTable.getSelectionModel().addListSelectionListener(this);
        listTable.setTransferHandler(new ListTableTransferHandler(listTable));
        listTableModel.addTableModelListener(this);

        scrollPane = new JScrollPane(listTable);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        JPanel okCancelButtonPanel = new JPanel();
        okCancelButtonPanel.setLayout(new FlowLayout());
        okCancelButtonPanel.add(cancelButton);
        okCancelButtonPanel.add(okButton);
        
        // the assembly
        JRootPane rootPane = listEditorDialog.getRootPane();
        rootPane.setLayout(new BorderLayout());
        rootPane.add(actionButtonPanel,BorderLayout.NORTH);
        rootPane.add(scrollPane,BorderLayout.CENTER);
        rootPane.add(okCancelButtonPanel,BorderLayout.SOUTH);

        updateButtonState();
        listEditorDialog.setModal(true);
        listEditorDialog.setTitle(listAttribute.getDescription() + " List");
        listEditorDialog.setSize(350,400);
        listEditorDialog.addWindowListener(new ListAttributeEditorWindowListener());
        if (inspectionFrame != null)
            listEditorDialog.setLocationRelativeTo(inspectionFrame);
        listEditorDialog.setVisible(true);
    }

    /**
     * Enable/disable buttons based on user selected rows and changes to the list.
     */
    private void updateButtonState()
    {
        int[] selectedRows = listTable.getSelectedRows();
        
        boolean valuesSelected = selectedRows.length > 0;
        delButton.setEnabled(valuesSelected);
        
        okButton.setEnabled(hasModelChanged);
    }

    /**
     * Guarantees only one instance of a list attribute editor is running.
     */
    public void run()
    {
        // This synchronized block serializes access between multiple threads
        synchronized(this)
        {
            // Only open the window if there is not another list editor open
            if(!isActive)
            {
                isActive = true;
                init();
            }
        }
    }

    /**
     * Handles button actions for add, delete, cancel, and ok.
     * For add and delete the action is passed to doAdd and doDelete respectively.
     * For cancel and ok, the dialog is closed.
     * For ok, the list table data is copied back to the ListAttribute.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        
        if (source == cancelButton || source == okButton){
            listEditorDialog.setVisible(false);
            if (source == okButton) {
                // save back to attribute 
                // We re-create the entire list
                ArrayList<String> valuesList = new ArrayList<String>();
                for (int index=0; index<listTableModel.getRowCount(); index++) {
                    valuesList.add((String) listTableModel.getValueAt(index, 0));
                }
                listAttribute.setValues(valuesList);
                listAttribute.generateProperty(); // Write this change on through to the inspection
            }
        }else if (source == addButton){
            doAdd();
        }else if (source == delButton){
            doDelete();
        }
    }

    /**
     * Handles a different change behaviors based on the change event type.
     * Insert has no action because doAdd takes care of it. Update removes table cells
     * that have been updated with an empty or blank string. Delete has no action because
     * doDelete takes care of it.
     *
     * In all cases the list is marked as changed, which enables the OK button.
     * 
     * @param e
     */
    public void tableChanged(TableModelEvent e)
    {
        if (e.getType() == TableModelEvent.INSERT){
            // handled in doAdd
        }else if (e.getType() == TableModelEvent.UPDATE){
            int index = e.getFirstRow();
            // A full data change on an emptied table reports row 0 although no row exists
            String value = (index >= 0 && index < listTableModel.getRowCount())
                    ? (String) listTableModel.getValueAt(index, 0) : "";
            if (index >= 0 && index < listTableModel.getRowCount()
                    && (value == null || value.trim().length() == 0)) {
                listTableModel.removeRow(index);
                // Reselect the row after the update to avoid having no rows selected
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (index < listTable.getRowCount())
                            listTable.setRowSelectionInterval(index, index);
                    }
                });
            }
        }else{ // DELETE
            // handled by doDelete
        }

        hasModelChanged = true; // List has changed but not yet saved back to the list attribite
        updateButtonState();
    }

    /**
     * Deletes the selected rows.
     * @param rows The selected rows to delete
     */
    private void doDelete(int[] rows)
    {
        ArrayList<String> newListTableValues = new ArrayList<String>();
        for (int index=0; index<listTableModel.getRowCount(); index++) {
            boolean isDeletedRow = false;
            for (int r: rows) {
                if (r == index) {
                    isDeletedRow = true;
                    break;
                }
            }
            if (!isDeletedRow)
                newListTableValues.add((String) listTableModel.getValueAt(index, 0));
        }
        listTableModel.setNumRows(0);
        for (String value : newListTableValues) {
            listTableModel.addRow(new String[] { value });
        }
        listTableModel.fireTableDataChanged();

        hasModelChanged = true; // List has changed but not yet saved back to the list attribite
        updateButtonState();
    }

    private void doDelete()
    {
        int[] selectedRows = listTable.getSelectedRows();
        doDelete(selectedRows);
    }

    /**
     * Adds a row to the table at the top. The new row scrolled to the top and the text is selected
     * to make it very easy for the user to type a new value. The user must press enter or return to
     * finish adding the new value.
     * The text for the new cell is prepopulated with NEW_VALUE_KEY.
     */
    private void doAdd()
    {
        ArrayList<String> newListTableValues = new ArrayList<String>();
        newListTableValues.add(NEW_VALUE_KEY);
        for (int index=0; index<listTableModel.getRowCount(); index++) {
            newListTableValues.add((String) listTableModel.getValueAt(index, 0));
        }
        listTableModel.setNumRows(0);
        for (String value : newListTableValues) {
            listTableModel.addRow(new String[] { value });
        }
        listTableModel.fireTableDataChanged();

        // The user can now edit the cell immediately so we select the contents for them
        // First we scroll to the top
        scrollPane.getViewport().setViewPosition(new Point(0,0));
        listTable.editCellAt(0, 0);
        JTextField cellEditor = (JTextField) listTable.getCellEditor().getTableCellEditorComponent(listTable,
                NEW_VALUE_KEY, true, 0, 0);
        cellEditor.requestFocus();
        cellEditor.selectAll();

        hasModelChanged = true; // List has changed but not yet saved back to the list attribite
        updateButtonState();
    }

    /**
     * Enables/disables buttons based on the selected rows.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        updateButtonState();
    }

    /**
     * Manages re-enabling the ListAttributeEditor so it can be invoked again.
     */
    private static class ListAttributeEditorWindowListener extends WindowAdapter
    {
        public void windowClosed(WindowEvent e) {
            isActive = false;
        }

        public void windowDeactivated(WindowEvent e) {
            isActive = false;
        }
    }

    /**
     * Manages drag and drop of List Table cells.
     */
    private static class ListTableTransferHandler extends TransferHandler
    {
        private JTable table;

        public ListTableTransferHandler(JTable t)
        {
            table = t;
        }

        /**
         * Accepts a drop if we are dropping into the table and have a valid drop location.
         */
        @Override
        public boolean canImport(TransferSupport info) {
            if (table != info.getComponent())
                return false;
            JTable.DropLocation dropLocation = (JTable.DropLocation) info.getDropLocation();
            if (dropLocation.getRow() == -1 || dropLocation.getColumn() == -1)
                return false;
            return true;
        }

        /**
         * Shuffles drag and dropped rows and if successful sets a row selection interval.
         * The final selection depends on whether you are dragging up or dragging down.
         * Dragging down, the selection will end at the drop location and start above it.
         * Dragging up, the selection will start at the drop location and go down.
         * Dragging onto yourself will do nothing.
         */
        @Override
        public boolean importData(TransferSupport info) {
            if (table != info.getComponent())
                return false;
            if (!info.isDrop())
                return false;
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            JTable.DropLocation dropLocation = (JTable.DropLocation) info.getDropLocation();
            int dropIndex = dropLocation.getRow();
            int[] selectedIndices = table.getSelectedRows();
            Arrays.sort(selectedIndices);

            // Check to see if we are dragging onto ourself
            for (int index=0; index<selectedIndices.length; index++) {
                if (selectedIndices[index] == dropIndex)
                    return false;
            }

            int minSelectionIndex = selectedIndices[0];
            int maxSelectionIndex = selectedIndices[selectedIndices.length-1];

            // We store the selected entries so we can move them in the correct order
            ArrayList<String> selectedValues = new ArrayList<String>();
            for (int index=maxSelectionIndex; index>=minSelectionIndex; index--) {
                selectedValues.add((String) tableModel.getValueAt(index, 0));
            }

            for (int index=minSelectionIndex; index<=maxSelectionIndex; index++)
                tableModel.removeRow(minSelectionIndex);

            // Insert happens at start or end of existing drop selection depending how dragging up or down
            boolean isDrapUp = (dropIndex < minSelectionIndex);

            // We keep track of the ultimate destination of the drag-n-drop selected values
            int selectionIndex = -1;
            // We already have our selected values in the correct order so a regular insert should work
            for (String value : selectedValues) {
                if (isDrapUp){
                    tableModel.insertRow(dropIndex, new String[] { value });
                    selectionIndex = dropIndex;
                }else{
                    selectionIndex = dropIndex - selectedValues.size() + 1;
                    tableModel.insertRow(selectionIndex, new String[] { value });
                }
            }

            table.setRowSelectionInterval(selectionIndex, selectionIndex+selectedValues.size()-1);

            return true;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return MOVE;
        }

        /**
         * Uses the built in JTable selection model instead of the clipboard.
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            return new StringSelection("");
        }
    }

    /**
     * A Cell Renderer to update the background color during draging and dropping of list table rows.
     */
    private static class ListTableCellRender extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Color backgroundColor = null;
            Component component = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            JTable.DropLocation dropLocation = table.getDropLocation();
            if (dropLocation != null
                    && !dropLocation.isInsertRow()
                    && !dropLocation.isInsertColumn()
                    && dropLocation.getRow() == row
                    && dropLocation.getColumn() == column) {
                if (isSelected)
                    backgroundColor = Color.RED;
                else
                    backgroundColor = Color.GREEN;
            } else if (isSelected) {
                backgroundColor = table.getSelectionBackground();
            } else {
                backgroundColor = table.getBackground();
            }
            component.setBackground(backgroundColor);
            return component;
        }
    }
}
