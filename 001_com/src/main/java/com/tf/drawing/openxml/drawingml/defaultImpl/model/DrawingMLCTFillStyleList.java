/*
 * Keeps fill property groups in the order they are added.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The CT_FillStyleList type of DrawingML.
 */
public class DrawingMLCTFillStyleList extends DrawingMLObject {
	public ArrayList<DrawingMLEGFillProperties> _EG_FillPropertiess = new ArrayList<DrawingMLEGFillProperties>();

	/**
	 * Appends without checks, so null and duplicate entries are kept.
	 */
	public final void addEGFillProperties(DrawingMLEGFillProperties object) {
		_EG_FillPropertiess.add(object);
	}
}
