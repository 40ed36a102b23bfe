/*
 * Reads a fill-mode element holding one tile or stretch child and records which mode was used. For
 * a PICTURE import context, start creates a FillFormatContext; a tile child only sets its fill
 * type, and a stretch child leaves it unchanged. For other context types, the tile or stretch
 * model from the child handler is stored in a DrawingMLEGFillModeProperties. start must come
 * before notifyElementEnd, which uses both objects it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGFillModePropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGFillModeProperties> {

	/**
	 * Created in start only for PICTURE contexts, which is also the only case in which
	 * notifyElementEnd touches it.
	 */
	FillFormatContext fillFormatContext = null;

	/**
	 * constructs a new instance
	 * @param context the import context
	 */
	public DrawingMLEGFillModePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Becomes true once tile or stretch has been given a handler, so any later child gets null.
	 */
	private boolean isReadObject = false;

	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGFillModeProperties();
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			 fillFormatContext = new FillFormatContext();
		}
	}

	/**
	 * see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
	 */
	public void notifyElementEnd(String uri, DrawingMLTagHandler tagHandler) {
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			if (uri.compareTo("tile") == 0) {
				// fill type used for a tiled picture fill
				fillFormatContext.fillType = 2;
			}
		} else {
			if(uri.compareTo("tile") == 0) {
				object.object = (DrawingMLCTTileInfoProperties) tagHandler.getObject();
			}else if(uri.compareTo("stretch") == 0) {
				object.object = (DrawingMLCTStretchInfoProperties) tagHandler.getObject();
			}
		}
		super.notifyElementEnd(uri, tagHandler);
	}

	public DrawingMLTagHandler getNewHandler(String uri) {
		if (!isReadObject) {
			if(uri.compareTo("tile") == 0) {
				DrawingMLCTTileInfoPropertiesTagHandler handler = new DrawingMLCTTileInfoPropertiesTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}else if(uri.compareTo("stretch") == 0) {
				DrawingMLCTStretchInfoPropertiesTagHandler handler = new DrawingMLCTStretchInfoPropertiesTagHandler(context);
				handler.setParent(this);
				isReadObject = true;
				return handler;
			}
		}
		return null;
	}
}
