/*
 * Shows a window listing the available templates from a LibsList in a titled scroll pane, with
 * Open and Duplicate buttons below it. The frame listens to both buttons itself. Open passes the
 * list's current selection to Template.getTemplate and shows the result, with a wait cursor while
 * it loads. init builds the frame hidden and centred, so a caller must call setVisible to show it.
 */
package com.rennelio.refactor.gui.templatelib.libsframe;

import com.rennelio.refactor.data.template.Template;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class LibrariesFrame extends JFrame implements ActionListener {
	private LibsList LIST = null;
	private JButton OPEN = null;
	private JButton DUPLICATE = null;
	private static LibrariesFrame LIB_FRAME = null;
	
	public LibrariesFrame() {
			init();
	}
	
	/**
	 * Creates the frame on the first call and returns that same instance on every later call.
	 */
	public static LibrariesFrame getLibrariesFrame() {	
		if(LIB_FRAME == null) {
			LIB_FRAME = new LibrariesFrame();
		}
		
		return LIB_FRAME;
	}
	
	public void init() {
		this.setSize(600,600);

		LIST = new LibsList(this);
		JScrollPane sectionScroller = new JScrollPane(LIST);
		TitledBorder sectionTitle = BorderFactory.createTitledBorder("Available Templates");
		sectionScroller.setBorder(sectionTitle);
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(sectionScroller, BorderLayout.CENTER);
		
		JPanel controlPanel = new JPanel();
		OPEN = new JButton("Open");
		OPEN.addActionListener(this);
		OPEN.setEnabled(true);
		DUPLICATE = new JButton("Duplicate...");
		DUPLICATE.addActionListener(this);
		DUPLICATE.setEnabled(true);
		
		controlPanel.setLayout(new FlowLayout());
		controlPanel.add(OPEN);
		controlPanel.add(DUPLICATE);
		this.getContentPane().add(controlPanel, BorderLayout.SOUTH);
		
		// The size is set at the top of init, so getWidth and getHeight return 600 here. Halving
		// the leftover space with >> 1 centres the frame: on a 1920-wide screen, (1920 - 600) >> 1
		// = 660.
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		int xPos = ((dimension.width - this.getWidth()) >> 1);
	    int yPos = ((dimension.height - this.getHeight()) >> 1);
		this.setLocation(xPos, yPos);
		this.setVisible(false);
	}
	
	public void actionPerformed(ActionEvent e) {
	   if (e.getSource() == OPEN) {
	   		// Nothing happens when no entry is selected.
	   		if(LIST.getSelected() != null) {
	   			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    			Template template = Template.getTemplate(LIST.getSelected());
	    			template.setVisible(true);
	    			this.setCursor(Cursor.getDefaultCursor());
	       	}
	   } else if (e.getSource() == DUPLICATE) {
	   }
	}
}
