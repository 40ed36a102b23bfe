package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * To specify the guide's evaluated path, this class is very useful. We define
 * the guide's path as the ratio(float parameter ranging 0 to 1) to the
 * referenced rectangle's bounds. When the method <code>mapBounds()</code> is
 * called, a new rectangle from the specified rectangle and the ratio is created
 * and will be used as the guide's outline.
 * 
 */
public final class RatioBounds {

    /** A constant for default RatioBounds. */
    public static final RatioBounds DEFAULT = new RatioBounds(0.0, 0.0, 1.0, 1.0);

    // Ratio to the bounds;
    private double left, top, right, bottom;

    /** Creates a new instance. */
    public RatioBounds() {
        // The no-argument form maps every rectangle to a zero-size rectangle at its origin, unlike
        // DEFAULT, which maps it to itself.
        this(0, 0, 0, 0);
    }

    /**
     * Creates a new instance.
     * 
     * @param left
     *            the minimum x-coordinate.
     * @param top
     *            the minimum y-coordinate.
     * @param right
     *            the maximum x-coordinate.
     * @param bottom
     *            the maximum y-coordinate.
     */
    public RatioBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Gets the rectangle mapped with the ratio.
     * 
     * @param rect
     *            the specified rectangle.
     * @return the rectangle mapped with the ratio.
     */
    public final Rectangle mapBounds(Rectangle2D rect) {
        // Ratios are fractions of the width and height measured from the rectangle's origin;
        // values outside 0..1 reach beyond it.
        double l = rect.getX(), t = rect.getY(), r = l, b = t;

        l += rect.getWidth() * left;
        t += rect.getHeight() * top;

        r += rect.getWidth() * right;
        b += rect.getHeight() * bottom;

        // Each coordinate and size is rounded on its own, so the size may differ by one from
        // rounding the right edge directly. With x 10, width 100 and ratios 0.25 to 0.75, the
        // result is x 35, width 50.
        int x = (int)Math.round(l), y = (int)Math.round(t), width = (int)Math.round(r - l), height = (int)Math.round(b - t);
        Rectangle r2d = new Rectangle(x, y, width, height);

        // Normalize width & heigth if negative number.
        if (r2d.width < 0) {
            // When right is less than left the box is flipped so the width is positive; the left
            // edge moves back by the same amount.
            r2d.x += r2d.width;
            r2d.width = -r2d.width;
        }

        if (r2d.height < 0) {
            r2d.y += r2d.height;
            r2d.height = -r2d.height;
        }

        return r2d;
    }

    /**
     * Gets the bottom.
     * 
     * @return the bottom.
     */
    public final double getBottom() {
        return bottom;
    }

    /**
     * Sets the bottom.
     * 
     * @param bottom
     *            the bottom.
     */
    public final void setBottom(double bottom) {
        this.bottom = bottom;
    }

    /**
     * Gets the left.
     * 
     * @return the left.
     */
    public final double getLeft() {
        return left;
    }

    /**
     * Sets the left.
     * 
     * @param left
     *            the left.
     */
    public final void setLeft(double left) {
        this.left = left;
    }

    /**
     * Gets the right.
     * 
     * @return the right.
     */
    public final double getRight() {
        return right;
    }

    /**
     * Sets the right.
     * 
     * @param right
     *            the right.
     */
    public final void setRight(double right) {
        this.right = right;
    }

    /**
     * Gets the top.
     * 
     * @return the top.
     */
    public final double getTop() {
        return top;
    }

    /**
     * Sets the top.
     * 
     * @param top
     *            the top.
     */
    public final void setTop(double top) {
        this.top = top;
    }

    /* For debugging. */
    public final String toString() {
        return "[ Left: " + left + " Top : " + top + " Right : " + right + " Bottom : " + bottom + " ]";
    }

    public final Object clone() {
        return new RatioBounds(left, top, right, bottom);
    }

    public final boolean equals(Object o) {
        if (o instanceof RatioBounds) {
            RatioBounds r = (RatioBounds)o;

            // Exact double comparison with no hashCode override, so this suits equality checks but
            // not hash-based lookups.
            return left == r.left && right == r.right && top == r.top && bottom == r.bottom;
        }

        return false;
    }
}
