/*
 * Shows the image thumbnails of the currently open inspection as a horizontal strip, scrolled one
 * image at a time by the arrow buttons. It also lets the user add, remove and edit those images
 * from the toolbar. Every change rebuilds the inspection's marked image list from imageElements in
 * strip order, so the strip and the inspection stay in step. The inspection manager listener fills
 * and shows the strip when an inspection opens, and clears and hides it when one closes. The
 * nardoc manager listener enables the per-image checkboxes only for a narrative nardoc, and ticked
 * images are pushed to the NardocUpdater.
 */
package com.rennelio.refactor.gui.inspection.image;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.baseclasses.ArrowButton;
import com.rennelio.gui.components.image.ImageEditorDialog;
import com.rennelio.gui.components.image.ImageStripElement;
import com.rennelio.gui.filters.ImageFileFilter;
import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.manager.NardocManagerListenerAdapter;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.NardocUpdater;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.utilities.ImageFileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class NewJImageStrip extends JPanel
{
	/**
	 * Source of the inspection manager, template and nardoc manager that every read and write of
	 * marked images goes through; it must be non-null before init runs.
	 */
	private MetaInspection					META_INSPECTION		= null;
	/**
	 * Static, so one remembered folder is shared by all strips; it starts at the user home folder
	 * and is overwritten after each successful add.
	 */
	private static String					lastSelectedImageDir	= ApplicationProperties.getUserHomeFolder();
	private static final long				serialVersionUID		= -6057311169690312812L;

	/**
	 * Elements in strip order; a list index here is also the index stored in leftPos and
	 * selectedIndex.
	 */
	private final List<ImageStripElement>	imageElements			= new ArrayList<ImageStripElement>();

	/**
	 * Index of the first visible element; the element at leftPos is drawn in column 0.
	 */
	private volatile int					leftPos;
	/**
	 * Index into imageElements of the selected element, or -1 when none is selected; every
	 * relayout resets it to -1.
	 */
	private volatile int					selectedIndex			= -1;

	private JPanel							centralPanel;
	private ArrowButton						moveLeftButton;
	private ArrowButton						moveRightButton;
	private JButton							addPictureButton;
	private JButton							removePictureButton;
	private JButton							markDefectsButton;

	public NewJImageStrip( MetaInspection inspection )
	{
		this.META_INSPECTION = inspection;
		init();
	}

	@Override
	public void setEnabled( boolean b )
	{
		super.setEnabled( b );
		// Disabling also greys out remove and mark-defects, but enabling leaves them off until an
		// element reports a selection.
		if( !b ) enableModificationButtons( false );
		addPictureButton.setEnabled( b );
	}

	private void enableModificationButtons( boolean bEnabled )
	{
		removePictureButton.setEnabled( bEnabled );
		markDefectsButton.setEnabled( bEnabled );
	}

	private ImageStripElement createNewImageStripElement( MarkedImage markedImage )
	{
		ImageStripElement element = new ImageStripElement();
		element.setBorder( null );

		// The watcher sends selection, double-click and checkbox events from the element back to
		// this strip.
		element.addWatcher( new ImageStripElementHandlingWatcher() );
		element.setMarkedImage( markedImage );
		return element;
	}

	// 163:140 width-height ratio

	protected void reCalculateLayout()
	{
		// Elements are removed first, so both early returns leave the central panel empty.
		centralPanel.removeAll();
		if( imageElements.size() == 0 )
		{
			setMoveButtonsEnabled( false );
			centralPanel.updateUI();
			return;
		}
		final int width = centralPanel.getWidth();
		// Below 163 pixels nothing is placed, and the move buttons keep their previous state.
		if( width < 100 + 63 )
		{ // probably = minimum width
			centralPanel.updateUI();
			return;
		}
		setMoveButtonsEnabled( true );
		// Right is disabled once the last image is leftmost, e.g. with 3 images and leftPos 2, so
		// the strip can scroll until only one image is showing.
		if( leftPos == 0 ) moveLeftButton.setEnabled( false );
		if( leftPos >= imageElements.size() - 1 ) moveRightButton.setEnabled( false );

		// The GridLayout from initComponents is dropped here, and positions come only from the
		// bounds set below.
		centralPanel.setLayout( null );

		for( int imageIndex = leftPos; imageIndex < imageElements.size(); imageIndex++ )
		{
			final int col = imageIndex - leftPos;

			ImageStripElement element = imageElements.get( imageIndex );

			Insets insets = element.getInsets();
			// Each column advances by the image width plus both side insets, e.g. with insets of 2
			// the column 0 element sits at x=2 and the column 1 element at x=2+IMAGE_WIDTH+4;
			// elements left of leftPos are not added at all.
			element.setBounds( new Rectangle( insets.left + col * ( ImageStripElement.IMAGE_WIDTH + insets.right + insets.left ), insets.top, ImageStripElement.IMAGE_WIDTH, ImageStripElement.IMAGE_HEIGHT ) );
			centralPanel.add( element );
		}
		// Bounds of the remaining elements have changed, so any previous selection index is
		// discarded.
		selectedIndex = -1;

		centralPanel.updateUI();
	}

	private void enableAll()
	{
		setEnabled( true );
		setVisible( true );
	}

	private void disableAll()
	{
		setEnabled( false );
		setVisible( false );
	}

	private void setMoveButtonsEnabled( boolean enabled )
	{
		moveLeftButton.setEnabled( enabled );
		moveRightButton.setEnabled( enabled );
	}

	private void init()
	{
		setName( "ImageStrip" );
		initComponents();
		layoutComponents();
		addListeners();

		// add listeners

		META_INSPECTION.getInspectionManager().addListener( new InspectionManagerListener() );
		META_INSPECTION.getTemplate().getNardocManager().addListener( new NardocManagerListener(), META_INSPECTION );
	}

	private void initComponents()
	{
		// Starts with a GridLayout, which reCalculateLayout replaces with absolute positioning
		// once images exist.
		centralPanel = new JPanel( new GridLayout( 1, 0 ) );
		centralPanel.setName( "Central Panel" );
		centralPanel.setPreferredSize( new Dimension( 400, 50 ) );

		moveLeftButton = new ArrowButton( SwingConstants.WEST );
		moveLeftButton.setName( "LeftArrow" );
		moveRightButton = new ArrowButton( SwingConstants.EAST );
		moveRightButton.setName( "RightArrow" );

		addPictureButton = new JButton();
		SwingUtils.initButton( addPictureButton, "ImageStrip.addPicture.tooltip", "add_picture.png" );
		addPictureButton.setFocusable( false );
		removePictureButton = new JButton();
		SwingUtils.initButton( removePictureButton, "ImageStrip.removePicture.tooltip", "remove_picture.png" );
		removePictureButton.setFocusable( false );
		markDefectsButton = new JButton();
		SwingUtils.initButton( markDefectsButton, "ImageStrip.markDefects.tooltip", "mark_defects.png" );
		markDefectsButton.setFocusable( false );
	}

	private void layoutComponents()
	{
		setLayout( new BorderLayout() );

		add( moveLeftButton, BorderLayout.WEST );
		add( moveRightButton, BorderLayout.EAST );
		add( centralPanel, BorderLayout.CENTER );

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable( false );

		toolbar.add( addPictureButton );
		toolbar.add( removePictureButton );
		toolbar.add( markDefectsButton );

		add( toolbar, BorderLayout.SOUTH );

		// setting up minimum/preferred sizes for the control
	
		final Dimension dim1 = moveLeftButton.getPreferredSize();
		final Dimension dim2 = toolbar.getPreferredSize();

		// Width is the arrow button plus the toolbar; height is the taller of arrow and image plus
		// the toolbar. For example, an arrow of 20x30, a toolbar of 90x25 and an image height of
		// 100 give 110x125.
		Dimension minimumSize = new Dimension( dim1.width + dim2.width, Math.max( dim1.height, ImageStripElement.IMAGE_HEIGHT ) + dim2.height );
		this.setMinimumSize( minimumSize );
		this.setPreferredSize( minimumSize );
	}

	private void addListeners()
	{
		addComponentListener( new ComponentListener() );

		moveLeftButton.addActionListener( new ScrollLeftActionListener() );
		moveRightButton.addActionListener( new ScrollRightActionListener() );

		addPictureButton.addActionListener( new AddPictureActionListener() );
		removePictureButton.addActionListener( new RemovePictureActionListener() );
		markDefectsButton.addActionListener( new MarkDefectsActionListener() );
	}

	private NardocUpdater getNardocUpdater()
	{
		return META_INSPECTION.getTemplate().getNardocManager().getNardocUpdater();
	}

	private Set<MarkedImage> getInspectionMarkedImages()
	{
		Inspection inspection = META_INSPECTION.getInspectionManager().getCurrentInspection();
		// With no open inspection an empty set is returned, so the duplicate check in addImage
		// never rejects anything then.
		if( inspection == null ) return Collections.emptySet();
		return inspection.getMarkedImages();
	}

	private void setInspectionMarkedImages( Collection<ImageStripElement> markedElements )
	{
		// Builds the list in strip order and replaces the inspection's whole list; without an open
		// inspection nothing is stored.
		List<MarkedImage> markedImages = new ArrayList<MarkedImage>();
		for( ImageStripElement element : markedElements )
		{
			markedImages.add( element.getMarkedImage() );
		}
		Inspection inspection = META_INSPECTION.getInspectionManager().getCurrentInspection();
		if( inspection != null )
		{
			inspection.setMarkedImages( markedImages );
		}
	}

	private void removeImage( int indexToRemove )
	{
		// Calls deleteImageFromDisk on the removed image as well as dropping it from the strip.
		MarkedImage removedImage = imageElements.remove( indexToRemove ).getMarkedImage();
		removedImage.deleteImageFromDisk();

		// Keeps the selection inside the shortened list when the last element was removed.
		if( selectedIndex >= imageElements.size() ) selectedIndex--;

		setInspectionMarkedImages( imageElements );
	}

	private void addImage( String path )
	{
		MarkedImage newMarkedImage;
		try
		{
			// On an IOException the stack trace is printed and nothing is added.
			final Image image = ImageUtils.loadImage( path );
			ImageUtils.assureImageLoaded( image );
			newMarkedImage = new MarkedImage( image );
		}
		catch( IOException e )
		{
			e.printStackTrace();
			return;
		}

		// Duplicates are detected with contains on the inspection's current set, so an image equal
		// to one already stored is skipped silently.
		if( !getInspectionMarkedImages().contains( newMarkedImage ) )
		{
			ImageStripElement imageStripElement = createNewImageStripElement( newMarkedImage );
			imageStripElement.setBorder( null );

			imageElements.add( imageStripElement );

			// The element is kept only if setMarkedImage reports success; the list is still
			// written back afterwards either way.
			if( !imageStripElement.setMarkedImage( newMarkedImage ) ) imageElements.remove( imageStripElement );

			setInspectionMarkedImages( imageElements );
		}
	}

	private void reinitialize()
	{
		setImageList( new ArrayList<MarkedImage>() );
	}

	private void setImageList( List<MarkedImage> markedImages )
	{
		// Old elements are disposed before the list is cleared; leftPos is not reset here.
		for( ImageStripElement element : imageElements )
		{
			element.dispose();
		}
		imageElements.clear();
		for( MarkedImage markedImage : markedImages )
		{
			ImageStripElement element = createNewImageStripElement( markedImage );
			imageElements.add( element );
		}
		reCalculateLayout();
		updateUI();
	}

	private void reinitialize( Collection<MarkedImage> markedImages )
	{
		setImageList( new ArrayList<MarkedImage>( markedImages ) );
	}

	private void showCurrentImage()
	{

		// Requires selectedIndex to point at an existing element; both callers set it first.
		ImageEditorDialog imageEditorDialog = new ImageEditorDialog( RenneLio.getInstance().getMainFrame(), "Image Editor" /* title */,
				imageElements.get( selectedIndex ).getMarkedImage() );
		imageEditorDialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
		imageEditorDialog.setLocationRelativeTo( this );
		imageEditorDialog.setModal( true );

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on the screen, replacing the position from setLocationRelativeTo; a
		// 1920-pixel screen and an 800-pixel dialog give x=(1920-800)>>1=560.
		final int xPos = ( dimension.width - imageEditorDialog.getWidth() ) >> 1;
		final int yPos = ( dimension.height - imageEditorDialog.getHeight() ) >> 1;
		imageEditorDialog.setLocation( xPos, yPos );
		imageEditorDialog.setResizable( true );

		// The dialog is modal, so this call returns only after it closes, and isOKPressed below
		// reads the user's final choice.
		imageEditorDialog.setVisible( true );
		imageEditorDialog.pack();

		// On OK the edited image replaces the element's image. The checked set is then sent to the
		// updater, because the edited image may be ticked, and the inspection list is rewritten.
		if( imageEditorDialog.isOKPressed() )
		{
			imageElements.get( selectedIndex ).setMarkedImage( imageEditorDialog.getImage() );
			getNardocUpdater().updateMarkedImages( getAllCheckedMarkedImages() );
			setInspectionMarkedImages( imageElements );
		}
	}

	private void setCheckboxEnabled( boolean enabled )
	{
		for( ImageStripElement element : imageElements )
		{
			element.setCheckboxEnabled( enabled );
		}
	}

	// /////////////////////////////////////////////////////////
	// Nested classes

	private class ComponentListener extends ComponentAdapter
	{
		@Override
		public void componentResized( ComponentEvent event )
		{
			Object source = event.getSource();
			// Only resizes of the strip itself trigger a relayout.
			if( source == NewJImageStrip.this )
			{
				reCalculateLayout();
			}
		}
	}

	private class ScrollRightActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			// Same bound as the right button's enabled state, so a stale click cannot scroll past
			// the last image.
			if( leftPos >= imageElements.size() - 1 ) return;
			leftPos++;
			reCalculateLayout();
			centralPanel.updateUI();
			selectedIndex = -1;
		}
	}

	private class ScrollLeftActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			// Stops at the first image, which keeps leftPos from going negative.
			if( leftPos <= 0 ) return;
			leftPos--;
			reCalculateLayout();
			centralPanel.updateUI();
			selectedIndex = -1;
		}
	}

	private class AddPictureActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			File[] selectedFiles = getSelectedFiles();

			if( null == selectedFiles ) return;

			if( selectedFiles.length > 0 )
			{
				for( File selectedFile : selectedFiles )
				{
					// Each file is added separately, so one unreadable file does not stop the rest
					// of the selection.
					try
					{
						addImage( selectedFile.getCanonicalPath() );
					}
					catch( Exception ex )
					{
						ex.printStackTrace();
					}
				}
				reCalculateLayout();
				// The layout is recalculated once for the whole batch; the next chooser then opens
				// in the folder of the first chosen file.
				lastSelectedImageDir = selectedFiles[ 0 ].getParent();
			}
		}

		private File[] getSelectedFiles()
		{

			ImageFileChooser imageFileChooser = new ImageFileChooser( lastSelectedImageDir );
			final String msgSelectPath = RenneLio.getInstance().getProperties().getBundle().getString( "ImageStrip.messageSelectPath" );

			imageFileChooser.setDialogTitle( msgSelectPath );
			imageFileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
			imageFileChooser.setMultiSelectionEnabled( true );
			imageFileChooser.setFileFilter( new ImageFileFilter() );

			// Null is returned unless the user approves, which the caller treats as a cancel.
			int optionSelected = imageFileChooser.showOpenDialog( null );
			if( optionSelected == JFileChooser.APPROVE_OPTION )
			{
				return imageFileChooser.getSelectedFiles();
			}
			return null;
		}
	}

	private class MarkDefectsActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			if( selectedIndex >= 0 ) showCurrentImage();
		}
	}

	private class RemovePictureActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			if( selectedIndex >= 0 )
			{
				final String msgConfirm = RenneLio.getInstance().getProperties().getBundle().getString( "ImageStrip.messageRemoveConfirm" );

				final int result = JOptionPane.showConfirmDialog( SwingUtilities.getWindowAncestor( NewJImageStrip.this ), msgConfirm );

				// OK_OPTION has the same value as YES_OPTION, so answering Yes removes the image,
				// while No, Cancel or closing the dialog keeps it.
				if( result == JOptionPane.OK_OPTION )
				{
					removeImage( selectedIndex );
					// leftPos steps back only when it equals the new size plus one; otherwise it
					// is left as is.
					if( leftPos == imageElements.size() + 1 ) --leftPos;
					reCalculateLayout();
				}
			}
		}
	}

	private class ImageStripElementHandlingWatcher implements ImageStripElement.Watcher
	{

		public void notifyImageStripElementSelected( ImageStripElement element )
		{
			// Events from elements no longer in the list are ignored; a valid selection enables
			// remove and mark-defects.
			if( imageElements.indexOf( element ) >= 0 )
			{
				selectedIndex = imageElements.indexOf( element );
				enableModificationButtons( true );
			}
		}

		public void notifyImageStripElementClicked( ImageStripElement element )
		{
			if( imageElements.indexOf( element ) >= 0 )
			{
				selectedIndex = imageElements.indexOf( element );
				showCurrentImage();
			}
		}

		public void notifyImageStripElementChecked( ImageStripElement element, boolean selected )
		{
			// The arguments are ignored; the full checked set is recomputed from all elements and
			// sent on every change.
			getNardocUpdater().updateMarkedImages( getAllCheckedMarkedImages() );
		}
	}

	private Collection<MarkedImage> getAllCheckedMarkedImages()
	{
		// A LinkedHashSet keeps strip order and drops images that are equal to one already added.
		final Set<MarkedImage> checkedMarkedImages = new LinkedHashSet<MarkedImage>();
		for( ImageStripElement element : imageElements )
		{
			if( element.isCheckboxSelected() ) checkedMarkedImages.add( element.getMarkedImage() );
		}
		return checkedMarkedImages;
	}

	private class InspectionManagerListener extends InspectionManagerListenerAdapter
	{
		@Override
		public void notifyInspectionOpened( Inspection inspection, String inspectionName )
		{
			// The strip is shown and rebuilt from the opened inspection; the checkboxes stay
			// disabled while no nardoc is current.
			enableAll();
			reinitialize( inspection.getMarkedImages() );
			if( META_INSPECTION.getTemplate().getNardocManager().getCurrentNardoc() == null )
			{
				setCheckboxEnabled( false );
			}
		}

		@Override
		public void notifyInspectionClosed( Inspection inspection )
		{
			// Elements are disposed and the list emptied before the strip is hidden.
			reinitialize();
			disableAll();
		}
	}

	private class NardocManagerListener extends NardocManagerListenerAdapter
	{
		@Override
		public void notifyCurrentNardocChanged( Nardoc nardoc, NardocType nardocType )
		{
			// Only a non-null narrative nardoc enables the checkboxes and ticks its images; any
			// other type or null unticks all and disables them.
			if( nardoc != null && nardocType == NardocType.NARRATIVE )
			{
				setCheckboxEnabled( true );
				selectSpecifiedCheckboxes( nardoc.getMarkedImages() );
			}
			else
			{
				setCheckboxEnabled( false );
				selectSpecifiedCheckboxes( Collections.<MarkedImage> emptyList() );
			}
		}
	}

	private void selectSpecifiedCheckboxes( Collection<MarkedImage> markedImages )
	{
		for( ImageStripElement element : imageElements )
		{
			boolean contains = false;
			// Matching compares hash codes only, so an element is ticked whenever any given image
			// has the same hash code as its own.
			for( MarkedImage im : markedImages )
				if( im.hashCode() == element.getMarkedImage().hashCode() )
				{
					contains = true;
					break;
				}
			if( contains ) element.setCheckboxSelected( true );
			else element.setCheckboxSelected( false );
		}
	}
}
