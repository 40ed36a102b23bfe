/*
 * Static helpers for sheet ranges and borders. One splits a selection so that hidden rows fall out
 * of each range; the other ranks two border style codes by a fixed precedence.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;

public final class CVDocUtility {

    /**
     * Builds a new selection in which each range is cut into runs of rows that sheet.isHiddenRow
     * does not report, keeping each range's columns. The input selection is only read.
     */
    public static CVSelection splitRangeAtHiddenRows (CVSheet sheet, CVSelection sel) {
        CVSelection newSel = new CVSelection();
        
        for (int i = 0; i < sel.getRefCount(); i++) {
            CVRange range = sel.getRef(i);
            int c1 = range.getCol1();
            int c2 = range.getCol2();
            int r1 = range.getRow1();
            // start from the first row to the last row.
            int r = Math.max(range.getRow1(), sheet.getFirstRow(c1, c2, true));
            int rMax = sheet.getLastRow(r, c1, c2, true);
                        
            boolean hideCase = false;

            rMax = Math.min(range.getRow2(), rMax);
            // Example: rows 2..10 with rows 5 and 6 hidden. Row 5 emits rows 2..4 and opens a
            // hidden run, row 6 extends it, row 7 closes it with r1 = 7, and the tail adds rows
            // 7..10.
            for (;r <= rMax; r++) {
                // hidden or not hidden.
                if (sheet.isHiddenRow(r)) {
                    if (!hideCase) {
                        if (r > r1) {
                            newSel.addRange(r1, c1, r-1, c2);
                        }
                        r1 = r;
                        hideCase = true;
                    } else {
                        // check next.
                        r1 = r; 
                    }
                } else {
                    if (hideCase) {
                        hideCase = false;
                        r1 = r; 
                    }
                }
            }
            
            // A range ending in a hidden run leaves r1 on its last hidden row. The tail therefore
            // starts one row later, and it is dropped if that row is already the range's last row.
            if (hideCase) {
                // start from index after hidden row.
                if (r1 < range.getRow2()) {
                    newSel.addRange(r1+1, c1, range.getRow2(), c2);
                }
            } else {
                newSel.addRange(r1, c1, range.getRow2(), c2);
            }
        }

        newSel.setXti(sel.getXti());
        
        return newSel;
    }
    
    /**
     * Intended to factor out the algorithm for border priority.
     * @param itemA
     * @param itemB
     * @return whether current border is prior to old one
     */
    public static boolean isBorderPriorityHigh(byte itemA, byte itemB) {
        // border styles are checked in descending order of priority.
        if (itemA == 10)
            return true;
        // Each level tests itemA before itemB, so equal codes give true. Codes not in the list
        // fall through to the last line.
        if (itemB == 10)
            return false;
        
        // Example: itemA 1 and itemB 42. 42 is matched through itemB at an earlier level, so the
        // result is false.
        if (itemA == 3)
            return true;
        if (itemB == 3)
            return false;
        
        if (itemA == 2)
            return true;
        if (itemB == 2)
            return false;
        
        if (itemA == 42)
            return true;
        if (itemB == 42)
            return false;
        
        if (itemA == 50)
            return true;
        if (itemB == 50)
            return false;
        
        if (itemA == 66)
            return true;
        if (itemB == 66)
            return false;
        
        if (itemA == 58)
            return true;
        if (itemB == 58)
            return false;
            
        if (itemA == 1)
            return true;
        if (itemB == 1)
            return false;

        if (itemA == 33)
            return true;
        if (itemB == 33)
            return false;
            
        if (itemA == 25)
            return true;
        if (itemB == 25)
            return false;

        if (itemA == 49)
            return true;
        if (itemB == 49)
            return false;

        if (itemA == 57)
            return true;
        if (itemB == 57)
            return false;

        if (itemA == 17)
            return true;
        // Reached only when neither code matched an earlier level and itemA is not 17. Two
        // unlisted codes give true.
        return itemB != 17;
    }

}
