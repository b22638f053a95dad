/*
 * Edits the application's default font size in a one-row form seeded from the stored value.
 * onOkPressed parses the text without catching errors, so validateData has to pass first. On OK
 * the size is stored and set as the default UI font size. It is then applied to every component
 * reachable from the main frame, menus included, and the frame's tree is refreshed.
 */
package com.rennelio.gui.preferences;

import com.rennelio.RenneLio;
import com.rennelio.gui.Main;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.components.text.UndoableTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ConfigureFontSizeDialog extends JPanel {

	private JTextField fontSize;
	private JLabel fontSizeLabel;

	public ConfigureFontSizeDialog() {
		setLayout(new GridBagLayout());
		setBorder(new EmptyBorder(15, 15, 15, 15));
		ResourceBundle bundle = RenneLio.getInstance().getProperties().getBundle();
		GridBagConstraints gridbag = new GridBagConstraints();

		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 0;
		// A vertical weight with a NORTH anchor keeps the row at the top when the panel is taller
		// than it needs to be.
		gridbag.weighty = 1;
		gridbag.insets = new Insets(0, 20, 5, 10);
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		fontSizeLabel = new JLabel(bundle.getString("ConfigureFontSizeDialog.fontSize"));
		add(fontSizeLabel, gridbag);

		// The same constraints object is reused, so only the column and horizontal weight change
		// and the text field takes the spare width.
		gridbag.gridx = 1;
		gridbag.weightx = 2;
		fontSize = new UndoableTextField();
		add(fontSize, gridbag);

		initComponents();
	}

	private void initComponents() {
		fontSize.setText(String.valueOf(RenneLio.getInstance().getProperties().getDefaultFontSize()));
	}

	public void onOkPressed() {
		float newSize = Float.parseFloat(fontSize.getText());
		RenneLio.getInstance().getProperties().setDefaultFontSize(newSize);
		Main.setDefaultUIFontSize(newSize);
		MainFrame mainFrame = RenneLio.getInstance().getMainFrame();
		updateAllFonts(mainFrame, newSize);
		SwingUtilities.updateComponentTreeUI(mainFrame.getRootPane());
	}

	private void updateAllFonts(Container container, float newSize) {
		if (container != null) {
			for (Component component : container.getComponents()) {
				// deriveFont with a float keeps the font's family and style and changes only the
				// point size.
				component.setFont(component.getFont().deriveFont(newSize));
				// Menu bars are followed explicitly. getJMenuBar may return null, which the null
				// check on entry absorbs.
				if(component instanceof JFrame) updateAllFonts(((JFrame) component).getJMenuBar(), newSize);
				if(component instanceof JRootPane) updateAllFonts(((JRootPane) component).getJMenuBar(), newSize);
				if (component instanceof Container) updateAllFonts((Container) component, newSize);
			}
			// A JMenu's items sit in its popup and are reached through getMenuComponents, so the
			// cast selects the JMenu overload.
			if(container instanceof JMenu) {
				updateAllFonts((JMenu)container, newSize);
			}
		}
	}

	private void updateAllFonts(JMenu container, float newSize) {
		for (Component component : container.getMenuComponents()) {
			component.setFont(component.getFont().deriveFont(newSize));
			
			if (component instanceof Container) updateAllFonts((Container) component, newSize);
			if(component instanceof JMenu) {
				updateAllFonts((JMenu)component, newSize);
			}
		}

	}

	/**
	 * Returns true only for a parsable value of 1.0 or more. For example, "0.5" shows the
	 * positive-size message, while "abc" or blank text fails parsing and shows the number message;
	 * both return false.
	 */
	public boolean validateData() {
		String text = fontSize.getText();

		if (null != text && text.trim().length() == 0);
		try {
			float fontSize = Float.parseFloat(text);
			if (fontSize < 1.0) {
				String msgSelect = RenneLio.getInstance().getProperties().getBundle()
						.getString("ConfigureFontSizeDialog." + "fontSizeShouldbePositive");
				JOptionPane.showMessageDialog(this, msgSelect);
				return false;
			}
			return true;
		} catch (NumberFormatException e) {
			String msgSelect = RenneLio.getInstance().getProperties().getBundle()
					.getString("ConfigureFontSizeDialog." + "fontSizeShouldbeNumber");
			JOptionPane.showMessageDialog(this, msgSelect);
		}
		return false;
	}

}
