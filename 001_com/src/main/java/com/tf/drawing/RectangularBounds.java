package com.tf.drawing;

import java.awt.Rectangle;

/**
 * The bounds of a shape given as a rectangle in the coordinates of its container.
 */
public class RectangularBounds implements IClientBounds, RectConvertible {

	private final Rectangle bounds = new Rectangle();

	/** Constructs empty bounds at the origin. */
	public RectangularBounds() {
	}

	/** Constructs bounds that are a copy of the rectangle. */
	public RectangularBounds(Rectangle rect) {
		// The values are copied, so later changes to rect do not affect these bounds.
		bounds.setBounds(rect);
	}

	/**
	 * @return the rectangle of these bounds; changing it changes the bounds
	 */
	public Rectangle getBounds() {
		return bounds;
	}

	/**
	 * Sets the bounds to a copy of the rectangle.
	 */
	public void setBounds(Rectangle rect) {
		// Each field goes through its setter, so a subclass that overrides a setter also sees
		// whole-rectangle changes.
		setX(rect.x);
		setY(rect.y);
		setWidth(rect.width);
		setHeight(rect.height);
	}

	/**
	 * @return a copy of the rectangle of these bounds
	 */
	public Rectangle toRectangle() {
		// The copy is built from the getters, so overriding getters shape the result.
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	public Rectangle toRectangle(IShape shape) {
		return toRectangle();
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}

	public void setX(int x) {
		bounds.x = x;
	}

	public void setY(int y) {
		bounds.y = y;
	}

	public void setWidth(int width) {
		bounds.width = width;
	}

	public void setHeight(int height) {
		bounds.height = height;
	}

	public Object clone() {
		// The clone gets its own rectangle and shares no state with this one.
		return new RectangularBounds(toRectangle());
	}

	/**
	 * Bounds are equal when their rectangles are.
	 */
	public boolean equals(Object o) {
		// Any RectangularBounds, subclasses included, compares by rectangle alone.
		if (!(o instanceof RectangularBounds)) {
			return false;
		}
		return toRectangle().equals(((RectangularBounds) o).toRectangle());
	}

	public int hashCode() {
		// This uses the same rectangle as equals, so equal bounds get equal hashes.
		return toRectangle().hashCode();
	}

	public String toString() {
		return "Bounds: " + toRectangle();
	}
}
