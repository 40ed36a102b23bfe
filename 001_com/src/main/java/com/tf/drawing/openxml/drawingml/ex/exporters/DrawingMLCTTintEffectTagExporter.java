/*
 * Writes a tint effect as an element with optional hue and amt attributes, each left out when its
 * field is null. It writes no child elements.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;

import java.io.Writer;

public final class DrawingMLCTTintEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTintEffect> {

  public DrawingMLCTTintEffectTagExporter(String tagName, DrawingMLCTTintEffect object, String namespace) {
    super(tagName, object, namespace);
  }

  @Override
  protected final void exportAttributes(Writer writer) {
    if(this.object.hue != null) {
      // The hue number sits two wrappers deep, hence value.value.
      exportAttribute(writer, "hue", this.object.hue.value.value);
    }
    if(this.object.amt != null) {
      exportAttribute(writer, "amt", this.object.amt.value.getValue());
    }
  }
}
