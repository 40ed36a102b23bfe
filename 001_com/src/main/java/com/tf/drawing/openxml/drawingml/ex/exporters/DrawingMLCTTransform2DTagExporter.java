/*
 * Writes a 2D transform as an xfrm element with an off child followed by an ext child. It also
 * writes optional rot, flipH and flipV attributes, leaving each out when it holds its default.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;

import java.io.Writer;

public final class DrawingMLCTTransform2DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTransform2D> {

  public DrawingMLCTTransform2DTagExporter(DrawingMLCTTransform2D object, String namespace) {
    // The tag name is fixed, so callers pass only the model object and the namespace.
    super("xfrm", object, namespace);
  }

  @Override
  protected final void exportElements(Writer writer) {
    new DrawingMLCTPoint2DTagExporter("off", this.object.getOff(), getNamespace()).export(writer);
    new DrawingMLCTPositiveSize2DTagExporter("ext", this.object.getExt(), getNamespace()).export(writer);
  }

  @Override
  protected final void exportAttributes(Writer writer) {
    // Default values (no rotation, no flip) are omitted
    if(this.object.getRot()!=null && this.object.getRot().value.intValue()!=0){
      exportAttribute(writer, "rot", this.object.getRot().value);
    }
    // A true flag goes through the Boolean overload and is written as flipH="1". False writes
    // nothing rather than "0".
    if(this.object.getFlipH()){
      exportAttribute(writer, "flipH", this.object.getFlipH());
    }
    if(this.object.getFlipV()){
      exportAttribute(writer, "flipV", this.object.getFlipV());
    }
  }
}
