/*
 * Builds a DrawingMLImportCTInline for a drawing placed in the line of text and brackets it with
 * startShape and endShape calls on the VMLCallback. start creates the model and always opens the
 * shape with 0 as the second argument, since no relativeHeight is read here. getNewHandler hands
 * the extent, effectExtent, docPr, cNvGraphicFramePr and graphic children to sub-handlers, and
 * notifyElementEnd applies the extent as width and height and merges the graphic's shape context.
 * Unlike the anchor handler, the constructor takes the callback before the context.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualDrawingPropsTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualGraphicFramePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTInline;
import com.tf.write.util.Converter;

import org.xml.sax.Attributes;

public final class DrawingMLCTInlineTagHandler extends DrawingMLTagHandler<DrawingMLImportCTInline> {

	/**
	 * Each flag is set when its child kind is first handed out, so at most one sub-handler is
	 * created per child kind; a repeat returns null from getNewHandler.
	 */
	private boolean isReadExtent = false;
	private boolean isReadEffectExtent = false;
	private boolean isReadDocPr = false;
	private boolean isReadCNvGraphicFramePr = false;
	private boolean isReadAgraphic = false;
	private VMLCallback vmlCallback = null;

	public DrawingMLCTInlineTagHandler(VMLCallback vmlCallback, DrawingMLImportContext context) {
		super(context);
		this.vmlCallback = vmlCallback;
	}

	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLImportCTInline();

		if (attributes.getValue("distT") != null) {
			DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes.getValue("distT"));
		}
		if (attributes.getValue("distB") != null) {
			DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes.getValue("distB"));
		}
		if (attributes.getValue("distL") != null) {
			DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes.getValue("distL"));
		}
		if (attributes.getValue("distR") != null) {
			DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes.getValue("distR"));
		}

		// Inline drawings are always opened with 0, unlike anchors, which pass relativeHeight when
		// present.
		vmlCallback.startShape(object.getResultShape(), 0);

	}

	@Override
	public void end(String qName) {
		// Closes the shape opened in start before the base class end runs.
		vmlCallback.endShape(getObject().getResultShape());
		super.end(qName);
	}

	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler instance = null;

		if (qName.compareTo("extent") == 0 && !isReadExtent) {
			DrawingMLCTPositiveSize2DTagHandler drawingMLCTPositiveSize2DTagHandler = new DrawingMLCTPositiveSize2DTagHandler(
			        context);
			instance = drawingMLCTPositiveSize2DTagHandler;
			drawingMLCTPositiveSize2DTagHandler.setParent(this);
			isReadExtent = true;
		} else if (qName.compareTo("effectExtent") == 0 && !isReadEffectExtent) {
			DrawingMLCTEffectExtentTagHandler drawingMLCTEffectExtentTagHandler = new DrawingMLCTEffectExtentTagHandler(
			        context);
			instance = drawingMLCTEffectExtentTagHandler;
			drawingMLCTEffectExtentTagHandler.setParent(this);
			isReadEffectExtent = true;
		} else if (qName.compareTo("docPr") == 0 && !isReadDocPr) {
			DrawingMLCTNonVisualDrawingPropsTagHandler drawingMLCTNonVisualDrawingPropsTagHandler = new DrawingMLCTNonVisualDrawingPropsTagHandler(
			        context);
			instance = drawingMLCTNonVisualDrawingPropsTagHandler;
			drawingMLCTNonVisualDrawingPropsTagHandler.setParent(this);
			isReadDocPr = true;
		} else if (qName.compareTo("cNvGraphicFramePr") == 0 && !isReadCNvGraphicFramePr) {
			DrawingMLCTNonVisualGraphicFramePropertiesTagHandler drawingMLCTNonVisualGraphicFramePropertiesTagHandler = new DrawingMLCTNonVisualGraphicFramePropertiesTagHandler(
			        context);
			instance = drawingMLCTNonVisualGraphicFramePropertiesTagHandler;
			drawingMLCTNonVisualGraphicFramePropertiesTagHandler.setParent(this);
			isReadCNvGraphicFramePr = true;
		} else if (qName.compareTo("graphic") == 0 && !isReadAgraphic) {
			DrawingMLCTGraphicalObjectTagHandler drawingMLCTGraphicalObjectTagHandler = new DrawingMLCTGraphicalObjectTagHandler(
			        context, null);
			instance = drawingMLCTGraphicalObjectTagHandler;
			drawingMLCTGraphicalObjectTagHandler.setParent(this);
			isReadAgraphic = true;
		}

		return instance;
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		if (qName.compareTo("extent") == 0) {
			DrawingMLCTPositiveSize2D drawingMLCTPositiveSize2D = (DrawingMLCTPositiveSize2D) handler.getObject();

			// bounds are resolved in order: the inline's own bounds, then the shape context's word
			// bounds, then a new RectangularBounds, so a bounds object found earlier is reused and
			// changed in place.
			if (object.bounds == null) {
				object.bounds = object.shapeContext
				        .getWordBounds();
			}

			if (object.bounds == null) {
				object.bounds = new RectangularBounds();
			}

			RectangularBounds bounds = object.bounds;

			// Width and height come from cx and cy read as long values, passed through
			// Converter.convert with the codes 9 and 0, and truncated to int; X and Y are not
			// touched here.
			bounds.setWidth((int) (Converter.convert(9, drawingMLCTPositiveSize2D.getCx().value
			        .longValue(), 0)));
			bounds.setHeight((int) (Converter.convert(9, drawingMLCTPositiveSize2D.getCy().value
			        .longValue(), 0)));

			// When a shape already exists, the bounds go directly onto it; otherwise they are kept
			// on the ShapeContext.
			if (object.shape != null) {
				object.shape.setBounds(bounds);
			} else {
				((ShapeContext) object.shapeContext).bounds = bounds;
			}

		}
		if (qName.compareTo("effectExtent") == 0) {
			handler.getObject();
		}
		if (qName.compareTo("docPr") == 0) {
			handler.getObject();
		}
		if (qName.compareTo("cNvGraphicFramePr") == 0) {
			handler.getObject();
		}
		if (qName.compareTo("graphic") == 0) {
			DrawingMLImportCTInline drawingMLCTAnchor = object;
			DrawingMLCTGraphicalObjectTagHandler drawingMLCTGraphicalObjectTagHandler = (DrawingMLCTGraphicalObjectTagHandler) handler;
			// The graphic handler's parsed shape context is merged into this inline's
			// shapeContext. The cast holds because getNewHandler only creates a
			// DrawingMLCTGraphicalObjectTagHandler for graphic.
			drawingMLCTAnchor.shapeContext
			        .merge(drawingMLCTGraphicalObjectTagHandler.shapeContext);
		}

	}

}
