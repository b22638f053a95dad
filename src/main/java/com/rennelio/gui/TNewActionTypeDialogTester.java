/*
 * Tests the dialog built from the first test action type: its title, its layout, the NewPanel
 * contents and how Ok and Cancel hide it. Each test prepares an interceptor with a trigger that
 * creates and shows the dialog, then attaches a handler that makes its checks. Each handler
 * returns a Cancel click trigger, which the interceptor uses to close the window once the checks
 * are done.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.tests.TTestCaseUtility;

import java.awt.BorderLayout;

import junit.framework.Assert;
import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowHandler;
import org.uispec4j.interception.WindowInterceptor;

public class TNewActionTypeDialogTester extends UISpecTestCase {
	/**
	 * Reassigned at the start of each test, so no interceptor state carries from one test to the
	 * next.
	 */
	private WindowInterceptor window;

	/**
	 * init only prepares the interceptor; the dialog is not created until process(...).run() runs
	 * the trigger.
	 */
	protected WindowInterceptor getActionTypeDialogWindow() {
		return WindowInterceptor.init(new Trigger() {
			@Override
			public void run() throws Exception {
				NewHeadingDialog acTypeDialog = new NewHeadingDialog(
						TTestCaseUtility.getAnActionType(0));
				acTypeDialog.setVisible(true);
				new Window(acTypeDialog);
			}
		});
	}

	@Test
	public void testThatActionTypeDialogNameIsValid() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				// The expected title is the localized bundle text, not a fixed string.
				final String caption = RenneLio.getInstance().getProperties().getBundle().getString("NewActionTypeDialog.title");
				
				Assert.assertEquals(caption, w.getTitle());

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatActionTypeDialogHasPanel() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				// getPanel throws when no component named NewPanel exists, so the lookup itself
				// acts as the assertion; the other lookup-only tests rely on this too.
				w.getPanel("NewPanel");

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatPanelHasProperLayout() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				// Checks the layout of NewPanel itself, separate from the dialog container checked
				// in the last test.
				Assert.assertTrue(w.getPanel("NewPanel").getAwtContainer()
						.getLayout() instanceof BorderLayout);

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatPanelHasTextField() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				w.getPanel("NewPanel").getTextBox("NameField");

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatPanelHasColorButton() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				w.getPanel("NewPanel").getButton("Color");

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatClickingColorButtonColorChooserWindowWillPopup() {

		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(final Window w) throws Exception {

				// A nested interceptor catches the window that the Color button opens and closes
				// it with its Ok button; only after that does the outer handler close the dialog
				// with Cancel.
				WindowInterceptor.init(new Trigger() {
					@Override
					public void run() throws Exception {
						w.getPanel("NewPanel").getButton("Color").click();
					}
				}).process(new WindowHandler() {

					@Override
					public Trigger process(Window window) throws Exception {
						return window.getButton("Ok").triggerClick();
					}
				}).run();

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatPanelHasOkButton() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				w.getPanel("NewPanel").getButton("Ok");

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatClickingOkButtonHidesNewActionTypeDialogWindow() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				assertTrue(w.isVisible());
				// This passes only if NameField already holds text when the dialog opens, since
				// the empty-name test shows that Ok leaves the dialog visible otherwise.
				w.getButton("Ok").click();
				assertFalse(w.isVisible());

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatNameFieldShouldNotBeNullWhenOkButtonPressed() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				// 1st attempt: Ok button is clicked but the dialog is not hidden since the text box is empty.
				String s = w.getTextBox("NameField").getText();
				Assert.assertNotNull(s);
				// Clearing the field forces the empty case: Ok must leave the dialog open, while
				// "ABC" below lets Ok hide it.
				w.getTextBox("NameField").setText("");
				w.getButton("Ok").click();
				assertTrue(w.isVisible());

				// 2nd attempt: Ok button is clicked and the dialog is hidden since the text box has text.
				w.getTextBox("NameField").setText("ABC");
				w.getButton("Ok").click();
				assertFalse(w.isVisible());

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatActionTypeDialogHasCancelButton() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				w.getButton("Cancel");

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatClickingCancelHidesAddActionTypeDialogWindow() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				// This clicks Cancel directly to check that it hides the dialog, and the returned
				// trigger clicks Cancel once more for the interceptor.
				w.getButton("Cancel").click();
				assertFalse(w.isVisible());

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	@Test
	public void testThatActionTypeDialogHasCurrectLayout() {
		window = getActionTypeDialogWindow();

		window.process(new WindowHandler() {
			@Override
			public Trigger process(Window w) throws Exception {
				// Checks the dialog's own container rather than NewPanel.
				Assert.assertTrue(w.getAwtContainer().getLayout() instanceof BorderLayout);

				return w.getButton("Cancel").triggerClick();
			}
		}).run();
	}

	static public junit.framework.Test suite() {
        return( new JUnit4TestAdapter( TNewActionTypeDialogTester.class));
    }   
}
