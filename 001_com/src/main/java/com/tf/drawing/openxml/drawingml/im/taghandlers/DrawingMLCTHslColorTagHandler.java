/*
 * Reads an HSL color element and any number of color transforms under it. start parses hue, sat
 * and lum and, in picture imports, creates an MSOColorContext. getNewHandler lets a
 * color-transform helper choose a handler for each child. notifyElementEnd either merges the
 * helper's color context (picture mode) or appends the helper's model object to the transform
 * list. getMSOColorContext, called after parsing, converts the HSL values to RGB and stores the
 * result as the context's input color.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.common.awt.HSLColor;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * 	DrawingMLCTHslColor ::= ELEMENT_START {
 * 		elem [StrictCall(_EG_ColorTransform)]*, 
 * 		attr hue required, 
 * 		attr sat required, 
 * 		attr lum required
 * 	};
 */
public final class DrawingMLCTHslColorTagHandler extends DrawingMLTagHandler<DrawingMLCTHslColor>{
	
	/**
	 * Created only in picture imports. It collects the transforms merged in notifyElementEnd and
	 * receives the input color in getMSOColorContext.
	 */
	private MSOColorContext msoColorContext = null;
	
	public DrawingMLCTHslColorTagHandler(DrawingMLImportContext context){
		super(context);
	}

	public final void start(String qName, Attributes attributes){
		super.start(qName, attributes);

		this.object = new DrawingMLCTHslColor();

		if(attributes.getValue("hue")!=null){	
			this.object.hue = 
				DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("hue"));
		}

		if(attributes.getValue("sat")!=null){	
			this.object.sat = 
				DrawingMLSTPercentage.createObjectFromString(attributes.getValue("sat"));
		}
		
		if(attributes.getValue("lum")!=null){
			this.object.lum = 
				DrawingMLSTPercentage.createObjectFromString(attributes.getValue("lum"));
		}
		
		if(context.type == DrawingMLImportContext.Type.PICTURE){
			
			msoColorContext = new MSOColorContext();
		}
	}
	

	/**
	 * <pre>
	 * 	Call(_EG_ColorTransform, 0, unbounded)
	 * </pre>
	 * @param qName
	 * @param handler
	 */
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		
		if(context.type == DrawingMLImportContext.Type.PICTURE){
			
			// This name is the one getNewHandler passes to the helper's start, not an XML tag
			// name.
			if(qName.compareTo("_EG_ColorTransform")==0){
				DrawingMLEGColorTransformTagHandler h = (DrawingMLEGColorTransformTagHandler)handler;
				msoColorContext.merge(h.msoColorContext);
			}
		} else {
			if(qName.compareTo("_EG_ColorTransform")==0){
		    	object._EG_ColorTransforms.add((DrawingMLEGColorTransform)handler.getObject());
			}
		}
	}

	/**
	 * <pre>
	 * 	Call(_EG_ColorTransform, 0, unbounded)
	 * </pre>
	 */
	public final DrawingMLTagHandler getNewHandler(String qName){
		// A new helper is made for every child, with no limit on how many. If it returns a handler
		// for qName, the helper is parented here and started under the _EG_ColorTransform name
		// that notifyElementEnd checks for. If it returns null, the child is not handled.
		DrawingMLEGColorTransformTagHandler handler =
			new DrawingMLEGColorTransformTagHandler(context);
		DrawingMLTagHandler resultHandler = handler.getHandler(qName);
		if(resultHandler != null) {
			handler.setParent(this);
			handler.start("_EG_ColorTransform", null);
		}
		else {
			resultHandler = null;
		}
		return resultHandler;	
	}

	// public
	public final MSOColorContext getMSOColorContext(){
		
		// hue, sat and lum must all have been set in start. The three floats from HSLtoRGB are
		// used as red, green and blue float components, which java.awt.Color requires to lie
		// within 0.0 to 1.0.
		float[] rgb = HSLColor.HSLtoRGB(
				object.hue.value.getFloatValue(),
				object.sat.getFloatValue(),
				object.lum.getFloatValue());
		
		Color color = new Color(rgb[0], rgb[1], rgb[2]);
		
		msoColorContext.inputColor = new MSOColor(color);
		
		return msoColorContext;
	}
}
