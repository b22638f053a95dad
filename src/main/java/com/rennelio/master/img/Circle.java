/*
 * Models an ellipse figure whose geometry is a single integer Rectangle, the bounding box of the
 * drawn oval. The Shape queries delegate to that rectangle, while the contains methods taking
 * points or four doubles widen it by boxHand so handles at the right and bottom edges count as
 * hits. processMouseMove picks a resize or move cursor from the pointer position, and
 * processDragging takes that cursor's type to resize or move the box, replacing the rectangle with
 * a new one. paint draws the oval and, when selected, eight handle squares at the same points
 * processMouseMove tests. mutamorph and unmutamorph write and read the box as four scalars on a
 * Nobject.
 */
package com.rennelio.master.img;

import com.ctreesoft.nobject.Nobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Circle extends BasicFigure {

	private static final long serialVersionUID = 14L;

	/**
	 * Bounding box of the oval; most methods dereference it, so it must be set by the constructor,
	 * setRectangle or unmutamorph before they are used.
	 */
	private Rectangle recCircle;

	public Circle() {
	}

	public Circle(Rectangle recCircle) {
		this.recCircle = recCircle;
	}

	public Circle clone() {
		// The clone holds the same Rectangle object as this figure; processDragging and
		// unmutamorph assign a new one instead of changing it in place.
		Circle ref = new Circle();
		ref.copyFrom(this);
		ref.recCircle = recCircle;
		return ref;
	}

	public boolean equals(Object obj) {
		// Superclass equality must hold first; then the other object must also be a Circle with an
		// equal bounding box.
		if (!super.equals(obj)) {
			return false;
		}
		if (obj instanceof Circle) {
			Circle ref = (Circle) obj;
			if (ref.recCircle.equals(recCircle)) {
				return true;
			}
		}
		return false;
	}

	public Rectangle getBounds() {
		return this.recCircle.getBounds();
	}

	public Rectangle2D getBounds2D() {
		return this.recCircle.getBounds2D();
	}

	public boolean contains(double x, double y) {
		// Coordinates are truncated to int before the test, so 12.9 is checked as 12.
		return contains(new Point((int) x, (int) y));
	}

	public boolean contains(Point2D p) {
		// The hit box grows by boxHand to the right and down so handles drawn at those edges
		// count; with a box (10,10,50,40) and boxHand 4 the test area is (10,10,54,44), so the
		// point (62,52) is inside.
		return new Rectangle((int) recCircle.getX(), (int) recCircle.getY(),
				(int) recCircle.getWidth() + boxHand,
				(int) recCircle.getHeight() + boxHand)
				.contains(p.getX(), p.getY());
	}

	public boolean intersects(double x, double y, double w, double h) {
		// Intersection tests use the unwidened box, unlike the contains methods above.
		return recCircle.intersects(x, y, w, h);
	}

	public boolean intersects(Rectangle2D r) {
		return recCircle.intersects(r);
	}

	public boolean contains(double x, double y, double w, double h) {
		return new Rectangle((int) recCircle.getX(), (int) recCircle.getY(),
				(int) recCircle.getWidth() + boxHand,
				(int) recCircle.getHeight() + boxHand).contains(x, y, w, h);
	}

	public boolean contains(Rectangle2D r) {
		// This overload also uses the unwidened box, unlike contains with four doubles.
		return recCircle.contains(r);
	}

	public PathIterator getPathIterator(AffineTransform at) {
		// The path is that of the rectangle itself, not of the oval that paint draws.
		return this.recCircle.getPathIterator(at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return this.recCircle.getPathIterator(at, flatness);
	}

	/**
	 * The boxHand parameter sets the handle size here and shadows the boxHand used by the contains
	 * methods.
	 */
	public void paint(java.awt.Graphics2D graphics, int boxHand) {
		graphics.setStroke(new java.awt.BasicStroke(getLineWidth()));
		graphics.setColor(getLineColor());
		Rectangle rectangle = getRectangle();
		// drawOval 椭圆
		graphics.drawOval((int) rectangle.getX(), (int) rectangle.getY(),
				(int) rectangle.getWidth(), (int) rectangle.getHeight());

		if (isSelected()) {
			// Each handle is a boxHand square whose top-left corner sits on a corner or edge
			// midpoint of the box, so it extends right and down from that point; the eight
			// positions match those tested in processMouseMove.
			graphics.setColor(Color.BLACK);
			graphics.fillRect((int) rectangle.getX(), (int) rectangle.getY(),
					boxHand, boxHand);
			graphics.fillRect((int) rectangle.getX(), (int) rectangle.getY()
					+ ((int) rectangle.getHeight() >> 1), boxHand, boxHand);
			graphics
					.fillRect((int) rectangle.getX()
							+ (int) rectangle.getWidth(), (int) rectangle
							.getY()
							+ ((int) rectangle.getHeight() >> 1), boxHand,
							boxHand);

			// Adding and subtracting the height leaves the top edge, so this square is the
			// top-middle handle.
			graphics.fillRect((int) (rectangle.getX() + rectangle.getWidth()
					/ 2),
					(int) rectangle.getY()
							+ (int) rectangle.getHeight()
							- (int) rectangle.getHeight(), boxHand, boxHand);
			graphics.fillRect((int) rectangle.getX()
					+ (int) rectangle.getWidth(), (int) rectangle.getY()
					+ (int) rectangle.getHeight() - (int) rectangle.getHeight(),
					boxHand, boxHand);

			graphics.fillRect((int) rectangle.getX(),
					(int) rectangle.getY() + (int) rectangle.getHeight(),
					boxHand, boxHand);
			graphics.fillRect((int) rectangle.getX()
					+ (int) rectangle.getWidth(), (int) rectangle.getY()
					+ (int) rectangle.getHeight(), boxHand, boxHand);
			graphics.fillRect((int) (rectangle.getX() + rectangle.getWidth()
					/ 2), (int) rectangle.getY() + (int) rectangle.getHeight(),
					boxHand, boxHand);
		}
	}

	public Rectangle getRectangle() {
		return recCircle;
	}

	public void processDragging(int x, int y, int cursorType,
			Point firstPoint) {
		// Deltas are measured from firstPoint and applied to the current box, so each call uses
		// the whole offset from that point.
		Rectangle rectangle = this.recCircle;
		Point location = rectangle.getLocation();
		double oldX = location.getX();
		double oldY = location.getY();
		double oldWidth = rectangle.getWidth();
		double oldHeight = rectangle.getHeight();
		int newXPos = (int) rectangle.getX();
		int newYPos = (int) rectangle.getY();
		int newWidth = (int) oldWidth;
		int newHeight = (int) oldHeight;
		double deltaX = x - firstPoint.getX();
		double deltaY = y - firstPoint.getY();

		// The cases are java.awt.Cursor type values: 6 NW, 7 NE, 4 SW, 5 SE, 11 E, 10 W, 8 N, 9 S
		// resize and 13 move; a north or west edge shifts the origin by the delta and shrinks the
		// size by it, a south or east edge only grows the size, and any other type keeps the old
		// values. Dragging SE from (140,130) to (150,135) on box (100,100,40,30) gives
		// (100,100,50,35).
		switch (cursorType) {
		case 6:
			newWidth = (int) (oldWidth - deltaX);
			newXPos = (int) (oldX + deltaX);
			newHeight = (int) (oldHeight - deltaY);
			newYPos = (int) (oldY + deltaY);
			break;
		case 7:
			newWidth = (int) (oldWidth + deltaX);
			newHeight = (int) (oldHeight - deltaY);
			newYPos = (int) (oldY + deltaY);
			break;
		case 4:
			newHeight = (int) (oldHeight + deltaY);
			newWidth = (int) (oldWidth - deltaX);
			newXPos = (int) (oldX + deltaX);
			break;
		case 5:
			newHeight = (int) (oldHeight + deltaY);
			newWidth = (int) (oldWidth + deltaX);
			break;
		case 11:
			newWidth = (int) (oldWidth + deltaX);
			break;
		case 10:
			newWidth = (int) (oldWidth - deltaX);
			newXPos = (int) (oldX + deltaX);
			break;
		case 8:
			newHeight = (int) (oldHeight - deltaY);
			newYPos = (int) (oldY + deltaY);
			break;
		case 9:
			newHeight = (int) (oldHeight + deltaY);
			break;
		case 13:
			newXPos = (int) (oldX + deltaX);
			newYPos = (int) (oldY + deltaY);
			break;
		}
		// Only the sizes pass through fix; the position is used as computed above.
		newWidth = fix(newWidth);
		newHeight = fix(newHeight);
		// A new Rectangle replaces the old one rather than changing it, so a clone sharing the old
		// object keeps its box.
		this.recCircle = new java.awt.Rectangle(newXPos, newYPos, newWidth,
				newHeight);
	}

	/**
	 * Handles are tested in the order NW, W, E, N, NE, SW, SE, S and the first hit wins, so where
	 * squares overlap on a tiny box the earlier one decides; handles respond only while the figure
	 * is selected.
	 */
	public Cursor processMouseMove(int x, int y, int handSize) {
		Rectangle selectedFigureRectangle = this.recCircle;
		Rectangle rectangle = new Rectangle((int) selectedFigureRectangle
				.getX(), (int) selectedFigureRectangle.getY(), handSize,
				handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.NW_RESIZE_CURSOR);
		}

		rectangle = new Rectangle((int) selectedFigureRectangle.getX(),
				(int) selectedFigureRectangle.getY() + ((int) selectedFigureRectangle.getHeight() >> 1),
				handSize, handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.W_RESIZE_CURSOR);
		}

		rectangle = new Rectangle((int) selectedFigureRectangle.getX()
				+ (int) selectedFigureRectangle.getWidth(),
				(int) selectedFigureRectangle.getY()
						+ ((int) selectedFigureRectangle.getHeight() >> 1),
				handSize, handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.E_RESIZE_CURSOR);
		}


		rectangle = new Rectangle((int) (selectedFigureRectangle.getX() + selectedFigureRectangle
						.getWidth() / 2), (int) selectedFigureRectangle.getY(),
				handSize, handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.N_RESIZE_CURSOR);
		}
		
		rectangle = new Rectangle((int) selectedFigureRectangle.getX()
				+ (int) selectedFigureRectangle.getWidth(),
				(int) selectedFigureRectangle.getY(), handSize, handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.NE_RESIZE_CURSOR);
		}

		rectangle = new Rectangle((int) selectedFigureRectangle.getX(),
				(int) selectedFigureRectangle.getY()
						+ (int) selectedFigureRectangle.getHeight(), handSize,
				handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.SW_RESIZE_CURSOR);
		}

		rectangle = new Rectangle((int) selectedFigureRectangle.getX()
				+ (int) selectedFigureRectangle.getWidth(),
				(int) selectedFigureRectangle.getY()
						+ (int) selectedFigureRectangle.getHeight(), handSize,
				handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.SE_RESIZE_CURSOR);
		}

		rectangle = new Rectangle((int) (selectedFigureRectangle.getX() + selectedFigureRectangle
						.getWidth() / 2),
				(int) selectedFigureRectangle.getY()
						+ (int) selectedFigureRectangle.getHeight(), handSize,
				handSize);
		if (rectangle.contains(x, y) && isSelected()) {
			return new Cursor(Cursor.S_RESIZE_CURSOR);
		}

		// The move test needs no selection and ignores the handle margin, so a point in a handle
		// square past the right or bottom edge gives the default cursor when the figure is
		// unselected.
		if (selectedFigureRectangle.contains(x, y)) {
			return new Cursor(Cursor.MOVE_CURSOR);
		}
		return new Cursor(Cursor.DEFAULT_CURSOR);
	}

	public void setRectangle(Rectangle recCircle) {
		this.recCircle = recCircle;
	}

	public String map(String language) {
		// No mapping is produced for any language; callers get null.
		return null;
	}

	public void mutamorph(Nobject nobject) {
		// The superclass writes its fields first; the box follows as four scalars named x, y,
		// width and height, which unmutamorph reads back.
		super.mutamorph(nobject);
		nobject.addScalar("x", recCircle.getX());
		nobject.addScalar("y", recCircle.getY());
		nobject.addScalar("width", recCircle.getWidth());
		nobject.addScalar("height", recCircle.getHeight());
	}

	public void unmutamorph(Nobject nobject) {
		// Values are truncated to int; if any scalar cannot be read, the stack trace is printed
		// and the old box stays, and the superclass fields are still restored after the try.
		try {
			double x = nobject.getScalarByNameDoubleValue("x");
			double y = nobject.getScalarByNameDoubleValue("y");
			double width = nobject.getScalarByNameDoubleValue("width");
			double height = nobject.getScalarByNameDoubleValue("height");
			this.recCircle = new Rectangle((int) x, (int) y, (int) width,
					(int) height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.unmutamorph(nobject);
	}
}
