/*
 * Builds a wrap path model from one start point and any number of lineTo points. start creates the
 * model and reads the edited flag. Each child point is parsed by a point handler, and
 * notifyElementEnd stores the result either as the start point or appended to the lineTo list.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPoint2DTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapPath;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_WrapPath'
 */
public final class DrawingMLCTWrapPathTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapPath> {
    /**
     * Only the first start child gets a handler; later ones get null.
     */
    private boolean isReadStart = false;

    public DrawingMLCTWrapPathTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Initialize a content of this handler from start element of 'CT_WrapPath'.
     */
    public final void start(String namespaceURI, Attributes attrs) {
        super.start(namespaceURI, attrs);

        DrawingMLImportCTWrapPath wrapPath = object = new DrawingMLImportCTWrapPath();

        if (attrs.getValue("edited") != null) {
            // parseBoolean gives true only for "true" in any letter case; any other text, "1"
            // included, gives false.
            wrapPath.edited = Boolean.parseBoolean(attrs.getValue("edited"));
        }
    }

    /**
     * Returns the suitable handler for the specified element name.
     */
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;

        if (localName.compareTo("start") == 0 && !isReadStart) {
            handler = new DrawingMLCTPoint2DTagHandler(context);
            handler.setParent(this);
            isReadStart = true;
        } else if (localName.compareTo("lineTo") == 0) {
            handler = new DrawingMLCTPoint2DTagHandler(context);
            handler.setParent(this);
        }

        return handler;
    }

    /**
     * Notify the end of child element.
     */
    public final void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
        if (localName.compareTo("start") == 0) {
            // A later start child gets no handler, so this stores the first one's point.
            object.start = (DrawingMLCTPoint2D)tagHandler.getObject();
        }
        if (localName.compareTo("lineTo") == 0) {
            object.lineTos.add((DrawingMLCTPoint2D)tagHandler.getObject());
        }
    }
}
