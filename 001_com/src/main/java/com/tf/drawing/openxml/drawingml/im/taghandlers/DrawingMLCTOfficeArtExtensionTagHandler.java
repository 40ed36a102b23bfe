/*
 * Reads one extension element into a DrawingMLCTOfficeArtExtension, keeping only its uri
 * attribute. Every child element, whatever its tag, gets a private DrawingMLAnyTagHandler. That
 * handler in turn hands out another of its kind for any nested tag, so arbitrary content below the
 * extension is walked to any depth. No notifyElementEnd is defined here, so that nested content is
 * not stored in the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTOfficeArtExtensionTagHandler 
           extends DrawingMLTagHandler<DrawingMLCTOfficeArtExtension> {

    //                                                                                              
    //  Constructors                                                                                
    //                                                                                              
    /**
     * constructor.
     * 
     * @param context the import context.
     */
    public DrawingMLCTOfficeArtExtensionTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    //                                                                                              
    //  extend method                                                                               
    //                                                                                              
    public final void start(String tag, Attributes attrs) {
        super.start(tag, attrs);
        // start reads attrs directly, so it needs a non-null Attributes object.
        object      = new DrawingMLCTOfficeArtExtension();

        // attributes              
        if (attrs.getValue("uri") != null) {
            object.uri = attrs.getValue("uri");    
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    public final DrawingMLTagHandler getNewHandler(String tag) {

        // The tag is ignored: any child yields a fresh handler parented to this one.
        DrawingMLAnyTagHandler handler = new DrawingMLAnyTagHandler(context);
        handler.setParent(this);
        return handler;
    }

    private final class DrawingMLAnyTagHandler extends DrawingMLTagHandler<Object> {

        public DrawingMLAnyTagHandler(DrawingMLImportContext context) {
            super(context);
        }

        /**
         * {@inheritDoc}
         */
        public final DrawingMLTagHandler getHandler(String tag) {

            // Each nested level gets its own handler parented to the level above. The inner class
            // overrides getHandler, not getNewHandler, and creates no model object of its own.
            DrawingMLAnyTagHandler handler = new DrawingMLAnyTagHandler(context);
            handler.setParent(this);
            return handler;

        }
    }
}
