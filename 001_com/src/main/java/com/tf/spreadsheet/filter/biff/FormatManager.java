/*
 * Maps format values to positions in the tables inherited from FormatConv, with a flag fixed at
 * construction that selects BIFF7 behaviour. Lookups return a table position. When nothing
 * matches, the border and pattern lookups return the input unchanged and the alignment lookups
 * return 0.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.filter.FormatConv;

public final class FormatManager extends FormatConv
{

    public final boolean isBiff7()
    {
        return m_Biff7;
    }

    public FormatManager(boolean biff7)
    {
        m_Biff7 = biff7;
    }

    public static short getXf(short xf)
    {
        // XF 0 maps to 15 and every other value is shifted up by 20, so 1 becomes 21; values near
        // the short maximum wrap.
        return xf != 0 ? (short)(xf + 20) : 15;
    }

    public static short getRotation(short degree)
    {
        return degree;
    }

    public static short getIndent(short level)
    {
        return level;
    }

    /**
     * The byte is sign-extended, so -1 stays -1 rather than becoming 255.
     */
    public static short getDiagGrbit(byte gbit)
    {
        return (short)gbit;
    }

    public final short getBorderIndex(int border)
    {
        if(m_Biff7)
        {
            // In BIFF7 mode several codes are folded into 25 or 33 before the lookup, so they
            // report the position of those codes.
            if(border == 57 || border == 49)
                border = 25;
            if(border == 58 || border == 66 || border == 50 || border == 42)
                border = 33;
        }
        for(int i = 0; i < BORDER_TYPE_MAP.length; i++)
            if(border == BORDER_TYPE_MAP[i])
                return (short)i;

        return (short)border;
    }

    public static short getIndexPattern(int pattern)
    {
        for(int i = 0; i < PATTERN_TYPE_MAP.length; i++)
            if(pattern == PATTERN_TYPE_MAP[i])
                return (short)i;

        return (short)pattern;
    }

    public static short getIndexHAlignment(int align)
    {
        for(int i = 0; i < HORZ_ALIGN_MAP.length; i++)
            if(align == HORZ_ALIGN_MAP[i])
                return (short)i;

        return 0;
    }

    public static short getIndexVAlignment(int align)
    {
        for(int i = 0; i < VERT_ALIGN_MAP.length; i++)
            if(align == VERT_ALIGN_MAP[i])
                return (short)i;

        return 0;
    }

    public static short getPaletteIndex(int color)
    {
        // A direct lookup with no range check: color must be from 0 to 57. For example, 0 gives 8,
        // and any value outside that range throws ArrayIndexOutOfBoundsException.
        return (short)COLOR_INDEX_MAP[color];
    }

    private static final int COLOR_INDEX_MAP[] = {
        8, 60, 59, 58, 56, 18, 62, 63, 16, 53, 
        19, 17, 21, 12, 54, 23, 10, 52, 50, 57, 
        49, 48, 20, 55, 14, 51, 13, 11, 15, 40, 
        61, 22, 45, 47, 43, 42, 41, 44, 46, 9, 
        24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 
        34, 35, 36, 37, 38, 39, 64, 65
    };
    private boolean m_Biff7;
}
