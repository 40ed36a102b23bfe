/*
 * A partial binary view over a source range that also carries a settable integer flag, initially
 * 0xFF.
 */
package com.seltatec.io;

public final class MSPartialRoBinary extends PartialRoBinary {

    private int flag = 0xFF;

    public MSPartialRoBinary(RoBinary source, int offset, int length) {
        super(source, offset, length);
    }
    
    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final int getFlag() {
        return flag;
    }
    
}
