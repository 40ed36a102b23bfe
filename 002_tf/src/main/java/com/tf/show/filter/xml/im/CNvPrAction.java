/*
 * Copies the id attribute of a non-visual properties tag into the shape data being built and onto
 * that data's shape.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * {http://schemas.openxmlformats.org/drawingml/2006/main}cNvPr
 *
 */
final class CNvPrAction extends PptxTagAction {

	CNvPrAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[]{"nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr"});
	}
	
	@Override
	public final void start(String localName, Attributes attributes)
			throws SAXException {

		String valStr = attributes.getValue("id");
		
		PresentationMLHandler.ShapeData shapeData = pHandler.getCurrentShapeData();
		// Nothing is done when no shape is being built or the id attribute is missing.
		if (shapeData != null && valStr!=null) {
			// Integer.valueOf throws NumberFormatException for a non-numeric id, and that
			// exception is not caught here.
			shapeData.shapeId = Integer.valueOf(valStr);
			shapeData.shape.setShapeID(shapeData.shapeId);
		}
	}

	@Override
	public final void end(String localName) throws SAXException {}
}
