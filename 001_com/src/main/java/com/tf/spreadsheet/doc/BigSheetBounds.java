package com.tf.spreadsheet.doc;

/**
 * 큰 엑셀시트의 경계를 나타내는 객체
 */
public final class BigSheetBounds implements ISheetBounds {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final BigSheetBounds INSTANCE = new BigSheetBounds();

    /**
     * Private constructor.
     */
    private BigSheetBounds() {
    	// Private constructor.
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.ISheetBounds#getMaxRow()
     */
    @Override
    public final int getMaxRow() {
        // (1 << 20) - 1 = 1048575.
        return (1 << 20) - 1;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.ISheetBounds#getMaxCol()
     */
    @Override
    public final short getMaxCol() {
        // (1 << 14) - 1 = 16383, which fits in a short.
        return (short) ((1 << 14) - 1);
    }
}
