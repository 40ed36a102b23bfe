/*
 * Reads a system color element into a DrawingMLCTSystemColor, taking val and lastClr from
 * attributes and color transforms from child elements. getNewHandler asks a fresh
 * DrawingMLEGColorTransformTagHandler to pick the handler for each child name and, on a match,
 * starts that intermediate handler as this one's child. When the import context is a picture,
 * transform results are merged into an MSOColorContext seeded from the converted system color
 * instead of being stored in the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.awt.Color;

import org.xml.sax.Attributes;

final public class DrawingMLCTSystemColorTagHandler extends DrawingMLTagHandler<DrawingMLCTSystemColor> {
    
    /** picture color calculate용 */
    MSOColorContext msoColorContext = null;
    
    /**
     * 생성자.
     * 
     * @param context
     */
    public DrawingMLCTSystemColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    final public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTSystemColor();
        
        if (attrs.getValue("val") != null)
            object.val = attrs.getValue("val");
        if (attrs.getValue("lastClr") != null)
            object.lastClr = DrawingMLSTHexBinary3.createObjectFromString(attrs.getValue("lastClr"));
        
		// msoColorContext is created only in picture mode, and the picture branch of
		// notifyElementEnd uses it. inputColor stays unset when val is absent.
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
            // color = system color
			if(object.val != null) {
				int color = SystemColorConvertor.convert(object.val);
				// new Color(int) reads the converted value as RGB with full alpha, ignoring its
				// top byte.
				msoColorContext.inputColor = new MSOColor(new Color(color));
			}
		}
        
    }

    @Override
    final public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
            // calculate color
            if (qName.compareTo("_EG_ColorTransform") == 0) {
                msoColorContext.merge(((DrawingMLEGColorTransformTagHandler)handler).msoColorContext);
            }           
        } else {
            if (qName.compareTo("_EG_ColorTransform") == 0) {
                object._EG_ColorTransforms.add((DrawingMLEGColorTransform)handler.getObject());
            }
        }
    }

    @Override
    final public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLEGColorTransformTagHandler ectht = new DrawingMLEGColorTransformTagHandler(context);
        // If getHandler finds no match for qName, the intermediate handler is discarded and null
        // is returned.
        DrawingMLTagHandler type = ectht.getHandler(qName);

        if (type != null) {
            ectht.setParent(this);
            // Started under _EG_ColorTransform with null attributes, the same name
            // notifyElementEnd matches on.
            ectht.start("_EG_ColorTransform", null);
        }
        return type;
    }
}
