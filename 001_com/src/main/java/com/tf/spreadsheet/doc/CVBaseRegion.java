/*
 * Keeps an ordered list of range references in which some entries may be error references (IErr),
 * and errorCount tracks how many of those the list holds. Methods without WithError in their name
 * index and count only the non-error entries, while the WithError variants work on the raw list.
 * The methods that add, set or remove a given range object adjust errorCount, so getRefCount
 * equals the list size minus the errors. The bound, containment and range intersection queries
 * skip error entries. clone and copy carry clones of all entries, errors included.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.IErr;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 영역의 참조를 나타내기 위한 클래스
 */
public class CVBaseRegion implements Cloneable{
    protected List<CVRange> list;
    /**
     * Number of IErr entries in list; getRefCount and every fast path that tests for zero depend
     * on it matching the list.
     */
    private short errorCount;

    public CVBaseRegion(){
    	this.init();
    }
    
	public CVBaseRegion(CVRange[] refs) {
		this.setRefs(refs);
	}
    
    /**
     * Reuses the existing list when there is one, and always resets errorCount.
     */
    protected final void init(){
        if(this.list == null){
            this.list = new LinkedList<CVRange>();
        }else{
            this.list.clear();
        }
        this.errorCount = 0;
    }
    
	/**
	 * The set overloads replace the whole region with a single range.
	 */
	public void set(int row, int col) {
		this.init();
		this.list.add(new CVRange(row, col, row, col));
	}

	public void set(int row1, int col1, int row2, int col2) {
		this.init();
		this.list.add(new CVRange(row1, col1, row2, col2));
	}

	public void set(boolean isAbsoluteRow1, int row1, boolean isAbsoluteCol1,
			int col1, boolean isAbsoluteRow2, int row2, boolean isAbsoluteCol2,
			int col2) {
		this.init();
		this.list.add(new CVRange(isAbsoluteRow1, row1, isAbsoluteCol1, col1, isAbsoluteRow2, row2, isAbsoluteCol2, col2));                        
	}
	
	public final void addRange(CVRange range){
		// Only this overload counts error entries; the coordinate overloads build new ranges and
		// leave errorCount unchanged.
		if (range instanceof IErr) {
			this.errorCount++;
		}
        this.list.add(range);
	}
	
    public void addRange(int row, int col) {
        this.list.add(new CVRange(row, col, row, col));
    }

    public void addRange(int row1, int col1, int row2, int col2) {
        this.list.add(new CVRange(row1, col1, row2, col2));
    }
    
    public void addRange(boolean isAbsoluteRow1, int row1, boolean isAbsoluteCol1,
			int col1, boolean isAbsoluteRow2, int row2, boolean isAbsoluteCol2,
			int col2) {
    	this.list.add(new CVRange(isAbsoluteRow1, row1, isAbsoluteCol1, col1, isAbsoluteRow2, row2, isAbsoluteCol2, col2));                        
	}
	
	public final void removeRange(int index){
		if (this.list.get(index) instanceof IErr) {
			this.errorCount--;
		}
		this.list.remove(index);
	}
	
	public final void removeAll(){
		this.errorCount = 0;
		this.list.clear();
	}
	
    /**
	 * 오류가 아닌 영역 참조의 개수를 반환한다.
	 */
	public final int getRefCount(){
        return this.list.size() - this.errorCount;
    }

	/**
	 * @return 오류인 영역을 포함한 영역의 개수를 반환한다.
	 */
	public final int getRefCountWithError(){
        return this.list.size();
    }
    
    /**
	 * 인자 번째에 해당하는 영역 참조를 반환한다. 오류 객체를 제외한 '문제가 없는' 영역 중에서의 인덱스를 인자로 한다.
     */
	public final CVRange getRef(int i){
		// With no errors, list positions and non-error positions are the same, so the index is
		// used directly.
		if (this.errorCount == 0) {
			return this.list.get(i);
		} else {
			// Counts only non-error entries. For example, with [A, err, B] and i = 1, err is
			// skipped and B is returned.
			int curInd = 0;
			for (CVRange ref : this.list) {
				if (ref instanceof IErr) {
					continue;
				}
				if (curInd == i) {
					return ref;
				}
				curInd++;
			}
		}
		// check out of bound
		return this.list.get(i);
    }

	/**
	 * 오류인 영역을 포함한 영역 중에 인자 번째의 영역을 반환한다.
	 */
	public final CVRange getRefWithError(int i) {
		return this.list.get(i);
	}

	public final void setRef(int index, int row1, int col1, int row2, int col2){
    	// An index at or past the end appends instead. For example, with two entries, setRef(5,
    	// ...) places the new range at position 2.
    	if(index < this.list.size()){
    		// 오류 객체였다면...
			if (this.list.get(index) instanceof IErr) {
				this.errorCount--;
    			// An error entry is replaced by a new relative range rather than edited, and
    			// errorCount drops by one.
    			this.list.set(index, new CVRange(false, 
						row1, false, col1, false, row2, false, col2));
    		} else {
    			// A normal entry is edited in place, and all four of its coordinates become
    			// relative.
    			this.list.get(index).set(false, row1, false, col1, false, row2, false,
					col2);
    		}
    	}else{
    		this.addRange(false, row1, false, col1, false, row2, false, col2);
    	}
    }
    
	public final void setRef(int index, CVRange range) {
    	if(index < this.list.size()){
			// 오류 객체였다면...
			if (this.list.get(index) instanceof IErr) {
				this.errorCount--;
			}
    		// 오류 객체라면
			if (range instanceof IErr) {
				this.errorCount++;
			}
    		// A clone is stored in place; the append branch below stores range itself.
    		this.list.set(index, range.clone());
    	}else{
    		this.addRange(range);
    	}
    }
    
    /**
	 * 정상적인 영역 레퍼런스만 배열로 반환한다.
     */
	public final CVRange[] getRefs() {
		CVRange[] refs;
		// 모두 정상적이라면...
		if (this.errorCount == 0) {
			// With no errors the list is copied as it is; otherwise only the non-error entries are
			// copied, in order.
			refs = new CVRange[this.list.size()];
			this.list.toArray(refs);
		} else {
			// 오류가 아닌 기준으로 카피해 온다.
			List<CVRange> newList = new LinkedList<CVRange>();
			for (CVRange r : this.list) {
				if (r instanceof IErr) {
					continue;
				}
				newList.add(r);
			}
			refs = new CVRange[newList.size()];
			newList.toArray(refs);
		}
		return refs;
    }
    
	/**
	 * 출력시에 무조건 복사를 하는 참조를 배열로 출력한다.
     */
    private CVRange[] getClonedRefs() {
    	CVRange[] refs;
		// With errors present, every entry is cloned, errors included. Without errors the loop
		// below also clones every entry, because none is skipped.
		if (this.errorCount > 0) {
			refs = this.getClonedRefsWithError();
		} else {
	    	// 오류가 아닌 기준으로 카피해 온다.
			List<CVRange> newList = new LinkedList<CVRange>();
			for (CVRange r : this.list) {
				if (r instanceof IErr) {
					continue;
				}
				newList.add(r.clone());
			}
			refs = new CVRange[newList.size()];
			newList.toArray(refs);
		}
		return refs;
    }
    
	/**
	 * 출력시에 무조건 복사하는 참조를 출력하되, 오류 객체를 포함시킨다.
     */
	public final CVRange[] getClonedRefsWithError() {
        CVRange[] refs = new CVRange[this.list.size()];
        Iterator<CVRange> iter = this.list.iterator();
        CVRange curRange;
        for(int i = 0; iter.hasNext(); i++){
            curRange = iter.next();
            refs[i] = curRange.clone();
        }
        return refs;
    }
    
    /**
	 * 배열 형태의 영역 레퍼런스를 입력을 받아들인다. 오류 객체를 포함할 수 있다.
     */
	final public void setRefs(CVRange[] refs) {
		// Error entries are counted while the list is filled, so errorCount matches the new
		// contents; the array's objects are stored, not copied.
		this.init();
		for (int i = 0; i < refs.length; i++) {
			if (refs[i] instanceof IErr) {
				this.errorCount++;
			}
			this.list.add(refs[i]);
		}
	}

	/**
	 * 현재의 영역이 주어진 좌표를 포함하는지 여부를 반환한다.
	 */
	public final boolean contains(int row, int col) {
		for (CVRange range : this.list) {
			if (range instanceof IErr) {
				continue;
			}
			boolean contained = range.contains(row, col);
			if (contained) {
				return true;
			}
		}
		return false;
    }

	/**
	 * 어떤 영역 객체가 서로 겹치지는 여부를 반환한다.
	 */
	public final boolean intersects() {
		// Compares each ordered pair of distinct positions over all entries, errors included.
		// Positions rather than object identity decide the skip, so only an entry compared with
		// itself is excluded.
		boolean intersects = false;
    	int outterCount = 0;
    	int innerCount = 0;
		for (CVRange r1 : this.list) {
			innerCount = 0;
			for (CVRange r2 : this.list) {
				// 같은 객체일 경우는 제외.
				if (outterCount == innerCount) {
					innerCount++;
					continue;
				}
				intersects = r1.intersects(r2);
				if (intersects) {
					break;
				}
				innerCount++;
			}
			if (intersects) {
				break;
			}
			outterCount++;
		}
    	return intersects;
    }
	
	/**
	 * 첫 번째 영역과 모든 영역을 포함하는 영역을 반환한다.
	 */
	public final CVRange getUnifiedRange() {
		// Starts from a clone of the first non-error reference, so union never changes a stored
		// range. On an empty list, getRef(0) throws IndexOutOfBoundsException from the list.
		CVRange retval = this.getRef(0).clone();
		for (CVRange range : this.list) {
			if (range instanceof IErr) {
				continue;
			}
            retval.union(range);
        }
		return retval;
	}
    
    /**
	 * 영역에 대한 참조를 연결해 준다.
	 */
    public final void concatenate(CVRegion region){
		// Adds the other region's non-error references as the same objects, not clones; no error
		// entry is added, so errorCount stays correct.
		if (this.errorCount == 0) {
			for(int i = 0; i < region.getRefCount(); i++){
				this.list.add(region.getRef(i));
			}
		} else {
	        for(int i = 0; i < region.getRefCount(); i++){
				if (region.getRef(i) instanceof IErr) {
					continue;
				}
	            this.list.add(region.getRef(i));
	        }
		}
    }
    
	public final void concatenate(CVRange range) {
		// An error reference is dropped rather than added and counted.
		if (range instanceof IErr) {
			return;
		}
		this.list.add(range);
	}
	
	public final void copy(CVRegion region){
		// The target receives clones of every entry, errors included, and setRefs rebuilds its
		// error count.
		region.setRefs(this.getClonedRefs());
	}
	
	// Object overrides =================================================
	
	@Override
    public CVBaseRegion clone() {
    	return new CVBaseRegion(this.getClonedRefs());
    }
	
	@Override
    public boolean equals(Object o) {
        if (!(o instanceof CVBaseRegion)) {
            return false;
        }
        CVBaseRegion region = (CVBaseRegion) o;
		// Equal non-error counts and equal error counts mean the list sizes are equal, so the
		// positional comparison below stays in bounds.
		if (region.getRefCount() != this.getRefCount()) {
			return false;
		}
		if (region.errorCount != this.errorCount) {
			return false;
		}
        int refCount = 0;
		for (CVRange range : this.list) {
			boolean isErrRefThis = false;
			boolean isErrRefReg = false;
			if (range instanceof IErr) {
				isErrRefThis = true;
			}
			if (region.getRefWithError(refCount) instanceof IErr) {
				isErrRefReg = true;
			}
			// Entries must match position by position, including the positions where errors sit.
			if (isErrRefReg != isErrRefThis) {
				return false;
			}
			if (!range.equals(region.getRefWithError(refCount))) {
				return false;
            }
			refCount++;
        }
        return true;
    }
	
	/**
	 * 참조중에서 최소값을 가지는 col을 반환한다.
	 * 
	 * @param sheet refError의 경계 최대값을 얻어오기 위해서 사용한다.
	 */
	public final int getMinCol(ISheetBounds sheet) {
		int minc;
		if (this.errorCount == 0) {
			if (this.list.size() == 0) {
				minc = -1;
			} else {
				// Starts from the sheet's last column, which is 16383 with BigSheetBounds, so a
				// region holding only error entries returns that value. An empty region returns
				// -1.
				minc = sheet.getMaxCol();
				for (CVRange range : this.list) {
					minc = Math.min(minc, range.getCol1());
                }
			}
		} else {
			if (this.list.size() == 0) {
				minc = -1;
			} else {
				minc = sheet.getMaxCol();
				for (CVRange range : this.list) {
					if (range instanceof IErr) {
						continue;
					}
					minc = Math.min(minc, range.getCol1());
				}
			}
		}
		return minc;
	}
	
	/**
	 * 참조중에서 최대값을 가지는 col을 반환한다.
	 */
	public final int getMaxCol() {
		int maxc;
		if (this.errorCount == 0) {
			if (this.list.size() == 0) {
				maxc = -1;
			} else {
				// Starts at 0, so a region holding only error entries reports 0, while an empty
				// region reports -1.
				maxc = 0;
				for (CVRange range : this.list) {
					maxc = Math.max(maxc, range.getCol2());
                }
			}
		} else {
			if (this.list.size() == 0) {
				maxc = -1;
			} else {
				maxc = 0;
				for (CVRange range : this.list) {
					if (range instanceof IErr) {
						continue;
					}
					maxc = Math.max(maxc, range.getCol2());
				}
			}
		}
		return maxc;
	}
	
	/**
	 * 참조중에서 최소값을 가지는 row을 반환한다.
	 * 
	 * @param sheet refError의 경계 최대값을 얻어오기 위해서 사용한다.
	 */
	public final int getMinRow(ISheetBounds sheet) {
		int minr;
		if (this.errorCount == 0) {
			if (this.list.size() == 0) {
				minr = -1;
			} else {
				// The row counterpart of getMinCol; with BigSheetBounds the starting value is
				// 1048575.
				minr = sheet.getMaxRow();
				for (CVRange range : this.list) {
					minr = Math.min(minr, range.getRow1());
                }
			}
		} else {
			if (this.list.size() == 0) {
				minr = -1;
			} else {
				minr = sheet.getMaxRow();
				for (CVRange range : this.list) {
					if (range instanceof IErr) {
						continue;
					}
					minr = Math.min(minr, range.getRow1());
				}
			}
		}
		return minr;
	}
	
	/**
	 * 참조중에서 최대값을 가지는 row을 반환한다.
	 */
	public final int getMaxRow() {
		int maxr;
		if (this.errorCount == 0) {
			if (this.list.size() == 0) {
				maxr = -1;
			} else {
				maxr = 0;
				for (CVRange range : this.list) {
					maxr = Math.max(maxr, range.getRow2());
                }
			}
		} else {
			if (this.list.size() == 0) {
				maxr = -1;
			} else {
				maxr = 0;
				for (CVRange range : this.list) {
					if (range instanceof IErr) {
						continue;
					}
					maxr = Math.max(maxr, range.getRow2());
				}
			}
		}
		return maxr;
	}

	public final boolean containsCols(int col1, int col2) {
		// Returns true as soon as any non-error range contains the columns; the errorCount split
		// only avoids the IErr test when there are no errors.
		if (this.errorCount == 0) {
			for (CVRange range : this.list) {
				if (range.containsCols(col1, col2)) {
					return true;
				}
			}
		} else {
			for (CVRange range : this.list) {
				if (range instanceof IErr) {
					continue;
				}
				if (range.containsCols(col1, col2)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean intersects(CVRange checkRange) {
		// Returns true as soon as any non-error range intersects checkRange.
		if (this.errorCount == 0) {
			for (CVRange range : this.list) {
				if (range.intersects(checkRange)) {
					return true;
				}
			}
		} else {
			for (CVRange range : this.list) {
				if (range instanceof IErr) {
					continue;
				}
				if (range.intersects(checkRange)) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean intersectRows(int firtRow, int lastRow) {
		// Returns true as soon as any non-error range shares a row with firtRow..lastRow.
		if (this.errorCount == 0) {
			for (CVRange range : this.list) {
				if (range.intersectRows(firtRow, lastRow)) {
					return true;
				}
			}
		} else {
			for (CVRange range : this.list) {
				if (range instanceof IErr) {
					continue;
				}
				if (range.intersectRows(firtRow, lastRow)) {
					return true;
				}
			}
		}
		return false;
	}

	public final Iterator<CVRange> iterator() {
		// Walks the live list, error entries included; removing through this iterator does not
		// update errorCount.
		return this.list.iterator();
	}

	/**
	 * Makes every reference absolute, or relative when isAbsolute is false.
	 */
	public final void setAbsoluteReference(boolean isAbsolute) {
		// Applies to every entry, error references included.
		for (CVRange range : this.list) {
            range.setAbsoluteReference(isAbsolute);
        }
	}
	
	/**
	 * List에 있는 모든 CVRange객체가 각각 한 셀을 가리키고 있는지 체크
	 */
	public boolean isAllSingleCell(){
		// Returns true for an empty region, and error entries are tested as well.
		for (CVRange range : this.list) {
            if(!range.isSingleCell()){
            	return false;
            }
        }
		return true;
	}
	
	public final boolean isAbsoluteReference() {
		// As with isAllSingleCell, an empty region returns true and error entries are checked too.
		for (CVRange range : this.list) {
            if (!range.isAboluteReference()) {
				return false;
            }
        }
		return true;
	}
}
