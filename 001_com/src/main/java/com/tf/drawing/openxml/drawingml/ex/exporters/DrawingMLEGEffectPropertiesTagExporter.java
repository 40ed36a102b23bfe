/*
 * Writes the effect-properties group by checking the runtime class of its single object. An effect
 * container becomes an effectDag element and an effect list becomes an effectLst element, both
 * under this exporter's namespace. Any other object, including null, writes nothing.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;

import java.io.Writer;

public final class DrawingMLEGEffectPropertiesTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGEffectProperties> {
  
  public DrawingMLEGEffectPropertiesTagExporter(DrawingMLEGEffectProperties object, String namespace) {
    super(object, namespace);
  }
  
  @Override
  protected final void exportElements(Writer writer) {
    if(this.object.getObject() instanceof DrawingMLCTEffectContainer) {
      // getObject() is called again for the cast, so it must return the same object on each call.
      DrawingMLCTEffectContainer object = (DrawingMLCTEffectContainer)this.object.getObject();
      new DrawingMLCTEffectContainerTagExporter("effectDag", object, getNamespace()).export(writer);
    }
    else if(this.object.getObject() instanceof DrawingMLCTEffectList) {
      DrawingMLCTEffectList object = (DrawingMLCTEffectList)this.object.getObject();
      // The effectLst branch is reached only when the object is not an effect container.
      new DrawingMLCTEffectListTagExporter("effectLst", object, getNamespace()).export(writer);
    }
  }
}
