/*
 * Provides a preferences page that shows and changes the contact logo in a centred label. On
 * construction it reads CONTACT_LOGO's default image value. If the logo's file is not in the
 * external resources folder, it moves the file back there from an inspection subfolder, then
 * displays the image. Select loads a chosen image through loadLogo, and Remove clears the icon and
 * tooltip. updateContactInfo gathers every visible macro from this panel and stores each non-null
 * result as that macro's default value.
 */
package com.rennelio.gui.preferences;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.gui.MacroGatheringUtils;
import com.rennelio.gui.filters.ImageFileFilter;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.utilities.ImageFileChooser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class LogoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel logoArea;

	private static final Logger logger = Logger.getLogger(LogoPanel.class.getName());

	private String getCanonicalPath(URL url) {
		String canonicalPath = null;
		try {
			canonicalPath = new File(url.getFile()).getCanonicalPath();
			canonicalPath = canonicalPath.replaceAll("%20", " ");
			canonicalPath = canonicalPath.replaceAll("%2520", " ");
			canonicalPath = canonicalPath.replaceAll("%252520", " ");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return canonicalPath;
	}

	public LogoPanel() {

		setName("Logo");
		final GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] { 0, 0 };
		layout.rowHeights = new int[] { 0, 0 };
		layout.columnWeights = new double[] { 1.0, 1.0E-4 };
		layout.rowWeights = new double[] { 1.0, 1.0E-4 };
		setLayout(layout);

		setBorder(new EmptyBorder(10, 10, 10, 10));

		final GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.gridwidth = 5;
		gridbag.gridheight = 1;
		gridbag.weightx = 0.5;
		gridbag.weighty = 0;
		gridbag.insets = new Insets(3, 3, 3, 3);
		gridbag.fill = GridBagConstraints.BOTH;

		logoArea = new JLabel();
		// Naming the label after CONTACT_LOGO is what ties it to that macro when updateContactInfo
		// gathers from the panel.
		logoArea.setName(Macro.CONTACT_LOGO.name());
		logoArea.setOpaque(true);
		logoArea.setHorizontalAlignment(SwingConstants.CENTER);

		MacroValue.Image imageValue = (MacroValue.Image) Macro.CONTACT_LOGO.getDefaultValue();
		// Nothing is loaded when there is no default or it equals the NULL value, and the label
		// starts empty.
		if (null != imageValue && !imageValue.equals(MacroValue.Image.NULL)) {
			try {
				String externalId = imageValue.getImage().EXTERNAL_ID;

				String path = ApplicationProperties.getExternalResourcesPath() + File.separator + externalId;
				File filePath = new File(path);
				// The search goes one level deep: each entry of the inspections folder is listed,
				// and listFiles returns null for entries that are not folders, which the guard
				// skips. The first file whose name equals the external id is renamed to the
				// expected path, and isFound ends both loops.
				if (!filePath.exists()) {
					// Look for the logo file inside the inspection folders and move it back
					File inspectionsPath = new File(ApplicationProperties.getInspectionsPath());
					File[] inspectionDirs = inspectionsPath.listFiles();
					boolean isFound = false;
					if (inspectionDirs != null) {
						for (final File inspectionDir : inspectionDirs) {
							if (inspectionDir.listFiles() != null) {
								for (final File file : inspectionDir.listFiles()) {
									if (file.getName().equals(externalId)) {
										file.renameTo(filePath);
										isFound = true;
										break;
									}
								}
							}
							if (isFound) {
								break;
							}
						}
					}
				}

				// With no external id the image comes from the value's own data; otherwise it is
				// loaded from the resources path. An IOException here is logged and leaves the
				// label empty.
				Image image = externalId == null ? imageValue.getImage().getImageData() : ImageUtils.loadImage(path);
				String logoUrl = imageValue.getUrl().getFile();
				loadLogo(image, logoUrl);
			} catch (IOException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			}
		}

		JScrollPane scrollPane = new JScrollPane(logoArea);
		add(scrollPane, gridbag);

		final JPanel bottomPanel = new JPanel();
		String btnCaption = RenneLio.getInstance().getProperties().getBundle().getString("gen.select");
		final JButton selectButton = new JButton(btnCaption);

		// A single chooser is reused across clicks, so it reopens in the folder last browsed.
		final JFileChooser fileChooser = new ImageFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		ImageFileFilter filter = new ImageFileFilter();
		fileChooser.setFileFilter(filter);

		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int retValue = fileChooser.showOpenDialog(bottomPanel);
				if (retValue == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					try {
						// The chosen file's path becomes the tooltip, replacing the URL used at
						// construction.
						loadLogo(ImageUtils.loadImage(file), file.getPath());
					} catch (IOException ex) {
						logger.warning(ex.toString());
					}
				}
			}
		});
		bottomPanel.add(selectButton);

		final ResourceBundle bundle = RenneLio.getInstance().getProperties().getBundle();
		final String caption = bundle.getString("gen.remove");
		final JButton removeButton = new JButton(caption);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears only the label, so the macro default is unchanged until updateContactInfo
				// runs.
				logoArea.setIcon(null);
				logoArea.setToolTipText("");
				logoArea.repaint();
			}
		});
		bottomPanel.add(removeButton);
		// gridwidth is still 5, so the button row spans the same columns as the logo above it.
		gridbag.gridx = 0;
		gridbag.gridy = 1;
		add(bottomPanel, gridbag);
	}

	/**
	 * Shared by the constructor and the Select button. ImageUtils.assureImageLoaded is called on
	 * the icon's image before the label gets the icon and its tooltip.
	 */
	private void loadLogo(Image image, String logoUrl) {
		ImageIcon imageIcon = new ImageIcon(image);
		ImageUtils.assureImageLoaded(imageIcon.getImage());

		logoArea.setIcon(imageIcon);
		logoArea.setToolTipText(logoUrl);
		logoArea.repaint();
	}

	/**
	 * Macros that are not visible are skipped, and a null gathered value leaves the existing
	 * default in place.
	 */
	public void updateContactInfo() {
		for (Macro macro : Macro.values()) {

			if (macro.isVisible()) {
				final MacroValue macroValue = MacroGatheringUtils.gatherFromPanel(macro, this);
				if (null != macroValue) {
					macro.setDefaultValue(macroValue);
				}
			}
		}
	}
}
