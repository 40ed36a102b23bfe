/*
 * Presents a shape's FillFormat as DrawingML gradient fill properties for export. The caller sets
 * fillFormat and shape before any getter runs. getGsLst turns the gradient colours, or a
 * two-colour fallback, into a stop list. getEGShadeProperties hands the same FillFormat to a shade
 * object, and getTileRect maps the gradient focus and angle to a tile rectangle. Each getter
 * builds a new object carrying this context, so nothing is cached between calls.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;

public final class DrawingMLExportCTGradientFillProperties extends DrawingMLCTGradientFillProperties {

	// data
	FillFormat fillFormat = null;
	IShape shape = null;
	
	protected DrawingMLExportContext context = null;

	// constructor
	public DrawingMLExportCTGradientFillProperties(DrawingMLExportContext context) {
		this.context = context;
	}
	
	// override
	
	@Override
	public final DrawingMLCTGradientStopList getGsLst() {
		DrawingMLExportCTGradientStopList gsLst = new DrawingMLExportCTGradientStopList(this.context);
		// Explicit gradient colours are passed through unchanged. Otherwise a two-stop gradient is
		// built from the first and second fill colours and their opacities.
		if(fillFormat.getGradientColors() != null){
			gsLst.colorElements = fillFormat.getGradientColors();
			gsLst.shape = shape;
		
		}else{
			GradientColorElement[] colorElements = new GradientColorElement[2];
			
			DrawingMLMSOColor color;
			// A DrawingMLMSOColor is cloned and any other colour is wrapped in a new
			// DrawingMLMSOColor. The alpha operation below is then added to that clone or wrapper,
			// not to the object returned by getColor.
			if (fillFormat.getColor() instanceof DrawingMLMSOColor)
				color = ((DrawingMLMSOColor)fillFormat.getColor()).clone();
			else
				color = new DrawingMLMSOColor(fillFormat.getColor());
			// Only an opacity other than exactly 1.0 adds an alpha-set operation. For example, an
			// opacity of 0.5 adds one with 0.5f.
			if(fillFormat.getOpacity() != 1.0)
				color.addColorOperation(ColorOperationGenerator.createAlphaSet((float)fillFormat.getOpacity()));				
			// The first colour is placed at position 0.0 and the second at 1.0, so together they
			// span the whole gradient.
			colorElements[0] = new GradientColorElement(color, 0.0);
			
			if (fillFormat.getSecondColor() instanceof DrawingMLMSOColor)
				color = ((DrawingMLMSOColor)fillFormat.getSecondColor()).clone();
			else
				color = new DrawingMLMSOColor(fillFormat.getSecondColor());
			if(fillFormat.getSecondOpacity() != 1.0)
				color.addColorOperation(ColorOperationGenerator.createAlphaSet((float)fillFormat.getSecondOpacity()));				
			colorElements[1] = new GradientColorElement(color, 1.0);
			
			gsLst.colorElements = colorElements;
			gsLst.shape = shape;
		}
		
		return gsLst;
	}
	
	@Override
	public final DrawingMLEGShadeProperties getEGShadeProperties() {
		DrawingMLExportEGShadeProperties shade = new DrawingMLExportEGShadeProperties(this.context);
		shade.fillFormat = fillFormat;
		return shade;
	}
	
	@Override
	public final DrawingMLCTRelativeRect getTileRect() {
		double focus = fillFormat.getGradientFocus();
		double angle = fillFormat.getGradientAngle();
		
		RatioBounds bounds = new RatioBounds();
		
		// Only a focus of 50 or -50 with an angle that truncates to 0, -45, -90 or -135 yields a
		// rectangle; every other combination returns null. For example, focus 50 with angle -90
		// gives left 0.5, right 1, top 0, bottom 1.
		if(focus == 50){
			switch((int)angle){
			case 0:
					bounds.setBottom(0.5); bounds.setTop(0); bounds.setLeft(0); bounds.setRight(1); break;
			case -45:
					bounds.setBottom(0.5); bounds.setTop(0); bounds.setLeft(0.5); bounds.setRight(1); break;
			case -90:
					bounds.setBottom(1); bounds.setTop(0); bounds.setLeft(0.5); bounds.setRight(1); break;
			case -135:
					bounds.setBottom(1); bounds.setTop(0.5); bounds.setLeft(0.5); bounds.setRight(1); break;
			default :
					return null;
			}
		}else	if(focus == -50){
			switch((int)angle){
			case 0:
					bounds.setBottom(1); bounds.setTop(0.5); bounds.setLeft(0); bounds.setRight(1); break;
			case -45:
					bounds.setBottom(1); bounds.setTop(0.5); bounds.setLeft(0); bounds.setRight(0.5); break;
			case -90:
					bounds.setBottom(1); bounds.setTop(0); bounds.setLeft(0); bounds.setRight(0.5); break;
			case -135:
					bounds.setBottom(0.5); bounds.setTop(0); bounds.setLeft(0); bounds.setRight(0.5); break;
			default :
					return null;
			}
		}else{
			return null;
		}
		
		DrawingMLExportCTRelativeRect rel = new DrawingMLExportCTRelativeRect(this.context);
		rel.bound = bounds;
		return rel;
	}
	
	@Override
	public final Boolean getRotWithShape() {
		return true;
	}
	
	@Override
	public final String getFlip() {
		return null;
	}
}
