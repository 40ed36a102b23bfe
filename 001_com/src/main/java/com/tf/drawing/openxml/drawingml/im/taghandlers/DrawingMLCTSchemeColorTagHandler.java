/*
 * Reads a scheme color element and stores its val attribute as a string in start. In picture
 * import, start also builds an MSOColorContext whose input color refers to the index that
 * ColorSchemeKey gives for val. getNewHandler routes child color transforms through a
 * DrawingMLEGColorTransformTagHandler. notifyElementEnd merges their contexts in picture import,
 * or otherwise appends their transform models.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Unlike the other handlers here, the class and start are not final, so a subclass may override
 * start, while notifyElementEnd and getNewHandler stay final.
 */
public class DrawingMLCTSchemeColorTagHandler extends DrawingMLTagHandler<DrawingMLCTSchemeColor> {
public MSOColorContext msoColorContext = null;

public DrawingMLCTSchemeColorTagHandler(DrawingMLImportContext context) {
    super(context);
}

public void start(String tagName, Attributes attrs) {
    super.start(tagName, attrs);
    this.object = new DrawingMLCTSchemeColor();

    if (attrs.getValue("val") != null)
        this.object.val = attrs.getValue("val");

    if (context.type == DrawingMLImportContext.Type.PICTURE) {
    	msoColorContext = new MSOColorContext();
    	
    	if (object.getVal() != null) {
        	
        	// val stays a raw string in the model and is resolved to a ColorSchemeKey only here,
        	// on the picture path.
        	ColorSchemeKey schemeKey = ColorSchemeKey.getKey(object.getVal());
        	
        	MSOColor colorObj = new MSOColor(0);
            // type 8: the value is a color scheme index
            colorObj.setType(8);
            colorObj.setValue(schemeKey.getIndex());
        	
        	msoColorContext.inputColor = colorObj;
        }
    }
}

/** tag handle **/
public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler) {
	if (context.type == DrawingMLImportContext.Type.PICTURE) {
		// msoColorContext was created in start on this same PICTURE path, so start must run before
		// any child transform ends.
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
