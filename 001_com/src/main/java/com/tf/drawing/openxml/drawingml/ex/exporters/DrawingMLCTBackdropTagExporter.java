/*
 * Writes a backdrop tag with no attributes and four children in fixed order: anchor as a 3D point,
 * norm and up as 3D vectors, then extLst.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;

import java.io.Writer;

public final class DrawingMLCTBackdropTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTBackdrop>{

  public DrawingMLCTBackdropTagExporter(String tagName, DrawingMLCTBackdrop backdrop, String nsName) {

    super(tagName, backdrop, nsName);
  }

  protected final void exportElements(Writer writer) {

    // The call order sets the child order in the output, so reordering these lines changes the
    // XML.
    new DrawingMLCTPoint3dExporter("anchor", object.anchor, getNamespace()).export(writer);
    new DrawingMLCTVector3DTagExporter("norm", object.norm, getNamespace()).export(writer);
    new DrawingMLCTVector3DTagExporter("up",  object.up, getNamespace()).export(writer);
    new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.extLst, getNamespace()).export(writer);
  }
}
