package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.util.CVUnitConverter;

import java.awt.Insets;

/**
 * <p>
 * The class for export text box of comment.
 * </p>
 */
public final class CommentTextBox implements ShapeElement {
	
	/** ShapeDefault Inset */
	private final static double DEFAULT_LEFT_MARGIN = 0.1;
	/**
	 * These default insets are in points; a side that equals its default is written as an empty
	 * slot in the list.
	 */
	private final static double DEFAULT_TOP_MARGIN = 0.05;
	private final static double DEFAULT_RIGHT_MARGIN = 0.1;
	private final static double DEFAULT_BOTTOM_MARGIN = 0.05;
	
	/** Shape Insets */
	private double inset_L;
	private double inset_T;
	private double inset_R;
	private double inset_B;
	
	/** Use Auto Inset */
	boolean marginAuto;
	
	/** div style of text align */
	private String div_style_textAlign;
	
	/**
	 * <p>Constructor</p>
	 * @param shape
	 */
	public CommentTextBox(IShape shape) {
		// Set div style text align value.
		IClientTextbox clientTextbox = shape.getClientTextbox();
		if(clientTextbox !=null) {
			CVTextObject cvTo = (CVTextObject) clientTextbox;
			this.div_style_textAlign = XlsxWriteUtil.getHAlignStr(cvTo.getAlcH());
		}
		// insets from the text margin, in points
		TextFormat textFormat = shape.getTextFormat();
		// When no margin is defined, the insets stay 0, which is not a default value, so "0.0pt"
		// is written for every side.
		marginAuto = !textFormat.isDefined(TextFormat.MARGIN);
		if(!marginAuto) {
			Insets insets = textFormat.getMargin();
			// Margins are cast to short before conversion, so values above 32767 twips wrap
			// around.
			inset_L = CVUnitConverter.twipToPoint((short)insets.left);
			inset_T = CVUnitConverter.twipToPoint((short)insets.top);
			inset_R = CVUnitConverter.twipToPoint((short)insets.right);
			inset_B = CVUnitConverter.twipToPoint((short)insets.bottom);
		}
	}

	/** 
	 * @return
	 * @see com.tf.drawing.vml.model.ShapeElement#toVml()
	 */
	public String toVml() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<v:textbox");
		// set inset
		sb.append(" inset=\"");
		if(inset_L != DEFAULT_LEFT_MARGIN)
			sb.append(inset_L + "pt");
		sb.append(",");
		if(inset_T != DEFAULT_TOP_MARGIN)
			sb.append(inset_T + "pt");
		sb.append(",");
		if(inset_R != DEFAULT_RIGHT_MARGIN)
			sb.append(inset_R + "pt");
		sb.append(",");
		if(inset_B != DEFAULT_BOTTOM_MARGIN)
			sb.append(inset_B + "pt");
		sb.append("\"");
		sb.append(">\n");
		
		// write div style text align
		if(div_style_textAlign != null) {
			sb.append("<div style=\"text-align:" + div_style_textAlign);
			sb.append("\"/>\n");
		}
		
		sb.append("</v:textbox>");
		
		String retStr = sb.toString();
		// The tag always closes with a separate end tag, so this check never matches and null is
		// never returned.
		if(retStr.equals("<v:textbox/>")) {
			retStr = null;
		}
		
		return retStr;
	}

}
