/*
 * Converts one color transform, a type plus a parameter, into a named object whose name is the
 * type's string form. getObject picks the value object by type. The red, green, blue, luminance
 * and saturation families get a percentage, while tint, shade and alpha get a positive fixed
 * percentage. alphaMod and hueMod get a positive percentage and alphaOff a fixed percentage. hue
 * and hueOff get angles. Complement, inverse, gray, gamma and inverse gamma get objects without a
 * parameter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.DrawingMLColorTransformType;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTComplementTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLNamedObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * exporter for picture model
 */
public final class DrawingMLExportEGColorTransform extends DrawingMLEGColorTransform {

    public DrawingMLColorTransformType type = null;
    /**
     * Must hold a Double for every typed case, since getObject casts it; any other boxed type
     * makes the cast throw ClassCastException. Types without a value ignore it.
     */
    public Object parameters = null;

    protected DrawingMLExportContext context = null;
    public DrawingMLExportEGColorTransform(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public final DrawingMLNamedObject getObject() {

        // With no type there is nothing to write, so null is returned before the type is converted
        // to its name.
        if(type == null) {
            return null;
        }
        
        
        // The element name comes from the type itself, so each case below only has to pick the
        // value object that goes under that name.
        String typeName = DrawingMLColorTransformType.toString(type);
        DrawingMLObject object = null;
        switch(type) {
        // red
        case red:
        case redMod:
        case redOff:
        // blue
        case blue:
        case blueMod:
        case blueOff:
        // green
        case green:
        case greenMod:
        case greenOff:
        // lum
        case lum:
        case lumMod:
        case lumOff:
        // sat
        case sat:
        case satMod:
        case satOff: {
            DrawingMLExportCTPercentage transform = new DrawingMLExportCTPercentage(context);
            object = transform;
            // The parameter is stored unchanged, with no scaling here, so callers must already
            // give it in the unit the percentage exporter expects.
            transform.percentage = (Double)parameters;
            break;
        }
        
        case comp:
            //transform complement
            object = new DrawingMLCTComplementTransform();
            break;
        
        case inv:
            //transform inverse
            object = new DrawingMLCTInverseTransform();
            break;
        
        case gray:
            //transform gray
            object = new DrawingMLCTGrayscaleTransform();
            break;
            
        case tint:
        case shade:
        case alpha:{
            DrawingMLExportCTPositiveFixedPercentage transform = new DrawingMLExportCTPositiveFixedPercentage(context);
            object = transform;
            transform.percentage = (Double)parameters;
            break;
        }
        
        case alphaMod:
        case hueMod: {
            DrawingMLExportCTPositivePercentage transform = new DrawingMLExportCTPositivePercentage(context);
            object = transform;
            transform.percentage = (Double)parameters;
            break;
        }
        
        case alphaOff: {
            //transform alphaOff
            DrawingMLExportCTFixedPercentage transform = new DrawingMLExportCTFixedPercentage(context);
            object = transform;
            transform.percentage = (Double)parameters;
            break;
        }
        
        case hue: {
            //transform hue
            DrawingMLExportCTPositiveFixedAngle transform = new DrawingMLExportCTPositiveFixedAngle(context);
            object = transform;
            // hue is stored as a degree value, unlike hueMod, which takes a positive percentage.
            transform.degree = (Double)parameters;
            break;
        }
        
        case hueOff: {
            //transform hueOff
            DrawingMLExportCTAngle transform = new DrawingMLExportCTAngle(context);
            object = transform;
            transform.degree = (Double)parameters;
            break;
        }
        
        case gamma:
            //transform gamma
            object = new DrawingMLCTGammaTransform();
            break;
        
        case invGamma:
            object = new DrawingMLCTInverseGammaTransform();
            //transform invGamma
            break;
        // Any type not listed above yields null, so that transform is left out.
        default:
            return null;
        }
        
        if(object != null) {
            return new DrawingMLNamedObject(typeName, object);
        }
        return null;
    }
}
