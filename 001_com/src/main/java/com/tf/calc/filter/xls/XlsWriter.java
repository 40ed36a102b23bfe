/*
 * setFileFilterContext must run first: it takes the book and opens the output, which doFilter
 * later commits or closes. doFilter builds the whole Workbook stream in memory. writeGlobals puts
 * out the book-wide records and notes where each BOUNDSHEET's offset field sits. writeSheet then
 * puts out each sheet's substream while its start is noted, and the offsets are patched into the
 * finished bytes before the stream goes into the compound file. Every record passes through the
 * inherited buffer and must be closed by writeAll before the next starts; the chart saver, which
 * writes straight to the output stream, runs only between records.
 */
package com.tf.calc.filter.xls;

import com.tf.calc.filter.DrawingRecordWriter;
import com.tf.chart.filter.ChartSaver;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ConditionalCellFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.cvcalc.filter.CVShapeConverter;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.io.CustomOutputStream;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.AColInfoMgr;
import com.tf.spreadsheet.doc.ANameMgr;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.ObjData;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.tf.spreadsheet.filter.CVFormatStyler;
import com.tf.spreadsheet.filter.CalcTFConverter;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.spreadsheet.filter.biff.FormatManager;
import com.tf.spreadsheet.filter.biff.FormulaExporter;
import com.tf.spreadsheet.filter.biff.RecordWriter;
import com.tf.thinkdroid.common.dex.ole2.PoiOleFileSystemWrapper;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.WritableOleFileSystem;
import com.seltatec.ole.WritableStorageEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a book as a BIFF8 xls file: the "Workbook" stream (globals, then one substream a sheet)
 * in an OLE compound file. Records are built in the record buffer of {@link RecordWriter}
 * (writeHeader, the write methods, writeAll); cell format indexes map to XF indexes as the
 * loaders read them back (format 0 is XF 15, format n is XF n + 20), fonts skip index 4.
 * A sheet's shapes go into its drawing (MSODRAWING, each shape's OBJ, a chart's substream), their
 * pictures and id clusters into the book's drawing group (MSODRAWINGGROUP). A chart sheet is its chart's substream.
 */
public class XlsWriter extends RecordWriter implements IFileFilter.IExportFilter {

    /**
     * Gives border styles their file index (see border); it is built for the BIFF variant the
     * constructor is given.
     */
    public FormatManager m_formatMgr;

    /**
     * Passed to the format manager and the formula exporter.
     */
    private final boolean m_Biff7;

    /**
     * Set by setFileFilterContext; every write method reads it, so that call must come before
     * doFilter.
     */
    private CVBook book;

    /**
     * Opened from the context's file; doFilter commits it when it is a CustomOutputStream and
     * closes it otherwise.
     */
    private OutputStream os;

    /**
     * Made again in each doFilter call; it turns the book's formula bytes into the file form that
     * exportFormula and writeCell write.
     */
    private FormulaExporter formulaExporter;

    /** makes the Escher records of the drawing group and of each sheet's shapes */
    private CalcTFConverter drawingConverter;

    /**
     * Serialises Escher records into byte streams, which the drawing methods then wrap in
     * MSODRAWING and MSODRAWINGGROUP records.
     */
    private DrawingRecordWriter drawingWriter;

    /**
     * The session goes to RecordWriter and, later, to the chart saver and the drawing converters
     * made in doFilter.
     */
    public XlsWriter(boolean isBiff7, DocumentSession session) throws IOException {
        super(session, null);
        this.m_Biff7 = isBiff7;
        this.m_formatMgr = new FormatManager(isBiff7);
        // largest record with its header; longer data goes on in CONTINUE records
        this.m_bBuf = new byte[8228];
    }

    /**
     * The book is read under the key "book". A context without a file fails before any output is
     * opened.
     */
    public void setFileFilterContext(AFileFilterContext ffc) throws IOException {
        book = (CVBook) ffc.get("book");
        XFile xfile = ffc.xFile;
        if (xfile == null) {
            throw new ConversionException(3);
        }
        os = XFUtil.getOutputStream(xfile);
    }

    /**
     * Order matters: the sheets' offsets are known only after they are written, so the globals are
     * written with zeroes in those fields and patched once the whole stream is in memory.
     */
    public boolean doFilter() throws IOException {
        formulaExporter = new FormulaExporter(m_Biff7, book);
        drawingConverter = new CalcTFConverter(new CVShapeConverter(session));
        drawingWriter = new DrawingRecordWriter(session);
        ByteArrayOutputStream workbook = new ByteArrayOutputStream();
        // From here on writeAll sends records into this in-memory stream, and
        // outputStream.getSize() gives the stream offset reached so far.
        initOutputStream(workbook);

        int sheetCount = book.getSheetCount();
        // boundSheetPos holds where each BOUNDSHEET's 4-byte offset field sits, and sheetPos holds
        // where each sheet's BOF starts.
        int[] boundSheetPos = new int[sheetCount];
        int[] sheetPos = new int[sheetCount];

        writeGlobals(boundSheetPos);
        for (int i = 0; i < sheetCount; i++) {
            // Taken before writeSheet, while the buffer is empty, so it is the offset of the
            // sheet's first record, the BOF of a worksheet or of a chart.
            sheetPos[i] = this.outputStream.getSize();
            writeSheet(book.getSheet(i), i);
        }

        // the BOUNDSHEET records hold the stream offsets of the sheets' BOF records
        byte[] stream = workbook.toByteArray();
        for (int i = 0; i < sheetCount; i++) {
            int p = boundSheetPos[i];
            int v = sheetPos[i];
            // The offset is stored low byte first: 0x00012345 becomes the bytes 0x45, 0x23, 0x01,
            // 0x00.
            stream[p] = (byte) v;
            stream[p + 1] = (byte) (v >> 8);
            stream[p + 2] = (byte) (v >> 16);
            stream[p + 3] = (byte) (v >> 24);
        }

        // The compound file holds the single stream "Workbook", made from the patched bytes.
        WritableOleFileSystem fileSystem = PoiOleFileSystemWrapper.create$();
        WritableStorageEntry root = (WritableStorageEntry) fileSystem.getRoot();
        root.addStreamEntry("Workbook", RoBinary.createByteArrayBinary(stream));
        // On a write failure a CustomOutputStream is rolled back and the error is rethrown. Any
        // other stream is closed only on success.
        try {
            fileSystem.writeTo(os);
            if (os instanceof CustomOutputStream) {
                ((CustomOutputStream) os).commit();
            } else {
                os.close();
            }
        } catch (IOException e) {
            if (os instanceof CustomOutputStream) {
                ((CustomOutputStream) os).rollback();
            }
            throw e;
        }
        return true;
    }

    /**
     * The substream type comes from the caller: 0x0005 for the globals, 0x0010 for a worksheet and
     * 0x0020 for a chart, as this class calls it. The record is closed here, so a chart saver can
     * write right after it.
     */
    private void writeBof(int type) throws IOException {
        writeHeader((short) 0x0809);
        write((short) 0x0600);
        write((short) type);
        write((short) 0x0DBB);
        write((short) 0x07CC);
        write(0);
        write(6);
        writeAll();
    }

    /**
     * An empty record that ends the substream opened by the last BOF.
     */
    private void writeEof() throws IOException {
        writeHeader((short) 0x000A);
        writeAll();
    }

    /**
     * The globals go out in a fixed order: BOF, CODEPAGE, WINDOW1, fonts, formats, XFs, STYLE,
     * PALETTE, one BOUNDSHEET per sheet, the extern sheets, names, the drawing group, SST and EOF.
     * The BOUNDSHEET positions are filled into the caller's array on the way.
     */
    private void writeGlobals(int[] boundSheetPos) throws IOException {
        writeBof(0x0005);

        // CODEPAGE: UTF-16
        writeHeader((short) 0x0042);
        write((short) 1200);
        writeAll();

        // WINDOW1
        writeHeader((short) 0x003D);
        write((short) 0);
        write((short) 0);
        write((short) 0x3000);
        write((short) 0x2000);
        write((short) 0x0038);
        write((short) 0);
        write((short) 0);
        write((short) 1);
        write((short) 0x0258);
        writeAll();

        writeFonts();
        writeFormats();
        writeXfs();

        // STYLE: the built-in Normal style on XF 0
        writeHeader((short) 0x0293);
        write((short) 0x8000);
        write((byte) 0);
        write((byte) 0xFF);
        writeAll();

        // PALETTE: the colours of slots 8 to 63 (slot 8 + i holds the book's colour nColorMap[i]), when they are not the default ones
        Palette palette = book.getPalette();
        // A book with the default palette writes no PALETTE record.
        if (palette.isModified()) {
            writeHeader((short) 0x0092);
            write((short) 56);
            for (int i = 0; i < 56; i++) {
                // Red and blue swap places in the written value: a colour of 0xAABBCC is written
                // as 0xCCBBAA.
                int rgb = palette.getRGB((byte) CVFormatStyler.nColorMap[i]);
                // red, green, blue, a zero byte
                write((rgb >> 16 & 0xFF) | (rgb & 0xFF00) | (rgb & 0xFF) << 16);
            }
            writeAll();
        }

        // One BOUNDSHEET per sheet, in the book's sheet order, the same order in which doFilter
        // writes the substreams.
        for (int i = 0; i < book.getSheetCount(); i++) {
            writeHeader((short) 0x0085);
            // The position where the following write(0) lands: the bytes already in the stream
            // plus those the open record holds, as getOffset counts them.
            boundSheetPos[i] = this.outputStream.getSize() + getOffset();
            // Zero for now; doFilter overwrites it with the sheet's BOF offset.
            write(0);
            // visible; a worksheet or a chart sheet
            write((short) (book.getSheet(i).getSheetType() == 2 ? 0x0200 : 0));
            writeUnicode(new CVEncodedUnicodeString(book.getSheet(i).getName(), null, -1, -1), 1, true);
            writeAll();
        }

        writeExternSheet();
        writeNames();
        writeDrawingGroup();
        writeSst();
        writeEof();
    }

    /**
     * The size is in twentieths of a point, so 10.5 pt gives 210. Bold is weight 700, otherwise
     * 400, and the escapement is 1 for superscript and 2 for subscript. The colour goes through
     * getColor.
     */
    private void writeFont(CellFont font) throws IOException {
        writeHeader((short) 0x0031);
        write((short) Math.round(font.getSize() * 20));
        write((short) ((font.isItalic() ? 0x02 : 0) | (font.isStrike() ? 0x08 : 0)));
        write(getColor(font.getFontColor()));
        write((short) (font.isBold() ? 700 : 400));
        write((short) (font.isSuper() ? 1 : font.isSub() ? 2 : 0));
        write(font.getUnderline());
        write(font.getFamily());
        write((byte) 0);
        write((byte) 0);
        writeUnicode(new CVEncodedUnicodeString(font.getName(), null, -1, -1), 1, true);
        writeAll();
    }

    /**
     * One FONT record per font of the manager, in its order; the gap at index 4 is left to
     * writeFontIndex.
     */
    private void writeFonts() throws IOException {
        int count = book.getCellFontMgr().getCount();
        // the file has no font index 4: the fifth FONT record is index 5 (see writeFontIndex)
        for (int i = 0; i < count; i++) {
            writeFont((CellFont) book.getCellFontMgr().get(i));
        }
    }

    /**
     * The FORMAT record carries the manager index i as its format number. A null entry writes
     * nothing and leaves a gap in the numbers, so XFs that point to it find no format.
     */
    private void writeFormats() throws IOException {
        if (book.m_FormatStrMgr == null) {
            return;
        }
        for (int i = 0; i < book.m_FormatStrMgr.getCount(); i++) {
            Object format = book.m_FormatStrMgr.get(i);
            if (format == null || format.toString() == null) {
                continue;
            }
            writeHeader((short) 0x041E);
            write((short) i);
            writeUnicode(new CVEncodedUnicodeString(format.toString(), null, -1, -1), 2, true);
            writeAll();
        }
    }

    /**
     * Colours 0 to 57 map through the palette; any other value, negative ones included, becomes
     * 0x7FFF.
     */
    private short getColor(int color) {
        return (color >= 0 && color < 58) ? FormatManager.getPaletteIndex(color) : 0x7FFF;
    }

    /** style XFs 0-14, the default cell XF 15, style XFs 16-20, then the book's formats from 1 on */
    private void writeXfs() throws IOException {
        // The 21 fixed XFs, numbers 0 to 20, all copy format 0, and the book's format n is then
        // written as XF n + 20. For example, format 1 is XF 21 and format 5 is XF 25, while format
        // 0 itself is the cell XF 15.
        CellFormat def = (CellFormat) book.m_CFormatMgr.get(0);
        for (int i = 0; i < 15; i++) {
            writeXf(def, true);
        }
        writeXf(def, false);
        for (int i = 16; i <= 20; i++) {
            writeXf(def, true);
        }
        for (int i = 1; i < book.m_CFormatMgr.getCount(); i++) {
            writeXf((CellFormat) book.m_CFormatMgr.get(i), false);
        }
    }

    /**
     * A style XF always uses font 0 and the fixed type word 0xFFF5. A cell XF uses its own font,
     * and its type word holds only the locked bit 0x0001 and the hidden bit 0x0002.
     */
    private void writeXf(CellFormat cf, boolean style) throws IOException {
        writeHeader((short) 0x00E0);
        int font = cf.getCellFont();
        writeFontIndex(style ? 0 : font, 2);
        write(cf.getFormat());
        if (style) {
            write((short) 0xFFF5);
        } else {
            write((short) ((cf.isLocked() ? 0x0001 : 0) | (cf.isHidden() ? 0x0002 : 0)));
        }
        // Horizontal alignment in bits 0 to 2, wrap in bit 3 and vertical alignment in bits 4 to
        // 6. Horizontal 2 with wrap and vertical 1 give 0x02 | 0x08 | 0x10 = 0x1A.
        write((byte) ((FormatManager.getIndexHAlignment(cf.getHAlign()) & 0x07) | (cf.iswrap() ? 0x08 : 0)
                | ((FormatManager.getIndexVAlignment(cf.getVAlign()) & 0x07) << 4)));
        write((byte) cf.getRotate());
        // The indent keeps only its low 4 bits, with shrink in 0x10 and merged in 0x20; an indent
        // of 17 is written as 1.
        write((byte) ((cf.getIndent() & 0x0F) | (cf.isShrink() ? 0x10 : 0) | (cf.isMerged() ? 0x20 : 0)));
        write((byte) (style ? 0 : 0xF8));
        // Four border styles of 4 bits each: left, right, top and bottom from the low bits up.
        write((short) ((border(cf.getLeftStyle())) | (border(cf.getRightStyle()) << 4)
                | (border(cf.getTopStyle()) << 8) | (border(cf.getBottomStyle()) << 12)));
        // The left and right colours take 7 bits each, and the low two bits of the diagonal flags
        // go into bits 14 and 15.
        write((short) ((color7(cf.getLeftColor())) | (color7(cf.getRightColor()) << 7)
                | ((cf.getDiagGrbit() & 0x03) << 14)));
        // One 32-bit value: top colour at bit 0, bottom colour at bit 7, diagonal colour at bit
        // 14, diagonal style at bit 21 and the 6-bit pattern index at bit 26.
        write(color7(cf.getTopColor()) | (color7(cf.getBottomColor()) << 7) | (color7(cf.getDiagColor()) << 14)
                | (border(cf.getDiagStyle()) << 21)
                | ((FormatManager.getIndexPattern(cf.getPatternType()) & 0x3F) << 26));
        // Pattern colour in the low 7 bits and fill colour above it.
        write((short) (color7(cf.getPatternColor()) | (color7(cf.getFillColor()) << 7)));
        writeAll();
    }

    /**
     * Only the low 4 bits of the manager's index are kept, to fit the 4-bit fields of writeXf.
     */
    private int border(int style) {
        return m_formatMgr.getBorderIndex(style) & 0x0F;
    }

    /**
     * Keeps 7 bits, so the 0x7FFF of an unmapped colour becomes 0x7F.
     */
    private int color7(int color) {
        return getColor(color) & 0x7F;
    }

    /** SUPBOOK of this book and EXTERNSHEET, for the 3D references of formulas */
    private void writeExternSheet() throws IOException {
        // With no XTIs, neither SUPBOOK nor EXTERNSHEET is written.
        if (book.m_xtiMgr == null || book.m_xtiMgr.getCount() == 0) {
            return;
        }
        writeHeader((short) 0x01AE);
        // The SUPBOOK of this book counts its sheets.
        write((short) book.getSheetCount());
        write((short) 0x0401);
        writeAll();

        writeHeader((short) 0x0017);
        write((short) book.m_xtiMgr.getCount());
        for (int i = 0; i < book.m_xtiMgr.getCount(); i++) {
            CVXTI xti = (CVXTI) book.m_xtiMgr.get(i);
            // Each XTI refers to SUPBOOK 0, the only one written above.
            write((short) 0);
            write((short) xti.getIndexTabFirst());
            write((short) xti.getIndexTabLast());
        }
        writeAll();
    }

    /**
     * NAME: the book's names, in the order of the manager, which the name tokens of the formulas
     * count from 1 (a function the book does not know is such a name too).
     */
    private void writeNames() throws IOException {
        // Each name's formula is exported before its header is opened, because exportFormula does
        // not touch the record buffer.
        ANameMgr names = book.getNameMgr();
        for (int i = 0; i < names.size(); i++) {
            CVName name = names.get(i);
            byte[] formula = exportFormula(name.getFormula());
            String text = name.getNameForExport();
            writeHeader((short) 0x0018);
            write(name.getOption());
            write((byte) 0);
            // The name's character count, stored in one byte.
            write((byte) text.length());
            // the token length, without the constants that follow the tokens
            write((short) (formula == null ? 0 : (formula[0] & 0xFF) | (formula[1] & 0xFF) << 8));
            write((short) 0);
            // A sheet-level name stores its sheet index plus one, so sheet index 2 gives 3; a
            // global name stores 0.
            write((short) (name.isGlobalName() ? 0 : name.getSheetIndex() + 1));
            write(0);
            writeUnicode(new CVEncodedUnicodeString(text, null, -1, -1), 0, false);
            if (formula != null) {
                // The formula's first 2 bytes, its length word, are left out, since that length
                // has already been written above.
                write(formula, 2, formula.length - 2);
            }
            writeAll();
        }
    }

    private void writeSst() throws IOException {
        // A book without a shared string table writes an SST that holds 0 strings.
        int count = book.m_SharedStringTable == null ? 0 : book.m_SharedStringTable.getCount();
        writeHeader((short) 0x00FC);
        // The total count and the unique count are the same here, because each string of the table
        // is written once.
        write(count);
        write(count);
        for (int i = 0; i < count; i++) {
            String text = book.getTextFromSST(i);
            // Each string keeps its own font runs. A null text is written as an empty string, so
            // the indexes that LABELSST cells refer to still line up.
            writeUnicode(new CVEncodedUnicodeString(text == null ? "" : text, book.getStruns(i), -1, -1), 2, true);
        }
        writeAll();
    }

    private void writeSheet(ASheet sheet, int sheetIndex) throws IOException {
        // Sheet type 2 is taken as a chart sheet: its substream is the chart's own, with no cells,
        // columns or drawing.
        if (sheet.getSheetType() == 2) {
            // a chart sheet: its chart, its window (WINDOW2 of a chart sheet: options, top row, left column, colour)
            writeChart(((CVSheet) sheet).getChartDoc4ChartSheet());
            writeHeader((short) 0x023E);
            // Only the first sheet gets these flags set, as for worksheets further down.
            write((short) (sheetIndex == 0 ? 0x0600 : 0));
            write((short) 0);
            write((short) 0);
            write(64);
            writeAll();
            writeEof();
            return;
        }
        writeBof(0x0010);

        // DEFAULTROWHEIGHT
        writeHeader((short) 0x0225);
        // Bit 0x0001 is set when the default row height is unsynced, and bit 0x0002 when the
        // default row is zero height.
        write((short) ((sheet.isDefaultUnSynced() ? 0x0001 : 0) | (((CVSheet) sheet).isDefaultZeroHeight() ? 0x0002 : 0)));
        write(sheet.getDefaultRowHeight());
        writeAll();

        // DEFCOLWIDTH, and COLINFO for each range of columns the sheet holds settings of (the file has 256 columns)
        AColInfoMgr colInfoMgr = sheet.getColInfoMgr();
        writeHeader((short) 0x0055);
        write(colInfoMgr.getDefaultColWidth());
        writeAll();
        // Setting col to the range's last index makes the loop's next step start after that range.
        // Settings for columns 3 to 7 give one COLINFO, and the loop then goes on at column 8.
        for (int col = 0; col < 256; col++) {
            CVColInfo info = colInfoMgr.getColInfo(col);
            if (info == null) {
                continue;
            }
            writeHeader((short) 0x007D);
            write((short) col);
            // A range that runs past column 255 is clipped to it.
            write((short) Math.min(info.getLastIndex(), 255));
            // the width in 1/256 of a character
            write((short) (info.getSizeIgnoreHidden() * 256 / colInfoMgr.getAverageCharWidth() + 0.5));
            write(FormatManager.getXf(info.getCellFormatIndex()));
            // Hidden 0x0001, resized 0x0002 and fit to data 0x0004; the outline level is shifted
            // left by 8 bits and collapsed is 0x1000.
            write((short) ((info.isHidden() ? 0x0001 : 0) | (info.isResized() ? 0x0002 : 0) | (info.isFitToData() ? 0x0004 : 0)
                    | info.getOutlineLevel() << 8 | (info.isCollapsed() ? 0x1000 : 0)));
            write((short) 0);
            writeAll();
            col = info.getLastIndex();
        }

        // DIMENSIONS: first used row and column, last ones plus one
        int firstRow = Integer.MAX_VALUE, lastRow = -1, firstCol = Integer.MAX_VALUE, lastCol = -1;
        // The row selector is walked once; the rows and their indexes are kept so the block pass
        // below needs no second walk.
        List<ARow> rows = new ArrayList<ARow>();
        List<Integer> rowIndexes = new ArrayList<Integer>();
        for (RowBlockContainer.RowSelector rowSel = sheet.getRowSelector(); rowSel.hasNext();) {
            ARow row = rowSel.next();
            rows.add(row);
            rowIndexes.add(rowSel.getRow());
            IndexRange range = row.getIndexRange();
            for (int col = range.firstIndex; col <= range.lastIndex; col++) {
                ICell cell = row.get(col);
                // Empty cells count for neither DIMENSIONS nor the cell records, though their rows
                // still get a ROW record.
                if (cell == null || cell.isEmptyCell()) {
                    continue;
                }
                firstRow = Math.min(firstRow, rowSel.getRow());
                lastRow = Math.max(lastRow, rowSel.getRow());
                firstCol = Math.min(firstCol, col);
                lastCol = Math.max(lastCol, col);
            }
        }
        writeHeader((short) 0x0200);
        // A sheet without any non-empty cell gets an all-zero range.
        if (lastRow < 0) {
            write(0);
            write(0);
            write((short) 0);
            write((short) 0);
        } else {
            write(firstRow);
            write(lastRow + 1);
            write((short) firstCol);
            write((short) (lastCol + 1));
        }
        write((short) 0);
        writeAll();

        // blocks of 32 rows: the ROW records of the block, then the block's cells
        for (int start = 0, end; start < rows.size(); start = end) {
            // Rows whose index divided by 32 is the same share a block. Rows 5, 30 and 33 give a
            // block with 5 and 30, then a block with 33.
            for (end = start; end < rows.size() && rowIndexes.get(end) / 32 == rowIndexes.get(start) / 32; end++) {
                writeRow(rowIndexes.get(end), rows.get(end));
            }
            for (int i = start; i < end; i++) {
                ARow row = rows.get(i);
                IndexRange range = row.getIndexRange();
                for (int col = range.firstIndex; col <= range.lastIndex; col++) {
                    ICell cell = row.get(col);
                    if (cell == null || cell.isEmptyCell()) {
                        continue;
                    }
                    // Cells follow the ROW records of their block, in row order and then column
                    // order.
                    writeCell(rowIndexes.get(i), col, cell);
                }
            }
        }

        // The drawing comes after the cells and before WINDOW2.
        writeDrawing((CVSheet) sheet);

        // WINDOW2: the first sheet is the selected one
        writeHeader((short) 0x023E);
        write((short) (sheetIndex == 0 ? 0x06B6 : 0x00B6));
        write((short) 0);
        write((short) 0);
        write(64);
        write((short) 0);
        write((short) 0);
        write(0);
        writeAll();

        // MERGEDCELLS, at most 1027 ranges a record
        CVMergedCells merged = sheet.getMergedCells();
        // Merges are split into groups of at most 1027: 2100 merges give records of 1027, 1027 and
        // 46 ranges.
        for (int start = 0; start < merged.getMergeCount(); start += 1027) {
            int count = Math.min(merged.getMergeCount() - start, 1027);
            writeHeader((short) 0x00E5);
            write((short) count);
            for (int i = start; i < start + count; i++) {
                CVRange r = merged.getMerge(i);
                write((short) r.getRow1());
                write((short) r.getRow2());
                write((short) r.getCol1());
                write((short) r.getCol2());
            }
            writeAll();
        }

        // Conditional formats are the sheet's last records before EOF.
        writeConditionalFormats(sheet);
        writeEof();
    }

    /** ROW: the row's columns, height, options (outline level, hidden, height set, formatted) and format */
    private void writeRow(int rowIndex, ARow row) throws IOException {
        writeHeader((short) 0x0208);
        write((short) rowIndex);
        write(row.getFirstCol());
        // The first column and the last column plus one, as in DIMENSIONS.
        write((short) (row.getLastCol() + 1));
        write(row.getSizeIgnoreHidden());
        write(0);
        // Clears bit 0x0008 of the row's option and always sets 0x0100.
        write((short) (row.getOption() & 0x00F7 | 0x0100));
        // The XF takes the low bits, and the option bits 0x0300 move up to 0x3000; an option of
        // 0x0300 adds 0x3000.
        write((short) (FormatManager.getXf(row.getCellFormatIndex()) | (row.getOption() & 0x0300) << 4));
        writeAll();
    }

    /** a chart's substream up to its EOF: BOF of a chart, the chart's records */
    private void writeChart(ChartDoc chart) throws IOException {
        // The chart saver writes straight to the output stream, which works because writeBof has
        // already closed its record. The caller writes the EOF.
        writeBof(0x0020);
        new ChartSaver(book, session).saveChart(this.outputStream, chart);
    }

    /**
     * MSODRAWINGGROUP: the drawing group (the shape id clusters of the sheets' drawings, the blip
     * store of their pictures), when a sheet has shapes
     */
    private void writeDrawingGroup() throws IOException {
        // One MSODRAWINGGROUP covers the whole book: it is written once when any sheet has shapes,
        // and the loop stops at the first such sheet.
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getShapeList().size() > 0) {
                ByteArrayOutputStream group = new ByteArrayOutputStream();
                drawingWriter.writeContainer(group, drawingConverter.createDrawingGroup(book));
                writeDrawingRecord((short) 0x00EB, group);
                return;
            }
        }
    }

    /** a record of the drawing data written so far, CONTINUE records for the rest */
    private void writeDrawingRecord(short type, ByteArrayOutputStream data) throws IOException {
        // Every byte of data goes into this record; data is then reset, so the next record holds
        // only what is written after this call.
        writeHeader(type);
        write(data.toByteArray(), data.size());
        writeAll();
        data.reset();
    }

    /**
     * The sheet's drawing container in MSODRAWING records, split after each shape's client data,
     * which its OBJ record follows; the solver container goes last. Then the NOTE records of the
     * comments among the shapes.
     */
    private void writeDrawing(CVSheet sheet) throws IOException {
        // A sheet without shapes writes no MSODRAWING and no NOTE records.
        if (sheet.getShapeList().size() == 0) {
            return;
        }
        // Child 0 is the Dg record, child 1 is the group container of all the sheet's shapes, and
        // child 2, when there is one, is the solver container.
        MContainer dgContainer = drawingConverter.createDgContainer(sheet);
        MRecord[] records = dgContainer.getChildren();
        ByteArrayOutputStream drawing = new ByteArrayOutputStream();
        // The outer container's header goes first; its length covers all the children that follow
        // across the split records.
        drawingWriter.writeRecordHeader(drawing, dgContainer);
        drawingWriter.writeDg(drawing, (MsofbtDg) records[0]);
        List<CVComment> comments = new ArrayList<CVComment>();
        writeGroup(drawing, (MContainer) records[1], null, sheet.getShapeList(), comments);
        if (dgContainer.getChildCount() > 2) {
            // The solver container goes into a last MSODRAWING of its own.
            drawingWriter.writeContainer(drawing, (MContainer) records[2]);
            writeDrawingRecord((short) 0x00EC, drawing);
        }
        // NOTE records come after the drawing, one for each comment that writeGroup collected, in
        // shape order.
        for (CVComment comment : comments) {
            writeHeader((short) 0x001C);
            write((short) comment.getRow());
            write((short) comment.getCol());
            write((short) (comment.isDoNotHide() ? 0x0002 : 0));
            // The same object id that writeObj gives the comment's shape, which ties the NOTE to
            // its OBJ.
            write((short) CVBaseFilterUtility.getObjectID(book, comment.getShape()));
            String author = comment.getAuthor();
            writeUnicode(new CVEncodedUnicodeString(author == null ? "" : author, null, -1, -1), 2, true);
            write((byte) 0);
            writeAll();
        }
    }

    /**
     * A group container: the group's own shape container (the sheet's patriarch has no OBJ), then
     * one container for each shape of the group's list.
     */
    private void writeGroup(ByteArrayOutputStream drawing, MContainer group, GroupShape groupShape,
            IShapeList shapes, List<CVComment> comments) throws IOException {
        // Child 0 of the group is the group's own shape container, which is why child i belongs to
        // shape i - 1 of the list.
        drawingWriter.writeRecordHeader(drawing, group);
        MRecord[] records = group.getChildren();
        drawing.write(drawingWriter.writeSpContainer((MContainer) records[0]));
        // Only a group shape, not the sheet's outermost group, closes its drawing record here and
        // gets an OBJ.
        if (groupShape != null) {
            writeDrawingRecord((short) 0x00EC, drawing);
            writeObj(groupShape);
        }
        for (int i = 1; i < group.getChildCount(); i++) {
            IShape shape = shapes.get(i - 1);
            if (shape instanceof GroupShape) {
                // A nested group is written by the same method, with its own list, and adds to the
                // same comment list.
                writeGroup(drawing, (MContainer) records[i], (GroupShape) shape, ((GroupShape) shape).getShapeList(),
                        comments);
                continue;
            }
            MContainer spContainer = (MContainer) records[i];
            drawing.write(drawingWriter.writeSpContainer(spContainer));
            // The drawing record is closed after each shape's container so that the shape's OBJ
            // follows the record holding its client data.
            writeDrawingRecord((short) 0x00EC, drawing);
            writeObj(shape);
            Object host = shape instanceof CVHostControlShape ? ((CVHostControlShape) shape).getHostObj() : null;
            // A chart's substream follows its OBJ directly and is closed here with EOF.
            if (host instanceof ChartDoc) {
                writeChart((ChartDoc) host);
                writeEof();
            }
            // writeSpContainer leaves out the client text box, which TXO follows
            MRecord textbox = spContainer.searchRecord(0xF00D);
            // The client text box atom goes into an MSODRAWING of its own, followed by the shape's
            // TXO.
            if (textbox != null) {
                drawingWriter.writeAtom(drawing, (MAtom) textbox);
                writeDrawingRecord((short) 0x00EC, drawing);
                writeTxo((CVTextObject) shape.getClientTextbox());
            }
            // Comments are only collected here; their NOTE records follow once the whole drawing
            // is written.
            if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null) {
                comments.add((CVComment) shape.get(CVComment.KEY_SOURCE_COMMENT));
            }
        }
    }

    /**
     * OBJ: the common object data (kind, id, flags), then the kind's own data as the file that the
     * shape was read from held it, or else a group's, a picture's or a comment's, and the end.
     */
    private void writeObj(IShape shape) throws IOException {
        // Stored object data wins; otherwise the kind is 0x00 for a group, 0x05 for a chart, 0x19
        // for a comment, 0x08 for shape type 75 and 0x1E for anything else.
        ObjData data = (ObjData) shape.get(IShapeKeys.KEY_OBJ_DATA);
        int type;
        if (data != null) {
            type = data.getObjectType();
        } else if (shape instanceof GroupShape) {
            type = 0x00;
        } else if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).getHostObj() instanceof ChartDoc) {
            type = 0x05;
        } else if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null) {
            type = 0x19;
        } else if (shape.getShapeType() == 75) {
            type = 0x08;
        } else {
            type = 0x1E;
        }
        writeHeader((short) 0x005D);
        write((short) 0x0015);
        write((short) 0x0012);
        write((short) type);
        write((short) CVBaseFilterUtility.getObjectID(book, shape));
        write(data != null ? data.getFlags() : 0x6011);
        write(0);
        write(0);
        write(0);
        // Stored data is written whole and must bring its own end; the built data below is closed
        // with a zero end.
        if (data != null && data.getData() != null) {
            write(data.getData(), data.getData().length);
        } else {
            if (type == 0x00) {
                // ftGmo
                write((short) 0x0006);
                write((short) 0x0002);
                write((short) 0);
            } else if (type == 0x08) {
                // ftCf, ftPioGrbit
                write((short) 0x0007);
                write((short) 0x0002);
                write((short) 0x0002);
                write((short) 0x0008);
                write((short) 0x0002);
                write((short) 0);
            } else if (type == 0x19) {
                // ftNts
                write((short) 0x000D);
                write((short) 0x0016);
                // The notes data is 22 zero bytes.
                write(new byte[22], 22);
            }
            write(0);
        }
        writeAll();
    }

    /** TXO, with the text and its font runs in two CONTINUE records when there is text */
    private void writeTxo(CVTextObject textObject) throws IOException {
        // Text without runs gets one run at position 0 in font 0. For "abc" with no runs, the runs
        // length is (1 + 1) * 8 = 16: the run (0, font 0) and the end run at 3.
        String text = textObject.getText() == null ? "" : textObject.getText();
        // text without runs is written in font 0
        Strun[] runs = textObject.getStruns() != null ? textObject.getStruns()
                : new Strun[] { new Strun((short) 0, (short) 0) };
        writeHeader((short) 0x01B6);
        write(textObject.getGrbit());
        write(textObject.getRotation());
        write(0);
        write((short) 0);
        write((short) text.length());
        // the runs, and the last one that ends the text
        write((short) (text.length() == 0 ? 0 : (runs.length + 1) * 8));
        write(0);
        writeAll();
        // Empty text gets no CONTINUE records, and its runs length above is 0.
        if (text.length() == 0) {
            return;
        }
        writeHeader((short) 0x003C);
        writeUnicode(new CVEncodedUnicodeString(text, null, -1, -1), 0, false);
        writeAll();
        writeHeader((short) 0x003C);
        for (int i = 0; i < runs.length; i++) {
            write(runs[i].m_sRunStart);
            // The font index goes through writeFontIndex, like the XF fonts, so it matches the
            // file's font numbering.
            writeFontIndex(runs[i].m_sFontIndex, 2);
            write(0);
        }
        // The closing run marks the end of the text.
        write((short) text.length());
        write((short) 0);
        write(0);
        writeAll();
    }

    /**
     * CONDFMT with its CF records, one set a region: the rules of "cell value is" and "formula
     * is", their differential formats written by DXFNWriteRecord.
     */
    private void writeConditionalFormats(ASheet sheet) throws IOException {
        if (!(sheet instanceof CVSheet)) {
            return;
        }
        ConditionalFormattingRuleMgr ruleMgr = ((CVSheet) sheet).getConditionalFormattingRuleManager();
        if (ruleMgr == null) {
            return;
        }
        DXFNWriteRecord dxfn = new DXFNWriteRecord(this);
        // Only rules of type 0 and 1 are kept. A region with no references or no such rules writes
        // neither CONDFMT nor CF.
        for (int rg = 0; rg < ruleMgr.regionSize(); rg++) {
            CVRegion region = ruleMgr.getRegion(rg);
            List<ConditionalFormattingRule> rules = new ArrayList<ConditionalFormattingRule>();
            for (ConditionalFormattingRule rule : ruleMgr.getRulesForExport(rg, new ArrayList<ConditionalFormattingRule>())) {
                if (rule.getType() == 0 || rule.getType() == 1) {
                    rules.add(rule);
                }
            }
            if (region == null || region.getRefCount() == 0 || rules.isEmpty()) {
                continue;
            }

            writeHeader((short) 0x01B0);
            write((short) rules.size());
            // The recalculation flag and the id both come from the region's first kept rule: the
            // flag in bit 0 and the id from bit 1 up.
            write((short) ((rules.get(0).isToughRecalc() ? 1 : 0) | (rules.get(0).getId() << 1)));
            // The bounding box of all the references. A1:B2 and D5:D6 give rows 0 to 5 and columns
            // 0 to 3.
            int r1 = Integer.MAX_VALUE, r2 = 0, c1 = Integer.MAX_VALUE, c2 = 0;
            for (int i = 0; i < region.getRefCount(); i++) {
                CVRange r = region.getRef(i);
                r1 = Math.min(r1, r.getRow1());
                r2 = Math.max(r2, r.getRow2());
                c1 = Math.min(c1, r.getCol1());
                c2 = Math.max(c2, r.getCol2());
            }
            write((short) r1);
            write((short) r2);
            write((short) c1);
            write((short) c2);
            write((short) region.getRefCount());
            for (int i = 0; i < region.getRefCount(); i++) {
                CVRange r = region.getRef(i);
                write((short) r.getRow1());
                write((short) r.getRow2());
                write((short) r.getCol1());
                write((short) r.getCol2());
            }
            writeAll();

            for (ConditionalFormattingRule rule : rules) {
                byte[] f1 = exportFormula(rule.getFirstFormula());
                // Only type 0 has a second formula.
                byte[] f2 = rule.getType() == 0 ? exportFormula(rule.getSecondFormula()) : null;
                writeHeader((short) 0x01B1);
                // The types are stored one higher, so 0 becomes 1 and 1 becomes 2. The operator is
                // stored plus one for type 0, and as 0 for a formula rule.
                write((byte) (rule.getType() + 1));
                write((byte) (rule.getType() == 0 ? rule.getOperator() + 1 : 0));
                // The token lengths, without each formula's 2-byte length word.
                write((short) (f1 == null ? 0 : f1.length - 2));
                write((short) (f2 == null ? 0 : f2.length - 2));
                // The differential format goes between the header fields and the formulas. Every
                // kept rule is taken as a ConditionalCellFormattingRule.
                dxfn.write((DifferentialCellFormat) book.differentialCellFormatMgr
                        .get(((ConditionalCellFormattingRule) rule).getDifferentialCellFormatIndex()));
                if (f1 != null) {
                    write(f1, 2, f1.length - 2);
                }
                if (f2 != null) {
                    write(f2, 2, f2.length - 2);
                }
                writeAll();
            }
        }
    }

    /** the file form of a formula: its length word, the tokens and their constants */
    private byte[] exportFormula(byte[] formula) {
        // Null stays null, so callers write zero lengths and no tokens.
        return formula == null ? null : formulaExporter.getExcelParsedFormat(formula);
    }

    private void writeCell(int row, int col, ICell cell) throws IOException {
        // The format index is mapped to an XF number the same way writeXfs laid them out.
        short xf = FormatManager.getXf(cell.getCellFormatIndex());
        if (cell.isFormulaCell()) {
            CVFormulaCell fc = (CVFormulaCell) cell;
            byte[] tokens = formulaExporter.getExcelParsedFormat(fc.getFormula());
            // When the tokens cannot be exported, the formula is dropped and the cell falls
            // through to a record of its value.
            if (tokens != null) {
                long result = fc.getResult();
                boolean text = CVFormulaCell.getType(result) == 2;
                writeHeader((short) 0x0006);
                write((short) row);
                write((short) col);
                write(xf);
                // a text result is given by the STRING record that follows
                write(text ? 0xFFFF000000000000L : result);
                write((short) 0);
                write(0);
                write(tokens, tokens.length);
                writeAll();
                if (text) {
                    writeHeader((short) 0x0207);
                    // The STRING record carries the cached text of the result.
                    writeUnicode(new CVEncodedUnicodeString(cell.getCellTextData(book), null, -1, -1), 2, true);
                    writeAll();
                }
                return;
            }
            // tokens the file format does not know: the value is kept
        }

        // A plain text cell refers to its SST entry by index.
        if (cell.isTextCell() && !cell.isFormulaCell()) {
            writeHeader((short) 0x00FD);
            write((short) row);
            write((short) col);
            write(xf);
            write(cell.getSharedStringTableIndexData());
        } else if (cell.isTextCell()) {
            writeHeader((short) 0x0204);
            write((short) row);
            write((short) col);
            write(xf);
            writeUnicode(new CVEncodedUnicodeString(cell.getCellTextData(book), null, -1, -1), 2, true);
        } else if (cell.isLogicalCell() || cell.isErrorCell()) {
            writeHeader((short) 0x0205);
            write((short) row);
            write((short) col);
            write(xf);
            // A logical value is followed by 0 and an error code by 1, which tells the two apart.
            if (cell.isLogicalCell()) {
                write((byte) (cell.getCellLogicalData() ? 1 : 0));
                write((byte) 0);
            } else {
                write(cell.getCellErrorData());
                write((byte) 1);
            }
        } else if (cell.isNumericCell()) {
            writeHeader((short) 0x0203);
            write((short) row);
            write((short) col);
            write(xf);
            // The number record holds the cell's double value.
            write(cell.getCellDoubleData());
        } else {
            // BLANK: a formatted empty cell
            writeHeader((short) 0x0201);
            write((short) row);
            write((short) col);
            write(xf);
        }
        writeAll();
    }
}
