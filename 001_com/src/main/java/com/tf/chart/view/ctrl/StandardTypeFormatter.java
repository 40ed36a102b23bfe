/*
 * Rebuilds a ChartDoc's chart groups for a numeric standard chart type code.
 * formatChartByStandardType can first reset titles, axes, series formats and the legend, points
 * every series at group index 0, then picks a family by the code: column/bar, line, area,
 * pie/doughnut, the BopPopRec types, radar, surface, scatter/bubble or stock. It builds a new
 * ChartGroupDoc with its axes and exactly one ChartFormatDoc, and each family hands that group to
 * processChangeChartFormat. That call either rewrites group 0 in place, carrying over axis
 * settings, legend and default texts, or inserts the format in draw order, possibly as a secondary
 * group. Insertion then renumbers draw orders and series group indexes through processReorder and
 * removeUnusedChartFormat, and the volume stock types run two passes so the volume columns and the
 * price lines end up in separate groups.
 */
package com.tf.chart.view.ctrl;

import com.tf.chart.view.exception.CannotCompound2DTo3DChartException;
import com.tf.chart.view.exception.CannotCompound3DTo2DChartException;
import com.tf.chart.view.exception.CannotCompoundOfChartException;
import com.tf.chart.view.exception.CannotCompoundOfStockChartException;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ChartType;
import com.tf.cvchart.view.exception.InsufficientCandleDataException;
import com.tf.cvchart.view.exception.InsufficientHiLoDataException;
import com.tf.cvchart.view.exception.InsufficientVolumnCandleDataException;
import com.tf.cvchart.view.exception.InsufficientVolumnHiLoDataException;
import com.tf.spreadsheet.doc.format.ColorValues;

import java.util.ArrayList;

/**
 * Changes the chart type of a ChartDoc to a standard chart type.
 */
public final class StandardTypeFormatter extends ChartType {

    /**
     * Scratch list of draw orders filled by removeUnusedChartFormat; it is static, so one list
     * serves every call, and it is cleared before each fill, so its content only means something
     * inside a single call.
     */
    private static ArrayList<Short> tempList = new ArrayList<>();

    /**
     * Only the static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private StandardTypeFormatter() {}

    /**
     * Create ChartGroup for BarChartGroup.
     * 
     * @param doc
     *            ChartDoc for Owner
     * @param type
     *            chart type.
     */
    private static ChartGroupDoc createChartGroupDocForBarChartGroup(ChartDoc doc, byte type) {
        // Builds the category/value group shared by the column, bar, line, area, radar and stock
        // families: a general category axis with axis id 0 and a value axis with axis id 1,
        // created by the helpers at the end of this class.
        ChartGroupDoc bcg = new ChartGroupDoc(doc);

        bcg.setCategoryAxis(createCategoryAxisDocForGeneral(doc));
        bcg.setValueAxis(createValueAxisDoc(doc));

        boolean setSeriesAxis = false;
        // Codes 6, 34, 58, 65 and 72 also get a series (depth) axis with id 2;
        // formatColumnBarChartGroup later turns off 2D walls and clustering for 6, 58, 65 and 72,
        // and the area branch does the same for 34.
        switch (type) {
        case 6:
        case 34:
        case 58:
        case 65:
        case 72:
            setSeriesAxis = true;
            break;
        }

        if (setSeriesAxis) {
            bcg.setSeriesAxis(createSeriesAxisDoc(doc));
        }

        // A plot area frame is only attached when ChartType reports the code as neither 3D nor
        // radar; processChangeChartFormat later copies this frame, or null, straight onto group 0.
        if (!is3DChart(type) && !isRadarChartGroup(type)) {
            bcg.setPlotAreaFrame(ChartModelUtils.createFrameDocForPlotArea(doc));
        }
        return bcg;
    }

    /**
     * Create ChartGroup for PieChartGroup.
     * 
     * @param doc
     *            ChartDoc for owner
     */
    private static ChartGroupDoc createChartGroupDocForPieChartGroup(ChartDoc doc) {
        // Pie, doughnut and the BopPopRec types have no axes and no plot area frame, so an empty
        // group is enough here; the caller adds the single format.
        return new ChartGroupDoc(doc);
    }

    /**
     * apply standard type to ChartDoc
     * 
     * @param doc
     *            the ChartDoc be changed
     * @param type
     *            chart type.
     * @param seriesIndex
     *            ignored; the type is always applied to the whole chart.
     * @param flagClearExistingCharts
     *            If this value is true, existing merged charts be removed.
     * @param merge
     *            If this value is true, series be inserted into original chart
     *            group.
     * @param flagSetApart
     *            If true, the series count of a surface chart is not checked.
     */
    public static void formatChartByStandardType(ChartDoc doc, byte type, int seriesIndex,
            boolean flagClearExistingCharts, boolean merge, boolean flagSetApart)
            throws InsufficientBubbleDataException, InsufficientCandleDataException,
            InsufficientHiLoDataException, InsufficientSurfaceDataException,
            InsufficientVolumnCandleDataException, InsufficientVolumnHiLoDataException,
            CannotCompoundOfChartException {

        // the type is always applied to the whole chart
        seriesIndex = -1;

        if (seriesIndex >= 0) { // if the operation is applied to an existing
            // series,
            if (is3DChart(type)) {
                throw new CannotCompound2DTo3DChartException();
            } else if (is3DChart(doc)) {
                throw new CannotCompound3DTo2DChartException();
            }

            ChartFormatDoc origChartFormat = doc.getChartGroupAt(0).getChartFormatItemAt(0);
            if (isBubbleChart(type) && !origChartFormat.isBubbleChart()) {
                // adding a Bubble chart(which is a Scatter chart) to a non
                // Scatter chart group
                throw new CannotCompoundOfChartException();
            } else if (origChartFormat.isBubbleChart() && !isBubbleChart(type)) {
                // adding a non Bubble chart(which can be any type excepts a
                // scatter chart) to a Scatter chart group
                throw new CannotCompoundOfChartException();
            }
        }

        // With flagClearExistingCharts the chart is stripped back before the new type is built:
        // one axis set, automatic plot area off, a fresh chart frame and default texts created
        // with ids 2 and 3. The same flag makes the end of this method rebuild the legend on the
        // first format.
        if (flagClearExistingCharts) {
            // initialize 'textDoc' and other Misc
            doc.getAxesUsed().setAxesNumber((short) 1);
            doc.getSheetProperty().setAlwaysPlotAreaAuto(false);

            doc.getChartPreface().setChartFrame(ChartModelUtils.createDefaultFrameDoc(doc));
            doc.setChartDefaultText(ChartModelUtils.createDefaultTextTextDoc(doc, (short) 2));
            doc.setPlotAreaDefaultText(ChartModelUtils.createDefaultTextTextDoc(doc, (short) 3));

            // just initialize the current data formats
            int count = doc.getDataSeriesCount();
            // Each series keeps its SeriesDoc and data format object, but every sub-record listed
            // here and all per-point element formats are dropped, so the new type starts from
            // automatic formatting.
            for (int i = 0; i < count; i++) {
                SeriesDoc currSeries = doc.getDataSeriesAt(i);
                DataFormatDoc formatDoc = currSeries.getSeriesFormat();
                formatDoc.setAttacheLabelOption(null);
                formatDoc.setDataAreaFormat(null);
                formatDoc.setDataFillFormat(null);
                formatDoc.setDataLineFormat(null);
                formatDoc.setDataMarkerFormat(null);
                formatDoc.setDataPieFormat(null);
                formatDoc.setDataSeriesOption(null);
                formatDoc.setPictureFormat(null);

                currSeries.clearElementFormatList();
            }

            count = doc.getChartGroupList().size();
            for (int i = 0; i < count; i++) {
                ChartGroupDoc chrtGrp = doc.getChartGroupAt(i);

                // Axis slots 0, 1 and 2 lose both their titles and their axis docs in every
                // existing group; the group built below brings its own axes.
                chrtGrp.setAxisTitle((byte) 0, null);
                chrtGrp.setAxisTitle((byte) 1, null);
                chrtGrp.setAxisTitle((byte) 2, null);

                chrtGrp.setAxisDoc((byte) 0, null);
                chrtGrp.setAxisDoc((byte) 1, null);
                chrtGrp.setAxisDoc((byte) 2, null);

                // Group-level data formats and up/down drop bars are removed from every existing
                // format; code 49 and 51 create new drop bars in
                // formatStockChartGroupOpenHighLowClose.
                int tmpCount = chrtGrp.getChartFormatList().size();
                for (int j = 0; j < tmpCount; j++) {
                    ChartFormatDoc chrtFmt = chrtGrp.getChartFormatItemAt(j);

                    chrtFmt.setChartGroupDataFormat(null);
                    chrtFmt.setDownDropBar(null);
                    chrtFmt.setUpDropBar(null);
                }
            }

            // The title and the document-wide lists of data table, error bars, trend lines and
            // data labels are cleared as part of the same reset.
            doc.setChartTitle(null);

            // now arbitrary doc data initialization
            doc.setDataTable(null);
            doc.clearErrorBarList();
            doc.clearTrendLineList();
            doc.clearDataLabelList();
        }

        // init the SerToCrtRec.
        int count = doc.getDataSeriesCount();
        // Every series is pointed at chart group index 0 before the new group is built, so in the
        // whole-chart path all series belong to the single format that replaces group 0; the
        // volume stock codes 50 and 51 move some series to index 1 afterwards.
        for (int i = 0; i < count; i++) {
            SeriesDoc serDoc = doc.getDataSeriesAt(i);
            serDoc.getSerToCrtRec().setChartGroupIndex((short) 0);
        }

        // Codes 0 to 12 and 52 to 72 all go through formatColumnBarChartGroup, which reads the
        // same code again to set orientation, stacking, 100 percent and the bar shape.
        boolean statement = false;
        switch (type) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 72:
            statement = true;
            break;
        }

        if (statement) { // process type is column or bar.
            formatColumnBarChartGroup(doc, type, seriesIndex, merge);
        } else if ((type == 13) || // else if process type is line.
                (type == 14)
                || (type == 15)
                || (type == 16)
                || (type == 17)
                || (type == 18)
                || (type == 19)) {
            // Line codes 13 to 19 reuse the category/value group; the format gets a LineRec here,
            // and the switches below set stacking, 100 percent and markers from the code.
            ChartGroupDoc chartGrp = createChartGroupDocForBarChartGroup(doc, type);

            // create line chart format
            ChartFormatDoc bcf = new ChartFormatDoc(doc);
            bcf.setChartTypeRec(new LineRec());
            chartGrp.addChartFormat(bcf);

            LineRec lineRec = (LineRec) bcf.getChartTypeRec();
            // Codes 14, 15, 17 and 18 set format type 3 and stack the lines; the format type is
            // what isSameGroup, isSameFormat and processInsertChartFormat compare later.
            switch (type) {
            case 14:
            case 15:
            case 17:
            case 18:
                bcf.setType((byte) 3);
                lineRec.setLineStacked(true);

                // A freshly created ChartFormatDoc may have no 3D option yet, so the cluster flag
                // is only cleared when one exists; the 3D block below sets clustering off again
                // for 3D codes.
                if (bcf.get3DOption() != null) {
                    bcf.get3DOption().setCluster(false);
                }
                break;
            }

            switch (type) {
            // Of the stacked line codes, only 15 and 18 are 100 percent stacked.
            case 15:
            case 18:
                lineRec.setLine100Percent(true);
                break;
            }

            // Codes 13, 14 and 15 get a group data format whose marker record is
            // MarkerFormatRec(0, false); radar code 39 and scatter codes 28 and 30 use the same
            // marker settings.
            switch (type) {
            case 13:
            case 14:
            case 15:
                if (bcf.getChartGroupDataFormat() == null) {
                    bcf.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
                }
                MarkerFormatRec tmpRec = new MarkerFormatRec((short) 0, false);
                bcf.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
                bcf.getChartGroupDataFormat().setDataMarkerFormat(tmpRec);
                break;
            }

            // 3D line codes get a series axis, a 3D option without perspective, 2D walls and
            // clustering turned off, and the wall/floor formatting shared with the bar and area
            // families.
            if (is3DChart(type)) {
                chartGrp.setSeriesAxis(createSeriesAxisDoc(doc));
                bcf.set3DOption(create3DOption(false, true));
                bcf.get3DOption().set2DWalls(false);
                bcf.get3DOption().setCluster(false);
                bcf.set3DChart(true);
                formatAxisWallFloor(chartGrp);
            }

            // seriesIndex is -1 here, so processChangeChartFormat takes its whole-chart path and
            // replaces group 0.
            processChangeChartFormat(doc, chartGrp, seriesIndex, merge, type);

        } else if ((type == 31) || // else if process type is area.
                (type == 32)
                || (type == 33)
                || (type == 34)
                || (type == 35)
                || (type == 36)) {

            // Area codes 31 to 36 build the same category/value group as the bar family; the
            // AreaRec is filled by the switch below before it is set on the format.
            ChartGroupDoc chartGrp = createChartGroupDocForBarChartGroup(doc, type);
            ChartFormatDoc bcf = new ChartFormatDoc(doc);
            chartGrp.addChartFormat(bcf);

            AreaRec areaRec = new AreaRec();
            // Codes 32, 33, 35 and 36 stack the areas; of these, 33 and 36 are also 100 percent
            // stacked.
            switch (type) {
            case 32:
            case 33:
            case 35:
            case 36:
                areaRec.setStacked(true);
                if ((type == 33) || (type == 36)) {
                    areaRec.set100Percent(true);
                }

                // The 3D option is only touched when the format already has one; 3D codes get a
                // fresh option in the block below in any case.
                if (bcf.has3DFormat()) {
                    bcf.get3DOption().setCluster(false);
                }
                break;
            }
            bcf.setChartTypeRec(areaRec);
            // Area charts turn crossBetween off on the new category axis, while the surface branch
            // turns it on; when group 0 already has a category axis, processChangeChartFormat
            // copies this flag onto it.
            chartGrp.getCategoryAxis().getCatSerRange().setCrossBetween(false);

            // 3D area codes start with clustering on; code 34 alone gets the series axis set again
            // and has clustering and 2D walls turned back off.
            if (is3DChart(type)) {
                bcf.set3DOption(create3DOption(false, true));
                bcf.set3DChart(true);
                bcf.get3DOption().setCluster(true);
                formatAxisWallFloor(chartGrp);

                if (type == 34) {
                    chartGrp.setSeriesAxis(createSeriesAxisDoc(doc));
                    bcf.get3DOption().set2DWalls(false);
                    bcf.get3DOption().setCluster(false);
                }
            }

            processChangeChartFormat(doc, chartGrp, seriesIndex, merge, type);
        } else if ((type == 20) || // applying Pie or Doughnut chart
                (type == 21)
                || (type == 23)
                || (type == 24)
                || (type == 37)
                || (type == 38)) {

            // create ChartGroup record
            ChartGroupDoc chartGrp = createChartGroupDocForPieChartGroup(doc);

            // create ChartFormat record.
            ChartFormatDoc bcf = new ChartFormatDoc(doc);
            // Pie codes 20, 21, 23 and 24 and doughnut codes 37 and 38 share one PieRec format in
            // an axis-less group.
            bcf.setChartTypeRec(new PieRec());
            chartGrp.addChartFormat(bcf);

            // Vary-color is switched on so each point of the pie series gets its own color instead
            // of one color per series.
            bcf.getChartFormatOption().setVaryColor(true);

            int seriesCount = doc.getDataSeriesCount();
            switch (type) {
            case 37:
            case 38:
                // Codes 37 and 38 set format type 8 and a hole size of 50 on the PieRec.
                bcf.setType((byte) 8);
                ((PieRec) bcf.getChartTypeRec()).setHoleSize((short) 50);
                break;
            }

            // Codes 20, 21 and 37 bring slice offsets back to 0, and codes 23, 24 and 38 pull
            // every slice out by 25, both on the group data format and on every series format;
            // setPieSlicePosition explains why offset 0 never creates a pie record.
            switch (type) {
            case 20:
            case 21:
            case 37:
                // A new ChartFormatDoc may have no group data format, so both levels are checked
                // before reading; without one, only the series formats are reset.
                if (bcf.getChartGroupDataFormat() != null && bcf.getChartGroupDataFormat().getDataPieFormat() != null) {
                    setPieSlicePosition(bcf.getChartGroupDataFormat(), (short) 0);
                }

                for (int i = 0; i < seriesCount; i++) {
                    setPieSlicePosition((doc.getDataSeriesAt(i)).getSeriesFormat(), (short) 0);
                }

                break;

            case 23:
            case 24:
            case 38:

                // The exploded codes need a group data format to hold the offset, so one is
                // created first when missing.
                if (bcf.getChartGroupDataFormat() == null) {
                    bcf.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
                }
                setPieSlicePosition(bcf.getChartGroupDataFormat(), (short) 25);

                for (int i = 0; i < seriesCount; i++) {
                    setPieSlicePosition((doc.getDataSeriesAt(i)).getSeriesFormat(), (short) 25);
                }
                break;
            }

            // 3D pies keep the other values from create3DOption but replace its angles with
            // elevation 30 and rotation 0.
            if (is3DChart(type)) {
                bcf.set3DOption(create3DOption(false, true));
                bcf.set3DChart(true);
                bcf.get3DOption().setElevationAngle((short) 30);
                bcf.get3DOption().setRotationAngle((short) 0);
            }

            processChangeChartFormat(doc, chartGrp, seriesIndex, merge, type);

        } else if ((type == 22) || // applying pie of pie / bar of pie chart
                (type == 25)) {

            // change creating ChartGroup routine
            ChartGroupDoc chartGrp = createChartGroupDocForPieChartGroup(doc);

            // change creating BarChartFormat routine.
            ChartFormatDoc bcf = new ChartFormatDoc(doc);
            // Codes 22 and 25 use a BopPopRec with a series line (ChartLineDoc id 2) that connects
            // the main pie to the secondary plot, in an axis-less group with vary-color on.
            bcf.setChartTypeRec(new BopPopRec());
            bcf.setSeriesLine(new ChartLineDoc((short) 2));
            chartGrp.addChartFormat(bcf);

            bcf.getChartFormatOption().setVaryColor(true);

            // write BopPopRec.
            BopPopRec chartRec = (BopPopRec) bcf.getChartTypeRec();
            // setAllNewValue writes every field at once, so the split value and shadow flag are
            // read back from the fresh record to keep them; code 22 passes 1 and code 25 passes 2
            // as the first value, and the other arguments are fixed constants.
            chartRec.setAllNewValue(
                    (type == 22) ? (byte) 1 : (byte) 2,
                    true, (short) 0, (short) 2, (short) 33, (short) 75,
                    (short) 100, chartRec.getSplitValue(), chartRec.getShadow());

            processChangeChartFormat(doc, chartGrp, seriesIndex, merge, type);
        } else if (isRadarChartGroup(type)) {
            // Radar codes use the category/value group; createChartGroupDocForBarChartGroup leaves
            // out the plot area frame for them.
            ChartGroupDoc chartGrp = createChartGroupDocForBarChartGroup(doc, type);
            ChartFormatDoc bcf = new ChartFormatDoc(doc);

            // Prepare TickRec for ValueAxis
            chartGrp.getValueAxis().setTickOption(new TickRec());
            // The value axis is given a fresh TickRec with major tick type 3 instead of whatever
            // the new axis carried.
            chartGrp.getValueAxis().getTickOption().setMajorTickType((byte) 3);

            // Code 41 uses a RadarAreaRec and every other radar code a RadarRec, both with axis
            // labels on; only code 39 also gets the marker data format.
            if (type == 41) {
                RadarAreaRec tmpRadarRec = new RadarAreaRec();
                tmpRadarRec.setAxisLabelExist(true);

                bcf.setChartTypeRec(tmpRadarRec);
            } else {
                // Prepare RadarRec for BarChartFormat
                RadarRec tmpRadarRec = new RadarRec();
                tmpRadarRec.setAxisLabelExist(true);

                bcf.setChartTypeRec(tmpRadarRec);

                // Add Marker if needed
                if (type == 39) {
                    if (bcf.getChartGroupDataFormat() == null) {
                        bcf.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
                    }

                    MarkerFormatRec markerRec = new MarkerFormatRec();
                    markerRec.setMarkerType((short) 0);
                    markerRec.setMarkerAutoColor(false);

                    bcf.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
                    bcf.getChartGroupDataFormat().setDataMarkerFormat(markerRec);
                }
            }

            // The format is added only after its type record and marker format are set, so format
            // 0 is complete when processChangeChartFormat reads it.
            chartGrp.addChartFormat(bcf);

            processChangeChartFormat(doc, chartGrp, seriesIndex, merge, type);
        } else if (isSurfaceChartGroup(type)) {
            // a surface chart can't be applied to an added series
            if (seriesIndex > 0) {
                throw new CannotCompoundOfChartException();
            } else {
                // We need at least two series
                if (!flagSetApart && (doc.getDataSeriesList().size() < 2)) {
                    throw new InsufficientSurfaceDataException();
                }
            }

            // building ChartGroup
            ChartGroupDoc chartGrp = new ChartGroupDoc(doc);
            // Surface groups build all three axes directly and get no plot area frame, so
            // processChangeChartFormat clears the frame of group 0.
            chartGrp.setCategoryAxis(createCategoryAxisDocForGeneral(doc));
            chartGrp.setValueAxis(createValueAxisDoc(doc));
            chartGrp.setSeriesAxis(createSeriesAxisDoc(doc));

            // Unlike the area branch, the category axis crosses between categories here; codes 44
            // and 45 switch it back off below.
            chartGrp.getCategoryAxis().getCatSerRange().setCrossBetween(true);

            // TickRec for ValueAxis
            TickRec tmp = chartGrp.getValueAxis().getTickOption();
            // All three axes get major tick type 2 and minor tick type 0; the value axis labels
            // use position 3 and the category and series labels position 1. The value axis tick
            // option is read without a null check, so createValueAxisDoc must supply one.
            tmp.setMajorTickType((byte) 2);
            tmp.setMinorTickType((byte) 0);
            tmp.setLabelPosition((byte) 3);

            // TickRec for CategoryAxis
            TickRec tmpCategory = chartGrp.getCategoryAxis().getTickOption();
            tmpCategory.setMajorTickType((byte) 2);
            tmpCategory.setMinorTickType((byte) 0);
            tmpCategory.setLabelPosition((byte) 1);

            // TickRec for SeriesAxis
            TickRec tmpSeries = chartGrp.getSeriesAxis().getTickOption();
            tmpSeries.setMajorTickType((byte) 2);
            tmpSeries.setMinorTickType((byte) 0);
            tmpSeries.setLabelPosition((byte) 1);

            // ChartFormat
            ChartFormatDoc bcf = new ChartFormatDoc(doc);
            SurfaceRec surfaceRec = new SurfaceRec();
            // Codes 42 and 44 set the surface-filled flag; the other surface codes leave it false.
            surfaceRec.setSurfaceFilled((type == 44) || (type == 42));
            bcf.setChartTypeRec(surfaceRec);
            // Surfaces are the only family whose 3D option has perspective on and clustering off
            // from the start.
            bcf.set3DOption(create3DOption(true, false));
            bcf.set3DChart(true);
            formatAxisWallFloor(chartGrp);

            // Codes 44 and 45 are viewed from straight above: distance 0, elevation 90, rotation
            // 0, crossBetween off, and the value axis area gets a fixed fore color index 57 with
            // label position and major tick type 0. processChangeChartFormat copies that label
            // position for these two codes instead of forcing 3.
            if ((type == 44) || (type == 45)) {
                bcf.get3DOption().setDistance((short) 0);
                bcf.get3DOption().setElevationAngle((short) 90);
                bcf.get3DOption().setRotationAngle((short) 0);

                chartGrp.getCategoryAxis().getCatSerRange().setCrossBetween(false);
                chartGrp.getValueAxis().get3DAreaFormat().setAutomaticFormat(false);
                chartGrp.getValueAxis().get3DAreaFormat().setForeColorIndex((short) 57);
                chartGrp.getValueAxis().getTickOption().setLabelPosition((byte) 0);
                chartGrp.getValueAxis().getTickOption().setMajorTickType((byte) 0);
            }

            chartGrp.addChartFormat(bcf);
            // Merging is never requested for surfaces: false is passed whatever merge was.
            processChangeChartFormat(doc, chartGrp, seriesIndex, false, type);
        } else if ((type == 26)
                || (type == 27)
                || (type == 28)
                || (type == 29)
                || (type == 30)
                || (type == 46)
                || (type == 47)) {
            // building ChartGroup
            ChartGroupDoc chrtGrp = new ChartGroupDoc(doc);
            // Scatter and bubble groups put a value-scaled axis in the category slot: axis id 0
            // with a ValueRangeRec and no CatSerRange, so processChangeChartFormat drops the old
            // category range and takes this value range.
            chrtGrp.setCategoryAxis(new AxisDoc(doc, (short) 0, new ValueRangeRec(), null));
            chrtGrp.setValueAxis(createValueAxisDoc(doc));

            // Building PlotAreaFrame
            chrtGrp.setPlotAreaFrame(ChartModelUtils.createFrameDocForPlotArea(doc));

            // Building BarChartFormat
            ChartFormatDoc bcf = new ChartFormatDoc(doc);
            // Codes 46 and 47 mark the ScatterRec as a bubble series; the other scatter codes keep
            // the constructor defaults.
            ScatterRec tmpScatterRec = new ScatterRec((short) 100, (short) 1);
            if ((type == 46) || (type == 47)) {
                tmpScatterRec.setBubbleSeries(true);
            }
            bcf.setChartTypeRec(tmpScatterRec);

            chrtGrp.addChartFormat(bcf);

            // Codes 26, 27, 28, 30 and 47 get a group data format; 29 and 46 keep none and use the
            // automatic defaults.
            switch (type) {
            case 26:
            case 27:
            case 28:
            case 30:
            case 47:
                bcf.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));

                if ((type == 28) || (type == 30)) {
                    MarkerFormatRec tmpMarkerFmt = new MarkerFormatRec((short) 0, false);
                    bcf.getChartGroupDataFormat().setDataMarkerFormat(tmpMarkerFmt);
                }

                // Code 26 uses line pattern 5 with automatic line off, the same setting
                // setHiloFormatToChartFormatDoc uses to turn off connecting lines.
                if (type == 26) {
                    LineFormatRec tmpLineFmt = new LineFormatRec((short) 0);
                    tmpLineFmt.setLinePattern((short) 5);
                    tmpLineFmt.setLineAuto(false);

                    bcf.getChartGroupDataFormat().setDataLineFormat(tmpLineFmt);
                }

                // Codes 27, 28 and 47 set smoothed lines in a new SerFmtRec, and only 47 also sets
                // the 3D bubble flag.
                if ((type == 27) || (type == 28) || (type == 47)) {
                    SerFmtRec tmpSerFmt = new SerFmtRec();
                    tmpSerFmt.setSeriesSmoothedLine(true);
                    tmpSerFmt.setSeries3DBubble((type == 47));

                    bcf.getChartGroupDataFormat().setDataSeriesOption(tmpSerFmt);
                }

                break;
            }

            processChangeChartFormat(doc, chrtGrp, seriesIndex, merge, type);
        } else if ((type == 48)
                || (type == 49)
                || (type == 50)
                || (type == 51)) {
            if (seriesIndex > 0) {
                throw new CannotCompoundOfStockChartException();
            } else {
                // Each stock code needs an exact series count: 48 needs 3, 49 and 50 need 4, 51
                // needs 5. With any other count the matching Insufficient exception is thrown
                // after any reset above.
                int dataSeriesNumber = doc.getDataSeriesList().size();
                switch (type) {
                case 48:
                    if (dataSeriesNumber != 3) {
                        throw new InsufficientHiLoDataException(
                                "InsufficientHiloDataException");
                    } else {
                        formatStockChartGroupHighLowClose(doc, seriesIndex, type);
                    }
                    break;
                case 49:
                    if (dataSeriesNumber != 4) {
                        throw new InsufficientCandleDataException(
                                "InsufficientCandleDataException");
                    } else {
                        formatStockChartGroupOpenHighLowClose(doc, seriesIndex, type);
                    }
                    break;
                case 50:
                    if (dataSeriesNumber != 4) {
                        throw new InsufficientVolumnHiLoDataException(
                                "InsufficientVolumnHiLoDataException");
                    } else {
                        // Volume codes first build a plain column group with code 0 from all
                        // series, replacing group 0. The price group is then built with index 1,
                        // so processChangeChartFormat inserts it as a second group and points
                        // series 1 at it. Series 2 and 3 are moved to group index 1 here.
                        formatColumnBarChartGroup(doc, (byte) 0, seriesIndex, false);
                        formatStockChartGroupHighLowClose(doc, 1, type);
                        doc.getDataSeriesAt(2).getSerToCrtRec().setChartGroupIndex((short) 1);
                        doc.getDataSeriesAt(3).getSerToCrtRec().setChartGroupIndex((short) 1);
                        // The price format's SeriesListRec lists every series with 1-based
                        // numbers, 1 to 4 for code 50.
                        addStockSeriesListRec(doc.getChartGroupAt(1).getChartFormatItemAt(0), doc
                                .getDataSeriesCount());
                        adjustSeriesNumberForStockChart(doc);
                    }
                    break;
                case 51:
                    if (dataSeriesNumber != 5) {
                        throw new InsufficientVolumnCandleDataException(
                                "InsufficientVolumnCandleDataException");
                    } else {
                        formatColumnBarChartGroup(doc, (byte) 0, seriesIndex, false);
                        // Same two-pass build as code 50 with the open-high-low-close group, and
                        // series 2 to 4 are moved to group index 1.
                        formatStockChartGroupOpenHighLowClose(doc, 1, type);
                        doc.getDataSeriesAt(2).getSerToCrtRec().setChartGroupIndex((short) 1);
                        doc.getDataSeriesAt(3).getSerToCrtRec().setChartGroupIndex((short) 1);
                        doc.getDataSeriesAt(4).getSerToCrtRec().setChartGroupIndex((short) 1);
                        addStockSeriesListRec(doc.getChartGroupAt(1).getChartFormatItemAt(0), doc
                                .getDataSeriesCount());
                        adjustSeriesNumberForStockChart(doc);
                    }

                    break;
                }
            }
        } else {
            // Any code not handled by a branch above ends here, after the optional reset has
            // already changed the document.
            throw new IllegalArgumentException(":: Unsupported excel type : " + type);
        }

        if (flagClearExistingCharts) {
            // The legend is rebuilt only after the new group is in place, so it lands on the first
            // format of the new group 0.
            ChartFormatDoc fmtDoc = doc.getChartGroupAt(0).getChartFormatItemAt(0);

            // set description of a "LegendDoc"
            LegendDoc legendDoc = new LegendDoc(doc);
            // The legend is docked at position 3 with spacing 1, and its position, series and X/Y
            // placement are all automatic, in a vertical layout.
            legendDoc.getLegendRecord().setDockedPosition((byte) 3);
            legendDoc.getLegendRecord().setLegendSpacing((byte) 1);
            legendDoc.getLegendRecord().setAutoPosition(true);
            legendDoc.getLegendRecord().setAutoSeries(true);
            legendDoc.getLegendRecord().setAutoPosX(true);
            legendDoc.getLegendRecord().setAutoPosY(true);
            legendDoc.getLegendRecord().setLegendVertical(true);

            // set FrameDoc for LegendDoc
            FrameDoc frameDoc = new FrameDoc(doc);
            // The legend frame has an automatic position, an automatic line with weight 0 and an
            // automatic area with pattern 1.
            frameDoc.getFrameOption().setAutoPosition(true);
            frameDoc.getFrameLineFormat().setLineWeight((short) 0);
            frameDoc.getFrameLineFormat().setLineAuto(true);
            frameDoc.getFrameAreaFormat().setPattern((short) 1);
            frameDoc.getFrameAreaFormat().setAutomaticFormat(true);

            legendDoc.setFrame(frameDoc);
            fmtDoc.setLegend(legendDoc);
        }
    }

    /**
     * Check if two ChartFormats has same type.
     * 
     * @param src
     *            the source ChartFormat.
     * @param dst
     *            the destination ChartFormat.
     */
    private static boolean isSameGroup(ChartFormatDoc src, ChartFormatDoc dst) {
        // Decides whether two formats may share one chart group. Types 0 and 1 count as horizontal
        // only when their BarRec says so, and a horizontal bar matches only another type 0 or 1
        // format with the same orientation. Otherwise types 0, 1, 2, 3, 6 and 7 form one family
        // and every other type must match exactly. Example: a line (2) and a vertical column (0)
        // match, but a horizontal bar (0) and a line (2) do not.
        short srcType = (short) src.getType();
        short dstType = (short) dst.getType();

        boolean result = false;
        if (isHorizontalBarType(src, srcType)) {
            result = isSameSrcAndDstChartFormatDoc(src, dst, dstType);
        } else if (isHorizontalBarType(dst, dstType)) {
            result = isSameSrcAndDstChartFormatDoc(src, dst, srcType);
        } else {
            switch (srcType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                switch (dstType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                    result = true;
                    break;
                }
                break;

            default:
                result = src.getType() == dstType;
            }
        }

        return result;
    }

    /**
     * Util method for "isSameGroup()".
     */
    private static boolean isSameSrcAndDstChartFormatDoc(ChartFormatDoc src, ChartFormatDoc dst, short dstType) {
        // True when the other side's type is 0 or 1 and both formats have the same horizontal
        // flag; isSameGroup passes the type of whichever format was not found to be a horizontal
        // bar.
        return ((dstType == 0) || (dstType == 1))
                && (isHorizontalBar(src) == isHorizontalBar(dst));
    }

    /**
     * Check if the chart format is horizontal bar chart or not.
     * 
     * @param chartFmt
     *            the chart format.
     * @param srcType
     *            type of the chart format.
     * @return true if horizontal bar type.
     */
    private static boolean isHorizontalBarType(ChartFormatDoc chartFmt, short srcType) {
        // Only type 0 and 1 formats are checked for orientation; any other type returns false here
        // even when its record is a BarRec.
        return ((srcType == 0) || (srcType == 1))
                && isHorizontalBar(chartFmt);
    }

    /**
     * Check if the chart format is horizontal bar type.
     * 
     * @param chartFmt
     *            ChartFormat to be checked. if this is not bar chart,return
     *            false.
     */
    private static boolean isHorizontalBar(ChartFormatDoc chartFmt) {
        // Non-bar formats return false without reading their type record, so the cast is only
        // reached when isBarChart reports a bar chart.
        if (chartFmt.isBarChart()) {
            return ((BarRec) chartFmt.getChartTypeRec()).isHorizontalBar();
        }

        return false;
    }

    /**
     * Check if argument ChartFormat's have same type.
     * 
     * @param src
     *            first ChartFormat.
     * @param dst
     *            second ChartFormat
     * @return true if the type has same type.
     */
    private static boolean isSameFormat(ChartFormatDoc src, ChartFormatDoc dst) {
        // Stricter than isSameGroup: only the pairs {0,1} with equal orientation, {2,3}, {6,7},
        // {4,15} and {9,14} match across types, and anything else needs equal types. Example: 2
        // and 0 fail here but pass isSameGroup.
        if (isSameChartGroup(src, dst, (byte) 0, (byte) 1)) {
            return isHorizontalBar(src) == isHorizontalBar(dst);
        } else if (isSameChartGroup(src, dst, (byte) 2, (byte) 3)) {
            return true;
        } else if (isSameChartGroup(src, dst, (byte) 6, (byte) 7)) {
            return true;
        } else if (isSameChartGroup(src, dst, (byte) 4, (byte) 15)) {
            return true;
        } else if (isSameChartGroup(src, dst, (byte) 9, (byte) 14)) {
            return true;
        } else {
            return (src.getType() == dst.getType());
        }
    }

    /**
     * Check if argument ChartFormat has specified type.
     * 
     * @param src
     *            first ChartFormat.
     * @param dst
     *            second ChartFormat
     * @param type1
     *            the first type.
     * @param type2
     *            the another type.
     * @return true if the ChartFormat's type is one of (type1,type2) and the
     *         another type is one of (type1,type2) too.
     */
    private static boolean isSameChartGroup(ChartFormatDoc src, ChartFormatDoc dst, byte type1,
            byte type2) {
        // Both formats must fall in the pair, in either order; for example, (3, 2) and (2, 2) both
        // pass for the pair (2, 3).
        return ((src.getType() == type1) || (src.getType() == type2))
                && ((dst.getType() == type1) || (dst.getType() == type2));
    }

    /**
     * Process when merge type is none.
     * 
     * @param doc
     *            Target ChartDoc be chanaged.
     * @param bcg
     *            The ChartGroup be applied.
     * @param seriesIndex
     *            Index of series inserted. if this is -1. it means set new
     *            Series.
     */
    private static void processSetChartFormatWithNoneMerge(ChartDoc doc, ChartGroupDoc bcg, int seriesIndex) throws CannotCompoundOfChartException {

        // With two or more groups there is no room for another secondary group, so the call
        // throws; otherwise the new format is ordered against group 0 and added as the second
        // group.
        short chartGroupIndex = (short) doc.getChartGroupList().size();
        if (chartGroupIndex > 1) {
            // changing a custom chart group into another when there are 2 or
            // more chart groups
            throw new CannotCompoundOfChartException();
        }

        processInsertChartFormat(doc, bcg, seriesIndex, (short) 0, true);
    }

    /**
     * Inserts a new ChartFormat in the appropriate order.
     * 
     * @param doc
     *            ChartDoc of the source file.
     * @param bcg
     *            ChartGroupDoc of the ChartGroup to be newly added
     * @param seriesIndex
     *            index of the series.
     * @param groupIndex
     *            index of the existing ChartGroup the format is compared with
     *            and, if not added as a new group, added to.
     * @param asNewGroup
     *            true to add the ChartGroup as the secondary chart group.
     */
    private static void processInsertChartFormat(ChartDoc doc, ChartGroupDoc bcg, int seriesIndex, short groupIndex, boolean asNewGroup)
            throws CannotCompoundOfChartException {

        // Only format 0 of the new group is placed; each group built in this class carries exactly
        // one format.
        ChartGroupDoc currentGroup = doc.getChartGroupAt(groupIndex);
        ChartFormatDoc newFormat = bcg.getChartFormatItemAt(0);

        // Stays -1 when the compared group has no formats, and that value is then passed on to
        // processReorder.
        short drawOrder = -1;

        int count = currentGroup.getChartFormatList().size();
        // Walks the existing formats in list order. Each format that draws before the new one
        // (value -1 or 0) moves the candidate to its draw order + 1; the first that draws after it
        // (value 1) gives up its own draw order and ends the walk. Example: existing orders 0 and
        // 1, the second comparing 1: the candidate becomes 1, stays 1, and processReorder pushes
        // the old 1 to 2.
        for (int i = 0; i < count; i++) {
            ChartFormatDoc oldFormat = currentGroup.getChartFormatItemAt(i);

            int comparisonValue;
            // The outer switch is the new format's type and the inner switch the existing one's.
            // Types 4, 8 and 15 always draw before everything except each other, 2, 3 and 5 after
            // everything except each other, and 11 after everything. Any new type not listed, such
            // as 10, 12 or 13, throws IllegalArgumentException.
            switch (newFormat.getType()) {
            case 0:
            case 1:
                switch (oldFormat.getType()) {
                case 0:
                    comparisonValue = 0;
                    break;
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 14:
                case 15:
                    comparisonValue = -1;
                    break;
                default:
                    comparisonValue = 1;
                    break;
                }
                break;

            case 2:
            case 3:
            case 5:
                switch (oldFormat.getType()) {
                case 2:
                case 3:
                case 5:
                    comparisonValue = 0;
                    break;
                default:
                    comparisonValue = -1;
                    break;
                }

                break;

            case 4:
            case 8:
            case 15:
                switch (oldFormat.getType()) {
                case 4:
                case 8:
                case 15:
                    comparisonValue = 0;
                    break;
                default:
                    comparisonValue = 1;
                }
                break;

            case 6:
            case 7:
                switch (oldFormat.getType()) {
                case 4:
                case 8:
                case 9:
                case 14:
                case 15:
                    comparisonValue = -1;
                    break;
                case 6:
                case 7:
                    comparisonValue = 0;
                    break;
                default:
                    comparisonValue = 1;
                }
                break;

            case 9:
            case 14:
                switch (oldFormat.getType()) {
                case 4:
                case 8:
                case 15:
                    comparisonValue = -1;
                    break;
                case 9:
                case 14:
                    comparisonValue = 0;
                    break;
                default:
                    comparisonValue = 1;
                }
                break;

            case 11:
                comparisonValue = 0;
                break;

            default:
                throw new IllegalArgumentException("Cannot compare chart format.");
            }

            if(comparisonValue > 0) {
                drawOrder = oldFormat.getChartFormatOption().getDrawOrder();
                break;
            } else {
                drawOrder = (short) (oldFormat.getChartFormatOption().getDrawOrder() + 1);
            }
        }

        // The draw order is set before processReorder reads it back; the new format is not yet in
        // the document, so the shift there does not move it.
        newFormat.getChartFormatOption().setDrawOrder(drawOrder);

        processReorder(doc, newFormat, seriesIndex);

        // As a secondary group it becomes group 1 and uses axis set 1 while group 0 uses axis set
        // 0, with the axes count raised to 2.
        if (asNewGroup) {
            doc.getAxesUsed().setAxesNumber((short) 2);
            doc.addChartGroup(bcg);
            ChartGroupDoc primaryChartGroup = doc.getChartGroupAt(0);
            ChartGroupDoc secondaryChartGroup = doc.getChartGroupAt(1);
            primaryChartGroup.getAxisParent().setAxisIndex((short) 0);
            secondaryChartGroup.getAxisParent().setAxisIndex((short) 1);

            // If either group lacks a plot area frame, the frames of both groups are cleared.
            if (primaryChartGroup.getPlotAreaFrame() == null || secondaryChartGroup.getPlotAreaFrame() == null) {
                primaryChartGroup.setPlotAreaFrame(null);
                secondaryChartGroup.setPlotAreaFrame(null);
            }

            // Axis placement is only adjusted when the secondary group has both a category and a
            // value axis; the category axes are only aligned when the primary group has both as
            // well.
            if (secondaryChartGroup.getCategoryAxis() != null
                    && secondaryChartGroup.getValueAxis() != null) {
                if (primaryChartGroup.getCategoryAxis() != null
                        && primaryChartGroup.getValueAxis() != null) {
                    adjustSecondaryAxisPlacement(primaryChartGroup.getCategoryAxis(), secondaryChartGroup
                            .getCategoryAxis());
                }
                primaryChartGroup = doc.getChartGroupAt(0);
                secondaryChartGroup = doc.getChartGroupAt(1);

                // When the two formats may share a group per isSameGroup, the secondary category
                // axis only gets an axis line if it has none; otherwise the secondary value axis
                // is also moved to the opposite side from the primary.
                if (isSameGroup(primaryChartGroup.getChartFormatItemAt(0), secondaryChartGroup
                        .getChartFormatItemAt(0))) {
                    AxisDoc axis = secondaryChartGroup.getCategoryAxis();
                    if (axis != null) {
                        if (axis.getAxisLine() == null) {
                            axis.setAxisLine(new AxisLineDoc((short) 0, new LineFormatRec((short) 5,
                                    false, false)));
                        }
                    }
                } else {
                    adjustSecondaryAxisPlacement(primaryChartGroup.getValueAxis(), secondaryChartGroup
                            .getValueAxis());
                }

                // The secondary value axis always loses its major and minor gridlines, leaving the
                // primary group's gridlines.
                secondaryChartGroup.getValueAxis().setMajorLine(null);
                secondaryChartGroup.getValueAxis().setMinorLine(null);
            }
        } else {
            // Joining an existing group adds the format to that group only; axes and frames are
            // left as they are.
            currentGroup.addChartFormat(newFormat);
        }

        // The sheet is marked as changed by hand, then removeUnusedChartFormat drops a format that
        // no series points at and renumbers the draw orders to 0..n-1.
        doc.getSheetProperty().setChartTypeChangedManually(true);
        removeUnusedChartFormat(doc);
    }

    /**
     * Adjust secondary axis placement to not crossing value and value axes, and
     * not overlapping between category and value axes.
     * 
     * @param primary
     *            primary axis to adjust secondary axis position.
     * @param secondary
     *            secondary axis to be adjusted.
     */
    private static void adjustSecondaryAxisPlacement(AxisDoc primary, AxisDoc secondary) {

        // The secondary axis crosses at the opposite end from the primary. If the primary crosses
        // at maximum XOR is reversed, the secondary does not cross at maximum; otherwise it does.
        // Example: primary neither reversed nor crossing at max gives XOR false, so the secondary
        // crosses at maximum. Each side uses its CatSerRange when present, else its ValueRange.
        if (primary.getCatSerRange() != null) {
            if (primary.getCatSerRange().isCrossedAtMaximum() ^ // Exclusive-OR
                    primary.getCatSerRange().isReverseCategory()) {

                if (secondary.getCatSerRange() != null) {
                    secondary.getCatSerRange().setMaxCross(false);
                } else if (secondary.getValueRange() != null) {
                    secondary.getValueRange().setCrossedAtMaximum(false);
                }
            } else {
                if (secondary.getCatSerRange() != null) {
                    secondary.getCatSerRange().setMaxCross(true);
                } else if (secondary.getValueRange() != null) {
                    secondary.getValueRange().setCrossedAtMaximum(true);
                }
            }
        } else if (primary.getValueRange() != null) {
            // Same rule for a primary value axis, using its ValueRangeRec flags; an axis with
            // neither range record is left untouched.
            if (primary.getValueRange().isCrossedAtMaximum() ^ // Exclusive-OR
                    primary.getValueRange().isReverseOrder()) {

                if (secondary.getCatSerRange() != null) {
                    secondary.getCatSerRange().setMaxCross(false);
                } else if (secondary.getValueRange() != null) {
                    secondary.getValueRange().setCrossedAtMaximum(false);
                }
            } else {
                if (secondary.getCatSerRange() != null) {
                    secondary.getCatSerRange().setMaxCross(true);
                } else if (secondary.getValueRange() != null) {
                    secondary.getValueRange().setCrossedAtMaximum(true);
                }
            }
        }
    }

    /**
     * Shifts the existing draw orders and chart group indexes to make room for
     * the draw order of the new ChartFormat, and assigns it to the series.
     * 
     * @param doc
     *            the ChartDoc of the source file.
     * @param formatDoc
     *            newly added ChartFormatDoc
     * @param seriesIndex
     *            the index of the new Series.
     */
    private static void processReorder(ChartDoc doc, ChartFormatDoc formatDoc, int seriesIndex) {
        // Every existing format whose draw order is at least the new one moves up by one to free
        // that slot. Example: new order 1 with existing 0, 1 and 2 gives 0, 2 and 3.
        short drawOrder = formatDoc.getChartFormatOption().getDrawOrder();

        // shift existing draw orders to accomodate the new draw order
        int count1 = doc.getChartGroupList().size();
        for (int i = 0; i < count1; i++) {
            ChartGroupDoc chartGroup = doc.getChartGroupAt(i);

            int count2 = chartGroup.getChartFormatList().size();
            for (int j = 0; j < count2; j++) {
                ChartFormatDoc currentFormat = chartGroup.getChartFormatItemAt(j);
                if(currentFormat.getChartFormatOption().getDrawOrder() >= drawOrder) {
                    currentFormat.getChartFormatOption().setDrawOrder(
                            (short) (currentFormat.getChartFormatOption().getDrawOrder() + 1));
                }
            }
        }

        // A series' chart group index holds the draw order of the format it belongs to, so the
        // same shift keeps each series on its format: in the example, a series at 1 moves to 2
        // with its format.
        int count = doc.getDataSeriesList().size();
        for (int i = 0; i < count; i++) {
            SeriesDoc currentSeries = doc.getDataSeriesAt(i);
            if(currentSeries.getSerToCrtRec().getChartGroupIndex() >= drawOrder) {
                currentSeries.getSerToCrtRec().setChartGroupIndex(
                        (short) (currentSeries.getSerToCrtRec().getChartGroupIndex() + 1));
            }
        }

        // Only reached from processInsertChartFormat, whose callers pass a non-negative series
        // index, and that series is pointed at the new draw order.
        setChartFormatIndex(doc, seriesIndex, drawOrder);
    }

    /**
     * This method removes unused ChartGroup/ChartFormat
     * 
     * @param doc
     *            ChartDoc from which Unused ChartGroup/ChartFormat should be
     *            removed.
     */
    private static void removeUnusedChartFormat(ChartDoc doc) {
        boolean found = false;
        int groupSize = 0;
        int seriesSize = 0;
        int drawOrder = 0;
        ChartFormatDoc unusedFormat = null;
        ChartGroupDoc unusedGroup = null;
        LegendDoc legendDoc = null;

        // Finds the first format, in group then list order, whose draw order no series uses as its
        // group index; at most one format is removed per call.
        seriesSize = doc.getDataSeriesList().size();
        groupSize = doc.getChartGroupList().size();
        for (int i = 0; i < groupSize; i++) {
            ChartGroupDoc curGroup = doc.getChartGroupAt(i);

            int size = curGroup.getChartFormatList().size();
            for (int j = 0; j < size; j++) {
                ChartFormatDoc curFormat = curGroup.getChartFormatItemAt(j);
                drawOrder = curFormat.getChartFormatOption().getDrawOrder();

                for (int k = 0; k < seriesSize; k++) {
                    SeriesDoc tmpSeries = doc.getDataSeriesAt(k);
                    if(tmpSeries.getSerToCrtRec().getChartGroupIndex() == drawOrder) {
                        found = true;

                        break;
                    }
                }

                if (found == false) {
                    unusedFormat = curFormat;
                    unusedGroup = curGroup;
                    break;
                } else {
                    found = false;
                }
            }

            // if unused format doc is found, stop searching
            if (unusedFormat != null) {
                break;
            }
        }

        // Remove unused format.
        if (unusedFormat != null) {
            // A removed format's legend is kept and moved onto the first format of group 0 below,
            // and a group left with no formats is removed as well.
            unusedGroup.getChartFormatList().remove(unusedFormat);

            if (unusedFormat.getLegend() != null) {
                legendDoc = unusedFormat.getLegend();
            }

            if (unusedGroup.getChartFormatList().size() == 0) { // if there is no more format in this group.
                doc.getChartGroupList().remove(unusedGroup);
                unusedGroup = null;
            }
        }

        // With fewer than two groups left, the axes count is set back to 1 in every case.
        if (doc.getChartGroupList().size() < 2) {
            doc.getAxesUsed().setAxesNumber((short) 1);
        }

        if (legendDoc != null) {
            doc.getChartGroupAt(0).getChartFormatItemAt(0).setLegend(legendDoc);
        }

        // Rearrange drawOrder and groupIndex.
        int numOfChartGroup = doc.getChartGroupList().size();
        // Collects the draw orders of all remaining formats so they can be renumbered without
        // gaps.
        tempList.clear();

        for (int i = 0; i < numOfChartGroup; i++) {
            ChartGroupDoc tmpChartGroup = doc.getChartGroupAt(i);

            int size = tmpChartGroup.getChartFormatList().size();
            for (int j = 0; j < size; j++) {
                ChartFormatDoc tmpChartFormat = tmpChartGroup.getChartFormatItemAt(j);
                tempList.add(new Short(tmpChartFormat.getChartFormatOption().getDrawOrder()));
            }
        }

        int tempListSize = tempList.size();

        // Put list elements into an array
        double tempDrawOrder[] = new double[tempListSize];
        for (int i = 0; i < tempListSize; i++) {
            tempDrawOrder[i] = tempList.get(i).shortValue();
        }

        // After sorting, the i-th entry is renamed i: series whose group index equals it and the
        // format fetched by that draw order both get i. Example: draw orders 0, 2 and 3 after a
        // removal become 0, 1 and 2, and a series at 2 moves to 1. Because i never exceeds the old
        // value, a renamed entry cannot collide with a later, larger one.
        double drawOrderArray[] = CVDocChartMathUtils.sort(tempDrawOrder);

        int serListSize = doc.getDataSeriesCount();

        for (int i = 0; i < tempListSize; i++) {
            // Set Series groupIds.
            for (int j = 0; j < serListSize; j++) {
                SeriesDoc curSeries = doc.getDataSeriesAt(j);
                if (curSeries.getSerToCrtRec().getChartGroupIndex() == (short) drawOrderArray[i]) {
                    curSeries.getSerToCrtRec().setChartGroupIndex((short) i);
                }
            }

            // Set Format draworders.
            ChartFormatDoc curFormat = doc.getChartFormatDoc((short) drawOrderArray[i]);
            curFormat.getChartFormatOption().setDrawOrder((short) i);
        }
    }

    /**
     * set ChartFormat index to Series.
     * 
     * @param doc
     *            the ChartDoc of the source file
     * @param seriesIndex
     *            index of a specific series.
     * @param drawOrder
     *            draw order of a specific ChartFormat.
     */
    private static void setChartFormatIndex(ChartDoc doc, int seriesIndex, short drawOrder) {
        // The series' chart group index is set to the draw order itself, following the rule that
        // group indexes and draw orders share one numbering.
        SeriesDoc seriesDoc = doc.getDataSeriesAt(seriesIndex);
        seriesDoc.getSerToCrtRec().setChartGroupIndex(drawOrder);
    }

    /**
     * Determine whether to insert a series into the current ChartGroup or to
     * replace it with a new ChartGroup
     * 
     * @param doc
     *            the ChartDoc of the source file
     * @param bcg
     *            the new ChartGroup to be inserted
     * @param index
     *            the index of a new series (not used when a new series is not
     *            applied, it's -1)
     * @param needInsert
     *            if new series is inserted into current chart or not.
     * @param chartType
     *            chart type.
     * @exception CannotCompoundOfChartException
     *                if the specified situation happens.
     */
    private static void processChangeChartFormat(ChartDoc doc, ChartGroupDoc bcg, int index, boolean needInsert,
            byte chartType) throws CannotCompoundOfChartException {

        // A negative index is the whole-chart path used by formatChartByStandardType. An empty
        // document just receives the new group; otherwise group 0 is kept, its axes are merged,
        // and its formats are replaced by the new one.
        if (index < 0) { // if new series is not supplied
            if (doc.getChartGroupList().size() == 0) {
                doc.addChartGroup(bcg);
            } else {
                // The axes count becomes the new group's format count, which is 1 for every group
                // built in this class.
                doc.getAxesUsed().setAxesNumber((short) bcg.getChartFormatList().size());
                // Legend, label and value default texts and the attached-label option are carried
                // from the old first format to the new one, so a type change keeps them.
                ChartFormatDoc origBcf = doc.getChartGroupAt(0).getChartFormatItemAt(0);
                ChartFormatDoc newBcf = bcg.getChartFormatItemAt(0);

                // store these attributes from original chart format if
                // possible.
                // get labels of the original chart
                if (origBcf.getLabelDefaultText() != null) {
                    newBcf.setLabelDefaultText(origBcf.getLabelDefaultText());
                }

                // get legend of the original chart
                if (origBcf.getLegend() != null) {
                    newBcf.setLegend(origBcf.getLegend());
                }

                // get default label of the original chart
                if (origBcf.getValueDefaultText() != null) {
                    newBcf.setValueDefaultText(origBcf.getValueDefaultText());
                }

                // get position of each value of the original chart
                if ((origBcf.getChartGroupDataFormat() != null) && (newBcf.getChartGroupDataFormat() != null)) {
                    newBcf.getChartGroupDataFormat().setAttacheLabelOption(
                            origBcf.getChartGroupDataFormat().getAttachedLabelOption());
                } else if ((origBcf.getChartGroupDataFormat() != null)
                        && (newBcf.getChartGroupDataFormat() == null)) {
                    newBcf.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
                    newBcf.getChartGroupDataFormat().setAttacheLabelOption(
                            origBcf.getChartGroupDataFormat().getAttachedLabelOption());
                }

                // fill up attributes for Axis
                ChartGroupDoc origBcg = doc.getChartGroupAt(0);
                AxisDoc srcCategoryAxis = origBcg.getCategoryAxis();
                AxisDoc srcValueAxis = origBcg.getValueAxis();
                AxisDoc srcSeriesAxis = origBcg.getSeriesAxis();
                AxisDoc dstCategoryAxis = bcg.getCategoryAxis();
                AxisDoc dstValueAxis = bcg.getValueAxis();
                AxisDoc dstSeriesAxis = bcg.getSeriesAxis();

                if (srcCategoryAxis == null && dstCategoryAxis != null) {
                    origBcg.setCategoryAxis(dstCategoryAxis);
                } else if (srcCategoryAxis != null && dstCategoryAxis == null) {
                    origBcg.setCategoryAxis(null);
                } else if (srcCategoryAxis != null && dstCategoryAxis != null) {
                    // crossBetween is copied when both have a CatSerRange; if either lacks one,
                    // the old axis takes the new one's range, null included. Example: a scatter
                    // target has no CatSerRange, so a column chart's category axis loses its range
                    // here and takes the new ValueRangeRec below.
                    if (dstCategoryAxis.getCatSerRange() != null
                            && srcCategoryAxis.getCatSerRange() != null) {
                        srcCategoryAxis.getCatSerRange().setCrossBetween(
                                dstCategoryAxis.getCatSerRange().isCrossBetween());
                    } else if (dstCategoryAxis.getCatSerRange() == null
                            || srcCategoryAxis.getCatSerRange() == null) {
                        srcCategoryAxis.setCatSerRange(dstCategoryAxis.getCatSerRange());
                    }

                    // Tick options, 3D lines and major gridlines are only filled in when the old
                    // axis lacks them, while value range, 3D area and 3D fill are replaced
                    // whenever either side is missing one.
                    if (srcCategoryAxis.getTickOption() == null) {
                        srcCategoryAxis.setTickOption(dstCategoryAxis.getTickOption());
                    }

                    if (srcCategoryAxis.getValueRange() == null
                            || dstCategoryAxis.getValueRange() == null) {
                        srcCategoryAxis.setValueRange(dstCategoryAxis.getValueRange());
                    }

                    if (srcCategoryAxis.get3DAreaFormat() == null
                            || dstCategoryAxis.get3DAreaFormat() == null) {
                        srcCategoryAxis.set3DAreaFormat(dstCategoryAxis.get3DAreaFormat());
                    }

                    if (srcCategoryAxis.get3DFillFormat() == null
                            || dstCategoryAxis.get3DFillFormat() == null) {
                        srcCategoryAxis.set3DFillFormat(dstCategoryAxis.get3DFillFormat());
                    }

                    if (srcCategoryAxis.get3DLine() == null) {
                        srcCategoryAxis.set3DLine(dstCategoryAxis.get3DLine());
                    }

                    if (srcCategoryAxis.getMajorLine() == null) {
                        srcCategoryAxis.setMajorLine(dstCategoryAxis.getMajorLine());
                    }
                }

                if (srcValueAxis == null && dstValueAxis != null) {
                    origBcg.setValueAxis(dstValueAxis);
                } else if (srcValueAxis != null && dstValueAxis == null) {
                    origBcg.setValueAxis(null);
                } else if (srcValueAxis != null && dstValueAxis != null) {
                    // On the value axis, ticks, 3D area and 3D fill follow the
                    // replace-if-either-missing rule, and 3D line and major gridlines are only
                    // filled when missing.
                    if (srcValueAxis.getTickOption() == null || dstValueAxis.getTickOption() == null) {
                        srcValueAxis.setTickOption(dstValueAxis.getTickOption());
                    }

                    if (srcValueAxis.get3DAreaFormat() == null || dstValueAxis.get3DAreaFormat() == null) {
                        srcValueAxis.set3DAreaFormat(dstValueAxis.get3DAreaFormat());
                    }

                    if (srcValueAxis.get3DFillFormat() == null || dstValueAxis.get3DFillFormat() == null) {
                        srcValueAxis.set3DFillFormat(dstValueAxis.get3DFillFormat());
                    }

                    if (srcValueAxis.get3DLine() == null) {
                        srcValueAxis.set3DLine(dstValueAxis.get3DLine());
                    }

                    if (srcValueAxis.getMajorLine() == null) {
                        srcValueAxis.setMajorLine(dstValueAxis.getMajorLine());
                    }

                    // Only codes 44 and 45, which set label position 0 on their new value axis,
                    // copy it across; every other type forces label position 3.
                    if ((chartType == 45) || (chartType == 44)) {
                        srcValueAxis.getTickOption().setLabelPosition(
                                dstValueAxis.getTickOption().getLabelPosition());
                    } else {
                        srcValueAxis.getTickOption().setLabelPosition((byte) 3);
                    }

                    // Code 45 takes the new value axis area format and drops the fill format; a
                    // non-surface type applied over a group whose type is 10 has its old value
                    // axis area switched back to automatic.
                    if (chartType == 45) {
                        srcValueAxis.set3DAreaFormat(dstValueAxis.get3DAreaFormat());
                        srcValueAxis.set3DFillFormat(null);
                    } else if (!isSurfaceChartGroup(chartType) &&
                            (origBcg.getChartGroupType() == 10)) {

                        if (srcValueAxis.get3DAreaFormat() != null) {
                            srcValueAxis.get3DAreaFormat().setAutomaticFormat(true);
                        }
                    }
                }

                // The series axis is only adopted or dropped; when both groups have one, the old
                // series axis stays unchanged.
                if (srcSeriesAxis == null && dstSeriesAxis != null) {
                    origBcg.setSeriesAxis(dstSeriesAxis);
                } else if (srcSeriesAxis != null && dstSeriesAxis == null) {
                    origBcg.setSeriesAxis(null);
                }

                // The plot area frame is always replaced, so a target built without one (3D,
                // radar, pie, surface) clears the frame of group 0.
                origBcg.setPlotAreaFrame(bcg.getPlotAreaFrame());

                // Only one group survives the whole-chart path: a second group is removed, and
                // group 0's format list becomes just the new format.
                if (doc.getChartGroupList().size() > 1) {
                    doc.getChartGroupList().remove(1);
                }

                ChartGroupDoc tmpBcg = doc.getChartGroupAt(0);
                tmpBcg.getChartFormatList().clear();
                tmpBcg.addChartFormat(newBcf);
            }
        } else if (needInsert) {
            short groupIndex = -1;
            ChartFormatDoc tempBcf = bcg.getChartFormatItemAt(0);
            short drawOrder = -1;

            // check if old series is one of the kinds of the new series.
            if (groupIndex >= 0) {
                ChartGroupDoc curChartGroup = doc.getChartGroupAt(groupIndex);

                int size = curChartGroup.getChartFormatList().size();
                for (int i = 0; i < size; i++) {
                    ChartFormatDoc curChartFormat = curChartGroup.getChartFormatItemAt(i);

                    if (isSameFormat(curChartFormat, tempBcf)) {
                        drawOrder = curChartFormat.getChartFormatOption().getDrawOrder();

                        break;
                    }
                }
            } else { // If the current series doesn't exist as any of the new
                // series.
                int curGroupSize = doc.getChartGroupList().size();
                // Searches every group in order for the first format isSameFormat accepts and
                // takes its draw order; -1 means none matched.
                for (int i = 0; i < curGroupSize; i++) {
                    ChartGroupDoc curChartGroup = doc.getChartGroupAt(i);

                    int size = curChartGroup.getChartFormatList().size();
                    for (int j = 0; j < size; j++) {
                        ChartFormatDoc curChartFormat = curChartGroup.getChartFormatItemAt(j);
                        if (isSameFormat(curChartFormat, tempBcf)) {
                            drawOrder = curChartFormat.getChartFormatOption().getDrawOrder();

                            break;
                        }
                    }

                    if (drawOrder >= 0) {
                        break;
                    }
                }
            }

            // A compatible format exists. With equal types the series takes the new format's extra
            // format and series option, or defaults when it has none, and joins that draw order.
            // With different but compatible types, such as 2 and 3, the new format takes over the
            // old draw order and replaces the old format in its group.
            if (drawOrder >= 0) { // if same format is already added.
                ChartFormatDoc oldFormat = doc.getChartFormatDoc(drawOrder);
                ChartFormatDoc tempFormat = bcg.getChartFormatItemAt(0);
                SeriesDoc currentSeries = doc.getDataSeriesAt(index);

                // Compare existing old format and tempFormat.
                if (oldFormat.getType() == tempFormat.getType()) {
                    // In this case series format is set to the original format
                    // except new extra format (clustered).
                    if (tempFormat.getChartGroupDataFormat() != null) {
                        currentSeries.getSeriesFormat().setExtraFormat(
                                tempFormat.getChartGroupDataFormat().getExtraFormat());
                        currentSeries.getSeriesFormat().setDataSeriesOption(
                                tempFormat.getChartGroupDataFormat().getDataSeriesOption());
                    } else {
                        currentSeries.getSeriesFormat().setExtraFormat(new ExtraRec());
                        currentSeries.getSeriesFormat().setDataSeriesOption(null);
                    }
                    setChartFormatIndex(doc, index, drawOrder);
                } else {
                    // Retrieve the existing format
                    tempFormat.getChartFormatOption().setDrawOrder(drawOrder);

                    ChartGroupDoc oldGroupDoc = doc.getChartGroupDoc(drawOrder);

                    int size = doc.getDataLabelTextList().size();
                    int formatListSize = oldGroupDoc.getChartFormatList().size();

                    for (int i = 0; i < formatListSize; i++) {
                        ChartFormatDoc tmpBcf = oldGroupDoc.getChartFormatItemAt(i);
                        for (int j = 0; j < size; j++) {
                            SeriesDoc tmpSeries = doc.getDataSeriesAt(j);
                            if (tmpSeries.getSerToCrtRec().getChartGroupIndex() == tmpBcf.getChartFormatOption().getDrawOrder()) {
                                tmpSeries.getSerToCrtRec().setChartGroupIndex(drawOrder);
                            }
                        }
                    }

                    oldGroupDoc.getChartFormatList().remove(oldFormat);
                    oldGroupDoc.addChartFormat(tempFormat);
                }

                // Either way a format may now have no series, so unused formats are dropped and
                // draw orders renumbered.
                removeUnusedChartFormat(doc);
            } else {
                // find the chart group holding a format of the same group
                if (groupIndex < 0) {
                    // No compatible format: look for the first group holding a format that
                    // isSameGroup lets share a group; if one is found the new format joins it in
                    // draw order, otherwise it becomes the secondary group.
                    groupIndex = -1;
                    int curGroupSize = doc.getChartGroupList().size();
                    search:
                    for (int i = 0; i < curGroupSize; i++) {
                        ChartGroupDoc curChartGroup = doc.getChartGroupAt(i);

                        int size = curChartGroup.getChartFormatList().size();
                        for (int j = 0; j < size; j++) {
                            if (isSameGroup(curChartGroup.getChartFormatItemAt(j), tempBcf)) {
                                groupIndex = (short) i;
                                break search;
                            }
                        }
                    }
                }

                if (groupIndex < 0) { // no chart group of the same kind
                    processSetChartFormatWithNoneMerge(doc, bcg, index);
                } else { // add to the existing chart group
                    processInsertChartFormat(doc, bcg, index, groupIndex, false);
                }
            }
        } else {
            // Without merging, the format always becomes the secondary group, or the call throws
            // when two groups already exist.
            processSetChartFormatWithNoneMerge(doc, bcg, index);
        }
    }

    /**
     * formats chart type ranging from BAR_CHARTGROUP
     * 
     * @param type
     *            the specified chart type
     * 
     */
    private static void formatColumnBarChartGroup(ChartDoc doc, byte type, int seriesIndex, boolean merge) throws CannotCompoundOfChartException {

        // One group and one BarRec format are built for every code in the column/bar range;
        // BarRec(0, 150, 0) supplies the starting values before the switches below change
        // orientation and stacking.
        ChartGroupDoc chartGroup = createChartGroupDocForBarChartGroup(doc, type);

        ChartFormatDoc chartFormat = new ChartFormatDoc(doc);
        chartFormat.setChartTypeRec(new BarRec((short) 0, (short) 150, (short) 0));
        chartGroup.addChartFormat(chartFormat);

        // 3D codes get a 3D option with clustering on, which the stacked and series-axis switches
        // below turn off again for some codes.
        if (is3DChart(type)) { // to format a 3D chart group.
            chartFormat.set3DOption(create3DOption(false, true));
            chartFormat.get3DOption().setCluster(true);
            chartFormat.set3DChart(true);
            formatAxisWallFloor(chartGroup);
        }

        BarRec barChartRecord = (BarRec) chartFormat.getChartTypeRec();

        // The listed codes set the horizontal flag on the BarRec; isHorizontalBar reads this flag
        // when placing or grouping the format.
        switch (type) {
        // horizontal bars
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 55:
        case 56:
        case 57:
        case 62:
        case 63:
        case 64:
        case 69:
        case 70:
        case 71:
            barChartRecord.setHorizontalBar(true);
            break;
        }

        // Stacked codes set format type 1 and an overlap of -100 on a stacked BarRec; the
        // unstacked codes keep the type the format started with.
        switch (type) {
        // stacked
        case 1:
        case 2:
        case 4:
        case 5:
        case 8:
        case 9:
        case 11:
        case 12:
        case 53:
        case 54:
        case 56:
        case 57:
        case 60:
        case 61:
        case 63:
        case 64:
        case 67:
        case 68:
        case 70:
        case 71:
            chartFormat.setType((byte) 1);
            barChartRecord.setOverlap((short) -100);
            barChartRecord.setStacked(true);

            // The stacked codes in this inner list also turn clustering off on the 3D option,
            // which must already exist for them.
            switch (type) {
            // not clustered
            case 4:
            case 5:
            case 11:
            case 12:
            case 53:
            case 54:
            case 56:
            case 57:
            case 60:
            case 61:
            case 63:
            case 64:
            case 67:
            case 68:
            case 70:
            case 71:
                chartFormat.get3DOption().setCluster(false);
                break;
            }

            break;
        }

        // 100 percent stacked
        switch (type) {
        case 2:
        case 5:
        case 9:
        case 12:
        case 54:
        case 57:
        case 61:
        case 64:
        case 68:
        case 71:
            barChartRecord.set100Percent(true);
            break;
        }

        // bar shapes
        switch (type) {
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
            if (chartFormat.getChartGroupDataFormat() == null) {
                chartFormat.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
            }

            chartFormat.getChartGroupDataFormat().setDataAreaFormat(AreaFormatRec.getAutomaticAreaFormat());
            chartFormat.getChartGroupDataFormat().setDataLineFormat(new LineFormatRec((short) 0));
            chartFormat.getChartGroupDataFormat().setDataMarkerFormat(new MarkerFormatRec());
            chartFormat.getChartGroupDataFormat().setDataPieFormat(new PieFormatRec());
            chartFormat.getChartGroupDataFormat().getExtraFormat().setCircular(true);
            chartFormat.getChartGroupDataFormat().getExtraFormat().setType((byte) 0);

            for (int i = 0; i < doc.getDataSeriesCount(); i++) {
                SeriesDoc curSeries = doc.getDataSeriesAt(i);
                curSeries.getSeriesFormat().getExtraFormat().setCircular(true);
                curSeries.getSeriesFormat().getExtraFormat().setType((byte) 0);
            }

            break;
        case 59:
        case 60:
        case 62:
        case 63:
        case 65:
            if (chartFormat.getChartGroupDataFormat() == null) {
                chartFormat.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
            }

            chartFormat.getChartGroupDataFormat().getExtraFormat().setCircular(true);
            chartFormat.getChartGroupDataFormat().getExtraFormat().setType((byte) 1);

            for (int i = 0; i < doc.getDataSeriesCount(); i++) {
                SeriesDoc curSeries = doc.getDataSeriesAt(i);
                curSeries.getSeriesFormat().getExtraFormat().setCircular(true);
                curSeries.getSeriesFormat().getExtraFormat().setType((byte) 1);
            }

            break;
        case 61:
        case 64:
            if (chartFormat.getChartGroupDataFormat() == null) {
                chartFormat.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
            }

            chartFormat.getChartGroupDataFormat().getExtraFormat().setCircular(true);
            chartFormat.getChartGroupDataFormat().getExtraFormat().setType((byte) 2);

            for (int i = 0; i < doc.getDataSeriesCount(); i++) {
                SeriesDoc curSeries = doc.getDataSeriesAt(i);
                curSeries.getSeriesFormat().getExtraFormat().setCircular(true);
                curSeries.getSeriesFormat().getExtraFormat().setType((byte) 2);
            }

            break;

        // rectangular shapes
        case 66:
        case 67:
        case 69:
        case 70:
        case 72:
            if (chartFormat.getChartGroupDataFormat() == null) {
                chartFormat.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
            }

            chartFormat.getChartGroupDataFormat().getExtraFormat().setCircular(false);
            chartFormat.getChartGroupDataFormat().getExtraFormat().setType((byte) 1);

            for (int i = 0; i < doc.getDataSeriesCount(); i++) {
                SeriesDoc curSeries = doc.getDataSeriesAt(i);
                curSeries.getSeriesFormat().getExtraFormat().setCircular(false);
                curSeries.getSeriesFormat().getExtraFormat().setType((byte) 1);
            }

            break;

        case 68:
        case 71:
            if (chartFormat.getChartGroupDataFormat() == null) {
                chartFormat.setChartGroupDataFormat(ChartModelUtils.createDataFormatDoc(doc, (short)0, (short)0));
            }

            chartFormat.getChartGroupDataFormat().getExtraFormat().setCircular(false);
            chartFormat.getChartGroupDataFormat().getExtraFormat().setType((byte) 2);

            for (int i = 0; i < doc.getDataSeriesCount(); i++) {
                SeriesDoc curSeries = doc.getDataSeriesAt(i);
                curSeries.getSeriesFormat().getExtraFormat().setCircular(false);
                curSeries.getSeriesFormat().getExtraFormat().setType((byte) 2);
            }

            break;
        }

        // The codes that createChartGroupDocForBarChartGroup gave a series axis have 2D walls and
        // clustering turned off on their 3D option.
        switch (type) {
            // charts with a series axis
            case 6:
            case 58:
            case 65:
            case 72:
                chartFormat.get3DOption().set2DWalls(false);
                chartFormat.get3DOption().setCluster(false);
                break;
        }

        // Retrieving correct index of current chartgroup, and guide draw order.
        processChangeChartFormat(doc, chartGroup, seriesIndex, merge, type);
    }

    /**
     * Applies 3D formatting of the chart
     * 
     * @param bcg
     *            Associated BarChartGroup of the Chart
     */
    private static void formatAxisWallFloor(ChartGroupDoc bcg) {
        // axis wall
        bcg.getCategoryAxis().set3DLine(new AxisLineDoc((short) 3, new LineFormatRec((short) 0)));
        // Each color is stored both as a palette entry and as its index (15 for the wall line, 31
        // for the floor), taken from ColorValues.DEFAULT_PALETTE, so the two always agree. The
        // group must already have category and value axes.
        bcg.getCategoryAxis().get3DLine().getLineFormat().setLineAuto(false);
        bcg.getCategoryAxis().get3DLine().getLineFormat().setLineColor(ColorValues.DEFAULT_PALETTE[15]);
        bcg.getCategoryAxis().get3DLine().getLineFormat().setLineColorIndex((short) 15);
        // floor
        bcg.getCategoryAxis().set3DAreaFormat(AreaFormatRec.getAutomaticAreaFormat());
        bcg.getCategoryAxis().get3DAreaFormat().setAutomaticFormat(false);
        bcg.getCategoryAxis().get3DAreaFormat().setForeColor(ColorValues.DEFAULT_PALETTE[31]);
        bcg.getCategoryAxis().get3DAreaFormat().setForeColorIndex((short) 31);
        // wall
        bcg.getValueAxis().set3DLine(new AxisLineDoc((short) 3, new LineFormatRec((short) 0)));
        // side
        bcg.getValueAxis().set3DAreaFormat(AreaFormatRec.getAutomaticAreaFormat());
    }

    /**
     * set PieSlicePosition to DataFormatDoc.
     * 
     * @param formatDoc
     *            DataFormatDoc be changed. If this is null, nothing is done.
     * @param offset
     *            position of slicing.
     */
    private static void setPieSlicePosition(DataFormatDoc formatDoc, short offset) {
        if (formatDoc != null) {
            // A positive offset replaces any pie format with a new PieFormatRec holding it, for
            // example 25 for the exploded pie codes. Zero or less only changes an existing record
            // and never creates one, so a series without a pie format stays without one.
            if (offset > 0) { // if position is greater than 0% (invisible)
                PieFormatRec pieRec = new PieFormatRec();
                pieRec.setRelativeSlicePosition(offset);
                formatDoc.setDataPieFormat(pieRec);
            } else if (formatDoc.getDataPieFormat() != null) {
                formatDoc.getDataPieFormat().setRelativeSlicePosition(offset);
            }
        }
    }

    /**
     * formats a high-low-close stock chart group.
     * 
     * @param doc
     *            ChartDoc in which the chart data is being saved at
     * @param index
     *            index of the new series to be added.
     * @param chartType
     *            chart type.
     */
    private static void formatStockChartGroupHighLowClose(ChartDoc doc, int index, byte chartType) throws CannotCompoundOfChartException {

        // Code 48 is passed whatever chartType is, so codes 48 and 50 build the same
        // category/value group, whose format uses type 2.
        ChartGroupDoc chartGrp = createChartGroupDocForBarChartGroup(doc, (byte) 48);

        ChartFormatDoc chartFmt = new ChartFormatDoc(doc);
        chartFmt.setType((byte) 2);
        chartGrp.addChartFormat(chartFmt);

        // Installs the LineRec, the high-low line and the group data format with hidden lines and
        // markers that the clone below is taken from.
        setHiloFormatToChartFormatDoc(doc, chartFmt);

        // Make Close DataFormat as a copy to the original Close data format
        // and remove the line format
        DataFormatDoc closeFormat = (DataFormatDoc) chartFmt.getChartGroupDataFormat().clone();
        closeFormat.getDataMarkerFormat().setMarkerType((short) 6);

        int dataSeriesNumber = doc.getDataSeriesList().size();
        closeFormat.setSeriesPointNumber((doc.getDataSeriesAt(dataSeriesNumber - 1)).getSeriesFormat().getDataFormatRec());

        SeriesDoc curSeries = doc.getDataSeriesAt(dataSeriesNumber - 1);
        curSeries.setSeriesFormat(closeFormat);

        // Merging is never requested: a negative index replaces group 0, while index 1 from the
        // volume codes adds the price group as the secondary group.
        processChangeChartFormat(doc, chartGrp, index, false, chartType);
    }

    /**
     * formats an open-high-low-close stock chart group.
     * 
     * @param doc
     *            ChartDoc in which the chart data is being saved at
     * @param index
     *            index of the new series to be added.
     * @param chartType
     *            chart type.
     */
    private static void formatStockChartGroupOpenHighLowClose(ChartDoc doc, int index, byte chartType)
            throws CannotCompoundOfChartException {
        // Code 49 is passed whatever chartType is, so codes 49 and 51 build the same group with a
        // type 2 format and the shared high-low setup.
        ChartGroupDoc chartGrp = createChartGroupDocForBarChartGroup(doc, (byte) 49);

        ChartFormatDoc chartFmt = new ChartFormatDoc(doc);
        chartFmt.setType((byte) 2);
        chartGrp.addChartFormat(chartFmt);

        setHiloFormatToChartFormatDoc(doc, chartFmt);

        // Set Drop Bars formats (Up and Down) in this chart format
        DropBarDoc upDropBar = new DropBarDoc(doc);
        DropBarDoc downDropBar = new DropBarDoc(doc);

        // Up and down drop bars both get gap width 100 with automatic area and line formats.
        upDropBar.getDropBarOption().setGapWidth((short) 100);
        upDropBar.getDropBarAreaFormat().setAutomaticFormat(true);
        upDropBar.getDropBarLineFormat().setLineAuto(true);

        downDropBar.getDropBarOption().setGapWidth((short) 100);
        downDropBar.getDropBarAreaFormat().setAutomaticFormat(true);
        downDropBar.getDropBarLineFormat().setLineAuto(true);

        chartFmt.setUpDropBar(upDropBar);
        chartFmt.setDownDropBar(downDropBar);

        // As with the high-low-close group, index -1 replaces group 0 and index 1 from code 51
        // adds a secondary group.
        processChangeChartFormat(doc, chartGrp, index, false, chartType);
    }

    /**
     * Adds SeriesListRec to the ChartFormat
     * 
     * @param stockChartFmt
     *            new ChartFormat to be added SeriesListRec
     * @param dataSeriesNumber
     *            number of series in the entire ChartDoc
     */
    private static void addStockSeriesListRec(ChartFormatDoc stockChartFmt, int dataSeriesNumber) {
        // Series numbers in the list are 1-based: 4 series give {1, 2, 3, 4}, and a count of 0
        // gives an empty list.
        short[] seriesListArray = new short[dataSeriesNumber];
        for (int i = 0; i < seriesListArray.length; i++) {
            seriesListArray[i] = (short) (i + 1);
        }

        SeriesListRec stockSeriesListRec = new SeriesListRec();
        stockSeriesListRec.setSeriesListArray(seriesListArray);
        stockChartFmt.setSeriesList(stockSeriesListRec);
    }

    /**
     * Adjusts the series numbers for the volume stock chart types, whose
     * volume series comes first.
     * 
     * @param doc
     *            ChartDoc from which data should be retrieved from
     */
    private static void adjustSeriesNumberForStockChart(ChartDoc doc) {
        // Numbers stay 0-based and distinct; for example, 4 series get 3, 0, 1 and 2, and 5 series
        // get 4, 0, 1, 2 and 3. A single series gets 0.
        int totalSeriesCount = doc.getDataSeriesList().size();

        // the first series gets the last number, the rest are shifted down by one
        for (int i = 0; i < totalSeriesCount; i++) {
            doc.getDataSeriesAt(i).getSeriesFormat().getDataFormatRec().setSeriesNumber(
                    (short) ((i == 0) ? totalSeriesCount - 1 : i - 1));
        }
    }

    /**
     * Used by both stock formatters: the format gets a LineRec, a high-low line with id 1, and a
     * new group data format with fresh line, area, marker, pie and extra records. The stock
     * formatters read that data format straight back.
     */
    private static void setHiloFormatToChartFormatDoc(ChartDoc doc, ChartFormatDoc stockChartFmt) {
        // ( ChartLineDoc, for High/Low/Close chart line )
        stockChartFmt.setChartTypeRec(new LineRec());
        stockChartFmt.setHighLowLine(new ChartLineDoc((short) 1, new LineFormatRec(
                false)));

        // Set DataFormat to ChartSeries prior to setting to Close Series

        DataFormatDoc tmpDataFormatDoc = new DataFormatDoc(doc);

        tmpDataFormatDoc.setDataLineFormat(new LineFormatRec((short) 0));
        tmpDataFormatDoc.setDataAreaFormat(AreaFormatRec.getAutomaticAreaFormat());
        tmpDataFormatDoc.setDataMarkerFormat(new MarkerFormatRec());
        tmpDataFormatDoc.setDataPieFormat(new PieFormatRec());
        tmpDataFormatDoc.setExtraFormat(new ExtraRec());

        // Turn off connecting lines for High Low Close Chart subtype
        tmpDataFormatDoc.getDataLineFormat().setLineAuto(false);
        tmpDataFormatDoc.getDataLineFormat().setLinePattern((short) 5);

        // set an invisible marker for each series value by turning off Auto Color
        tmpDataFormatDoc.getDataMarkerFormat().setMarkerAutoColor(false);
        tmpDataFormatDoc.getDataMarkerFormat().setMarkerType((short) 0);

        stockChartFmt.setChartGroupDataFormat(tmpDataFormatDoc);
    }

    /**
     * create 3DOption of barchartgroup.
     * 
     * @param perspective
     *            true if the chart has 3d effect.
     * @param cluster
     *            true if the chart has cluster.
     */
    private static _3DRec create3DOption(boolean perspective, boolean cluster) {
        // Defaults shared by every 3D family: rotation 20, elevation 15, distance 30, height and
        // depth 100, gap 150, 3D scaling on. Pie and top-down surface codes later overwrite the
        // angles and distance.
        _3DRec threeDOption = new _3DRec();
        threeDOption.setRotationAngle((short) 20);
        threeDOption.setElevationAngle((short) 15);
        threeDOption.setDistance((short) 30);
        threeDOption.setHeight((short) 100);
        threeDOption.setDepth((short) 100);
        threeDOption.setGap((short) 150);
        threeDOption.setPerspective(perspective);
        threeDOption.setCluster(cluster);
        threeDOption.set3DScaling(true);

        return threeDOption;
    }

    /**
     * create Series axis.
     * 
     * @param doc
     *            owner charDoc.
     */
    private static AxisDoc createSeriesAxisDoc(ChartDoc doc) {
        // Series axis id 2 with a default CatSerRangeRec; the surface branch reads its tick option
        // right after creating it.
        CatSerRangeRec catSerRec = new CatSerRangeRec();
        return new AxisDoc(doc, (short) 2, catSerRec);
    }

    /**
     * create Category axis doc
     * 
     * @param doc
     *            owner ChartDoc.
     */
    private static AxisDoc createCategoryAxisDocForGeneral(ChartDoc doc) {
        // Category axis id 0 with a CatSerRangeRec built from fixed arguments and an
        // AxcExtRec(false); the area and surface branches later override its crossBetween flag.
        CatSerRangeRec catSerRange = new CatSerRangeRec((short) 1, (short) 1, (short) 1, true, false, false);
        AxcExtRec axcExtRec = new AxcExtRec(false);

        return new AxisDoc(doc, (short) 0, catSerRange, axcExtRec);
    }

    /**
     * create value axis of chartDoc
     * 
     * @param doc
     *            ChartDoc
     */
    private static AxisDoc createValueAxisDoc(ChartDoc doc) {
        // Value axis id 1 with a default ValueRangeRec and an axis line with id 1; the surface
        // branch reads its tick option without a null check, and codes 44 and 45 read its 3D area
        // format.
        return new AxisDoc(doc, (short) 1, new ValueRangeRec(), new AxisLineDoc((short) 1));
    }
}
