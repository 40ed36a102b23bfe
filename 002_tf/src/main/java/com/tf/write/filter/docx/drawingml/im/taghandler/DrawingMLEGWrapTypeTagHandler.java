/*
 * Parses an EG_WrapType group, where a drawing names its text wrapping by one of five child
 * elements. start creates a fresh DrawingMLImportEGWrapType as the result object. getNewHandler
 * hands out a child handler for the first recognized wrap element, and notifyElementEnd copies
 * that child's parsed object into the result's single object field. The isReadObject flag is
 * shared by these two paths and limits handler creation to one wrap child per handler instance.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapNone;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapSquare;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapThrough;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTight;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTopBottom;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportEGWrapType;

import org.xml.sax.Attributes;

/**
 * EG_WrapType
 * 
 *
 */
public final class DrawingMLEGWrapTypeTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLImportEGWrapType> {

    // 한번만 읽는다 
    private boolean isReadObject = false;

    public DrawingMLEGWrapTypeTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public final void start(String uri, Attributes attributes){
        super.start(uri, attributes);
        // The result object is created after the base start has run, so each started element gets
        // its own DrawingMLImportEGWrapType.
        object = new DrawingMLImportEGWrapType();
    }
    
    public final DrawingMLTagHandler getNewHandler(String localName){
        DrawingMLTagHandler handler = null;
        
        // Once any wrap child has been accepted, every later child name, known or not, yields a
        // null handler.
        if(!isReadObject){
            if(localName.compareTo("wrapNone") == 0){
                // Each branch builds the matching child handler, links it back to this handler as
                // its parent and sets the flag. An unrecognized name leaves handler null and the
                // flag unchanged.
                handler = new DrawingMLCTWrapNoneTagHandler(context);
                ((DrawingMLCTWrapNoneTagHandler)handler).setParent(this);
                isReadObject = true;
            } else if(localName.compareTo("wrapSquare") == 0){
                handler = new DrawingMLCTWrapSquareTagHandler(context);
                ((DrawingMLCTWrapSquareTagHandler)handler).setParent(this);
                isReadObject = true;
            }  else if(localName.compareTo("wrapTight") == 0){
                handler = new DrawingMLCTWrapTightTagHandler(context);
                ((DrawingMLCTWrapTightTagHandler)handler).setParent(this);
                isReadObject = true;
            } else if(localName.compareTo("wrapThrough") == 0){
                handler = new DrawingMLCTWrapThroughTagHandler(context);
                ((DrawingMLCTWrapThroughTagHandler)handler).setParent(this);
                isReadObject = true;
            } else if(localName.compareTo("wrapTopAndBottom") == 0){
                handler = new DrawingMLCTWrapTopBottomTagHandler(context);
                ((DrawingMLCTWrapTopBottomTagHandler)handler).setParent(this);
                isReadObject = true;
            }
        }
        
        return handler;
    }
    
    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler){
        // The checks are separate ifs on the element name, and each name matches at most one of
        // them. The cast fixes the child object's type before it is stored in the shared object
        // field, so a child object of another type fails with ClassCastException.
        if(localName.compareTo("wrapNone") == 0){
            object.object = (DrawingMLImportCTWrapNone)childHandler.getObject();
        }
        if(localName.compareTo("wrapSquare") == 0){
            object.object = (DrawingMLImportCTWrapSquare)childHandler.getObject();
        }
        if(localName.compareTo("wrapTight") == 0){
            object.object = (DrawingMLImportCTWrapTight)childHandler.getObject();
        }
        if(localName.compareTo("wrapThrough") == 0){
            object.object = (DrawingMLImportCTWrapThrough)childHandler.getObject();
        }
        if(localName.compareTo("wrapTopAndBottom") == 0){
            object.object = (DrawingMLImportCTWrapTopBottom)childHandler.getObject();
        }
        // The base call runs last, after the child's result has already been stored.
        super.notifyElementEnd(localName, childHandler);  
    }
}
