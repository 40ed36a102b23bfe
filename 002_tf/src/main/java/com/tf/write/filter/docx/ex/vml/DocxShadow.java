/*
 * Serializes a VML shadow model into a v:shadow element, returning null when the model's shadow is
 * switched off. The on attribute is written only after validate() has been called, which
 * DocxVmlExporter does when the shape's shadow format holds its own shadow value; other attributes
 * appear only when they differ from the defaults held here or in Shadow.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.vml.model.Shadow;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Arrays;

public final class DocxShadow implements ShapeElement {

	
	private Shadow shadow;

	public static final Point	DEFAULT_OFFSET	= new Point(2, 2);
	public static final Color	DEFAULT_COLOR2	= new Color(0xcb, 0xcb, 0xcb);
	public static final Point	DEFAULT_OFFSET2	= new Point(0, 0);
	public static final Point2D DEFAULT_ORIGIN	= new Point2D.Double(0, 0);
	/**
	 * Set by validate() and never cleared; it controls only the on attribute.
	 */
	private boolean isValid = false;
	
	public DocxShadow(Shadow shadow) {
		this.shadow = shadow;
	}
	
	public final void validate(){
		isValid = true;
	}

	public final String toVml() {
		Shadow shadow = this.shadow;
		if(!shadow.isShadow()){
			return null;
		}
		StringBuilder sb = new StringBuilder();

		sb.append("<" + String.valueOf(XML.Tag.v_shadow));


		String id = shadow.getId();

		if (id != null) {
			sb.append(" id=\"" + id + "\"");
		}
		
		if(isValid) {
			// Past the early return the shadow is on, so once validated this always writes
			// on="true".
			boolean isShadowOn = shadow.isShadow();
			if (isShadowOn) {
				sb.append(" on=\"" + isShadowOn + "\"");
			}
		}


		int type = shadow.getType();

		if (type != 0) {
			sb.append(" type=\"" + Shadow.SHADOW_STR[type] + "\"");
		}


		Color Color = shadow.getColor();

		if (!Color.GRAY.equals(Color)) {
			sb.append(" color=\"" + VmlConvertUtil.convertColor(Color) + "\"");
		}


		float opacity = shadow.getOpacity();

		if (opacity != 1.0f) {
			sb.append(" opacity=\"" + Math.round(opacity * 65536) + "f\"");
		}


		// The offset is cast to Point, so the model must return a java.awt.Point; its integer
		// coordinates are written in points.
		Point offset = (Point) shadow.getOffset();

		if (!DocxShadow.DEFAULT_OFFSET.equals(offset)) {
			sb.append(" offset=\"" + offset.x + "pt," + offset.y + "pt\"");
		}


		Color color2 = shadow.getColor2();

		if (!DocxShadow.DEFAULT_COLOR2.equals(color2)) {
			sb.append(" color2=\"" + VmlConvertUtil.convertColor(color2) + "\"");
		}


		Point offset2 = shadow.getOffset2();

		if (!DocxShadow.DEFAULT_OFFSET2.equals(offset2)) {
			sb.append(" offset2=\"" + offset2.x + "pt," + offset2.y + "pt\"");
		}


		Point2D origin = shadow.getOrigin();

		if (!DocxShadow.DEFAULT_ORIGIN.equals(origin)) {
			sb.append(" origin=\"" + origin.getX() + "," + origin.getY() + "\"");
		}


		double[] matrix = shadow.getMatrix();

		if (!Arrays.equals(matrix, Shadow.DEFAULT_MATRIX)) {
			sb.append(" matrix=\"");

			// only non-default entries are written; the first four as fixed-point fractions
			for (int i = 0; i < matrix.length; i++) {
				// Entries equal to the default leave an empty slot between commas, so later values
				// keep their position. Indices 0 to 3 are scaled as doubles (0.5 becomes
				// "32768.0f"), the rest are divided by 256, and the trailing comma is removed
				// after the loop.
				if (Shadow.DEFAULT_MATRIX[i] != matrix[i]) {
					if (i <= 3) {
						sb.append((matrix[i] * 65536) + "f");
					} else {
						sb.append((matrix[i] / 256));
					}
				}
				sb.append(",");
			}

			sb.deleteCharAt(sb.length() - 1);

			sb.append("\"");
		}

		sb.append("/>");
				
		return sb.toString();
	}
}
