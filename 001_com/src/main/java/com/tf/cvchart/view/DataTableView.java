/*
 * Draws a chart data table: a row of category headers, a grid of cell strings, then an optional
 * outline and optional vertical and horizontal borders, all drawn with the legend frame's line
 * format. The node's layout rectangles and cell strings are read as already prepared. One shared
 * rectangle, rectOfTempText, is moved from cell to cell and its size sets every cell. One shared
 * text object and one paint info are refilled by drawText for each cell.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

import java.awt.Rectangle;

public final class DataTableView extends CompositeView {

    /**
     * Constructor
     * 
     * @param controller
     */
    public DataTableView(AbstractNode controller) {
        super(controller);
    }

    @Override
    public final void paintContent(ChartGraphics<?> g) {

        DataTable dtNode = (DataTable) controller;

        // legend frame의 선 서식을 가져온다.
        LegendDoc legendDoc = (LegendDoc) (dtNode.getLegend().model);
        FrameDoc frameDoc = legendDoc.getFrame();
        // Stays null when the legend has no frame, and the borders are then drawn with that null
        // record and the default auto format.
        LineFormatRec lineFormatRec = null;
        if (frameDoc != null) {
            lineFormatRec = frameDoc.getFrameLineFormat();
        }

        String[][] strData = dtNode.strData;
        String[] strHeaderData = dtNode.strHeaderData;
        boolean[][] isContentWrap = dtNode.isContentWrap;

        Rectangle rectOfTempText = dtNode.rectOfTempText;
        Rectangle rectOfContent = dtNode.rectOfContent;
        Rectangle rectOfCategory = dtNode.rectOfCategory;
        Rectangle rectOfLegend = dtNode.rectOfLegend;

        AttributedChartText atText = dtNode.atText;
        ChartTextPaintInfo textPaintInfo = dtNode.textPaintInfo;

        // category header를 그린다.
        dtNode.rectOfTempText.y = dtNode.rectOfCategory.y;

        int i = 0;
        if (strHeaderData != null) {
            for (i = 0; i < strHeaderData.length; i++) {
                // Headers sit side by side from the category area's left edge; for example, x 100
                // and cell width 40 put header 2 at x 180.
                rectOfTempText.x = rectOfCategory.x + rectOfTempText.width * i;

                drawText(g, strHeaderData[i], rectOfTempText, false, atText, textPaintInfo);
            }
        }

        // 나머지 부분을 그린다.
        for (i = 0; strData != null && i < strData.length; i++) {
            rectOfTempText.y = rectOfContent.y + rectOfTempText.height * i;

            // Rows or cell arrays that are null are skipped; isContentWrap must have an entry for
            // each cell that is drawn.
            for (int j = 0; strData[i] != null && j < strData[i].length; j++) {
                rectOfTempText.x = rectOfContent.x + rectOfTempText.width * j;

                drawText(g, strData[i][j], rectOfTempText, isContentWrap[i][j], atText, textPaintInfo);
            }
        }

        // 외곽선을 그린다.
        if (((DataTableDoc) dtNode.model).hasBorderOutline()) {
            Rectangle bounds = dtNode.getBounds();
            LineFormat autoFormat = new LineFormat();

            // The outline is six lines: the top edge starting right of the legend column, a line
            // at the legend's top, the bottom edge, a line from the legend's corner down to the
            // bottom-left, and verticals at the legend's right edge and at the content's right
            // edge.
            g.drawLine(bounds.x + rectOfLegend.width, bounds.y, rectOfContent.x + rectOfContent.width, bounds.y,
                    lineFormatRec, autoFormat);
            g.drawLine(bounds.x, rectOfLegend.y, rectOfContent.x + rectOfContent.width, rectOfLegend.y, lineFormatRec,
                    autoFormat);
            g.drawLine(bounds.x, bounds.y + bounds.height, rectOfContent.x + rectOfContent.width, bounds.y
                    + bounds.height, lineFormatRec, autoFormat);
            g.drawLine(rectOfLegend.x, rectOfLegend.y, bounds.x, bounds.y + bounds.height, lineFormatRec, autoFormat);
            g.drawLine((bounds.x + rectOfLegend.width), bounds.y, (bounds.x + rectOfLegend.width), (bounds.y + bounds.height), lineFormatRec, autoFormat);
            g.drawLine((double) (rectOfContent.x + rectOfContent.width), (double) bounds.y, (double) (rectOfContent.x + rectOfContent.width),
                    (bounds.y + bounds.height), lineFormatRec, autoFormat);
        }

        // 세로줄을 그린다.
        if (((DataTableDoc) dtNode.model).hasVerticalBorder()) {
            AxisGroup group = (AxisGroup) ((Context) dtNode.parent).getGroups().getChild(0);

            int groupCount = group.getGroupCount(false);
            LineFormat autoFormat = new LineFormat();

            // Columns share the category width equally; width 300 with 4 groups gives lines at x +
            // 75, 150 and 225, and 0 or 1 group draws no line.
            float unitXWidth = rectOfCategory.width / (float) groupCount;

            for (i = 1; i < groupCount; i++) {
                g.drawLine((rectOfCategory.x + unitXWidth * i), rectOfCategory.y, (rectOfCategory.x + unitXWidth * i),
                        (rectOfContent.y + rectOfContent.height), lineFormatRec, autoFormat);
            }

        }

        // 가로줄을 그린다.
        if (((DataTableDoc) dtNode.model).hasHorizontalBorder()) {

            // Horizontal lines start at the node's own x, so they also cross the legend column.
            int startXPos = dtNode.x;

            LineFormat autoFormat = new LineFormat();

            int rowCount = strData.length;

            for (i = 1; i < rowCount; i++) {
                // Each row step adds 0.4 to the cell height before truncating; for y 50, height 20
                // and row 3, 50 + 61.2 gives 111.
                int currYPos = (int) (rectOfContent.y + (rectOfTempText.height + 0.4) * i);

                g.drawLine(startXPos, currYPos, (rectOfContent.x + rectOfContent.width), currYPos, lineFormatRec, autoFormat);
            }
        }
    }

    /**
     * 텍스트를 그려준다.
     * 
     * @param g
     * @param m_text
     * @param rectangle
     * @param m_isWrap
     * @param text
     * @param info
     */
    private void drawText(ChartGraphics<?> g, String m_text, Rectangle rectangle, boolean m_isWrap,
            AttributedChartText text, ChartTextPaintInfo info) {
        // Wrapped cells get vertical alignment 1 and single-line cells get 2; these text fields
        // must be set before generateTextPaintInfo reads them for this cell's rectangle.
        text.m_isWrap = m_isWrap;

        if (m_isWrap) {
            text.m_vAlign = 1;
        } else {
            text.m_vAlign = 2;
        }

        text.m_text = m_text;
        info.generateTextPaintInfo(text, rectangle, ((DataTable) controller).autoColor);
        g.drawText(info, rectangle);
    }
}
