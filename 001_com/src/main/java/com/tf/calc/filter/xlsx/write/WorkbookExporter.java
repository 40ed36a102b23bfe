/*
 * Builds the workbook part of a spreadsheet package from a CVBook and drives the export of every
 * part below it. doExport runs in a fixed order: it registers an external link part for each
 * external book reference, builds the formula unparser from the resulting supbook-to-link map, and
 * exports each sheet as a worksheet or chartsheet child. It then exports the link parts, the
 * styles part and, when strings exist, the shared strings part, and last writes workbook.xml into
 * a byte array. The lookup methods walk the children so that sheet, drawing and chart parts can
 * find exporters and counts across the whole book. The inner styles part writes number formats,
 * fonts, fills, borders and cell xfs, giving each cell format its own fill and border.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ANameMgr;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;
import com.tf.spreadsheet.doc.formula.XlsxXTIUnparser;
import com.tf.spreadsheet.filter.FormatManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The workbook part (xl/workbook.xml). Its children are the sheet parts, the external links, the
 * styles and the shared strings; it answers the workbook-wide counts and lookups that the sheet,
 * drawing and chart parts ask of their parent.
 */
public class WorkbookExporter extends ParentPartExporter implements IImageHandler, IChartHandler {

    /**
     * Source document, read by every pass and also by the inner styles part, which uses the outer
     * book rather than one of its own.
     */
    private final CVBook book;

    /**
     * The finished workbook.xml bytes, set at the end of doExport and dropped by clearContents;
     * getContents wraps them, so it needs doExport to have run and clearContents not yet.
     */
    private byte[] contents;

    /** fonts of rich shared strings by string index, filled by the worksheet parts */
    Map<Integer, Short> sstMap = new HashMap<Integer, Short>();

    /** supbook index to the number of its external link part */
    private final Map<Integer, Integer> supbookMap = new HashMap<Integer, Integer>();

    /**
     * Set in doExport once every external link has its number and before any sheet part is
     * exported; getFormulaUnparser returns null until then.
     */
    private CVFormulaUnparser unparser;

    /** relationship ids of the sheet parts, in sheet order */
    private final List<Integer> sheetRelIds = new ArrayList<Integer>();

    /**
     * Relationship ids of the external link parts, in supbook order; used both to export those
     * parts after the sheets and to write the externalReferences element.
     */
    private final List<Integer> externalRelIds = new ArrayList<Integer>();

    /**
     * path is this part's folder: the worksheets, chartsheets and externalLinks folders are built
     * under it, and the styles and shared strings parts sit in it directly.
     */
    public WorkbookExporter(CVBook book, String path) {
        super(path);
        this.book = book;
    }

    @Override
    public boolean doExport() {
        // rootPath goes to addChild for every child, and addChild's return value is what the XML
        // below writes as the child's rId.
        String rootPath = getPath() + "/";

        // The same pathMap instance is handed to every ExternalLinkExporter built in this loop.
        HashMap<String, Integer> pathMap = new HashMap<String, Integer>();
        // linkId is pre-incremented, so links are numbered from 1 in supbook order. Example:
        // supbook 0 internal, 1 and 2 external gives supbookMap {1:1, 2:2}. The increment happens
        // while arguments are evaluated, so a link whose constructor throws still uses up its
        // number.
        int linkId = 0;
        for (int i = 0; i < book.m_SupBookMgr.getCount(); i++) {
            CVSupBook supBook = (CVSupBook) book.m_SupBookMgr.get(i);
            // Only supbooks that reference another book get a link part; the rest get no
            // supbookMap entry.
            if (supBook.isExternBookRef()) {
                try {
                    ExternalLinkExporter link = new ExternalLinkExporter(getPath() + "/externalLinks", book, supBook,
                            ++linkId, pathMap);
                    supbookMap.put(i, linkId);
                    externalRelIds.add(addChild(link, rootPath));
                } catch (URISyntaxException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
        // Built after the loop so that XlsxXTIUnparser receives supbookMap only once it holds
        // every link, and before the sheets, which may ask for it through getFormulaUnparser.
        unparser = new CVFormulaUnparser(book, new XlsxXTIUnparser(book, supbookMap));

        // Sheet parts are exported in order, so drawing, comment and chart numbers keep counting
        // across the sheets.
        for (int i = 0; i < book.getSheetCount(); i++) {
            CVSheet sheet = book.getSheet(i);
            SheetExporter exporter;
            // Sheets of type 2 get a chartsheet part, every other type a worksheet part; both
            // number their file with i + 1, the same one-based number written as sheetId below.
            if (sheet.getSheetType() == 2) {
                exporter = new ChartsheetExporter(sheet, this, getPath() + "/chartsheets", i + 1);
            } else {
                exporter = new WorksheetExporter(getPath() + "/worksheets", this, sheet, i + 1);
            }
            // The sheet is added as a child before its own export runs, and its relationship id
            // lands at index i so the sheets element can look it up by sheet position.
            sheetRelIds.add(addChild(exporter, rootPath));
            exporter.doExport();
        }
        // Each link part is found again by its relationship id minus one, taken as its position in
        // children; this relies on addChild numbering children from 1 in the order they are added.
        for (int i = 0; i < externalRelIds.size(); i++) {
            ((PartExporter) children.get(externalRelIds.get(i) - 1)).doExport();
        }

        // The styles part reads only the book's format, font and cell format tables, so its
        // content does not depend on the sheets exported above.
        StylesExporter styles = new StylesExporter(getPath());
        styles.doExport();
        addChild(styles, rootPath);

        // The shared strings go last: the worksheet parts fill sstMap while they are written.
        if (book.m_SharedStringTable.getCount() > 0) {
            SharedStringsExporter sst = new SharedStringsExporter(book, getPath(), sstMap);
            sst.doExport();
            addChild(sst, rootPath);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Writer writer = new OutputStreamWriter(out, "UTF-8");
            writeHeader(writer);
            writer.write("<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ");
            writer.write("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");
            writer.write("<workbookPr");
            // date1904 is written only when the book uses the 1904 date system; leaving it out
            // means the 1900 system.
            if (book.getOptions().is1904Date()) {
                writer.write(" date1904=\"1\"");
            }
            writer.write("/>");
            // activeTab is always written; firstSheet only when m_nLeftmostSheet is above 0.
            writer.write("<bookViews><workbookView activeTab=\"" + book.getActiveSheetIndex() + "\"");
            if (book.m_nLeftmostSheet > 0) {
                writer.write(" firstSheet=\"" + book.m_nLeftmostSheet + "\"");
            }
            writer.write("/></bookViews>");

            writer.write("<sheets>");
            for (int i = 0; i < book.getSheetCount(); i++) {
                CVSheet sheet = book.getSheet(i);
                // The name is escaped because it is an attribute value; sheetId is the one-based
                // position, so ids follow the current sheet order.
                writer.write("<sheet name=\"" + XmlUtils.normalizeData(sheet.getName()) + "\" sheetId=\"" + (i + 1) + "\"");
                // A state of 48 wins over the hidden flag and is written as veryHidden; otherwise
                // isHidden gives hidden, and visible sheets get no state attribute.
                if (sheet.getState() == 48) {
                    writer.write(" state=\"veryHidden\"");
                } else if (sheet.isHidden()) {
                    writer.write(" state=\"hidden\"");
                }
                writer.write(" r:id=\"rId" + sheetRelIds.get(i) + "\"/>");
            }
            writer.write("</sheets>");

            // The whole externalReferences element is left out when no link part was made, for
            // example in a book with only internal references.
            if (!externalRelIds.isEmpty()) {
                writer.write("<externalReferences>");
                for (int i = 0; i < externalRelIds.size(); i++) {
                    writer.write("<externalReference r:id=\"rId" + externalRelIds.get(i) + "\"/>");
                }
                writer.write("</externalReferences>");
            }

            // Defined names follow sheets and external references, which is the element order the
            // workbook schema requires.
            writeDefinedNames(writer);
            // fullCalcOnLoad asks the reading application to recalculate all formulas when the
            // file is opened.
            writer.write("<calcPr fullCalcOnLoad=\"1\"/>");
            writer.write("</workbook>");
            // The writer buffers its output, so it is closed before toByteArray; reading the bytes
            // first could lose the tail of the XML.
            writer.close();
            contents = out.toByteArray();
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return true;
    }

    /**
     * Writes one definedName for each name that has both formula bytes and a name, opening
     * definedNames at the first such name so a book with none writes no empty element.
     */
    private void writeDefinedNames(Writer writer) throws IOException {
        ANameMgr names = book.getNameMgr();
        boolean started = false;
        for (int i = 0; i < names.size(); i++) {
            CVName name = names.get(i);
            byte[] formula = name.getFormula();
            if (formula == null || name.getName() == null) {
                continue;
            }
            if (!started) {
                writer.write("<definedNames>");
                started = true;
            }
            // Global names are unparsed against sheet 0 and get no localSheetId; a local name with
            // sheet index 2 writes localSheetId 2 and is unparsed with 2.
            int sheetIndex = name.isGlobalName() ? 0 : name.getSheetIndex();
            // The null test above checks getName, but the written name comes from
            // getNameForExport.
            writer.write("<definedName name=\"" + XmlUtils.normalizeData(name.getNameForExport()) + "\"");
            if (!name.isGlobalName()) {
                writer.write(" localSheetId=\"" + name.getSheetIndex() + "\"");
            }
            if (name.isHidden()) {
                writer.write(" hidden=\"1\"");
            }
            writer.write(">");
            // The formula text is escaped because it sits in element content and may hold
            // characters such as ampersands or quotes.
            writer.write(XmlUtils.normalizeData(unparser.unparse(formula, sheetIndex)));
            writer.write("</definedName>");
        }
        if (started) {
            writer.write("</definedNames>");
        }
    }

    /**
     * Null until doExport has numbered the external links.
     */
    public final CVFormulaUnparser getFormulaUnparser() {
        return unparser;
    }

    /**
     * Asks every sheet child, worksheet or chartsheet, for its drawing parts; link, styles and
     * shared strings children are skipped.
     */
    public final void findDrawingExporter(List<DrawingExporter> drawingExporters) {
        if (children != null) {
            for (IOPCExportable child : children) {
                if (child instanceof SheetExporter) {
                    ((SheetExporter) child).findDrawingExporter(drawingExporters);
                }
            }
        }
    }

    /**
     * Only worksheets are asked for VML parts; chartsheets are passed over.
     */
    public final void findVMLExporter(List<VMLExporter> vmlExporters) {
        if (children != null) {
            for (IOPCExportable child : children) {
                if (child instanceof WorksheetExporter) {
                    ((WorksheetExporter) child).findVMLExporter(vmlExporters);
                }
            }
        }
    }

    /**
     * As for VML, only worksheets are asked for comment parts.
     */
    public final void findCommentExporter(List<CommentsExporter> commentExporters) {
        if (children != null) {
            for (IOPCExportable child : children) {
                if (child instanceof WorksheetExporter) {
                    ((WorksheetExporter) child).findCommentExporter(commentExporters);
                }
            }
        }
    }

    /**
     * Delegates to any child that is itself an image handler, appending into result; only children
     * present at the call are seen.
     */
    public void findImageExporter(List<ImageExporter> result) {
        if (children != null) {
            for (IOPCExportable child : children) {
                if (child instanceof IImageHandler) {
                    ((IImageHandler) child).findImageExporter(result);
                }
            }
        }
    }

    /** Returns the media part already made for the picture anywhere in the workbook, or null. */
    public ImageExporter get(TFPicture pic) {
        // Matches by reference identity, not equals, so only the same TFPicture object finds an
        // existing media part. The list is rebuilt on each call, so every lookup walks all
        // children again.
        List<ImageExporter> list = new ArrayList<ImageExporter>();
        findImageExporter(list);
        for (ImageExporter image : list) {
            if (image.pic == pic) {
                return image;
            }
        }
        return null;
    }

    /**
     * Collects chart parts from any child that is a chart handler, appending into result in child
     * order.
     */
    public void findChartExporter(List<CalcDrawingChartExporter> result) {
        if (children != null) {
            for (IOPCExportable child : children) {
                if (child instanceof IChartHandler) {
                    ((IChartHandler) child).findChartExporter(result);
                }
            }
        }
    }

    /** The number of chart parts made so far in the whole workbook. */
    public int getChartCount() {
        // The whole list is built only to be counted, so the result covers just the chart parts
        // reachable through children at the moment of the call.
        List<CalcDrawingChartExporter> list = new ArrayList<CalcDrawingChartExporter>();
        findChartExporter(list);
        return list.size();
    }

    public String getName() {
        return "workbook.xml";
    }

    public InputStream getContents() {
        return new ByteArrayInputStream(contents);
    }

    /**
     * The officeDocument relationship type marks this part as the package's main document; a new
     * URI is built on each call.
     */
    public URI getType() {
        URI uri = null;
        try {
            uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return uri;
    }

    @Override
    protected String getContentType() {
        // Content type for a macro-free main workbook part.
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml";
    }

    /**
     * After this, getContents would wrap null and ByteArrayInputStream throws on that, so callers
     * read the contents first.
     */
    public void clearContents() {
        contents = null;
    }

    /**
     * The styles part (xl/styles.xml): the custom number formats, the fonts of the book, and for
     * each cell format its fill, its border and the xf that points at them.
     */
    private final class StylesExporter extends PartExporter {

        /**
         * styles.xml bytes, filled by doExport and released by clearContents.
         */
        private byte[] styles;

        /**
         * Takes the workbook folder itself, so styles.xml sits beside workbook.xml.
         */
        StylesExporter(String path) {
            super(path);
        }

        @Override
        public boolean doExport() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                Writer w = new OutputStreamWriter(out, "UTF-8");
                writeHeader(w);
                w.write("<styleSheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">");

                FormatStrMgr formats = book.m_FormatStrMgr;
                // Custom formats go into a buffer first because numFmts states its count before
                // its children; null slots are skipped, e.g. formats at 50 and 52 with 51 null
                // give a count of 2.
                StringBuilder numFmts = new StringBuilder();
                int numFmtCount = 0;
                // ids 0-49 are the built-in formats that readers know without a definition
                for (int i = 50; i < formats.getCount(); i++) {
                    Object format = formats.get(i);
                    if (format != null) {
                        numFmts.append("<numFmt numFmtId=\"").append(i).append("\" formatCode=\"")
                                .append(XmlUtils.normalizeData(format.toString())).append("\"/>");
                        numFmtCount++;
                    }
                }
                if (numFmtCount > 0) {
                    w.write("<numFmts count=\"" + numFmtCount + "\">" + numFmts + "</numFmts>");
                }

                CellFontMgr fonts = book.getCellFontMgr();
                // Every font is written in manager order, so a font's position is the fontId that
                // the cellXfs below refer to through getCellFont.
                w.write("<fonts count=\"" + fonts.getCount() + "\">");
                for (int i = 0; i < fonts.getCount(); i++) {
                    CellFont font = (CellFont) fonts.get(i);
                    w.write("<font>");
                    if (font.isBold()) {
                        w.write("<b/>");
                    }
                    if (font.isItalic()) {
                        w.write("<i/>");
                    }
                    if (font.isStrike()) {
                        w.write("<strike/>");
                    }
                    // Only a nonzero underline writes a u element; its value text comes from
                    // XlsxWriteUtil.
                    if (font.getUnderline() != 0) {
                        w.write("<u val=\"" + XlsxWriteUtil.getUnderlineVal(font.getUnderline()) + "\"/>");
                    }
                    // Subscript takes precedence when both flags are set, since only one vertAlign
                    // can be written.
                    if (font.isSub()) {
                        w.write("<vertAlign val=\"subscript\"/>");
                    } else if (font.isSuper()) {
                        w.write("<vertAlign val=\"superscript\"/>");
                    }
                    // trim drops a zero fraction, so a size of 11.0 is written as 11 and 10.5
                    // stays 10.5.
                    w.write("<sz val=\"" + trim(font.getSize()) + "\"/>");
                    w.write(color("color", font.getFontColor()));
                    w.write("<name val=\"" + XmlUtils.normalizeData(font.getName()) + "\"/>");
                    w.write("<family val=\"" + font.getFamily() + "\"/>");
                    w.write("</font>");
                }
                w.write("</fonts>");

                // Fills 0 and 1 are the two that the format reserves; each cell format then gets
                // its own fill and border, at its index plus two and its index.
                int count = book.m_CFormatMgr.getCount();
                // Example: three cell formats give a fills count of 5, with format 0 at fill 2 and
                // format 2 at fill 4.
                w.write("<fills count=\"" + (count + 2) + "\">");
                w.write("<fill><patternFill patternType=\"none\"/></fill>");
                w.write("<fill><patternFill patternType=\"gray125\"/></fill>");
                for (int i = 0; i < count; i++) {
                    CellFormat cf = (CellFormat) book.m_CFormatMgr.get(i);
                    w.write("<fill><patternFill patternType=\"" + patternName(cf.getPatternType()) + "\">");
                    // Pattern type 0 writes a none fill without colors; any other type, including
                    // codes that patternName turns into solid, gets fgColor from the pattern color
                    // and bgColor from the fill color.
                    if (cf.getPatternType() != 0) {
                        w.write(color("fgColor", cf.getPatternColor()));
                        w.write(color("bgColor", cf.getFillColor()));
                    }
                    w.write("</patternFill></fill>");
                }
                w.write("</fills>");

                // Unlike fills, no border is reserved, so borderId equals the cell format index.
                w.write("<borders count=\"" + count + "\">");
                for (int i = 0; i < count; i++) {
                    CellFormat cf = (CellFormat) book.m_CFormatMgr.get(i);
                    w.write("<border");
                    // Bit value 1 of the diagonal flags sets diagonalDown and bit value 2 sets
                    // diagonalUp; both may be set together.
                    if ((cf.getDiagGrbit() & 1) != 0) {
                        w.write(" diagonalDown=\"1\"");
                    }
                    if ((cf.getDiagGrbit() & 2) != 0) {
                        w.write(" diagonalUp=\"1\"");
                    }
                    w.write(">");
                    // Sides are written left, right, top, bottom, diagonal, the order the border
                    // element requires.
                    w.write(border("left", cf.getLeftStyle(), cf.getLeftColor()));
                    w.write(border("right", cf.getRightStyle(), cf.getRightColor()));
                    w.write(border("top", cf.getTopStyle(), cf.getTopColor()));
                    w.write(border("bottom", cf.getBottomStyle(), cf.getBottomColor()));
                    w.write(border("diagonal", cf.getDiagStyle(), cf.getDiagColor()));
                    w.write("</border>");
                }
                w.write("</borders>");

                // A single default cell style xf, which every cell xf below points at through xfId
                // 0 and which the Normal style names.
                w.write("<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>");
                w.write("<cellXfs count=\"" + count + "\">");
                for (int i = 0; i < count; i++) {
                    CellFormat cf = (CellFormat) book.m_CFormatMgr.get(i);
                    // For cell format i: numFmtId is its format id as stored, fontId its font
                    // position, fillId i + 2 and borderId i; e.g. format 3 uses fill 5 and border
                    // 3.
                    w.write("<xf numFmtId=\"" + cf.getFormat() + "\" fontId=\"" + cf.getCellFont() + "\" fillId=\""
                            + (i + 2) + "\" borderId=\"" + i + "\" xfId=\"0\"");
                    if (cf.isStrPrefix()) {
                        w.write(" quotePrefix=\"1\"");
                    }
                    // Alignment is written for every format, so vertical alignment is always
                    // explicit.
                    w.write(" applyAlignment=\"1\"><alignment");
                    String h = XlsxWriteUtil.getHAlignStr(cf.getHAlign());
                    // horizontal is left out when the helper gives an empty string or general.
                    if (h.length() > 0 && !"general".equals(h)) {
                        w.write(" horizontal=\"" + h + "\"");
                    }
                    // vertical is always written; values vAlignName does not know become bottom.
                    w.write(" vertical=\"" + vAlignName(cf.getVAlign()) + "\"");
                    if (cf.getIndent() != 0) {
                        w.write(" indent=\"" + cf.getIndent() + "\"");
                    }
                    if (cf.getRotate() != 0) {
                        w.write(" textRotation=\"" + cf.getRotate() + "\"");
                    }
                    if (cf.iswrap()) {
                        w.write(" wrapText=\"1\"");
                    }
                    if (cf.isShrink()) {
                        w.write(" shrinkToFit=\"1\"");
                    }
                    w.write("/></xf>");
                }
                w.write("</cellXfs>");
                // The single Normal style points at the one cellStyleXfs entry.
                w.write("<cellStyles count=\"1\"><cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\"/></cellStyles>");
                w.write("</styleSheet>");
                w.close();
                styles = out.toByteArray();
            } catch (IOException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            return true;
        }

        /**
         * Indexes outside 0 to 55, including negative bytes, are written as auto; in-range indexes
         * are converted by FormatManager.getSchemeIndex before being written as indexed.
         */
        private String color(String tag, byte index) {
            if (index < 0 || index >= 56) {
                return "<" + tag + " auto=\"1\"/>";
            }
            return "<" + tag + " indexed=\"" + FormatManager.getSchemeIndex(index) + "\"/>";
        }

        /**
         * A style of 0 writes an empty side element with no color; any other style writes its name
         * and a color child.
         */
        private String border(String tag, byte style, byte color) {
            if (style == 0) {
                return "<" + tag + "/>";
            }
            return "<" + tag + " style=\"" + XlsxWriteUtil.borderStyleByteToString(style) + "\">" + color("color", color)
                    + "</" + tag + ">";
        }

        public String getName() {
            return "styles.xml";
        }

        public InputStream getContents() {
            return new ByteArrayInputStream(styles);
        }

        public URI getType() {
            URI uri = null;
            try {
                uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            return uri;
        }

        @Override
        protected String getContentType() {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml";
        }

        public void clearContents() {
            styles = null;
        }
    }

    /**
     * Returns an integer string when the size has no fraction, else Float's own text.
     */
    private static String trim(float size) {
        return size == (int) size ? Integer.toString((int) size) : Float.toString(size);
    }

    /** The pattern names that the reader (XlsxReadUtil.getPatternType) takes back. */
    private static String patternName(byte type) {
        // Codes not listed, e.g. 2, are written as solid.
        switch (type) {
            case 0: return "none";
            case 1: return "solid";
            case 19: return "darkGray";
            case 3: return "mediumGray";
            case 26: return "lightGray";
            case 18: return "gray125";
            case 10: return "gray0625";
            case 45: return "darkHorizontal";
            case 37: return "darkVertical";
            case 20: return "darkDown";
            case 28: return "darkUp";
            case 25: return "darkGrid";
            case 40: return "darkTrellis";
            case 13: return "lightHorizontal";
            case 5: return "lightVertical";
            case 4: return "lightDown";
            case 12: return "lightUp";
            case 9: return "lightGrid";
            case 34: return "lightTrellis";
            default: return "solid";
        }
    }

    /** The vertical alignments that the reader (XlsxReadUtil.getAlignmentValue) takes back. */
    private static String vAlignName(int vAlign) {
        // Only exact values match, so any value not listed, e.g. 0x1 or a listed value with extra
        // bits set, is written as bottom.
        switch (vAlign) {
            case 0x0: return "top";
            case 0x80000: return "center";
            case 0x200000: return "justify";
            case 0x400000: return "distributed";
            default: return "bottom";
        }
    }
}
