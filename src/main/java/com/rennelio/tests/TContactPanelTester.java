/*
 * Checks a contact panel built with no arguments: its name, its grid-bag layout, and a named text
 * box for each contact detail. It also checks that the name field starts with the licensee name
 * from the application properties. Each test finds its component by name through the UISpec4J
 * wrapper, which fails the test when no match exists.
 */
package com.rennelio.tests;

import com.rennelio.RenneLio;
import com.rennelio.gui.inspection.properties.ContactPanel;

import java.awt.GridBagLayout;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.UISpecTestCase;

public class TContactPanelTester extends UISpecTestCase
{
	private ContactPanel cPanel;
	private Panel win;

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own panel and text
	 * typed in one test is not seen by the next.
	 */
	public TContactPanelTester()
	{
		this.cPanel = new ContactPanel();
		this.win = new Panel(cPanel);
	}

	@Test
	public void testThatContactPanelHasValidTitle()
	{
		// getName reads the wrapped component's name, not a visible label, so the panel must have
		// its component name set to this value.
		assertEquals("Contacts", win.getName());
	}
	
	@Test
	public void testThatContactPanelHasProperLayout()
	{
		assertTrue(win.getAwtContainer().getLayout() instanceof GridBagLayout);
	}
	
	@Test
	public void testThatContactPanelHasName()
	{
		win.getTextBox("ContactNameField");
	}
	
	/**
	 * This is just trying to set the value to the name field of Contact panel.
	 */
	@Test
	public void testThatNameFieldCanSettheUpdatedValue()
	{
		win.getTextBox("ContactNameField").setText("Jane Tester");
		assertEquals("Jane Tester", win.getTextBox("ContactNameField").getText());
	}
	
	@Test
	public void testThatContactPanelHasAddress1()
	{
		win.getTextBox("AddressField1");
	}
	
	
	@Test
	public void testThatContactPanelHasAddress2()
	{
		win.getTextBox("AddressField2");
	}
	
	@Test
	public void testThatContactPanelHasCityName()
	{
		win.getTextBox("CityField");
	}
	
	@Test
	public void testThatContactPanelHasState()
	{
		win.getTextBox("StateField");
	}
	
	@Test
	public void testThatContactPanelHasPostalCode()
	{
		win.getTextBox("PostalCodeField");
	}
	
	@Test
	public void testThatContactPanelHasPhone()
	{
		win.getTextBox("PhoneField");
	}
	
	@Test
	public void testThatContactPanelHasFax()
	{
		win.getTextBox("FaxField");
	}
	
	@Test
	public void testThatContactPanelHasEmail()
	{
		win.getTextBox("EmailField");
	}
	
	@Test
	public void testThatContactPanelHasWebsite()
	{
		win.getTextBox("WebsiteField");
	}
	
	@Test
	public void testgetUpdatedCompanyInfo()
	{
		// The field must already hold the licensee name from the application singleton's
		// properties before any edit. After new text is applied through updateContactInfo, the
		// test checks only that the value is not null.
		String s = win.getTextBox("ContactNameField").getText();
		assertEquals(RenneLio.getInstance().getProperties().getLicenseeName(), s);
		win.getTextBox("ContactNameField").setText("ElecomToon");
		cPanel.updateContactInfo();
		assertNotNull(win.getTextBox("ContactNameField").getText());
		
	
	}

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TContactPanelTester.class);
	}
}
