/*
 * Base for handlers that parse a whole element: start remembers the element name it was started
 * with, and end reports this handler to its parent under that name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

/**
 * 1つのElementの中の処理を行うベースのハンドラー
 */
public abstract class DrawingMLElementContainerTagHandler<ObjectType> extends com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler<ObjectType>
{
	public DrawingMLElementContainerTagHandler(com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext context)
	{
		super(context);
	}
	
	protected String virtualElementName = null;
	
    public void start(String virtualElementName, org.xml.sax.Attributes attributes)
    {
		super.start(virtualElementName, attributes);
		
		// Kept so end can report under this name even though end receives its own name argument.
		this.virtualElementName = virtualElementName; 
    }
    
	public final void end(String name)
	{
		// A child still open is ended first, so its result reaches this handler before this
		// handler reports upward.
		if(child != null)
		{
			child.end(null);
		}
		
		parent.notifyElementEnd(virtualElementName, this);
		// Detached only after the parent has been notified, since the notification needs the
		// parent reference.
		setParent(null);
	}
}
