package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CVRangeUtil;

import java.util.Vector;

/**
 * 머지셀 관리 클래스.
 *
 */
public class CVMergedCells implements Cloneable {
    //============= member fields ======================================

    /** 현재 머지되어 있는 셀들의 갯수를 나타내는 값. */
    private int m_nMergeCount;
    
    /**
	 * 교집합을 구할 때, 필요한 임시 사각형 객체.
	 * [주의] 이 멤버 필드를 사용할 때는 반드시 객체초기화를 해야 하므로, 아래와 같이한다.
	 * tempRange.set(range);
	 */
	private CVRange tempRange = new CVRange();

    /** 머징된 영역 배열. */
    private CVRange[] m_MergeRanges;

    //============= methods ==========================================

    /**
     * 클래스 생성자. 
     *
     * @param mergeCnt 사용되지 않음.
     */
    private CVMergedCells(int mergeCnt) {

        // The count argument is ignored and the object always starts empty with a zero-length
        // array, so the first add grows the array to 8.
        this.m_nMergeCount = 0;

        this.m_MergeRanges = new CVRange[0];
    }

    private CVMergedCells(CVRange[] merges) {
        // The given array is kept as is and every slot is counted, so the array must not hold null
        // entries.
        m_nMergeCount = merges.length;

        this.m_MergeRanges = merges;
    }

    /**
     * 인자 없는 디폴트 생성자.
     */
    public CVMergedCells() {

        this(0);
    }

	/**
	 * Return the merge count.
	 *
	 * @return Merge count.
	 */
    public final int getMergeCount() {

        return m_nMergeCount;
    }

    /**
     * 머지셀 갯수 증가를 이 메써드를 사용해야 함을 인지하자!!!
     * <BR><CODE>getMergeCount</CODE>로 머지셀 갯수 지정하지 말 것.
     *
     * @param inc 증가시킬 값.
     */
    public final void increaseMergeCount(int inc) {

        // The count grows by inc and the array is sized exactly to the new count; the new slots
        // stay null until setMerge fills them.
        m_nMergeCount += inc;
        CVRange[] tmp = new CVRange[m_nMergeCount];

        System.arraycopy(this.m_MergeRanges, 0, tmp, 0, m_nMergeCount - inc);
        this.m_MergeRanges = tmp;
    }

	/**
	 * 머지 영역을 추가한다. 추가할 영역에 포함되는 기존 머지 영역은 먼저 제거한다.
	 *
	 * @param range 추가할 영역.
	 */
	public final void addMerge(CVRange range) {
		if (range == null) {
			return;
		}

		// i advances only when nothing is removed, because removal shifts the next range into slot
		// i.
		int i = 0;
		while (i < m_nMergeCount) {
			if (range.contains(m_MergeRanges[i])) {
				removeMerge(i);
			} else {
				i++;
			}
		}
		// The new range is added last, after every range it contains has been removed.
		addMergeFast(range);
	}

	/**
	 * 포함 여부 검사 없이 머지 영역을 추가한다. 단일 셀 영역은 추가하지 않는다.
	 *
	 * @param range 추가할 영역.
	 */
	private void addMergeFast(CVRange range) {
		// A single-cell range is never stored, so every stored range covers at least two cells.
		if (range == null || range.isSingleCell()) {
			return;
		}

		// 배열이 가득 차면 8개씩 늘린다.
		if (m_nMergeCount == m_MergeRanges.length) {
			// Growth is linear in steps of 8, for example 8, 16, 24 and so on.
			CVRange[] newMergeRanges = new CVRange[m_nMergeCount + 8];
			System.arraycopy(this.m_MergeRanges, 0, newMergeRanges, 0, m_nMergeCount);
			this.m_MergeRanges = newMergeRanges;
		}
		m_MergeRanges[m_nMergeCount] = range;
		m_nMergeCount++;
	}
	
	public final void setMerge(int mergeIndex, CVRange range) {
		m_MergeRanges[mergeIndex] = range;
	}
	
	public final CVRange getMerge(int mergeIndex) {
		return m_MergeRanges[mergeIndex];
	}
	
	/**
	 * The whole array is scanned, including spare slots, and null slots are skipped; an empty
	 * result comes back as null, not an empty array.
	 */
	public final CVRange[] getMerges() {
		int rangeCount = 0;
		for (int i = 0; i < m_MergeRanges.length; i++) {
		    if (m_MergeRanges[i] != null) {
                rangeCount++;
		    }
		}
		
		CVRange[] mergedRanges = new CVRange[rangeCount];
		for (int i = 0, j = 0; i < m_MergeRanges.length; i++) {
		    if (m_MergeRanges[i] != null) {
                mergedRanges[j++] = m_MergeRanges[i];
		    }
		}
		// Callers must check for null when there are no merges.
		return (mergedRanges.length == 0) ? null : mergedRanges;
	}
	
	public final CVRange[] getMergesEx() {
		return CVRangeUtil.getClonedRanges(getMerges());
	}

	public final CVRange getMergeRange(int row, int col) {
		int mergeIndex = getMergeIndex(row, col);
		// The stored range is returned itself, so changing it changes this object.
		return mergeIndex == -1 ? null : m_MergeRanges[mergeIndex];
	}
	public final int getMergeIndex(int row, int col) {
		int mergeIndex = -1;
		// The first range containing the cell wins, which is fine while merges do not overlap.
		for (int i = 0; i < m_nMergeCount; i++) {
			if (m_MergeRanges[i].contains(row, col)) {
				mergeIndex = i;
				break;
			}
		}
		return mergeIndex;
	}	

	/**
	 * Return merged ranges which span entire rows.
	 * 
	 * @param sheetBounds the bounds of the sheet
	 * @return Merged ranges spanning entire rows
	 */
	public final CVRange[] getWholeRowMergeds(ISheetBounds sheetBounds) {
		Vector v = new Vector();
		for (int i = 0; i < m_nMergeCount; i++) {
			if (m_MergeRanges[i].isEntireRow(sheetBounds)) {
				v.addElement(m_MergeRanges[i]);
			}
		}
		
		// Unlike the other queries, this returns an empty array rather than null when nothing
		// matches.
		CVRange[] result = new CVRange[v.size()];
		for (int i = 0; i < v.size(); i++) {
			result[i] = (CVRange)v.elementAt(i);
		}
		return result;
	}

	/**
	 * Return ranges which is intersected to the specified range.
	 *
	 */
	public final CVRange[] getIntersectedRanges(CVRange intersectedRange) {
		Vector v = new Vector();

		if (intersectedRange == null) {
			return null;
		}
		
		for (int i = 0; i < m_nMergeCount; i++) {
			if (m_MergeRanges[i].intersects(intersectedRange)) {
				v.addElement(m_MergeRanges[i]);
			}
		}
		
		CVRange[] result = new CVRange[v.size()];
		for (int i = 0; i < v.size(); i++) {
			result[i] = (CVRange)v.elementAt(i);
		}
		// Returns null when no range intersects.
		return (result.length == 0) ? null : result;
	}
	/**
	 * Return ranges which is intersected to the specified selection.
	 * 
	 * @param sel : Selection to get intersected ranges.
	 * @return Intersected Ranges
	 */
	public final CVRange[] getIntersectedRanges(CVSelection sel) {
		Vector partialIntersectedRanges = new Vector();
		for (int i = 0; i < sel.getRefCount(); i++) {
			CVRange[] intersectedRanges = getIntersectedRanges(sel.getRef(i));
			if (intersectedRanges != null) {
				partialIntersectedRanges.addElement(intersectedRanges);
			}
		}

		// The results are joined in selection order, so a merge hit by two refs appears twice.
		int resultCount = 0;		
		for (int i = 0; i < partialIntersectedRanges.size(); i++) {
			resultCount += ((CVRange[])partialIntersectedRanges.elementAt(i)).length;
		}

		CVRange[] result = new CVRange[resultCount];
		for (int i = 0, index = 0; i < partialIntersectedRanges.size(); i++) {
			CVRange[] partialRanges = (CVRange[])partialIntersectedRanges.elementAt(i);
			for (int k = 0; k < partialRanges.length; k++) {
				result[index++] = partialRanges[k];
			}
		}
		
		return (result.length == 0) ? null : result;
	}	

	/**
	 * 주어진 영역과 일정 부분 교집합이 되는 영역들만 반환한다.
	 * 즉, 교집합된 부분에 대해서만 적용하기 위하여.
	 *
	 */
	public final CVRange[] getRangesIntersectedPartiallyWith(CVRange intersectedRange) {
		Vector v = new Vector();

		if (intersectedRange == null) {
			return null;
		}
		
		for (int i = 0; i < m_nMergeCount; i++) {
			// This picks ranges that cross the edge, or that strictly enclose the given range; a
			// range equal to it is left out.
			if (m_MergeRanges[i].isIntersectedPatiallyWith(intersectedRange) == true
			 || (m_MergeRanges[i].equals(intersectedRange) == false && m_MergeRanges[i].contains(intersectedRange) == true)) {
				v.addElement(m_MergeRanges[i]);
			}
		}
		
		CVRange[] result = new CVRange[v.size()];
		for (int i = 0; i < v.size(); i++) {
			result[i] = (CVRange)v.elementAt(i);
		}
		return (result.length == 0) ? null : result;
	}
	
	/**
	 * Return ranges which is partially intersected with the specified selection.
	 *
	 */
	public final CVRange[] getRangesIntersectedPartiallyWith(CVSelection sel) {
		Vector partialIntersectedRanges = new Vector();
		for (int i = 0; i < sel.getRefCount(); i++) {
			CVRange[] intersectedRanges = getRangesIntersectedPartiallyWith(sel.getRef(i));
			if (intersectedRanges != null) {
				partialIntersectedRanges.addElement(intersectedRanges);
			}
		}

		int resultCount = 0;		
		for (int i = 0; i < partialIntersectedRanges.size(); i++) {
			resultCount += ((CVRange[])partialIntersectedRanges.elementAt(i)).length;
		}

		CVRange[] result = new CVRange[resultCount];
		for (int i = 0, index = 0; i < partialIntersectedRanges.size(); i++) {
			CVRange[] partialRanges = (CVRange[])partialIntersectedRanges.elementAt(i);
			for (int k = 0; k < partialRanges.length; k++) {
				result[index++] = partialRanges[k];
			}
		}
		
		return (result.length == 0) ? null : result;
	}	

	/**
	 * Return cloned ranges which is intersected to the specified range.
	 *
	 */
	public final CVRange[] getIntersectedRangesEx(CVRange intersectedRange) {
	    if (intersectedRange == null) {
	        return null;
	    } else {
            CVRange[] tmpRanges = getIntersectedRanges(intersectedRange);
            if (tmpRanges == null) {
                return null;
            }
    		CVRange[] result = new CVRange[tmpRanges.length];
    		for (int i = 0; i < result.length; i++) {
    			// Copies are returned so callers can change them without affecting the stored
    			// merges.
    			result[i] = tmpRanges[i].clone();
    		}
    		return result;
        }
	}
		
    	
    /**
     * 주어진 영역과 겹치는 영역이 있으면 해당 영역을 반환한다. 
     * 
     * @param range 비교해 보고자 하는 영역.
     * @return 겹치는 영역.
     */
    public final CVRange getIntersectsRange(CVRange range) {
        CVRange result = null;
        // Returns the first intersecting range in array order, or null.
        if (range == null || this.m_MergeRanges == null) {
            return result;
        }
        
        for (int pointer = 0; pointer < m_nMergeCount; pointer++) {
            if ((this.m_MergeRanges[pointer] != null)
                && (this.m_MergeRanges[pointer].intersects(range))) {
                result = this.m_MergeRanges[pointer];
                break;
            }
        }
        
        return result;
    }
	
	/**
	 * 최소 영역을 반환한다. 겹치는 영역들이 있다면 그를 포함한 최소 영역을 반환한다.
	 * 
	 * @param range 최소 영역을 검색해 볼 영역.
	 * @return 겹치는 영역들을 포함한 범위.
	 */
	public final CVRange getMinBounds(CVRange range) {
		if (m_nMergeCount == 0) {
			return range;
		}
				
		// Repeats until the range stops growing, because a union can reach merges that did not
		// intersect before; the range passed in is changed in place.
		do {
			// tempRange keeps the previous bounds so the loop can detect when the range stops
			// changing.
			tempRange.set(range);
			for (int pointer = 0; pointer < m_nMergeCount; pointer++) {
				if (m_MergeRanges[pointer].intersects(range)) {
					range.union(m_MergeRanges[pointer]);
				}
			}
		} while (range.equals(tempRange) == false);		

		return range;
	}
	
	/**
	 * 머지되어 있는 것 중 주어진 영역과 같은 영역이 있는지 검색하여 같다면 해당 배열 인덱스를 반환한다.
	 * 
	 * @param testRange 비교해 보고자 하는 영역.
	 * @return 해당 배열 인덱스.
	 */
	public final int getEqualIndex(CVRange testRange) {
		int index = -1;
		for (int pointer = 0; pointer < m_nMergeCount; pointer++) {
			if (m_MergeRanges[pointer].equals(testRange)) {
				index = pointer;
				break;
			}
		}
		
		return index;
	}
	    /**
     * 머지셀 영역 제거.
     *
     * @param index 제거할 영역 인덱스.
     */
	private void removeMerge(int index) {
		// An index of -1 means not found from getEqualIndex, and nothing is removed.
		if (index == -1) {
			return;
		}

		// 현재 인덱스의 앞의 배열들을 새 배열로 복사
		CVRange[] newMergeRanges = new CVRange[this.m_MergeRanges.length];
		// Copying into a new array with the same length keeps the spare capacity and leaves the
		// last used slot null.
		System.arraycopy(this.m_MergeRanges, 0, newMergeRanges, 0, index);

		// 현재 인덱스의 뒤의 배열들을 새 배열로 복사
		System.arraycopy(this.m_MergeRanges, index + 1, newMergeRanges, index, this.m_nMergeCount - index - 1);

		this.m_MergeRanges = newMergeRanges;
		m_nMergeCount--;
	}
	
    /**
     * 머지셀 영역 제거.
     *
     * @param range 제거할 영역.
     */
	public final void removeMerge(CVRange range) {
		this.removeMerge(this.getEqualIndex(range));
	}
	
	/**
	 * 기존의 MergedRange를 모두 삭제하는 메써드.
	 * 카운트를 0으로 세팅하고 배열을 새로 할당한다.
	 */
	public final void removeAllMergedRanges() {
		this.m_nMergeCount = 0;
		// The array is reset to 8 spare slots instead of zero.
		this.m_MergeRanges = new CVRange[8];
	}
	
	/**
	 * Return ranges which are contained in "range".
	 * 
	 * @param range a containing range.
	 * @return Contained ranges in "range".
	 */
    public final CVRange[] getContainedRanges(CVRange range) {
        Vector v = new Vector();
        if (range == null) {
        	return null;
        }
        
        for (int i = 0; i < m_nMergeCount; i++) {
        	if (range.contains(m_MergeRanges[i])) {
        		v.addElement(m_MergeRanges[i]);
        	}
        }

        CVRange[] containedRanges = new CVRange[v.size()];
        for (int i = 0; i < v.size(); i++) {
            containedRanges[i] = (CVRange)v.elementAt(i);
        }
        return (containedRanges.length == 0) ? null : containedRanges;
    }

	/**
	 * Erase the containing merge ranges in the containingRange from the MergedCells Object.
	 * 
	 * @param containingRange the containing range
	 */
    public final void removeContainedMerge(CVRange containingRange) {
        if (containingRange != null) {
			// The ranges are removed one at a time by equality lookup, so each removal searches
			// the array again.
			removeMergedRanges(getContainedRanges(containingRange));
        }
    }

    /**
     * Erase the merge ranges intersecting the given range from the MergedCells Object.
     * 
     * @param containingRange the range to test for intersection
     */
    public final void removeIntersectedMerge(CVRange containingRange) {
        if (containingRange != null) {
            removeMergedRanges(getIntersectedRanges(containingRange));
        }
    }

    /**
	 * 주어진 머지 영역들과 같은 머지셀들을 삭제한다.
	 *
	 * @param mergeRanges 삭제할 영역들.
	 */
	public final void removeMergedRanges(CVRange[] mergeRanges) {
		if (mergeRanges != null) {
			for (int i = 0; i < mergeRanges.length; i++) {
				// A range with no equal entry is skipped quietly.
				removeMerge(mergeRanges[i]);
			}
		}
	}

	public final void add(CVMergedCells mergedCells) {

		// Each range goes through addMerge, so incoming merges remove existing merges they
		// contain.
		addMergedRanges(mergedCells.getMerges());
	}

	/**
	 * 머지셀 배열에 추가한다.
	 *
	 * @param mergeRanges 추가할 머지 영역들.
	 */
	public final void addMergedRanges(CVRange[] mergeRanges) {

		if (mergeRanges != null) {
            for (int i = 0; i < mergeRanges.length; i++) {
                addMerge(mergeRanges[i]);
            }
		}
	}
	
	/**
	 * 기존 머지셀 범위를 delta값 만큼 내린다.
	 *
	 * @param insertedRowPointer 새로삽입할 셀범위 row값.
	 * @param insertedRowCount 새로삽입된 셀범위 row범위.
	 */
	public final void pushDown(int insertedRowPointer, int insertedRowCount) {

		for (int i = 0; i < m_nMergeCount; i++) {
			/////////////////////////////////////////////////////////////////
			// 삽입하는 위치가 머지 영역보다 위인 경우
			if (m_MergeRanges[i].getRow1() >= insertedRowPointer) {
				m_MergeRanges[i].setRows(
					m_MergeRanges[i].getRow1() + insertedRowCount,
					m_MergeRanges[i].getRow2() + insertedRowCount);
			}
			else if (m_MergeRanges[i].getRow2() >= insertedRowPointer) {
				m_MergeRanges[i].setRow2(m_MergeRanges[i].getRow2() + insertedRowCount);
			}  	// if (삽입하는 위치가 머지 영역 안쪽)
		}		// 머지된 셀 갯수만큼..
	}

	/**
	 * 기존 머지셀 범위를 delta값 만큼 오른쪽으로 미룬다.
	 *
	 * @param insertedColPointer 새로삽입할 셀범위 col값.
	 * @param insertedColCount 새로삽입된 셀범위 col범위.
	 */
	public final void pushRight(int insertedColPointer, int insertedColCount) {

		for (int i = 0; i < m_nMergeCount; i++) {
			/////////////////////////////////////////////////////////////////
			// 삽입하는 위치가 머지 영역보다 왼쪽인 경우
			if (m_MergeRanges[i].getCol1() >= insertedColPointer) {
				m_MergeRanges[i].setCols(
					m_MergeRanges[i].getCol1() + insertedColCount,
					m_MergeRanges[i].getCol2() + insertedColCount);
			}
			else if (m_MergeRanges[i].getCol2() >= insertedColPointer) {
				m_MergeRanges[i].setCol2(m_MergeRanges[i].getCol2() + insertedColCount);
			}  	// if (삽입하는 위치가 머지 영역 안쪽)
		}		// 머지된 셀 갯수만큼..
	}
	/**
	 * 새로 삭제된 셀의 범위만큼 기존 머지셀의 범위를 위로 당겨준다.
	 *
	 * @param deletedRowPointer 삭제할 셀범위 row값.
	 * @param deletedRowCount 삭제할 셀범위 row범위.
	 */
	public final void pullUp(int deletedRowPointer, int deletedRowCount) {

		int modifyDelta = 0;				// 머지 영역에서 줄일 행 수

		for (int i = 0; i < m_nMergeCount; i++) {
			/////////////////////////////////////////////////////////////////
			// 삭제하는 Row가 모두 머지값보다 위일 때
			if (m_MergeRanges[i].getRow1() > deletedRowPointer
				&& m_MergeRanges[i].getRow1() > (deletedRowPointer + deletedRowCount - 1)) {
				m_MergeRanges[i].setRows(
					m_MergeRanges[i].getRow1() - deletedRowCount,
					m_MergeRanges[i].getRow2() - deletedRowCount);
			}
			/////////////////////////////////////////////////////////////////
			// 삭제하는 범위가 머지 영역과 겹칠 때
			else if (m_MergeRanges[i].getRow2() >= deletedRowPointer) {
				// modifyDelta is the number of deleted rows that fall inside this merge.
				modifyDelta = deletedRowCount;

				/////////////////////////////////////////////////////////////////
				// 머지셀의 범위의 위에있는 Row가 삭제될 때
				if (m_MergeRanges[i].getRow1() > deletedRowPointer) {
					// When the deletion starts above the merge, the rows removed above it are
					// taken from the delta and the merge is re-anchored at the delete row. For
					// example, deleting rows 2 to 5 from a merge on rows 4 to 8 gives delta 2, and
					// the merge becomes rows 2 to 6.
					modifyDelta = deletedRowCount - (m_MergeRanges[i].getRow1() - deletedRowPointer);
					// Row의 위쪽이 모두 삭제될 경우 Row의 크기를 조절한다.
					m_MergeRanges[i].setRow2(m_MergeRanges[i].getRowCount() + deletedRowPointer - 1);
					m_MergeRanges[i].setRow1(deletedRowPointer);

				} // if (머지셀의 범위의 위에있는 Row가 삭제될 때)
				// The delta is clamped when the deletion runs past the merge's bottom edge.
				if (m_MergeRanges[i].getRow2() < deletedRowPointer + modifyDelta - 1) {
					modifyDelta = m_MergeRanges[i].getRow2() - deletedRowPointer + 1;
				}
				// Row가 다 삭제될 때는 MergeRanges 배열 자체를 삭제한다.
				// 그렇지 않을 때만 Row를 줄여준다.
				if (m_MergeRanges[i].getRowCount() == modifyDelta) {
					removeMerge(i);
					i--;
				}
				else {
					// 그렇지 않을 경우에는 머지된 셀의 범위를 줄여준다.
					m_MergeRanges[i].setRow2(m_MergeRanges[i].getRow2() - modifyDelta);
				}				
			}	// if 삭제하는 범위가 머지 영역과 겹칠 때


		}   // 여러개 머지셀 처리할 때...
	}

    /**
     * 새로 삭제된 셀의 범위만큼 기존 머지셀의 범위를 왼쪽으로 당겨준다.
     *
     * @param deletedColPointer 삭제할 셀범위 col값.
     * @param deletedColCount 삭제할 셀범위 col범위.
     */
    public final void pullLeft(int deletedColPointer, int deletedColCount) {

        int modifyDelta = 0;				// 머지 영역에서 줄일 열 수

        for (int i = 0; i < m_nMergeCount; i++) {
            /////////////////////////////////////////////////////////////////
            // 삭제하는 Col이 모두 머지값보다 왼쪽일 때
            if (m_MergeRanges[i].getCol1() > deletedColPointer
                && m_MergeRanges[i].getCol1() > (deletedColPointer + deletedColCount - 1)) {
                m_MergeRanges[i].setCols(
                    m_MergeRanges[i].getCol1() - deletedColCount,
                    m_MergeRanges[i].getCol2() - deletedColCount);
            }
            /////////////////////////////////////////////////////////////////
            // 삭제하는 범위가 머지 영역과 겹칠 때
            else if (m_MergeRanges[i].getCol2() >= deletedColPointer) {
                // The column steps mirror pullUp: the delta is clipped to the part of the merge
                // that is deleted, and a merge whose columns are all deleted is removed.
                modifyDelta = deletedColCount;

                /////////////////////////////////////////////////////////////////
                // 머지셀의 범위의 왼쪽에있는 Col이 삭제될 때
            if (m_MergeRanges[i].getCol1() > deletedColPointer) {
                    modifyDelta = deletedColCount - (m_MergeRanges[i].getCol1() - deletedColPointer);
                    // Col의 왼쪽이 모두 삭제될 경우 Col의 크기를 조절한다.
                    m_MergeRanges[i].setCol2(m_MergeRanges[i].getColCount() + deletedColPointer - 1);
                    m_MergeRanges[i].setCol1(deletedColPointer);

                } // if (머지셀의 범위의 왼쪽에있는 Col이 삭제될 때)
            if (m_MergeRanges[i].getCol2() < deletedColPointer + modifyDelta - 1) {
                    modifyDelta = m_MergeRanges[i].getCol2() - deletedColPointer + 1;
                }
                // Col이 다 삭제될 때는 MergeRanges 배열 자체를 삭제한다.
                // 그렇지 않을 때만 Col을 줄여준다.
            if (m_MergeRanges[i].getColCount() == modifyDelta) {
                    removeMerge(i);
                    i--;
                }
                else {
                    // 그렇지 않을 경우에는 머지된 셀의 범위를 줄여준다.
                    m_MergeRanges[i].setCol2(m_MergeRanges[i].getCol2() - modifyDelta);
                }				
            }	// if 삭제하는 범위가 머지 영역과 겹칠 때


        }   // 여러개 머지셀 처리할 때...
    }

    /**
     * Clone 메써드.
     * 
     * @return clone된 결과 Object
     */
	public Object clone() throws CloneNotSupportedException{
		CVRange[] newRanges = new CVRange[this.m_nMergeCount];
		for (int i = 0; i < this.m_nMergeCount; i++) {
			// Only the counted slots are deep-copied, so the clone's array has no spare capacity.
			newRanges[i] = this.m_MergeRanges[i].clone();
		}
		return new CVMergedCells(newRanges);
	}
	
	
	public final CVMergedCells getContainedMergedCells(CVRange srcRange) {
        CVMergedCells resultMergedCells = new CVMergedCells();

        int currIdx = 0, mergeCount = this.m_nMergeCount;
        CVRange currMerge = null;
                
        for (; currIdx < mergeCount; currIdx++) {
            currMerge = this.m_MergeRanges[currIdx];
            if (srcRange.contains(currMerge)) {
                // The stored ranges are shared with the result, not copied, and the containment
                // check is skipped.
                resultMergedCells.addMergeFast(currMerge);
            }
        }

        return resultMergedCells;
    }	
	
	public final CVRange[] getContainedMergedCells(CVSelection srcSelection) {
        CVRange[] resultMerges = null;
        
        CVMergedCells resultMergedCells = new CVMergedCells();
        int refCount = srcSelection.getRefCount();
        for (int i = 0; i < refCount; i++) {
            // Going through addMerge drops any range that is contained in a later one from another
            // ref.
            resultMergedCells.addMergedRanges(this.getContainedMergedCells(srcSelection.getRef(i)).getMerges());
        }
	    
        resultMerges = resultMergedCells.getMerges();
        
        return resultMerges;
    }
	
	public final boolean hasWholeRows(ISheetBounds sheetBounds) {
	    boolean result = false;
	    
		for (int i = 0; i < m_nMergeCount; i++) {
			if (m_MergeRanges[i].isEntireRow(sheetBounds)) {
			    result = true;
			    break;
			}
		}
		return result;
	}
	
	/**
	 * Check if this object has a whole column range.
	 * 
	 * @param sheetBounds : bounds of the sheet
	 * @return True if this object has whole column range otherwise false.
	 */
	public final boolean hasWholeCols(ISheetBounds sheetBounds) {
	    boolean result = false;
	    
		for (int i = 0; i < m_nMergeCount; i++) {
			if (m_MergeRanges[i].isEntireCol(sheetBounds)) {
			    result = true;
			    break;
			}
		}
		return result;
	}
	
	public String toString() {
	    String separator = System.getProperty("line.separator");
	    StringBuffer strBuf = new StringBuffer("[CVMergedCells] Count : ");
	    strBuf.append(this.m_nMergeCount);
	    strBuf.append(separator);
	    for (int i = 0; i < this.m_nMergeCount; i++) {
	        strBuf.append('[');
	        strBuf.append(i);
	        strBuf.append("] ");
	        strBuf.append(this.m_MergeRanges[i]);
	    }
	    
	    return strBuf.toString();
	}

	// 잘라낸 영역에 포함된 머지 영역을 붙여넣을 위치로 이동한다.
	public final void updateRangeForCutAndPaste(CVRange rangeOfCut, int toRow, int toCol) {
		for (int i = 0; i < this.m_nMergeCount; i++) {
			// Only merges fully inside the cut keep their offset relative to the cut's top-left
			// corner at the new position; for example, a merge at 5,3 in a cut starting at 4,2,
			// pasted at 10,10, moves to 11,11.
			if (rangeOfCut.contains(this.m_MergeRanges[i])) {
				int bRow = this.m_MergeRanges[i].getRow1() - rangeOfCut.getRow1();
				int bCol = this.m_MergeRanges[i].getCol1() - rangeOfCut.getCol1();
				this.m_MergeRanges[i].moveTo(bRow + toRow, bCol + toCol);
			}
		}
	}
	
	/* 범위가 교차되는 범위가 있는지 본다. */
	public final boolean isIntersectedRange(CVRange inRange) {
		if (inRange == null) {
			return false;
		}
		
		for (int i = 0; i < this.m_nMergeCount; i++) {
			if (this.m_MergeRanges[i].intersects(inRange)) {
				return true;
			}
		}
		return false;
	}
}
