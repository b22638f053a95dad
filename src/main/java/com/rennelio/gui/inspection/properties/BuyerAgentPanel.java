/*
 * Gives a PersonPanel the buyer agent's macros and adds nothing else. Each protected hook returns
 * the BUYER_AGENT constant for one contact detail: name, company, address, city, state, postal
 * code, home, work and cell phone, fax and email. The constructor passes the inspection straight
 * to the superclass, so this class has no fields or layout of its own.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;

/**
 * The choice of constants is the whole of this class, so each hook must keep returning the
 * constant whose suffix matches the hook's name.
 */
public class BuyerAgentPanel extends PersonPanel {

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getNameMacro()
     */
    protected Macro getNameMacro() {
        // Each of the eleven hooks returns the same fixed constant on every call and reads no
        // state.
        return Macro.BUYER_AGENT_NAME;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getFaxMacro()
     */
    protected Macro getFaxMacro() {
        return Macro.BUYER_AGENT_FAX;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getHomePhoneMacro()
     */
    protected Macro getHomePhoneMacro() {
        return Macro.BUYER_AGENT_HOME_PHONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getAddressMacro()
     */
    protected Macro getAddressMacro() {
        return Macro.BUYER_AGENT_ADDRESS;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getCityMacro()
     */
    protected Macro getCityMacro() {
        return Macro.BUYER_AGENT_CITY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getStateMacro()
     */
    protected Macro getStateMacro() {
        return Macro.BUYER_AGENT_STATE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getWorkPhoneMacro()
     */
    protected Macro getWorkPhoneMacro() {
        return Macro.BUYER_AGENT_WORK_PHONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getCellPhoneMacro()
     */
    protected Macro getCellPhoneMacro() {
        return Macro.BUYER_AGENT_CELL_PHONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getPostalCodeMacro()
     */
    protected Macro getPostalCodeMacro() {
        return Macro.BUYER_AGENT_POSTAL_CODE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getCompanyMacro()
     */
    protected Macro getCompanyMacro() {
        return Macro.BUYER_AGENT_COMPANY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rennelio.gui.inspection.properties.PersonPanel#getEmailMacro()
     */
    protected Macro getEmailMacro() {
        return Macro.BUYER_AGENT_EMAIL;
    }

    /**
     * @param inspection the inspection whose buyer agent is edited
     */
    public BuyerAgentPanel(Inspection inspection) {
        // Only the one-argument superclass constructor is used; unlike ClientPanel, there is no
        // showSave variant here.
        super(inspection);
    }
}
