/*
 * Reads a linear gradient's angle and scaled flag into a model when the element starts. For
 * PICTURE imports, it also copies the angle, converted to degrees, into a FillFormatContext.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class DrawingMLCTLinearShadePropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTLinearShadeProperties> {

    /**
     * Stays null for non-picture imports. In PICTURE mode it is created even when ang is absent,
     * but then has no gradient angle set.
     */
    FillFormatContext fillFormatContext = null;
    
    public DrawingMLCTLinearShadePropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
    
        object = new DrawingMLCTLinearShadeProperties();
        if (attrs.getValue("ang") != null) {
            object.ang = DrawingMLSTPositiveFixedAngle.createObjectFromString(attrs.getValue("ang"));
        }

        if (attrs.getValue("scaled") != null) {
            // The scaled text is converted by the stringToBoolean helper that this handler
            // inherits, not parsed here.
            object.scaled = stringToBoolean(attrs.getValue("scaled"));
        }
        
        //filling linear properties of gradient fill format
        if(context.type == DrawingMLImportContext.Type.PICTURE){
            fillFormatContext = new FillFormatContext();
            if(object.getAng() != null){
                // getValueInDegree does the unit conversion, so the context holds degrees rather
                // than the raw attribute value.
                fillFormatContext.gradientAngle = object.getAng().value.getValueInDegree();
            }
        }
    }
}
