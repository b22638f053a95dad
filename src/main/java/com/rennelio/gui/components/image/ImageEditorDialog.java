/*
 * Modal-style editor window that wraps an ImageEditorPanel built for the given image. On close, it
 * stores the panel's data and raises the OK flag, and callers read both through the getters.
 */
package com.rennelio.gui.components.image;

import com.rennelio.gui.SwingUtils;
import com.rennelio.master.newmodel.MarkedImage;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>
 * Dialog that shows an {@link ImageEditorPanel} for marking an image.
 * </p>
 * 
 */
public class ImageEditorDialog extends JDialog {

	private final ImageEditorPanel imageEditorPanel;

	private boolean bOKPressed;

	private MarkedImage image;

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public ImageEditorDialog(JFrame parent, String title, MarkedImage image) {
		super(parent, title);
		this.setLayout(new BorderLayout());

		imageEditorPanel = new ImageEditorPanel(image);
		add(imageEditorPanel.getPanel(), BorderLayout.CENTER);

		pack();

		addWindowListener(new WindowAdapter() {

			// Closing the window counts as confirming, and the dialog is hidden rather than
			// disposed, so getImage still returns the edited data afterwards.
			public void windowClosing(WindowEvent e) {
				ImageEditorDialog.this.image = imageEditorPanel.getData();
				bOKPressed = true;
				setVisible(false);
			}
		});

		SwingUtils.initTooltips(this);
	}

	/**
	 * Returns null until the window has been closed, because the constructor's image argument is
	 * not stored in this field.
	 */
	public MarkedImage getImage() {
		return image;
	}

	public boolean isOKPressed() {
		return bOKPressed;
	}
}
