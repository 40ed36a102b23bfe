/*
 * Builds a DrawingMLCTReflectionEffect from fourteen optional attributes on its element. Each
 * attribute is checked for presence and then parsed by the simple type that fits it, except algn,
 * which is stored as raw text. There is no PICTURE-mode branch and no child handling, so the
 * result is only the model object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTReflectionEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTReflectionEffect> {
    public DrawingMLCTReflectionEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTReflectionEffect();
        // Every attribute is tested on its own. A missing one leaves that field at the model's
        // default instead of stopping the import.
        if (attributes.getValue("blurRad") != null) {
            this.object.blurRad = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("blurRad"));
        }
        if (attributes.getValue("stA") != null) {
            // stA, stPos, endA and endPos all use the positive fixed percentage type. That is the
            // same type the DrawingMLCTPositiveFixedPercentage handler parses.
            this.object.stA = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("stA"));
        }
        if (attributes.getValue("stPos") != null) {
            this.object.stPos = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("stPos"));
        }
        if (attributes.getValue("endA") != null) {
            this.object.endA = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("endA"));
        }
        if (attributes.getValue("endPos") != null) {
            this.object.endPos = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("endPos"));
        }
        if (attributes.getValue("dist") != null) {
            this.object.dist = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("dist"));
        }
        if (attributes.getValue("dir") != null) {
            // dir and fadeDir use the positive fixed angle type, while kx and ky below use
            // DrawingMLSTFixedAngle.
            this.object.dir = DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("dir"));
        }
        if (attributes.getValue("fadeDir") != null) {
            this.object.fadeDir = DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("fadeDir"));
        }
        if (attributes.getValue("sx") != null) {
            // sx and sy are parsed with DrawingMLSTPercentage rather than a positive percentage
            // type.
            this.object.sx = DrawingMLSTPercentage.createObjectFromString(attributes.getValue("sx"));
        }
        if (attributes.getValue("sy") != null) {
            this.object.sy = DrawingMLSTPercentage.createObjectFromString(attributes.getValue("sy"));
        }
        if (attributes.getValue("kx") != null) {
            this.object.kx = DrawingMLSTFixedAngle.createObjectFromString(attributes.getValue("kx"));
        }
        if (attributes.getValue("ky") != null) {
            this.object.ky = DrawingMLSTFixedAngle.createObjectFromString(attributes.getValue("ky"));
        }
        if (attributes.getValue("algn") != null) {
            // algn is copied as the literal attribute string, with no parsing or check against
            // known values.
            this.object.algn = attributes.getValue("algn");
        }
        if (attributes.getValue("rotWithShape") != null) {
            // The boolean text is turned into a value by stringToBoolean, which is inherited from
            // DrawingMLTagHandler.
            this.object.rotWithShape = stringToBoolean(attributes.getValue("rotWithShape"));
        }
    }
}
