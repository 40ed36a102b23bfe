package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.CVErr;

/**
 * Cell holding an error value.
 */
public final class CVErrorCell extends CVAbstractCell {

    /**
     * This is a byte error code. getCellData maps it through CVErr.getErr, and the display maps it
     * through CVErr.getErrorChars.
     */
    private byte value;

    /** constructor */
    public CVErrorCell(ABook itsBook, byte data, short style) {
        super(itsBook, style);

        this.value = data;
    }

    /** copy constructor used by clone */
    private CVErrorCell(CVErrorCell cell) {
        super(cell);
        this.value = cell.value;
    }  

    /**
     * celltype get
     */
    public final short getType() {
        // 4 is the error type code. CVFormulaCell.getType gives the same code for an error result.
        return 4;
    }  

    public final boolean isErrorCell() {
        return true;
    }

    public final Object clone() {

        return new CVErrorCell(this);
    }

    /**
     * return cell value as raw data
     * 
     * @return Object
     */

    public final Object getCellData(ABook itsBook) {

        return CVErr.getErr(value);
    }

    /** return cell value as error data */
    public final byte getCellErrorData() {

        return value;

    }
	
	/**
	 * @see com.tf.spreadsheet.doc.CVAbstractCell#getCellContent(com.tf.spreadsheet.doc.ABook)
	 */
	public final String getCellContent(ABook itsBook) {
		
		// A new String is built from the error characters on each call.
		return new String(CVErr.getErrorChars(value));
		
	}
	
    /**
     * sets the style and the value.
     */
    public final void setCellData(ABook itsBook, byte data, short style) {

        super.setCellData(itsBook, style);

        this.value = data;

    }  

    /**
     * Returns the characters of the error value.
     */
    public final char[] getDispCharArray(ABook itsBook) {
        // No number format is applied. Unlike numeric cells, the error text is shown as is.
        return CVErr.getErrorChars(value);
    }
}
