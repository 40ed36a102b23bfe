/*
 * Writes a floating shape as a wp:anchor element. exportAttributes sets the anchor's flags from
 * the shape's position format, its extra format and the model's relativeHeight. exportElements
 * then writes the children in a fixed sequence: a zero simple position, horizontal and vertical
 * position, extent, wrap type, non-visual properties and the graphic. Every child model is built
 * on the anchor model's shared context. Each child exporter except the graphic is given
 * getNamespace(), and the graphic is written with the a prefix.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPoint2D;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTGraphicalObjectTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTNonVisualDrawingPropsTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTPoint2DTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTPositiveSize2DTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLComplexTypeTagExporter;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTAnchor;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTPosH;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportCTPosV;
import com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportEGWrapType;
import com.tf.write.filter.docx.ex.drawingml.model.WriteDrawingMLExportCTPositiveSize2D;

import java.awt.Point;
import java.io.Writer;

public final class DrawingMLCTAnchorTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLExportCTAnchor> {

  /**
   * Creates a newly-instantiated {@link DrawingMLCTAnchorTagExporter} object.
   * 
   * @param object {@link DrawingMLExportCTAnchor} the object to be exported.
   */
  public DrawingMLCTAnchorTagExporter(DrawingMLExportCTAnchor object) {
    super("anchor", object, "wp");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportElements(Writer writer) {
    
    //simplePos
    {
      // A simplePos point is always written at (0,0); because the simplePos attribute is exported
      // as false, placement comes from positionH and positionV instead.
      DrawingMLExportCTPoint2D point2d = new DrawingMLExportCTPoint2D(this.object.context);
      point2d.setPoint(new Point(0,0));
      
      new DrawingMLCTPoint2DTagExporter("simplePos", point2d, getNamespace()).export(writer);
    }
    
    //positionH
    new DrawingMLCTPosHTagExporter(new DrawingMLExportCTPosH(this.object.shape), getNamespace()).export(writer);
    
    //positionV
    new DrawingMLCTPosVTagExporter(new DrawingMLExportCTPosV(this.object.shape), getNamespace()).export(writer);
    
    //extent
    {
      WriteDrawingMLExportCTPositiveSize2D positiveSize2D =
        new WriteDrawingMLExportCTPositiveSize2D(this.object.context);
      
      // The bounds must already be a RectangularBounds here, because any other type fails this
      // cast. Unlike the inline exporter, this class does not fill in missing bounds first.
      positiveSize2D.bound = (RectangularBounds) this.object.shape.getBounds();
      
      new DrawingMLCTPositiveSize2DTagExporter("extent", positiveSize2D, getNamespace()).export(writer);
    }
    
    //EG_WrapType
    new DrawingMLEGWrapTypeTagExporter(new DrawingMLExportEGWrapType(this.object.shape, this.object.context), getNamespace()).export(writer);
    
    //docPr
    {
      DrawingMLExportCTNonVisualDrawingProps properties = new DrawingMLExportCTNonVisualDrawingProps(this.object.context);
      properties.shape = this.object.shape;
      
      new DrawingMLCTNonVisualDrawingPropsTagExporter("docPr", properties, getNamespace()).export(writer);
    }
    
    //graphic
    {
      DrawingMLExportCTGraphicalObject properties = new DrawingMLExportCTGraphicalObject(this.object.context);
      properties.shape = this.object.shape;
      
      new DrawingMLCTGraphicalObjectTagExporter(properties, "a").export(writer);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportAttributes(Writer writer) {
    
    exportAttribute(writer, "simplePos", false);
    exportAttribute(writer, "locked", false);
    // The position format must hold a Boolean under ALLOW_IN_CELL for this cast to succeed.
    exportAttribute(writer, "layoutInCell", (Boolean) this.object.getPositionFormat().get(PositionFormat.ALLOW_IN_CELL));
    exportAttribute(writer, "hidden", false);
    exportAttribute(writer, "allowOverlap", this.object.getPositionFormat().isAllowoverlap());
    exportAttribute(writer, "relativeHeight", this.object.relativeHeight);
    // The shape's extra format must be present under EXTRA_ATTRI. behindDoc is true only when its
    // wrap type equals 3, and every other wrap type gives false.
    exportAttribute(writer, "behindDoc",
        ((ExtraFormat) this.object.shape.get(WordDrawingConstants.EXTRA_ATTRI)).getWrapType() == 3 ? true : false);
  }

}
