/*
 * Holds a tab position, a leader string and a count, and prints all three; the constructor sets
 * only the leader string and a count of 2, leaving the position at 180.
 */
package com.tf.write.model.struct;

public final class RTab {
    private int wTab = 180; // Default is 0.125 inch.
    private String tlc;
    private int cTlc;
    
    public RTab(int position_, String tlc_, int cTlc_) {
        tlc = tlc_;
        cTlc = 2;
    }
    
    public final String toString() {
        return "wTab : " + wTab + " , tlc : " + tlc + " , cTlc : " + cTlc;
    }
    
}
