/*
 * Shows a borderless window, centered on screen, holding a splash image above an indeterminate
 * progress bar. The constructor builds it, setVisible shows it or, when hiding, disposes it, and
 * main displays it for five seconds.
 */
package com.rennelio.gui;

import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.resource.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class Splash
{
	private JWindow splash;

	public void setVisible(boolean visible)
	{
		splash.setVisible(visible);
		// Hiding also disposes the window, releasing its native resources.
		if (!visible)
		{
			splash.dispose();
		}

	}

	public static void main(String[] args)
	{
		Splash splash = new Splash();

		splash.setVisible(true);

		try
		{
			Thread.sleep(5000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		splash.setVisible(false);
	}

	public Splash()
	{
		splash = new JWindow();
		JPanel content = (JPanel) splash.getContentPane();

		ImageIcon splashImage = ResourceHandler.getInstance().getImage("com/rennelio/resource/splash.png");

		Image image = splashImage.getImage();

		// The width and height read below need the image fully loaded, since until then they can
		// be -1.
		ImageUtils.assureImageLoaded(image, content);

		int width = image.getWidth(content);
		int height = image.getHeight(content);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize(); 

		// Halving the spare space by a shift centers the window; a 1920-wide screen and 600-wide
		// image give x = 660.
		int x = (screen.width-width)>>1;
		int y = (screen.height-height)>>1; 
		splash.setBounds(x,y,width,height); 

		JLabel label = new JLabel(splashImage);

		JProgressBar progressBar = new JProgressBar();

		progressBar.setMaximum(10);
		progressBar.setIndeterminate(true);
		content.add(label, BorderLayout.CENTER);

		content.add(progressBar, BorderLayout.SOUTH);
	}
}
