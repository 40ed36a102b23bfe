package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * A GDI object (pen, brush or font) that a metafile creates and selects into the device context.
 */
public interface GDIObject {

	/**
	 * Applies this object to the painter of the canvas and records it in the state.
	 */
	public void setSelectedBy(DrawingCanvas canvas, GDIState state);

	public MFColor getColor();

	public double getSize();

	/**
	 * Declared here so callers can copy through the interface, since Object.clone is protected.
	 */
	public Object clone();
}
