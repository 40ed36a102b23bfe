/*
 * Writes an alpha replace effect tag whose single optional attribute, a, comes from the model's a
 * field.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;

import java.io.Writer;

public final class DrawingMLCTAlphaReplaceEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAlphaReplaceEffect>{

  public DrawingMLCTAlphaReplaceEffectTagExporter(String tagName, DrawingMLCTAlphaReplaceEffect alphaReplaceEffect, String nsName) {

    super(tagName, alphaReplaceEffect, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    // Skipped when null, so the tag can be written with no attributes at all.
    if( object.a != null ){

      exportAttribute(writer, "a", object.a.value.getValue());
    }
  }
}
