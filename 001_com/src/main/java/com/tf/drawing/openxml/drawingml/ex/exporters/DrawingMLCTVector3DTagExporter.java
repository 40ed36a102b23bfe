/*
 * Writes a 3D vector as an element with dx, dy and dz attributes in that order. Any component
 * whose field is null is left out, so an all-null vector gives a tag with no attributes.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;

import java.io.Writer;

public final class DrawingMLCTVector3DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTVector3D> {

  public DrawingMLCTVector3DTagExporter(String tagName, DrawingMLCTVector3D object, String namespace) {
    super(tagName, object, namespace);
  }

  @Override
  protected final void exportAttributes(Writer writer) {
    if(this.object.dx != null) {
      exportAttribute(writer, "dx", this.object.dx.value);
    }
    if(this.object.dy != null) {
      exportAttribute(writer, "dy", this.object.dy.value);
    }
    if(this.object.dz != null) {
      exportAttribute(writer, "dz", this.object.dz.value);
    }
  }
}
