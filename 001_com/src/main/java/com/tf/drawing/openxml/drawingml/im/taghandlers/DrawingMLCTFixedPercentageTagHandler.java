/*
 * Reads an element holding one fixed percentage: start creates the model and parses the val
 * attribute through DrawingMLSTFixedPercentage.createObjectFromString.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTFixedPercentageTagHandler extends DrawingMLTagHandler<DrawingMLCTFixedPercentage>{
 public DrawingMLCTFixedPercentageTagHandler(DrawingMLImportContext context) {
  super(context);
 }
 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFixedPercentage();
  // Without val, the model's val keeps its default; how malformed text is handled is left to
  // createObjectFromString.
  if(attrs.getValue("val")!= null){
   object.val = DrawingMLSTFixedPercentage.createObjectFromString(attrs.getValue("val"));
  }
 }
}
