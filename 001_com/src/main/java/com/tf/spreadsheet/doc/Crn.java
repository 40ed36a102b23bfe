/*
 * Crn holds one row number, a first and last column, and a list of Oper values, and compares and
 * hashes instances by all four.
 */
package com.tf.spreadsheet.doc;

import java.util.List;

public final class Crn {

    /**
     * Columns come last-first, before the row; the list reference is stored as given.
     */
    public Crn(int colLast, int colFirst, int row, List<Oper> rgoper) {
        this.colLast = colLast;
        this.colFirst = colFirst;
        this.row = row;
        this.opers = rgoper;
    }
    
    private int colLast;
    private int colFirst;
    private int row;
    private List<Oper> opers;
    
    public final boolean equals(Object obj) {
        Crn crn = (Crn)obj;
        
        if(crn.row != this.row) {
            return false;
        }
        if(crn.colFirst != this.colFirst) {
            return false;
        }
        if(crn.colLast != this.colLast) {
            return false;
        }
        if(!crn.opers.equals(this.opers)) {
            return false;
        }

        return true;
    }

    /**
     * Chains row, colFirst, colLast and list hash by 31; row 2, columns 1..3, null list gives
     * 60636.
     */
    public final int hashCode() {
        int result = row;
        result = 31 * result + colFirst;
        result = 31 * result + colLast;
        result = 31 * result + (opers == null ? 0 : opers.hashCode());
        return result;
    }

}
