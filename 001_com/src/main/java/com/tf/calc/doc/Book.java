package com.tf.calc.doc;

import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheManager;
import com.tf.calc.doc.pivot.PivotTableManager;
import com.tf.calc.doc.pivot.PivotTableModel;
import com.tf.cvcalc.doc.AbstractFormula;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.List;

/**
 * The book of the editor: its sheets are {@link Sheet}s, its names {@link Name}s, and it keeps
 * the formula dependencies ({@link FormulaRefHandler}), the pivot caches and the sort settings.
 */
public class Book extends CVBook {

    /** sheet states (bits 0x30 of the sheet type) */
    private static final byte STATE_VISIBLE = 16;
    private static final byte STATE_HIDDEN = 32;

    private FormulaRefHandler formulaRefHandler;

    private PivotCacheManager pivotCacheMgr;

    private SortModel sortModel;

    public Book() {
        super();
    }

    /**
     * The managers are made here: ABook's constructor calls newBook before the fields of this
     * class could be initialised.
     */
    @Override
    public void newBook() {
        super.newBook();
        formulaRefHandler = new FormulaRefHandler(this);
        pivotCacheMgr = new PivotCacheManager();
        sortModel = new SortModel();
    }

    @Override
    protected ASheet createSheet(int sheetIndex) {
        return new Sheet(this, sheetIndex);
    }

    @Override
    protected void initNameMgr() {
        m_nameMgr = new NameMgr(this);
    }

    @Override
    public NameMgr getNameMgr() {
        // The cast holds because initNameMgr always installs a NameMgr.
        return (NameMgr) super.getNameMgr();
    }

    public final FormulaRefHandler getFormulaRefHandler() {
        return formulaRefHandler;
    }

    public final PivotCacheManager getPivotCacheMgr() {
        return pivotCacheMgr;
    }

    public final SortModel getSortModel() {
        return sortModel;
    }

    /**
     * Marks every cache field used on an axis (row, column or page) of any pivot table of the
     * book; the flags are cleared by the caches before they refresh.
     */
    public final void updatePivotCacheFieldState() {
        for (int s = 0; s < getSheetCount(); s++) {
            // Only Sheet instances have a pivot table manager here.
            if (!(getSheet(s) instanceof Sheet)) {
                continue;
            }
            PivotTableManager tables = ((Sheet) getSheet(s)).getPivotTableManager();
            for (int t = 0; t < tables.size(); t++) {
                PivotTableModel table = tables.getTableModel(t);
                PivotCache cache = table.cache;
                if (cache == null) {
                    continue;
                }
                markUsedFields(cache, table.rowAxis.getFieldIndexList());
                markUsedFields(cache, table.colAxis.getFieldIndexList());
                markUsedFields(cache, table.pageAxis.getFieldIndexList());
            }
        }
    }

    private static void markUsedFields(PivotCache cache, List<Integer> fieldIndexes) {
        for (int i = 0; i < fieldIndexes.size(); i++) {
            int index = fieldIndexes.get(i);
            // Indexes outside the cache's fields, negative ones included, are ignored.
            if (index >= 0 && index < cache.getFieldSize()) {
                cache.getField(index).isUsedByAxis = true;
            }
        }
    }

    /**
     * Gives a cell the number format: the cell takes a cell format equal to its own but for the
     * number format.
     */
    public final void updateCellFormatStr(int sheetIndex, int row, int col, short formatStrIndex) {
        CVSheet sheet = getSheet(sheetIndex);
        // The format is cloned before the change, since the same index may serve other cells;
        // getIndexOf then gives the index for the changed copy.
        CellFormat format = (CellFormat) sheet.getCellFormat(sheet.getCellFormatIndex(row, col)).clone();
        format.setFormat(formatStrIndex);
        short index = (short) m_CFormatMgr.getIndexOf(format);
        ICell cell = sheet.getCell(row, col);
        if (cell != null) {
            cell.setCellFormatIndex(index);
        } else {
            // An empty cell is created carrying only the format.
            sheet.setCellData(row, col, index);
        }
    }

    /**
     * The cell format a formula cell gets: a cell whose number format is general takes the
     * number format of the formula result (for example a date for a date function); any other
     * cell keeps its format.
     */
    public final short getUpdatedCellFormatIndexOfFormulaCell(int sheetIndex, int row, int col, short formatStrIndex) {
        CVSheet sheet = getSheet(sheetIndex);
        short cellFormatIndex = sheet.getCellFormatIndex(row, col);
        CellFormat format = sheet.getCellFormat(cellFormatIndex);
        // Example: a cell with number format 0 and formatStrIndex 7 takes a format with 7; an
        // already formatted cell keeps its index, as does every cell when formatStrIndex is 0.
        if (formatStrIndex == 0 || format.getFormat() != 0) {
            return cellFormatIndex;
        }
        CellFormat updated = (CellFormat) format.clone();
        updated.setFormat(formatStrIndex);
        return (short) m_CFormatMgr.getIndexOf(updated);
    }

    /**
     * A name "SheetN" no sheet has yet, N counting up from the number of sheets.
     */
    @Override
    protected String getInsertedSheetName() {
        // Example: with Sheet1, Sheet2 and Sheet4 the search starts at Sheet4, finds it taken and
        // returns Sheet5.
        int number = getSheetCount() + 1;
        while (getSheetIndex("Sheet" + number) >= 0) {
            number++;
        }
        return "Sheet" + number;
    }

    /**
     * Appends a new sheet and makes it the active one.
     */
    public final void insertSheet() {
        insertSheet(getSheetCount(), true);
    }

    /**
     * Inserts a new sheet at the index, without changing the active sheet.
     */
    public final void insertSheetAt(int index) {
        insertSheet(index, false);
    }

    /**
     * Inserts a new sheet at the index.
     * 
     * @param activate whether the new sheet becomes the active one
     */
    public final void insertSheet(int index, boolean activate) {
        // Read before inserting, since the insertion shifts the indexes. Example: active 2, insert
        // at 1: the same sheet is now at 3 and stays active.
        int active = getActiveSheetIndex();
        insertSheet(index, getInsertedSheetName());
        if (activate) {
            setActiveSheetIndex(index);
        } else if (index <= active && active + 1 < getSheetCount()) {
            // the active sheet moved one place to the right
            _setActiveSheetIndex(active + 1);
        }
    }

    /**
     * Deletes the sheet: its formulas are dropped from the dependencies, references to it become
     * invalid, and the formulas that read it are recalculated.
     */
    @Override
    public void deleteSheet(int index) {
        ASheet sheet = getSheet(index);
        // A non-Sheet sheet and the last remaining sheet are never deleted.
        if (!(sheet instanceof Sheet) || getSheetCount() <= 1) {
            return;
        }
        Sheet target = (Sheet) sheet;
        CVRange all = new CVRange(0, 0, getMaxRow(), getMaxCol());
        // Readers are found while the registrations and indexes still describe the old layout.
        // Type 5 counts as a row edit and the range starts at row 0, so every formula reading any
        // row of the sheet is caught.
        List<FormulaEmbedded> readers = formulaRefHandler.getDependentFEForShift(all, target, 5);
        // The formulas placed on the sheet are dropped first, then the readers, whose
        // registrations hold sheet indexes about to shift.
        formulaRefHandler.deleteFormulaRefInfo(target, all);
        for (int i = 0; i < readers.size(); i++) {
            formulaRefHandler.deleteFormulaRefInfo(readers.get(i));
        }

        m_xtiMgr.deleteSheet(index);
        ASheet[] sheets = new ASheet[getSheetCount() - 1];
        System.arraycopy(m_Sheets, 0, sheets, 0, index);
        System.arraycopy(m_Sheets, index + 1, sheets, index, sheets.length - index);
        m_Sheets = sheets;
        // Example: four sheets, active 3, delete 1: active becomes 2. Deleting the active sheet
        // itself keeps the index, which then names the following sheet.
        if (activeSheetIndex >= getSheetCount()) {
            activeSheetIndex = getSheetCount() - 1;
        } else if (activeSheetIndex > index) {
            activeSheetIndex--;
        }

        for (int i = 0; i < readers.size(); i++) {
            FormulaEmbedded fe = readers.get(i);
            // Only readers whose sheet still has an index are registered again.
            if (fe.getSheetIndex() >= 0) {
                formulaRefHandler.addFormulaRefInfo(fe);
            }
        }
        // A circle met here is marked but not reported; deleteSheet throws nothing.
        formulaRefHandler.calculateIgnoreCircle(readers, null);
        fireSheetEvent(sheet, "sheetDeleted", null, null);
    }

    /**
     * Makes a copy of the sheet (cells, formats, column widths, merges, array formulas) and
     * inserts it in front of the sheet, named after it with a number: "Sheet1 (2)".
     */
    public final void copySheet(int index) {
        CVSheet src = getSheet(index);
        int active = getActiveSheetIndex();
        insertSheet(index, copyName(src.getName()));
        if (index <= active) {
            // the active sheet moved one place to the right
            _setActiveSheetIndex(active + 1);
        }
        Sheet dst = (Sheet) getSheet(index);

        dst.setCellFormatIndex(src.getCellFormatIndex());
        dst.setColInfos(src.getColInfoMgr().copy(dst));
        int lastRow = src.getLastRow();
        for (int r = Math.max(0, src.getFirstRow()); r <= lastRow; r++) {
            ARow row = src.get(r);
            if (row != null) {
                dst.set(r, (ARow) row.clone());
            }
        }
        // Cloned formula cells are pointed at the new sheet so their sheet index follows the copy.
        RowBlockContainer.CellSelector selector = dst.getCellSelector((byte) 64, 0, 0, getMaxRow(), getMaxCol());
        while (selector.hasNext()) {
            ICell cell = selector.rowCellSelector.next();
            if (cell instanceof FormulaCell) {
                ((FormulaCell) cell).setSheet(dst);
            }
        }

        CVMergedCells merges = src.getMergedCells();
        for (int i = 0; i < merges.getMergeCount(); i++) {
            dst.getMergedCells().addMerge(merges.getMerge(i).clone());
        }
        AbstractFormulaManager arrays = src.getArrayFormulaManager();
        for (int i = 0; i < arrays.size(); i++) {
            AbstractFormula af = arrays.getAbstractFormula(i);
            byte option = af instanceof CVArrayFormula ? ((CVArrayFormula) af).getOption() : 0;
            byte[] formula = af.getFormula().clone();
            dst.getArrayFormulaManager().add(new ArrayFormula(dst, af.getRange().clone(), formula, option));
        }

        // Registered once everything, array formulas included, is in place; nothing is
        // recalculated here.
        formulaRefHandler.addFormulaCellMassive(dst, new CVRange(0, 0, getMaxRow(), getMaxCol()));
        fireSheetEvent(dst, "sheetInserted", null, null);
    }

    private String copyName(String name) {
        // Example: for Sheet1 with Sheet1 (2) taken, the result is Sheet1 (3).
        for (int number = 2;; number++) {
            String candidate = name + " (" + number + ")";
            if (getSheetIndex(candidate) < 0) {
                return candidate;
            }
        }
    }

    /**
     * Moves the sheet at <code>from</code> so that it lands at <code>to</code>. References to
     * sheets follow the sheets (through the XTI table).
     * 
     * @return the index the sheet is at afterwards
     */
    public final int moveSheet(int from, int to) throws CircularRefException {
        int count = getSheetCount();
        if (from < 0 || from >= count || to < 0 || from == to) {
            return from;
        }
        // A destination past the end is clamped. Example: four sheets, from 1 to 9: target 3,
        // sheets 2 and 3 move down one place and the sheet lands at 3. From 3 to 0: sheets 0 to 2
        // move up one place.
        int target = Math.min(to, count - 1);
        // The active sheet is held by identity and looked up again after the move.
        ASheet active = getSheet(activeSheetIndex);

        // The XTI table moves together with the array so references keep naming the same sheets.
        m_xtiMgr.moveSheet(from, target);
        ASheet moved = m_Sheets[from];
        ASheet[] sheets = m_Sheets.clone();
        if (from < target) {
            System.arraycopy(m_Sheets, from + 1, sheets, from, target - from);
        } else {
            System.arraycopy(m_Sheets, target, sheets, target + 1, from - target);
        }
        sheets[target] = moved;
        m_Sheets = sheets;

        for (int i = 0; i < sheets.length; i++) {
            if (sheets[i] == active) {
                activeSheetIndex = i;
            }
        }
        return target;
    }

    /**
     * Hides the sheet. When it was the active sheet, the next visible sheet becomes active.
     */
    public final void hideSheet(Sheet sheet) {
        int index = sheet.getSheetIndex();
        sheet.setState(STATE_HIDDEN);
        if (sheet.isSelectedTab()) {
            sheet.setSelectedSheetTab(false);
        }
        if (index == m_nLeftmostSheet) {
            int next = getNextVisibleSheet(index);
            // With no visible sheet after it, the leftmost tab falls back to 0.
            m_nLeftmostSheet = next < 0 ? 0 : next;
        }
        if (index == getActiveSheetIndex()) {
            int visible = getVisibleActiveSheet();
            // When no visible sheet is found, the hidden sheet stays the active one.
            if (visible >= 0) {
                setActiveSheetIndex(visible);
                getSheet(visible).setSelectedSheetTab(true);
            }
        }
    }

    /**
     * Shows the hidden sheet again.
     */
    public final void unhideSheet(int index) {
        CVSheet sheet = getSheet(index);
        sheet.setState(STATE_VISIBLE);
        if (index == getActiveSheetIndex()) {
            sheet.setSelectedSheetTab(true);
        }
        // The leftmost tab index never stays to the right of a sheet just shown.
        if (index < m_nLeftmostSheet) {
            m_nLeftmostSheet = index;
        }
    }
}
