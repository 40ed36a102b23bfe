/*
 * Reads an HSL effect element's hue, sat and lum attributes into a new model object when start
 * runs; this class defines no handling of child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 *   	DrawingMLCTHSLEffect::= ELEMENT_START {
 *   		attr hue default = '0', 
 *   		attr sat default = '0', 
 *   		attr lum default = '0'
 *   	};
 */
public final class DrawingMLCTHSLEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTHSLEffect> {
	
	public DrawingMLCTHSLEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		this.object = new DrawingMLCTHSLEffect();
		
		// Each attribute is parsed only if present. hue is read as a positive fixed angle, and sat
		// and lum as fixed percentages.
		if(attributes.getValue("hue")!=null){
			this.object.hue = DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("hue"));
		}
				
		if(attributes.getValue("sat")!=null){	
			this.object.sat = DrawingMLSTFixedPercentage.createObjectFromString(attributes.getValue("sat"));
		}
		
		if(attributes.getValue("lum")!=null){	
			this.object.lum = DrawingMLSTFixedPercentage.createObjectFromString(attributes.getValue("lum"));
		}
	}
}
