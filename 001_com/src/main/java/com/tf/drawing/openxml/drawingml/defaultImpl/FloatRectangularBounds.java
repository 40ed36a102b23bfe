package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * 
 * <b>RectangularBounds with float coordinates</b>.<br>
 * 
 */
public class FloatRectangularBounds extends RectangularBounds {

    /**
     * A Rect of this object. Sources of x,y,w,h of integer type are derived from this Rect.
     */
    protected Rectangle2D rect = new Rectangle2D.Double();

    /**
     * Constructs an empty bounds.
     */
    public FloatRectangularBounds() {
        // The rect starts empty, at 0,0 with size 0,0.
        super();
    }

    /**
     * Constructs a bounds with given rect.
     */
    public FloatRectangularBounds(Rectangle2D rect) {
        super();

        // The rect is copied into this object's own Rectangle2D, so later changes to the argument
        // do not reach it.
        this.rect.setRect(rect);
    }

    /**
     * @see java.awt.geom.Rectangle2D#getBounds()
     */
    public final Rectangle getBounds() {
        // Rectangle2D.getBounds returns the smallest integer rectangle that covers the area, so
        // 0.5..2.5 becomes x 0, width 3.
        return rect.getBounds();
    }

    /**
     * @see java.awt.geom.Rectangle2D#getBounds2D()
     */
    public final Rectangle2D getBounds2D() {
        // Returns the internal rect itself, so a caller can change these bounds through it.
        return rect;
    }

    public final Rectangle toRectangle() {
        return rect.getBounds();
    }

    /**
     * @see java.awt.geom.Rectangle2D.Double#getX()
     */
    public final int getX() {
        // Casting truncates toward zero, so -1.7 gives -1, unlike the floor used by getBounds.
        return (int) rect.getX();
    }

    public final int getY() {
        return (int) rect.getY();
    }

    public final int getWidth() {
        return (int) rect.getWidth();
    }

    public final int getHeight() {
        return (int) rect.getHeight();
    }

    /**
     * Gets a x value with a floating-point type.
     */
    public final double getFloatX() {
        return rect.getX();
    }

    /**
     * Gets a y value with a floating-point type.
     */
    public final double getFloatY() {
        return rect.getY();
    }

    /**
     * Gets a width value with a floating-point type.
     */
    public final double getFloatWidth() {
        return rect.getWidth();
    }

    /**
     * Gets a height value with a floating-point type.
     */
    public final double getFloatHeight() {
        return rect.getHeight();
    }

    public final void setX(int x) {
        rect.setRect(x, rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public final void setY(int y) {
        rect.setRect(rect.getX(), y, rect.getWidth(), rect.getHeight());
    }

    public final void setWidth(int w) {
        rect.setRect(rect.getX(), rect.getY(), w, rect.getHeight());
    }

    public final void setHeight(int h) {
        rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), h);
    }

    /**
     * Sets a x value with a floating-point type.
     */
    public final void setX(double x) {
        rect.setRect(x, rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Sets a y value with a floating-point type.
     */
    public final void setY(double y) {
        rect.setRect(rect.getX(), y, rect.getWidth(), rect.getHeight());
    }

    /**
     * Sets a width value with a floating-point type.
     */
    public final void setWidth(double w) {
        rect.setRect(rect.getX(), rect.getY(), w, rect.getHeight());
    }

    /**
     * Sets a height value with a floating-point type.
     */
    public final void setHeight(double h) {
        rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), h);
    }

    /**
     * @see com.tf.drawing.RectangularBounds#clone()
     */
    public Object clone() {
        // The copy constructor copies the rect, so the clone does not share state with this
        // object.
        return new FloatRectangularBounds(rect);
    }
    
    /**
     * Two bounds are equal when their rects are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof FloatRectangularBounds == false) {
            return false;
        }
        
        // Compares the double values of the two rects; equal ints can still compare unequal.
        return ((FloatRectangularBounds)o).rect.equals(this.rect);
    }
        

    /**
     * @see com.tf.drawing.IBounds#toString()
     */
    public String toString() {
        return "Show logical bounds: " + rect;
    }

    /**
     * @see com.tf.drawing.IBounds#toRectangle(com.tf.drawing.IShape)
     */
    public final Rectangle toRectangle(IShape shape) {
        // The shape is not used here.
        return rect.getBounds();
    }
}
