package com.tf.spreadsheet.doc;

/**
 * Column information for a range of columns.
 */
public final class CVColInfo extends CVAbstractRowColInfo implements IIndexedRowColInfo,
                                                                     java.lang.Comparable {

    /** first column index */
    protected short firstIndex = 0;

    /** last column index */
    protected short lastIndex = 0;

    /**
     * Starts true. Apart from the copy constructor, this class only ever sets it to false.
     */
    private transient boolean isStandardWidthApplied = true;

    /**
     * constructor
     * 
     * @param c
     *            first column index
     * @param length
     *            last column index
     */
    public CVColInfo(int c, int length, short sz, short pid) {

        // The casts to short wrap indices above 32767. For example, 40000 becomes -25536.
        super(sz, pid);
        this.firstIndex = (short) c;
        this.lastIndex = (short) length;

    }

    /**
     * constructor that also sets the option flags.
     * 
     * @param firstIdx
     *            first column index
     * @param lastIdx
     *            last column index
     * @param option
     *            option flags
     */
    public CVColInfo(int firstIdx, int lastIdx, short attr, short option, short pid) {

        // The base constructor runs first, so the option flags are set on a fully built info.
        this(firstIdx, lastIdx, attr, pid);
        setOption(option);

    }

    /** makes deep copy */
    private CVColInfo(CVColInfo cvColInfo) {
        super(cvColInfo);

        this.firstIndex = cvColInfo.firstIndex;
        this.lastIndex = cvColInfo.lastIndex;
        this.isStandardWidthApplied = cvColInfo.isStandardWidthApplied;
    }

    public final Object clone() {
        return new CVColInfo(this);
    }

    /**
     * returns whether this info has the default size and attributes.
     * @param size default size.
     */
    public final boolean isDefault(short attributes, short size) {
        // Both the size and the attributes must match for the info to count as default.
        return (getSize() == size && isDefault(attributes));
    }

    /**
     * @see com.tf.spreadsheet.doc.CVAbstractRowColInfo#toString()
     */
    public final String toString() {
       return "[outline : " + getOutlineLevel() + "]" + firstIndex + ":" + lastIndex;
    }

    	/**
	 * returns whether the width value is set by user or not.
	 * @return size has been set if true else has not been set
	 */
	public final boolean isResized() {
		// Bit 0x400 of option is the user-resized flag. It is independent of the fit-to-data bit
		// 0x800.
		return (option & 0x400) == 0x400;
	}
	
	public final boolean isFitToData() {
		return (option & 0x800) == 0x800;		
	}

	/**
	 * sets whether the width value is set by user or not.
	 *
	 * @param flag true is set, otherwise false.
	 * @param isStandardWidthApplied false clears the standard width flag when flag is true.
	 */
	public final void setResized(boolean flag, boolean isStandardWidthApplied) {
		if(flag == true) {
			option |= 0x400;
		} else {
			option &= ~0x400;
		}
		
		// The standard width flag can only be cleared here. Clearing the resized flag leaves it
		// unchanged.
		if (flag == true && isStandardWidthApplied == false) {
		    this.isStandardWidthApplied = false;
		}
	}

	/**
	 * sets whether the width is fitted to the data.
	 * 
	 * @param flag true is set, otherwise false.
	 */
	public final void setFitToData(boolean flag) {
		if(flag == true) {
			option |= 0x800;
		} else {
			option &= ~0x800;
		}
	}

    /**
     * return is Standard Width Applied
     * @return is std width applied
     */
    public final boolean isStandardWidthApplied() {
        return this.isStandardWidthApplied;
    }

    /**
     * clears the Standard Width Applied flag
     * @param standardWidthApplied ignored
     */
    public final void setStandardWidthApplied(boolean standardWidthApplied) {
        // Once false, no method in this class sets it back to true.
        this.isStandardWidthApplied = false;
    }

    /**
     * Method getFirstIndex.
     * 
     * @return int
     */
    public final int getFirstIndex() {
        return this.firstIndex;
    }

    /**
     * Method getLastIndex.
     * 
     * @return int
     */
    public final int getLastIndex() {
        return this.lastIndex;
    }

    /**
     * Method setFirstIndex.
     * 
     * @param i
     */
    public final void setFirstIndex(int i) {

        this.firstIndex = (short) i;

    }

    /**
     * Method setLastIndex.
     * 
     * @param i
     */
    public final void setLastIndex(int i) {

        this.lastIndex = (short) i;

    }

    /**
     * Method size.
     * 
     * @return int
     */
    public final int size() {

        // Both ends are inclusive: first 2 and last 5 give 4 columns.
        return lastIndex - firstIndex + 1;
    }

    /**
     * Method move.
     * 
     * @param c
     */
    public final void move(int c) {

        // Compound assignment casts back to short, so an overflowing move wraps silently.
        firstIndex += c;
        lastIndex += c;
    }

    /**
     * Method intersects.
     * 
     * @param cl
     * @param cr
     * @return boolean
     */
    public final boolean intersects(int cl, int cr) {

        // Both ends are inclusive: 2..5 intersects 5..9 but not 6..9.
        return (firstIndex <= cr && lastIndex >= cl);

    }

    /**
     * @param o
     * @return int
     */
    public final int compareTo(Object o) {
        if (o instanceof CVColInfo) {
            CVColInfo ci = (CVColInfo) o;
            // Only firstIndex is compared, in descending order. An info starting at 2 returns 1
            // against one starting at 5, so sorting puts 5 first.
            return ci.firstIndex > firstIndex ? 1 : ci.firstIndex < firstIndex ? -1 : 0;
        }
        // Any object that is not a CVColInfo, including null, makes this info rank lower.
        return -1;
    }

    /**
     * @return boolean
     */
    public final boolean equals(Object o) {
        if (o instanceof CVColInfo) {
            CVColInfo c = (CVColInfo) o;
            // Equality uses only the two indices. Size, options and outline level are ignored.
            return (c.firstIndex == this.firstIndex && c.lastIndex == this.lastIndex);
        }
        return false;
    }
    
	/**
	 * sets size, column size is saved double.
	 * 
	 * @param newVal new value
	 * @param doubleSize	if doubleSize is true, newVal / 2 is set.
	 */
	public final void setSize(short newVal, boolean doubleSize) {
		// With doubleSize, 512 stores 256. The remainder is dropped, so 513 also stores 256.
		newVal = doubleSize ? (short)(newVal / 2) : newVal;
		super.setSize(newVal);
	}
}
