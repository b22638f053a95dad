package com.rennelio.gui.components.image;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.master.img.Arrow;
import com.rennelio.master.img.BasicFigure;
import com.rennelio.master.img.Circle;
import com.rennelio.master.newmodel.ImageMarking;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.resource.ResourceHandler;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.Collection;
import java.util.EventListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * Panel for marking an image with shapes such as an arrow or a circle. The user can select a shape with the mouse and
 * drag it or its borders to move or resize it.
 *
 */
public class ImageEditorPanel implements EventListener {

	private final MouseListener mouseListener = new MouseListener();

	private final MouseMotionListener mouseMotionListener = new MouseMotionListener();

	private final ChangeListener changeListener = new ChangeListener();

	// Main panel object of this program
	private JPanel mainPanel;

	// Image panel which will hold the image label object
	private JPanel imagePanel;

	// Scroll pane object
	private JScrollPane scrollPane;

	private JButton changeColorButton;

	private JToggleButton btnArrow;

	private JToggleButton btnCircle;

	private JButton btnDelete;

	private JToggleButton btnNoSelection;

	// Label which will hold the image
	private JLabel imageLabel;

	// Shapes that can be drawn
	private enum Shapes {
		None, Circle, Arrow
	};

	/**
	 * This goes back to None after each finished shape.
	 */
	private Shapes currentAction = Shapes.None;

	private Color selectedColor = Color.BLACK;

	// Spinner for choosing the line width
	private JSpinner spinnerLineWidth;

	private MarkedImage imageData;

	// Whether the markings can be edited
	private boolean isEditable = true;

	// A boolean indicating if the mouse button is pressed
	private boolean isPressed;

	// Current object on editing
	private BasicFigure currentElement;

	// First point object
	private Point firstPoint;

	// Box hand size
	private int boxHand = 8;

	/**
	 * At most one figure is selected. It is only set by a press while no tool is active.
	 */
	private BasicFigure selectedFigure;

	/**
	 * Constructor.
	 */
	public ImageEditorPanel(MarkedImage imageClone) {
		// init must run first because setData uses the label, panels, scroll pane and buttons.
		init();
		setData(imageClone);
	}

	private void init() {
		initObjects();
		layoutComponents();
		addListeners();
	}

	/**
	 * Main painting method.
	 * 
	 * @param graphics Graphics object
	 */
	protected void paintEditor(Graphics graphics) {
		// Painting can happen before any image is set.
		if (imageData == null || imageData.getMarkings() == null) {
			return;
		}

		// Initialize the drawing object with the current graphics
		Graphics2D graphics2D = (Graphics2D) graphics;

		// Drawing all objects on the drawing area
		imageData.getMarkings().iterator();
		for (ImageMarking marking : imageData.getMarkings()) {
			final BasicFigure figure = (BasicFigure) marking;
			figure.paint(graphics2D, boxHand);
		}

		// Draw current element if any
		if (currentElement != null) {
			// The shape being drawn is painted last, so it sits above the stored markings.
			graphics2D.setStroke(new BasicStroke(currentElement.getLineWidth()));
			graphics2D.setColor(currentElement.getLineColor());
			currentElement.paint(graphics2D, boxHand);
		}
	}

	/**
	 * Initialize all objects.
	 */
	private void initObjects() {
		mainPanel = new JPanel();

		// Define an image panel which will hold the image label object
		imagePanel = new JPanel();
		imagePanel.setLayout(new BorderLayout());

		// Define scroll pane for panel
		scrollPane = new JScrollPane(imagePanel);

		// Setup the icons for the toolbar
		ResourceHandler handler = ResourceHandler.getInstance();

		ImageIcon icon = handler.getImage("com/rennelio/resource/arrow.png");
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		if (icon != null) {
			btnArrow = new JToggleButton(icon);
			SwingUtils.setDefaultButtonMargin(btnArrow);
			btnArrow.setFocusable(false);
			String caption = resourceBundle.getString("ImageEditorPanel.tooltipArrow");
			btnArrow.setToolTipText(caption);
		} else {
			String caption = resourceBundle.getString("ImageEditorPanel.labelArrow");
			btnArrow = new JToggleButton(caption);
		}

		icon = handler.getImage("com/rennelio/resource/bullet_ball_glass_green.png");
		if (icon != null) {
			btnCircle = new JToggleButton(icon);
			SwingUtils.setDefaultButtonMargin(btnCircle);
			btnCircle.setFocusable(false);
			String caption = resourceBundle.getString("ImageEditorPanel.tooltipCircle");
			btnCircle.setToolTipText(caption);
		} else {
			String caption = resourceBundle.getString("ImageEditorPanel.labelCircle");
			btnCircle = new JToggleButton(caption);
		}

		icon = handler.getImage("com/rennelio/resource/delete2.png");
		if (icon != null) {
			btnDelete = new JButton(icon);
			btnDelete.setFocusable(false);
			SwingUtils.setDefaultButtonMargin(btnDelete);
			String caption = resourceBundle.getString("ImageEditorPanel.tooltipDelete");
			btnDelete.setToolTipText(caption);
		} else {
			String caption = resourceBundle.getString("ImageEditorPanel.labelDelete");
			btnDelete = new JButton(caption);
		}
		// This button is only in the button group and never on the toolbar. Selecting it deselects
		// the drawing tools, so the group can show that no tool is active. It is built with
		// whatever the delete icon lookup returned.
		btnNoSelection = new JToggleButton(icon);
		btnNoSelection.setFocusable(false);

		// Color chooser button for Color dialog
		icon = handler.getImage("com/rennelio/resource/color.png");
		if (icon != null) {
			changeColorButton = new JButton(icon);
			SwingUtils.setDefaultButtonMargin(changeColorButton);
			changeColorButton.setFocusable(false);
			String caption = resourceBundle.getString("ImageEditorPanel.tooltipColor");
			changeColorButton.setToolTipText(caption);
		} else {
			String caption = resourceBundle.getString("ImageEditorPanel.labelColor");
			changeColorButton = new JButton(caption);
		}

		changeColorButton.setBackground(selectedColor);

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(btnArrow);
		buttonGroup.add(btnCircle);
		buttonGroup.add(btnDelete);
		buttonGroup.add(btnNoSelection);

		// Give default button states
		setButtonState(false);

		// Create the image label, override default paint method with current paint method
		imageLabel = new JLabel() {
			// The label draws the image icon first, then the markings on top in label coordinates.
			public void paint(Graphics g) {
				super.paint(g); // draw sample as background

				// Paint the markings on top
				paintEditor(g);
			}
		};

		// Initialize the spinner
		spinnerLineWidth = new JSpinner(new SpinnerNumberModel());
		spinnerLineWidth.setValue(3);
		// Only the width is fixed to 50. The height stays the spinner's default preferred height.
		Dimension dimension = new Dimension(50, (int) spinnerLineWidth.getPreferredSize().getHeight());
		spinnerLineWidth.setPreferredSize(dimension);
		spinnerLineWidth.setMinimumSize(dimension);
		spinnerLineWidth.setFocusable(false);
		// The editor is a plain label, so the width can only change through the arrows. Every path
		// that changes the value must also update this label's text.
		spinnerLineWidth.setEditor(new JLabel("3"));
	}

	/**
	 * Layout all components.
	 */
	private void layoutComponents() {
		// Setup image panel
		imagePanel.add(imageLabel, BorderLayout.NORTH);

		// Layout the main panel
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(scrollPane, BorderLayout.CENTER);

		// Setup the tools
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(btnDelete);
		toolBar.add(btnArrow);
		toolBar.add(btnCircle);
		toolBar.add(changeColorButton);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(spinnerLineWidth);
		toolBar.add(panel);
		mainPanel.add(toolBar, BorderLayout.NORTH);
	}

	/**
	 * Add listeners.
	 */
	private void addListeners() {
		// Add action listeners
		if (isEditable) {
			btnArrow.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					currentAction = Shapes.Arrow;
				}
			});
			btnCircle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					currentAction = Shapes.Circle;
				}
			});
			btnDelete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The field is copied to a local before the null check.
					final BasicFigure selected = selectedFigure;
					if (selected != null) {
						// withoutMarking returns a new MarkedImage. The field is reassigned so
						// getData returns the current markings.
						imageData = imageData.withoutMarking(selected);
						imageLabel.updateUI();
					}
				}
			});

			changeColorButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					String msgChoose = RenneLio.getInstance().getProperties().getBundle()
							.getString("ImageEditorPanel.chooseColor");
					// showDialog returns null on cancel, so the current colour stays.
					Color color = JColorChooser.showDialog(getPanel(), msgChoose, selectedColor);
					if (color != null) {
						selectedColor = color;
						changeColorButton.setBackground(selectedColor);
						final BasicFigure basicFigure = selectedFigure;
						if (basicFigure != null) {
							basicFigure.setLineColor(color);
							imageLabel.updateUI();
						}
					}
				}
			});

			// Add mouse listener for image label
			imageLabel.addMouseListener(mouseListener);

			// Add mouse motion listener for image label
			imageLabel.addMouseMotionListener(mouseMotionListener);

			// Add change listener for spinner line width
			spinnerLineWidth.addChangeListener(changeListener);
		}
	}

	/**
	 * This method is for external use to get the main JPanel of this Panel.
	 * 
	 * @return The main JPanel in this form
	 */
	public JComponent getPanel() {
		return mainPanel;
	}

	/**
	 * Set the image to the main label of the program.
	 * 
	 * @param imageFile Image selected
	 */
	public void setImage(File imageFile) {
		if (imageFile == null) {
			return;
		}

		// Try to set image to the main label
		try {
			// If loading throws, imageData keeps its old value and the drawing tools are disabled.
			imageData = imageData.withImageData(ImageUtils.loadImage(imageFile));
			imageLabel.setIcon(new ImageIcon(imageData.getImageData()));

			// Refresh the main image label
			imageLabel.updateUI();
		} catch (Exception e) {
			// On failure disable the drawing buttons
			setButtonState(false);
			e.printStackTrace();
		}
	}

	/**
	 * Enables or disables the drawing buttons and deselects them.
	 * 
	 * @param state True/False
	 */
	private void setButtonState(boolean state) {
		btnArrow.setEnabled(state);
		btnCircle.setEnabled(state);
		// Make sure both buttons are deselected
		btnArrow.setSelected(false);
		btnCircle.setSelected(false);
	}

	private static boolean contains(final BasicFigure figure, final int x, final int y) {
		return figure.contains(x, y);
	}

	public MarkedImage getData() {
		return imageData;
	}

	private void setData(MarkedImage image) {
		imageData = image;
		if (imageData != null) {
			imageLabel.setIcon(new ImageIcon(imageData.getImageData()));
			imagePanel.setPreferredSize(new Dimension(imageData.getImageData().getWidth(), imageData.getImageData()
					.getHeight()));
			// The scroll pane adds the scrollbar thickness so the whole image fits. An 800x600
			// image with 15 px bars asks for 815x615.
			scrollPane.setPreferredSize(new Dimension(imageData.getImageData().getWidth()
					+ scrollPane.getVerticalScrollBar().getPreferredSize().width, imageData.getImageData().getHeight()
					+ scrollPane.getHorizontalScrollBar().getPreferredSize().height));
		}
		// The drawing tools are enabled only when an image is present.
		setButtonState(imageData != null);
	}

	/**
	 * Class listener for mouse event.
	 *
	 */
	private class MouseListener extends MouseAdapter {
		/**
		 * If mouse pressed then allow drawing.
		 * 
		 * @param event Mouse event
		 */
		@Override
		public void mousePressed(MouseEvent event) {
			Object source = event.getSource();

			// Presses with no image loaded are ignored.
			if (source == imageLabel && imageData != null) {
				// Toggle on mouse press state
				isPressed = true;

				// Get the point where the mouse pressed
				final Point startPoint = event.getPoint();

				// If no shapes selected
				if (Shapes.None == currentAction) {
					final Collection<ImageMarking> markings = imageData.getMarkings();

					// The old selection is cleared before the hit test, so a click on empty space
					// leaves nothing selected.
					if (null != selectedFigure) {
						selectedFigure.setSelected(false);
					}

					selectedFigure = null;

					boolean found = false;

					for (final ImageMarking marking : markings) {
						final BasicFigure aFigure = (BasicFigure) marking;

						// The found flag makes the first hit in iteration order win, even where
						// later figures overlap it.
						if (!found && contains(aFigure, event.getX(), event.getY())) {
							selectedColor = aFigure.getLineColor();
							changeColorButton.setBackground(selectedColor);

							// mousePressed has already set isPressed, so the change listener this
							// triggers returns early and does not write the width back to the
							// figure.
							spinnerLineWidth.setValue(aFigure.getLineWidth());
							((JLabel) spinnerLineWidth.getEditor()).setText(String.valueOf(aFigure.getLineWidth()));

							firstPoint = startPoint;
							selectedFigure = aFigure;
							aFigure.setSelected(true);
							found = true;
						}
					}
					imageLabel.updateUI();
					// Returning here means a selection click never creates a new element.
					return;
				} else if (Shapes.Arrow == currentAction) {
					// The arrow starts 50 px to the right, so a click without a drag still makes
					// an arrow. Dragging replaces the end point.
					Point end = new Point(event.getX() + 50, event.getY());
					currentElement = new Arrow(startPoint, end);
					((Arrow) currentElement).setStartPoint(startPoint);
				} else if (Shapes.Circle == currentAction) {
					currentElement = new Circle();
					((Circle) currentElement).setRectangle(new Rectangle(event.getX(), event.getY(), 0, 0));
				}

				currentElement.setLineColor(selectedColor);
				// Going through toString handles both Integer and Double values. Fractions are
				// dropped, so 2.7 becomes 2.
				int lineWidth = (int) Double.parseDouble(spinnerLineWidth.getValue().toString());
				currentElement.setLineWidth(lineWidth);
			}
		}

		/**
		 * After releasing the mouse button then create the current shape and paint it to the drawing area.
		 * 
		 * @param event Mouse event
		 */
		@Override
		public void mouseReleased(MouseEvent event) {
			Object source = event.getSource();

			if (source == imageLabel) {
				// Toggle off mouse press state
				isPressed = false;
				// Clearing the anchor makes the next drag start from its own first point.
				firstPoint = null;

				if (currentElement == null) {
					return;
				}

				// A clone is stored and the working element is dropped. The tool then goes back to
				// None, so each new shape needs a fresh tool click.
				imageData = imageData.withMarking(currentElement.clone());
				currentElement = null;
				currentAction = Shapes.None;

				btnNoSelection.setSelected(btnNoSelection.isEnabled());
			}
		}
	}

	/**
	 * Mouse motion listener for image label.
	 *
	 */
	private class MouseMotionListener extends MouseMotionAdapter {
		/**
		 * If current element is selected and surface is available then user can drag mouse to temporary draw.
		 * 
		 * @param event Mouse event
		 */
		public void mouseDragged(MouseEvent event) {
			Object source = event.getSource();

			if (source == imageLabel) {
				// If no shape selected then drag the selected figure
				if (Shapes.None == currentAction) {
					// Only a press on a figure sets firstPoint. Otherwise the first drag event
					// just records an anchor and moves nothing.
					if (firstPoint == null) {
						// Get the first point
						firstPoint = event.getPoint();
					} else {
						final int x = event.getX();
						final int y = event.getY();

						final BasicFigure selected = selectedFigure;

						if (selected != null) {
							// The cursor type set by mouseMoved while hovering is what gets passed
							// along here.
							selected.processDragging(x, y, imageLabel.getCursor().getType(), firstPoint);
							// The anchor moves to each drag event, so figures get small steps.
							// Moving x from 10 to 13 to 15 gives steps of 3 and then 2.
							firstPoint = event.getPoint();
							imageLabel.updateUI();
						}
					}

					return;
				}

				// If no element to process then simply return
				if (currentElement == null) {
					return;
				}

				// Update the shape being drawn
				if (Shapes.Circle == currentAction) {
					int x = (int) ((Circle) currentElement).getRectangle().getX();
					int y = (int) ((Circle) currentElement).getRectangle().getY();
					// Dragging left of or above the press point gives a negative width or height.
					int width = event.getX() - x;
					int height = event.getY() - y;
					((Circle) currentElement).setRectangle(new Rectangle(x, y, width, height));
				} else if (Shapes.Arrow == currentAction) {
					((Arrow) currentElement).setEndPoint(event.getPoint());
				}

				// Refresh the main image label
				imageLabel.updateUI();
			}
		}

		/**
		 * Method to detect zone where to drag mouse.
		 * 
		 * @param event Mouse event
		 */
		public void mouseMoved(MouseEvent event) {
			// Change cursor only if no action selected
			if (Shapes.None != currentAction || imageData == null) {
				return;
			}

			Cursor cursor = Cursor.getDefaultCursor();

			// process hover cursor changing on the figures
			final Collection<ImageMarking> markings = imageData.getMarkings();

			Iterator<ImageMarking> it = markings.iterator();

			while (it.hasNext()) {
				final BasicFigure aFigure = (BasicFigure) it.next();
				// The value 15 is passed as the hover tolerance. The first figure that returns a
				// non-default cursor wins.
				cursor = aFigure.processMouseMove(event.getX(), event.getY(), 15);
				if (cursor.getType() != Cursor.DEFAULT_CURSOR) {
					imageLabel.setCursor(cursor);
					break;
				}
			}

			// The default cursor is restored only when no figure claimed the pointer.
			if (cursor.getType() == Cursor.DEFAULT_CURSOR) {
				imageLabel.setCursor(cursor);
			}
		}
	}

	/**
	 * Change listener for spinner.
	 *
	 */
	private class ChangeListener implements javax.swing.event.ChangeListener {
		/**
		 * If the line width changes then the selected figure gets the new line width.
		 * 
		 * @param changeEvent Change event
		 */
		public void stateChanged(ChangeEvent changeEvent) {
			Object source = changeEvent.getSource();

			if (source == spinnerLineWidth) {
				((JLabel) spinnerLineWidth.getEditor()).setText(spinnerLineWidth.getValue().toString());

				// The default SpinnerNumberModel has no lower bound, so values below 1 are forced
				// back to 1.0. After that the value may be a Double instead of an Integer.
				if (1.0f > Float.parseFloat(spinnerLineWidth.getValue().toString())) {
					spinnerLineWidth.setValue(1.0);
					((JLabel) spinnerLineWidth.getEditor()).setText("1.0");
					return;
				}

				// While the button is down, spinner changes come from mousePressed loading a
				// figure's width. Skipping them keeps the width from being written back to a
				// figure.
				if (isPressed) {
					return;
				}

				final BasicFigure basicFigure = selectedFigure;

				if (basicFigure != null) {
					// Fractional widths are truncated to whole pixels.
					basicFigure.setLineWidth((int) Double.parseDouble(spinnerLineWidth.getValue().toString()));
					imageLabel.updateUI();
				}
			}
		}
	}
}
