/*
 * Serializes one shape as a DrawingML drawing fragment and returns it as text. exportDocx builds a
 * blip manager tied to the given DOCX exporter, an export object factory and a context shared by
 * both, then wraps the shape and its index in its container's shape list in a drawing model. It
 * streams the drawing tag into memory and, on an IOException, logs the failure and returns null.
 */
package com.tf.write.filter.docx.ex.drawingml;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.write.filter.docx.drawingml.model.WriteDrawingMLBlipManager;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.drawingml.exporters.DrawingMLDrawingTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTDrawing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class DocxPictureExporter {
	
  private AutoShape shape = null;
  
  public DocxPictureExporter(AutoShape shape) {
    this.shape = shape;
  }
  
  public final String exportDocx(DocxDirectExporter docxExporter) {
    WriteDrawingMLBlipManager blipManager = new WriteDrawingMLBlipManager(null, docxExporter);
    WriteDrawingMLExportObjectFactory factory = new WriteDrawingMLExportObjectFactory();
    DrawingMLExportContext context = new DrawingMLExportContext(blipManager, factory);
    
    DrawingMLDrawingTagExporter drawingTagExporter = 
      new DrawingMLDrawingTagExporter(
        new DrawingMLExportCTDrawing(shape, shape.getContainer().getShapeList().indexOf(shape), context));
    
    String resultDocx = null;
    
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      OutputStreamWriter writer = new OutputStreamWriter(bout);
      
      drawingTagExporter.export(writer);
      // Closing flushes the writer's buffered characters into bout; reading bout before this could
      // drop the tail of the markup.
      writer.close();
      
      // The writer and toString both use the platform default charset, so the bytes decode back as
      // they were written.
      resultDocx = bout.toString();
    } catch (IOException e) {
      TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
    }
    
    return resultDocx; 
  }
  
}
