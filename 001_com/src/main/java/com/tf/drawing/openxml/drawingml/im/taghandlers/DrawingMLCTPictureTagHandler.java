/*
 * Reads a picture element whose nvPicPr, blipFill and spPr children are each given once to their
 * own child handler. In PICTURE import mode the handler builds a ShapeContext. It attaches the
 * blip fill handler's blipFormatContext and merges in the shape properties handler's ShapeContext,
 * and getShapeContext sets the shape type before returning it. nvPicPr is parsed in that mode but
 * not recorded. In other modes the children's objects are stored on the DrawingMLCTPicture model,
 * and from spPr only the rotation is copied onto the picture's AutoShape.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPictureTagHandler extends DrawingMLTagHandler<DrawingMLCTPicture> {

    /**
     * Used only when importing as PICTURE.
     */
    private ShapeContext shapeContext = null;


    /** Read status of child elements */
    private boolean isReadNvPicPr = false;
    private boolean isReadBlipFill = false;
    /**
     * Each flag limits its child element to one parse, so repeats of nvPicPr, blipFill or spPr get
     * a null handler.
     */
    private boolean isReadSpPr = false;

    /**
     * Constructor
     */
    public DrawingMLCTPictureTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Returns the shape context, typed as a picture frame (75).
     * 
     * @return ShapeContext
     */
    public final ShapeContext getShapeContext() {
    	// Call this only after start has run in PICTURE mode, because shapeContext is created
    	// there; the type is assigned again on every call.
    	shapeContext.shapeType = 75;
        return shapeContext;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);

        object = new DrawingMLCTPicture();
        
        // picture import only
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            // The ShapeContext is built only for picture import; the other mode fills the model
            // object instead.
            shapeContext = new ShapeContext();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tag) {
    	DrawingMLTagHandler handler = null;
	if (tag.compareTo("nvPicPr") == 0 && isReadNvPicPr == false) {
	    handler = new DrawingMLCTPictureNonVisualTagHandler(context);
	    ((DrawingMLCTPictureNonVisualTagHandler) handler).setParent(this);
	    isReadNvPicPr = true;
	} else if (tag.compareTo("blipFill") == 0 && isReadBlipFill == false) {
	    handler = new DrawingMLCTBlipFillPropertiesTagHandler(context);
	    ((DrawingMLCTBlipFillPropertiesTagHandler) handler).setParent(this);
	    isReadBlipFill = true;
	} else if (tag.compareTo("spPr") == 0 && isReadSpPr == false) {
	    handler = new DrawingMLCTShapePropertiesTagHandler(context);
	    ((DrawingMLCTShapePropertiesTagHandler) handler).setParent(this);
	    isReadSpPr = true;
	}
	return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String tag, DrawingMLTagHandler handler) {
	// picture import only
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (tag.compareTo("blipFill") == 0) {
        	// The blip fill handler's format context is taken by reference, not copied field by
        	// field.
        	shapeContext.blipFormatContext = ((DrawingMLCTBlipFillPropertiesTagHandler) handler).blipFormatContext;
            } else if (tag.compareTo("spPr") == 0) {
        	// The spPr handler's context is merged into this handler's own ShapeContext instead of
        	// replacing it.
        	shapeContext.merge(((DrawingMLCTShapePropertiesTagHandler) handler).shapeContext);
            }
        } else {
	
            if (tag.compareTo("nvPicPr") == 0) {
        	object.nvPicPr = (DrawingMLCTPictureNonVisual) handler.getObject();
            } else if (tag.compareTo("blipFill") == 0) {
        	object.blipFill = (DrawingMLCTBlipFillProperties) handler.getObject();
            } else if (tag.compareTo("spPr") == 0) {
		DrawingMLCTShapeProperties o = (DrawingMLCTShapeProperties) handler.getObject();
	
		// The picture's AutoShape is created the first time spPr closes and is reused after that.
		if (object.shape == null) {
	            object.shape = new AutoShape();
		}
	    
		AutoShape src = o.shape;
		// When the shape properties carry no AutoShape, a fresh one supplies the rotation, so the
		// picture gets that shape's default rotation.
		if (src == null) {
		    src = new AutoShape();
		}
		
		// rotation
		double rot = src.getRotation();
		object.shape.setRotation(rot);
	    
	    
            }        	    
        
        }
	
    }

}
