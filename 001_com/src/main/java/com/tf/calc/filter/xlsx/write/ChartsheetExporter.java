/*
 * Builds the SpreadsheetML chartsheet part for a chart sheet and holds it in memory. doExport
 * first creates a DrawingExporter, registers it as a child and runs it. It then writes the sheet
 * properties, view, page margins, header/footer and a drawing reference into a UTF-8 byte buffer
 * kept in contents. writeDrawing finds the drawing relationship in rels by the target path built
 * from chartDrawingCount, so that number must be set before the XML is written. getContents serves
 * the buffer and clearContents drops it. The chart and image lookups walk the children, while
 * chart counts and picture lookups go to the parent exporter.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.CVHFFilterParser;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.filter.FormatManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * 엑셀의 차트시트를 처리하는 Exporter클래스이다.
 */
public final class ChartsheetExporter extends SheetExporter implements IChartHandler, IImageHandler {
	/** 파일 내용 */
	private byte[] contents;
	/** 차트 Drawing수 정보 */
	private int chartDrawingCount = 0;
	
	/**
	 * @param sheet the chart sheet.
	 * @param workbookRFolder workbook relation folder.
	 */
	public ChartsheetExporter(CVSheet sheet, WorkbookExporter workbookRFolder, String path, int sheetId){
		// The output path, sheet, parent workbook exporter and sheet id all go to SheetExporter.
		super(path, sheet, workbookRFolder, sheetId);
	}
	
	/**
	 * Exports the chart drawing and writes the chartsheet part.
	 */
	public final boolean doExport() {
	    //차트 파일 만들기.
	    chartDrawingCount = getDrawingCount() + 1;
	    // The drawing number is one more than getDrawingCount, so 2 existing drawings give drawing
	    // number 3. writeDrawing later rebuilds the same number as the target
	    // "../drawings/drawing3.xml".
	    DrawingExporter drawing = new DrawingExporter(this, sheet, chartDrawingCount,
	            "xl/drawings");
	    // The drawing becomes a child under getPath() + "/", which is where findChartExporter and
	    // findImageExporter look for nested exporters.
	    addChild(drawing, getPath() + "/");
	    drawing.doExport();
	    
		ByteArrayOutputStream byteot = new ByteArrayOutputStream();
		Writer writer = null;
        try {
        	// The writer encodes to UTF-8 into byteot, so nothing reaches a file here; the
        	// finished bytes end up in contents.
        	writer = new OutputStreamWriter(byteot, "UTF-8");
        	
        	writeHeader(writer);
        	
    		StringBuilder b = new StringBuilder();
    		
        	b.append("<chartsheet").append(" xmlns=\"");
    		b.append("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
            b.append("\" xmlns:r=\"");
            b.append("http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            b.append("\">");
            
    		writer.write(b.toString());
    		
    		// set sheetPr
    		writer.write("<sheetPr>");
    		int colorIndex = sheet.getTabColorIndex();
    		// A negative tab color index means no tab color, which leaves sheetPr empty. For an
    		// index of 0 or more, the value is mapped through FormatManager.getSchemeIndex before
    		// it goes into the indexed attribute.
    		if(colorIndex >= 0) {
    			writer.write("<tabColor indexed=\"" + FormatManager.getSchemeIndex(colorIndex));
    			writer.write("\"/>");
    		}
    		writer.write("</sheetPr>");

    		// set sheetView
    		int zoomRaio = sheet.getZoomRatioPercent();
    		writer.write("<sheetViews>");
    		writer.write("<sheetView");
    		// tabSelected
    		if (sheet.isSelectedTab()) {
    			writer.write(" tabSelected=\"1\"");
    		}
    		// View zoom factor.
    		if (zoomRaio != 100) {
    			writer.write(" zoomScale=\"" + sheet.getZoomRatioPercent() + "\"");
    		}
			// workbookViewId.
			writer.write(" workbookViewId=\"0\"");
			writer.write(" />");
			writer.write("</sheetViews>");
			
            // Margins
            writer.write("<pageMargins");
            //left
            writer.write(" left=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getLeftMargin()) + "\"");
            //right
            writer.write(" right=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getRightMargin()) + "\"");
            //top
            writer.write(" top=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getTopMargin()) + "\"");
            //bottom
            writer.write(" bottom=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getBottomMargin()) + "\"");
            //footer
            writer.write(" footer=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getFooterMargin()) + "\"");
            //header
            writer.write(" header=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getHeaderMargin()) + "\"");
            writer.write(" />");
            
            //headerFooter
            writer.write("<headerFooter");
            // alignWithMargins is always written as 0.
            writer.write(" alignWithMargins=\"0\"");
            
            //hf
            CVHFFilterParser headerParser = new CVHFFilterParser(sheet, 0, false);
            // The second argument selects the part: 0 for the header and 1 for the footer.
            CVHFFilterParser footerParser = new CVHFFilterParser(sheet, 1, false);
            String oddHeader = headerParser.unParseHF();
            String oddFooter = footerParser.unParseHF();
            // When both strings are null, headerFooter is closed as an empty element. Otherwise it
            // is opened and closed around whichever of oddHeader and oddFooter is present.
            if (oddHeader != null || oddFooter != null) {
            	writer.write(">");
                // Header.
                if (oddHeader != null) {
                    writer.write("<oddHeader>");
                    // The header text is passed through XmlUtils.normalizeData before it is
                    // written as element content; the footer below is handled the same way.
                    writer.write(XmlUtils.normalizeData(oddHeader));
                    writer.write("</oddHeader>");
                }
                // Footer.
                if (oddFooter != null) {
                    writer.write("<oddFooter>");
                    writer.write(XmlUtils.normalizeData(oddFooter));
                    writer.write("</oddFooter>");
                }
                writer.write("</headerFooter>");
            } else {
            	writer.write("/>");
            }
        	
        	// write drawing
            writeDrawing(writer);
            
            writer.write("</chartsheet>");
            
            // Closing the OutputStreamWriter flushes the characters it still buffers into byteot.
            // Without this, toByteArray could return a truncated part.
            writer.close();
            
            contents = byteot.toByteArray();
            
		} catch (IOException e) {
			// On an IOException the error is only logged: contents keeps its earlier value, which
			// is null on a first run, and the method still returns true.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		} finally {
			try {
				byteot.close();
			} catch (IOException e) {
				// do nothing
			}
		}
		
		
		return true;
	}

	/**
	 * Returns the written chartsheet part.
	 */
	public final InputStream getContents() {
		// The stream reads contents as it stands, so doExport must have filled it and
		// clearContents must not have run yet.
		ByteArrayInputStream in = new ByteArrayInputStream(contents);
		return in;
	}

	/**
	 * Returns the relationship type of the chartsheet part.
	 */
	public final URI getType() {
		URI type = null;
		try {
			// This is the relationship type that identifies a chartsheet part; if the URI cannot
			// be built, the error is logged and null is returned.
			type = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet");
		} catch (URISyntaxException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		return type;
	}

	/* (non-Javadoc)
	 * @see com.tf.calc.filter.xlsx.write.OPCExporter#getContentType()
	 */
	protected final String getContentType() {
		// This content type is the one registered for this part.
		return "application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml";
	}
	
	/* (non-Javadoc)
	 * @see com.tf.calc.filter.xlsx.write.OPCExporter#clearContents()
	 */
	public final void clearContents() {
		// Releasing the buffer leaves nothing for getContents, so this belongs after the part has
		// been read.
		this.contents = null;
	}
	
	
	/**
	 * write xml code of the drawing relation.
	 * @param writer
	 * @throws IOException 
	 */
	private void writeDrawing(Writer writer) throws IOException{
		URI drawingUri;
		try {
			drawingUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
			// All drawing relationships of this sheet are fetched; the loop below keeps only the
			// one pointing at this export's drawing file.
			CT_Relationship[] drwRels = rels.getByType(drawingUri);
			String drawingTarget = "../drawings/drawing" + chartDrawingCount + ".xml";
			for (int i = 0; i < drwRels.length; i++) {
				// Every relationship whose target equals the expected drawing path writes a
				// drawing element with its r:id. If none matches, the chartsheet gets no drawing
				// element.
				if (drwRels[i].getTarget().equals(new URI(drawingTarget))) {
					writer.write("<drawing r:id=\"" + drwRels[i].getId() + "\" />");
				}
			}
			
		} catch (URISyntaxException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.calc.filter.xlsx.write.IChartHandler#findChartExporter(java.util.List)
	 */
	public final void findChartExporter(List<CalcDrawingChartExporter> chartExporterList) {
		// With no children the list is left unchanged; otherwise each child that is an
		// IChartHandler adds its chart exporters recursively.
		if (this.children != null) {
			for (IOPCExportable exportable : children) {
				if (exportable instanceof IChartHandler) {
					((IChartHandler)exportable).findChartExporter(chartExporterList);
				}
			}
		}

	}

	/**
	 * @see com.tf.calc.filter.xlsx.write.IChartHandler#getChartCount()
	 */
	public final int getChartCount() {
		// The chart count is not kept here but read from the parent exporter.
		return this.parent.getChartCount();
	}

	/**
	 * @see com.tf.calc.filter.xlsx.write.IImageHandler#findImageExporter(java.util.List)
	 */
	public final void findImageExporter(List<ImageExporter> imgExporterList) {
		if (this.children != null) {
			for (IOPCExportable exportable : children) {
				if (exportable instanceof IImageHandler) {
					((IImageHandler)exportable).findImageExporter(imgExporterList);
				}
			}
		}
	}

	/**
	 * @see com.tf.calc.filter.xlsx.write.IImageHandler#get(com.tf.common.imageutil.TFPicture)
	 */
	public final ImageExporter get(TFPicture picture) {
		// Image lookup by picture is delegated to the parent exporter.
		return this.parent.get(picture);
	}

}
