/*
 * Collects effect style items. Each "effectStyle" child gets its own item handler, with no limit
 * on how many, and each finished item is passed to addEffectStyle in the order it ends. Any other
 * child name gets no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:effectStyleLst element.
 * 
 */
public final class DrawingMLCTEffectStyleListTagHandler extends DrawingMLTagHandler<DrawingMLCTEffectStyleList> {

  public DrawingMLCTEffectStyleListTagHandler(DrawingMLImportContext context) {
    super(context);
  }

  // SAX
  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);

    object = new DrawingMLCTEffectStyleList();
  }
  
  // SAX
  @Override
  public final DrawingMLTagHandler getNewHandler(String name) {
    DrawingMLTagHandler handler = null;
    // effectStyle
    if(name.compareTo("effectStyle") == 0) {
      // No read flag is kept here, so every effectStyle occurrence gets a new item handler and
      // none are rejected as duplicates.
      handler = new DrawingMLCTEffectStyleItemTagHandler(context);
      handler.setParent(this);
    }
    return handler;
  }
  
  // SAX
  @Override
  public final void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
    if(name.compareTo("effectStyle") == 0) {
      // The cast assumes the handler reported under "effectStyle" is the item handler created in
      // getNewHandler.
      object.addEffectStyle((DrawingMLCTEffectStyleItem) tagHandler.getObject());
    }
  }
}
