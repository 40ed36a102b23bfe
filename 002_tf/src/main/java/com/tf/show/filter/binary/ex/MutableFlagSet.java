/*
 * Holds an int of bit flags that can be set by value or by bit index, then hands it over as a
 * BinaryField.FlagSet.
 */
package com.tf.show.filter.binary.ex;

import com.tf.show.filter.binary.im.BinaryField;

public class MutableFlagSet {

    private int flags = 0;
    
    public MutableFlagSet(int flags) {
        this.flags = flags;
    }
    
    /**
     * A single int argument picks the raw-flags constructor instead, so new MutableFlagSet(3)
     * stores flags 3, not bit 3.
     */
    public MutableFlagSet(int... bitIndexes) {
        this(0);
        setStateOn(bitIndexes);
    }
    
    public int getFlags() {
        return flags;
    }
    
    /**
     * An index rejected by BinaryField.FlagSet throws IllegalArgumentException and leaves the
     * flags unchanged. Index 4 sets or clears 0x10.
     */
    public void setState(int bitIndex, boolean on) {
        if (!BinaryField.FlagSet.isValidBitIndex(bitIndex)) throw new IllegalArgumentException();
        
        final int bit = (1<<bitIndex);
        
        if (on) {
            flags |= bit;
        } else {
            flags &= ~bit;
        }
    }
    
    public void setStateOn(int bitIndex) {
        setState(bitIndex, true);
    }
    
    public void setStateOff(int bitIndex) {
        setState(bitIndex, false);
    }
    
    public void setStateOn(int... bitIndexes) {
        for (int bitIdx : bitIndexes) setStateOn(bitIdx);
    }
    
    public void setStateOff(int... bitIndexes) {
        for (int bitIdx : bitIndexes) setStateOff(bitIdx);
    }
    
    public BinaryField.FlagSet toFlagSet() {
        return new BinaryField.FlagSet(flags);
    }

}
