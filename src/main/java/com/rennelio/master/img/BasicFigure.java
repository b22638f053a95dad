/*
 * Abstract base for editable figures: it holds the line color, line width, handle size and a
 * selection flag, and leaves painting, drag handling and cursor choice to subclasses. copyFrom and
 * equals cover only color and width. mutamorph and unmutamorph store the handle size, width and
 * color in a Nobject, and subclasses extend them.
 */
package com.rennelio.master.img;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.master.newmodel.ImageMarking;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * 基本的图形类
 * 
 */
public abstract class BasicFigure implements ImageMarking, Cloneable, Mutamorphable {
    private static final long serialVersionUID = 18L;

    // 移动的时候默认把这个变量作为间隔
    private static final int DEFAULT_MOVE_INTERVAL = 5;

    /**
     * Size in pixels of the handle squares; Arrow also uses it as slack in its hit test.
     */
    protected int boxHand = 8;

    /**
     * Stroke width, which stays 0 until it is set.
     */
    protected int lineWidth; // 线的宽度

    protected Color lineColor = Color.BLACK; // 线的颜色

    /**
     * Transient and not written by mutamorph, so neither Java serialization nor the Nobject form
     * carries it.
     */
    protected transient boolean isSelected; // 是否被选中

    /**
     * 修正数字，不要太小，太小拖到的时候非常不好操作
     * 
     * @param size
     *            原始值
     * @return 修正之后
     */
    protected static int fix(int size) {
        // Raises anything below 5 to 5: -60 and 3 both become 5, while 12 stays 12.
        return DEFAULT_MOVE_INTERVAL > size ? DEFAULT_MOVE_INTERVAL : size;
    }

    public int getBoxHand() {
        return boxHand;
    }

    public void setBoxHand(int boxHand) {
        this.boxHand = boxHand;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public abstract BasicFigure clone();

    /**
     * Compares only line color and width; boxHand and the selection flag are ignored.
     */
    public boolean equals(Object obj) {
        if (obj instanceof BasicFigure) {
            BasicFigure ref = (BasicFigure) obj;
            if (ref.lineColor.equals(this.lineColor) && ref.lineWidth == this.lineWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从这个对象复制出来其他属性，这里复制出来颜色等
     * 
     * @param obj
     *            被复制的对象
     */
    public void copyFrom(Object obj) {
        // Objects that are not a BasicFigure are ignored, and boxHand and the selection flag are
        // not copied.
        if (obj instanceof BasicFigure) {
            BasicFigure ref = (BasicFigure) obj;
            this.lineColor = ref.lineColor;
            this.lineWidth = ref.lineWidth;
        }
    }

    /**
     * 是否被选中
     * 
     * @return 是否被选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 设置这个图形是否被选中
     * 
     * @param isSelected
     *            是否選中
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 绘图
     * 
     * @param graphics
     *            图形上下文
     * @param boxHand
     *            手柄的大小
     */
    public abstract void paint(Graphics2D graphics, int boxHand);

    /**
     * 进行拖动处理的过程
     * 
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @param cursorType
     *            光标类型
     * @param firstPoint
     *            拖动前起初的一点
     */
    public abstract void processDragging(int x, int y, int cursorType, Point firstPoint);

    /**
     * 处理当光标动时候（非拖动）
     * 
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @param handleSize
     *            手柄的大小
     * @return 对应的光标
     */
    public abstract Cursor processMouseMove(int x, int y, int handleSize);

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
        nobject.addScalar("boxHand", this.boxHand);
        nobject.addScalar("lineWidth", this.lineWidth);
        // Stored as getRGB, which includes the alpha bits.
        nobject.addScalar("lineColor", this.lineColor.getRGB());
    }

    /**
     * 从Nobject还原
     * 
     * @param nobject
     *            Nobject
     */
    public void unmutamorph(Nobject nobject) {
        try {

            // Reads in key order, so if one read fails, the fields set before it keep their new
            // values and the later ones keep their old values. new Color(int) ignores alpha, so
            // the restored color is always opaque.
            this.boxHand = nobject.getScalarByNameIntValue("boxHand");
            this.lineWidth = nobject.getScalarByNameIntValue("lineWidth");
            this.lineColor = new Color(nobject.getScalarByNameIntValue("lineColor"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
