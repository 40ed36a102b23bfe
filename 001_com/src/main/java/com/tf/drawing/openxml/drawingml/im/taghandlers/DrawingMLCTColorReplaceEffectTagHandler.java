/*
 * Reads a colour replace effect, whose one child is a colour choice. getNewHandler asks a colour
 * choice handler for a handler matching the child's name. Only if one is offered does it link the
 * choice handler to this handler and start it under the name _EG_ColorChoice, which is the name
 * notifyElementEnd checks for.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_ColorReplaceEffect: the colour that replaces every colour of the picture.
 */
public final class DrawingMLCTColorReplaceEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTColorReplaceEffect> {

	/**
	 * Set once a colour child has been accepted.
	 */
	private boolean isRead_EG_ColorChoice = false;

	public DrawingMLCTColorReplaceEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLCTColorReplaceEffect();
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler result = null;
		// After the first colour child is accepted, later children get no handler, so only the
		// first colour counts.
		if (!isRead_EG_ColorChoice) {
			DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(context);
			if ((result = handler.getHandler(qName)) != null) {
				handler.setParent(this);
				// Attributes are passed as null, because the choice group has no element of its
				// own to carry them.
				handler.start("_EG_ColorChoice", null);
				isRead_EG_ColorChoice = true;
			}
		}
		return result;
	}

	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		// Only the group name is matched here, not the concrete colour tag.
		if (qName.compareTo("_EG_ColorChoice") == 0) {
			object._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
		}
	}
}
