/*
 * Writes a blend effect tag: the blend attribute first, then a cont child built from the model's
 * effect container in the same namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;

import java.io.Writer;

public final class DrawingMLCTBlendEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTBlendEffect>{

  public DrawingMLCTBlendEffectTagExporter(String tagName, DrawingMLCTBlendEffect blendEffect, String nsName) {

    super(tagName, blendEffect, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    // blend is passed with no null check.
    exportAttribute(writer, "blend", object.blend);
  }

  protected final void exportElements(Writer writer) {

    new DrawingMLCTEffectContainerTagExporter("cont", object.cont, getNamespace()).export(writer);
  }
}
