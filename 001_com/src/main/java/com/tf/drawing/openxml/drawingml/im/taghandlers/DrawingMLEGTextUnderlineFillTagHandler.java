/*
 * Builds one DrawingMLEGTextUnderlineFill, where the underline fill either follows the text
 * ("uFillTx") or is given explicitly ("uFill"). start creates the model, getNewHandler creates a
 * handler only for the first recognised child, and notifyElementEnd turns that child into the
 * model's object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

public final class DrawingMLEGTextUnderlineFillTagHandler extends DrawingMLElementContainerTagHandler<com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill>
{
	public DrawingMLEGTextUnderlineFillTagHandler(com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext context)
	{
		super(context);
	}
	
	/**
	 * Becomes true once a child handler is returned; any later child then gets a null handler.
	 */
	private boolean isReadObject = false;
	
	public final void start(String virtualElementName, org.xml.sax.Attributes attributes)
	{
		super.start(virtualElementName, attributes);
		
		object = new com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill();
	}
	
	public final com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler getNewHandler(String name)
	{
		com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler = null;
		
		if(isReadObject == false)
		{
			if(name.compareTo("uFillTx") == 0)
			{
				// "uFillTx" is read with the empty-element handler because it carries no content
				// of its own.
				com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEmptyElementTagHandler h = new com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEmptyElementTagHandler(context);
				h.setParent(this);
				handler = h;
				
				isReadObject = true;
			}
			
			if(name.compareTo("uFill") == 0)
			{
				com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextUnderlineFillGroupWrapperTagHandler h = new com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextUnderlineFillGroupWrapperTagHandler(context);
				h.setParent(this);
				handler = h;
				
				isReadObject = true;
			}
		}
		
		return handler;
	}
	
	public final void notifyElementEnd(String name, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler)
	{
		if(name.compareTo("uFillTx") == 0)
		{
			// The empty child's object is not used; a fresh follow-text marker is stored instead.
			object.object = new com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillFollowText();
		}
		
		if(name.compareTo("uFill") == 0)
		{
			// For "uFill" the wrapper object built by the child handler is stored as is.
			object.object = (com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper)handler.getObject();
		}
		
		super.notifyElementEnd(name, handler);
	}
}
