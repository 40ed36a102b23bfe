package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTPoint2DTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTWrapPath;

import java.io.Writer;
import java.util.ArrayList;

public final class DrawingMLCTWrapPathTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTWrapPath> {

  /**
   * Creates a newly-instantiated {@link DrawingMLCTWrapPathTagExporter} object.
   * 
   * @param object {@link DrawingMLExportCTWrapPath} the object to be exported.
   * @param prefix {@link String} the prefix of tag name.
   */
  public DrawingMLCTWrapPathTagExporter(DrawingMLExportCTWrapPath object, String prefix) {
    super("wrapPolygon", object, prefix);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportElements(Writer writer) {
    // vertices must hold at least one point. An empty array throws ArrayIndexOutOfBoundsException
    // here.
    new DrawingMLCTPoint2DTagExporter("start", this.object.getPointObject(this.object.vertices[0]), getNamespace()).export(writer);
    
    // every vertex after the first one becomes a lineTo point
    ArrayList<DrawingMLCTPoint2D> linePoints = new ArrayList<>();
    // For example, four vertices give one start point and three lineTo points. A single vertex
    // gives only start.
    for (int i = 1; i < this.object.vertices.length; i++) {
      linePoints.add(this.object.getPointObject(this.object.vertices[i]));
    }
    
    for (DrawingMLCTPoint2D point : linePoints) {
      new DrawingMLCTPoint2DTagExporter("lineTo", point, getNamespace()).export(writer);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportAttributes(Writer writer) {
    // edited is only written when set, so a null value leaves the attribute off.
    if (this.object.edited != null) {
      exportAttribute(writer, "edited", this.object.edited);
    }
  }

}
