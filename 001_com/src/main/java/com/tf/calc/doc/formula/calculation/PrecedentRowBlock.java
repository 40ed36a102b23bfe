/*
 * Holds PrecedentRow slots for a contiguous run of row indexes, starting at firstIndex, in an
 * array that grows on either side. ensureCapacity only widens the window; it never creates
 * PrecedentRow objects, so new slots stay null until a caller fills them.
 */
package com.tf.calc.doc.formula.calculation;

public final class PrecedentRowBlock {

    byte firstIndex;
    PrecedentRow[] rows;

    /**
     * A null array means nothing is stored, and -1 marks that case. For example, firstIndex 5 and
     * three slots give a last index of 7.
     */
    public final byte getLastIndex() {
        if (rows == null)
            return -1;
        return (byte) (firstIndex + rows.length - 1);
    }
    
    /**
     * 이 Block 이 아무런 정보도 가지고 있지 않은 상태인지, 즉 아무 PrecedentRow 도 존재않는지를 알아낸다. 
     * 
     * @return 정의가 안되었다면 true
     */
    public final boolean isDefault() {
        return getLastIndex() == -1;
    }

    public final PrecedentRow get(int rowIdx) {
        if (rows == null || rowIdx < firstIndex || rowIdx > getLastIndex())
            return null;
        return rows[rowIdx - firstIndex];
    }

    void ensureCapacity(int rowIdx) {
        if (rows == null) {
            rows = new PrecedentRow[1];
            firstIndex = (byte) rowIdx;
            return;
        }

        if (rowIdx < firstIndex) {
            // Growing to the left keeps the old last index: with slots 5..7 and rowIdx 3, the new
            // length is 7-3+1=5 and the old rows are copied starting at offset 2.
            PrecedentRow[] newArr = new PrecedentRow[getLastIndex() - rowIdx + 1];
            System.arraycopy(rows, 0, newArr, firstIndex - rowIdx, rows.length);
            rows = newArr;
            firstIndex = (byte) rowIdx;
        } else if (rowIdx > getLastIndex()) {
            PrecedentRow[] newArr = new PrecedentRow[rowIdx - firstIndex + 1];
            System.arraycopy(rows, 0, newArr, 0, rows.length);
            rows = newArr;
        }
    }

}
