/*
 * Builds the non-visual properties of a connector from up to four child elements: connector locks,
 * start connection, end connection and an extension list. No attributes of the element itself are
 * read. getNewHandler creates a parented child handler the first time each name appears, and
 * notifyElementEnd stores that child's finished model in the matching field when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTNonVisualConnectorPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTNonVisualConnectorProperties> {

    /**
     * These are read-once flags: after a child name has been given a handler, a second occurrence
     * of that name gets null, so a duplicate child is not parsed by a new handler.
     */
    private boolean isReadCxnSpLocks = false;
    private boolean isReadStCxn = false;
    private boolean isReadEndCxn = false;
    private boolean isReadExtLst = false;
    
    public DrawingMLCTNonVisualConnectorPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);

        object = new DrawingMLCTNonVisualConnectorProperties();
    }


    public DrawingMLTagHandler getNewHandler(String name) {

        DrawingMLTagHandler handler = null;

        if (name.compareTo("cxnSpLocks") == 0) {
            if(isReadCxnSpLocks == false){
                DrawingMLCTConnectorLockingTagHandler cxnSpLocksHandler = new DrawingMLCTConnectorLockingTagHandler(context);
                handler = cxnSpLocksHandler;
                cxnSpLocksHandler.setParent(this);
                isReadCxnSpLocks = true;
            }
        }else if (name.compareTo("stCxn") == 0) {
            if(isReadStCxn == false){
                DrawingMLCTConnectionTagHandler stCxnHandler = new DrawingMLCTConnectionTagHandler(context);
                handler = stCxnHandler;
                stCxnHandler.setParent(this);
                isReadStCxn = true;
            }       
        }else if (name.compareTo("endCxn") == 0) {
            if(isReadEndCxn == false){
                DrawingMLCTConnectionTagHandler endCxnHandler = new DrawingMLCTConnectionTagHandler(context);
                handler = endCxnHandler;
                endCxnHandler.setParent(this);
                isReadEndCxn = true;
            }
        }else if (name.compareTo("extLst") == 0) {
            if(isReadExtLst == false){
                DrawingMLCTOfficeArtExtensionListTagHandler extLstHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
                handler = extLstHandler;
                extLstHandler.setParent(this);
                isReadExtLst = true;
            }
        }
        // Null is also returned for any name not listed above.
        return handler;
    }
    
    /**
     * The checks are separate ifs rather than an else chain, but because the names differ, at most
     * one matches per call.
     */
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
       if(name.compareTo("cxnSpLocks") == 0){
           object.cxnSpLocks = (DrawingMLCTConnectorLocking) handler.getObject();
       }
       if(name.compareTo("stCxn") == 0){
           object.stCxn = (DrawingMLCTConnection) handler.getObject();
       }
       if(name.compareTo("endCxn") == 0){
           object.endCxn = (DrawingMLCTConnection) handler.getObject();
       }
       if(name.compareTo("extLst") == 0){
           object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
       }
    }
}
