/*
 * Writes an in-line shape as a wp:inline element with three children in order: the extent taken
 * from the shape bounds, the non-visual drawing properties and the graphic. Each child model is
 * built on the inline model's shared context and refers to the same shape.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTGraphicalObjectTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTNonVisualDrawingPropsTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTPositiveSize2DTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTInline;
import com.tf.write.filter.docx.ex.drawingml.model.WriteDrawingMLExportCTPositiveSize2D;

import java.io.Writer;

public final class DrawingMLCTInlineTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTInline> {

  /**
   * Creates a newly-instantiated {@link DrawingMLCTInlineTagExporter} object.
   * 
   * @param object {@link DrawingMLExportCTInline} the object to be exported
   */
  public DrawingMLCTInlineTagExporter(DrawingMLExportCTInline object) {
    super("inline", object, "wp");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportElements(Writer writer) {
    // A shape without bounds gets an empty RectangularBounds stored on the shape itself, so
    // exporting changes the shape, and later readers see the new bounds.
    if(this.object.shape.getBounds() == null){
      this.object.shape.setBounds(new RectangularBounds());
    }
    WriteDrawingMLExportCTPositiveSize2D positiveSize2D = null; 
    // For bounds of any other type, positiveSize2D stays null and is still passed to the extent
    // exporter.
    if(this.object.shape.getBounds() instanceof RectangularBounds){
      positiveSize2D = new WriteDrawingMLExportCTPositiveSize2D(this.object.context);
      positiveSize2D.bound = (RectangularBounds) this.object.shape.getBounds();
    }
    new DrawingMLCTPositiveSize2DTagExporter("extent", positiveSize2D, getNamespace()).export(writer);
    
    DrawingMLExportCTNonVisualDrawingProps properties = new DrawingMLExportCTNonVisualDrawingProps(this.object.context);
    properties.shape = this.object.shape;
    
    new DrawingMLCTNonVisualDrawingPropsTagExporter("docPr", properties, getNamespace()).export(writer);
    
    DrawingMLExportCTGraphicalObject graphicalObject = new DrawingMLExportCTGraphicalObject(this.object.context);
    graphicalObject.shape = this.object.shape;
    
    // The graphic element is written with the a prefix, not this tag's namespace.
    new DrawingMLCTGraphicalObjectTagExporter(graphicalObject, "a").export(writer);
  }
  
}
