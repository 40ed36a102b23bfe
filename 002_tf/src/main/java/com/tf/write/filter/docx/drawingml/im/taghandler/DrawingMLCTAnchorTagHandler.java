/*
 * Builds a DrawingMLImportCTAnchor for a floating drawing from the anchor element and its
 * children, and brackets it with startShape and endShape calls on the VMLCallback. start reads the
 * element's attributes and opens the shape, getNewHandler hands each known child element to its
 * own sub-handler, and notifyElementEnd folds each finished child's result back into the anchor's
 * positionFormat, extraFormat and shapeContext. Position offsets and extent are collected into one
 * RectangularBounds that is stored on the ShapeContext. The one wrap child is mapped to a numeric
 * wrap type, with behindDoc from start deciding between two codes. end closes the shape on the
 * callback before the base class finishes.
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
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPoint2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTAnchor;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosH;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosV;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapNone;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapSquare;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapThrough;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTight;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTopBottom;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportEGWrapType;
import com.tf.write.util.Converter;

import org.xml.sax.Attributes;

public final class DrawingMLCTAnchorTagHandler extends DrawingMLTagHandler<DrawingMLImportCTAnchor> {

	/**
	 * Each isRead flag is set the first time its child element is handed out, so getNewHandler
	 * creates a sub-handler for at most one occurrence of each child kind per anchor.
	 */
	private boolean isReadSimplePos = false;
	private boolean isReadPositionH = false;
	private boolean isReadPositionV = false;
	private boolean isReadExtent = false;
	private boolean isReadEffectExtent = false;
	private boolean isRead_EG_WrapType = false;
	private boolean isReadDocPr = false;
	private boolean isReadCNvGraphicFramePr = false;
	private boolean isReadAgraphic = false;
	/**
	 * Set once by the constructor; start calls startShape on it and end calls endShape on it with
	 * the same result shape, so every anchor that starts is also closed on the callback.
	 */
	private VMLCallback vmlCallback = null;

	public DrawingMLCTAnchorTagHandler(DrawingMLImportContext context, VMLCallback vmlCallback) {
		super(context);
		this.vmlCallback = vmlCallback;
	}

	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		// A fresh model object per start call; every later step, including notifyElementEnd,
		// writes into this instance.
		object = new DrawingMLImportCTAnchor();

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
		if (attributes.getValue("simplePos") != null) {
			String simplePos = attributes.getValue("simplePos");
			// Boolean.parseBoolean only yields true for "true" (ignoring case), so "1" is mapped
			// to "true" first; for example "1" gives true, while "0" or "false" give false.
			if (simplePos.compareTo("1") == 0)
				simplePos = "true";
			Boolean.valueOf(Boolean.parseBoolean(simplePos));
		}
		if (attributes.getValue("relativeHeight") != null) {
			// Integer.parseInt throws NumberFormatException on a non-numeric value, which would
			// stop start before the shape is opened.
			object.relativeHeight = Integer.parseInt(attributes.getValue("relativeHeight"));
		}
		if (attributes.getValue("behindDoc") != null) {
			String behindDoc = attributes.getValue("behindDoc");
			// Same "1" to "true" mapping as for simplePos, here stored into behindDoc, which the
			// _EG_WrapType branch of notifyElementEnd reads later.
			if (behindDoc.compareTo("1") == 0)
				behindDoc = "true";

			object.behindDoc = Boolean.parseBoolean(behindDoc);
		}
		if (attributes.getValue("locked") != null) {
			String locked = attributes.getValue("locked");
			if (locked.compareTo("1") == 0)
				locked = "true";
			Boolean.valueOf(Boolean.parseBoolean(locked));
		}
		if (attributes.getValue("layoutInCell") != null) {
			String layoutInCell = attributes.getValue("layoutInCell");
			if (layoutInCell.compareTo("1") == 0)
				layoutInCell = "true";
			Boolean.valueOf(Boolean.parseBoolean(layoutInCell));
		}
		if (attributes.getValue("hidden") != null) {
			String hidden = attributes.getValue("hidden");
			if (hidden.compareTo("1") == 0)
				hidden = "true";
			Boolean.valueOf(Boolean.parseBoolean(hidden));
		}
		if (attributes.getValue("allowOverlap") != null) {
			String allowOverlap = attributes.getValue("allowOverlap");
			if (allowOverlap.compareTo("1") == 0)
				allowOverlap = "true";
			// The only boolean attribute besides behindDoc that is kept; it goes into
			// positionFormat, which later positionH and positionV results extend.
			object.positionFormat.setAllowoverlap(
					Boolean.parseBoolean(allowOverlap));
		}

		// An absent relativeHeight leaves the field null, so the shape is opened with 0; for
		// example relativeHeight="5" gives startShape(shape, 5).
		if (object.relativeHeight != null) {
			vmlCallback.startShape(object.getResultShape(),
					object.relativeHeight);
		} else {
			vmlCallback.startShape(object.getResultShape(), 0);
		}

	}

	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler instance = null;

		// Each branch both returns a sub-handler and registers this handler as its parent, which
		// is how notifyElementEnd later gets called back with the finished child. A repeated child
		// of an already read kind drops into the final else branch, where it is offered to the
		// wrap lookup and the docPr, cNvGraphicFramePr and graphic tests; if nothing matches, null
		// is returned.
		if (qName.compareTo("simplePos") == 0 && !isReadSimplePos) {
			DrawingMLCTPoint2DTagHandler drawingMLCTPoint2DTagHandler = new DrawingMLCTPoint2DTagHandler(context);
			instance = drawingMLCTPoint2DTagHandler;
			drawingMLCTPoint2DTagHandler.setParent(this);
			isReadSimplePos = true;
		} else if (qName.compareTo("positionH") == 0 && !isReadPositionH) {
			DrawingMLCTPosHTagHandler drawingMLPosHTagHandler = new DrawingMLCTPosHTagHandler(context);
			instance = drawingMLPosHTagHandler;
			drawingMLPosHTagHandler.setParent(this);
			isReadPositionH = true;
		} else if (qName.compareTo("positionV") == 0 && !isReadPositionV) {
			DrawingMLCTPosVTagHandler drawingMLCTPosVTagHandler = new DrawingMLCTPosVTagHandler(context);
			instance = drawingMLCTPosVTagHandler;
			drawingMLCTPosVTagHandler.setParent(this);
			isReadPositionV = true;
		} else if (qName.compareTo("extent") == 0 && !isReadExtent) {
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
		} else {
			// wrap elements are handled through a group handler that reports back as "_EG_WrapType"
			if (!isRead_EG_WrapType) {
				// The wrap group handler is created only to ask which wrap child handler fits
				// qName; if none does, it is discarded and the remaining element tests run.
				DrawingMLEGWrapTypeTagHandler drawingMLEGWrapTypeTagHandler = new DrawingMLEGWrapTypeTagHandler(context);
				DrawingMLTagHandler childHandler = drawingMLEGWrapTypeTagHandler.getHandler(qName);
				if (childHandler != null) {
					drawingMLEGWrapTypeTagHandler.setParent(this);
					// The group handler is started under the synthetic name with null attributes,
					// and the child handler, not the group handler, is returned to the caller;
					// only the first element the lookup recognises is handled, since
					// isRead_EG_WrapType then blocks later ones.
					drawingMLEGWrapTypeTagHandler.start("_EG_WrapType", null);
					isRead_EG_WrapType = true;
					return childHandler;
				}
			}
			if (qName.compareTo("docPr") == 0 && !isReadDocPr) {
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
		}

		return instance;
	}

	@Override
	public void end(String qName) {

		// The shape is closed on the callback before the base class end runs, matching the
		// startShape issued in start.
		vmlCallback.endShape(getObject().getResultShape());
		super.end(qName);
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {

		// Every branch is an independent if test on qName, so exactly one branch acts per
		// notification; the cast in each branch relies on getNewHandler having created the
		// matching handler type for that name.
		if (qName.compareTo("simplePos") == 0) {
			handler.getObject();
		}
		if (qName.compareTo("positionH") == 0) {
			DrawingMLImportCTPosH drawingMLImportCTPosH = (DrawingMLImportCTPosH) handler.getObject();
			object.positionFormat
					.setPosHorzRelative(drawingMLImportCTPosH.getPositionFormat().getPosHorzRelative());
			object.positionFormat
					.setPosHorz(drawingMLImportCTPosH.getPositionFormat().getPosHorz());

			// The positionFormat instance itself is shared with shapeContext here; the positionV
			// branch below updates the same object without reassigning it.
			object.shapeContext.positionFormat = object.positionFormat;

			// Each position and extent branch reads the current word bounds, creates a new
			// RectangularBounds only when none exist, changes its own fields, and writes the
			// result back to ShapeContext.bounds. Offsets are stored as given, while width and
			// height are converted.
			RectangularBounds bounds = object.shapeContext.getWordBounds();

			if (bounds == null) {
				bounds = new RectangularBounds();
			}

			bounds.setX(drawingMLImportCTPosH.offset);

			((ShapeContext) object.shapeContext).bounds = bounds;
		}

		if (qName.compareTo("positionV") == 0) {
			DrawingMLImportCTPosV drawingMLImportCTPosV = (DrawingMLImportCTPosV) handler.getObject();
			object.positionFormat
					.setPosVertRelative(drawingMLImportCTPosV.getPositionFormat().getPosVertRelative());
			object.positionFormat
					.setPosVert(drawingMLImportCTPosV.getPositionFormat().getPosVert());

			RectangularBounds bounds = object.shapeContext.getWordBounds();

			if (bounds == null) {
				bounds = new RectangularBounds();
			}

			// Only Y is set here; X comes from the positionH branch and width and height from the
			// extent branch.
			bounds.setY(drawingMLImportCTPosV.offset);

			((ShapeContext) object.shapeContext).bounds = bounds;
		}
		if (qName.compareTo("extent") == 0) {
			DrawingMLCTPositiveSize2D drawingMLCTPositiveSize2D = (DrawingMLCTPositiveSize2D) handler.getObject();

			RectangularBounds bounds = object.shapeContext.getWordBounds();

			if (bounds == null) {
				bounds = new RectangularBounds();
			}

			// cx and cy are read as long values, passed through Converter.convert with the codes 9
			// and 0, and truncated to int.
			bounds.setWidth((int) (Converter.convert(9, drawingMLCTPositiveSize2D.getCx().value
					.longValue(), 0)));
			bounds.setHeight((int) (Converter.convert(9, drawingMLCTPositiveSize2D.getCy().value
					.longValue(), 0)));

			((ShapeContext) object.shapeContext).bounds = bounds;
			
		}
		if (qName.compareTo("effectExtent") == 0) {
			handler.getObject();
		}

		if (qName.compareTo("_EG_WrapType") == 0) {
			DrawingMLImportCTAnchor docxImportCTAnchor = object;
			DrawingMLImportEGWrapType drawingMLImportEGWrapType = (DrawingMLImportEGWrapType) handler.getObject();
			// With no wrap and behindDoc true, the shape is also marked as below text, in addition
			// to wrap type 3 set just below.
			if (drawingMLImportEGWrapType.object.getClass() == DrawingMLImportCTWrapNone.class) {
				if (docxImportCTAnchor.behindDoc == true) {
					docxImportCTAnchor.extraFormat.setBelowText(true);
				}
			}

			// Wrap kinds map to codes by exact class: none gives 4, or 3 when behindDoc is true;
			// square 1; tight 2; through 5; topBottom 6. Any other class leaves the wrap type
			// unchanged.
			if (drawingMLImportEGWrapType.object.getClass() == DrawingMLImportCTWrapNone.class) {
				if (docxImportCTAnchor.behindDoc == false) {
					docxImportCTAnchor.extraFormat.setWrapType(4);
				} else {
					docxImportCTAnchor.extraFormat.setWrapType(3);
				}
			} else if (drawingMLImportEGWrapType.object.getClass() == DrawingMLImportCTWrapSquare.class) {
				docxImportCTAnchor.extraFormat.setWrapType(1);
			} else if (drawingMLImportEGWrapType.object.getClass() == DrawingMLImportCTWrapTight.class) {
				docxImportCTAnchor.extraFormat.setWrapType(2);

				DrawingMLImportCTWrapTight drawingMLImportCTWrapTight = (DrawingMLImportCTWrapTight) drawingMLImportEGWrapType.object;
				// A tight or through wrap without a polygon keeps only the wrap type; with one,
				// SetWrappingPath applies it to shapeContext.
				if (drawingMLImportCTWrapTight.getWrapPolygon() != null) {
					docxImportCTAnchor.SetWrappingPath(docxImportCTAnchor.shapeContext,
							drawingMLImportCTWrapTight.getWrapPolygon());
				}

			} else if (drawingMLImportEGWrapType.object.getClass() == DrawingMLImportCTWrapThrough.class) {
				docxImportCTAnchor.extraFormat.setWrapType(5);
				DrawingMLImportCTWrapThrough drawingMLImportCTWrapThrough = (DrawingMLImportCTWrapThrough) drawingMLImportEGWrapType.object;
				if (drawingMLImportCTWrapThrough.getWrapPolygon() != null) {
					docxImportCTAnchor.SetWrappingPath(docxImportCTAnchor.shapeContext,
							drawingMLImportCTWrapThrough.getWrapPolygon());
				}

			} else if (drawingMLImportEGWrapType.object.getClass() == DrawingMLImportCTWrapTopBottom.class) {
				docxImportCTAnchor.extraFormat.setWrapType(6);
			}

			// extraFormat is handed to shapeContext after every wrap element, including the case
			// where no class matched.
			object.shapeContext.extraFormat = object.extraFormat;

		}

		if (qName.compareTo("docPr") == 0) {
			handler.getObject();
		}
		if (qName.compareTo("cNvGraphicFramePr") == 0) {
			handler.getObject();
		}
		if (qName.compareTo("graphic") == 0) {
			DrawingMLImportCTAnchor drawingMLCTAnchor = object;
			DrawingMLCTGraphicalObjectTagHandler drawingMLCTGraphicalObjectTagHandler = (DrawingMLCTGraphicalObjectTagHandler) handler;
			// The graphic content parsed by the child handler is merged into the anchor's own
			// shapeContext, which already holds the bounds and formats set by earlier branches.
			drawingMLCTAnchor.shapeContext
					.merge(drawingMLCTGraphicalObjectTagHandler.shapeContext);
		}

		getObject().getResultShape();
	}

}
