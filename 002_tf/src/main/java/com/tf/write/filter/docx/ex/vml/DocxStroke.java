/*
 * Serializes a VML stroke model into a v:stroke element for docx output, attaching the
 * relationship id of a line image when DocxVmlExporter has set imageId. Attributes are written
 * only when they differ from the defaults tested in toVml, and null is returned if none was. The
 * stroke field is also read by DocxWriteVmlLine and DocxWriteVmlOval to derive the shape's
 * strokeweight.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;

public final class DocxStroke implements ShapeElement {

	Stroke stroke;

	/**
	 * Relationship id of the stroke image, assigned directly by the exporter; null omits r:id.
	 */
	String imageId;
	
	public DocxStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	@Override
	public final String toString() {
		return "[DocxStroke:rId="+imageId+"]"+stroke.toString();
	}

	public final String toVml() {
		Stroke stroke = this.stroke;
		StringBuilder sb = new StringBuilder();

		sb.append("<" + String.valueOf(XML.Tag.v_stroke));

		String id = stroke.getId();
		
		if (id!=null) {
			sb.append(" id=\"" + id + "\"");
		}
		
		boolean isFill = stroke.isStroke();
		
		if (!isFill) {
			sb.append(" on=\"" + isFill + "\"");
		}

		Color color2 = stroke.getColor2();
		
		if (!Color.white.equals(color2)) {
			sb.append(" color2=\"" +  VmlConvertUtil.convertColor(color2) + "\"");
		} 
		
		float opacity = stroke.getOpacity();
		
		if (opacity != 1.0f) {
			// Unlike fill opacity, stroke opacity is written as the plain float, so 0.5 stays
			// "0.5".
			sb.append(" opacity=\"" + opacity + "\"");
		} 

		float miterLimit = stroke.getMiterLimit();
		
		if (miterLimit != 8.0f) {
			sb.append(" miterlimit=\"" + miterLimit + "\"");
		} 
	
		int joinStyle = stroke.getJoinStyle();
		
		// Each enumerated value is written as an entry of the matching Stroke string table, so it
		// must be a valid index. Defaults differ per attribute: 2 for join style and end cap, 0
		// for dash style, line style, fill type and arrows, 1 for arrow width and length.
		if (joinStyle != 2) {
			sb.append(" joinstyle=\"" + Stroke.JOIN_STR[joinStyle] + "\"");
		} 

		int dashStyle = stroke.getDashStyle();
		
		if (dashStyle != 0) {
			sb.append(" dashstyle=\"" + Stroke.DASH_STR[dashStyle] + "\"");
		} 

		int style = stroke.getStyle();
		
		if (style != 0) {
			sb.append(" linestyle=\"" + Stroke.STYLE_STR[style] + "\"");
		} 

		int	fillType = stroke.getFillType();
		if (fillType != 0) {
			// Fill type shares the Fill.FILL_STR table with the fill element.
			sb.append(" filltype=\"" + Fill.FILL_STR[fillType] + "\"");
		}
		
		if(imageId != null){
			sb.append(" r:id=\"" + imageId + "\"");
		}
		
		String imageSize = stroke.getImageSize();

		// Any image size other than "auto" is written verbatim.
		if (!"auto".equals(imageSize)) {
			sb.append(" imagesize=\"" + imageSize + "\"");
		} 

		
		boolean isImageAlignShape = stroke.isImageAlignShape();

		if (!isImageAlignShape) {
			sb.append(" imagealignshape=\"" + isImageAlignShape + "\"");
		} 
		
		int startArrow = stroke.getStartArrow();

		if (startArrow != 0) {
			sb.append(" startarrow=\"" + Stroke.ARROW_STR[startArrow] + "\"");
		} 
		
		int startArrowWidth = stroke.getStartArrowWidth();

		if (startArrowWidth != 1) {
			sb.append(" startarrowwidth=\"" + Stroke.WIDTH_STR[startArrowWidth] + "\"");
		}
		

		int startArrowLength = stroke.getStartArrowLength();

		if (startArrowLength != 1) {
			sb.append(" startarrowlength=\"" + Stroke.LENGTH_STR[startArrowLength] + "\"");
		}
		
		int endArrow = stroke.getEndArrow();

		if (endArrow != 0) {
			sb.append(" endarrow=\"" + Stroke.ARROW_STR[endArrow] + "\"");
		} 


		int endArrowWidth = stroke.getEndArrowWidth();

		if (endArrowWidth != 1) {
			sb.append(" endarrowwidth=\"" + Stroke.WIDTH_STR[endArrowWidth] + "\"");
		}
		
		int endArrowLength = stroke.getEndArrowLength();

		if (endArrowLength != 1) {
			sb.append(" endarrowlength=\"" + Stroke.LENGTH_STR[endArrowLength] + "\"");
		}
		
		int endCap = stroke.getEndCap();

		if (endCap != 2) {
			sb.append(" endcap=\"" + Stroke.CAP_STR[endCap] + "\"");
		}
		
		
		

		sb.append("/>");
		
		return sb.toString().equals("<" + String.valueOf(XML.Tag.v_stroke) + "/>")? null: sb.toString();
	}
}
