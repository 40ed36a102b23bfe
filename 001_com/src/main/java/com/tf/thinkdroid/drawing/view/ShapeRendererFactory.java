package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;

/**
 * The factory class which creates {@link IShapeRenderer}.
 */
public class ShapeRendererFactory {

	/** The shared default instance. */
	private static ShapeRendererFactory SHARED;

	/**
	 * Creates and returns the {@link IShapeRenderer} with the specified
	 * {@link IShape}.
	 * 
	 * @return the {@link IShapeRenderer} or null
	 */
	public IShapeRenderer<?> createShapeRenderer(IShape shape) {
		// Group shapes get a renderer that keeps this factory for their children; a null shape
		// gives null.
		return shape != null
						? shape instanceof GroupShape ? new GroupShapeRenderer<GroupShape>((GroupShape) shape, this) : new ShapeRenderer(shape)
						: null;
	}

	/**
	 * Creates a renderer for the shape using the shared factory instance.
	 * 
	 * @param shape
	 *            the {@link IShape}
	 * @return the {@link IShapeRenderer} or null
	 */
	public static IShapeRenderer<?> create(IShape shape) {
		// Lazily created without synchronization; concurrent first calls may each build a factory,
		// which is harmless since it holds no state.
		if (SHARED == null) {
			SHARED = new ShapeRendererFactory();
		}
		return SHARED.createShapeRenderer(shape);
	}
}
