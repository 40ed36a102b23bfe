/*
 * Reads a list of geometry guides, with each gd child handled by a DrawingMLCTGeomGuideTagHandler.
 * start picks one of two outputs by import type. For PICTURE imports, each finished guide's
 * formular goes into formulaPool; otherwise each guide model is appended to the list model's gds.
 * Only the output chosen in start is created, so the other stays null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

public final class DrawingMLCTGeomGuideListTagHandler extends DrawingMLTagHandler<DrawingMLCTGeomGuideList>{

	public DrawingMLCTGeomGuideListTagHandler(DrawingMLImportContext context) {
  super(context);
 }
 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  // start has to run before any gd ends, because notifyElementEnd writes to whichever container is
  // created here.
  if (context.type == DrawingMLImportContext.Type.PICTURE) {
   formulaPool = new ArrayList<DrawingMLGuide>();
  } else {
   object = new DrawingMLCTGeomGuideList();
  }
 }
 

 /** for picture */	Collection<DrawingMLGuide> formulaPool = null;	   
 public final DrawingMLTagHandler getNewHandler(String localName) {
  DrawingMLTagHandler newHandler = null;

 
  // gd may repeat, so no read-once flag is kept; every other child name gets null.
  if (localName.compareTo("gd") == 0) {
   DrawingMLCTGeomGuideTagHandler handler = new DrawingMLCTGeomGuideTagHandler(context);
   newHandler = handler;
   handler.setParent(this);
  } else {
   newHandler = null;
  }

  return newHandler;
 }
 public final void notifyElementEnd(String type, DrawingMLTagHandler tagHandler) {
  if(context.type == DrawingMLImportContext.Type.PICTURE){
   if (type.compareTo("gd") == 0) {
    DrawingMLCTGeomGuideTagHandler handler = (DrawingMLCTGeomGuideTagHandler) tagHandler;
    formulaPool.add(handler.formular);
   }
  }else{
   if (type.compareTo("gd") == 0) {
    object.gds.add((DrawingMLCTGeomGuide) tagHandler.getObject());
   }
  } 
 }
}
