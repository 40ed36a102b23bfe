/*
 * Computes connector line segments for a chart format's elements and stores them in the inherited
 * lineList, which SeriesLinesView then draws. calcPositions reads every endpoint from the
 * elements' shapes and bounds, so those must already be laid out. It clears the list, then picks a
 * layout from the parent ChartFormat's type code. Type 15 joins the main pie arc to the remaining
 * elements, using the two static secondary-point helpers. Type 1 links neighbouring elements
 * across categories, and any other type leaves the list empty.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.SeriesLinesView;

import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * 계열선 클래스
 */
public final class SeriesLines extends Lines
{
    /**
     * 기본 생성자
     * 
     * @param model
     *            데이터
     * @param parent
     *            부모 컨트롤
     */
    public SeriesLines(Node model, AbstractNode parent)
    {
        super(model, parent);
        // Replaces the LinesView that the Lines constructor installed, so this node is painted by
        // SeriesLinesView.
        painter = new SeriesLinesView(this);
    }

    /**
     * 계열선의 위치를 계산한다.
     */
    public final void calcPositions()
    {
        // Clearing first stops repeated layout passes from piling up old segments, so every early
        // return below leaves no lines at all.
        lineList.clear();
        boolean isPieOfPie = ((ChartFormat) parent).getChartFormatDoc().getType() == 15;
        if (isPieOfPie)
        { // pie of pie 인 경우
            ChartFormat chartFormat = (ChartFormat) parent;
            GroupOfElements element = chartFormat.getElements();
            // The main element is looked up with indices 0 and the category count and cast to
            // ElementPieShape; if none is found, nothing is drawn.
            ElementPieShape mainElement = (ElementPieShape) element.getMainElementViewAt(0, chartFormat.renderData.getCategoryCount());
            if (mainElement == null)
                return;

            // 세컨더리 element는 첫번째가 아닌 것으로 한다.
            ArrayList<Element> elements = new ArrayList<Element>();
            // Every child not flagged as first joins the secondary list, in child order.
            int size = element.getChildCount();
            for (int i = 0; i < size; i++)
            {
                Element element3 = (Element) element.getChild(i);
                if (!element3.isFirst())
                    elements.add(element3);
            }

            if (elements.size() == 0)
                return;

            Arc2D primaryArc = (Arc2D) mainElement.getShape();
            Point2D primaryTop;
            Point2D primaryBottom;
            double primaryTopX;
            double primaryTopY;
            double primaryBottomX;
            double primaryBottomY;

            // When the arc starts right of its centre, its end and start points give the top and
            // bottom endpoints. Otherwise the top and bottom of the arc's framing rectangle at the
            // centre x are used, since y grows downward in Java2D.
            if (primaryArc.getStartPoint().getX() > primaryArc.getCenterX())
            {
                primaryTopX = primaryArc.getEndPoint().getX();
                primaryTopY = primaryArc.getEndPoint().getY();
            }
            else
            {
                primaryTopX = primaryArc.getCenterX();
                primaryTopY = primaryArc.getMinY();
            }
            primaryTop = new Point2D.Double(primaryTopX, primaryTopY);

            if (primaryArc.getStartPoint().getX() > primaryArc.getCenterX())
            {
                primaryBottomX = primaryArc.getStartPoint().getX();
                primaryBottomY = primaryArc.getStartPoint().getY();
            }
            else
            {
                primaryBottomX = primaryArc.getCenterX();
                primaryBottomY = primaryArc.getMaxY();
            }

            primaryBottom = new Point2D.Double(primaryBottomX, primaryBottomY);

            Point2D secondaryTop;
            Point2D secondaryBottom;

            // This yields two segments, top to secondary top and bottom to secondary bottom; the
            // point overload of addLine stores series index -1 whatever indices are passed.
            secondaryTop = getSecondaryTopPoint(elements);
            secondaryBottom = getSecondaryBottomPoint(elements);
            addLine(-1, -1, primaryTop, secondaryTop);
            addLine(-1, -1, primaryBottom, secondaryBottom);

        }
        else
        {
            boolean isStackedBar = ((ChartFormat) parent).getChartFormatDoc().getType() == 1;
            if (isStackedBar)
            { // stacked bar 인 경우
                calcPositionStackBar();
            }
        }
    }

    /**
     * calc position of stacked bar.
     * 
     * 인접한 카테고리의 같은 시리즈 요소끼리 선을 잇는다.
     */
    private void calcPositionStackBar()
    {
        ChartFormat chartFormat = (ChartFormat) parent;
        GroupOfElements element = chartFormat.getElements();
        int categoryCount = chartFormat.renderData.getCategoryCount(); 
        int seriesCount = chartFormat.renderData.getSeriesCount();             

        // The outer counter walks categories up to the second-last and the inner one walks series,
        // so each series gets one segment per adjacent category pair. With fewer than two
        // categories no segment is made, and a missing element on either side skips that pair.
        for (int s = 0; s < categoryCount - 1; s++)
            for (int c = 0; c < seriesCount; c++)
            {
                Element element2 = element.getMainElementViewAt(c, s);
                Element element3 = element.getMainElementViewAt(c, s+1);
                if (element2 != null && element3 != null)
                {
                    Rectangle rectangle1 = element2.getBounds();
                    Rectangle rectangle2 = element3.getBounds();
                    // Horizontal bars link the first bar's top-right corner to the second's
                    // bottom-right corner. Otherwise the first bar's top-right meets the second's
                    // top-left; for example, bounds (10,50,20,30) and (40,40,20,40) give a segment
                    // from (30,50) to (40,40).
                    if(chartFormat.getChartFormatDoc().isHorizontalBarChart())
                    {
                        addLine(c, s, rectangle1.x + rectangle1.width, rectangle1.y, rectangle2.x + rectangle2.width, rectangle2.y + rectangle2.height);
                    }
                    else
                    {
                        addLine(c, s, rectangle1.x + rectangle1.width, rectangle1.y, rectangle2.x, rectangle2.y);
                    }
                }
            }
        
    }

    /**
     * calc secondary top point
     *
     * @param elements
     *                   - array of secondary
     * @return a new instance of Point2D
     */
    private static Point2D getSecondaryTopPoint(ArrayList<Element> elements)
    {
        // The type of the first secondary element decides the branch for the whole list;
        // calcPositions only calls this with at least one element.
        boolean isPieShape = elements.get(0) instanceof ElementPieShape;
        double x = 0;
        double y = 0;
        int size = elements.size();
        if (isPieShape)
        { //for pie secondary
            Arc2D arc2d = null;

            // Java2D arc angles run counterclockwise from three o'clock, so 90 degrees points
            // straight up. The last arc in the list that covers that angle wins, and if none does,
            // the point stays at (0,0).
            for (int j = 0; j < size; j++)
            {
                ElementPlaneShape secondaryElement = (ElementPlaneShape) elements.get(j);
                if (((Arc2D) secondaryElement.getShape()).containsAngle(90))
                    arc2d = (Arc2D) secondaryElement.getShape();

                ((Arc2D) secondaryElement.getShape()).containsAngle(270);
            }

            if (arc2d != null)
            {
                x = arc2d.getCenterX();
                y = arc2d.getMinY();
            }

        }
        else
        { //for general elements secondary

            ElementPlaneShape secondaryElement;
            secondaryElement = (ElementPlaneShape) elements.get(0);
            // x comes from the first element's shape bounds, and y becomes the smallest top edge
            // over all elements, which is the highest point on screen.
            x = secondaryElement.getShape().getBounds().x;
            y = secondaryElement.getShape().getBounds().y;
            
            for (int j = 1; j < size; j++)
            {
                secondaryElement = (ElementPlaneShape) elements.get(j);
                if (y > secondaryElement.getBounds().y)
                {
                    y = secondaryElement.getBounds().y;
                }
            }
        }

        return new Point2D.Double(x, y);
    }

    /**
     * calc secondary bottom point
     *
     * @param elements
     *                   - array of secondary
     * @return a new instance of Point2D
     */
    private static Point2D getSecondaryBottomPoint(ArrayList<Element> elements)
    {
        // This mirrors getSecondaryTopPoint: the pie branch looks for an arc covering 270 degrees,
        // straight down, and takes the bottom of its framing rectangle at the centre x.
        boolean isPieShape = elements.get(0) instanceof ElementPieShape;
        double x = 0;
        double y = 0;
        int size = elements.size();
        if (isPieShape)
        { //for pie secondary
            Arc2D arc2d = null;

            for (int j = 0; j < size; j++)
            {
                ElementPlaneShape secondaryElement = (ElementPlaneShape) elements.get(j);

                ((Arc2D) secondaryElement.getShape()).containsAngle(90);

                if (((Arc2D) secondaryElement.getShape()).containsAngle(270))
                    arc2d = (Arc2D) secondaryElement.getShape();
            }

            if (arc2d != null)
            {
                x = arc2d.getCenterX();
                y = arc2d.getMaxY();
            }

        }
        else
        { //for general elements secondary

            ElementPlaneShape secondaryElement;
            secondaryElement = (ElementPlaneShape) elements.get(0);
            // x is the first element's left edge and y the largest bottom edge among all elements;
            // for example, tops 10 and 30 with heights 50 and 20 give 60.
            x = secondaryElement.getBounds().x;
            y = secondaryElement.getBounds().y + secondaryElement.getBounds().height;
            
            for (int j = 1; j < size; j++)
            {
                secondaryElement = (ElementPlaneShape) elements.get(j);
                if (y < secondaryElement.getBounds().y + secondaryElement.getBounds().height)
                {
                    y = secondaryElement.getBounds().y + secondaryElement.getBounds().height;
                }
            }
        }

        return new Point2D.Double(x, y);
    }

    /*
     * getters and setters
     */
    @Override
    public final LineFormatRec getLineFormat()
    {
        // The line format comes from the series-line record of the model, so the model must be a
        // ChartFormatDoc.
        return ((ChartFormatDoc) model).getSeriesLine().getLineFormat();
    }
}
