/*
 * Line shape for docx export that appends a strokeweight attribute when the inherited shape
 * attributes lack one and the line format is stroked with type 1.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.write.filter.drawing.exporter.model.WriteVmlLine;

public final class DocxWriteVmlLine extends WriteVmlLine {
	public DocxWriteVmlLine(IShape shape) {
		super(shape);
	}
	
	@Override
	public final String getAttribute(){
		String attr = super.getAttribute();
		
		// add a strokeweight taken from the stroke element when none was written yet
		if(!super.getShapeAttrs().toVml().contains("strokeweight")){
			LineFormat lineFormat = shape.getLineFormat();
			int type = lineFormat.getType();
			
			if(lineFormat.isStroked() && type == 1){
				// The weight comes from the first DocxStroke, present only after the exporter's
				// adjustImage has run, and is truncated to whole points: 1.75 gives "1pt".
				for(ShapeElement shapeElement : getShapeElements()){
					if(shapeElement instanceof DocxStroke){
						String strokeWeight = " strokeweight=\"" + (int)((DocxStroke)shapeElement).stroke.getWeight() + "pt\"";
						if(attr != null){
							return attr + strokeWeight;
						}
						return strokeWeight;
					}
				}
			}
		}
		
		return attr;
	}
}
