/*
 * Holds the mutable parse state a DrawingMLChartImporter keeps while reading one chart. This
 * covers which chart group and format the current series belongs to, tables from axis ID to group
 * and format, 3D view values with their defaults and "was set" flags, line and marker flags, and
 * manual layout values. The importer reads and writes the package-private fields directly.
 * setChartGroupFormatIndex is the one method with real logic: when a new chart type is met, it
 * picks an existing chart group the type can share or adds a second group, deciding through
 * isChartTypeCompatible.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class AxisInformation {
    
    /**
     * Owning importer; setChartGroupFormatIndex reads its chartDoc and may add a group to it.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    short currentIdx;

    /** the error bars read so far for the current series */
    int errorbarCount;

    short currentDataIdx;
    
    boolean isBarDirectionX;
    
    boolean isErrBarDirectionX;
    
    String separator;
    
    byte currentChartType;
    short currentChartGroupIndex;
    short currentChartFormatIndex;
    
    int currentAxisId;
    
    /**
     * Together with axIdChartFormatTable, maps an axis ID to the chart group index and chart
     * format index that use it.
     */
    HashMap<Integer, Short > axIdChartGroupTable;

    HashMap<Integer, Short > axIdChartFormatTable;
    
    short seriesOrder;

    /**
     * Sized for two axes; isAxisAtMaximum is a 2 by 2 grid.
     */
    boolean []isAxisCrossBetween;
    
    boolean [][]isAxisAtMaximum;
    
    
    ArrayList<Integer> trendlineEquation;
    HashSet<Integer> labelFlagSet;
    
    
    /**
     * The 3D view values below start at the defaults set in initialize, and each is-flag beside
     * them starts false.
     */
    boolean is3d;
    
    short perspective;

    short depthPercent;
    
    short hPercent;
    
    short rotX;
    
    short rotY;
    
    short gap3d;
    
    boolean rAngAx;
    
    boolean isRAngAx;
    
    boolean isGap3d;
    
    boolean isDepthPercent;
    
    boolean isHPercent;
    
    boolean isRotY;
    
    boolean isRotX;
    
    boolean isPerspective;
    
    short upDownBarGap;
    
    short chartOrder;
    
    boolean chartLineVisible;
    
    boolean chartMarkerVisible;
    
    boolean chartLineSmooth;

    boolean isDLblsShowLegendKey;
    boolean isDLblShowLegendKey;
    
    boolean isPivot;
    
    short formatIndex;
    
    boolean isXEdge;
    boolean isYEdge;
    boolean isWEdge;
    boolean isHEdge;

    /**
     * 2 by 2 grid whose cells initialize sets to a space.
     */
    char[][] axPosition;

    double x;
    double y;
    double w;
    double h;
    String layoutTarget;

    
    public AxisInformation(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
        
        axIdChartGroupTable = new HashMap<Integer, Short>();
        axIdChartFormatTable = new HashMap<Integer, Short>();
        isAxisCrossBetween = new boolean[2];
        isAxisAtMaximum = new boolean[2][2];
        trendlineEquation = new ArrayList<Integer>();
        labelFlagSet = new HashSet<Integer>();
        axPosition = new char[2][2];
        // The tables and arrays are allocated once above; initialize only clears or refills them,
        // so it depends on that allocation.
        initialize();
        initializeLayout();
    }
    
    private void initialize() {
        currentChartGroupIndex = 0;
        currentChartFormatIndex = 0;
        currentAxisId = 0;
        seriesOrder = 0;
        currentIdx = 0;
        errorbarCount = 0;
        currentDataIdx = 0;
        isBarDirectionX = false;
        isErrBarDirectionX = false;
        separator = null;
        // Chart type in force before any type element is seen; setChartGroupFormatIndex overwrites
        // it.
        currentChartType = 18;
        
        axIdChartFormatTable.clear();
        axIdChartGroupTable.clear();
        trendlineEquation.clear();
        labelFlagSet.clear();
        
        
        is3d = false;
        perspective = 30;
        depthPercent = 100;
        hPercent = 94;
        rotX = 15;
        rotY = 20;
        gap3d = 150;
        rAngAx = false;
        isRAngAx = false;
        isGap3d = false;
        isDepthPercent = false;
        isHPercent = false;
        isRotY = false;
        isRotX = false;
        isPerspective = false;
        upDownBarGap = 150;
        chartOrder = 0;
        chartLineVisible = false;
        chartMarkerVisible = true;
        chartLineSmooth = false;
        
        for (int i = 0; i < 2; i++) {
            isAxisCrossBetween[i] = false;
            for (int j = 0; j < 2; j++) {
                isAxisAtMaximum[i][j] = false;
            }
        }
        
        isDLblsShowLegendKey = false;
        isDLblShowLegendKey = false;
        isPivot = false;
        formatIndex = 0;
        
        for (int i = 0 ; i < axPosition.length; i++) {
            for (int j = 0; j < axPosition[i].length; j++) {
                axPosition[i][j] = ' ';
            }
        }
    }
    
    /**
     * Resets only the manual layout values and can be called on its own, apart from the rest of
     * the state.
     */
    public final void initializeLayout() {
        isXEdge = false;
        isYEdge = false;
        isWEdge = false;
        isHEdge = false;
        layoutTarget = null;
        h = 0.0;
        w = 0.0;
        y = 0.0;
        x = 0.0;
    }

    /**
     * Records aChartType as the current type and sets the group and format indexes, so the new
     * format goes at the end of the chosen group's format list.
     */
    public final void setChartGroupFormatIndex(byte aChartType, String aBarDir) {
        currentChartType = aChartType;
        
        ChartGroupDoc chartGroup = drawingMLChartImporter.chartDoc.getChartGroupAt(0);
        
        int chartFormatSize = chartGroup.getChartFormatList().size();
        boolean firstChartTypeRec;
        byte firstType;
        
        // An empty first group means this is the first chart type, so it goes to group 0, format
        // 0.
        if (chartFormatSize == 0) {
            currentChartGroupIndex = 0;
            currentChartFormatIndex = 0;
        } else {   
            // A bar direction that is neither empty nor "col" (for example "bar") marks the new
            // type as horizontal.
            if (aBarDir != null && aBarDir.length() != 0 && !aBarDir.equals("col"))
                firstChartTypeRec = true;
            else
                firstChartTypeRec = false;
            
            // With several groups, the first group whose first format is compatible wins. If none
            // matches, the indexes keep their earlier values and only a trace is written.
            if (drawingMLChartImporter.chartDoc.getChartGroupList().size() != 1) {
                for (short i = 0 ; i < drawingMLChartImporter.chartDoc.getChartGroupList().size(); i++) {
                    firstType = drawingMLChartImporter.chartDoc.getChartGroupAt(i).getChartFormatItemAt(0).getType();
                    
                    boolean secondChartTypeRec = false;
                    // Type 0 formats carry a BarRec, and this is where an existing group's
                    // horizontal flag is read.
                    if (firstType == 0) {
                        secondChartTypeRec = ((BarRec) drawingMLChartImporter.chartDoc.getChartGroupAt(i)
                                .getChartFormatItemAt(0).getChartTypeRec()).isHorizontalBar();
                    }
                    
                    if (isChartTypeCompatible(currentChartType, firstChartTypeRec, firstType, secondChartTypeRec)) {
                        currentChartGroupIndex = i;
                        currentChartFormatIndex = (short) drawingMLChartImporter.chartDoc.getChartGroupAt(currentChartGroupIndex).getChartFormatList().size();
                        return;
                    }
                }
                TFLog.trace(TFLog.Category.CALC, "Chart type match problem occurred.");
            } else {
                // With one group, it is extended only when its first type is 4, 15 or 8 and is
                // compatible. Any other type, even an identical one, gets a new group at index 1
                // with its plot area frame set up.
                byte type = drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getType();
                boolean bh = false;
                if (type == 0) {
                    bh = ((BarRec) drawingMLChartImporter
                            .chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getChartTypeRec()).isHorizontalBar();
                }
                
                if ((type == 4 || type == 15 || type == 8) 
                    && isChartTypeCompatible(currentChartType, firstChartTypeRec, type, bh)) {
                    currentChartFormatIndex = (short) drawingMLChartImporter.chartDoc.getChartGroupAt(currentChartGroupIndex).getChartFormatList().size();
                } else {
                    currentChartGroupIndex = 1;
                    currentChartFormatIndex = 0;
                    ChartGroupDoc chartGroupDoc = drawingMLChartImporter.addNewChartGroup();
                    drawingMLChartImporter.initPlotAreaFrame(chartGroupDoc);
                }
            }
        }
    }
    
    /**
     * Rules in order: the same type with the same horizontal flag matches; 10 or 11 on either side
     * never matches; a horizontal type 0 matches nothing else; 0, 2, 5 and 6 match each other, as
     * do 4, 8 and 15. Example: (6, false, 2, false) passes the fourth rule and returns true, while
     * (0, true, 6, false) is rejected by the horizontal check.
     */
    private static boolean isChartTypeCompatible(byte type1, boolean h1, byte type2, boolean h2) {
        if ((type1 == type2) && (h1 == h2)) return true;
        if ((type1 == 11 || type2 == 11) || (type1 == 10 || type2 == 10)) return false;
        
        if (type1 == 0 && h1) return false;
        if (type2 == 0 && h2) return false;
        
        if (type1 == 0 || type1 == 6 || type1 == 2 || type1 == 5) {
            return (type2 == 0 || type2 == 6 || type2 == 2 || type2 == 5);
        }
        
        if (type1 == 4 || type1 == 15 || type1 == 8) {
            return (type2 == 4 || type2 == 15 || type2 == 8);
        }   
        
        return false;
    }
    
}
