package com.tf.calc.doc.edit;

import com.tf.calc.doc.ArrayFormula;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.cvcalc.doc.RulePriorityComparator;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVLabelCell;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.spreadsheet.doc.util.ICcObj;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Provides a cloned range from the given CVSheet instance. <br>
 * Each instance of the class holds the data of exactly one CVRange.
 */
public final class ClonedRange implements IClonedRange {
    
    /**
     * The source range.<br> 
     * The accessors take indexes relative to its top-left cell,
     * in other words, the range starts from 0, 0.
     */
    public          CVRange               range;
    /**
     * Covers only the source rows from row1 to row2; the accessors add range.getRow1() before
     * looking a row up here.
     */
    private         IndexedRowInfos     rowInfos;
    private         IndexedColInfos     colInfos; 
    private         CellArea               cellArea;
    /**
     * Stays null when no array formula meets the range, so callers must treat null as "no array
     * formulas".
     */
    private         AbstractFormulaManager arrayFormularMgr;
    /**
     * Holds absolute source coordinates; getMergedRanges shifts clones of them and leaves these
     * untouched.
     */
    private         CVRange[]             mergedRanges;
    public          short               sheetCFIndex; 
                 // cf : cell format
    public          CVComment[]           comments;
    /**
     * Merged areas that overlap the range without lying inside it; stays null when there are none.
     */
    private         CVRange[]             invalidMergedRanges;
    /**
     * Parallel to invalidMergedRanges: entry i is a clone of the top-left cell of range i.
     */
    private         ICell[]               invalidMergedCells;
    private         List<ConditionalFormattingRule> cfRules;

    /**
     * Constructs the instance, including the conditional formatting info.
     * 
     * @param sheet The CVSheet instance to store range data
     * @param range The CVRange instance which specifies the copy area. 
     */
    public ClonedRange(CVSheet sheet, CVRange range) {
        init(sheet, range, true);
    }
    
    /**
     * Constructs the instance without the conditional formatting info.
     * 
     * @param sheet The CVSheet instance to store range data
     * @param range The CVRange instance which specifies the copy area. 
     * @param isShallowCopy Not used; this constructor never copies conditional formatting
     */
    public ClonedRange(CVSheet sheet, CVRange range, boolean isShallowCopy) {
        init(sheet, range, false);
    }
    
    /**
     * Initializes the instance.
     *  
     * @param sheet The CVSheet instance to store range data
     * @param range The CVRange instance which specifies the copy area.
     * @param copyConditionalFormatting Flags whether the conditional formatting info is stored
     */
    private void init(CVSheet sheet, CVRange range, boolean copyConditionalFormatting) {
        try {
            // cf : cell format
            sheetCFIndex = sheet.getCellFormatIndex();
            
            // The range is cloned so that later changes to the caller's object cannot move the
            // stored origin.
            this.range = range.clone();

            //------------- cell area -------------// 
            cellArea = new CellArea(sheet, range);
            
            //---------- row & column infos -------// 
            rowInfos   = new IndexedRowInfos(sheet, range.getRow1(), range.getRow2());
            colInfos   = new IndexedColInfos(sheet, range.getCol1(), range.getCol2());
            
            //--------- array formula ----------//
            Sheet s = (Sheet) sheet;
            AbstractFormulaManager afm =  s.getArrayFormulaManager();
            // Only formulas touching the copied range are kept, and each one is cut down to the
            // overlap.
            afm = afm.getIntersectedFormulaManager(range);
            for (int i = 0; i < afm.size(); i++) {
                if (arrayFormularMgr == null) {
                    arrayFormularMgr = new AbstractFormulaManager();
                }
                CVArrayFormula origArrayFormula = (CVArrayFormula) afm.getAbstractFormula(i);
                CVRange intersectRange = new CVRange();
                intersectRange.intersect(range, origArrayFormula.getRange());
                // The new formula covers only the intersection, so a partly copied array formula
                // yields a smaller one.
                ArrayFormula arrayFormula = new ArrayFormula(s, intersectRange, 
                        origArrayFormula.getFormula(), origArrayFormula.getOption());
                arrayFormularMgr.add(arrayFormula);
            }
            
            //------------ merged cells --------//  
            CVMergedCells mcs = sheet.getMergedCells();
            // Only merges lying wholly inside the range are kept here; partial overlaps go to the
            // invalid list below.
            mcs = mcs.getContainedMergedCells(range);
            if (mcs.getMergeCount() > 0) {
                mergedRanges = new CVRange[mcs.getMergeCount()];
                for (int i = 0; i < mcs.getMergeCount(); i++) {
                    mergedRanges[i] = mcs.getMerge(i).clone();
                }
            }
            //------- invalid merged cells -----//  
            invalidMergedRanges = sheet.getMergedCells().getRangesIntersectedPartiallyWith(range);
            // Clones are taken so that later edits on the sheet do not alter the stored ranges.
            invalidMergedRanges = CVRangeUtil.getClonedRanges(invalidMergedRanges);
            if (invalidMergedRanges != null) {
                invalidMergedCells = new ICell[invalidMergedRanges.length];
                for (int i = 0; i < invalidMergedRanges.length; i++) {
                    // The top-left cell of a merge holds its value, so that cell is the one
                    // cloned.
                    invalidMergedCells[i] = (ICell) sheet.get(invalidMergedRanges[i].getRow1(),
                            invalidMergedRanges[i].getCol1()).clone();
                }
            }
            
            //------------ comments --------//
            Iterator it = sheet.getCommentMgr().getCommentsIn(range);
            ArrayList<CVComment> commentList = new ArrayList<CVComment>();
            while (it.hasNext()) {
                commentList.add((CVComment) it.next());
            }
            // The comments field stays null, not empty, when the range has no comments.
            if (commentList.size() > 0) {
                comments = new CVComment[commentList.size()];
                for (int i = 0; i < comments.length; i++) {
                    CVComment comment = commentList.get(i);
                    // The comment objects are shared with the sheet, not cloned; putCommentTo
                    // copies their shapes when pasting.
                    comments[i] = comment;
                }
            }
            
            if (copyConditionalFormatting) {
                initConditionalFormattingInfo(sheet, range);
            }
        } catch (Throwable re) {
            // Rethrows any throwable unchanged, checked ones included, without declaring or
            // wrapping it.
            throw sneakyThrow(re);
        }
    }
    
    /**
     * Stores the conditional formatting info.
     * 
     * @param sheet Sheet to have conditional formatting info
     * @param range Range target to have conditional formatting info
     */
    private void initConditionalFormattingInfo(CVSheet sheet, CVRange range) {
        ConditionalFormattingRuleMgr ruleMgr = sheet.getConditionalFormattingRuleManager();
        
        // At first copy the rules needed.
        List<ConditionalFormattingRule> intersectedCFRuleList = 
            ruleMgr.findRules(range, new ArrayList<ConditionalFormattingRule>());
        if (intersectedCFRuleList.size() > 0) {
            if (cfRules == null) {
                cfRules = new ArrayList<ConditionalFormattingRule>();
            }
            
            // Clone the rules found.
            for (int j = 0; j < intersectedCFRuleList.size(); j++) {
                ConditionalFormattingRule cloningRule = intersectedCFRuleList.get(j);
                CVRegion region = ruleMgr.getRegion(cloningRule.getRegionIndex());
                // If every ref of the rule's region lies inside the range, the rule is kept with
                // its region index unchanged.
                CVRange union = CVRangeUtil.getUnifiedRange(region.getRefs());
                ConditionalFormattingRule newRule = cloningRule.clone();
                if (range.contains(union)) {
                    cfRules.add(newRule);
                } else {
                    // Otherwise a new region is built from only the parts of each ref that fall
                    // inside the range; refs outside it are dropped.
                    CVRegion newRegion = new CVRegion();
                    
                    for (int i = 0; i < region.getRefCount(); i++) {
                        CVRange refRange = region.getRef(i);
                        // If pasting range includes conditional formatting range,
                        // adds conditional formatting range to result region.
                        if (range.contains(refRange)) {
                            newRegion.addRange(refRange.clone());
                        } else if (range.intersects(refRange)) {
                            // If pasting range overlapped with conditional formatting
                            // range, gets the overlap range to result region.
                            CVRange intersection = new CVRange();
                            intersection.intersect(range, refRange);
                            newRegion.addRange(intersection);
                        }
                    }
                    
                    // Gives a index to region.
                    newRule.setRegionIndex(ruleMgr.getRegionIndex(newRegion));
                    cfRules.add(newRule);
                }
            }
            
            // Sorts rules by descending order.
            if (cfRules.size() > 1) {
                // Sorting and then reversing leaves the rules in the reverse of the comparator's
                // order.
                Collections.sort(cfRules, new RulePriorityComparator());
                Collections.reverse(cfRules);
            }
        }
    }

    /**
     * Returns the array formula in the given range.
     * 
     * @param row index of the row to query
     * @param col index of the column to query
     */
    public final CVArrayFormula getArrayFormula(int row, int col) {
        // stored area must be adjusted.
        if(arrayFormularMgr != null){
            // The arguments are relative, but the stored formulas keep sheet coordinates, so the
            // origin is added back.
            row += range.getRow1();
            col += range.getCol1();        
            return (CVArrayFormula)arrayFormularMgr.getAbstractFormula(row, col);
        }else{
            return null;
        }
    }//getArrayFormula()
    
    /**
     * Returns the array formula. NULL is returned if the array formula is not
     * guaranteed.
     */
    public final AbstractFormulaManager getAbstractFormulaManager() {
        return this.arrayFormularMgr;
    }//getArrayFormulaMgr()
    
    /**
     * Returns the merged areas in the specified range.<br>
     * The range is adjusted as the given position.
     * 
     * @param rangeRow is the top-row in source range 
     * @param rangeCol is most-left col in a source range
     */
    public final CVRange[] getMergedRanges(int rangeRow, int rangeCol) {

        if (mergedRanges != null) {
            CVRange[] result = new CVRange[mergedRanges.length];
            
            // Offset from the source origin to the target; for example, source origin (2,3) and
            // target (10,3) give (8,0).
            int offsetRow = rangeRow - range.getRow1();
            int offsetCol = rangeCol - range.getCol1();
            
            for (int i = 0; i < mergedRanges.length; i++) {
                // Moves a clone, so the stored ranges stay in source coordinates and repeated
                // calls give the same result.
                result[i] = mergedRanges[i].clone();
                result[i].moveBy(offsetRow, offsetCol);
            }
            
            return result; 
        }
        
        return null;
    }//getMergedRanges()
    
    /**
     * Get count of merged cell.
     */
    public final int getMergedCount() {
        return mergedRanges == null ? 0 : mergedRanges.length;
    }
    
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
    public final void putCommentTo(CVSheet workbook, CVSheet destinationSheet, int startRow, int startCol, boolean transpose, CVRange src_range) {
        if (comments != null) {
            for (int i = 0; i < comments.length; i++) {
                IShape shape;
                int rel_row, rel_col;
                // This shift maps a source cell onto the target; for example, source row 5 with
                // target row 20 gives +15.
                rel_row = startRow - this.range.getRow1();
                rel_col = startCol - this.range.getCol1();
                int row = comments[i].getRow() + rel_row;
                int col = comments[i].getCol() + rel_col;
                if (transpose) {
                    // Transposing swaps the row and column offsets from the target origin. For
                    // example, a comment one row and two columns from the origin lands two rows
                    // and one column from it.
                    row = comments[i].getCol() + rel_col - startCol + startRow;
                    col = comments[i].getRow() + rel_row - startRow + startCol;
                }
                
                // Cells inside src_range get no comment; a null src_range lets every comment
                // through.
                if (src_range==null || !src_range.contains(row, col)) {
                    shape = comments[i].getShape().copy();
                    // Each pasted shape gets a new ID on the destination sheet, taken before the
                    // object ID is derived from it.
                    destinationSheet.increaseLastShapeID();
                    shape.setShapeID(destinationSheet.getLastShapeID());
                    shape.setContainer(destinationSheet);
                    
                    long objID = CVBaseFilterUtility.getObjectID (destinationSheet.getBook(), (int)shape.getShapeID());
                    
                    // If the source book differs from the destination book, recreate the text runs.
                    if (workbook.getBook() != destinationSheet.getBook()) {
                        CVTextObject textObject = (CVTextObject) shape.getClientTextbox();
                        Strun[] struns = CVLabelCell.createNewStruns(workbook.getBook(), destinationSheet.getBook(), textObject.getStruns());
                        if (struns != null) {
                            textObject.setStruns(struns);
                        }
                    }
                    
                    CVComment comment = new CVComment(objID, row, col, comments[i].getAuthor(), shape);
                    destinationSheet.getCommentMgr().addComment(comment);                    
                }
            }// for i
        }// if comments != null
    }//putCommentTo()
    
    /**
     * Gets the ranges of the partial merged cells. 
     */
    public final CVRange[] getInvalidMergedRanges() {
        return this.invalidMergedRanges;
    }//getInvalidMergedRanges()

    /**
     * Gets the cells of the partial merged cells. 
     */
    public final ICell[] getInvalidMergedCells() {
        return this.invalidMergedCells;
    }//getInvalidMergedCells()
    
    /**
     * Gets the row information.
     * 
     * @param row is a relative value to a top row
     * @return <code>null</code> if there is no information, <code>RowInfo</code> else.
     */
    public final CVRowInfo getRowInfo(int row) {
        row += range.getRow1();
        return (rowInfos != null ? rowInfos.get(row) : null);
    }//getRowInfo()
    
    /**
     * Gets the column information.
     * 
     * @param col is a relative value to a left column
     * @return <code>null</code> if there is no information, <code>ColInfo</code> else.
     */
    public final CVColInfo getColInfo(int col) {
        col += range.getCol1();
        return (colInfos != null ? colInfos.get(col) : null);
    }//getColInfo()
    
    /**
     * Gets the cell instance.
     * 
     * @param row is a relative value to a top row
     * @param col is a relative value to a left column
     * @return ICell instance.
     */
    public final ICell get(int row, int col) {
        row += range.getRow1();
        col += range.getCol1(); 
        return cellArea.get(row, col);    
    }//get()

    /**
     * Following method is related to the column and row index of the sheet.
     * @param relativeValue is index relative to a clipped area.
     */
    public final int getColIndex(int relativeValue) {
        return range.getCol1() + relativeValue;
    }
    
    /**
     * Following method is related to the column and row index of the sheet.
     * @param relativeValue is index relative to a clipped area.
     */
    public final int getRowIndex(int relativeValue) {
        return range.getRow1() + relativeValue;
    }
    
    /**
     * Stores the maximum index value of each row of the given range.
     * And it's returned by the second argument.
     *  	
     * @param row is relative index number to a range
     * @param iRange is IndexRange instance 
     */
    public final boolean initRowIndexRange(int row, IndexRange iRange) {
        return cellArea.initColRange(range.getRow1() + row,  iRange);
    }//initRowIndexRange()
    
    /**
     * Gets the cell format index used in this cloned range.
     */
    public final short getCellFormatIndex() {
        return this.sheetCFIndex;
    }//getCellFormatIndex()
    
    /**
     * Gets the cell format index of the cell located in the given position.
     * 
     * @param row is a relative value to a top row
     * @param col is a relative value to a left column
     */
    public final short getCellFormatIndex(int row, int col) {
        short index;
        ICell cell = get(row, col);
        if (cell == null || cell.isEmptyCell()) {
            // For an empty cell the row format wins over the column format, and the column format
            // over the sheet format.
            ICcObj iccObj = rowInfos.get(range.getRow1() + row);
            if (iccObj != null) {
                index = iccObj.getCellFormatIndex();
            } else {
                CVColInfo colInfo = colInfos.get(range.getCol1() + col);
                // A missing or default column info falls back to the sheet format.
                if (colInfo == null || colInfo.isDefault((short) 0)) {
                    index = sheetCFIndex;
                } else {
                    index = colInfo.getCellFormatIndex();
                }
            }
        } else  {
            index = cell.getCellFormatIndex();
        }
        return index;
    }//getCellFormatIndex()

	public final CVRange getBounds() {
		return range;
	}
	
	public final int getRow1(){
		return range.getRow1(); 
	}
	public final int getCol1(){
		return range.getCol1(); 
	}
	public final int getRow2(){
		return range.getRow2(); 
	}
	public final int getCol2(){
		return range.getCol2(); 
	}

	public final int getRowCount() {
		return range.getRowCount();
	}
	public final int getColCount() {
		return range.getColCount();
	}
	
	/**
	 * Gets the row index range covered by the row infos.
	 */
    public final IndexRange getRowInfoRange() {
    	return rowInfos == null ? null : 
    		new IndexRange(rowInfos.row1, rowInfos.row2);
    }//getRowInfoRange()
    
    /**
     * Checks whether the given relative row holds no data.
	 */
    public final boolean isCleanRow(int row)  {
    	// row2 == -1 means no row info was collected, so every row counts as clean.
    	if (rowInfos.row2 == -1) {
    		return true;
    	}
    	row += this.range.getRow1();
    	
    	if (row < rowInfos.row1 || row > rowInfos.row2) {
    		return true;
    	}
    	
    	// rows are kept in blocks of 128
    	short blk = (short)(row / 128);
    	
    	CellArea cellArea = this.cellArea; 
    	if (!cellArea.isValid(blk)) {
    		return true;
    	}
    	// The block array begins at firstIndex, not at block 0.
    	return !cellArea.rowBlocks[blk - cellArea.firstIndex]
    	              .isRow(row - blk * 128);
    }//isCleanRow()
    
    public final CVRange getRange() {
    	// Returns a copy; getBounds returns the stored range itself, so changes to that object
    	// move this instance's origin.
    	return range.clone();
    }
    
    public final IndexRange getRowRange() {
    	return new IndexRange(cellArea.getFirstRow(), cellArea.getLastRow());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
