/*
 * Shows one inspection's details as six tabs, each panel built over the same Inspection object,
 * with a Done button underneath. When the constructor receives no inspection, it makes an empty
 * one and marks the dialog as creating a new inspection. Pressing Done has the panels write their
 * fields back, sets the OK flag, and saves through the InspectionManager singleton, first
 * registering the inspection under a generated name if it is new. The dialog is then disposed.
 * Callers read isOkPressed and getInspection afterwards, and a naming failure during the save
 * turns the flag back to false.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.RenneLio;
import com.rennelio.exception.InvalidInspectionNameException;
import com.rennelio.gui.PropertyPanel;
import com.rennelio.gui.SwingUtils;
import com.rennelio.manager.InspectionManager;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.InspectionUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * A Dialog used to display Inspection properties.
 *
 */
public class InspectionPropertiesDialog extends JDialog {

	private static final long serialVersionUID = 1L;

    /**
     * This and the other panel fields are assigned in topPanel, which the constructor calls, so
     * onOKPressed can use them without null checks.
     */
    private InspectionPanel inspectionPanel;

	private PersonPanel clientPanel;
    private PropertyPanel propertyPanel;
    private PersonPanel sellerAgentPanel;
    private PersonPanel buyerAgentPanel;
    private Inspection inspection;
	private PicturePanel picturePanel;
	
	/**
	 * Flag set to true when user presses the OK button, used to check if 
	 * user aborted or pressed OK
	 */
	private boolean okPressed;
	
    /** Logger for this class */
    private static final Logger logger = Logger.getLogger(InspectionPropertiesDialog.class.getName());
    
    /**
     * Its windowClosing does nothing, so closing from the title bar goes through DISPOSE_ON_CLOSE
     * alone, never reaches onOKPressed, and leaves okPressed false.
     */
    private final WindowListener windowListener = new WindowListener();
    /**
     * True only when the constructor was given null; saveInspection then creates the inspection
     * before saving it.
     */
    private boolean creatingNew;
    
    private class WindowListener extends WindowAdapter {
    	
		/* (non-Javadoc)
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			// closing is left to the default close operation
		}
    }
    
    /**
     * Constructor
     * 
     * @throws HeadlessException
     */
    public InspectionPropertiesDialog(Frame mainFrame, Inspection insp) throws HeadlessException {
        super(mainFrame);
			
        String title = RenneLio.getInstance().getProperties().getBundle().getString("InspectionDlg.title");
        setTitle(title);
        
        this.inspection = insp;
        // A null argument is replaced here, so getInspection never returns null.
        if (this.inspection == null) {
        	this.inspection = new Inspection();
        	creatingNew = true;
        }
        

        // GridBagLayout
        GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);
        GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.gridx = 0; // Column
        gridbag.gridy = 0; // Row
        gridbag.weightx = 1.0D; // Expand proportionally
        gridbag.weighty = 1.0D;
        gridbag.insets = new Insets(8, 8, 8, 8);
        gridbag.anchor = GridBagConstraints.NORTH;
        gridbag.fill = GridBagConstraints.BOTH;
        // The tab area gets weighty 1 and takes all extra height. The button row below gets
        // weighty 0 and zero insets, so it keeps its preferred height.
        add(topPanel(), gridbag);
        gridbag.gridy = 1;
        gridbag.weightx = 1.0D;
        gridbag.weighty = 0;
        gridbag.insets = new Insets(0, 0, 0, 0);
        add(bottomPanel(), gridbag);

        // Closing the window this way disposes it without collecting or saving the panel values.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        setSize(740, 400);
        
		// Passing null centres the dialog on the screen rather than over the main frame.
		setLocationRelativeTo(null);
		addWindowListener(windowListener);
		SwingUtils.initTooltips(this);    
    }

    /** 
     * @return the tabs for the inspection properties
     */
    private JPanel topPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout());
        panel.setName("topPanel");
        final JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setName("InspectionTabPane");

        // Every panel receives the same Inspection instance, so what each panel writes back lands
        // in the object that is later saved.
        propertyPanel = new PropertyPanel(this.inspection);
        inspectionPanel = new InspectionPanel(this.inspection);
        picturePanel = new PicturePanel(this.inspection);
        // The field is typed as PersonPanel, but it holds the seller-specific subclass; the buyer
        // and client fields work the same way.
        sellerAgentPanel =  new SellerAgentPanel(this.inspection);
        buyerAgentPanel =  new BuyerAgentPanel(this.inspection);
        clientPanel =  new ClientPanel(this.inspection);

        ResourceBundle resourceBundle = RenneLio.getInstance()
        .getProperties().getBundle();

        tabbedPane.addTab(resourceBundle.getString("InspectionDlg.tabInspection"), inspectionPanel); //$NON-NLS-1$
        tabbedPane.addTab(resourceBundle.getString("InspectionDlg.tabClient"), clientPanel); //$NON-NLS-1$
        tabbedPane.addTab(resourceBundle.getString("InspectionDlg.tabProperty"), propertyPanel); //$NON-NLS-1$
        tabbedPane.addTab(resourceBundle.getString("InspectionDlg.tabSellerAgent"), sellerAgentPanel); //$NON-NLS-1$
        tabbedPane.addTab(resourceBundle.getString("InspectionDlg.tabBuyerAgent"), buyerAgentPanel); //$NON-NLS-1$
        tabbedPane.addTab(resourceBundle.getString("InspectionDlg.tabPicture"), picturePanel); //$NON-NLS-1$

        panel.add(tabbedPane);
        return panel;
    }

    /**
     * @return the bottom panel composed of Done button
     */
    private JPanel bottomPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 10));
        final ResourceBundle resourceBundle = RenneLio.getInstance()
            .getProperties().getBundle();
        
        
        JButton button = new JButton(resourceBundle.getString("gen.done"));
        
        // Making Done the default button lets Enter trigger the same save path as a click.
        getRootPane().setDefaultButton(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // validateData currently returns true, so the handler always continues to
                // onOKPressed.
                if (!validateData())
                    return;
                onOKPressed();

                InspectionPropertiesDialog.this.setVisible(false);
                
            }
        });

        panel.add(button, BorderLayout.EAST);
        panel.setName("bottomPanel");
        return panel;
    }

    /**
     * @return the inspection
     */
    public Inspection getInspection() {
    	return inspection;
    }
    
    /**
     * @return always true, there is nothing to validate
     */
    private boolean validateData() {
 	       
    	return true;
    }
    
    /**
     * @return true if the user pressed the OK button
     */
    public boolean isOkPressed() {
    	return okPressed;
    }
    
    /**
     * Collect information from fields, save the inspection and close the dialog
     */
    private void onOKPressed() {

    	// Panels write back before saving, so the generated name and the saved data both reflect
    	// the user's edits.
    	inspectionPanel.onOKPressed();
    	clientPanel.onOKPressed();
		propertyPanel.onOKPressed();
		sellerAgentPanel.onOKPressed();
		buyerAgentPanel.onOKPressed();
		
		// The flag is set before saving so that a failed save can reset it to false. The dialog is
		// disposed either way.
		okPressed = true;
		saveInspection();
		this.dispose();
		
    }
    
    private void saveInspection() {
    	try {
    		InspectionManager inspectionManager = InspectionManager.getInstance();
    		if (creatingNew) {
	        	// The name is derived from the inspection's contents, which is why the panels must
	        	// write back first.
	        	final String inspectionName = InspectionUtils.generateInspectionName(inspection);
				inspectionManager.createNewInspection(inspection, inspectionName );
    		}
    		
    		// Runs for both new and existing inspections; for a new one it follows
    		// createNewInspection.
    		inspectionManager.saveCurrentInspection();
    	} catch (InvalidInspectionNameException e) {
    		logger.warning(e.toString());
    		e.printStackTrace();
    		// After a naming failure the caller sees okPressed false, even though the dialog still
    		// closes.
    		okPressed = false;
    		JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
    	}
    }

    /**
	 * @param args
	 */
	public static void main(String[] args) {
		// Because a non-null Inspection is passed, creatingNew stays false, so pressing Done only
		// calls saveCurrentInspection.
		InspectionPropertiesDialog dialog = new InspectionPropertiesDialog(null, new Inspection());
		
		dialog.setEnabled(true);
		dialog.setVisible(true);
	}

}
