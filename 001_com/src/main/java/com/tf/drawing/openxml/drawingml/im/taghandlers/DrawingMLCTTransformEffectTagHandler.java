/*
 * Fills a transform effect model from attributes in start: sx and sy are parsed as percentages, kx
 * and ky as fixed angles, and tx and ty as coordinates. Every attribute is optional, and a missing
 * one leaves its field unset. Each present value is handed to its simple type's
 * createObjectFromString, so parsing rules and failures come from those types.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTTransformEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTTransformEffect> {

	public DrawingMLCTTransformEffectTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTransformEffect();
		
		
		if($atts.getValue("sx") != null) {
			object.sx = DrawingMLSTPercentage.createObjectFromString($atts.getValue("sx"));
		}
		if($atts.getValue("sy") != null) {
			object.sy = DrawingMLSTPercentage.createObjectFromString($atts.getValue("sy"));
		}
		if($atts.getValue("kx") != null) {
			object.kx = DrawingMLSTFixedAngle.createObjectFromString($atts.getValue("kx"));
		}
		if($atts.getValue("ky") != null) {
			object.ky = DrawingMLSTFixedAngle.createObjectFromString($atts.getValue("ky"));
		}
		if($atts.getValue("tx") != null) {
			object.tx = DrawingMLSTCoordinate.createObjectFromString($atts.getValue("tx"));
		}
		if($atts.getValue("ty") != null) {
			object.ty = DrawingMLSTCoordinate.createObjectFromString($atts.getValue("ty"));
		}
	}

}
