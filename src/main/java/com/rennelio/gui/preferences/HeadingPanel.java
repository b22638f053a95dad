/*
 * Swing preferences panel that lets the user reorder, add, edit and delete the headings of a
 * ValueList, shown in a single-selection JList. Each action edits the shared headingList in place
 * and then rebuilds the JList from it, while deleted headings pile up in removedHeadings. Nothing
 * reaches storage until onOkPressed saves the list, strips deleted headings from databases that
 * hold no nardocs under them, and notifies HeadingController. Button enablement is recomputed once
 * a selection change settles.
 */
package com.rennelio.gui.preferences;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.controller.HeadingController;
import com.rennelio.gui.NewHeadingDialog;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.ValueList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HeadingPanel extends JPanel {
	private JList list;
	private JScrollPane listScroller;

	private JButton upButton;
	private JButton downButton;
	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;

	/**
	 * The ValueList given to the constructor, kept by reference and changed in place; its order is
	 * the display order, and moves and deletes renumber priorities so entry i has priority i.
	 */
	private ValueList<Heading> headingList;

	public HeadingPanel(ValueList<Heading> actionList) {
		init(actionList);
	}

	/**
	 * checkControlls runs last because it reads the list and the buttons, which initObjects must
	 * create first.
	 */
	private void init(ValueList<Heading> actionList) {
		setName("Action Type");
		setBorder(new EmptyBorder(15, 15, 15, 15));
		setLayout(new BorderLayout());
		initObjects(actionList);
		layoutComponents();
		addListeners();
		checkControlls();
		
	}

	

	private void initObjects(ValueList<Heading> headingList) {
		this.headingList = headingList;
		DefaultListModel listModel = new DefaultListModel();
		for (int i = 0; i < headingList.size(); i++) {
			Heading heading = headingList.get(i);
			listModel.addElement(heading);
		}
		list = new JList(listModel);
		list.setName("ActionTypeList");
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setLayoutOrientation(JList.VERTICAL);
		list.setVisibleRowCount(12);
		list.setCellRenderer(new ListCellRenderrer());
		for (int i = 0; i < list.getModel().getSize(); i++) {
			Heading acType = (Heading) list.getModel().getElementAt(i);

			if (!headingList.contains(acType)) {
				this.headingList.remove(acType);
			}
		}
		// Selects the first row; on an empty list JList ignores index 0, nothing is selected and
		// checkControlls disables edit, delete, up and down.
		list.setSelectedIndex(0);
		listScroller = new JScrollPane(list);
		// Button labels come from the application bundle; ResourceBundle.getString throws
		// MissingResourceException if a key is absent.
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		upButton = new JButton(resourceBundle.getString("gen.up"));
		downButton = new JButton(resourceBundle.getString("gen.down"));
		addButton = new JButton(resourceBundle.getString("gen.add"));
		editButton = new JButton(resourceBundle.getString("gen.edit"));
		deleteButton = new JButton(resourceBundle.getString("gen.delete"));
	}

	private void layoutComponents() {
		add(getCentralPanel(), BorderLayout.CENTER);
	}

	/**
	 * List in the centre, add/edit/delete right-aligned below, and up/down in a 2x1 grid placed
	 * NORTH of the east column so the two buttons keep their natural height instead of stretching.
	 */
	private JPanel getCentralPanel() {
		JPanel pnlCentral = new JPanel();
		pnlCentral.setName("CentralPanel");
		pnlCentral.setLayout(new BorderLayout());
		JPanel pnlBtnLower = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtnLower.add(addButton);
		pnlBtnLower.add(editButton);
		pnlBtnLower.add(deleteButton);

		JPanel pnlBtnRight = new JPanel(new GridLayout(2, 1));
		JPanel pnlBtnRightMiddle = new JPanel(new BorderLayout());
		pnlBtnRight.add(upButton);
		pnlBtnRight.add(downButton);
		pnlBtnRightMiddle.add(pnlBtnRight, BorderLayout.NORTH);
		pnlCentral.add(listScroller, BorderLayout.CENTER);
		pnlCentral.add(pnlBtnLower, BorderLayout.SOUTH);
		pnlCentral.add(pnlBtnRightMiddle, BorderLayout.EAST);
		return pnlCentral;
	}

	/**
	 * One AddListener class serves all five buttons and dispatches on the event source; a
	 * double-click on a row opens the same edit dialog as the edit button.
	 */
	private void addListeners() {
		addButton.addActionListener(new AddListener());
		editButton.addActionListener(new AddListener());
		deleteButton.addActionListener(new AddListener());
		upButton.addActionListener(new AddListener());
		downButton.addActionListener(new AddListener());
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2) {
					return;
				}
				editSelectedHeading();
			}
		});

		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while a selection is still being dragged, so the
				// database scan in checkControlls runs once per settled change.
				if (!e.getValueIsAdjusting()) {
					checkControlls();
				}
			}
		});
	}

	/**
	 * Edit needs a selection; delete also needs the heading unused in every database; up is off on
	 * row 0 and down on the last row, so with 3 rows and index 2 selected only down is disabled.
	 */
	private void checkControlls() {
		Heading heading =  (Heading) list.getSelectedValue();
		editButton.setEnabled(heading != null);
		deleteButton.setEnabled(heading != null && !existInNardocDatabases(heading));
		upButton.setEnabled(heading != null && list.getSelectedIndex() != 0);
		downButton.setEnabled(heading != null && list.getSelectedIndex() != list.getModel().getSize() - 1);
	}

	/**
	 * Returns true at the first database whose nardocs-by-heading collection is non-empty; a null
	 * collection counts as unused.
	 */
	private boolean existInNardocDatabases(Heading heading) {
		List<SimpleNardocDatabase> databases =NardocDatabaseManager.getInstance().getAllDatabases();
		for (SimpleNardocDatabase database : databases) {
			Collection<Nardoc> collection = database.getNardocsByHeading(heading);
			if(null != collection && !collection.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Headings deleted in this session, applied to the databases only in onOkPressed; whether two
	 * deletions collapse into one entry depends on Heading's equals and hashCode.
	 */
	private Set<Heading> removedHeadings = new HashSet<>();
	private class AddListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == upButton) {
				onUpButtonPressed();
			} else if (e.getSource() == downButton) {
				onDownButtonPressed();
			} else if (e.getSource() == addButton) {
				onAddButtonPressed();
			} else if (e.getSource() == editButton) {
				onEditButtonPressed();
			} else if (e.getSource() == deleteButton) {
				onDeletedButtonPressed();
			}
		}

		/**
		 * Removes the selected heading and reinserts it one slot higher with priority index-1,
		 * then renumbers all; for [A,B,C] with C selected this gives [A,C,B] with C=1 and B=2. The
		 * bounds check rejects no selection (-1) and row 0.
		 */
		private void onUpButtonPressed() {
			int index = list.getSelectedIndex();
			if (index > 0 && index < headingList.size()) {
				Heading type = headingList.remove(index);
				type = type.withPriority(index-1);
				headingList.add(index - 1, type);
				// setListData copies headingList into a new Vector, so the JList does not see
				// later changes to headingList until it is rebuilt again.
				list.setListData(new Vector(headingList));
				list.setCellRenderer(new ListCellRenderrer());
				list.setSelectedValue(type, true);
				for (int i = 0; i < headingList.size(); i++) {
					Heading cur = headingList.get(i);
					headingList.set(i, cur.withPriority(i));
				}
			}
		}

		private void onDownButtonPressed() {
			int index = list.getSelectedIndex();
			// index > -1 rejects an empty selection and index < size-1 rejects the last row, which
			// has nowhere to move down to.
			if (index > -1 && index < headingList.size() - 1) {
				Heading type = headingList.remove(index);
				type = type.withPriority(index+1);
				headingList.add(index + 1, type);
				list.setListData(new Vector(headingList));
				list.setCellRenderer(new ListCellRenderrer());
				list.setSelectedValue(type, true);
				for (int i = 0; i < headingList.size(); i++) {
					Heading cur = headingList.get(i);
					headingList.set(i, cur.withPriority(i));
				}
			}
		}

		private void onAddButtonPressed() {
			Heading acType = new Heading();
			NewHeadingDialog dialog = new NewHeadingDialog(acType);
			dialog.setSize(400, 150);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the 400x150 dialog; on a 1920-wide screen xPos is (1920-400)>>1 = 760.
			int xPos = (screenSize.width - dialog.getWidth()) >> 1;
			int yPos = (screenSize.height - dialog.getHeight()) >> 1;
			dialog.setLocation(xPos, yPos);
			dialog.setVisible(true);
			// isOkPressed is read as soon as setVisible returns, so the result depends on the
			// dialog blocking until it is closed.
			if (dialog.isOkPressed()) {
				acType = dialog.getActionType();

				// Names are compared case-insensitively, so adding "news" when "News" exists is
				// refused and nothing is added.
				for (Heading action : headingList) {
					if (action.getName().equalsIgnoreCase(acType.getName())) {
						JOptionPane.showMessageDialog(HeadingPanel.this, "The heading already exists");
						return;
					}
				}
				// A new heading always goes last, with priority equal to the old size: with 4
				// headings it gets priority 4 at index 4.
				acType = acType.withPriority(headingList.size());
				dialog.setActionType(acType);
				headingList.add(headingList.size(), acType);
				list.setListData(new Vector(headingList));
				list.setCellRenderer(new ListCellRenderrer());
				list.setSelectedValue(acType, true);
			}
		}

		private void onEditButtonPressed() {
			editSelectedHeading();
		}

		private void onDeletedButtonPressed() {
			int index = list.getSelectedIndex();
			if (index != -1) {
				String message = RenneLio.getInstance().getProperties().getBundle()
						.getString("ActionTypePanel.deleteMessage");
				// Only an explicit Yes continues; No, Cancel or closing the dialog leaves the list
				// unchanged.
				int reply = JOptionPane.showConfirmDialog(HeadingPanel.this, message);
				if (reply != JOptionPane.YES_OPTION) {
					return;
				}
				removeHeading(index);
				if (!headingList.isEmpty()) {
					list.setListData(new Vector(headingList));
					// Renumbers the survivors so priorities stay 0..size-1 with no gap where the
					// deleted entry was.
					for (int i = 0; i < headingList.size(); i++) {
						Heading cur = headingList.get(i);
						headingList.set(i, cur.withPriority(i));
					}
				} else if (headingList.isEmpty()) {
					list.setListData(new Vector(headingList));
				}
			}
		}

		/**
		 * Records the removed heading for the database cleanup; the null check keeps null out of
		 * removedHeadings.
		 */
		private void removeHeading(int index) {
			Heading removedHeading = headingList.remove(index);
			if(null != removedHeading) {
				removedHeadings.add(removedHeading);
			}
		}
	}

	/**
	 * Shows each heading's name in its own colour and sets the background from the selection
	 * state; the returned component is the renderer itself, so a null value keeps the text and
	 * colour of the previously drawn row.
	 */
	private class ListCellRenderrer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 3455886020679289798L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Heading heading = (Heading) value;
			if (heading != null) {
				setText(heading.getName());
				setForeground(heading.getColor());
			}
			if (isSelected) {
				setBackground(list.getSelectionBackground());
			} else {
				setBackground(list.getBackground());
			}
			return this;
		}
	}

	/**
	 * Edits in place at the selected index. Duplicates are checked with equals: a match at another
	 * index shows a warning, and a match at the same index (an unchanged heading) returns without
	 * touching the list.
	 */
	private void editSelectedHeading() {
		int index = list.getSelectedIndex();
		if (index != -1) {
			Heading acType = headingList.get(index);
			NewHeadingDialog dialog = new NewHeadingDialog(acType);
			dialog.setSize(400, 150);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int xPos = (screenSize.width - dialog.getWidth()) >> 1;
			int yPos = (screenSize.height - dialog.getHeight()) >> 1;
			dialog.setLocation(xPos, yPos);
			dialog.setVisible(true);
			if (dialog.isOkPressed()) {
				acType = dialog.getActionType();
				for (int i = 0; i < headingList.size(); i++) {
					Heading heading = headingList.get(i);
					if (heading.equals(acType)) {
						if (index != i) {
							JOptionPane.showMessageDialog(this, "The heading already exists");
						}
						return;
					}
				}
				headingList.remove(index);
				headingList.add(index, acType);
				list.setListData(new Vector(headingList));
				list.setSelectedValue(acType, true);
				list.repaint();
			}
		}
	}

	/**
	 * Saves the list first, then removes the deleted headings from the databases, and only then
	 * notifies listeners, so they observe the finished state.
	 */
	public void onOkPressed() {
		ApplicationManager.saveActionTypeList(headingList);
		removeHeadingsFromDatabases();
		HeadingController.getInstance().notifyHeadingsUpdated();
	}

	/**
	 * For each removed heading and each database, the heading is removed only where the database
	 * has no nardocs under it (null or empty); databases that still use it keep it.
	 */
	private void removeHeadingsFromDatabases() {
		List<SimpleNardocDatabase> databases =NardocDatabaseManager.getInstance().getAllDatabases();
		for (Heading removedHeading : removedHeadings) {
			for (SimpleNardocDatabase database : databases) {
				Collection<Nardoc> collection = database.getNardocsByHeading(removedHeading);
				if(null == collection || collection.isEmpty()) {
					database.removeHeading(removedHeading);
				}
				
			}
		}
		
	}
}
