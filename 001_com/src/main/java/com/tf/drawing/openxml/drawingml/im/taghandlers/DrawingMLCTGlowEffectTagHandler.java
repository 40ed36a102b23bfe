/*
 * Builds a glow effect model: start reads the rad attribute as a positive coordinate,
 * getNewHandler hands the first color-choice child to a color-choice handler, and notifyElementEnd
 * stores the finished color on the model. The color-choice handler is started under the name
 * _EG_ColorChoice with this handler as its parent. notifyElementEnd checks for that same name, so
 * the two strings must stay in step.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * CT_GlowEffect
 * <p>
 * CT_GlowEffect 글로 효과를 지원.
 */
public final class DrawingMLCTGlowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTGlowEffect> {
	
	/**
	 * The flag whether completes to read _EG_ColorChoice
	 */
	private boolean isRead_EG_ColorChoice = false;

	public DrawingMLCTGlowEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qname, Attributes attributes) {
		super.start(qname, attributes);
		
		object = new DrawingMLCTGlowEffect();
		
		if (attributes.getValue("rad") != null) {
			object.rad = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("rad"));
		}
	}
	
	@Override
	public final void notifyElementEnd(String qname, DrawingMLTagHandler handler) {
		
		if(qname.compareTo("_EG_ColorChoice") == 0){
			
			object._EG_ColorChoice = (DrawingMLEGColorChoice)handler.getObject();
		}
	}
	
    @Override
    public final DrawingMLTagHandler getNewHandler(String qName) {
        
        DrawingMLTagHandler result = null;
        
        /**
         * Read _EG_ColorChoice
         */
        if(isRead_EG_ColorChoice == false){
            
            // Only the first child that the color-choice handler recognizes is taken; after that,
            // every later child gets a null handler. A child it does not recognize leaves the flag
            // clear, so a later child can still match.
            DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(context);
            
            if ((result = handler.getHandler(qName)) != null) {
                
                handler.setParent(this);
                handler.start("_EG_ColorChoice", null);
                
                isRead_EG_ColorChoice = true;
            }
        }
        
        return result;
    }
}
