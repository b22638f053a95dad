package com.rennelio.gui.inspection.properties;

import com.rennelio.gui.preferences.HeadingPanel;
import com.rennelio.tests.TTestCaseUtility;

import java.awt.BorderLayout;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.ListBox;
import org.uispec4j.Panel;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowHandler;
import org.uispec4j.interception.WindowInterceptor;

public class TActionTypePanelTester extends UISpecTestCase {

    /**
     * Wraps the heading panel used for viewing and editing ActionType values.
     */
    private Panel win = new Panel(new HeadingPanel(TTestCaseUtility.getActionTypeList()));

    /**
     * Ensures that ActionTypePanel has valid name and the name is Action Type.
     */
    @Test
    public void testThatActionTypePanelHasValidTitle() {
        assertEquals("Action Type", win.getName());
    }

    /**
     * Checks that ActionTypePanel has a central panel and it is called
     * CentralPanel.
     */
    @Test
    public void testThatActionTypePanelHasCentralPanel() {
        win.getPanel("CentralPanel");
    }

    /**
     * Makes sure that CentralPanel have a border layout.
     */
    @Test
    public void testThatCentralPanelHasProperLayout() {
        assertTrue(win.getPanel("CentralPanel").getAwtContainer().getLayout() instanceof BorderLayout);
    }

    /**
     * Makes sure that ActionTypePanel has a list with a valid name.
     */
    @Test
    public void testThatActionTypePanelHasList() {
        win.getListBox("ActionTypeList");
    }

    /**
     * Checks that ActionTypePanel has up button and it's name is Up.
     */
    @Test
    public void testThatActionTypePanelHasUpButton() {
        win.getButton("Up");
    }

    /**
     * Makes sure that with clicking up button the action type order is changed.
     */
    @Test
    public void testThatClickingUpButtonActionTypeIndexWillBeLower() {
        ListBox listBox = win.getListBox("ActionTypeList");
        assertFalse(listBox.isEmpty());
        assertEquals(3, listBox.getSize());

        // selecting an index which is not first lets look what it is
        listBox.selectIndex(2);
        assertTrue(listBox.selectionEquals("Needs Service"));

        // click on the up button to move what is after before it.
        win.getButton("Up").click();
        assertFalse(listBox.selectionIsEmpty());
        assertTrue(listBox.selectionEquals("Needs Service"));

        // checks to see whether the action type is down a level in the order.
        listBox.selectIndex(2);
        assertTrue(listBox.selectionEquals("Warning"));
    }

    /**
     * ActionTypePanel has to have down button and it's name is Down.
     */
    @Test
    public void testThatActionTypePanelHasDownButton() {
        win.getButton("Down");
    }

    /**
     * Makes sure that with clicking down button the action type order is
     * changed.
     */
    @Test
    public void testThatClickingDownButtonActionTypeIndexWillBeHigher() {
        // Make sure that ListBox is not empty and has more than 0 item.
        ListBox listBox = win.getListBox("ActionTypeList");
        assertFalse(listBox.isEmpty());
        assertEquals(3, listBox.getSize());

        // selecting an index which is not last lets look what it is
        listBox.selectIndex(2);
        assertTrue(listBox.selectionEquals("Needs Service"));
        // Testing down button
        listBox.selectIndex(1);
        assertTrue(listBox.selectionEquals("Warning"));
        win.getButton("Down").click();
        assertFalse(listBox.selectionIsEmpty());
        assertTrue(listBox.selectionEquals("Warning"));
        // checks to see whether the action type is down a level in the order.
        listBox.selectIndex(1);
        assertTrue(listBox.selectionEquals("Needs Service"));
    }

    /**
     * ActionTypePanel has to have add button and it's name is Add.
     */
    @Test
    public void testThatActionTypePanelHasAddButton() {
        win.getButton("Add");
    }

    /**
     * With clicking on add button it adds new action Type.
     */
    @Test
    public void testThatAddButtonAddsANewActionType() {

        // find out how many action types there are.
        ListBox listBox = win.getListBox("ActionTypeList");
        assertEquals(3, listBox.getSize());

        // add an action type by the add button
        WindowInterceptor.init(new Trigger() {
            public void run() throws Exception {
                win.getButton("Add").click();
            }
        }).process(new WindowHandler() {
            public Trigger process(Window actionWindow) throws Exception {
                // adding an action type to the list.
                actionWindow.getTextBox("NameField").setText("Quillmore");
                return actionWindow.getButton("Ok").triggerClick();
            }
        }).run();
        assertEquals(4, listBox.getSize());
    }

    @Test
    public void testThatAddsButtonCanNotAddIfIsClickedOnCancelButtonInTheOpeningWindow() {
        // find out how many action types there are.
        ListBox listBox = win.getListBox("ActionTypeList");
        assertEquals(3, listBox.getSize());

        // add an action type by the add button
        WindowInterceptor.init(new Trigger() {

            public void run() throws Exception {
                win.getButton("Add").click();
            }
        }).process(new WindowHandler() {
            public Trigger process(Window actionWindow) throws Exception {
                // types a name, then clicks on the cancel button
                actionWindow.getTextBox("NameField").setText("Quillmore");
                return actionWindow.getButton("Cancel").triggerClick();
            }
        }).run();
        assertEquals(3, listBox.getSize());
    }

    @Test
    public void testThatActionTypePanelHasEditButton() {
        win.getButton("Edit");
    }

    @Test
    public void testThatClickingEditButtonEditsTheInspector() {
        // find out how many action types there are.
        ListBox listBox = win.getListBox("ActionTypeList");
        assertEquals(3, listBox.getSize());
        listBox.selectIndex(0);
        assertTrue(listBox.selectionEquals("Information"));

        // editing an action type
        WindowInterceptor init = WindowInterceptor.init(new Trigger() {
            public void run() throws Exception {
                win.getButton("Edit").click();
            }
        });
        init.process(new WindowHandler() {
            public Trigger process(Window actionWindow) throws Exception {
                actionWindow.getTextBox("NameField").setText("Quillmore");
                return actionWindow.getButton("Ok").triggerClick();
            }
        });
        init.run();
        listBox.selectIndex(0);
        // Editing an selected action type.
        assertEquals(3, listBox.getSize());
        assertTrue(listBox.selectionEquals("Quillmore"));
    }

    @Test
    public void testThatActionTypePanelHasDeleteButton() {
        win.getButton("Delete");
    }

    @Test
    public void testThatClickingDeleteButtonDeleteTheSeletedActionType() {
        ListBox listBox = win.getListBox("ActionTypeList");
        // Ensuring there are 3 action Types in the list.
        assertFalse(listBox.isEmpty());
        assertEquals(3, listBox.getSize());

        // Removing an action type.
        listBox.selectIndex(0);
        // confirming it to delete it.
        WindowInterceptor.init(new Trigger() {
            public void run() throws Exception {
                win.getButton("Delete").click();
            }
        }).process(new WindowHandler() {
            public Trigger process(Window confirmationDialog) throws Exception {
                return confirmationDialog.getButton("Yes").triggerClick();
            }
        }).run();
        assertFalse(listBox.isEmpty());
        assertNotSame(3, listBox.getSize());
        assertSame(2, listBox.getSize());
    }

    /**
     * checks that ActionTypePanel has a Border Layout.
     */
    @Test
    public void testThatActionTypePanelHasCurrectLayout() {
        assertTrue(win.getAwtContainer().getLayout() instanceof BorderLayout);
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TActionTypePanelTester.class);
    }
}
