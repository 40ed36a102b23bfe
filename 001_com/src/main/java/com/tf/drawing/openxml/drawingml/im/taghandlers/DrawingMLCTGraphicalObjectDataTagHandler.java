package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Handles the CT_GraphicalObjectData
 */
public final class DrawingMLCTGraphicalObjectDataTagHandler extends DrawingMLTagHandler<DrawingMLCTGraphicalObjectData> {

    /**
     * Shape context collected while parsing.
     * It is used only in picture mode.
     */
    ShapeContext shapeContext = null;

    /**
     * Handler for child elements other than pic.
     */
    private DrawingMLTagHandler anyTagHandler = null;
    
    /**
     * Objects
     */
    ArrayList<Object> objects = new ArrayList<Object>();

    public DrawingMLCTGraphicalObjectDataTagHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler) {
        
        super(context);
        this.anyTagHandler = anyTagHandler;
    }

    @Override
    public final void start(String qName, Attributes attrs) {

        super.start(qName, attrs);

        object = new DrawingMLCTGraphicalObjectData();

        // Set an attribute member.
        if (attrs.getValue("uri") != null) {
            object.uri = attrs.getValue("uri");
        }

        // Init the shape context.
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            shapeContext = new ShapeContext();
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String qName) {

        DrawingMLTagHandler result = null;

        // Only pic gets its own handler. Other children are forwarded to anyTagHandler, and
        // this method returns the handler it provides for them.
        if (qName.compareTo("pic") == 0) {
            // CT_Picture
            DrawingMLCTPictureTagHandler picHandler = new DrawingMLCTPictureTagHandler(context);
            picHandler.setParent(this);

            result = picHandler;
        } else {
            if(anyTagHandler != null){
                // Adjust the SAX parsing.
                anyTagHandler.setParent(this);
                // The handler returned from this forwarding call is used for the child.
                result = anyTagHandler.getNewHandler(qName);
            }
        }

        return result;
    }

    @Override
    public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {

        // Handle the picture.
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (qName.compareTo("pic") == 0) {
                DrawingMLCTPictureTagHandler picHandler = (DrawingMLCTPictureTagHandler) handler;
                // In picture mode, the picture's shape data is merged into this frame's context.
                shapeContext.merge(picHandler.getShapeContext());
            }
        }
        
        // Every ended child is added, in every mode. The cast requires the child's object to be a
        // DrawingMLObject, and a null object is added as is.
        object.objects.add((DrawingMLObject) handler.getObject());
        super.notifyElementEnd(qName, handler);
    }
}
