/*
 * Collects a list of fill styles. Every child that the fill-properties group recognises gets its
 * own DrawingMLEGFillPropertiesTagHandler, and notifyElementEnd appends each finished group to the
 * list model in arrival order. There is no read-once flag, so any number of fills is accepted.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTFillStyleListTagHandler extends  DrawingMLTagHandler<DrawingMLCTFillStyleList>{

 public DrawingMLCTFillStyleListTagHandler(DrawingMLImportContext context) {
  super(context);
 }

 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFillStyleList();
 }

 // ===============================================================
 // Handler
 // ===============================================================
 public final DrawingMLTagHandler getNewHandler(String localName) {
  DrawingMLTagHandler newHandler = null;
  // _EG_FillProperties
  DrawingMLEGFillPropertiesTagHandler handler = new DrawingMLEGFillPropertiesTagHandler(context);
  newHandler = handler.getHandler(localName);
  if (newHandler != null) {
   handler.setParent(this);
   // The name passed here is the one notifyElementEnd matches before appending the result.
   handler.start("_EG_FillProperties", null);
  } else {
   newHandler = null;
  }

  return newHandler;
 }

 // ===============================================================
 // element end notification
 // ===============================================================
 
 public final void notifyElementEnd(String type, DrawingMLTagHandler tagHandler) {
  if (type.compareTo("_EG_FillProperties") == 0) {
   object.addEGFillProperties((DrawingMLEGFillProperties) tagHandler.getObject());
  }
 }
}
