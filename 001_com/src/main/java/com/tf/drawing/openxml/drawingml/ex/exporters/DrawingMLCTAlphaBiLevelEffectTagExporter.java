/*
 * Writes an alpha bi-level effect tag whose only attribute is thresh, taken from the model.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;

import java.io.Writer;

public final class DrawingMLCTAlphaBiLevelEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAlphaBiLevelEffect>{

  public DrawingMLCTAlphaBiLevelEffectTagExporter(String tagName, DrawingMLCTAlphaBiLevelEffect alphaBiLevelEffect, String nsName) {

    super(tagName, alphaBiLevelEffect, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    // A null thresh leaves the tag without attributes; otherwise the nested value's getValue
    // result is written.
    if( object.thresh != null ){

      exportAttribute(writer, "thresh", object.thresh.value.getValue());
    }
  }
}
