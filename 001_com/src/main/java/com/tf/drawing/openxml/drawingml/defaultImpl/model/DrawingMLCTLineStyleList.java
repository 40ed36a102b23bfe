/*
 * Collects line property entries in order through addLn; there is no getter, so readers use the
 * public list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The CT_LineStyleList type of DrawingML.
 */
public class DrawingMLCTLineStyleList extends DrawingMLObject {
	public ArrayList<DrawingMLCTLineProperties> lns = new ArrayList<DrawingMLCTLineProperties>();

	public final void addLn(DrawingMLCTLineProperties object) {
		lns.add(object);
	}
}
