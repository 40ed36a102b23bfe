/*
 * Collects the blip, source rectangle and fill-mode children of a blip fill element while the
 * import walks the XML. start creates the model and, in the PICTURE import type, a blip format
 * context and a fill format context. getNewHandler gives at most one handler to each of the three
 * child kinds. notifyElementEnd then takes each finished child and either merges it into the two
 * contexts (PICTURE) or stores its model in a field of this model (every other type).
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import org.xml.sax.Attributes;

/**
 * The DrawingML handler for <code>CT_BlipFillProperties</code>
 */
public final class DrawingMLCTBlipFillPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTBlipFillProperties> {
	
	/** The blip format context */
	public BlipFormatContext blipFormatContext = null;
	
	/** The fill format context */
	public FillFormatContext fillFormatContext = null;
	
	/** the check if readed each element */
	private boolean isReadBlip = false, isReadSrcRect = false, isRead_EG_FillModeProperties = false;
	
	/**
	 * Instantiates a new dr. ml ct blip fill properties tag handler.
	 *
	 * @param context the context
	 */
	public DrawingMLCTBlipFillPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final void start(String elementName, Attributes attributes) {
		super.start(elementName, attributes);
		
		object = new DrawingMLCTBlipFillProperties();
		
		// Only the PICTURE type gets the two contexts, and in that type the dpi and rotWithShape
		// attributes are never read. Every other type reads them into the model and leaves both
		// contexts null. Integer.parseInt throws NumberFormatException for a dpi that is not a
		// whole number.
		if(context.type == Type.PICTURE) {
			blipFormatContext = new BlipFormatContext();
			fillFormatContext = new FillFormatContext();
			//picture fills use a fixed fill type
			fillFormatContext.fillType = 3;
		} else {
			//readed dpi from attribute
			if(attributes.getValue("dpi") != null) object.dpi = Integer.parseInt(attributes.getValue("dpi"));
			
			//readed rotWithShape from attribute
			if(attributes.getValue("rotWithShape") != null) object.rotWithShape = stringToBoolean(attributes.getValue("rotWithShape"));
		}
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final DrawingMLTagHandler getNewHandler(String elementName) {
		DrawingMLTagHandler<?> tagHandler = null;
		// compareTo(...) == 0 is an exact, case-sensitive match. A repeated blip or srcRect fails
		// its own branch and falls through to the fill-mode probe below.
		if (elementName.compareTo("blip") == 0 && !isReadBlip) {
			tagHandler = new DrawingMLCTBlipTagHandler(context);		
			tagHandler.setParent(this);
			isReadBlip = true;
		
		} else if(elementName.compareTo("srcRect") == 0 && !isReadSrcRect) {
			tagHandler = new DrawingMLCTRelativeRectTagHandler(context);
			tagHandler.setParent(this);
			isReadSrcRect = true;
			
		} else if(!isRead_EG_FillModeProperties) {
			// A new group handler is asked through getHandler whether the element belongs to the
			// fill-mode group. If it returns null, the element gets no handler and null is
			// returned.
			DrawingMLEGFillModePropertiesTagHandler fillModeTagHandler = new DrawingMLEGFillModePropertiesTagHandler(context); 
			tagHandler = fillModeTagHandler.getHandler(elementName);
			if(tagHandler != null) {
				fillModeTagHandler.setParent(this);
				// The group handler is started under the made-up name _EG_FillModeProperties with
				// null attributes, which is the same name notifyElementEnd matches to receive the
				// group back. Once the flag is set, later fill-mode elements are refused.
				fillModeTagHandler.start("_EG_FillModeProperties", null);
				isRead_EG_FillModeProperties = true;
			}
		}
		
		return tagHandler;
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final void notifyElementEnd(String elementName, DrawingMLTagHandler childTagHandler) {
		if(context.type == Type.PICTURE) {
			if (elementName.compareTo("blip") == 0) {
				DrawingMLCTBlipTagHandler blipTagHandler = (DrawingMLCTBlipTagHandler)childTagHandler;
				// In PICTURE mode the blip child builds its own contexts, carrying its image index
				// and the effects merged from its choice children. Merging copies those into this
				// handler's contexts.
				blipFormatContext.merge(blipTagHandler.blipFormatContext);
				fillFormatContext.merge(blipTagHandler.fillFormatContext);
				
			} else if (elementName.compareTo("srcRect") == 0) {
				DrawingMLCTRelativeRect object =  (DrawingMLCTRelativeRect) childTagHandler.getObject();
				// Crop bounds are not stored as the raw rectangle; they are derived from it by
				// DrawingMLFilterUtil.getRatioBounds.
				blipFormatContext.cropBounds = DrawingMLFilterUtil.getRatioBounds(object);
				
			} else if(elementName.compareTo("_EG_FillModeProperties") == 0) {
				DrawingMLEGFillModePropertiesTagHandler fillModeHandler = (DrawingMLEGFillModePropertiesTagHandler) childTagHandler;
				fillFormatContext.merge(fillModeHandler.fillFormatContext);
			}
		} else {
			// Outside PICTURE the finished child models are stored as they are. Each cast relies
			// on the handler type that getNewHandler picked for that name.
			if (elementName.compareTo("blip") == 0) {
				object.blip = (DrawingMLCTBlip) childTagHandler.getObject();
				
			} else if (elementName.compareTo("srcRect") == 0) {
				object.srcRect = (DrawingMLCTRelativeRect) childTagHandler.getObject();
				
			} else if(elementName.compareTo("_EG_FillModeProperties") == 0) {
				object._EG_FillModeProperties = (DrawingMLEGFillModeProperties) childTagHandler.getObject();
			}
		}
	}
}
