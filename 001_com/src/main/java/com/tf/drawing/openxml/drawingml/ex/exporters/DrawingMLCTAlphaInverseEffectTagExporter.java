/*
 * Writes an alpha inverse effect tag with no attributes and a single child, the model's color
 * choice, exported in this tag's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;

import java.io.Writer;

public final class DrawingMLCTAlphaInverseEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAlphaInverseEffect>{

  public DrawingMLCTAlphaInverseEffectTagExporter(String tagName, DrawingMLCTAlphaInverseEffect alphaInverseEffect, String nsName) {

    super(tagName, alphaInverseEffect, nsName);
  }

  protected final void exportElements(Writer writer) {

    // Passing getNamespace keeps the color child's prefix the same as this tag's.
    new DrawingMLEGColorChoiceTagExporter(object._EG_ColorChoice, getNamespace()).export(writer);
  }
}
