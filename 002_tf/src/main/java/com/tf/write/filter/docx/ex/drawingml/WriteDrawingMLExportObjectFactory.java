package com.tf.write.filter.docx.ex.drawingml;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTTransform2D;

/**
 * Overrides the shared factory so that a point, a preset geometry and a transform are built from
 * the Docx-specific classes in this package.
 */
public final class WriteDrawingMLExportObjectFactory extends DrawingMLExportObjectFactory {

  /**
   * Creates the object for a point.
   * 
   * @param context the context for Docx export.
   * @return DrawingMLExportCTPoint2D the object.
   */
  @Override
  public final DrawingMLExportCTPoint2D createCTPoint2D(DrawingMLExportContext context) {
    // The fully qualified name picks this package's point class over the imported base type of the
    // same simple name.
    return new com.tf.write.filter.docx.ex.drawingml.exporters.DrawingMLExportCTPoint2D(context);
  }
  
  /**
   * Creates the pre-set drawing.
   * 
   * @param context the context for Docx export.
   * @return DrawingMLExportCTPresetGeometry2D the object.
   */
  public final DrawingMLExportCTPresetGeometry2D createCTPresetGeometry2D(DrawingMLExportContext context) {
    // Returns the Docx-specific subclass so that preset geometry is written with Word's handling.
    return new com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTPresetGeometry2D(context);
  }
  
  /**
   * Creates the transform.
   * 
   * @param context the context for docx export.
   * @return DrawingMLExportCTTransform2D the object.
   */
  public final DrawingMLExportCTTransform2D createCTTransform2D(DrawingMLExportContext context) {
    // Returns the Docx-specific transform so that offset and extent come from the Word model.
    return new com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTTransform2D(context);
  }
  
}
