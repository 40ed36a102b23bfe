package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ISheetBounds;

/**
 * A utility class related to page break.
 * 
 */
public final class CVPageBreakUtils {

    /**
     * Return whether page is Horizontal and Full Page Break.
     * 
     * @param sheetRanges The ranges which state maxima of this sheet.
     * @param pb the data for page breaks.
     */
    public static boolean isFullHPageBreak(ISheetBounds sheetRanges, CVPageBreak pb) {
        // A horizontal break is full only when it runs from column 0 to the sheet's last column.
        return (pb.getStart() == 0 && pb.getEnd() == sheetRanges.getMaxCol());
    }

    /**
     * Return whether page is VertFull Page Break or not.
     * 
     * @param sheetRanges The ranges which state maxima of this sheet.
     * @param pb the data for page breaks.
     */
    public static boolean isFullVPageBreak(ISheetBounds sheetRanges, CVPageBreak pb) {
        // A vertical break is full only when it runs from row 0 to the sheet's last row.
        return (pb.getStart() == 0 && pb.getEnd() == sheetRanges.getMaxRow());
    }
}
