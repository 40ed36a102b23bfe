/*
 * Reads the join style of a DrawingML line, which is round, bevel or miter. start builds the
 * result holder, and for picture imports a line format context. getNewHandler accepts only the
 * first recognised join element, and notifyElementEnd records it. For picture imports the join
 * becomes a small integer code on the line context; for other imports it becomes a model object
 * that the group stores.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * a_EG_LineJoinProperties
 * 
 */
public final class DrawingMLEGLineJoinPropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGLineJoinProperties> {

	/**
	 * Created in start only for picture imports, and the picture branch of notifyElementEnd writes
	 * joinStyle into it.
	 */
	LineFormatContext lineFormatContext = null;
	
    /**
     * Stays true once a join element is accepted, so any further join elements get a null handler.
     */
    private boolean isReadObject = false;

    public DrawingMLEGLineJoinPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String qname, Attributes attributes) {
        super.start(qname, attributes);
        object = new DrawingMLEGLineJoinProperties();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
        	lineFormatContext = new LineFormatContext();
        }
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String qname) {

        DrawingMLTagHandler result = null;

        if (!isReadObject) {
            // round and bevel share the empty-element handler, and only miter gets a handler type
            // of its own.
            if (qname.compareTo("round") == 0) {
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("bevel") == 0) {
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.context);
                handler.setParent(this);
                result = handler;

                isReadObject = true;
            } else if (qname.compareTo("miter") == 0) {
                DrawingMLCTLineJoinMiterPropertiesTagHandler handler = new DrawingMLCTLineJoinMiterPropertiesTagHandler(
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
    		// join styles: 0 bevel, 1 miter, 2 round
    		if (qname.compareTo("round") == 0) {
    			lineFormatContext.joinStyle = 2;
    		} else if (qname.compareTo("bevel") == 0) {
    			lineFormatContext.joinStyle = 0;
    		} else if (qname.compareTo("miter") == 0) {
    			// Only the join kind is kept here, and nothing is read from the miter child
    			// handler in this branch.
    			lineFormatContext.joinStyle = 1;
    		}
    	} else {
	        if (qname.compareTo("round") == 0) {
	            object.object = new DrawingMLCTLineJoinRound();
	        } else if (qname.compareTo("bevel") == 0) {
	            object.object = new DrawingMLCTLineJoinBevel();
	        } else if (qname.compareTo("miter") == 0) {
	            // Only miter takes a model object from its child; round and bevel are represented
	            // by fresh objects created in the branches above.
	            object.object = (DrawingMLCTLineJoinMiterProperties) child
	                    .getObject();
	        }
    	}
        super.notifyElementEnd(qname, child);
    }
}
