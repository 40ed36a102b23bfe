package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapNone;

/**
 * Writes an empty wp:wrapNone element. The base class does all the writing.
 */
public final class DrawingMLCTWrapNoneTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTWrapNone> {

  /**
   * Creates a newly-instantiated {@link DrawingMLCTWrapNoneTagExporter} object.
   * 
   * @param object {@link DrawingMLExportCTWrapNone} the object to be exported.
   */
  public DrawingMLCTWrapNoneTagExporter(DrawingMLExportCTWrapNone object) {
    super("wrapNone", object, "wp");
  }

}
