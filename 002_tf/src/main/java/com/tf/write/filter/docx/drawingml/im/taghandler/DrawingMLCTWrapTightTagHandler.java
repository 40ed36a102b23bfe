/*
 * Fills a tight wrap model from wrapText, the left and right distances, and at most one
 * wrapPolygon child. start creates the model and sets only the attributes that are present. The
 * wrapPolygon child is parsed as a wrap path by its own handler, and notifyElementEnd attaches the
 * result.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapPath;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTight;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_WrapTight'
 */
public final class DrawingMLCTWrapTightTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapTight> {
    /**
     * After the first wrapPolygon gets a handler, later ones get null, so only one polygon is
     * kept.
     */
    private boolean isReadWrapPolygon = false;

    public DrawingMLCTWrapTightTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Initialize a content of this handler from start element of 'CT_WrapTight'.
     */
    public final void start(String namespaceURI, Attributes attrs) {
        super.start(namespaceURI, attrs);

        // A fresh model per element; distT and distB are not read for this wrap type.
        object = new DrawingMLImportCTWrapTight();

        if (attrs.getValue("wrapText") != null) {
            // wrapText must match a name of the wrap text type for valueOf to find it.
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
            // The wrap path handler reads the polygon's start point and its lineTo points.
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
