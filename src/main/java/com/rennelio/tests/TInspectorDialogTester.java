/*
 * Drives the add-inspector dialog through UISpec4J window interception. It checks the title, the
 * named panel and both layouts, the name, e-mail and phone fields, the Ok and Cancel buttons, and
 * that the dialog is resizable and visible. Each test gets a new interceptor from
 * getInspectorDialogWindow and passes it a handler that inspects the intercepted window. The
 * handler ends by returning a Cancel click, which the interceptor runs to close the dialog.
 * Calling run is what opens the dialog, and the handler runs only after the dialog appears.
 */
package com.rennelio.tests;

import com.rennelio.InspectorImpl;
import com.rennelio.gui.preferences.InspectorDialog;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import junit.framework.Assert;
import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowHandler;
import org.uispec4j.interception.WindowInterceptor;

/**
 * Junit test case for Inspector dialog box
 */
public class TInspectorDialogTester extends UISpecTestCase
{
    /**
     * Reassigned at the start of every test. Tests never share a dialog through this field,
     * because JUnit makes a new instance for each test method.
     */
    private WindowInterceptor window;

    public TInspectorDialogTester()
    {
        super();
    }

	/**
	 * Returns an interceptor without opening anything. Its trigger builds an InspectorDialog for
	 * an inspector made from empty strings and null, then shows it, and it runs only when the
	 * caller calls run on the processed interceptor.
	 */
	protected WindowInterceptor getInspectorDialogWindow()
    {
        return WindowInterceptor.init(new Trigger()
        {
            public void run() throws Exception
            {
                InspectorDialog inspectorDialog = new InspectorDialog(new InspectorImpl("", "", "", null));
                // Showing the dialog inside the trigger is what lets WindowInterceptor catch it
                // and hand it to the handler.
                inspectorDialog.setVisible(true);
                new Window(inspectorDialog);
            }
        });
    }

	@Test
	public void testThatInspectorDialogNameIsValid()
	{
	    window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
        	public Trigger process(Window window) throws Exception
        	{
        		Assert.assertEquals("Add Inspector", window.getTitle());
                // The handler must return the trigger that closes the window, and a Cancel click
                // is how every test here dismisses the dialog.
                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogHasPanel()
	{
	    window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
        	public Trigger process(Window window) throws Exception
        	{
                // The lookup by name fails the test if the dialog has no panel called AddPanel.
                window.getPanel("AddPanel");

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogPanelHasProperLayout()
	{
	    window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                // The inner AddPanel must use a grid-bag layout, while the dialog itself is
                // checked for a border layout further down.
                Assert.assertTrue(window.getPanel("AddPanel").getAwtContainer().getLayout() instanceof GridBagLayout);

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogHasName()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                window.getTextBox("NameField");

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogHasEmail()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                window.getTextBox("EmailField");

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogHasPhone()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                window.getTextBox("PhoneField");

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogHasOkButton()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                window.getButton("Ok");

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatClickingOkButtonHidesInspectorDialogWindow()
	{
		window = getInspectorDialogWindow();

		window.process(new WindowHandler()
		{
			public Trigger process(Window window) throws Exception
			{
				// Ok is clicked directly inside the handler so that visibility can be checked
				// before and after the click. The Cancel trigger returned afterwards still runs as
				// the closing step.
				assertTrue(window.isVisible());
				window.getButton("Ok").click();
				assertFalse(window.isVisible());

				return window.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatNameFieldShouldNotBeNullWhenOkButtonPressed() {}

	@Test
	public void testThatInspectorDialogHasCancelButton()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                window.getButton("Cancel");

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatClickingCancelHidesAddInspectorDialogWindow()
	{
		window = getInspectorDialogWindow();

		window.process(new WindowHandler()
		{
			public Trigger process(Window window) throws Exception
			{
				// Cancel is clicked inside the handler, and the Cancel trigger returned afterwards
				// is still the interceptor's closing step.
				window.getButton("Cancel").click();
				assertFalse(window.isVisible());

				return window.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatInspectorDialogHasCurrectLayout()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
        		Assert.assertTrue(window.getAwtContainer().getLayout() instanceof BorderLayout);

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogIsResizable()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                // The intercepted window's container is the dialog object itself, so it can be
                // cast back to read isResizable.
                InspectorDialog dialog = (InspectorDialog) window.getAwtContainer();
        		Assert.assertTrue(dialog.isResizable());

                return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	@Test
	public void testThatInspectorDialogIsVisible()
	{
		window = getInspectorDialogWindow();

        window.process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
        		assertTrue(window.isVisible());

        		return window.getButton("Cancel").triggerClick();
            }
        }).run();
	}

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TInspectorDialogTester.class);
	}
}
