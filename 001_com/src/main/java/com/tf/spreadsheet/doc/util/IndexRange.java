package com.tf.spreadsheet.doc.util;

/**
 * This is a class represent the range of two int value.
 */
public final class IndexRange {
    
    /** first index */
    public int firstIndex;
    
    /** last index */
    public int lastIndex;
    
    /**
     * Constructor
     * @param i first index
     * @param j last index
     */
    public IndexRange (int i, int j) {
    	// Neither constructor checks that i <= j.
    	firstIndex = i;
    	lastIndex = j;
    }
    
    /**
     * makes a clone of this IndexRange and returns it . This is not a shallow
     * copy but a deep-clone
     */
    public final Object clone(){
    	return new IndexRange(firstIndex,lastIndex);
    }
    
    /**
     * check if the input arguments fall within the range of this object
     * @param i first index
     * @param j last index
     */
    public final boolean contains(int i, int j){
        // True only when the whole span i..j lies inside; for example 2:8 contains (3,5) but not
        // (1,5).
        return (this.firstIndex <= i) && (this.lastIndex >= j);
    }
    
    /**
     * get the size of this range
     * @return range of the field
     */
    public final int getSize(){
    	// The range is inclusive at both ends: 4:4 has size 1, and 5:4 gives 0.
    	return (lastIndex - firstIndex) + 1;
    }
    
    /**
     * check and see if input arguments intersect with this object
     * @param i first index
     * @param j last index
     * @return the range falls into this range or not.
     */
    public final boolean intersects(int i, int j){
     // True when the two closed ranges share at least one index. For example, 2:5 intersects (5,9)
     // because they share 5.
     return (firstIndex <= j) && (lastIndex >= i);
    }
    
    /**
     * get a string representation of this range
     */
    public final String toString(){
        return (firstIndex +":"+lastIndex);
    }    

    /**
     * intersection of two range sets
     * @param iRange the first range
     * @param jRange the second range
     * @return the range from the larger first index to the smaller last index
     */
    public static final IndexRange intersects(IndexRange iRange, IndexRange jRange){
        // The larger first index and the smaller last index are kept. For example, 1:5 and 3:9
        // give 3:5. Disjoint inputs give first > last, with a size of zero or less.
        int firstRow = (iRange.firstIndex <= jRange.firstIndex) ? 
                        jRange.firstIndex : iRange.firstIndex;
        int lastRow = (iRange.lastIndex >= jRange.lastIndex) ? 
                       jRange.lastIndex : iRange.lastIndex;
        return new IndexRange(firstRow, lastRow);            
    }
}
