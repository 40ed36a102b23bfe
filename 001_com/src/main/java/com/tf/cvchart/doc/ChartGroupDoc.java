package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AxisParentRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.util.ChartType;

import java.util.ArrayList;

/**
 * A data model for a chart group of the Excel "Chart" Stream.
 */
public class ChartGroupDoc extends NodeDoc
{

    // AxisParentRec
    private AxisParentRec axisParent;
    // PosRec
    private PosRec groupAreaPosition;

    // Maybe null.
    private AxisDoc categoryAxis;
    private TextDoc categoryTitle;

    // Maybe null.
    private AxisDoc valueAxis;
    private TextDoc valueTitle;

    // Maybe null.
    private AxisDoc seriesAxis;
    private TextDoc seriesTitle;

    /**
     * Holds ChartFormatDoc items in insertion order and is never null after construction. Many
     * queries below treat item 0 as the representative of the whole group.
     */
    private ArrayList chartFormatList;
    private FrameDoc plotAreaFrame;

    /**
     * Contructs a model with the given CV-Chart doc and default options.
     *
     * @param doc
     *            a CV-Chart doc which will contain this model.
     */
    public ChartGroupDoc(ChartDoc doc)
    {
        // Public construction always supplies new non-null AxisParentRec and PosRec objects. clone
        // relies on this when it clones them without a null check.
        this(doc, new AxisParentRec(), new PosRec((short) 2, (short) 2));
    }

    /**
     * Contructs a model with the given parameter
     * 
     * @param doc
     *            a CV-Chart doc which will contain this model.
     * @param parent
     *            a AxisParent Rec
     * @param position
     *            a chart group relative position
     */
    private ChartGroupDoc (ChartDoc doc, AxisParentRec parent, PosRec position)
    {
        super(doc);
        this.axisParent = parent;
        this.groupAreaPosition = position;
        this.chartFormatList = new ArrayList();
    }

    // ////////////////////////////////////////////////
    // Methods for AxisParent Rec
    // ////////////////////////////////////////////////

    /**
     * Returns a AxisParentRec option of ChartGroupDoc
     * 
     * @return a AxisParentRec option.
     */
    public final AxisParentRec getAxisParent()
    {
        return axisParent;
    }

    /**
     * Returns the relative position of the chart group area.
     * 
     * @return a PosRec.
     */
    public final PosRec getGroupAreaPosition()
    {
        return groupAreaPosition;
    }

    // ////////////////////////////////////////////////
    // Methods for Axis handling
    // ////////////////////////////////////////////////

    /**
     * Returns a AxisDoc corresponding axis type (0 category, 1 value,
     * 2 series).
     * 
     * @return a AxisDoc.
     */
    public final AxisDoc getAxisDoc(byte axisType)
    {
        AxisDoc axisDoc;

        // Codes other than 0, 1 and 2 return null rather than throwing.
        switch (axisType)
        {
        case 0:
            axisDoc = this.categoryAxis;
            break;
        case 1:
            axisDoc = this.valueAxis;
            break;
        case 2:
            axisDoc = this.seriesAxis;
            break;
        default:
            axisDoc = null;
        }

        return axisDoc;
    }

    /**
     * Returns a AxisDoc that has NacicalAxisRec - Category Axis
     * 
     * @return a categoryaxis information.
     */
    public final AxisDoc getCategoryAxis()
    {
        return getAxisDoc((byte) 0);
    }

    /**
     * Returns a AxisDoc that has NacicalAxisRec - Value Axis.
     * 
     * @return a value axis information.
     */
    public final AxisDoc getValueAxis()
    {
        return getAxisDoc((byte) 1);
    }

    /**
     * Returns a AxisDoc that has NacicalAxisRec - Series Axis.
     * 
     * @return a series axis information.
     */
    public final AxisDoc getSeriesAxis()
    {
        return getAxisDoc((byte) 2);
    }

    /**
     * Sets a AxisDoc(NacicalAxisRec) corresponding axis type (0 category,
     * 1 value, 2 series).
     * 
     * @param axisDoc
     *            a AxisDoc which has NacicalAxisRec.
     */
    public final void setAxisDoc(byte axisType, AxisDoc axisDoc)
    {
        // Codes other than 0, 1 and 2 are ignored without any signal, so a wrong code drops the
        // axis.
        switch (axisType)
        {
        case 0:
            this.categoryAxis = axisDoc;
            break;
        case 1:
            this.valueAxis = axisDoc;
            break;
        case 2:
            this.seriesAxis = axisDoc;
            break;
        default:
            break;
        }
    }

    /**
     * Set a AxisDoc that has NacicalAxisRec - Category Axis.
     * 
     * @param categoryAxis
     *            a category axis information.
     */
    public final void setCategoryAxis(AxisDoc categoryAxis)
    {
        setAxisDoc((byte) 0, categoryAxis);
    }

    /**
     * Sets a AxisDoc that has NacicalAxisRec - Value Axis.
     * 
     * @param valueAxis
     *            a value axis information.
     */
    public final void setValueAxis(AxisDoc valueAxis)
    {
        setAxisDoc((byte) 1, valueAxis);
    }

    /**
     * Sets a AxisDoc that has NacicalAxisRec of Excel - Series Axis.
     * 
     * @param seriesAxis
     *            a series axis information.
     */
    public final void setSeriesAxis(AxisDoc seriesAxis)
    {
        setAxisDoc((byte) 2, seriesAxis);
    }

    // ////////////////////////////////////////////////
    // Methods for Axis Title handling
    // ////////////////////////////////////////////////

    /**
     * Returns a axis title corresponding axis type.
     * 
     * @param axisType
     *            an axis type (0 category, 1 value, 2 series).
     * @return a TextDoc.
     */
    public final TextDoc getAxisTitle(byte axisType)
    {
        TextDoc textDoc;

        // Codes other than 0, 1 and 2 return null.
        switch (axisType)
        {
        case 0:
            textDoc = this.categoryTitle;
            break;
        case 1:
            textDoc = this.valueTitle;
            break;
        case 2:
            textDoc = this.seriesTitle;
            break;
        default:
            textDoc = null;
        }

        return textDoc;
    }

    /**
     * Sets a TextDoc(or TextRec) of axist title corresponding axis type.
     * 
     * @param axisType
     *            an axis type (0 category, 1 value, 2 series).
     * @param textDoc
     *            a TextDoc.
     */
    public final void setAxisTitle(byte axisType, TextDoc textDoc)
    {
        // Codes other than 0, 1 and 2 are ignored, and the title is not stored.
        switch (axisType)
        {
        case 0:
            this.categoryTitle = textDoc;
            break;
        case 1:
            this.valueTitle = textDoc;
            break;
        case 2:
            this.seriesTitle = textDoc;
            break;
        default:
            break;
        }
    }

    /**
     * Sets a TextDoc of axist title - Category Axis.
     * 
     * @param categoryTitle
     *            a TextDoc of axis title.
     */
    public final void setCategoryAxisTitle(TextDoc categoryTitle)
    {
        setAxisTitle((byte) 0, categoryTitle);
    }

    /**
     * Returns a TextDoc of axist title - Category Axis.
     * 
     * @return a TextDoc of axis title.
     */
    public final TextDoc getCategoryAxisTitle()
    {
        return getAxisTitle((byte) 0);
    }

    /**
     * Sets a TextDoc of axis title - Value Axis.
     * 
     * @param valueTitle
     *            a TextDoc of axis title.
     */
    public final void setValueAxisTitle(TextDoc valueTitle)
    {
        setAxisTitle((byte) 1, valueTitle);
    }

    /**
     * Returns a TextDoc of axis title - Value Axis.
     * 
     * @return a TextDoc of axis title.
     */
    public final TextDoc getValueAxisTitle()
    {
        return getAxisTitle((byte) 1);
    }

    /**
     * Sets a TextDoc of axis title - Seires Axis.
     * 
     * @param seriesTitle
     *            a TextDoc of axis title.
     */
    public final void setSeriesAxisTitle(TextDoc seriesTitle)
    {
        setAxisTitle((byte) 2, seriesTitle);
    }

    /**
     * Returns a TextDoc of axis title - Series Axis.
     * 
     * @return a TextDoc of axis title.
     */
    public final TextDoc getSeriesAxisTitle()
    {
        return getAxisTitle((byte) 2);
    }

    // ////////////////////////////////////////////////
    // Methods for plotAreaFrame
    // ////////////////////////////////////////////////

    /**
     * Sets a FrameDoc containing plot area style option.
     * 
     * @param plotAreaFrame
     *            a FrameDoc.
     */
    public final void setPlotAreaFrame(FrameDoc plotAreaFrame)
    {
        this.plotAreaFrame = plotAreaFrame;
    }

    /**
     * Returns a FrameDoc containing plot area style option.
     * 
     * @return a FrameDoc.
     */
    public final FrameDoc getPlotAreaFrame()
    {
        return this.plotAreaFrame;
    }

    // ////////////////////////////////////////////////
    // Methods for Chart Format handling
    // ////////////////////////////////////////////////

    /**
     * returns a ArrayList containing ChartFormatDoc
     * 
     * @return a ArrayList containing ChartFormatDoc
     */
    public final ArrayList getChartFormatList()
    {
        // Returns the live list, so changes made through it change this group.
        return this.chartFormatList;
    }
    
    /**
     * add a ChartFormatDoc to ChartGroup
     * 
     * @param chartFormat
     *            an added ChartFormatDoc
     */
    public final void addChartFormat(ChartFormatDoc chartFormat)
    {
        this.chartFormatList.add(chartFormat);
    }
    
    /**
     * returns an i'th item of chartFormatList
     * 
     * @param i
     *            an index for ChartFormatDoc to get
     * @return a ChartFormatDoc
     */
    public final ChartFormatDoc getChartFormatItemAt (int i)
    {
        // Throws IndexOutOfBoundsException for i outside 0 to size minus 1, including any i on an
        // empty list.
        return (ChartFormatDoc)this.chartFormatList.get(i);
    }
    
    /**
     * returns a type of chartGroupBase: 18 if there is no chart format, 17 for
     * two or more chart formats, otherwise the type of the only one.
     * 
     * @return a type of chartGroupBase.
     */
    public final byte getChartGroupType ()
    {
        byte type;
        // Two or more formats give 17 even when all of them have the same type. An empty list
        // gives 18, the same code ChartFormatDoc uses for an unrecognized type record. Example: a
        // single stacked bar format gives 1.
        if (this.chartFormatList == null || this.chartFormatList.size() == 0)
            type = (byte) 18;
        else if (this.chartFormatList.size() >= 2)
            type = (byte) 17;
        else
            type = ((ChartFormatDoc) this.chartFormatList.get(0)).getType();

        return type;
    }

    /**
     * returns true, if the chart grouped by ChartFormatDoc is 3D.
     * 
     * @return true, if the chart grouped by ChartFormatDoc is 3D.
     */
    public final boolean is3DChartGroup ()
    {
        // Reads only the first format and throws IndexOutOfBoundsException on an empty list.
        return ((ChartFormatDoc) this.chartFormatList.get(0)).is3DChart();
    }

    /**
     * returns a _3dRec for 3D Chart.
     * 
     * @return a _3dRec.
     */
    public final _3DRec get3DOption()
    {
        _3DRec optoinFor3D = null;
        // Unlike is3DChartGroup, an empty list yields null here instead of throwing.
        if (this.chartFormatList.size() > 0)
            optoinFor3D = ((ChartFormatDoc) this.chartFormatList.get(0))
                    .get3DOption();

        return optoinFor3D;
    }

    // ////////////////////////////////////////////////
    // Methods for Default Text Handling
    // ////////////////////////////////////////////////
    /**
     * returns the first label default text of the chart formats.
     * 
     * @return a DefaultTextDoc, or null if no chart format has one.
     */
    public final DefaultTextDoc getLabelDefaultText()
    {
        DefaultTextDoc labelDefaultText = null;

        int i = 0;
        // The first format in list order that has a label default text wins, and later ones are
        // ignored. If none has one, the result is null.
        while (i < this.chartFormatList.size())
        {
            if (((ChartFormatDoc) this.chartFormatList.get(i))
                    .getLabelDefaultText() != null)
            {
                labelDefaultText = ((ChartFormatDoc) this.chartFormatList
                        .get(i)).getLabelDefaultText();
                break;
            }
            i++;
        }

        return labelDefaultText;
    }

    /**
     * Returns the first value default text in list order, or null if no chart format has one.
     */
    public final DefaultTextDoc getValueDefaultText()
    {
        DefaultTextDoc valueDefaultText = null;

        int i = 0;
        while (i < this.chartFormatList.size())
        {
            if (((ChartFormatDoc) this.chartFormatList.get(i))
                    .getValueDefaultText() != null)
            {
                valueDefaultText = ((ChartFormatDoc) this.chartFormatList
                        .get(i)).getValueDefaultText();
                break;
            }
            i++;
        }

        return valueDefaultText;
    }

    /**
     * return true if chart group is percent chart
     */
    public final boolean isPercentChart()
    {
        // This and the type queries below look only at item 0 and throw IndexOutOfBoundsException
        // when the list is empty.
        ChartFormatDoc chartFormatDoc = getChartFormatItemAt(0);
        return chartFormatDoc.isPercentChart();
    }

    /**
     * return true if chart group is pie chart
     */
    public final boolean isPieChartGroup()
    {
        return ChartType.isPieGroupChart(this);
    }

    /**
     * return true if chart group is doughnut chart
     */
    public final boolean isDoughnutGroup()
    {
        ChartFormatDoc chartFormatDoc = getChartFormatItemAt(0);
        return chartFormatDoc.isDoughnutChart();
    }

    /**
     * return true if chart group is area chart
     */
    public final boolean isAreaChart ()
    {
        ChartFormatDoc chartFormatDoc = getChartFormatItemAt(0);
        return chartFormatDoc.isAreaChart();
    }

    /**
     * return true if chart group is radar group chart
     */
    public final boolean isRadarGroupChart ()
    {
        ChartFormatDoc chartFormatDoc = getChartFormatItemAt(0);
        return chartFormatDoc.isRadarGroupChart();
    }

    /**
     * return true if chart group is bopPop chart
     */
    public final boolean isBopPopChart ()
    {
        ChartFormatDoc chartFormatDoc = getChartFormatItemAt(0);
        return chartFormatDoc.isBopPopChart();
    }

    /**
     * return true if chart group is Line chart
     */
    public final boolean isLineChart()
    {
        ChartFormatDoc chartFormatDoc = getChartFormatItemAt(0);
        return chartFormatDoc.isLineChart();
    }

    /**
     * return true if chart group is Surface chart
     */
    public final boolean isSurfaceChart()
    {
        ChartFormatDoc chartFormatDoc = getChartFormatItemAt(0);
        return chartFormatDoc.isSurfaceChart();
    }

    /**
     * Get chart format. like Area, Line, Bar, Scatter, etc.
     * @param drawOrder a draw order.
     * @return the first chart format with the draw order, or null.
     */
    public final ChartFormatDoc getChartFormat (short drawOrder)
    {
        ChartFormatDoc chartFormatDoc = null;
        int count = this.chartFormatList.size();
        // Duplicate draw orders resolve to the earliest format in the list, and no match gives
        // null.
        for (int i = 0; i < count; i++)
        {
            if (getChartFormatItemAt(i).isSameGroup(drawOrder))
            {
                chartFormatDoc = getChartFormatItemAt(i);
                break;
            }
        }

        return chartFormatDoc;
    }

    /**
     * Check the chart group has spesified chart format item.
     * @param drawOrder a draw order.
     */
    public final boolean hasChartFormat (short drawOrder)
    {
        return this.getChartFormat(drawOrder) != null;
    }

    /**
     * Checks whether the chart group has title(category title, value, series)
     * @param axisType : 0 category, 1 value or 2 series
     */
    public final boolean hasAxisTitle (byte axisType)
    {
        boolean hasAxisTitle = true;

        AxisDoc axisDoc = this.getAxisDoc(axisType);
        // Evaluated left to right, so isRadarGroupChart, which needs a first format, runs only
        // when both the axis and its title exist. A radar group never reports an axis title, even
        // if one is stored.
        if (axisDoc == null
                || this.getAxisTitle(axisType) == null
                || isRadarGroupChart())
            hasAxisTitle = false;

        return hasAxisTitle;
    }

    // ////////////////////////////////////////////////
    // Methods for clone
    // ////////////////////////////////////////////////

    /**
     * clones this doc.
     * 
     * @param doc
     *            a target document of CV-ChartDoc.
     * @return a cloned object.
     */
    @Override
    public final Object clone(ChartDoc doc)
    {
        // The public constructor makes default records and an empty list. The records are replaced
        // below and the list is refilled in source order.
        ChartGroupDoc chartGroupDoc = new ChartGroupDoc (doc);

        chartGroupDoc.axisParent = (AxisParentRec) this.axisParent.clone();
        chartGroupDoc.groupAreaPosition = (PosRec) this.groupAreaPosition.clone();

        if (this.categoryAxis != null)
            chartGroupDoc.categoryAxis = (AxisDoc) this.categoryAxis.clone(doc);
        if (this.valueAxis != null)
            chartGroupDoc.valueAxis = (AxisDoc) this.valueAxis.clone(doc);
        if (this.seriesAxis != null)
            chartGroupDoc.seriesAxis = (AxisDoc) this.seriesAxis.clone(doc);

        if (this.categoryTitle != null) 
            chartGroupDoc.categoryTitle = (TextDoc) this.categoryTitle.clone(doc);
        if (this.valueTitle != null) 
            chartGroupDoc.valueTitle = (TextDoc) this.valueTitle.clone(doc);
        if (this.seriesTitle != null)
            chartGroupDoc.seriesTitle = (TextDoc) this.seriesTitle.clone(doc);

        if (this.plotAreaFrame != null)
            chartGroupDoc.plotAreaFrame = (FrameDoc) this.plotAreaFrame.clone(doc);

        // Each format is cloned against the target doc, so the copy holds new ChartFormatDoc
        // objects at the same indexes.
        for (int i = 0; i < this.chartFormatList.size(); i++)
        {
            ChartFormatDoc chartfmtDoc = (ChartFormatDoc)(((ChartFormatDoc)this.chartFormatList
                    .get(i)).clone(doc));

            chartGroupDoc.chartFormatList.add(i, chartfmtDoc);
        }

        return chartGroupDoc;
    }
}
