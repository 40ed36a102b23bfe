/*
 * Writes the wp:positionH element for a floating shape from its position format. exportElements
 * picks a single child: an alignment keyword when the horizontal position code is 1 to 5, and
 * otherwise an absolute offset taken from the shape's X bound. exportAttributes maps the
 * relative-to code onto the relativeFrom attribute.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignH;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromH;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTPosH;
import com.tf.write.filter.drawing.HUnit;

import java.io.Writer;

public final class DrawingMLCTPosHTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTPosH> {

  /**
   * Creates a newly-instantiated {@link DrawingMLCTPosHTagExporter} object.
   * 
   * @param object {@link DrawingMLExportCTPosH} the object to be exported.
   * @param prefix {@link String} the prefix of tag name.
   */
  public DrawingMLCTPosHTagExporter(DrawingMLExportCTPosH object, String prefix) {
    super("positionH", object, prefix);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportElements(Writer writer) {
    Object child;
    // Codes 1 to 5 map to left, center, right, inside and outside. For example, posHorz 2 yields a
    // center alignment child, while 0 or any other value falls through to the offset branch.
    int posHorz = this.object.getPositionFormat().getPosHorz();
    if (posHorz == 1) {
      child = DrawingMLSTAlignH.left;
      
    } else if (posHorz == 2) {
      child = DrawingMLSTAlignH.center;
      
    } else if (posHorz == 3) {
      child = DrawingMLSTAlignH.right;
      
    } else if (posHorz == 4) {
      child = DrawingMLSTAlignH.inside;
      
    } else if (posHorz == 5) {
      child = DrawingMLSTAlignH.outside;
      
    } else {
      DrawingMLSTPositionOffset positionOffset = new DrawingMLSTPositionOffset();
      // The X bound is converted by HUnit.convert from unit code 0 to unit code 9, and the cast
      // truncates the result to int. The bounds must be RectangularBounds here.
      positionOffset.value = (int) HUnit.convert((byte) 0
          , ((RectangularBounds) this.object.shape.getBounds()).getX(), (byte) 9);
      
      child = positionOffset;
    }
    
    // Exactly one child is written, because every branch above sets child to one of these two
    // types.
    if (child instanceof DrawingMLSTAlignH) {
      new DrawingMLSTAlignHTagExporter((DrawingMLSTAlignH) child, getNamespace()).export(writer);
      
    } else if (child instanceof DrawingMLSTPositionOffset) {
      new DrawingMLSTPositionOffsetTagExporter((DrawingMLSTPositionOffset) child, getNamespace()).export(writer);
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
      
      int posHorzRelative = this.object.getPositionFormat().getPosHorzRelative();
      if (posHorzRelative == 0) {
        attribute = DrawingMLSTRelFromH.margin; 
        
      } else if (posHorzRelative == 1) {
        attribute = DrawingMLSTRelFromH.page;
        
      } else if (posHorzRelative == 2) {
        attribute = DrawingMLSTRelFromH.column;
        
      } else if (posHorzRelative == 3) {
        attribute = DrawingMLSTRelFromH.character;
        
      } else {
        // Codes outside 0 to 3 leave the attribute null, and that null is what exportAttribute
        // receives.
        attribute = null;
      }
      
      exportAttribute(writer, "relativeFrom", attribute);
    }
  }

}
