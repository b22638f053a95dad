/*
 * Abstract UISpec4J test base that builds a component through a subclass-supplied factory and
 * checks it as a window. getFrame runs a trigger that calls the factory under WindowInterceptor,
 * which catches the window being shown. It then wraps the component the trigger stored by its
 * Swing or AWT type. Subclasses pass the factory to the constructor and inherit the non-zero size
 * test.
 */
package com.rennelio.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public abstract class TAbstractComponentTester extends UISpecTestCase {
	ComponentFactory factory;
	
	public interface ComponentFactory {
		Component newComponent();
	}
	
	public TAbstractComponentTester(ComponentFactory f) {
		factory = f;
	}

	/**
	 * JDialog and JFrame are also java.awt.Window, so they are tested first to reach their
	 * specific Window constructors; any component that is none of the four types yields null.
	 */
	private Window adaptToWindow(Component c) { 
		Window w = null;
		
		if (c instanceof JDialog) {
			w = new Window( (JDialog) c);
		} else if(c instanceof JFrame) {
			w = new Window((JFrame) c);
		} else if(c instanceof JInternalFrame) {
			w = new Window((JInternalFrame) c);	
		} else if(c instanceof java.awt.Window) {
			w = new Window((java.awt.Window) c);
		}
		
		return w;
	}
	
	public Window getFrame() {
		ComponentTrigger trigger = new ComponentTrigger();
		WindowInterceptor.run(trigger);
		// The result comes from the component the factory created, not from the window the
		// interceptor returned.
		return adaptToWindow(trigger.getComponent());
	}
	
	private class ComponentTrigger implements Trigger {
		private Component component;
		
		@Override
		public void run() throws Exception {
			component = factory.newComponent();
		}
		
		public Component getComponent() {
			return component;
		}
	}

	@Test
	public void testThatFrameSizeIsGreaterThanZero() {
		Window w = getFrame();
		Component f = w.getAwtComponent();
		// Only an exact 0x0 size fails, so a 0x5 window still passes.
		assertFalse(new Dimension(0,0).equals(f.getSize()));
	}
	
	protected void tryVisibility(Window w) {
		assertTrue(w.isVisible());
	}
}
