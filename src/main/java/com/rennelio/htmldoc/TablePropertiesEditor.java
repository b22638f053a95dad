/*
 * Modal dialog where the user edits a list of integer column widths and picks a TextAlignment,
 * with a running total of the widths shown below them. Each width gets a numbered label and a text
 * field, laid out in a GridBagLayout, followed by the alignment combo box, the total and the OK
 * button. A key release in a width field parses its text into the shared widths array and
 * refreshes the total. OK closes the dialog only when every field holds an integer and the total
 * is positive. Callers construct the dialog and show it, which blocks because it is modal, then
 * read isOkPressed, getWidths and getSelectedAlignment.
 */
package com.rennelio.htmldoc;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.reports.TextAlignment;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TablePropertiesEditor extends JDialog {

	/**
	 * True only after OK passed validation; closing the window or pressing Escape leaves it false.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Returns the array given to the constructor, not a copy, so values typed into the fields have
	 * already been written into the caller's array, whether or not OK was pressed.
	 */
	public int[] getWidths() {
		return widths;
	}

	private JPanel contentPane;
	private JButton okButton;
	private JComboBox alignments;
	private JLabel summaryWidth;

	private int[] widths;
	private boolean okPressed;
	private TextAlignment alignment;
	/**
	 * One field per width, at the same index as in widths; isValidData reads the texts of these
	 * fields rather than the array.
	 */
	private JTextField[] texts;

	public TablePropertiesEditor(
			int[] widths,
			TextAlignment alignment
			) {
		// The owner is the application's main frame.
		super(RenneLio.getInstance().getMainFrame());
		this.widths = widths;
		final int elementCount = widths.length;
		texts = new JTextField[elementCount];
		
		contentPane = new JPanel();
		contentPane.setLayout(new GridBagLayout());
				
		ResourceBundle bundle =RenneLio.getInstance().getProperties().getBundle();

		setTitle(bundle.getString("TablePropertiesEditor.title"));
		final String widthLabel = bundle.getString("TablePropertiesEditor.widthLabel");
		// Grid rows 0 to elementCount-1 hold one label and one field per width; the alignment,
		// total and OK rows follow at elementCount, elementCount+1 and elementCount+2.
		for (int i = 0; i < elementCount; i++) {
			createRow(i, widthLabel, widths[i]);
		}
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = elementCount;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST ;
		gbc.insets = new Insets(10, 5, 10, 10);
		contentPane.add(new JLabel(bundle.getString("TablePropertiesEditor.alignment")), gbc);

		alignments = new JComboBox();
		alignments.setModel(getModel(alignment));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = elementCount;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST ;
		gbc.insets = new Insets(10, 10, 10, 5);
		contentPane.add(alignments, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = elementCount+1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST ;
		gbc.insets = new Insets(10, 5, 10, 10);
		contentPane.add(new JLabel(bundle.getString("TablePropertiesEditor.summaryWidth")), gbc);

		// Initial total, refreshed from widths after each key release in a width field.
		summaryWidth = new JLabel(String.valueOf(getSummaryWidth()));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = elementCount+1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST ;
		gbc.insets = new Insets(10, 10, 10, 5);
		contentPane.add(summaryWidth, gbc);

		okButton = new JButton();
		okButton.setText(bundle.getString("gen.ok"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = elementCount+2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST ;
		gbc.insets = new Insets(10, 5, 10, 10);
		contentPane.add(okButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = elementCount+2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST ;
		gbc.insets = new Insets(10, 10, 10, 5);

		setContentPane(contentPane);
		setModal(true);
		// Pressing Enter in any field triggers OK through the default button.
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		});

		// Default closing is turned off so that the window's close box goes through onCancel, the
		// same as Escape.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});

		contentPane.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		// Forty pixels per width row plus two, with a floor of 300: 3 widths give 200, so the
		// height is 300, and 10 widths give 480.
		int height = (elementCount+2)*40;
		setSize(400, (height > 300) ? height : 300);
		
		SwingUtils.initTooltips(this);
	}

	/**
	 * Offers every TextAlignment value, with the given one preselected.
	 */
	private static ComboBoxModel getModel(TextAlignment alignment) {
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(TextAlignment.values());
		comboBoxModel.setSelectedItem(alignment);
		return comboBoxModel;
	}

	/**
	 * Builds row i, with the field in column 1 holding the starting width and the label in column
	 * 0 numbered from 1, so i = 2 shows widthLabel followed by " 3".
	 */
	private void createRow(final int i, String widthLabel, final int width) {
		final JTextField textField = new UndoableTextField(String.valueOf(width));
		textField.setHorizontalAlignment(JTextField.LEFT);
		textField.setMinimumSize(new Dimension(100, 21));
		textField.setOpaque(true);
		textField.setPreferredSize(new Dimension(100, 21));
		texts[i] = textField;

		// An emptied field is reset to "0", so the total counts it as zero. Text that parses
		// updates widths[i] and the total, while unparsable text leaves widths[i] at its last good
		// value and is caught only by isValidData on OK.
		textField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				JTextField field = (JTextField)e.getSource();
				String itext = field.getText();
				if(null == itext || 0 == itext.length()) {
					itext = "0";
					field.setText(itext);
				}
				try {
					final int width =Integer.parseInt(itext);
					widths[i]=width;
					summaryWidth.setText(String.valueOf(getSummaryWidth()));
				} catch (NumberFormatException ex) {
					// ignore
				}
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = i;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.insets = new Insets(5, 10, 5, 5);
		contentPane.add(textField, gbc);
		
		final JLabel label1 = new JLabel();
		label1.setText(new StringBuilder(widthLabel.length()+2).append(widthLabel).append(' ').append(i+1).toString());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = i;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHEAST ;
		gbc.insets = new Insets(5, 5, 5, 10);
		contentPane.add(label1, gbc);	
	}

	/**
	 * Sets okPressed and closes only when isValidData passes; otherwise it shows an error message
	 * and keeps the dialog open for correction.
	 */
	private void onOK() {
		if (isValidData()) {
			okPressed = true;
			dispose();
		} else {
			final ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
			JOptionPane.showMessageDialog(
					TablePropertiesEditor.this,
					resourceBundle.getString("TableProperitesEditor.invalidData"),
					resourceBundle.getString("TableProperitesEditor.invalidDataTitle"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Every field must hold text that Integer.parseInt accepts, and the total of widths must be
	 * positive: {0, 0} fails, while {-5, 10} totals 5 and passes, because single values are not
	 * checked for sign.
	 */
	private boolean isValidData() {
		for (JTextField field : texts) {
			try {
				final String text = field.getText();
				if(null == text || 0 == text.length()) {
					return false;
				}

				Integer.parseInt(text);
			} catch (NumberFormatException e) {
				return false;
			}
		}

		return getSummaryWidth() > 0;
	}

	/**
	 * A plain int sum over the widths array, which holds the last parsed value of each field.
	 */
	private int getSummaryWidth() {
		int sum =0;
		for (int width2 : widths) {
			sum+=width2;
		}
		return sum;
	}

	/**
	 * Leaves okPressed false, but widths edited before cancelling stay in the array.
	 */
	private void onCancel() {
		dispose();
	}

	/**
	 * Reads the combo box selection, which starts at the alignment passed to the constructor.
	 */
	public TextAlignment getSelectedAlignment() {
		return (TextAlignment) alignments.getSelectedItem();
	}
}
