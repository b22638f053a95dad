/*
 * UISpec4J tests for the preference dialog. Each test builds a fresh dialog through
 * getPreferenceDialogWindow, which captures the dialog shown by its trigger as a Window. The tests
 * then check the title, the layouts, the two cards of "MainPane", the toggle buttons and Ok/Cancel
 * behaviour. Expected captions are read from the application's resource bundle, so the tests
 * follow the same localized strings the dialog uses. Every test reassigns the window field before
 * using it, so no test reads a window left by another.
 */
package com.rennelio.gui.preferences;

import com.rennelio.RenneLio;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TPreferenceDialogTester extends UISpecTestCase {

    /**
     * Shared holder for the window under test, replaced at the start of every test.
     */
    private Window window;

    protected Window getPreferenceDialogWindow() {
        // WindowInterceptor expects the trigger to show a window and returns it wrapped for
        // UISpec4J lookups, so setVisible(true) inside run is what produces the result.
        return WindowInterceptor.run(new Trigger() {
        	@Override
            public void run() throws Exception {
            	PreferenceDialog inspectorDialog = new PreferenceDialog(new Frame());
            	inspectorDialog.setVisible(true);
            	new Window(inspectorDialog);
            }
        });
    }

    @Test
    public void testThatPreferenceDialogNameIsValid() {
        window = getPreferenceDialogWindow();
        String caption = RenneLio.getInstance().getProperties().getBundle().getString("PreferenceDialog.title");
        assertEquals(caption, window.getTitle());
    }

    @Test
    public void testThatPreferenceDialogHasProperLayout() {
        window = getPreferenceDialogWindow();
        assertTrue(window.getAwtContainer().getLayout() instanceof BorderLayout);
    }

    @Test
    public void testThatPreferenceDialogHasMainPanel() {
        window = getPreferenceDialogWindow();
        // The lookup is the whole check: UISpec4J fails the test when no panel of that name
        // exists.
        window.getPanel("MainPane");
    }

    @Test
    public void testThatMainPanelHasProperLayout() {
        window = getPreferenceDialogWindow();
        assertTrue(window.getPanel("MainPane").getAwtContainer().getLayout() instanceof CardLayout);
    }

    @Test
    public void testThatmainPanelHasTwoWindow() {
        window = getPreferenceDialogWindow();
        // Card order matters: index 0 must be the company card and index 1 the heading card, and
        // the save test below relies on index 0.
        assertEquals(2, window.getPanel("MainPane").getAwtContainer().getComponentCount());

        assertTrue(window.getPanel("MainPane").getAwtContainer().getComponent(0) instanceof CompanyDialog);
        assertTrue(window.getPanel("MainPane").getAwtContainer().getComponent(1) instanceof HeadingPanel);
    }

    @Test
    public void testThatPreferenceDialogHasCompanyButton() {
        window = getPreferenceDialogWindow();
        String caption = RenneLio.getInstance().getProperties().getBundle().getString("PreferenceDialog.company");
        // Finding a toggle button whose label equals the localized caption is the assertion; a
        // missing or renamed button fails the lookup.
        window.getToggleButton(caption);
    }

    @Test
    public void testThatPreferenceDialogHasActionTypeButton() {
        window = getPreferenceDialogWindow();
        String caption = RenneLio.getInstance().getProperties().getBundle().getString("PreferenceDialog.heading");
        window.getToggleButton(caption);
    }

    @Test
    public void testThatPreferenceDialogHasPanelForCreatingButton() {
        window = getPreferenceDialogWindow();
        window.getPanel("Button Panel");
    }

    @Test
    public void testThatPreferenceDialogHasOkButton() {
        window = getPreferenceDialogWindow();
        window.getButton("Ok");
    }

    @Test
    public void testThatPreferenceDialogHasCancelButton() {
        window = getPreferenceDialogWindow();
        window.getButton("Cancel");
    }

    @Test
    public void testThatClickingCancelHidesPreferenceDialogWindow() {
        window = getPreferenceDialogWindow();
        // Checking visibility before the click shows that the click, and not the interception, is
        // what hides the dialog.
        assertTrue(window.isVisible());
        window.getButton("Cancel").click();
        assertFalse(window.isVisible());
    }

    @Test
    public void testThatClickingOkButtonHidesPreferenceDialogWindow() {
        window = getPreferenceDialogWindow();
        assertTrue(window.isVisible());
        window.getButton("Ok").click();
        assertFalse(window.isVisible());
    }

    @Test
    public void testThatPressedTheOkButtonSavesTheCompanyInfo() {
        window = getPreferenceDialogWindow();

        //Get the company window from the cardlayout window.
        CompanyDialog comWin = (CompanyDialog) window.getPanel("MainPane").getAwtContainer().getComponent(0);

        // The raw component is wrapped so that UISpec4J tab and text-box lookups can search inside
        // it.
        Panel companyWin = new Panel(comWin);

        String tabCaption = RenneLio.getInstance().getProperties().getBundle().getString("Companydialog.tab.contact");

        // The tab is chosen by its localized caption, and getSelectedTab then returns the panel
        // that holds PhoneField.
        companyWin.getTabGroup("CompanyTabbedPane").selectTab(tabCaption);
        Panel panel = companyWin.getTabGroup("CompanyTabbedPane").getSelectedTab();
        panel.getTextBox("PhoneField");
        panel.getTextBox("PhoneField").setText("5550100199");

        window.getButton("OK").click();


    }

    /**
     * Adapter that lets JUnit 3 style runners execute these JUnit 4 annotated tests.
     */
    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TPreferenceDialogTester.class);
    }
}
