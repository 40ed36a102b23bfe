/*
 * Presents a shape's LineFormat as DrawingML line properties for export. The caller sets shape and
 * lineFormat. Each getter except the fill checks whether its matching LineFormat property is
 * defined and returns null when it is not, so undefined settings are left out. The fill goes to an
 * object from the context's factory, dash and join go to new helper objects, and the head and tail
 * ends go to DrawingMLExportCTLineEndProperties built from a DrawingMLLineEndParameter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLLineEndParameter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

public final class DrawingMLExportCTLineProperties extends DrawingMLCTLineProperties {

	// data
	public IShape shape = null; 
	public LineFormat lineFormat = null;
	
	protected DrawingMLExportContext context = null;
	
	// constructor
	public DrawingMLExportCTLineProperties(DrawingMLExportContext context) {
		this.context = context;
	}
	
	//override 
	@Override
	public final DrawingMLCTOfficeArtExtensionList getExtLst() {
		return null;
	}
	
	@Override
	public final DrawingMLEGLineFillProperties getEGLineFillProperties() {
		// The fill object is created through the context's factory rather than directly, and
		// receives both the LineFormat and the shape.
		DrawingMLExportEGLineFillProperties egLineFill = context.factory.createEGLineFillProperties(context);
		egLineFill.setLineFormat(lineFormat);
		egLineFill.setShape(shape);
		
		return egLineFill;
	}
	
	@Override
	public final String getCmpd() {
		String rst = null;
		// Compound styles 0 to 4 map to sng, dbl, thickThin, thinThick and tri. An undefined or
		// other style returns null.
		if(lineFormat.isDefined(LineFormat.COMPOUND_STYLE)){
			switch (lineFormat.getCompoundStyle()) {
			case 1:
				rst = "dbl";
				break;
			case 2:
				rst = "thickThin";
				break;
			case 3:
				rst = "thinThick";
				break;
			case 4:
				rst = "tri";
				break;
			case 0:
				rst = "sng";
				break;
			}
		}
		return rst;
	}
	
	@Override
	public final String getAlgn() {
		return null;
	}

	// returns null if there is no properties
	@Override
	public final DrawingMLEGLineDashProperties getEGLineDashProperties() {
		DrawingMLExportEGLineDashProperties lineDash = null;
		// Dash properties exist only when DASH_STYLE is defined, and they carry the raw dash style
		// value.
		if (lineFormat.isDefined(LineFormat.DASH_STYLE)) {
			lineDash = new DrawingMLExportEGLineDashProperties(this.context);
			lineDash.dashStyle = lineFormat.getDashStyle();
		}
		
		return lineDash;
	}

	// returns null if there is no properties
	@Override
	public final DrawingMLEGLineJoinProperties getEGLineJoinProperties() {
		DrawingMLExportEGLineJoinProperties lineJoin = null;
		if (lineFormat.isDefined(LineFormat.JOIN_STYLE)) {
			lineJoin = new DrawingMLExportEGLineJoinProperties(this.context);
			lineJoin.lineJoinType = Integer.valueOf(lineFormat.getJoinStyle());
		}
		
		return lineJoin;
	}

	// returns null if there is no properties
	@Override
	public final DrawingMLCTLineEndProperties getHeadEnd() {
		DrawingMLLineEndParameter properties = new DrawingMLLineEndParameter();
		// Each undefined start-arrow setting is stored as -1, the code the line-end getters turn
		// into a null attribute.
		properties.type = (lineFormat.isDefined(LineFormat.START_ARROW_HEAD)) ? lineFormat.getStartArrowHead() : -1;
		properties.width = (lineFormat.isDefined(LineFormat.START_ARROW_WIDTH)) ? lineFormat.getStartArrowWidth() : -1;
		properties.length = (lineFormat.isDefined(LineFormat.START_ARROW_LENGTH)) ? lineFormat.getStartArrowLength() : -1;
		
		DrawingMLExportCTLineEndProperties headEnd;
		// An end is emitted only if at least one of its three settings is defined. For example, a
		// defined width alone gives an end whose type attribute is null.
		if(properties.type == -1 && properties.width == -1 && properties.length == -1){
			headEnd = null;
		}else{
			headEnd = new DrawingMLExportCTLineEndProperties(this.context);
			headEnd.properties = properties;
		}
		return headEnd;
	}

	// returns null if there is no properties
	@Override
	public final DrawingMLCTLineEndProperties getTailEnd() {
		DrawingMLLineEndParameter properties = new DrawingMLLineEndParameter();
		// The tail mirrors getHeadEnd but reads the END_ARROW settings of the LineFormat.
		properties.type = (lineFormat.isDefined(LineFormat.END_ARROW_HEAD)) ? lineFormat.getEndArrowHead() : -1;
		properties.width = (lineFormat.isDefined(LineFormat.END_ARROW_WIDTH)) ? lineFormat.getEndArrowWidth() : -1;
		properties.length = (lineFormat.isDefined(LineFormat.END_ARROW_LENGTH)) ? lineFormat.getEndArrowLength() : -1;
		
		DrawingMLExportCTLineEndProperties tailEnd;
		if(properties.type == -1 && properties.width == -1 && properties.length == -1){
			tailEnd = null;
		}else{
			tailEnd = new DrawingMLExportCTLineEndProperties(this.context);
			tailEnd.properties = properties;
		}
		return tailEnd;
	}

	@Override
	public final DrawingMLSTLineWidth getW() {
		DrawingMLSTLineWidth width = null;
		
		if (lineFormat.isDefined(LineFormat.WIDTH)) {
			// The width is multiplied by 12700. For example, 0.75 becomes 9525, and the int cast
			// drops any fractional remainder.
			double w = lineFormat.getWidth();
			
			DrawingMLSTCoordinate32 wI = new DrawingMLSTCoordinate32();
			// points to EMU
			int result = (int)(w*12700.0);
			wI.value = result;
			width = new DrawingMLSTLineWidth();
			width.value = wI;
		}
		return width;
	}

	@Override
	public final String getCap() {
		// These local codes fix the cap mapping: 0 is rnd, 1 is sq and 2 is flat. An undefined or
		// other style returns null.
		final int flat = 2;
		final int _round = 0;
		final int square = 1;
		
		String result = null;
		if (lineFormat.isDefined(LineFormat.END_CAP_STYLE)) {
			switch (lineFormat.getEndCapStyle()) {
			case _round:
				result = "rnd";
				break;
			case square:
				result = "sq";
				break;
			case flat:
				result = "flat";
				break;
			}
		}
		return result;
	}
}
