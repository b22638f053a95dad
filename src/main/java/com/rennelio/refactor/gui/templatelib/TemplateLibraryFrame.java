/*
 * Builds the template library window: three tabs for narratives, narrative preselection and a
 * logo, with a control panel below them. The window is centred on the screen and left hidden.
 * Closing the window pushes narrative and logo edits back and marks the template as saved. Each
 * time the window gains focus, the control panel button is enabled only if the template has a meta
 * inspection. An inner thread can also save the template every two minutes.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.preferences.LogoPanel;
import com.rennelio.refactor.data.template.Template;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TemplateLibraryFrame extends JFrame implements WindowListener {
	/**
	 * Once started, this thread loops forever: it sleeps, then saves unless skipping is on. Any
	 * exception, including an interrupt during the sleep, is caught outside the loop, so it ends
	 * the thread for good.
	 */
	public class TemplateSaver extends Thread {
		private boolean SKIP = false;
		
		public void run() {
			try {
				while (true) {
					Thread.sleep(120000);	// wait 2 minutes...
					if (!SKIP)
						TEMPLATE.save();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		/**
		 * Does not stop the thread; the flag is only read after the next two-minute sleep ends.
		 */
		public void suspendSave() {
			SKIP = true;
		}
		
		public void resumeSave() {
			SKIP = false;
		}
	}
	private JTabbedPane TABBED_PANE = null;
	private NewNarrativesTab NARRATIVES_TAB = null;
	private ReportPagesTab REPORT_PAGES_TAB = null;
	private Template TEMPLATE = null;
	private FrameControlPanel CONTROL_PANEL = null;
	private LogoPanel LOGO_PANEL = null;

	public TemplateLibraryFrame(Template template) {
		TEMPLATE = template;
		init();
	}
	
	public void init() {
		// An exception stops the build at the failing step and is only printed, so the later
		// fields stay null.
		try {
			setIconImage(SwingUtils.getImageIcon("icon-win.png").getImage());
			setSize(1000,600);
			setTitle(TEMPLATE.getName() + " Template Library");
			addWindowListener(this);
			
			TABBED_PANE = new JTabbedPane();

			CONTROL_PANEL = new FrameControlPanel(TEMPLATE, this);

			NARRATIVES_TAB = new NewNarrativesTab(TEMPLATE);
			TABBED_PANE.addTab("Narratives", null, NARRATIVES_TAB, "Manage Narratives");

			JPanel preselectPanel = new JPanel();
			preselectPanel.setLayout(new BorderLayout());
			// Reuses panels owned by the narratives tab's package, so NARRATIVES_TAB must be built
			// before this line.
			preselectPanel.add(NARRATIVES_TAB.getNarrativePackage().getPreselectCommandPanel(), BorderLayout.NORTH);
			preselectPanel.add(NARRATIVES_TAB.getNarrativePackage().getPreselectTreePanel(), BorderLayout.CENTER);

			TABBED_PANE.addTab("Preselect", null, preselectPanel, "Preselect Narratives");

			TABBED_PANE.setMnemonicAt(0, KeyEvent.VK_1);
			
			LOGO_PANEL = new LogoPanel();
			TABBED_PANE.addTab("Logo", null, LOGO_PANEL, "Add Your Company Logo");

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(TABBED_PANE, BorderLayout.CENTER);
			getContentPane().add(CONTROL_PANEL, BorderLayout.SOUTH);

			Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

		    // Example: on a 1920x1080 screen the 1000x600 frame lands at x=460, y=240.
		    int xPos = (dimension.width - getWidth()) >> 1;	//1 bitwise shift right = divide by 2
		    int yPos = (dimension.height - getHeight()) >> 1;

		    this.setLocation(xPos, yPos);
			
			// The frame starts hidden; a caller has to make it visible.
			setVisible(false);	

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Edits are pushed back first, so the saved flag is set only after the template holds them.
	 */
	public void reallyClosing() {
		NARRATIVES_TAB.closing();
		LOGO_PANEL.updateContactInfo();
		TEMPLATE.setSavedState(true);
	}

	/**
	 * Does not dispose the frame; under JFrame's default close operation the window is just hidden
	 * and can be shown again.
	 */
	public void windowClosing(WindowEvent e) {
		reallyClosing();
	}
	
    public void windowClosed(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {
			
    	if (TEMPLATE.getMetaInspection() != null) {
    		CONTROL_PANEL.enableButton(true);
    	} else {
    		CONTROL_PANEL.enableButton(false);
    	}
    	
    }
    public void windowDeactivated(WindowEvent e) {

    }
}
