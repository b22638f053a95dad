package com.rennelio.resource;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Two icons drawn as one: the second is placed on the given side (a {@link SwingConstants}
 * value: TOP, BOTTOM, LEFT or RIGHT) of the first, both centred across. Either icon may be null.
 */
public class CompositeIcon implements Icon {
	private final Icon icon1;
	private final Icon icon2;
	private final int position;

	public CompositeIcon(Icon icon1, Icon icon2, int position) {
		this.icon1 = icon1;
		this.icon2 = icon2;
		this.position = position;
	}

	private boolean isVertical() {
		return position == SwingConstants.TOP || position == SwingConstants.BOTTOM;
	}

	private static int width(Icon icon) {
		return icon == null ? 0 : icon.getIconWidth();
	}

	private static int height(Icon icon) {
		return icon == null ? 0 : icon.getIconHeight();
	}

	public int getIconWidth() {
		return isVertical() ? Math.max(width(icon1), width(icon2)) : width(icon1) + width(icon2);
	}

	public int getIconHeight() {
		return isVertical() ? height(icon1) + height(icon2) : Math.max(height(icon1), height(icon2));
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Icon first = (position == SwingConstants.TOP || position == SwingConstants.LEFT) ? icon2 : icon1;
		Icon second = first == icon1 ? icon2 : icon1;
		if (isVertical()) {
			int w = getIconWidth();
			if (first != null) {
				first.paintIcon(c, g, x + (w - width(first)) / 2, y);
			}
			if (second != null) {
				second.paintIcon(c, g, x + (w - width(second)) / 2, y + height(first));
			}
		} else {
			int h = getIconHeight();
			if (first != null) {
				first.paintIcon(c, g, x, y + (h - height(first)) / 2);
			}
			if (second != null) {
				second.paintIcon(c, g, x + width(first), y + (h - height(second)) / 2);
			}
		}
	}
}
