package com.tf.spreadsheet.doc;

/**
 * clone returns this same instance, so a single object can stand for every empty cell.
 */
final class CVEmptyCell extends CVAbstractCell {

    private char emptyArray[];


    /** constructor */
    CVEmptyCell(short style) {
        // The cell is always built with style 0, whatever style argument is passed.
        super((short) 0);

        emptyArray = new char[0];
    }
    
    /** getType */
    public final short getType() {
        // -1 keeps the empty cell apart from the blank cell (0) and from every value type.
        return -1;
    }

    /**
     * @see com.tf.spreadsheet.doc.ICell#isEmptyCell()
     */
    final public boolean isEmptyCell() {
        return true;
    }
    
    /**
     * The empty cell is shared, so no copy is made.
     */
    public final Object clone() {
        return this;
    }

    /**
     * An empty cell has nothing to display.
     */
    public final char[] getDispCharArray(ABook itsBook) {

        // The same array is returned each time. Sharing it is harmless because a zero-length array
        // holds nothing to change.
        return emptyArray;
    }
	
	/**
	 * Get text form of cell value; always empty for an empty cell.
	 *
	 * @param itsBook book
	 * @return String
	 */
	public final String getCellTextData(ABook itsBook) {
		return "";
	}
}
