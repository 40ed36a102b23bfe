/*
 * Parses an element's text into one value: start clears the object and end converts the buffered
 * characters via the subclass's stringToObject.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

public abstract class DrawingMLSimpleTypeTagHandler<ObjectType> extends com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler<ObjectType>
{
	public DrawingMLSimpleTypeTagHandler()
	{
		// Passes a null import context to the base handler.
		super(null);
	}
	
	public final void start(String name, org.xml.sax.Attributes attributes)
	{
		// Only resets the object; unlike the container handler it does not call super.start.
		object = null;
	}
	
	public final void end(String name)
	{
		// Conversion happens before super.end so the base class sees the finished object.
		object = stringToObject(bufferedCharacters);
		super.end(name);
	}
	
	protected abstract ObjectType stringToObject(String value);
}
