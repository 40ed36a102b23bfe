/*
 * Reads a DrawingML style-matrix reference: the idx attribute gives the matrix column and an
 * optional color-choice child gives the color. In picture import the child's color context is kept
 * for getStyleRef, which DrawingMLCTShapeStyleTagHandler calls when lnRef, fillRef or effectRef
 * ends. In other imports the color-choice model is stored on the reference model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

import org.xml.sax.Attributes;

/**
 * drawingml.main.CT_StyleMatrixReference
 * 
 *
 */
public class DrawingMLCTStyleMatrixReferenceTagHandler extends
		DrawingMLTagHandler<DrawingMLCTStyleMatrixReference> {

	/**
	 * Made in start for picture import, then swapped for the color child's own context if there is
	 * one.
	 */
	private MSOColorContext msoColorContext = null;
	private boolean isRead_EG_ColorChoice = false;
	
	public DrawingMLCTStyleMatrixReferenceTagHandler(DrawingMLImportContext c) {
		super(c);
	}

	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		
		object = new DrawingMLCTStyleMatrixReference();
		
		if (attributes.getValue("idx") != null) {
			String value = attributes.getValue("idx");
			
			DrawingMLSTStyleMatrixColumnIndex stIdx = new DrawingMLSTStyleMatrixColumnIndex();
			// idx is parsed with Integer.parseInt, so a non-integer value throws
			// NumberFormatException out of start.
			stIdx.value = Integer.parseInt(value);
			
			object.idx = stIdx;
		}
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
		}
		
	}
	
	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			if (qName.compareTo("_EG_ColorChoice") == 0) {
				// The child's context replaces the one from start; with no color child,
				// getStyleRef reads the fresh context made in start.
				msoColorContext = ((DrawingMLEGColorChoiceTagHandler)handler).msoColorContext;
			}
		}else {
			if (qName.compareTo("_EG_ColorChoice") == 0) {
				object._EG_ColorChoice = ((DrawingMLEGColorChoice) handler.getObject());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		if (!isRead_EG_ColorChoice) {
			DrawingMLEGColorChoiceTagHandler tempHandler = new DrawingMLEGColorChoiceTagHandler(context);
			handler = tempHandler.getHandler(name);
			
			if(handler != null) {
				tempHandler.setParent(this);
				tempHandler.start("_EG_ColorChoice", null);
				isRead_EG_ColorChoice = true;
			}
		}
		return handler;
	}
	
	/**
	 * get msoStyleRef
	 */
	public final StyleRef getStyleRef(){
		// Null when idx was absent; otherwise refIdx is the parsed column, and color and alpha
		// come from whichever context notifyElementEnd left in place.
		DrawingMLSTStyleMatrixColumnIndex idx = object.idx;
		StyleRef ref = null;
		if ( idx!= null) {
			ref = new StyleRef();
			ref.refIdx = idx.value;
			ref.color = msoColorContext.getResultMSOColor();
			ref.alpha = msoColorContext.getResultAlpha();
		}
		return ref;
	}
}
