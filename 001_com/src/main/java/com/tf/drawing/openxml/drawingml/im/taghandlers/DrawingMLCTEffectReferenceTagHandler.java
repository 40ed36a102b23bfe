/*
 * Creates an effect reference model when its element starts and copies the "ref" attribute into it
 * as a raw, unparsed string; when the attribute is absent, ref keeps its model default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:effectRef element.
 * 
 */
public final class DrawingMLCTEffectReferenceTagHandler extends DrawingMLTagHandler<DrawingMLCTEffectReference> {

  public DrawingMLCTEffectReferenceTagHandler(DrawingMLImportContext context) {
    super(context);
  }

  // SAX
  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);

    // A fresh object is made on every call to start, replacing any earlier one.
    object = new DrawingMLCTEffectReference();
    
    // ref
    if (attributes.getValue("ref") != null) {
      object.ref = attributes.getValue("ref");
    }
  }
}
