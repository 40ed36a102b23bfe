package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapNone;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_WrapNone'
 */
public final class DrawingMLCTWrapNoneTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapNone> {

    /**
     * Handles an element that has no attributes or children worth reading; only an empty model is
     * produced.
     */
    public DrawingMLCTWrapNoneTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Initialize a content of this handler from start element of 'CT_WrapNone'.
     */
    public final void start(String nsUri, Attributes attrs) {
        super.start(nsUri, attrs);

        object = new DrawingMLImportCTWrapNone();
    }

    /**
     * Returns the suitable handler for the specified element name.
     */
    public final DrawingMLTagHandler getNewHandler(String nsUri) {
        // Every child of this element is ignored because no handler is ever returned.
        return null;
    }
}
