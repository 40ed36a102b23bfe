package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.spreadsheet.doc.CVRange;

/**
 * A class which has methods manages outlines.
 *
 */
public class CVOutlineControl {
    
    /** An instance of a <code>CVSheet</code> which has this <code>CVOutlineControl</code> instance. */
    protected CVSheet sheet;
    
    /**
     * Creates an instance, using <code>CVSheet</code>.
     * 
     * @param s CVSheet
     */
    public CVOutlineControl(CVSheet s) {
        sheet = s;
    }
    
    /**
     * Returns an array which has <code>CVGroup</code>s between specified range.
     * 
     * @param range Start and end indexs of group.
     * @param isRow whether to use rows (true) or columns (false).
     * @return CVGroupArray
     */
    public final CVGroupArray getGroupsWithRange(CVRange range, boolean isRow) {
        int start;
        int end;
        CVSheet.CVOutlineManager outlineManager;
        if (isRow) {
            outlineManager = sheet.getRowOutlineManager();
            // Sheet rows and columns are 0-based here while groups use 1-based indices, hence the
            // +1.
            start = range.getRow1() + 1;
            end = range.getRow2() + 1;
        } else {
            outlineManager = sheet.getColOutlineManager();
            start = range.getCol1() + 1;
            end = range.getCol2() + 1;
        }

        // A sheet without an outline manager yields an empty array, never null.
        return (outlineManager == null) ? new CVGroupArray() : CVCalcDocUtility
            .toGroupArray(outlineManager.getIntersectedOutline(new CVGroup(start, end, (byte) 0), true));
    }
}
