package com.tf.thinkdroid.show.event;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;

import java.util.EventObject;

/**
 * A change of a shape (type 2), or of the shapes of a container (type -1).
 */
public class ShapeChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final IDrawingContainer container;
	private final int type;

	public ShapeChangeEvent(Object source, IShape shape, int type) {
		// Keeps the shape's container, not the shape, so shape must not be null.
		this(source, shape.getContainer(), type);
	}

	/**
	 * Used directly for type -1, where a whole container changed.
	 */
	public ShapeChangeEvent(Object source, IDrawingContainer container, int type) {
		super(source);
		this.container = container;
		this.type = type;
	}

	/** Returns the container that holds the changed shape, or the changed container. */
	public final IDrawingContainer getContainer() {
		return container;
	}

	public final int getType() {
		return type;
	}
}
