/*
 * Provides a preferences page that lists inspectors and lets the user add one, edit one (with the
 * button or a left double-click), or delete one. It keeps two collections side by side: the list
 * from ApplicationManager.getInspectorList and the DefaultListModel that the JList shows. Every
 * action changes both. Add and edit open an InspectorDialog, wait on its modal setVisible, and
 * apply the result only when isOkPressed is true. updateInfo hands the list back to
 * ApplicationManager.updateInspectorList.
 */
package com.rennelio.gui.preferences;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.Inspector;
import com.rennelio.InspectorImpl;
import com.rennelio.gui.Frames;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class InspectorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JList list;
	/**
	 * Starts with the same elements in the same order as inspectorList, but edits reorder them
	 * differently. For example, editing index 0 of [A,B,C] leaves the model as [A',B,C] and
	 * inspectorList as [B,C,A'], because the list appends the replacement while the model
	 * reinserts it at the same index.
	 */
	private DefaultListModel listModel;
	private List<InspectorImpl> inspectorList;

	public InspectorPanel() {

		setName("Inspectors");
		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] { 0, 0 };
		layout.rowHeights = new int[] { 0, 0 };
		// Extra width and height go almost entirely to the first column and row; the 1.0E-4
		// entries get a small share.
		layout.columnWeights = new double[] { 1.0, 1.0E-4 };
		layout.rowWeights = new double[] { 1.0, 1.0E-4 };
		setLayout(layout);

		setBorder(new EmptyBorder(15, 15, 15, 15));
		listModel = new DefaultListModel();

		// This list is kept and changed in place by the add, edit and delete handlers.
		inspectorList = ApplicationManager.getInspectorList();

		for (final Inspector inspector : inspectorList) {
			listModel.addElement(inspector);
		}

		list = new JList(listModel);
		list.setName(Macro.INSPECTOR_LIST.name());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Acts only on a double-click with the first mouse button (BUTTON1 is 1), then
				// runs the same steps as the edit button.
				if (2 != e.getClickCount()) {
					return;
				}
				if (1 != e.getButton()) {
					return;
				}
				int index = list.getSelectedIndex();
				if (-1 != index) {
					// The cast relies on the model holding only InspectorImpl objects, which holds
					// for the initial list and for what add and edit insert.
					InspectorImpl inspector = (InspectorImpl) listModel.elementAt(index);
					InspectorDialog jDialog = new InspectorDialog(inspector);
					Frames.setSize(jDialog, 0.4);
					jDialog.setResizable(true);
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					Dimension screenSize = toolkit.getScreenSize();
					int xPos = 0;
					// Shifting right by 1 halves the spare space to centre the dialog: on a
					// 1920-pixel-wide screen with a 768-pixel dialog, xPos = 1152 >> 1 = 576. If
					// the dialog is larger than the screen the value is negative, and the shift
					// rounds it down, for example -5 >> 1 = -3.
					xPos = (screenSize.width - jDialog.getWidth()) >> 1;
					int yPos = 0;
					yPos = (screenSize.height - jDialog.getHeight()) >> 1;

					jDialog.setLocation(xPos, yPos);
					jDialog.setVisible(true);
					if (jDialog.isOkPressed()) {
						// List.remove(Object) drops the first element equal to the old inspector,
						// then the replacement is appended at the end of the list.
						inspectorList.remove(inspector);
						listModel.remove(index);
						inspector = jDialog.getInspector();
						inspectorList.add(inspector);
						listModel.add(index, inspector);
					}
				}
			}
		});

		list.setLayoutOrientation(JList.VERTICAL);
		list.setVisibleRowCount(12);
		// Preselecting the first row lets edit and delete act without a click first.
		if (list.getModel().getSize() > 0) {
			list.setSelectedIndex(0);
		}

		JScrollPane listScroller = new JScrollPane(list);

		GridBagConstraints gridbag = new GridBagConstraints();

		gridbag.gridx = 0;
		gridbag.gridy = 0;
		// Spanning 5 columns puts the list above the add, edit and delete buttons in columns 1 to
		// 3 of the next row.
		gridbag.gridwidth = 5;
		gridbag.gridheight = 1;
		gridbag.weightx = 0;
		gridbag.weighty = 0;
		gridbag.insets = new Insets(3, 3, 3, 3);
		gridbag.anchor = GridBagConstraints.CENTER;
		gridbag.fill = GridBagConstraints.BOTH;
		add(listScroller, gridbag);

		final ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		String btnCaption = resourceBundle.getString("gen.add");
		final JButton addButton = new JButton(btnCaption);
		btnCaption = resourceBundle.getString("gen.edit");
		final JButton editButton = new JButton(btnCaption);
		btnCaption = resourceBundle.getString("gen.delete");
		final JButton deleteButton = new JButton(btnCaption);

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new inspector starts from MacroValue.Inspector.NULL's inspector, so the dialog
				// opens prefilled with that object's values.
				InspectorImpl inspector = MacroValue.Inspector.NULL.getInspector();
				InspectorDialog jDialog = new InspectorDialog(inspector);
				Frames.setSize(jDialog, 0.4);
				jDialog.setResizable(true);
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Dimension screenSize = toolkit.getScreenSize();
				int xPos = 0;
				xPos = (screenSize.width - jDialog.getWidth()) >> 1;
				int yPos = 0;
				yPos = (screenSize.height - jDialog.getHeight()) >> 1;

				jDialog.setLocation(xPos, yPos);
				jDialog.setVisible(true);
				if (jDialog.isOkPressed()) {
					inspector = jDialog.getInspector();
					if (inspector != null) {
						// New entries are appended to both collections, so they keep the same
						// relative order.
						listModel.addElement(inspector);
						inspectorList.add(inspector);
					}
				}
			}
		});
		gridbag.gridx = 1;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;
		// The buttons sit at their preferred size at the start of their cells; gridy stays 1 for
		// the edit and delete buttons added later.
		gridbag.anchor = GridBagConstraints.LINE_START;
		gridbag.fill = GridBagConstraints.NONE;
		add(addButton, gridbag);

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = list.getSelectedIndex();
				if (-1 != index) {
					InspectorImpl inspector = (InspectorImpl) listModel.elementAt(index);
					InspectorDialog jDialog = new InspectorDialog(inspector);
					Frames.setSize(jDialog, 0.4);
					jDialog.setResizable(true);
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					Dimension screenSize = toolkit.getScreenSize();
					int xPos = 0;
					xPos = (screenSize.width - jDialog.getWidth()) >> 1;
					int yPos = 0;
					yPos = (screenSize.height - jDialog.getHeight()) >> 1;

					jDialog.setLocation(xPos, yPos);
					jDialog.setVisible(true);
					if (jDialog.isOkPressed()) {
						inspectorList.remove(inspector);
						listModel.remove(index);
						inspector = jDialog.getInspector();
						inspectorList.add(inspector);
						listModel.add(index, inspector);
					}
				}
			}
		});
		gridbag.gridx = 2;
		gridbag.gridwidth = 1;
		add(editButton, gridbag);

		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = list.getSelectedIndex();
				if (-1 != index) {
					String delMessage = resourceBundle.getString("InspectorPanel.deleteMessage");
					// The confirm dialog offers yes, no and cancel. OK_OPTION has the same value
					// as YES_OPTION, so only Yes deletes; No, Cancel or closing the dialog
					// returns.
					int reply = JOptionPane.showConfirmDialog(InspectorPanel.this, delMessage);
					if (reply != JOptionPane.OK_OPTION) {
						return;
					}
					// The model removes by index and returns the element, and that element is then
					// removed from inspectorList by equality.
					InspectorImpl inspector = (InspectorImpl) listModel.remove(index);
					inspectorList.remove(inspector);
				}
			}
		});
		gridbag.gridx = 3;
		add(deleteButton, gridbag);
	}

	public void updateInfo() {
		ApplicationManager.updateInspectorList(inspectorList);
	}
}
