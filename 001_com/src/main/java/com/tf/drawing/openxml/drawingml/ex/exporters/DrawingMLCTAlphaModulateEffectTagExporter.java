/*
 * Writes an alpha modulate effect tag with no attributes and one child element built from the
 * model's effect container.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;

import java.io.Writer;

public final class DrawingMLCTAlphaModulateEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAlphaModulateEffect>{

  public DrawingMLCTAlphaModulateEffectTagExporter(String tagName, DrawingMLCTAlphaModulateEffect alphaModulateEffect, String namespace) {

    super(tagName, alphaModulateEffect, namespace);
  }

  protected final void exportElements(Writer writer) {

    // The child name is always cont, whatever tagName this exporter was given.
    new DrawingMLCTEffectContainerTagExporter("cont", object.cont, getNamespace()).export(writer);
  }
}
