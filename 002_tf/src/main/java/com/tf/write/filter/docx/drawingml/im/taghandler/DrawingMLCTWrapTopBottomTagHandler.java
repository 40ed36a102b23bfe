/*
 * Fills a top-and-bottom wrap model from the top and bottom distance attributes and at most one
 * effectExtent child. start creates the model and sets whichever distances are present.
 * getNewHandler hands the first effectExtent to its own handler, and notifyElementEnd attaches
 * that handler's result.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTopBottom;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_WrapTopBottom'
 */
public final class DrawingMLCTWrapTopBottomTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapTopBottom> {
    /**
     * Only the first effectExtent child is parsed; later ones get null from getNewHandler.
     */
    private boolean isReadEffectExtent = false;

    public DrawingMLCTWrapTopBottomTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Initialize a content of this handler from start element of 'CT_WrapTopBottom'.
     */
    public final void start(String namespaceURI, Attributes attrs) {
        super.start(namespaceURI, attrs);

        // A fresh model per element; only distT and distB are read, and any absent one keeps the
        // model's value.
        object = new DrawingMLImportCTWrapTopBottom();

        if (attrs.getValue("distT") != null) {
            // Distance strings are parsed by the wrap distance handler's static helper.
            object.setDistT(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distT")));
        }
        if (attrs.getValue("distB") != null) {
            object.setDistB(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distB")));
        }
    }

    /**
     * Returns the suitable handler for the specified element name.
     */
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;

        if (localName.compareTo("effectExtent") == 0 && !isReadEffectExtent) {
            handler = new DrawingMLCTEffectExtentTagHandler(context);
            handler.setParent(this);
            isReadEffectExtent = true;
        }

        return handler;
    }

    /**
     * Notify the end of child element.
     */
    public final void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
        if (localName.compareTo("effectExtent") == 0) {
            // The child's object is cast to the effect extent model and stored.
            object.setEffectExtent((DrawingMLImportCTEffectExtent)tagHandler.getObject());
        }
    }
}
