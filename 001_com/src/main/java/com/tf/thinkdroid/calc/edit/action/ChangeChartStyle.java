/*
 * Restyles the chart held by the selected shape. It rewrites the chart's formatting records from a
 * style number and a chart type code. The action either shows the chart chooser or, when a style
 * and type are supplied, runs applyStyle between undo and redo snapshots. applyStyle walks the
 * series or their points, the chart area frame, the plot and legend frames and the axis gridlines,
 * handing each piece to the private helpers. Those helpers mostly install new records instead of
 * editing the existing ones. Colours come from the static tables and from the workbook palette, so
 * both an RGB value and a palette index are written for each colour.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.View;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartPrefaceDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ChartDocEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.widget.ChartChooser;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Editor action for the chart style command. Its static styling methods keep no state between
 * calls; only the instance methods touch the activity and views.
 */
public final class ChangeChartStyle extends CalcEditorAction {

    //
    // Fields
    //

    private static final byte[] LINE_SCATTER_RADAR_COLOR_INDEX =
        new byte[] {29, 21, 13, 5, 30, 22, 14, 6, 31, 23, 15, 7, 24, 16, 8, 0, 25, 17, 9, 1, 26, 18,
            10, 2, 27, 19, 11, 3, 28, 20, 12, 4,};
    /**
     * Six RGB triples used as fills for styles 1 to 3 on types other than line, scatter and radar.
     * A series or point index wraps modulo 6 to pick a row, and higher multiples of six add a tint
     * rather than a new row. The three tables below play the same role for styles 4 to 6, 7 to 9
     * and 10 to 12.
     */
    private static final int[][] PALETTE_PASTEL =
        new int[][] {{115, 177, 209}, {205, 101, 101}, {235, 196, 82}, {144, 201, 104},
            {117, 129, 200}, {229, 133, 176},};
    private static final int[][] PALETTE_GRAY =
        new int[][] {{99, 166, 164}, {46, 46, 46}, {82, 82, 82}, {114, 114, 114}, {153, 153, 153},
            {113, 99, 64}};
    private static final int[][] PALETTE_BLUE =
        new int[][] {{88, 135, 205}, {51, 92, 145}, {13, 30, 55}, {135, 150, 170},
            {155, 181, 214}, {0, 13, 89}};
    private static final int[][] PALETTE_GREEN =
        new int[][] {{27, 121, 29}, {131, 210, 55}, {59, 164, 63}, {89, 189, 134}, {104, 167, 71},
            {185, 223, 123}};
    /**
     * Chart area colours for the third style of each colour group (3, 6, 9 and 12). They apply
     * only when the type is not line, scatter or radar.
     */
    private static final int[] CHARTAREA_RGB_PASTEL = new int[] {0xfc, 0xeb, 0xff};
    private static final int[] CHARTAREA_RGB_GRAY = new int[] {0xeb, 0xff, 0xee};
    private static final int[] CHARTAREA_RGB_BLUE = new int[] {0xeb, 0xeb, 0xff};
    private static final int[] CHARTAREA_RGB_GREEN = new int[] {0xe0, 0xee, 0xd1};
    /**
     * Chart area colour for line, scatter and radar charts at style 2; the next constant serves
     * style 3 for those types.
     */
    private static final int[] CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_02 = new int[] {
        0xcf, 0xe7, 0xff};
    private static final int[] CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_03 = new int[] {
        0xe5, 0xe5, 0xe5};
    /**
     * Writes one solid colour into both the area record and the fill effect. The colour goes
     * through a FillFormat of type 0 and becomes an RGB value plus its palette index. That same
     * pair fills both the fore and back slots, so either slot reads as one colour. The fill effect
     * gets a new DefaultShape tied to the sheet to carry the fill format.
     */
    private static void applyFillStyle(Sheet sheet, AreaFormatRec af, FillEffectFormat fef,
        MSOColor color, Palette palette) {

        FillFormat fillFormat = null;

        fillFormat = new com.tf.drawing.FillFormat(false);
        fillFormat.setType(0);
        fillFormat.setColor(color);
        fillFormat.setFilled(!fillFormat.isEmpty());

        af.setAutomaticFormat(false);

        // The area record stores a plain RGB int and a palette index, so the MSOColor is first
        // resolved to a Color and then looked up in the workbook palette.
        final Color rgbColor = fillFormat.getColor().toRGBColor(null);
        final int rgb = rgbColor.getRGB();
        final byte colorIndex = palette.getIndex(rgbColor);

        af.setForeColor(rgb);
        af.setForeColorIndex((short)colorIndex);
        af.setBackColor(rgb);
        af.setBackColorIndex((short)colorIndex);

        fef.setShape(new DefaultShape());
        fef.getShape().setContainer(sheet);
        fef.getShape().setFillFormat(fillFormat);
    }
    /**
     * Recolours the major and minor gridlines of one axis with palette index 23 and keeps each
     * line's current weight. A null axis is skipped, and lines that are not visible are left
     * untouched, so restyling never makes a hidden gridline appear.
     */
    private static void applyGridLineStyle(AxisDoc axis, Palette palette) {

        if (axis != null) {
            AxisLineDoc line = axis.getMajorLine();
            if (line.isVisible()) {
                applyStyleToLineFormatRec(line.getLineFormat(), line.getLineFormat().getLineWeight(),
                    (byte)23, palette.getRGB((byte)23));
            }
            line = axis.getMinorLine();
            if (line.isVisible()) {
                applyStyleToLineFormatRec(line.getLineFormat(), line.getLineFormat().getLineWeight(),
                    (byte)23, palette.getRGB((byte)23));
            }
        }
    }
    /**
     * Replaces the frame's line and area records with new ones so that no earlier setting
     * survives. The line becomes non-automatic and invisible, and the area becomes non-automatic
     * with pattern 0. The fill effect is removed so nothing overrides the area record.
     */
    private static void applyNoLineNoFillStyleToFrame(FrameDoc frame) {

        frame.setFrameLineFormat(new LineFormatRec());
        frame.getFrameLineFormat().setLineAuto(false);
        frame.getFrameLineFormat().setVisible(false);

        frame.setFrameAreaFormat(new AreaFormatRec());
        frame.getFrameAreaFormat().setAutomaticFormat(false);
        frame.getFrameAreaFormat().setPattern((short)0);
        frame.setFramePattern(null);
    }
    /**
     * Applies a style from 1 to 12 to the whole chart for a type code, where 13, 26 and 39 are
     * line, scatter and radar. For the other types, styles come in groups of three per colour
     * family: the second of each group adds palette-39 outlines and the third adds a coloured
     * chart area. The chart area, plot area and legend frames are created when absent. The chart
     * group and chart format at index 0 are read without checks, so they must exist.
     */
    public static void applyStyle(Sheet sheet, ChartDoc chartdoc, final byte style, final byte type) {
        // 1. Series
        for (int si = 0; si < chartdoc.getDataSeriesCount(); si++) {
            SeriesDoc seriesdoc = chartdoc.getDataSeriesAt(si);
            // When the series' chart format varies colours by point, each point gets its own
            // format and its colour comes from its point index. Otherwise the whole series takes
            // the colour of its series index.
            if (chartdoc.getChartFormatDoc(seriesdoc.getSerToCrtRec().getChartGroupIndex())
                .getChartFormatOption().isVaryColor()) { // Apply for each point
                for (short pi = 0; pi < seriesdoc.getValueCount(); pi++) {
                    DataFormatDoc point = seriesdoc.getElementFormatItemAt(pi);
                    // A point with no format of its own starts as a copy of the series format, so
                    // attributes the style leaves alone, such as attached labels and pie settings,
                    // keep their series values. Each record is cloned so the point and the series
                    // do not share one.
                    if (point == null) {
                        point = new DataFormatDoc(chartdoc);

                        // copy style from SeriesFormatDoc
                        if (seriesdoc.getSeriesFormat().getAttachedLabelOption() != null) {
                            point.setAttacheLabelOption((AttachedLabelRec)seriesdoc.getSeriesFormat()
                                .getAttachedLabelOption().clone());
                        }
                        if (seriesdoc.getSeriesFormat().getDataAreaFormat() != null) {
                            point.setDataAreaFormat((AreaFormatRec)seriesdoc.getSeriesFormat()
                                .getDataAreaFormat().clone());
                        }
                        if (seriesdoc.getSeriesFormat().getDataFillFormat() != null) {
                            point.setDataFillFormat((FillEffectFormat)seriesdoc.getSeriesFormat()
                                .getDataFillFormat().clone());
                        }
                        if (seriesdoc.getSeriesFormat().getDataLineFormat() != null) {
                            point.setDataLineFormat((LineFormatRec)seriesdoc.getSeriesFormat()
                                .getDataLineFormat().clone());
                        }
                        if (seriesdoc.getSeriesFormat().getDataMarkerFormat() != null) {
                            point.setDataMarkerFormat((MarkerFormatRec)seriesdoc.getSeriesFormat()
                                .getDataMarkerFormat().clone());
                        }
                        if (seriesdoc.getSeriesFormat().getDataPieFormat() != null) {
                            point.setDataPieFormat((PieFormatRec)seriesdoc.getSeriesFormat()
                                .getDataPieFormat().clone());
                        }

                        // The new record is tied to this point by its index, and to this series by
                        // the series index and number copied from the series format.
                        DataFormatRec dataFormatRec = point.getDataFormatRec();
                        dataFormatRec.setPointIndex(pi);
                        dataFormatRec.setSeriesIndex(seriesdoc.getSeriesFormat().getDataFormatRec()
                            .getSeriesIndex());
                        dataFormatRec.setSeriesNumber(seriesdoc.getSeriesFormat().getDataFormatRec()
                            .getSeriesNumber());

                        seriesdoc.addElementFormat(point);
                    }
                    // The point index pi serves as the colour index. For example, the third point
                    // (pi 2) takes the third colour whether or not it already had a format.
                    applyStyleToDataFormatDoc(sheet, point, pi, style, type);
                }
            } else { // Apply for series
                DataFormatDoc sf = seriesdoc.getSeriesFormat();

                // At series level, the series index from the series format record is the colour
                // index.
                applyStyleToDataFormatDoc(sheet, sf, sf.getDataFormatRec().getSeriesIndex(), style,
                    type);
                @SuppressWarnings("unchecked")
                ArrayList<DataFormatDoc> dataformatlist = seriesdoc.getDataFormatList();
                // Existing per-point formats would otherwise keep colours that differ from the new
                // series style. Each one gets clones of the series line, area and fill records,
                // and a null area or fill on the series clears it on the point too. The line
                // record needs no null check because applyStyleToDataFormatDoc always sets one.
                for (DataFormatDoc df : dataformatlist) {
                    df.setDataLineFormat((LineFormatRec)sf.getDataLineFormat().clone());
                    if (sf.getDataAreaFormat() != null) {
                        df.setDataAreaFormat((AreaFormatRec)sf.getDataAreaFormat().clone());
                    } else {
                        df.setDataAreaFormat(null);
                    }
                    if (sf.getDataFillFormat() != null) {
                        df.setDataFillFormat((FillEffectFormat)sf.getDataFillFormat().clone());
                    } else {
                        df.setDataFillFormat(null);
                    }
                }
            }
        }
        // 2. ChartPreface Frame
        ChartPrefaceDoc cpdoc = chartdoc.getChartPreface();
        FrameDoc frame = cpdoc.getChartFrame();
        if (frame == null) {
            cpdoc.setChartFrame(new FrameDoc(chartdoc));
            frame = cpdoc.getChartFrame();
        }

        Color chartAreaColor = null;
        // Only the chart area colour is chosen here; null means this type and style pair has no
        // area colour. Example: type 13 at style 3 takes the second line/scatter/radar colour.
        // Type 13 at style 6 takes none, because the family colours apply only to other types.
        switch (type) {
            case 13: // line
            case 26: // scatter
            case 39: // radar
                switch (style) {
                    case 2:
                        chartAreaColor = new Color(CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_02[0],
                            CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_02[1],
                            CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_02[2]);
                        break;
                    case 3:
                        chartAreaColor = new Color(CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_03[0],
                            CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_03[1],
                            CHARTAREA_RGB_LINE_SCATTER_RADAR_STYLE_03[2]);
                        break;
                    default:
                        break;
                }
                break;
            default:
                switch (style) {
                    case 3:
                        chartAreaColor = new Color(CHARTAREA_RGB_PASTEL[0],
                            CHARTAREA_RGB_PASTEL[1], CHARTAREA_RGB_PASTEL[2]);
                        break;
                    case 6:
                        chartAreaColor = new Color(CHARTAREA_RGB_GRAY[0], CHARTAREA_RGB_GRAY[1],
                            CHARTAREA_RGB_GRAY[2]);
                        break;
                    case 9:
                        chartAreaColor = new Color(CHARTAREA_RGB_BLUE[0], CHARTAREA_RGB_BLUE[1],
                            CHARTAREA_RGB_BLUE[2]);
                        break;
                    case 12:
                        chartAreaColor = new Color(CHARTAREA_RGB_GREEN[0], CHARTAREA_RGB_GREEN[1],
                            CHARTAREA_RGB_GREEN[2]);
                        break;
                    default:
                        break;
                }
                break;
        }

        Palette palette = sheet.getBook().getPalette();

        // The chart area record is always replaced, so no earlier chart area setting carries over.
        frame.setFrameAreaFormat(new AreaFormatRec());
        AreaFormatRec af = frame.getFrameAreaFormat();
        // Without a colour, styles 2, 5, 8 and 11 fill with palette index 39, and every other
        // style gets pattern 0 with no fill effect. For line, scatter and radar charts, style 2
        // already has a colour and so never reaches this branch.
        if (chartAreaColor == null) {
            frame.setFramePattern(null);

            af.setAutomaticFormat(false);
            int forColorIndex = 0;
            int bacColorIndex = 0;
            switch (style) {
                case 2: // style 02
                case 5: // style 05
                case 8: // style 08
                case 11: // style 11
                    forColorIndex = bacColorIndex = 39;
                    af.setForeColorIndex((short)forColorIndex);
                    af.setForeColor(palette.getRGB((byte)forColorIndex));
                    af.setBackColorIndex((short)bacColorIndex);
                    af.setBackColor(palette.getRGB((byte)bacColorIndex));
                    break;
                default:
                    af.setPattern((short)0);
                    break;
            }
        } else {
            // A new fill effect is created for the colour, and it is filled together with the area
            // record.
            frame.setFramePattern(new FillEffectFormat());
            applyFillStyle(sheet, af, frame.getFramePattern(), new MSOColor(chartAreaColor),
                palette);
        }

        // The chart area border is a new explicit line of weight 0 in palette index 23, the same
        // index used for gridlines.
        frame.setFrameLineFormat(new LineFormatRec());
        applyStyleToLineFormatRec(frame.getFrameLineFormat(), (short)0,
            (byte)23, palette.getRGB((byte)23));

        // 3. ChartGroup
        ChartGroupDoc cgdoc = chartdoc.getChartGroupAt(0);
        // 3.1 Plot Frame
        if (cgdoc.getPlotAreaFrame() == null) {
            cgdoc.setPlotAreaFrame(new FrameDoc(chartdoc));
        }
        applyNoLineNoFillStyleToFrame(cgdoc.getPlotAreaFrame());

        // 3.2 Legend Frame
        LegendDoc lgdoc = cgdoc.getChartFormatItemAt(0).getLegend();
        // Only the legend of the first chart format is styled, and a chart without a legend skips
        // this step.
        if (lgdoc != null) {
            if (lgdoc.getFrame() == null) {
                lgdoc.setFrame(new FrameDoc(chartdoc));
            }
            applyNoLineNoFillStyleToFrame(lgdoc.getFrame());
        }

        // 3.3 CategoryAxis
        applyGridLineStyle(cgdoc.getCategoryAxis(), palette);
        // 3.4 ValueAxis
        applyGridLineStyle(cgdoc.getValueAxis(), palette);
        // 3.5 SeriesAxis
        applyGridLineStyle(cgdoc.getSeriesAxis(), palette);
    }
    /**
     * Styles one series or point format. colorIndex is a series or point index, not a palette
     * index; it picks a colour from the tables and, for fills, a tint level. Line, scatter and
     * radar charts get a line and a marker with no area or fill. Other types get a solid fill plus
     * an outline chosen by style. A new line record is set in both branches, and applyStyle relies
     * on that when it clones the line.
     */
    private static void applyStyleToDataFormatDoc(Sheet sheet, DataFormatDoc df, int colorIndex, final byte style,
        final byte type) {
        Palette palette = sheet.getBook().getPalette();

        LineFormatRec lineFormat = new LineFormatRec();

        switch (type) {
            case 13: // line
            case 26: // scatter
            case 39: // radar
                // line format
                {
                    // Line-like charts drop the area and fill, so only the line and marker records
                    // carry the style.
                    df.setDataAreaFormat(null);
                    df.setDataFillFormat(null);

                    // Indices of 32 and above wrap. For example, 40 becomes 8, which reads entry
                    // 31 of the table.
                    final int shape = (colorIndex >= 32) ? colorIndex % 32 : colorIndex;
                    byte cIndex = LINE_SCATTER_RADAR_COLOR_INDEX[shape];
                    int cValue = palette.getRGB(cIndex);

                    MarkerFormatRec markerFormat = new MarkerFormatRec();

                    // scatter
                    if (type == 26) {
                        // Scatter keeps the default line and puts the table colour on the marker,
                        // fore and back alike.
                        lineFormat.setDefaultLine();
                        markerFormat.setMarkerAutoColor(false);
                        markerFormat.setForeColorIndex((short)cIndex);
                        markerFormat.setForeColor(cValue);
                        markerFormat.setBackColorIndex((short)cIndex);
                        markerFormat.setBackColor(cValue);

                        // Style 2 enlarges markers to size 140; other styles keep the new record's
                        // size.
                        if (style == 2) {
                            markerFormat.setMarkerSize(140);
                        }

                        // marker type cycles through nine shapes
                        switch (colorIndex % 9) {
                            case 0:
                                markerFormat.setMarkerType((short)2);
                                break;
                            case 1:
                                markerFormat.setMarkerType((short)1);
                                break;
                            case 2:
                                markerFormat.setMarkerType((short)3);
                                break;
                            case 3:
                                markerFormat.setMarkerType((short)4);
                                break;
                            case 4:
                                markerFormat.setMarkerType((short)5);
                                break;
                            case 5:
                                markerFormat.setMarkerType((short)8);
                                break;
                            case 6:
                                markerFormat.setMarkerType((short)9);
                                break;
                            case 7:
                                markerFormat.setMarkerType((short)6);
                                break;
                            case 8:
                                markerFormat.setMarkerType((short)7);
                                break;
                        }
                        // Marker types 9, 5 and 4 come from colorIndex % 9 values 6, 4 and 3. For
                        // those types, the back colour is flagged not to show.
                        if (markerFormat.getMarkerType() == 9 || markerFormat.getMarkerType() == 5
                            || markerFormat.getMarkerType() == 4) {
                            markerFormat.setNotShowBackColor(true);
                        }
                    } else { // line, radar
                        // Line and radar charts put the table colour on an explicit solid line
                        // with pattern 0, and style 2 sets the weight to 1. The marker record is
                        // new, with only its automatic colour turned off.
                        lineFormat.setLineAuto(false);
                        lineFormat.setLinePattern((short)0);
                        lineFormat.setLineColorIndex((short)cIndex);
                        lineFormat.setLineColor(cValue);
                        if (style == 2) {
                            lineFormat.setLineWeight((short)1);
                        }
                        markerFormat.setMarkerAutoColor(false);
                    }

                    df.setDataLineFormat(lineFormat);
                    df.setDataMarkerFormat(markerFormat);

                    break;
                }
            default:
                //////////////////////////////////////////////////
                // Data Area Format
                GroupColorOperation tav = null;
                {
                    // sIndex picks one of six table rows and tIndex one of five tint levels, so
                    // the pattern repeats every 30 indices. Example: 14 gives row 2 at tint level
                    // 2 (0.60). 31 gives row 1 at level 5 % 5 = 0, with no tint.
                    int sIndex = colorIndex;
                    int tIndex = 0;

                    if (colorIndex >= 6) {
                        sIndex = colorIndex % 6;
                        tIndex = colorIndex / 6;
                        if (tIndex >= 5) {
                            tIndex %= 5;
                        }
                    }

                    Color color = null;
                    // The style picks a colour family in groups of three, and sIndex picks the row
                    // within that family.
                    switch (style) {
                        case 1: // style 01
                        case 2: // style 02
                        case 3: // style 03
                            color = new Color(PALETTE_PASTEL[sIndex][0], PALETTE_PASTEL[sIndex][1],
                                PALETTE_PASTEL[sIndex][2]);
                            break;
                        case 4: // style 04
                        case 5: // style 05
                        case 6: // style 06
                            color = new Color(PALETTE_GRAY[sIndex][0], PALETTE_GRAY[sIndex][1],
                                PALETTE_GRAY[sIndex][2]);
                            break;
                        case 7: // style 07
                        case 8: // style 08
                        case 9: // style 09
                            color = new Color(PALETTE_BLUE[sIndex][0], PALETTE_BLUE[sIndex][1],
                                PALETTE_BLUE[sIndex][2]);
                            break;
                        case 10: // style 10
                        case 11: // style 11
                        case 12: // style 12
                            color = new Color(PALETTE_GREEN[sIndex][0], PALETTE_GREEN[sIndex][1],
                                PALETTE_GREEN[sIndex][2]);
                            break;
                    }

                    // Level 0 keeps the base colour. Levels 1 to 4 attach tint operations of 0.8,
                    // 0.6, 0.4 and 0.2 to the colour.
                    switch (tIndex) {
                        case 0:
                            tav = null;
                            break;
                        case 1:
                            tav = ColorOperationGenerator.createTint(0.8f);
                            break;
                        case 2:
                            tav = ColorOperationGenerator.createTint(0.60f);
                            break;
                        case 3:
                            tav = ColorOperationGenerator.createTint(0.40f);
                            break;
                        case 4:
                            tav = ColorOperationGenerator.createTint(0.20f);
                            break;
                    }

                    DrawingMLMSOColor c = new DrawingMLMSOColor(color);
                    if (tav != null) {
                        c.setColorOperation(tav);
                    }

                    // New area and fill records are installed before filling, so no stale values
                    // from the previous format remain.
                    df.setDataAreaFormat(new AreaFormatRec());
                    df.setDataFillFormat(new FillEffectFormat());

                    applyFillStyle(sheet, df.getDataAreaFormat(), df.getDataFillFormat(), c, palette);
                }
                //////////////////////////////////////////////////
                // Line Format
                switch (style) {
                    case 3: // style 03
                    case 6: // style 06
                    case 9: // style 09
                    case 12: // style 12
                        applyStyleToLineFormatRec(lineFormat, (short)0, (byte)0,
                            palette.getRGB((byte)0));
                        break;
                    case 2: // style 02
                    case 5: // style 05
                    case 8: // style 08
                    case 11: // style 11
                        applyStyleToLineFormatRec(lineFormat, (short)1, (byte)39,
                            palette.getRGB((byte)39));
                        break;
                    default:
                        // set to default
                        lineFormat.setDefaultLine();
                        break;
                }

                df.setDataLineFormat(lineFormat);
                break;
        }
    }
    /**
     * Makes a line explicit and solid, with automatic off and pattern 0, using the given weight,
     * palette index and RGB value. Every caller passes palette.getRGB of the same index, so the
     * two colour fields agree.
     */
    private static void applyStyleToLineFormatRec(LineFormatRec lf, short lWeight, byte cIndex, int cValue) {

        lf.setLineAuto(false);
        lf.setLinePattern((short)0);
        lf.setLineWeight(lWeight);
        lf.setLineColorIndex((short)cIndex);
        lf.setLineColor(cValue);
    }

    //
    // Constructor
    //

    public ChangeChartStyle(TFActivity activity, int id) {

        super(activity, R.id.calc_act_chart_style);
    }

    //
    // Methods from CalcEditorAction
    //

    @Override
    protected final void doIt(Extras extra) {

        // A null extras object, or one without either key, means no choice has been made yet.
        CalcEditorActivity activity = getActivity();
        Object styleIndex = extra != null ? extra.get("chart_style_chooser") : null;
        Object typeIndex = extra != null ? extra.get("chart_type_chooser") : null;

        // With neither a style nor a type chosen, the chooser list for this action is added to the
        // action bar's sub container, and nothing is edited.
        if (styleIndex == null && typeIndex == null) {
            getActionbarManager().getSubContainer().addContents(
                ChartChooser.createViewList(activity, getActionID()));
        } else {
            // The selected shape must host a chart. Its chart document is edited in place.
            EditorBookView view = activity.getBookView();
            Sheet sheet = view.getCurrentSheet();
            CVHostControlShape hs = (CVHostControlShape)view.getSelectedShape();
            ChartDoc chartdoc = (ChartDoc)hs.getHostObj();
            // The styling runs between beginUpdate and endUpdate, and the undo record is posted
            // before endUpdate.
            view.beginUpdate();

            // Undo data is captured before applyStyle and redo data after it. This order must be
            // kept, or undo would not restore the earlier look.
            ChartDocEdit edit = new ChartDocEdit(activity, sheet, chartdoc);
            edit.saveUndoData();
            // Both extras are cast to Byte, so the chooser must supply them as Byte values.
            applyStyle(sheet, chartdoc, (Byte)styleIndex, (Byte)typeIndex);
            edit.saveRedoData();
            view.postEdit(edit);

            view.endUpdate();

            // Listeners are told the chart's shape properties changed. Then the undo and redo
            // controls are refreshed to reflect the newly posted edit.
            fireEvent(activity.getBookView().getCurrentSheet(), "shapeProperties", null, chartdoc);
            EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());
        }
    }

    //
    // Methods from View.OnClickListener
    //

    @Override
    public final void onClick(View v) {

        // These extras hold only the close-popup flag, set to false, and no style or type key. If
        // they reach doIt, the chooser branch is taken rather than a style change.
        Extras param = new Extras();
        param.put("thinkdroid.action.closepopup", false);
        action(param);
    }
}
