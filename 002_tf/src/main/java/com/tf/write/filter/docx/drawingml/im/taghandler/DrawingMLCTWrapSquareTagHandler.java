/*
 * Fills a square wrap model from the wrapText attribute, four distance attributes and at most one
 * effectExtent child. start creates the model and sets only the attributes that are present.
 * getNewHandler hands the first effectExtent child to its own handler, and notifyElementEnd
 * attaches that handler's result to the model.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapSquare;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_WrapSquare'
 */
public final class DrawingMLCTWrapSquareTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapSquare> {
    /**
     * Ensures only the first effectExtent child is parsed; later ones get null from getNewHandler.
     */
    private boolean isReadEffectEctent = false;

    public DrawingMLCTWrapSquareTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Initialize a content of this handler from start element of 'CT_WrapSquare'.
     */
    public final void start(String namespaceURI, Attributes attrs) {
        super.start(namespaceURI, attrs);

        // The model is rebuilt on each start, and any absent attribute keeps the new model's
        // value.
        object = new DrawingMLImportCTWrapSquare();

        if (attrs.getValue("wrapText") != null) {
            // wrapText goes through valueOf on the wrap text type, so it must match one of that
            // type's names.
            object.setWrapText(DrawingMLSTWrapText.valueOf(attrs.getValue("wrapText")));
        }
        if (attrs.getValue("distT") != null) {
            // Each distance string is parsed by the static helper of the wrap distance handler,
            // the same way for distT, distB, distL and distR.
            object.setDistT(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distT")));
        }
        if (attrs.getValue("distB") != null) {
            object.setDistB(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distB")));
        }
        if (attrs.getValue("distL") != null) {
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

        if (localName.compareTo("effectExtent") == 0 && !isReadEffectEctent) {
            handler = new DrawingMLCTEffectExtentTagHandler(context);
            handler.setParent(this);
            isReadEffectEctent = true;
        }

        return handler;
    }

    /**
     * Notify the end of child element.
     */
    public final void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
        if (localName.compareTo("effectExtent") == 0) {
            // The child handler's object is cast to the effect extent model before it is stored.
            object.setEffectExtent((DrawingMLImportCTEffectExtent)tagHandler.getObject());
        }
    }
}
