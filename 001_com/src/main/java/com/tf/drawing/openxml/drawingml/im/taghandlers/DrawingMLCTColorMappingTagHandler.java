/*
 * Reads a colour mapping element. Each colour name attribute is copied as text into a new mapping
 * model. The first extLst child is handed to the extension list handler, and its result is stored
 * when that child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_ColorMapping: which theme colour each colour name (bg1, tx1, ..., folHlink) stands for.
 */
public final class DrawingMLCTColorMappingTagHandler extends DrawingMLTagHandler<DrawingMLCTColorMapping> {

	/**
	 * Limits reading to the first extLst child; later ones are given no handler.
	 */
	private boolean isReadExtLst = false;

	public DrawingMLCTColorMappingTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTColorMapping();
		// SAX's Attributes.getValue returns null for an absent attribute, so a missing name stays
		// null in the model rather than getting a default.
		object.bg1 = attributes.getValue("bg1");
		object.tx1 = attributes.getValue("tx1");
		object.bg2 = attributes.getValue("bg2");
		object.tx2 = attributes.getValue("tx2");
		object.accent1 = attributes.getValue("accent1");
		object.accent2 = attributes.getValue("accent2");
		object.accent3 = attributes.getValue("accent3");
		object.accent4 = attributes.getValue("accent4");
		object.accent5 = attributes.getValue("accent5");
		object.accent6 = attributes.getValue("accent6");
		object.hlink = attributes.getValue("hlink");
		object.folHlink = attributes.getValue("folHlink");
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		// Any child other than the first extLst gets a null handler.
		if (qName.compareTo("extLst") == 0 && !isReadExtLst) {
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
			handler.setParent(this);
			isReadExtLst = true;
		}
		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		if (qName.compareTo("extLst") == 0) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
		}
		// The base class is told of every child end, after the extension list has been stored.
		super.notifyElementEnd(qName, handler);
	}
}
