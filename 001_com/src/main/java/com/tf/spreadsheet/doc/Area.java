/*
 * Supplies the overlap and equality rules for a rectangular block of rows and columns whose bounds
 * come from the IRange getters, leaving the four corner setters to subclasses.
 */
package com.tf.spreadsheet.doc;

/**
 * 추상 row, column 영역 클래스
 */
public abstract class Area implements IRange {
    public abstract void setRow1(int row);
    public abstract void setRow2(int row);
    public abstract void setCol1(int col);
    public abstract void setCol2(int col);
    
    /**
     * Two blocks overlap on an axis when the distance between their farthest ends, plus one, is
     * less than the sum of their widths. For example, columns 0-2 and 2-4 give 5 < 6 and overlap,
     * while columns 0-2 and 3-5 give 6 < 6 and do not. Rows are tested only after the columns
     * overlap.
     */
    public boolean intersects(IRange range) {
        if (Math.max(Math.abs(range.getCol1() - this.getCol2()), Math.abs(range.getCol2() - this.getCol1())) + 1 < (range.getCol2() - range.getCol1() + 1)
                + (this.getCol2() - this.getCol1() + 1)) {
            return (Math.max(Math.abs(range.getRow1() - this.getRow2()), Math.abs(range.getRow2() - this.getRow1())) + 1 < (range.getRow2()
                    - range.getRow1() + 1) + (this.getRow2() - this.getRow1() + 1));
        }
        return false;
    }

	public boolean equals(Object obj) {
		if (obj instanceof Area) {
			Area cvArea = (Area) obj;
			if(cvArea.getCol1() != getCol1()) return false;
			if(cvArea.getRow1() != getRow1()) return false;
			if(cvArea.getCol2() != getCol2()) return false;
			if(cvArea.getRow2() != getRow2()) return false;
			return true;
		}
		return false;
	}
	
	public String toString() {
		return "FirstRow = " + getRow1()
				+ ", FirstCol = " + getCol1()
				+ ", LastRow = " + getRow2()
				+ ", LastCol = " + getCol2();
	}
}
