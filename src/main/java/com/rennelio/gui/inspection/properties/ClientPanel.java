/*
 * Gives a PersonPanel the client's macros. Each protected hook returns the CLIENT constant for one
 * contact detail: name, company, address, city, state, postal code, home, work and cell phone, fax
 * and email. The two constructors pass the inspection, and optionally a showSave flag, straight to
 * the superclass, so this class holds no state of its own.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;

/**
 * The choice of constants is the whole of this class, so each hook must keep returning the
 * constant whose suffix matches the hook's name.
 */
public class ClientPanel extends PersonPanel {

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getNameMacro()
     */
    protected Macro getNameMacro() {
        // Each of the eleven hooks returns the same fixed constant on every call and reads no
        // state.
        return Macro.CLIENT_NAME;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getFaxMacro()
     */
    protected Macro getFaxMacro() {
        return Macro.CLIENT_FAX;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getHomePhoneMacro()
     */
    protected Macro getHomePhoneMacro() {
        return Macro.CLIENT_HOME_PHONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getAddressMacro()
     */
    protected Macro getAddressMacro() {
        return Macro.CLIENT_ADDRESS;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getCityMacro()
     */
    protected Macro getCityMacro() {
        return Macro.CLIENT_CITY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getStateMacro()
     */
    protected Macro getStateMacro() {
        return Macro.CLIENT_STATE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getWorkPhoneMacro()
     */
    protected Macro getWorkPhoneMacro() {
        return Macro.CLIENT_WORK_PHONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getCellPhoneMacro()
     */
    protected Macro getCellPhoneMacro() {
        return Macro.CLIENT_CELL_PHONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getPostalCodeMacro()
     */
    protected Macro getPostalCodeMacro() {
        return Macro.CLIENT_POSTAL_CODE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getCompanyMacro()
     */
    protected Macro getCompanyMacro() {
        return Macro.CLIENT_COMPANY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getEmailMacro()
     */
    protected Macro getEmailMacro() {
        return Macro.CLIENT_EMAIL;
    }

    /**
     * The showSave flag is handed to PersonPanel unchanged; what it controls is decided there.
     */
    public ClientPanel(Inspection inspection, boolean showSave) {
        super(inspection, showSave);
        
    }

    /**
     * @param inspection the inspection whose client is edited
     */
    public ClientPanel(Inspection inspection) {
        // This constructor uses the one-argument superclass constructor and does not pass a
        // showSave flag.
        super(inspection);

    }
}
