/*
 * Builds a DrawingMLCTNonVisualGraphicFrameProperties from one element during import. It reads no
 * attributes, and its only content comes from two optional children, graphicFrameLocks and extLst.
 * getNewHandler issues a typed handler for each child kind, at most once per instance.
 * notifyElementEnd casts that handler's finished object into the model field with the same name.
 * start has to run first, because it creates the model that notifyElementEnd writes into.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectFrameLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualGraphicFrameProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * isReadGraphicFrameLocks and isReadExtLst become true when the first handler for that tag is
 * issued and are never cleared, so later duplicates get no handler.
 */
public final class DrawingMLCTNonVisualGraphicFramePropertiesTagHandler 
           extends DrawingMLTagHandler<DrawingMLCTNonVisualGraphicFrameProperties> {

    //                                                                                              
    //  Instance Variable                                                                           
    //                                                                                              
    /** the flag of using of a graphicFrameLocks */
    private boolean isReadGraphicFrameLocks = false;
    /** the flag of using of a extLst */
    private boolean isReadExtLst = false;

    
    /**
     * Constructs a <code>DrawingMLCTNonVisualGraphicFramePropertiesTagHandler</code> object.
     * 
     * @param context      the import context.
     */
    public DrawingMLCTNonVisualGraphicFramePropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    //                                                                                              
    //  Public Methods ( Override )                                                                 
    //                                                                                              
    public final void start(String tag, Attributes attrs) {
        super.start(tag, attrs);
        // The element's attributes are passed on to super.start but are not read here.
        object = new DrawingMLCTNonVisualGraphicFrameProperties();
    }
            
    public final DrawingMLTagHandler getNewHandler(String tag) {    
        // Example: children graphicFrameLocks, extLst, extLst yield a locking handler, then an
        // extension-list handler, then null.
        DrawingMLTagHandler handler = null;

        // check tags                                                                               
        if(tag.compareTo("graphicFrameLocks") == 0 && isReadGraphicFrameLocks == false) {
            handler = new DrawingMLCTGraphicalObjectFrameLockingTagHandler(context);
            handler.setParent(this);
            isReadGraphicFrameLocks = true;
        } else if(tag.compareTo("extLst") == 0 && isReadExtLst == false) {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }

        return handler;    
    }
        
            
    public final void notifyElementEnd(String tag, DrawingMLTagHandler childHandler) {

        // check tags                                                                               
        if(tag.compareTo("graphicFrameLocks") == 0) { 
            // The cast relies on getNewHandler having issued a
            // DrawingMLCTGraphicalObjectFrameLockingTagHandler for this tag.
            object.graphicFrameLocks = (DrawingMLCTGraphicalObjectFrameLocking)childHandler.getObject();
        } else if(tag.compareTo("extLst") == 0) { 
            object.extLst = (DrawingMLCTOfficeArtExtensionList)childHandler.getObject();
        }
    }
}
