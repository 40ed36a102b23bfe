/*
 * Android implementation of the chart text paint info; it only passes the font manager and palette
 * to the shared base.
 */
package com.tf.thinkdroid.calc.view.chart;

import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.Palette;

public final class AndroidChartTextPaintInfo extends ChartTextPaintInfo {
    
    public AndroidChartTextPaintInfo(CellFontMgr cellFontMgr, Palette palette) {
        super(cellFontMgr, palette);
    }
}
