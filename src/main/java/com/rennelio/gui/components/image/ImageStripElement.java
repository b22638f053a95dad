/*
 * A fixed-size strip cell that shows a checkbox beside a thumbnail of a marked image. The
 * thumbnail is made by copying the image, painting its markings onto the copy and scaling the
 * result to a square. Hovering the thumbnail opens a magnified copy in a popup. Moving the pointer
 * off the thumbnail's area hides that popup again. Focus, check and double-click events on the
 * checkbox and labels are turned into Watcher notifications, sent through the watcher controller.
 * The thumbnail stays empty until setMarkedImage is given a non-null image.
 */
package com.rennelio.gui.components.image;

import com.rennelio.master.img.BasicFigure;
import com.rennelio.master.newmodel.ImageMarking;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.utilities.WatcherController;
import com.rennelio.utilities.WatcherControllerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

public class ImageStripElement extends JPanel implements EventListener
{
	/*
	 *  Constants
	 */
	
	public static final int IMAGE_WIDTH = 163;
	/**
	 * Equals normalSize, so the cell is exactly as tall as the thumbnail; the width is 23 pixels
	 * more, room beside it for the checkbox in the WEST slot.
	 */
	public static final int IMAGE_HEIGHT = 140;
	
	
	/*
	 *  Nested classes
	 */
	
	public interface Watcher
	{
		/**
		 * Notification that ImageStripElement was selected (corresponding checkbox was gaining focus).
		 * @param source
		 */
		public void notifyImageStripElementSelected(ImageStripElement source);
		/**
		 * Notification that ImageStripElement was clicked (badge was double clicked)
		 * @param source
		 */
		public void notifyImageStripElementClicked(ImageStripElement source);
		/**
		 * Notification that ImageStripElement was checked (corresponding checkbox was selected)
		 * @param source
		 * @param isSelected
		 */
		public void notifyImageStripElementChecked(ImageStripElement source, boolean isSelected);
	}
	
	
	/**
	 * Gaining focus gives the thumbnail a red raised bevel, which is also copied onto the popup
	 * label. Losing focus clears only the thumbnail's border; the popup label keeps its copy until
	 * the next hover copies the thumbnail border again.
	 */
	@SuppressWarnings("synthetic-access")
	private class FocusListener implements java.awt.event.FocusListener
	{
		public void focusGained(FocusEvent event)
		{
			Object target = event.getSource();
			if(target==checkBox)
			{
				normalImageLabel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.RED, Color.RED));
				bigImageLabel.setBorder(normalImageLabel.getBorder());
				getController().notifyImageStripElementSelected(ImageStripElement.this);
			}
		}
		public void focusLost(FocusEvent event)
		{
			Object target = event.getSource();
			if(target==checkBox)
			{
				normalImageLabel.setBorder(null);
			}
		}
	}
	
	
	/**
	 * Forwards every change of check state, including changes made through setCheckboxSelected,
	 * since Swing fires item events for those too.
	 */
	@SuppressWarnings("synthetic-access")
	private class ItemListener implements java.awt.event.ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object source = event.getSource();
			if(source==checkBox)
			{
				getController().notifyImageStripElementChecked(ImageStripElement.this, checkBox.isSelected());
			}
		}
		
	}
	
	
	@SuppressWarnings("synthetic-access")
	private class MouseListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent event)
		{
			Object source = event.getSource();
			// The popup is hidden before notifying so it does not stay on screen while the watcher
			// reacts to the double click.
			if((source==normalImageLabel || source==bigImageLabel) && event.getClickCount()==2)
			{
				if(popup!=null) popup.hide();
				getController().notifyImageStripElementClicked(ImageStripElement.this);
			}
		}
		
		public void mouseEntered(MouseEvent event)
		{
			Object source = event.getSource();
			if(source==normalImageLabel)
			{
				if(popup!=null)
					popup.hide();
				// Magnifying is skipped when the thumbnail label is already wider or taller than
				// the magnified size, 140 × 1.5 = 210 pixels.
				if(normalImageLabel.getWidth()>normalSize*magnificationFactor ||
						normalImageLabel.getHeight()>normalSize*magnificationFactor)
					return;
				if(isToShowPopup)
				{
					Image bigImage = getImage(magnificationFactor);
					if(bigImage!=null)
					{
						ImageIcon bigIcon = new ImageIcon(bigImage);
						bigImageLabel.setIcon(bigIcon);
						bigImageLabel.setBorder(normalImageLabel.getBorder());
						// Centres the big icon on the cell. With the label at screen x = 100 and a
						// 210-wide icon: 100 - 105 + 81 = 76.
						int X = (int)normalImageLabel.getLocationOnScreen().getX()-bigIcon.getIconWidth()/2+IMAGE_WIDTH/2;
						int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
						// The popup is pulled left when its right edge plus 4 pixels would pass
						// the screen. With a 1920-pixel screen and X = 1800: 1800 + 214 > 1920, so
						// X becomes 1706.
						if( X+normalSize*magnificationFactor+4 > screenWidth )
						{
							X = screenWidth-(int)(normalSize*magnificationFactor)-4;
						}
						// The Y argument centres the icon on the thumbnail's middle. With the
						// label top at 300: 300 - 105 + 70 = 265.
						popup = popupFactory.getPopup(
								normalImageLabel,
								bigImageLabel, 
								X, 
								(int)normalImageLabel.getLocationOnScreen().getY()-bigIcon.getIconHeight()/2+(int)(normalSize*normalMagnification/2));
						popup.show();
					}
				}
			}
		}
		
		/**
		 * Only leaving the popup label hides it; leaving the thumbnail does nothing, because the
		 * popup is shown on top of it.
		 */
		public void mouseExited(MouseEvent event)
		{
			Object source = event.getSource();
			if(source==bigImageLabel)
				if(popup!=null)
					hidePopup();
		}
		
		/**
		 * Pressing either image moves focus to the checkbox, which runs focusGained and so sends
		 * the selected notification.
		 */
		public void mousePressed(MouseEvent event)
		{
			Object source = event.getSource();
			if(source==normalImageLabel || source==bigImageLabel)
				checkBox.requestFocus();
		}
		
	}
	
	
	@SuppressWarnings("synthetic-access")
	private class PopUpHidingMouseMotionListener implements MouseMotionListener
	{
		public void mouseDragged(MouseEvent event)
		{
		}
		/**
		 * The pointer position inside the popup is turned into screen coordinates, then into
		 * thumbnail-local coordinates. Once it leaves the thumbnail's area the popup is hidden,
		 * even though the pointer is still over the popup.
		 */
		public void mouseMoved(MouseEvent event)
		{
			Point bigPoint = new Point(event.getPoint());
			Point biglocation = bigImageLabel.getLocationOnScreen();
			Point finalPoint = new Point(biglocation.x+bigPoint.x,biglocation.y+bigPoint.y);
			Point smallLocation = normalImageLabel.getLocationOnScreen();
			Point smallPoint = new Point(finalPoint.x-smallLocation.x,finalPoint.y-smallLocation.y);
			// Built from width and height only, so the rectangle sits at 0,0, matching the
			// thumbnail-local point.
			Rectangle rect = new Rectangle(
					(int)normalImageLabel.getBounds().getWidth(),
					(int)normalImageLabel.getBounds().getHeight());
			if(!rect.contains(smallPoint))
				hidePopup();
		}
		
	}
		
	
	
	/*
	 *  Attributes
	 */
	
	private static final long serialVersionUID = 1127025351852097310L;
	
	private JCheckBox checkBox;
	private JLabel normalImageLabel;
	private MarkedImage image;
	private PopupFactory popupFactory = PopupFactory.getSharedInstance();
	private JLabel bigImageLabel;
	/**
	 * Latest popup shown, or null before the first hover; every new one is created only after the
	 * old one has been hidden.
	 */
	private Popup popup;
	private boolean isToShowPopup = true;
	/**
	 * Static, so all cells share it; 1.5 makes the popup image 210 × 210.
	 */
	private static double magnificationFactor = 1.5;
	/**
	 * At 1.0 the thumbnail image is scaled to 140 × 140.
	 */
	private double normalMagnification = 1.0;
	private final static int normalSize = 140;

	private final FocusListener focusListener = new FocusListener();
	private final ItemListener itemListener = new ItemListener();
	private final MouseListener mouseListener = new MouseListener();
	private WatcherController<Watcher> controller = WatcherControllerFactory.newController(Watcher.class);
	
	
	/**
	 * This constructor registers the inner listeners for checkbox, normal image label 
	 * and big image label (popup) in default way.
	 */
	public ImageStripElement()
	{
		// Components must exist before layoutComponents and addListenersInner, since both use
		// these fields.
		initInner();
		layoutComponents();
		setFocusable(true);
		addListenersInner();		
	}
	
	
	public Dimension getPreferredSize()
	{
		return new Dimension(IMAGE_WIDTH, IMAGE_HEIGHT);
	}
	
	
	public Dimension getMinimumSize()
	{
		// Minimum and maximum use the layout's computed preferred size, not the fixed 163 × 140
		// above.
		return super.getPreferredSize();
	}
	
	
	public Dimension getMaximumSize()
	{
		return super.getPreferredSize();
	}

	
	/**
	 * Sets enablement for checkbox that is used for selection.
	 * @param enable
	 */
	public void setCheckboxEnabled(boolean enable)
	{
		checkBox.setEnabled(enable);
	}
	
	
	/**
	 * Sets selection for checkbox that is used for selection.
	 * @param selected
	 */
	public void setCheckboxSelected(boolean selected)
	{
		checkBox.setSelected(selected);
	}
	
	
	/**
	 * Returns selection for checkbox that is used for selection.
	 * @return Checkbox selection
	 */
	public boolean isCheckboxSelected()
	{
		return checkBox.isSelected();
	}
	
	
	/**
	 * Returns MarkedImage displayed in this ImageStripElement.
	 * @return MarkedImage displayed in this ImageStripElement
	 */
	public MarkedImage getMarkedImage()
	{
		return image;
	}
	
	
	/**
	 * Sets the MarkedImage to be displayed in ImageStripElement.
	 * @param image MarkedImage to be displayed in ImageStripElement
	 * @return <code>true</code> if MarkedImage were set correctly, <code>false</code> otherwise 
	 */
	public boolean setMarkedImage(MarkedImage image)
	{
		// The field is replaced before the null check; a null image leaves the old icon in place
		// and returns true.
		this.image = image;
		if(this.image!=null)
		{
			try
			{
				Image normalImage = getImage(normalMagnification);
				if(normalImage!=null)
					normalImageLabel.setIcon(new ImageIcon(normalImage));
			}
			catch(Throwable th)
			{
				// Any failure while rendering returns false, but the new image stays stored and
				// the old icon stays shown.
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Disposes ImageStripElement.
	 */
	public void dispose()
	{
		controller.getWatchers().clear();
	}
	
	
	public boolean isToShowPopup()
	{
		return isToShowPopup;
	}


	public void setShowPopup(boolean isToShowPopup)
	{
		this.isToShowPopup = isToShowPopup;
	}
	
	
	public void hidePopup()
	{
		if(popup!=null)
			popup.hide();
	}


	public Collection<Watcher> getWatchers()
	{
		// Read-only view; watchers are changed only through addWatcher and removeWatcher.
		return Collections.unmodifiableCollection(controller.getWatchers());
	}


	public void addWatcher(Watcher watcher)
	{
		controller.getWatchers().add(watcher);
	}


	public void removeWatcher(Watcher watcher)
	{
		controller.getWatchers().remove(watcher);
	}
	
	
	private Watcher getController()
	{
		// The controller is cast to Watcher, so the listeners call notification methods on it
		// directly.
		return (Watcher)controller;
	}
	
	
	private void addListenersInner()
	{
		checkBox.addFocusListener(focusListener);
		checkBox.addItemListener(itemListener);
		checkBox.addMouseListener(mouseListener);
		normalImageLabel.addMouseListener(mouseListener);
		bigImageLabel.addMouseListener(mouseListener);
		// Motion tracking is needed only on the popup label, since it alone decides when the popup
		// leaves the thumbnail area.
		bigImageLabel.addMouseMotionListener(new PopUpHidingMouseMotionListener());
	}
	
	
	private void initInner()
	{
		checkBox = new JCheckBox("");
		// Reports a square 210 × 210 preferred and maximum size; the minimum uses JLabel's own
		// computed preferred size.
		bigImageLabel = new JLabel()
		{
			private static final long serialVersionUID = 7787538479477993701L;
			
			public Dimension getPreferredSize()
			{
				return new Dimension(
						(int)(normalSize*magnificationFactor), 
						(int)(normalSize*magnificationFactor));
			}
			public Dimension getMinimumSize()
			{
				return super.getPreferredSize();
			}
			public Dimension getMaximumSize()
			{
				return getPreferredSize();
			}
		};
		bigImageLabel.setBorder(LineBorder.createBlackLineBorder());
		normalImageLabel = new JLabel()
		{
			private static final long serialVersionUID = 8072024044669938188L;
			
			public Dimension getPreferredSize()
			{
				return new Dimension(normalSize,normalSize);
			}
			public Dimension getMinimumSize()
			{
				return super.getPreferredSize();
			}
			public Dimension getMaximumSize()
			{
				return getPreferredSize();
			}
		};
	}
	
	
	private void layoutComponents()
	{
		setLayout(new BorderLayout());
		add(checkBox, BorderLayout.WEST);
		add(normalImageLabel, BorderLayout.CENTER);
	}
	
	
	private Image getImage(double magnification)
	{
		// Returns null when no image is set or its data is null.
		if(image==null) return null;
		Image newImage = image.getImageData();
		BufferedImage bufferedImageOut = null;
		if(newImage!=null)
		{
			// Loading must finish first, because AWT reports width and height as -1 while an image
			// is still incomplete.
			ImageUtils.assureImageLoaded(newImage);
			bufferedImageOut = new BufferedImage(newImage.getWidth(null), newImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
			Graphics g = bufferedImageOut.getGraphics();
			g.drawImage(newImage, 0, 0, null);
			Collection<ImageMarking> markings = image.getMarkings();
			// Every marking is cast to BasicFigure and painted onto the RGB copy, so the original
			// image data stays untouched.
			for (ImageMarking marking : markings)
			{
				((BasicFigure)marking).paint((Graphics2D)g, 8);
			}
			g.dispose();
		}
		if(bufferedImageOut!=null)
			newImage = bufferedImageOut.getScaledInstance((int)(normalSize*magnification), (int)(normalSize*magnification), Image.SCALE_DEFAULT);
		return newImage;
	}

}
