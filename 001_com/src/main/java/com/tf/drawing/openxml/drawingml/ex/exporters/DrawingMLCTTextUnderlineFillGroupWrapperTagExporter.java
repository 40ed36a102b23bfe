/*
 * Writes the underline-fill wrapper as a namespaced element. Its only child content is the
 * fill-properties group, which is handed to a fill-properties exporter under the same namespace
 * prefix.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;

import java.io.Writer;

public final class DrawingMLCTTextUnderlineFillGroupWrapperTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextUnderlineFillGroupWrapper> {

  public DrawingMLCTTextUnderlineFillGroupWrapperTagExporter(String tagName, DrawingMLCTTextUnderlineFillGroupWrapper object, String namespace) {
    super(tagName, object, namespace);
  }

  @Override
  protected final void exportElements(Writer writer) {
    new DrawingMLEGFillPropertiesTagExporter(object._EG_FillProperties, getNamespace()).export(writer);
  }
}
