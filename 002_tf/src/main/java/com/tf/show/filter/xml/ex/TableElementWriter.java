/*
 * Serializes a table shape on a slide into a PresentationML graphic frame that holds a DrawingML
 * table, streaming everything through one shared SimpleXmlSerializer. The public writeTable writes
 * the frame's non-visual properties, then its position and size, then the table properties, the
 * column grid and every row and cell. The private helpers write the grid, the rows, and the line
 * and fill properties. Line and fill markup is rendered by DrawingML exporters into a StringWriter
 * and inserted unescaped with the prefix "a", so that prefix must already be bound to the
 * DrawingML namespace in the output. Each start element is closed before its next sibling opens,
 * so the calls must stay in this order for the output to nest correctly.
 */
package com.tf.show.filter.xml.ex;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.ShowDrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTLinePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLEGFillPropertiesTagExporter;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.table.type.STTextVerticalType;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.im.PptxUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.UnitConverter;

import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * This class is implement to write Table element
 */
public final class TableElementWriter {

	/** PresentationML namespace */
	private static final String shpmlUri = "http://schemas.openxmlformats.org/presentationml/2006/main";

	/** DrawingML namespace */
	private static final String dmlUri = "http://schemas.openxmlformats.org/drawingml/2006/main";

	/** slide */
	private Slide slide;

	/** writer */
	private SimpleXmlSerializer writer;

	/** IDrawingMLBlipManager */
	private IDrawingMLBlipManager blipManager;

	/** current slide relations */
	private PartRelationships currentSlideRels;

	/**
	 * Constructor
	 * 
	 * @param slide the slide
	 * @param writer the xml writer
	 */
	public TableElementWriter(Slide slide, SimpleXmlSerializer writer,
	        IDrawingMLBlipManager blipManager, PartRelationships currentSlideRels) {
		// The constructor keeps references only. The slide is read just for its master or layout
		// flag, the blip manager goes into every DrawingML export context, and the relationships
		// are passed to TextWriter for cell text.
		this.slide = slide;
		this.writer = writer;
		this.blipManager = blipManager;
		this.currentSlideRels = currentSlideRels;
	}

	/**
	 * Write Table
	 * 
	 * @param table the table element
	 * @param tagName the tag name to be exported
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public final void writeTable(ShowTableShape table, String tagName)
	        throws IllegalArgumentException, IllegalStateException, IOException {

		// The outer element uses the caller's tag name in the PresentationML namespace and is
		// closed only at the very end, so everything below nests inside it.
		writer.writeStartElement(shpmlUri, tagName);

		writer.writeStartElement(shpmlUri, "nvGraphicFramePr");
		{

			writer.writeStartElement(shpmlUri, "cNvPr");
			// The id comes from the shape ID, while the name is always the fixed text "Table".
			writer.writeAttribute("id", String.valueOf(table.getShapeID()));
			writer.writeAttribute("name", "Table");
			writer.writeEndElement();// cNvPr

			writer.writeStartElement(shpmlUri, "cNvGraphicFramePr");
			{
				writer.writeStartElement(dmlUri, "graphicFrameLocks");
				{
					// The attribute is written right after the start element and before any child,
					// because the serializer puts attributes on the open tag.
					writer.writeAttribute("noGrp", "1");
				}
				writer.writeEndElement();// graphicFrameLocks
			}
			writer.writeEndElement();// cNvGraphicFramePr

		}

		writer.writeStartElement(shpmlUri, "nvPr");
		{
			// A table with a resolve parent is written as a placeholder, and its ph element gets
			// only the attributes whose values pass the tests below.
			if (table.getResolveParent() != null) {
				writer.writeStartElement(shpmlUri, "ph");
				IShape placeholder = table.getResolveParent();
				int placeholdertype = PlaceholderUtil.getPlaceholderType(placeholder);
				// Placeholder types 0 and 9 write no type attribute; any other type is mapped to
				// its text form by PptxUtilities.convertPhType.
				if (placeholdertype != 0 && placeholdertype != 9) {
					String phtype = PptxUtilities.convertPhType(placeholdertype);
					writer.writeAttribute("type", phtype);
				}
				int placeholderSize = PlaceholderUtil.getPlaceholderSize(placeholder);
				// Sizes -1 and 0 write no sz attribute.
				if (placeholderSize != -1 && placeholderSize != 0) {
					String phSize = PptxUtilities.convertPhSize(placeholderSize);
					writer.writeAttribute("sz", phSize);
				}
				int placeholderOrient = PlaceholderUtil.getPlaceholderOrient(placeholder);
				if (placeholderOrient == 1) {
					writer.writeAttribute("orient", "vert");
				}
				int placeholderIndex = PlaceholderUtil.getPlaceholderIndex(placeholder);
				// An index of -3 is written as 4294967295, the largest unsigned 32-bit value,
				// while -2 and 0 write no idx attribute at all.
				if (placeholderIndex == -3) {
					writer.writeAttribute("idx", "4294967295");
				} else if (placeholderIndex != -2 && placeholderIndex != 0) {
					writer.writeAttribute("idx", String.valueOf(placeholderIndex));
				}
				writer.writeEndElement();// ph
			} else if ((slide.isMaster() || slide.isLayout()) && table.isUserDrawn()) {
				// On a master or layout, a user drawn table carries the userDrawn attribute

				writer.writeAttribute("userDrawn", "1");
			}

		}
		writer.writeEndElement();// nvPr

		writer.writeEndElement();// nvGraphicFramePr

		// write p:xfrm
		writer.writeStartElement(shpmlUri, "xfrm");
		// The bounds must implement RectConvertible, or the cast throws ClassCastException. The
		// rectangle is then converted field by field with UnitConverter from unit code 2 to 3, the
		// same conversion used below for row heights, margins and column widths.
		Rectangle b = ((RectConvertible) table.getBounds()).toRectangle(table);
		int x = UnitConverter.convert(b.x, 2, 3);
		int y = UnitConverter.convert(b.y, 2, 3);
		int cx = UnitConverter.convert(b.width, 2, 3);
		int cy = UnitConverter.convert(b.height, 2, 3);
		writer.writeStartElement(dmlUri, "off");
		{
			// write x and y attribute
			writer.writeAttribute("x", String.valueOf(x));
			writer.writeAttribute("y", String.valueOf(y));
		}
		writer.writeEndElement();// off

		writer.writeStartElement(dmlUri, "ext");
		{
			// write cx and cy attribute
			writer.writeAttribute("cx", String.valueOf(cx));
			writer.writeAttribute("cy", String.valueOf(cy));
		}
		writer.writeEndElement();// ext

		writer.writeEndElement();// xfrm

		writer.writeStartElement(dmlUri, "graphic");
		{
			writer.writeStartElement(dmlUri, "graphicData");

			String uri = "http://schemas.openxmlformats.org/drawingml/2006/table";
			// The graphicData uri names the DrawingML table namespace, matching the tbl element
			// written inside it.
			writer.writeAttribute("uri", uri);

			writer.writeStartElement(dmlUri, "tbl");

			// table properties part
			TableProperties tableProperties = table.getTableProperties();
			{
				writer.writeStartElement(dmlUri, "tblPr");

				// Each of the six look flags is written as "1" only when set; unset flags are left
				// out rather than written as 0.
				if (tableProperties.isFirstRow()) {
					writer.writeAttribute("firstRow", "1");
				}
				if (tableProperties.isFirstColumn()) {
					writer.writeAttribute("firstCol", "1");
				}
				if (tableProperties.isLastRow()) {
					writer.writeAttribute("lastRow", "1");
				}
				if (tableProperties.isLastColumn()) {
					writer.writeAttribute("lastCol", "1");
				}
				if (tableProperties.isBandedRows()) {
					writer.writeAttribute("bandRow", "1");
				}
				if (tableProperties.isBandedColumns()) {
					writer.writeAttribute("bandCol", "1");
				}

				TableFillContext fillContext = tableProperties.getFillContext();
				// The table-level fill goes inside tblPr, ahead of the style ID. A null context or
				// a table-style fill writes nothing here.
				writeFillContext(table, fillContext);

				// The style ID element is built as a raw string with the "a" prefix and inserted
				// unescaped, outside the serializer's own element handling.
				StringBuilder sb = new StringBuilder();
				sb.append("<a:tableStyleId>");
				TableStyleID tableStyleId = tableProperties.getTableStyleId();
				String stringTableId;

				// A stored style ID object is used when present, and the temporary ID otherwise;
				// whichever is chosen must be non-null for the brace checks below.
				if (tableStyleId.getTableStyleID() != null) {
					stringTableId = tableStyleId.getTableStyleID().getTableStyleID();
				} else {
					stringTableId = tableStyleId.getTemporaryTableStyleID();
				}

				// Braces are added only where missing. "1234" becomes "{1234}", "{1234}" stays as
				// it is, and "{1234" gains just the closing brace.
				if (!stringTableId.startsWith("{")) {
					sb.append("{");
				}
				sb.append(stringTableId);
				if (!stringTableId.endsWith("}")) {
					sb.append("}");
				}
				sb.append("</a:tableStyleId>");

				PptXWriterUtil.writeNonEscapeCharacter(writer, sb.toString());

				writer.writeEndElement();// tblPr
			}

			// table grid
			writeTableGrid(table);
			// table element list
			writeTableElement(table);

			writer.writeEndElement();// tbl

			writer.writeEndElement();// graphicData
		}
		writer.writeEndElement();// graphic

		writer.writeEndElement();// tagName
	}

	/**
	 * Write table element
	 * 
	 * @param table the table element
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void writeTableElement(ShowTableShape table)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		// Rows are written in list order, each with its cells in list order.
		TableElementList rowList = table.getTableRowList();
		for (Iterator it = rowList.iterator(); it.hasNext();) {
			// table row
			TableRow row = (TableRow) it.next();

			String rowName = "tr";
			writer.writeStartElement(dmlUri, rowName);

			Long value = row.getRowHeight().getValue();
			// The height is converted for output, but the margin check below uses the raw value,
			// since the margins are read in the same unconverted units.
			int convert = UnitConverter.convert(value.intValue(), 2, 3);

			String rowHeight = Integer.valueOf(convert).toString();
			value = row.getRowHeight().getValue();

			TableElementList cellList = row.getTableCellList();
			boolean meetsTopAndBottomCondition = true;
			// Every cell is checked until the first one whose top plus bottom margin reaches the
			// row height stops the scan. An empty cell list leaves the flag true.
			for (Iterator itC = cellList.iterator(); itC.hasNext();) {
				// table cell
				TableCell cell = (TableCell) itC.next();
				TableCellProperties cellProperties = cell.getTableCellProperties();

				// Missing properties or missing margins count as 0, so a cell with no margins
				// fails only when the raw row height is 0 or less.
				long top_bottomInset = 0;
				if (cellProperties != null) {
					STCoordinate topMarginCoord = cellProperties.getTopMargin();
					if (topMarginCoord != null) {
						top_bottomInset += topMarginCoord.getValue();
					}
					STCoordinate bottomMarginCoord = cellProperties.getBottomMargin();
					if (bottomMarginCoord != null) {
						top_bottomInset += bottomMarginCoord.getValue();
					}
				}

				// If the row height is less than the top/bottom insets of the cell
				if (value <= top_bottomInset) {
					meetsTopAndBottomCondition = false;
					break;
				}
			}

			// The row height is only written when it exceeds the top/bottom insets of every cell
			// and 120000 EMU; otherwise 0 is written.
			if (meetsTopAndBottomCondition && convert > 120000) {
				// rowHeight holds the converted value, so the 120000 threshold is compared after
				// conversion, not against the raw height.
				writer.writeAttribute("h", rowHeight);
			} else {
				writer.writeAttribute("h", "0");
			}

			for (Iterator itC = cellList.iterator(); itC.hasNext();) {
				// table cell
				TableCell cell = (TableCell) itC.next();

				String cellName = "tc";
				// The tc element's span and merge attributes must all be written before txBody
				// opens.
				writer.writeStartElement(dmlUri, cellName);
				{
					// cell merge
					int rowSpan = cell.getRowSpan();
					// rowSpan takes precedence over vMerge. A cell that starts a vertical span of
					// 3 writes rowSpan="3", and only a cell with a span of 1 or less that is
					// flagged as merged writes vMerge.
					if (rowSpan > 1) {
						writer.writeAttribute("rowSpan", String.valueOf(rowSpan));
					} else if (cell.isVerticalMerge()) {
						writer.writeAttribute("vMerge", "1");
					}

					int gridSpan = cell.getGridSpan();
					// In the same way, gridSpan takes precedence over hMerge for horizontal spans.
					if (gridSpan > 1) {
						writer.writeAttribute("gridSpan", String.valueOf(gridSpan));
					} else if (cell.isHorizontalMerge()) {
						writer.writeAttribute("hMerge", "1");
					}

					// txBody
					writer.writeStartElement(dmlUri, "txBody");
					{
						DefaultStyledDocument defaultDocument = cell.getTextBody()
						        .getDefaultStyledDocument();
						// TextWriter receives the slide relationships together with the table and
						// cell, and writes the cell's text body content from the default styled
						// document.
						TextWriter.writeTextBodyPr(writer, currentSlideRels, defaultDocument, table, cell);
					}
					writer.writeEndElement();// txBody

					// tableCellProperties
					TableCellProperties cellProperties = cell.getTableCellProperties();

					// tcPr is always written, even as an empty element when the cell has no
					// properties.
					writer.writeStartElement(dmlUri, "tcPr");
					if (cellProperties != null) {
						String value2;
						STCoordinate margin;

						// The four margins follow the same pattern: each is written only when set,
						// and its long value is truncated to int before being converted from unit
						// code 2 to 3.
						value2 = "marL";
						margin = cellProperties.getLeftMargin();
						if (margin != null) {
							int result = UnitConverter.convert(margin.getValue().intValue(), 2, 3);
							String inset = String.valueOf(result);
							writer.writeAttribute(value2, inset);
						}

						value2 = "marR";
						margin = cellProperties.getRightMargin();
						if (margin != null) {
							int result = UnitConverter.convert(margin.getValue().intValue(), 2, 3);
							String inset = String.valueOf(result);
							writer.writeAttribute(value2, inset);
						}

						value2 = "marT";
						margin = cellProperties.getTopMargin();
						if (margin != null) {
							int result = UnitConverter.convert(margin.getValue().intValue(), 2, 3);
							String inset = String.valueOf(result);
							writer.writeAttribute(value2, inset);
						}

						value2 = "marB";
						margin = cellProperties.getBottomMargin();
						if (margin != null) {
							int result = UnitConverter.convert(margin.getValue().intValue(), 2, 3);
							String inset = String.valueOf(result);
							writer.writeAttribute(value2, inset);
						}

						STTextAnchoringType anchor = cellProperties.getAnchor();
						// The anchor is written only when it is not Top, and the text direction
						// only when it is not Horizontal, each using its getValue text.
						if (anchor != STTextAnchoringType.Top) {
							writer.writeAttribute("anchor", anchor.getValue());
						}

						boolean anchorCenter = cellProperties.getAnchorCenter();
						if (anchorCenter) {
							writer.writeAttribute("anchorCtr", "1");
						}

						STTextVerticalType vert = cellProperties.getTextDirection();
						if (vert != STTextVerticalType.Horizontal) {
							writer.writeAttribute("vert", vert.getValue());
						}

						// Write the border lines
						TableLineProperties lineProperties = cellProperties.getLeftBorderLineProperties();
						if (lineProperties != null) {
							writeLineContext(table, lineProperties);
						}

						lineProperties = cellProperties.getRightBorderLineProperties();
						if (lineProperties != null) {
							writeLineContext(table, lineProperties);
						}

						lineProperties = cellProperties.getTopBorderLineProperties();
						if (lineProperties != null) {
							writeLineContext(table, lineProperties);
						}

						lineProperties = cellProperties.getBottomBorderLineProperties();
						if (lineProperties != null) {
							writeLineContext(table, lineProperties);
						}

						lineProperties = cellProperties.getTopLefttoBottomRightBorderLineProperties();
						if (lineProperties != null) {
							writeLineContext(table, lineProperties);
						}

						lineProperties = cellProperties.getBottomLefttoTopRightBorderLineProperties();
						if (lineProperties != null) {
							writeLineContext(table, lineProperties);
						}

						// Write FillContext
						writeFillContext(table, cellProperties.getFillContext());
					}
					writer.writeEndElement();// tcPr
				}
				writer.writeEndElement();// tc
			}
			writer.writeEndElement();// tr
		}
	}

	/**
	 * Write Table Grid
	 * 
	 * @param table the table
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void writeTableGrid(ShowTableShape table)
	        throws IllegalArgumentException, IllegalStateException, IOException {

		// The grid columns are read before tblGrid opens, and each becomes one gridCol element.
		TableElementList gridColumnList = table.getTableGrid().getGridColumnList();

		writer.writeStartElement(dmlUri, "tblGrid");
		{
			for (Iterator it = gridColumnList.iterator(); it.hasNext();) {
				TableGridColumn column = (TableGridColumn) it.next();

				writer.writeStartElement(dmlUri, "gridCol");

				int convertUnit = column.getWidth().getValue().intValue();
				// The minimum width comes from the table's text margins, so the same limit applies
				// to every column.
				Insets textSize = table.getTextFormat().getMargin();

				// A column narrower than its left plus right text margin is widened to those
				// margins plus the minimum text width. With margins 5 and 7 and a width of 10, the
				// width becomes 12 plus that minimum, while a width of exactly 12 is kept.
				if (convertUnit < textSize.left + textSize.right) {
					convertUnit = textSize.left + textSize.right
					        + TableUtils.getMinimumTextWidth().intValue();
				}

				// The conversion happens after the widening, so the comparison above works in raw
				// units.
				int convert = UnitConverter.convert(convertUnit, 2, 3);

				writer.writeAttribute("w", Integer.valueOf(convert).toString());
				writer.writeEndElement();
			}
		}
		writer.writeEndElement();
	}

	/**
	 * Write Line Context
	 * 
	 * @param table the table
	 * @param lineProperties the line Properties of table elements..
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void writeLineContext(ShowTableShape table, TableLineProperties lineProperties)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		// The table line context is turned into a generic LineFormat so the shared DrawingML line
		// exporter can render it.
		TableLineContext lineContext = lineProperties.getLineContext();
		LineFormat lineFormat = TableLineContext.lineContextToLineFormat(lineContext);

		// A new factory and export context are made on every call; the only state shared between
		// calls is the blip manager.
		ShowDrawingMLExportObjectFactory factory = new ShowDrawingMLExportObjectFactory();
		DrawingMLExportContext drawingMLContext = new DrawingMLExportContext(blipManager, factory);

		DrawingMLExportCTLineProperties ctLine = new DrawingMLExportCTLineProperties(drawingMLContext);
		ctLine.shape = table;
		ctLine.lineFormat = lineFormat;

		// The element name comes from the line properties, so the same method renders every border
		// side, and the prefix "a" is fixed.
		DrawingMLCTLinePropertiesTagExporter exportLine = new DrawingMLCTLinePropertiesTagExporter(
		        lineProperties.getName(), ctLine, "a");

		StringWriter lineWriter = new StringWriter();
		// The exporter writes into a StringWriter, and the result is inserted without escaping
		// because it is already markup.
		exportLine.export(lineWriter);

		String substringLine = lineWriter.toString();
		PptXWriterUtil.writeNonEscapeCharacter(writer, substringLine);
	}

	/**
	 * Write FillProperties Context
	 * 
	 * @param table the table
	 * @param fillContext the tableFillContext
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void writeFillContext(ShowTableShape table, TableFillContext fillContext)
	        throws IllegalArgumentException, IllegalStateException, IOException {

		if (fillContext != null) {
			// NoFill writes an explicit empty noFill element, and TableStyleFill writes nothing at
			// all; any other type goes on to the exporter.
			if (fillContext.fillType == TableFillContext.FillType.NoFill) {
				PptXWriterUtil.writeNonEscapeCharacter(writer, "<a:noFill />");
				return;
			} else if (fillContext.fillType == TableFillContext.FillType.TableStyleFill) {
				return;
			}
			// Other fill types are converted to a FillFormat and exported the same way as lines,
			// always with the table's own blip format attached, whether the fill belongs to the
			// table or to a cell.
			FillFormat fillFormat = TableFillContext.fillContextToFillFormat(fillContext);

			ShowDrawingMLExportObjectFactory factory = new ShowDrawingMLExportObjectFactory();
			DrawingMLExportContext drawingMLContext = new DrawingMLExportContext(blipManager,
			        factory);

			DrawingMLExportEGFillProperties egfill = new DrawingMLExportEGFillProperties(drawingMLContext);
			egfill.shape = table;
			egfill.fillFormat = fillFormat;
			egfill.blipFormat = table.getBlipFormat();

			DrawingMLEGFillPropertiesTagExporter exportFill = new DrawingMLEGFillPropertiesTagExporter(
			        egfill, "a");

			StringWriter fillWriter = new StringWriter();
			exportFill.export(fillWriter);

			String substringFill = fillWriter.toString();
			PptXWriterUtil.writeNonEscapeCharacter(writer, substringFill);
		}
	}

}
