/*
 * Marks simple-type handlers whose parsed value must be an enum constant; adds no behaviour.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

public abstract class DrawingMLEnumulationTypeTagHandler<ObjectType extends Enum> extends DrawingMLSimpleTypeTagHandler<ObjectType>
{
	
}
