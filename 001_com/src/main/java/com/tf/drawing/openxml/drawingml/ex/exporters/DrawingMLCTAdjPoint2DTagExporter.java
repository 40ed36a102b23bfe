/*
 * Writes a DrawingML adjustable 2D point as a tag whose x and y attributes each come from a
 * coordinate exporter wrapping the model's getX or getY value.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;

import java.io.Writer;

public final class DrawingMLCTAdjPoint2DTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAdjPoint2D> {

  public DrawingMLCTAdjPoint2DTagExporter(String tagName, DrawingMLCTAdjPoint2D adjPoint2D, String nsName) {

    super(tagName, adjPoint2D, nsName, true);
  }

  protected final void exportAttributes(Writer writer) {

    // Both attributes are written unconditionally, x before y.
    exportAttribute(writer, "x", new DrawingMLSTAdjCoordinateTagExporter(object.getX()));
    exportAttribute(writer, "y", new DrawingMLSTAdjCoordinateTagExporter(object.getY()));
  }
}
