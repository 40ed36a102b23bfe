/*
 * Reads a DrawingML shape-style element, routing its lnRef, fillRef, effectRef and fontRef
 * children to reference handlers and collecting their results as each ends. In picture import each
 * reference becomes a StyleRef in styleMap, keyed by StyleType. In other imports the child models
 * are stored on a DrawingMLCTShapeStyle. start must run first, since it creates the model and, for
 * pictures, the map.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * drawingml.main.CT_ShapeStyle
 * 
 */
public final class DrawingMLCTShapeStyleTagHandler extends
		DrawingMLTagHandler<DrawingMLCTShapeStyle> {

	/**
	 * Created only in picture import; each key holds the last reference read for it, and a matrix
	 * reference stores null when its idx attribute was absent.
	 */
	public HashMap<StyleType, StyleRef> styleMap = null;
	
	/**
	 * Each flag lets its reference kind be accepted once; a repeat, or any other tag, gets a null
	 * handler.
	 */
	private boolean isReadLnRef = false;
	private boolean isReadFillRef = false;
	private boolean isReadEffectRef = false;
	private boolean isReadFontRef = false;

	public DrawingMLCTShapeStyleTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTShapeStyle();
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			styleMap = new HashMap<StyleType, StyleRef>();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		if (name.compareTo("lnRef") == 0 && !isReadLnRef) {
			// The three matrix references share one handler type; only the tag name tells them
			// apart when notifyElementEnd files the result.
			handler = new DrawingMLCTStyleMatrixReferenceTagHandler(context);
			handler.setParent(this);
			isReadLnRef = true;
		} else if (name.compareTo("fillRef") == 0 && !isReadFillRef) {
			handler = new DrawingMLCTStyleMatrixReferenceTagHandler(context);
			handler.setParent(this);
			isReadFillRef = true;
		} else if (name.compareTo("effectRef") == 0 && !isReadEffectRef) {
			handler = new DrawingMLCTStyleMatrixReferenceTagHandler(context);
			handler.setParent(this);
			isReadEffectRef = true;
		} else if (name.compareTo("fontRef") == 0 && !isReadFontRef) {
			handler = new DrawingMLCTFontReferenceTagHandler(context);
			handler.setParent(this);
			isReadFontRef = true;
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName,
			DrawingMLTagHandler handler) {
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			if (qName.compareTo("lnRef") == 0) {
				styleMap.put(StyleType.lnRef, ((DrawingMLCTStyleMatrixReferenceTagHandler) handler)
						.getStyleRef());
			} else if (qName.compareTo("fillRef") == 0) {
				styleMap.put(StyleType.fillRef, ((DrawingMLCTStyleMatrixReferenceTagHandler) handler)
						.getStyleRef());
			} else if (qName.compareTo("effectRef") == 0) {
				styleMap.put(StyleType.effectRef, ((DrawingMLCTStyleMatrixReferenceTagHandler) handler)
						.getStyleRef());
			} else if (qName.compareTo("fontRef") == 0) {
				// The font reference's StyleRef is built here from its idx index and the color and
				// alpha resolved by its color context.
				final DrawingMLCTFontReferenceTagHandler fHandler = (DrawingMLCTFontReferenceTagHandler) handler;
				final StyleRef styleRef = new StyleRef();
				styleRef.refIdx = fHandler.getObject().idx.getIndex();
				styleRef.color = fHandler.msoColorContext.getResultMSOColor();
				styleRef.alpha = fHandler.msoColorContext.getResultAlpha();
				styleMap.put(StyleType.fontRef, styleRef);
			}
		} else {
			// Outside picture import each child model is kept on the style model under the field
			// that matches its tag.
			if (qName.compareTo("lnRef") == 0) {
				this.object.lnRef = (DrawingMLCTStyleMatrixReference) handler
						.getObject();
			} else if (qName.compareTo("fillRef") == 0) {
				this.object.fillRef = (DrawingMLCTStyleMatrixReference) handler
						.getObject();
			} else if (qName.compareTo("effectRef") == 0) {
				this.object.effectRef = (DrawingMLCTStyleMatrixReference) handler
						.getObject();
			} else if (qName.compareTo("fontRef") == 0) {
				this.object.fontRef = (DrawingMLCTFontReference) handler
						.getObject();
			}
		}
	}
}
