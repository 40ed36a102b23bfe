/*
 * Writes an alpha modulate fixed effect tag with an optional amt attribute taken from the model.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;

import java.io.Writer;

public final class DrawingMLCTAlphaModulateFixedEffectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTAlphaModulateFixedEffect>{

  public DrawingMLCTAlphaModulateFixedEffectTagExporter(String tagName, DrawingMLCTAlphaModulateFixedEffect alphaModulateFixedEffect, String nsName) {

    super(tagName, alphaModulateFixedEffect, nsName);
  }

  protected final void exportAttributes(Writer writer) {

    // When amt is null the tag gets no attributes; otherwise the nested value's getValue result
    // becomes the attribute text.
    if( object.amt != null ){

      exportAttribute(writer, "amt", object.amt.value.getValue());
    }
  }
}
