package com.rennelio.gui.license;

import com.rennelio.RenneLio;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.license.License;
import com.rennelio.license.LicenseType;
import com.rennelio.license.ProductionKeyManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class generates a key based on a user name and prints that to the display.
 */
public class LicenseKeyGenerator extends JFrame 
{	
    private JTextField licenseUser;
    private JTextArea licenseKey;
    private JButton generateKey;
    
    /**
     * The main method for quick pop-up and testing.
     * @param args
     */
    public static void main (String[] args)
    {
    	LicenseKeyGenerator generator = new LicenseKeyGenerator();
    	generator.setVisible(true);
    }
    
    public LicenseKeyGenerator() throws HeadlessException 
    {
    	super();
    	setDefaultCloseOperation(EXIT_ON_CLOSE);
    	setSize(750, 250);
		initComponents();
    }
    
    private void initComponents()
    {
    	// Get the main bundle
    	ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
    	
    	// The text field and label for the user name, and a key listener that regenerates the key while typing.
    	licenseUser = new UndoableTextField();
	    licenseUser.addKeyListener(new KeyAdapter()
	    		{
	    			// Instance of a Production Key manager to make keys with.
	    			ProductionKeyManager productionKeyManager = new ProductionKeyManager();
	    			public void keyTyped(KeyEvent e)
	    			{
	    				String text = licenseUser.getText();
	    				// if the text is empty or null, disable the button.
	    				if ((null == text) || (0 == text.length()))
	    					generateKey.setEnabled(false);
	    				else
	    				{
	    					String registrationKey = productionKeyManager.generateRegistrationKey(new License(text, LicenseType.FULL));
	    					licenseKey.setText(registrationKey);
	    					generateKey.setEnabled(true);
	    				}
	    					
	    			}
	    		});
	    
	    // The text area for the license key.
	   licenseKey = new JTextArea(96,2);
	   licenseKey.setEditable(false);
	   JScrollPane scrollPane = new JScrollPane(licenseKey);
	   scrollPane.setMinimumSize(new Dimension(600, 86));
	   
	   // The button and its action listener.
	   generateKey = new JButton(resourceBundle.getString("LicenseKeyGenerator.generateKey"));
	   generateKey.addActionListener(new ActionListener() 
 	   		{
 	   			ProductionKeyManager productionKeyManager = new ProductionKeyManager();
 	   			public void actionPerformed(ActionEvent e) 
 	   			{
 	   				String userName = licenseUser.getText();
 	   				String registrationKey = productionKeyManager.generateRegistrationKey(new License(userName, LicenseType.FULL));
 	   				licenseKey.setText(registrationKey);
 	   			}
 	   		});
	   		generateKey.setEnabled(false);
	    
	    this.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		// for all components
		// the y position
	    constraints.gridy = 0;
		// the default weight for the x direction
	    constraints.weightx = 1.0;
		// the default weight for the y direction
	    constraints.weighty = 0.0;
		// insets of 5 top and bottom, 20 left and 10 right.
	    constraints.insets = new Insets(5, 20, 5, 10);
	    // North anchor
	    constraints.anchor = GridBagConstraints.NORTH;
	    // fill
	    constraints.fill = GridBagConstraints.BOTH;
	    
	    // The user name label
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		String caption = resourceBundle.getString("LicenseKeyGenerator.licenseUser");
		add(new JLabel(caption), constraints);

		// The user name filed.
		constraints.weightx = 1.0;
 		constraints.gridx = 1;
 		constraints.gridwidth = 3;
		add(licenseUser, constraints);
		
		// The label for the key.
		constraints.weightx = 1.0;
 		constraints.gridx = 0;
 		constraints.gridy = 1;
 		constraints.gridwidth = 1;
		caption = resourceBundle.getString("LicenseKeyGenerator.licenseKey");
 		add(new JLabel(caption), constraints);
 		
 		// The Area for the key.
 		constraints.gridx = 1;
 		constraints.fill = GridBagConstraints.HORIZONTAL;
 		constraints.gridwidth = 3;
	    add(scrollPane, constraints);
	    
	    // The actual button to generate the key.
	    constraints.gridx = 0;
	    constraints.gridy = 2;
	    constraints.gridwidth = 4;
	    add(generateKey, constraints);
	    
	    constraints.gridx = 0;
	    constraints.gridy = 3;
	    constraints.gridwidth = 5;
		
    }
}
