/*
 * Writes tile-info properties as attributes of a complex-type element: first the offsets tx and
 * ty, then the scales sx and sy, then flip and algn. It adds no child elements of its own.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;

import java.io.Writer;

public final class DrawingMLCTTileInfoPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTileInfoProperties> {

  public DrawingMLCTTileInfoPropertiesTagExporter(String tagName, DrawingMLCTTileInfoProperties object, String namespace) {
    super(tagName, object, namespace);
  }

  @Override
  protected final void exportAttributes(Writer writer) {
    // tx and ty read their number through the public value field, while sx and sy read it through
    // getValue(). Each of the four is skipped when its wrapper is null.
    if(this.object.getTx() != null) {
      exportAttribute(writer, "tx", this.object.getTx().value);
    }
    if(this.object.getTy() != null) {
      exportAttribute(writer, "ty", this.object.getTy().value);
    }
    if(this.object.getSx() != null) {
      exportAttribute(writer, "sx", this.object.getSx().getValue());
    }
    if(this.object.getSy() != null) {
      exportAttribute(writer, "sy", this.object.getSy().getValue());
    }
    // flip and algn are passed without a null check, so null handling falls to whichever
    // exportAttribute overload their types select.
    exportAttribute(writer, "flip", this.object.getFlip());
    exportAttribute(writer, "algn", this.object.getAlgn());
  }
}
