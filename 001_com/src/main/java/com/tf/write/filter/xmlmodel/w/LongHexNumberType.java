/*
 * Formats an int as eight lowercase hex digits with leading zeros, and caches the text after the
 * first call.
 */
package com.tf.write.filter.xmlmodel.w;

public final class LongHexNumberType {

	private int _number;
	private StringBuffer _string = null;
	
	public LongHexNumberType(int number) {
		_number = number;
	}
	
	public final String toHexString() {
	    if(_string == null) {
	        _string = new StringBuffer(Integer.toHexString(_number));
	        // For example, 255 gives "ff", so six zeros are prepended to make "000000ff". A
	        // negative number already gives eight digits and gets no padding.
	        int length = 8 - _string.length();
	        for(int i = 0; i < length; ++i) {
	            _string.insert(0, "0");
	        }
	    }
	    
	    return _string.toString();
	}
	
	public final String toString() {
		return toHexString();
	}
}
