/*
 * Reads a tint effect's attributes into a new model: hue is parsed as a positive fixed angle and
 * amt as a fixed percentage. Each goes through its simple type's createObjectFromString, and only
 * when the attribute is present.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class DrawingMLCTTintEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTTintEffect> {

	public DrawingMLCTTintEffectTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTintEffect();
		
		
		// A missing hue or amt leaves that field as the model's constructor left it, so readers of
		// the model see it unset rather than given a value.
		if($atts.getValue("hue") != null) {
			object.hue = DrawingMLSTPositiveFixedAngle.createObjectFromString($atts.getValue("hue"));
		}
		if($atts.getValue("amt") != null) {
			object.amt = DrawingMLSTFixedPercentage.createObjectFromString($atts.getValue("amt"));
		}
	}

}
