/*
 * Reads a preset pattern fill element. start records the prst attribute, getNewHandler sends the
 * first fgClr and the first bgClr child to color handlers, and notifyElementEnd collects their
 * results. In PICTURE import mode the results go into a FillFormatContext instead of the model.
 * The pattern name becomes a pattern id, and the context's blip manager turns that id into an
 * image index. The foreground color and alpha fill the first color slot, and the background color
 * and alpha fill the second.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.PresetPatternType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPatternFillPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTPatternFillProperties> {

    /**
     * Created only when start runs in PICTURE mode; it stays null in other modes.
     */
    public FillFormatContext fillFormatContext = null;

    private boolean isReadFgClr = false;
    private boolean isReadBgClr = false;

    public DrawingMLCTPatternFillPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);

        object = new DrawingMLCTPatternFillProperties();
        if (attrs.getValue("prst") != null) {
            object.prst = attrs.getValue("prst");
        }
        
        // picture import only
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            fillFormatContext = new FillFormatContext();
            fillFormatContext.fillType = 1;
            
            String name = object.getPrst();
            
            // Without a prst attribute no image index is looked up, so imageIndex keeps the
            // FillFormatContext default.
            if (name != null) {
                byte patternIndex = PresetPatternType.getPatternIdFromType(name);
                fillFormatContext.imageIndex = context.blipManager.getImageIndexFromPatternIndex(patternIndex);
            }
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tag) {
	DrawingMLTagHandler handler = null;
	// Each color child is claimed once, so a repeated fgClr or bgClr gets a null handler.
	if (tag.compareTo("fgClr") == 0 && !isReadFgClr) {
	    handler = new DrawingMLCTColorTagHandler(context);
	    ((DrawingMLCTColorTagHandler) handler).setParent(this);
	    isReadFgClr = true;
	} else if (tag.compareTo("bgClr") == 0 && !isReadBgClr) {
	    handler = new DrawingMLCTColorTagHandler(context);
	    ((DrawingMLCTColorTagHandler) handler).setParent(this);
	    isReadBgClr = true;
	}
	return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String tag, DrawingMLTagHandler handler) {
	
        // picture import only
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (tag.compareTo("fgClr") == 0) {
                DrawingMLCTColorTagHandler colorHandler = ((DrawingMLCTColorTagHandler) handler);
                fillFormatContext.fillColor = colorHandler.msoColorContext.getResultMSOColor();
                // The cast makes the division floating-point, and dividing by 255 maps a result
                // alpha of 255 to 1.0 and 128 to about 0.502.
                fillFormatContext.alpha = ((double) colorHandler.msoColorContext.getResultAlpha()) / 255;
            } else if (tag.compareTo("bgClr") == 0) {
                DrawingMLCTColorTagHandler colorHandler = ((DrawingMLCTColorTagHandler) handler);
                // The bgClr color goes to the second color and alpha slots, kept apart from the
                // fgClr values set just above.
                fillFormatContext.secondColor = colorHandler.msoColorContext.getResultMSOColor();
                fillFormatContext.secondAlpha = ((double) colorHandler.msoColorContext.getResultAlpha()) / 255;
            }
        } else {
	
    	    // Outside picture mode the parsed color models are kept as they are, with no alpha
    	    // conversion.
    	    if (tag.compareTo("fgClr") == 0) {
    	        object.fgClr = (DrawingMLCTColor) handler.getObject();
    	    } else if (tag.compareTo("bgClr") == 0) {
    	        object.bgClr = (DrawingMLCTColor) handler.getObject();
    	    }
	
        }
    }

}
