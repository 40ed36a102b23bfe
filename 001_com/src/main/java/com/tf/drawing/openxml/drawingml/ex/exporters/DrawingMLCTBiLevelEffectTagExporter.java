/*
 * Writes a bi-level effect tag whose optional thresh attribute comes from the model, in the same
 * way as the alpha bi-level exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;

import java.io.Writer;

public final class DrawingMLCTBiLevelEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTBiLevelEffect>{

  public DrawingMLCTBiLevelEffectTagExporter(String tagName, DrawingMLCTBiLevelEffect biLevelEffect, String namespace) {

    super(tagName, biLevelEffect, namespace);
  }

  protected final void exportAttributes(Writer writer) {

    // A null thresh writes the tag bare.
    if( object.thresh != null ){

      exportAttribute(writer, "thresh", object.thresh.value.getValue());
    }
  }
}
