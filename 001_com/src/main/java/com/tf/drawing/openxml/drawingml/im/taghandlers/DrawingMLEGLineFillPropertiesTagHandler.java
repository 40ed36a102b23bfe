/*
 * Reads the fill choice used for a DrawingML line outline, which is no fill, solid, gradient or
 * pattern. start makes the result holder, and for picture imports a line format context.
 * getNewHandler accepts only the first recognised child, and notifyElementEnd reads that child.
 * For picture imports each fill kind is reduced to line settings: a no-stroke flag, a single
 * colour with alpha, or a pattern's colours and index. For other imports the child's model object
 * becomes the group's value.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * a_EG_LineFillProperties
 * 
 */
public final class DrawingMLEGLineFillPropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGLineFillProperties> {

	/**
	 * Holds the line settings built for picture imports, and is null when the context is of
	 * another type.
	 */
	LineFormatContext lineFormatContext = null;
	
    /**
     * Set by the first accepted fill child, so a second fill element inside the same group gets no
     * handler.
     */
    private boolean isReadObject = false;

    public DrawingMLEGLineFillPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String qname, Attributes attributes) {
        super.start(qname, attributes);
        object = new DrawingMLEGLineFillProperties();
    	if (context.type == DrawingMLImportContext.Type.PICTURE) {
        	lineFormatContext = new LineFormatContext();
        }
    }
    
    /**
     * Unlike the shape fill group, no blipFill or grpFill name is recognised here, so those names
     * return null.
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String qname) {

        DrawingMLTagHandler result = null;

        if (!isReadObject) {
            if (qname.compareTo("noFill") == 0) {
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("solidFill") == 0) {
                DrawingMLCTSolidColorFillPropertiesTagHandler handler = new DrawingMLCTSolidColorFillPropertiesTagHandler(
                        this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("gradFill") == 0) {
                DrawingMLCTGradientFillPropertiesTagHandler handler = new DrawingMLCTGradientFillPropertiesTagHandler(
                        this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("pattFill") == 0) {
                DrawingMLCTPatternFillPropertiesTagHandler handler = new DrawingMLCTPatternFillPropertiesTagHandler(
                        this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            }
        }

        return result;
    }
    
    @Override
    public void notifyElementEnd(String qname, DrawingMLTagHandler child) {
    	if (context.type == DrawingMLImportContext.Type.PICTURE) {
    		if (qname.compareTo("noFill") == 0) {
    			// For a line, noFill sets the no-stroke flag instead of setting any colour.
    			lineFormatContext.noStroke = true;
    		} else if (qname.compareTo("solidFill") == 0) {
    			DrawingMLCTSolidColorFillPropertiesTagHandler solidFillTagHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler) child;
    			lineFormatContext.color = solidFillTagHandler.msoColorContext.getResultMSOColor();
    			// The colour's alpha is scaled to a fraction by dividing by 255, so 51 becomes
    			// 0.2.
    			lineFormatContext.alpha = solidFillTagHandler.msoColorContext.getResultAlpha() / 255d;
    		} else if (qname.compareTo("gradFill") == 0) {
    			DrawingMLCTGradientFillPropertiesTagHandler gradFillTagHandler = (DrawingMLCTGradientFillPropertiesTagHandler) child;
    			GradientColorElement[] gradColors = gradFillTagHandler.fillFormatContext.gradClrs;
    			// A gradient is reduced to one colour. With two or more stops the first stop's
    			// colour is used, so stops of red, white and blue give red; with one stop or none,
    			// the child's fill colour is taken instead.
    			if (gradColors != null && gradColors.length > 1) {
    				lineFormatContext.color = new DrawingMLMSOColor(gradColors[0].c);
    			} else {
    				lineFormatContext.color = gradFillTagHandler.fillFormatContext.fillColor;
    			}
    		} else if (qname.compareTo("pattFill") == 0) {
    			DrawingMLCTPatternFillPropertiesTagHandler pattFillTagHandler = (DrawingMLCTPatternFillPropertiesTagHandler) child;
    			FillFormatContext tmp = pattFillTagHandler.fillFormatContext;
    			// A pattern keeps its fill and second colours, plus an image index for the pattern
    			// itself.
    			lineFormatContext.color = tmp.fillColor;
    			lineFormatContext.secondColor = tmp.secondColor;
    			// fall back to pattern 10 when the pattern gave no image
    			lineFormatContext.patternIndex = (tmp.imageIndex != null) ? tmp.imageIndex : Integer.valueOf(context.blipManager.getImageIndexFromPatternIndex(10));
    		}
    	} else {
	        // Each cast matches the handler type created for the same name, and noFill gets a
	        // fresh empty object instead of anything read from the child.
	        if (qname.compareTo("noFill") == 0) {
	            object.object = new DrawingMLCTNoFillProperties();
	        } else if (qname.compareTo("solidFill") == 0) {
	            object.object = (DrawingMLCTSolidColorFillProperties) child.getObject();
	        } else if (qname.compareTo("gradFill") == 0) {
	            object.object = (DrawingMLCTGradientFillProperties) child.getObject();
	        } else if (qname.compareTo("pattFill") == 0) {
	            object.object = (DrawingMLCTPatternFillProperties) child.getObject();
	        } 
    	}
        super.notifyElementEnd(qname, child);
    }
}
