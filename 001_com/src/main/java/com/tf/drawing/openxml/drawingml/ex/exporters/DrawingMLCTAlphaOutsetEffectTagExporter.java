/*
 * Writes an alpha outset effect tag with an optional rad attribute taken from the model.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;

import java.io.Writer;

public final class DrawingMLCTAlphaOutsetEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAlphaOutsetEffect>{

  public DrawingMLCTAlphaOutsetEffectTagExporter(String tagName, DrawingMLCTAlphaOutsetEffect alphaOutsetEffect, String nsName) {

    super(tagName, alphaOutsetEffect, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    // A null rad yields a bare tag; rad.value is passed as is, with no getValue unwrapping.
    if( object.rad != null ){

      exportAttribute(writer, "rad", object.rad.value);
    }
  }
}
