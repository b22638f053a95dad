/*
 * Checks that a client panel built around a new, empty Inspection has one named text box for each
 * client detail: name, e-mail, company, address, city, state, postal code, three phone numbers and
 * fax. Each test wraps the Swing panel in a UISpec4J Panel and looks up one text box by its
 * component name. The lookup itself is the assertion, because UISpec4J fails the test when no
 * matching text box exists. No test writes to or reads the fields, so only the component names are
 * checked.
 */
package com.rennelio.tests;

import com.rennelio.gui.inspection.properties.ClientPanel;
import com.rennelio.master.newmodel.Inspection;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.UISpecTestCase;

public class TClientPanelTester extends UISpecTestCase
{
    @Test
    public void testThatClientPanelHasName()
    {
        // A new Inspection and panel are built in every test, so no field state carries over
        // between tests.
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldName");
    }

    @Test
    public void testThatClientPanelHasEMail()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldEMail");
    }

    @Test
    public void testThatClientPanelHasCompanyName()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldCompany");
    }

    @Test
    public void testThatClientPanelHasAddress()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldAddress");
    }

    @Test
    public void testThatClientPanelHasCityName()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldCity");
    }

    @Test
    public void testThatClientPanelHasStateName()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldState");
    }

    @Test
    public void testThatClientPanelHasPostalCode()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldPostalCode");
    }

    @Test
    public void testThatClientPanelHasWorkPhone()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldWorkPhone");
    }

    @Test
    public void testThatClientPanelHasCellPhone()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldCellPhone");
    }

    @Test
    public void testThatClientPanelHasHomePhone()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldHomePhone");
    }

    @Test
    public void testThatClientPanelHasFax()
    {
        Panel window = new Panel(new ClientPanel(new Inspection()));
        window.getTextBox("FieldFax");
    }

    /**
     * Wraps the JUnit 4 annotated tests so that a JUnit 3 style runner or suite can run them.
     */
    public static junit.framework.Test suite()
    {
        return new JUnit4TestAdapter(TClientPanelTester.class);
    }
}
