/*
 * Writes an angle tag with an optional val attribute read through the model's getVal accessor.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;

import java.io.Writer;

public final class DrawingMLCTAngleTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAngle>{

  public DrawingMLCTAngleTagExporter(String tagName, DrawingMLCTAngle angle, String nsName) {

    super(tagName, angle, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    // getVal is read twice; the attribute appears only when it returns a non-null object.
    if( object.getVal() != null ){

      exportAttribute(writer, "val", object.getVal().value);
    }
  }
}
