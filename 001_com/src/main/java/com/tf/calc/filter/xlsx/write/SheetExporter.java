/*
 * Common base of sheet parts, named "sheetN.xml" from the id. It keeps the sheet, its workbook
 * exporter and the id, and hands formula unparsing and workbook-wide drawing and image counts to
 * that workbook exporter.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract super class of sheet part exporters such as WorksheetExporter.
 * 
 */
public abstract class SheetExporter extends ParentPartExporter implements IFormulaProvider {

	protected CVSheet sheet;
	protected WorkbookExporter parent;
	protected int id;
	protected transient int drawingCount;

	public SheetExporter(String path, CVSheet sheet, WorkbookExporter workbookExporter, int id) {
		super(path);
		this.sheet = sheet;
		parent = workbookExporter;
		this.id = id;
	}

	public final String getName() {
		return "sheet" + id + ".xml";
	}

	/**
	 * Depth-first: each drawing child is added, then asked for its own nested drawings.
	 */
	public final void findDrawingExporter(List<DrawingExporter> drawingExporters) {
		if (children != null) {
			for (IOPCExportable child : children) {
				if (child instanceof DrawingExporter) {
					DrawingExporter drawingExporter = (DrawingExporter) child;
					drawingExporters.add(drawingExporter);
					drawingExporter.findDrawingExporter(drawingExporters);
				}
			}
		}
	}

	/**
	 * Counts drawings across the whole workbook rather than this sheet, by asking the workbook
	 * exporter to collect them.
	 */
	public final int getDrawingCount() {
		List<DrawingExporter> drawingExporters = new ArrayList<DrawingExporter>();
		parent.findDrawingExporter(drawingExporters);
		return drawingExporters.size();
	}

	public final CVFormulaUnparser getFormulaUnparser() {
		return parent.getFormulaUnparser();
	}
	
	/**
	 * Like the drawing count, this covers every image the workbook exporter can find.
	 */
	public final int getImageCount() {
        List<ImageExporter> list = new ArrayList<ImageExporter>();
        parent.findImageExporter(list);
        return list.size();
    }

}
