/*
 * Reads the dash choice of a DrawingML line, which is either a preset dash or a custom dash stop
 * list. start builds the result holder, and for picture imports an empty line format context.
 * getNewHandler gives only the first recognised child a handler, and notifyElementEnd collects
 * that child's result. For picture imports only a preset dash is merged into the line format
 * context; for other imports the child's model object, of either kind, becomes the group's value.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * a_EG_LineDashProperties
 * 
 */
public final class DrawingMLEGLineDashPropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGLineDashProperties> {

	/**
	 * Created by start only for picture imports, so the picture branch of notifyElementEnd depends
	 * on start having run first.
	 */
	LineFormatContext lineFormatContext = null;
	
    /**
     * Becomes true on the first accepted dash child, after which later dash elements get a null
     * handler.
     */
    private boolean isReadObject = false;

    public DrawingMLEGLineDashPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String qname, Attributes attributes) {
        super.start(qname, attributes);
        object = new DrawingMLEGLineDashProperties();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
        	lineFormatContext = new LineFormatContext();
        }
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String qname) {

        DrawingMLTagHandler result = null;

        if (!isReadObject) {
            if (qname.compareTo("prstDash") == 0) {
                DrawingMLCTPresetLineDashPropertiesTagHandler handler = new DrawingMLCTPresetLineDashPropertiesTagHandler(
                        this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("custDash") == 0) {
                DrawingMLCTDashStopListTagHandler handler = new DrawingMLCTDashStopListTagHandler(this.context);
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
    		if (qname.compareTo("prstDash") == 0) {
    			DrawingMLCTPresetLineDashPropertiesTagHandler presetLineDashPropertiesTagHandler = (DrawingMLCTPresetLineDashPropertiesTagHandler) child;
    			lineFormatContext.merge(presetLineDashPropertiesTagHandler.lineFormatContext);
    		}
    	} else {
	        if (qname.compareTo("prstDash") == 0) {
	            // Outside picture imports, the cast follows the handler type that getNewHandler
	            // chose for the same name.
	            object.object = (DrawingMLCTPresetLineDashProperties) child.getObject();
	        } else if (qname.compareTo("custDash") == 0) {
	            object.object = (DrawingMLCTDashStopList) child.getObject();
	        }
    	}
        super.notifyElementEnd(qname, child);
    }
}
