package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.FormatStrMgr;

/**
 * RootView is a property that the chart view tree has.
 * You could hold the chart document, the chart graphics for painting, and
 * format managers(CellFontMgr, FormatStrMgr and CVFormatHandler).
 *
 */
public interface RootView {
    /**
     * Returns the CellFontMgr object that has the default font and index and colors.
     */
    public CellFontMgr getCellFontMgr();
    
    /**
     * Returns the chart controller.
     */
    public Chart getChartController();
    
    /**
     * Returns the chart document model.
     */
    public ChartDoc getChartDoc();
    
    /**
     * Returns the graphics that handles the functions for painting.
     */
    public ChartGraphics<?> getChartGraphics();
    
    /**
     * Returns the chart text paint information.
     */
    public ChartTextPaintInfo getChartTextPaintInfo();

    /**
     * Returns the default text document model.
     */
    public TextDoc getDefaultTextDoc();
    
    /**
     * Returns the format handler for the Excel format(Format string format).
     */
    public CVFormatHandler getFormatHandler();
    
    /**
     * Returns the format string manager that manages the categories of Excel format.
     */
    public FormatStrMgr getFormatStrMgr();
    
    /**
     * Returns the series data at the specified index. Some data can be empty. 
     */
    public Double[] getSeriesDataAt(int index);
    
    /**
     * Gets the series format string index.
     * @param formatData 
     * @param formatSource
     */
    public short getSeriesFormatStrIndex(byte[] formatData, int formatSource);

    /**
     * Returns the series label string at the specified index. The data can be empty.
     * @return The series label string at the specified index. If empty, it returns null. 
     */
    public String getSeriesTextAt(int index, boolean isThreeDimensional);
    /**
     * Returns the chart's home sheet.
     * @return the chart's home sheet.
     */
    public ASheet getChartHomeSheet();
    
    /**
     * Returns the X-label values at the specified index. The data can be empty.
     * @return The values to draw the X-label. If empty, it returns null. 
     */
    public Double[] getXValuesAt(int index, boolean isDate1904);

    /**
     * Returns the X-label strings at the specified index. The data can be empty.
     * @return The strings to draw the X-label. If empty, it returns null. 
     */
    public String[] getXLabelStringAt(int index, boolean isDate1904);
    
    /**
     * @return whether the date base is 1904 or not.
     */
    boolean is1904Date();
}
