package com.tf.spreadsheet.filter;

/**
 * 엑셀 스타일 값과 내부 스타일 값 간의 변환을 담당한다.
 */
public final class FormatManager extends FormatConv {

    /**
     * 엑셀버전 생성자
     */
    public FormatManager(boolean version) {
        m_Biff7 = version;
    }

    /**
     * 엑셀에서 사용하는 border type 을 내부 type 으로 가져온다.
     */
    public static byte getBorder(int type) {
        // Types at or past the table end give 0; only the upper bound is checked.
        return (byte) (type >= BORDER_TYPE_MAP.length ? 0 : BORDER_TYPE_MAP[type]);
    }

    /**
     * 엑셀에서 사용하는 background pattern type 을 내부 type 으로 가져온다.
     */
    public static byte getPattern(int type) {
        return (byte) (type >= PATTERN_TYPE_MAP.length ? 0 : PATTERN_TYPE_MAP[type]);
    }

    /**
     * 엑셀과 내부의 기본 style index 가 다르므로 이를 고려하여 index 를 가져온다.
     */
    public static short getXf(short index) {
        // Indices below 20 give 0; for example 25 gives 5.
        return index < 20 ? 0 : (short) (index - 20);
    }

    /**
     * 엑셀과 내부의 기본 font index 가 다르므로 이를 고려하여 index 를 가져온다.
     */
    public static int getFontIndex(int index) {        
        // Indices above 4 shift down by one: 5 gives 4 and 4 stays 4.
        return index > 4 ? index - 1 : index;
    }

    /**
     * 엑셀과 내부의 기본 color index 가 다르므로 이를 고려하여 index 를 가져온다.
     */
    public final byte getColorIndex(int index) {
        // BIFF7 에서는 47 번 색상을 22 번으로 바꾸어 매핑한다.
        if (m_Biff7 && index == 47) {
        	// The 47-to-22 remap happens only in BIFF7 mode.
        	return getPaletteIndex(22);
        }
        return getPaletteIndex(index);
    }
    
    /**
     * 엑셀의 팔레트에서의 color index 를 내부 color index 값에 맞게 mapping 해준다.
     */
    public static byte getPaletteIndex(int index) {
        // Indices of 8 or more drop by 8, so 10 becomes 2 and maps to 16. 80 becomes 72 and is
        // returned unchanged; anything past the table falls back to entry 56.
        index = (index >= 8 ? index - 8 : index);
        if (index == 72) {
            return (byte) index;
        }
        return (byte) TO_CALC_COLOR_INDEX_MAP[index >= TO_CALC_COLOR_INDEX_MAP.length ? 56 : index];
    }
    
    public static byte getSchemeIndex(int index) {
        // No bounds check. Reverses getPaletteIndex: 2 gives 51+8 = 59, and getPaletteIndex(59)
        // gives 2 again.
        return (byte) (TO_EXCEL_COLOR_INDEX_MAP[index] + 8);
    }


    public static int getTextHAlignment(int align) {
        // Align 4 gives the value at HORZ_ALIGN_MAP index 5; other values index the table
        // directly.
        return align == 4 ? 134217728 : HORZ_ALIGN_MAP[align];
    }

    public static int getTextVAlignment(int align) {
        // One-based: align 1 reads index 0, and 7 gives 4194304.
        return align == 7 ? 4194304 : VERT_ALIGN_MAP[align - 1];
    }

    /**
     * Reverses getTextHAlignment for 1 to 4; unknown values give 1.
     */
    public static int getAlcH(int align) {
        if (align == 134217728) {
            return 4;
        }

        for (int i = 1; i < 4; i++) {
            if (HORZ_ALIGN_MAP[i] == align) {
                return i;
            }
        }

        return 1;
    }

    /**
     * 4194304 gives 7; the values at indices 0 to 3 give 1 to 4; anything else gives 1.
     */
    public static int getAlcV(int align) {
        if (align == 4194304) {
            return 7;
        }

        for (int i = 0; i < 4; i++) {
            if (VERT_ALIGN_MAP[i] == align) {
                return i + 1;
            }
        }

        return 1;
    }

    public static int getHAlignment(int align) {
        return align >= HORZ_ALIGN_MAP.length ? 0 : HORZ_ALIGN_MAP[align];
    }

    public static int getVAlignment(int align) {
        // Out-of-range values give 1048576, the entry at index 2.
        return align >= VERT_ALIGN_MAP.length ? 1048576 : VERT_ALIGN_MAP[align];
    }

    public static int getTextDirection(int dir) {
        return dir >= DIRECT_ALIGN_MAP.length ? 0 : DIRECT_ALIGN_MAP[dir];
    }

    /**
     * Only 1 is true; 2 or any other value is false.
     */
    public static boolean i2b(int ival) {
        return ival == 1;
    }

    /**
     * BIFF7 형식 여부
     */
    private boolean m_Biff7;

    public final boolean isBiff7() {
        return m_Biff7;
    }

}
