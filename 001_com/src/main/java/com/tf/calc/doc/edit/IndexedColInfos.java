/*
 * Builds a list of cloned column infos for the columns col1 through col2 of a sheet, so that later
 * lookups by sheet column index do not touch the live sheet. The constructor fills the list once,
 * and get reads it afterwards. Nothing else changes the list.
 */
package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVColInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * CVColInfo collection for paste operation.  
 */
public final class IndexedColInfos {
    
    /**
     * Creates indexed col info list for paste.
     * @param sheet CVSheet instance
     * @param col1 start col index
     * @param col2 end col index
     */    
    public IndexedColInfos(CVSheet sheet, int col1, int col2) {
        CVColInfoMgr colInfoMgr = sheet.getColInfoMgr();
        
        colInfos = new LinkedList<CVColInfo>();
        
        // A range spanning from column 0 to the sheet's last column takes every column info as is,
        // with no trimming.
        if (col1 == 0 && col2 == sheet.getMaxCol()) {
            // Whole columns: copy every column info.
            for (int i = 0; i < colInfoMgr.getColCount(); i++) {
                colInfos.add((CVColInfo) colInfoMgr.getColInfoAtOfInfoArray(i).clone());
            }
        } else {
            CVColInfo ci; 
            CVColInfo irci;
            // The loop steps past a multi-column info in one move by jumping to its last index
            // plus one. Columns with no info advance by one.
            for (int col = col1; col <= col2; ) {
                ci = colInfoMgr.getColInfo(col);
                if (ci != null) {
                    if (ci.size() > 1) {
                        // A shared info reached at col2 that runs past it is rebuilt to end at
                        // col2, keeping its own first index.
                        if (col == col2 && ci.getLastIndex() != col)
                        {
                                irci = new CVColInfo(ci.getFirstIndex(), col, ci.getSizeIgnoreHidden(), 
                                        ci.getOption(), ci.getCellFormatIndex());
                        } else if (ci.getFirstIndex() != col) {
                            
                            // An info that began before the current column is rebuilt to start
                            // here. For example, with an info covering 3..8 and col1 = 5, the
                            // entry becomes 5..8 and col jumps to 9.
                            irci = new CVColInfo(col, ci.getLastIndex(), ci.getSizeIgnoreHidden(), 
                                    ci.getOption(), ci.getCellFormatIndex());
                        } else {
                            irci = (CVColInfo) ci.clone(); 
                        }
                        col = irci.getLastIndex() + 1;
                    } else  {
                        irci = (CVColInfo) ci.clone(); 
                        col = col + 1;
                    }
                    colInfos.add(irci);
                } else {
                    col = col + 1;
                }
            }
        }
    }
    
    /**
     * Gets the info having the given column index.
     * 
     * @param col column index
     * @return CVColInfo instance
     */
    public final CVColInfo get(int col) {
        // The scan relies on the list being in ascending column order. For entries [2..4, 7..9]
        // and col 5, the first entry is skipped and the second returns null at once, since 5 < 7.
        for (int i = 0; i < colInfos.size(); i++) {
            CVColInfo colInfo = colInfos.get(i);
            if (col > colInfo.getLastIndex()) {
                continue;
            } else if (col < colInfo.getFirstIndex()) {
                return null;
            } else if (colInfos.get(i).intersects(col, col)) {
                return colInfos.get(i);
            }
        }
        return null;
    }//get()
    
    private List<CVColInfo> colInfos;
}
