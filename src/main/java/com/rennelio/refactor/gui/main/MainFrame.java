/*
 * Runs the application's start window: it seeds the data and templates folders from bundled
 * resources, then builds a fixed-size frame with an Inspections tab and a Templates tab that share
 * one row of action buttons. SELECTED_LIST records which list those buttons act on. The tab
 * listener and the list-selection listener keep it current and enable the selection-dependent
 * buttons only when exactly one entry is picked. actionPerformed dispatches each button by
 * identity, running file copies and MetaInspection or Template calls. Quitting and closing the
 * window close every open inspection and template, and a shutdown hook saves the headings.
 */
package com.rennelio.refactor.gui.main;

import com.rennelio.ApplicationManager;
import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.license.RegistrationDialog;
import com.rennelio.gui.license.RegistrationReadyDialog;
import com.rennelio.gui.preferences.PreferenceDialog;
import com.rennelio.license.LicenseType;
import com.rennelio.refactor.Cobrand;
import com.rennelio.refactor.data.common.Headings;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.inspection.InspectionList;
import com.rennelio.refactor.gui.templatelib.libsframe.LibsList;
import com.jidesoft.utils.Lm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as its own listener for buttons, the menu item, both lists, the tab pane and window events,
 * so every handler below works out its case by comparing the event source with the fields.
 */
public class MainFrame extends com.rennelio.gui.MainFrame implements ActionListener,ListSelectionListener,ChangeListener, WindowListener
{

	/********************************************************************
	 * MainPanel Class
	 ********************************************************************/    
	private class MainPanel extends JPanel
	{
		/**
		 * Loaded once in the constructor and drawn on every repaint of the right-hand panel.
		 */
		private ImageIcon HOUSE_IMAGE = null;
		
	
		/**
		 * MainPanel Constructor
		 */
		MainPanel() 
		{
			HOUSE_IMAGE = SwingUtils.getImageIcon("splash.png");
		}
	
	    /**
	     * Draws the splash image at its natural size from the top-left corner; the control panel
	     * added in init() is painted over it at the bottom.
	     */
	    public void paintComponent(Graphics g) 
	    {            
	    	g.drawImage(HOUSE_IMAGE.getImage(), 0, 0, null);
		}
	}
	
	
	/**
	 * Preferences, Registration, About, New, Import and Quit stay enabled; Open, Copy, Rename,
	 * Delete and Backup are switched together by setButtons.
	 */
	private JButton PREFERENCES = null;
	private JButton REGISTRATION = null;
	private JButton ABOUT = null;
	private JButton NEW = null;
	private JButton OPEN = null;
	private JButton COPY = null;
	private JButton RENAME = null;
	private JButton DELETE = null;
	private JButton QUIT = null;
	/**
	 * Labelled "Backup" in init(); it copies the selected inspection folder or template file into
	 * a chosen directory.
	 */
	private JButton UPDATE = null;
	private JButton IMPORT = null;
	private InspectionList INSPECTION_LIST = null;
	private LibsList TEMPLATE_LIST = null;
	/**
	 * The list that Open, Copy, Rename, Delete, Backup and Import act on; it holds either
	 * INSPECTION_LIST or TEMPLATE_LIST, which means InspectionList is itself a LibsList.
	 */
	private LibsList SELECTED_LIST = null;
	
	/**
	 * One shared About window, created when the class loads and shown again on each About click.
	 */
	public static About ABOUT_FRAME = new About();
	private JMenuItem QUIT_MENU = null;
    
	/**
	 * Set to the most recently built frame in the constructor, before any other setup runs.
	 */
	public static MainFrame MAIN_FRAME = null;
    
	/**
	 * The order matters: the bundled template and headings files are copied to disk before init()
	 * builds and shows the window, and the shutdown hook is registered only after the frame is
	 * visible.
	 */
	public MainFrame()
    {
		MAIN_FRAME = this;
		// Passes the product name, description and key to the JIDE license check before any
		// JIDE-based components are built.
		Lm.verifyLicense("InspectFaster", "Home Inspection Software", "YOUR_JIDE_LICENSE_KEY");
		initTemplate();
		initHeadings();
		init();
		FinalizerThread ft = new FinalizerThread();
		Runtime.getRuntime().addShutdownHook(ft);
    }
    
	/**
	 * initializes new inspection headings
	 */
	private void initHeadings()
	{
		// Copies the bundled headings.nb into the data folder only when no copy exists yet, so a
		// saved headings file is never overwritten at startup.
		try
		{
			File dir = new File(ApplicationProperties.getDataPath());
			if (!dir.exists()) 
			{
				dir.mkdirs();
			}      
			File masterfile = new File(ApplicationProperties.getDataPath() + File.separator + "headings.nb");
			if (!masterfile.exists()) 
			{
				InputStream inputStream = this.getClass().getResourceAsStream("/com/rennelio/resource/headings.nb");
				OutputStream out=new FileOutputStream(masterfile);
				// Streams the resource in 1024-byte chunks; read returns -1 at end of stream,
				// which ends the loop.
				byte[] buf = new byte[1024];
				int len;
				while((len=inputStream.read(buf))>0)
				{
					out.write(buf,0,len);
				}
				out.close();
				inputStream.close();        
			}
		}
		catch (Exception e)
		{
			// Any failure is only printed, and construction goes on to build the window.
			e.printStackTrace();
		}
	}
	
	/**
	 * Registered as a JVM shutdown hook, so run() executes when the process exits.
	 */
	private class FinalizerThread extends Thread
	{
		public FinalizerThread()
		{
		}

		public void run()
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setCursor(Cursor.getDefaultCursor());
			// Saves the shared Headings instance as the last step of shutdown.
			Headings.getHeadings().save();
		} // run()
	}

	/**
	 * Calls reallyClosing on every open MetaInspection and then every Template and hides each one;
	 * both Quit paths and windowClosing run this before ApplicationManager.exit().
	 */
	private void doQuit()
	{
		Iterator iterator = MetaInspection.getAllMetaInspections().iterator();
		while (iterator.hasNext()) 
		{
			MetaInspection item = (MetaInspection) iterator.next();
			item.reallyClosing();
			item.setVisible(false);
		}
		iterator = Template.getAllTemplates().iterator();
		while (iterator.hasNext()) 
		{
			Template item = (Template) iterator.next(); 
			item.reallyClosing();
			item.setVisible(false);
		}
	}

    /**
	 * initializes templates folder
	 */
	private void initTemplate()
	{
		// Creates the templates folder if needed and seeds it with the bundled master template
		// when that file is missing; an existing file is left untouched.
		try
		{
			File dir = new File(ApplicationProperties.getTemplatesPath());
			if (!dir.exists()) 
			{
				dir.mkdirs();
			}
			String mstr = "Master.nb";
			// The cobrand picks the file name, and the same name is used for the bundled resource
			// path and the destination: "COUNTYWIDE" gives "Countywide Template.nb", anything else
			// "Master.nb".
			if (Cobrand.getCobrand().equals("COUNTYWIDE"))
			{
				mstr = "Countywide Template.nb";
			}
			File masterfile = new File(ApplicationProperties.getTemplatesPath() + File.separator + mstr);
			if (!masterfile.exists()) 
			{
				InputStream inputStream = this.getClass().getResourceAsStream("/com/rennelio/resource/" + mstr);
				OutputStream out=new FileOutputStream(masterfile);
				byte[] buf = new byte[1024];
				int len;
				while((len=inputStream.read(buf))>0)
				{
					out.write(buf,0,len);
				}
				out.close();
				inputStream.close();        
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds a File menu whose Quit item (mnemonic Q, accelerator Alt+Q) reports to actionPerformed
	 * and is handled there together with the Quit button.
	 */
	public void buildMenus() 
	{		
    	JMenuBar menuBar = new JMenuBar();
    	
    	JMenu menu = new JMenu("File");  
        menu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(menu);
        
        QUIT_MENU = new JMenuItem("Quit",KeyEvent.VK_Q);
        QUIT_MENU.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.ALT_MASK));
        QUIT_MENU.addActionListener(this);
        menu.add(QUIT_MENU);
        
        setJMenuBar(menuBar);
        
    }
    
    /**
     * Builds the whole frame: buttons, the left column holding New, the tabbed lists and the small
     * button grid, the right panel holding the splash image and control buttons, then centres the
     * frame, adds the menu and shows it.
     */
    public void init()
    {
    	System.out.println("COBRAND -->" + Cobrand.getCobrand());
		RenneLio.getInstance().setMainFrame(this);
		// The frame is 739 pixels wide on every platform, 600 high on Windows and 560 elsewhere;
		// it cannot be resized, so the fixed panel sizes below stay aligned.
		if(System.getProperty("os.name").startsWith("Windows")) 
        {
			setSize(739, 600);
        	setIconImage(SwingUtils.getImageIcon("icon-win.png").getImage());
        } 
        else
        {
        	setSize(739, 560);
        }  
		setResizable(false);
		addWindowListener(this);
		
		// Build buttons
        
        QUIT = new JButton("Quit");
        QUIT.addActionListener(this);
        QUIT.setEnabled(true);
        
        ABOUT = new JButton("About...");
        ABOUT.addActionListener(this);
        ABOUT.setEnabled(true);
        
        NEW = new JButton("Start a New Inspection...");
        NEW.addActionListener(this);
        NEW.setEnabled(true);
        
        // Open, Copy, Rename, Delete and Backup start disabled because no list entry is selected
        // yet; valueChanged enables them.
        OPEN = new JButton("Open");
        OPEN.addActionListener(this);
        OPEN.setEnabled(false);

        COPY = new JButton("Copy");
        COPY.addActionListener(this);
        COPY.setEnabled(false);
        
        RENAME = new JButton("Rename");
        RENAME.addActionListener(this);
        RENAME.setEnabled(false);
        
        DELETE = new JButton("Delete");
        DELETE.addActionListener(this);
        DELETE.setEnabled(false);
        
        IMPORT = new JButton("Import");
        IMPORT.addActionListener(this);
        IMPORT.setEnabled(true);
        
        UPDATE = new JButton("Backup");
        UPDATE.addActionListener(this);
        UPDATE.setEnabled(false);
        
  		// Three two-column rows: Open/Copy, Rename/Delete and Backup/Import.
  		JPanel buttons1 = new JPanel();
  		buttons1.setLayout(new GridLayout(0, 2));
  		buttons1.add(OPEN);
  		buttons1.add(COPY); 
  		
   		JPanel buttons2 = new JPanel();
  		buttons2.setLayout(new GridLayout(0, 2));
  		buttons2.add(RENAME);
  		buttons2.add(DELETE);
  		
   		JPanel buttons3 = new JPanel();
  		buttons3.setLayout(new GridLayout(0, 2));
  		buttons3.add(UPDATE);
  		buttons3.add(IMPORT);
        
  		setTitle("Welcome to InspectFaster!");
  		if (Cobrand.getCobrand().equals("COUNTYWIDE"))
        {
  			setTitle("Welcome to InspectFaster Countywide Edition!");
        }
  		
        Box leftPanel = Box.createVerticalBox();
        leftPanel.setOpaque(false);
        
        JPanel intermedialLeftPanel = new JPanel();
        intermedialLeftPanel.setLayout(new BorderLayout());
        intermedialLeftPanel.add(leftPanel, BorderLayout.CENTER);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        intermedialLeftPanel.setBorder(new LineBorder(Color.gray,3,false));

        Box newButtonpanel = Box.createHorizontalBox();
        newButtonpanel.add(NEW);
        leftPanel.add(newButtonpanel);
        
        // The change listener is attached before any tab exists. Adding the first tab selects
        // index 0 and fires stateChanged, so both lists and all buttons must already exist when
        // addTab is called.
        JTabbedPane tabs = new JTabbedPane(); 
    	tabs.addChangeListener(this);
        
		INSPECTION_LIST = new InspectionList(this);
		// Matches the first tab, which is the one selected initially.
		SELECTED_LIST = INSPECTION_LIST;
		INSPECTION_LIST.addListSelectionListener(this);
		JScrollPane sectionScroller = new JScrollPane(INSPECTION_LIST);
		TitledBorder sectionTitle = BorderFactory.createTitledBorder("Available Inspections");
		sectionScroller.setBorder(sectionTitle);
		sectionScroller.setOpaque(false);
		INSPECTION_LIST.setOpaque(false);
		
		TEMPLATE_LIST = new LibsList(this);
		TEMPLATE_LIST.addListSelectionListener(this);
		JScrollPane templatesectionScroller = new JScrollPane(TEMPLATE_LIST);
		TitledBorder temapltesectionTitle = BorderFactory.createTitledBorder("Available Templates");
		templatesectionScroller.setBorder(temapltesectionTitle);
		templatesectionScroller.setOpaque(false);
		TEMPLATE_LIST.setOpaque(false);
		
        tabs.addTab("Inspections", sectionScroller);
        tabs.addTab("Templates", templatesectionScroller);
		leftPanel.setOpaque(false);
		leftPanel.add(tabs);
		
		JPanel smallbuttons = new JPanel();
		// GridLayout(3, 0) gives three rows and lets the column count follow; the grid is pinned
		// to 225x90 so the vertical Box cannot stretch it.
		smallbuttons.setLayout(new GridLayout(3,0));
		smallbuttons.add(buttons1);
		smallbuttons.add(buttons2);
		smallbuttons.add(buttons3);
		smallbuttons.setPreferredSize(new Dimension(225,90));

		smallbuttons.setMaximumSize(new Dimension(225, 90));
		smallbuttons.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		
		buttons1.setOpaque(false);
		buttons2.setOpaque(false);
		smallbuttons.setOpaque(false);
		
		leftPanel.add(smallbuttons);
	    
	    Box outerleftPanel = Box.createVerticalBox();
	    // Pinned to 225x550 so the left column keeps its width inside the horizontal box and the
	    // splash panel gets the rest.
	    outerleftPanel.setMaximumSize(new Dimension(225, 550));
	    outerleftPanel.setPreferredSize(new Dimension(225, 550));
	    outerleftPanel.setMinimumSize(new Dimension(225, 550));
	    
	    outerleftPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	    outerleftPanel.setOpaque(false);
	    outerleftPanel.add(intermedialLeftPanel);
	    
		// Build main panel
        
		MainPanel mainPanel = new MainPanel();
		mainPanel.setBorder(new LineBorder(Color.gray,3,false));
		Box outerMainpanel = Box.createVerticalBox();
		outerMainpanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		outerMainpanel.setOpaque(false);
		outerMainpanel.add(mainPanel);
		
		
		Box mostouterpanel = Box.createHorizontalBox();
		
        mainPanel.setLayout(new BorderLayout());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mostouterpanel, BorderLayout.CENTER);
        
        JPanel controlPanel = new JPanel();
        
        PREFERENCES = new JButton("Preferences...");
        PREFERENCES.addActionListener(this);
        PREFERENCES.setEnabled(true);
        
        REGISTRATION = new JButton("Registration...");
        REGISTRATION.addActionListener(this);
        REGISTRATION.setEnabled(true);
        
        controlPanel.setLayout(new FlowLayout());
        controlPanel.add(PREFERENCES);
        controlPanel.add(REGISTRATION);
        controlPanel.add(ABOUT);
        controlPanel.add(QUIT);
        
        // Make these guys transparent
        PREFERENCES.setOpaque(false);
        REGISTRATION.setOpaque(false);
        ABOUT.setOpaque(false);
        QUIT.setOpaque(false);
        controlPanel.setOpaque(false);
        
        PREFERENCES.setOpaque(false);
        REGISTRATION.setOpaque(false);
        mainPanel.setOpaque(false);
        
        mostouterpanel.add(outerleftPanel);
        mostouterpanel.add(Box.createHorizontalStrut(15));
        mostouterpanel.add(outerMainpanel);
        mainPanel.add(controlPanel, BorderLayout.SOUTH);
        
        // Set the location for the main frame
        
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Halving with >> 1 centres the frame; for example, on a 1920x1080 screen a 739x600 frame
        // lands at x = (1920-739)>>1 = 590 and y = (1080-600)>>1 = 240.
        int xPos = (dimension.width - this.getWidth()) >> 1;
        int yPos = (dimension.height - this.getHeight()) >> 1;
        this.setLocation(xPos, yPos);
        
        buildMenus();
        
		// Show main frame
		
        this.setVisible(true);
    }

    /**
     * Toggles only the five buttons that need exactly one selected entry.
     */
    public void setButtons(boolean how)
    {
        OPEN.setEnabled(how);
        COPY.setEnabled(how);
        RENAME.setEnabled(how);
        DELETE.setEnabled(how);
        UPDATE.setEnabled(how);
    }
    
    /**
     * Index 0 is the Inspections tab and anything else is Templates. The chosen list becomes
     * SELECTED_LIST, loses its selection and is reloaded, so the buttons are disabled until a new
     * pick.
     */
    public void stateChanged(ChangeEvent evt) 
    {
    	JTabbedPane pane = (JTabbedPane)evt.getSource();
    	int sel = pane.getSelectedIndex();
    	if (sel == 0)
    	{
    		SELECTED_LIST = INSPECTION_LIST;
    		INSPECTION_LIST.clearSelection();
    		INSPECTION_LIST.reload();
    	}
    	else
    	{
    		SELECTED_LIST = TEMPLATE_LIST;
    		TEMPLATE_LIST.clearSelection();
    		TEMPLATE_LIST.reload();
    	}
    	setButtons(false);
    }
    
    /**
     * Ignores intermediate events while a selection is still being dragged, acting only on the
     * final one.
     */
    public void valueChanged(ListSelectionEvent evt) 
    {
        if (evt.getValueIsAdjusting()) return;
        // The source is cast to LibsList, which covers both lists, so clicking a list also
        // switches SELECTED_LIST to it.
        SELECTED_LIST = (LibsList)evt.getSource();
        int[] selections = SELECTED_LIST.getSelectedIndices();
        // Only a single selection enables the buttons; for example, two Ctrl-clicked entries give
        // length 2 and disable them, as does an empty selection.
        if (selections.length == 1)
        {
        	setButtons(true);
        } 
        else
        {
        	setButtons(false);
        }
    }
 
    // Action handler
    
    public void actionPerformed(ActionEvent e) 
    {
    	// Each branch compares the source with a field by identity, and the first match wins.
    	// Registration opens the purchase dialog for a DEMO license and the registered-state
    	// dialog otherwise.
    	if (e.getSource() == REGISTRATION)
       	{
       		JDialog d = null;
       		if (RenneLio.getInstance().getLicenseManager().getLicense().getLicenseType().equals(LicenseType.DEMO))
       		{
       			d = new RegistrationDialog(this);
       		}
       		else
       		{
       			d = new RegistrationReadyDialog(this);
       		}
       		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       		int xPos = 0;
       		// Centres using the size the dialog gave itself in its constructor; showing it modally
       		// blocks this handler until it closes.
       		xPos = (screenSize.width - d.getWidth()) >> 1;
       		int yPos = 0;
       		yPos = (screenSize.height - d.getHeight()) >> 1;
       		d.setLocation(xPos, yPos);
       		d.setModal(true);
       		d.setVisible(true); 
       	}
       	else if (e.getSource() == PREFERENCES)
       	{
       		PreferenceDialog d = new PreferenceDialog(this);
        	// The size is set before centring so that getWidth and getHeight return 720 and 400;
        	// on a 1920-wide screen x = (1920-720)>>1 = 600.
        	d.setSize(720,400);
        	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        	int xPos = (screenSize.width - d.getWidth()) >> 1;
        	int yPos = (screenSize.height - d.getHeight()) >> 1;
        	d.setLocation(xPos,yPos);
        	MetaInspection.setOverrideCurrentInspection(true);
    	    d.setModal(true);
        	d.setVisible(true);        
       	}
        else if (e.getSource() == QUIT || e.getSource() == QUIT_MENU)
        {
        	// Same sequence as windowClosing: close all inspection and template windows, then exit
        	// the application.
        	doQuit();
        	ApplicationManager.exit();
        } 
        else if (e.getSource() == ABOUT)
        {
        	ABOUT_FRAME.setVisible(true);
        }
        else if (e.getSource() == NEW)
        {
        	// The wizard is only constructed here; nothing in this handler keeps a reference to
        	// it.
        	new NewInspectionWizard(this);
        }
        else if (e.getSource() == IMPORT)
        {
        	JFileChooser fc = new JFileChooser();
        	// InspectionList is tested first because it is also a LibsList, so the else branch is
        	// reached only for the template list.
        	if (SELECTED_LIST instanceof InspectionList)
        	{
        		// An inspection is imported as a directory, and the directory's name becomes the
        		// inspection name; the import is refused if an inspection with that name already
        		// exists.
        		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	        	fc.setAcceptAllFileFilterUsed(false);
	            int returnVal = fc.showOpenDialog(null);
	            if (returnVal == JFileChooser.APPROVE_OPTION) 
	            { 
	            	File file = fc.getSelectedFile();
            		String filename = file.getName();
	            	String newpath = null;
	            	try
	            	{
	            		newpath = MetaInspection.getFullPath(filename);
	            		File newpathfile = new File(newpath); 
	            		if (newpathfile.exists())
	            		{
	    	           		String type = (SELECTED_LIST instanceof InspectionList) ? "inspection" : "template";
	    	           		JOptionPane.showMessageDialog(this, "Sorry, " + type + " already exists", "Error", JOptionPane.ERROR_MESSAGE);
	    	           	}
	    	           	else
	    	        	{
	    	           		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	           		// The folder counts as an inspection only if it holds an inspection.nb
	    	           		// file.
	    	           		File nbfile = new File(file.getAbsolutePath() + File.separator + "inspection.nb");
	    	           		if (nbfile.exists())
	    	           		{
	    	        			// The global open flag and the current inspection are saved first.
	    	        			// The imported copy is made current so that
	    	        			// updateReportPagesFromMaster and save act on it, then the saved
	    	        			// current inspection is restored and the copy closed. The open
	    	        			// flag is restored last, so its final value matches the saved one
	    	        			// whatever closing did.
	    	        			boolean savedopen = MetaInspection.getInspectionOpen();
	    	        			System.out.println("savedopen -->" + savedopen);
	    	        			MetaInspection.copyMetaInspection(file.getAbsolutePath(), filename, true);
		    		    		String savedInspection = MetaInspection.getCurrentInspection();
		    		    		System.out.println("CURRENT INS -->" + savedInspection);
		    		    		MetaInspection inspection = MetaInspection.getMetaInspection(filename);
		    		    		MetaInspection.setCurrentInspection(inspection.getName());
			    		    	inspection.setVisible(false);
			    		    	inspection.updateReportPagesFromMaster();
		    			    	inspection.save();
		    			    	MetaInspection.setCurrentInspection(savedInspection);
		    			    	MetaInspection.closeInspection(inspection);
		    			    	MetaInspection.setInspectionOpen(savedopen);
		    			    	System.out.println("savedopen2 -->" + MetaInspection.getInspectionOpen());
	    	           		}
	    	           		else
	    	           		{
	    	    	           	JOptionPane.showMessageDialog(this, "sorry, this is not an InspectFaster inspection file", "Error", JOptionPane.ERROR_MESSAGE);   		    		    		
	    	           		}
	    		    		// Reached after both the import and the not-an-inspection message; the
	    		    		// list is reloaded in every non-exception case.
	    		    		setCursor(Cursor.getDefaultCursor());
	    	        	}
	            		SELECTED_LIST.reload();
	            	}
	            	catch (Exception ex)
	            	{
	            		ex.printStackTrace();
	    	           	JOptionPane.showMessageDialog(this, "sorry, an error occured", "Error", JOptionPane.ERROR_MESSAGE);
	            	}
	            }
        	}
        	else if (SELECTED_LIST instanceof LibsList)
        	{
        		// Option 0 imports a single .nb file and option 2 cancels. Any other result,
        		// including -1 when the dialog is closed without a choice, takes the InspectVue
        		// directory path.
        		Object[] options = {"InspectFaster", "InspectVue", "Cancel"};
        		int n = JOptionPane.showOptionDialog(this, "What kind of template would you like to import?", "Import Template", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
        		boolean inspectvue = false;
        		if (n == 0)
        		{
		        	// The extension is lower-cased inside the filter, so "NB" matches both name.nb
		        	// and name.NB.
		        	ExtensionFileFilter filter = new ExtensionFileFilter("NB", new String[] { "NB" });
			        fc.setFileFilter(filter);
        		}
        		else if (n == 2)
        		{
        			return;
        		}
        		else
        		{
        			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		        	fc.setAcceptAllFileFilterUsed(false);
		        	inspectvue = true;
        		}
	            int returnVal = fc.showOpenDialog(null);
	            if (returnVal == JFileChooser.APPROVE_OPTION) 
	            { 
	            	File file = fc.getSelectedFile();
            		String filename = file.getName();
	            	String newpath = null;
	            	try
	            	{
	            		// The cursor is switched back in the finally block, so it is reset even
	            		// when the import throws.
	            		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	            		// An InspectVue folder name gets ".nb" appended, while an InspectFaster
	            		// file already carries it; for example, folder "Home" and file "Home.nb"
	            		// both check for Template.getFullPath("Home.nb").
	            		newpath = Template.getFullPath(inspectvue ? filename + ".nb" : filename);
	            		File newpathfile = new File(newpath); 
	            		if (newpathfile.exists())
	            		{
	    	           		String type = (SELECTED_LIST instanceof InspectionList) ? "inspection" : "template";
	    	           		JOptionPane.showMessageDialog(this, "Sorry, " + type + " already exists", "Error", JOptionPane.ERROR_MESSAGE);
	    	           	}
	    	           	else
	    	        	{
	    	           		if (!inspectvue)
	    	           		{
	    		           		// The .nb file is copied byte for byte into the templates folder,
	    		           		// then loaded, refreshed from the master, and saved.
	    		           		InputStream in=new FileInputStream(file);
	    			            OutputStream out=new FileOutputStream(newpathfile);
	    			            byte[] buf = new byte[1024];
	    			            int len;
	    			            while((len=in.read(buf))>0)
	    			            {
	    			                out.write(buf,0,len);
	    			            }
	    			            in.close();
	    			            out.close();
	    			            // Removes every ".nb" from the name to get the template name, for
	    			            // example "Basic.nb" becomes "Basic".
	    			            filename = filename.replaceAll("\\.nb","");
	    			            Template template = Template.getTemplate(filename);
	    			            template.setVisible(false);
	    			            template.updateReportPagesFromMaster();
	    		            	template.save();
	    	           		}
	    	           		else
	    	           		{
	    	           			// Ampersands are escaped before the InspectVue import, for example
	    	           			// "A&B" becomes "A&amp;B".
	    	           			filename = filename.replaceAll("&", "&amp;");
	    	           			Template template = Template.importInspectVueTemplate(file.getAbsolutePath(), filename);
	    			            template.setVisible(false);
	    			            template.updateReportPagesFromMaster();
	    		            	template.save();
	    	           		}
	    	        	}
	            		SELECTED_LIST.reload();
	            	}
	            	catch (Exception ex)
	            	{
	            		ex.printStackTrace();
	    	           	JOptionPane.showMessageDialog(this, "sorry, an error occured", "Error", JOptionPane.ERROR_MESSAGE);
	            	}
	            	finally
	            	{
		    			setCursor(Cursor.getDefaultCursor());
	            	}
	            }
        	}
		}
        else if (e.getSource() == UPDATE)
        {
        	// Backup asks for a destination directory and copies the selected item into it;
        	// FileOutputStream replaces any file of the same name already there.
        	JFileChooser fileChooser = new JFileChooser();
	        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	        int returnVal = fileChooser.showOpenDialog(null);
	        if (returnVal == JFileChooser.APPROVE_OPTION)
	        { 
		        try
		        {
		        	if (SELECTED_LIST == INSPECTION_LIST)
		        	{
		        		File file = fileChooser.getSelectedFile();
		        		// For inspection "Smith" backed up to /b, the folder /b/Smith is created
		        		// and each entry of the inspection folder is copied into it, one level
		        		// deep.
		        		String newfullpath = file.getPath() + File.separator + SELECTED_LIST.getSelected();
		        		String oldfullpath = MetaInspection.getFullPath(SELECTED_LIST.getSelected());
		        		File newpathfile = new File(newfullpath);
		        		newpathfile.mkdirs();
		        		File oldpathfile = new File(oldfullpath);
		        		String[] children = oldpathfile.list();
		        		// list() returns null when the path is not a readable directory, and in
		        		// that case only the empty destination folder is created.
		        		if (children != null)
		        		{
			        		for (String child : children)
			        		{
			        			InputStream in = new FileInputStream(oldfullpath + File.separator + child); 
					    		OutputStream out = new FileOutputStream(newfullpath + File.separator + child);
					    		byte[] buf = new byte[1024];
					    		int len;
					    		while((len=in.read(buf))>0)
					    		{
					    			out.write(buf,0,len);
					    		}
					    		in.close();
					    		out.close();
			        		}
		        		}
		        	}
		        	else if (SELECTED_LIST == TEMPLATE_LIST)
		        	{
		        		File file = fileChooser.getSelectedFile();
		        		// Templates are single files: for the selected template "Basic",
		        		// Template.getFullPath("Basic") + ".nb" is copied to <dir>/Basic.nb.
		        		String newfullpath = file.getPath() + File.separator + SELECTED_LIST.getSelected() + ".nb";
		        		String oldfullpath = Template.getFullPath(SELECTED_LIST.getSelected()) + ".nb";
		        		File newpathfile = new File(newfullpath);
		        		File oldpathfile = new File(oldfullpath);
		        		InputStream in = new FileInputStream(oldpathfile);
			    		OutputStream out = new FileOutputStream(newpathfile);
			    		byte[] buf = new byte[1024];
			    		int len;
			    		while((len=in.read(buf))>0)
			    		{
			    			out.write(buf,0,len);
			    		}
			    		in.close();
			    		out.close();
		        	}
		        }
		        catch (Exception ex)
		        {
		        	ex.printStackTrace();
		        	JOptionPane.showMessageDialog(this, "sorry, an error occured", "Error", JOptionPane.ERROR_MESSAGE);
		        }
	        }
        }
        else if (e.getSource() == COPY)
        {
        	// showInputDialog returns null on Cancel, which skips the copy; an empty name is still
        	// passed on, and any exception message is shown to the user.
        	String type = (SELECTED_LIST == INSPECTION_LIST) ? "Inspection" : "Template";
        	String name = JOptionPane.showInputDialog(this, "Enter the name of the new " + type + ":", "Copy " + type,JOptionPane.QUESTION_MESSAGE);
        	if (name != null)
        	{
	        	try
	        	{
	        		if (SELECTED_LIST == INSPECTION_LIST)
	        		{
	        			MetaInspection.copyMetaInspection(SELECTED_LIST.getSelected(), name);
	        		}
	        		else if (SELECTED_LIST == TEMPLATE_LIST)
	        		{
	        			Template.copyTemplate(SELECTED_LIST.getSelected(), name);
	        		}
	        		SELECTED_LIST.reload();
	        	}
	        	catch (Exception ex)
	        	{
	        		JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	        	}
        	}
        }
        else if (e.getSource() == DELETE)
        {
        	String type = (SELECTED_LIST == INSPECTION_LIST) ? "Inspection" : "Template";
        	// Nothing is deleted unless the user confirms with Yes.
        	int option = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this " + type + "?", "Delete " + type, JOptionPane.YES_NO_OPTION);
        	if (option == JOptionPane.YES_OPTION) 
        	{
	        	try
	        	{
	        		if (SELECTED_LIST == INSPECTION_LIST)
	        		{
	        			MetaInspection.deleteMetaInspection(SELECTED_LIST.getSelected());
	        		}
	        		else if (SELECTED_LIST == TEMPLATE_LIST)
	        		{
	        			Template.deleteTemplate(SELECTED_LIST.getSelected());
	        		}
	        		SELECTED_LIST.reload();
	        	}
	        	catch (Exception ex)
	        	{
	        		JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	        	}
        	}
        }
        else if (e.getSource() == RENAME)
        {
        	String type = (SELECTED_LIST == INSPECTION_LIST) ? "Inspection" : "Template";
        	// As with Copy, Cancel yields null and skips the rename; the list is reloaded after
        	// success so the new name appears.
        	String name = JOptionPane.showInputDialog(this, "Enter the new name of the  " + type + ":", "Rename " + type,JOptionPane.QUESTION_MESSAGE);
        	if (name != null)
        	{
	        	try
	        	{
	        		if (SELECTED_LIST == INSPECTION_LIST)
	        		{
	        			MetaInspection.renameMetaInspection(SELECTED_LIST.getSelected(), name);
	        		}
	        		else if (SELECTED_LIST == TEMPLATE_LIST)
	        		{
	        			Template.renameTemplate(SELECTED_LIST.getSelected(), name);
	        		}
	        		SELECTED_LIST.reload();
	        	}
	        	catch (Exception ex)
	        	{
	        		JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	        	}
        	}
        }    
        else if (e.getSource() == OPEN)
        {
        	if (SELECTED_LIST == INSPECTION_LIST)
        	{
	        	// Only one inspection may be open at a time, tracked by a global flag in
	        	// MetaInspection; templates have no such limit.
	        	if (!MetaInspection.getInspectionOpen())
	        	{
	        		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        		MetaInspection inspection = MetaInspection.getMetaInspection(SELECTED_LIST.getSelected());
	        		inspection.setVisible(true);
	        		setCursor(Cursor.getDefaultCursor());
	            }
        		else
            	{
            		JOptionPane.showMessageDialog(this, "Please close your open inspection before opening a new inspection.", "Inspection Already Open",JOptionPane.ERROR_MESSAGE);
            	}
        	}
        	else if (SELECTED_LIST == TEMPLATE_LIST)
        	{
        		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        		Template template = Template.getTemplate(SELECTED_LIST.getSelected());
        		template.setVisible(true);
        		setCursor(Cursor.getDefaultCursor());
        	}
        }
    }

    /**
     * Closing the frame runs the same shutdown path as the Quit button.
     */
    public void windowClosing(WindowEvent e) 
    {
    	doQuit();
        ApplicationManager.exit();
    }
   
    public void windowClosed(WindowEvent e) 
    {
    }

    public void windowOpened(WindowEvent e) 
    {
    }
    
    public void windowIconified(WindowEvent e) 
    {
    }

    public void windowDeiconified(WindowEvent e) 
    {
    }

    /**
     * Reloads the current list each time the frame regains focus, so changes made in inspection or
     * template windows show when the user returns.
     */
    public void windowActivated(WindowEvent e) 
    {
    	if (SELECTED_LIST != null)
    	{
    		SELECTED_LIST.reload();
    	}
    }
    
    public void windowDeactivated(WindowEvent e) 
    {
    }
    
    /**
     * Accepts directories so the chooser can navigate, and accepts files whose extension matches
     * one of the given ones, ignoring case.
     */
    private class ExtensionFileFilter extends FileFilter 
    {
        String description;
        String[] extensions;
    
        public ExtensionFileFilter(String description, String extension) 
        {
            // Wraps a single extension in an array and delegates.
            this(description, new String[] { extension });
        }

        public ExtensionFileFilter(String description, String[] extensions) 
        {
	        if (description == null) 
	        {
		        // With no description, the first extension is used as the description.
		        this.description = extensions[0];
	        } 
	        else 
	        {
		        this.description = description;
	        }
	        // The clone is lower-cased, so the caller's array keeps its original case.
	        this.extensions = extensions.clone();
	        toLower(this.extensions);
        }

        private void toLower(String[] array) 
        {
	        int n = array.length;
	        for (int i = 0; i < n; i++) 
	        {
		        array[i] = array[i].toLowerCase();
	        }
        }

        public String getDescription() 
        {
	        return description;
        }

        public boolean accept(File file) 
        {
	        if (file.isDirectory()) 
	        {
	            return true;
	        } 
	        else
	        {
	            // Lower-cases the whole path so that it compares with the lower-cased extensions.
	            String path = file.getAbsolutePath().toLowerCase();
	            int n = extensions.length;
	            for (int i = 0; i < n; i++) 
	            {
	                String extension = extensions[i];
	                // The name must end with the extension and have a '.' just before it. For
	                // example, "report.nb" passes because the character before "nb" is '.', while
	                // "onb" fails because it is 'o'.
	                if ((path.endsWith(extension) && (path.charAt(path.length() - extension.length() - 1)) == '.')) 
	                {
	                    return true;
	                }
	            }
	        }
	        return false;
        }
    }

}
