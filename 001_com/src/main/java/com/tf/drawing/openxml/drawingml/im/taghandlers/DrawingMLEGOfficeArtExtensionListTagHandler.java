/*
 * Builds a DrawingMLEGOfficeArtExtensionList by giving each "ext" child element its own
 * DrawingMLCTOfficeArtExtensionTagHandler. start creates the list model. getNewHandler spawns a
 * child handler whose parent is this one. notifyElementEnd then adds the child's finished object
 * to object.exts, so start must run before any child end is reported.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLEGOfficeArtExtensionListTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGOfficeArtExtensionList>{

	public DrawingMLEGOfficeArtExtensionListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGOfficeArtExtensionList();
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagName){
		// Any other child tag gets null and so never reaches exts. Several "ext" children are each
		// appended, in the order their ends are reported.
		if(tagName.compareTo("ext") == 0 ){
			DrawingMLCTOfficeArtExtensionTagHandler handler = new DrawingMLCTOfficeArtExtensionTagHandler(context);
			handler.setParent(this);
			return handler;
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler){
		if(tagName.compareTo("ext") == 0 ){
			// The cast relies on the handler being the DrawingMLCTOfficeArtExtensionTagHandler
			// created for "ext" in getNewHandler.
			DrawingMLCTOfficeArtExtension subObject = (DrawingMLCTOfficeArtExtension)handler.getObject();	
			object.exts.add(subObject);
		}
		super.notifyElementEnd(tagName, handler);
	}
}
