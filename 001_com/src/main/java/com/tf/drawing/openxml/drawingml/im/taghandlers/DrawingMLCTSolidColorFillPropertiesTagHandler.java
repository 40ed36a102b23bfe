/*
 * Reads a DrawingML solid-fill element, whose content is one color choice resolved through the
 * color-choice group handler. In picture import the group's color context is merged into
 * msoColorContext; otherwise the group's model becomes object._EG_ColorChoice.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * drawingML.main.CT_SolidColorFillProperties
 * 
 */
public final class DrawingMLCTSolidColorFillPropertiesTagHandler
				extends DrawingMLTagHandler<DrawingMLCTSolidColorFillProperties> {

	/**
	 * Created in start only for picture import, so it is null in other import types.
	 */
	public MSOColorContext msoColorContext = null;
	
	private boolean isRead_EG_ColorChoice = false;
	
	public DrawingMLCTSolidColorFillPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLCTSolidColorFillProperties();
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
		}

	}
	
	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			if (qName.compareTo("_EG_ColorChoice") == 0) {
				// Merged into the context made in start rather than replaced by the child's.
				msoColorContext.merge(((DrawingMLEGColorChoiceTagHandler)handler).msoColorContext);
			}
		}else {
			if (qName.compareTo("_EG_ColorChoice") == 0) {
				object._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		// The group handler probes the tag; on a hit it is parented here and started as
		// _EG_ColorChoice so notifyElementEnd recognises it, and the flag stops a second color
		// from being taken.
		if (!isRead_EG_ColorChoice) {
			DrawingMLEGColorChoiceTagHandler tempHandler = new DrawingMLEGColorChoiceTagHandler(context);
			handler = tempHandler.getHandler(name);
				
				if(handler != null) {
					tempHandler.setParent(this);
					tempHandler.start("_EG_ColorChoice", null);
					isRead_EG_ColorChoice = true;
				}
		}

		return handler;
	}

}
