/*
 * Builds the DrawingML drawing part of one sheet as UTF-8 XML held in memory. Shapes are queued
 * through addShape and written by doExport: sheet type 2 gets a single absolute anchor holding a
 * chart, and every other sheet gets one two-cell anchor per queued shape. Each anchor's content is
 * routed to writers for WordArt, host-control charts, pictures, plain shapes and connectors, and
 * groups recurse through their children. Charts and images become child parts through addChild,
 * and the relationship id this returns is kept in rid, which later XML reads back. The model
 * objects sppr, pic and txBody and the factory are shared across shapes, so their per-shape fields
 * must be set before each export call.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.calc.filter.xlsx.CalcDrawingMLBlipStore;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.AutoShape;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTShapePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTTextBodyTagExporter;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue.Unit;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;

import java.awt.Color;
import java.awt.Dimension;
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
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as chart, image and formula handler for the parts it creates, and hands chart counts, image
 * counts and the formula unparser to the owning sheet exporter.
 */
public class DrawingExporter extends ParentPartExporter implements IChartHandler, IFormulaProvider, IImageHandler {
	/**
	 * Filled by doExport once the writer is closed; it is null before that and after
	 * clearContents.
	 */
	private byte[] contents;
	private DrawingMLCTTextBodyTagExporter txBodyExporter;
	/**
	 * Holds only top-level shapes, in the order addShape received them; each one becomes one
	 * twoCellAnchor.
	 */
	private List<IShape> shapes = null;
	private CVDrawingMLBlipStore blipStore = null;
	private CalcDrawingMLExportObjectFactory factory = null;
	private DrawingMLExportContext context = null;
	SheetExporter parent;
	private CVSheet sheet;
	/**
	 * Number used in the part name, so id 3 gives drawing3.xml.
	 */
	private int id;
	/**
	 * Holds the relationship id most recently returned by addChild for a chart or image;
	 * writeChart reads it back through getRID for the c:chart r:id.
	 */
	private int rid;

	public DrawingExporter(SheetExporter parent, CVSheet sheet, int id, String path) {
		super(path);
		this.parent = parent;
		this.sheet = sheet;
		this.id = id;
		rid = 1;

		shapes = new LinkedList<IShape>();

		// The blip store is given this exporter, and the context bundles it with the factory, so
		// every DrawingML model object built below shares the same store and factory.
		blipStore = new CalcDrawingMLBlipStore(this);
		factory = new CalcDrawingMLExportObjectFactory(sheet);
		context = new DrawingMLExportContext(blipStore, factory);
		// These model objects are created once and reused for each shape; the exporters wrap them
		// with the element prefix "xdr", or "c" for the chart variant.
		sppr = new DrawingMLExportCTShapeProperties(context);
		txBody = new CalcDrawingMLExportCTTextBody(context);
		shapeCTSPExporter = new CalcDrawingMLCTShapePropertiesTagExporter(sppr, "xdr");
		chartCTSPExporter = new CalcDrawingMLCTShapePropertiesTagExporter(sppr, "c");
		pic = new DrawingMLExportCTPicture(context);
		picExporter = new CalcDrawingMLCTPictureTagExporter(pic, "xdr");
	}

	@Override
	public boolean doExport() {
		// The XML is gathered in memory, and contents is taken only after close has flushed the
		// buffered writer into bout.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			OutputStreamWriter out = new OutputStreamWriter(bout, "UTF-8");
			PrintWriter writer = new PrintWriter(new BufferedWriter(out));
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

			writer.print("<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">");

			// Sheet type 2 is handled with the chart-sheet accessors: one absolute anchor at the
			// origin, sized from the chart's original pixel size converted to EMU.
			if (sheet.getSheetType() == 2) {
				sheet.getChartDoc4ChartSheet();
				writer.print("<xdr:absoluteAnchor>");
				Dimension orgChartSizeOfChartSheet = sheet.getOrgChartSizeOfChartSheet();
				double chartWidth = orgChartSizeOfChartSheet.getWidth();
				double chartHeight = orgChartSizeOfChartSheet.getHeight();
				int newWidth = Math.round(CSS2UnitValue.emu(String.valueOf(chartWidth), Unit.px));
				int newHeight = Math.round(CSS2UnitValue.emu(String.valueOf(chartHeight), Unit.px));
				writer.print("<xdr:pos x=\"0\" y=\"0\"/>");
				writer.print("<xdr:ext cx=\"" + newWidth + "\" cy=\"" + newHeight + "\"/>");

				// A null shape makes writeChart size the chart from the chart-sheet dimensions and
				// name it from the chart count; its xfrm comes from factory.currentShapeBoundRect,
				// which this path does not set.
				writeChart(writer, null);

				writer.print("<xdr:clientData />");
				writer.print("</xdr:absoluteAnchor>");
			} else {
				final int size = shapes.size();
				for (int i = 0; i < size; i++) {
					IShape shape = shapes.get(i);
					writer.print("<xdr:twoCellAnchor>");

					CVRCBounds tempBounds;
					// A rotated shape is anchored by its KEY_ROTATED_BOUNDS value when one is
					// stored, and by its plain bounds otherwise; both casts require the bounds to
					// be CVShapeBounds.
					if (shape.getRotation() != 0) {
						CVShapeBounds shapeBounds = (CVShapeBounds) shape.get(IShapeKeys.KEY_ROTATED_BOUNDS);
						if (shapeBounds == null) {
							shapeBounds = (CVShapeBounds) shape.getBounds();
						}
						tempBounds = shapeBounds.getRcBounds();
					} else {
						tempBounds = ((CVShapeBounds) shape.getBounds()).getRcBounds();
					}
					// The arc is anchored by the box of its whole ellipse, as DrawingML draws it, the
					// circular arrow by the box its head reaches, turned by a quarter as the rotated
					// bounds are where the rotation needs it.
					if (shape.getShapeType() == 19 || shape.getShapeType() == 99) {
						Rectangle box = DrawingMLExportCTTransform2D.arcBound(shape, XlsxWriteUtil.toRectangle(
								((CVShapeBounds) shape.getBounds()).getRcBounds(), sheet));
						if (TransformUtil.needBoundsRotation(shape.getRotation())) {
							TransformUtil.rotateBounds(box);
						}
						// The computed box is turned back into cell-based bounds, so the same
						// from/to code below serves these two shape types.
						tempBounds = ((CVShapeBounds) sheet.createClientBounds(box)).getRcBounds();
					}

					// calcX and calcYDouble measure the offset inside the start cell in pixels; it
					// is converted to EMU for colOff and rowOff, while col and row keep the cell
					// indices.
					double col1 = CVShapeBounds.calcX(tempBounds.col1, tempBounds.col1, tempBounds.colOffset1, sheet, 1);
					double row1 = CVShapeBounds.calcYDouble(tempBounds.row1, tempBounds.row1, tempBounds.rowOffset1, sheet, 1);
					int col1_emu = Math.round(CSS2UnitValue.emu(String.valueOf(col1), Unit.px));
					int row1_emu = Math.round(CSS2UnitValue.emu(String.valueOf(row1), Unit.px));

					writer.print("<xdr:from>");
					writer.print("<xdr:col>" + Integer.toString(tempBounds.col1) + "</xdr:col>");
					writer.print("<xdr:colOff>" + Integer.toString(col1_emu) + "</xdr:colOff>");
					writer.print("<xdr:row>" + Integer.toString(tempBounds.row1) + "</xdr:row>");
					writer.print("<xdr:rowOff>" + Integer.toString(row1_emu) + "</xdr:rowOff>");
					writer.print("</xdr:from>");

					// The end corner is computed the same way from the second cell and its offset.
					double col2 = CVShapeBounds.calcX(tempBounds.col2, tempBounds.col2, tempBounds.colOffset2, sheet, 1);
					double row2 = CVShapeBounds.calcYDouble(tempBounds.row2, tempBounds.row2, tempBounds.rowOffset2, sheet, 1);
					int col2_emu = Math.round(CSS2UnitValue.emu(String.valueOf(col2), Unit.px));
					int row2_emu = Math.round(CSS2UnitValue.emu(String.valueOf(row2), Unit.px));

					writer.print("<xdr:to>");
					writer.print("<xdr:col>" + Integer.toString(tempBounds.col2) + "</xdr:col>");
					writer.print("<xdr:colOff>" + Integer.toString(col2_emu) + "</xdr:colOff>");
					writer.print("<xdr:row>" + Integer.toString(tempBounds.row2) + "</xdr:row>");
					writer.print("<xdr:rowOff>" + Integer.toString(row2_emu) + "</xdr:rowOff>");
					writer.print("</xdr:to>");

					// Resetting the factory bounds makes a top-level shape compute its own bounds,
					// and makes a top-level chart frame write a zero xfrm, instead of reusing a
					// rectangle left by an earlier group child. Shapes that are neither auto nor
					// group shapes get an anchor with no content.
					if (shape instanceof AutoShape) {
						factory.currentShapeBoundRect = null;
						writeShapeElements(writer, shape);
					} else if (shape instanceof GroupShape) {
						writeGroupShapeElement(writer, shape, null);
					}

					writer.print("<xdr:clientData />");
					writer.print("</xdr:twoCellAnchor>");
				}
			}

			writer.print("</xdr:wsDr>");
			writer.close();

			contents = bout.toByteArray();
		} catch (UnsupportedEncodingException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
		} finally {
			try {
				bout.close();
			} catch (IOException e) {
				// do nothing
			}
		}

		return true;
	}

	/**
	 * Bounds are computed relative to parentBounds, which is null for a top-level group. An auto
	 * shape inside a group stores its bounds in the factory, so the shape writers place it in the
	 * group's coordinate space.
	 */
	private void writeGroupShapeElement(PrintWriter writer, IShape shape, Rectangle parentBounds) {
		Rectangle bounds = XlsxWriteUtil.getCurrentBoundsRectangle(parentBounds, shape, sheet);

		if (shape instanceof AutoShape) {
			factory.currentShapeBoundRect = bounds;
			writeShapeElements(writer, shape);
		} else if (shape instanceof GroupShape) {
			GroupShape groupShape = (GroupShape) shape;
			int id = (int) groupShape.getShapeID();

			writer.print("<xdr:grpSp>");

			// <xdr:nvGrpSpPr>
			writer.print("<xdr:nvGrpSpPr>");
			writer.print("<xdr:cNvPr id=\"" + id + "\" name=\"Group " + id + "\"/>");
			writer.print("<xdr:cNvGrpSpPr/>");
			writer.print("</xdr:nvGrpSpPr>");

			// <xdr:grpSpPr>
			writer.print("<xdr:grpSpPr>");
			writer.print("<a:xfrm>");
			// chOff and chExt repeat off and ext, so the child coordinate space matches the
			// group's own box and children whose bounds were computed the same way are placed
			// without scaling.
			writer.print("<a:off x=\"" + bounds.x + "\" y=\"" + bounds.y + "\"/>");
			writer.print("<a:ext cx=\"" + bounds.width + "\" cy=\"" + bounds.height + "\"/>");
			writer.print("<a:chOff x=\"" + bounds.x + "\" y=\"" + bounds.y + "\"/>");
			writer.print("<a:chExt cx=\"" + bounds.width + "\" cy=\"" + bounds.height + "\"/>");
			writer.print("</a:xfrm>");
			writer.print("</xdr:grpSpPr>");

			// children
			ShapeRange children = groupShape.getChildren();
			final int count = children.size();
			for (int i = 0; i < count; i++) {
				// Each child gets this group's bounds as its parent rectangle, so nested groups
				// resolve level by level.
				writeGroupShapeElement(writer, children.get(i), bounds);
			}

			writer.print("</xdr:grpSp>");
		}
	}

	private void writeShapeElements(PrintWriter writer, IShape shape) {
		// shape의 형태에 따라 저장의 임무를 분리한다.
		if (ShapeTypeUtils.isWordArtShape(shape.getShapeType())) {
			// WordArt is written as a rectangle with no fill and no outline; the text run carries
			// the font, fill colour, outline colour, size, bold, italic and an optional shadow.
			writer.print("<xdr:sp macro=\"\" textlink=\"\">");
			writeShapeNonVisualProperties(writer, shape);
			writer.print("<xdr:spPr>");

			// Inside a group the rectangle set by writeGroupShapeElement is used; at top level it
			// is computed without a parent.
			Rectangle tempBound = factory.currentShapeBoundRect;
			if (tempBound == null) {
				tempBound = XlsxWriteUtil.getCurrentBoundsRectangle(null, shape, sheet);
			}

			double rotateValue = shape.getRotation();
			if (rotateValue != 0) {
				// 음수 회전값은 양수로 보정한다.
				while (rotateValue < 0) {
					rotateValue += 360;
				}
				// Degrees become 60000ths of a degree, e.g. -30 becomes 330 and then 19800000, and
				// 90 becomes 5400000.
				int rot = (int) (rotateValue * 60000);
				writer.print("<a:xfrm rot =\"" + rot + "\">");
			} else {
				writer.print("<a:xfrm>");
			}
			writer.print("<a:off x=\"" + tempBound.x + "\" y=\"" + tempBound.y + "\"/>");
			writer.print("<a:ext cx=\"" + tempBound.width + "\" cy=\"" + tempBound.height + "\"/>");

			writer.print("</a:xfrm>");
			writer.print("<a:prstGeom prst=\"rect\">");
			writer.print("<a:avLst/>");
			writer.print("</a:prstGeom>");
			writer.print("<a:noFill/>");
			writer.print("<a:ln w=\"9525\" cap=\"flat\" cmpd=\"sng\">");
			writer.print("<a:noFill/>");
			writer.print("<a:prstDash val=\"solid\"/>");
			writer.print("<a:round/>");
			writer.print("<a:headEnd type=\"none\" w=\"med\" len=\"med\"/>");
			writer.print("<a:tailEnd type=\"none\" w=\"med\" len=\"med\"/>");
			writer.print("</a:ln> ");
			writer.print("</xdr:spPr>");

			GeoTextFormat geoFormat = shape.getGeoTextFormat();
			LineFormat lineFormat = shape.getLineFormat();

			// Fill and line colours are resolved against the shape to RGB and then written as
			// srgbClr values.
			Color fillColor = shape.getFillFormat().getColor().toRGBColor(shape);
			Color lineColor = lineFormat.getColor().toRGBColor(shape);

			String strFillAce2Color = XlsxWriteUtil.getStrColorForRGB(fillColor.getRGB());
			String fontName = XmlUtils.normalizeData(geoFormat.getFont());
			int pointSize = (int) geoFormat.getSize();
			// The run size is the point size times 80, so a 12 pt WordArt writes sz="960"; the
			// fraction is dropped before multiplying.
			int size = pointSize * 80;
			String strLineAce2Color = XlsxWriteUtil.getStrColorForRGB(lineColor.getRGB());
			shape.getTextFormat();

			writer.print("<xdr:txBody>");
			writer.print("<a:bodyPr vertOverflow=\"clip\" wrap=\"square\" rtlCol=\"false\" anchor=\"t\" fromWordArt=\"1\"/>");
			writer.print("<a:lstStyle/>");
			writer.print("<a:p>");
			writer.print("<a:pPr algn=\"ctr\" rtl=\"false\">");
			writer.print("<a:defRPr lang=\"" + XlsxWriteUtil.getEditingLanguage() + "\" altLang=\"" + XlsxWriteUtil.getEditingLanguage() + "\" sz=\"1100\"/>");
			writer.print("</a:pPr>");
			writer.print("<a:r>");
			writer.print("<a:rPr ");
			writer.print("lang=\"" + XlsxWriteUtil.getEditingLanguage() + "\" ");
			writer.print("altLang=\"" + XlsxWriteUtil.getEditingLanguage() + "\" ");
			writer.print("sz=\"" + size + "\"");
			if (geoFormat.isBold()) {
				writer.print(" b=\"1\"");
			}
			if (geoFormat.isItalic()) {
				writer.print(" i=\"1\"");
			}
			writer.print(">");
			writer.print("<a:ln w=\"12700\">");
			writer.print("<a:solidFill>");
			writer.print("<a:srgbClr val=\"" + strLineAce2Color + "\"/>");
			writer.print("</a:solidFill>");
			writer.print("</a:ln>");
			writer.print("<a:solidFill>");
			writer.print("<a:srgbClr val=\"" + strFillAce2Color + "\"/>");
			writer.print("</a:solidFill>");
			// The shadow is written only when a shadow format exists and is switched on, and
			// always with the fixed black outer-shadow preset shown.
			if (shape.getShadowFormat() != null) {
				if (shape.getShadowFormat().isShadowed()) {
					writer.print("<a:effectLst>");
					writer.print("<a:outerShdw blurRad=\"50800\" dist=\"38100\" dir=\"2700000\" algn=\"tl\" rotWithShape=\"0\">");
					writer.print("<a:prstClr val=\"black\">");
					writer.print("<a:alpha val=\"40000\"/>");
					writer.print("</a:prstClr>");
					writer.print("</a:outerShdw>");
					writer.print("</a:effectLst>");
				}
			}
			writer.print("</a:rPr>");
			writer.print("<a:t>" + XmlUtils.normalizeData(geoFormat.getString()) + "</a:t>");
			writer.print("</a:r>");
			writer.print("<a:endParaRPr lang=\"" + XlsxWriteUtil.getEditingLanguage() + "\">");
			writer.print("<a:latin typeface=\"" + fontName + "\"/>");
			writer.print("<a:ea typeface=\"" + fontName + "\"/>");
			writer.print("<a:cs typeface=\"" + fontName + "\"/>");
			writer.print("</a:endParaRPr>");
			writer.print("</a:p>");
			writer.print("</xdr:txBody>");
			writer.print("</xdr:sp>");
		} else if (shape instanceof CVHostControlShape) {
			// A host control with no host object falls back to a plain shape frame; any other host
			// object is written as a chart frame.
			Object hostObj = ((CVHostControlShape) shape).getHostObj();

			// chart
			if (hostObj == null) {
				writeShapeFrame(writer, shape);
				return;
			}

			writeChart(writer, shape);
		} else if (shape.getShapeType() == 75) {
			// 그림...
			TFPicture pic = sheet.getBook().m_ImageDataMgr.getImage(shape.getBlipFormat().getImageIndex());

			// A picture is registered as an image part first, so rid holds its relationship before
			// picExporter writes it; the shared pic model must point at this shape before export.
			// If no image is found for the index, a plain shape frame is written.
			if (pic != null) {
				writePictureFrameElement(pic);
				this.pic.shape = (AutoShape) shape;
				picExporter.export(writer);
			} else {
				writeShapeFrame(writer, shape);
			}
		} else {
			// 나머지...
			writeShapeFrame(writer, shape);
		}

	}

	private void writeChart(PrintWriter writer, IShape shape) {
		CalcDrawingChartExporter chart = null;
		// Charts are numbered from the parent's chart count plus one.
		int cntChart = getChartCount() + 1;

		chart = new CalcDrawingChartExporter(cntChart, "xl/charts", shape, sheet, this);
		if (shape == null) {
			Dimension orgChartSizeOfChartSheet = sheet.getOrgChartSizeOfChartSheet();
			double chartWidth = orgChartSizeOfChartSheet.getWidth();
			double chartHeight = orgChartSizeOfChartSheet.getHeight();
			// On a chart sheet the bounds are given in twips from the original chart size, at
			// origin 0,0.
			int newWidth = Math.round(CSS2UnitValue.twip(String.valueOf(chartWidth), Unit.px));
			int newHeight = Math.round(CSS2UnitValue.twip(String.valueOf(chartHeight), Unit.px));
			chart.hostControlShapeBounds = new Rectangle(0, 0, newWidth, newHeight);
		} else if ((Object) shape.getBounds() instanceof CVRCBounds) {
			TFLog.trace(Category.CALC, "CVRCBounds");
			chart.hostControlShapeBounds = XlsxWriteUtil.toRectangle((CVRCBounds) (Object) shape.getBounds(), sheet);
		} else if (shape.getBounds() instanceof CVShapeBounds) {
			TFLog.trace(Category.CALC, "CVShapeBounds");
			chart.hostControlShapeBounds = XlsxWriteUtil.toRectangle(((CVShapeBounds)shape.getBounds()).getRcBounds(), sheet);
		}

		// The chart part is added and exported before the frame XML, and its relationship id is
		// stored in rid, because the c:chart element below reads it through getRID.
		int rid = addChild(chart, getPath() + "/");
		chart.doExport();
		this.rid = rid;

		// This is null for top-level charts, because doExport resets it, so they write a zero
		// offset and extent; group children carry their group-relative rectangle.
		Rectangle bound = factory.currentShapeBoundRect;

		writer.print("<xdr:graphicFrame macro=\"\">");
		// nvGraphicFramePr
		writer.print("<xdr:nvGraphicFramePr>");
		if (shape == null) {
			// The chart-sheet frame is named from the chart count plus one and uses id 0 with a
			// no-grouping lock.
			String name = "Chart " + (getChartCount() + 1);
			writer.print("<xdr:cNvPr id=\"0\" name=\"" + name + "\"/>");
			writer.print("<xdr:cNvGraphicFramePr>");
			writer.print("<a:graphicFrameLocks noGrp=\"1\"/>");
		} else {
			int id = (int) shape.getShapeID();
			String name = "Chart " + id;
			writer.print("<xdr:cNvPr id=\"" + id + "\" name=\"" + name + "\"/>");
			writer.print("<xdr:cNvGraphicFramePr>");
			writer.print("<a:graphicFrameLocks/>");
		}
		writer.print("</xdr:cNvGraphicFramePr>");
		writer.print("</xdr:nvGraphicFramePr>");

		// xfrm
		writer.print("<xdr:xfrm>");
		if (bound == null) {
			writer.print("<a:off x=\"0\" y=\"0\"/>");
			writer.print("<a:ext cx=\"0\" cy=\"0\"/>");
		} else {
			writer.print("<a:off x=\"" + bound.x + "\" y=\"" + bound.y + "\"/>");
			writer.print("<a:ext cx=\"" + bound.width + "\" cy=\"" + bound.height + "\"/>");
		}
		writer.print("</xdr:xfrm>");

		// graphic
		writer.print("<a:graphic>");
		writer.print("<a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/chart\">");

		// getRID returns the rid stored just above for this chart.
		writer.print("<c:chart xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:id=\"rId" + getRID() + "\"/>");

		writer.print("</a:graphicData>");
		writer.print("</a:graphic>");

		writer.print("</xdr:graphicFrame>");
	}

	/**
	 * A shape becomes a connector (cxnSp) only when its real type is 1 and a connector rule exists
	 * for its id; writeShapeNonVisualProperties repeats the same test, so the non-visual element
	 * matches the wrapper.
	 */
	private void writeShapeFrame(PrintWriter writer, IShape shape) {
		int shapeType = 0;
		Rule.ConnectorRule connectorRule = sheet.getSolverContainer().getConnectorRuleByConnector(shape.getShapeID());
		shapeType = XlsxWriteUtil.getRealShapeType(shape);

		if ((shapeType == 1) && (connectorRule != null)) {
			writer.print("<xdr:cxnSp macro=\"\">");
			writeShapeNonVisualProperties(writer, shape);
			writeShapeProperty(writer, shape);
			writeShapeTextProperty(writer, shape);
			writer.print("</xdr:cxnSp>");
		} else {
			writer.print("<xdr:sp macro=\"\" textlink=\"\">");
			writeShapeNonVisualProperties(writer, shape);
			writeShapeProperty(writer, shape);
			writeShapeTextProperty(writer, shape);
			writer.print("</xdr:sp>");
		}
	}

	private void writeShapeTextProperty(PrintWriter writer, IShape shape) {

		// Text is written only when the client textbox, cast to CVTextObject, exists and has runs.
		if (((CVTextObject) shape.getClientTextbox()) == null || ((CVTextObject) shape.getClientTextbox()).getStruns() == null) {
			return;
		}

		CalcDrawingShapeTextGenerator shapeTextGenerator = new CalcDrawingShapeTextGenerator(
				shape, sheet);
		try {
			// The shared txBody field is replaced by the generator's body; any export failure is
			// logged, and the rest of the shape is still written.
			txBody = shapeTextGenerator.txBody;
			txBodyExporter = new DrawingMLCTTextBodyTagExporter(txBody, "xdr");
			txBodyExporter.export(writer);
		} catch (Exception e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}

	private void writeShapeNonVisualProperties(PrintWriter writer, IShape shape) {

		int shapeType = 0;
		Rule.ConnectorRule connectorRule = sheet.getSolverContainer().getConnectorRuleByConnector(shape.getShapeID());
		shapeType = XlsxWriteUtil.getRealShapeType(shape);
		if ((shapeType == 1) && (connectorRule != null)) {
			writer.print("<xdr:nvCxnSpPr>");
			writer.print("<xdr:cNvPr id=\"" + (int) shape.getShapeID() + "\" name=\"\"/>");
			writer.print("<xdr:cNvCxnSpPr>");
			if (connectorRule != null) {
				// A connection site of -1 means that end is not attached, so stCxn or endCxn is
				// written only for attached ends.
				if (connectorRule.connectionSiteIDA != -1) {
					writer.print("<a:stCxn id=\"" + connectorRule.shapeIDA + "\" idx=\"" + connectorRule.connectionSiteIDA + "\"/>");
				}

				if (connectorRule.connectionSiteIDB != -1) {
					writer.print("<a:endCxn id=\"" + connectorRule.shapeIDB + "\" idx=\"" + connectorRule.connectionSiteIDB + "\"/>");
				}
			}
			writer.print("</xdr:cNvCxnSpPr>");
			writer.print("</xdr:nvCxnSpPr>");
		} else {
			writer.print("<xdr:nvSpPr>");
			writer.print("<xdr:cNvPr id=\"" + (int) shape.getShapeID() + "\" name=\"\"/>");
			writer.print("<xdr:cNvSpPr>");
			// The lock flag goes on the shape's non-visual properties only when aspect ratio is
			// locked.
			if (shape.isLockAspectRatio()) {
				writer.print("<a:spLocks noChangeAspect=\"1\"/>");
			}
			writer.print("</xdr:cNvSpPr>");
			writer.print("</xdr:nvSpPr>");
		}

	}

	/**
	 * These shared models and exporters are created once in the constructor and reused by every
	 * shape.
	 */
	private DrawingMLExportCTShapeProperties sppr;
	private DrawingMLCTTextBody txBody;
	private DrawingMLCTShapePropertiesTagExporter shapeCTSPExporter;
	private DrawingMLCTShapePropertiesTagExporter chartCTSPExporter;
	private DrawingMLExportCTPicture pic;
	private CalcDrawingMLCTPictureTagExporter picExporter;

	protected void writeShapeProperty(PrintWriter writer, IShape shape) {
		TFPicture pic = null;
		// An image fill is registered first, so rid holds that image's relationship while the
		// shape properties are exported.
		pic = sheet.getBook().m_ImageDataMgr.getImage(shape.getFillFormat().getImageIndex());
		if (pic != null) {
			writePictureFrameElement(pic);
		}
		try {
			DrawingMLExportCTShapeProperties shapeProp = sppr;
			// The shared sppr model must point at the current shape before export, and the cast
			// requires an AutoShape. Any failure is logged and the spPr is left out.
			shapeProp.shape = (AutoShape)shape;

			DrawingMLCTShapePropertiesTagExporter shapepro = shapeCTSPExporter;
			shapepro.export(writer);

		} catch (Exception e) {
	    	TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}

	public void writePictureFrameElement(TFPicture pic) {
		// Handles three cases. An unseen image becomes a new part numbered from the parent's image
		// count and records its relation id. An image exported by another part is added here as a
		// child and its id is kept in ownImageRids. An image already among this part's children
		// reuses the stored id, or its relationId when none is stored.
		ImageExporter image = get(pic);
		int rid;

		if (image == null) {
			image = new ImageExporter("xl/media", sheet.getSheetIndex(), getImageCount() + 1, pic, false);
			rid = addChild(image, getPath() + "/");
			image.doExport();
			this.rid = rid;
			image.relationId = rid;
		} else {
			// The image was already exported, so only a relation id is assigned.
			if (!hasImageExporter(image)) {
				rid = addChild(image, getPath() + "/");
				this.rid = rid;
				ownImageRids.put(image, rid);
			} else {
				Integer own = ownImageRids.get(image);
				this.rid = own != null ? own : image.relationId;
			}
		}

	}

	/**
	 * Gets whether the DrawingExporter already has the image or not.
	 *
	 * @param image  the ImageExporter
	 * @return true if the DrawingExporter already has the image, or false otherwise
	 */
	protected final boolean hasImageExporter(ImageExporter image) {
		// Matches by reference, not by equals.
		if (children != null) {
			for (IOPCExportable ex : children) {
				if (ex == image) {
					return true;
				}
			}
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	// Convenience Methods
	///////////////////////////////////////////////////////////////////////////
	public void addShape(IShape shape) {
		// Shapes must be added before doExport to appear in the output; group children are reached
		// through their group, not added here.
		shapes.add(shape);
	}

	@Override
	protected String getContentType() {
		return "application/vnd.openxmlformats-officedocument.drawing+xml";
	}

	public void clearContents() {
		contents = null;
	}

	public InputStream getContents() {
		// Requires doExport to have run and clearContents not to have been called since, because
		// contents is wrapped as it stands.
		return new ByteArrayInputStream(contents);
	}

	public String getName() {
		return "drawing" + id + ".xml";
	}

	public URI getType() {
		URI filePath = null;
		try {
			filePath = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
		} catch (URISyntaxException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}

		return filePath;
	}

	public int getRID() {
		return rid;
	}

	/**
	 * Returns the relative path of this drawing part used as a relationship target.
	 *
	 * @param imageFullPath not used
	 * @return URI for relative path
	 */
	public URI getPathForRelsTarget(String imageFullPath) {
		// Gives a path relative to a sibling folder, e.g. ../drawings/drawing3.xml for id 3; the
		// parameter is ignored.
		String path = "../drawings/" + getName();
		URI uri = null;
		try {
			uri = new URI(path);
		} catch (URISyntaxException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
		return uri;
	}

	@Override
	public ImageExporter get(TFPicture pic) {
		ImageExporter image = null;
		// Searches only when the parent is an image handler. The order is: direct image children,
		// then images under chart children, then images found through a chart's drawing exporters,
		// and finally the parent's own lookup. Pictures are matched by reference.
		if (parent instanceof IImageHandler) {
			if (children != null) {
				for (IOPCExportable ex : children) {
					if (ex instanceof ImageExporter) {
						image = (ImageExporter) ex;
						if (image.pic == pic) {
							return image;
						}
					} else if (ex instanceof CalcDrawingChartExporter) {
						List<IOPCExportable> childrenList = ((CalcDrawingChartExporter) ex).getChildren();
						if(childrenList != null) {
							for (int i = 0; i < childrenList.size(); i++) {
								if (childrenList.get(i) instanceof ImageExporter) {
									image = (ImageExporter) childrenList.get(i);
									if (image.pic == pic) {
										return image;
									}
								} else if (childrenList.get(i) instanceof ChartDrawingExporter) {
									List<ImageExporter> imgExpList = new ArrayList<ImageExporter>();
									((ChartDrawingExporter) childrenList.get(i)).findImageExporter(imgExpList);
									for (int j = 0; j < imgExpList.size(); j++) {
										if (imgExpList.get(j).pic == pic) {
											return imgExpList.get(j);
										}
									}
								}
							}
						}
					}
				}
			}
			image = ((IImageHandler) parent).get(pic);
		}
		return image;
	}

	public int getImageCount() {
		// writePictureFrameElement numbers new image parts from this count, which comes from the
		// sheet exporter.
		return parent.getImageCount();
	}

	@Override
	public void findImageExporter(List<ImageExporter> imgList) {
		// Adds direct image children not already in the list, and lets child image handlers add
		// theirs; nothing is collected unless the parent is an image handler.
		if (parent instanceof IImageHandler) {
			if (children != null) {
				for (IOPCExportable ex : children) {
					if (ex instanceof ImageExporter && !imgList.contains(ex)) {
						imgList.add((ImageExporter) ex);
					} else if (ex instanceof IImageHandler) {
						((IImageHandler) ex).findImageExporter(imgList);
					}
				}
			}
		}
	}

	@Override
	public int getChartCount() {
		// The cast requires the parent to implement IChartHandler.
		return ((IChartHandler) parent).getChartCount();
	}

	@Override
	public void findChartExporter(List<CalcDrawingChartExporter> list) {
		// Collects only direct chart children, not charts found deeper in the tree.
		if (parent instanceof IChartHandler) {
			if (children != null) {
				for (IOPCExportable ex : children) {
					if (ex instanceof CalcDrawingChartExporter) {
						list.add((CalcDrawingChartExporter) ex);
					}
				}
			}
		}
	}

	@Override
	public CVFormulaUnparser getFormulaUnparser() {
		return parent.getFormulaUnparser();
	}

	/**
	 * This method find DrawingExporter which the ChartExporter own reference
	 *
	 * @param list for containing DrawingExporter(s) which the ChartExporter own reference
	 */
	public final void findDrawingExporter(List<DrawingExporter> list) {
		// Each chart child adds the drawing exporters it references; this exporter does not add
		// itself.
		if (children != null) {
			for (IOPCExportable ex : children) {
				if (ex instanceof CalcDrawingChartExporter) {
					((CalcDrawingChartExporter) ex).findDrawingExporter(list);
				}
			}
		}
	}
}
