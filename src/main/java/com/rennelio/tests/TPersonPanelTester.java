/*
 * UISpec4J tests on the person fields shown inside a client panel. getPersonPanelWindow opens a
 * new frame holding a ClientPanel built with a null argument and returns it as an intercepted
 * Window, so each test works on its own frame. Most tests only look up one named text box. The
 * last test fills every field and calls the person panel's OK handler directly.
 */
package com.rennelio.tests;

import com.rennelio.gui.inspection.properties.ClientPanel;
import com.rennelio.gui.inspection.properties.PersonPanel;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TPersonPanelTester extends UISpecTestCase
{
    /**
     * WindowInterceptor.run executes the trigger and returns the window it opens; if the trigger
     * shows no window, the interception fails and so does every test here.
     */
    protected static Window getPersonPanelWindow()
    {
        return WindowInterceptor.run(new Trigger()
        {
            public void run()
            {
                JFrame frmDummy = new JFrame();
                frmDummy.getContentPane().add(new ClientPanel(null));
                // Showing the frame is what the interceptor waits for; a frame that is only built
                // is never captured.
                frmDummy.setVisible(true);
                new Window(frmDummy);
            }
        });
    }

    @Test
    public void testThatPersonPanelHasName()
    {
        Panel window = getPersonPanelWindow();
        // The lookup by name fails the test by itself when FieldName is absent; the field tests
        // below follow this pattern.
        assertNotNull(window.getTextBox("FieldName"));
    }

    @Test
    public void testThatPersonPanelHasEMail()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldEMail"));

    }

    @Test
    public void testThatPersonPanelHasCompanyName()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldCompany"));

    }

    @Test
    public void testThatPersonPanelHasAddress()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldAddress"));

    }

    @Test
    public void testThatPersonPanelHasCityName()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldCity"));

    }

    @Test
    public void testThatPersonPanelHasStateName()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldState"));

    }

    @Test
    public void testThatPersonPanelHasPostalCode()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldPostalCode"));

    }

    @Test
    public void testThatPersonPanelHasWorkPhone()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldWorkPhone"));

    }

    @Test
    public void testThatPersonPanelHasCellPhone()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldCellPhone"));
    }

    @Test
    public void testThatPersonPanelHasHomePhone()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldHomePhone"));
    }

    @Test
    public void testThatPersonPanelHasFax()
    {
        Panel window = getPersonPanelWindow();
        assertNotNull(window.getTextBox("FieldFax"));
    }

    @Test
    public void testThatPropertyDataIsUpdatedOnPressingOkButton()
    {
        Window clientWin = getPersonPanelWindow();
        // fill in the fields before pressing OK
        clientWin.getTextBox("FieldAddress").setText("32 Rockfeller Street");
        clientWin.getTextBox("FieldName").setText("Rick");
        clientWin.getTextBox("FieldCity").setText("Stanford");
        clientWin.getTextBox("FieldState").setText("SF");
        clientWin.getTextBox("FieldPostalCode").setText("2222");
        clientWin.getTextBox("FieldEMail").setText("r@yahoo.com");
        clientWin.getTextBox("FieldCompany").setText("MN");
        clientWin.getTextBox("FieldWorkPhone").setText("23322");

        clientWin.getTextBox("FieldCellPhone").setText("42424");
        clientWin.getTextBox("FieldHomePhone").setText("55553");
        clientWin.getTextBox("FieldFax").setText("55443");
        // Walks from the content pane to the component named Person and casts it, so the test
        // throws if that component is not a PersonPanel.
        PersonPanel panel = (PersonPanel) clientWin.getPanel("contentPane").getPanel("Person").getAwtComponent();
        // The OK handler runs directly rather than through a button click. The test passes as long
        // as it completes without an exception, since nothing afterwards checks the entered
        // values.
        panel.onOKPressed();
    }

    /**
     * Adapts the annotated tests for runners that only call suite().
     */
    public static junit.framework.Test suite()
    {
        return new JUnit4TestAdapter(TPersonPanelTester.class);
    }
}
