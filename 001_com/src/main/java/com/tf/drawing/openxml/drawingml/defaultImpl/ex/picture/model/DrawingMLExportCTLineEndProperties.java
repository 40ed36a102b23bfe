/*
 * Maps the numeric arrow settings in a DrawingMLLineEndParameter to DrawingML line-end attribute
 * strings. The line properties class fills properties, and creates this object only when at least
 * one of type, width or length is defined.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLLineEndParameter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;

public final class DrawingMLExportCTLineEndProperties extends DrawingMLCTLineEndProperties {

	// data
	DrawingMLLineEndParameter properties = null;

	protected DrawingMLExportContext context = null;

	public DrawingMLExportCTLineEndProperties(DrawingMLExportContext context) {
		this.context = context;
	}
	
	@Override
	public final String getType() {
		String rst = null;
		// Codes 0 to 5 map to names. Any other code, including -1 for an undefined setting, yields
		// null.
		switch(properties.type){
		case 0:				rst = "none"; break;
		case 1:				rst = "triangle"; break;
		case 2:				rst = "stealth"; break;
		case 3:				rst = "diamond"; break;
		case 4:				rst = "oval"; break;
		case 5:				rst = "arrow"; break;
		default:			break;		
		}
		return rst;
	}
	
	@Override
	public final String getW() {
		String rst = null;
		// Width here and length below share one scale: 0 is sm, 1 is med and 2 is lg. -1 or any
		// other value gives null.
		switch(properties.width){
		case 0:		rst = "sm"; break;
		case 1:		rst = "med"; break;
		case 2:		rst = "lg"; break;
		default:	break;		
		}
		return rst;
	}
	
	@Override
	public final String getLen() {
		String rst = null;
		switch(properties.length){
		case 0: 		rst = "sm";
			break;
		case 1:
			rst = "med";
			break;
		case 2:
			rst = "lg";
			break;
		default:
			break;
		}
		return rst;
	}
}
