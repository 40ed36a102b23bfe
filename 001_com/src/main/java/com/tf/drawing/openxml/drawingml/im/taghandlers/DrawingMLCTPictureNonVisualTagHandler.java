/*
 * Reads the non-visual picture properties element, which has no attributes read here, so start
 * only creates the model object. getNewHandler sends the first cNvPr child to a non-visual drawing
 * props handler and the first cNvPicPr child to a non-visual picture properties handler.
 * notifyElementEnd stores each child's parsed object on its matching field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPictureNonVisualTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPictureNonVisual> {

    /** Read status of child elements */
    private boolean isReadCNvPr = false;
    /**
     * Each flag lets one child of its kind be parsed, and a repeated cNvPr or cNvPicPr gets a null
     * handler.
     */
    private boolean isReadCNvPicPr = false;

    /**
     * Constructor
     */
    public DrawingMLCTPictureNonVisualTagHandler(
	    DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	object = new DrawingMLCTPictureNonVisual();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tag) {
	DrawingMLTagHandler handler = null;
	if (tag.compareTo("cNvPr") == 0 && isReadCNvPr == false) {
	    handler = new DrawingMLCTNonVisualDrawingPropsTagHandler(context);
	    ((DrawingMLCTNonVisualDrawingPropsTagHandler) handler)
		    .setParent(this);
	    isReadCNvPr = true;
	} else if (tag.compareTo("cNvPicPr") == 0 && isReadCNvPicPr == false) {
	    handler = new DrawingMLCTNonVisualPicturePropertiesTagHandler(
		    context);
	    ((DrawingMLCTNonVisualPicturePropertiesTagHandler) handler)
		    .setParent(this);
	    isReadCNvPicPr = true;
	}
	return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String tag, DrawingMLTagHandler handler) {
	// The handler's object is cast to the type of the child handler that getNewHandler created for
	// this tag.
	if (tag.compareTo("cNvPr") == 0) {
	    object.cNvPr = (DrawingMLCTNonVisualDrawingProps) handler
		    .getObject();
	}
	// These are two separate if statements, not an else-if, but the tags differ, so at most one
	// branch runs per call.
	if (tag.compareTo("cNvPicPr") == 0) {
	    object.cNvPicPr = (DrawingMLCTNonVisualPictureProperties) handler
		    .getObject();
	}

    }

}
