package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.util.IndexRange;

/**
 * Supplies ranges which include cell values in a sheet.
 */
public interface IClonedRange {
    
    /**
     * Row and column are relative to the top-left cell of the range.
     */
    public ICell get(int row, int col);
    
    /**
     * Returns the array formula in the given range.
     * 
     * @param row index of the row to query
     * @param col index of the column to query
     */
    public CVArrayFormula getArrayFormula(int row, int col);
    
    /**
     * Returns the array formula. NULL is returned if the array formula is not
     * guaranteed.
     */
    public AbstractFormulaManager getAbstractFormulaManager();
    
    /**
     * Returns the merged areas in the specified range.<br>
     * The range is adjusted as the given position.
     * 
     * @param rangeRow is the top-row in source range 
     * @param rangeCol is most-left col in a source range
     */
    public CVRange[] getMergedRanges(int rangeRow, int rangeCol);
    
    /**
     * Get count of merged cell.
     */
    public int getMergedCount();
    
    /**
     * put comment contents to workspace
     * 
     * @param workbook            is the source sheet
     * @param destinationSheet    is destination sheet
     * @param startRow            is start position of destination range
     * @param startCol            is start position of destination range
     * @param transpose            is to be or not transposed
     * @param src_range            is range whose cells receive no comment
     */
    public void putCommentTo(CVSheet workbook, CVSheet destinationSheet, int startRow, int startCol, boolean transpose, CVRange src_range);
    
    /**
     * Gets the ranges of the partial merged cells. 
     */
    public CVRange[] getInvalidMergedRanges();

    /**
     * Gets the cells of the partial merged cells. 
     */
    public ICell[] getInvalidMergedCells();

    /**
     * Gets the row information.
     * 
     * @param row is a relative value to a top row
     * @return <code>null</code> if there is no information, <code>RowInfo</code> else.
     */
    public CVRowInfo getRowInfo(int row);
    
    /**
     * Gets the column information.
     * 
     * @param col is a relative value to a left column
     * @return <code>null</code> if there is no information, <code>ColInfo</code> else.
     */
    public CVColInfo getColInfo(int col);
    
    /**
     * Following method is related to the column and row index of the sheet.
     * @param relativeValue is index relative to a clipped area.
     */
    public int getColIndex(int relativeValue);
    
    /**
     * Following method is related to the column and row index of the sheet.
     * @param relativeValue is index relative to a clipped area.
     */
    public int getRowIndex(int relativeValue);
    
    /**
     * Stores the maximum index value of each row of the given range.
     * And it's returned by the second argument.
     *      
     * @param row is relative index number to a range
     * @param iRange is IndexRange instance 
     */
    public boolean initRowIndexRange(int row, IndexRange iRange);
    
    /**
     * Gets the cell format index used in this cloned range.
     */
    public short getCellFormatIndex();
    
    /**
     * Gets the cell format index of the cell located in the given position.
     * 
     * @param row is a relative value to a top row
     * @param col is a relative value to a left column
     */
    public short getCellFormatIndex(int row, int col);

    /**
     * In sheet coordinates, like getCol1, getRow2 and getCol2.
     */
    public int getRow1();

    public int getCol1();

    public int getRow2();

    public int getCol2();

    public int getRowCount();

    public int getColCount();
    
    /**
     * Gets the row index range covered by the row infos.
     */
    public IndexRange getRowInfoRange();
    
    /**
     * Checks whether the given relative row holds no data.
     */
    public boolean isCleanRow(int row) ;
    
    /**
     * May return the live stored range; getRange returns a copy.
     */
    public CVRange getBounds();
    public CVRange getRange() ;
    public IndexRange getRowRange();
}
