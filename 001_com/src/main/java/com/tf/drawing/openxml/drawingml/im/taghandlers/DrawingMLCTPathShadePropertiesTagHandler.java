/*
 * Reads a path-shaded gradient element during import. start creates the model object and copies
 * its path attribute. getNewHandler gives the first fillToRect child to a relative-rect handler,
 * and notifyElementEnd collects that child's result. When the import type is PICTURE, the handler
 * also builds a FillFormatContext whose fill type depends on the path and whose gradient rectangle
 * comes from the child's ratio bounds. In any other mode the child rectangle is stored on the
 * model object instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import org.xml.sax.Attributes;

public final class DrawingMLCTPathShadePropertiesTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPathShadeProperties> {
    
    /**
     * Used only when importing as PICTURE.
     */
    FillFormatContext fillFormatContext = null;


    /**
     * Set once the first fillToRect child is claimed, so any later fillToRect sibling gets a null
     * handler from getNewHandler.
     */
    private boolean isReadFillToRect = false;

    /**
     * Constructor
     */
    public DrawingMLCTPathShadePropertiesTagHandler(
	    DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	// A new model object on each start means one handler instance never carries values over from
	// an earlier element.
	object = new DrawingMLCTPathShadeProperties();
	if (attrs.getValue("path") != null) {
	    object.path = attrs.getValue("path");
	}
	
	// picture import only
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            fillFormatContext = new FillFormatContext();
            String path = object.getPath();
            
            // The shape, rect and circle paths each pick a fill type, and rect and circle pick the
            // same one. Any other path, or no path at all, leaves fillType at the
            // FillFormatContext default.
            if ("shape".equals(path)) {
        	fillFormatContext.fillType = 6;
            } else if ("rect".equals(path)) {
        	fillFormatContext.fillType = 5;
            } else if ("circle".equals(path)) {
        	fillFormatContext.fillType = 5;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tag) {
	DrawingMLTagHandler handler = null;
	if (tag.compareTo("fillToRect") == 0 && isReadFillToRect == false) {
	    handler = new DrawingMLCTRelativeRectTagHandler(context);
	    ((DrawingMLCTRelativeRectTagHandler) handler).setParent(this);
	    isReadFillToRect = true;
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
            // In picture mode a circle path skips the rectangle, so gradientFillToRect is not set
            // here. For any other path, the relative rect is converted to ratio bounds by
            // DrawingMLFilterUtil.
            if (tag.compareTo("fillToRect") == 0 && !"circle".equals(this.object.getPath())) {
        	DrawingMLCTRelativeRect o = (DrawingMLCTRelativeRect) handler.getObject();
        	
                fillFormatContext.gradientFillToRect = DrawingMLFilterUtil.getRatioBounds(o);
            }
        } else {
    	
            if (tag.compareTo("fillToRect") == 0) {
        	object.fillToRect = (DrawingMLCTRelativeRect) handler.getObject();
            }
	
        }

    }

}
