/*
 * Lays out and builds the shapes for a chart whose first series is split into a main pie and a
 * secondary pie or, when the record's pie type is 2, a stacked bar. getDeviedResult divides the
 * category values by position, value, percent or a per-slice bit mask into two arrays. The first
 * array holds the points kept in the main pie plus one extra final entry, at position equal to the
 * category count, holding the summed absolute values of the moved points; the second holds the
 * moved points. makeElements stores that split in the fields, sizes the two frames side by side
 * inside the plot area, then adds pie, bar and placeholder shapes to the element group.
 * calcOtherData returns the aggregated entry's value without building any shapes.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.ElementEmptyShape;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.PieShape;
import com.tf.cvchart.view.ctrl.util.PieShapeMaker;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class BopPopRenderer extends Renderer {
    /**
     * Main pie values from the last split, in category order with the aggregated entry last; left
     * as they were when the split yields no result.
     */
    private PieData[] m_firstData;
    /**
     * Values moved to the secondary pie or bar, in ascending category order.
     */
    private PieData[] m_secondData;

    /**
     * Frames of the main pie and the secondary chart, computed from the plot area's width and
     * height only, without adding the plot area's own position.
     */
    private Rectangle m_firstRect = new Rectangle();
    private Rectangle m_secondRect = new Rectangle();

    public BopPopRenderer(GroupOfElements rootElements) {
        super(rootElements);
    }

    public final void makeElements() {
        // The split is done first so that both the layout and the shape creation below use the
        // same arrays.
        PieDataCollection resultOfDevide = getDeviedResult(getRenderView());
        if (resultOfDevide != null) {
            m_firstData = resultOfDevide.firstData;
            m_secondData = resultOfDevide.secondData;
        }

        // The render view's grandparent is cast to the axis group to reach the plot area, whose
        // size bounds the layout.
        AxisGroup agroup = (AxisGroup) (((AbstractNode) getRenderView()).parent).parent;
        AbstractNode pcomp = agroup.getPlotArea();

        BopPopRec bopInfoRecord = getBopPopRec();
        // Gap and second-size record values are percentages; for example 150 and 75 become 1.5 and
        // 0.75.
        float gap = bopInfoRecord.getGap() / 100f;
        float pie2Size = bopInfoRecord.getPie2Size() / 100f;
        // pie type 2 is bar of pie
        boolean isBarPie = bopInfoRecord.getPieType() == 2;

        int plotwidth = pcomp.width;
        int plotheight = pcomp.height;
        int secondPieSize;
        int gapSize;
        // Second-frame size and gap scale with the plot height. A bar is sized from half the
        // height and its gap from a quarter, because the bar frame is twice as tall as it is wide.
        // With height 200, pie2Size 0.75 and gap 1.0, a pie gives 150 and 100, and a bar gives 75
        // and 50.
        if (isBarPie) {
            secondPieSize = (int) (plotheight / 2f * pie2Size);
            gapSize = (int) (plotheight / 4f * gap);
        } else {
            secondPieSize = (int) (plotheight * pie2Size);
            gapSize = (int) (plotheight / 2f * gap);
        }

        int totalPieFrameWidth = plotheight + gapSize + secondPieSize;

        int newheight, newwidth;

        // When pie, gap and second frame are wider than the plot, the main pie shrinks by
        // width/total and the other two are recomputed from it. Width 300, height 200 and pie
        // sizes 150 and 100 give a total of 450, so the pie becomes 133, the gap 66 (133 is halved
        // as an integer first) and the second size 99, for a total of 298.
        if (totalPieFrameWidth > plotwidth) {
            newwidth = (int) (((float) plotwidth / (float) totalPieFrameWidth) * (float) plotheight);
            newheight = newwidth;
            if (isBarPie) {
                secondPieSize = (int) (pie2Size * (newheight / 2));
                gapSize = (int) (gap * (newheight / 4));
            } else {
                gapSize = (int) (gap * (newheight / 2));
                secondPieSize = (int) (pie2Size * newheight);
            }
            totalPieFrameWidth = newwidth + gapSize + secondPieSize;
        } else {
            // Otherwise the main pie is a square as tall as the plot.
            newwidth = plotheight;
            newheight = plotheight;
        }

        // Centres the whole row horizontally and the main pie vertically; for the trace above, the
        // x offset is (300-298)/2 = 1 and the y offset is (200-133)/2 = 33.
        int firstOffsetX = (plotwidth - totalPieFrameWidth) / 2;
        int firstOffsetY = (plotheight - newheight) / 2;
        m_firstRect.setBounds(firstOffsetX + 0, firstOffsetY + 0, newwidth,
                newheight);

        // The second frame follows the gap and is centred on the main pie's vertical middle; the
        // bar frame is secondPieSize wide and twice that tall.
        if (isBarPie) {
            int componentVertCenter = (int) ((m_firstRect.height - (secondPieSize * 2)) / 2.0F);
            m_secondRect.setBounds(firstOffsetX + newwidth + gapSize, firstOffsetY + componentVertCenter, secondPieSize, secondPieSize * 2);
        } else {
            int componentVertCenter = (int) ((m_firstRect.height - (secondPieSize)) / 2.0F);
            m_secondRect.setBounds(firstOffsetX + newwidth + gapSize, firstOffsetY + componentVertCenter, secondPieSize, secondPieSize);
        }

        BopPopRec bopInfoRecord1 = getBopPopRec();

        // The main pie is always attempted; createPieFromData returns early on a null or empty
        // array.
        createPieFromData(m_firstData, m_firstRect, false);
        // Bar of pie stacks one rectangle per moved point from the top of the frame down, each as
        // tall as its share of the frame height by absolute value. Heights are truncated, so the
        // stack can end a few pixels short of the bottom; frame height 150 with values 10 and 20
        // gives bars of 50 and 100.
        if (bopInfoRecord1.getPieType() == 2) {
            PieData[] firstData = m_secondData;
            Rectangle rect = m_secondRect;
            double unitValue = (double) rect.height / getAbsSumOfPieData(firstData);

            int renderY = rect.y;
            for (int i = 0; i < firstData.length; i++) {
                int barHeight = (int) (Math.abs(firstData[i].value) * unitValue);
                Rectangle r = new Rectangle(rect.x, renderY, rect.width, barHeight);
                int pos = firstData[i].position;

                // Style and indexes come from the point's original category position, not from its
                // index in the split array.
                DataFormatDoc style = getRenderView().getElementStyle(0, pos);
                ElementPlaneShape shape = new ElementPlaneShape(style, getElements());
                shape.setAll(0, pos, r);
                // Marks the bar as part of the secondary chart rather than the main pie.
                shape.setFirst(false);
                getElements().add(shape);
                renderY += barHeight;
            }
        } else {
            createPieFromData(m_secondData, m_secondRect, true);
        }

        // make empty shape
        if (m_secondData == null || m_secondData.length == 0) {
            ChartFormat vgroup = getRenderView();
            ElementEmptyShape shape;
            if (getBopPopRec().getPieType() == 2) {
                DataFormatDoc style = vgroup.getElementStyle(0, m_firstData.length);
                shape = new ElementEmptyShape(style, getElements());
                shape.setShape(m_secondRect);
            } else {
                // Without a group-level pie format, the explosion percent defaults to 0.
                short relativeSlice = getChartFormatDoc().getChartGroupDataFormat() != null && getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat() != null ?
                        getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() : 0;
                // Shrinks the placeholder circle the way an exploded pie shrinks: width 150 with a
                // 50 percent explosion gives diameter 100, centred with a 25 pixel inset.
                float pieDiameter = m_secondRect.width / (relativeSlice / 100f + 1f);
                DataFormatDoc style = vgroup.getElementStyle(0, m_firstData.length);
                shape = new ElementEmptyShape(style, getElements());
                shape.setShape(
                        new Ellipse2D.Float(m_secondRect.x + (m_secondRect.width - pieDiameter) / 2f,
                                m_secondRect.y + (m_secondRect.height - pieDiameter) / 2f,
                                pieDiameter, pieDiameter));
            }
            shape.setSeriesIndex(0);
            shape.setCategoryIndex(m_firstData.length);
            getElements().add(shape);

        }
    }

    /**
     * Throws ClassCastException if the chart type record is of another kind.
     */
    private BopPopRec getBopPopRec() {
        return (BopPopRec) getChartFormatDoc().getChartTypeRec();
    }

    /**
     * Returns the aggregated entry's value, the summed absolute values of the moved points, or 0
     * when no split results or the main array is empty.
     */
    public static double calcOtherData(ChartFormat vgroup) {
        PieDataCollection pieData = getDeviedResult(vgroup);
        double otherValue = 0f;
        if (pieData != null) {
            PieData[] firstData = pieData.firstData;
            if (firstData != null && firstData.length != 0) {
                otherValue = firstData[firstData.length - 1].value;
            }
        }
        return otherValue;
    }

    /**
     * Splits series 0, counting a null point as 0 in every mode. Returns null when auto split is
     * off and the split type is not one of 0 to 3.
     */
    private static PieDataCollection getDeviedResult(ChartFormat vgroup) {
        BopPopRec bopInfoRecord = (BopPopRec) ((ChartFormatDoc) vgroup.model).getChartTypeRec();
        PieDataCollection result = null;
        if (bopInfoRecord.isAutoSplit()) {
            // Auto split moves the last third of the categories, rounded up, so 7 categories move
            // 3.
            int formerpartCount = (int) Math.ceil(vgroup.renderData.getCategoryCountAt(0) / 3f);
            result = divideDataByPosition(vgroup, (short) formerpartCount);
        } else {
            switch (bopInfoRecord.getSplitType()) {
                case 0: {
                    // Moves the last getSplitPosition() categories.
                    result = divideDataByPosition(vgroup, bopInfoRecord.getSplitPosition());
                    break;
                }
                // Split by value. A first pass counts the points below the split value and sums
                // their absolute values so the arrays can be sized; a second pass fills the arrays
                // in category order. A negative value counts as below any positive split value.
                case 1: {

                    double splitValue = bopInfoRecord.getSplitValue();
                    RenderData renderData = vgroup.renderData;
                    int categoryCount = renderData.getCategoryCountAt(0);

                    double otherSum = 0f;

                    int upcount = 0;
                    for (int c = 0; c < categoryCount; c++) {
                        Number value;
                        if (renderData.isNullData(0, c)) {
                            value = 0d;
                        } else {
                            value = renderData.get((byte) 0, 0, c);
                        }
                        if (splitValue > value.doubleValue()) {
                            upcount++;
                            otherSum += Math.abs(value.doubleValue());
                        }
                    }
                    result = new PieDataCollection();
                    // One extra slot in the main array holds the aggregated entry.
                    result.firstData = new PieData[(categoryCount - upcount) + 1];
                    result.secondData = new PieData[upcount];
                    int u = 0, l = 0;
                    for (int c = 0; c < categoryCount; c++) {
                        Number value;
                        if (renderData.isNullData(0, c)) {
                            value = 0d;
                        } else {
                            value = renderData.get((byte) 0, 0, c);
                        }
                        if (splitValue > value.doubleValue()) {
                            result.secondData[l++] = new PieData(c, value.doubleValue());
                        } else {
                            result.firstData[u++] = new PieData(c, value.doubleValue());
                        }
                    }

                    // The aggregated entry takes position categoryCount, one past the last real
                    // category, so it does not share an index with a real point.
                    result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherSum);

                    break;
                }
                // Split by percent of the absolute series total: values 50, 30, 15 and 5 with
                // split percent 10 move only the 5 (5 percent), leaving 50, 30, 15 and an
                // aggregate of 5. Negative values give negative percentages, so they move whenever
                // the split percent is positive.
                case 2: {

                    short splitPercent = bopInfoRecord.getSplitPercent();
                    RenderData renderData = vgroup.renderData;

                    int categoryCount = renderData.getCategoryCountAt(0);
                    double valueSum = renderData.getAbsSumOfSeriesData(0);

                    int upcount = 0;
                    double otherSum = 0f;
                    double percentage;
                    for (int c = 0; c < categoryCount; c++) {
                        Number value;
                        if (renderData.isNullData(0, c)) {
                            value = 0d;
                        } else {
                            value = renderData.get((byte) 0, 0, c);
                        }

                        percentage = value.doubleValue() / valueSum * 100.0f;
                        if (splitPercent > percentage) {
                            upcount++;
                            otherSum += Math.abs(value.doubleValue());
                        }

                    }

                    result = new PieDataCollection();

                    result.firstData = new PieData[(categoryCount - upcount) + 1];
                    result.secondData = new PieData[upcount];

                    int u = 0;
                    int l = 0;

                    for (int c = 0; c < categoryCount; c++) {
                        Number value;
                        if (renderData.isNullData(0, c)) {
                            value = 0d;
                        } else {
                            value = renderData.get((byte) 0, 0, c);
                        }
                        percentage = value.doubleValue() / valueSum * 100.0f;
                        if (splitPercent > percentage) {
                            result.secondData[l++] = new PieData(c, value.doubleValue());

                        } else {
                            result.firstData[u++] = new PieData(c, value.doubleValue());

                        }

                    }

                    result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherSum);
                    break;
                }
                // The custom split reads a bit mask in which a set bit moves the point; categories
                // are walked from last to first, starting at the last mask byte.
                case 3: {
                    //                1 = Move value into pie2 of pie of pie chart
                    //                0 = Leave value in pie1 of pie of pie chart
                    BopPopCustomRec bopPopCustomRec = ((ChartFormatDoc) vgroup.model).getBopPopCustom();

                    RenderData renderData = vgroup.renderData;
                    int categoryCount = renderData.getCategoryCountAt(0);
                    short sliceNum = bopPopCustomRec.getPieSliceCount();
                    byte[] data = bopPopCustomRec.getPieSliceArray();

                    // The byte count rounds sliceNum/8 + 0.5: 3 slices give 1 byte and 10 give 2,
                    // and 8 also give 2 because 1.5 rounds up.
                    int numbytes = (int) Math.round(sliceNum / 8.0f + 0.5);
                    int y = numbytes - 1;
                    byte checker = 1;
                    byte current = data[y];

                    int upcount = 0;
                    int down = 0;
                    double otherSum = 0f;
                    // The checker is doubled before its first test, so the last category is
                    // checked against bit 0x02 of the last byte. After bit 0x80 the walk steps to
                    // the previous byte and restarts at bit 0x01. Doubling 0x40 overflows the byte
                    // to 0x80, which the checks compare as a byte.
                    for (int c = categoryCount - 1; c >= 0; c--) {

                        //check rightmost
                        if (checker == (byte) 0x80) {
                            checker = 1;
                        } else {
                            checker *= 2;
                        }
                        if ((byte) (checker & current) == checker) {// in slice
                            upcount++;
                            Number value;
                            if (renderData.isNullData(0, c)) {
                                value = 0d;
                            } else {
                                value = (Number) renderData.get((byte) 0, 0, c);
                            }
                            otherSum += Math.abs(value.doubleValue());
                        } else {
                            down++;
                        }
                        // The c > 0 guard stops the walk from stepping to a byte before the first
                        // one after the final category.
                        if (checker == (byte) 0x80 && c > 0) { // if was rightmost
                            y--;
                            current = data[y];
                        }
                    }

                    result = new PieDataCollection();

                    result.firstData = new PieData[down + 1];
                    result.secondData = new PieData[upcount];

                    // Filling from the back, and skipping the aggregated slot, leaves both arrays
                    // in ascending category order.
                    int u = result.firstData.length - 2;
                    int l = result.secondData.length - 1;

                    // Resets the mask walk so the second pass tests the same bits as the first.
                    checker = 1;
                    y = numbytes - 1;
                    current = data[y];
                    for (int c = categoryCount - 1; c >= 0; c--) {
                        //check rightmost
                        if (checker == (byte) 0x80) {
                            checker = 1;
                        } else {
                            checker *= 2;
                        }

                        Number value;
                        if (renderData.isNullData(0, c)) {
                            value = 0d;
                        } else {
                            value = renderData.get((byte) 0, 0, c);
                        }
                        if ((byte) (checker & current) == checker) {// in slice
                            result.secondData[l--] = new PieData(c, value.doubleValue());

                        } else {
                            result.firstData[u--] = new PieData(c, value.doubleValue());

                        }
                        if (checker == (byte) 0x80 && c > 0) { // if was rightmost
                            y--;
                            current = data[y];
                        }
                    }

                    result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherSum);

                    break;
                }
            }
        }
        return result;
    }

    /**
     * Moves the last position categories to the second array and keeps the rest, then appends the
     * aggregated entry. Five categories with position 2 give second = categories 3 and 4, and
     * first = 0, 1, 2 plus an aggregate at position 5.
     */
    private static PieDataCollection divideDataByPosition(ChartFormat vgroup, short position) {
        RenderData renderData = vgroup.renderData;
        int categoryCount = renderData.getCategoryCountAt(0);

        // A position larger than the category count is clamped, which moves every category.
        if (categoryCount - position < 0) {
            position = (short) categoryCount;
        }

        PieDataCollection result = new PieDataCollection();
        result.firstData = new PieData[(categoryCount - position) + 1];
        result.secondData = new PieData[position];

        int l = 0;
        double otherSum = 0f;

        for (int c = (categoryCount - position); c < categoryCount; c++) {
            result.secondData[l++] = new PieData(c, renderData.isNullData(0, c) ? 0d : (renderData.get((byte) 0, 0, c)).doubleValue());
            otherSum += Math.abs(renderData.isNullData(0, c) ? 0d : (renderData.get((byte) 0, 0, c)).doubleValue());
        }

        for (int c = 0; c < (categoryCount - position); c++) {
            result.firstData[c] = new PieData(c, renderData.isNullData(0, c) ? 0d : (renderData.get((byte) 0, 0, c)).doubleValue());
        }

        result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherSum);

        return result;
    }

    /**
     * Sums absolute values so negative points still take space; returns 0 for null.
     */
    private static double getAbsSumOfPieData(PieData[] pieDataList) {
        double sum = 0d;
        if (pieDataList == null) {
            return sum;
        }
        for (int i = 0; i < pieDataList.length; i++) {
            sum += Math.abs(pieDataList[i].value);
        }

        return sum;
    }

    /**
     * Adds one pie-slice shape per entry, sweeping angles in proportion to absolute value from a
     * start offset chosen per pie; does nothing for null or empty input.
     */
    private void createPieFromData(PieData[] pieDataList, Rectangle r, boolean isForPie2) {
        if (pieDataList == null || pieDataList.length == 0) {
            return;
        }
        double startAngle = 0.0;
        double unitAngle = 360.0 / getAbsSumOfPieData(pieDataList);
        // Slice explosion defaults to the group-level pie format, or 0 without one; a point's own
        // pie format overrides it.
        short pieGapDistance = getGroupDistance();
        short relativeSlice = getChartFormatDoc().getChartGroupDataFormat() != null && getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat() != null ?
                getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() : 0;
        PieShapeMaker shapeMaker = new PieShapeMaker(r, pieGapDistance);

        unitAngle = 360.0 / getAbsSumOfPieData(pieDataList);

        // The second pie starts half its first slice's sweep before 270 degrees, and the main pie
        // starts half its last, aggregated slice's sweep past 90. With main values 50, 30 and an
        // aggregate of 20, unitAngle is 3.6, the aggregate sweeps 72 and the start is 90 + 36 =
        // 126. The cast to short truncates fractions.
        if (isForPie2) {
            shapeMaker.m_startAngle = (short) (270 - ((pieDataList[0].value * unitAngle) / 2));
        } else {
            shapeMaker.m_startAngle = (short) (90 + ((pieDataList[pieDataList.length - 1].value * unitAngle) / 2));
        }

        // setup PieShapeCreator
        shapeMaker.setup(getRenderView().is3DChart());

        for (int i = 0; i < pieDataList.length; i++) {
            DataFormatDoc style = getRenderView().getElementStyle(0, pieDataList[i].position);
            PieFormatRec pieFormat = style != null ? style.getDataPieFormat() : null;
            short slice = pieFormat != null ? pieFormat.getRelativeSlicePosition() : relativeSlice;

            // Uses the absolute value, matching the absolute total, so the sweeps add up to 360
            // degrees.
            double sweepAngle = Math.abs(pieDataList[i].value) * unitAngle;
            PieShape pieShape = shapeMaker.createShape(startAngle,
                    sweepAngle, slice, i, false);
            startAngle = startAngle + sweepAngle;

            ElementPieShape shape = new ElementPieShape(getRenderView().getElementStyle(0, pieDataList[i].position), getElements());
            shape.setAll(0, pieDataList[i].position, pieShape.m_mainShape);
            shape.shapeType = 4;
            shape.trackerPoints = pieShape.trackerPoints;
            shape.startAngle = pieShape.mainArc.getAngleStart();
            shape.extAngle = pieShape.mainArc.getAngleExtent();
            // Main pie slices are flagged as first; second pie slices are not.
            shape.setFirst(!isForPie2);
            getElements().add(shape);
        }
    }

    /**
     * Result of one split; the last entry of firstData is the aggregate.
     */
    private static final class PieDataCollection {
        PieData[] firstData;
        PieData[] secondData;

        PieDataCollection() {
        }

    }

    /**
     * One value with its category position; the position equals the category count for the
     * aggregated entry.
     */
    private static final class PieData {
        int position;
        double value;

        PieData(int position, double val) {
            this.position = position;
            value = val;
        }
    }
}
