/*
 * Shows a modal dialog that edits the ExtendedOption entries of a combo box model as a one-column
 * table. The constructor copies the model into a ListTableModel, wires the listeners and opens the
 * dialog, so it returns only after OK or Cancel closes it. Add, delete, in-place label editing and
 * drag-to-reorder all work on the table alone. OK then replaces the combo model's contents with
 * the table rows in order, while Cancel leaves the model's element list as it was. hasModelChanged
 * is set by every table change, and it is what enables OK.
 */
package com.rennelio.htmldoc;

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
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.SimpleAttributeSet;

public class NewComboPropertyEditor implements ActionListener, ListSelectionListener, TableModelListener {
	private JFrame parentFrame;
	private DefaultComboBoxModel comboBoxModel;
	private JDialog listEditorDialog;
	private JButton addButton;
	private JButton delButton;
	private JButton okButton;
	private JButton cancelButton;
	private JTable listTable;
	private ListTableModel listTableModel;
	private JScrollPane scrollPane;
	
	/**
	 * Starts false so OK stays disabled until the table is edited, added to, deleted from or
	 * reordered.
	 */
	private boolean hasModelChanged = false;

	public NewComboPropertyEditor(JFrame parentFrame, DefaultComboBoxModel comboBoxModel) {
		this.parentFrame = parentFrame;
		this.comboBoxModel = comboBoxModel;
		init();
	}
	
	/**
	 * Builds the whole dialog and ends by showing it modally. Because setVisible(true) blocks on a
	 * modal dialog, init, and so the constructor, return only once the dialog is hidden.
	 */
	private void init() {
		listEditorDialog = new JDialog(parentFrame);

		addButton = new JButton("+");
		addButton.addActionListener(this);
		delButton = new JButton("-");
		delButton.addActionListener(this);
		JPanel actionButtonPanel = new JPanel();
		actionButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		actionButtonPanel.add(addButton);
		actionButtonPanel.add(delButton);
		
		listTableModel = new ListTableModel();
		listTableModel.setColumnCount(1);
		// Each element is cast to ExtendedOption, so the combo model must hold only that type.
		// Each row refers to the same option object, not a copy.
		for (int i = 0; i < comboBoxModel.getSize(); i++) {
			ExtendedOption extendedOption = (ExtendedOption) comboBoxModel.getElementAt(i);
			listTableModel.addRow(new ExtendedOption[] { extendedOption });
		}

		listTable = new JTable();
		listTable.setModel(listTableModel);
		listTable.setTableHeader(null);
		// Single-interval selection keeps the selected rows contiguous, which the transfer handler
		// relies on when it removes every row from the lowest to the highest selected index.
		listTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		listTable.setDragEnabled(true);
		// DropMode.ON targets an existing cell rather than a gap between rows, so the drop
		// location's row is the row the moved block is placed against.
		listTable.setDropMode(DropMode.ON);
		listTable.setDefaultEditor(Object.class, new ListTableCellEditor());
		listTable.setDefaultRenderer(Object.class, new ListTableCellRender());
		listTable.getSelectionModel().addListSelectionListener(this);
		listTable.setTransferHandler(new ListTableTransferHandler(listTable));

		// Registered after the rows are loaded, so the initial fill does not set hasModelChanged.
		listTableModel.addTableModelListener(this);

		scrollPane = new JScrollPane(listTable);
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new BorderLayout(5, 5));
		optionsPanel.add(scrollPane, BorderLayout.CENTER);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		JPanel okCancelButtonPanel = new JPanel();
		okCancelButtonPanel.setLayout(new FlowLayout());
		okCancelButtonPanel.add(cancelButton);
		okCancelButtonPanel.add(okButton);

		JRootPane rootPane = listEditorDialog.getRootPane();
		rootPane.setLayout(new BorderLayout());
		rootPane.add(actionButtonPanel, BorderLayout.NORTH);
		rootPane.add(optionsPanel, BorderLayout.CENTER);
		rootPane.add(okCancelButtonPanel, BorderLayout.SOUTH);

		// Sets the starting state: delete is off with no selection, and OK is off while nothing
		// has changed.
		updateButtonState();

		listEditorDialog.setModal(true);
		listEditorDialog.setTitle("Dropdown List Editor");
		listEditorDialog.setSize(350, 400);
		if (parentFrame == null) {
			// With no parent frame the dialog is positioned relative to the application's main
			// frame instead.
			listEditorDialog.setLocationRelativeTo(MainFrame.MAIN_FRAME);
		} else {
			listEditorDialog.setLocationRelativeTo(parentFrame);
		}
		listEditorDialog.setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// OK and Cancel both hide and dispose the dialog, which releases the blocked constructor;
		// only OK then copies the rows back.
		if (source == cancelButton || source == okButton) {
			listEditorDialog.setVisible(false);
			listEditorDialog.dispose();
			if (source == okButton) {
				// The combo model is cleared and refilled in table order, so reordering and
				// deletions reach it only here.
				comboBoxModel.removeAllElements();
				for (int i = 0; i < listTableModel.getRowCount(); i++) {
					comboBoxModel.addElement(listTableModel.getValueAt(i, 0));
				}
			}
		} else if (source == addButton) {
			doAdd();
		} else if (source == delButton) {
			doDelete();
		}
	}
	
	public void valueChanged(ListSelectionEvent e) {
		updateButtonState();
	}

	public void tableChanged(TableModelEvent e) {
		// fireTableDataChanged also arrives as an UPDATE for row 0, so after an add or delete the
		// first row's label is checked too; the bound check avoids a lookup on a row the table no
		// longer has.
		if(e.getType() == TableModelEvent.UPDATE && e.getFirstRow() < listTableModel.getRowCount()) {
			final int index = e.getFirstRow();
			ExtendedOption extendedOption = (ExtendedOption) listTableModel.getValueAt(index, 0);
			// A row whose label is empty or only whitespace is dropped. removeRow fires a DELETE
			// event that re-enters this method but skips this branch, and the row now at the same
			// index is selected after the current event finishes.
			if(extendedOption.getLabel() == null || extendedOption.getLabel().trim().length() == 0) {
				listTableModel.removeRow(index);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						listTable.setRowSelectionInterval(index, index);
					}
				});
			}
		}
		// Set on every event type, including the insert and delete events caused by add, delete
		// and drag.
		hasModelChanged = true;
		updateButtonState();
	}
	
	/**
	 * Puts a placeholder option at the top by collecting it plus every existing row, clearing the
	 * table and re-adding them all. It then scrolls to the top and opens an editor on row 0, and
	 * pressing Enter commits the typed text through ListTableModel.setValueAt.
	 */
	private void doAdd() {
		ArrayList<ExtendedOption> newListTableValues = new ArrayList<>();
		ExtendedOption newExtendedOption = new ExtendedOption(new SimpleAttributeSet());
		newExtendedOption.setLabel("enter new option and then press enter or return");
		newExtendedOption.setSelection(false);
		newListTableValues.add(newExtendedOption);
		
		for (int i = 0; i < listTableModel.getRowCount(); i++) {
			newListTableValues.add((ExtendedOption) listTableModel.getValueAt(i, 0));
		}

		listTableModel.setNumRows(0);
		for (ExtendedOption extendedOption : newListTableValues) {
			listTableModel.addRow(new ExtendedOption[] { extendedOption });
		}
		listTableModel.fireTableDataChanged();
		scrollPane.getViewport().setViewPosition(new Point(0, 0));
		listTable.editCellAt(0, 0);
		
		// The editor component is the JTextField from ListTableCellEditor; focusing it and
		// selecting its text lets the first keystroke overwrite the placeholder.
		JTextField cellEditor = (JTextField)listTable.getCellEditor().getTableCellEditorComponent(listTable, newExtendedOption, true, 0, 0);
		cellEditor.requestFocus();
		cellEditor.selectAll();
		
		hasModelChanged = true;
		updateButtonState();
	}
	
	private void doDelete() {
		int[] selectedRows = listTable.getSelectedRows();
		doDelete(selectedRows);
	}

	/**
	 * Rebuilds the table from the rows whose index is not in rows, so duplicate or out-of-range
	 * indices have no effect. With rows empty, the table is rebuilt unchanged but is still marked
	 * as changed.
	 */
	private void doDelete(int[] rows) {
		ArrayList<ExtendedOption> newListTableValues = new ArrayList<>();
		for (int j = 0; j < listTableModel.getRowCount(); j++) {
			
			boolean isDeletedRow = false;
			for (int r : rows) {
				if(r == j) {
					isDeletedRow = true;
					break;
				}
			}
			if(isDeletedRow == false) {
				newListTableValues.add((ExtendedOption) listTableModel.getValueAt(j, 0));
			}
		}

		listTableModel.setNumRows(0);
		for (ExtendedOption extendedOption : newListTableValues) {
			listTableModel.addRow(new ExtendedOption[] { extendedOption });
		}
		
		listTableModel.fireTableDataChanged();
		hasModelChanged = true;
		updateButtonState();
	}

	/**
	 * Delete depends only on the selection, and OK only on whether anything has changed, so an
	 * edit later reverted by hand still leaves OK enabled.
	 */
	private void updateButtonState() {
		int[] selectedRows = listTable.getSelectedRows();
		boolean valuesSelected = selectedRows.length > 0;
		delButton.setEnabled(valuesSelected);
		okButton.setEnabled(hasModelChanged);
	}
	
	/**
	 * Receives the String committed by the text-field editor. A non-blank string becomes the label
	 * of the ExtendedOption already in that cell, so the cell keeps the same option object; a
	 * blank string is ignored and the old label stays.
	 */
	private static class ListTableModel extends DefaultTableModel {

		@Override
		public void setValueAt(Object value, int row, int column) {
			//check if the value is not empty and then set it
			String valueStr = (String) value;
			if(valueStr.trim().length() > 0) {
				ExtendedOption extendedOption = (ExtendedOption)getValueAt(row, column);
				extendedOption.setLabel((String) value);
				super.setValueAt(extendedOption, row, column);
			}
		}
	}
	
	/**
	 * Moves a contiguous block of rows within the same table by drag and drop. No data travels in
	 * the Transferable; on drop, the block is read from the table's current selection.
	 */
	private static class ListTableTransferHandler extends TransferHandler {
		private JTable table;

		public ListTableTransferHandler(JTable table) {
			this.table = table;
		}

		@Override
		public boolean canImport(TransferHandler.TransferSupport transferSupport) {
			if (table != transferSupport.getComponent()) {
				return false;
			}
			JTable.DropLocation dropLocation = (JTable.DropLocation) transferSupport.getDropLocation();
			// A drop outside any cell has row or column -1 and is refused.
			if (dropLocation.getRow() == -1 || dropLocation.getColumn() == -1) {
				return false;
			}
			return true;
		}

		@Override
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
			for (int i = 0; i < selectedIndices.length; i++) {
				// Dropping onto one of the moved rows is refused, so a block never lands on
				// itself.
				if (selectedIndices[i] == dropIndex) {
					return false;
				}
			}

			int minSelectionIndex = selectedIndices[0];
			int maxSelectionIndex = selectedIndices[selectedIndices.length - 1];
			ArrayList<ExtendedOption> selectedValues = new ArrayList<ExtendedOption>();

			// Values are collected from the highest index down, so inserting each one at a single
			// fixed index restores their original order.
			for (int i = maxSelectionIndex; i >= minSelectionIndex; i--) {
				selectedValues.add((ExtendedOption) tableModel.getValueAt(i, 0));
			}

			// Removing at minSelectionIndex repeatedly deletes the whole block, since each removal
			// shifts the next selected row down into that index.
			for (int i = minSelectionIndex; i <= maxSelectionIndex; i++) {
				tableModel.removeRow(minSelectionIndex);
			}

			// Example with rows A to F and B,C (1..2) selected. Dropping on E (4) removes B and C
			// to give A,D,E,F, sets selectionIndex to 4-2+1=3, inserts C then B at 3 to give
			// A,D,E,B,C,F, and selects 3..4. Dropping on A (0) inserts both at 0, giving
			// B,C,A,D,E,F.
			boolean isDrapUp = dropIndex < minSelectionIndex;
			int selectionIndex = -1;
			for (ExtendedOption value : selectedValues) {
				if (isDrapUp) {
					tableModel.insertRow(dropIndex, new ExtendedOption[] { value });
					selectionIndex = dropIndex;
				} else {
					selectionIndex = dropIndex - selectedValues.size() + 1;
					tableModel.insertRow(selectionIndex, new ExtendedOption[] { value });
				}
			}
			table.setRowSelectionInterval(selectionIndex, selectionIndex + selectedValues.size() - 1);
			
			return true;
		}

		@Override
		public int getSourceActions(JComponent component) {
			return MOVE;
		}

		@Override
		protected Transferable createTransferable(JComponent component) {
			return new StringSelection("");
		}
	}
	
	private static class ListTableCellRender extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			Color backgroundColor;
			JTable.DropLocation dropLocation = table.getDropLocation();
			// The cell under the drop cursor is painted red when it is part of the selection,
			// where importData refuses the drop, and green otherwise. Other cells use the table's
			// normal colours.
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
			ExtendedOption extendedOption = (ExtendedOption) value;
			// Shows the option's label rather than the default text the base renderer set for the
			// value.
			label.setText(extendedOption.getLabel());
			return label;
		}
	}
	
	private static class ListTableCellEditor extends DefaultCellEditor {
		public ListTableCellEditor() {
			super(new JTextField());
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			LineBorder lineBorder = new LineBorder(Color.BLACK, 1);
			textField.setBorder(lineBorder);
			// Draws a one-pixel black border around the editing field and scrolls its text back to
			// the start.
			textField.setScrollOffset(0);
			return textField;
		}
	}
	
}
