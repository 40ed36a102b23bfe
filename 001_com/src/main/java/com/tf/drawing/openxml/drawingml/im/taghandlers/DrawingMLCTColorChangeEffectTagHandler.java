/*
 * Reads a colour change effect. start creates the model and reads useA, and getNewHandler gives
 * clrFrom and clrTo each a colour handler of their own. notifyElementEnd stores the finished
 * colours in the matching fields.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_ColorChangeEffect: the colour changed from (clrFrom), the colour it becomes (clrTo), and
 * whether alpha is used.
 */
public final class DrawingMLCTColorChangeEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTColorChangeEffect> {

	/**
	 * Each flag lets only the first clrFrom or the first clrTo child be read; a repeated child
	 * gets no handler.
	 */
	private boolean isReadClrFrom = false;
	private boolean isReadClrTo = false;

	public DrawingMLCTColorChangeEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTColorChangeEffect();
		// useA is converted from text to a boolean only when present.
		if (attributes.getValue("useA") != null) {
			object.useA = stringToBoolean(attributes.getValue("useA"));
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		// A name that is neither clrFrom nor clrTo, or a second occurrence of either, returns
		// null.
		if (qName.compareTo("clrFrom") == 0 && !isReadClrFrom) {
			handler = new DrawingMLCTColorTagHandler(context);
			handler.setParent(this);
			isReadClrFrom = true;
		} else if (qName.compareTo("clrTo") == 0 && !isReadClrTo) {
			handler = new DrawingMLCTColorTagHandler(context);
			handler.setParent(this);
			isReadClrTo = true;
		}
		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		// Results are assigned by element name, and each handler's object is cast to a colour
		// model.
		if (qName.compareTo("clrFrom") == 0) {
			object.clrFrom = (DrawingMLCTColor) handler.getObject();
		} else if (qName.compareTo("clrTo") == 0) {
			object.clrTo = (DrawingMLCTColor) handler.getObject();
		}
	}
}
