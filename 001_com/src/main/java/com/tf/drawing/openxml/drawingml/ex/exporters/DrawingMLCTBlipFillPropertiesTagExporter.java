/*
 * Writes a blip fill properties tag: it declares the r prefix for the relationships namespace,
 * writes dpi and rotWithShape, then emits blip, srcRect and fill mode children in that order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;

import java.io.Writer;

/**
 * Class for exporting a tag from a CT_BlipFillProperties instance.
 */
public class DrawingMLCTBlipFillPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTBlipFillProperties>{

  public DrawingMLCTBlipFillPropertiesTagExporter(String tagName, DrawingMLCTBlipFillProperties twCTBlipFillProperties, String nsName) {

    super(tagName, twCTBlipFillProperties, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    exportAttribute(writer, "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    exportAttribute(writer, "dpi", object.dpi);
    exportAttribute(writer, "rotWithShape", object.rotWithShape);
  }

  protected void exportElements(Writer writer) {

    // Children use the fixed prefix a rather than getNamespace(), so they keep it whatever nsName
    // this tag was given; exportElements is not final, so a subclass may replace them.
    new DrawingMLCTBlipTagExporter("blip", object.getBlip(), "a").export(writer);
    new DrawingMLCTRelativeRectTagExporter("srcRect", object.getSrcRect(), "a").export(writer);
    new DrawingMLEGFillModePropertiesTagExporter(object.getEGFillModeProperties(), "a").export(writer);
  }
}
