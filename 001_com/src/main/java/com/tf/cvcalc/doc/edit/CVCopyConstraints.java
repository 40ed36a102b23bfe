/*
 * Validates a set of copy-selection ranges on a sheet and then classifies their shape. The rules
 * are tried in a fixed order, and the first one broken returns its negative code: an empty array,
 * a whole sheet among other ranges, entire rows mixed with entire columns, only some ranges being
 * entire rows or columns, merged cells that widen a range, no shared rows or columns, and
 * overlapping ranges. A selection that passes every rule gets a positive code from the kind of its
 * first range and the number of ranges.
 */
package com.tf.cvcalc.doc.edit;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;

public final class CVCopyConstraints {

    /**
     * Check the copyspace is valid for copy and paste selection area.
     * @param sheet target sheet
     * @param ranges range array that is copy selection
     * @return undo operation type
     */
    public static int checkCopySelectionArea(final CVSheet sheet, final CVRange[] ranges) {
        // The array itself must not be null. An empty array skips every rule and returns -1 from
        // the else branch.
        final int length = ranges.length;
        
        // 선택된 영역 중 하나라도 Whole Sheet인 경우 예외.
        if (length > 0) {
            int cRow = 0;
            int cCol = 0;
            for (int i = 0; i < length; i++) {
                final CVRange range = ranges[i];
                // A whole sheet on its own is allowed. Alongside any other range it returns -2 at
                // once, before the row and column counts are used.
                if (range.isWholeSheet(sheet) && length > 1) {
                    return -2;
                }
                if (range.isEntireRow(sheet)) {
                    cRow++;
                }
                if (range.isEntireCol(sheet)) {
                    cCol++;
                }
            }
            // Entire Row and Entire Col included
            if (cRow > 0 && cCol > 0) {
                // Entire rows and entire columns together pass only when the first range is the
                // whole sheet; otherwise the result is -3.
                if (ranges[0].isWholeSheet(sheet)) {
                    // Entire Row don't need to check
                } else {
                    return -3;
                }
            }

            if (cRow > 0) {
                // With two or more entire rows, every range must be an entire row. For example,
                // two entire rows among three ranges give -4.
                if (cRow > 1 && cRow < length) {
                    return -4;
                }
                if (cRow == 1) {
                	// pass
                } else {
                    final CVMergedCells mergedCells = sheet.getMergedCells();
                    // Skips ranges that merged cells do not widen; a range that merged
                    // cells widen to other rows gives -8.
                    for (int i = 0; i < length; i++) {
                        final CVRange range = ranges[i].clone();
                        final CVRange minBounds = mergedCells.getMinBounds(range);
                        // A range that getMinBounds leaves unchanged is skipped. When the bounds
                        // differ, the range passes only if they still cover the same rows.
                        if (minBounds.equals(ranges[i])) {
                            continue;
                        }
                        if (!range.equalRows(minBounds)) {
                            return -8;
                        }
                    }
                }
            }
            if (cCol > 0) {
                // This is the column counterpart of the row rule, returning -5 when only some
                // ranges are entire columns.
                if (cCol > 1 && cCol < length) {
                    return -5;
                }
                if (cCol == 1) {
                	// pass
                } else {
                    // merged cell condition
                    final CVMergedCells mergedCells = sheet.getMergedCells();
                    for (int i = 0; i < length; i++) {
                        final CVRange range = ranges[i].clone();
                        final CVRange minBounds = mergedCells.getMinBounds(range);
                        if (minBounds.equals(ranges[i])) {
                            // pass
                            continue;
                        }
                        if (!range.equalCols(minBounds)) {
                            return -8;
                        }
                    }
                }
            }

            // Common dimensions condition
            final CVRange range0 = ranges[0];
            // commonRows holds when every range has the first range's rows. For example, rows 2-4
            // in columns A and C share rows.
            boolean commonRows = true;
            for (int i = 1; i < length; i++) {
                if (!range0.equalRows(ranges[i])) {
                    commonRows = false;
                    break;
                }
            }
            boolean commonCols = true;
            for (int i = 1; i < length; i++) {
                if (!range0.equalCols(ranges[i])) {
                    commonCols = false;
                    break;
                }
            }
            // Ranges that share neither their rows nor their columns cannot be pasted as one
            // block, so the result is -6.
            if (!commonRows && !commonCols) {
                return -6;
            }

            // space conflict
            for (int i = 0; i < length; i++) {
                final CVRange range1 = ranges[i];
                for (int j = 0; j < length; j++) {
                    if (i == j) {
                        continue;
                    }
                    final CVRange range2 = ranges[j];
                    // Every ordered pair is tested, so each overlap is seen twice. Any
                    // intersection, even a single shared cell, gives -7.
                    if (range1.intersects(range2.getRow1(), range2.getCol1(), range2.getRow2(), range2.getCol2())) {
                        return -7;
                    }
                }
            }
        } else {
            return -1;
        }

        // The codes are 1 for a whole sheet, 3 or 2 for one or several entire rows, and 5 or 4 for
        // columns. Plain blocks give 8 when there is one range, 7 when the first two share rows,
        // and otherwise 6, which by the earlier rule means they share columns.
        return ranges[0].isWholeSheet(sheet) ? 1
            : ranges[0].isEntireRow(sheet) ? ranges.length > 1 ? 2 : 3
                : ranges[0].isEntireCol(sheet) ? ranges.length > 1 ? 4 : 5
                    : ranges.length > 1 ? ranges[0].getRow1() == ranges[1].getRow1()
                        && ranges[0].getRow2() == ranges[1].getRow2() ? 7
                        : 6 : 8;
    }

}
