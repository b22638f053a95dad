/*
 * Binds PersonPanel's contact form to the seller agent's macros: each getter returns the matching
 * SELLER_AGENT constant, and PersonPanel uses them to name its fields and to move values between
 * those fields and the inspection.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;

/**
 * Collects and stores contact information about the seller's agent
 */
public class SellerAgentPanel extends PersonPanel {

    /**
     * Each getter returns a constant, which matters because PersonPanel calls them from its own
     * constructor before this class's construction completes.
     */
    @Override
    protected Macro getNameMacro() {
        return Macro.SELLER_AGENT_NAME;
    }

    @Override
    protected Macro getFaxMacro() {
        return Macro.SELLER_AGENT_FAX;
    }

    @Override
    protected Macro getHomePhoneMacro() {
        return Macro.SELLER_AGENT_HOME_PHONE;
    }

    @Override
    protected Macro getAddressMacro() {
        return Macro.SELLER_AGENT_ADDRESS;
    }

    @Override
    protected Macro getCityMacro() {
        return Macro.SELLER_AGENT_CITY;
    }

    @Override
    protected Macro getStateMacro() {
        return Macro.SELLER_AGENT_STATE;
    }

    @Override
    protected Macro getWorkPhoneMacro() {
        return Macro.SELLER_AGENT_WORK_PHONE;
    }

    @Override
    protected Macro getCellPhoneMacro() {
        return Macro.SELLER_AGENT_CELL_PHONE;
    }

    @Override
    protected Macro getPostalCodeMacro() {
        return Macro.SELLER_AGENT_POSTAL_CODE;
    }

    @Override
    protected Macro getCompanyMacro() {
        return Macro.SELLER_AGENT_COMPANY;
    }

    @Override
    protected Macro getEmailMacro() {
        return Macro.SELLER_AGENT_EMAIL;
    }

    /**
     * Uses the one-argument PersonPanel constructor, so the panel is filled from the inspection
     * but has no Save button.
     */
    public SellerAgentPanel(Inspection inspection) {
        super(inspection);
    }
}
