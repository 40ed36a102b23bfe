/*
 * At the start of a connector tag, asks the handler to create a shape of kind 1. At the end, it
 * builds that shape's properties, then its connection, and then clears the current shape data.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class CxnSpAction extends PptxTagAction {

	CxnSpAction(PresentationMLHandler handler) {
		super(handler, new String[]{"grpSp", "spTree"});
	}
	
	@Override
	public final void start(String localName, Attributes attributes) throws SAXException {
		// 1: connector shape
		pHandler.createShape(1);
	}

	@Override
	public final void end(String localName) throws SAXException {
		pHandler.makeShapeProperty();
		pHandler.makeConnection();
		pHandler.clearCurrentShapeData();
	}
}
