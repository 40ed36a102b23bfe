/*
 * Sorts the rows of a sheet range, or its columns when the sorter is not vertical, by the value
 * found in one key column (or key row) for each SortingRule. Lines are swapped in place with a
 * pairwise exchange sort. m_Paths records where each line ends up, and formulas, comments and
 * hyperlinks are moved afterwards from that record. sort checks the range and snapshots borders
 * before sorting, and restores the borders by position afterwards. Later rules re-sort each run of
 * equal keys from the earlier rule through sortByRules. Outline groups inside the range are saved
 * to groupInfo before swapping and moved next to their anchor line afterwards.
 */
package com.tf.calc.doc.util;

import com.tf.base.TFLog;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.OutlineControl;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.StaticOptions;
import com.tf.calc.doc.edit.AutoFill;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.exception.NonSortableException;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.CVGroup;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.AFormulaInfoExtractor;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.util.Collator;
import com.tf.spreadsheet.doc.util.MutableInteger;

import java.awt.Point;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * All per-sort state lives in instance fields (m_Paths, m_nStartIndex, groupInfo, passIndex,
 * groupInSort data, merge sizes), and each sortLimitedRange pass overwrites or clears it, so two
 * sorts on one instance must not overlap.
 */
public final class Sorter {
	
	/**
	 * Holds the eleven border bytes of one cell. sort captures them before any swap and writes
	 * them back to the same sheet position afterwards, so borders stay where they were while cell
	 * contents move.
	 */
	private final class BorderInfo {
		byte m_btTopStyle;

		byte m_btTopColor;

		byte m_btBottomStyle;

		byte m_btBottomColor;

		byte m_btLeftStyle;

		byte m_btLeftColor;

		byte m_btRightStyle;

		byte m_btRightColor;

		byte m_btDiagStyle;

		byte m_btDiagColor;

		byte m_btDiagGrbit;
	}

	/**
	 * Ordered sort keys: element 0 is the primary rule used for the whole range, and sortByRules
	 * applies element n only inside runs that tied on every earlier rule.
	 */
	private Vector m_rules = new Vector(3);

	private Sheet m_Sheet = null;

	private Book m_Book = null;

	/**
	 * When non-null, compare places values found in this list before other values and orders them
	 * by list position, matched upper-cased; isNumberAndNeedToBeString also reads this field to
	 * decide whether date-formatted cells compare by their display text.
	 */
	private String[] m_CustomSeries = null;

	/**
	 * True moves whole rows and reads the key from a column; false moves whole columns and reads
	 * the key from a row.
	 */
	private boolean m_IsVertical = true;

	/**
	 * Read by compareWithoutCustomList to decide whether the shared collator compares text
	 * case-sensitively.
	 */
	private boolean m_MatchCase = true;

	/**
	 * Width and height of the merged block at the range's top-left cell; the sort loops step by
	 * these so each merged block is handled as one record.
	 */
	private transient int m_nCellSizeX = 1;

	private transient int m_nCellSizeY = 1;

	/**
	 * Set by compareErr: true means the error-type check has already decided the comparison, so
	 * the value compare must be skipped for that pair.
	 */
	private transient boolean completeInErrCheck = false;
	
	// m_Paths[i] : original index of the row/column now placed at (m_nStartIndex + i)
	private transient int[] m_Paths;

	/**
	 * Sheet index that m_Paths[0] refers to; reset at the start of each sortLimitedRange, which is
	 * also when m_Paths is rebuilt.
	 */
	private transient int m_nStartIndex;

	/**
	 * CustomSeries may be null, which means ordinary comparison; the Book is taken from the sheet
	 * here and later used for formula and number-format lookups.
	 */
	public Sorter(Sheet OwnerSheet, String[] CustomSeries, boolean IsVertical,
			boolean MatchCase) {
		m_Sheet = OwnerSheet;
		m_Book = (Book) OwnerSheet.getBook();
		m_CustomSeries = CustomSeries;
		m_IsVertical = IsVertical;
		m_MatchCase = MatchCase;
	}

	/**
	 * Leaves m_Sheet and m_Book null and does not read its parameter, so such an instance suits
	 * only the comparison methods that need neither, such as compareValueWithAllCustomSeries.
	 */
	public Sorter(boolean and) {
		m_MatchCase = false;
	}

	/**
	 * The order of calls sets the priority: the first rule added is the primary key.
	 */
	public final void addRule(SortingRule Rule) {

		m_rules.addElement(Rule);
	}

	/**
	 * Runs the first rule over the whole range, then the remaining rules over tie runs, then puts
	 * the pre-sort borders back. SortRange is changed in place: it is clipped to the used area and
	 * may be widened to group bounds by sortLimitedRange.
	 */
	public final void sort(CVRange SortRange) throws NonSortableException,
			CircularRefException {
		// A null range is reported the same way as a range with nothing to sort.
		if (SortRange == null) {
			throw new NonSortableException("NO_LIST");
		}

		// A range equal to what getActiveRange reports for its own top-left cell covers no more
		// than that one cell or block, so it is rejected as NO_LIST.
		if (SortRange.equals(m_Sheet.getActiveRange(SortRange.getRow1(),
				SortRange.getCol1()))) {
			throw new NonSortableException("NO_LIST");
		}

		// 시트의 마지막 행/열 까지로 범위를 제한
		int maxRow = Math.max(m_Sheet.getLastRow(), 0);
		// Clip to the used area; e.g. rows 0..65535 on a sheet whose last row is 20 become 0..20.
		// The max with 0 keeps the bound non-negative when getLastRow/getLastCol report less than
		// 0.
		SortRange.setRow2(SortRange.getRow2() >= maxRow ? maxRow : SortRange.getRow2());
		int maxCol = Math.max(m_Sheet.getLastCol(), 0);
		SortRange.setCol2(SortRange.getCol2() >= maxCol ? maxCol : SortRange.getCol2());
		
		int row1 = SortRange.getRow1();
		int col1 = SortRange.getCol1();
		int row2 = SortRange.getRow2();
		int col2 = SortRange.getCol2();
		
		// 두 개 이상의 머지 셀인지 체크, 안 되면 에러처리
		CellFormat sfmt = m_Sheet.getCellFormat(row1, col1);
		// The top-left cell sets the record size: a merge of 2 rows by 3 columns gives
		// m_nCellSizeY = 2 and m_nCellSizeX = 3, and an unmerged cell gives 1 by 1.
		CVMergedCells mCells = m_Sheet.getMergedCells();
		if(sfmt.isMerged()){
			CVRange mergeRange = mCells.getMergeRange(row1, col1);
			m_nCellSizeX = mergeRange.getCol2() - mergeRange.getCol1() + 1;
			m_nCellSizeY = mergeRange.getRow2() - mergeRange.getRow1() + 1;
		}
		else{
			m_nCellSizeX = 1;
			m_nCellSizeY = 1;
		}
		
		// Every block met while stepping by the record size must have exactly that shape; e.g.
		// with 2×3 records, a single unmerged cell at (row1+2, col1) fails the check and the sort
		// throws INVALID_MERGED_CELL before anything is moved.
		for(int i = row1; i <= row2; i += m_nCellSizeY){
			for(int j = col1; j <= col2; j += m_nCellSizeX){
				CVRange mcr = m_Sheet.getActiveRange(i, j);
				if(mcr.getRow2() - mcr.getRow1() + 1 != m_nCellSizeY || mcr.getCol2() - mcr.getCol1() + 1 != m_nCellSizeX)
					throw new NonSortableException("INVALID_MERGED_CELL");
			}
		}
		
		// backup border info.
		BorderInfo[][] borderInfo = (BorderInfo[][]) Array.newInstance(BorderInfo.class,
				new int[] { row2 - row1 + 1, col2 - col1 + 1 });
		byte[][] isDate = (byte[][]) Array.newInstance(byte.class, new int[] { row2 - row1 + 1, col2 - col1 + 1 });
		// Snapshot is indexed relative to row1/col1 and taken before any swap, because swapping
		// cells carries their formats, borders included, to the new position.
		for (int r = 0; r < row2 - row1 + 1; r++) {
			for (int c = 0; c < col2 - col1 + 1; c++) {
				borderInfo[r][c] = new BorderInfo();
				BorderInfo border = borderInfo[r][c];
				
				CellFormat cfmt = m_Sheet.getCellFormat(row1 + r, col1 + c);
				border.m_btTopStyle = cfmt.getTopStyle();
				border.m_btTopColor = cfmt.getTopColor();
				border.m_btBottomStyle = cfmt.getBottomStyle();
				border.m_btBottomColor = cfmt.getBottomColor();
				border.m_btLeftStyle = cfmt.getLeftStyle();
				border.m_btLeftColor = cfmt.getLeftColor();
				border.m_btRightStyle = cfmt.getRightStyle();
				border.m_btRightColor = cfmt.getRightColor();
				border.m_btDiagStyle = cfmt.getDiagStyle();
				border.m_btDiagColor = cfmt.getDiagColor();
				border.m_btDiagGrbit = cfmt.getDiagGrbit();
				
				isDate[r][c] = (byte)(m_Sheet.isCellDateFormat(row1 + r, col1 + c) ? 1 : 0);
			}
		}
		
		// Sorts the clipped range by rule 0 and returns the runs of equal keys as Points, with x
		// the first and y the last sheet index of each run.
		Vector vWithSameCell = m_IsVertical ? sortLimitedRange(row1, row2, SortRange, 0) : sortLimitedRange(col1, col2, SortRange, 0);
		
		// Sort custom rules
		if (m_rules.size() >= 2) {
			// With rules [A, B, C], runs of equal A are re-sorted by B, and within those, runs of
			// equal B are re-sorted by C.
			int lRank = 1;
			sortByRules(lRank, vWithSameCell, SortRange);
		}
		
		// restore border info.
		for (int r = 0; r < row2 - row1 + 1; r++) {
			// Each position gets back the borders recorded for it, laid over whatever format the
			// moved cell brought there.
			for (int c = 0; c < col2 - col1 + 1; c++) {
				BorderInfo border = borderInfo[r][c];
				
				int sheetRow = row1 + r;
				int sheetCol = col1 + c;
				
				CellFormatMgr cMgr = m_Sheet.getBook().m_CFormatMgr;
				// The border is set on the copy() of the current format, then its index in the
				// book's format manager is looked up and stored as the cell's format.
				CellFormat nfmt = m_Sheet.getCellFormat(sheetRow, sheetCol).copy();
				nfmt.setBorder(border.m_btTopStyle, border.m_btTopColor,
						border.m_btBottomStyle, border.m_btBottomColor,
						border.m_btLeftStyle, border.m_btLeftColor,
						border.m_btRightStyle, border.m_btRightColor,
						border.m_btDiagStyle, border.m_btDiagColor, border.m_btDiagGrbit);
				
				short indexOfFmt = (short) cMgr.getIndexOf(nfmt);
				m_Sheet.setCellData(sheetRow, sheetCol, indexOfFmt);
				
			}
		}
	}

	/**
	 * nPass is the index of the rule to apply. Each tie run is sorted by that rule, and the runs
	 * it produces are passed on with nPass + 1; recursion ends when nPass reaches the rule count.
	 */
	private void sortByRules(int nPass, Vector vWithSameCell, CVRange SortRange) 
			throws CircularRefException {
		
		if (nPass < m_rules.size()) {
			for (int i = 0; i < vWithSameCell.size(); ++i) {
				Point pt = (Point) vWithSameCell.elementAt(i);
				// Each call rebuilds m_Paths and moves formulas, comments and links for just this
				// sub-range before returning its own tie runs.
				Vector vTmpCell = sortLimitedRange(pt.x, pt.y, SortRange, nPass);
				++nPass;
				sortByRules(nPass, vTmpCell, SortRange);
				--nPass;
			}
		}
	}
	
	/**
	 * Outline groups that reach into the current sort range; rebuilt at the start of every
	 * sortLimitedRange pass.
	 */
	CVGroup[] groupInRange;//sort range 범위내의 group
	
	/**
	 * Scans the whole list and keeps the last group whose span getFirst()-1 .. getLast() contains
	 * i, so among overlapping groups the one listed later wins; returns null when none matches.
	 */
	private static CVGroup getIncludeIGroup( CVGroup[] groupList, int i ) {		
		CVGroup tmp = null;
		for ( int idx = 0 ; idx < groupList.length ; idx++ ) {
			if ( ( i >= (groupList[idx].getFirst() - 1) ) && ( i <= groupList[idx].getLast() ) ) {
				tmp = groupList[idx];
			}
		}
		return tmp;
	}
	
	/**
	 * Lines to skip during comparison, stored as index + 1 so that a 0 entry can end the list;
	 * passIndexnum is the last filled slot, with -1 meaning empty.
	 */
	int passIndex[] = new int[65536];
	int passIndexnum = -1;	
	/**
	 * When true, the vertical sort does no group saving and exchange leaves the vertical group
	 * anchors alone.
	 */
	boolean groupSortPass = true;
	
	/**
	 * Records every row (or column) in the range whose outline level is deeper than the range's
	 * minimum level; e.g. levels 0,1,2,0 starting at row 10 record rows 11 and 12 as the values 12
	 * and 13.
	 */
	private void groupExcludeListSave( CVRange sortRange ) {
		
		int first_level = getStartLevel( sortRange );
		
		int first = sortRange.getRow1();
		int last = sortRange.getRow2();
		
		if ( m_IsVertical ) {
			for ( ; first <= last; first++ ) {				
				if( m_Sheet.get(first) != null ) {
					if ( (first_level+1) <= m_Sheet.get(first).getOutlineLevel() ) {					
						passIndexnum++;
						passIndex[passIndexnum] = first + 1;	//소트 시 건너뜀.
					}
				}
			}
		}
		else if ( !m_IsVertical ) {
			// Horizontal sorts reuse the same counters but walk the column span instead of the row
			// span read above.
			first = sortRange.getCol1();
			last = sortRange.getCol2();
			
			for ( ; first <= last; first++ ) {
				if( m_Sheet.getColInfoMgr().getColInfo(first) != null ) {
					if ( (first_level+1) <= m_Sheet.getColInfoMgr().getColInfo(first).getOutlineLevel() ) {						
						passIndexnum++;
						passIndex[passIndexnum] = first + 1;	//소트 시 건너뜀.
					}
				}
			}
			
		}		
	}	
	
	/**
	 * Copied from the sheet at the start of each sortLimitedRange. They decide whether a group's
	 * anchor line is taken after the group (getLast()) or before it (getFirst()-2), and on which
	 * side lastGroupsort puts the group back.
	 */
	boolean isRowbelow = true;
	boolean isColRight = true;
	
	// pairs of (saved group cells, anchor info)
	ArrayList groupInfo = new ArrayList();
	
	/**
	 * getCell files every cell it hands out under the original sheet cell as key, and null is a
	 * valid key for absent cells.
	 */
	private HashMap cellMap = new HashMap(10);
	
	/**
	 * Captures cell, outline level and index for each line getFirst()-1 .. getLast()-1 across the
	 * sort range's other dimension, line by line. E.g. group first=5, last=7 with columns 0..2
	 * gives rows 4..6 × 3 = 9 entries, and lastGroupsort divides the size by the width to get back
	 * 3 lines.
	 */
	private ArrayList saveGroup( CVGroup grp, CVRange sortRange ) {
		
		ArrayList salist = new ArrayList();
		
		for ( int idx = grp.getFirst() - 1 ; idx <= ( grp.getLast() -1 ) ; idx++ ) {			
			if ( m_IsVertical ) {
				for ( int jdx = sortRange.getCol1() ; jdx <= sortRange.getCol2(); jdx++ ) {
					ICell cell = this.getCell(idx, jdx );
					byte level = m_Sheet.get(idx).getOutlineLevel();
					salist.add( new GroupBeforeInfo( cell, level, idx ));
				}
			}
			else if( !m_IsVertical ) {
				for ( int jdx = sortRange.getRow1() ; jdx <= sortRange.getRow2(); jdx++ ) {
					ICell cell = this.getCell(jdx, idx );
					byte level;
					if( m_Sheet.getColInfoMgr().getColInfo(idx) == null ) {
						level = 0;
					}
					else {
						level = m_Sheet.getColInfoMgr().getColInfo(idx).getOutlineLevel();
					}
					salist.add( new GroupBeforeInfo( cell, level, idx ));					
				}
			}
		}
		return salist;
	}
	
	/**
	 * Returns true only when the minimum level is 0 and the first row at level 1 belongs to a
	 * group starting after row1 + 2; e.g. row1 = 3 gives temp = 5, so a group with getFirst() = 7
	 * passes.
	 */
	private boolean isGroupSortPass( CVRange sortRange ) {
		
		boolean isGroupParent = false;		
		int first_level = getStartLevel( sortRange );
		// Any nonzero minimum level means the range sits inside a group, and the group bookkeeping
		// then runs.
		if ( ( first_level > 0  ) )	return false;
		
		int row = sortRange.getRow1();
		int lastrow = sortRange.getRow2();
		

		// Stops at the first row at level first_level + 1 found in the range; without such a row
		// the result is false.
		for ( ; row <= lastrow; row++ ) {
			if( m_Sheet.get( row ) != null ) {
				if ( (first_level+1) == m_Sheet.get(row).getOutlineLevel() ) {
					CVGroup grp = this.getIncludeIGroup(groupInRange, row );					
					if ( grp != null ) {
						int temp = (sortRange.getRow1() + 1) + 1;		//Sort범위 밖의 시작 라인이 그룹의 처음 Row 보다 뒤에 있어야 한다.
						if ( temp < grp.getFirst() ) {
							return true;	
						}
					}
					return false;
				}				
			}
		}		
		return isGroupParent;
	}
	
	/**
	 * Fills the skip list, then saves to groupInfo each level first_level + 1 group that the rows
	 * meet, plus one group lying just outside the range next to its edge.
	 */
	private void initGroup( CVGroup[] groupList, CVRange sortRange ) {
		int first_level = getStartLevel( sortRange );
		int first = sortRange.getRow1();
		int last = sortRange.getRow2();
		
		this.groupExcludeListSave( sortRange );	//하위 그룹에 포함된 행은 소트 시 건너뜀
				
		int firstRow = first;
		int group_firstRow = 0;
		
		//상위 또는 아래쪽 그룹이 존재하는지 확인
		boolean group_flag = false;		
			
		byte preRowLevel = 0;
		byte nextRowLevel = 0;
		// preRowLevel is the first row's level and nextRowLevel the level of the row above it; an
		// absent row counts as level 0.
		if( m_Sheet.get( firstRow ) != null ) {
			preRowLevel = m_Sheet.get( firstRow ).getOutlineLevel();
		}
		if( m_Sheet.get( firstRow-1 ) != null ) {
			nextRowLevel = m_Sheet.get( firstRow-1 ).getOutlineLevel();
		}
		
		// The first row is at the range minimum while the row above is deeper, so a group ends
		// just above the range. The scan climbs to the nearest row at first_level + 1 and stops
		// before row 0.
		if ( preRowLevel == first_level && first_level < nextRowLevel ) {
			//상위 그룹이 존재.
			byte rowLevel = 0;
			for ( int idx = firstRow-1; idx > 0; idx-- ) {
				rowLevel = m_Sheet.get( idx ) != null ? m_Sheet.get( idx ).getOutlineLevel() : 0;
				
				if ( rowLevel == (first_level+1) ) {					
						group_flag = true;
						group_firstRow = idx;
						break;
				}
			}
		}
		
		// The group below the range is looked for only when anchors sit before groups (isRowbelow
		// false).
		if ( !isRowbelow ) {
			byte preRowLevelbelow = 0;
			if( m_Sheet.get( last ) != null ) {
				preRowLevelbelow = m_Sheet.get( last ).getOutlineLevel();
			}
			byte nextRowLevelbelow = 0;
			if( m_Sheet.get( last+1 ) != null ) {
				nextRowLevelbelow = m_Sheet.get( last+1 ).getOutlineLevel();
			}
			
			if ( preRowLevelbelow == first_level && first_level < nextRowLevelbelow ) {
				//아래쪽 그룹이 존재.
				byte rowLevelbelow = 0;
				for ( int k = last+1; k < 65536; k++ ) {
					rowLevelbelow = m_Sheet.get( k ).getOutlineLevel();
					if ( rowLevelbelow == (first_level+1) ) {					
						group_flag = true;
						group_firstRow = k;
						break;
					}
				}
			}
		}


		// Visits each row at level first_level + 1, or every row while a neighbouring group is
		// pending, and saves the group it belongs to.
		for ( int idx1 = first ; idx1 <= last; idx1++ ) {
			if ( ( m_Sheet.get(idx1) != null && (first_level+1) == m_Sheet.get(idx1).getOutlineLevel() ) || group_flag ) {
				
				//row save
				if ( group_flag ) {		
					// The neighbouring group is saved once; idx1 is reset to first, so after the
					// loop's increment the scan carries on from first + 1.
					CVGroup ct_grp = this.getIncludeIGroup( groupList, group_firstRow+1 );
					this.save( ct_grp, sortRange, idx1 );
					idx1 = first;
					group_flag = false;
				}
				else if ( !group_flag ) {
					
					// save returns the group's getLast(), so the loop continues past the saved
					// group instead of saving it once per row.
					CVGroup ct_grp = this.getIncludeIGroup( groupList, idx1 );		
					idx1 =  this.save( ct_grp, sortRange, idx1 );
				}				
			}
		}
	}
	
	/**
	 * Pushes the pair [saved lines, anchor] onto groupInfo. E.g. group first=5, last=8 saves rows
	 * 4..7, with anchor row 8 when isRowbelow and row 3 otherwise. Returns getLast(), or idx1
	 * unchanged when the group is null.
	 */
	private int save( CVGroup ct_grp, CVRange sortRange, int idx1  )	{
		if ( ct_grp != null ) {			
			ArrayList salist = this.saveGroup( ct_grp, sortRange );
			idx1 = ct_grp.getLast();
			if ( isRowbelow ) {
				ICell cell = this.getCell( idx1, sortRange.getCol1() );
				byte level = m_Sheet.get( idx1 ).getOutlineLevel();						
				GroupBeforeInfo gr = new GroupBeforeInfo( cell, level, idx1 );
				groupInfo.add(salist);
				groupInfo.add(gr);							
			}
			else {
				//임시 데이터 저장.
				ICell cell = this.getCell( ct_grp.getFirst()-2, sortRange.getCol1() );
				byte level = m_Sheet.get( ct_grp.getFirst()-2 ).getOutlineLevel();						
				GroupBeforeInfo gr = new GroupBeforeInfo( cell, level, ct_grp.getFirst()-2 );
				groupInfo.add(salist);
				groupInfo.add(gr);
			}
		}
		return idx1;
	}
	
	/**
	 * Column twin of save: the anchor is column getLast() when isColRight, otherwise getFirst()-2.
	 * A column with no ColInfo counts as level 0.
	 */
	private int saveCol( CVGroup ct_grp, CVRange sortRange, int idx1 ) {
		ArrayList salist;
		if ( ct_grp != null ) {
			salist = this.saveGroup( ct_grp, sortRange );
			idx1 = ct_grp.getLast();
			if ( isColRight ) {
				ICell cell  = this.getCell( sortRange.getRow1(), idx1 );
				byte level;
				if ( m_Sheet.getColInfoMgr().getColInfo( idx1 ) == null ) {
					level = 0;
				}
				else {
					level = m_Sheet.getColInfoMgr().getColInfo(idx1).getOutlineLevel();
				}
				GroupBeforeInfo gr = new GroupBeforeInfo( cell, level, idx1 );
				this.groupInfo.add(salist);
				this.groupInfo.add(gr);
			}
			else {
				//임시데이터 확보
				ICell cell  = this.getCell( sortRange.getRow1(), ct_grp.getFirst() - 2 );
				byte level;
				if ( m_Sheet.getColInfoMgr().getColInfo( ct_grp.getFirst()-2 ) == null ) {
					level = 0;
				}
				else {
					level = m_Sheet.getColInfoMgr().getColInfo( ct_grp.getFirst()-2 ).getOutlineLevel();
				}
				GroupBeforeInfo gr = new GroupBeforeInfo( cell, level, ct_grp.getFirst()-2 );
				this.groupInfo.add(salist);
				this.groupInfo.add(gr);
			}			
		}
		return idx1;
	}
	
	/**
	 * Column twin of initGroup: fills the skip list, looks for a group next to the left edge (and,
	 * when isColRight is false, the right edge), then saves each level first_level + 1 group met
	 * in the range.
	 */
	private void initGroupCol( CVGroup[] groupList, CVRange sortRange ) {
		int first_level = getStartLevel( sortRange );
		int first = sortRange.getCol1();
		int last = sortRange.getCol2();
		
		this.groupExcludeListSave( sortRange );	//하위 그룹에 포함된 컬럼은 소트 시 건너뜀
		
		int group_firstCol = 0;
		
		//상위 또는 오른쪽 그룹이 존재하는지 확인
		boolean group_flag = false;	
			
		byte preColLevel = 0;
		byte nextColLevel = 0;
		if( m_Sheet.getColInfoMgr().getColInfo( first ) != null ) {
			preColLevel = m_Sheet.getColInfoMgr().getColInfo( first ).getOutlineLevel();
		}
		if( m_Sheet.getColInfoMgr().getColInfo( first-1 ) != null ) {
			nextColLevel = m_Sheet.getColInfoMgr().getColInfo( first-1 ).getOutlineLevel();
		}
		
		// The first column is at the range minimum while the column before it is deeper, so a
		// group ends just left of the range; the scan looks leftward for the nearest column at
		// first_level + 1.
		if ( preColLevel == first_level && first_level < nextColLevel ) {
			//상위 그룹이 존재.
			byte colLevel = 0;
			for ( int idx = first-1; idx > 0; idx-- ) {
				colLevel = m_Sheet.getColInfoMgr().getColInfo( idx ).getOutlineLevel();
				
				if ( colLevel == (first_level+1) ) {					
						group_flag = true;
						group_firstCol = idx;
						break;
				}
			}
		}
		
		// The rightward search runs only when anchors sit before groups, and ends before
		// getMaxCol().
		if ( !isColRight ) {
			byte preColLevelbelow = 0;
			if( m_Sheet.getColInfoMgr().getColInfo( last ) != null ) {
				preColLevelbelow = m_Sheet.getColInfoMgr().getColInfo( last ).getOutlineLevel();
			}
			byte nextColLevelbelow = 0;
			if( m_Sheet.getColInfoMgr().getColInfo( last+1 ) != null ) {
				nextColLevelbelow = m_Sheet.getColInfoMgr().getColInfo( last+1 ).getOutlineLevel();
			}
					
			if ( preColLevelbelow == first_level && first_level < nextColLevelbelow ) {
				//오른쪽 그룹이 존재.
				byte colLevelbelow = 0;
				int max_column_idx = m_Sheet.getMaxCol();
				
				for ( int k = last+1; k < max_column_idx; k++ ) {
					colLevelbelow = m_Sheet.getColInfoMgr().getColInfo( k ).getOutlineLevel();
									
					if ( colLevelbelow == (first_level+1) ) {					
								group_flag = true;
								group_firstCol = k;
								break;
					}
				}					
			}
		}
		
		// Same walk as in initGroup: a pending neighbour is saved once and the scan restarts after
		// first; other groups are saved and skipped via saveCol's return value.
		for ( int idx1 = first ; idx1 <= last; idx1++ ) {
			if ( ( m_Sheet.getColInfoMgr().getColInfo(idx1) != null && (first_level+1) == m_Sheet.getColInfoMgr().getColInfo(idx1).getOutlineLevel() ) || group_flag ) {
				
				if ( group_flag ) {		
					CVGroup ct_grp = this.getIncludeIGroup( groupList, group_firstCol+1 );
					this.saveCol( ct_grp, sortRange, idx1 );
					idx1 = first;
					group_flag = false;
				}
				else if ( !group_flag ) {			
					CVGroup ct_grp = this.getIncludeIGroup( groupList, idx1 );
					idx1 = this.saveCol( ct_grp, sortRange, idx1 );
				}				
			}		
		}
		
	}
	
		
	//그룹만 위 아래로 움직이는 소트인지 판정.
	private CVGroup isOnlyGroupSort( CVRange sortRange, CVGroup[] groupList ) {
		// Decides whether the range is just one group plus its anchor. When anchors follow groups,
		// it checks that the first line is at level first_level + 1 and that its group's getLast()
		// equals the last line. Otherwise it checks the last line and compares getFirst()-2 with
		// the first line.
		int first; 
		if ( m_IsVertical ) {
			first = sortRange.getRow1();	
		}
		else {
			first = sortRange.getCol1();
		}
		int last;
		
		
		if ( m_IsVertical ) {
			last = sortRange.getRow2();	
		}
		else {
			last = sortRange.getCol2();
		}
		
		int first_level = getStartLevel( sortRange );
		
		int idx = last;
		int idx1 = first;
		
		CVRow row = null;
		CVColInfo colInfo = null;
		
		// An absent row or ColInfo at the examined edge means no group sits there, and the result
		// is null.
		if( m_IsVertical ) {
			if ( isRowbelow ) {
				int temp = idx;
				idx = idx1;
				idx1 = temp;
			}
			row = m_Sheet.get( idx );
			if( row == null ) return null;
		}
		else {
			if ( isColRight ) {
				int temp = idx;
				idx = idx1;
				idx1 = temp;
			}
			colInfo = m_Sheet.getColInfoMgr().getColInfo(idx);
			if( colInfo == null ) return null;
		}
		
		byte outLevel = 0;
		if ( m_IsVertical ) {
			outLevel = row.getOutlineLevel();	
		}
		else {
			outLevel = colInfo.getOutlineLevel();
		}
			
		// Only a line exactly one level below the range minimum can start the single-group case.
		if ( outLevel == (first_level + 1) )
		{
			CVGroup gp = this.getIncludeIGroup( groupList, idx );
							
			int group_last = gp.getLast();
			
			if ( m_IsVertical && !isRowbelow ) {					
					group_last = gp.getFirst() - 2;
			}
			else if ( !m_IsVertical && !isColRight ) {
					group_last = gp.getFirst() - 2;
			}
			
			if ( group_last == idx1 ) return  gp;
		}
		
		return null;
	}
	
	/**
	 * One sorting pass over lines nBegin..nEnd, keyed on rule nRuleIndex. It saves groups,
	 * exchange-sorts, puts groups back, then moves formulas, comments and links using m_Paths. It
	 * returns the runs of equal keys for the next rule.
	 */
	private Vector sortLimitedRange(int nBegin, int nEnd, CVRange SortRange, int nRuleIndex) throws CircularRefException {
		
		// m_Paths starts as the identity, e.g. nBegin=4, nEnd=7 gives [4,5,6,7], and exchange
		// swaps entries as lines move.
		this.m_nStartIndex = nBegin;
		m_Paths = new int[nEnd - nBegin + 1];
		for (int i = 0; i < m_Paths.length; ++i)
			m_Paths[i] = i + nBegin;
		
		// m_nFieldNumber is used directly as a sheet column (vertical) or sheet row (horizontal),
		// not as an offset into the range.
		SortingRule Rule = (SortingRule) m_rules.elementAt(nRuleIndex);
		boolean Direction = Rule.m_bDirection;
		int nLimitedIndex = Rule.m_nFieldNumber;
		
		// getGroupsWithRange may return a padded array; the loop below stops at its first null
		// entry.
		CVGroup[] groupData = ((OutlineControl) m_Sheet.getOutlineCtl()).getGroupsWithRange(SortRange, m_IsVertical).data;
		isRowbelow = m_Sheet.isRowBelow();
		isColRight = m_Sheet.isColRight();
		
		ArrayList tempList = new ArrayList();
		
		// Groups whose both ends (minus one) lie beyond the line after the range cannot touch it
		// and are left out of groupInRange.
		int lastOne = SortRange.getRow2() + 1;		
		if( !m_IsVertical ){
			lastOne = SortRange.getCol2() + 1;
		}
		   
		  for ( int idx = 0; idx < groupData.length ; idx++ ) {			  
			  
			  CVGroup tempi = groupData[idx];			  
			  if ( groupData[idx] == null ) {
				  break;
			  }			  
			  else if ( tempi.getLast()-1 > lastOne && tempi.getFirst()-1 > lastOne ) {
				  //Selection Last Row 보다 큰 그룹은 검사할 필요가 없다.
			  }
			  else {
				  tempList.add( tempi );
			  }
			  
		  }
		  CVGroup[] tempAry =  new CVGroup[ tempList.size() ];
		  for ( int idx1 = 0 ; idx1 < tempList.size() ; idx1++ ) {
			  tempAry[idx1] = (CVGroup)tempList.get(idx1);
		  }
		  groupInRange = tempAry;	
		  
		  // Group handling runs only when some group reaches the range.
		  if ( groupInRange.length != 0 ) {
			  CVGroup tgrp = isOnlyGroupSort( SortRange, this.groupInRange );
			  // A single-group sort widens SortRange in place to the group's own lines,
			  // getLast()-1 at the end and, unless both anchor flags are true, getFirst()-1 at the
			  // start. Every later step of this pass sees the widened bounds.
			  if ( tgrp  != null ) {				  
				  nEnd = tgrp.getLast()-1;
				  if( m_IsVertical )  SortRange.setRow2(nEnd) ;
				  else SortRange.setCol2(nEnd);
				  if ( !isRowbelow || !isColRight ) {
						nBegin = tgrp.getFirst() -1;
						if( m_IsVertical )  SortRange.setRow1(nBegin);
						else SortRange.setCol1(nBegin);
				  }				  
			  }
			  
			  // Vertical sorts save groups only when isGroupSortPass says so; horizontal sorts
			  // always save them.
			  if ( m_IsVertical ) {
				  groupSortPass = isGroupSortPass( SortRange );			  			  			  				  
		
				  if ( !groupSortPass ) {			 				  
					  initGroup( this.groupInRange, SortRange );
				  }			  
			  }
			  else {
				  initGroupCol( this.groupInRange, SortRange );
				  
				  //sort후에 표시를 위해 컬럼 범위내에 들어있는 컬럼들의 숨김을 해제한다.
				  colInfoDivide( SortRange );				  
			  }
		  }		   

		// cell types: 0 = empty, 3 = logical
		if (m_IsVertical) {
			
			// Exchange sort: each position idx1 is compared with every later position, and
			// whenever idx1's key compares greater the two lines swap. E.g. keys 3,1,2 ascending:
			// 3>1 swap → 1,3,2; 1<2 keep; then 3>2 swap → 1,2,3.
			for (int idx1 = nBegin; idx1 < nEnd; idx1 += m_nCellSizeY) {
				
				// Lines in the skip list are stored as index + 1, so matching value − 1 steps the
				// outer cursor one line past a recorded line.
				for ( int idx = 0; idx < passIndex.length && passIndex[idx] != 0 ; idx++  ) {
					if ( idx1 == passIndex[idx]-1 ) {
						idx1 = idx1 + 1;	//그룹이 집합데이터에 포함 된 경우를 건너 뛴다.
					}
				}
				
				// Format of comparee (selected cell) must not be changed (case for date data, series sort)
				short TypeComparee = m_Sheet.getCellType(idx1, nLimitedIndex);
				Object OldData = null;
				
				// Empty cells keep a null key, logical cells become Boolean, date-formatted text
				// under a custom series becomes its display string, and everything else goes
				// through getCellValue as String or Double.
				if (TypeComparee != 0) {
					if (TypeComparee == 3) {
						OldData = new Boolean(m_Sheet.getCellLogicalData(idx1, nLimitedIndex));
					} else if (isNumberAndNeedToBeString(idx1, nLimitedIndex)) {
						String strCellData = m_Sheet.getDisplayString(idx1, nLimitedIndex);
						OldData = strCellData;
					} else {
						OldData = getCellValue(idx1, nLimitedIndex);
					}
				}
				
				// Steps by the merged block height so each merged record is compared as a unit.
				for (int idx2 = idx1 + m_nCellSizeY; idx2 <= nEnd; idx2 += m_nCellSizeY) {
					
					// Unlike the outer loop, this matches the stored value itself, so the step is
					// taken when idx2 equals a recorded index + 1.
					for ( int idx = 0; idx < passIndex.length && passIndex[idx] != 0 ; idx++  ) {
						if ( idx2 == passIndex[idx] ) {
							idx2 = idx2 + 1;	//그룹이 집합데이터에 포함 된 경우를 건너 뛴다.
						}
					}
					
					// The skip step can push idx2 past the range end.
					if ( nEnd < idx2 )
						break;
					
					// Format of comparer (the other cell) must not be changed (case for date data, series sort)
					short TypeComparer = m_Sheet.getCellType(idx2, nLimitedIndex);
					Object ParamData = null;
					if (TypeComparer != 0) {
						if (TypeComparer == 3) {
							ParamData = new Boolean(m_Sheet.getCellLogicalData(idx2, nLimitedIndex));
						} else if (isNumberAndNeedToBeString(idx2, nLimitedIndex)) {
							String strCellData = m_Sheet.getDisplayString(idx2, nLimitedIndex);
							ParamData = strCellData;
						} else {
							ParamData = getCellValue(idx2, nLimitedIndex);
						}
					}
					
					// Error cells (type 4) are placed after non-errors whatever the direction. Two
					// errors give 0, which is final, and in every other case compare decides.
					int CompareResult = compareErr( TypeComparee, TypeComparer );
					
					if ( !completeInErrCheck ) {
						CompareResult = compare(OldData, ParamData, Direction);
					}
					
					// exchange returns without swapping when a hidden line is involved; the reload
					// below then reads back the same key.
					if (CompareResult > 0) // OldData>ParamData
					{
						exchange(idx1, idx2, SortRange, m_IsVertical);
						
						// idx1 now holds the line that was at idx2, so its key is read again
						// before the next comparison.
						TypeComparee = m_Sheet.getCellType(idx1, nLimitedIndex);
						if (TypeComparee != 0) {
							if (TypeComparee == 3) {
								OldData = new Boolean(m_Sheet.getCellLogicalData(idx1, nLimitedIndex));
							} else if (isNumberAndNeedToBeString(idx1, nLimitedIndex)) {
								String strCellData = m_Sheet.getDisplayString(idx1, nLimitedIndex);
								OldData = strCellData;
							} else {
								OldData = getCellValue(idx1, nLimitedIndex);
							}
						} else {
							OldData = null;
						}
					}
				}
			}
		} else {
			// Horizontal mirror of the loop above: the key is read from row nLimitedIndex, and
			// columns step by the merged block width.
			for (int idx1 = nBegin; idx1 < nEnd; idx1 += m_nCellSizeX) {
				
				for ( int idx = 0; idx < passIndex.length && passIndex[idx] != 0 ; idx++  ) {
					if ( idx1 == passIndex[idx]-1 ) {
						idx1 = idx1 + 1;	//그룹이 집합데이터에 포함 된 경우를 건너 뛴다.
					}
				}
				
				// Format of comparee (selected cell) must not be changed (case for date data, series sort)
				short TypeComparee = m_Sheet.getCellType(nLimitedIndex, idx1);
				Object OldData = null;
				
				if (TypeComparee != 0) {
					if (TypeComparee == 3) {
						OldData = new Boolean(m_Sheet.getCellLogicalData(nLimitedIndex, idx1));
					} else if (isNumberAndNeedToBeString(nLimitedIndex, idx1)) {
						String strCellData = m_Sheet.getDisplayString(nLimitedIndex, idx1);
						OldData = strCellData;
					} else {
						OldData = getCellValue(nLimitedIndex, idx1);
					}
				}
				
				for (int idx2 = idx1 + m_nCellSizeX; idx2 <= nEnd; idx2 += m_nCellSizeX) {
					
					for ( int idx = 0; idx < passIndex.length && passIndex[idx] != 0 ; idx++  ) {
						if ( idx2 == passIndex[idx] ) {
							idx2 = idx2 + 1;	//그룹이 집합데이터에 포함 된 경우를 건너 뛴다.
						}
					}
					
					if ( nEnd < idx2 )
						break;
					
					// Format of comparer (the other cell) must not be changed (case for date data, series sort)
					short TypeComparer = m_Sheet.getCellType(nLimitedIndex, idx2);
					Object ParamData = null;
					if (TypeComparer != 0) {
						if (TypeComparer == 3) {
							ParamData = new Boolean(m_Sheet.getCellLogicalData(nLimitedIndex, idx2));
						} else if (isNumberAndNeedToBeString(nLimitedIndex, idx2)) {
							String strCellData = m_Sheet.getDisplayString(nLimitedIndex, idx2);
							ParamData = strCellData;
						} else {
							ParamData = getCellValue(nLimitedIndex, idx2);
						}
					}
					
					int CompareResult = compareErr( TypeComparee, TypeComparer );
					
					if ( !completeInErrCheck ) {
						CompareResult = compare(OldData, ParamData, Direction);
					}
					
					if (CompareResult > 0) // OldData>ParamData
					{
						exchange(idx1, idx2, SortRange, m_IsVertical);
						
						TypeComparee = m_Sheet.getCellType(nLimitedIndex, idx1);
						if (TypeComparee != 0) {
							if (TypeComparee == 3) {
								OldData = new Boolean(m_Sheet.getCellLogicalData(nLimitedIndex, idx1));
							} else if (isNumberAndNeedToBeString(nLimitedIndex, idx1)) {
								OldData = m_Sheet.getDisplayString(nLimitedIndex, idx1);
							} else {
								OldData = getCellValue(nLimitedIndex, idx1);
							}
						} else {
							OldData = null;
						}
					}
					
				}
			}
		}
		
		//임시저장 소트 후  순서 데이터 복구
		
		passIndex = new int[65536];
		// passIndex was just replaced by a new int array, whose 0 elements end the skip loops at
		// once, so the skip list starts empty for the next pass.
		passIndexnum = -1;
				
		// After sorting, saved groups are moved back beside wherever their anchor lines ended up,
		// and the pairs are cleared for the next pass.
		if ( groupInfo != null && m_IsVertical ) {			
			lastGroupsort( SortRange );	
			groupInfo.clear();
		}
		else if ( groupInfo != null && !m_IsVertical ) {
			lastGroupsortCol( SortRange );
			groupInfo.clear();
		}
		
		printPaths(); // debugging
		// These three follow the group restore and read m_Paths as left by the exchanges of this
		// pass.
		updateAllFormula(SortRange, nBegin, nEnd);
		updateComments(SortRange);
		updateHyperlink(SortRange);
		// Tie runs are read from the sorted key column and feed the next rule in sortByRules.
		return getEqualPairs(nBegin, nEnd, nLimitedIndex);
	}
	
	/**
	 * Hyperlinks are stored apart from cells, so each one still sits at its pre-sort position;
	 * m_Paths gives the line where that position's content went. Moves are collected first and
	 * applied afterwards, so an already moved link is not picked up again.
	 */
	private void updateHyperlink(CVRange SortRange) {		
		CVHyperlinkMgr hlm = m_Sheet.getHyperlinkMgr();
		ArrayList al = new ArrayList();
		for (int i = SortRange.getRow1(); i <= SortRange.getRow2(); ++i) {
			for (int j = SortRange.getCol1(); j <= SortRange.getCol2(); ++j) {		
				CVHyperlink hlnk = hlm.get(i, j);
				if (hlnk != null) {
					int newRow = 0, newCol = 0;
					// Links in the range but outside the paths of this pass, as in a sub-range
					// pass for a later rule, are left in place.
					int pathIdx = (m_IsVertical ? i : j) - m_nStartIndex;
					if (pathIdx < 0 || pathIdx >= m_Paths.length) continue;
					if (m_IsVertical) {
						newRow = m_Paths[i - m_nStartIndex];
						newCol = j;
					} else {
						newCol = m_Paths[j - m_nStartIndex];
						newRow = i;
					}

					// Only links whose position changes are moved.
					if (hlnk != null && (i != newRow || j != newCol))
						al.add(this.new MoveHyperlinkUnit(hlnk, newRow, newCol));
				}
			}
		}

		// Each move replaces the link with a clone anchored at the single destination cell.
		for (int i = 0; i < al.size(); ++i) {
			MoveHyperlinkUnit mcu = (MoveHyperlinkUnit) al.get(i);
			CVHyperlink hlnk = mcu.hlnk;
			int newRow = mcu.newRow, newCol = mcu.newCol;	
			hlm.remove(hlnk);
			
			CVHyperlink hyperLink = (CVHyperlink) hlnk.clone();	
			
			CVRange range = new CVRange(newRow, newCol, newRow, newCol);
			hyperLink.setRange(range);
			hlm.add(hyperLink);
		}
	}
	
	/**
	 * For each line from the range start to one past its end, finds the saved groups whose anchor
	 * now sits there and moves the group block next to it. Lines in between are shifted by the
	 * group's size. The block lands before the anchor when isRowbelow and after it otherwise.
	 */
	private void lastGroupsort( CVRange SortRange ) {	//Row
		
		// The loop runs to row2 + 1 so an anchor just past the range is also handled.
		for ( int i = SortRange.getRow1() ; i <= SortRange.getRow2() + 1; i++ ) {
			int j = 1;

					for ( ; j < this.groupInfo.size(); j = j + 2 ) {				
						
						// Odd entries of groupInfo are anchors, and the even entry before each
						// holds that group's saved lines.
						if ( i == ((GroupBeforeInfo)groupInfo.get(j)).rowIndex ) { 
							
							ArrayList salist = (ArrayList)groupInfo.get(j-1);
							GroupBeforeInfo tmpFirst = (GroupBeforeInfo)salist.get(0);
							GroupBeforeInfo tmpLast = (GroupBeforeInfo)salist.get(salist.size()-1);
							
							// colData is the number of group lines, e.g. 9 saved cells over a
							// 3-column range give 3.
							int colData = salist.size() / SortRange.getColCount();
							int first_groupRow = tmpFirst.rowIndex;
							int last_groupRow = tmpLast.rowIndex;
							
							//그룹영역을 소트 범위포함의 도착지점으로 판단.
							
							if ( i < first_groupRow ) {
									// Anchor moved above the group, with isRowbelow: e.g. group
									// rows 4..6 and anchor now at 2, rows 3 and 2 shift to 6 and
									// 5, the group fills 2..4, and the anchor ends at 5 directly
									// after it.
									if( isRowbelow ) {
										for (int idx = first_groupRow-1 ; idx >= i  ; idx-- ) {
											groupInfoChange( idx, colData, true );	
											for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {			
												ICell cell = this.getCell( idx,jdx );
												byte level = m_Sheet.get(idx).getOutlineLevel();					
												this.setCell( idx+colData, jdx, cell );
												m_Sheet.get(idx+colData).setOutlineLevel(level);
											}
										}
										int index = 0;										
										for ( int the_add = i; the_add < i+colData; the_add++ ) {//grouprow  x  colData
											for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {
												GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
												ICell cell = gr.cell;
												byte level = gr.level;
												this.setCell( the_add, jdx, cell );//다른데이터를 밀면서..
												gr.rowIndex = the_add;
												m_Sheet.get( the_add ).setOutlineLevel( level );
												index++;
											}
										}
									}
									else if ( !isRowbelow ){
										
										// Anchor above and before the group: lines after the
										// anchor shift down and the group fills i+1 .. i+colData,
										// so the anchor at i stays just before it.
										for (int idx = first_groupRow-1 ; idx > i  ; idx-- ) {
											groupInfoChange( idx, colData, true );
											for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {						
												ICell cell = this.getCell( idx,jdx );
												byte level = m_Sheet.get(idx).getOutlineLevel();					
												this.setCell( idx+colData, jdx, cell );
												m_Sheet.get(idx+colData).setOutlineLevel(level);
											}
										}
										int index = 0;
										for ( int the_add = i+1; the_add < i+1+colData; the_add++ ) {
											for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {
												GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
												ICell cell = gr.cell;
												byte level = gr.level;
												this.setCell( the_add, jdx, cell );
												gr.rowIndex = the_add;
												m_Sheet.get( the_add ).setOutlineLevel( level );
												index++;
											}
										}
									}								
								}
							
							else {
								// Anchor moved below the group: lines after the group up to the
								// anchor shift up by colData. The group then fills i-colData ..
								// i-1 so the anchor follows it (isRowbelow), or i-colData+1 .. i
								// once the anchor line itself has shifted up (otherwise).
								if ( isRowbelow ) {
									for (int idx = last_groupRow+1; idx < i  ; idx++ ) {//last_groupRow에서 i 까지 colData만큼 당김
										groupInfoChange( idx, colData, false );
										for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {
											ICell cell = this.getCell( idx,jdx );
											byte level = m_Sheet.get(idx).getOutlineLevel();
											this.setCell( idx-colData, jdx, cell );									
											m_Sheet.get(idx-colData).setOutlineLevel(level);
										}
									}
									int index = 0;
									for ( int the_add = 0; the_add < colData; the_add++ ) {//grouprow  x  colData
										for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {
											GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
											ICell cell = gr.cell;
											byte level = gr.level;								
											this.setCell( Math.abs(i-colData+the_add), jdx, cell );
											gr.rowIndex = Math.abs(i-colData+the_add);
											m_Sheet.get( Math.abs(i-colData+the_add) ).setOutlineLevel( level );
											index++;
										}
									}
								}
								else if ( !isRowbelow ) {
									for (int idx = last_groupRow+1; idx <= i  ; idx++ ) {//last_groupRow에서 i 까지 colData만큼 당김
										groupInfoChange( idx, colData, false );
										for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {
											ICell cell = this.getCell( idx,jdx );
											byte level = m_Sheet.get(idx).getOutlineLevel();
											this.setCell( idx-colData, jdx, cell );									
											m_Sheet.get(idx-colData).setOutlineLevel(level);									
										}										
									}
									int index = 0;
									for ( int the_add = 0; the_add < colData; the_add++ ) {//grouprow  x  colData
										for ( int jdx = SortRange.getCol1(); jdx <= SortRange.getCol2() ; jdx++ ) {
											GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
											ICell cell = gr.cell;
											byte level = gr.level;								
											this.setCell(  Math.abs(i-colData+the_add+1), jdx, cell );
											gr.rowIndex =  Math.abs(i-colData+the_add+1);
											m_Sheet.get( Math.abs(i-colData+the_add+1) ).setOutlineLevel( level );
											index++;
										}
									}
								}	
							}	//else
						}
					}
				}
				
		}
	
	/**
	 * Column twin of lastGroupsort: anchors found at column i pull their saved group next to them,
	 * with columns in between shifted by the group's width and outline levels set through the
	 * ColInfo manager.
	 */
	private void lastGroupsortCol( CVRange SortRange ) {
		
		CVColInfoMgr colInfoMgr = m_Sheet.getColInfoMgr();
		
		int sortCol = SortRange.getCol1() ;
				
		for ( int i = sortCol ; i <= SortRange.getCol2() + 1; i++ ) {	//첫컬럼부터 범위의 큰 값 까지 탐색.
		int j = 1;
		
				for ( ; j < this.groupInfo.size(); j = j + 2 ) {		
					
					if ( i == ((GroupBeforeInfo)groupInfo.get(j)).rowIndex ) { 
						
						ArrayList salist = (ArrayList)groupInfo.get(j-1);
						GroupBeforeInfo tmpFirst = (GroupBeforeInfo)salist.get(0);
						GroupBeforeInfo tmpLast = (GroupBeforeInfo)salist.get(salist.size()-1);
						
						// colData here is the number of group columns, i.e. saved cells divided by
						// the range's row count.
						int colData = salist.size() / SortRange.getRowCount();
						int first_groupCol = tmpFirst.rowIndex;
						int last_groupCol = tmpLast.rowIndex;
						
						//그룹영역을 소트 범위포함의 도착지점으로 판단.
						
						if ( i < first_groupCol ) {
								if( isColRight ) {
									for (int idx = first_groupCol-1 ; idx >= i  ; idx-- ) {
										groupInfoChange( idx, colData, true );
										for ( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
											ICell cell = this.getCell( jdx, idx );
											byte level = colInfoMgr.getColInfo(idx).getOutlineLevel();											
											this.setCell( jdx, idx+colData, cell );
											colInfoMgr.getColInfo(idx+colData).setOutlineLevel(level);
										}
									}
									
									int index = 0;
									
									for ( int the_add = i; the_add < i+colData; the_add++ ) {//grouprow  x  colData
										for ( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
											GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
											ICell cell = gr.cell;
											byte level = gr.level;		
											
											this.setCell( jdx, the_add, cell );//다른데이터를 밀면서..
											gr.rowIndex = the_add;
											colInfoMgr.getColInfo(the_add).setOutlineLevel(level);
											index++;
										}
									}
								}
								else if ( !isColRight ){									
									for (int idx = first_groupCol-1 ; idx > i  ; idx-- ) {
										groupInfoChange( idx, colData, true );
										for( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
											ICell cell = this.getCell( jdx, idx );
											byte level = colInfoMgr.getColInfo(idx).getOutlineLevel();										
											this.setCell( jdx, idx+colData, cell );
											m_Sheet.getColInfoMgr().getColInfo(idx+colData).setOutlineLevel(level);
										}										
									}
									
									int index = 0;
									for ( int the_add = i+1; the_add < i+1+colData; the_add++ ) {
										for ( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
											GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
											ICell cell = gr.cell;
											byte level = gr.level;		
											this.setCell( jdx, the_add, cell );
											gr.rowIndex = the_add;
											colInfoMgr.getColInfo(the_add).setOutlineLevel(level);
											index++;
										}
									}
								}								
							}
						
						else {
							if ( isColRight ) {
								for (int idx = last_groupCol+1; idx < i  ; idx++ ) {//last_groupCol에서 i 까지 colData만큼 당김
									groupInfoChange( idx, colData, false );
									for ( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
										setCell( jdx, idx-colData, this.getCell( jdx, idx ));
										byte level = colInfoMgr.getColInfo(idx).getOutlineLevel();
										
										m_Sheet.getColInfoMgr().getColInfo(idx-colData);
										m_Sheet.getColInfoMgr().getColInfo(idx-colData).setOutlineLevel(level);
									}
								}
								int index = 0;
								
								for ( int the_add = 0; the_add < colData; the_add++ ) {//grouprow  x  colData
									for ( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
										GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
										ICell cell = gr.cell;
										byte level = gr.level;								
										this.setCell( jdx, Math.abs(i-colData+the_add), cell );
										gr.rowIndex = Math.abs(i-colData+the_add);
										colInfoMgr.getColInfo( Math.abs(i-colData+the_add) ).setOutlineLevel( level );
										index++;
									}
								}
							}
							else if ( !isColRight ) {
								for (int idx = last_groupCol+1; idx <= i  ; idx++ ) {//last_groupCol에서 i 까지 colData만큼 당김
									groupInfoChange( idx, colData, false );
									for ( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
										ICell cell = this.getCell( jdx,idx );
										byte level = colInfoMgr.getColInfo(idx).getOutlineLevel();	
										
										this.setCell( jdx, idx-colData, cell );
										
										colInfoMgr.getColInfo(idx-colData).setOutlineLevel(level);									
									}										
								}
								int index = 0;
								for ( int the_add = 0; the_add < colData; the_add++ ) {//grouprow  x  colData
									for ( int jdx = SortRange.getRow1(); jdx <= SortRange.getRow2() ; jdx++ ) {
										GroupBeforeInfo gr = (GroupBeforeInfo)salist.get(index);
										ICell cell = gr.cell;
										byte level = gr.level;														
										this.setCell(  jdx, Math.abs(i-colData+the_add+1), cell );
										gr.rowIndex =  Math.abs(i-colData+the_add+1);
										colInfoMgr.getColInfo(Math.abs(i-colData+the_add+1)).setOutlineLevel(level);
										index++;
									}
								}
							}	
						}	//else
					}
				}
			}
	}
	
	/**
	 * Keeps the saved indexes in step with a shift: any saved line or anchor recorded at
	 * startIndex moves by num, forward when frLast and backward otherwise.
	 */
	private void groupInfoChange( int startIndex, int num, boolean frLast ) {
		
		for ( int idx = 0; idx < groupInfo.size(); idx = idx + 2 ) {
			ArrayList tempList =  (ArrayList)groupInfo.get(idx);
			for ( int j = 0; j < tempList.size(); j++ ) {
				GroupBeforeInfo gp = (GroupBeforeInfo)tempList.get(j);
				if ( startIndex  == gp.rowIndex ) {
					if ( frLast ) gp.rowIndex =  startIndex + num;
					else if ( !frLast ) gp.rowIndex =  startIndex - num; 
				}				
			}
		}
		
		//start_level_group
		for ( int idx = 1; idx < groupInfo.size(); idx = idx + 2 ) {
			// Anchors are tracked too, so later lookups in lastGroupsort find them at their new
			// position.
			GroupBeforeInfo gp = (GroupBeforeInfo)groupInfo.get(idx);
			if ( startIndex == gp.rowIndex ) {
				if ( frLast ) gp.rowIndex =  startIndex + num;
				else if ( !frLast ) gp.rowIndex =  startIndex - num; 
			}
		}
		
	}
	
	/**
	 * Text cells give a String, and every other cell is read through getCellNumericData and
	 * wrapped as a Double.
	 */
	private Object getCellValue(int row, int col) {
		
		if (m_Sheet.isCellText(row, col) == true) {
			return m_Sheet.getCellTextData(row, col);
		}
		
		return new Double(m_Sheet.getCellNumericData(row, col));
	}
	
	/**
	 * Comment moves follow m_Paths as in updateHyperlink. Each moved comment is rebuilt at its
	 * destination with its shape's anchor shifted by the same offset, and storage events are fired
	 * for each removal and each addition.
	 */
	private void updateComments(CVRange SortRange) {
		

		final CVCommentMgr cmm = m_Sheet.getCommentMgr();
		ArrayList al = new ArrayList();
		// A comment outside the paths of this pass is skipped.
		for (int i = SortRange.getRow1(); i <= SortRange.getRow2(); ++i) {
			for (int j = SortRange.getCol1(); j <= SortRange.getCol2(); ++j) {
				CVComment comment = cmm.getComment(i, j);
				if (comment != null) {
					int newRow = 0, newCol = 0;
					int pathIdx = (m_IsVertical ? i : j) - m_nStartIndex;
					if (pathIdx < 0 || pathIdx >= m_Paths.length) continue;
					if (m_IsVertical) {
						newRow = m_Paths[i - m_nStartIndex];
						newCol = j;
					} else {
						newCol = m_Paths[j - m_nStartIndex];
						newRow = i;
					}
					if (comment != null && (i != newRow || j != newCol))
						al.add(this.new MoveCommentUnit(comment, newRow, newCol));
				}
			}
		}

		// remove all moved comments first, then add them back, so that moved comments do not overwrite each other
		List removedList = new ArrayList(al.size());
		for (int i = 0; i < al.size(); ++i) {
			MoveCommentUnit mcu = (MoveCommentUnit) al.get(i);
			CVComment comment = mcu.comment;
			
			// Every collected unit already differs from its source position; the check keeps the
			// removal tied to an actual move.
			if(comment.getRow() != mcu.newRow || mcu.comment.getCol() != mcu.newCol){
				CVComment original = mcu.comment;
				MutableInteger orgKey = CVCommentMgr.getCommentKey(original);
				
				cmm.storage.remove(orgKey);
				cmm.fireEvent(false, original);
				
				int newRow = mcu.newRow, newCol = mcu.newCol;
				
				IShape shape = comment.getShape();
				
				// The replacement keeps the object id, author and shape; only its cell position
				// changes.
				final CVComment newComment = new CVComment(comment.getObjID(), newRow, newCol, comment.getAuthor(), shape);
				newComment.setRow(newRow);
				newComment.setCol(newCol);
				

				removedList.add(newComment);
				CVRCBounds bounds = ((CVShapeBounds) shape.getBounds()).getRcBounds();
	 			// The shape anchor moves by the cell offset and keeps its in-cell offsets; e.g. a
	 			// comment moving from row 4 to row 7 with its box on rows 3..6 gets the box on
	 			// rows 6..9.
	 			CVRange anchorRange = new CVRange(bounds.row1, bounds.col1, bounds.row2, bounds.col2);
				int rcOffsetRow = newRow - comment.getRow();
				int rcOffsetCol = newCol - comment.getCol();
	 			anchorRange.moveTo(anchorRange.getRow1() + rcOffsetRow,
	 					anchorRange.getCol1() + rcOffsetCol);

	 			CVRCBounds rcBounds = new CVRCBounds(
						anchorRange.getRow1(), bounds.rowOffset1, anchorRange.getCol1(),
						bounds.colOffset1, anchorRange.getRow2(), bounds.rowOffset2,
						anchorRange.getCol2(), bounds.colOffset2);
	 			
	 			shape.setBounds(new CVShapeBounds(rcBounds));
			}
		}
		
		// Re-adding only after every removal means a comment landing on a cell whose old comment
		// is still moving away does not get removed with it.
		for (Iterator iter = removedList.iterator(); iter.hasNext();) {
			CVComment temp = (CVComment) iter.next();
			MutableInteger key = CVCommentMgr.getCommentKey(temp);
			cmm.storage.put(key, temp);
			cmm.fireEvent(true, temp);
		}
	}

	/**
	 * Pending move of one comment, collected during the scan and applied once the scan is done.
	 */
	private final class MoveCommentUnit {
		final CVComment comment;

		final int newRow;

		final int newCol;

		public MoveCommentUnit(CVComment comment, int newRow, int newCol) {
			this.comment = comment;
			this.newRow = newRow;
			this.newCol = newCol;
		}
	}

	/**
	 * Pending move of one hyperlink, applied after the scan so the manager is not changed while it
	 * is being read.
	 */
	private final class MoveHyperlinkUnit {
		final CVHyperlink hlnk;
		final int newRow;
		final int newCol;		
		public MoveHyperlinkUnit(CVHyperlink hlnk, int newRow, int newCol) {
			this.hlnk = hlnk;
			this.newRow = newRow;
			this.newCol = newCol;
		}
	}
	
	/**
	 * Collects each local formula in the moved block with its line offset, taken as the m_Paths
	 * entry for the cell's recorded index minus that index; e.g. recorded row 4 with m_Paths entry
	 * 7 shifts by 3.
	 */
	private final void updateAllFormula(CVRange SortRange, int nStartIndex, int nEndIndex) {
		ArrayList al = new ArrayList();
		int row1 = m_IsVertical ? nStartIndex : SortRange.getRow1();
		int row2 = m_IsVertical ? nEndIndex : SortRange.getRow2();

		int col1 = m_IsVertical ? SortRange.getCol1() : nStartIndex;
		int col2 = m_IsVertical ? SortRange.getCol2() : nEndIndex;
		for (int i = row1; i <= row2; ++i) {
			for (int j = col1; j <= col2; ++j) {
				if (m_Sheet.isCellFormula(i, j) == false) {
					continue;
				}

				FormulaCell fc = (FormulaCell) m_Sheet.getCell(i, j);
				// Formulas that isLocalFormula rejects are left out of the list and are not
				// rewritten.
				if (isLocalFormula(fc.getFormula()) == true) {
					int index = -1;
					if (m_IsVertical) {
						index = m_Paths[fc.getRowIndex() - m_nStartIndex] - fc.getRowIndex();
					} else {
						index = m_Paths[fc.getColIndex() - m_nStartIndex] - fc.getColIndex();
					}
					al.add(new FormulaMoveInfo(fc, index));
				}
			}
		}
		
		adjustReferenceIfFormula(al, m_IsVertical);
	}

	/**
	 * One formula cell with the number of lines its references must shift.
	 */
	private final class FormulaMoveInfo {
		FormulaCell fc;

		int offset;

		public FormulaMoveInfo(FormulaCell fc, int offset) {
			this.fc = fc;
			this.offset = offset;
		}
	}

	/**
	 * A formula referring to another book is not local. Otherwise the formula is evaluated and its
	 * externRef flag decides, and a LabelFormulaException during that evaluation counts as local.
	 */
	private boolean isLocalFormula(final byte[] formula) {
		boolean isLocal = true;
		if (AFormulaInfoExtractor.isExternBookRef(m_Book, formula) == true) {
			isLocal = false;
		} else {
			try {
				isLocal = !m_Book.getFormulaRefHandler().calculator.calc(null, formula).externRef;
			} catch (LabelFormulaException e) {
				isLocal = true;
			}
		}
		
		return isLocal;
	}

	/**
	 * Print debug information : used to track path status.
	 */
	private final void printPaths() {
		TFLog.trace(TFLog.Category.CALC, "- Paths -----------------------------------");
		for (int i = 0; i < m_Paths.length; ++i) {
			TFLog.trace(TFLog.Category.CALC, "[" + i + "] -> " + m_Paths[i]);
		}
	}

	/**
	 * With a custom series, true if the non-numeric cell has a date format.
	 */
	private boolean isNumberAndNeedToBeString(int row, int col) {
		// Without a custom series, or for a numeric cell, the result is false; only then is the
		// cell's format resolved to a basic index and tested as a date or date-time.
		boolean isTrue = false;
		if (m_CustomSeries != null) {
			if (m_Sheet.isCellNumeric(row, col) == true) {
				return false;
			}
			
		} else {
			return false;
		}
		
		CellFormat dateFmt = m_Sheet.getCellFormat(row, col);
		Format fm = (Format) m_Book.m_FormatStrMgr.get(dateFmt.getFormat());
		int index = m_Book.m_FormatHandler.getBasicFormatIndex(fm.m_compiledFormat);
		// true for date format.
		isTrue = CVFormatHandler.isDate(index)
				|| CVFormatHandler.isDateAndTime(index);
		
		return isTrue;
	}

	private Vector getEqualPairs(int nBegin, int nEnd, int nLimitedIndex) {
		Vector Pairs = new Vector();
		
		// A fresh Object equals no cell value, so the first line always opens a new run.
		Object CheckedData = new Object();
		int idx1 = 0;
		boolean CountEq = false;
		
		if (m_IsVertical) {
			while (nBegin <= nEnd) {
				if (m_Sheet.isEmptyCell(nBegin, nLimitedIndex)) // Sorted by.. = empty
					break;
				
				Object CompareData = getCellValue(nBegin, nLimitedIndex);
				
				// A value change closes any run in progress at the previous line and starts a new
				// candidate here.
				if (!CheckedData.equals(CompareData)) {
					if (CountEq)
						Pairs.addElement(new Point(idx1, nBegin - 1));
					CountEq = false;
					idx1 = nBegin;
				} else {
					// A run reaching the range end is closed here, since no later value change
					// will close it.
					if (nBegin == nEnd)
						Pairs.addElement(new Point(idx1, nBegin));
					CountEq = true;
				}
				
				nBegin++;
				CheckedData = CompareData;
			}
		} else {
			// Horizontal keys are read from row nLimitedIndex, and a type 0 cell ends the scan.
			while (nBegin <= nEnd) {
				if (m_Sheet.getCellType(nLimitedIndex, nBegin) == 0) { // empty
					break;
				}
				
				Object CompareData = getCellValue(nLimitedIndex, nBegin);
				
				if (!CheckedData.equals(CompareData)) {
					if (CountEq)
						Pairs.addElement(new Point(idx1, nBegin - 1));
					CountEq = false;
					idx1 = nBegin;
				} else {
					if (nBegin == nEnd)
						Pairs.addElement(new Point(idx1, nBegin));
					CountEq = true;
				}
				
				nBegin++;
				CheckedData = CompareData;
			}
			
		}
		
		return Pairs;
	}

	/**
	 * Linear search for the m_Paths slot holding nIndex; if none holds it, a trace is logged and
	 * slot 0 is returned.
	 */
	private final int getPathIndex(int nIndex) {
		for (int i = 0, nMax = m_Paths.length; i < nMax; ++i) {
			if (m_Paths[i] == nIndex)
				return i;
		}
		
		TFLog.trace(TFLog.Category.CALC, "[Sorter::getPathIndex] Abnormal State");
		return 0;
	}
	
	/**
	 * Swaps two whole lines across the sort width. The values nFrom and nTo are swapped wherever
	 * they sit in m_Paths, so slot k keeps tracking where the line that started at m_nStartIndex +
	 * k now lies. E.g. [0,1,2] after exchange(0,1) is [1,0,2], and after exchange(1,2) it is
	 * [2,0,1].
	 */
	private final void exchange(int nFrom, int nTo, CVRange SortRange, boolean isVertical) throws CircularRefException {
		
		int fromIdx = getPathIndex(nFrom);
		int toIdx = getPathIndex(nTo);
		
		// Skip Hidden Rows/Columns
		if (isVertical) {
			// For rows the swap is skipped only when both rows exist and either is hidden.
			CVRow srcRow = m_Sheet.get(nFrom);
			CVRow dstRow = m_Sheet.get(nTo);
			
			if (srcRow != null && dstRow != null) {
				if (srcRow.isHidden() || dstRow.isHidden())
					return;
			}
		}
		else {
			// For columns, either existing ColInfo being hidden is enough to skip the swap.
			CVColInfo srcCI = m_Sheet.getColInfoMgr().getColInfo(nFrom);
			CVColInfo dstCI = m_Sheet.getColInfoMgr().getColInfo(nTo);
			
			if (srcCI != null && srcCI.isHidden() || dstCI != null && dstCI.isHidden())
				return;
		}
		
		m_Paths[fromIdx] = nTo;
		m_Paths[toIdx] = nFrom;
		
		int row1 = SortRange.getRow1();
		int col1 = SortRange.getCol1();
		int row2 = SortRange.getRow2();
		int col2 = SortRange.getCol2();
		
		int tempindex = 0;

		// Group anchors at nFrom and nTo trade places so lastGroupsort can find each group's
		// anchor after sorting.
		if (!isVertical) {
			for (int idx = row1; idx <= row2; ++idx) {	
            	if (groupInfo != null) {
    				for ( int j = 1; j < this.groupInfo.size(); j = j + 2 ) {				
						
    					GroupBeforeInfo gp = (GroupBeforeInfo)groupInfo.get(j);
    					if ( gp.rowIndex == nFrom && tempindex == 0 ) gp.rowIndex = nTo;
    					else if ( gp.rowIndex == nTo && tempindex == 0 ) gp.rowIndex = nFrom;	
    				}
    	    		// tempindex makes the anchor swap happen on the first cell of the line only;
    	    		// without it a second pass would swap the anchors back.
    	    		tempindex = 1;
            	}
            	
				ICell tempCell = getCell(idx, nFrom);
				setCell(idx, nFrom, getCell(idx, nTo));
				setCell(idx, nTo, tempCell);
			}
		} else {
			for (int idx = col1; idx <= col2; ++idx) {
				// For vertical sorts the anchors are tracked only when isGroupSortPass turned
				// grouping on.
				if ( groupInfo != null && !groupSortPass ) {
					for ( int j = 1; j < this.groupInfo.size(); j = j + 2 ) {							
						
				   		GroupBeforeInfo gp = (GroupBeforeInfo)groupInfo.get(j);
				   		if ( gp.rowIndex == nFrom && tempindex == 0 ) gp.rowIndex = nTo;
				   		else if ( gp.rowIndex == nTo && tempindex == 0 ) gp.rowIndex = nFrom;	
				   	}
					tempindex = 1;
				}

				ICell tempCell = getCell(nFrom, idx);
				setCell(nFrom, idx, getCell(nTo, idx));
				setCell(nTo, idx, tempCell);
			}
		}
	}

	/**
	 * Returns the stored empty or absent cell itself. A non-empty cell has its formula references
	 * removed first, if it is a formula cell, and its clone is returned; setCell registers the
	 * references again.
	 */
	private ICell getCell(int nRow, int nCol ) {
		try {
			ICell cell = m_Sheet.get(nRow, nCol);
			ICell newCell = null;
			// The handed-out cell is filed in cellMap either way, under the original cell as key.
			if (cell == null || cell.isEmptyCell()) {
				if (this.cellMap.containsKey(cell)) {
					ArrayList al = (ArrayList) this.cellMap.get(cell);
					al.add(cell);
				}
				else{
					ArrayList al = new ArrayList(3);
					al.add(cell);
					this.cellMap.put(cell, al);				
				}
				newCell = cell;
			} else {
				if (cell.isFormulaCell())
					m_Sheet.removeFormulaRefInfo((FormulaCell)cell);
				
				newCell = (ICell) cell.clone();
				if (this.cellMap.containsKey(cell)) {
					ArrayList al = (ArrayList) this.cellMap.get(cell);
					al.add(newCell);
				} else {
					ArrayList al = new ArrayList(3);
					al.add(newCell);
					this.cellMap.put(cell, al);
				}
			}
			
			return newCell;
		} catch (Throwable t) {
			// Rethrows via sneakyThrow so callers need no throws clause for whatever the sheet
			// access or clone raises.
			throw sneakyThrow(t);
		}
	}

	// rethrows the given throwable unchanged, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked because of erasure, so a checked exception leaves unchanged;
		// the RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
	
	/**
	 * Formula cells are read back from the sheet after the write, so their references are
	 * registered and their result is computed on the stored instance.
	 */
	private void setCell(int index1, int index2, ICell cell) {		
		this.m_Sheet.setCellData( index1, index2, cell );
		if ( cell !=null && cell.isFormulaCell() ) {
			FormulaCell fn = (FormulaCell)this.m_Sheet.get(index1, index2);
			m_Sheet.addFormulaRefInfo( fn );
			fn.generateResult( m_Sheet.getBook() );
		}
	}
	
	// adjust formula and its dependency.
	private void adjustReferenceIfFormula(ArrayList al, boolean isVertical) {
		// Works in two phases: the references of every moved formula are deleted first, then each
		// formula is moved and registered again. Dependency data therefore never holds some
		// formulas at old positions and others at new ones.
		FormulaRefHandler refHand = m_Book.getFormulaRefHandler();
		
		// delete list to make comparer.
		for (int i = 0; i < al.size(); i++) {
			// A null entry ends the whole method at once, in either phase.
			FormulaMoveInfo fmi = (FormulaMoveInfo) al.get(i);
			if (fmi == null) {
				return;
			}
			
			refHand.deleteFormulaRefInfo(fmi.fc);
		}

			for (int i = 0; i < al.size(); i++) {
				try {

					FormulaMoveInfo fmi = (FormulaMoveInfo) al.get(i);
					if (fmi == null) {
						return;
					}

					final FormulaCell dstFc = fmi.fc;

					byte[] formula = dstFc.getFormula();

					if (formula != null) {

						int srcRow = dstFc.getRowIndex();
						int srcCol = dstFc.getColIndex();
						int dstRow = srcRow;
						int dstCol = srcCol;

						int offset = fmi.offset;
						int horizoffset;
						int vertoffset;

						if (isVertical) {
							horizoffset = 0;
							vertoffset = offset;
						} else {
							horizoffset = offset;
							vertoffset = 0;
						}

						dstRow += vertoffset;
						dstCol += horizoffset;

						dstFc.setRowIndex(dstRow);
						dstFc.setColIndex(dstCol);					

						
						// References in the formula bytes are shifted by the line offset, only
						// vertically or only horizontally.
						CVFormulaModifier.copyRefForSort( m_Book, formula, horizoffset,
								vertoffset);

						// The value is recalculated at the new position before the references are
						// registered again.
						dstFc.setFormulaValue(m_Book, m_Book.getFormulaManager().getFormulaCalculator().calc(
									100, null,
									dstFc.getFormula(), dstFc.getSheetIndex(),
									dstFc.getRowIndex(), dstFc.getColIndex()));
						// A LabelFormulaException skips the rest of that formula, and the loop
						// continues with the next one.
						refHand.addFormulaRefInfo(dstFc);

					}
				} catch (LabelFormulaException ex) {
				}
			}
	}

	/**
	 * The type rank decides first. Among equal ranks, custom series position decides when a series
	 * is set, with listed values before unlisted ones; otherwise, or when neither value is listed,
	 * compareWithoutCustomList decides. Only this same-rank result is negated for descending
	 * order.
	 */
	private int compare(Object objCursor, Object objTarget, boolean fIsAsc) {
		
		int rtn = 0;
		
		// Rank differences are not negated, so blanks come last in both directions.
		byte cursorTypePriority = getTypePriority(objCursor, fIsAsc);
		byte targetTypePriority = getTypePriority(objTarget, fIsAsc);
		rtn = cursorTypePriority - targetTypePriority;
		
		if (rtn == 0) {
			// A Double is turned into text without trailing zeros, so 3.0 matches a series entry
			// "3".
			if (this.m_CustomSeries != null && objCursor != null && objTarget != null) {
				String strCursor = null;				
				if (objCursor instanceof Double) {
					strCursor = getTruncatedNumber((Double) objCursor);
				}
				else {
					strCursor = objCursor.toString().toUpperCase();
				}

				String strTarget = null;
				if (objTarget instanceof Double) {
					strTarget = getTruncatedNumber((Double) objTarget);
				}
				else {
					strTarget = objTarget.toString().toUpperCase();
				}

				int nCursorPriority = getIndexFromCustomSeries(strCursor);
				int nTargetPriority = getIndexFromCustomSeries(strTarget);

				if (nCursorPriority == -1) {
					if (nTargetPriority == -1) {
						rtn = compareWithoutCustomList(objCursor, objTarget);
					} else {
						rtn = 1;
					}
				} else {
					if (nTargetPriority == -1) {
						rtn = -1;
					} else {
						// objCursor와 objTarget 둘 다 CustomList에 포함되어 있는
						// 경우.
						rtn = nCursorPriority - nTargetPriority;
					}
				}
			} else {
				rtn = compareWithoutCustomList(objCursor,
						objTarget);
			}
			
			// Descending reverses only same-rank results, e.g. 5 vs 2 gives 1 ascending and -1
			// descending.
			if (!fIsAsc) rtn *= -1;
		}
				
		return rtn;
	}
	
	/**
	 * Tries every user-defined list from StaticOptions in turn, and the first list that contains
	 * either value decides. m_CustomSeries is left pointing at the last list tried. When no list
	 * contains either value, compareWithoutCustomList decides.
	 */
	public final int compareValueWithAllCustomSeries(Object objCursor, Object objTarget) {
		final AutoFill autofill = new AutoFill();
		autofill.setAddedUserDefinedListItems(StaticOptions.getCustomList());		
		final String[][] parsedCustomList = autofill.m_ParsedUserDefinedListItems;

		// Both values are converted again for each list, because getIndexFromCustomSeries reads
		// the series just stored in m_CustomSeries.
		for (int i = 0; i < parsedCustomList.length; i++) {
			this.m_CustomSeries = parsedCustomList[i];
			
			String strCursor = null;				
			if (objCursor instanceof Double) {
				strCursor = getTruncatedNumber((Double) objCursor);
			}
			else {
				strCursor = objCursor.toString().toUpperCase();
			}

			String strTarget = null;
			if (objTarget instanceof Double) {
				strTarget = getTruncatedNumber((Double) objTarget);
			}
			else {
				strTarget = objTarget.toString().toUpperCase();
			}

			int nCursorPriority = getIndexFromCustomSeries(strCursor);
			int nTargetPriority = getIndexFromCustomSeries(strTarget);

			// A list that contains only one of the two values puts that value first.
			if (nCursorPriority == -1 && nTargetPriority == -1) continue;
			// 둘 중 적어도 하나는 Custom List에 속해 있을 경우에만.
			
			if (nCursorPriority != -1 && nTargetPriority != -1) {
				// objCursor와 objTarget 둘 다 CustomList에 포함되어 있는 경우.				
				return nCursorPriority - nTargetPriority;
			} else if (nCursorPriority != -1) {
				return -1;
			} else if (nTargetPriority != -1) {
				return 1;
			}
		}
		
		return compareWithoutCustomList(objCursor, objTarget);
	}
		
	/**
	 * Ascending ranks are number 0, text 1, logical 2, blank 3. Descending ranks are logical 0,
	 * text 1, number 2, blank 3. The empty string counts as blank, and anything neither Double nor
	 * String ranks as logical.
	 */
	private static byte getTypePriority(Object obj, boolean fIsAsc) {

		final int TYPE_NUMBER = 0;

		final int TYPE_TEXT = 1;

		final int TYPE_LOGICAL = 2;

		final int TYPE_BLANK = 3;

		// 오름차순의 경우에는 "TYPE_NUMBER < TYPE_TEXT < TYPE_LOGICAL < TYPE_BLANK"
		if (fIsAsc) {
			if (obj == null) {
				return TYPE_BLANK;
			} else if (obj.equals("")) {
				return TYPE_BLANK;
			} else if (obj instanceof Double) {
				return TYPE_NUMBER;
			} else if (obj instanceof String) {
				return TYPE_TEXT;
			}
			return TYPE_LOGICAL;
		}

		// 내림차순의 경우에는 logical < text < number < blank (결과가 뒤집히므로 blank는 마지막)
		if (obj == null) {
			// Descending gives Double the higher rank, so numbers follow text and logical values.
			return TYPE_BLANK;
		} else if (obj.equals("")) {
			return TYPE_BLANK;
		} else if (obj instanceof Double) {
			return TYPE_LOGICAL;
		} else if (obj instanceof String) {
			return TYPE_TEXT;
		} else {
			return TYPE_NUMBER;
		}
	}
	
	/**
	 * Orders Booleans after everything else (true after false), numbers by value, numbers after
	 * text, and text by the rules below. When both are null the result is 0.
	 */
	private final int compareWithoutCustomList(Object objCursor, Object objTarget) {
		int rtn = 0;
		
		if (objCursor == null && objTarget == null) {
			rtn = 0;
		} else if (objCursor instanceof Boolean && objTarget instanceof Boolean ) { // Boolean
			boolean boolCursor = ((Boolean)objCursor).booleanValue();
			boolean boolTarget = ((Boolean)objTarget).booleanValue();

			if (boolCursor && !boolTarget) {
				rtn = 1;
			} else if (boolCursor == boolTarget) {
				rtn = 0;
			} else {
				rtn = -1;
			}
		} else if (objCursor instanceof Boolean) {
			// A Boolean against any other value, null included, is the greater one.
			rtn = 1;
		} else if (objTarget instanceof Boolean) {
			
			rtn = -1;
		} else if (objCursor instanceof Double && objTarget instanceof Double) { // Double
			final double cursorValue = ((Double) objCursor).doubleValue();
			final double targetValue = ((Double) objTarget).doubleValue();
			final double minus = cursorValue - targetValue;
			if (minus < 0){
				rtn = -1;
			}
			else if (minus == 0) {
				rtn = 0;
			}
			else {
				rtn = 1;
			}
		} else if (objCursor instanceof Double && objTarget instanceof String) { // Double vs String.
			// This mixed case is reached from compareValueWithAllCustomSeries, since compare
			// separates numbers and text by rank beforehand.
			rtn = 1;
		} else if (objCursor instanceof String && objTarget instanceof Double) { // String vs Double.
			rtn = -1;
		} else { // String
			// Text is upper-cased here; the case-sensitive branch below compares the original
			// objects instead.
			String strCursor = objCursor.toString().toUpperCase();
			String strTarget = objTarget.toString().toUpperCase();

			int nCursorSpecialCharPriority = 0;
			if (strCursor.length() == 0) {
				nCursorSpecialCharPriority = -1;
			} else {
				nCursorSpecialCharPriority = Sorter
						.getSpecialCharPriority(strCursor.charAt(0));
			}
			
			int nTargetSpecialCharPriority = 0;
			if (strTarget.length() == 0) {
				nTargetSpecialCharPriority = -1;
			} else {
				nTargetSpecialCharPriority = Sorter
						.getSpecialCharPriority(strTarget.charAt(0));
			}
			
			// The special-character order applies only when both strings are one character long
			// and both characters appear in specialOrder; e.g. "-" vs "+" gives 0 - 12 = -12.
			if (strCursor.length() != 1 || strTarget.length() != 1) {
				nCursorSpecialCharPriority = -1;
			}

			if (nCursorSpecialCharPriority == -1
					|| nTargetSpecialCharPriority == -1) {
				// The collator comes from CVApplication and is shared through a static field, and
				// its case setting is changed on every text comparison.
				collator = CVApplication.getCollator();

				if (m_MatchCase) {
					collator.setCaseSensitive(true);
					int nResult = collator.compare(objCursor, objTarget);

					// When the case-sensitive comparison ties, the string forms are compared once
					// more and that result is negated.
					if (nResult == 0) {
						String strCursorInfo = objCursor.toString();
						String strTargetInfo = objTarget.toString();
						nResult = collator.compare(strCursorInfo,
								strTargetInfo);
						rtn = -nResult;
					} else {
						rtn = nResult;
					}
				} else {
					collator.setCaseSensitive(false);
					rtn = collator.compare(strCursor, strTarget);
				}
			} else {
				rtn = nCursorSpecialCharPriority - nTargetSpecialCharPriority;
			}
		}
		
		return rtn;
	}

	/**
	 * Trailing fractional zeros are dropped, and then the point if nothing follows it; e.g. "3.0"
	 * becomes "3" and "2.5" stays as it is.
	 */
	private static String getTruncatedNumber(Double target) {
		
		String strTarget = target.toString();
		
		if (strTarget.indexOf('.') != -1) { // 소수점 있음
			StringBuffer strBuff = new StringBuffer(strTarget);
			boolean bFinished = false;
			while (!bFinished) {
				char lastChar = strBuff.charAt(strBuff.length() - 1);
				if (lastChar == '0') {
					strBuff.setLength(strBuff.length() - 1);
				} else if (lastChar == '.') {
					strBuff.setLength(strBuff.length() - 1);
					bFinished = true;
				} else {
					bFinished = true;
				}
			}
			strTarget = strBuff.toString();
		}
		
		return strTarget;
	}
	
	// cell types: 0 = empty, 4 = error; errors sort after other values
	private final int compareErr(short TypeComparee,short TypeComparer){
		// Applies only when both cells are non-empty. An error against a non-error returns 1, a
		// non-error against an error returns -1, and two errors return 0, and all three leave
		// completeInErrCheck true. Every other case clears the flag so compare decides.
		int CompareResult = 0;
		completeInErrCheck = true;
		
		if ( TypeComparee != 0 && TypeComparer != 0 ) {
			
			if ( TypeComparee == 4 ) {
				if ( TypeComparer != 4 ) {						
					CompareResult = 1;
				}								
			}
			else if( TypeComparer == 4 ){
				CompareResult = -1;
			}
			else {
				completeInErrCheck = false;
			}
		}
		else {
			completeInErrCheck = false;
		}
		
		return CompareResult;
	}
	
	/**
	 * 한 글자 특수문자끼리 비교할 때의 우선순위.
	 */
	public final static char[] specialOrder = {'-', '_', '!', '#', '$', '%', '&', '(', ')', '*', '@', '^', '+', '='};
	
	/**
	 * Returns the character's position in specialOrder, or -1 when it is not listed.
	 */
	private static int getSpecialCharPriority(char ch) {
		for (int i = 0; i < specialOrder.length; i++) {
			if (ch == specialOrder[i]) return i;
		}
		return -1;
	}
	
	/**
	 * Static, so every Sorter shares the collator last fetched and configured.
	 */
	private transient static Collator collator = null;
	
	/**
	 * Series entries are upper-cased to match the upper-cased target; a
	 * null series gives -1.
	 */
	private int getIndexFromCustomSeries(String target) {
		// The first matching entry wins and its index is the priority, so an earlier entry sorts
		// before a later one.
		if (m_CustomSeries != null) {
			for (int i = 0; i < m_CustomSeries.length; i++) {
				String strCurr = m_CustomSeries[i];
				strCurr = strCurr.toUpperCase();
				if (strCurr.equals(target)) return i;
			}
		} else {
			return -1;
		}
		return -1;
	}
	
	/**
	 * Returns the shallowest outline level among the range's lines, starting from 8 as the upper
	 * bound; e.g. levels 2,1,3 give 1. An empty range returns 8.
	 */
	private int getStartLevel( CVRange sortRange ) {
		
		int first_level = 8;
		
		int first = sortRange.getRow1();
		int last = sortRange.getRow2();
		
		int tempLevel = 0;
		
		if ( m_IsVertical ) {
			for ( ; first <= last; first++ ) {				
				// When a row is absent, tempLevel keeps the value read for the previous row, which
				// is 0 before any row has been read.
				if( m_Sheet.get(first) != null ) {			
					if( m_Sheet.get(first) != null ) {
						tempLevel = m_Sheet.get(first).getOutlineLevel();
					}
				}
				
				if ( first_level > tempLevel ) {
					first_level = tempLevel;
				}
			}
		}
				
		if ( !m_IsVertical ) {
			int firstCol = sortRange.getCol1();
			int lastCol = sortRange.getCol2();
			int templvRC = 0;
			
			for ( ; firstCol <= lastCol; firstCol++ ) {
				if ( m_Sheet.getColInfoMgr().getColInfo(firstCol) != null ) {
					templvRC = m_Sheet.getColInfoMgr().getColInfo(firstCol).getOutlineLevel();
				}
				else {
					templvRC = 0;
				}
				
				if ( first_level > templvRC ) {
					first_level = templvRC;
				}
			}
		}
		
		return first_level;
	}
	
	/**
	 * Clears the hidden flag on every column of the range, one CVSelection per column.
	 */
	private void colInfoDivide( CVRange sortRange ) {
		int currCol = sortRange.getCol1();
		int lastCol = sortRange.getCol2();
		
		CVColInfoMgr colInfoMgr = this.m_Sheet.getColInfoMgr();
		for ( ; currCol <= lastCol; currCol++ )
		{						
			colInfoMgr.setColHidden( new CVSelection( 0, currCol, 0, currCol), false);//해당 컬럼 ColInfo Hidden 해제			
		}		
	}
	
	
	/**
	 * One sort key: m_nFieldNumber is the sheet column (vertical) or sheet row (horizontal)
	 * holding the key, and m_bDirection true sorts ascending.
	 */
	public static final class SortingRule extends Object {
		boolean m_bDirection;
		int m_nFieldNumber;
		public SortingRule(int nFieldNumber, boolean bDirection) {
			m_bDirection = bDirection;
			m_nFieldNumber = nFieldNumber;
		}
	}
}
