/*
 * Parses a named custom color. The name comes from the attribute, and the single color choice is
 * delegated to a wrapper handler started under "_EG_ColorChoice". When that wrapper reports back
 * under the same name, its parsed choice is stored.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTCustomColorTagHandler extends DrawingMLTagHandler<DrawingMLCTCustomColor>{
    private boolean isRead_EG_ColorChoice = false;
	public DrawingMLCTCustomColorTagHandler(DrawingMLImportContext context) {
		super(context);
	}
    
	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLCTCustomColor();
		if(attrs.getValue("name")!=null) object.name = attrs.getValue("name");
	}
	@Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        if(localName.compareTo("_EG_ColorChoice")==0){
            object._EG_ColorChoice = (DrawingMLEGColorChoice)handler.getObject();
        }
    }
	@Override
	public final DrawingMLTagHandler getNewHandler(String localName) {
        // Once a choice has been accepted, every later child gets a null handler.
        if(!isRead_EG_ColorChoice){
            DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(context);
            DrawingMLTagHandler foundResult = handler.getHandler(localName);
            if(foundResult!=null){
                handler.setParent(this);
                // The wrapper has no element of its own, so it is started with a fixed name and
                // null attributes; notifyElementEnd matches on that name.
                handler.start("_EG_ColorChoice", null);
                isRead_EG_ColorChoice = true;
                return foundResult;
            }
        }
        return null;
    }

}
