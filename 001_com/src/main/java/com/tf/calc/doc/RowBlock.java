package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVRowBlock;
import com.tf.spreadsheet.doc.ARow;

public final class RowBlock extends CVRowBlock {

    protected RowBlock() {
    }

    protected RowBlock(boolean temp) {
        super(true);
    }

    public final void setFirstIndex(byte firstIndex) {
        this.firstIndex = firstIndex;
    }

    /*
     * 주어진 Row 를 압축하고, 기본값만 남으면 해당 Row 를 비운다.
     * @param row
     */
    protected final void shrink(int row) {
        // Indices outside firstIndex..lastIndex are ignored, so callers may pass any row.
        if (row >= firstIndex && row <= getLastIndex()) {
            if (rows[row - firstIndex]!= null) {
                ((Row) rows[row - firstIndex]).shrink();
                // A row holding only default values after shrinking is dropped, so the slot reads
                // as an empty row.
                if (rows[row - firstIndex].isDefault((short)0)) {
                    rows[row - firstIndex] = null;
                }
            }
        }
    }

    // [FEATURE BEGIN] Demo
    /**
     * shiftColsLeft, shiftColsRight 시 빈 cell index를 밀기 위해서 사용.
     * rows[i].shrink() 없이 row 의 cell과 그의 cellformat만 shift 함.
     * 사용시 이 함수가 그 이후의 row과 cell format 밀어주기 때문에, 각각의 row에 대해서는 따로 연산을 해주지 않아도 되며
     * cell format 을 사용하는 cell 이 아니여도 cell format index 를 밀어줘야 하기 때문에 rows 모두를 순환한다.
     */
    final void insertCols(int fromCol, int count) {
        // Every non-null row is shifted, not only those with cells, because cell format indices
        // must move too.
        if (rows != null){
            for (int i=0; i<rows.length; i++){
                if (rows[i] != null) {
                    ((Row)rows[i]).insert(fromCol, count);
                }
            }
        }
    }
    final void deleteCols(int startCol, int endCol){
        if (rows != null){
            for (int i=0; i<rows.length; i++){
                if (rows[i] != null) {
                    ((Row)rows[i]).delete(startCol, endCol);
                }
            }
        }
    }

    // [FEATURE END] Demo

    protected final CVRow createRow(short rowIndex, boolean reuse) {
        return new Row(rowIndex, (short)0, reuse);
    }

    protected final CVRow createRow(short rowIndex, boolean reuse, int defaultRowHeight, int defaultFontHeight) {
        return new Row(rowIndex, (short)0, reuse, defaultRowHeight, defaultFontHeight);
    }

    // [FEATURE BEGIN] IO
    /**
     * for performance of writing
     * @return rows
     */
    /*package*/ final ARow[] getRows() {
        return this.rows;
    }
    /**
     * for performance of reafing
     * @return rows
     */
    /*package*/ final CVRow[] getRows(int rowCount) {
    	CVRow[] newRows = new CVRow[rowCount];
       	// Copies the first rowCount slots; rowCount must not exceed rows.length.
       	System.arraycopy(rows, 0, newRows, 0, newRows.length);
       	return newRows;
    }
    
    /**
     * for performance of reading. a row index of a given rows is not changed but an index of a 
     * row that its rows blonging to, is changed.
     * @param givenRows
     * @param firstIndexOfGivenRows
     * @param lastIndexOfGivenRows
     */
    public final void addRows(ARow[] givenRows, byte firstIndexOfGivenRows, byte lastIndexOfGivenRows) {
    	// A lastIndex of -1 means the block is empty, so the given array is adopted as it stands.
    	short lastIndex = (short)getLastIndex();
    	if (lastIndex == -1) {
			rows = givenRows;
			firstIndex = firstIndexOfGivenRows;
    	} else if (lastIndexOfGivenRows < firstIndex) {
			// The given rows lie wholly before the current ones: the new array spans from the
			// given first index to the current last index, leaving null gaps between the two runs.
			ARow[] newRows = new ARow[lastIndex - firstIndexOfGivenRows + 1];
			System.arraycopy(givenRows, 0, newRows, 0, givenRows.length);
			System.arraycopy(rows, 0, newRows, firstIndex - firstIndexOfGivenRows, rows.length);
			rows = newRows;
			firstIndex = firstIndexOfGivenRows;
		} else if (firstIndexOfGivenRows > lastIndex) {
			// The given rows lie wholly after the current ones: the existing rows keep offset 0
			// and the given rows are placed at their distance from firstIndex.
			ARow[] newRows = new ARow[lastIndexOfGivenRows - firstIndex + 1];
			System.arraycopy(rows, 0, newRows, 0, rows.length);
			System.arraycopy(givenRows, 0, newRows, firstIndexOfGivenRows - firstIndex, givenRows.length);
			rows = newRows;
		} else if (firstIndexOfGivenRows == firstIndex && lastIndexOfGivenRows == lastIndex) {
            rows = givenRows;
		} else if (firstIndexOfGivenRows <= firstIndex && lastIndexOfGivenRows >= lastIndex) {
            // The given range covers the whole current range, so the current rows are dropped
            // rather than merged.
            rows = givenRows;
            firstIndex = firstIndexOfGivenRows;
		} else if (firstIndexOfGivenRows >= firstIndex && lastIndexOfGivenRows <= lastIndex) {
			// The given range sits inside the current one, so it is copied over in place and the
			// array keeps its size.
			System.arraycopy(givenRows, 0, rows, firstIndexOfGivenRows - firstIndex, givenRows.length);
		} else if (firstIndexOfGivenRows < firstIndex && lastIndexOfGivenRows < lastIndex) {
			ARow[] newRows = new ARow[lastIndex - firstIndexOfGivenRows + 1];
			System.arraycopy(givenRows, 0, newRows, 0, givenRows.length);
			// Overlap at the front: only the current rows after lastIndexOfGivenRows survive.
			// Example: current 5..10, given 3..7 gives an array of 8 with rows 8..10 copied from
			// offset 3 to offset 5.
			System.arraycopy(rows, lastIndexOfGivenRows - firstIndex + 1, newRows,
					lastIndexOfGivenRows - firstIndexOfGivenRows + 1,
					lastIndex - lastIndexOfGivenRows);
			rows = newRows;
			firstIndex = firstIndexOfGivenRows;
		} else {
			ARow[] newRows = new ARow[lastIndexOfGivenRows - firstIndex + 1];
			// Overlap at the back: the current rows before firstIndexOfGivenRows are kept and the
			// given rows replace the rest.
			System.arraycopy(rows, 0, newRows, 0, firstIndexOfGivenRows - firstIndex);
			System.arraycopy(givenRows, 0, newRows, firstIndexOfGivenRows - firstIndex,
					givenRows.length);
			rows = newRows;
		}
    }
        
    /**
     * Init method. It is used to initialize during io.
     * @param rows
     * @param firstIndex
     */
    final void init (CVRow[] rows, byte firstIndex) {
        this.rows = rows;
        this.firstIndex = firstIndex;
    }
    
    /**
     * It returns existent row colunt at reverse order.
     * @param rowCount
     * @return existent rowCount at reverse order.
     */
    final int getExistRowCountAtReverse(int rowCount) {
        short lastIndex = (short)getLastIndex();
        int newFirstRow = lastIndex;

        // Walks rowCount indices back from the last index and keeps the lowest non-null one, so
        // the result counts from the last row to the earliest existing row in that window.
        // Example: lastIndex 9, rowCount 3, only row 8 present gives 2.
        for (int i = lastIndex, existingRowCount = 0; existingRowCount < rowCount; --i) {
            if (rows[i - firstIndex] != null) {
                newFirstRow = i;
            }
            ++existingRowCount;
        }

        return (lastIndex - newFirstRow + 1);
    }

    /**
     * It returns existent rows at reverse order.
     * @param rowCount
     * @return existent rows at reverse order.
     */
    final CVRow[] getRowsAtReverse(int rowCount) {
    	CVRow[] newRows = new CVRow[rowCount];
        // Takes the last rowCount slots of the array.
        System.arraycopy(rows, rows.length - rowCount, newRows, 0, newRows.length);
        return newRows;
    }
    
    /**
     * It returns existent row count at forward order.
     * @param rowCount
     * @return existent rowCount at forward order.
     */
    final int getExistRowCount(int rowCount) {
        int newLastRow = this.firstIndex;

        // Walks rowCount indices forward from firstIndex; the result runs from firstIndex to the
        // last non-null row found, or 1 if none is found.
        for (int i = this.firstIndex, existingRowCount = 0; existingRowCount < rowCount; ++i) {
            if (rows[i - firstIndex] != null) {
                newLastRow = i;
            }
            ++existingRowCount;
        }

        return (newLastRow - this.firstIndex + 1);
    }
    
    // [FEATURE END] IO

    // [FEATURE BEGIN] Undo/Redo
    final void removeRows(int start, int end, int offset) {
        short lastIndex = (short)getLastIndex();
        if(lastIndex != -1){            
            // The range is shifted back by offset and clamped to the stored range before slots are
            // cleared.
            start = Math.max(this.firstIndex, start - offset);
            end = Math.min(lastIndex, end - offset);
            
            for (int i = start; i <= end; ++i) {
                if (rows[i - firstIndex] != null) {
                    //rows에 해당 index에 대한 데이타를 삭제하기 때문에 row가 삭제 되었다고 보면 됨
                    rows[i - firstIndex] = null;
                }
            }
        }        
    }
    // [FEATURE END] Undo/Redo
}
