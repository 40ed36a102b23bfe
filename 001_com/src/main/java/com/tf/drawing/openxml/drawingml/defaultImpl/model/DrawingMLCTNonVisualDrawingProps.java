/*
 * Holds a drawing element's name, description, hidden flag, id, click and hover hyperlinks and an
 * extension list; getters cover only descr, hidden, id and name.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * The CT_NonVisualDrawingProps type of DrawingML.
 */
public class DrawingMLCTNonVisualDrawingProps extends DrawingMLObject {
	public String descr = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public Boolean hidden = null;
	public DrawingMLCTHyperlink hlinkClick = null;
	public DrawingMLCTHyperlink hlinkHover = null;
	public DrawingMLSTDrawingElementId id = null;
	public String name = null;

	public String getDescr() {
		return descr;
	}

	/**
	 * Boxed flag that is null when unset.
	 */
	public Boolean getHidden() {
		return hidden;
	}

	public DrawingMLSTDrawingElementId getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
