/*
 * Reads one worksheet XML part of an xlsx package into a CVSheet by mapping each element name to a
 * TagAction, whose start, characters and end callbacks change the sheet or this importer's shared
 * state. Cells pass through a fixed sequence: Row resets the reused rowInfo, C takes a pooled Cell
 * and records its column, style and type, V, T, Is and F fill in its value or formula, C's end
 * queues it in cellList, and Row's end creates the CVRow, writes the queued cells and returns them
 * to the pool. doImport loads the comments part first, so LegacyDrawing can give the comment list
 * to the VML importer, then parses the sheet, packs it and empties the cell pool. Merges,
 * hyperlinks, auto filters, protection, print options and panes are applied as their elements are
 * read, and formulas queued in calcList are calculated when sheetData ends.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.util.TFCommonUtil;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterItem;
import com.tf.cvcalc.doc.filter.CVHFFilterParser;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVSharedStringTable;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.filter.FormatManager;
import com.seltatec.io.DocumentSession;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CVWorksheetImporter extends CVSheetImporter implements Comparable {

    /**
     * Orders importers by ascending sheet index. If this importer has index 2 and obj has index 5,
     * then 5 > 2 and the result is -1, so this one sorts first. obj must be a CVWorksheetImporter,
     * because the cast fails with ClassCastException for any other type.
     */
    @Override
    public int compareTo(Object obj) {
        
        CVWorksheetImporter ob = (CVWorksheetImporter) obj;
        if (ob.getSheetIndex() > sheetIndex)
            return -1;
        else if (ob.getSheetIndex() < sheetIndex)
            return 1;
        else
            return 0;
    }
    
    /** AutoFilterData */
    private AutoFilterData autoFilterData = null;
    /** CVAutoFilter */
    private CVAutoFilter   autoFilter     = null;

    /** comment상태를 저장 */
    private List<CommentData> commentDataList;

    /**
     * Keyed by sheet index, it records whether book.rowIsLoaded has already been called for that
     * sheet. Row calls it once, at the first row whose index is 30 or more.
     */
    private HashMap<Integer, Boolean> loadCalledMap = new HashMap<Integer, Boolean>();

    /** row count */
    private int count = 0;

    /**
     * The memory manager singleton. Row asks it every tenth row, once the row count passes
     * START_ROW, whether enough parsing memory is left.
     */
    private CalcMemoryManager instance = CalcMemoryManager.getInstance();
    
    /**
     * Holds the region being built for one mergeCells element. MergeCells.start creates it, each
     * MergeCell adds a range to it, and MergeCells.end applies the ranges and sets it back to
     * null, so mergeCell can only be handled inside mergeCells.
     */
    private CVRegion ref = null;

    /** cell structure */
    public static final class Cell {
        /** cell pool */
        private static ArrayList <Cell> pool = new ArrayList <Cell>();
        
        /** style index */
        public short  xfIndex;
        /** row index */
        public int row;
        /** column index */
        public int col;
        /** data type */
        public String dataType;
        /** cell value */
        public String cellValue;
        /** formula */
        public String formula;
        /** index if it has a shared string */
        public int sstIndex;
        /** ref range type */
        public String refRangeType;
        /** reference to a range or not */
        public boolean isRefRange;
        /** formula or not */
        public boolean isFormula;
        /**
         * FormulaAction fills this from the f element's ref attribute. init does not touch it, so
         * isRefRange is what tells whether it holds the current cell's range.
         */
        private CVRange refRange = new CVRange();

        public final CVRange getRefRange() {
            return refRange;
        }

        /**
         * Calls init so that a newly built Cell starts in the same state as one that has been
         * released and reused.
         */
        public Cell() {
            init();
        }
        
        /**
         * Sets the unset markers: -1 for xfIndex and sstIndex, null for the strings and false for
         * both flags. row and col are not reset because C.start assigns them for every cell.
         */
        private void init() {
            xfIndex   = -1;
            dataType  = null;
            cellValue = null;
            formula   = null;
            sstIndex = -1;
            refRangeType = null;
            isRefRange = false;
            isFormula = false;
         }

        /**
         * Returns this Cell to the pool only while the pool holds fewer than 50. Past that, the
         * object is simply dropped. Because obtain may hand the Cell out again, callers must not
         * read it after release.
         */
        public final void release() {
            if (pool.size() < 50) {
                init();
                pool.add(this);
            }
        }

        /**
         * Takes the most recently released Cell (last in, first out), or allocates a new one when
         * the pool is empty. The pool is static, so all importers share it.
         */
        public static Cell obtain () {
            if (pool.isEmpty() == false) {
                return pool.remove(pool.size() - 1);
            } else {
                return new Cell();
            }
        }
        
        /**
         * doImport calls this after each sheet, so pooled cells do not outlive the import.
         */
        public static void clearCache() {
             pool.clear();
        }
    }

    
    /**
     * A single mutable holder reused for every row. Row.start resets it, C.start widens colFirst
     * and colLast as each cell is read, and Row.end and handleCellInfo read it.
     */
    public static final class RowInfo {

        /**
         * Instances are made only by this importer, or by subclasses and classes in the package,
         * as the rowInfo field.
         */
        protected RowInfo () {
        }

        /** unsynced */
        public boolean unsync;
        /** row height in twips. */
        public short  rowHeight;
        /** hidden or not */
        public boolean hidden;
        /** outline Level */
        public byte   outlineLevel;
        /** collapsed or not */
        public boolean collapsed;
        /** formatted flag */
        public boolean formatted;
        /** default format index */
        public short  cellFormatIndex;
        /** row index */
        public int index;
        /** cell min index */
        public int colFirst;
        /** cell max index */
        public int colLast;
    }

    /** cell information. */
    protected Cell   cellInfo;
    /** row informnatio. */
    protected RowInfo rowInfo = new RowInfo();

    /** manage Cell List */
    private List <Cell> cellList = new ArrayList <Cell>();
    /** formula cells calculated when the sheet's cells are read, if the book asks for a full calculation on load */
    private List <Cell> calcList = new ArrayList <Cell>();
    /** cell tag action. */
    private C cellAction;
    /** value tag action. */
    private ValueAction valueAction;

    /**
     * Constructor.
     */
    public CVWorksheetImporter(XMLPartImporter prevImporter, CachedZipFile zipFile, String partURIString, DocumentSession inputStream) throws PartNotFoundException {
        // All part lookup and setup is done by the superclass; this class adds only the tag
        // actions and worksheet-specific state.
        super(prevImporter, zipFile, partURIString, inputStream);
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.CVSheetImporter#doImport()
     */
    public final boolean doImport() {
        boolean result;
        // With no relationships for this part there is no comments part to find, so the sheet is
        // parsed directly.
        if (rels == null) {
            result = super.doImport();
            sheet.packAfterLoad();
        } else {
            try {
                // Looks up the comments relationships of the sheet; only the first one found is
                // imported.
                final CT_Relationship[] rs = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"));
                if (rs != null && rs[0] != null) {
                    try {
                        // Comments must be imported before the sheet body. LegacyDrawing, which
                        // runs during super.doImport, passes commentDataList on to the VML
                        // importer.
                        CommentImporter importer = (CommentImporter) getPartImporter(sheet.getBook(), "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", sheet);
                        importer.doImport();
                        commentDataList = importer.commentDataList;
                    } catch (PartNotFoundException e) {
                        // A missing comments part is only logged. commentDataList then stays null
                        // and the sheet still loads.
                        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    }
                }

            } catch (URISyntaxException e1) {
                // Thrown only if the fixed relationship type string is not a valid URI. In that
                // case the sheet loads without comments.
                TFLog.trace(TFLog.Category.CALC, e1.getMessage(), e1);
            }

            // The tag parse itself. It fires the actions registered in initTagActions and
            // createTagAction.
            result = super.doImport();
            // Packs the sheet only after every row has been written.
            sheet.packAfterLoad();
        }

        // Runs on both branches, so the static Cell pool is emptied after every sheet import.
        Cell.clearCache();

        return result;
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.CVSheetImporter#initTagActions()
     */
    protected final void initTagActions() {
        // The superclass actions are registered first; puts below with the same name replace them
        // in the map.
        super.initTagActions();

        actions.put("worksheet",         new Worksheet());
        actions.put("dimension",         new Dimension());
        actions.put("selection",         new Selection());
        actions.put("sheetFormatPr",     new SheetFormatPr());
        actions.put("sheetData",         new SheetData());
        actions.put("phoneticPr",        new PhoneticPr());

        // Row and C come from factory methods, so a subclass can supply its own row or cell
        // handling.
        actions.put("row", createRow());
        // The c and v actions are also kept in fields, so getTagAction can return them without a
        // lookup for each cell.
        cellAction = createC();
        actions.put("c", cellAction);
        actions.put("is", new Is());
        actions.put("t", new T());
        valueAction = new ValueAction();
        actions.put("v", valueAction);

        // conditionalFormatting is not imported. Its action only records it as unsupported.
        actions.put("conditionalFormatting",   new ConditionalFormatting());
    }
    
    /**
     * Override point. Every row element is handled by the Row returned here, which is created once
     * in initTagActions.
     */
    protected Row createRow() {
        return new Row();
    }
    
    /**
     * Override point. The C returned here is registered under "c" and cached in cellAction.
     */
    protected C createC() {
        return new C();
    }
    
    /**
     * c occurs once per cell and v once per cell value, so these two names are answered from the
     * cached fields. All other names go through the superclass lookup.
     */
    protected final TagAction getTagAction(String name) {
        if (name.equals("c")) {
            return cellAction;
        } else if (name.equals("v")) {
            return valueAction;
        } else {
            return super.getTagAction(name);
        }
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.CVSheetImporter#createTagAction(java.lang.String)
     */
    protected final TagAction createTagAction(String name) {
        // Actions from the superclass take priority. The names below are only built when super
        // returns null for them.
        TagAction action = super.createTagAction(name);

        if (action == null) {
            if (name.equals("rowBreaks"))
                action = new RowBreaks();
            else if (name.equals("colBreaks"))
                action = new ColBreaks();
            else if (name.equals("brk"))
                action = new Brk();
            else if (name.equals("printOptions"))
                action = new PrintOptions();
            else if (name.equals("f"))
                action = new FormulaAction();
            else if (name.equals("sheetFormatPr"))
                action = new SheetFormatPr();
            else if (name.equals("cols"))
                action = new Cols();
            else if (name.equals("col"))
                action = new Col();
            else if (name.equals("outlinePr"))
                action = new OutlinePr();
            else if (name.equals("pageSetUpPr"))
                action = new PageSetUpPr();
            else if (name.equals("sheetProtection"))
                action = new SheetProtection();
            else if (name.equals("headerFooter"))
                action = new HeaderFooter();
            else if (name.equals("legacyDrawing"))
                action = new LegacyDrawing();
            else if (name.equals("autoFilter"))
                action = new AutoFilter();
            else if (name.equals("filterColumn"))
                action = new FilterColumn();
            else if (name.equals("filters"))
                action = new Filters();
            else if (name.equals("filter"))
                action = new Filter();
            else if (name.equals("customFilter"))
                action = new CustomFilter();
            else if (name.equals("customFilters"))
                action = new CustomFilters();
            else if (name.equals("top10"))
                action = new Top10();
            else if (name.equals("mergeCells"))
                action = new MergeCells();
            else if (name.equals("mergeCell"))
                action = new MergeCell();
            else if (name.equals("pane"))
                action = new Pane();
            else if (name.equals("tabColor"))
                action = new TabColor();
            else if (name.equals("oddHeader"))
                action = new OddHeader();
            else if (name.equals("oddFooter"))
                action = new OddFooter();
            else if (name.equals("hyperlinks"))
                action = new Hyperlinks();
            else if (name.equals("hyperlink"))
                action = new Hyperlink();
            else if (name.equals("dataValidation"))
                action = new DataValidation();
        }

        // Null for any name not listed, leaving the element without an action.
        return action;
    }

    /**
     * For a shared-string cell, every text run whose font index is 0 is given the font of the
     * cell's format. For example, a run with font 0 in a cell whose format uses font 5 becomes
     * font 5. It needs sstIndex and xfIndex already set, and it changes the Strun objects that
     * getStruns returns.
     */
    protected final void defaultStringChange(Cell cr) {
        Strun[] struns = ((CVUnicodeString)(sheet.getBook().m_SharedStringTable.get(cr.sstIndex))).getStruns();
        if (struns != null) {
            for (int i = 0; i < struns.length; i++) {
                if (struns[i].m_sFontIndex == 0) {
                    CellFormat cf = (CellFormat)sheet.getBook().m_CFormatMgr.get(cr.xfIndex);
                    struns[i].m_sFontIndex = cf.getCellFont();
                }
            }
        }
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.CVSheetImporter#createChartDoc(com.tf.cvcalc.doc.CVSheet)
     */
    protected CVCalcChartDoc createChartDoc(CVSheet sheet) {
        // Override point for the chart document built for this sheet.
        return new CVCalcChartDoc(sheet);
    }

    /**
     * Override point. AutoFilter.start calls it with the filter's ref range and attaches the
     * result to the sheet.
     */
    protected CVAutoFilterManager createAutoFilterMgr(CVSheet cvsheet, CVRange r) {
        return new CVAutoFilterManager(cvsheet, r);
    }

	//------------------------------------------------------------------------------------------------------------------------------

	private final class Worksheet extends TagAction {
        /**
         * The root element needs an action but carries nothing that is imported.
         */
        public final void start(String arg0, Attributes arg1) throws SAXException {
        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class Dimension extends TagAction {
        /**
         * Pre-sizes the sheet's rows from the used range. For ref="A1:D100", row1 is 0 and row2 is
         * 99, so initRowsBeforeLoad(0, 99) is called. A single-row ref such as "A1" is skipped. So
         * is any ref read after the sheet already has rows, that is, when getLastRow is not -1.
         */
        public final void start(String arg0, Attributes attr) throws SAXException {
            String str = attr.getValue("ref");
            if (str == null)
                return;
            CVRange r = new CVRange();
            RangeParser.parseRefString(sheet, r, 0, 0, str, false);

            int firstRow = r.getRow1();
            int lastRow = r.getRow2();

            if (lastRow > firstRow) {
                if (sheet.getLastRow() == -1) {
                    sheet.initRowsBeforeLoad(firstRow, lastRow);
                }
            }

        }
        public final void end(String name) throws SAXException {}
    }

    private final class Selection extends TagAction {
        /**
         * The active cell is parsed first, so it can be attached to the selection built from
         * sqref.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            String aStr = attr.getValue("activeCell");

            CVRange aRng = null;
            if (aStr != null) {
                aRng = new CVRange();
                RangeParser.parseRefString(sheet, aRng, 0, 0, aStr, false);
            }

            String str = attr.getValue("sqref");

            if (str != null) {
                // sqref holds space-separated ranges. For example, "A1 C3:D5" gives two ranges.
                StringTokenizer st = new StringTokenizer(str);

                CVRange r = new CVRange();
                CVSelection sel = new CVSelection();
                while(st.hasMoreTokens()){
                	RangeParser.parseRefString(sheet, r, 0, 0, st.nextToken(), false);
                    // r is reused for every token. The clone is what is added, so the next parse
                    // into r cannot change a range already stored.
                    sel.addRange(r.clone());
                }
                // Tags the selection with this sheet's index from CVBaseUtility.getXti.
                sel.setXti(CVBaseUtility.getXti(sheet));
                if (aRng != null) {
                    sel.setActiveRC(aRng.getRow1(), aRng.getCol1());
                }

                // Without sqref no selection is set, even when activeCell is present.
                sheet.setSelection(sel);
            }
        }
        public final void end(String name) throws SAXException {}
    }

    private final class SheetFormatPr extends TagAction {
        public final void start(String arg0, Attributes attr) throws SAXException {
            // defaultRowHeight is in points and is stored in twips (twentieths of a point), so
            // "15" becomes 300.
            String str = attr.getValue("defaultRowHeight");
            if (str != null) {
                short height = (short)CVUnitConverter.pointToTwip(Float.parseFloat(str));
                sheet.setDefaultRowHeightInTwips(height);
            }
            
            str = attr.getValue("defaultColWidth");
            
            // The column manager is set up from the book's font at index 0 before the default
            // width is set, so the width is applied to an initialized manager.
            sheet.getColInfoMgr().init((CellFont)sheet.getBook().getCellFontMgr().get(0));
            
            if (str != null) {
                // The width is reduced by XlsxReadUtil.ADD_COLWIDTH, and the cast to short drops
                // any fraction.
                short width     = (short)(Double.parseDouble(str) - XlsxReadUtil.ADD_COLWIDTH);
                sheet.getColInfoMgr().setDefaultColWidth(width);
            } else{
                // When defaultColWidth is absent, the default width is 8.
                sheet.getColInfoMgr().setDefaultColWidth((short)8);
            }
            str = attr.getValue("zeroHeight");
            if (str != null) {
                boolean isZeroHeight = XlsxReadUtil.isTrue(str);
                sheet.setDefaultZeroHeight(isZeroHeight);
            }
            str = attr.getValue("outlineLevelRow");
            if (str != null) {
                short outlineLevelRow = Short.parseShort(str);
                // Outline levels are stored one higher: outlineLevelRow="2" gives
                // maxRowOutlineLevel 3. The column level below works the same way.
                sheet.getGuts().maxRowOutlineLevel = (short)(outlineLevelRow + 1);
            }
            str = attr.getValue("outlineLevelCol");
            if (str != null) {
                short outlineLevelCol = Short.parseShort(str);
                sheet.getGuts().maxColOutlineLevel = (short)(outlineLevelCol + 1);
            }
        }
        public final void end(String name) throws SAXException {}
    }

    private final class SheetData extends TagAction {
        public final void start(String arg0, Attributes arg1) throws SAXException {
        }
        /**
         * Runs after every row has been written, so each formula queued in calcList is calculated
         * against the fully loaded sheet.
         */
        public final void end(String arg0) throws SAXException {
            for (Cell cell : calcList) {
                Object value = null;
                try {
                    // If calculation throws, the error is logged and value stays null, so none of
                    // the branches below runs and the cell keeps the value it was loaded with.
                    value = sheet.getBook().getFormulaManager().getFormulaCalculator().calc(100, null,
                            getFormulaGenerator().generateCellFormulas(cell.formula, true), getSheetIndex(), cell.row, cell.col);
                } catch (Exception e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
                // The runtime type of the result picks the setter. A String is stored through the
                // book's shared string table, an IErr as its error value. Any other type leaves
                // the cell unchanged.
                if (value instanceof Double) {
                    sheet.setCellData(cell.row, cell.col, ((Double) value).doubleValue(), cell.xfIndex);
                } else if (value instanceof String) {
                    sheet.setCellData(cell.row, cell.col, sheet.getBook().getSSTIndex((String) value), cell.xfIndex);
                } else if (value instanceof Boolean) {
                    sheet.setCellData(cell.row, cell.col, ((Boolean) value).booleanValue(), cell.xfIndex);
                } else if (value instanceof IErr) {
                    sheet.setCellData(cell.row, cell.col, ((IErr) value).getErrorValue(), cell.xfIndex);
                }
            }
        }
    }

    /**
     * Handles each row element. start collects the row attributes into rowInfo, and end creates
     * the row and writes the cells that C gathered for it.
     */
    public class Row extends TagAction {
        public void start(String name, Attributes attr) throws SAXException {
            // Counts the row elements seen by this importer. The count drives the memory check
            // below.
            ++count;
            // rowInfo is reused, so every field is reset here. -1 means not given, and Row.end
            // then skips that setter.
            RowInfo row = rowInfo;
            row.unsync = false;
            row.rowHeight = -1;
            row.hidden = false;
            row.outlineLevel = -1;
            row.collapsed = false;
            row.formatted = false;
            row.cellFormatIndex = -1;
            // colFirst 0 with colLast -1 is an empty span that C.start widens. Because colFirst
            // starts at 0 and Math.min keeps it there, only colLast grows.
            row.colFirst = 0;
            row.colLast = -1;
            
            // past START_ROW, check every 10 rows that there is enough memory left for parsing.
            if (count > CalcMemoryManager.START_ROW && count%10 == 0) {
                if (!instance.isEnoughParsingMemory()) {
                    // Throwing OutOfMemoryError aborts the parse early instead of running out of
                    // memory later. The check runs at counts divisible by 10 and only once the
                    // count exceeds START_ROW.
                    throw new OutOfMemoryError();
                }
            }

            String str = attr.getValue("r");
            if (str != null) {
                // r is 1-based, so r="5" gives index 4. If r is absent, index keeps the value left
                // by the previous row.
                row.index = Integer.parseInt(str) - 1;
            }
            // The first row with index 30 or more, that is r of 31 or above, reports to the book
            // through rowIsLoaded. The map then stops any further report for this sheet.
            if (row.index >= 30) {
                boolean isLoaded = false;
                Boolean isLoadedObj = loadCalledMap.get(sheet.getSheetIndex());
                if (isLoadedObj != null) {
                    isLoaded = isLoadedObj.booleanValue();
                }

                if (isLoaded == false) {
                    sheet.getBook().rowIsLoaded(sheet.getSheetIndex(), row.index);
                    loadCalledMap.put(sheet.getSheetIndex(), true);
                }
            }
            str = attr.getValue("ht");
            if (str != null) {
                // An explicit height marks the row unsync and is converted to twips, so ht="20"
                // gives 400.
                row.unsync = true;
                row.rowHeight = (short)CVUnitConverter.pointToTwip(Double.parseDouble(str));
            }
            str = attr.getValue("hidden");
            if (str != null) {
                row.hidden = XlsxReadUtil.isTrue(str);
            }
            str = attr.getValue("outlineLevel");
            if (str != null) {
                row.outlineLevel = Byte.parseByte(str);
            }
            str = attr.getValue("collapsed");
            if (str != null) {
                row.collapsed = XlsxReadUtil.isTrue(str);
            }
            // The s style index is read only when customFormat is present. A row with s but no
            // customFormat keeps cellFormatIndex -1.
            str = attr.getValue("customFormat");
            if (str != null) {
                row.formatted = XlsxReadUtil.isTrue(str);
                str = attr.getValue("s");
                if (str != null) {
                    row.cellFormatIndex = Short.parseShort(str);
                }
            }
        }

        /**
         * Creates the row, applies the stored attributes, and then writes the cells of this row.
         */
        public final void end(String name) throws SAXException {
            RowInfo row = rowInfo;

            // When a cell past the first column was seen, colLast exceeds colFirst and the row is
            // created with that column span. Otherwise the plain form is used.
            CVRow arow = row.colLast > row.colFirst ?
                sheet.newRow(row.index, row.colFirst, row.colLast) : sheet.newRow(row.index);
            arow.setUnSync(row.unsync);
            arow.setHidden(row.hidden);
            arow.setCollapsed(row.collapsed);
            arow.setFormatted(row.formatted);
            // Each -1 marker left from start skips its setter, so the row keeps its default for
            // that property.
            if (row.rowHeight >= 0)
                arow.setSize(row.rowHeight);
            if (row.outlineLevel >= 0)
                arow.setOutlineLevel(row.outlineLevel);
            if (row.cellFormatIndex >= 0)
                arow.setCellFormatIndex(row.cellFormatIndex);

            // The cells queued by C.end are written in document order. Each is released only after
            // handleCellInfo has read it, and the list is cleared so the next row starts empty.
            List list = CVWorksheetImporter.this.cellList;
            for (Cell cell : (List<Cell>) list) {
                handleCellInfo(arow, cell);
                cell.release();
            }
            list.clear();
        }

        
        /**
         * Writes one queued cell into arow, using its type to choose the setter, and queues the
         * formula for recalculation when needed.
         */
        public void handleCellInfo(ARow arow, Cell cell) {
            // Formulas are queued only when the book asks for full calculation on load, and never
            // for array formulas. A new Cell is used rather than the pooled one, because the
            // pooled one is reset when it is released at the end of the row.
            if (cell.formula != null && !"array".equals(cell.refRangeType) && sheet.getBook().getOptions().fullCalcOnLoad) {
                Cell later = new Cell();
                later.row = rowInfo.index;
                later.col = cell.col;
                later.xfIndex = cell.xfIndex;
                later.formula = cell.formula;
                calcList.add(later);
            }
            // A null type means a number, because C turns "n" into null. With no value, for
            // example a formula that has no cached result, only the format is written.
            if (cell.dataType == null) {
                if (cell.cellValue == null) {
                    sheet.setCellData(arow, rowInfo.index, cell.col, cell.xfIndex, true);
                } else {
                    // The text is parsed by TFCommonUtil.parseDouble; for example, "3.5" is stored
                    // as 3.5.
                    double cellValue = TFCommonUtil.parseDouble(cell.cellValue);
                    sheet.setCellData(arow, rowInfo.index, cell.col, cellValue, cell.xfIndex);
                }
            } else if (cell.dataType.equals("s")) {
                // The shared-string index comes from ValueAction or from Is. With no value nothing
                // is written, and the cell's run fonts are adjusted before it is stored.
                if (cell.cellValue != null) {
                    defaultStringChange(cell);
                    sheet.setCellData(arow, rowInfo.index, cell.col, cell.sstIndex, cell.xfIndex);
                }
            } else if (cell.dataType.equals("b")) {
                // ValueAction has already turned TRUE and FALSE into "1" and "0". "1" is true and
                // any other integer is false, while text that is not an integer throws
                // NumberFormatException.
                boolean isLogical = (Integer.parseInt(cell.cellValue) == 1) ? true : false;
                sheet.setCellData(arow, rowInfo.index, cell.col, isLogical, cell.xfIndex);
            } else if (cell.dataType.equals("e")) {
                // CVErr maps the error text to its error code byte.
                byte errCode = CVErr.getErrorType(cell.cellValue);
                sheet.setCellData(arow, rowInfo.index, cell.col, errCode, cell.xfIndex);
            } else if (cell.dataType.equals("str")) { // String
                // A formula's string result is not a shared-string index, so its text is stored
                // through the book's shared string table. Any type not handled here writes
                // nothing.
                int idx = sheet.getBook().getSSTIndex(cell.cellValue);
                sheet.setCellData(arow, rowInfo.index, cell.col, idx, cell.xfIndex);
            }
        }
    }

    /**
     * cell tag action.
     */
    public class C extends TagAction {
        /**
         * Starts a cell: takes a pooled Cell and fills its row, column, style and type from the
         * attributes. Its value and formula are filled in later by the child elements.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            Cell info = Cell.obtain();
            info.row = rowInfo.index;

            // The reference is letters followed by digits, for example "AB12".
            String str = attr.getValue("r");
            int colIdx = 0, posFactor = 1, len = 0;
            // index of the last column letter in the cell reference
            for (int i = 0, j = 4; i < j; i++) {
                if (str.charAt(i) < 'A') {
                    len = i - 1;
                    break;
                }
            }
            // Reads the letters as base 26 from the last one, with 'A' (code 65) worth 1. For
            // "AB", 'B' gives 2×1 and 'A' gives 1×26, so colIdx is 28 and the 0-based column is
            // 27.
            for (int i = len; i >= 0; i--) {
                colIdx += (str.charAt(i) - 64) * posFactor;
                posFactor *= 26;
            }
            info.col = colIdx - 1;

            // A cell without s uses format index 0.
            str = attr.getValue("s"); // cell xf index :: cell index
            if (str == null) {
                info.xfIndex = 0;
            } else {
                info.xfIndex = Short.parseShort(str);
            }

            // "n", the default type, is kept as no type: a number
            str = attr.getValue("t");
            // Both an absent t and t="n" leave dataType null, which handleCellInfo treats as a
            // number.
            info.dataType = "n".equals(str) ? null : str;

            RowInfo row = rowInfo;
            // Widens the row's column span so that Row.end can create the row with it.
            row.colFirst = Math.min(row.colFirst, info.col);
            row.colLast = Math.max(row.colLast, info.col);

            // This cell becomes the target of the V, T, F and Is handlers until the next c
            // element.
            cellInfo = info;
        }

        /**
         * Queues the finished cell. It is written only when its row ends.
         */
        public final void end(String name) throws SAXException {
            cellList.add(cellInfo);
        }
    }

    /**
     * text tag action.
     */
    protected final class T extends StringTagAction {
        /**
         * The text becomes the current cell's value. For an inline string, Is then turns that text
         * into a shared-string entry.
         */
        protected final void handleString(String text) throws SAXException {
            cellInfo.cellValue = text;
        }
    }

    /**
     * inline string tag action.
     */
    protected final class Is extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
        }

        /**
         * Turns an inline string into a shared-string cell. It takes the index the table returns
         * for a CVUnicodeString made from the text and switches the type to "s", so handleCellInfo
         * treats the cell like any other shared-string cell.
         */
        public final void end(String name) throws SAXException {
            if ("inlineStr".equals(cellInfo.dataType)) {
                CVUnicodeString ustr = new CVUnicodeString(cellInfo.cellValue, null);
                cellInfo.sstIndex = sheet.getBook().m_SharedStringTable.getIndexOf(ustr);
                cellInfo.dataType = "s";
            }
        }

        /**
         * Text is not collected here; it arrives through the t child, handled by T.
         */
        public final void characters(String ch) throws SAXException {
        }
    }

    /**
     * value tag action.
     */
    private final class ValueAction extends TagAction {
        /**
         * A single buffer reused for every v element. start clears it, and characters appends to
         * it because the text may arrive in several chunks.
         */
        private StringBuilder sb = new StringBuilder();

        public final void start(String name, Attributes attr) throws SAXException {
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
        }

        /**
         * The meaning of the text depends on the cell type that C recorded.
         */
        public final void end(String name) throws SAXException {
            String value = sb.toString();
            if (cellInfo.dataType != null && cellInfo.dataType.equals("s")) {
                // For a shared-string cell the text is the table index. For example, "3" sets
                // sstIndex to 3 and cellValue to the text at entry 3. Text that is not an integer
                // throws NumberFormatException.
                int idx = Integer.parseInt(value);
                cellInfo.sstIndex = idx;
                CVSharedStringTable sst = sheet.getBook().m_SharedStringTable;
                cellInfo.cellValue = (sst.getText(idx));
            } else if (cellInfo.dataType != null && cellInfo.dataType.equals("b")) {
                // TRUE and FALSE text, compared without regard to case, become "1" and "0" for
                // handleCellInfo. Any other value, such as "1" itself, passes through unchanged.
                if (value.equalsIgnoreCase(LogicalValues.getTrue())) {
                    cellInfo.cellValue = "1";
                } else if (value.equalsIgnoreCase(LogicalValues.getFalse())) {
                    cellInfo.cellValue = "0";
                } else {
                    cellInfo.cellValue = value;
                }
            } else if (value.length() > 0 || cellInfo.dataType != null) {
                // an empty number is no value: a formula not calculated yet
                cellInfo.cellValue = value;
            }
        }

        public final void characters(String ch) throws SAXException {
            // The chunks are joined in order, so a value split across several callbacks is read
            // whole.
            sb.append(ch);
        }
    }

    /**
     * formula tag action.
     */
    private final class FormulaAction extends TagAction {
        private StringBuilder sb = new StringBuilder();

        public final void start(String name, Attributes attr) throws SAXException {
            // Clears the buffer left from the previous formula.
            sb.delete(0, sb.length());
            
            String str = attr.getValue("t");      // t : [Optional] type of the formula
            // isFormula is set at start and cleared again at end when the element turns out to be
            // empty.
            cellInfo.isFormula = true;
            if (str != null) {
                // The type is kept as written. handleCellInfo leaves "array" formulas out of
                // recalculation.
                cellInfo.refRangeType = str;
            }

            str = attr.getValue("ref"); // ref (If it has, it refers a range)
            if (str != null) {
                try {
                    cellInfo.isRefRange = true;
                    // A ref that cannot be parsed is ignored, and the formula's text is still
                    // read.
                    RangeParser.parseRefString(sheet, cellInfo.getRefRange(), 0, 0, str, false);
                } catch (Exception e) {
                }
            }

        }
        public final void end(String arg0) throws SAXException {
            // The formula is stored with a leading "=", so "SUM(A1:A3)" becomes "=SUM(A1:A3)".
            if (sb.length() > 0) {
                String tmp = sb.toString();
                cellInfo.formula = "=" + tmp;
            } else {
                // An f element with no text, such as one that only points into a shared formula,
                // leaves formula null, so the cell is not queued for recalculation.
                cellInfo.isFormula = false;
            }

        }
        public final void characters(String ch) throws SAXException {
            sb.append(ch);
        }
    }
    
    /**
     * merge cell tag action.
     */
    private final class MergeCells extends TagAction {
        /**
         * The declared number of merges, or -1 when count is absent.
         */
        int mergeCellCount = 0;
        public MergeCells () {                  
        }       
        /**
         * Makes the region that the MergeCell children fill.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            String mergeStr = attr.getValue("count");
            ref = new CVRegion();
            if (mergeStr != null) {
                mergeCellCount = Integer.parseInt(mergeStr);
                // With count present, the sheet's merge count is raised by it at once. Without
                // count, end raises it by the number of ranges collected, so the count is raised
                // exactly once either way.
                sheet.getMergedCells().increaseMergeCount(mergeCellCount);
            } else {
                mergeCellCount = -1;
            }
        }   
        public final void end(String name) throws SAXException {
            
            CVRegion r = ref;
            
            int refCount = r.getRefCount();
            if (mergeCellCount < 0) {
                sheet.getMergedCells().increaseMergeCount(refCount);
            }
            
            // i is also the slot passed to setMerge, so slot i holds the i-th mergeCell range.
            for (int i = 0; i < refCount; i++) {
                int row1 = r.getRef(i).getRow1();
                int row2 = r.getRef(i).getRow2();
                int col1 = r.getRef(i).getCol1();
                int col2 = r.getRef(i).getCol2();    
                // A range covering rows 0 to 65535 is a whole-column merge. Instead of visiting
                // every row, each column's default format gets the merged flag, and only the
                // non-empty cells between the sheet's first and last row are marked.
                if (row1 
                        == 0 && row2 == 65535) {
                    int mergeStartRow = sheet.getFirstRow();
                    int mergeEndRow   = sheet.getLastRow();
                    for (int col = col2; col >= col1; --col) {
                        
                        CVColInfo colInfo = sheet.getColInfoMgr().getColInfo(col);
                        // The flag is set on the result of copy(), and getIndexOf supplies the
                        // index that is stored for the merged format.
                        CellFormat cf = ((CellFormat)(sheet.getBook().m_CFormatMgr.get(colInfo.getCellFormatIndex()))).copy();
                        cf.setMerged(true);
                        colInfo.setCellFormatIndex((short)sheet.getBook().m_CFormatMgr.getIndexOf(cf));
                        
                        for (int row = mergeStartRow; row <= mergeEndRow; ++row) {
                            if (sheet.isEmptyCell(row,col)) continue;
                            
                            setMergedCell(row, col);
                        }
                    }
                } else if (col1 
                        == 0 && col2 == 255) {
                    for (int row = row2; row >= row1; --row) {
                        
                        // newRow supplies the row object whose default format and column span are
                        // used here.
                        CVRow rowInfo = sheet.newRow(row);
                        CellFormat cf = ((CellFormat)(sheet.getBook().m_CFormatMgr.get(rowInfo.getCellFormatIndex()))).copy();
                        cf.setMerged(true);
                        rowInfo.setCellFormatIndex((short)sheet.getBook().m_CFormatMgr.getIndexOf(cf));
                        
                        int mergeStartCol = rowInfo.getFirstCol();
                        int mergeEndCol = rowInfo.getLastCol();
                        for (int col = mergeStartCol; col <= mergeEndCol; ++col) {
                            if (sheet.isEmptyCell(row,col)) continue;
                            
                            setMergedCell(row, col);
                        }
                    }
                } else {
                // An ordinary range marks every cell in the rectangle, empty ones included,
                // starting at the bottom-right. For example, A1:B2 marks four cells.
                for (int row = row2; row >= row1; --row) {
                    for (int col = col2; col >= col1; --col) {
                        setMergedCell(row, col);
                    }
                  }
                }
                
                // The range is stored in slot i of the merged-cell list.
                CVRange merge = new CVRange(row1, col1, row2, col2);
                sheet.getMergedCells().setMerge(i, merge);      
            }
            // Cleared so that a later mergeCells starts from a new region.
            ref = null;
        }
    }
    
    private final class HeaderFooter extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            
        }   
        public final void end(String name) throws SAXException {
            
        }
    }
    
    private final class OddHeader extends TagAction {     
        /**
         * Collects the header text. characters appends each chunk in turn, and end parses the
         * whole text.
         */
        private String header = new String();
        
        public final void start(String name, Attributes attr) throws SAXException {
            
        }

        public final void end(String name) throws SAXException {
            
            // The header action passes 0 and the footer action passes 1 to the parser, which
            // applies the parsed text to the sheet.
            CVHFFilterParser p = new CVHFFilterParser(sheet,
                    0, new Vector());
            try {
                // A header that fails to parse is only logged; the sheet still loads.
                p.parseHF(header);
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        public final void characters(String ch) throws SAXException {
            // Appends each chunk, since the text may arrive split over several callbacks.
            header += ch;
        }

    }
    
    private final class OddFooter extends TagAction {
        /**
         * Collects the footer text the same way OddHeader collects the header text.
         */
        private String footer = new String();
        
        public final void start(String name, Attributes attr) throws SAXException {
            
        }

        public final void end(String name) throws SAXException {
            CVHFFilterParser p = new CVHFFilterParser(sheet,
                    1, new Vector());
            try {

                // A footer that fails to parse is only logged.
                p.parseHF(footer);
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        public final void characters(String ch) throws SAXException {
            footer += ch;
        }

    }
    
    private final class Hyperlinks extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            
        }   
        public final void end(String name) throws SAXException {
            
        }
    }
    
    private final class Hyperlink extends TagAction {
        CVHyperlink link = null;
        CVRange range = null;
        /**
         * Builds one hyperlink from ref and from either location, which points inside the
         * workbook, or r:id, which points outside it.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            
            // parse range.
            String rangeStr = attr.getValue("ref");
            // ref gives the cells the link covers. The external branches below also read the cell
            // content at its top-left corner.
            if (rangeStr != null) {
                range = new CVRange();
                RangeParser.parseRefString(sheet, range, 0, 0, rangeStr, false);
                int row1 = range.getRow1();
                int row2 = range.getRow2();
                int col1 = range.getCol1();
                int col2 = range.getCol2();
            }

            // parse location (If it has, it refers into the current workbook).
            rangeStr = attr.getValue("location");

            // location points inside the workbook. The link is created with kind 28 and stores the
            // trimmed target and the display text.
            if (rangeStr != null) {
                // It refers a range or a sheet of the current workbook.
                link = new CVHyperlink(range, 28);
                link.setTextMark(rangeStr.trim());
                String dispStr = attr.getValue("display");
                if (dispStr != null) {
                    link.setDescription(dispStr.trim());
                }
            }

            // parse relation ID.  (If it has, it refers to an external target).
            String id = attr.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            // r:id is looked up in this part's relationships. When both location and r:id are
            // present, the link built here replaces the one from location.
            if (id != null) {
                CT_Relationship r = null;
                r = rels.getByID(id);
                if (r != null) {
                    URI uri = r.getTarget();
                    // It refers a mail.
                    if (uri.toString().startsWith("mailto")) {
                        link = new CVHyperlink(range, 23);
                        ICell cell = sheet.get(range.getRow1(), range.getCol1());
                        String desc = cell.getCellContent(sheet.getBook());
                        link.setDescription(desc);
                        link.setURLNotLocal(true);
                        link.setURL(uri.toString().trim());
                    // It refers a web page.
                    } else if (uri.toString().startsWith("http")) {
                        link = new CVHyperlink(range, 23);
                        ICell cell = sheet.get(range.getRow1(), range.getCol1());
                        String desc = cell.getCellContent(sheet.getBook());
                        link.setDescription(desc);
                        link.setURLNotLocal(true);
                        link.setURL(uri.toString().trim());
                    // It refers a file.
                    } else {
                        link = new CVHyperlink(range, 21);
                        ICell cell = sheet.get(range.getRow1(), range.getCol1());
                        String desc = cell.getCellContent(sheet.getBook());
                        link.setDescription(desc);
                        link.setURLNotLocal(false);
                        String path = uri.toString().trim();
                        path = path.replaceAll("%20", " ");
                        if (path.startsWith("file://")) {
                            link.setAbsolutePath(true);    
                        }
                        if (path.startsWith("file:///")) {
                            path = path.substring("file:///".length());
                        }
                        link.setShortFilePath(0, path);
                        link.setExtendFilePath(path);
                    }
                }
            }
        }   
        public final void end(String name) throws SAXException {
            // The link, if one was built, is added to the sheet when the element ends.
            if (link != null) {
                sheet.getHyperlinkMgr().add(link);
                range = null;
            }
        }
    }
    
    private final class PhoneticPr extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
        }
        public final void end(String name) throws SAXException {
        }
    }
    
    private final class ConditionalFormatting extends TagAction {
        public final void end(String name) throws SAXException {
            // Each conditionalFormatting element adds code 20 to the unsupported list when it
            // ends; its contents are not imported.
            fillUnsupportedList(20);
        }
    }

    
    private final class DataValidation extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // Each dataValidation element adds code 43 to the unsupported list; its contents are
            // not imported.
            fillUnsupportedList(43);
        }
        public final void end(String name) throws SAXException {
        }
    }
    
    private final class LegacyDrawing extends TagAction {
        /**
         * r:id names the VML drawing part. The comment list loaded by doImport, which is null when
         * the sheet has no comments part, is handed over before the VML import runs.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            try {
                CalcVmlImporter vmlImporter = (CalcVmlImporter) getPartImporter(sheet
                        .getBook(), attr.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"),
                        sheet);
                vmlImporter.setCommentDataList(commentDataList);
                vmlImporter.doImport();
            } catch (PartNotFoundException e) {
                // A missing drawing part is only logged.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        public final void end(String name) throws SAXException {
        }
    }

    
    private final class MergeCell extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // Adds this range to the region created by the enclosing MergeCells. That element
            // applies the ranges when it ends.
            String mergeStr = attr.getValue("ref");
            if (mergeStr != null) {
                CVRange r = new CVRange();
                RangeParser.parseRefString(sheet, r, 0, 0, mergeStr, false);
                ref.addRange(r);
            }
        }

        public final void end(String name) throws SAXException {
        }
    }
    
    private final class PrintOptions extends TagAction {
        /**
         * Each print flag is applied only when its attribute is present; otherwise the print info
         * keeps its current value.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            String str = attr.getValue("gridLines");
            if (str != null) {
                boolean isGrid = XlsxReadUtil.isTrue(str);
                sheet.getPrintInfo().setGrid(isGrid);
            }
            str = attr.getValue("headings");
            if (str != null) {
                boolean isHeader = XlsxReadUtil.isTrue(str);
                sheet.getPrintInfo().setPrintHeader(isHeader);
            }
            str = attr.getValue("horizontalCentered");
            if (str != null) {
                boolean isHCenter = XlsxReadUtil.isTrue(str);
                sheet.getPrintInfo().setHCenter(isHCenter);
            }
            str = attr.getValue("verticalCentered");
            if (str != null) {
                boolean isVCenter = XlsxReadUtil.isTrue(str);
                sheet.getPrintInfo().setVCenter(isVCenter);
            }

        }
        public final void end(String name) throws SAXException {
        }
    }
    
    private final class Col extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // min and max are 1-based and inclusive: min="2" and max="4" cover the 0-based columns
            // 1 to 3. An absent bound becomes column 0.
            String str = attr.getValue("min");
            int minCol = (str != null) ? (Integer.parseInt(str) - 1) : 0;
            str        = attr.getValue("max");
            int maxCol = (str != null) ? (Integer.parseInt(str) - 1) : 0;

            str            = attr.getValue("width");
            short colWidth = 0;
            if (str != null) {
                // The width is given in characters and is multiplied by the average character
                // width, with 0.5 added before the cast truncates. For example, 8.43 with an
                // average of 7 gives 59.51, stored as 59.
                colWidth = (short)(Float.parseFloat(str) * sheet.getColInfoMgr().getAverageCharWidth() + 0.5);
				// A width of 0 is replaced by the standard column width. A missing width stays 0.
				if (Float.parseFloat(str) == 0) {
					colWidth = sheet.getColInfoMgr().getStandardColWidth();
				}
            }

            str                = attr.getValue("bestFit");
            boolean isFitToData = (str != null) ? XlsxReadUtil.isTrue(str) : false;
            
            str                  = attr.getValue("style");
            short colFormatIndex = (str != null) ? Short.parseShort(str) : 0;

            str               = attr.getValue("hidden");
            boolean isHidden = (str != null) ? XlsxReadUtil.isTrue(str) : false;
            
            // Any customWidth attribute counts as resized, whatever its value.
            boolean isResized = (attr.getValue("customWidth") != null) ? true : false;
            
            str                = attr.getValue("outlineLevel");
            byte outlineLevel = (str != null) ? Byte.parseByte(str) : 0;
            
            str               = attr.getValue("collapsed");
            boolean isCollaped = (str != null) ? XlsxReadUtil.isTrue(str) : false;

            CVColInfo colInfo = new CVColInfo(minCol, maxCol, colWidth, colFormatIndex);
            colInfo.setHidden(isHidden);
            
            colInfo.setResized(isResized, true);
            colInfo.setFitToData(isFitToData);
            
            colInfo.setOutlineLevel(outlineLevel);
            colInfo.setCollapsed(isCollaped);
            
            // One CVColInfo is added for the whole min-to-max span.
            sheet.getColInfoMgr().add(colInfo);
        }
    }

    private final class Cols extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class Pane extends TagAction {
        /**
         * Both "frozen" and "frozenSplit" freeze the panes. Any other state leaves the frozen
         * setting as it was.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            String str = attr.getValue("state");

            if (str != null) {
                if (str.equals("frozenSplit")) {
                    sheet.setFrozen(true);
                } else if (str.equals("frozen")) {
                    sheet.setFrozen(true);
                }
            }

            String xSplit = attr.getValue("xSplit");
            if (xSplit != null) {
                sheet.setX(Integer.parseInt(xSplit));
            }

            String ySplit = attr.getValue("ySplit");
            if (ySplit != null) {
                sheet.setY(Integer.parseInt(ySplit));
            }

            str = attr.getValue("topLeftCell");
            if (str != null) {
                CVRange range = new CVRange();
                RangeParser.parseRefString(sheet, range, 0, 0, str, false);
                // topLeftCell sets the first visible column and row; for example, "C5" gives
                // column 2 and row 4.
                sheet.setColLeft(range.getCol1());
                sheet.setRowTop(range.getRow1());
            }

            // The active pane depends on which splits are given: 2 when xSplit is absent, 1 when
            // only xSplit is present, and 0 when both are present.
            if (xSplit == null) {
                sheet.setActivePane((short) 2);
            } else if (ySplit == null) {
                sheet.setActivePane((short) 1);
            } else {
                sheet.setActivePane((short) 0);
            }

        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class OutlinePr extends TagAction {
        /**
         * Each outline flag is copied into the sheet's WsBool only when its attribute is present.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            String str = attr.getValue("applyStyles");

            if (str != null) {
                boolean applyStyles = XlsxReadUtil.isTrue(str);

                sheet.getWsBool().applyStyles = applyStyles;
            }

            str = attr.getValue("summaryBelow");
            if (str != null) {
                boolean summaryBelow = XlsxReadUtil.isTrue(str);

                sheet.getWsBool().rowSumsBelow = summaryBelow;
            }

            str = attr.getValue("summaryRight");
            if (str != null) {
                boolean summaryRight = XlsxReadUtil.isTrue(str);

                sheet.getWsBool().colSumsRight = summaryRight;
            }
        }

        public final void end(String name) throws SAXException {
        }
    }

    private final class PageSetUpPr extends TagAction {
        /**
         * fitToPage is applied only when present.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            String str = attr.getValue("fitToPage");
            if (str != null) {
                boolean isFitToPage = XlsxReadUtil.isTrue(str);
                sheet.getPrintInfo().setFitToPage(isFitToPage);
            }
        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class SheetProtection extends TagAction {
        /**
         * Starts at 0 and collects one bit for each restriction found on this element. end stores
         * the total on the sheet.
         */
        int permissions = 0;
        public final void start(String name, Attributes attr) throws SAXException {
            String p = attr.getValue("password");
            
            if (p != null) {
            	// The password is read as hexadecimal and passed on as a decimal string, so "1A"
            	// becomes "26".
            	String newPass = Integer.toString(Integer.parseInt(p, 16) );
                sheet.getProtection().setPassword(newPass, true);
            }

            p = attr.getValue("sheet");
            if (p != null) {
                boolean shProtection = XlsxReadUtil.isTrue(p);
                sheet.getProtection().setEnabled(shProtection);
            }

            // An absent selectLockedCells adds 1024 and an absent selectUnlockedCells adds 16384.
            // Each format, insert, delete and sort attribute that is present and false adds its
            // own value, and any objects attribute adds 1. For example, with both select
            // attributes absent and formatCells and sort set to false, the total is 1024 + 16384 +
            // 4 + 2048 = 19460. Each value is a different power of two, so the sum works like a
            // set of bit flags.
            if (attr.getValue("selectLockedCells") == null) {
                permissions += 1024;
            }
            if (attr.getValue("selectUnlockedCells") == null) {
                permissions += 16384;
            }

            p = attr.getValue("formatCells"    );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 4;
            }
            p = attr.getValue("formatColumns"  );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 8;
            }
            p = attr.getValue("formatRows"     );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 16;
            }
            p = attr.getValue("insertColumns"  );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 32;
            }
            p = attr.getValue("insertRows"     );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 64;
            }
            p = attr.getValue("deleteColumns"  );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 256;
            }
            p = attr.getValue("deleteRows"     );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 512;
            }
            p = attr.getValue("sort"           );
            if ((p != null) && !XlsxReadUtil.isTrue(p)) {
                permissions += 2048;
            }
            
            if (attr.getValue("objects"        ) != null) {
                permissions++;
            }
        }

        public final void end(String name) throws SAXException {
            // The collected flags replace the sheet's permissions.
            sheet.getProtection().permissions = permissions;
        }

    }

    private final class TabColor extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // The tab color index is read from the color attributes; -1 means no usable color, and
            // then the tab color is left unchanged.
            byte lastColor = XlsxReadUtil.getColorIndex(attr, sheet.getBook());
            if (lastColor != -1) {
                FormatManager.getPaletteIndex(lastColor);
                sheet.setTabColorIndex(lastColor);
            }
        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class ColBreaks extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // When isTrue rejects the manualBreakCount value, automatic page-break mode is turned
            // off. The row-break action below does the same.
            if (!XlsxReadUtil.isTrue(attr.getValue("manualBreakCount"))) {
                sheet.setAutoBreakMode(false);
            }
        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class RowBreaks extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            if (!XlsxReadUtil.isTrue(attr.getValue("manualBreakCount"))) {
                sheet.setAutoBreakMode(false);
            }
        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class Brk extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // The parent element decides the direction: breaks under rowBreaks are added to the
            // horizontal list with true, and any other parent adds them to the vertical list with
            // false. An absent id, min or max becomes 0.
            String parentTag = getParent();
            if (parentTag != null && parentTag.equals("rowBreaks")) {
                String str = attr.getValue("id");
                int id = (str != null) ? Integer.parseInt(str) : 0;
                str        = attr.getValue("min");
                int min = (str != null) ? Integer.parseInt(str) : 0;
                str        = attr.getValue("max");
                int max = (str != null) ? Integer.parseInt(str) : 0;

                sheet.getHPageBreaks().addBreak(sheet, new CVPageBreak(id, min, max), true);

            } else {
                String str = attr.getValue("id");
                int id = (str != null) ? Integer.parseInt(str) : 0;
                str        = attr.getValue("min");
                int min = (str != null) ? Integer.parseInt(str) : 0;
                str        = attr.getValue("max");
                int max = (str != null) ? Integer.parseInt(str) : 0;

                sheet.getVPageBreaks().addBreak(sheet, new CVPageBreak(id, min, max), false);
            }
        }
        public final void end(String name) throws SAXException {
        }
    }

    private final class AutoFilter extends TagAction {
        CVRange            range      = null;

        /**
         * The manager is created from ref and attached to the sheet at start, so that the
         * filterColumn children can find their filters in it.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            
        	CVRange range = new CVRange();
            String str = attr.getValue("ref");
            RangeParser.parseRefString(sheet, range, 0, 0, str, false);

            CVAutoFilterManager afm = createAutoFilterMgr(sheet, range);
            sheet.setAutoFilterManager(afm);
        }
        /**
         * Pairs each visible filter with the first hidden filter that comes before it since the
         * last visible one. That hidden filter becomes the host of the visible filter's shape. For
         * example, hidden, hidden, visible makes the first hidden filter the host, and the second
         * is not used. Hidden filters are never asked for their shape, which FilterColumn sets to
         * null.
         */
        public final void end(String name) throws SAXException {
           
        	CVAutoFilterManager afm = sheet.getAutoFilterManager();
            
            CVAutoFilter hiddenFilter = null;
            for (int i = 0; i < afm.size(); i++) {
                CVAutoFilter visibleFilter = afm.get(i);
                boolean isVisible = visibleFilter.isVisible();
                if (!isVisible) {
                    if (hiddenFilter == null) {
                        hiddenFilter = visibleFilter;
                    }
                } else {
                    if (hiddenFilter != null) {
                        // sets the hidden filter as the host object of the visible filter.
                        visibleFilter.getShape().setHostObj(hiddenFilter);
                        
                        hiddenFilter = null;
                    }
                }
            }
        }
    }

    private final class FilterColumn extends TagAction {
        /**
         * colId is the 0-based position of the filter in the sheet's auto-filter manager. The
         * filter found becomes the target of the child elements.
         */
        public final void start(String name, Attributes attr) throws SAXException {
            String str = attr.getValue("colId");
            if (str != null) {
                int colId = Integer.parseInt(str);
                autoFilter = sheet.getAutoFilterManager().get(colId);
            }

            
            str = attr.getValue("showButton");
            if (autoFilter != null) {
                if (str != null) {
                    // showButton "0" or "false" hides the filter and drops its shape. Any other
                    // value leaves it visible.
                    if (str.equals("0") || str.equalsIgnoreCase("FALSE")) {
                        autoFilter.setVisible(false);
                        autoFilter.setShape(null);
                    }
                }
            }
            
        }
        public final void end(String name) throws SAXException {
            // Cleared so that filter elements outside this column cannot change it.
            autoFilter = null;
        }
    }

    private final class Filters extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // A new AutoFilterData is made for each filters element. The blank attribute sets both
            // custom values to "".
            autoFilterData = new AutoFilterData();
            
            String val = attr.getValue("blank");
            if (val != null) {
                autoFilterData.customValue1 = "";
                autoFilterData.customValue2 = "";
            }
        }
        public final void end(String name) throws SAXException {
            autoFilterData = null;
        }
    }

    private final class Filter extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {

            String val    = attr.getValue("val");

            if (val != null) {
                // Each val becomes a condition with operator 2, using the value as both parts of
                // the FilterItem. It needs the autoFilter set by the enclosing filterColumn.
                autoFilter.setCondition(new FilterItem(val,val), (byte) 2);
            }
        }

        public final void end(String name) throws SAXException {
        }
    }

    private final class CustomFilter extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {

            // The first customFilter fills slot 1 and clears isCustom1. Every later one fills slot
            // 2, so a third would overwrite the second. Operators are mapped by
            // XlsxReadUtil.getAutoFilterCondition.
            if(autoFilterData.isCustom1){
                
            	String operator = attr.getValue("operator");
                if (operator != null) {
                    autoFilterData.customOperator1 = XlsxReadUtil.getAutoFilterCondition(operator);
                }

                String value = attr.getValue("val");
                if (value != null) {
                    autoFilterData.customValue1 = value;
                }
                autoFilterData.isCustom1 = false;

            } else {

                String operator = attr.getValue("operator");
                if (operator != null) {
                    autoFilterData.customOperator2 = XlsxReadUtil.getAutoFilterCondition(operator);
                }

                String value = attr.getValue("val");
                if (value != null) {
                    autoFilterData.customValue2 = value;
                }
            }
        }

        public final void end(String name) throws SAXException {
        }
    }

    private final class CustomFilters extends TagAction {
        public final void start(String name, Attributes attr) throws SAXException {
            // Any and attribute, whatever its value, joins the two conditions with AND.
            autoFilterData = new AutoFilterData();
            if (attr.getValue("and") != null) {
                autoFilterData.isAndJoin = true;
            }
        }

        public final void end(String name) throws SAXException {
            // Only operator 1 set gives a single condition. Operator 2 set gives a two-condition
            // filter, for example greater than 5 and less than 10. Neither set adds nothing.
            if (autoFilterData.customOperator2 == -1
                    && autoFilterData.customOperator1 != -1) {

                autoFilter.setCondition(new FilterItem(autoFilterData.customValue1,
                        autoFilterData.customValue1),
                        autoFilterData.customOperator1);

            } else if (autoFilterData.customOperator2 != -1) {
                autoFilter.setCondition(new FilterItem(autoFilterData.customValue1,
                        autoFilterData.customValue1),
                        autoFilterData.customOperator1,
                        autoFilterData.isAndJoin,
                        new FilterItem(autoFilterData.customValue2,
                                autoFilterData.customValue2),
                                autoFilterData.customOperator2);
            }
            autoFilterData = null;

        }
    }

    private final class Top10 extends TagAction {
        public void start(String name, Attributes attr) throws SAXException {
            // The defaults are top true, count 10 and percent false, so an empty top10 element
            // means the top 10 items.
            String val = attr.getValue("top");

            
            boolean top = (val != null) ? XlsxReadUtil.isTrue(val) : true;

            val = attr.getValue("val");
            int value = (val != null) ? Integer.parseInt(val) : 10;

            val = attr.getValue("percent");
            boolean percent = (val != null) ? XlsxReadUtil.isTrue(val) : false;

            attr.getValue("filterVal");

            autoFilter.setTop10(top, percent, value);
        }

        public void end(String name) throws SAXException {
        }
    }

    /**
     * Marks one cell as merged. The cell's format is copied with the merged flag, and only the
     * resulting format index is written to the cell.
     */
    private void setMergedCell (int row , int col) {
        CellFormat cf = sheet.getCellFormat(row, col).copy();
        cf.setMerged(true);
        short cfIndex = (short)sheet.getBook().m_CFormatMgr.getIndexOf(cf);
        sheet.setCellData(row, col, cfIndex, true);
    }

    // Internal class
    private final class AutoFilterData {

        private CVRange range = new CVRange();
        /**
         * True until the first customFilter fills slot 1, after which CustomFilter writes to slot
         * 2.
         */
        boolean isCustom1           = true;

        
        private int activeAutoFilter = 0;

        private String filterValue = null;
        boolean isAndJoin            = false;
        /**
         * -1 marks an operator that was not given. CustomFilters.end uses this to choose between
         * one condition, two conditions or none.
         */
        byte customOperator1        = -1;
        String customValue1           = null;
        byte customOperator2        = -1;
        String customValue2           = null;

        public AutoFilterData() {
        }
    }

}
