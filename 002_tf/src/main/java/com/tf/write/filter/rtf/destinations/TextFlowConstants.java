/*
 * Six distinct int text-flow codes, 0 through 5, meant for comparison with ==, not for combining
 * as bit flags.
 */
package com.tf.write.filter.rtf.destinations;

public final class TextFlowConstants {
    
    public static final int LR_TB = 0x0000;
    public static final int TB_RL_V = 0x0001;
    public static final int LR_BT = 0x0002;
    public static final int RL_TB = 0x0003;
    public static final int LR_TB_V = 0x0004;
    public static final int V_NONE_VERTICAL_FONT = 0x0005;
}
