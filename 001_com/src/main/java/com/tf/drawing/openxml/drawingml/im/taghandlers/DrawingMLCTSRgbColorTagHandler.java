/*
 * Reads an sRGB color element, parsing its hex val attribute in start. In picture import, start
 * also builds an MSOColorContext whose input color is that value with the red and blue bytes
 * swapped. getNewHandler routes child color transform elements through a
 * DrawingMLEGColorTransformTagHandler. When that handler ends, notifyElementEnd merges its context
 * in picture import, or otherwise appends its transform model to the color.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import org.xml.sax.Attributes;

public final class DrawingMLCTSRgbColorTagHandler extends DrawingMLTagHandler<DrawingMLCTSRgbColor> {
/**
 * Created only in start when the context type is PICTURE and null otherwise, so notifyElementEnd
 * reads it only on that path.
 */
public MSOColorContext msoColorContext = null;

public DrawingMLCTSRgbColorTagHandler(DrawingMLImportContext context) {
    super(context);
}

public final void start(String tagName, Attributes attrs) {
    super.start(tagName, attrs);
    this.object = new DrawingMLCTSRgbColor();

    if (attrs.getValue("val") != null)
        this.object.val = DrawingMLSTHexBinary3.createObjectFromString(attrs.getValue("val"));

    if (context.type == DrawingMLImportContext.Type.PICTURE) {
        msoColorContext = new MSOColorContext();
        
        if (object.getVal() != null) {
        	// Example: 0x112233 becomes 0x332211, with the green byte left in place.
        	int colorVal = object.getVal().value.getInteger();
        	// swap the red and blue bytes
        	colorVal = ((colorVal & 0x0000FF) << 16) | (colorVal & 0x00FF00) | ((colorVal & 0xFF0000) >> 16); 
        	msoColorContext.inputColor = new MSOColor(colorVal);
        }
    }
}

/** tag handle **/
public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler) {
    if (context.type == DrawingMLImportContext.Type.PICTURE) {
    	if (tagName.compareTo("_EG_ColorTransform") == 0) {
    		msoColorContext.merge(((DrawingMLEGColorTransformTagHandler)handler).msoColorContext);
    	}
    } else {
	    if (tagName.compareTo("_EG_ColorTransform") == 0)
	        this.object.addEGColorTransform((DrawingMLEGColorTransform)handler.getObject());
    }
}

@Override
public final DrawingMLTagHandler getNewHandler(String localName) {
    // A transform handler is made for every child name. It is parented and started under the
    // synthetic tag _EG_ColorTransform only when it returns a handler for localName, and that
    // inner handler is what goes back to the caller.
    DrawingMLEGColorTransformTagHandler transformHandler = new DrawingMLEGColorTransformTagHandler(context);
    DrawingMLTagHandler handler = transformHandler.getHandler(localName);
    if( handler != null ) {
        transformHandler.setParent(this);
        transformHandler.start("_EG_ColorTransform", null);
    } else {
        handler = null;
    }

    return handler;
}
}
