package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.spreadsheet.doc.util.IndexRange;

/**
 * Snapshot of per-column cell format indexes for a column span, trimmed so it starts and ends on a
 * non-default (non-zero) format; formats is null and startCol is -1 when every column is default.
 */
public final class ColFormatInfos {

    /**
     * 이 range 의 첫번째 열.
     */
    short startCol = -1;

    /**
     * 
     * @param cvColInfoMgr
     *            CVColInfoMgr
     * @param startCol
     *            첫번째 열
     * @param lastCol
     *            마지막 열
     */
    ColFormatInfos(CVColInfoMgr cvColInfoMgr, int startCol, int lastCol) {
        
        this.startCol = (short) startCol;
        // One slot per column, inclusive of both ends: columns 3..7 give 5 slots.
        formats = new short[lastCol - startCol + 1];
        for (int i = startCol; i <= lastCol; i++) {
            formats[i - startCol] = cvColInfoMgr
                    .getColFormatIndex(i);
        }

        int firstDefaultIndex = getFirstIndexOfDefault();
        // Every entry is 0, so nothing is stored and getCellFormatIndex falls back to 0 for any
        // column.
        if (firstDefaultIndex == formats.length) {
            this.startCol = -1;
            formats = null;
        } else {
            int lastDefaultIndex = getLastIndexOfDefault();
            // Trim leading and trailing zeros only when there are some; e.g. formats {0,0,5,0,7,0}
            // from column 10 becomes {5,0,7} starting at column 12.
            if (firstDefaultIndex > 0 || lastDefaultIndex < formats.length - 1) {
                this.startCol += firstDefaultIndex;
                short[] tmpFormats = new short[lastDefaultIndex - firstDefaultIndex + 1];
                System.arraycopy(formats, firstDefaultIndex, tmpFormats, 0, lastDefaultIndex - firstDefaultIndex + 1);
                // With the sizes chosen above this condition is always false, so the second copy
                // never runs.
                if (0 + lastDefaultIndex - firstDefaultIndex + 1 != tmpFormats.length
                    && firstDefaultIndex + lastDefaultIndex - firstDefaultIndex + 1 != formats.length) {
                    System.arraycopy(formats, lastDefaultIndex, tmpFormats, tmpFormats.length
                                                                            - (formats.length - lastDefaultIndex),
                        formats.length - lastDefaultIndex);
                }
                formats = tmpFormats;
            }
        }
    }

    private short[] formats;

    ColFormatInfos() {
    }

    /**
     * @return the last column of this range, or -1 if all formats are default.
     */
    final short getLastCol() {
        // Inclusive last column, e.g. startCol 12 with 3 formats gives 14.
        return startCol == -1 ? -1 : (short) (startCol + formats.length - 1);
    }

    /**
     * Returns the formatIndex of the cell at given col index.<br>
     * If the cell's format info is in this colFormatInfo, the format info will
     * be returned.
     * 
     * @param colIndex
     *            the col index of cell.
     * @return the formatIndex of the cell.
     */
    final short getCellFormatIndex(int colIndex) {
        if (formats == null) {
            return 0;
        }
        // Columns outside the stored span are treated as default format 0.
        return (colIndex >= startCol && colIndex < startCol + formats.length) ? formats[colIndex
                - startCol] : 0;
    }

    /**
     * Returns IndexRange object which is the bound of cellformat and default
     * cellformat.
     * 
     * @param col0
     *            min col index
     * @param col1
     *            max col index
     * @return the bound
     */
    final IndexRange getCellFomratBounds(int col0, int col1) {
        int first_col = -1;
        int last_col = -1;
        if (formats != null) {
            // Clip the requested span to the stored span; if they do not overlap, c0 > c1 and the
            // loop does not run.
            int c0 = Math.max(startCol, col0);
            int c1 = Math.min(startCol + formats.length - 1, col1);
            for (int i = c0; i <= c1; i++) {
                short fid = formats[i - startCol];
                if (fid != 0) {
                    if (first_col == -1) {
                        first_col = i;
                        last_col = i;
                    } else {
                        last_col = i;
                    }
                }
            }
        }

        // Null when no non-default format lies in the requested span; otherwise the first and last
        // non-default columns, which may enclose default ones.
        return (first_col != -1) ? new IndexRange(first_col, last_col) : null;
    }

    /**
     * Check if all of the CellFormat of this object is default.
     * 
     * @return true if all of the CellFormat of this object is default,
     *         otherwise false.
     */
    public final boolean isDefault() {
        if (formats == null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the count of the cell which have default CellFormat at the start
     * of range.
     * 
     * @return the count of the cell
     */
    private int getFirstIndexOfDefault() {
        int defaultIdx;
        int len = formats.length;
        // Stops at the first non-zero entry; returns formats.length when all entries are 0.
        for (defaultIdx = 0; defaultIdx < len && formats[defaultIdx] == 0; defaultIdx++) {
        }

        return defaultIdx;
    }

    /**
     * Returns the index of the last cell which doesn't have the default
     * CellFormat, skipping the default cells at the end of range.
     * 
     * @return the last Index
     */
    private int getLastIndexOfDefault() {
        int defaultIdx;
        // Returns -1 when all entries are 0; the constructor only calls this after ruling that
        // case out.
        for (defaultIdx = formats.length - 1; defaultIdx >= 0 && formats[defaultIdx] == 0; defaultIdx--) {
        }

        return defaultIdx;
    }
}
