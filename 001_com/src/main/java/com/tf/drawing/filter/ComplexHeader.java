package com.tf.drawing.filter;

/**
 * The header of placeholder atom
 *
 */
public final class ComplexHeader extends Object {
	// The number of elements in this placeholder atom
	int numElement;
	
	// The maximum number of elements in this placeholder atom
	private int numMalloc;
	
	// The size of each element in the complex part, in bytes
	int sizeEachElement;
	
	public ComplexHeader(int numElement, int numMalloc, int sizeEachElement) {
		this.numElement = numElement;
		this.numMalloc = numMalloc;
		this.sizeEachElement = sizeEachElement;
	}
	
	public final Object clone() {
		// Returns a new header with the same three values, since all fields are primitive ints.
		return new ComplexHeader(numElement, numMalloc, sizeEachElement);
	}
	
	public static final int[] createArray(int count, int sizeEachElement) 
	{
	    // Returns three little-endian 16-bit values, six bytes in all; bits above 16 are dropped.
	    int[] array = new int [6];
	    
	    // element number
	    array[0] = (count & 0xFF);
	    array[1] = (count & 0xFF00) >> 8;
	    
	    // allocated element number
	    array[2] = (count + 3) & 0xFF;
	    array[3] = ((count + 3) & 0xFF00) >> 8;
	    
	    // size of each element
	    array[4] = sizeEachElement & 0xFF;
	    array[5] = (sizeEachElement & 0xFF00) >> 8;
	    
	    return array;
	}
}
