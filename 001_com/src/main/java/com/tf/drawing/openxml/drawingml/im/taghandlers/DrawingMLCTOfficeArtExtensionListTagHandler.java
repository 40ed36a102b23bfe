/*
 * Turns an extension-list element into a DrawingMLCTOfficeArtExtensionList by delegating its
 * children to a DrawingMLEGOfficeArtExtensionListTagHandler. For each child tag, getNewHandler
 * builds a new group handler and asks it, through getHandler, for a handler for that tag. If one
 * exists, getNewHandler parents and starts the group handler and returns the sub handler.
 * notifyElementEnd stores the group's object when the ended tag is "_EG_OfficeArtExtensionList".
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTOfficeArtExtensionListTagHandler 
           extends DrawingMLTagHandler<DrawingMLCTOfficeArtExtensionList> {
    //                                                                                              
    //  Constructors                                                                                
    //                                                                                              
    /**
     * constructor.
     * 
     * @param context the import context.
     */
    public DrawingMLCTOfficeArtExtensionListTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    //                                                                                              
    //  extend method                                                                               
    //                                                                                              
    public final void start(String tag, Attributes attrs) {
        super.start(tag, attrs);
        object = new DrawingMLCTOfficeArtExtensionList(); 
    }

    public final void notifyElementEnd(String tag, DrawingMLTagHandler childHandler) {
        if (tag.compareTo("_EG_OfficeArtExtensionList") == 0) {
            object._EG_OfficeArtExtensionList = 
            (DrawingMLEGOfficeArtExtensionList) childHandler.getObject();
        }
    }

    public final DrawingMLTagHandler getNewHandler(String tag) {
        // A new group handler is built for every child tag, so each child is handled through its
        // own group instance.
        DrawingMLEGOfficeArtExtensionListTagHandler childHandler =
                 new DrawingMLEGOfficeArtExtensionListTagHandler(context);

        DrawingMLTagHandler subHandler = childHandler.getHandler(tag);

        if(subHandler != null) {
            childHandler.setParent(this);
            // The group handler is started with the tag "_EG_OfficeArtExtensionList" and null
            // attributes, so its start must not read attributes. This is the same tag that
            // notifyElementEnd matches.
            childHandler.start("_EG_OfficeArtExtensionList", null);

        } else {
            subHandler = null;
        }
        // Null when the group handler has no handler for the tag; in that case the group handler
        // is neither parented nor started.
        return subHandler;
    }
}
