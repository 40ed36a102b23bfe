/*
 * Picks the importer for one package relationship by matching its type URI against a fixed set of
 * OOXML relationship types, and resolves the target to a part name inside the zip. Unknown types
 * yield null, so callers must check. Worksheet and chartsheet importers are built through
 * protected create methods that a subclass can override, while the others are built inline.
 * Diagram data relationships are redirected to the matching diagram drawing part when that part
 * can be opened.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class CVPartImporterFactory {
    public final PartImporter create(CVBook book,
            XMLPartImporter parentXMLPartImporter,
            CachedZipFile zipFile, URI targetPartType,
            URI targetPartName, CVSheet parentSheet, DocumentSession session) throws PartNotFoundException {
        PartImporter partImporter = null;
        // Compared with equals, so the type URI must match exactly, including case.
        String t = targetPartType.toString();
        String target = targetPartName.toString();
        String partName = target.startsWith("/") ? target.substring(1) : parentXMLPartImporter.getPath() + target;
        
        // Most targets are joined onto the parent path as given, or taken from the package root
        // when absolute ("/xl/worksheets/sheet1.xml"). Drawing, chart, chartUserShapes and
        // diagram targets go through getPath instead.
        if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet")) {
            partImporter = createSheetImporter(parentXMLPartImporter,
                    zipFile, partName, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet")) {
            partImporter = createChartSheetImporter(parentXMLPartImporter,
                    zipFile, partName, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles")) {
            partImporter = new StyleImporter(book, parentXMLPartImporter,
                    zipFile, partName, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings")) {
            partImporter = new CVSharedStringsImporter(book, parentXMLPartImporter,
                    zipFile, partName, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing")) {
            partImporter = new DrawingMLSpreadsheetImporter(
                    parentXMLPartImporter, zipFile,
                    getPath(parentXMLPartImporter.getPath(), targetPartName.toString()),
                    parentSheet, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart")) {
            // The book comes from parentSheet, so a chart relationship needs a non-null parent
            // sheet.
            partImporter = new DrawingMLChartImporter(parentSheet.getBook(),
                    parentXMLPartImporter, zipFile,
                    getPath(parentXMLPartImporter.getPath(), targetPartName.toString()),
                    parentSheet, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing")) {
            partImporter = new CalcVmlImporter(parentXMLPartImporter, zipFile,
                    partName, parentSheet, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments")) {
            partImporter = new CommentImporter(parentXMLPartImporter, zipFile,
                    partName, parentSheet, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink")) {
            partImporter = new ExternalReferenceImporter(parentXMLPartImporter,
                    zipFile, partName, parentSheet, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme")) {
            // Unlike charts, themes take the book argument directly.
            partImporter = new CVThemeImporter2(
                    parentXMLPartImporter,
                    zipFile,
                    partName,
                    book, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes")) {
            partImporter = new DrawingMLChartDrawingImporter(
                    parentXMLPartImporter, zipFile,
                    getPath(parentXMLPartImporter.getPath(), targetPartName.toString()),
                    parentSheet, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData")) {
            String path = getPath(parentXMLPartImporter.getPath(), targetPartName
                    .toString());
            // Every "data" in the path becomes "drawing", so "xl/diagrams/data1.xml" becomes
            // "xl/diagrams/drawing1.xml". If that part opens, its probe stream is closed and the
            // drawing importer is returned.
            if (path.contains("data")) {
                String drawingPath = path.replace("data", "drawing");
                DrawingMLSpreadsheetImporter importer = new DrawingMLSpreadsheetImporter(
                        parentXMLPartImporter, zipFile, drawingPath, parentSheet, session);
                try{
                    InputStream in = importer.getInputStream();
                    if(in != null) {
                        in.close();
                        return importer;
                    }
                }catch (IOException e) {
                    // no readable drawing part; fall back to the diagram data part
                }
            }
            // Reached when the path has no "data", the drawing stream is null, or opening it threw
            // an IOException.
            partImporter = new SmartArtDataImporter(parentXMLPartImporter, zipFile, path, session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors")) {
            partImporter = new SmartArtColorsImporter(parentXMLPartImporter, zipFile,
                    getPath(parentXMLPartImporter.getPath(), targetPartName.toString()), session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle")) {
            partImporter = new SmartArtQuickStyleImporter(parentXMLPartImporter, zipFile,
                    getPath(parentXMLPartImporter.getPath(), targetPartName.toString()), session);
        } else if (t.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout")) {
            partImporter = new SmartArtLayoutImporter(parentXMLPartImporter, zipFile,
                    getPath(parentXMLPartImporter.getPath(), targetPartName.toString()), session);
        } 
        
        // Null when the type matched none of the branches.
        return partImporter;
    }
    
    /**
     * A target starting with '.' keeps only the parent's text before its first '/' and appends the
     * target from its third character on. For example, parent "xl/drawings/" with
     * "../charts/chart1.xml" gives "xl" + "/charts/chart1.xml" = "xl/charts/chart1.xml". Any other
     * target loses its first character, so "/xl/charts/chart1.xml" becomes "xl/charts/chart1.xml".
     * An empty target throws from charAt.
     */
    private String getPath(String parentPath, String targetPath) {
        if(targetPath.charAt(0) == '.') {
            String str = parentPath.substring(0, parentPath.indexOf("/"));
            str = str + targetPath.substring(2);
            return str;
        } else
            return targetPath.substring(1);
    }
    
    /**
     * Override point for the worksheet importer; by default it builds a plain CVWorksheetImporter.
     */
    protected CVWorksheetImporter createSheetImporter(XMLPartImporter parentXMLPartImporter,
            CachedZipFile zipFile, String sourcePartName, DocumentSession session) throws PartNotFoundException {
        return new CVWorksheetImporter(parentXMLPartImporter, zipFile, sourcePartName, session);
    }
    
    /**
     * Override point for chartsheets, used the same way as createSheetImporter.
     */
    protected CVChartSheetImporter createChartSheetImporter(
            XMLPartImporter parentXMLPartImporter, CachedZipFile zipFile,
            String sourcePartName, DocumentSession session) throws PartNotFoundException {
        return new CVChartSheetImporter(parentXMLPartImporter, zipFile, sourcePartName, session);
    }
}
