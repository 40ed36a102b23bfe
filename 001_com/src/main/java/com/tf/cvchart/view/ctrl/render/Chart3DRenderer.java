/*
 * Builds 3D chart elements in three ordered steps. createVertexArray allocates a
 * series-by-category grid of VertexArray slots, and calcWorldTransform fills the slot of each
 * non-null data point with a fresh array, its positive flag and its vertex positions.
 * createShapeElements then turns the arrays into child shapes and, for percent, stacked or cubic
 * charts, quick-sorts those children by depth. Subclasses override the array size, the vertical
 * and horizontal position hooks (empty here) and the shape factory, sharing the grid and the
 * TOP/BOTTOM vertex index fields with this class.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Element3DShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.util.ArrayList;

/**
 * this class is super class of general 3d chart.
 */
public class Chart3DRenderer extends Renderer {


    public Chart3DRenderer(GroupOfElements elements) {
        super(elements);
    }

    protected byte getRenderType() {
        return 100;
    }

    @Override
    public void makeElements() {
        // Order matters: calcWorldTransform writes into the rows allocated here, and
        // createShapeElements reads the arrays that calcWorldTransform filled.
        createVertexArray();
        calcWorldTransform();

        createShapeElements();
    }
    
    protected void createVertexArray() {
        // The outer length equals the series count; a series whose data is null keeps a null row,
        // so callers must skip it before indexing.
        m_vertexArray = new VertexArray[getSeriesCount()][];
        RenderData rdata = getRenderView().renderData;
        for (int i = 0; i < m_vertexArray.length; i++) {
            if (!rdata.isNullSeriesData(i)) {
                m_vertexArray[i] = new VertexArray[getCategoryCount()];
            }
        }
    }

    /**
     * this chart need to calculate three dimension vertexes from logical points.
     * that MUST be calculation in 3D world.
     */
    public void calcWorldTransform() {
        RenderData rdata = getRenderView().renderData;
        int sc = getSeriesCount();
        int cc = getCategoryCount();
        for (int si = 0; si < sc; ++si) {
            if (!rdata.isNullSeriesData(si)) {
                for (int gi = 0; gi < cc; ++gi) {
                    if (!rdata.isNullData(si, gi)) {
                        // A new array is created for the point before anything is written to it,
                        // because calcPositiveValue and calcElementPosition both store into this
                        // cell; cells for null data points stay null.
                        initVertexArray(si, gi);
                        calcPositiveValue(si, gi);
                        calcElementPosition(si, gi);
                    }
                }
            }
        }
    }
    /**
     * this method create shape element.
     * At this time, we should not clear element group.
     */
    protected final void createShapeElements() {
        if (m_vertexArray != null || m_vertexArray[0] != null) {
            createElements();
            RenderData renderData = getRenderView().renderData;
            // Only percent, cubic or stacked charts are depth-sorted; all other charts keep the
            // order in which createElements added the children.
            if (renderData.isPercentType() || getRenderView().isCubicChart() || renderData.isStackType()) {
                // The sorted range covers every child, from index 0 to childCount - 1.
                sortByDepth(0, getElements().getChildCount() - 1);
            }
        }
    }
    protected void initVertexArray(int si, int gi) {
        // Eight vertices give two planes of four: the bottom plane starts at BOTTOM_VERTEX_INDEX
        // (0) and the top plane at TOP_VERTEX_INDEX (4).
        m_vertexArray[si][gi] = new VertexArray(8);
    }

    /**
     * calcurate element positions for 3D world.
     */
    protected void calcElementPosition(int si, int gi) {
        // Horizontal bars grow along x, so they need the horizontal layout; every other chart is
        // laid out vertically.
        if (getChartFormatDoc().isHorizontalBarChart()) {
            calcHShapePoints(si, gi);
        } else {
            calcVShapePoints(si, gi);
        }
    }

    /**
     * The face table must match the orientation chosen in calcElementPosition, or faces would join
     * the wrong vertices.
     */
    protected int[][] getFaceIndex() {
        if (getChartFormatDoc().isHorizontalBarChart()) {
            return IFaceIndex.HORIZONTAL_BAR;
        } else {
            return IFaceIndex.VERTICAL_BAR;
        }
    }

    protected void calcVShapePoints(int si, int gi) {
    }

    protected void calcHShapePoints(int si, int gi) {
    }

    /**
     * this class shape factory method for each shape type which is sub class responsibility.
     */
    protected void createElements() {
        CreateShape.getChartElements(this);
    }

    protected void calcPositiveValue(int si, int gi) {
        boolean isPositive = false;

        if (getChartFormatDoc().isHorizontalBarChart()) {
            // A horizontal bar's value lies on x, so the point is positive when its x is at or
            // beyond the baseline x; vertically y is compared instead. A point exactly on the
            // baseline counts as positive.
            isPositive = getLogicalPoint(si, gi).x >= getLogicalCategoryBaseLine().x;
        } else {
            isPositive = getLogicalPoint(si, gi).y >= getLogicalCategoryBaseLine().y;
        }

        m_vertexArray[si][gi].m_isPositiveValue = isPositive;
    }

    /**
     * sort element by view point direction.
     * this method can apply only 3d chart.
     * @param nStart
     * @param nEnd
     */
    private void sortByDepth(int nStart, int nEnd) {
        // Quicksort of the child list by compare3DShape, using the middle element as pivot. It
        // recurses into the left part and loops on the right part, leaving through break. With no
        // children the loop never runs. Example: zAxisSum 5, 2, 9 with pivot 2 swaps to 2, 5, 9,
        // then the right part 5, 9 is already in order.
        int nElementNum = getElements().getChildCount();


        while (nElementNum != 0) {
            int nSeparation = (nStart + nEnd) / 2;
            // The pivot is held by reference, so swaps that move it do not change the value being
            // compared against.
            Element3DShape baseShape = getElementsView(nSeparation);
            int i = nStart;
            int j = nEnd;

            for (; ;) {
                // Both scans stop at an element equal to the pivot, so the pivot itself bounds
                // them and neither index runs off the range.
                while (compare3DShape(getElementsView(i), baseShape) < 0) {
                    i++;
                }
                while (compare3DShape(getElementsView(j), baseShape) > 0) {
                    j--;
                }

                // Swapping goes through the live children list, so the element group itself is
                // reordered.
                if (i < j) {
                    Element3DShape temp = getElementsView(i);
                    ArrayList<AbstractNode> children = getElements().getChildren();
                    children.set(i, getElementsView(j));
                    children.set(j, temp);
                    i++;
                    j--;
                } else if (i == j) {
                    i++;
                    j--;
                }
                if (i > j) {
                    break;
                }
            }
            // The left part recurses, and the right part is handled by the next pass of the outer
            // loop with nStart moved to i.
            if (nStart < j) {
                sortByDepth(nStart, j);
            }
            if (i < nEnd) {
                nStart = i;
            } else {
                break;
            }
        }
    }
    
    /**
     * Orders shapes by ascending zAxisSum; ties go by series index, ascending normally and
     * descending when the value axis is reversed. Example: equal sums with series 1 and 2 give -1,
     * so series 1 comes first, unless the axis is reversed.
     */
    private byte compare3DShape(Element3DShape baseShape, Element3DShape comparedShape) {
        byte rtn = 0;
        if (baseShape.zAxisSum > comparedShape.zAxisSum) {
            rtn = 1;
        } else if (baseShape.zAxisSum < comparedShape.zAxisSum) {
            rtn = -1;
        } else {
            if (baseShape.getSeriesIndex() > comparedShape.getSeriesIndex()) {
                rtn = isValueAxisReversed() ? (byte)-1 : (byte)1;
            } else if (baseShape.getSeriesIndex() < comparedShape.getSeriesIndex()) {
                rtn = isValueAxisReversed() ? (byte)1 : (byte)-1;
            } else {
                rtn = 0;
            }
        }
        return rtn;
    }

    private Element3DShape getElementsView(int index) {
        // The cast requires every child in the element group to be an Element3DShape.
        return (Element3DShape)getElements().getChildren().get(index);
    }

    public final VertexArray getVertexArray(int si, int gi) {
        // The row is null for a null series and the cell is null for null data, so ask only for
        // points that calcWorldTransform filled.
        return m_vertexArray[si][gi];
    }
    
    protected final boolean isHorizontalBar() {
        return getChartFormatDoc().isHorizontalBarChart();
    }
    
    protected final boolean isStacked() {
        return getRenderView().renderData.isStackType();
    }
    
    protected final boolean isPercentChart() {
        return getRenderView().renderData.isPercentType();
    }
    
    private boolean isValueAxisReversed() {
        // Reaches the chart group document through the render view's parent node model; the cast
        // requires that model to be a ChartGroupDoc.
        ChartGroupDoc chart = (ChartGroupDoc)((AbstractNode)getRenderView()).parent.model;
        return chart.getValueAxis().getValueRange().isReverseOrder();
    }

    protected final RenderData getRenderData() {
        return getRenderView().renderData;
    }
    
    protected final Vertex getLogicalPoint3D(final int seriesIndex, final int categoryIndex) {
        // The cast requires the logical points of a 3D chart to be stored as Vertex objects.
        return (Vertex)m_logicalPoints[seriesIndex][categoryIndex];
    }
    
    /** it has 3d coordinates of all of the elements. */
    protected VertexArray[][] m_vertexArray;

    /**
     * index of vertex array where the top plane vertexes start.
     */
    protected int TOP_VERTEX_INDEX = 4;

    /**
     * index of vertex array where the bottom plane vertexes start.
     */
    protected int BOTTOM_VERTEX_INDEX = 0;
}
