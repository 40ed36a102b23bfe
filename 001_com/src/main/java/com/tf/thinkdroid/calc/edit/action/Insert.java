/*
 * Inserts rows, columns or cells into the sheet according to editState: 0 inserts whole rows, 1
 * whole columns, 2 cells shifting down, and any other value cells shifting right. The inherited
 * sheet, editState and undoEdits are shared with InsertOrDelete, whose hooks this class
 * implements. Those hooks check auto-filters, give the region that will shift, test whether the
 * insert would push content off the sheet, and report the direction. doAction performs one range's
 * insert while recording undo data for shapes, hyperlinks, comments and conditional-format bounds.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.AutoFilterManager;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.undo.CommentAddRemoveListener;
import com.tf.thinkdroid.calc.edit.undo.InsDelUndoEdit;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/**
 * This is for inserting rows, columns, and cells.
 * 
 */
public abstract class Insert extends InsertOrDelete {

    public Insert(TFActivity activity, int actionId) {
        super(activity, actionId);
    }
    
    /**
     * confirm a AutoFilter applicable to the selected range or not
     * @param af	AutoFilter to be checked
     * @param range	AutoFilter range
     * @param intersection	selected range
     * @return true only when AF is applicable, otherwise false
     */
    @Override
    protected final boolean confirmAutoFilter
    (AutoFilterManager af, CVRange range, CVRange intersection) {

    	// Only the two cell-shifting states can reject a filter; row and column inserts report it
    	// applicable. Shift down is rejected when the selection shares columns with the filter but
    	// does not cover them all. Shift right is rejected when the selection shares columns,
    	// contains the filter's first row and starts right of its first column. For example, a
    	// filter on B:D with shift down in C5:C6 overlaps without spanning B:D, so the result is
    	// false.
    	boolean applicable = true;
    	
    	switch (this.editState) {
    	case 2:
    		if (range.intersectCols(intersection.getCol1(), intersection.getCol2()) &&
        			!intersection.containsCols(range.getCol1(), range.getCol2())) {
        		applicable = false;
        	}
            break;
            
    	case 3:
        	if (range.intersectCols(intersection.getCol1(), intersection.getCol2()) &&
        			intersection.containsRow(range.getRow1()) &&
        			intersection.getCol1() > range.getCol1()) {
        		applicable = false;
        	}
            break;
            
    	}
    	
        return applicable;
    }
    
    /**
     * Do the actual insert job.
     *
     * @throws CircularRefException
     */
    @Override
    protected final void doAction(CVRange rng) throws CircularRefException {
        
        // Undo capture comes first: a listener records comment changes into undoEdits while the
        // insert runs, and the shape bounds and hyperlink manager are cloned. After the insert the
        // listener is removed and the same shapes are cloned again for redo.
        InsDelUndoEdit undoEdit = createInsDelUndoEdit(rng);
        
        final CVCommentMgr commentMgr = sheet.getCommentMgr();
        CommentAddRemoveListener listener = new CommentAddRemoveListener(commentMgr, this.undoEdits);
        commentMgr.addListener(listener);        
        // Clone the shape bounds for undoing the insert.
        List shapes =  sheet.getInsDelShapes(rng, this.editState);
        undoEdit.cloneUndoShapeBounds(shapes);
        undoEdit.cloneUndoHyperlinkMgr(sheet.getHyperlinkMgr());
        
        ConditionalFormattingRuleMgr cfMgr = sheet.getConditionalFormattingRuleManager();
        Sheet cvSheet = sheet;
        switch (this.editState) {
            case 0: {
                // insert cells in sheet
                cvSheet.insertRows(rng.getRow1(), rng.getRow2());
                                
                // adjust the rowOutlineManager's bounds.
                Sheet.OutlineManager rowOutlineMgr = (Sheet.OutlineManager) cvSheet.getRowOutlineManager();
                if (rowOutlineMgr != null) {
                    // The outline manager receives the inserted bounds offset by one, unlike the
                    // sheet call above.
                    rowOutlineMgr.insert(rng.getRow1() + 1, rng.getRow2() + 1);
                }
                
                // adjust the CF bounds.
                int diff = rng.getRowCount();
                // Conditional-format bounds from the first inserted row down shift by the row
                // count; for example, inserting rows 4-6 moves everything from row 4 down by 3.
                CVRange from = new CVRange(rng.getRow1(), 0, cvSheet.getMaxRow(), cvSheet.getMaxCol());
                moveCFBounds(this.editState, diff, from, cfMgr, undoEdit);
                break;
            }
            case 1: {
                // insert cells in sheet
                cvSheet.insertCols((short)rng.getCol1(), (short)rng.getCol2());
                
                // adjust the colOutlineManager's bounds.
                Sheet.OutlineManager colOutlineMgr = (Sheet.OutlineManager) cvSheet.getColOutlineManager();
                if (colOutlineMgr != null) {
                    colOutlineMgr.insert(rng.getCol1() + 1, rng.getCol2() + 1);
                }
                
                // adjust the CF bounds.
                int diff = rng.getColCount();
                // Everything from the first inserted column to the right edge shifts by the column
                // count.
                CVRange from = new CVRange(0, rng.getCol1(), cvSheet.getMaxRow(), cvSheet.getMaxCol());
                moveCFBounds(this.editState, diff, from, cfMgr, undoEdit);
                break;
            }
            case 2: {
                // insert cells in sheet
                cvSheet.insertCellsWithShiftDown(rng.getRow1(), rng.getCol1(), rng.getRow2(), rng.getCol2());
                
                // adjust the CF bounds.
                int diff = rng.getRowCount();
                // Only the selection's columns, from its first row down, shift by its row count.
                CVRange from = new CVRange(rng.getRow1(), rng.getCol1(), cvSheet.getMaxRow(), rng.getCol2());
                moveCFBounds(this.editState, diff, from, cfMgr, undoEdit);
                break;
            }
            default: {
                // insert cells in sheet
                cvSheet.insertCellsWithShiftRight(rng.getRow1(), rng.getCol1(), rng.getRow2(), rng.getCol2());
                
                // adjust the CF bounds.
                int diff = rng.getColCount();
                // Only the selection's rows, from its first column rightward, shift by its column
                // count.
                CVRange from = new CVRange(rng.getRow1(), rng.getCol1(), rng.getRow2(), cvSheet.getMaxCol());
                moveCFBounds(this.editState, diff, from, cfMgr, undoEdit);
                break;
            }
        }
        
        undoEdits.addEdit(undoEdit);
        
        commentMgr.removeListener(listener);
        
        // Clone the shape bounds for redoing the insert.
        undoEdit.cloneRedoShapeBounds(shapes);
        undoEdit.cloneRedoHyperlinkMgr(cvSheet.getHyperlinkMgr());
    }

    /**
     * Compute the range from the insertion point to the end of the sheet.
     */
    @Override
    protected final CVRange getExtendedRange(CVRange range) {

    	// Mirrors the regions doAction shifts. Row inserts span from the first row across all
    	// columns and columns from the first column down all rows. Shift down keeps the
    	// selection's columns to the last row, and shift right keeps its rows to the last column;
    	// for example, B2:C3 gives B2 through the last column of row 3.
    	CVRange extendedRange;

        switch (this.editState) {
        	case 0:
        		extendedRange = new CVRange(
        				range.getRow1(), 0, // top left
        				this.sheet.getMaxRow(), this.sheet.getMaxCol()); // bottom right
        		break;
        	case 1:
        		extendedRange = new CVRange(
        				0, range.getCol1(), // top left
        				this.sheet.getMaxRow(), this.sheet.getMaxCol()); // bottom right
        		break;
        	case 2:
        		extendedRange = new CVRange(
        				range.getRow1(), range.getCol1(), // top left
        				this.sheet.getMaxRow(), range.getCol2()); // bottom right
        		break;
        	default:
        		extendedRange = new CVRange(
        				range.getRow1(), range.getCol1(), // top left
        				range.getRow2(), this.sheet.getMaxCol()); // bottom right
        		break;
        }
        
        return extendedRange;
    }
    
    @Override
    protected final boolean isOutOfBoundsAfterAction(CVSelection sel) {
    	
    	// Returns true as soon as any selected ref would push content past the last row or column,
    	// checking each ref with its own row or column count.
    	switch(super.editState) {
	    	case 0:
	    	case 2:
	    		
	    		for (int i = sel.getRefCount() - 1; i >= 0; i--) {
	    			
	    			final CVRange sr = sel.getRef(i);
	    			
		    		//check rows
		    		final int finalRow = sheet.getMaxRow();
	
		    		boolean isOutOfBounds = false;
	
		    		// Whole-row merges move down as one block, so one whose bottom row plus the
		    		// inserted rows exceeds getMaxRow cannot fit.
		    		if (super.editState == 0 ||
	    					sr.isEntireRow(sheet)) {
		    			for (final CVRange mr : sheet.getMergedCells().getWholeRowMergeds(sheet)) {
		    				if (mr.getRow2() + sr.getRowCount() > finalRow) {
		    					isOutOfBounds = true;
		    					break;
		    				}
		    			}
		    		}
		    		
		    		// Otherwise the last used row is tested: the sheet-wide one for row inserts,
		    		// or the one within the ref's columns from its first row for shift down. For
		    		// example, with getMaxRow 100, a last used row of 98 and 3 inserted rows, 101
		    		// > 100 gives true.
		    		if (!isOutOfBounds) {
		    			if (super.editState == 0) {
		    				int maxRow = sheet.getLastRow();
		    				isOutOfBounds = maxRow + sr.getRowCount() > finalRow;
		    			}
		    			else {
		    				int maxRow = sheet.getLastRow(sr.getRow1(), sr.getCol1(), sr.getCol2());
		    				isOutOfBounds = maxRow + sr.getRowCount() > finalRow;
		    			}
		    		}
	    			
	    			if (isOutOfBounds) {
	    				return true;
	    			}
	    		}
	    		
	    		return false;
	    		
	    	case 1:
	    	case 3:
	    		
	    		for (int i = sel.getRefCount() - 1; i >= 0; i--) {
	    			
	    			final CVRange sr = sel.getRef(i);
	    			
		    		//check cols
		    		boolean isOutOfBounds = false;
		    		
		    		if (super.editState == 1 ||
		    				sr.isEntireCol(sheet)) {
		    			// A merge spanning whole columns moves right as one, and a merge spanning
		    			// whole rows already ends at the last column. If its last column plus the
		    			// inserted count exceeds getMaxCol, it would fall off the sheet.
		    			final CVMergedCells merges = sheet.getMergedCells();
		    			for (int m = 0; m < merges.getMergeCount(); m++) {
		    				final CVRange mr = merges.getMerge(m);
		    				if ((mr.isEntireCol(sheet) || mr.isEntireRow(sheet))
		    						&& mr.getCol2() + sr.getColCount() > sheet.getMaxCol()) {
		    					isOutOfBounds = true;
		    					break;
		    				}
		    			}
		    		}

		    		if (!isOutOfBounds) {
		    			// The column test uses the sheet's last used column, or the one within the
		    			// ref's rows for shift right.
		    			if (super.editState == 1) {
		    				int maxCol = sheet.getLastCellCol();
		    				isOutOfBounds = maxCol + sr.getColCount() > sheet.getMaxCol();
		    			}
		    			else {
		    				int maxCol = sheet.getLastCellCol(sr.getRow1(), sr.getRow2());
		    				isOutOfBounds = maxCol + sr.getColCount() > sheet.getMaxCol();
		    			}
		    		}
	    			
	    			if (isOutOfBounds) {
	    				return true;
	    			}
	    		}

	    		return false;
	    		
	    	// Unknown states never block the insert.
	    	default:
	    		return false;
    	}
    }
    
    @Override
    protected final boolean isUpOrDown() {
    	// Row inserts and shift down move content vertically.
    	return this.editState == 0
		|| this.editState == 2;
    }
    
    @Override
    protected final boolean isInsert() {
    	return true;
    }
    
    @Override
    protected final boolean isDelete() {
    	return false;
    }
    
    @Override
    protected final boolean isForWholeRowCol() {
        // Only states 0 and 1 affect entire rows or columns.
        return this.editState == 0
        		|| this.editState == 1;
    }
}
