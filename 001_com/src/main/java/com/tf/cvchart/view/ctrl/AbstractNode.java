package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.AbstractView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>
 * This is the abstract class for all of the controllers. If you add some
 * feature for the controllers, you have to implement this class.
 * <p>
 * 
 */
public abstract class AbstractNode {

    public int x;
    public int y;
    public int width;
    public int height;

    /** the model object which holds the data of this node */
    public Node model;

    /** the parent of the node */
    public AbstractNode parent;

    /** the painter of the node */
    AbstractView painter;

    /**
     * the constructor
     * 
     * @param inModelNode
     *            a model node
     * @param inParent
     *            a parent node
     */
    public AbstractNode(Node inModelNode, AbstractNode inParent) {

        model = inModelNode;
        parent = inParent;
        painter = new AbstractView(this);
    }

    /**
     * @return <code>double</code> the vertical center of view.
     */
    public final double getCenterY() {
        return this.y + this.height / 2.0;
    }

    /**
     * This method indicates the position of this view's bounds.
     * 
     * @param inX
     *            the x coordinate of the upper-left corner of view's bounds in
     *            the canvas's coordinates
     * @param inY
     *            the y coordinate of the upper-left corner of view's bounds in
     *            the canvas's coordinates
     */
    public final void setLocation(int inX, int inY) {
        x = inX;
        y = inY;
    }

    /**
     * Set the size of view's bounds.
     * 
     * @param inWidth
     *            the width of view's bounds
     * @param inHeight
     *            the height of view's bounds
     */
    public final void setSize(int inWidth, int inHeight) {
        // Goes through setBounds so subclass overrides also see size changes.
        setBounds(x, y, inWidth, inHeight);
    }

    /**
     * Returns the bounds of this view.
     * 
     * @return the bounds of this view.
     */
    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }

    /**
     * This methods sets the bounds of view.
     * 
     * @param inR
     *            the rectangle object which sets the bounds of view.
     */
    public void setBounds(Rectangle inR) {
        setBounds(inR.x, inR.y, inR.width, inR.height);
    }

    /**
     * This methods sets the bounds of view. Note: This method use to calculate
     * aligning the view, so use double value for doing calculation.
     * 
     * @param inX
     *            the x coordinate of the upper-left corner of this view's
     *            bounds in the canvas's coordinates
     * @param inY
     *            the y coordinate of the upper-left corner of this view's
     *            bounds in the canvas's coordinates
     * @param inWidth
     *            the width of view's bounds
     * @param inHeight
     *            the height of view's bounds
     */
    public final void setBounds(double inX, double inY, double inWidth, double inHeight) {
        // The casts truncate toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
        setBounds((int) inX, (int) inY, (int) inWidth, (int) inHeight);
    }

    /**
     * This methods sets the bounds of view.
     * 
     * @param inX
     *            the x coordinate of the upper-left corner of this view's
     *            bounds in the canvas's coordinates
     * @param inY
     *            the y coordinate of the upper-left corner of this view's
     *            bounds in the canvas's coordinates
     * @param inWidth
     *            the width of view's bounds
     * @param inHeight
     *            the height of view's bounds
     */
    public void setBounds(int inX, int inY, int inWidth, int inHeight) {

        // Fields are written only when size or location differs; overriders can rely on this for
        // change detection.
        boolean sizeChanged = (width == inWidth && height == inHeight) ? false : true;
        boolean locationChanged = (x == inX && y == inY) ? false : true;

        if (sizeChanged || locationChanged) {
            x = inX;
            y = inY;
            width = inWidth;
            height = inHeight;
        }
    }

    /**
     * Gets the offset of this view from the origin, summed over all parents.
     * 
     * @return the offset of this view from the origin.
     */
    private Point getOffsetFromOrigin() {
        // Only parent positions are summed, not this node's own x and y, so the result is the
        // origin of the parent's coordinate space.
        int absX = 0, absY = 0;
        AbstractNode currParent = parent;

        while (currParent != null) {
            absX += currParent.x;
            absY += currParent.y;
            currParent = currParent.parent;
        }

        return new Point(absX, absY);
    }

    /**
     * @return the x offset of the view.
     */
    public final int getXOffset() {
        return getOffsetFromOrigin().x;
    }

    /**
     * @return the y offset of the view.
     */
    public final int getYOffset() {
        return getOffsetFromOrigin().y;
    }

    /**
     * paint method which is called from outside of this node
     * 
     * @param inGraphics
     *            the chart graphics object for painting the chart.
     */
    public void paint(ChartGraphics<?> inGraphics) {
        painter.paint(inGraphics);
    }

    /**
     * Returns the root view of this node.
     * 
     * @return the root view of this node.
     */
    public RootView getRootView() {
        // Walks up until a Chart is found; a node with no Chart ancestor hits a null parent and
        // throws. The Chart's own parent is returned as the root view.
        AbstractNode curr = parent;
        while (!(curr instanceof Chart)) {
            curr = curr.parent;
        }

        return ((Chart) curr).parent;
    }

    /*
     * for debugging
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        for (int i = 0, len = getDepth(); i < len; i++) {
            sb.append("  ");
        }

        sb.append("-" + getClass().getName() + ", bounds=" + getBounds());

        return sb.toString();
    }

    private int getDepth() {
        int result = 0;

        AbstractNode parent = this.parent;

        // A root node has depth 0; otherwise depth counts the steps up to the nearest Chart, and
        // the same null rule as getRootView applies.
        if (parent == null) return 0;

        result = 1;
        while (!(parent instanceof Chart)) {
            parent = parent.parent;
            result++;
        }

        return result;
    }
}
