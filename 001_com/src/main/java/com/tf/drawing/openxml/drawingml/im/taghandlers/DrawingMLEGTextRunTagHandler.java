/*
 * Builds one DrawingMLEGTextRun while parsing: start creates the empty model, getNewHandler hands
 * out a child handler for the first "r", "br" or "fld" child, and notifyElementEnd stores that
 * child's parsed object into the model. The isReadObject flag makes the element accept a single
 * run choice, so start must run before any child is reported.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

public final class DrawingMLEGTextRunTagHandler extends DrawingMLElementContainerTagHandler<com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun>
{
	public DrawingMLEGTextRunTagHandler(com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext context)
	{
		super(context);
	}
	
	/**
	 * Set once the first recognised child handler is handed out, after which getNewHandler returns
	 * null for every later child name.
	 */
	private boolean isReadObject = false;
	
	public final void start(String virtualElementName, org.xml.sax.Attributes attributes)
	{
		super.start(virtualElementName, attributes);
		
		// Replaces any previous model, so the object the parent reads always belongs to the
		// element just started.
		object = new com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun();
	}
	
	public final com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler getNewHandler(String name)
	{
		com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler = null;
		
		// The three name tests are mutually exclusive, so at most one handler is created per call;
		// an unknown name also yields null.
		if(isReadObject == false)
		{
			if(name.compareTo("r") == 0)
			{
				com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTRegularTextRunTagHandler h = new com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTRegularTextRunTagHandler(context);
				h.setParent(this);
				handler = h;
				
				isReadObject = true;
			}
			
			if(name.compareTo("br") == 0)
			{
				com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextLineBreakTagHandler h = new com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextLineBreakTagHandler(context);
				h.setParent(this);
				handler = h;
				
				isReadObject = true;
			}
			
			if(name.compareTo("fld") == 0)
			{
				com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextFieldTagHandler h = new com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextFieldTagHandler(context);
				h.setParent(this);
				handler = h;
				
				isReadObject = true;
			}
		}
		
		return handler;
	}
	
	public final void notifyElementEnd(String name, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler)
	{
		// The child's getObject result is cast to the type matching its element name, e.g. a "br"
		// child yields a DrawingMLCTTextLineBreak in object.object.
		if(name.compareTo("r") == 0)
		{
			object.object = (com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun)handler.getObject();
		}
		
		if(name.compareTo("br") == 0)
		{
			object.object = (com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak)handler.getObject();
		}
		
		if(name.compareTo("fld") == 0)
		{
			object.object = (com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField)handler.getObject();
		}
		
		// Called after the model is updated, so whatever the base class does with the end event
		// sees the stored child object.
		super.notifyElementEnd(name, handler);
	}
}
