/*
 * Writes the wp:positionV element for a floating shape. Unlike the horizontal exporter, this class
 * does not derive the child: the model supplies it already built through getObject, and this class
 * only dispatches on its type. The relativeFrom attribute is mapped from the position format's
 * vertical relative code.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromV;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTPosV;

import java.io.Writer;

public final class DrawingMLCTPosVTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTPosV> {

  /**
   * Creates a newly-instantiated {@link DrawingMLCTPosVTagExporter} object.
   * 
   * @param object {@link DrawingMLExportCTPosV} the object to be exported.
   * @param prefix {@link String} the prefix of tag name.
   */
  public DrawingMLCTPosVTagExporter(DrawingMLExportCTPosV object, String prefix) {
    super("positionV", object, prefix);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportElements(Writer writer) {
    // An alignment value yields an alignment child and a position offset yields an offset child.
    // When getObject returns anything else, including null, positionV gets no child element.
    if (this.object.getObject() instanceof DrawingMLSTAlignV) {
      //alignV type
      DrawingMLSTAlignV alignV = (DrawingMLSTAlignV) this.object.getObject();
      new DrawingMLSTAlignVTagExporter(alignV, getNamespace()).export(writer);
      
    } else if (this.object.getObject() instanceof DrawingMLSTPositionOffset) {
      //stPosition type
      DrawingMLSTPositionOffset positionOffset = (DrawingMLSTPositionOffset) this.object.getObject();
      new DrawingMLSTPositionOffsetTagExporter(positionOffset, getNamespace()).export(writer);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportAttributes(Writer writer) {
    
    //attributes
    {
      Enum<?> attribute;
      
      // Codes 0 to 3 map to margin, page, paragraph and line. For example, code 2 yields
      // relativeFrom paragraph, and any other code passes null to exportAttribute.
      int posVertRelative = this.object.getPositionFormat().getPosVertRelative();
      if (posVertRelative == 0) {
        attribute = DrawingMLSTRelFromV.margin;
      } else if (posVertRelative == 1) {
        attribute = DrawingMLSTRelFromV.page;
      } else if (posVertRelative == 2) {
        attribute = DrawingMLSTRelFromV.paragraph;
      } else if (posVertRelative == 3) {
        attribute = DrawingMLSTRelFromV.line;
      } else {
        attribute = null;
      }
      
      exportAttribute(writer, "relativeFrom", attribute);
    }
  }

}
