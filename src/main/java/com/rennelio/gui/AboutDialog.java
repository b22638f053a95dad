/*
 * Builds a fixed-size About dialog that cannot be resized. It is owned by the application's main
 * frame, takes its title from the resource bundle and shows a single label holding an image from
 * the classpath resources. Releasing the Escape key disposes the dialog.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.resource.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * This class is a dialog that shows information about the program.
 */

public class AboutDialog extends JDialog {

	private static final long serialVersionUID = -880196255678897985L;
	
	private JLabel imageAbout = new JLabel("");

	public AboutDialog(){
		// The main frame is passed as owner, so the dialog is attached to that window instead of
		// being ownerless.
		super(RenneLio.getInstance().getMainFrame());		
		init();
		SwingUtils.initTooltips(this);
	}

	private void init(){
		String title = RenneLio.getInstance().getProperties().getBundle().getString("AboutDialog.title");
		setTitle(title);
		// Fixed size in pixels: 300 wide by 355 high.
		setSize(300, 355);
		setResizable(false);
		initObjects();
		layoutComponents();
	}

	private void initObjects() {
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (KeyEvent.VK_ESCAPE == e.getKeyCode()) {
					AboutDialog.this.dispose();
				}
			}
		});
	}

	private void layoutComponents() {
		setLayout(new BorderLayout());
		initPanel();
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (KeyEvent.VK_ESCAPE == e.getKeyCode()) {
					AboutDialog.this.dispose();
				}
			}
		});
	}

	private void initPanel() {

		setLayout(new GridBagLayout());
		GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weighty = 0;
		
		gridbag.insets = new Insets(0, 0, 5, 1);
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.BOTH;
			
		// The label was created with empty text. When the image is not found, no icon is set and
		// the label is added empty.
		ImageIcon iconAbout = ResourceHandler.getInstance().getImage("com/rennelio/resource/about.png");
		if (iconAbout != null) {
			imageAbout.setIcon(iconAbout);
		}
		add(imageAbout);
	}

}
