/*
 * Builds a v:textpath element from values that DocxVmlExporter.getShape sets on the
 * package-private fields; font family and kerning are always written into the style, the other
 * properties only when set.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.vml.model.ShapeElement;

public final class DocxTextpath implements ShapeElement {

	String fontFamily;
	String text;

	/**
	 * -1 means no size, and font-size is then left out.
	 */
	double	size		= -1;
	boolean	bold		= false;
	boolean	italic		= false;
	boolean	sameHeight	= false;
	boolean	vertical	= false;
	boolean	textKern	= true;


	public final String toVml() {
		StringBuilder sb = new StringBuilder();

		sb.append("");

		sb.append("<v:textpath");

		sb.append(" style=\"");

		sb.append("font-family:" + fontFamily + ";");

		if (size != -1) {
			sb.append("font-size:" + size + "pt;");
		}

		if (bold) {
			sb.append("font-weight:bold;");
		}

		if (italic) {
			sb.append("font-style:italic;");
		}

		if (sameHeight) {
			sb.append("v-same-letter-heights:t;");
		}

		if (vertical) {
			sb.append("v-rotate-letters:t;");
		}

		sb.append("v-text-kern:" + (textKern ? "t" : "f"));

		sb.append("\"");

		// The text is written as given, so the caller must escape it first.
		sb.append(" string=\"" + text + "\"");

		sb.append(" />");

		return sb.toString();
	}
}
