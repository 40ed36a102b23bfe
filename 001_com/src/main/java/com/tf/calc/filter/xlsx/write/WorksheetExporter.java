/*
 * Writes one sheet as SpreadsheetML worksheet XML into a temporary file. It also creates the
 * drawing, VML and comments exporters that the sheet needs and attaches them as child parts.
 * doExport first sorts the sheet's shapes into a DrawingExporter and a VMLExporter and builds a
 * CommentsExporter when there are comments. It then streams the worksheet elements in a fixed
 * order through the private write helpers. The r:id values for hyperlinks, drawing and
 * legacyDrawing are found by matching target paths in this part's rels, so those relationships
 * must exist before the matching element is written; writeHyperlinks adds its own external ones
 * first. getContents reads the temp file back, clearContents deletes it, and the find methods let
 * the workbook collect exporters from this sheet's direct children.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.calc.doc.FormulaCell;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.cvcalc.doc.AbstractFormula;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVFilterCondition;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CVPageBreaks;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVSheetProtection;
import com.tf.cvcalc.doc.CVTop10Options;
import com.tf.cvcalc.doc.FilterItem;
import com.tf.cvcalc.doc.filter.CVHFFilterParser;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.spreadsheet.doc.BigSheetBounds;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.spreadsheet.filter.FormatManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * A class that exports a given worksheet.
 * 
 */
public final class WorksheetExporter extends SheetExporter implements IChartHandler, IImageHandler {
    
    /** The number of comments */
    private transient int commentCount;

    /** Index for VML(Vector Markup Language) */
    private transient int vmlCount;

    /** Temporary file holding the exported XML */
    private File file;
    
    /**
     * Creates a new worksheet exporter.
     * 
     * @param sheetName          the name of the sheet to export
     * @param parentExporter    the parent to which this object belongs
     * @param sheet            the sheet to export
     * @param sheetID            the sheet ID
     */
    public WorksheetExporter(String sheetName, WorkbookExporter parentExporter, CVSheet sheet, int sheetID) {
        // The sheet is passed before the parent exporter here, unlike this constructor's own
        // parameter order.
        super(sheetName, sheet, parentExporter, sheetID);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doExport() {
        // Separate the shape list in the sheet to drawing shapes and vml shapes,
        // creating the drawing and vml parts when needed.
        IShapeList shapelist = sheet.getShapeList();
        // Both exporters are created lazily on the first shape of their kind. A sheet whose shapes
        // are all comment shapes gets a VML part but no drawing part, and the reverse also holds.
        if (shapelist.size() > 0) {
            DrawingExporter drawingPkg = null;
            VMLExporter vmlPkg = null;

            IShape shape;

            // Each shape is routed one way: shapes hosting a CVAutoFilter are dropped, shapes
            // tagged with a source comment go to VML, and everything else goes to the drawing.
            for (int i = 0; i < shapelist.size(); i++) {
                // Shape
                shape = shapelist.get(i);

                // AutoFilter host shapes are not exported here.
                if (shape instanceof CVHostControlShape) {
                    CVHostControlShape hostControlShape = (CVHostControlShape) shape;
                    Object hostObj = hostControlShape.getHostObj();
                    
                    // The filter itself is written separately as the <autoFilter> element by
                    // writeAutoFilter, so its host shape is not exported as a drawing object.
                    if (hostObj instanceof CVAutoFilter) {
                        continue;
                    }
                }
                
                // Shapes carrying CVComment.KEY_SOURCE_COMMENT belong to cell comments and are
                // written as legacy VML rather than DrawingML.
                if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null) {
                    if (vmlPkg == null) {
                        // Find how many VMLExporter exist.
                        ArrayList<VMLExporter> vmlExporterList = new ArrayList<VMLExporter>();
                        // This sheet's own VMLExporter is not a child yet, because addChild only
                        // runs after the loop, so it is not counted here.
                        parent.findVMLExporter(vmlExporterList);
                        // The VML part number is one more than the count the parent already holds;
                        // for example, two existing VML exporters give vmlCount 3.
                        // writeLegacyDrawing later rebuilds the target ../drawings/vmlDrawing3.vml
                        // from this same field.
                        vmlCount = vmlExporterList.size() + 1;

                        // Creates the comment relationship.
                        vmlPkg = new VMLExporter(this, sheet, vmlCount, "/xl/drawings");
                    }

                    // Add the shape to package.
                    vmlPkg.shapes.add(shape);
                } else {
                    if (drawingPkg == null) {
                        int drawingId = id;
                        // drawingCount is kept in a field because writeDrawing later rebuilds the
                        // relationship target ../drawings/drawing<drawingCount>.xml from it.
                        drawingCount = getDrawingCount() + 1;
                        drawingPkg = new DrawingExporter(this, sheet, drawingCount, "xl/drawings");
                    }

                    // Add the shape to drawing
                    drawingPkg.addShape(shape);
                }
            }
            
            // Children are attached only after every shape has been sorted, so each exporter
            // exports its complete shape list once.
            if (drawingPkg != null) {
                addChild(drawingPkg, getPath() + "/");
                drawingPkg.doExport();
            }

            if (vmlPkg != null) {
                addChild(vmlPkg, getPath() + "/");
                vmlPkg.doExport();
            }
        }

        // Comments
        if (sheet.getCommentMgr().getCommentCount() > 0) {
            // Comment parts are numbered the same way as VML parts: the parent's existing
            // CommentsExporter count plus one.
            ArrayList<CommentsExporter> commentExporterList = new ArrayList<CommentsExporter>();
            parent.findCommentExporter(commentExporterList);
            commentCount = commentExporterList.size() + 1;

            CommentsExporter commentExporter = new CommentsExporter("xl", sheet, commentCount);
            commentExporter.doExport();
            addChild(commentExporter, getPath() + "/");
        }

        // Any IOException raised while building the XML ends the export with false; the helpers
        // below all throw rather than catch it.
        try {
            // a temporary file to store exported data.
            this.file = File.createTempFile(super.getName() + System.currentTimeMillis(), ".xml");
            
            FileOutputStream fos = new FileOutputStream(file);
            // The XML is encoded as UTF-8 and buffered in 8 KB blocks, so nothing is guaranteed to
            // reach the file until the writer is closed.
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            // 8KByte
            BufferedWriter writer = new BufferedWriter(osw, 8192);
            
            // write a header part
            writeHeader(writer);

            // <worksheet>
            writer.write("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ");
            // The r prefix declared here is the one used by the r:id attributes that
            // writeHyperlink, writeDrawing and writeLegacyDrawing emit.
            writer.write("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");

            // <sheetPr>
            writer.write("<sheetPr>");
            // tab color
            int tabColor = sheet.getTabColorIndex();

            // A negative tab color index leaves tabColor out entirely.
            if (tabColor >= 0) {
                writer.write("<tabColor indexed=\"" + FormatManager.getSchemeIndex(tabColor));
                writer.write("\"/>");
            }
            
            // outlinePr is always written; it carries only the flags that differ from their schema
            // defaults, so a sheet with default outline settings gets a bare <outlinePr/>.
            writer.write("<outlinePr");

            if (sheet.getWsBool().applyStyles) {
                writer.write(" applyStyles=\"1\"");
            }
            if (!sheet.isShowOutlineSymbols()) {
                writer.write(" showOutlineSymbols=\"0\"");
            }
            if (!sheet.getWsBool().rowSumsBelow) {
                writer.write(" summaryBelow=\"0\"");
            }
            if (!sheet.getWsBool().colSumsRight) {
                writer.write(" summaryRight=\"0\"");
            }
            writer.write("/>");
            // pageSetUpPr follows the same pattern: autoPageBreaks is written only when automatic
            // breaks are off, and fitToPage only when it is on.
            writer.write("<pageSetUpPr");
            if (!sheet.isAutoBreakMode()) {
                writer.write(" autoPageBreaks=\"0\"");
            }
            if (sheet.getPrintInfo().isFitToPage()) {
                writer.write(" fitToPage=\"1\"");
            }
            writer.write("/>");
            writer.write("</sheetPr>");

            // <dimension>
            CVRange refSquare = new CVRange(sheet.getFirstRow(), sheet.getFirstCol(), sheet.getLastRow(), sheet.getLastCellCol());
            String ref;

            // An empty sheet (last row -1) gets the fixed reference A1.
            if (sheet.getLastRow() == -1) {
                ref = "A1";
            } else if (sheet.getLastCol() == -1) {
                // When rows exist but getLastCol() is -1, only the part before the colon is kept,
                // so a range string A1:C4 becomes A1.
                ref = RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, refSquare, false, 0, 0, true);
                int pos = ref.indexOf(":");
                
                if (pos != -1) {
                    ref = ref.substring(0, pos);
                } else {
                    ref = ref.substring(0);
                }
            } else {
                ref = RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, refSquare, false, 0, 0, true);
            }
            writer.write("<dimension ref=\"" + ref + "\"/>");

            // <sheetViews>
            writer.write("<sheetViews>");

            // <sheetView>
            writer.write("<sheetView");
            if (sheet.isSelectedTab()) {
                writer.write(" tabSelected=\"1\"");
            }

            // Top row and left column are 0-based, so topLeftCell is omitted only when the view
            // starts at the very first cell.
            if (sheet.getTopRow() != 0 || sheet.getLeftCol() != 0) {
                writer.write(" topLeftCell=\"" + XlsxWriteUtil.getRangeString(sheet.getTopRow(), sheet.getLeftCol()) + "\"");
            }

            writer.write(" workbookViewId=\"0\"");

            if (sheet.isShowPageBreaks()) {
                writer.write(" view=\"pageBreakPreview\"");
            }
            // Grid color index 56 is taken as the default; any other index turns off
            // defaultGridColor and writes the mapped index as colorId.
            if (sheet.getGridColor() != 56) {
                writer.write(" defaultGridColor=\"0\"");
                writer.write(" colorId=\"" + FormatManager.getSchemeIndex(sheet.getGridColor()) + "\"");
            }
            if (sheet.isShowFormulas()) {
                writer.write(" showFormulas=\"1\"");
            }
            if (!sheet.isShowGridlines()) {
                writer.write(" showGridLines=\"0\"");
            }
            if (!sheet.isShowOutlineSymbols()) {
                writer.write(" showOutlineSymbols=\"0\"");
            }
            if (!sheet.isShowRowColHdr()) {
                writer.write(" showRowColHeaders=\"0\"");
            }
            if (!sheet.isShowZeroValues()) {
                writer.write(" showZeros=\"0\"");
            }
            // zoomScale is left out at 100 percent.
            if (sheet.getZoomRatioPercent() != 100) {
                writer.write(" zoomScale=\"" + sheet.getZoomRatioPercent() + "\"");
            }
            // The ratio is multiplied by 100 and truncated to int, so 0.755 is written as 75, and
            // any ratio that truncates to 0 omits the attribute. The page-break zoom below works
            // the same way.
            if ((int) (sheet.getNormalZoomRatio() * 100) != 0) {
                writer.write(" zoomScaleNormal=\"" + (int) (sheet.getNormalZoomRatio() * 100) + "\"");
            }
            if ((int) (sheet.getPageBreakZoomRatio() * 100) != 0) {
                writer.write(" zoomScaleSheetLayoutView=\"" + (int) (sheet.getPageBreakZoomRatio() * 100) + "\"");
            }

            writer.write(">");

            // <pane>
            if (sheet.isSplit() || sheet.isFrozen()) {
                // A pane element is written only for split or frozen sheets; otherwise the sheet
                // view has selections only.
                writer.write("<pane");
                // frozen or not(split)
                if (sheet.isFrozen()) {

                    if (sheet.getX() != 0) {
                        // For frozen panes the split counts are measured from the scrolled-to
                        // origin; for example, X=5 with left column 2 gives xSplit="3". A zero X
                        // or Y omits that split.
                        writer.write(" xSplit=\"" + (sheet.getX() - sheet.getLeftCol()) + "\"");
                    }
                    if (sheet.getY() != 0) {
                        writer.write(" ySplit=\"" + (sheet.getY() - sheet.getTopRow()) + "\"");
                    }
                    // The frozen branch takes topLeftCell from getRowTop/getColLeft, while the
                    // split branch below uses getTopRow/getLeftCol.
                    writer.write(" topLeftCell=\"" + XlsxWriteUtil.getRangeString(sheet.getRowTop(), sheet.getColLeft()) + "\"");
                    writer.write(" activePane=\"" + getPaneStr(sheet.getActivePane()) + "\"");

                    // Inside this branch isFrozen() already holds, so state is written as frozen.
                    String state = "";
                    if (sheet.isFrozen()) {
                        state = "frozen";
                    } else if (sheet.isFrozenNoSplit()) {
                        state = "frozenSplit";
                    }

                    if (!state.equals("")) {
                        writer.write(" state=\"" + state + "\"");
                    }

                } else if (sheet.isSplit()) {

                    // In split mode X and Y are written as they are, without subtracting the
                    // scroll origin as the frozen branch does.
                    if (sheet.getX() != 0) {
                        writer.write(" xSplit=\"" + sheet.getX() + "\"");
                    }
                    if (sheet.getY() != 0) {
                        writer.write(" ySplit=\"" + sheet.getY() + "\"");
                    }
                    writer.write(" topLeftCell=\"" + XlsxWriteUtil.getRangeString(sheet.getTopRow(), sheet.getLeftCol()) + "\"");
                    writer.write(" activePane=\"" + getPaneStr(sheet.getActivePane()) + "\"");
                }
                writer.write("/>");
            }

            // <selection>
            CVSelection sel = sheet.getSelection();
            // The same CVSelection is written once per existing pane, so each pane gets the same
            // active cell and sqref. With X>0 and Y>0 four selections are written, in pane order
            // 3, 1, 2, 0.
            writeSelection(writer, sel, 3); // default (top left)

            // There are NorthEast pane and NorthWest pane.
            if (sheet.getX() > 0) {
                writeSelection(writer, sel, 1);
            }
            // There are SouthWest pane and NorthWest pane.
            if (sheet.getY() > 0) {
                writeSelection(writer, sel, 2);
                if (sheet.getX() > 0) {
                    writeSelection(writer, sel, 0);
                }
            }

            writer.write("</sheetView>");

            // </sheetViews>
            writer.write("</sheetViews>");

            // <sheetFormatPr> , default row height, ..
            writer.write("<sheetFormatPr defaultRowHeight=\"" + CVUnitConverter.twipToPoint(sheet.getDefaultRowHeight()) + "\"");

            // Row heights are held in twips and converted with twipToPoint; customHeight is
            // flagged only when the default differs from CVSheet.DEFAULT_ROW_HEIGHT.
            if (sheet.getDefaultRowHeight() != CVSheet.DEFAULT_ROW_HEIGHT) {
                writer.write(" customHeight=\"1\"");
            }

            if (sheet.isDefaultZeroHeight()) {
                writer.write(" zeroHeight=\"1\"");
            }

            // The stored maximum outline levels are one above the written value; for example,
            // maxColOutlineLevel 3 writes outlineLevelCol="2", and 0 omits the attribute.
            if (sheet.getGuts().maxColOutlineLevel != 0) {
                writer.write(" outlineLevelCol=\"" + (sheet.getGuts().maxColOutlineLevel - 1) + "\"");
            }

            if (sheet.getGuts().maxRowOutlineLevel != 0) {
                writer.write(" outlineLevelRow=\"" + (sheet.getGuts().maxRowOutlineLevel - 1) + "\"");
            }
            writer.write("/>");

            // <cols>
            writeCols(writer);

            // <sheetData>
            writeSheetData(writer);
            
            // <sheetProtection>
            if (sheet.isProtected()) {
                writer.write("<sheetProtection");
                if (sheet.isProtected()) {
                    writer.write(" sheet=\"1\"");
                }

                CVSheetProtection sheetProtectObj = sheet.getProtection();

                // The stored password text is parsed as a decimal int and written in hex; for
                // example, "52651" becomes "cdab". A non-numeric value makes parseInt throw
                // NumberFormatException, which the IOException handler does not catch.
                if (sheetProtectObj.isEnabled()) {
                    if (sheetProtectObj.isPassword) {
                        int password = Integer.parseInt(sheet.getProtection().password);
                        writer.write(" password=\"" + Integer.toHexString(password) + "\"");
                    }
                }

                // Permission bits 1024 and 16384 work the opposite way to the rest: their absence
                // writes the select attribute as 1. For the other bits, presence writes the
                // attribute as 0, except bit 1, whose absence writes objects="1".
                if (!sheet.getProtection().isPermission(1024)) {
                    writer.write(" selectLockedCells=\"1\"");
                }
                if (!sheet.getProtection().isPermission(16384)) {
                    writer.write(" selectUnlockedCells=\"1\"");
                }
                if (sheet.getProtection().isPermission(4)) {
                    writer.write(" formatCells=\"0\"");
                }
                if (sheet.getProtection().isPermission(8)) {
                    writer.write(" formatColumns=\"0\"");
                }
                if (sheet.getProtection().isPermission(16)) {
                    writer.write(" formatRows=\"0\"");
                }
                if (sheet.getProtection().isPermission(32)) {
                    writer.write(" insertColumns=\"0\"");
                }
                if (sheet.getProtection().isPermission(64)) {
                    writer.write(" insertRows=\"0\"");
                }
                if (sheet.getProtection().isPermission(256)) {
                    writer.write(" deleteColumns=\"0\"");
                }
                if (sheet.getProtection().isPermission(512)) {
                    writer.write(" deleteRows=\"0\"");
                }
                if (sheet.getProtection().isPermission(2048)) {
                    writer.write(" sort=\"0\"");
                }
                if (!sheet.getProtection().isPermission(1)) {
                    writer.write(" objects=\"1\"");
                }

                writer.write("/>");
            }
            
            // <autoFilter>
            writeAutoFilter(writer);

            // <mergeCells>
            writeMergeCells(writer);

            // <hyperlinks>
            writeHyperlinks(writer);

            // <printOptions>
            writer.write("<printOptions");
            // printOptions is always written, even when empty, carrying only the options that are
            // switched on.
            if (sheet.getPrintInfo().isGrid()) {
                writer.write(" gridLines=\"1\"");
            }

            if (sheet.getPrintInfo().isPrintHeader()) {
                writer.write(" headings=\"1\"");
            }

            if (sheet.getPrintInfo().isHCenter()) {
                writer.write(" horizontalCentered=\"1\"");
            }

            if (sheet.getPrintInfo().isVCenter()) {
                writer.write(" verticalCentered=\"1\"");
            }
            writer.write("/>");

            // <pageMargins>
            writer.write("<pageMargins");
            // Each margin is converted with CVUnitConverter.PointtoIn before being written.
            writer.write(" left=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getLeftMargin()) + "\"");
            writer.write(" right=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getRightMargin()) + "\"");
            writer.write(" top=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getTopMargin()) + "\"");
            writer.write(" bottom=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getBottomMargin()) + "\"");
            writer.write(" footer=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getFooterMargin()) + "\"");
            writer.write(" header=\"" + CVUnitConverter.PointtoIn(sheet.getPrintInfo().getHeaderMargin()) + "\"");
            writer.write(" />");

            // <pageSetup>
            writer.write("<pageSetup");

            CVPrintInfo printInfo = sheet.getPrintInfo();

            // paperSize, scale, fitToHeight, fitToWidth, firstPageNumber and copies are written
            // only when they differ from 1 or 100; orientation is always written.
            if (printInfo.getPaperIndex() != 1) {
                writer.write(" paperSize=\"" + printInfo.getPaperIndex() + "\"");
            }

            if (printInfo.getScaleAdjustPercent() != 100) {
                writer.write(" scale=\"" + printInfo.getScaleAdjustPercent() + "\"");
            }

            if (printInfo.isLandscape()) {
                writer.write(" orientation=\"landscape\"");
            } else {
                writer.write(" orientation=\"portrait\"");
            }

            if (printInfo.isNoColor()) {
                writer.write(" blackAndWhite=\"1\"");
            }

            if (printInfo.getFitHeight() != 1) {
                writer.write(" fitToHeight=\"" + printInfo.getFitHeight() + "\"");
            }

            if (printInfo.getFitWidth() != 1) {
                writer.write(" fitToWidth=\"" + printInfo.getFitWidth() + "\"");
            }

            if (printInfo.getPageStart() != 1) {
                // firstPageNumber takes effect only with useFirstPageNumber, so both are written
                // together whenever the start page is not 1.
                writer.write(" useFirstPageNumber=\"1\"");
                writer.write(" firstPageNumber=\"" + printInfo.getPageStart() + "\"");
            }

            if (printInfo.getCopies() != 1) {
                writer.write(" copies=\"" + printInfo.getCopies() + "\"");
            }

            // Only the three error codes 1024, 2048 and 3072 are mapped; any other value leaves
            // the errors attribute out.
            if (printInfo.getError() == 1024) {
                writer.write(" errors=\"blank\"");
            } else if (printInfo.getError() == 2048) {
                writer.write(" errors=\"dash\"");
            } else if (printInfo.getError() == 3072) {
                writer.write(" errors=\"NA\"");
            }

            if (printInfo.isDraftQuality()) {
                writer.write(" draft=\"1\"");
            }

            short memo = printInfo.getMemo();
            // Memo values other than 4096 and 8192 write no cellComments attribute.
            if (memo == 4096) {
                writer.write(" cellComments=\"asDisplayed\"");
            } else if (memo == 8192) {
                writer.write(" cellComments=\"atEnd\"");
            }

            if (printInfo.isLeftToRight()) {
                writer.write(" pageOrder=\"overThenDown\"");
            }

            writer.write(" />");

            // <headerFooter>
            writer.write("<headerFooter");
            writer.write(" alignWithMargins=\"0\"");  // 항상 appending 되어야 하는 속성.

            String headerStr = null;
            String footerStr = null;
            // The first parser's text becomes oddHeader and the second's oddFooter; a null result
            // leaves that element out.
            CVHFFilterParser headPaser = new CVHFFilterParser(sheet, 0, false);
            CVHFFilterParser footPaser = new CVHFFilterParser(sheet, 1, false);

            headerStr = headPaser.unParseHF();
            footerStr = footPaser.unParseHF();

            // When both texts are null the element is self-closed, keeping only alignWithMargins.
            if (headerStr != null || footerStr != null) {
                writer.write(">");
                if (headerStr != null) {
                    writer.write("<oddHeader>");                    
                    writer.write(XmlUtils.normalizeData(headerStr));
                    writer.write("</oddHeader>");
                }
                if (footerStr != null) {
                    writer.write("<oddFooter>");                    
                    writer.write(XmlUtils.normalizeData(footerStr));
                    writer.write("</oddFooter>");
                }
                writer.write("</headerFooter>");
            } else {
                writer.write("/>");
            }

            // <rowBreaks>
            writeRowBreaks(writer);

            // <colBreaks>
            writeColBreaks(writer);

            // <drawing>
            writeDrawing(writer);

            // <legacyDrawing>
            writeLegacyDrawing(writer);
            
            writer.write("</worksheet>");
            
            // The BufferedWriter is closed first so its buffer is flushed through the wrapped
            // streams before they close.
            writer.close();
            osw.close();
            fos.close();
        } catch (IOException e) {
            // An IOException is logged and doExport returns false, since the temp file may be
            // incomplete.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return false;
        }
        
        return true;
    }

    /**
     * <p>Write autoFilter data
     * 
     * @param writer worksheet writer
     * @throws IOException io exception
     */
    private void writeAutoFilter(BufferedWriter writer) throws IOException {
        CVAutoFilterManager autoFilterManager = sheet.getAutoFilterManager();
        
        // Without an autofilter manager no <autoFilter> element is written at all.
        if (autoFilterManager != null) {
            // <autoFilter>
            writer.write("<autoFilter");
            String ref = RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, autoFilterManager.getRange(), false, 0, 0, true);
            writer.write(" ref=\"" + ref + "\"");
            writer.write(" >");

            // colId is the filter's position in the manager, counted from 0, not a sheet column
            // index.
            for (int i = 0; i < autoFilterManager.size(); i++) {
                CVAutoFilter autoFilter = autoFilterManager.get(i);
                
                // Filters that are visible and inactive produce no filterColumn; every other
                // filter does.
                if (!autoFilter.isVisible() || autoFilter.isActive()) {
                    // <filterColumn>
                    writer.write("<filterColumn");
                    writer.write(" colId=\"" + i + "\"");
                    // A hidden button on an inactive filter becomes a self-closed filterColumn
                    // with showButton="0" and no criteria.
                    if (!autoFilter.isVisible()) {
                        writer.write(" showButton=\"0\"");
                        if (!autoFilter.isActive()) {
                            writer.write("/>");
                            
                            continue;
                        }
                    }
                    writer.write(" >");
                    
                    // Anything other than a simple equality, and the all-non-blanks operand, is
                    // written as top10 when top-10 options exist, otherwise as customFilters.
                    // Simple equalities take the filters branch below.
                    if (!autoFilter.isSimpleEqual() || autoFilter.getFirstCondition().getOperand() == CVFilterCondition.DOPER_ALL_NON_BLANKS) {
                        if (autoFilter.getTop10Options() != null) {
                            CVTop10Options option = autoFilter.getTop10Options();
                            // top10 filter
                            writer.write("<top10");
                            // top="0" marks a bottom-N filter, and val is the item count, read as
                            // a percentage when percent="1".
                            if (!option.isTopOrder) {
                                writer.write(" top=\"0\"");
                            }
                            if (option.isPercentage) {
                                writer.write(" percent=\"1\"");
                            }
                            writer.write(" val=\"" + option.itemCount + "\"");
                            writer.write(" />");
                        } else {
                            // customFilters
                            writer.write("<customFilters");
                            // and="1" joins the two custom conditions with AND; without it they
                            // are joined with OR.
                            if (autoFilter.isAndJoin()) {
                                writer.write(" and=\"1\"");
                            }
                            writer.write(" >");
                            
                            CVFilterCondition cond1 = autoFilter.getFirstCondition();
                            CVFilterCondition cond2 = autoFilter.getSecondCondition();
                            
                            // Each condition is written only when present, so a column may hold
                            // one or two customFilter entries.
                            if (cond1 != null) {
                                writeCustomFilter(writer, cond1);
                            }
                            
                            if (cond2 != null) {
                                writeCustomFilter(writer, cond2);
                            }

                            writer.write("</customFilters>");
                        }
                    } else {
                        CVFilterCondition condition = autoFilter.getFirstCondition();
                        // filters
                        writer.write("<filters");
                        // An all-blanks operand becomes <filters blank="1"/> with no filter
                        // values.
                        if (condition.getOperand() == CVFilterCondition.DOPER_ALL_BLANKS) {
                            // a blank filter
                            writer.write(" blank=\"1\"");
                            writer.write(" />");
                        } else {
                            writer.write(">");
                            if (condition != null) {
                                writer.write("<filter");
                                // The operand is turned into text with String.valueOf and then
                                // escaped, so the value written is the operand object's string
                                // form.
                                writer.write(" val=\"" + escapeXml(String.valueOf(condition.getOperand())) + "\"");
                                writer.write("/>");
                            }
                            writer.write("</filters>");
                        }
                    }
                    
                    writer.write("</filterColumn>");
                }
            }
            writer.write("</autoFilter>");
        }
    }

    /**
     * <p>Write a customFilter data
     * 
     * @param writer    worksheet writer
     * @param cond      a filter condition
     * @throws IOException  io exception
     */
    private static void writeCustomFilter(BufferedWriter writer, CVFilterCondition cond) throws IOException {
        // <customFilter>
        writer.write("<customFilter");
        String oper = "";
        String key = "";
        
        // The all-non-blanks operand is written as notEqual with an empty key, giving
        // <customFilter operator="notEqual" val=""/>.
        if (cond.getOperand() == CVFilterCondition.DOPER_ALL_NON_BLANKS) {
            oper = "notEqual";
        } else {
            byte operator = cond.getOperator();
            // Operator codes 7, 9 and 11 also map to equal, and 8, 10 and 12 to notEqual. Any
            // other code yields "", which is then written as operator="".
            oper =
                    (operator == 2) ? "equal" :
                    (operator == 4) ? "greaterThan" :
                    (operator == 6) ? "greaterThanOrEqual" :
                    (operator == 1) ? "lessThan" :
                    (operator == 3) ? "lessThanOrEqual" :
                    (operator == 5) ? "notEqual" :
                    (operator == 7) ? "equal" :
                    (operator == 8) ? "notEqual" :
                    (operator == 9) ? "equal" :
                    (operator == 10) ? "notEqual" :
                    (operator == 11) ? "equal" :
                    (operator == 12) ? "notEqual" : "";
            // For every operand except all-non-blanks the operand must be a FilterItem; any other
            // type throws ClassCastException here.
            key = ((FilterItem) cond.getOperand()).getKey();
        }

        // equal is the schema default for customFilter, so only the other operators are written
        // out.
        if (!oper.equals("equal")) {
            writer.write(" operator=\"" + oper + "\"");
        }
        writer.write(" val=\"" + escapeXml(key) + "\"");
        writer.write(" />");  // </customFilter>
    }

    /**
     * @return the string with XML markup characters replaced by entity references
     * @param s the string
     */
    private static String escapeXml(String s) {
        // A null input is returned as null rather than as an empty string.
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Only the five XML markup characters are replaced; for example, a<b&"c" becomes
            // a&lt;b&amp;&quot;c&quot;. Every other character, control characters included, is
            // copied unchanged.
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * <p>Write worksheet hyperlinks
     * 
     * @param writer    worksheet writer
     * @throws IOException  io exception
     */
    private void writeHyperlinks(BufferedWriter writer) throws IOException {
        CVHyperlinkMgr hyperlinkMgr = sheet.getHyperlinkMgr();
        // A sheet without hyperlinks writes no <hyperlinks> element.
        if (hyperlinkMgr.size() <= 0) {
            return;
        }
        // register relationships for external hyperlinks
        for (int i = 0; i < hyperlinkMgr.size(); i++) {
            CVHyperlink link = hyperlinkMgr.get(i);

            boolean isExternal = false;
            // A link counts as external when its URL is not local or when either file path is
            // non-empty; internal links skip relationship registration.
            if (link.isURLNotLocal()) {
                isExternal = true;
            } else if (link.getExtendFilePath() != null && !link.getExtendFilePath().equals("")) {
                isExternal = true;
            } else if (link.getShortFilePath() != null && !link.getShortFilePath().equals("")) {
                isExternal = true;
            }

            if (!isExternal) {
                continue;
            }

            // The target is taken from the extended file path first, then the URL, then the short
            // file path.
            String target = "";
            if (link.getExtendFilePath() != null && !link.getExtendFilePath().equals("")) {
                target = link.getExtendFilePath();
            } else if (link.getURLString() != null && !link.getURLString().equals("")) {
                target = link.getURLString();
            } else if (link.getShortFilePath() != null && !link.getShortFilePath().equals("")) {
                target = link.getShortFilePath();
            }

            target = normaliseData(target);

            if (target.indexOf(":\\") >= 0) {
                target = "file:///" + target;
            }

            target = target.replace('\\', '/');

            try {
                // add hyperlink to Relationships of the part
                addRelForExternal(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"), new URI(target));
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        writer.write("<hyperlinks>");

        // The second pass writes every link, internal and external, in manager order.
        for (int i = 0; i < hyperlinkMgr.size(); i++) {
            writeHyperlink(writer, hyperlinkMgr.get(i));
        }

        writer.write("</hyperlinks>");
    }

    /**
     * @return the string with spaces encoded as %20
     * @param s the string
     */
    private static String normaliseData(String s) {
        String result;

        // Null stays null, and a string without spaces is returned unchanged.
        if (s == null) {
            result = null;
        } else if (s.indexOf(' ') != -1) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);

                if (ch == ' ') {
                    sb.append("%20");
                } else {
                    sb.append(ch);
                }
            }
            result = sb.toString();
        } else {
            result = s;
        }

        return result;
    }
    
    /**
     * <p>Write hyperlink and relationship
     * 
     * @param writer    buffer writer
     * @param hyperlink hyperlink object
     * @throws IOException  io exception
     */
    private void writeHyperlink(BufferedWriter writer, CVHyperlink hyperlink) throws IOException {
        // <hyperlink>
        writer.write("<hyperlink");
        final CVRange ref = hyperlink.getRange();
        writer.write(" ref=\"" + RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, ref, false, 0, 0, true) + "\"");
        String rId = null;
        String target = normaliseData(hyperlink.getExtendFilePath());
        if (target != null && target.indexOf("\\") >= 0) {
            target = (target.indexOf(":\\") >= 0 ? "file:///" : "") + target.replace('\\', '/');
        }

        String url = normaliseData(hyperlink.getURLString());

        // The URL and the short path only get their backslashes replaced, which matches the
        // targets registered for them.
        if (url != null && url.indexOf("\\") >= 0) {
            url = url.replace('\\', '/');
        }

        String shortpath = normaliseData(hyperlink.getShortFilePath());

        if (shortpath != null && shortpath.indexOf("\\") >= 0) {
            shortpath = shortpath.replace('\\', '/');
        }

        // The relationship for hyperlink should be external.
        if (rels != null) {
            try {
                // The first hyperlink relationship whose target equals any of the three candidates
                // supplies r:id. Null candidates are compared as an empty URI, and links that
                // share a target reuse the same id.
                CT_Relationship[] relArr = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"));
                if (relArr != null) {
                    for (int i = 0; i < relArr.length; i++) {
                        if (relArr[i].getTarget().equals(new URI(target == null ? "" : target)) ||
                                relArr[i].getTarget().equals(new URI(url == null ? "" : url)) ||
                                relArr[i].getTarget().equals(new URI(shortpath == null ? "" : shortpath))) {                        
                            // <hyperlink> attribute. (id of hyperlink)
                            rId = relArr[i].getId();
                            writer.write(" r:id=\"" + rId + "\"");
                            break;
                        }
                    }
                }
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        // internal hyperlink. output "location" attribute.
        if (rId == null && hyperlink.isExistTextMark()) {
            writer.write(" location=\"" + escapeXml(hyperlink.getTextMark()) + "\"");
        }
        
        // tooltip and display are written only for non-empty strings, and both are escaped.
        if (hyperlink.getScreenTip() != null && !hyperlink.getScreenTip().equals("")) {
            writer.write(" tooltip=\"" + escapeXml(hyperlink.getScreenTip()) + "\"");
        }
        
        if (hyperlink.getDescription() != null && !hyperlink.getDescription().equals("")) {
            writer.write(" display=\"" + escapeXml(hyperlink.getDescription()) + "\"");
        }
        
        writer.write(" />");
    }

    /**
     * <p>Write column breaks
     * 
     * @param writer    buffer writer
     * @throws IOException  io exception
     */
    private void writeColBreaks(BufferedWriter writer) throws IOException {
        CVPageBreaks vPageBreaks = sheet.getVPageBreaks();
        int cnt = vPageBreaks.getBreakCount();
        
        // count and manualBreakCount are both the break count, because every brk is written with
        // man="1".
        if (cnt > 0) {
            // <colBreaks>
            writer.write("<colBreaks");
            writer.write(" count=\"" + cnt + "\"");
            writer.write(" manualBreakCount=\"" + cnt + "\"");
            writer.write(" >");
            List<CVPageBreak> breaks = vPageBreaks.getPageBreaks();
            
            // The loop runs to getBreakCount, so the page-break list must hold at least that many
            // entries.
            for (int i = 0; i < cnt; i++) {
                writeBrk(writer, breaks.get(i));
            }
            writer.write("</colBreaks>");
        }
    }

    /**
     * <p>Write row breaks
     * 
     * @param writer    buffer writer
     * @throws IOException  io exception
     */
    private void writeRowBreaks(BufferedWriter writer) throws IOException {
        CVPageBreaks hPageBreaks = sheet.getHPageBreaks();
        int cnt = hPageBreaks.getBreakCount();
        
        if (cnt > 0) {
            // <rowBreaks>
            writer.write("<rowBreaks");
            writer.write(" count=\"" + cnt + "\"");
            writer.write(" manualBreakCount=\"" + cnt + "\"");
            writer.write(" >");
            List<CVPageBreak> breaks = hPageBreaks.getPageBreaks();
            
            for (int i = 0; i < cnt; i++) {
                writeBrk(writer, breaks.get(i));
            }
            writer.write("</rowBreaks>");
        }
    }

    /**
     * <p>A helper method to write col and row page break
     * 
     * @param writer        buffer writer
     * @param pageBreak    page break object
     * @throws IOException  io exception
     */
    private static void writeBrk(BufferedWriter writer, CVPageBreak pageBreak) throws IOException {
        // <brk>
        writer.write("<brk");
        // id, min and max are written only when non-zero, leaving zero to the schema default of 0.
        if (pageBreak.getIndex() != 0) {
            // <row> index | <col> index
            writer.write(" id=\"" + pageBreak.getIndex() + "\"");
        }
        if (pageBreak.getStart() != 0) {
            // <row> start | <col> start
            writer.write(" min=\"" + pageBreak.getStart() + "\"");
        }
        if (pageBreak.getEnd() != 0) {
            // <row> end | <col> end
            writer.write(" max=\"" + pageBreak.getEnd() + "\"");
        }
        
        // manual page break
        writer.write(" man=\"1\"");
        writer.write("/>");
    }

    /**
     * <p>Write merge cells
     * 
     * @param writer    buffer writer
     * @throws IOException  io exception
     */
    private void writeMergeCells(BufferedWriter writer) throws IOException {
        int mergedCellCnt = sheet.getMergedCells().getMergeCount();
        // Without merged ranges no <mergeCells> element is written.
        if (mergedCellCnt > 0) {
            // <mergeCells>
            writer.write("<mergeCells");
            writer.write(" count=\"" + mergedCellCnt + "\">");

            for (int i = 0; i < mergedCellCnt; i++) {
                CVRange merge = sheet.getMergedCells().getMerge(i);
                // <mergeCell>
                writer.write("<mergeCell");
                // Each merged range is written as an A1-style reference, for example B2:D4.
                String range = RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, merge, false, 0, 0, true);
                writer.write(" ref=\"" + range + "\"");
                writer.write("/>");
            }
            writer.write("</mergeCells>");
        }
    }

    /**
     * <p>Write a column info
     * 
     * @param writer    buffer writer
     * @throws IOException  io exception
     */
    private void writeCols(BufferedWriter writer) throws IOException {
        CVColInfoMgr colInfoMgr = sheet.getColInfoMgr();
        // A sheet without column info writes no <cols> element.
        if (colInfoMgr.getColCount() > 0) {
            // <cols>
            writer.write("<cols>");

            // The loop steps over columns with no info and jumps to each info's last index, so a
            // span is written once; an info covering indices 2 to 5 writes min="3" max="6", and
            // the loop then resumes at 6.
            for (int i = colInfoMgr.getFirstCol(), lastColIndex = colInfoMgr.getLastCol(); i < lastColIndex + 1; i++) {
                // <col>
                CVColInfo colInfo = colInfoMgr.getColInfo(i);
                if (colInfo == null) {
                    continue;
                }
                i = colInfo.getLastIndex();

                writer.write("<col");
                // min : start index
                writer.write(" min=\"" + (colInfo.getFirstIndex() + 1) + "\"");
                // max : last index
                writer.write(" max=\"" + (colInfo.getLastIndex() + 1) + "\"");
                // Width is converted to character units and rounded to 1/256; for example, a size
                // of 70 with an average char width of 7 gives (70*256/7 + 0.5)/256 = 10.001953125.
                double width = (colInfo.getSizeIgnoreHidden() * 256 / colInfoMgr.getAverageCharWidth() + 0.5) / 256;
                writer.write(" width=\"" + width + "\"");
                
                // A style attribute is written only for a non-zero cell format index.
                if (colInfo.getCellFormatIndex() != 0) {
                    writer.write(" style=\"" + colInfo.getCellFormatIndex() + "\"");
                }

                if (colInfo.isHidden()) {
                    writer.write(" hidden=\"1\"");
                }
                
                if (colInfo.isFitToData()) {
                    writer.write(" bestFit=\"1\"");
                }

                if (colInfo.isCollapsed()) {
                    writer.write(" collapsed=\"1\"");
                }

                // customWidth marks columns whose width was set by hand; bestFit and collapsed
                // work as plain flags.
                if (colInfo.isResized()) {
                    writer.write(" customWidth=\"1\"");
                }

                if (colInfo.getOutlineLevel() != 0) {
                    writer.write(" outlineLevel=\"" + colInfo.getOutlineLevel() + "\"");
                }

                writer.write("/>");
            }
            writer.write("</cols>");
        }
    }
    
    /**
     * <p>Write a legacy drawing
     * 
     * @param writer    buffer writer
     * @throws IOException  io exception
     */
    private void writeLegacyDrawing(BufferedWriter writer) throws IOException {
        // The legacyDrawing reference is written only for sheets with comments and existing rels.
        // It points at ../drawings/vmlDrawing<vmlCount>.vml, so vmlCount 2 matches
        // ../drawings/vmlDrawing2.vml.
        if (sheet.getCommentMgr().getCommentCount() > 0 && rels != null) {
            try {
                CT_Relationship[] relArr = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing"));
                String path = "../drawings/vmlDrawing" + vmlCount + ".vml";

                // The loop does not stop at the first match, so each relationship with that target
                // writes an element.
                for (int i = 0; i < relArr.length; i++) {
                    // <legacyDrawing>
                    if (relArr[i].getTarget().equals(new URI(path))) {
                        writer.write("<legacyDrawing r:id=\"" + relArr[i].getId() + "\" />");
                    }
                }
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * <p>Write a drawing
     * 
     * @param writer    buffer writer
     * @throws IOException  io exception
     */
    private void writeDrawing(BufferedWriter writer) throws IOException {
        // The drawing reference is written only when the sheet has shapes and their count differs
        // from the comment count. It matches the relationship targeting
        // ../drawings/drawing<drawingCount>.xml.
        if (sheet.getShapeCount() > 0 && sheet.getCommentMgr().getCommentCount() != sheet.getShapeCount()) {
            try {
                if (rels != null) {
                    CT_Relationship[] relArr = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing"));
                    String path = "../drawings/drawing" + drawingCount + ".xml";
                    if (relArr != null) {
                        for (int i = 0; i < relArr.length; i++) {
                            // <drawing>
                            if (relArr[i].getTarget().equals(new URI(path))) {
                                writer.write("<drawing r:id=\"" + relArr[i].getId() + "\" />");
                            }
                        }
                    }
                }
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * <p>Write a sheetData data
     * 
     * @param writer    buffer writer
     * @throws IOException  io exception
     */
    private void writeSheetData(BufferedWriter writer) throws IOException {
        
        // The row selector visits only rows that exist in the row block container; rows that were
        // never created produce no XML.
        RowBlockContainer.RowSelector rowSel = sheet.getRowSelector();
        // <sheetData>
        writer.write("<sheetData>");
        
        for (; rowSel.hasNext();) {
            CVRow row = (CVRow) rowSel.next();
            int rowIndex = rowSel.getRow();

            // exist only for default values. not valid row.
            if (row.getRowSize() <= 0 && row.getCellFormatIndex() == 0 && !row.isCollapsed() &&
                    row.getSizeIgnoreHidden() == CVSheet.DEFAULT_ROW_HEIGHT && !row.isHidden() &&
                    row.getOutlineLevel() == 0) {
                // A row with cells, or with any non-default format, height, hidden flag, collapse
                // or outline level, is still written, even with no cells.
                continue;
            }

            // <row>
            writer.write("<row");
            // r is written 1-based, so row index 0 becomes r="1".
            writer.write(" r=\"" + (rowIndex + 1) + "\"");

            if (row.getCellFormatIndex() != 0) {
                writer.write(" s=\"" + row.getCellFormatIndex() + "\"");
                writer.write(" customFormat=\"1\"");
            }

            if (row.isCollapsed()) {
                writer.write(" collapsed=\"1\"");
            }

            // The height is written in points; for example, 360 twips gives ht="18.0" or similar,
            // depending on what twipToPoint returns.
            if (row.getSizeIgnoreHidden() != CVSheet.DEFAULT_ROW_HEIGHT) {
                writer.write(" ht=\"" + CVUnitConverter.twipToPoint(row.getSizeIgnoreHidden()) + "\"");
                writer.write(" customHeight=\"1\"");
            }

            if (row.isHidden()) {
                writer.write(" hidden=\"1\"");
            }

            if (row.getOutlineLevel() != 0) {
                writer.write(" outlineLevel=\"" + row.getOutlineLevel() + "\"");
            }

            writer.write(">");

            // export a cell on a row.
            IndexRange range = row.getIndexRange();
            // Cells are visited across the row's index range; null and empty cells are skipped, so
            // gaps produce no <c> element.
            for (int col = range.firstIndex; col <= range.lastIndex; col++) {
                ICell cell = row.get(col);
                if (cell == null || cell.isEmptyCell()) {
                    continue;
                }

                // length is only the StringBuilder's starting capacity: 20, plus 30 for a formula
                // and 30 for data. The builder grows as needed.
                short length = 20;

                boolean isFormulaCell = cell.isFormulaCell();
                Object data = cell.getCellData(sheet.getBook());

                if (isFormulaCell) {
                    length += 30;
                }

                if (data != null) {
                    length += 30;
                    length = length;
                }

                StringBuilder sb = new StringBuilder(length);

                sb.append("<c");
                // The cell reference is built from the 0-based row and column, for example row 0
                // and column 1 giving B1.
                String rCell = XlsxWriteUtil.getRangeString(rowIndex, col);
                sb.append(" r=\"").append(rCell).append("\"");
                
                if (cell.getCellFormatIndex() != 0) {
                    sb.append(" s=\"").append(cell.getCellFormatIndex()).append("\"");
                }
                
                // set the type
                
                // boolValue  = boolean value
                if (cell.isLogicalCell()) {
                    // The checks run in order, so a formula with a boolean or error result is
                    // typed b or e. Only text formulas get str, and numeric cells get no t
                    // attribute, which the schema reads as n.
                    sb.append(" t=\"b\"");
                } else if (cell.isErrorCell()) {
                    sb.append(" t=\"e\""); // error value
                } else if (isFormulaCell && cell.isTextCell()) {
                    // formula value
                    sb.append(" t=\"str\"");
                } else if (cell.isTextCell()) {
                    // sharedString_index
                    int sst_index = cell.getSharedStringTableIndexData();
                    
                    // Rich shared strings, those with runs, record the cell format's font in the
                    // workbook exporter's sstMap under their table index.
                    CVUnicodeString str = (CVUnicodeString) sheet.getBook().m_SharedStringTable.get(sst_index);
                    
                    if (str.getStruns() != null) {
                        // put the font of the cell for the rich shared string on the map
                        CellFormat cellFormat = (CellFormat) sheet.getBook().m_CFormatMgr.get(cell.getCellFormatIndex());
                        parent.sstMap.put(sst_index, cellFormat.getCellFont());
                    }

                    sb.append(" t=\"s\"");
                }
                sb.append(">");
                // end <c>
                
                // <f> formula on the cell
                formulaBlock:
                if (isFormulaCell) {
                    // The formulaBlock label lets array cells other than the top-left one leave
                    // without writing any <f> content or closing tag.
                    FormulaCell fc = (FormulaCell) cell;
                    byte[] formulaTokens = fc.getFormula();
                    AbstractFormulaManager afMgr = sheet.getArrayFormulaManager();
                    // The array formula covering this cell's row and column, if any, decides
                    // between a plain <f> and an array header.
                    final AbstractFormula formula = afMgr.getAbstractFormula(fc.getRowIndex(), fc.getColIndex());
                    
                    if (formula == null) {
                        sb.append("<f>");
                    } else {
                        AbstractFormula topLeft = afMgr.isTopLeftFormulaCell(fc);
                        
                        if (topLeft != null) {
                            // The cell is master cell of array formula.
                            sb.append("<f ");
                            // master formula
                            sb.append(" t=\"array\"");
                            
                            // array range
                            sb.append(" ref=\"").append(RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, topLeft.getRange(), false, 0, 0, true)).append(
                                    "\"");
                            
                            if (fc.isAlwaysCalc()) {
                                sb.append(" ca=\"1\"");
                            }
                            
                            sb.append(">");
                            
                            // The array's master cell writes the array formula's tokens instead of
                            // its own.
                            formulaTokens = topLeft.getFormula();
                        }

                        // A cell inside the array range but not at its top-left corner breaks out
                        // here, so only the master cell carries <f>.
                        if (!formula.getRange().isTopLeft(fc.getRowIndex(), fc.getColIndex())) {
                            // array formula, but not top-left cell.
                            // don't need to write formula.
                            break formulaBlock;
                        }
                    }


                    String formulaText = parent.getFormulaUnparser().unparse(true, (byte) 100, formulaTokens, fc.getSheetIndex(),
                            fc.getRowIndex(), fc.getColIndex());
                    
                    if (formulaText != null) {
                        // exclude "=" in formulaText.
                        String neatFormulaText = formulaText.substring(formulaText.indexOf("=") + 1);
                        sb.append(XmlUtils.normalizeData(neatFormulaText));
                    }
                    sb.append("</f> ");
                }
                
                // <v> is written only when getCellData returns a value, so a formula cell without
                // data has <f> but no <v>.
                if (data != null) {
                    // <v> cell Value
                    sb.append("<v>");
                    // A text formula writes its escaped text inline, while a plain text cell
                    // writes its shared string table index, matching the t values chosen above.
                    if (cell.isTextCell()) {
                        if (cell.isFormulaCell()) {
                            // inline string
                            String textData = cell.getCellTextData(sheet.getBook());
                            
                            // escape markup characters
                            textData = escapeXml(textData);
                            // displayed enter(\n), tab in document
                            textData = XlsxWriteUtil.convertUnvisibleChar(textData);
                            sb.append(textData);
                        } else {
                            // string
                            sb.append(cell.getSharedStringTableIndexData() + "");
                        }
                    } else if (cell.isErrorCell()) {
                        // Error cells write the default error text for their error code.
                        sb.append(CVErr.getDefaultErrorChars(cell.getCellErrorData()));
                    } else {
                        sb.append(XmlUtils.normalizeData(data.toString()));
                    }
                    // </v> end
                    sb.append("</v>");
                }
                
                // </c> end
                sb.append("</c>"); 
                // Each cell is assembled in full before reaching the writer, giving one write per
                // cell.
                writer.write(sb.toString());
            }
            
            // </row> end
            writer.write("</row>");
        }
        
        // </sheetData> end
        writer.write("</sheetData>"); 
    }

    /**
     * <p>Write a selection area
     * 
     * @param writer        buffer writer
     * @param selection    selection data
     * @param paneNum    the pane index
     * @throws IOException  io exception
     */
    private void writeSelection(BufferedWriter writer, CVSelection selection, int paneNum) throws IOException {

        // <selection>
        writer.write("<selection");
        // pane = "topleft", "topright", etc..
        if (paneNum != 3) {
            // Pane 3 is the default top-left pane, so its pane attribute is left out; getPaneStr
            // maps the other numbers.
            writer.write(" pane=\"" + getPaneStr(paneNum) + "\"");
        }
        // activeCell
        String ref = XlsxWriteUtil.getRangeString(selection.getActiveRow(), selection.getActiveCol());
        writer.write(" activeCell=\"" + ref + "\"");

        // build sqref from the selected ranges, separated by spaces
        CVRange[] infos = selection.getRefs();
        String sqref = "";
        // The selected ranges are joined with single spaces; for example, A1:B2 and D4 give "A1:B2
        // D4".
        for (int j = 0; j < infos.length; j++) {
            sqref = sqref.concat(RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, infos[j], false, 0, 0, true));
            if (j != infos.length - 1) {
                // don't put a space on a last position
                sqref = sqref.concat(" ");
            }
        }

        // sqref is left out when it is exactly A1, the schema default; an empty range array yields
        // sqref="".
        if (!sqref.equals("A1")) {
            writer.write(" sqref=\"" + sqref + "\"");
        }

        // </selection>
        writer.write("/>");
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getContents() {
        InputStream in = null;

        // Each call opens a new stream on the temp file that the caller must close. A missing file
        // is logged and null is returned.
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        return in;
    }

    /**
     * {@inheritDoc}
     */
    public URI getType() {
        URI uri = null;
        
        try {
            // A URISyntaxException is logged and null is returned.
            uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        return uri;
    }

    /**
     * {@inheritDoc}
     */
    protected String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml";
    }

    /**
     * {@inheritDoc}
     */
    public void clearContents() {
        // Deletes the temp file written by doExport; getContents has no file to read after this.
        file.delete();
        file = null;
    }

    /**
     * @return the string for the given pane
     * @param pane the pane
     */
    private static String getPaneStr(int pane) {
        // Unknown pane numbers map to an empty string, which callers would write as pane="".
        String ret = "";

        if (pane == 3) {
            ret = "topLeft";
        } else if (pane == 1) {
            ret = "topRight";
        } else if (pane == 2) {
            ret = "bottomLeft";
        } else if (pane == 0) {
            ret = "bottomRight";
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public ImageExporter get(TFPicture image) {
        // Image lookup is delegated to the parent exporter rather than searched among this sheet's
        // children.
        return parent.get(image);
    }

    /**
     * {@inheritDoc}
     */
    public void findImageExporter(List<ImageExporter> imageExporters) {
        if (children != null) {
            // Each child that is an IImageHandler appends its own image exporters; the contains
            // check tests the child itself, not the entries it adds.
            for (IOPCExportable exportable : children) {
                if (exportable instanceof IImageHandler) {
                    if (!imageExporters.contains(exportable)) {
                        ((IImageHandler) exportable).findImageExporter(imageExporters);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void findChartExporter(List<CalcDrawingChartExporter> calcDrawingChartExporters) {
        if (children != null) {
            for (IOPCExportable exportable : children) {
                // Each IChartHandler child appends its chart exporters in child order.
                if (exportable instanceof IChartHandler) {
                    // no duplicate check here
                    ((IChartHandler) exportable).findChartExporter(calcDrawingChartExporters);
                }
            }
        }
    }

    public int getChartCount() {
        // The chart count is taken from the parent exporter, not from this sheet's children.
        return parent.getChartCount();
    }
    
    /**
     * Search all VMLExporters which is belonged to this sheet. Add all VMLExporters to the parameter
     * list
     * 
     * @param vmlExporters the list for the searched VMLExporters.
     */
    void findVMLExporter(List<VMLExporter> vmlExporters) {
        if (children != null) {
            // Only direct children are checked; VML exporters nested deeper are not collected.
            for (IOPCExportable exportable : children) {
                if (exportable instanceof VMLExporter) {
                    vmlExporters.add((VMLExporter) exportable);
                }
            }
        }
    }
    
    /**
     * Search all commentExporters which are belonged to this sheet. Add all CommentExporters to the
     * parameter list
     * 
     * @param commentExporters
     *                a list for the founded commentExporter.
     */
    void findCommentExporter(List<CommentsExporter> commentExporters) {
        if (children != null) {
            // Only direct children are checked, in the order they were added.
            for (IOPCExportable exportable : children) {
                if (exportable instanceof CommentsExporter) {
                    commentExporters.add((CommentsExporter) exportable);
                }
            }
        }
    }

}
