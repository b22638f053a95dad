/*
 * Shows the children of the narrative database root's first child as a one-column list whose order
 * the user changes by dragging. init() fills a read-only table model with those nodes, enables the
 * remove button only while rows are selected, and installs a transfer handler and renderer.
 * Dragging a contiguous block onto another row moves it there within the same table.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class NewTreePanel extends JPanel implements ActionListener, ListSelectionListener {

	private ChooseReportPagesPackage chooseReportPagesPackage;

	private JButton addButton;
	private JButton delButton;

	private JTable listTable;
	private DefaultTableModel listTableModel;

	private boolean hasModelChanged = false;

	private JScrollPane scrollPane;

	public NewTreePanel(ChooseReportPagesPackage chooseReportPagesPackage) {
		this.chooseReportPagesPackage = chooseReportPagesPackage;
		init();
	}

	private void init() {
		NarrativeDatabase db = chooseReportPagesPackage.getDatabase();
		NarrativeDatabaseNode rootNode = db.getRoot();

		// Only the children of the root's first child are listed as pages.
		NarrativeDatabaseNode standardPagesNode = rootNode.getChild(0);

		addButton = new JButton("+");
		addButton.addActionListener(this);

		delButton = new JButton("-");
		delButton.addActionListener(this);

		JPanel actionButtonPanel = new JPanel();
		actionButtonPanel.setBorder(new javax.swing.border.TitledBorder(
				new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED), "Add/Remove Pages",
				javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.TOP));
		actionButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		actionButtonPanel.add(addButton);
		actionButtonPanel.add(delButton);

		listTableModel = new ListTableModel();
		listTableModel.setColumnCount(1);

		for (NarrativeDatabaseNode node : standardPagesNode.getChildren()) {
			// Each row holds the node object itself; the renderer reads its name for display.
			listTableModel.addRow(new NarrativeDatabaseNode[] { node });
		}

		listTable = new JTable();
		listTable.setModel(listTableModel);
		listTable.setTableHeader(null);
		// A single contiguous range, so moved rows can be removed as one block.
		listTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		listTable.setDragEnabled(true);
		// ON mode makes the drop location an existing row, which the importer treats as the target
		// position rather than a gap between rows.
		listTable.setDropMode(DropMode.ON);
		listTable.setDefaultRenderer(Object.class, new ListTableCellRender());
		listTable.getSelectionModel().addListSelectionListener(this);
		listTable.setTransferHandler(new ListTableTransferHandler(listTable));

		scrollPane = new JScrollPane(listTable);

		JPanel scrollPanePanel = new JPanel();
		scrollPanePanel.setLayout(new GridLayout(1, 1, 5, 5));
		scrollPanePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Page Order",
				TitledBorder.LEFT, TitledBorder.TOP));
		scrollPanePanel.add(scrollPane);

		this.setLayout(new BorderLayout());
		this.add(actionButtonPanel, BorderLayout.EAST);
		this.add(scrollPanePanel, BorderLayout.CENTER);

		// Sets the remove button's initial state; no rows are selected yet, so it starts disabled.
		updateButtonState();
	}

	private void updateButtonState() {
		int[] selectedRows = listTable.getSelectedRows();
		boolean valuesSelected = selectedRows.length > 0;
		delButton.setEnabled(valuesSelected);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == addButton || source == delButton) {
			
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		updateButtonState();
	}

	// -------------- INNER CLASSES ---------------------
	private static class ListTableModel extends DefaultTableModel {
		/**
		 * Returning false for every cell keeps rows from being edited in place, so they change
		 * only by dragging.
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * Moves a block of rows to another row of the same table; the payload is ignored and the rows
	 * are taken from the current selection.
	 */
	private static class ListTableTransferHandler extends TransferHandler {

		private JTable table;

		public ListTableTransferHandler(JTable table) {
			this.table = table;
		}

		@Override
		public boolean canImport(TransferSupport transferSupport) {
			if (table != transferSupport.getComponent()) {
				return false;
			}

			JTable.DropLocation dropLocation = (JTable.DropLocation) transferSupport.getDropLocation();
			// A row or column of -1 means the pointer is outside any cell, so the drop is refused.
			if (dropLocation.getRow() == -1 || dropLocation.getColumn() == -1) {
				return false;
			}

			return true;
		}

		@Override
		public boolean importData(TransferSupport transferSupport) {
			if (table != transferSupport.getComponent()) {
				return false;
			}

			if (!transferSupport.isDrop()) {
				return false;
			}

			DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

			JTable.DropLocation dropLocation = (JTable.DropLocation) transferSupport.getDropLocation();
			int dropIndex = dropLocation.getRow();

			// Sorting puts the block's first row at index 0 and its last at the end; dropping onto
			// any row of the block itself is refused.
			int[] selectedIndices = table.getSelectedRows();
			Arrays.sort(selectedIndices);
			for (int index = 0; index < selectedIndices.length; index++) {
				if (selectedIndices[index] == dropIndex) {
					return false;
				}
			}

			// Because selection is a single interval, min through max covers exactly the dragged
			// rows.
			int minSelectionIndex = selectedIndices[0];
			int maxSelectionIndex = selectedIndices[selectedIndices.length - 1];

			ArrayList<NarrativeDatabaseNode> selectedValues = 
					new ArrayList<NarrativeDatabaseNode>();

			
			// Add the values in descending iteration order
			for (int index = maxSelectionIndex; index >= minSelectionIndex; index--) {
				// Values are gathered last to first, so inserting each at one fixed index later
				// rebuilds the original order.
				selectedValues.add((NarrativeDatabaseNode) tableModel.getValueAt(index, 0));
			}

			// Remove the selected row indices in ascending iteration order
			for (int index = minSelectionIndex; index <= maxSelectionIndex; index++) {
				// Removing at the same index each time works because later rows shift up after
				// every removal.
				tableModel.removeRow(minSelectionIndex);
			}

			// Now we are in a drop up or drop down situation. Compare the
			// min/max with the drop index.
			boolean isDrapUp = dropIndex < minSelectionIndex;
			int selectionIndex = -1;
			// Example, rows A B C D E with B,C dragged onto E (index 4): removal leaves A D E, the
			// insert index is 4 - 2 + 1 = 3, and C then B go in at 3, giving A D E B C with rows
			// 3-4 selected.
			for (NarrativeDatabaseNode value : selectedValues) {
				if (isDrapUp) {
					tableModel.insertRow(dropIndex, new NarrativeDatabaseNode[] { value });
					selectionIndex = dropIndex;
				} else {
					// Dropping downward places the block just after the target row, whose index
					// fell by the block size when the rows were removed.
					selectionIndex = dropIndex - selectedValues.size() + 1;
					tableModel.insertRow(selectionIndex, new NarrativeDatabaseNode[] { value });
				}
			}

			// Reselects the moved block at its new rows.
			table.setRowSelectionInterval(selectionIndex, selectionIndex + selectedValues.size() - 1);

			return true;
		}

		@Override
		public int getSourceActions(JComponent component) {
			return TransferHandler.MOVE;
		}

		@Override
		protected Transferable createTransferable(JComponent component) {
			// The rows are moved from the table selection, so the payload is unused.
			return new StringSelection("");
		}
	}

	private static class ListTableCellRender extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Color backgroundColor = null;
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
			JTable.DropLocation dropLocation = table.getDropLocation();
			// The cell under an ON-mode drop is painted red if it is part of the dragged
			// selection, where a drop is refused, and green otherwise; other cells use the table's
			// normal selection or background colour.
			if (dropLocation != null && !dropLocation.isInsertRow() && !dropLocation.isInsertColumn()
					&& dropLocation.getRow() == row && dropLocation.getColumn() == column) {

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
			// Shows the node's name instead of its default string; every cell value must be a
			// NarrativeDatabaseNode.
			label.setText(((NarrativeDatabaseNode) value).getName());
			return label;
		}

	}
}
