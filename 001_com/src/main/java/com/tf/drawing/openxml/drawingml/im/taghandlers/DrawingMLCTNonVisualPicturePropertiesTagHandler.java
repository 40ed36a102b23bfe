/*
 * Builds a DrawingMLCTNonVisualPictureProperties from one element during import. start creates the
 * model and reads the optional preferRelativeResize flag. getNewHandler issues a picture-locking
 * or extension-list handler for the first picLocks or extLst child, and notifyElementEnd stores
 * each child's finished object in the field of the same name. Because the model is created in
 * start, the other two callbacks depend on start having run first.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * The two isRead flags let each child kind be accepted once per handler; they are never reset.
 */
public final class DrawingMLCTNonVisualPicturePropertiesTagHandler 
           extends DrawingMLTagHandler<DrawingMLCTNonVisualPictureProperties> {

    //                                                                                              
    //  Instance Variable                                                                           
    //                                                                                              
    /** the flag of using of a picLocks */
    private boolean isReadPicLocks = false;
    /** the flag of using of a extLst */
    private boolean isReadExtLst = false;

    
    /**
     * Constructs a <code>DrawingMLCTNonVisualPicturePropertiesTagHandler</code> object.
     * 
     * @param context      the import context.
     */
    public DrawingMLCTNonVisualPicturePropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    //                                                                                              
    //  Public Methods ( Override )                                                                 
    //                                                                                              
    public final void start(String tag, Attributes attrs) {
        super.start(tag, attrs);
        object = new DrawingMLCTNonVisualPictureProperties();
        
        // attributes                                                                               
        if(attrs.getValue("preferRelativeResize") != null) {
            // Set only when present, so an absent attribute leaves the model's default in place.
            // The inherited stringToBoolean turns the text into a boolean.
            object.preferRelativeResize = stringToBoolean(attrs.getValue("preferRelativeResize"));
        } 
    }
            
    public final DrawingMLTagHandler getNewHandler(String tag) {    
        // Null is returned for any other tag and for a second picLocks or extLst.
        DrawingMLTagHandler handler = null;

        // check tags                                                                               
        if(tag.compareTo("picLocks") == 0 && isReadPicLocks == false) {
            handler = new DrawingMLCTPictureLockingTagHandler(context);
            handler.setParent(this);
            isReadPicLocks = true;
        } else if(tag.compareTo("extLst") == 0 && isReadExtLst == false) {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }

        return handler;    
    }
        
            
    public final void notifyElementEnd(String tag, DrawingMLTagHandler childHandler) {

        // check tags                                                                               
        if(tag.compareTo("picLocks") == 0) { 
            // The cast assumes the child for picLocks is the DrawingMLCTPictureLockingTagHandler
            // issued in getNewHandler.
            object.picLocks = (DrawingMLCTPictureLocking)childHandler.getObject();
        } else if(tag.compareTo("extLst") == 0) { 
            object.extLst = (DrawingMLCTOfficeArtExtensionList)childHandler.getObject();
        }
    }
}
