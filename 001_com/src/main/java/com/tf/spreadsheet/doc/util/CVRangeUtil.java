/*
 * Static helpers for rectangular CVRange arithmetic: intersection, bounding union, one-rectangle
 * difference, bounds checks and merging arrays of ranges. They also shift relative ends by a base
 * or offset, wrapping at the book's maximum row or column. The public split first trims the left
 * edges of overlapping selected refs. It then runs a private recursive column scan over rootRange
 * that adds rectangles to splittedRegion.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.ISheetBounds;

public final class CVRangeUtil {

	/////////////////////
	// public functions
	/////////////////////
	public static CVRange capRange(CVRange lRange, CVRange uRange) {
		// Each start takes the larger start and each end the smaller end. For example, rows 2-5
		// and 4-9 give rows 4-5, while rows 2-3 and 4-9 give 4 > 3 and so return null.
		int lRow = (lRange.getRow1() <= uRange.getRow1()) ? uRange.getRow1() : lRange.getRow1(); 
		int uRow = (lRange.getRow2() >= uRange.getRow2()) ? uRange.getRow2() : lRange.getRow2(); 
		int lCol = (lRange.getCol1() <= uRange.getCol1()) ? uRange.getCol1() : lRange.getCol1(); 
		int uCol = (lRange.getCol2() >= uRange.getCol2()) ? uRange.getCol2() : lRange.getCol2(); 
		return ((lRow > uRow) || (lCol > uCol)) ? null : new CVRange(lRow, lCol, uRow, uCol);
	}
	
	public static CVRange unionRange(CVRange lRange, CVRange uRange) {
		int lRow = Math.min(lRange.getRow1(), uRange.getRow1());
		int lCol = Math.min(lRange.getCol1(), uRange.getCol1());
		int uRow = Math.max(lRange.getRow2(), uRange.getRow2());
		int uCol =  Math.max(lRange.getCol2(), uRange.getCol2());
		
		// check reference type
		boolean isLRowRel = false;
		// An end of the bounding range counts as relative if it is relative in either input. The
		// flags reach the constructor negated.
		if (lRange.isRow1Rel() || uRange.isRow1Rel())
			isLRowRel = true;
		boolean isURowRel = false;
		if (lRange.isRow2Rel() || uRange.isRow2Rel())
			isURowRel = true;
		boolean isLColRel = false;
		if (lRange.isCol1Rel() || uRange.isCol1Rel())
			isLColRel = true;
		boolean isUColRel = false;
		if (lRange.isCol2Rel() || uRange.isCol2Rel())
			isUColRel = true;
		
		return new CVRange(!isLRowRel, lRow, 
									   !isLColRel, lCol, 
									   !isURowRel, uRow, 
									   !isUColRel, uCol);
	}
	
	public static CVRange differenceRange(CVRange lRange, CVRange uRange) {
		/////////////////////////////////////////////////
		// check whether uRange contains lRange's Column or Row
		/////////////////////////////////////////////////
		boolean containsCol = uRange.containsCol(lRange);
		boolean containsRow = uRange.containsRow(lRange);
		// case 1. lRange is contained by uRange. return null.
		if (containsRow && containsCol) {
			return null;
		}
		
		// The result starts as lRange's bounds, and only ends lying inside uRange are pulled past
		// it. For example, lRange rows 1-10 cols 1-3 against uRange rows 1-4 cols 0-5 (containsCol
		// true) moves row1 to 5.
		int lRow = lRange.getRow1();
		int uRow = lRange.getRow2();
		int lCol = lRange.getCol1();
		int uCol = lRange.getCol2();
		
		// case 2. there is difference
		if (containsCol) {
			int rRow = lRange.getRow1();
			// if rRow is between uRange's row range, 
			// the difference range starts below uRange
			if (uRange.getRow1() <= rRow && rRow <= uRange.getRow2()) {
				lRow = uRange.getRow2() + 1;
			}
			rRow = lRange.getRow2();
			// if rRow is between uRange's row range, 
			// the difference range ends above uRange
			if (uRange.getRow1() <= rRow && rRow <= uRange.getRow2()) {
				uRow = uRange.getRow1() - 1;
			}
		}
		
		if (containsRow) {
			int cCol = lRange.getCol1();
			// if cCol is between uRange's column range, 
			// the difference range starts right of uRange
			if (uRange.getCol1() <= cCol && cCol <= uRange.getCol2()) {
				lCol = uRange.getCol2() + 1;
			}
			cCol = lRange.getCol2();
			// if cCol is between uRange's column range, 
			// the difference range ends left of uRange
			if (uRange.getCol1() <= cCol && cCol <= uRange.getCol2()) {
				uCol = uRange.getCol1() - 1;
			}
		}
		
		// If neither containment test holds, or uRange lies strictly inside lRange's span so
		// neither end is inside it, lRange's bounds come back unchanged.
		return new CVRange(lRow, lCol, uRow, uCol);
	}
	
	public final static boolean isOutOfBound(IRange aRange, ISheetBounds bounds) {
		// Limits are inclusive: a coordinate equal to getMaxRow or getMaxCol is in bounds, while
		// any negative coordinate or one past the limit gives true.
		return ((aRange.getRow1() < 0) || (bounds.getMaxRow() < aRange.getRow1())) ||
		   ((aRange.getRow2() < 0) || (bounds.getMaxRow() < aRange.getRow2())) ||
		   ((aRange.getCol1() < 0) || (bounds.getMaxCol() < aRange.getCol1())) ||
		   ((aRange.getCol2() < 0) || (bounds.getMaxCol() < aRange.getCol2()));
	}
	
	public final static CVRange[] getClonedRanges(CVRange[] ranges) {
		if (ranges == null) {
			return null;
		}
		
		CVRange[] newRanges = new CVRange[ranges.length];
		for (int ii = 0; ii < ranges.length; ii++) {
			newRanges[ii] = (ranges[ii] == null) ? null : ranges[ii].clone();
		}
		
		return newRanges;
	}

	public final static CVRange getMaxRange(CVRange[] ranges) {
		CVRange maxRange;
		
		if (ranges.length == 0) {
			maxRange = ranges[0];
		} else {
			// The clone of the first element is grown by union with each later element, giving the
			// bounding range of the array.
			maxRange = ranges[0].clone();
			
			for (int ii = 1; ii < ranges.length; ii++) {
				maxRange.union(ranges[ii]);
			}
		}

		return maxRange;
	}
	
	public final static CVRange getUnifiedRange(IRange[] rangeArray) {
		if (rangeArray == null) {
			return null;
		}
		
		// The merged range takes rangeArray[0]'s coordinates, and each later element is unioned
		// in. Elements that are not a CVRange are first copied into the scratch range union, which
		// is reused for each of them.
		CVRange mergedRange = new CVRange(rangeArray[0].getRow1(), rangeArray[0].getCol1(), rangeArray[0].getRow2(), rangeArray[0].getCol2());
    
		if (rangeArray.length != 1) {
			CVRange union = new CVRange();
			for (int ii = 1; ii < rangeArray.length; ii++) {
				if (rangeArray[ii] instanceof CVRange) {
					mergedRange.union((CVRange) rangeArray[ii]);
				} else {
					union.set(rangeArray[ii].getRow1(), rangeArray[ii].getCol1(), rangeArray[ii].getRow2(), rangeArray[ii].getCol2());
					mergedRange.union(union);
				}
			}
		}
		
		return mergedRange;
	}
	
	/**
	 * 해당 레인지의 상대참조 부분들을 원점 기준 절대 좌표로 변경한다.
	 * 
	 * @param book
	 * @param range
	 * @param rowBase
	 * @param colBase
	 * 
	 */		
	public final static void makeRangeAbsolutePositon(ABook book, CVRange range, int rowBase, int colBase) 
	{
		// A zero base skips that axis, and only ends flagged relative move. For example, with
		// maxRow 99 and rowBase 10, a relative row1 of 95 becomes 105 and wraps to 5.
		if (rowBase != 0) {
			int maxRow = book.getMaxRow();
		
			if (range.isRow1Rel()) {
				int rRow = range.getRow1();
				rRow = getRangeAbsolutePosition(rRow, rowBase, maxRow);
				range.setRow1WithoutNormalize(rRow);
			}
			
			if (range.isRow2Rel()) {
				int rRow = range.getRow2();
				rRow = getRangeAbsolutePosition(rRow, rowBase, maxRow);
				range.setRow2WithoutNormalize(rRow);
			}
		}
		
		if (colBase != 0) {
			int maxCol = book.getMaxCol();
			
			if (range.isCol1Rel()) {
				int rCol = range.getCol1();
				rCol = getRangeAbsolutePosition(rCol, colBase, maxCol);
				range.setCol1WithoutNormalize(rCol);
			}
			
			if (range.isCol2Rel()) {
				int rCol = range.getCol2();
				rCol = getRangeAbsolutePosition(rCol, colBase, maxCol);
				range.setCol2WithoutNormalize(rCol);
			}
		}
	}
	
	/**
	 * 해당 레인지의 상대참조 부분들을 원점 기준 좌표로 변경한다.
	 *   
	 * @param range 범위 
	 * 
	 */	
	public final static void makeRangeOffsetPosition(ABook book, CVRange range, int rowOffset, int colOffset) 
	{
		// This mirrors makeRangeAbsolutePositon. With maxRow 99 and rowOffset 10, row 5 gives 5 -
		// 10 = -5, which wraps to 99 - 5 + 1 = 95.
		if (rowOffset != 0) {
			int maxRow = book.getMaxRow();
		
			if (range.isRow1Rel()) {
				int rRow = range.getRow1();
				rRow = getRangeOffsetPosition(rRow, rowOffset, maxRow);
				range.setRow1WithoutNormalize(rRow);
			}
			
			if (range.isRow2Rel()) {
				int rRow = range.getRow2();
				rRow = getRangeOffsetPosition(rRow, rowOffset, maxRow);
				range.setRow2WithoutNormalize(rRow);
			}
		}
		
		if (colOffset != 0) {
			int maxCol = book.getMaxCol();
			
			if (range.isCol1Rel()) {
				int rCol = range.getCol1();
				rCol = getRangeOffsetPosition(rCol, colOffset, maxCol);
				range.setCol1WithoutNormalize(rCol);
			}
			
			if (range.isCol2Rel()) {
				int rCol = range.getCol2();
				rCol = getRangeOffsetPosition(rCol, colOffset, maxCol);
				range.setCol2WithoutNormalize(rCol);
			}
		}
	}
	
	/**
	 * position 값에서 base 값을 빼서 리턴한다. 
	 * 결과가 0 이면 position 값을 그대로 리턴하고,
	 * 0 보다 작으면 max 값 + 1 을 더해 평행이동 시킨다.
	 */
	private final static int getRangeOffsetPosition(int position, int base, int max) {
		int rPosition;
		
		if (base == 0) {
			rPosition = position;
		} else {
			rPosition = position - base;
			if (rPosition <= 0) {
				if (rPosition < 0) {
					rPosition = max + rPosition + 1;
				} else {
					rPosition = position;
				}
			}
		}
		
		return rPosition;
	}
	
	/**
	 * position 값에 base 값을 더해서 리턴한다. 
	 * 결과가 max 값을 넘으면 max 값 + 1 을 빼서 평행이동 시킨다.
	 */
	private final static int getRangeAbsolutePosition(int position, int base, int max) {
		int rPosition;
		
		if (base != 0) {
			rPosition = position + base;
			// For example, position 98, base 3 and max 99 give 101, then 101 - 99 - 1 = 1. Results
			// at or below max are kept as they are.
			if (rPosition > max) {
				rPosition = rPosition - max - 1;
			}
		} else {
			rPosition = position;
		}
		
		return rPosition;
	}
	
	public final static void split(CVRange rootRange, CVRegion selectedRegion, CVRegion splittedRegion) {
		CVRange curRange, stdRange;
		
		// if stdRange's 1 row is equal to curRange's 2 row, they are intersected.
		// but If stdRange has 1 column == curRange 2 column, it means intersection but stdRange will split next column. 
		for (int refInd = 0; refInd < selectedRegion.getRefCount(); refInd++) {
			// Looping all refs in region from ref[0]. In this loop, a ref is told std. 
			curRange = selectedRegion.getRef(refInd);
			// Every ordered pair of distinct refs is compared. When curRange spans stdRange's
			// rows, their columns overlap, stdRange is not within curRange's columns and it starts
			// to the right, stdRange's col1 moves past curRange's col2. For example, cur cols 1-5
			// and std cols 3-8 leave std at cols 6-8.
			for (int stdInd = 0; stdInd < selectedRegion.getRefCount(); stdInd++) {
    			if (stdInd == refInd) continue;

    			stdRange = selectedRegion.getRef(stdInd);
    			if (curRange.containsRow(stdRange) && curRange.intersectCols(stdRange.getCol1(), stdRange.getCol2())) {
    				if (!curRange.containsCol(stdRange)) {    					
    					if (stdRange.getCol1() > curRange.getCol1()) {
    						stdRange.setCol1(curRange.getCol2() + 1);
    					}
    				}
    			}
			}
		}
		
		split((byte)-1, rootRange, selectedRegion, rootRange.getCol1(), rootRange.getCol2(), rootRange.getRow1(), rootRange.getRow2(), splittedRegion);
	}

	private static int split(
			byte upOrDown,
			CVRange rootRange, CVRegion selectedRegion,
			int intersect_col1, int intersect_col2, int intersect_row1, int intersect_row2, CVRegion splittedRegion
	) {
		CVRange intersectRange = new CVRange();
		intersectRange.setRows(intersect_row1, intersect_row2);
		intersectRange.setCols(intersect_col1);

		// 하위 split 호출에서 리턴된 가장 큰 열 값 (-1 이면 하위 split 없음)
		int maxIntersect_col2 = -1;

		int std_col2;
		// For example, take rootRange rows 0-9 cols 0-9 and one ref at rows 3-5 cols 2-4. At
		// column 2 the scan adds rows 0-9 cols 0-1, then recurses to add rows 0-2 cols 2-4 and
		// rows 6-9 cols 2-4. It then jumps past column 4, and the final step adds rows 0-9 cols
		// 5-9.
		for (std_col2 = intersect_col1; std_col2 <= intersect_col2; std_col2++) {
			for (int curInd = 0; curInd < selectedRegion.getRefCount(); curInd++) {
				CVRange curRange = selectedRegion.getRef(curInd);

				// 각 curRange가 intersect 여부
				int curRange_bound_row1 = Math.max(curRange.getRow1(), rootRange.getRow1());
				int curRange_bound_row2 = Math.min(curRange.getRow2(), rootRange.getRow2());
				int curRange_bound_col2;
				boolean isIntersect =  intersectRange.intersectRows(curRange_bound_row1, curRange_bound_row2);
				if (isIntersect) {
					int curRange_bound_col1 = Math.max(curRange.getCol1(), rootRange.getCol1());
					curRange_bound_col2 = Math.min(curRange.getCol2(), rootRange.getCol2());

    				// 앞범위 처리
    				if (curRange_bound_col1 == std_col2) {
    					// The part of the band left of this ref, from intersect_col1 to the column
    					// before the ref, is added unless it is empty.
    					if (std_col2-1 >= intersect_col1) {
    						CVRange newRange = new CVRange(intersect_row1, intersect_col1, intersect_row2, std_col2-1);
	    					splittedRegion.addRange(newRange);
    					}
    					
    					if (curRange_bound_row1 > intersect_row1) { 
    						// A call scanning above (0) or below (1) a ref gives its
    						// same-direction child the ref's full right edge. If the ref reaches
    						// past the band, a -1 call covers those columns between the ref and
    						// rootRange's bottom (for 0) or top (for 1) row. Other calls clip the
    						// child's width to intersect_col2.
    						if (upOrDown == 0) {
    							maxIntersect_col2 = Math.max(
	    								split((byte)0, rootRange, selectedRegion, std_col2, curRange_bound_col2, intersect_row1, curRange_bound_row1-1, splittedRegion),
	    								maxIntersect_col2);
    							if (curRange_bound_col2 > intersect_col2 && curRange_bound_row2 < intersect_row2) {
    								maxIntersect_col2 = Math.max(
    										split((byte)-1, rootRange, selectedRegion, intersect_col2+1, curRange_bound_col2, curRange_bound_row2+1, rootRange.getRow2(), splittedRegion),
    										maxIntersect_col2);
    							} // end-if
    						} else {
    							maxIntersect_col2 = Math.max(
	    								split((byte)0, rootRange, selectedRegion, std_col2, Math.min(curRange_bound_col2, intersect_col2), intersect_row1, curRange_bound_row1-1, splittedRegion),
	    								maxIntersect_col2);
    						} // end-if
    					} // end-if
    					if (curRange_bound_row2 < intersect_row2) {
    						if (upOrDown == 1) {
    							maxIntersect_col2 = Math.max(
	    								split((byte)1, rootRange, selectedRegion, std_col2, curRange_bound_col2, curRange_bound_row2+1, intersect_row2, splittedRegion),
	    								maxIntersect_col2);
    							if (curRange_bound_col2 > intersect_col2 && curRange_bound_row1 > intersect_row1) {
    								maxIntersect_col2 = Math.max(
    										split((byte)-1, rootRange, selectedRegion, intersect_col2+1, curRange_bound_col2, rootRange.getRow1(), curRange_bound_row1-1, splittedRegion),
    										maxIntersect_col2);
    							} // end-if
    						} else {
    							maxIntersect_col2 = Math.max(
    									split((byte)1, rootRange, selectedRegion, std_col2, Math.min(curRange_bound_col2, intersect_col2), curRange_bound_row2+1, intersect_row2, splittedRegion),
	    								maxIntersect_col2);
    						} // end-if
    					} // end-if

    					// With no child calls, scanning resumes after the ref's clipped right
    					// edge; otherwise it resumes after the widest column a child returned. The
    					// band's right end grows to cover that column.
    					if (maxIntersect_col2 == -1) {
    						intersect_col2 = Math.max(intersect_col2, curRange_bound_col2);
    						intersect_col1 = curRange_bound_col2 + 1;
    					} else {
    						intersect_col2 = Math.max(intersect_col2, maxIntersect_col2);
    						intersect_col1 = maxIntersect_col2 + 1;
    						curRange_bound_col2 = maxIntersect_col2;
    					}
    				} else {
    					curRange_bound_col2 = std_col2;
    				} // end-if (curRange_bound_col1~)
				} else {
					curRange_bound_col2 = std_col2;
				} // end-if (intersect)
				// std_col2 becomes the handled ref's right edge or stays put, so the outer ++
				// resumes just past any handled ref.
				std_col2 = curRange_bound_col2;
			} // end-for (curInd~)
		} // end-for (std_col2~)

		// final split
		if (intersect_col1 <= intersect_col2) {
			// The scan ends with std_col2 equal to intersect_col2 + 1, so this last piece runs
			// from intersect_col1 to intersect_col2.
			splittedRegion.addRange(new CVRange(intersect_row1, intersect_col1, intersect_row2, std_col2 - 1));
		}
	
		 // The caller gets the widest column any child call reached, or the band's right end when
		 // no child was made.
		 return (maxIntersect_col2 == -1) ? intersect_col2 : maxIntersect_col2;
	}
}
