/*
 * Writes one colour element for a colour choice, picking the tag from the runtime class of the
 * chosen object: hslClr, prstClr, schemeClr, scrgbClr, srgbClr or sysClr. Each branch passes the
 * object and this exporter's namespace to the matching complex-type exporter, which writes the
 * element.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;

import java.io.Writer;

public final class DrawingMLEGColorChoiceTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGColorChoice> {

  public DrawingMLEGColorChoiceTagExporter(DrawingMLEGColorChoice object, String namespace) {
    super(object, namespace);
  }

  @Override
  protected final void exportElements(Writer writer) {
    Object object = this.object.getObject();
    // A null choice, or an object of any class not listed, matches no instanceof test, so nothing
    // is written.
    if(object instanceof DrawingMLCTHslColor) {
      new DrawingMLCTHslColorTagExporter("hslClr", (DrawingMLCTHslColor)object, getNamespace()).export(writer);
    }
    else if(object instanceof DrawingMLCTPresetColor) {
      new DrawingMLCTPresetColorTagExporter("prstClr", (DrawingMLCTPresetColor)object, getNamespace()).export(writer);
    }
    else if(object instanceof DrawingMLCTSchemeColor) {
      new DrawingMLCTSchemeColorTagExporter("schemeClr", (DrawingMLCTSchemeColor)object, getNamespace()).export(writer);
    }
    else if(object instanceof DrawingMLCTScRgbColor) {
      new DrawingMLCTScRgbColorTagExporter("scrgbClr", (DrawingMLCTScRgbColor)object, getNamespace()).export(writer);
    }
    else if(object instanceof DrawingMLCTSRgbColor) {
      // For example, a DrawingMLCTSRgbColor becomes an srgbClr element under the same prefix,
      // while a DrawingMLCTScRgbColor becomes scrgbClr.
      new DrawingMLCTSRgbColorTagExporter("srgbClr", (DrawingMLCTSRgbColor)object, getNamespace()).export(writer);
    }
    else if(object instanceof DrawingMLCTSystemColor) {
      new DrawingMLCTSystemColorTagExporter("sysClr", (DrawingMLCTSystemColor)object, getNamespace()).export(writer);
    }
  }

}
