/*
 * Holds a font signature as six four-byte arrays, four for the Unicode subset bitfield and two for
 * the code page bitfield. The constructor stores the caller's arrays themselves in place of the
 * empty defaults, so later writes to those arrays show through here. equals compares each array by
 * content, and toString prints each one as eight hex digits.
 */
package com.tf.write.model.struct;

import java.util.Arrays;

/**
 * Sig
 *
 *
 */
public final class Sig {
    /* Unicode subset bitfield, stored as four 32-bit elements. */
    private byte[] usb_0 = new byte[4];
    private byte[] usb_1 = new byte[4];
    private byte[] usb_2 = new byte[4];
    private byte[] usb_3 = new byte[4];
    /* Code page bitfield, stored as two 32-bit elements. */
    private byte[] csb_0 = new byte[4];
    private byte[] csb_1 = new byte[4];
    
    public Sig(byte[] usb_0, byte[] usb_1, byte[] usb_2, byte[] usb_3, byte[] csb_0, byte[] csb_1) {
        this.usb_0 = usb_0;
        this.usb_1 = usb_1;
        this.usb_2 = usb_2;
        this.usb_3 = usb_3;
        this.csb_0 = csb_0;
        this.csb_1 = csb_1;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if(this == obj) return true;
        boolean isEqual = false;
        
        if(getClass() == obj.getClass()) {
            Sig sig = (Sig) obj;
            isEqual = true;
            
            // Arrays.equals treats two null arrays as equal and compares lengths first, so arrays
            // of different length never match.
            if(Arrays.equals(this.usb_0, sig.usb_0) == false) return false;
            if(Arrays.equals(this.usb_1, sig.usb_1) == false) return false;
            if(Arrays.equals(this.usb_2, sig.usb_2) == false) return false;
            if(Arrays.equals(this.usb_3, sig.usb_3) == false) return false;
            if(Arrays.equals(this.csb_0, sig.csb_0) == false) return false;
            if(Arrays.equals(this.csb_1, sig.csb_1) == false) return false;
        }
        // isEqual stays false when the classes differ and is returned true only after all six
        // arrays have matched.
        return isEqual;
    }
    
    @Override
    public final String toString() {
        return ("usb_0 : " + toString(usb_0)) + " | usb_1 : " + toString(usb_1) + " | usb_2 : " + toString(usb_2) + " | usb_3 : " + toString(usb_3) 
            + " | csb_0 : " + toString(csb_0) + " | csb_1 : " + toString(csb_1);
    }
    
    /**
     * Reads exactly four bytes, so a shorter array throws ArrayIndexOutOfBoundsException and any
     * bytes past the fourth are ignored.
     */
    private static String toString(byte[] data) {
        String str = new String();
        int i = 0;
        int b = 0;
        while(i < 4) {
            // Masking with 0xff maps a negative byte to 0..255, and values under 16 get a leading
            // zero so each byte takes two digits; for example, bytes {1, -1, 16, 0} give
            // "01ff1000".
            b = data[i] & 0xff;
            if(b < 16) {
                str = str + "0" + Integer.toHexString(b);
            } else {
                str = str + Integer.toHexString(b);
            }
            i++;
        }
        return str;
        
    }
}
