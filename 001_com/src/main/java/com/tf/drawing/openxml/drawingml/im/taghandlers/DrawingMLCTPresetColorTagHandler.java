/*
 * Reads a preset color element in one of two modes. In PICTURE import mode it resolves the preset
 * name to an MSOColor held in an MSOColorContext and merges each child color transform's context
 * into it. In other modes it keeps the DrawingMLEGColorTransform model objects in the
 * DrawingMLCTPresetColor. Children are reached through a fresh group wrapper handler per child
 * element. The wrapper is named "_EG_ColorTransform" when notifyElementEnd is called.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

public final class DrawingMLCTPresetColorTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetColor> {
    /**
     * Exists only in PICTURE mode and stays null otherwise. notifyElementEnd relies on start
     * having created it.
     */
    MSOColorContext msoColorContext = null;

    public DrawingMLCTPresetColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTPresetColor();
        if (attributes.getValue("val") != null) {
            this.object.val = attributes.getValue("val");
        }
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            this.msoColorContext = new MSOColorContext();
            // Without val, no inputColor is set, but the context still exists. Later merges
            // therefore do not hit a null context.
            if (this.object.val != null) {
                this.msoColorContext.inputColor = new MSOColor(new Color(PresetColorConvertor.convert(this.object.val)));
            }
        }
    }

    public final void notifyElementEnd(String str, DrawingMLTagHandler drawingMLTagHandler) {
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            if (str.compareTo("_EG_ColorTransform") == 0) {
                // Each transform's context is merged in the order the children end. The handler
                // passed in must be the wrapper, not the inner child handler, or the cast fails.
                this.msoColorContext.merge(((DrawingMLEGColorTransformTagHandler) drawingMLTagHandler).msoColorContext);
            }
        } else if (str.compareTo("_EG_ColorTransform") == 0) {
            this.object._EG_ColorTransforms.add((DrawingMLEGColorTransform) drawingMLTagHandler.getObject());
        }
    }

    public final DrawingMLTagHandler getNewHandler(String str) {
        // A new wrapper is built for every child name. Each transform therefore becomes its own
        // group entry and its own merge.
        DrawingMLEGColorTransformTagHandler drawingMLEGColorTransformTagHandler = new DrawingMLEGColorTransformTagHandler(this.context);
        DrawingMLTagHandler childHandler = drawingMLEGColorTransformTagHandler.getHandler(str);
        // If the wrapper has no handler for this name, null is returned and the unused wrapper is
        // dropped. Its parent was never set.
        if (childHandler != null) {
            drawingMLEGColorTransformTagHandler.setParent(this);
            // The wrapper is started under the group name with null attributes, after its parent
            // link is set, so its end can be reported back here.
            drawingMLEGColorTransformTagHandler.start("_EG_ColorTransform", null);
            return childHandler;
        }
        return null;
    }
}
