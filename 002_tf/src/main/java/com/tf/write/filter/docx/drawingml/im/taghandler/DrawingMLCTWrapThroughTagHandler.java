/*
 * Fills a wrap-through model from wrapText, the left and right distances, and at most one
 * wrapPolygon child. start creates the model and sets only the attributes that are present. The
 * wrapPolygon child is parsed as a wrap path by its own handler, and its result is attached to the
 * model when that child ends.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapPath;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapThrough;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_WrapThrough'
 */
public final class DrawingMLCTWrapThroughTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapThrough> {
    /**
     * After the first wrapPolygon gets a handler, later ones get null, so only one polygon is
     * kept.
     */
    private boolean isReadWrapPolygon = false;

    public DrawingMLCTWrapThroughTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Initialize a content of this handler from start element of 'CT_WrapThrough'.
     */
    public final void start(String namespaceURI, Attributes attrs) {
        super.start(namespaceURI, attrs);

        // A fresh model per element; distT and distB are not read for this wrap type.
        object = new DrawingMLImportCTWrapThrough();

        if (attrs.getValue("wrapText") != null) {
            object.setWrapText(DrawingMLSTWrapText.valueOf(attrs.getValue("wrapText")));
        }
        if (attrs.getValue("distL") != null) {
            // Both distances are parsed by the wrap distance handler's static helper.
            object.setDistL(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distL")));
        }
        if (attrs.getValue("distR") != null) {
            object.setDistR(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distR")));
        }
    }

    /**
     * Returns the suitable handler for the specified element name.
     */
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;

        if (localName.compareTo("wrapPolygon") == 0 && !isReadWrapPolygon) {
            // The polygon's contents are read by the wrap path handler, which collects the start
            // point and the lineTo points.
            handler = new DrawingMLCTWrapPathTagHandler(context);
            handler.setParent(this);
            isReadWrapPolygon = true;
        }

        return handler;
    }

    /**
     * Notify the end of child element.
     */
    public final void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
        if (localName.compareTo("wrapPolygon") == 0) {
            // The finished wrap path object is cast and set as the polygon.
            object.setWrapPolygon((DrawingMLImportCTWrapPath)tagHandler.getObject());
        }
    }
}
