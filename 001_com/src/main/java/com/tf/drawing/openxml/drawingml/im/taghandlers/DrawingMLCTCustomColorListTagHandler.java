/*
 * Collects custClr children into the list object's custClrs, in document order. Each child is
 * parsed by its own custom-color handler and appended when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTCustomColorListTagHandler extends DrawingMLTagHandler<DrawingMLCTCustomColorList>{

	public DrawingMLCTCustomColorListTagHandler(DrawingMLImportContext context) {
		super(context);
	}
    
	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLCTCustomColorList();
	}
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLCTCustomColorTagHandler handler = null;
        // Other child names get a null handler and are skipped.
        if(localName.compareTo("custClr")==0){
            handler = new DrawingMLCTCustomColorTagHandler(context);
            handler.setParent(this);
        }
        return handler;
    }
    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        if(localName.compareTo("custClr")==0){
            // Entries are appended as they come; repeated names are neither merged nor removed.
            object.custClrs.add((DrawingMLCTCustomColor)handler.getObject());
        }
    }
	

}
