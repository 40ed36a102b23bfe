/*
 * Reads a flat text element: start creates the model and, when a z attribute is present, parses it
 * as a DrawingMLSTCoordinate into the model's z.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTFlatTextTagHandler extends DrawingMLTagHandler<DrawingMLCTFlatText>{
 public DrawingMLCTFlatTextTagHandler(DrawingMLImportContext context) {
  super(context);
 }
 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFlatText();
  // A missing z leaves the model's z field at its default.
  if(attrs.getValue("z")!=null){
   object.z = DrawingMLSTCoordinate.createObjectFromString(attrs.getValue("z"));
  }
 }
}
