package com.rennelio.tests;

import com.rennelio.gui.PropertyPanel;
import com.rennelio.master.FurnishedStatus;
import com.rennelio.master.OccupationStatus;
import com.rennelio.master.Property;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

/**
 * This is the test class for com.rennelio.gui.PropertyPanel class
 * 
 * @see PropertyPanel.java
 * 
 * 
 */
public class TPropertyPanelTester extends UISpecTestCase {

    /**
     * This method returns the window intercepted while showing a frame.
     * 
     * @return a window
     */
    protected static Window getPropertyPanelWindow() {
        // WindowInterceptor.run fails unless the trigger shows a window, so the frame must become
        // visible inside run(). The intercepted window is returned without being shown on screen.
        return WindowInterceptor.run(new Trigger() {
            public void run() {
                JFrame frmDummy = new JFrame();
                // Each call builds a new PropertyPanel and frame, so every test starts from the
                // panel's initial field values.
                frmDummy.getContentPane().add(new PropertyPanel());
                // pack() sizes the frame to the panel's preferred size before it is shown.
                frmDummy.pack();

                frmDummy.setVisible(true);
                new Window(frmDummy);
            } // end of run()
        });
    }

    /**
     * This is a test to check if city name field exists in Property Panel
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasCityName() {
        Window window = getPropertyPanelWindow();
        // UISpec4J finds components by name, so these strings must match the names PropertyPanel
        // gives its fields.
        assertNotNull(window.getTextBox("FieldCity"));

    }

    /**
     * This is a test to check if address field exists in Property Panel
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasAddress() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getTextBox("FieldAddress"));

    }

    /**
     * This is a test to check if state name field exists in Property Panel
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasStateName() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getTextBox("FieldState"));

    }

    /**
     * This is a test to check if postal code field exists in Property Panel
     * 
     * @return void
     */
    @Test
    public void testThatPropertyPanelHasPostalCode() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getTextBox("FieldPostalCode"));

    }

    /**
     * This is a test to check if construction type combo box exists in Property
     * Panel
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasConstructionTypeCombo() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getComboBox("FieldConstructionType"));
    }

    /**
     * This is a test to check if construction type combo is editable
     * 
     * @return void
     */

    @Test
    public void testThatConstructionTypeComboIsEditable() {
        Window window = getPropertyPanelWindow();
        // Only an editable combo box takes a typed value that is not in its list. The tests that
        // add new values depend on this.
        assertTrue(window.getComboBox("FieldConstructionType").isEditable());
    }

    /**
     * This is a test to check if orientation combo exists in Property Panel
     * 
     * @return void
     */
    @Test
    public void testThatPropertyPanelHasOrientationTypeCombo() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getComboBox("FieldOrientation"));
    }

    /**
     * This is a test to check if square footage combo exists in Property Panel
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasSquareFootageCombo() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getComboBox("FieldSquareFootage"));
    }

    /**
     * This is a test to check if square footage combo is editable
     * 
     * @return void
     */

    @Test
    public void testThatFieldSquareFootageComboIsEditable() {
        Window window = getPropertyPanelWindow();
        assertTrue(window.getComboBox("FieldSquareFootage").isEditable());
    }

    /**
     * This is a test to check if stories/level combo exists in Property Panel
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasStoriesOrLevelCombo() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getComboBox("FieldStories"));
    }

    /**
     * This is a test to check if stories/level combo is editable
     * 
     * @return void
     */

    @Test
    public void testThatFieldStoriesComboIsEditable() {
        Window window = getPropertyPanelWindow();
        assertTrue(window.getComboBox("FieldStories").isEditable());
    }

    /**
     * This is a test to check if year combo exists in Property Panel
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasYearCombo() {
        Window window = getPropertyPanelWindow();
        assertNotNull(window.getComboBox("FieldYear"));
    }

    /**
     * This is a test to check if property panel has valid title
     * 
     * @return void
     */

    @Test
    public void testThatPropertyPanelHasValidTitle() {
        Window window = getPropertyPanelWindow();
        // getPanel("Property") looks the panel up by component name, so the cast only works while
        // PropertyPanel keeps that name.
        PropertyPanel panel = (PropertyPanel) window
                .getPanel("Property").getAwtComponent();
        assertEquals("Property", panel.getName());

    }

    /**
     * This is a test to check if property data is updated on pressing ok button
     * 
     * @return void
     */

    @Test
    public void testThatPropertyDataIsUpdatedOnPressingOkButton() {

        Window propertyWin = getPropertyPanelWindow();

        propertyWin.getTextBox("FieldAddress").setText("32 Rockfeller Street");
        propertyWin.getTextBox("FieldCity").setText("Stanford");
        propertyWin.getTextBox("FieldState").setText("SF");
        propertyWin.getTextBox("FieldPostalCode").setText("2222");

        javax.swing.JComboBox consType1;
        consType1 = propertyWin.getComboBox(
                "FieldConstructionType").getAwtComponent();
        // "abc" is not a listed construction type. It is kept only because the combo box is
        // editable.
        consType1.setSelectedItem("abc");

        javax.swing.JComboBox oldOrientation;
        oldOrientation = propertyWin.getComboBox(
                "FieldOrientation").getAwtComponent();
        // Selecting by index ties this test to the panel's orientation order: index 3 must hold
        // "NE", as checked below.
        oldOrientation.setSelectedIndex(3);

        javax.swing.JComboBox oldSqrFootage;
        oldSqrFootage = propertyWin.getComboBox(
                "FieldSquareFootage").getAwtComponent();
        // This passes an Integer. It does not equal a Double list entry, so the value goes in as a
        // new edited value.
        oldSqrFootage.setSelectedItem(4000);

        javax.swing.JComboBox oldStories;
        oldStories = propertyWin.getComboBox("FieldStories")
                .getAwtComponent();
        oldStories.setSelectedItem(42);

        javax.swing.JComboBox oldYear;
        oldYear = propertyWin.getComboBox("FieldYear")
                .getAwtComponent();
        oldYear.setSelectedItem(2001);

        JRadioButton rbOccupied = propertyWin.getRadioButton(
                "Occupied").getAwtComponent();
        // The fields are set directly on the Swing components, not through user events. Only the
        // final selected state matters to onOKPressed.
        rbOccupied.setSelected(true);

        JRadioButton rbfurnished = propertyWin.getRadioButton(
                "Furnished").getAwtComponent();
        rbfurnished.setSelected(true);

        PropertyPanel panel = (PropertyPanel) propertyWin
                .getPanel("Property").getAwtComponent();

        // onOKPressed is called directly instead of clicking a button. The fields are copied into
        // the property data only by this call.
        panel.onOKPressed();

        // The result is read through a static accessor, so it holds whatever the most recent
        // onOKPressed stored.
        Property property = PropertyPanel.getPropertyData();

        assertEquals(property.getPropertyAddress(), "32 Rockfeller Street");
        assertEquals(property.getCityName(), "Stanford");
        assertEquals(property.getStateName(), "SF");
        assertEquals(property.getPostalCode(), "2222");

        assertEquals(property.getConstructionType(), "abc");
        assertEquals(property.getOrientationType(), "NE");
        // Both sides are boxed as Double so assertEquals compares objects. The primitive double
        // overload would need a delta.
        assertEquals(Double.valueOf(property.getSquareFootage()),
                Double.valueOf(4000));
        assertEquals(property.getStories(), 42);
        assertEquals(2001, property.getYear());

        assertTrue(OccupationStatus.OCCUPIED == property.getOccupationStatus());
        // Checking the other constant as well makes sure exactly one status was stored.
        assertFalse(OccupationStatus.UNOCCUPIED == property
                .getOccupationStatus());
        assertTrue(FurnishedStatus.FURNISHED == property.getFurnishedStatus());
        assertFalse(FurnishedStatus.UNFURNISHED == property
                .getFurnishedStatus());
        assertFalse(FurnishedStatus.PARTIAL == property.getFurnishedStatus());

    }

    /**
     * This is a test to check if occupation status is updated correctly
     * 
     * @return void
     */

    @Test
    public void testThatSettingOccupationStatusWorks() {
        Window propertyWin = getPropertyPanelWindow();

        JRadioButton rbUnoccupied = propertyWin.getRadioButton(
                "Unoccupied").getAwtComponent();
        // Unoccupied has to be selected explicitly. The status must then follow the radio button,
        // not a default.
        rbUnoccupied.setSelected(true);

        PropertyPanel panel = (PropertyPanel) propertyWin
                .getPanel("Property").getAwtComponent();

        panel.onOKPressed();

        Property property = PropertyPanel.getPropertyData();
        assertFalse(OccupationStatus.OCCUPIED == property.getOccupationStatus());
        assertTrue(OccupationStatus.UNOCCUPIED == property
                .getOccupationStatus());
    }

    /**
     * This is a test to check if furnished status is updated correctly
     * 
     * @return void
     */

    @Test
    public void testThatSettingFurnishedStatusWorks() {
        Window propertyWin = getPropertyPanelWindow();

        JRadioButton rbUnfurnished = propertyWin.getRadioButton(
                "Unfurnished").getAwtComponent();
        rbUnfurnished.setSelected(true);

        PropertyPanel panel = (PropertyPanel) propertyWin
                .getPanel("Property").getAwtComponent();

        panel.onOKPressed();

        Property property = PropertyPanel.getPropertyData();
        assertFalse(FurnishedStatus.FURNISHED == property.getFurnishedStatus());
        assertTrue(FurnishedStatus.UNFURNISHED == property
                .getFurnishedStatus());
        assertFalse(FurnishedStatus.PARTIAL == property.getFurnishedStatus());
    }

    /**
     * This is a test to check if new construction type is saved
     * 
     * @return void
     */

    @Test
    public void testThatAddingANewConstructionTypeWorks() {
        Window propertyWin = getPropertyPanelWindow();

        javax.swing.JComboBox consType1;
        consType1 = propertyWin.getComboBox(
                "FieldConstructionType").getAwtComponent();
        consType1.setSelectedItem("abc");

        PropertyPanel panel = (PropertyPanel) propertyWin
                .getPanel("Property").getAwtComponent();
        panel.onOKPressed();

        Property property = PropertyPanel.getPropertyData();
        assertEquals("abc", property.getConstructionType());

    }

    /**
     * This is a test to check if new story is saved
     * 
     * @return void
     */

    @Test
    public void testThatAddingANewStoreyWorks() {
        Window propertyWin = getPropertyPanelWindow();

        javax.swing.JComboBox oldStories;
        oldStories = propertyWin.getComboBox("FieldStories")
                .getAwtComponent();

        // 105 is outside the usual 1 to 50 range, so this shows that values beyond the listed
        // items are accepted.
        oldStories.setSelectedItem(105);

        PropertyPanel panel = (PropertyPanel) propertyWin
                .getPanel("Property").getAwtComponent();
        panel.onOKPressed();

        Property property = PropertyPanel.getPropertyData();
        assertEquals(105, property.getStories());
        assertTrue(0 < property.getStories());
    }

    /**
     * This is a test to check if new square footage is saved
     * 
     * @return void
     */

    @Test
    public void testThatAddingANewSquareFootageWorks() {
        Window propertyWin = getPropertyPanelWindow();

        javax.swing.JComboBox oldSqrFootage;
        oldSqrFootage = propertyWin.getComboBox(
                "FieldSquareFootage").getAwtComponent();

        // 7000 lies beyond the 500 to 4000 range, so it reaches the property only through the
        // combo box's editable text.
        oldSqrFootage.setSelectedItem(7000);

        PropertyPanel panel = (PropertyPanel) propertyWin
                .getPanel("Property").getAwtComponent();
        panel.onOKPressed();

        Property property = PropertyPanel.getPropertyData();
        assertEquals(Double.valueOf(7000),
                Double.valueOf(property.getSquareFootage()));
        assertTrue(0 < property.getSquareFootage());
    }

    /**
     * Wraps the annotated class so a JUnit 3 style runner or suite can run it.
     */
    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TPropertyPanelTester.class);
    }

}
