/*
 * Holds effect style items in a list that starts empty. addEffectStyle appends to the list, so
 * items keep the order in which they were added.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The CT_EffectStyleList type of DrawingML.
 */
public class DrawingMLCTEffectStyleList extends DrawingMLObject {
	public ArrayList<DrawingMLCTEffectStyleItem> effectStyles = new ArrayList<DrawingMLCTEffectStyleItem>();

	public final void addEffectStyle(DrawingMLCTEffectStyleItem object) {
		effectStyles.add(object);
	}
}
