/*
 * Reads the one fill choice inside a DrawingML fill-properties group, which is no fill, solid,
 * gradient, picture, pattern or group fill, and records it in one of two ways chosen by the import
 * context type. start creates the result holder, and for picture imports it also creates fresh
 * blip and fill format contexts. getNewHandler hands the first recognised child element to a
 * matching child handler and returns null for every later one. notifyElementEnd then reads that
 * child's result: picture imports merge it into the format contexts, and other imports keep the
 * child's model object as the group's single value.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * a_EG_FillProperties
 * 
 */

public final class DrawingMLEGFillPropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGFillProperties> {

    /**
     * Picture-import results that stay null unless start saw a PICTURE context; they are
     * package-visible, so code in this package can read them after the element has ended.
     */
    BlipFormatContext blipFormatContext = null;
    FillFormatContext fillFormatContext = null;

    /**
     * Set when the first recognised fill child is accepted and never cleared, so a group holds at
     * most one fill choice.
     */
    private boolean isReadObject = false;

    public DrawingMLEGFillPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String qname, Attributes attributes) {
        super.start(qname, attributes);
        object = new DrawingMLEGFillProperties();
        
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            blipFormatContext = new BlipFormatContext();
            fillFormatContext = new FillFormatContext();
        }
    }
    
    /**
     * Maps a child element name to a new handler whose parent is this one. Unrecognised names get
     * null, as does any name after a fill child has been accepted: for solidFill followed by
     * gradFill, only solidFill gets a handler.
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String qname) {

        DrawingMLTagHandler result = null;

        if (!isReadObject) {
            if (qname.compareTo("noFill") == 0) {
                // noFill and grpFill share the empty-element handler, and notifyElementEnd tells
                // them apart by name.
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("solidFill") == 0) {
                DrawingMLCTSolidColorFillPropertiesTagHandler handler = new DrawingMLCTSolidColorFillPropertiesTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("gradFill") == 0) {
                DrawingMLCTGradientFillPropertiesTagHandler handler = new DrawingMLCTGradientFillPropertiesTagHandler(
                        this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("blipFill") == 0) {
                DrawingMLCTBlipFillPropertiesTagHandler handler = new DrawingMLCTBlipFillPropertiesTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("pattFill") == 0) {
                DrawingMLCTPatternFillPropertiesTagHandler handler = new DrawingMLCTPatternFillPropertiesTagHandler(
                        this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("grpFill") == 0) {
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            }

            
        }
        
        return result;
    }
    
    /**
     * Called when a child element closes, so start must already have run; the picture branch
     * writes into contexts that start creates. Each cast matches the handler type that
     * getNewHandler created for the same name.
     */
    @Override
    public void notifyElementEnd(String qname, DrawingMLTagHandler child) {
    	if (context.type == DrawingMLImportContext.Type.PICTURE) {
    		if (qname.compareTo("noFill") == 0) {
    			fillFormatContext.noFill = true;
    		} else if (qname.compareTo("solidFill") == 0) {
    			DrawingMLCTSolidColorFillPropertiesTagHandler solidFillTagHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler) child;
    	        fillFormatContext.fillColor = solidFillTagHandler.msoColorContext.getResultMSOColor();
    	        // Dividing by 255 turns the colour's alpha into a fraction, so 255 becomes 1.0 and
    	        // 128 becomes about 0.502.
    	        fillFormatContext.alpha = solidFillTagHandler.msoColorContext.getResultAlpha() / 255d;
    		} else if (qname.compareTo("gradFill") == 0) {
    			DrawingMLCTGradientFillPropertiesTagHandler gradFillTagHandler = (DrawingMLCTGradientFillPropertiesTagHandler) child;
    			fillFormatContext.merge(gradFillTagHandler.fillFormatContext);
    		} else if (qname.compareTo("blipFill") == 0) {
    			DrawingMLCTBlipFillPropertiesTagHandler blipFillTagHandler = (DrawingMLCTBlipFillPropertiesTagHandler) child;
    			fillFormatContext.merge(blipFillTagHandler.fillFormatContext);
    			// A picture fill contributes both fill and blip settings, and the image index
    			// merged from the child is then cleared on this blip context.
    			blipFormatContext.merge(blipFillTagHandler.blipFormatContext);
    			blipFormatContext.imageIndex = null;
    		} else if (qname.compareTo("pattFill") == 0) {
    			DrawingMLCTPatternFillPropertiesTagHandler pattFillTagHandler = (DrawingMLCTPatternFillPropertiesTagHandler) child;
    			// tmp is the child's own context, so the fallback index set below also stays on
    			// the pattern handler.
    			FillFormatContext tmp = pattFillTagHandler.fillFormatContext;
    			// fall back to pattern 10 when the pattern gave no image
    			tmp.imageIndex = (tmp.imageIndex != null) ? tmp.imageIndex : Integer.valueOf(context.blipManager.getImageIndexFromPatternIndex(10));
    			fillFormatContext.merge(tmp);
    		}
    	} else {
            if (qname.compareTo("noFill") == 0) {
                // Outside picture imports, noFill and grpFill get fresh empty property objects
                // created here, while the other kinds take the model object the child built.
                object.object = new DrawingMLCTNoFillProperties();
            } else if (qname.compareTo("solidFill") == 0) {
                object.object = (DrawingMLCTSolidColorFillProperties) child
                        .getObject();
            } else if (qname.compareTo("gradFill") == 0) {
                object.object = (DrawingMLCTGradientFillProperties) child
                        .getObject();
            } else if (qname.compareTo("blipFill") == 0) {
                object.object = (DrawingMLCTBlipFillProperties) child.getObject();
            } else if (qname.compareTo("pattFill") == 0) {
                object.object = (DrawingMLCTPatternFillProperties) child
                        .getObject();
            } else if (qname.compareTo("grpFill") == 0) {
                object.object = new DrawingMLCTGroupFillProperties();
            }
    	}
        // The base class handling runs last, after this handler has recorded the child's result.
        super.notifyElementEnd(qname, child);
    }
}
