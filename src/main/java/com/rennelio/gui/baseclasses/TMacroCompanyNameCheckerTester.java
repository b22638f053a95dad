/*
 * Unit tests for MacroCompanyNameChecker's string check and its colour limit of channels below
 * 0xc0.
 */
package com.rennelio.gui.baseclasses;

import java.awt.Color;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TMacroCompanyNameCheckerTester
{

	@Before
	public void setUp() throws Exception
	{
	}

	@After
	public void tearDown() throws Exception
	{
	}

	@Test
	public void testIfCheckWorks()
	{
		Assert.assertTrue(MacroCompanyNameChecker.isValid("Inspected by ${COMPANY_NAME}"));
	}

	@Test
	public void testReturnFalseForIncorrectInput()
	{
		Assert.assertFalse(MacroCompanyNameChecker.isValid("Company name removed"));
	}
	
	@Test
	public void testThatMultiLineWorks()
	{
		// Passes only because the pattern matches across line breaks.
		Assert.assertTrue(MacroCompanyNameChecker.isValid("Inspected by\n\n ${COMPANY_NAME}"));
	}

	@Test
	public void testThatMacroCannotBeSplitted()
	{
		// An extra character between "$" and "{" breaks the macro, so the check fails.
		Assert.assertFalse(MacroCompanyNameChecker.isValid("$a{COMPANY_NAME}"));
	}
	
	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TMacroCompanyNameCheckerTester.class);
	}
	
	@Test
	public void	testIsValidColor()
	{
		// Channels 0x12, 0x34 and 0x56 are all below 0xc0.
		Assert.assertTrue(MacroCompanyNameChecker.isValidColor(Color.decode("#123456")));
	}

	@Test
	public void testIsValidColor2()
	{
		Assert.assertTrue(MacroCompanyNameChecker.isValidColor(Color.decode("#000000")));
	}
	
	@Test
	public void	testIsValidColor3()
	{
		// White has every channel at 255, above the limit.
		Assert.assertFalse(MacroCompanyNameChecker.isValidColor(Color.decode("#FFFFFF")));
	}
}
