/*
 * Serializes a VML fill model into a v:fill element for docx output, writing only attributes whose
 * values differ from the defaults tested here. DocxVmlExporter wraps each Fill found in a shape
 * and, when the shape has a fill image, sets the image relationship id before toVml runs. toVml
 * returns null when no attribute was written, so an all-default fill produces no element.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;
import java.awt.geom.Point2D;

public final class DocxFill implements ShapeElement {

	private Fill fill;
	
	/**
	 * Compared with the model's focus size and position through Point2D.equals, which checks
	 * coordinates, so a value of (0,0) counts as default and is omitted.
	 */
	public static final Point2D DEFAULT_FOCUS_SIZE = new Point2D.Double(0,0);
	public static final Point2D DEFAULT_FOCUS_POSITION = new Point2D.Double(0,0);
	
	/**
	 * Relationship id of the fill image written to the package; null leaves out the r:id
	 * attribute.
	 */
	private String imageId;
	
	public final void setImageId(String imageId){
		this.imageId = imageId;
	}
	
	public DocxFill(Fill fill) {
		this.fill = fill;
	}

	@Override
	public final String toString() {
		return "[DocxFill:imageId=" + imageId + "]" + fill.toString();
	}

	@Override
	public final String toVml() {
		Fill fill = this.fill;
		StringBuilder sb = new StringBuilder();

		sb.append("<" + String.valueOf(XML.Tag.v_fill));

		String id = fill.getId();
		
		if (id!=null) {
			sb.append(" id=\"" + id + "\"");
		}
		
		int fillType = fill.getFillType();
		
		// Type 0 is treated as the default and skipped; any other value indexes Fill.FILL_STR, so
		// it must lie inside that table.
		if (fillType!=0) {
			sb.append(" type=\"" + Fill.FILL_STR[fillType] + "\"");
		}

		
		boolean isFill = fill.isFill();
		
		if (!isFill) {
			sb.append(" on=\"" + isFill + "\"");
		}

		Color color2 = fill.getColor2();
		
		if (!Color.white.equals(color2)) {
			sb.append(" color2=\"" + VmlConvertUtil.convertColor(color2) + "\"");
		} 
		
		float opacity = fill.getOpacity();
		
		if (opacity != 1.0f) {
			// Opacity is written as a fixed-point fraction of 65535 with an f suffix: 0.5 gives
			// round(32767.5) = 32768, so opacity="32768f".
			sb.append(" opacity=\"" + Math.round(opacity * 65535) + "f\"");
		} 

		float opacity2 = fill.getOpacity2();
		
		if (opacity2 != 1.0f) {
			sb.append(" opacity2=\"" + Math.round(opacity2 * 65535) + "f\"");
		} 
		
		if(imageId != null){
			sb.append(" r:id=\"" + imageId + "\"");
		}
		
		boolean isRotate = fill.isRotate();
		
		if (fill.isRotate()) {
			sb.append(" rotate=\"" + isRotate + "\"");
		}
			
		boolean isRecolor = fill.isRecolor();
		
		if (isRecolor) {
			sb.append(" recolor=\"" + isRecolor + "\"");
		}

		String colors = fill.getColors();
		
		if (colors!=null) {
			sb.append(" colors=\"" + colors + "\"");
		} 

		int angle = fill.getAngle();
		
		if (angle != 0) {
			sb.append(" angle=\"" + angle + "\"");
		} 

		int focus = fill.getFocus();
		
		if (focus != 0) {
			sb.append(" focus=\"" + focus + "%\"");
		} 


		Point2D focusSize = fill.getFocusSize();
		
		if (!DocxFill.DEFAULT_FOCUS_SIZE.equals(focusSize)) {
			sb.append(" focussize=\"" + focusSize.getX() + "," + focusSize.getY() + "\"");
		} 

	

		Point2D focusPosition = fill.getFocusPosition();
		if (!DocxFill.DEFAULT_FOCUS_POSITION.equals(focusPosition)) {
			sb.append(" focusposition=\"" + focusPosition.getX() + "," + focusPosition.getY() + "\"");
		} 


		int method = fill.getMethod();
		// Method 2 is the default and is omitted; other values are written as the raw number.
		if (method != 2) {
			sb.append(" method=\"" + method + "\"");
		} 


		// fill type 5 needs a nested o:fill element
		if (fillType==5) {
			sb.append(">\n");
			sb.append("<o:fill type=\"gradientCenter\" />\n");
			sb.append("</" + String.valueOf(XML.Tag.v_fill) + ">");
		} else {
			sb.append("/>");
		}

		// The type 5 branch always adds a child, so only a fill of another type with every value
		// at its default reaches the bare self-closing tag and yields null.
		return sb.toString().equals("<" + String.valueOf(XML.Tag.v_fill) + "/>")? null:sb.toString();
	}


}
