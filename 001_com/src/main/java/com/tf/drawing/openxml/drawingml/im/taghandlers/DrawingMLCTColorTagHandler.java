/*
 * Parses a color element by delegating its single color-choice child to a
 * DrawingMLEGColorChoiceTagHandler. getNewHandler creates that wrapper, starts it under the name
 * "_EG_ColorChoice" and returns the inner handler it finds for the real tag. notifyElementEnd
 * expects the wrapper to report back under that name. In picture mode it then merges the wrapper's
 * MSOColorContext into this one; otherwise it stores the parsed choice on the DrawingMLCTColor.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTColorTagHandler extends DrawingMLTagHandler<DrawingMLCTColor>{
    /**
     * Only the first child tag the color-choice handler recognizes is accepted; later ones get a
     * null handler.
     */
    private boolean isRead_EG_ColorChoice = false;
    
	/**
	 * Created in start only in picture mode and stays null otherwise, so the merge relies on start
	 * having run with that type.
	 */
	MSOColorContext msoColorContext = null;
    public DrawingMLCTColorTagHandler(DrawingMLImportContext context) {
		super(context);
	}
    
	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLCTColor();
		if(context.type==DrawingMLImportContext.Type.PICTURE){
		    msoColorContext = new MSOColorContext();
		}
	}
	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
	    if(context.type==DrawingMLImportContext.Type.PICTURE){
            if(localName.compareTo("_EG_ColorChoice")==0){
                DrawingMLEGColorChoiceTagHandler h = (DrawingMLEGColorChoiceTagHandler)handler;
                //local name=="_EG_ColorChoice" 이렇게 들어오면, 필히 그 값은 EG_ColorChoiceTagHandler임.
                msoColorContext.merge(h.msoColorContext);
            }
	    }else{
	        if(localName.compareTo("_EG_ColorChoice")==0){
                object._EG_ColorChoice = (DrawingMLEGColorChoice)handler.getObject();
            }
	    }
	}
	@Override
	public final DrawingMLTagHandler getNewHandler(String localName) {
		if(!isRead_EG_ColorChoice){
			DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(context);
			DrawingMLTagHandler foundResult = handler.getHandler(localName);
			if(foundResult!=null){
			    handler.setParent(this);
			    // The wrapper matches no real element, so it is started with a fixed name and no
			    // attributes.
			    handler.start("_EG_ColorChoice", null);
			    isRead_EG_ColorChoice = true;
			    return foundResult;
			}
		}
		return null;
	}

	
}
