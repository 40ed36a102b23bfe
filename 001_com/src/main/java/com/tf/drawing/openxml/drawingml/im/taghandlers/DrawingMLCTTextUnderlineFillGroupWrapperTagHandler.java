/*
 * Reads an underline fill wrapper whose content is one element from the fill properties group.
 * getNewHandler builds a DrawingMLEGFillPropertiesTagHandler and asks it for a handler matching
 * the child name. On a match it parents the group handler to this one, starts it under the name
 * "_EG_FillProperties" and returns the matched inner handler. notifyElementEnd then takes the
 * group's object when it arrives under that same name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextUnderlineFillGroupWrapperTagHandler extends DrawingMLTagHandler<DrawingMLCTTextUnderlineFillGroupWrapper> {
	private boolean isRead_EG_FillProperties = false;

	public DrawingMLCTTextUnderlineFillGroupWrapperTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTextUnderlineFillGroupWrapper();
		
		
	}

	public final void notifyElementEnd(String $uri, DrawingMLTagHandler $handler) {
		if($uri.compareTo("_EG_FillProperties") == 0) {
			object._EG_FillProperties = (DrawingMLEGFillProperties)$handler.getObject();
		}
	}

	public final DrawingMLTagHandler getNewHandler(String $uri) {
		
		// Only the first matching fill child is handled; once the flag is set, later fill elements
		// get null. A name the group handler does not recognise also gets null but leaves the flag
		// clear, so a later matching child can still be taken.
		if(isRead_EG_FillProperties == false) {
			DrawingMLEGFillPropertiesTagHandler handler = new DrawingMLEGFillPropertiesTagHandler(context);
			DrawingMLTagHandler wrappedHandler = handler.getHandler($uri);
			if(wrappedHandler != null) {
				handler.setParent(this);
				handler.start("_EG_FillProperties",null);
				isRead_EG_FillProperties = true;
				return wrappedHandler;
			}
		}
		return null;
	}

}
