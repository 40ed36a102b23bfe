/*
 * Writes the axis elements of one chart group as chart XML to the shared PrintWriter. writeElement
 * picks the group's category, value and series axis documents, building default category and value
 * axes when a non-pie chart format lacks them, then wraps each writePartElement call in c:catAx,
 * c:dateAx, c:valAx or c:serAx. The AxisExporterType field is set just before each
 * writePartElement call, and every helper branches on it to decide which axis it describes, which
 * ID it prints and which partner axis it consults. writeAxisElement emits the shared children in
 * the sequence the chart schema expects: ID, scaling, delete, position, gridlines, title, number
 * format, tick marks, shape and text properties. The caller then appends the cross and label
 * settings, and axis IDs come from a flat array with three slots per chart group.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.util.ChartType;
import com.tf.spreadsheet.doc.format.Format;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * This element is used to configure the one or more axes of a chart. A chart
 * can have axes, as determined by the c:chart element.
 */
public final class CalcDrawingChartAxisExporter extends ChartPartExporter {
    //axisExporter type value
    private static final int CATEGORY_AXIS = 0;
    /**
     * The three axis kinds double as offsets into each group's three-slot block of axisID, so
     * their values 0, 1 and 2 must stay contiguous and match the slot layout getAxisID relies on.
     */
    private static final int VALUE_AXIS = 1;
    private static final int SERIES_AXIS = 2;
    
    //chart type values passed to XlsxWriteUtil
    private static final byte CHART_TYPE_SCATTER = 5;
    private static final byte CHART_TYPE_LINE = 6;
    private static final byte CHART_TYPE_RADAR = 9;
    private static final byte CHART_TYPE_BUBBLE = 11;
    private static final byte CHART_TYPE_RADAR_AREA = 14;
    
    //line pattern value meaning no line
    private static final int LINE_PATTERN_NONE = 5;
    
    //axis position values
    private static final int AXIS_POSITION_LEFT = 1;
    private static final int AXIS_POSITION_RIGHT = 2;
    private static final int AXIS_POSITION_BOTTOM = 3;
    private static final int AXIS_POSITION_TOP = 4;
    
    /**
     * IDs for every chart group, three per group at chartGroupIndex * 3 + kind; only read here,
     * through getAxisID.
     */
    private int[] axisID;
    /**
     * Selects which axis writePartElement and its helpers are describing; writeElement reassigns
     * it before each axis, and a stale value would send helpers such as getAxisID and
     * decideAxisPostion down the wrong branch.
     */
    private int AxisExporterType;
    
    private CVSheet                sheet;
    private IChartImageExporter    imageExporter;
    
    /**
     * Resolved in writeElement and read by every helper, so writePartElement relies on
     * writeElement having set these first.
     */
    private AxisDoc categoryAxisDoc;
    private AxisDoc valuesAxisDoc;
    private AxisDoc seriesAxisDoc;
    
    
    /**
     * default CalcDrawingChartAxisExporter constructor
     * @param axisID axis ID
     * @param chartDoc the chart document
     * @param groupDoc chart style doc
     * @param sheet the sheet holding the chart
     * @param imageExporter if necessary
     * @param pw PrintWriter
     */
    public CalcDrawingChartAxisExporter(int[] axisID, ChartDoc chartDoc, ChartGroupDoc groupDoc, CVSheet sheet,
            IChartImageExporter imageExporter, PrintWriter pw) {
        super(chartDoc, groupDoc, pw);

        this.axisID = axisID;
        this.sheet = sheet;
        this.imageExporter = imageExporter;
    }
    
    /**
     * @see com.tf.calc.filter.xlsx.write.ChartPartExporter#writeElement()
     */
    @Override
    protected final boolean writeElement() {
        // Becomes true when at least one chart format in the group is not a pie-group chart; only
        // then are missing category and value axes replaced by freshly built fallbacks.
        boolean isScatterGroupChartExist = false;
        ArrayList<ChartFormatDoc> chartFormatList = groupDoc.getChartFormatList();
        for(int j=0; j<chartFormatList.size(); j++) {
            ChartFormatDoc currChartFormatDoc = groupDoc.getChartFormatItemAt(j);
            boolean isPieGroupChart = currChartFormatDoc.isPieGroupChart();
            if(!isPieGroupChart) {
                isScatterGroupChartExist = true;
            }
        }
        
        if(isScatterGroupChartExist) {
            if(groupDoc.getCategoryAxis() != null) {
                categoryAxisDoc = groupDoc.getCategoryAxis();
            } else {
                // Fallback category axis built on a new CatSerRangeRec when the group has none.
                categoryAxisDoc = new AxisDoc(chartDoc, (short) 0, new CatSerRangeRec(), null);
            }
            if(groupDoc.getValueAxis() != null) {
                valuesAxisDoc = groupDoc.getValueAxis();
            } else {
                valuesAxisDoc = new AxisDoc(chartDoc, (short) 1, new ValueRangeRec(), null,
                        null, null, null, null, null, null, null, null, null);
            }
        } else {
            // With only pie-group formats the axes stay as the group holds them; a null here
            // simply skips the matching element below.
            categoryAxisDoc = groupDoc.getCategoryAxis();
            valuesAxisDoc = groupDoc.getValueAxis();
        }
        
        seriesAxisDoc = groupDoc.getSeriesAxis();
        
        //check for write category axis.
        if (categoryAxisDoc != null) {
            // Set before writePartElement, which branches on it to write category-axis content.
            AxisExporterType = CATEGORY_AXIS;
            
            // A date-axis option turns the category axis into c:dateAx; its content is still
            // written through the category branch.
            boolean isTimeSeriesMemberExist = categoryAxisDoc.getAxisOption() != null 
                                        && categoryAxisDoc.getAxisOption().isDateAxis();
            
            if (isTimeSeriesMemberExist) {
                pw.print("<c:dateAx>");
                writePartElement();
                pw.print("</c:dateAx>");
            } 
            else if (XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_BUBBLE, groupDoc) || 
                     XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_SCATTER, groupDoc)) {
                pw.print("<c:valAx>");
                writePartElement();
                pw.print("</c:valAx>");
            } 
            else {
                pw.print("<c:catAx>");
                writePartElement();
                pw.print("</c:catAx>");
            }
        }
        
        // check for write value axis.
        if (valuesAxisDoc != null) {
            // Each axis resets the type, so the value axis is written after the category axis and
            // before the series axis.
            AxisExporterType = VALUE_AXIS;
            
            pw.print("<c:valAx>");
            writePartElement();
            pw.print("</c:valAx>");
        }
        
        //check for write series axis.
        if (seriesAxisDoc != null) {
            AxisExporterType = SERIES_AXIS;
            
            pw.print("<c:serAx>");
            writePartElement();
            pw.print("</c:serAx>");
        }
        
        // Always reports success; a group with no axes writes nothing and still returns true.
        return true;
    }
    
    /**
     * @see com.tf.calc.filter.xlsx.write.ChartPartExporter#writePartElement()
     */
    @Override
    protected final void writePartElement() {
        if (AxisExporterType == CATEGORY_AXIS) {
            ChartDoc chartDoc = this.chartDoc;
            ChartGroupDoc chartStyle = this.groupDoc;
            //build contents
            AxisDoc axisDoc = this.categoryAxisDoc;
            writeAxisElement(axisDoc);
            // For the category exporter, getAxisID(VALUE_AXIS) resolves to slot 1 of the group's
            // block, the value axis this axis crosses.
            writeCrossAxis();
            
            boolean isStockOrCylinderCone = false;
            // Only the group with chartGroupIndex 1 is scanned; when the flag ends true, c:crosses
            // is left out for this category axis.
            if (AxisExporterType == CATEGORY_AXIS && chartGroupIndex == 1) {
                ArrayList<ChartFormatDoc> chartFormatList = chartStyle.getChartFormatList();
                for (int i = 0; i < chartFormatList.size(); i++) {
                    ChartFormatDoc chartFormatDoc = chartFormatList.get(i);
                    byte chartType = XlsxWriteUtil.getChartType(chartFormatDoc, chartStyle);
                    if (chartType == 2 || chartType == 3) {
                        byte stockGroupTpye = XlsxWriteUtil.getDifferentiateStockGroup(chartDoc, chartStyle, chartFormatDoc);
                        if (stockGroupTpye != 99 && stockGroupTpye != 2
                                || stockGroupTpye != 3) {
                            isStockOrCylinderCone = true;
                            break;
                        }
                    }
                }
            }
            
            if(!isStockOrCylinderCone) {
                axisDoc = this.valuesAxisDoc;
                // The value axis serves only as a non-null guard; the crosses value itself comes
                // from isCrossedMaximumValue(VALUE_AXIS).
                writeAxisCrosses(axisDoc);
            }
            
            boolean isBubbleOrScatter = 
                XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_BUBBLE, chartStyle)
                || XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_SCATTER, chartStyle);
            
            // auto is 1 exactly when the category axis has a CatSerRangeRec; label alignment and
            // offset are always ctr and 100 here.
            if(!isBubbleOrScatter) {
                boolean isAutoCategory = categoryAxisDoc.getCatSerRange() != null;
                pw.print("<c:auto val=\"" + (isAutoCategory ? "1" : "0") + "\"/>");
                pw.print("<c:lblAlgn val=\"ctr\"/>");
                pw.print("<c:lblOffset val=\"100\"/>");
            }
            else {
                // Bubble and scatter category axes get c:crossBetween in place of the
                // category-only auto and label settings.
                writeAxisCrossBetween();
            }
            
            CatSerRangeRec catSerRange = categoryAxisDoc.getCatSerRange();
            if (catSerRange != null) {
                // Both skips need a CatSerRangeRec and are printed as stored, e.g. a label
                // frequency of 2 gives tickLblSkip val="2".
                short tlbSkip = catSerRange.getLabelFrequency();
                pw.print("<c:tickLblSkip val=\"" + tlbSkip + "\"/>");
            }
            catSerRange = categoryAxisDoc.getCatSerRange();
            if (catSerRange != null) {
                short tickSkip = catSerRange.getTickFrequency();
                pw.print("<c:tickMarkSkip val=\"" + tickSkip + "\"/>");
            }
        } 
        else if (AxisExporterType == VALUE_AXIS) {

            // For the value exporter getAxisID swaps slots, so its own ID is slot 1 of the group's
            // block and crossAx is slot 0.
            AxisDoc axisDoc = this.valuesAxisDoc;
            writeAxisElement(axisDoc);
            
            writeCrossAxis();
            // The category axis is passed as the guard; the max/autoZero choice comes from whether
            // the category axis crosses at its maximum.
            writeAxisCrosses(this.categoryAxisDoc);
            writeAxisCrossBetween();
            ValueRangeRec valueRangeRec = this.valuesAxisDoc.getValueRange();
            // Units are printed only when automatic increments are off; Java double formatting
            // prints e.g. a major increment of 10 as 10.0.
            if(valueRangeRec != null && !valueRangeRec.isAutoMajor()) {
                double value = valueRangeRec.getMajorIncrement();
                pw.print("<c:majorUnit val=\"" + value + "\"/>");
            }
            valueRangeRec = this.valuesAxisDoc.getValueRange();
            if (valueRangeRec != null && !valueRangeRec.isAutoMinor()) {
                double value = valueRangeRec.getMinorIncrement();
                pw.print("<c:minorUnit val=\"" + value + "\"/>");
            }
        }
        else if (AxisExporterType == SERIES_AXIS) {
            // For the series exporter its own ID is slot 2 of the group's block and crossAx is
            // slot 1.
            AxisDoc axisDoc = this.seriesAxisDoc;
            writeAxisElement(axisDoc);  
            
            writeCrossAxis();
            
            // With SERIES_AXIS set, writeAxisCrosses matches neither of its branches, so the
            // series axis always gets crosses autoZero.
            writeAxisCrosses(this.seriesAxisDoc);  
            
            writeAxisCrossBetween();
        }
    }
    
    /**
     * Writes c:crossBetween; nothing is written for 3-D charts.
     */
    private void writeAxisCrossBetween() {
        // Reads the category axis's CatSerRangeRec whichever axis is being written; without that
        // record every branch below ends in midCat, and with it the cross-between flag picks
        // between (true) or midCat (false).
        String betweenVal = "between";
        ChartGroupDoc chartStyle = this.groupDoc;
        
        CatSerRangeRec catSerRange = categoryAxisDoc.getCatSerRange();
        // 3-D charts skip the element entirely, so no crossBetween appears for them.
        if(!ChartType.is3DChart(chartDoc)) {
            if(catSerRange == null) {
                betweenVal = "midCat";
                if(XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_BUBBLE, chartStyle)) {
                    betweenVal = "midCat";
                } 
                else if(XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_SCATTER, chartStyle)){
                    betweenVal = "midCat";
                } 
                else if(XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_LINE, chartStyle)) {
                    betweenVal = "midCat";
                }
            } 
            else {
                boolean isCrossBetween = catSerRange.isCrossBetween();
                if(isCrossBetween) {
                    betweenVal = "between";
                } 
                else{
                    betweenVal = "midCat";
                }
            }
            pw.print("<c:crossBetween val=\"" + betweenVal + "\"/>");
        }
    }
    
    private void writeAxisCrosses(AxisDoc axisDoc) {
        // Starts at autoZero and switches to max only when the partner axis crosses at its
        // maximum: a category axis checks the value axis and a value axis checks the category
        // axis; a null axisDoc or the series exporter keeps autoZero.
        String crossesVal = "autoZero";
        if(axisDoc != null) {
            if(AxisExporterType == CATEGORY_AXIS) {
                boolean isCrossedMax = isCrossedMaximumValue(VALUE_AXIS);
                if(isCrossedMax) {
                    crossesVal = "max";
                }
            } 
            else if(AxisExporterType == VALUE_AXIS) {
                boolean isCrossedMax = isCrossedMaximumValue(CATEGORY_AXIS);
                if(isCrossedMax) {
                    crossesVal = "max";
                }
            } 
        }
        pw.print("<c:crosses val=\"" + crossesVal+"\"/>");
    }
    
    private void writeCrossAxis () {
        // VALUE_AXIS here means the partner slot: value for the category and series exporters,
        // category for the value exporter.
        int id = getAxisID(VALUE_AXIS);
        pw.print("<c:crossAx val=\"" + id + "\"/>");
    }
    private void writeAxisElement(AxisDoc axisDoc) {
        // CATEGORY_AXIS here means this axis's own ID, whatever kind is being written, because
        // getAxisID remaps it per exporter type.
        int axisID = this.getAxisID(CATEGORY_AXIS);
        pw.print("<c:axId val=\"" + axisID + "\"/>");
        
        boolean isReverseOrCategory = false;
        
        if(axisDoc != null)
            isReverseOrCategory = isReverseOrder(AxisExporterType);
        
        // A reversed axis, per isReverseOrder for the current type, flips orientation to maxMin;
        // the series type always stays minMax.
        String valueOrientation = "minMax";
        if(isReverseOrCategory) {
            valueOrientation = "maxMin";
        }
        
        pw.print("<c:scaling>");
        pw.print("<c:orientation val=\"" + valueOrientation + "\"/>");
    
        ValueRangeRec valueRangeRec = axisDoc.getValueRange();
        // Explicit max and min appear only when the value-range record has its automatic flags
        // off, e.g. a fixed maximum of 100 prints max val="100.0".
        if(valueRangeRec != null) {
            boolean isAutoMax = valueRangeRec.isAutoMax();
            if(!isAutoMax) {
                double maxValue = valueRangeRec.getMaximum();
                pw.print("<c:max val=\"" + maxValue + "\"/>");
            }
        }
        
        if(valueRangeRec != null) {
            boolean isAutoMin = valueRangeRec.isAutoMin();
            if(!isAutoMin) {
                double minValue = valueRangeRec.getMinimum();
                pw.print("<c:min val=\"" + minValue + "\"/>");
            }
        }
        pw.print("</c:scaling>");
        
        AxisLineDoc axisLineDoc = axisDoc.getAxisLine();
        // isDel is false for radar and radar-area groups, so they never emit c:delete; elsewhere
        // the axis is deleted only when its line is hidden and its format is not automatic.
        boolean isDel = !(XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_RADAR, groupDoc) ||
                       XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_RADAR_AREA, groupDoc));
        if(isDel && axisLineDoc != null) {
             boolean isVisible = axisLineDoc.isVisible();
             if(!isVisible && !axisLineDoc.getLineFormat().isLineAuto()) {
                 pw.print("<c:delete val=\"1\"/>");
             }
        }
        
        // Groups containing pie or doughnut formats give 0, which matches no case, leaving
        // axPosVal null so no c:axPos is written.
        int axPosition = decideAxisPostion();
        String axPosVal = null;
        switch ( axPosition ) {
        case AXIS_POSITION_LEFT:  axPosVal = "l"; break;
        case AXIS_POSITION_RIGHT: axPosVal = "r"; break;
        case AXIS_POSITION_BOTTOM:axPosVal = "b"; break;
        case AXIS_POSITION_TOP:   axPosVal = "t"; break;
        }
        if ( axPosVal != null ) pw.print( "<c:axPos val=\"" + axPosVal + "\"/>" );
        
        if(axisDoc != null) {
            AxisLineDoc majorLine = axisDoc.getMajorLine();
            LineFormatRec majorLineFormat = majorLine.getLineFormat();
            if (majorLineFormat != null) {
                // LINE_PATTERN_NONE normally suppresses major gridlines, but radar and radar-area
                // groups still write them with the stored format; a format flagged as default is
                // swapped for the shared default grid line format.
                if (majorLineFormat.getLinePattern() != LINE_PATTERN_NONE) {
                    if (!majorLineFormat.isDefaultLineFormat()) {
                        pw.print("<c:majorGridlines>");
                        writeAxisShapeProperties(majorLineFormat, 0);
                        pw.print("</c:majorGridlines>");
                    } 
                    else {
                        //set default LineFormat
                        majorLineFormat = CalcDefaultShapePropertiesManager.getDefaultGridLineFormat();
                        pw.print("<c:majorGridlines>");
                        writeAxisShapeProperties(majorLineFormat, 0);
                        pw.print("</c:majorGridlines>");
                    }
                } 
                else {
                    if (XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_RADAR, groupDoc) 
                            || XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_RADAR_AREA, groupDoc)) {
                        pw.print("<c:majorGridlines>");
                        writeAxisShapeProperties(majorLineFormat, 0);
                        pw.print("</c:majorGridlines>");
                    }
                }
            }
        }
        
        if(axisDoc != null) {
            AxisLineDoc minorLineDoc = axisDoc.getMinorLine();
            LineFormatRec minorLineFormat = minorLineDoc.getLineFormat();
            // Minor gridlines follow the same pattern rule without the radar exception, and a
            // default-flagged format is likewise replaced by the shared default.
            if (minorLineFormat != null
                    && minorLineFormat.getLinePattern() != LINE_PATTERN_NONE) {
                if (minorLineFormat.isDefaultLineFormat()) { 
                    minorLineFormat = CalcDefaultShapePropertiesManager.getDefaultGridLineFormat();
                }
                pw.print("<c:minorGridlines>");
                writeAxisShapeProperties(minorLineFormat, 0);
                pw.print("</c:minorGridlines>");
            }    
        }
    
        ChartGroupDoc chartStyle = this.groupDoc;
        TextDoc textDoc;
        // The category exporter uses the category axis title; the value and series exporters both
        // use the value axis title.
        if (AxisExporterType == CATEGORY_AXIS) {
            textDoc = chartStyle.getCategoryAxisTitle();
        } 
        else {
            textDoc = chartStyle.getValueAxisTitle();
        }
        
        if (textDoc != null) {
            // The title exporter prints into the same writer, so its c:title lands between
            // gridlines and numFmt as the sequence requires.
            CalcDrawingChartTitleExporter exporter = new CalcDrawingChartTitleExporter(textDoc, chartDoc, groupDoc, sheet, imageExporter, pw);
            exporter.writeElement();
        }
        
        writeAxisNumFmtTickMark(axisDoc);
        
        if(axisDoc != null) {
            AxisLineDoc axisLine = axisDoc.getAxisLine();
            if(axisLine != null) {
                LineFormatRec lineFormatRec = axisLine.getLineFormat();
                // Weight type 2 is passed for the axis line itself and 0 for gridlines; the
                // shape-properties exporter reads the value it is given.
                writeAxisShapeProperties(lineFormatRec, 2);
            }
        }
        
        String selName = "txPr";
        CVSheet sheet = this.sheet;
        if(axisDoc != null) {
            // Text properties are built from the axis font record and written as c:txPr, the last
            // child this method emits.
            FontxRec fontxRec = axisDoc.getFontIndex();
            CalcDrawingChartTextPropertiesExporter exporter = new CalcDrawingChartTextPropertiesExporter(selName, 
                    null, fontxRec, sheet, chartDoc, groupDoc, pw);
            exporter.writeElement();
        }
    }
    
    private void writeAxisShapeProperties(LineFormatRec lineFormatRec, int lineWeightType) {
        if (lineFormatRec != null) {
            ChartDoc chartDoc = this.chartDoc;
            LineFormatRec tempLineFormatRec;
            // An automatic line format is replaced by the shared default axis line format before
            // export; explicit formats are passed through as they are.
            if (lineFormatRec.isLineAuto()) {
                tempLineFormatRec = CalcDefaultShapePropertiesManager.getDefaultAxisLineFormat();
            } 
            else {
                tempLineFormatRec = lineFormatRec;
            }
            
            CalcDrawingChartElementShapePropertiesExporter exporter = new CalcDrawingChartElementShapePropertiesExporter(
                    null, null, tempLineFormatRec, chartDoc, groupDoc, sheet, pw);
            
            // The weight type must be assigned before writeElement, which reads it while writing
            // the line.
            exporter.lineWeightType = lineWeightType;
            exporter.writeElement();
        }
    }
    
    private void writeAxisNumFmtTickMark(AxisDoc axisDoc) {
        ChartDoc chartDoc = this.chartDoc;
        ChartGroupDoc chartStyle = this.groupDoc;
    
        // These defaults are printed unchanged when axisDoc is null.
        String labelPositionVal = "nextTo";
        String formatCode = "General";
        String majorTickVal = "none";
        String minorTickVal = "none";
        
        if(axisDoc != null) {
            //Label Position
            if(AxisExporterType == CATEGORY_AXIS 
                    && (XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_RADAR, groupDoc)
                     || XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_RADAR_AREA, groupDoc))) {
                ArrayList<ChartFormatDoc> chartFormatList = chartStyle.getChartFormatList();
                for (int i = 0; i < chartFormatList.size(); i++) {
                    ChartFormatDoc chartFormatDoc = chartFormatList.get(i);
                    if(chartFormatDoc.getChartTypeRec() instanceof RadarRec){
                        boolean isAxisLabelExist;
                        isAxisLabelExist = ((RadarRec) chartFormatDoc.getChartTypeRec()).isAxisLabelExist();
                        if (!isAxisLabelExist) {
                            labelPositionVal = "none";
                            break;
                        }
                    } 
                    else if(chartFormatDoc.getChartTypeRec() instanceof RadarAreaRec) {
                        boolean isAxisLabelExist;
                        isAxisLabelExist = ((RadarAreaRec) chartFormatDoc.getChartTypeRec()).isAxisLabelExist();
                        if (!isAxisLabelExist) {
                            labelPositionVal = "none";
                            break;
                        }
                    }
                }
            } 
            else {
                // Label position codes 0 to 3 map to none, low, high and nextTo; any other code
                // keeps nextTo.
                switch (axisDoc.getTickOption().getLabelPosition()) {
                case 0:
                    labelPositionVal = "none";
                    break;
                case 1:
                    labelPositionVal = "low";
                    break;
                case 2:
                    labelPositionVal = "high";
                    break;
                case 3:
                    labelPositionVal = "nextTo";
                    break;
                }
            }
            
            //FormatCode
            IFMTRec iFMTRec = axisDoc.getNumberFormat();
            if(iFMTRec != null) {
                try {
                    // Any exception while resolving the format string, such as a null entry being
                    // dereferenced, falls back to General.
                    formatCode = ((Format) sheet.getBook().m_FormatStrMgr.get(iFMTRec.getNumberFormatIndex())).m_strFormat;
                } catch(Exception e) {
                    formatCode = "General";
                }
            } else if (chartDoc.getDataSeriesCount() > 0) {
                SeriesDoc series = (SeriesDoc) chartDoc.getDataSeriesList().get(0);
                AIRec ai = null;
                if(AxisExporterType == CATEGORY_AXIS) {
                    ai = series.getSeriesCategoryAIRec();
                } else {
                    ai = series.getSeriesValueAIRec();
                }
                try {
                    formatCode = ((Format) sheet.getBook().m_FormatStrMgr.get(ai.getFormatIndex())).m_strFormat;
                } catch(Exception e) {
                    formatCode = "General";
                }
            }
            
            // MajorTickVal
            switch (axisDoc.getTickOption().getMajorTickType()) {
            case 0:
                majorTickVal = "none";
                break;
            case 1:
                majorTickVal = "in";
                break;
            case 2:
                majorTickVal = "out";
                break;
            case 3:
                majorTickVal = "cross";
                break;
            }
            
            //minorTickVal
            switch (axisDoc.getTickOption().getMinorTickType()) {
            case 0:
                minorTickVal = "none";
                break;
            case 1:
                minorTickVal = "in";
                break;
            case 2:
                minorTickVal = "out";
                break;
            case 3:
                minorTickVal = "cross";
                break;
            }
        }
        
        //Output
        pw.print("<c:numFmt formatCode=\"" 
                + XmlUtils.normalizeData(formatCode) + "\" sourceLinked=\"1\"/>");
        
        pw.print("<c:majorTickMark val=\"" + majorTickVal + "\"/>");
        pw.print("<c:minorTickMark val=\"" + minorTickVal + "\"/>");
        pw.print("<c:tickLblPos val=\"" + labelPositionVal + "\"/>");
    }
    
    /**
     * Returns one of the AXIS_POSITION constants, or 0 when the group holds a pie or doughnut
     * format.
     */
    private int decideAxisPostion() {
        ArrayList<ChartFormatDoc> chartFormatList = groupDoc.getChartFormatList();
        boolean isPieChart = false;
        for(int i=0; i<chartFormatList.size(); i++) {
            ChartFormatDoc chartFormatDoc = chartFormatList.get(i);
            boolean isHorizontalBar = false;
            // Horizontal bar formats are skipped; any pie or doughnut format among the remaining
            // formats makes the result 0.
            if(chartFormatDoc.isBarChart()) {
                isHorizontalBar = ((BarRec) (chartFormatDoc.getChartTypeRec())).isHorizontalBar();
                if(isHorizontalBar) {
                    continue;
                }
            }
            if(chartFormatDoc.isPieChart() || chartFormatDoc.isDoughnutChart()) {
                isPieChart = true;
            } 
        }
        
        int result = 0;
        if(isPieChart){
        	result = 0;
        }
        else {
            // The category axis sits at the bottom when the value axis's reversed and
            // crossed-at-maximum flags agree, and at the top otherwise, e.g. reversed but not
            // crossed at maximum gives top.
            if (AxisExporterType == CATEGORY_AXIS) {
                boolean isReverseOrCategory = isReverseOrder(VALUE_AXIS);
                boolean isCrossedMax = isCrossedMaximumValue(VALUE_AXIS);
                if (!isReverseOrCategory && !isCrossedMax) {
                    result = AXIS_POSITION_BOTTOM;
                } 
                else if (isReverseOrCategory && isCrossedMax) {
                    result = AXIS_POSITION_BOTTOM;
                } 
                else {
                    result = AXIS_POSITION_TOP;
                }
            } 
            else if (AxisExporterType == VALUE_AXIS) {
                boolean isReversed = isReverseOrder(CATEGORY_AXIS);
                boolean isCrossedMax = isCrossedMaximumValue(CATEGORY_AXIS);
                if (!isReversed && !isCrossedMax) {
                    result = AXIS_POSITION_LEFT;
                } 
                else if (isReversed && isCrossedMax) {
                    result = AXIS_POSITION_LEFT;
                } 
                else {
                    result = AXIS_POSITION_RIGHT;
                }
            } 
            else if (AxisExporterType == SERIES_AXIS) {
                // The series axis is always placed at the bottom.
                result = AXIS_POSITION_BOTTOM;
            }
        }
        
        return result;
    }

    private int getAxisID(int type) {
        // Example with chartGroupIndex 1, whose block is indices 3 to 5: the category exporter
        // returns 3 for its own ID and 4 for crossAx, the value exporter 4 and 3, the series
        // exporter 5 and 4.
        int result = 0;
        if(AxisExporterType == CATEGORY_AXIS) {
            result = axisID[chartGroupIndex * 3 + type];
        }
        else if(AxisExporterType == VALUE_AXIS) {
            if(type == CATEGORY_AXIS) {
                result = axisID[chartGroupIndex * 3 + VALUE_AXIS];
            } else {
                result = axisID[chartGroupIndex * 3 + CATEGORY_AXIS];
            }
        }
        else if(AxisExporterType == SERIES_AXIS) {
            if(type == CATEGORY_AXIS) {
                result = axisID[chartGroupIndex * 3 + SERIES_AXIS];
            } else {
                result = axisID[chartGroupIndex * 3 + VALUE_AXIS];
            }
        }
        
        return result;
    }
    
    private boolean isReverseOrder(int type) {
        // Bubble and scatter category axes keep their reverse flag in a value-range record, others
        // in a CatSerRangeRec; a missing record or the series type yields false.
        boolean result = false;
        
        if(type == CATEGORY_AXIS) {
            boolean isScatterOrBubbleChartExist = XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_BUBBLE, groupDoc) 
                                               || XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_SCATTER, groupDoc);
            if(isScatterOrBubbleChartExist) {
                ValueRangeRec valueRangeRec = this.categoryAxisDoc.getValueRange();
                
                if(valueRangeRec != null) {
                    result = valueRangeRec.isReverseOrder();
                }
            } 
            else {
                CatSerRangeRec catSerRangeRec = this.categoryAxisDoc.getCatSerRange();
                if(catSerRangeRec != null) {
                    result = catSerRangeRec.isReverseCategory();
                }
            }
        }
        else if(type == VALUE_AXIS) {
            ValueRangeRec valueRangeRec = this.valuesAxisDoc.getValueRange();
            if(valueRangeRec != null) {
                result = valueRangeRec.isReverseOrder();
            }
        }
        
        return result;
    }
    
    private boolean isCrossedMaximumValue(int type) {
        // Uses the same record choice as isReverseOrder, reading the crossed-at-maximum flag
        // instead; a missing record or the series type yields false.
        boolean result = false;
        if(type == CATEGORY_AXIS) {
            boolean isScatterOrBubbleChartExist = XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_BUBBLE, groupDoc) 
                                               || XlsxWriteUtil.isExsitChartTypeInGroup(CHART_TYPE_SCATTER, groupDoc);
            if(isScatterOrBubbleChartExist) {
                ValueRangeRec valueRangeRec = this.categoryAxisDoc.getValueRange();
                if(valueRangeRec != null) {
                    result = valueRangeRec.isCrossedAtMaximum();
                }
            } 
            else {
                CatSerRangeRec catSerRangeRec = this.categoryAxisDoc.getCatSerRange();
                if(catSerRangeRec != null) {
                    result = catSerRangeRec.isCrossedAtMaximum();
                }
            }
        }
        else if(type == VALUE_AXIS) {
            ValueRangeRec valueRangeRec = this.valuesAxisDoc.getValueRange();
            if(valueRangeRec != null) {
                result = valueRangeRec.isCrossedAtMaximum();
            }
        }
        return result;
    }
}
