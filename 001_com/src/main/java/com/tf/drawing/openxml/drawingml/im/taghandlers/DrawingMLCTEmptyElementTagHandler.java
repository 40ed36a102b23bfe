/*
 * Handles an element that carries no data: start only runs the base class start and never assigns
 * a model object here.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmptyElement;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTEmptyElementTagHandler extends DrawingMLTagHandler<DrawingMLCTEmptyElement> {
 
	public DrawingMLCTEmptyElementTagHandler(DrawingMLImportContext context) {
  super(context);
 }
 /**
  * Nothing is read from attrs, so any attributes on the element are ignored.
  */
 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
 }


}
