/*
 * Parses a DrawingML color-choice element by passing its color child (scRGB, sRGB, HSL, system,
 * scheme or preset) to a matching child handler and taking back what that handler produced. start
 * makes a fresh DrawingMLEGColorChoice and, for picture imports, an MSOColorContext. getNewHandler
 * hands out a handler only for the first recognized child, and notifyElementEnd copies that
 * child's result. The import context's type decides whether the result lands in msoColorContext or
 * in object.object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 *  공통적으로 쓰일 Color 정보를 파싱한다.
 */
public final class DrawingMLEGColorChoiceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGColorChoice>
{
	/**
	 * Picture-import color state: created in start only when the context type is PICTURE, then
	 * replaced by the child handler's context in notifyElementEnd.
	 */
	MSOColorContext msoColorContext = null;
	
	public DrawingMLEGColorChoiceTagHandler(DrawingMLImportContext context)
    {
    	super(context);
    }
	
	/**
	 * Set once a color child handler has been handed out; from then on getNewHandler returns null,
	 * so in an element with two color children only the first is parsed.
	 */
	private boolean isReadObject = false;

    @Override
	public final void start(String uri, Attributes attributes)
	{
		super.start(uri, attributes);
		
		// Each start gets a new model object, so results from an earlier element are not carried
		// over.
		object = new DrawingMLEGColorChoice();
		if(context.type == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
		}
	}

    @Override
	public final DrawingMLTagHandler getNewHandler(String uri) {
    	if (isReadObject) {
    		return null;
    	}
    	
    	// The compared value is the child element's name; compareTo equal to 0 is an exact,
    	// case-sensitive match, and any unlisted name falls through to the final null without
    	// setting isReadObject.
    	if (uri.compareTo("scrgbClr") == 0) {
			DrawingMLCTScRgbColorTagHandler handler = new DrawingMLCTScRgbColorTagHandler(context);
			handler.setParent(this);
			isReadObject = true;
			return handler;
		}else if (uri.compareTo("srgbClr") == 0) {
			DrawingMLCTSRgbColorTagHandler handler = new DrawingMLCTSRgbColorTagHandler(context);
			handler.setParent(this);
			isReadObject = true;
			return handler;
		}else if (uri.compareTo("hslClr") == 0) {
			DrawingMLCTHslColorTagHandler handler = new DrawingMLCTHslColorTagHandler(context);
			handler.setParent(this);
			isReadObject = true;
			return handler;
		}else if (uri.compareTo("sysClr") == 0) {
			DrawingMLCTSystemColorTagHandler handler = new DrawingMLCTSystemColorTagHandler(context);
			handler.setParent(this);
			isReadObject = true;
			return handler;
		}else if (uri.compareTo("schemeClr") == 0) {
			DrawingMLCTSchemeColorTagHandler handler = new DrawingMLCTSchemeColorTagHandler(context);
			handler.setParent(this);
			isReadObject = true;
			return handler;
		}else if (uri.compareTo("prstClr") == 0) {
			DrawingMLCTPresetColorTagHandler handler = new DrawingMLCTPresetColorTagHandler(context);
			handler.setParent(this);
			isReadObject = true;
			return handler;
		}
        
    	return null;
	}
	
	@Override
	public final void notifyElementEnd(String uri, DrawingMLTagHandler handler) {
		
		// In picture imports only the child's MSOColorContext is kept; object.object is left unset
		// on this path.
		if(context.type == DrawingMLImportContext.Type.PICTURE) {
		    if (uri.compareTo("scrgbClr") == 0) {
				msoColorContext = ((DrawingMLCTScRgbColorTagHandler)handler).msoColorContext;
			}
		    if (uri.compareTo("srgbClr") == 0) {
		    	msoColorContext = ((DrawingMLCTSRgbColorTagHandler)handler).msoColorContext;
		    }
		    if (uri.compareTo("hslClr") == 0) {
		    	// The HSL handler exposes its context through a getter, while the other five are
		    	// read as fields.
		    	msoColorContext = ((DrawingMLCTHslColorTagHandler)handler).getMSOColorContext();
		    }
		    if (uri.compareTo("sysClr") == 0) {
		    	msoColorContext = ((DrawingMLCTSystemColorTagHandler)handler).msoColorContext;
		    }
		    if (uri.compareTo("schemeClr") == 0) {
		    	msoColorContext = ((DrawingMLCTSchemeColorTagHandler)handler).msoColorContext;
		    }
		    if (uri.compareTo("prstClr") == 0) {
		    	msoColorContext = ((DrawingMLCTPresetColorTagHandler)handler).msoColorContext;
		    }
		}
		else {
		    // Each cast matches the element name checked just above, so a name outside these six
		    // leaves object.object unchanged.
		    if (uri.compareTo("scrgbClr") == 0) {
				object.object = ((DrawingMLCTScRgbColor)handler.getObject());
			}
		    if (uri.compareTo("srgbClr") == 0) {
				object.object = ((DrawingMLCTSRgbColor)handler.getObject());
			}
		    if (uri.compareTo("hslClr") == 0) {
				object.object = ((DrawingMLCTHslColor)handler.getObject());
			}
		    if (uri.compareTo("sysClr") == 0) {
				object.object = ((DrawingMLCTSystemColor)handler.getObject());
			}
		    if (uri.compareTo("schemeClr") == 0) {
				object.object = ((DrawingMLCTSchemeColor)handler.getObject());
			}
		    if (uri.compareTo("prstClr") == 0) {
				object.object = ((DrawingMLCTPresetColor)handler.getObject());
			}
		}

		// Called after the color is stored, so the base class sees the finished result.
		super.notifyElementEnd(uri, handler);
	}
}
