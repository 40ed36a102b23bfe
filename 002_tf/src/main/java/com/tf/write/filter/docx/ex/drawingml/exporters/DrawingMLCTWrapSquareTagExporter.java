package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapSquare;

import java.io.Writer;

public final class DrawingMLCTWrapSquareTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTWrapSquare> {

  /**
   * Creates a newly-instantiated {@link DrawingMLCTWrapSquareTagExporter} object.
   * 
   * @param object {@link DrawingMLExportCTWrapSquare} the object to be exported.
   * @param prefix {@link String} the prefix of tag name.
   */
  public DrawingMLCTWrapSquareTagExporter(DrawingMLExportCTWrapSquare object, String prefix) {
    // Writes a wrapSquare element that has attributes and no children.
    super("wrapSquare", object, prefix);
  }

  /**
   * {@inheritDoc}
   * NOTE Overriden because there is no child.
   */
  @Override
  protected final void exportElements(Writer writer) {
    // skip
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportAttributes(Writer writer) {
    // The base class writes its attributes first, then wrapText is added after them.
    super.exportAttributes(writer);
    exportAttribute(writer, "wrapText", new DrawingMLSTWrapTextExporter(this.object.getWrapText()));
  }
  
}
