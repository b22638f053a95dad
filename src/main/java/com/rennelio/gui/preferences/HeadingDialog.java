/*
 * Shows a dialog titled from the resource bundle that hosts a NewHeadingPanel for the given
 * narrative database. The dialog is sized 600 by 400, centred on screen and made visible from the
 * constructor itself.
 */
package com.rennelio.gui.preferences;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.refactor.data.model.NarrativeDatabase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class HeadingDialog extends JDialog {

	NarrativeDatabase DB = null;
	
	public HeadingDialog(Frame owner, NarrativeDatabase db) throws HeadlessException {
		// The database must be stored before init, which passes it to the panel.
		this.DB = db;
		init();
	}

	private void init() {
		String title = RenneLio.getInstance().getProperties().getBundle()
				.getString("PreferenceDialog.title");
		setTitle(title);
		ApplicationManager.getHeadingList();
		NewHeadingPanel panel = new NewHeadingPanel(this, DB);
		setSize(600, 400);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Takes half the spare screen space on each axis; on a 1920x1080 screen this gives 660 by
		// 340.
		int xPos = (dimension.width - getWidth()) >> 1;
		int yPos = (dimension.height - getHeight()) >> 1;
		setLocation(xPos, yPos);
		setVisible(true);

	}
}
