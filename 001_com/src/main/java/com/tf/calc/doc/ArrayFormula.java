package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.ContentArray;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;

/**
 * An array formula of an editable sheet. The formula is held once for its whole range; every
 * cell of the range is a formula cell holding only a reference to the top-left cell, and takes
 * its part of the array result.
 */
public class ArrayFormula extends CVArrayFormula implements RecalcTarget {

    private final Sheet sheet;

    /**
     * Created by the first setPrecedents or setAdd; until then the formula has no precedents and
     * counts as unregistered.
     */
    private FormulaEmbeddedProperty feProperty;

    private RecalcTarget nextCell;

    private boolean onTraversing;

    private boolean isCircle = false;

    /**
     * @param sheet the sheet of the formula
     * @param range the range the formula fills
     * @param formula the formula tokens
     * @param option the option (bit 0: always calculate)
     */
    public ArrayFormula(Sheet sheet, CVRange range, byte[] formula, byte option) {
        super(range, formula, option);
        this.sheet = sheet;
    }

    /**
     * Puts a reference formula to the top-left cell into every cell of the range. A cell whose
     * number format is general gets the number format found while generating the formula.
     * 
     * @param book the book
     * @param sheetIndex the sheet of the range
     * @param formatStrIndex the number format of the formula result
     */
    public final void setArrayFormula(CVBook book, int sheetIndex, short formatStrIndex) {
        CVRange range = getRange();
        byte[] ref = book.getFormulaManager().getFormulaGenerator().generateReferenceOfArrayFormula(book,
                range.getRow1(), range.getCol1());
        Sheet target = (Sheet) book.getSheet(sheetIndex);
        for (int r = range.getRow2(); r >= range.getRow1(); r--) {
            for (int c = range.getCol2(); c >= range.getCol1(); c--) {
                // Looked up per cell: only a cell whose number format is general takes
                // formatStrIndex, and with formatStrIndex 0 every cell keeps its own index.
                short cellFormatIndex = ((Book) book).getUpdatedCellFormatIndexOfFormulaCell(sheetIndex, r, c,
                        formatStrIndex);
                target.setCellData(r, c, ref, null, (byte) 0, cellFormatIndex);
            }
        }
    }

    /**
     * Calculates the formula over its range and hands every cell its part of the result: a
     * one-row or one-column result is repeated along the other direction, cells outside the
     * result get #N/A, and a single value goes to every cell.
     */
    public final void generateResult(CVBook book) {
        CVRange range = getRange();
        int sheetIndex = getSheetIndex();
        Object value;
        try {
            value = book.getFormulaManager().getFormulaCalculator().calc(102, null, getFormula(), sheetIndex,
                    range.getRow1(), range.getCol1(), range);
        } catch (LabelFormulaException e) {
            // A failed calculation leaves every cell of the range with the value it had.
            return;
        }
        Object[][] array = null;
        if (value instanceof CVRange || value instanceof CVRegion) {
            // a reference result is read cell by cell
            DerefArray cells = CVFormulaOperation.dereferenceArray(book, sheetIndex, value);
            array = new Object[cells.getFirstCount()][cells.getSecondCount()];
            for (int r = 0; r < array.length; r++) {
                for (int c = 0; c < array[r].length; c++) {
                    array[r][c] = cells.get(r, c);
                }
            }
            // A reference giving no rows falls back to the single value at (0, 0), which then goes
            // to every cell.
            if (array.length == 0) {
                value = cells.get(0, 0);
                array = null;
            }
        } else if (value instanceof Object[][]) {
            array = (Object[][]) value;
        } else if (value instanceof ContentArray) {
            array = ((ContentArray) value).getArray();
        }

        for (int r = range.getRow1(); r <= range.getRow2(); r++) {
            for (int c = range.getCol1(); c <= range.getCol2(); c++) {
                ICell cell = sheet.getCell(r, c);
                // Cells of the range that are not formula cells get nothing.
                if (!(cell instanceof FormulaCell)) {
                    continue;
                }
                Object part = value;
                if (array != null) {
                    part = partOf(array, r - range.getRow1(), c - range.getCol1());
                }
                ((FormulaCell) cell).setFormulaValue(book, part);
            }
        }
    }

    /**
     * The part for the cell at offset (row, col) from the top-left. Example: a 1x3 array in a 2x3
     * range gives row 1 the values of row 0; a 2x2 array in a 3x3 range gives #N/A at (2, 0) and
     * (0, 2). An empty array gives #N/A everywhere.
     */
    private static Object partOf(Object[][] array, int row, int col) {
        if (array.length == 0 || array[0].length == 0) {
            return new CVErr(CVErr.NA);
        }
        int r = array.length == 1 ? 0 : row;
        int c = array[0].length == 1 ? 0 : col;
        // Checked against the length of row r itself, so a shorter row gives #N/A past its end.
        if (r >= array.length || c >= array[r].length) {
            return new CVErr(CVErr.NA);
        }
        return array[r][c];
    }

    public int getSheetIndex() {
        return sheet.getSheetIndex();
    }

    public IRange[] getPrecedents() {
        return (feProperty != null) ? feProperty.ref : null;
    }

    public void setPrecedents(IRange[] ref) {
        if (feProperty == null) {
            feProperty = new FormulaEmbeddedProperty();
        }
        feProperty.ref = ref;
    }

    public boolean isAdd() {
        return (feProperty != null) ? feProperty.add : false;
    }

    public void setAdd(boolean add) {
        if (feProperty == null) {
            feProperty = new FormulaEmbeddedProperty();
        }
        feProperty.add = add;
    }

    public void updateFormulaForCutAndPaste(CVBook book, int srcSheetIndex, CVRange srcRange, int destSheetIndex,
            CVRange destRange) {
        // True only when the whole formula range lies inside the destination and the formula is on
        // the destination sheet.
        boolean isAnchor = destRange.contains(getRange()) && getSheetIndex() == destSheetIndex;
        setFormula(CVFormulaModifier.getUpdatedFormulaForCutPaste(book, getFormula(), getSheetIndex(), srcSheetIndex,
                srcRange, destSheetIndex, destRange, isAnchor));
    }

    public void updateFormulaForMerge(CVBook book, int sheetIndex, CVRange dataRange) {
        CVFormulaModifier.updateRangeForMergedRange(book, getFormula(), sheetIndex, dataRange);
    }

    public void updateFormulaForInsDelCell(CVBook book, int sheetIndex, CVRange dataRange, int shift, boolean isRow) {
        CVFormulaModifier.insDelRowCol(book, getFormula(), getSheetIndex(), sheetIndex, dataRange, shift, isRow);
    }

    /**
     * ArrayFormula returns 1 for this type.
     */
    public byte getEmbeddedType() {
        // FormulaRefHandler switches on this value: 1 takes the array-formula branches for
        // analysis and for finding dependents.
        return 1;
    }

    public boolean isRecalcable() {
        return true;
    }

    public final RecalcTarget getNextCell() {
        return nextCell;
    }

    public final boolean hasNextCell() {
        return nextCell != null;
    }

    public final boolean isCircle() {
        return isCircle;
    }

    public final boolean isLeafCell() {
        // Compared by identity with the shared sentinel; a null next cell means no next cell, not
        // a leaf.
        return nextCell == FormulaCell.virtualLeaf;
    }

    public final void setNextCell(RecalcTarget nextCell) {
        this.nextCell = nextCell;
    }

    public final void setTraversing(boolean onTraversing) {
        this.onTraversing = onTraversing;
    }

    public final boolean isTraversing() {
        return onTraversing;
    }

    /**
     * A circular array formula is always recalculated; clearing the flag clears that too.
     */
    public final void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        setAlwaysCalc(isCircle);
    }

    /**
     * Orders after formula cells and names and before charts; array formulas among themselves
     * by sheet, then top row, then left column.
     */
    public int compareTo(Object o) {
        if (o instanceof ArrayFormula) {
            ArrayFormula af = (ArrayFormula) o;
            int dif = compare(getSheetIndex(), af.getSheetIndex());
            // Two array formulas on the same sheet with the same top-left cell compare equal.
            if (dif == 0) {
                dif = compare(getRange().getRow1(), af.getRange().getRow1());
            }
            if (dif == 0) {
                dif = compare(getRange().getCol1(), af.getRange().getCol1());
            }
            return dif;
        }
        if (o instanceof FormulaCell || o instanceof Name) {
            return 1;
        }
        return -1;
    }

    /**
     * A three-way test rather than subtraction keeps the sign right for any pair of ints.
     */
    private static int compare(int a, int b) {
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    /**
     * The tokens are copied so changes to the clone's array do not reach this one. The sheet is
     * shared; precedents, the add flag and the recalc links are not carried over, so the clone
     * starts unregistered.
     */
    public Object clone() {
        byte[] formula = null;
        if (getFormula() != null) {
            formula = new byte[getFormula().length];
            System.arraycopy(getFormula(), 0, formula, 0, formula.length);
        }
        return new ArrayFormula(sheet, getRange().clone(), formula, getOption());
    }
}
