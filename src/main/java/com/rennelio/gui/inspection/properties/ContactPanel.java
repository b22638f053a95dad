/*
 * Builds a grid form of contact text fields and links each field to a Macro by giving it that
 * macro's name. The constructor lays out label and field pairs row by row. It then fills every
 * named field from its macro's default value and finally overwrites and locks the name field with
 * the licensee name. updateContactInfo walks all macros and stores the panel's values back as
 * their defaults. validateData rejects a blank contact name with a message dialog.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.RenneLio;
import com.rennelio.gui.MacroGatheringUtils;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * A class used to input Contact information during setup.
 */
public class ContactPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private JTextField contactNameField = new UndoableTextField(15);
    private JTextField addressField1 = new UndoableTextField();
    private JTextField addressField2 = new UndoableTextField();
    private JTextField cityField = new UndoableTextField();
    private JTextField stateField = new UndoableTextField();
    private JTextField pCodeField = new UndoableTextField();
    private JTextField phoneField = new UndoableTextField();
    private JTextField faxField = new UndoableTextField();
    private JTextField emailField = new UndoableTextField(18);
    private JTextField websiteField = new UndoableTextField();

    /**
     * Constructor
     */
    public ContactPanel() {
        setName("Contacts");
        setBorder(new EmptyBorder(10, 10, 10, 10));
        GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);
        // A single constraints object is reused for every add. GridBagLayout copies it on each
        // add, so later changes to gridx, gridwidth or insets affect only the components added
        // after them.
        GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.gridx = 0;
        gridbag.gridy = 0;
        gridbag.weightx = 1.0D;
        gridbag.weighty = 0.0D;
        // The bottom inset of 8 spaces the rows apart; the label columns below swap it for a left
        // inset of 20 and then restore it.
        gridbag.insets = new Insets(0, 0, 8, 0);
        gridbag.anchor = GridBagConstraints.NORTH;
        gridbag.fill = GridBagConstraints.BOTH;
        gridbag.gridx = 0;
        gridbag.gridwidth = 1;
              
        
        ResourceBundle resourceBundle = RenneLio.getInstance()
        .getProperties().getBundle();
        
        String caption = resourceBundle.getString("ContactPanel.labelName");
        add(new JLabel(caption), gridbag);
       
        // The load loop at the end of the constructor finds fields by this name, so a field
        // without a macro name is never filled from defaults.
        contactNameField.setName(Macro.CONTACT_NAME.name());
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        add(contactNameField, gridbag);
        
        // email
        gridbag.gridx = 3;
        gridbag.gridwidth = 1;
        gridbag.insets = new Insets(0, 20, 0, 0);
        
        caption = resourceBundle.getString("ContactPanel.labelEmail");
        add(new JLabel(caption), gridbag);
        
        emailField.setName(Macro.CONTACT_EMAIL.name());
        gridbag.gridx = 4;
        gridbag.gridwidth = 2;
        gridbag.insets = new Insets(0, 0, 8, 0);
        add(emailField, gridbag);

        // the address
        gridbag.gridx = 0;
        // Row 1, and later row 7, hold no components, and GridBagLayout gives empty rows no
        // height, so the skipped numbers add no gap.
        gridbag.gridy = 2;
        gridbag.gridwidth = 1;

        caption = resourceBundle.getString("ContactPanel.labelAddress");
        add(new JLabel(caption), gridbag);
        
        gridbag.gridx = 1;
        // A width of 5 spans columns 1 through 5, so the address lines stretch under both the name
        // and email fields.
        gridbag.gridwidth = 5;

        addressField1.setName(Macro.CONTACT_ADDRESS_FIELD1.name());
        add(addressField1, gridbag);
        
        // 2nd address field
        addressField2.setName(Macro.CONTACT_ADDRESS_FIELD2.name());
        // gridwidth is still 5 from the first address line, so the second line gets the same span
        // one row lower.
        gridbag.gridx = 1;
        gridbag.gridy = 3;
        add(addressField2, gridbag);
        
        // the city field
        gridbag.gridx = 0;
        gridbag.gridy = 4;
        gridbag.gridwidth = 1;
        
        caption = resourceBundle.getString("ContactPanel.labelCity");
        add(new JLabel(caption), gridbag);
       
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        cityField.setName(Macro.CONTACT_CITY.name());
        add(cityField, gridbag);
        
        // the state
        gridbag.gridx = 3;
        gridbag.insets = new Insets(0, 20, 0, 0);
        gridbag.gridwidth = 1;
        
        caption = resourceBundle.getString("ContactPanel.labelState");
        add(new JLabel(caption), gridbag);
        gridbag.gridx = 4;
        gridbag.insets = new Insets(0, 0, 8, 0);
        gridbag.gridwidth = 2;
        stateField.setName(Macro.CONTACT_STATE.name());
        add(stateField, gridbag);
        
        // the postal code
        gridbag.gridx = 0;
        gridbag.gridy = 5;
        gridbag.gridwidth = 1;
        
        caption = resourceBundle.getString("ContactPanel.labelPostalCode");
        add(new JLabel(caption), gridbag);
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        pCodeField.setName(Macro.CONTACT_POSTAL_CODE.name());
        add(pCodeField, gridbag);
        
        // the company phone
        gridbag.gridx = 0;
        gridbag.gridy = 6;
        gridbag.gridwidth = 1;
        
        caption = resourceBundle.getString("ContactPanel.labelPhone");
        add(new JLabel(caption), gridbag);
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        phoneField.setName(Macro.CONTACT_PHONE.name());
        add(phoneField, gridbag);
        
        // company fax
        gridbag.gridx = 3;
        gridbag.insets = new Insets(0, 20, 0, 0);
        gridbag.gridwidth = 1;
        
        caption = resourceBundle.getString("ContactPanel.labelFax");
        add(new JLabel(caption), gridbag);
        gridbag.gridx = 4;
        gridbag.insets = new Insets(0, 0, 8, 0);
        gridbag.gridwidth = 2;
        faxField.setName(Macro.CONTACT_FAX.name());
        add(faxField, gridbag);
        
     
        gridbag.gridx = 0;
        gridbag.gridy = 8;
        gridbag.gridwidth = 1;
        
        caption = resourceBundle.getString("ContactPanel.labelWebsite");
        add(new JLabel(caption), gridbag);
        gridbag.gridx = 1;
        gridbag.gridwidth = 5;
        websiteField.setName(Macro.CONTACT_WEBSITE.name());
        add(websiteField, gridbag);
        
        // Filler for bottom
        gridbag.weighty = 1.0D;
        gridbag.gridx = 0;
        gridbag.gridy = 9;
        add(new JLabel(""), gridbag);

        String companyName = RenneLio.getInstance().getProperties()
                .getLicenseeName();

        // load from default...
        for (Macro macro : Macro.values()) {
            
            // getComponent returns null for macros that have no field in this panel, so only the
            // ten named fields are filled.
            Component component = SwingUtils.getComponent(macro.name(), this);
            // The cast requires each matched macro's default value to be a MacroValue.Text; any
            // other kind throws ClassCastException here.
            if (null != component) {
                ((JTextComponent)component).setText(((MacroValue.Text)macro.getDefaultValue()).getText());
            }
            
        }
        
        
            // This runs after the load loop, so the licensee name replaces any stored CONTACT_NAME
            // default, and disabling the field stops the user from editing it.
            contactNameField.setText(companyName);
            contactNameField.setEnabled(false);

    }

    /**
     * updates the contact info.
     */
    public void updateContactInfo() {
        
        // Every macro is offered to the panel, and a null result from gatherFromPanel leaves that
        // macro's default as it was.
        for (Macro macro : Macro.values()) {
            
            MacroValue value = MacroGatheringUtils.gatherFromPanel(macro, this);
            if (null != value) {
                macro.setDefaultValue(value);
            }
        }
    }

    /**
     * @return true if the data is valid, false otherwise
     */
    public boolean validateData() {
        // Trimming makes a name of only spaces count as empty. Because the constructor fills this
        // field with the licensee name and disables it, this check in effect tests that name.
        if (contactNameField.getText().trim().length() == 0) {
            String message = RenneLio.getInstance().getProperties()
            .getBundle().getString("ContactPanel.contactNameEmptyMessage");

            // The message dialog is modal, so false is returned only after the user dismisses it.
            JOptionPane.showMessageDialog(this, message);
            return false;
        }
        return true;
    }
}
