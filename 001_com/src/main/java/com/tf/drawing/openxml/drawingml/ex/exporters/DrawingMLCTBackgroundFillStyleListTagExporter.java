/*
 * Writes the bgFillStyleLst tag, with one fill properties element per entry of the model's list,
 * in list order; the tag name is fixed, so callers give only the model and namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

public final class DrawingMLCTBackgroundFillStyleListTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTBackgroundFillStyleList>{

  public DrawingMLCTBackgroundFillStyleListTagExporter(DrawingMLCTBackgroundFillStyleList backgroundFillStyleList, String nsName) {

    super("bgFillStyleLst", backgroundFillStyleList, nsName);
  }

  protected final void exportElements(Writer writer) {

    // The list is used without a null check; an empty list yields the tag with no children.
    List<DrawingMLEGFillProperties> twEGFillPropertiesList = object._EG_FillPropertiess;
    Iterator<DrawingMLEGFillProperties> iter = twEGFillPropertiesList.iterator();
    while(iter.hasNext()){

      new DrawingMLEGFillPropertiesTagExporter(iter.next(), getNamespace()).export(writer);
    }
  }
}
