/*
 * A tabbed pane with its tabs on the left, where each tab title is painted rotated a quarter turn
 * by a VerticalTextIcon instead of as normal text. Every title-setting method passes a null title
 * and puts the text into an icon (optionally combined with an image through CompositeIcon), so the
 * text is not also drawn flat. The icon measures itself with the pane's current font. A custom
 * BasicTabbedPaneUI trims the tab insets, and updateUI reinstalls that UI on every look-and-feel
 * change after the first.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.resource.CompositeIcon;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class JVerticalTabbedPane extends JTabbedPane
{
	private static final long serialVersionUID = -1175209128791937509L;

	public JVerticalTabbedPane()
	{
		super(JTabbedPane.LEFT);
		super.setUI(new VerticalTabbedPaneUI(this));
	}

	@Override
	public void addTab(String title, Component component)
	{
		Icon verticalTextIcon = new VerticalTextIcon(title);
		addTab(null, verticalTextIcon, component);	// null title, the text is drawn by the icon
	}

	@Override
	public void setTitleAt(int index, String title)
	{
		Icon verticalTextIcon = new VerticalTextIcon(title);
		// This replaces the whole icon, so an image set earlier by setTitleAndIconAt is dropped
		// and only the text remains.
		setIconAt(index, verticalTextIcon);
	}

	public void setTitleAndIconAt(int index, String title, Icon imageIcon)
	{
		CompositeIcon compositeIcon = createCompositeIcon(title, imageIcon);
		setIconAt(index, compositeIcon);
	}

	private CompositeIcon createCompositeIcon(String title, Icon imageIcon)
	{
		Icon verticalTextIcon = new VerticalTextIcon(title);
		return new CompositeIcon(imageIcon, verticalTextIcon, 3);
	}

	public void addTabWithIcon(String title, ImageIcon icon, JComponent component)
	{
		addTab(null, createCompositeIcon(title, icon), component);	// null title
	}

	private class VerticalTextIcon implements Icon
	{
		private String m_sText;

		private VerticalTextIcon(String sText)
		{
			m_sText = sText;
		}

		public void paintIcon(Component component, Graphics graphics, int x, int y)
		{
			Graphics2D graphics2D = (Graphics2D) graphics;
			FontMetrics fontMetrics = getFontMetrics(getFont());
			int fontHeight = fontMetrics.getHeight();
			int fontAscent = fontMetrics.getAscent();
			int yPos = fontHeight + fontAscent;
			graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Rotating -90 degrees about (x, y) turns the drawing x axis into the upward screen
			// direction, so the string reads bottom to top; the rotation back at the end restores
			// the Graphics for the rest of the tab painting.
			graphics2D.rotate(Math.toRadians(-90), x, y);
			if (null != m_sText)
				graphics2D.drawString(m_sText, x - getIconHeight() + 8, y + (yPos >> 1)); // divide by two.
			graphics2D.rotate(Math.toRadians(90), x, y);
		}

		public int getIconWidth()
		{
			// The width across the tab is one line of text, never below 10 pixels.
			int xPos = getFontMetrics(getFont()).getHeight();
			if (xPos < 10)
				xPos = 10;
			return xPos;
		}

		public int getIconHeight()
		{
			if (null != m_sText)
				return getFontMetrics(getFont()).stringWidth(m_sText) + getFontMetrics(getFont()).getAscent();
			else
				return 10;
		}
	}

	@Override
	public void setFont(Font font)
	{
		super.setFont(font);
	}

	@Override
	public void updateUI()
	{
		// The JTabbedPane constructor calls this before any UI exists, so the first call installs
		// the look-and-feel UI. Later calls install a new vertical UI instead.
		if (ui == null)
		{
			super.updateUI();
		}
		else
		{
			setUI(new VerticalTabbedPaneUI(this));
		}
	}

	private class VerticalTabbedPaneUI extends BasicTabbedPaneUI
	{
		public VerticalTabbedPaneUI(JVerticalTabbedPane tabbedPane)
		{
			this.tabPane = tabbedPane;
		}

		@Override
		protected void installDefaults()
		{
			super.installDefaults();
			// Despite the name, this gives 4 pixels above and below and none at the sides. One
			// Insets instance is shared by all three fields, so changing it changes all of them.
			Insets zeroInsets = new Insets(4, 0, 4, 0);
			tabAreaInsets = zeroInsets;
			tabInsets = zeroInsets;
			selectedTabPadInsets = zeroInsets;
		}
	}
}
