/*
 * Parses one path element into a DrawingMLCTPath2D. start reads the path's width and height, its
 * fill mode and its stroke and extrusion flags from attributes. Each drawing command inside the
 * path is handled through its own DrawingMLCTPath2DChoiceTagHandler wrapper. When a wrapper ends
 * under the name "_CT_Path2DChoice", its choice object is added to the path through
 * addCTPath2DChoice.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTPath2DTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2D> {

    public DrawingMLCTPath2DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String paramName, Attributes paramAtts) {
	super.start(paramName, paramAtts);
	object = new DrawingMLCTPath2D();
	//(1) w
	if(paramAtts.getValue("w")!=null){
	    object.w = DrawingMLSTPositiveCoordinate.createObjectFromString(
		paramAtts.getValue("w")
	    );
	}
	//(2) h
	if(paramAtts.getValue("h")!=null){
	    object.h = DrawingMLSTPositiveCoordinate.createObjectFromString(
		paramAtts.getValue("h")
	    );
	}
	//(3) fill
	if(paramAtts.getValue("fill")!=null){
	    // Unlike the other attributes, fill is kept as the raw attribute string with no
	    // conversion.
	    object.fill = 
		paramAtts.getValue("fill")
	    ;
	}
	//(4) stroke
	if(paramAtts.getValue("stroke")!=null){
	    // stroke and extrusionOk go through the inherited stringToBoolean and are set only when
	    // the attribute is present.
	    object.stroke = stringToBoolean(
		paramAtts.getValue("stroke")
	    );
	}
	//(5) extrusionOk
	if(paramAtts.getValue("extrusionOk")!=null){
	    object.extrusionOk = stringToBoolean(
		paramAtts.getValue("extrusionOk")
	    );
	}
    }

    public final void notifyElementEnd(String paramName, DrawingMLTagHandler paramHandler) {
	if (paramName.compareTo("_CT_Path2DChoice") == 0) {
            object.addCTPath2DChoice((DrawingMLCTPath2DChoice) paramHandler.getObject());
	}
    }

    public final DrawingMLTagHandler getNewHandler(String paramName) {
	DrawingMLTagHandler localDrawingMLTagHandler = null;
	    // A fresh wrapper is built for every child element, so each command becomes its own choice
	    // object; when the wrapper does not recognise the name, the wrapper is dropped and null is
	    // returned.
	    DrawingMLCTPath2DChoiceTagHandler tagHandler = new DrawingMLCTPath2DChoiceTagHandler(context);
	    localDrawingMLTagHandler = tagHandler.getHandler(paramName);
	    if (localDrawingMLTagHandler != null) {
		tagHandler.setParent(this);
		// The name "_CT_Path2DChoice" matches the name notifyElementEnd looks for, and null
		// attributes are passed because the wrapper stands for no element of the document.
		tagHandler.start("_CT_Path2DChoice", null);
	    }
        return localDrawingMLTagHandler;
    }
}
