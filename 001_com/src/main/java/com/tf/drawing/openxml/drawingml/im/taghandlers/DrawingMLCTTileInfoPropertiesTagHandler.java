/*
 * Copies tile placement attributes onto a new tile info model in start: tx and ty become
 * coordinates, sx and sy become percentages, and flip and algn stay raw strings. Each field is set
 * only when its attribute is present, so an element without attributes yields a model whose six
 * fields are all left as constructed.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTTileInfoPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTTileInfoProperties> {

	public DrawingMLCTTileInfoPropertiesTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		object = new DrawingMLCTTileInfoProperties();
		
		
		if($atts.getValue("tx") != null) {
			object.tx = DrawingMLSTCoordinate.createObjectFromString($atts.getValue("tx"));
		}
		if($atts.getValue("ty") != null) {
			object.ty = DrawingMLSTCoordinate.createObjectFromString($atts.getValue("ty"));
		}
		if($atts.getValue("sx") != null) {
			object.sx = DrawingMLSTPercentage.createObjectFromString($atts.getValue("sx"));
		}
		if($atts.getValue("sy") != null) {
			object.sy = DrawingMLSTPercentage.createObjectFromString($atts.getValue("sy"));
		}
		// flip and algn are not checked against any set of values here; whatever string the
		// attribute holds is stored as written.
		if($atts.getValue("flip") != null) {
			object.flip = $atts.getValue("flip");
		}
		if($atts.getValue("algn") != null) {
			object.algn = $atts.getValue("algn");
		}
	}

}
