/*
 * Draws a straight arrow between two points and lets the user select, move and resize it through
 * eight handle squares on the bounding box of the line. paint strokes the line and fills an
 * arrowhead that getArrowPoly builds at the end point. processMouseMove maps the pointer position
 * to a resize or move cursor type, and processDragging takes that cursor type with the drag origin
 * to rebuild both points from a resized bounding box. The two points are written to and read from
 * a Nobject alongside the line settings kept by BasicFigure.
 */
package com.rennelio.master.img;

import com.ctreesoft.nobject.Nobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 实现箭头的类
 * 
 */
public class Arrow extends BasicFigure {
    private static final long serialVersionUID = 13L;

    /**
     * Tail of the arrow; painting, hit testing and dragging all read it directly, so it must be
     * set before any of them runs.
     */
    private Point startPoint;

    /**
     * Head of the arrow; the arrowhead polygon is anchored at this point.
     */
    private Point endPoint;

    /**
     * Leaves both points null until a setter, clone or unmutamorph assigns them.
     */
    public Arrow() {
    }

    public Arrow(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * Line color and width come across through copyFrom, while boxHand and the selection flag keep
     * their defaults; the two Point references are shared with this arrow rather than copied, so
     * moving one of those Points in place affects both arrows.
     */
    public Arrow clone() {
        Arrow ref = new Arrow();
        ref.copyFrom(this);
        ref.startPoint = this.startPoint;
        ref.endPoint = this.endPoint;
        return ref;
    }

    /**
     * Equal only when BasicFigure.equals accepts the line color and width and both end points
     * match by Point.equals; direction matters, so an arrow from A to B does not equal one from B
     * to A.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (obj instanceof Arrow) {
            Arrow ref = (Arrow) obj;
            if (ref.startPoint.equals(this.startPoint) && ref.endPoint.equals(this.endPoint)) {
                return true;
            }
        }
        return false;
    }

    public Rectangle getBounds() {
        return null;
    }

    public Rectangle2D getBounds2D() {
        return null;
    }

    /**
     * Hit test against the bounding box of the line, made wider and taller by half the line width
     * (integer shift, so width 5 adds 2) plus the boxHand field, but not shifted up or left; for a
     * line (10,20)-(50,80) with width 4 and boxHand 8 the box is at (10,20) sized 50 by 70,
     * covering x from 10 up to 60 and y from 20 up to 90.
     */
    public boolean contains(double x, double y) {
        Line2D.Double line = new Line2D.Double(startPoint, endPoint);

        Rectangle rectangle = new Rectangle((int) line.getBounds2D().getX(), (int) line.getBounds2D().getY(),
                (int) line.getBounds2D().getWidth() + (getLineWidth() >> 1) + boxHand,
                (int) line.getBounds2D().getHeight() + (getLineWidth() >> 1) + boxHand);

        return rectangle.contains(x, y);
    }

    public boolean contains(Point2D p) {
        return false;
    }

    public boolean intersects(double x, double y, double w, double h) {
        return false;
    }

    public boolean intersects(Rectangle2D r) {
        return false;
    }

    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    public boolean contains(Rectangle2D r) {
        return false;
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return null;
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return null;
    }

    /**
     * Draws with the current line width and color, and both outlines and fills the arrowhead so
     * its edge matches the stroke. When selected, it adds eight black squares of size boxHand
     * (this parameter, not the field) with their top-left corners at the corners and edge
     * midpoints of the line's bounding box; processMouseMove tests the same squares.
     */
    public void paint(Graphics2D graphics, int boxHand) {
        graphics.setStroke(new BasicStroke(getLineWidth()));
        graphics.setColor(getLineColor());
        graphics.drawLine((int) startPoint.getX(), (int) startPoint.getY(), (int) endPoint.getX(),
                (int) endPoint.getY());
        graphics.drawPolygon(getArrowPoly());
        graphics.fillPolygon(getArrowPoly());

        if (isSelected()) {
            graphics.setColor(Color.BLACK);
            Line2D.Double line = new Line2D.Double(this.startPoint, this.endPoint);
            Rectangle2D rectangle2D = line.getBounds2D();
            // 左上角
            graphics.fillRect((int) rectangle2D.getX(), (int) rectangle2D.getY(), boxHand, boxHand);
            // 左中点
            graphics.fillRect((int) rectangle2D.getX(), (int) rectangle2D.getY() + ((int) rectangle2D.getHeight() >> 1),
                    boxHand, boxHand);
            // 右中点
            graphics.fillRect((int) rectangle2D.getX() + (int) rectangle2D.getWidth(),
                    (int) rectangle2D.getY() + ((int) rectangle2D.getHeight() >> 1), boxHand, boxHand);
            // 最上端
            graphics.fillRect((int) (rectangle2D.getX() + rectangle2D.getWidth() / 2d), (int) rectangle2D.getY(),
                    boxHand, boxHand);
            // 右上角
            graphics.fillRect((int) rectangle2D.getX() + (int) rectangle2D.getWidth(), (int) rectangle2D.getY(),
                    boxHand, boxHand);
            // 左下角
            graphics.fillRect((int) rectangle2D.getX(), (int) rectangle2D.getY() + (int) rectangle2D.getHeight(),
                    boxHand, boxHand);
            // 右下角
            graphics.fillRect((int) rectangle2D.getX() + (int) rectangle2D.getWidth(),
                    (int) rectangle2D.getY() + (int) rectangle2D.getHeight(), boxHand, boxHand);
            // 最下端
            graphics.fillRect((int) (rectangle2D.getX() + rectangle2D.getWidth() / 2d),
                    (int) rectangle2D.getY() + (int) rectangle2D.getHeight(), boxHand, boxHand);
        }

    }

    /**
     * Builds a closed, notched arrowhead at endPoint. aDir is the direction from the end back
     * toward the start, measured so that sin gives the x step and cos gives the y step; the barbs
     * lie two line widths out at 0.5 radian on either side, and the notch lies one line width
     * along the shaft. For start (0,0), end (100,0) and width 4, aDir is -pi/2 and the points are
     * (100,0), (93,3), (96,0), (93,-3) and (100,0) again.
     */
    private Polygon getArrowPoly() {
        double aDir = Math.atan2(this.startPoint.getX() - this.endPoint.getX(), this.startPoint.getY()
                - this.endPoint.getY());
        Polygon tmpPoly = new Polygon();
        int doubleWidth = getLineWidth() << 1;
        int width = getLineWidth();
        tmpPoly.addPoint((int) endPoint.getX(), (int) endPoint.getY());
        tmpPoly.addPoint((int) endPoint.getX() + xCor(doubleWidth, aDir + 0.5), (int) endPoint.getY()
                + yCor(doubleWidth, aDir + 0.5));
        tmpPoly.addPoint((int) endPoint.getX() + xCor(width, aDir), (int) endPoint.getY() + yCor(width, aDir));
        tmpPoly.addPoint((int) endPoint.getX() + xCor(doubleWidth, aDir - 0.5), (int) endPoint.getY()
                + yCor(doubleWidth, aDir - 0.5));
        tmpPoly.addPoint((int) endPoint.getX(), (int) endPoint.getY());
        return tmpPoly;
    }

    /**
     * Horizontal part of a step of len along dir, truncated toward zero.
     */
    private static int xCor(int len, double dir) {
        return (int) (len * Math.sin(dir));
    }

    /**
     * Vertical part of the same step; with xCor, a dir of 0 points along +y.
     */
    private static int yCor(int len, double dir) {
        return (int) (len * Math.cos(dir));
    }

    /**
     * Rebuilds both points from the line's bounding box after the pointer moves from firstPoint to
     * (x, y). The delta changes the edges named by cursorType: west and north edges move the
     * position and shrink the size by the same amount so the opposite edge stays put, east and
     * south edges only grow the size, and MOVE_CURSOR shifts the box without resizing. Any other
     * cursor type leaves the box as it was. Width and height are then raised to at least 5 by fix,
     * and each point goes back to the side of the box it was on before.
     */
    public void processDragging(int x, int y, int cursorType, Point firstPoint) {
        Point oldStartPoint = getStartPoint();
        Point oldEndPoint = getEndPoint();

        Line2D.Double line = new Line2D.Double(oldStartPoint, oldEndPoint);
        Rectangle rectangle = line.getBounds();
        Point location = rectangle.getLocation();
        double oldX = location.getX();
        double oldY = location.getY();
        double oldWidth = rectangle.getWidth();// 宽度
        int newWidth = (int) oldWidth;
        double oldHeight = rectangle.getHeight();// 高度
        int newHeight = (int) oldHeight;
        int newXPos = (int) rectangle.getX();
        int newYPos = (int) rectangle.getY();

        // Records which point lay further left and higher, so the rebuilt points keep the arrow's
        // direction.
        int xRelation = getRelation(oldStartPoint.getX(), oldEndPoint.getX());
        int yRelation = getRelation(oldStartPoint.getY(), oldEndPoint.getY());

        // 把x，y 跟firstPoint点比较
        double deltaX = x - firstPoint.getX();
        double deltaY = y - firstPoint.getY();

        // Example: the line (10,20)-(50,80) has the box (10,20) 40 by 60; E_RESIZE_CURSOR with
        // deltaX 10 gives width 50, then start x 10 and end x 60, so the arrow becomes
        // (10,20)-(60,80).
        switch (cursorType) {
        case Cursor.SW_RESIZE_CURSOR:
            newHeight = (int) (oldHeight + deltaY);
            newWidth = (int) (oldWidth - deltaX);
            newXPos = (int) (oldX + deltaX);
            break;
        case Cursor.SE_RESIZE_CURSOR:
            newHeight = (int) (oldHeight + deltaY);
            newWidth = (int) (oldWidth + deltaX);
            break;
        case Cursor.NW_RESIZE_CURSOR:
            newWidth = (int) (oldWidth - deltaX);
            newXPos = (int) (oldX + deltaX);
            newHeight = (int) (oldHeight - deltaY);
            newYPos = (int) (oldY + deltaY);
            break;
        case Cursor.NE_RESIZE_CURSOR:
            newWidth = (int) (oldWidth + deltaX);
            newHeight = (int) (oldHeight - deltaY);
            newYPos = (int) (oldY + deltaY);
            break;
        case Cursor.N_RESIZE_CURSOR:
            newHeight = (int) (oldHeight - deltaY);
            newYPos = (int) (oldY + deltaY);
            break;
        case Cursor.S_RESIZE_CURSOR:
            newHeight = (int) (oldHeight + deltaY);
            break;
        case Cursor.W_RESIZE_CURSOR:
            newWidth = (int) (oldWidth - deltaX);
            newXPos = (int) (oldX + deltaX);
            break;
        case Cursor.E_RESIZE_CURSOR:
            newWidth = (int) (oldWidth + deltaX);
            break;
        case Cursor.MOVE_CURSOR:
            newXPos = (int) (oldX + deltaX);
            newYPos = (int) (oldY + deltaY);
            break;
        }

        // Dragging an edge past the opposite one gives a negative size, which is clamped to 5
        // instead of flipping the box; W_RESIZE_CURSOR with deltaX 100 on width 40 gives width 5
        // at x 110.
        newWidth = fix(newWidth);
        newHeight = fix(newHeight);

        Point newStartPoint = new Point();
        Point newEndPoint = new Point();

        // The x step leaves both y values at 0, and the y step below fills them in. Equal x values
        // are laid out like a start left of the end, so after any drag a vertical arrow ends 5
        // pixels to the right of its start.
        if (2 == xRelation) {
            newStartPoint.setLocation(newXPos, newStartPoint.getY());
            newEndPoint.setLocation(newXPos + newWidth, newEndPoint.getY());
        } else if (1 == xRelation) {
            newStartPoint.setLocation(newXPos + newWidth, newStartPoint.getY());
            newEndPoint.setLocation(newXPos, newEndPoint.getY());
        } else if (0 == xRelation) {
            newStartPoint.setLocation(newXPos, newStartPoint.getY());
            newEndPoint.setLocation(newXPos + newWidth, newEndPoint.getY());
        }

        if (2 == yRelation) {
            newStartPoint.setLocation(newStartPoint.getX(), newYPos);
            newEndPoint.setLocation(newEndPoint.getX(), newYPos + newHeight);
        } else if (1 == yRelation) {
            newStartPoint.setLocation(newStartPoint.getX(), newYPos + newHeight);
            newEndPoint.setLocation(newEndPoint.getX(), newYPos);
        } else if (0 == yRelation) {
            newStartPoint.setLocation(newStartPoint.getX(), newYPos);
            newEndPoint.setLocation(newEndPoint.getX(), newYPos + newHeight);
        }

        this.startPoint = newStartPoint;
        this.endPoint = newEndPoint;
    }

    /**
     * Returns 0 when the coordinates are equal, 1 when the start value is greater and 2 when it is
     * smaller.
     */
    private static int getRelation(double startX, double endX) {
        int relation = 0;
        if (startX == endX) {
            relation = 0;// 中等
        } else if (startX > endX) {
            relation = 1;// 左
        } else if (startX < endX) {
            relation = 2;// 右
        }
        return relation;
    }

    /**
     * Checks the eight handle squares drawn by paint, each only while the arrow is selected, in
     * the order NW, W, E, N, NE, SW, SE, S; on a short line where squares overlap, the earlier one
     * wins.
     */
    public Cursor processMouseMove(int x, int y, int handleSize) {
        Line2D.Double line = new Line2D.Double(this.startPoint, this.endPoint);
        Rectangle rectangle = line.getBounds();
        // 西北箭头
        if (new Rectangle((int) rectangle.getX(), (int) rectangle.getY(), handleSize, handleSize).contains(x, y)
                && isSelected()) {
            return new Cursor(Cursor.NW_RESIZE_CURSOR);
        }
        // 左中
        if (new Rectangle((int) rectangle.getX(), (int) rectangle.getY() + ((int) rectangle.getHeight() >> 1),
                handleSize, handleSize).contains(x, y)
                && isSelected()) {
            return new Cursor(Cursor.W_RESIZE_CURSOR);
        }
        // 右中
        if (new Rectangle((int) rectangle.getX() + (int) rectangle.getWidth(),
                (int) rectangle.getY() + ((int) rectangle.getHeight() >> 1), handleSize, handleSize).contains(x, y)
                && isSelected()) {
            return new Cursor(Cursor.E_RESIZE_CURSOR);
        }

        // 最上端
        if (new Rectangle((int) (rectangle.getX() + rectangle.getWidth() / 2d), (int) rectangle.getY(), handleSize,
                handleSize).contains(x, y)
                && isSelected()) {
            return new Cursor(Cursor.N_RESIZE_CURSOR);
        }
        // 东北箭头
        if (new Rectangle((int) rectangle.getX() + (int) rectangle.getWidth(), (int) rectangle.getY(), handleSize,
                handleSize).contains(x, y) && isSelected()) {
            return new Cursor(Cursor.NE_RESIZE_CURSOR);
        }
        // 西南箭头
        if (new Rectangle((int) rectangle.getX(), (int) rectangle.getY() + (int) rectangle.getHeight(), handleSize,
                handleSize).contains(x, y)
                && isSelected()) {
            return new Cursor(Cursor.SW_RESIZE_CURSOR);
        }
        // 东南箭头
        if (new Rectangle((int) rectangle.getX() + (int) rectangle.getWidth(),
                (int) rectangle.getY() + (int) rectangle.getHeight(), handleSize, handleSize).contains(x, y)
                && isSelected()) {
            return new Cursor(Cursor.SE_RESIZE_CURSOR);
        }

        // 最下端
        if (new Rectangle((int) (rectangle.getX() + rectangle.getWidth() / 2d),
                (int) rectangle.getY() + (int) rectangle.getHeight(), handleSize, handleSize).contains(x, y)
                && isSelected()) {
            return new Cursor(Cursor.S_RESIZE_CURSOR);
        }

        // Outside the handles, any point inside the line's bounding box gives MOVE_CURSOR even
        // when the arrow is not selected; a perfectly horizontal or vertical line has a box of
        // zero height or width, which Rectangle2D.contains never matches.
        if (line.getBounds2D().contains(x, y)) {
            return new Cursor(Cursor.MOVE_CURSOR);
        }

        return new Cursor(Cursor.DEFAULT_CURSOR);
    }

    public String map(String language) {
        return null;
    }

    /**
     * 变形Nobject
     * 
     * @param nobject
     *            Nobject
     */
    public void mutamorph(Nobject nobject) {
        // The base properties go first, then the four coordinates as doubles under fixed key names
        // that unmutamorph reads back.
        super.mutamorph(nobject);

        nobject.addScalar("startPointX", this.startPoint.getX());
        nobject.addScalar("startPointY", this.startPoint.getY());

        nobject.addScalar("endPointX", this.endPoint.getX());
        nobject.addScalar("endPointY", this.endPoint.getY());
    }

    /**
     * 从Nobject还原
     * 
     * @param nobject
     *            Nobject
     */
    public void unmutamorph(Nobject nobject) {
        // Coordinates are truncated to int. If any key is missing or unreadable, the exception is
        // printed, both points keep their previous values, and the base properties are still
        // restored below.
        try {
            double startPointX = nobject.getScalarByNameDoubleValue("startPointX");
            double startPointY = nobject.getScalarByNameDoubleValue("startPointY");

            double endPointX = nobject.getScalarByNameDoubleValue("endPointX");
            double endPointY = nobject.getScalarByNameDoubleValue("endPointY");

            this.startPoint = new Point((int) startPointX, (int) startPointY);
            this.endPoint = new Point((int) endPointX, (int) endPointY);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.unmutamorph(nobject);
    }

}
