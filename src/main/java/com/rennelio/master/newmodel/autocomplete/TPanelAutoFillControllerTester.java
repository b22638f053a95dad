/*
 * UI tests that put a ClientPanel in a JDialog, type into its client-name text box and check the
 * autocomplete popup that opens: how many values its list holds, how tall it is and when it hides.
 * Each test builds its own window through getWindow, then finds the value list inside the captured
 * popup through getValueList. setUp has to run first so that UISpec4J intercepts windows and the
 * stored values behind the expected counts exist.
 */
package com.rennelio.master.newmodel.autocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.inspection.properties.ClientPanel;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;

import java.awt.FontMetrics;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPopupMenu;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.uispec4j.AbstractUIComponent;
import org.uispec4j.Key;
import org.uispec4j.MenuItem;
import org.uispec4j.TextBox;
import org.uispec4j.Trigger;
import org.uispec4j.UISpec4J;
import org.uispec4j.Window;
import org.uispec4j.interception.PopupMenuInterceptor;
import org.uispec4j.interception.WindowInterceptor;

public class TPanelAutoFillControllerTester {

	@BeforeClass
	public static void setUp(){
		UISpec4J.init();
		// A trigger whose window does not appear within 3000 milliseconds makes the interceptor
		// fail rather than wait longer.
		UISpec4J.setWindowInterceptionTimeLimit(3000);
		
		// The list sizes asserted below, two values after J and one after J, O, E, depend on the
		// rows stored here.
		TPanelAutoFillDatabaseTester.fillDatabaseWithValues();
	}
	
	@Test
	public void testThatPopupShowsWhenAutoCompleteExists(){
		final String componentName = Macro.CLIENT_NAME.name();
		Window w = getWindow();
		final TextBox textBox = w.getTextBox(componentName);
		assertNotNull(textBox);
		
		MenuItem popupWindow = PopupMenuInterceptor.run(new Trigger() {
			public void run() throws Exception {
				textBox.pressKey(Key.J);
			}
		});
		assertNotNull(popupWindow);
		
		JList list = getValueList(popupWindow, componentName);
		assertNotNull(list);
		Assert.assertTrue(list.getModel().getSize() > 0);
		assertEquals(2, list.getModel().getSize());
	}
	
	@Test
	public void testThatPanelCanBeBuilded(){
		Window w = getWindow();
		assertNotNull(w);
	}
	
	/**
	 * Each call builds a new panel on a fresh Inspection. The dialog is shown inside the trigger
	 * so the interceptor can capture it as it opens.
	 */
	private Window getWindow() {
		Window w = WindowInterceptor.run(new Trigger() {
			public void run() throws Exception {
				ClientPanel clientPanel = new ClientPanel(new Inspection());
				JDialog component = new JDialog();
				component.add(clientPanel);
				component.setVisible(true);
			}
		});
		return w;
	}
	
	@Test
	public void testThatPopupWindowUpdateItContentsWhenChangingKeyFieldText(){
		final String componentName = Macro.CLIENT_NAME.name();
		Window w = getWindow();
		final TextBox textBox = w.getTextBox(componentName);
		assertNotNull(textBox);
		
		MenuItem popupWindow = PopupMenuInterceptor.run(new Trigger() {
			public void run() throws Exception {
				textBox.pressKey(Key.J);
			}
		});
		assertNotNull(popupWindow);
		
		JList list = getValueList(popupWindow, componentName);
		assertNotNull(list);
		Assert.assertTrue(list.getModel().getSize() > 0);
		assertEquals(2, list.getModel().getSize());
		
		// O is pressed outside an interceptor, so the popup is only captured again on the next
		// key.
		textBox.pressKey(Key.O);
		
		popupWindow = PopupMenuInterceptor.run(new Trigger() {
			public void run() throws Exception {
				textBox.pressKey(Key.E);
			}
		});
		
		JList valueList = getValueList(popupWindow, componentName);
		// Once three letters are typed only one stored value still matches, so the list follows
		// the latest text and not the first letter.
		assertEquals(1, valueList.getModel().getSize());
	}
	
	@Test
	public void testThatPopupChangesItSizeAccordingToNumberOfValues(){
		final String componentName = Macro.CLIENT_NAME.name();
		Window w = getWindow();
		final TextBox textBox = w.getTextBox(componentName);
		assertNotNull(textBox);
		
		// The popup is captured as a Window so the JPopupMenu can be found by name in its
		// container, which gives direct access to the Swing popup's preferred size.
		Window frame = WindowInterceptor.run(new Trigger() {
			public void run() throws Exception {
				textBox.pressKey(Key.J);
			}
		});
		assertNotNull(frame);
		
		JPopupMenu c = (JPopupMenu) SwingUtils.getComponent(Macro.CLIENT_NAME.name() + "_AUTOCOMPLETER", frame.getAwtContainer());
		MenuItem popupWindow = new MenuItem(c);
		
		JList list = getValueList(popupWindow, componentName);
		assertNotNull(list);
		Assert.assertTrue(list.getModel().getSize() > 0);
		assertEquals(2, list.getModel().getSize());
		
		FontMetrics fontMetrics = list.getFontMetrics(list.getFont());
		// With two values the popup is expected to be three font rows tall. For example, a
		// 16-pixel line height gives 48 pixels.
		assertEquals(fontMetrics.getHeight()*3, (int) c.getPreferredSize().getHeight());
	}
	
	@Test
	public void testThatPopupHidesWhenKeyFieldLosesFocus() throws InvocationTargetException, InterruptedException{
		final String componentName = Macro.CLIENT_NAME.name();
		Window w = getWindow();
		final TextBox textBox = w.getTextBox(componentName);
		assertNotNull(textBox);
		
		MenuItem popupWindow = PopupMenuInterceptor.run(new Trigger() {
			public void run() throws Exception {
				textBox.pressKey(Key.J);
			}
		});
		
		assertTrue(popupWindow.isVisible().isTrue());
		
		TextBox cellPhoneBox = w.getTextBox(Macro.CLIENT_CELL_PHONE.name());
		assertNotNull(cellPhoneBox);
		
		// Typing into another field and moving focus there must hide the popup opened on the
		// client-name box.
		cellPhoneBox.pressKey(Key.EQUALS);
		cellPhoneBox.getAwtComponent().requestFocusInWindow();
		
		assertFalse(popupWindow.isVisible().isTrue());
	}
	
	@Test
	public void testThatPopupNotShownWhenAutoFillDataIsNotExist(){
		final String componentName = Macro.CLIENT_NAME.name();
		Window w = getWindow();
		final TextBox textBox = w.getTextBox(componentName);
		assertNotNull(textBox);
		
		// The first J opens the popup. The second J leaves text that no stored value matches, so
		// the popup is expected to be hidden.
		MenuItem popupWindow = PopupMenuInterceptor.run(new Trigger() {
			public void run() throws Exception {
				textBox.pressKey(Key.J);
				textBox.pressKey(Key.J);
			}
		});
		assertEquals(false, popupWindow.isVisible().isTrue());
	}
	
	/**
	 * The wrapped component is cast to JPopupMenu, so only popup wrappers may be passed. The list
	 * is looked up under the field name plus _AUTOFILL_VALUES.
	 */
	private static JList getValueList(AbstractUIComponent popupWindow,
			String componentName) {
		JPopupMenu c = (JPopupMenu) popupWindow.getAwtComponent();
		return (JList) SwingUtils.getComponent(componentName + "_AUTOFILL_VALUES", c);
	}
	
}
