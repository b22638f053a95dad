/*
 * Builds a form of labelled text fields for one person's contact details and moves their values
 * between the form and an Inspection. Subclasses supply, through the abstract getters, which Macro
 * each field stands for, and the fields are named with those macros' enum names while the layout
 * is built. Construction with an inspection runs init and then setValues, which hands each stored
 * macro value to MacroGatheringUtils.scatterToPanel. The optional Save button runs validateData
 * and then onOKPressed, which gathers every macro from the panel back into the same inspection and
 * then calls the autofill controller's updateDatabase.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.RenneLio;
import com.rennelio.gui.MacroGatheringUtils;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.autocomplete.PanelAutoFillController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Contains all the graphical components tha are used to gather information from
 * the user.
 */
public abstract class PersonPanel extends JPanel {

    /**
     * Created over the inner panel during setFields; onOKPressed relies on it having been built.
     */
    private PanelAutoFillController controller;

    private static final long serialVersionUID = 1L;

    private JTextField nameField = new UndoableTextField(15);
    private JTextField emailField = new UndoableTextField(18);

    private JTextField companyField = new UndoableTextField();
    private JTextField addressField = new UndoableTextField();
    private JTextField cityField = new UndoableTextField();
    private JTextField stateField = new UndoableTextField();
    private JTextField postalCodeField = new UndoableTextField();
    private JTextField workPhoneField = new UndoableTextField();
    private JTextField cellPhoneField = new UndoableTextField();
    private JTextField homePhoneField = new UndoableTextField();
    private JTextField faxField = new UndoableTextField();

    /**
     * The inspection the fields are filled from and saved into; it stays null when the no-argument
     * constructor is used.
     */
    private Inspection inspection;

    /**
     * Created only when SHOW_SAVE_BUTTON is true; otherwise it stays null and nothing is added for
     * it.
     */
    private JButton SAVE_BUTTON = null;
    /**
     * Must hold its final value before init runs, because setFields reads it to decide whether to
     * build and place the Save button.
     */
    private boolean SHOW_SAVE_BUTTON = false;

    /**
     * Default constructor, builds the fields without an inspection.
     */
    public PersonPanel() {
        // Leaves inspection null and SHOW_SAVE_BUTTON false, so the fields are laid out empty and
        // no Save button is built.
        init();
    }

    /**
     * Constructor without a save button in the panel
     * 
     * @param inspection
     */
    public PersonPanel(Inspection inspection) {
        // Delegates with showSave false, so the panel is filled from the inspection but has no
        // Save button of its own.
        this(inspection, false);
    }

    /**
     * Constructor to display on the screen,
     * 
     * @param inspection
     * @param showSave
     *            should the save button be shown in the panel.
     */
    public PersonPanel(Inspection inspection, boolean showSave) {
        // The flag and the inspection are assigned before init because setFields reads the flag;
        // setValues runs last so the fields already carry their macro names when values are
        // scattered into them.
        SHOW_SAVE_BUTTON = showSave;
        this.inspection = inspection;
        init();
        setValues(inspection);
    }

    /**
     * Called from the constructors, so the subclass's macro getters run before the subclass
     * constructor body has run; overrides must not depend on subclass instance fields.
     */
    private void init() {
        setName("Person");
        setFields();
    }

    /**
     * Lays out labels and fields on a six-column GridBagLayout: labels sit in columns 0 and 3,
     * paired fields span columns 1–2 or 4–5, and company and address span five columns from column
     * 1. One GridBagConstraints object is reused throughout, so each cell inherits whatever gridx,
     * gridwidth and insets were set last unless they are reset.
     */
    private void setFields() {
        if (SHOW_SAVE_BUTTON) {
            SAVE_BUTTON = new JButton("Save");
            SAVE_BUTTON.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Validation runs first; a false result returns before the inspection or the
                    // database is touched.
                    if (!PersonPanel.validateData())
                        return;
                    onOKPressed();
                }
            });
        }

        JPanel innerPanel = new JPanel();

        setBorder(new EmptyBorder(10, 10, 10, 10));

        GridBagLayout layout = new GridBagLayout();
        innerPanel.setLayout(layout);
        GridBagConstraints gridbag = new GridBagConstraints();

        gridbag.gridx = 0;
        gridbag.gridy = 0;
        gridbag.weightx = 1.0;
        gridbag.weighty = 0.0;
        // The default spacing is an 8-pixel gap below each cell; labels in column 3 switch to a
        // 20-pixel left gap to separate them from the field on their left, and the field after
        // them switches back.
        gridbag.insets = new Insets(0, 0, 8, 0);
        gridbag.anchor = GridBagConstraints.NORTH;
        gridbag.fill = GridBagConstraints.BOTH;

        gridbag.gridx = 0;
        gridbag.gridwidth = 1;

        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelName")), gridbag); // NOI18N
        // Each field gets its macro's enum name; setValues and update pass that same macro,
        // together with this panel, to the gathering helpers.
        nameField.setName(getNameMacro().name());
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        innerPanel.add(nameField, gridbag);

        // The autofill controller is created over innerPanel once the name field is in it; the
        // remaining fields are added to the same panel afterwards.
        controller = new PanelAutoFillController(innerPanel);

        gridbag.gridx = 3;
        gridbag.gridwidth = 1;
        gridbag.insets = new Insets(0, 20, 0, 0);
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelEmail")), gridbag);
        emailField.setName(getEmailMacro().name());
        gridbag.gridx = 4;
        gridbag.gridwidth = 2;
        gridbag.insets = new Insets(0, 0, 8, 0);
        innerPanel.add(emailField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 1;
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelCompany")), gridbag); // NOI18N
        gridbag.gridx = 1;
        gridbag.gridwidth = 5;
        companyField.setName(getCompanyMacro().name());
        innerPanel.add(companyField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 2;
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelAddress")), gridbag); // NOI18N
        gridbag.gridx = 1;
        gridbag.gridwidth = 5;
        addressField.setName(getAddressMacro().name());
        innerPanel.add(addressField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 3;
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelCity")), gridbag); // NOI18N
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        cityField.setName(getCityMacro().name());
        innerPanel.add(cityField, gridbag);
        gridbag.gridx = 3;
        gridbag.insets = new Insets(0, 20, 0, 0);
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelState")), gridbag); // NOI18N
        gridbag.gridx = 4;
        gridbag.insets = new Insets(0, 0, 8, 0);
        gridbag.gridwidth = 2;
        stateField.setName(getStateMacro().name());
        innerPanel.add(stateField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 4;
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelPostalCode")), gridbag); // NOI18N
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        postalCodeField.setName(getPostalCodeMacro().name());
        innerPanel.add(postalCodeField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 5;
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelWorkPhone")), gridbag); // NOI18N
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        workPhoneField.setName(getWorkPhoneMacro().name());
        innerPanel.add(workPhoneField, gridbag);
        gridbag.gridx = 3;
        gridbag.insets = new Insets(0, 20, 0, 0);
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelCellPhone")), gridbag); // NOI18N
        gridbag.gridx = 4;
        gridbag.insets = new Insets(0, 0, 8, 0);
        gridbag.gridwidth = 2;
        cellPhoneField.setName(getCellPhoneMacro().name());
        innerPanel.add(cellPhoneField, gridbag);

        gridbag.gridx = 0;
        gridbag.gridy = 6;
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelHomePhone")), gridbag); // NOI18N
        gridbag.gridx = 1;
        gridbag.gridwidth = 2;
        homePhoneField.setName(getHomePhoneMacro().name());
        innerPanel.add(homePhoneField, gridbag);
        gridbag.gridx = 3;
        gridbag.insets = new Insets(0, 20, 0, 0);
        gridbag.gridwidth = 1;
        innerPanel.add(new JLabel(resourceBundle.getString("PersonPanel.labelFax")), gridbag); // NOI18N
        gridbag.gridx = 4;
        gridbag.insets = new Insets(0, 0, 8, 0);
        gridbag.gridwidth = 2;
        faxField.setName(getFaxMacro().name());
        innerPanel.add(faxField, gridbag);

        // An empty label in row 7 takes weighty 1.0, so extra vertical space goes to it and the
        // rows above stay packed at the top; it inherits gridwidth 2 from the fax field.
        gridbag.weighty = 1.0;
        gridbag.gridx = 0;
        gridbag.gridy = 7;
        innerPanel.add(new JLabel(""), gridbag); // NOI18N

        // The inner grid fills the centre, and the Save button, when built, sits at the right end
        // of a strip along the bottom.
        this.setLayout(new BorderLayout());
        this.add(innerPanel, BorderLayout.CENTER);
        if (SHOW_SAVE_BUTTON) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());
            buttonPanel.add(SAVE_BUTTON, BorderLayout.EAST);
            this.add(buttonPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * @return Macro for name value to store
     */
    protected abstract Macro getNameMacro();

    /**
     * @return Macro for fax value to store
     */
    protected abstract Macro getFaxMacro();

    /**
     * @return Macro for home phone value to store
     */
    protected abstract Macro getHomePhoneMacro();

    /**
     * @return Macro for address value to store
     */
    protected abstract Macro getAddressMacro();

    /**
     * @return Macro for city value to store
     */
    protected abstract Macro getCityMacro();

    /**
     * @return Macro for state value to store
     */
    protected abstract Macro getStateMacro();

    /**
     * @return Macro for work phone value to store
     */
    protected abstract Macro getWorkPhoneMacro();

    /**
     * @return Macro for cell phone value to store
     */
    protected abstract Macro getCellPhoneMacro();

    /**
     * @return Macro for postal code value to store
     */
    protected abstract Macro getPostalCodeMacro();

    /**
     * @return Macro for company value to store
     */
    protected abstract Macro getCompanyMacro();

    /**
     * @return Macro for email value to store
     */
    protected abstract Macro getEmailMacro();

    /**
     * Walks every Macro constant, not only the eleven this panel names, and scatters each value
     * the inspection holds; macros with no stored value are skipped, and a null inspection does
     * nothing.
     */
    private void setValues(Inspection inspection) {
        if (null != inspection) {
            for (Macro macro : Macro.values()) {
                MacroValue macroValue = inspection.getMacroValue(macro);
                if (null != macroValue)
                    MacroGatheringUtils.scatterToPanel(this, macro, macroValue);
            }
        }
    }

    /**
     * Make sure that data that is entered is valid. If no data then true.
     * 
     * @return is the data valid
     */
    public static boolean validateData() {
        // FIXME put validation code here.
        return true;
    }

    /**
     * The OK button pressed save data and exit.
     */
    public void onOKPressed() {
        // The inspection is updated from the fields before the controller's updateDatabase call.
        update(inspection);
        controller.updateDatabase();
    }

    /**
     * Gathers every Macro constant from this panel; a null result skips addMacroValue, so the
     * inspection keeps whatever value it already held for that macro.
     */
    private void update(Inspection inspection) {

        for (Macro macro : Macro.values()) {
            MacroValue macroValue = MacroGatheringUtils.gatherFromPanel(macro, this);
            if (null != macroValue)
                inspection.addMacroValue(macro, macroValue);
        }
    }
}
