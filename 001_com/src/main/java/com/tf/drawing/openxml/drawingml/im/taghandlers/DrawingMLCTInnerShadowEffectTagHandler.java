/*
 * Reads an inner shadow effect: the blurRad, dist and dir attributes plus an optional color child.
 * getNewHandler lets a color-choice helper decide whether a child element is a color, and only the
 * first accepted color is handled. In picture imports, that child's color and alpha go into a
 * ShadowFormatContext. Otherwise, the child's model object is stored on the effect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 *   	DrawingMLCTInnerShadowEffect::= ELEMENT_START {
 *   		elem _EG_ColorChoice?, 
 *   		attr blurRad default = '0', 
 *   		attr dist default = '0', 
 *   		attr dir default = '0'
 *   	};
 */
public final class DrawingMLCTInnerShadowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTInnerShadowEffect>{
	
	/**
	 * Created in start, only for picture imports, and filled in notifyElementEnd.
	 */
	private ShadowFormatContext shadowFormatContext 	= null;
	
	/**
	 * Set after the first accepted color child, so later color elements get no handler.
	 */
	private boolean isRead_EG_ColorChoice	 	= false;
	
	public DrawingMLCTInnerShadowEffectTagHandler(DrawingMLImportContext context){
		super(context);
	}

	public final void start(String qName, Attributes attributes){
		super.start(qName, attributes);
		
		object = new DrawingMLCTInnerShadowEffect();
		
		if(attributes.getValue("blurRad")!=null){
			object.blurRad = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("blurRad"));	
		}
		
		if(attributes.getValue("dist")!=null){
			object.dist = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("dist"));
		}
		
		if(attributes.getValue("dir")!=null){	
			object.dir = DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("dir"));
		}
		
		if(context.type == DrawingMLImportContext.Type.PICTURE){
			
			shadowFormatContext = new ShadowFormatContext();
		}
	}

	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		
		if(context.type == DrawingMLImportContext.Type.PICTURE){
			
			if(qName.compareTo("_EG_ColorChoice")==0){
				DrawingMLEGColorChoiceTagHandler h = (DrawingMLEGColorChoiceTagHandler)handler;
				shadowFormatContext.shadowColor = h.msoColorContext.getResultMSOColor();
				// The alpha is divided by 255.0 in floating point, so a result alpha of 255
				// becomes 1.0 and 128 becomes about 0.502.
				shadowFormatContext.alpha = h.msoColorContext.getResultAlpha() / 255.0;
			}
			
		} else {
			if(qName.compareTo("_EG_ColorChoice")==0) {
				this.object._EG_ColorChoice = 
					(DrawingMLEGColorChoice)(handler.getObject());		
			}
		}
	}
	
	public final DrawingMLTagHandler getNewHandler(String qName){
		// The helper's getHandler returns null for names it does not accept as a color; such a
		// child gets no handler and does not set the flag.
		if(!isRead_EG_ColorChoice){
			DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(context);
			DrawingMLTagHandler resultHandler = handler.getHandler(qName);
			if(resultHandler != null) {
				handler.setParent(this);
				handler.start("_EG_ColorChoice", null);
				isRead_EG_ColorChoice = true;
				return resultHandler;
			}
		}
		return null;
	}
}
