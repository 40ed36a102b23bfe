/*
 * Writes a bevel tag with optional w and h attributes followed by prst.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;

import java.io.Writer;

public final class DrawingMLCTBevelTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTBevel>{

  public DrawingMLCTBevelTagExporter(String tagName, DrawingMLCTBevel bevel, String nsName) {

    super(tagName, bevel, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    if( object.w != null ){

      exportAttribute(writer, "w", object.w.value);
    }
    // w and h are each skipped when null, whereas prst is passed to exportAttribute with no check
    // here.
    if( object.h != null ){

      exportAttribute(writer, "h", object.h.value);
    }
    exportAttribute(writer, "prst", object.prst);
  }
}
