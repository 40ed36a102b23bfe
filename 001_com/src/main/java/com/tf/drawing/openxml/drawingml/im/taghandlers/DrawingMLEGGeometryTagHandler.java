/*
 * Reads the one geometry choice in a DrawingML geometry group, which is either a custom or a
 * preset shape geometry. getNewHandler passes the first recognised child to a matching handler and
 * returns null for later ones. For picture imports, notifyElementEnd captures the child's shape
 * context and adjust values. For other imports it stores the child's model object in the group
 * result that start created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * a_EG_Geometry
 * 
 */
public final class DrawingMLEGGeometryTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGGeometry> {

	/**
	 * Picture-import results: the shape context comes from either geometry kind, while the adjust
	 * value pool is filled only from a preset geometry and otherwise stays null.
	 */
	ShapeContext shapeContext = null;
	Collection<DrawingMLGuide> adjustValuePool = null;
	
    /**
     * Set by the first accepted geometry child and never reset, so a second custGeom or prstGeom
     * gets no handler.
     */
    private boolean isReadObject = false;

    public DrawingMLEGGeometryTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String qname, Attributes attributes) {
        super.start(qname, attributes);
        object = new DrawingMLEGGeometry();
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String qname) {

        DrawingMLTagHandler result = null;

        if (!isReadObject) {
            if (qname.compareTo("custGeom") == 0) {
                DrawingMLCTCustomGeometry2DTagHandler handler = new DrawingMLCTCustomGeometry2DTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("prstGeom") == 0) {
                DrawingMLCTPresetGeometry2DTagHandler handler = new DrawingMLCTPresetGeometry2DTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            }
        }

        return result;
    }
    
    @Override
    public void notifyElementEnd(String qname, DrawingMLTagHandler child) {
    	if (context.type == DrawingMLImportContext.Type.PICTURE) {
    		if (qname.compareTo("custGeom") == 0) {
    			// A custom geometry gives its shape through a method, whereas the preset handler's
    			// fields are read directly below.
    			shapeContext = ((DrawingMLCTCustomGeometry2DTagHandler) child).getResultShapeContext();
    		} else if (qname.compareTo("prstGeom") == 0) {
    			shapeContext = ((DrawingMLCTPresetGeometry2DTagHandler) child).shapeContext;
    			adjustValuePool = ((DrawingMLCTPresetGeometry2DTagHandler) child).adjustValuePool;
    		}
    	} else {
	        if (qname.compareTo("custGeom") == 0) {
	            object.object = (DrawingMLCTCustomGeometry2D) child.getObject();
	        } else if (qname.compareTo("prstGeom") == 0) {
	            object.object = (DrawingMLCTPresetGeometry2D) child.getObject();
	        }
    	}
        super.notifyElementEnd(qname, child);
    }
}
