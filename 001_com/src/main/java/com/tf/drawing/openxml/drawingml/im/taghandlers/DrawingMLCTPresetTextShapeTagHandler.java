/*
 * Reads a preset text shape element: its prst name and at most one avLst guide list child. The
 * parsed DrawingMLCTGeomGuideList is stored on the model object. Unlike the geometry handler,
 * there is no PICTURE-mode branch.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPresetTextShapeTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetTextShape> {
    /**
     * Makes only the first avLst child get a handler. Later ones get null.
     */
    private boolean isReadAvLst = false;

    public DrawingMLCTPresetTextShapeTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTPresetTextShape();
        if (attributes.getValue("prst") != null) {
            this.object.prst = attributes.getValue("prst");
        }
    }

    public final DrawingMLTagHandler getNewHandler(String str) {
        DrawingMLTagHandler drawingMLCTGeomGuideListTagHandler;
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
        // This check has no mode test, so avLst is stored the same way in every import mode. If no
        // avLst child appears, the field keeps its default.
        if (str.compareTo("avLst") == 0) {
            this.object.avLst = (DrawingMLCTGeomGuideList) drawingMLTagHandler.getObject();
        }
    }
}
