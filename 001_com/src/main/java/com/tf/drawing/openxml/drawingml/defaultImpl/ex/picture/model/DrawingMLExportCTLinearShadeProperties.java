/*
 * Converts a FillFormat's gradient focus and angle into the linear shade angle exported with a
 * gradient. getScaled always reports true.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public final class DrawingMLExportCTLinearShadeProperties extends DrawingMLCTLinearShadeProperties {

	// data
	FillFormat fillFormat = null;

	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTLinearShadeProperties(DrawingMLExportContext context) {
		this.context = context;
	}
	
	// override
	
	@Override
	public final DrawingMLSTPositiveFixedAngle getAng(){
		DrawingMLSTAngle angle = new DrawingMLSTAngle();
		int focus = (int)fillFormat.getGradientFocus();
		int gradientAngle = (int)fillFormat.getGradientAngle();
		int rotatedAngle = gradientAngle;
		
		// Focus and angle are truncated to int, then remapped. With focus 0, the angles 0, -45,
		// -90 and -135 become 270, 135, 180 and 225. With focus 50, -50 or 100 they become 90,
		// 315, 0 and 45. For example, focus 100 with angle -45 gives 315 degrees.
		switch(focus){
		case 0:
			if(rotatedAngle == 0){
				rotatedAngle = 270;
			}else if(rotatedAngle == -45){
				rotatedAngle = 135;
			}else if(rotatedAngle == -90){
				rotatedAngle = 180;
			}else if(rotatedAngle == -135){
				rotatedAngle = 225;
			}
			break;
		case 50:
		case -50:
		case 100:
			if(rotatedAngle == 0){
				rotatedAngle = 90;
			}else if(rotatedAngle == -45){
				rotatedAngle = 315;
			}else if(rotatedAngle == -90){
				rotatedAngle = 0;
			}else if(rotatedAngle == -135){
				rotatedAngle = 45;
			}
			break;
		}
		
		// Any other focus, or an angle outside those four, is passed on unchanged as the degree
		// value.
		angle.setDegree(rotatedAngle);
		
		DrawingMLSTPositiveFixedAngle ang = new DrawingMLSTPositiveFixedAngle();
		ang.value = angle;
		
		return ang;
	}
	
	@Override
	public final Boolean getScaled() {
		return true;
	}
}
