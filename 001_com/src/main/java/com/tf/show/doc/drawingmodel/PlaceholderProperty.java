/*
 * Bundles the four placeholder values (type, size, index and orientation) into one mutable value
 * object with field-by-field equality and a copying clone.
 */
package com.tf.show.doc.drawingmodel;

/**
 * The wrapper object for placeholder property.
 * 
 */
public final class PlaceholderProperty {

	// placeholder type (ShapeProperty.PLACEMENT_TYPE)
	public int type;

	// placeholder size (ShapeProperty.PLACEMENT_SIZE)
	public int size;

	// placeholder index (ShapeProperty.PLACEMENT_INDEX)
	public int idx;

	// placeholder orientation (ShapeProperty.PLACEMENT_ORIENTATION)
	public int orient;

	/**
	 * Leaves the orientation at 0.
	 */
	public PlaceholderProperty(int type, int size, int idx) {
		this(type, size, idx, 0);
	}

	public PlaceholderProperty(int type, int size, int idx, int orient) {
		this.type = type;
		this.size = size;
		this.idx = idx;
		this.orient = orient;
	}

	@Override
	public final boolean equals(Object obj) {
		// The same instance is equal at once; any other PlaceholderProperty is equal only when all
		// four fields match, and anything else is unequal.
		boolean isEqual = super.equals(obj);

		if (!isEqual && (obj instanceof PlaceholderProperty)) {
			PlaceholderProperty ph = (PlaceholderProperty) obj;
			isEqual = (type == ph.type) & (size == ph.size) & (idx == ph.idx) & (orient == ph.orient);
		}

		return isEqual;
	}

	@Override
	public final Object clone() {
		return new PlaceholderProperty(type, size, idx, orient);
	}
}
