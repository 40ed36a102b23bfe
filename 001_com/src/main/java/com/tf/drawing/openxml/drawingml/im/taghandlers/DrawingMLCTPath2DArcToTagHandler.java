/*
 * Turns an arcTo path command into a DrawingMLCTPath2DArcTo. The radii wR and hR are parsed as
 * adjustable coordinates, and the start and sweep angles stAng and swAng are parsed as adjustable
 * angles. The handler defines no child handling, so start does all the work.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTPath2DArcToTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DArcTo> {
    
    public DrawingMLCTPath2DArcToTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String paramName, Attributes paramAtts) {
	super.start(paramName, paramAtts);
	// Each of the four attributes is optional; a missing one leaves its field unset on the new
	// model.
	object = new DrawingMLCTPath2DArcTo();
	//(1) wR
	if(paramAtts.getValue("wR")!=null){
	    object.wR = DrawingMLSTAdjCoordinate.createObjectFromString(
		paramAtts.getValue("wR")
	    );
	}
	//(2) hR
	if(paramAtts.getValue("hR")!=null){
	    object.hR = DrawingMLSTAdjCoordinate.createObjectFromString(
		paramAtts.getValue("hR")
	    );
	}
	//(3) stAng
	if(paramAtts.getValue("stAng")!=null){
	    object.stAng = DrawingMLSTAdjAngle.createObjectFromString(
		paramAtts.getValue("stAng")
	    );
	}
	//(4) swAng
	if(paramAtts.getValue("swAng")!=null){
	    object.swAng = DrawingMLSTAdjAngle.createObjectFromString(
		paramAtts.getValue("swAng")
	    );
	}
    }
}
