/*
 * Shows a modal dialog for editing one inspector's name, email, phone and signature image. The
 * constructor stores the given inspector and builds the form, and while building it fills the
 * fields from that inspector. Each editable component is named after a Macro constant, and values
 * move between those components and the model through MacroGatheringUtils, which is given the
 * dialog and a macro. When the name is filled in, OK gathers the values back into a new backed
 * Inspector and hides the dialog. After the blocking setVisible(true) returns, the caller reads
 * isOkPressed and then getInspector.
 */
package com.rennelio.gui.preferences;

import com.rennelio.RenneLio;
import com.rennelio.Inspector;
import com.rennelio.InspectorImpl;
import com.rennelio.gui.MacroGatheringUtils;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.gui.filters.ImageFileFilter;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueDataUtils;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.utilities.ImageFileChooser;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class InspectorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Each text field gets its Macro name in getPanel, and that pairing is what lets the macro
	 * scatter and gather steps reach it.
	 */
	private JTextField nameField = new UndoableTextField();
	private JTextField emailField = new UndoableTextField();
	private JTextField phoneField = new UndoableTextField();
	private JLabel signatureArea = new JLabel("");
	/**
	 * Starts as the caller's object and is used by getPanel to prefill the form; a successful
	 * onOkPressed replaces it with a new object backed by the gathered values.
	 */
	private Inspector inspector;

	/**
	 * Set to true only by a successful onOkPressed and never reset, so closing the window another
	 * way leaves it false.
	 */
	private boolean okPressed;

	private final MyWindowListener windowListener = new MyWindowListener();

	public InspectorDialog(Inspector inspector) throws HeadlessException {
		super(RenneLio.getInstance().getMainFrame());

		final String title = RenneLio.getInstance().getProperties().getBundle().getString("InspectorDialog.title");
		setTitle(title);
		setModal(true);

		this.inspector = inspector;

		// The inspector field must be assigned before this call, because getPanel reads it to
		// prefill the form.
		add(getPanel(), BorderLayout.CENTER);

		setName("InspectorDialog");
		addWindowListener(windowListener);

		SwingUtils.initTooltips(this);
	}

	private JPanel getPanel() {
		final JPanel basePanel = new JPanel();
		basePanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		basePanel.setLayout(new BorderLayout());
		add(basePanel);

		final JPanel panel = new JPanel();
		panel.setName("AddPanel");
		final GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);

		final ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		final JLabel lblName = new JLabel(resourceBundle.getString("InspectorDialog.labelName"));
		final JLabel lblEmail = new JLabel(resourceBundle.getString("InspectorDialog.labelEmail"));
		final JLabel lblPhone = new JLabel(resourceBundle.getString("InspectorDialog.labelPhone"));
		final JLabel lblSignature = new JLabel(resourceBundle.getString("InspectorDialog.labelSignature"));
		final JButton okButton = new JButton(resourceBundle.getString("gen.ok"));

		// One constraints object is reused for every cell; GridBagLayout copies the constraints on
		// each add, so changing fields afterwards does not move components already added.
		final GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1;
		gridbag.weighty = 0;
		gridbag.insets = new Insets(0, 0, 5, 1);
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.BOTH;

		panel.add(lblName, gridbag);
		nameField.setName(Macro.INSPECTOR_NAME.name());
		nameField.setColumns(20);
		gridbag.gridx = 1;
		gridbag.gridwidth = 2;

		panel.add(nameField, gridbag);

		gridbag.gridx = 0;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;
		panel.add(lblEmail, gridbag);
		emailField.setName(Macro.INSPECTOR_EMAIL.name());
		gridbag.gridx = 1;
		gridbag.gridwidth = 2;
		panel.add(emailField, gridbag);

		gridbag.gridx = 0;
		gridbag.gridy = 2;
		gridbag.gridwidth = 1;
		panel.add(lblPhone, gridbag);
		phoneField.setName(Macro.INSPECTOR_PHONE.name());
		gridbag.gridx = 1;
		gridbag.gridwidth = 2;
		gridbag.weighty = 0;
		panel.add(phoneField, gridbag);

		gridbag.gridx = 0;
		gridbag.gridy = 3;
		gridbag.gridwidth = 1;
		gridbag.weighty = 0;
		panel.add(lblSignature, gridbag);
		signatureArea.setName(Macro.INSPECTOR_SIGNATURE.name());
		gridbag.gridx = 1;
		// gridwidth is still 1 from the label step, so the signature scroll pane takes column 1
		// across rows 3 to 6, and the browse button goes in column 2 of row 3.
		gridbag.gridheight = 4;
		gridbag.weighty = 1;
		gridbag.weightx = 1;

		final JScrollPane scrollPane = new JScrollPane(signatureArea);
		panel.add(scrollPane, gridbag);

		gridbag.gridx = 2;
		gridbag.gridheight = 1;
		gridbag.weighty = 0;
		gridbag.weightx = 0;
		String caption = resourceBundle.getString("InspectorDialog.browseCaption");
		final JButton btnBrowse = new JButton(caption);
		panel.add(btnBrowse, gridbag);
		// On an approved choice the label's tooltip gets the file's canonical path and its icon
		// becomes the loaded image. An IOException from either getCanonicalPath or loadImage is
		// swallowed, and no message is shown.
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JFileChooser fileChooser = new ImageFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				ImageFileFilter filter = new ImageFileFilter();
				fileChooser.setFileFilter(filter);
				int retValue = fileChooser.showOpenDialog(getParent());
				if (retValue == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					try {
						signatureArea.setToolTipText(file.getCanonicalPath());
						Image image = ImageUtils.loadImage(file);
						signatureArea.setIcon(new ImageIcon(image));
						signatureArea.repaint();
					} catch (IOException ex) {
						// noop
					}
				}
			}
		});

		basePanel.add(panel, BorderLayout.CENTER);

		// Only macros present in the inspector's map are scattered; a macro with no value leaves
		// its component as built.
		Map<Macro, MacroValue> valueSupplier = MacroValueDataUtils.convert(inspector).asMap();

		for (Macro macro : Macro.values()) {
			final MacroValue macroValue = valueSupplier.get(macro);
			if (null != macroValue) {
				MacroGatheringUtils.scatterToPanel(this, macro, macroValue);
			}
		}

		// The boolean from onOkPressed is ignored here; on a blank name the dialog simply stays
		// open.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOkPressed();
			}
		});

		final JPanel pnlButtons = new JPanel();
		pnlButtons.add(okButton);

		basePanel.add(panel, BorderLayout.CENTER);
		basePanel.add(pnlButtons, BorderLayout.SOUTH);

		return basePanel;
	}

	/**
	 * The name is trimmed before the check, so "  " counts as empty: the method shows the message
	 * and returns false, and okPressed stays false. Otherwise it gathers every macro from the
	 * dialog, keeping non-null values in a fresh supplier, and builds a new Inspector backed by
	 * that supplier. Hiding the dialog then unblocks the modal setVisible(true) in the caller.
	 */
	public boolean onOkPressed() {
		final ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

		final String name = nameField.getText().trim();
		if (!"".equals(name)) {
			MacroValueSupplier supplier = new MapMacroValueSupplier();
			for (Macro macro : Macro.values()) {
				MacroValue macroValue = MacroGatheringUtils.gatherFromPanel(macro, this);
				if (null != macroValue) {
					supplier.supplyWith(macro, macroValue);
				}
			}
			inspector = MacroValueDataUtils.newBackedDataObject(Inspector.class, supplier);

			okPressed = true;
			setVisible(false);
			return true;
		} else {
			final String message = resourceBundle.getString("InspectorDialog.messageEnter");
			JOptionPane.showMessageDialog(getParent(), message);
		}
		return false;
	}

	/**
	 * Builds a new InspectorImpl from the held inspector on every call. If OK was never pressed
	 * successfully, that is the object passed to the constructor.
	 */
	public InspectorImpl getInspector() {
		return new InspectorImpl(inspector);
	}

	/**
	 * windowClosing is empty, so closing the window just hides the dialog, JDialog's default close
	 * action, and leaves okPressed false.
	 */
	private class MyWindowListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
		}

	}

	public boolean isOkPressed() {
		return okPressed;
	}

}
