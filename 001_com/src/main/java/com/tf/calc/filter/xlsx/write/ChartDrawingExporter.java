/*
 * Serializes the shapes drawn on top of a chart into a chartDrawing userShapes XML part and
 * registers the chart and image parts that those shapes refer to. Shapes are queued with addShape,
 * then doExport writes each one inside a relSizeAnchor, using ratio bounds for the anchor and
 * sending auto shapes and groups to separate writers. WordArt is written inline, host controls
 * with a host object become nested chart exporters, pictures and picture fills become image
 * exporters, and other shapes go through the shape-property and text-body exporters. The writers
 * share the factory's currentShapeBoundRect for the shape's offset and size, and rid for the last
 * relationship id. Image and chart lookups search this exporter's children first and then the
 * parent.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.calc.filter.xlsx.CalcDrawingMLBlipStore;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTShapePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTTextBodyTagExporter;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 차트 용 drawing들의 그 rels에 대한 export를 담당한다.
 */
public final class ChartDrawingExporter extends DrawingExporter implements IChartHandler, IFormulaProvider, IImageHandler {
  /**
   * UTF-8 bytes of the userShapes XML, set by doExport and read by getContents; null before export
   * and after clearContents.
   */
  private byte[] contents;
  /**
   * Shapes queued by addShape, exported in insertion order by doExport.
   */
  private List shapes = null; // IShape
  private CVDrawingMLBlipStore blipStore = null;
  /**
   * Besides building export objects, the factory carries currentShapeBoundRect, the EMU rectangle
   * that the shape writers read for the shape being exported.
   */
  private CalcDrawingMLExportObjectFactory factory = null;
  private DrawingMLExportContext context = null;
  private CalcDrawingChartExporter parent;
  private CVSheet sheet;
  private int id;  
  private Rectangle hostControlShapeBounds;
  /**
   * Relationship id of the most recently registered child part (nested chart or image); it starts
   * at 1 and is what getRID reports.
   */
  private int rid;
  private DrawingMLExportCTShapeProperties sppr;
  private DrawingMLCTTextBody txBody;
  private DrawingMLCTShapePropertiesTagExporter shapeCTSPExporter;
  private DrawingMLCTShapePropertiesTagExporter chartCTSPExporter;
  private DrawingMLExportCTPicture pic;
  private CalcDrawingMLCTPictureTagExporter picExporter;
  private DrawingMLCTTextBodyTagExporter txBodyExporter;

  /**
   * The base class receives null as its first argument; the sheet exporter parameter is not
   * stored. Every DrawingML writer is built here around one shared context, so sppr, txBody and
   * pic are reused for each shape and refilled before each export call.
   */
  public ChartDrawingExporter(SheetExporter sheetExporter, CalcDrawingChartExporter parent, CVSheet sheet, int drawingIndex, String path, Rectangle hostControlShapeBounds) {
    super(null, sheet, drawingIndex, path);
    this.parent = parent;
    this.sheet = sheet;
    this.id = drawingIndex;
    this.hostControlShapeBounds = hostControlShapeBounds;
    this.rid = 1;
    this.shapes = new LinkedList();
    this.blipStore = new CalcDrawingMLBlipStore(this);
    this.factory = new CalcDrawingMLExportObjectFactory(sheet);
    this.context = new DrawingMLExportContext(blipStore, factory);

    sppr = new DrawingMLExportCTShapeProperties(context);
    txBody = new CalcDrawingMLExportCTTextBody(context);
    // Both property exporters wrap the same sppr object and differ only in the element prefix, cdr
    // or c.
    shapeCTSPExporter = new CalcDrawingMLCTShapePropertiesTagExporter(sppr, "cdr");
    chartCTSPExporter = new CalcDrawingMLCTShapePropertiesTagExporter(sppr, "c");
    pic = new DrawingMLExportCTPicture(context);
    picExporter = new CalcDrawingMLCTPictureTagExporter(pic, "cdr");
    txBodyExporter = new DrawingMLCTTextBodyTagExporter(txBody, "cdr");
  }
  
  /**
   * 실제 export를 담당한다.
   */
  @Override
  public final boolean doExport() {
    // XML is buffered in memory and only copied into contents after the whole document has been
    // written.
    ByteArrayOutputStream bous = new ByteArrayOutputStream();
    
    try {
      OutputStreamWriter writer = new OutputStreamWriter(bous, "UTF-8"); //$NON-NLS$
      PrintWriter out = new PrintWriter(new BufferedWriter(writer));
      // Only the c and a namespaces are declared on the root; each relSizeAnchor declares the cdr
      // namespace itself.
      out.print("<c:userShapes xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">");
      
      for (int i=0; i<shapes.size(); i++) {
        IShape shape = (IShape) shapes.get(i);
        out.print("<cdr:relSizeAnchor xmlns:cdr=\"http://schemas.openxmlformats.org/drawingml/2006/chartDrawing\">");

        RatioBounds relBounds;
        // A rotated shape is anchored by its rotated bounds when that key is set and by its plain
        // bounds otherwise; both are cast to ChildBounds, so shapes queued here are expected to
        // carry child bounds.
        if(shape.getRotation() != 0.0) {
        	ChildBounds bounds = (ChildBounds)shape.get(IShapeKeys.KEY_ROTATED_BOUNDS);
            if(bounds == null) bounds = (ChildBounds)shape.getBounds();
            relBounds = bounds.getRatioBounds();
        } else {
        	ChildBounds bounds = (ChildBounds)shape.getBounds();
        	relBounds = bounds.getRatioBounds();
        }
        
        double left, top;
        // Ratio values are printed unchanged with Double.toString, so a left ratio of 0.25 becomes
        // <cdr:x>0.25</cdr:x>.
        left = relBounds.getLeft();
        top = relBounds.getTop();
        
        out.print("<cdr:from>"); //$NON-NLS$
        out.print("<cdr:x>" + Double.toString(left) + "</cdr:x>"); //$NON-NLS$ //$NON-NLS$
        out.print("<cdr:y>" + Double.toString(top) + "</cdr:y>"); //$NON-NLS$ //$NON-NLS$
        out.print("</cdr:from>"); //$NON-NLS$
        
        double right, bottom;
        right = relBounds.getRight();
        bottom = relBounds.getBottom();
        
        out.print("<cdr:to>"); //$NON-NLS$
        out.print("<cdr:x>" + Double.toString(right) + "</cdr:x>"); //$NON-NLS$ //$NON-NLS$
        out.print("<cdr:y>" + Double.toString(bottom) + "</cdr:y>"); //$NON-NLS$ //$NON-NLS$
        out.print("</cdr:to>"); //$NON-NLS$
        
        // For a top-level auto shape, the bound rectangle is cleared so the shape writers compute
        // it from the host bounds rather than reuse the rectangle left by the previous shape.
        if(shape instanceof AutoShape) {
	        factory.currentShapeBoundRect = null;
	        writeShapeElements(out, shape);
        } else if(shape instanceof GroupShape) {
        	// Groups are measured against the host control shape bounds; a shape that is neither
        	// an AutoShape nor a GroupShape gets an anchor with no content.
        	writeGroupShapeElement(out, shape, hostControlShapeBounds);
        }
	    out.print("</cdr:relSizeAnchor>"); //$NON-NLS$
	}
      out.print("</c:userShapes>");
      // Closing the PrintWriter flushes the buffered writer into bous, so contents has to be read
      // after this call.
      out.close();

      contents = bous.toByteArray();
    } catch (UnsupportedEncodingException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      // When UTF-8 is not supported, the error is logged, contents is left unchanged, and the
      // method still reports true, as it does on success.
      return true;
    } finally {
      try {
        bous.close();
      } catch (IOException e) {
      }
    }

    return true;
  }

  /**
   * Writes one shape of a group tree, with groupRect as the rectangle of the enclosing container.
   */
  private void writeGroupShapeElement(PrintWriter out, IShape shape, Rectangle groupRect) {
	  // The shape's rectangle is computed relative to the rectangle of its container, and that
	  // result is passed down as the container for the children.
	  Rectangle groupCurrentRect = XlsxWriteUtil.getCurrentBoundsRectangle(groupRect, shape, sheet);
	  
	 if (shape instanceof AutoShape) {
	    // For an auto shape inside a group, the computed rectangle is stored on the factory so
	    // that writeShapeElements, writeShapeProperty and the graphic frame all use it instead of
	    // recomputing.
	    factory.currentShapeBoundRect = groupCurrentRect;
	    writeShapeElements(out, shape);
      } else if (shape instanceof GroupShape) {
	    GroupShape groupShape = (GroupShape)shape;
          int shapeId = (int)groupShape.getShapeID();

          // group shape
          out.print("<cdr:grpSp>");
          out.print("<cdr:nvGrpSpPr>");
          out.print("<cdr:cNvPr id=\"" + shapeId + "\" name=\"Group " + shapeId + "\"/>");
          out.print("<cdr:cNvGrpSpPr/>");
          out.print("</cdr:nvGrpSpPr>");

          // group shape properties
          out.print("<cdr:grpSpPr>");
          out.print("<a:xfrm>");
          // Offset and extent match the child offset and extent, so child coordinates map one to
          // one onto the group's own coordinate space.
          out.print("<a:off x=\"" + groupCurrentRect.x + "\" y=\"" + groupCurrentRect.y + "\"/>");
          out.print("<a:ext cx=\"" + groupCurrentRect.width + "\" cy=\"" + groupCurrentRect.height + "\"/>");
          out.print("<a:chOff x=\"" + groupCurrentRect.x + "\" y=\"" + groupCurrentRect.y + "\"/>");
          out.print("<a:chExt cx=\"" + groupCurrentRect.width + "\" cy=\"" + groupCurrentRect.height + "\"/>");
          out.print("</a:xfrm>");
          out.print("</cdr:grpSpPr>");
          
          ShapeRange children = groupShape.getChildren();

          for (int i = 0; i < children.size(); i++) {
            IShape child = children.get(i);
            
            // The recursion follows the group tree depth first and writes children in ShapeRange
            // order; nested groups produce nested grpSp elements.
            writeGroupShapeElement(out,child,groupCurrentRect);
          }
          out.print("</cdr:grpSp>");
        }


	      }


  /**
   * Chooses the XML form for one shape: inline WordArt text, a chart graphic frame, a picture, or
   * a generic shape or connector frame.
   */
  private void writeShapeElements(PrintWriter out, IShape shape) {
	  // WordArt is written as a plain rectangle with no fill and no outline; its look comes
	  // entirely from the run properties in the text body.
	  if (ShapeTypeUtils.isWordArtShape(shape.getShapeType())) {
		  out.print("<cdr:sp macro=\"\" textlink=\"\">"); //$NON-NLS$
		  writeShapeNonVisualProperties(out, shape);
          out.print("<cdr:spPr>"); //$NON-NLS$
          // The rectangle prepared by a group writer is preferred, and the host bounds are used
          // only when none was set.
          Rectangle bound = factory.currentShapeBoundRect;

          if (bound == null) {
            bound = XlsxWriteUtil.getCurrentBoundsRectangle(hostControlShapeBounds, shape, sheet);
          }

          double rotation = shape.getRotation();

          // Negative angles are wrapped into the positive range and converted to 60000ths of a
          // degree, so -30 becomes 330 and is written as rot 19800000; angles of 360 or more are
          // not wrapped.
          if (rotation != 0) {
            while (rotation < 0) rotation += 360;

            int rot = (int)(rotation * 60000);
            out.print("<a:xfrm rot =\"" + rot + "\">"); //$NON-NLS$
          } else {
            out.print("<a:xfrm>"); //$NON-NLS$
          }
          out.print("<a:off x=\"" + bound.x + "\" y=\"" + bound.y + "\"/>"); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
          out.print("<a:ext cx=\"" + bound.width + "\" cy=\"" + bound.height + "\"/>"); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
          out.print("</a:xfrm>"); //$NON-NLS$
          out.print("<a:prstGeom prst=\"rect\">"); //$NON-NLS$
          out.print("<a:avLst/>"); //$NON-NLS$
          out.print("</a:prstGeom>"); //$NON-NLS$
          out.print("<a:noFill/>"); //$NON-NLS$
          out.print("<a:ln w=\"9525\" cap=\"flat\" cmpd=\"sng\">"); //$NON-NLS$
          out.print("<a:noFill/>"); //$NON-NLS$
          out.print("<a:prstDash val=\"solid\"/>"); //$NON-NLS$
          out.print("<a:round/>"); //$NON-NLS$
          out.print("<a:headEnd type=\"none\" w=\"med\" len=\"med\"/>"); //$NON-NLS$
          out.print("<a:tailEnd type=\"none\" w=\"med\" len=\"med\"/>"); //$NON-NLS$
          out.print("</a:ln> "); //$NON-NLS$
          out.print("</cdr:spPr>"); //$NON-NLS$
         
		  GeoTextFormat format =   shape.getGeoTextFormat();
          LineFormat lineFormat = shape.getLineFormat();
          // The text fill colour comes from the shape's fill format and the text outline colour
          // from its line format, both resolved to RGB against the shape.
          Color shapeFillColor=shape.getFillFormat().getColor().toRGBColor(shape);
          Color fontColor=lineFormat.getColor().toRGBColor(shape);
          String fillColor=XlsxWriteUtil.getStrColorForRGB(shapeFillColor.getRGB());
          String fontName = XmlUtils.normalizeData(format.getFont());
          // The cast applies to getSize before the multiplication, so a size of 14.7 becomes 14
          // and then sz 1120.
          int fontSize = (int)format.getSize()*80;
          String fonColor =XlsxWriteUtil.getStrColorForRGB(fontColor.getRGB());
          shape.getTextFormat();
          
          out.print("<cdr:txBody>"); //$NON-NLS$
          out.print("<a:bodyPr vertOverflow=\"clip\" wrap=\"square\" rtlCol=\"false\" anchor=\"t\" fromWordArt=\"1\"/>"); //$NON-NLS$
          out.print("<a:lstStyle/>"); //$NON-NLS$
          out.print("<a:p>"); //$NON-NLS$
          out.print("<a:pPr algn=\"ctr\" rtl=\"false\">"); //$NON-NLS$
          out.print("<a:defRPr lang=\""+XlsxWriteUtil.getEditingLanguage()+"\" altLang=\""+XlsxWriteUtil.getEditingLanguage()+"\" sz=\"1100\"/>"); //$NON-NLS$
          out.print("</a:pPr>"); //$NON-NLS$
          out.print("<a:r>"); //$NON-NLS$
          out.print("<a:rPr "); //$NON-NLS$
          out.print("lang=\""+XlsxWriteUtil.getEditingLanguage()+"\" "); //$NON-NLS$
          out.print("altLang=\""+XlsxWriteUtil.getEditingLanguage()+"\" "); //$NON-NLS$
          out.print("sz=\""+fontSize+"\""); //$NON-NLS$
          if (format.isBold()) {
          	out.print(" b=\"1\""); //$NON-NLS$
          }
          if (format.isItalic()) {
          	out.print(" i=\"1\""); //$NON-NLS$
          }
          out.print(">"); //$NON-NLS$
          out.print("<a:ln w=\"12700\">"); //$NON-NLS$
          out.print("<a:solidFill>"); //$NON-NLS$
          out.print("<a:srgbClr val=\""+fonColor+"\"/>"); //$NON-NLS$
          out.print("</a:solidFill>"); //$NON-NLS$
          out.print("</a:ln>"); //$NON-NLS$
          out.print("<a:solidFill>"); //$NON-NLS$
          out.print("<a:srgbClr val=\""+fillColor+"\"/>"); //$NON-NLS$
          out.print("</a:solidFill>"); //$NON-NLS$
          
          // A fixed black outer shadow at 40% alpha is added only when a shadow format exists and
          // is switched on.
          if (shape.getShadowFormat()!=null && shape.getShadowFormat().isShadowed()) {
        	  out.print( "<a:effectLst>"); //$NON-NLS$
        	  out.print("<a:outerShdw blurRad=\"50800\" dist=\"38100\" dir=\"2700000\" algn=\"tl\" rotWithShape=\"0\">"); //$NON-NLS$
        	  out.print("<a:prstClr val=\"black\">"); //$NON-NLS$
        	  out.print( "<a:alpha val=\"40000\"/>"); //$NON-NLS$
        	  out.print("</a:prstClr>"); //$NON-NLS$
        	  out.print("</a:outerShdw>"); //$NON-NLS$
        	  out.print("</a:effectLst>"); //$NON-NLS$
          }
          out.print("</a:rPr>"); //$NON-NLS$
          // The text content is escaped through normalizeData, as is fontName.
          out.print("<a:t>"+ XmlUtils.normalizeData(format.getString()) +"</a:t>"); //$NON-NLS$ //$NON-NLS$
          out.print("</a:r>"); //$NON-NLS$
          // The typeface goes only on the end-of-paragraph run properties, and the same font name
          // is written for latin, east Asian and complex script.
          out.print("<a:endParaRPr lang=\""+XlsxWriteUtil.getEditingLanguage()+"\">"); //$NON-NLS$
          out.print("<a:latin typeface=\""+fontName+"\"/>"); //$NON-NLS$
          out.print("<a:ea typeface=\""+fontName+"\"/>"); //$NON-NLS$
          out.print("<a:cs typeface=\""+fontName+"\"/>"); //$NON-NLS$
          out.print("</a:endParaRPr>"); //$NON-NLS$
          out.print("</a:p>"); //$NON-NLS$

          out.print("</cdr:txBody>"); //$NON-NLS$ 
          out.print("</cdr:sp>"); //$NON-NLS$
      } else if  (shape instanceof CVHostControlShape) {
	        final CVHostControlShape hostControlShape = (CVHostControlShape) shape;
	        // A host control with no host object is written as an ordinary shape frame.
	        if (hostControlShape.getHostObj() == null) {
	          writeShapeFrame(out, shape);
	        } else {
	          // The new chart takes the next number after every chart already counted here and in
	          // the parent chain; for example, two existing charts give chart index 3.
	          int chartIndex = getChartCount() + 1;
	          CalcDrawingChartExporter chartDrawingExporter = new CalcDrawingChartExporter(chartIndex, "xl/charts", shape, sheet, this); //$NON-NLS$
	          chartDrawingExporter.doExport();
	          // Registering the nested chart as a child updates rid, and that id is written as
	          // r:id on the c:chart element below.
	          rid = addChild(chartDrawingExporter, getPath() + "/");

	          // At top level this is null, because doExport clears it, so the frame gets a zero
	          // offset and extent; inside a group it holds the group-relative rectangle.
	          Rectangle bound = factory.currentShapeBoundRect;

	          out.print("<cdr:graphicFrame macro=\"\">"); //$NON-NLS$

	          out.print("<cdr:nvGraphicFramePr>"); //$NON-NLS$
	          if (shape == null) {
	            String chartTitle = "Chart " + (getChartCount() + 1); //$NON-NLS$
	            out.print("<cdr:cNvPr id=\"0\" name=\"" + chartTitle + "\"/>"); //$NON-NLS$ //$NON-NLS$
	            out.print("<cdr:cNvGraphicFramePr>"); //$NON-NLS$
	            out.print("<a:graphicFrameLocks noGrp=\"1\"/>"); //$NON-NLS$
	          } else {
	            // The frame is named "Chart " followed by the shape id, and the same id is used as
	            // cNvPr id.
	            int shapeID = (int)shape.getShapeID();
	            String chartTitle = "Chart " + shapeID; //$NON-NLS$
	            out.print("<cdr:cNvPr id=\"" + shapeID + "\" name=\"" + chartTitle + "\"/>"); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
	            out.print("<cdr:cNvGraphicFramePr>"); //$NON-NLS$
	            out.print("<a:graphicFrameLocks/>"); //$NON-NLS$
	          }
	          out.print("</cdr:cNvGraphicFramePr>"); //$NON-NLS$
	          out.print("</cdr:nvGraphicFramePr>"); //$NON-NLS$

	          out.print("<cdr:xfrm>"); //$NON-NLS$
	          if (bound == null) {
	            out.print("<a:off x=\"0\" y=\"0\"/>"); //$NON-NLS$
	            out.print("<a:ext cx=\"0\" cy=\"0\"/>"); //$NON-NLS$
	          } else {
	            out.print("<a:off x=\"" + bound.x + "\" y=\"" + bound.y + "\"/>"); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
	            out.print("<a:ext cx=\"" + bound.width + "\" cy=\"" + bound.height + "\"/>"); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
	          }
	          out.print("</cdr:xfrm>"); //$NON-NLS$

	          // <a:graphic>
	          out.print("<a:graphic>"); //$NON-NLS$

	          // <a:graphicData>
	          out.print("<a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/chart\">"); //$NON-NLS$

	          out.print("<c:chart xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"" + //$NON-NLS$
	              " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:id=\"rId" + rid + "\"/>"); //$NON-NLS$ //$NON-NLS$
	          // </a:graphicData>
	          out.print("</a:graphicData>"); //$NON-NLS$
	          // </a:graphic>
	          out.print("</a:graphic>"); //$NON-NLS$
	          // </cdr:graphicFrame>
	          out.print("</cdr:graphicFrame>"); //$NON-NLS$
	        }
	      } else if (shape.getShapeType() == 75) { // picture frame
	        // The picture is looked up in the book's image manager by the blip's image index; when
	        // no image is found, the shape falls back to a plain frame.
	        TFPicture pic = sheet.getBook().m_ImageDataMgr.getImage(shape.getBlipFormat().getImageIndex());

	        if (pic != null) {
	          // Registering the image updates rid before the picture element is exported.
	          writePictureFrameElement(pic);
	          this.pic.shape = (AutoShape) shape; 
	          picExporter.export(out);
	        } else {
	          writeShapeFrame(out, shape);
	        }
	      } else {
	    	  writeShapeFrame(out, shape);
	      }

  }
  
  
  /**
   * A shape whose real type is 1 and that has a connector rule in the sheet's solver container is
   * written as a connector; any other shape is written as a regular shape. Both forms write
   * non-visual properties, shape properties and text, in that order.
   */
  private void writeShapeFrame(PrintWriter out, IShape shape){
	  Rule.ConnectorRule connectorRule = sheet.getSolverContainer().getConnectorRuleByConnector(shape.getShapeID());
      if (XlsxWriteUtil.getRealShapeType(shape) == 1 && connectorRule != null) {
          out.print("<cdr:cxnSp macro=\"\">");
      	  writeShapeNonVisualProperties(out, shape);
      	  writeShapeProperty(out, shape);
      	  writeShapeTextProperty(out,shape);
          out.print("</cdr:cxnSp>");
      } else {
          out.print("<cdr:sp macro=\"\" textlink=\"\">");
		  writeShapeNonVisualProperties(out, shape);
		  writeShapeProperty(out, shape);
		  writeShapeTextProperty(out,shape);
		  out.print("</cdr:sp>");
      }
  }
  
  private void writeShapeTextProperty(PrintWriter out, IShape shape){
	  // A text body is written only when the client textbox exists and has struns; otherwise the
	  // shape element has no txBody.
	  CVTextObject textbox = (CVTextObject)shape.getClientTextbox();
		if (textbox != null && textbox.getStruns() != null) {
			CalcDrawingShapeTextGenerator shapeTextRun = 
				new CalcDrawingShapeTextGenerator(shape, sheet);
			
			try{
				// The generator's text body replaces the shared txBody field and its exporter, so
				// later text exports use this shape's content. Any exception is logged and not
				// rethrown, and export goes on with the rest of the shape.
				this.txBody = shapeTextRun.txBody;
				this.txBodyExporter = new DrawingMLCTTextBodyTagExporter(this.txBody, "cdr");
				txBodyExporter.export(out);
		    } catch (Exception e){
		    	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		    }
	  }
	  
  }
  
  private void writeShapeNonVisualProperties(PrintWriter out, IShape shape){
    // Uses the same connector test as writeShapeFrame, so the non-visual element always matches
    // the enclosing cxnSp or sp.
    Rule.ConnectorRule connectorRule = sheet.getSolverContainer().getConnectorRuleByConnector(shape.getShapeID());
    if (XlsxWriteUtil.getRealShapeType(shape) == 1 && connectorRule != null) {
	      out.print("<cdr:nvCxnSpPr>");
	      out.print("<cdr:cNvPr id=\"" + (int)shape.getShapeID() + "\" name=\"\"/>");  //$NON-NLS$ //$NON-NLS$
	      out.print("<cdr:cNvCxnSpPr>");
	      if (connectorRule != null) {
	          // A connection site id of -1 means that end is not attached, and no stCxn or endCxn
	          // is written for it.
	          if (connectorRule.connectionSiteIDA != -1)
	              out.print("<a:stCxn id=\"" + connectorRule.shapeIDA + "\" idx=\"" + connectorRule.connectionSiteIDA + "\"/>");
	          if (connectorRule.connectionSiteIDB != -1)
	              out.print("<a:endCxn id=\"" + connectorRule.shapeIDB + "\" idx=\"" + connectorRule.connectionSiteIDB + "\"/>");
	      }
	      out.print("</cdr:cNvCxnSpPr>");
	      out.print("</cdr:nvCxnSpPr>");
    } else {
      out.print("<cdr:nvSpPr>");
      // Shapes are written with an empty name; only the numeric shape id identifies them.
      out.print("<cdr:cNvPr id=\"" + (int)shape.getShapeID() + "\" name=\"\"/>");  //$NON-NLS$ //$NON-NLS$
      out.print("<cdr:cNvSpPr>");
      out.print("</cdr:cNvSpPr>");
      out.print("</cdr:nvSpPr>");
    }
        
  }
  
  @Override
  protected final void writeShapeProperty(PrintWriter out, IShape shape) {
	// A picture fill is registered as an image part before the properties are written, which also
	// moves rid to that image's relationship id.
	TFPicture fillPicture = sheet.getBook().m_ImageDataMgr.getImage(shape.getFillFormat().getImageIndex());
    if (fillPicture != null) {
      writePictureFrameElement(fillPicture);
    }
    
    try {
         // A rectangle is computed here only when no group writer has set one and the shape has
         // child bounds; it keeps the result on the factory for the rest of this shape's export.
         if (factory.currentShapeBoundRect == null && shape.getBounds() instanceof ChildBounds) {
            ChildBounds rect = (ChildBounds)shape.getBounds();
            RatioBounds relBounds = rect.getRatioBounds();
            
            Rectangle hostBounds = hostControlShapeBounds;
            // Host bounds are in twips and are converted to EMU; for example, a width of 1440
            // twips becomes 914400 EMU.
            if(hostBounds != null) {  // host bounds from twips to EMU
            	int x=(int)CSS2UnitValue.emu(Double.toString(hostBounds.x), CSS2UnitValue.Unit.twip);
                int y=(int)CSS2UnitValue.emu(Double.toString(hostBounds.y), CSS2UnitValue.Unit.twip);
                int width=(int)CSS2UnitValue.emu(Double.toString(hostBounds.width), CSS2UnitValue.Unit.twip);
                int height=(int)CSS2UnitValue.emu(Double.toString(hostBounds.height), CSS2UnitValue.Unit.twip);
                hostBounds=new Rectangle(x, y, width, height);
            }
            
            // Left and top are ratios of the host size and do not include the host's own x and y.
            // For example, with a host width of 914400 EMU and ratios of 0.1 to 0.6, left is 91440
            // and width is 457200.
            int left = (int)Math.round(((double)hostBounds.width * relBounds.getLeft()));
            int top = (int)Math.round(((double)hostBounds.height * relBounds.getTop()));
            int width = (int)Math.round(((double)hostBounds.width * relBounds.getRight()) - ((double)hostBounds.width * relBounds.getLeft()));
            int height = (int)Math.round(((double)hostBounds.height * relBounds.getBottom()) - ((double)hostBounds.height * relBounds.getTop()));
            factory.currentShapeBoundRect =  new Rectangle(left, top, width, height); 
        } 
        
        // Any exception raised while computing the bounds or exporting is logged, and this shape's
        // properties are not written.
        sppr.shape = (AutoShape) shape;
        shapeCTSPExporter.export(out);
      } catch (Exception e){
      	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      }
  }
  
  @Override
  public final void writePictureFrameElement(TFPicture pic) {
	// Reuses an existing image exporter for the same picture object when one is found here or
	// higher in the parent chain.
	ImageExporter des = get(pic);

	if (des == null) {
	  // A new image takes the next number after the book-level image count, is exported at once,
	  // and is registered as a child of this drawing; the resulting rid is also stored on the
	  // exporter.
	  des = new ImageExporter("xl/media", sheet.getSheetIndex(), parent.parent.getImageCount()+1, pic, false); //$NON-NLS$
	  des.doExport();
	  des.relationId = rid = addChild(des, getPath() + "/"); //$NON-NLS$
	} else if (!hasImageExporter(des)) {
	  // An exporter found elsewhere but not yet held by this drawing is added as a child here, and
	  // the id it receives is stored in ownImageRids for later reuse.
	  rid = addChild(des, getPath() + "/"); //$NON-NLS$
	  ownImageRids.put(des, rid);
	} else {
	  Integer own = ownImageRids.get(des);
	  // For an exporter this drawing already holds, the id stored in ownImageRids is used first,
	  // then the exporter's own relationId.
	  rid = own != null ? own : des.relationId;
	}
  }
  
  @Override
  public final void addShape(IShape shape) {
    shapes.add(shape);
  }
  
  
  @Override
  protected final String getContentType() {
	  return "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml"; //$NON-NLS$
  }

  @Override
  public final void clearContents() {
    contents = null;
  }

  @Override
  public final InputStream getContents() {
    // Reads the bytes produced by doExport, so it must be called after doExport and before
    // clearContents; with contents null the stream constructor throws.
    return new ByteArrayInputStream(contents);
  }

  @Override
  public final String getName() {
    // Uses the drawing index passed to the constructor, so index 3 gives drawing3.xml.
    return "drawing" + id + ".xml"; //$NON-NLS$
  }

  @Override
  public final URI getType() {
    URI type = null;
    try {
      // The URI is a fixed valid literal, so the catch only logs and the method would then return
      // null.
      type = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes"); //$NON-NLS$
    } catch (URISyntaxException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return type;
  }
  
  @Override
  public final int getRID() {
    // Returns the id from the most recent chart or image registration, or 1 when nothing has been
    // registered yet.
    return rid;
  }

  @Override
  public final URI getPathForRelsTarget(String rootPath) {
    // The target is relative to the chart part, so index 3 gives ../drawings/drawing3.xml.
    String name = "../drawings/" + getName(); //$NON-NLS$
    try {
      return new URI(name);
    } catch (URISyntaxException e) {
    	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return null;
  }
  

  // ================================ IImageHandler ==================================//
  @Override
  public final ImageExporter get(TFPicture pic) {
    // Lookups are made only when the parent also handles images; otherwise every picture is
    // treated as new.
    return (parent instanceof IImageHandler) ? _get(pic) : null;
  }

  private ImageExporter _get(TFPicture pic) {
    if (children != null) {
      Iterator itor = children.iterator();

      while (itor.hasNext()) {
        Object child = itor.next();

        if (child instanceof ImageExporter) {
          ImageExporter ie = (ImageExporter) child;

          // Matching is by object identity, so two equal but separate TFPicture instances count as
          // different images.
          if (ie.pic == pic) {
            return ie;
          }
        }
      }
    }
    
    // When no child matches, the search goes on in the parent chain.
    return parent.get(pic);
  }

  @Override
  public final int getImageCount() {
    // Image numbering comes from the parent's parent, so images from all drawings share one
    // counter.
    return parent.parent.getImageCount();
  }

  @Override
  public final void findImageExporter(List<ImageExporter> result) {
    // Adds this drawing's image exporters to result, skipping any already in the list; nothing is
    // added when the parent is not an image handler or there are no children.
    if (!(parent instanceof IImageHandler) || children == null) return;

    Iterator itor = children.iterator();
    while (itor.hasNext()) {
      Object child = itor.next();
      if (child instanceof ImageExporter && !result.contains(child)) {
        result.add((ImageExporter)child);
      }
    }
  }

  // ========================= IChartHandler ==========================//
  @Override
  public final int getChartCount() {
    if (!(parent instanceof IChartHandler)) return 0;

    int count = 0;
    if (children != null) {
      Iterator itor = children.iterator();
      while (itor.hasNext()) {
        Object child = itor.next();
        count = (child instanceof CalcDrawingChartExporter) ? count + 1 : count;
      }
    }
    // The total counts this drawing's chart children plus every chart the parent reports, which
    // gives chart numbers that are unique across the parent chain.
    return count + parent.getChartCount();
  }
  
  @Override
  public final void findChartExporter(List<CalcDrawingChartExporter> result) {
    // Unlike findImageExporter, this adds chart exporters without checking whether result already
    // holds them.
    if (!(parent instanceof IChartHandler) || children == null) return;
    
    Iterator itor = children.iterator();
    while (itor.hasNext()) {
      Object child = itor.next();
      if (child instanceof CalcDrawingChartExporter) {
        result.add((CalcDrawingChartExporter)child);
      }
    }
  }

  // ======================== IFormulaProvider ========================//
  @Override
  public final CVFormulaUnparser getFormulaUnparser() {
    // Formula unparsing is delegated unchanged to the parent exporter.
    return parent.getFormulaUnparser();
  }

}
