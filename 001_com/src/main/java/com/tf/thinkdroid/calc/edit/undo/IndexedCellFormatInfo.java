package com.tf.thinkdroid.calc.edit.undo;

/**
 *
 * int first, last와 CVCellFormat의 index를 한 입력값으로 묶어 관리하는 클래스.
 */
public final class IndexedCellFormatInfo {
    //=========================================================================
    // 변수
    //=========================================================================
    /**
     * the compared cell format index
     */
    short cellFormatIndex;

	/**
	 * Insert시 Undo 용도로 사용되는 row[column] interval
	 */
    int firstIndex;
    /**
     * The interval is inclusive at both ends.
     */
    int lastIndex;

    /**
     * Constructor
     *
     * @param   index    CVCellFormat inex
     * @param   xterms   First term index
     * @param   yterms   Last term index
     */
    public IndexedCellFormatInfo(short index, int xterms, int yterms) {
        cellFormatIndex = index;
        firstIndex = xterms;
        lastIndex  = yterms;
    }

    /**
     * Is this Format Run's interval and the argument interval intersected or not
     *
     * @param xterms the first index that will be compared
     *
     * @param yterms the last index that will be compared
     *
     * @return boolean true if two intervals are intersected otherwise false
     */
    public final boolean intersects(int xterms, int yterms) {
        // Closed-interval overlap test. For example, [3,5] intersects (5,9) but does not intersect
        // (6,9).
        if (firstIndex <= yterms && lastIndex >= xterms)
            return true;
        return false;
    }
}
