package com.tf.cvchart.doc.util;

/**
 * Maps a series position to a default palette colour index for fills or markers.
 */
public final class ChartColorMap {

    // Data Color Map
    //it is a static resource. DO NOT change this table.
    public static final byte fillColorMap[] = {   // 채우기 색상
        40, 41, 42, 43, 44, 45, 46, 47,
        48, 49, 50, 51, 52, 53, 54, 55,
        29, 36, 35, 34, 37, 32, 38, 33,
        21, 20, 18, 25, 17,  9, 14, 23,
         4, 19,  3,  2,  1, 30,  6,  7,
         0, 39, 16, 27, 13, 26, 24, 28,
         8, 11,  5, 10, 22, 12, 31, 15
        };
    //it is a static resource. DO NOT change this table.
    public static final byte markColorMap[] = {   // 선 색상
        48, 49, 50, 51, 52, 53, 54, 55,
        29, 36, 35, 34, 37, 32, 38, 33,
        21, 20, 18, 25, 17,  9, 14, 23,
         4, 19,  3,  2,  1, 30,  6,
         0, 39, 16, 27, 13, 26, 24, 28,
         8, 11,  5, 10, 22, 12, 31, 15,
        40, 41, 42, 43, 44, 45, 46, 47,
    };

    /**
     * get default color index
     */
    public static final byte getDefaultColor(final byte mapType, final int seriesIndex, final int markerTypeByFileFormat, final boolean useOldColorPalette) {
    	
        byte index = 0;
        // Any mapType other than 0 or 1 falls through and returns colour index 0.
        switch (mapType) {
            case 0: // fill
                // A non-negative markerTypeByFileFormat replaces the series index only when the
                // old palette is in use. The index wraps by table length, so with 56 entries
                // series 57 maps to fillColorMap[1] = 41. A negative seriesIndex is not guarded
                // here.
                index = fillColorMap[((useOldColorPalette && (markerTypeByFileFormat >= 0))? markerTypeByFileFormat : seriesIndex) % fillColorMap.length];
                break;
            case 1: // mark
                // markColorMap has 55 entries, one fewer than fillColorMap, so the same series
                // index can wrap at a different point in each table.
                index = markColorMap[((useOldColorPalette && (markerTypeByFileFormat >= 0))? markerTypeByFileFormat : seriesIndex) % markColorMap.length];
                break;
        }
        return index;
    }

}
