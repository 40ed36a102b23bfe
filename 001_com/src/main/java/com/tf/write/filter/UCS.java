/*
 * Keeps a bit mask of unsupported features; each constant below is a distinct bit, and LIST holds
 * all twelve in bit order.
 */
package com.tf.write.filter;

/**
 * This sets and keeps what features are unsupported.
 */
public final class UCS {
    public static final int C8_PAR_FRM = 0x01;
    public static final int C8_TABLE = 0x02;
    public static final int C8_PICS = 0x04;
    public static final int C8_INDEX = 0x08;

    public static final int C8_H_F = 0x010;
    public static final int C8_INFO = 0x020;
    public static final int C8_BOOK = 0x040;
    public static final int C8_FONT = 0x080;

    public static final int C9_FIELD = 0x100;
    public static final int C9_BOOKMARK = 0x200;
    public static final int C9_SYS_VAR = 0x400;
    public static final int C9_DOC_FLOW = 0x800;


    private int unsupported = 0;

    public final void setUnsupported(int unsups){
        // The flags for pictures and index are ignored only when passed alone: 0x04 changes
        // nothing, but 0x06 sets both 0x02 and 0x04.
        if (unsups == C8_PICS || unsups == C8_INDEX ){
        } else {
            // Bits are only added with OR; none is ever cleared.
            unsupported |= unsups;
        }
    }
    
    public static final int[] LIST = {
        C8_PAR_FRM , 
        C8_TABLE , 
        C8_PICS , 
        C8_INDEX , 
 
        C8_H_F , 
        C8_INFO , 
        C8_BOOK , 
        C8_FONT , 

        C9_FIELD , 
        C9_BOOKMARK , 
        C9_SYS_VAR , 
        C9_DOC_FLOW 
    };
}
