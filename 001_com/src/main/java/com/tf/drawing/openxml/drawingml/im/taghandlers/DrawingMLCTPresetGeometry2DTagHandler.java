/*
 * Reads a preset geometry element: the prst name and at most one avLst guide list child. In
 * PICTURE mode the prst name becomes a numeric shape type in a ShapeContext via
 * PresetGeometry.getId. The guide list handler's formulaPool is kept as the adjust value pool. In
 * other modes the parsed DrawingMLCTGeomGuideList model is stored on the geometry object instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetGeometry;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.Collection;

import org.xml.sax.Attributes;

public final class DrawingMLCTPresetGeometry2DTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetGeometry2D> {
    /**
     * Set only in PICTURE mode when an avLst child ends. It stays null for geometry without adjust
     * values.
     */
    Collection<DrawingMLGuide> adjustValuePool = null;
    /**
     * Makes getNewHandler accept only the first avLst. Any later avLst gets no handler.
     */
    private boolean isReadAvLst = false;
    ShapeContext shapeContext = null;

    public DrawingMLCTPresetGeometry2DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTPresetGeometry2D();
        if (attributes.getValue("prst") != null) {
            this.object.prst = attributes.getValue("prst");
        }
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            this.shapeContext = new ShapeContext();
            if (this.object.getPrst() != null) {
                this.shapeContext.shapeType = PresetGeometry.getId(this.object.getPrst());
            } else {
                // A missing prst gives shape type 0 rather than a lookup.
                this.shapeContext.shapeType = 0;
            }
        }
    }

    public final DrawingMLTagHandler getNewHandler(String str) {
        DrawingMLTagHandler drawingMLCTGeomGuideListTagHandler;
        // compareTo returning 0 means exact string equality. Any child name other than "avLst"
        // returns null.
        if (str.compareTo("avLst") == 0 && !this.isReadAvLst) {
            drawingMLCTGeomGuideListTagHandler = new DrawingMLCTGeomGuideListTagHandler(this.context);
            drawingMLCTGeomGuideListTagHandler.setParent(this);
            this.isReadAvLst = true;
        } else {
            drawingMLCTGeomGuideListTagHandler = null;
        }
        return drawingMLCTGeomGuideListTagHandler;
    }

    public final void notifyElementEnd(String str, DrawingMLTagHandler drawingMLTagHandler) {
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            if (str.compareTo("avLst") == 0) {
                // The guide list handler is cast directly, so notifyElementEnd assumes the "avLst"
                // end always comes from the handler made in getNewHandler.
                this.adjustValuePool = ((DrawingMLCTGeomGuideListTagHandler) drawingMLTagHandler).formulaPool;
            }
        } else if (str.compareTo("avLst") == 0) {
            this.object.avLst = (DrawingMLCTGeomGuideList) drawingMLTagHandler.getObject();
        }
    }
}
