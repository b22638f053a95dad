/*
 * Static helpers for Swing components: sizing a component as a fraction of its screen, looking up
 * captions in the application's resource bundle by component name, and building ActionListeners
 * that either hide a component or create and show a JDialog by reflection. setSize falls back to
 * the first screen's configuration when the component has none yet. ShowDialog builds a new dialog
 * on every event and picks its constructor by whether an argument was given.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.utilities.Exceptions;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

public class Frames
{
	private Frames()
	{
	}

	/**
	 * Picks the first configuration of the first screen device, for components that have no
	 * configuration of their own yet.
	 */
	private static GraphicsConfiguration getDefaultGraphicsConfiguration()
	{
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
		List<GraphicsDevice> devices = Arrays.asList(e.getScreenDevices());
		List<GraphicsConfiguration> configs = Arrays
				.asList(devices.get(0).getConfigurations());
		return configs.get(0);
	}
	
	
	public static void setSize(Component c, double aspectRelationX, double aspectRelationY)
	{
		try
		{
			GraphicsConfiguration configuration = c.getGraphicsConfiguration();
			// getGraphicsConfiguration can be null while the component has no configuration
			// assigned, so the first screen is used instead.
			if (configuration == null)
				configuration = getDefaultGraphicsConfiguration();
			Dimension screenSize = configuration.getBounds().getSize();
			// The fractions apply to the full screen bounds and are truncated to int: on 1920x1080
			// with 0.5 and 0.75 this gives 960x810.
			c.setPreferredSize(new Dimension(
					(int) (screenSize.getWidth() * aspectRelationX),
					(int) (screenSize.getHeight() * aspectRelationY)));
			// Copying the preferred size into the size makes it take effect even when no layout
			// manager resizes the component.
			c.setSize(c.getPreferredSize());
		} catch (Exception e)
		{
			Exceptions.rethrowAsInternalError(e);
		}
	}

	/**
	 * Die Groesse c wird sich dem virtuellen Bildschirm angepasst. Mit der Angabe
	 * eines Wertes aspectRelation wird ein Wert groesser 0 o kleiner 1 angegeben.
	 * Wobei 1 jeweils die ganze H oder Breite angeben ist.
	 * 
	 * @param c
	 *            Komponente die eine Groesse gesetzt bekommt.
	 * @param aspectRelation
	 *            das Verhaeltnis der Breite/Hoehe der Komponente bekommt mit diesem
	 *            Wert.
	 */
	public static void setSize(Component c, double aspectRelation)
	{
		Frames.setSize(c, aspectRelation, aspectRelation);
	}

	public static String getCaption(Component c, String subKey)
	{
		// The key is the component name, a dot, then subKey: a component named MainFrame with
		// subKey title looks up MainFrame.title, and a missing key makes getString throw.
		return RenneLio.getInstance().getProperties().getBundle()
				.getString(c.getName() + '.' + subKey);
	}

	public static String getCaption(Component c)
	{
		return RenneLio.getInstance().getProperties().getBundle()
				.getString(c.getName());
	}

	public static ActionListener hideAction(final Component c)
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				c.setVisible(false);
			}
		};
	}

	public static String getDefaultName(Class<?> c)
	{
		return c.getSimpleName();
	}

	public static ActionListener showDialog(Frame owner, Class<? extends JDialog> c)
	{
		return new ShowDialog(owner, c);
	}
	
	public static ActionListener showDialog(Frame owner, Class<? extends JDialog> c, Object argument)
	{
		return new ShowDialog(owner, c, argument);
	}
	
	public static final class ShowDialog implements ActionListener
	{
		private Class<? extends JDialog> clazz;
		private Frame owner;
		private Object argument;
		
		public ShowDialog(Frame owner, Class<? extends JDialog> c, Object argument)
		{
			this.clazz = c;
			this.owner = owner;
			this.argument = argument;
		}
		
		public ShowDialog(Frame owner, Class<? extends JDialog> c)
		{
			this(owner, c, null);
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				JDialog d;
				// A non-null argument selects a public constructor (Frame, runtime class of
				// argument); getConstructor matches that class exactly, so a constructor declared
				// with a supertype or interface is not found.
				if (argument != null)
				{
					Constructor<? extends JDialog> c = clazz.getConstructor(Frame.class, argument.getClass());
					d = c.newInstance(owner, argument);
				}
				else
				{
					Constructor<? extends JDialog> c = clazz.getConstructor(Frame.class);
					d = c.newInstance(owner);
				}
				// A new dialog instance is created and shown each time the action fires.
				d.setVisible(true);
			}
			catch (InstantiationException e)
			{
				// Every reflective failure, including an exception thrown inside the dialog
				// constructor, goes to Exceptions.rethrowAsInternalError.
				Exceptions.rethrowAsInternalError(e);
			}
			catch (IllegalAccessException e)
			{
				Exceptions.rethrowAsInternalError(e);
			}
			catch (SecurityException e)
			{
				Exceptions.rethrowAsInternalError(e);
			}
			catch (NoSuchMethodException e)
			{
				Exceptions.rethrowAsInternalError(e);
			}
			catch (IllegalArgumentException e)
			{
				Exceptions.rethrowAsInternalError(e);
			}
			catch (InvocationTargetException e)
			{
				Exceptions.rethrowAsInternalError(e);
			}
		}
	}
}
