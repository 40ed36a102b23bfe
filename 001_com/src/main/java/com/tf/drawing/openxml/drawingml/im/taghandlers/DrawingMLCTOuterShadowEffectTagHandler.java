/*
 * Builds a DrawingMLCTOuterShadowEffect from an outer-shadow element's attributes and its single
 * color child during SAX import. start parses each optional attribute into the model. When the
 * import context is a picture, start also copies the parsed distance, direction, scales, skews and
 * alignment into a ShadowFormatContext. getNewHandler hands the first recognised color element to
 * a color-choice handler. notifyElementEnd then either keeps that color on the model or, for
 * pictures, writes the resulting color and alpha into the ShadowFormatContext; start must run
 * first because both later methods rely on state it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class DrawingMLCTOuterShadowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTOuterShadowEffect> {
    /**
     * Created in start only for picture imports and left null otherwise; notifyElementEnd reads it
     * only on its picture branch, where start has already filled it.
     */
    ShadowFormatContext shadowFormatContext = null;

    public DrawingMLCTOuterShadowEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Set once the first color child has been handed a handler, so any later color element in the
     * same shadow gets none.
     */
    private boolean isRead_EG_ColorChoice = false;
    public final void start(String paramName, Attributes paramAtts) {
	super.start(paramName, paramAtts);
	// A fresh model per element; an attribute absent from the element leaves its field at the
	// model's default.
	object = new DrawingMLCTOuterShadowEffect();
	//(1) blurRad
	if(paramAtts.getValue("blurRad")!=null){
	    object.blurRad = DrawingMLSTPositiveCoordinate.createObjectFromString(
		paramAtts.getValue("blurRad")
	    );
	}
	//(2) dist
	if(paramAtts.getValue("dist")!=null){
	    object.dist = DrawingMLSTPositiveCoordinate.createObjectFromString(
		paramAtts.getValue("dist")
	    );
	}
	//(3) dir
	if(paramAtts.getValue("dir")!=null){
	    object.dir = DrawingMLSTPositiveFixedAngle.createObjectFromString(
		paramAtts.getValue("dir")
	    );
	}
	//(4) sx
	if(paramAtts.getValue("sx")!=null){
	    object.sx = DrawingMLSTPercentage.createObjectFromString(
		paramAtts.getValue("sx")
	    );
	}
	//(5) sy
	if(paramAtts.getValue("sy")!=null){
	    object.sy = DrawingMLSTPercentage.createObjectFromString(
		paramAtts.getValue("sy")
	    );
	}
	//(6) kx
	if(paramAtts.getValue("kx")!=null){
	    object.kx = DrawingMLSTFixedAngle.createObjectFromString(
		paramAtts.getValue("kx")
	    );
	}
	//(7) ky
	if(paramAtts.getValue("ky")!=null){
	    object.ky = DrawingMLSTFixedAngle.createObjectFromString(
		paramAtts.getValue("ky")
	    );
	}
	//(8) algn
	if(paramAtts.getValue("algn")!=null){
	    // The alignment is kept as the raw attribute text, without parsing.
	    object.algn = paramAtts.getValue("algn");
	}
	//(9) rotWithShape
	if(paramAtts.getValue("rotWithShape")!=null){
	    object.rotWithShape = stringToBoolean(
		paramAtts.getValue("rotWithShape")
	    );
	}
	
	// Only dist, dir, sx, sy, kx, ky and algn reach the picture context, so blurRad and
	// rotWithShape stay on the model alone; angles are taken in degrees and percentages as floats.
	if(context.type == DrawingMLImportContext.Type.PICTURE) {
	    shadowFormatContext = new ShadowFormatContext();
	    if(object.getDist() != null)
		shadowFormatContext.dist = object.getDist().value;
	    if(object.getDir() != null)
		shadowFormatContext.dir = object.getDir().value.getValueInDegree();
	    if(object.getSx() != null)
		shadowFormatContext.scaleX = object.getSx().getFloatValue();
	    if(object.getSy() != null)
		shadowFormatContext.scaleY = object.getSy().getFloatValue();
	    if(object.getKx() != null)
		shadowFormatContext.skewX = object.getKx().value.getValueInDegree();
	    if(object.getKy() != null)
		shadowFormatContext.skewY = object.getKy().value.getValueInDegree();
	    if(object.getAlgn() != null) {
		shadowFormatContext.align = object.getAlgn();
	    }
	}
    }
    
    public final void notifyElementEnd(String paramName, DrawingMLTagHandler paramHandler) {
	if(context.type == DrawingMLImportContext.Type.PICTURE) {
	    if (paramName.compareTo("_EG_ColorChoice") == 0) {
		DrawingMLEGColorChoiceTagHandler handler = (DrawingMLEGColorChoiceTagHandler) paramHandler;
		shadowFormatContext.shadowColor = handler.msoColorContext.getResultMSOColor();
		// Alpha is stored as a fraction: a result alpha of 255 gives 1.0, and 128 gives 128 /
		// 255.0, about 0.502.
		shadowFormatContext.alpha = handler.msoColorContext.getResultAlpha() / 255.0;
	    }
	} else {
	    // Outside picture imports no conversion happens; the parsed color model itself is attached
	    // to the shadow.
	    if (paramName.compareTo("_EG_ColorChoice") == 0) {
		object._EG_ColorChoice = (DrawingMLEGColorChoice) paramHandler.getObject();
	    }
	}
    }

    public final DrawingMLTagHandler getNewHandler(String paramName) {
	DrawingMLTagHandler localDrawingMLTagHandler = null;
	// The color-choice handler is asked for a handler for this element name; a null answer means
	// the name is not a color element, and null is returned.
	if(!isRead_EG_ColorChoice)
	{
	    DrawingMLEGColorChoiceTagHandler tagHandler = new DrawingMLEGColorChoiceTagHandler(context);
	    localDrawingMLTagHandler = tagHandler.getHandler(paramName);
	    if (localDrawingMLTagHandler != null) {
		tagHandler.setParent(this);
		// The name "_EG_ColorChoice" matches the name notifyElementEnd tests for, and null
		// attributes are passed because this group wrapper is not itself an element of the
		// document.
		tagHandler.start("_EG_ColorChoice", null);
		isRead_EG_ColorChoice = true;
	    }
	}
	return localDrawingMLTagHandler;
    }
}
