/*
 * Builds a connector-locking object whose only parsed child is the first extLst. That child is
 * handed to an extension-list handler, and its result is stored on the object when the element
 * ends. Attributes of the element itself are not read here.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTConnectorLockingTagHandler extends DrawingMLTagHandler<DrawingMLCTConnectorLocking>{
    private boolean isReadExtLst = false;
    public DrawingMLCTConnectorLockingTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attrs) {
        super.start(localName, attrs);
        object = new DrawingMLCTConnectorLocking();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {      
        DrawingMLCTOfficeArtExtensionListTagHandler handler = null;
        // A second extLst gets a null handler, so only the first one reaches the model.
        if(localName.compareTo("extLst")==0&&!isReadExtLst){
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler lastChildHandler) {
        // The cast relies on getNewHandler having produced only extension-list handlers for this
        // name.
        if(localName.compareTo("extLst")==0){
            object.extLst = (DrawingMLCTOfficeArtExtensionList)lastChildHandler.getObject();
        }
    }
    
    
}
