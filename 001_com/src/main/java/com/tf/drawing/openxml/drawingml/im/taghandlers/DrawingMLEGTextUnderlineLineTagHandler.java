/*
 * Builds one DrawingMLEGTextUnderlineLine, whose underline line either follows the text ("uLnTx")
 * or has its own line properties ("uLn"). start creates the model, getNewHandler creates a handler
 * for the first recognised child only, and notifyElementEnd stores the matching object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

public final class DrawingMLEGTextUnderlineLineTagHandler extends DrawingMLElementContainerTagHandler<com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine>
{
	public DrawingMLEGTextUnderlineLineTagHandler(com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext context)
	{
		super(context);
	}
	
	/**
	 * Guards the choice: after one child handler is issued, getNewHandler returns null for all
	 * further names.
	 */
	private boolean isReadObject = false;
	
	public final void start(String virtualElementName, org.xml.sax.Attributes attributes)
	{
		super.start(virtualElementName, attributes);
		
		object = new com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine();
	}
	
	public final com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler getNewHandler(String name)
	{
		com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler = null;
		
		if(isReadObject == false)
		{
			if(name.compareTo("uLnTx") == 0)
			{
				// The "uLnTx" element carries no data, so the generic empty-element handler only
				// consumes it.
				com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEmptyElementTagHandler h = new com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEmptyElementTagHandler(context);
				h.setParent(this);
				handler = h;
				
				isReadObject = true;
			}
			
			if(name.compareTo("uLn") == 0)
			{
				com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler h = new com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler(context);
				h.setParent(this);
				handler = h;
				
				isReadObject = true;
			}
		}
		
		return handler;
	}
	
	public final void notifyElementEnd(String name, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler)
	{
		if(name.compareTo("uLnTx") == 0)
		{
			// The empty child's object is ignored; a new follow-text marker object stands for the
			// choice.
			object.object = new com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineLineFollowText();
		}
		
		if(name.compareTo("uLn") == 0)
		{
			// An explicit "uLn" child is parsed as full line properties and its object is stored
			// directly.
			object.object = (com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties)handler.getObject();
		}
		
		super.notifyElementEnd(name, handler);
	}
}
