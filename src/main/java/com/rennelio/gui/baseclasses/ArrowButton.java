package com.rennelio.gui.baseclasses;

import com.rennelio.resource.ResourceHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.plaf.basic.BasicArrowButton;

/*
 * This is an extension of the BasicArrowButton class.
 * Essentially, this class takes the responsibility of drawing a triangle (pointing in a direction)
 * away from the UI class and into the button class.
 */
public class ArrowButton extends BasicArrowButton
{
	private static final long serialVersionUID = -7191227511884278224L;

	public ArrowButton(int direction)  {  super(direction);        }
	
	@Override
	public Dimension getPreferredSize()
	{ return new Dimension(48, 20); }	
	
	@Override
	public Dimension getMinimumSize()
	{ return new Dimension(48, 20); }

	@Override
	public Dimension getMaximumSize()
	{ return new Dimension(48, 20);	}

	@Override
	public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) 
	{
		// save the current graphics color to restore later
		Color oldColor = g.getColor();
	        
		size = Math.max(size << 1, 2);
	        
		int mid = size / 3;	    
	        
		// Given the size of the arrow buttons that we've made, we will use
		// images instead of the drawLine algorithms offered by the base class
		ImageIcon imageIcon;
		switch (direction) 
		{
		case NORTH:
			imageIcon = getImage("up_arrow.png");
			if (null != imageIcon)
				g.drawImage(imageIcon.getImage(), x-24, y-7, this);
			else drawUpArrow(g, x, y, size, mid);
			break;
		case EAST:
			imageIcon = getImage("right_arrow.png");
			if (null != imageIcon)
				g.drawImage(imageIcon.getImage(), x-3, y-16, this);
			else drawRightArrow(g, x, y, size, mid);
			break;
		case SOUTH:
			imageIcon = getImage("down_arrow.png");
			if (null != imageIcon)
				g.drawImage(imageIcon.getImage(), x-24, y-8, this);
			else drawDownArrow(g, x, y, size, mid);
			break;
		case WEST:
			imageIcon = getImage("left_arrow.png");
			if (null != imageIcon)
				g.drawImage(imageIcon.getImage(), x-3, y-16, this);
			else drawLeftArrow(g, x, y, size, mid);
			break;
	        }
	        
		// reset colour back to original colour
		g.setColor(oldColor);
	}

	private static void drawRightArrow(Graphics g, int x, int y, int size, int mid) 
	{
	        g.translate(x, y);
        	int j = 0;
     		for (int i = size - 1; i >= 0; i--) {
    	                g.drawLine(j, mid - (i << 1), j, mid + (i << 1));
			j++;
        	}
		g.translate(-x, -y);
	}

	private static void drawLeftArrow(Graphics g, int x, int y, int size, int mid) 
	{
	        g.translate(x - 3, y);	        
         	for (int i = 0; i < size; i++) {
              		g.drawLine(i, mid - (i << 1), i, mid + (i << 1));
         	}
		g.translate(-(x - 3), -y);
	}

	private static void drawDownArrow(Graphics g, int x, int y, int size, int mid)
	{
	        g.translate(x, y - 4);
                int j = 0;
                for (int i = size - 1; i >= 0; i--) {
                       g.drawLine(mid - (i * 3), j, mid + (i * 3), j);
                       j++;
                }
                g.translate(-x, -(y - 4));
	}

	private static void drawUpArrow(Graphics g, int x, int y, int size, int mid)
	{
	        g.translate(x, y - 4);
                for (int i = 0; i < size; i++) {
                       g.drawLine(mid - (i * 3), i, mid + (i * 3), i);
                }
                g.translate(-x, -(y - 4));
	}

	private static ImageIcon getImage(String imageName)
	{
		return ResourceHandler.getInstance().getImage("com/rennelio/resource/"+imageName);
	}
}
