/*
 * Writes a transform effect as an element with attributes in a fixed order: the scales sx and sy,
 * the skews kx and ky, then the offsets tx and ty. Each attribute is left out when its field is
 * null, and the element has no children from this class.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;

import java.io.Writer;

public final class DrawingMLCTTransformEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTransformEffect> {

  public DrawingMLCTTransformEffectTagExporter(String tagName, DrawingMLCTTransformEffect object, String namespace) {
    super(tagName, object, namespace);
  }

  @Override
  protected final void exportAttributes(Writer writer) {
    if(this.object.sx != null) {
      exportAttribute(writer, "sx", this.object.sx.getValue());
    }
    if(this.object.sy != null) {
      exportAttribute(writer, "sy", this.object.sy.getValue());
    }
    if(this.object.kx != null) {
      // kx and ky unwrap two levels of value, unlike the scales, which read through getValue().
      exportAttribute(writer, "kx", this.object.kx.value.value);
    }
    if(this.object.ky != null) {
      exportAttribute(writer, "ky", this.object.ky.value.value);
    }
    if(this.object.tx != null) {
      exportAttribute(writer, "tx", this.object.tx.value);
    }
    if(this.object.ty != null) {
      exportAttribute(writer, "ty", this.object.ty.value);
    }
  }
}
