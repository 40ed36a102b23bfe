package com.tf.write.model.struct;

import java.util.Arrays;

public final class TblGrid {
    /** [in] information about the column widths */
    public int[] grids;
    
    public TblGrid() {
    }
    
    /**
     * constructor
     * @param grids_ [IN] information about the column widths, MUST BE > 0.
     */
    public TblGrid(int[] grids_) {
        // Error check.
        if(grids_ == null || grids_.length <= 0){
            throw new IllegalArgumentException();
        }
        grids = grids_;
    }
    
    /**
     * Returns the grid
     * @param column [IN]
     * @return grid width
     */
    public final int getGrid(int column) {
        // Bounds are checked first so the exception comes before any access; grids must not be
        // null.
        if(column >= grids.length || column < 0){
            throw new java.lang.ArrayIndexOutOfBoundsException();
        }
        return grids[column];
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) return true;
        
        boolean isEqual = false;
        if(getClass() == obj.getClass()){
            TblGrid gObj = (TblGrid)obj;
            // Element-wise comparison, so two grids made by the default constructor, both null,
            // are equal.
            isEqual = Arrays.equals(this.grids, gObj.grids);
        }
        return isEqual;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[TblGrid : ");
        
        // A null grid made by the default constructor throws here.
        for(int ii=0; ii < grids.length; ii++){
            if(ii!=0) sb.append(" ,");
            sb.append(String.valueOf(grids[ii]));
        }
        sb.append("]");
        return sb.toString();
    }
    
}
