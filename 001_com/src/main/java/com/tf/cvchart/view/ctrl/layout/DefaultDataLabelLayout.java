package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DataLabel;
import com.tf.cvchart.view.ctrl.Element;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.ElementPoint;
import com.tf.cvchart.view.ctrl.GroupOfDataLabel;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.Groups;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Sizes and places the data labels.
 * <p>
 * {@link #doLayout(Chart)} and {@link #doLayoutDataLabels(GroupOfDataLabel)} give every label
 * its size; {@link #adjustLayoutDataLabels(GroupOfDataLabel)} puts it next to its data point once
 * the elements are made. Label placements (the low bits of the text record): 0 automatic,
 * 1 outside end, 2 inside end, 3 centre, 4 inside base, 5 above, 6 below, 7 left, 8 right,
 * 9 best fit, 10 manual.
 */
public class DefaultDataLabelLayout extends AbstractSubPartyLayout {

    public DefaultDataLabelLayout(ChartLayouter layouter) {
        super(layouter);
    }

    /**
     * Gives every data label of the chart its size.
     */
    public void doLayout(Chart chart) {
        Groups groups = chart.getContext().getGroups();
        for (int i = 0, count = groups.getChildCount(); i < count; i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            for (int j = 0, rCount = group.getGroupOfRender().getChildCount(); j < rCount; j++) {
                ChartFormat cf = group.getRenderView(j);
                // Both the ordinary data labels and the category labels of a radar chart need
                // sizes.
                if (cf.getDataLabels() != null) {
                    doLayoutDataLabels(cf.getDataLabels());
                }
                if (cf.getRadarCategoryLabels() != null) {
                    doLayoutDataLabels(cf.getRadarCategoryLabels());
                }
            }
        }
    }

    /**
     * Places every data label of the chart next to its data point.
     */
    @Override
    public void adjustLayout(Chart chart) {
        Groups groups = chart.getContext().getGroups();
        for (int i = 0, count = groups.getChildCount(); i < count; i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            for (int j = 0, rCount = group.getGroupOfRender().getChildCount(); j < rCount; j++) {
                ChartFormat cf = group.getRenderView(j);
                if (cf.getDataLabels() != null) {
                    adjustLayoutDataLabels(cf.getDataLabels());
                }
                if (cf.getRadarCategoryLabels() != null) {
                    adjustLayoutDataLabels(cf.getRadarCategoryLabels());
                }
            }
        }
    }

    /**
     * Sizes the labels of the group from their text and font. A label showing its legend key gets
     * room for the key before the text.
     */
    public void doLayoutDataLabels(GroupOfDataLabel labels) {
        // This padding is the inner margin of the label. Placement uses the larger padding of 3.0
        // as its distance from the point.
        int padding = getPadding(2.0);
        for (int i = 0, count = labels.getChildCount(); i < count; i++) {
            DataLabel label = (DataLabel) labels.getChild(i);
            if (label == null) {
                continue;
            }
            Rectangle text = getMultiLineTextBounds(label);
            // The padding goes on both sides. For example, text 40x12 with padding 2 gives a label
            // of 44x16.
            int width = text.width + padding * 2;
            int height = text.height + padding * 2;
            if (label.isShowLegendKey && label.keyView != null) {
                ChartGraphics<?> g = label.getRootView().getChartGraphics();
                int key = DefaultLegendLayout.getLegendKeySize(g, label.getFontIndex());
                label.keyView.setSize(key, key);
                // With an 8-pixel key, that 44x16 label grows to 54 wide, and its height stays at
                // max(16, 12) = 16.
                width += key + padding;
                height = Math.max(height, key + padding * 2);
            }
            label.setSize(width, height);
        }
    }

    /**
     * Places the labels of the group next to their data points (or, for the category labels of a
     * radar chart, outside the tips of the category spokes).
     */
    public void adjustLayoutDataLabels(GroupOfDataLabel labels) {
        // An empty group returns before the parents are cast.
        if (labels.getChildCount() == 0) {
            return;
        }
        ChartFormat cf = (ChartFormat) labels.parent;
        AxisGroup group = (AxisGroup) cf.parent.parent;
        CoordinatesSystem cs = group.coordinatesSystem;
        int padding = getPadding(3.0);

        if (labels.type == GroupOfDataLabel.GROUP_USING_RADAR_CATEGORY_LABEL) {
            // Logical (1.0, 0.0) is the centre. Label i goes outside the point of category i + 1
            // at value 1.0.
            Point2D center = cs.convertPhysicalPoint(new PlotPoint(1.0, 0.0));
            for (int i = 0, count = labels.getChildCount(); i < count; i++) {
                DataLabel label = (DataLabel) labels.getChild(i);
                Point2D tip = cs.convertPhysicalPoint(new PlotPoint(i + 1.0, 1.0));
                placeOutward(label, center, tip, padding);
                placeKey(label);
            }
            return;
        }

        GroupOfElements elements = cf.getElements();
        ChartFormatDoc cfDoc = cf.getChartFormatDoc();
        for (int i = 0, count = labels.getChildCount(); i < count; i++) {
            DataLabel label = (DataLabel) labels.getChild(i);
            if (label == null) {
                continue;
            }
            byte placement = label.getLabelPlacement();
            Element element = elements.getMainElementViewAt(label.seriesIndex, label.categoryIndex);

            // Without the centre tracker point, a pie slice falls through to the point branch.
            if (element instanceof ElementPieShape && ((ElementPieShape) element).trackerPoints != null
                    && ((ElementPieShape) element).trackerPoints[0] != null) {
                placeAtPie(label, (ElementPieShape) element, placement, padding);
            } else if (element instanceof ElementPlaneShape && !(cfDoc.isAreaChart() || cfDoc.isRadarGroupChart())
                    && ((ElementPlaneShape) element).getShape() != null) {
                Double value = cf.renderData.get((byte) 0, label.seriesIndex, label.categoryIndex);
                // A missing value counts as non-negative.
                boolean negative = value != null && value.doubleValue() < 0;
                boolean horizontal = group.getAxis((byte) 0) != null
                        && group.getAxis((byte) 0).getAxisDirection() == 1;
                // Bit 0 of the render data type marks a stacked chart.
                boolean stacked = (cf.renderData.m_type & 1) != 0;
                placeAtBar(label, ((ElementPlaneShape) element).getShape().getBounds(), placement, padding,
                        horizontal, negative, stacked);
            } else {
                Point2D p = null;
                if (element instanceof ElementPoint) {
                    p = ((ElementPoint) element).getPoint();
                }
                if (p == null) {
                    PlotPoint lp = elements.getElementLogicalPoint(label.seriesIndex, label.categoryIndex);
                    // With no logical point, the label keeps its old location and its key is not
                    // placed.
                    if (lp == null) {
                        continue;
                    }
                    p = cs.convertPhysicalPoint(lp);
                }
                boolean centered = cfDoc.isBubbleChart() || cfDoc.isAreaChart();
                placeAtPoint(label, p, placement, padding, centered);
            }
            placeKey(label);
        }
    }

    /**
     * Measures the text line by line (the separator of a label may be a line break).
     */
    private static Rectangle getMultiLineTextBounds(DataLabel label) {
        String text = label.getText() == null ? "" : label.getText();
        // The limit -1 keeps trailing empty strings, so a trailing line break still adds the
        // height of a line.
        String[] lines = text.split("\n", -1);
        Rectangle result = new Rectangle();
        for (String line : lines) {
            Rectangle r = getTextBounds(label, label.getFontIndex(), line);
            result.width = Math.max(result.width, r.width);
            result.height += r.height;
        }
        return result;
    }

    private static void placeCentered(DataLabel label, double cx, double cy) {
        // The centre is rounded to whole pixels, because label locations are integers.
        label.setLocation((int) Math.round(cx - label.width / 2.0), (int) Math.round(cy - label.height / 2.0));
    }

    /**
     * Puts the label beyond <code>to</code>, on the line from <code>from</code>, so that its
     * nearest side keeps <code>padding</code> away.
     */
    private static void placeOutward(DataLabel label, Point2D from, Point2D to, int padding) {
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double len = Math.sqrt(dx * dx + dy * dy);
        // With no direction to follow, the label goes above the tip.
        if (len == 0) {
            placeCentered(label, to.getX(), to.getY() - padding - label.height / 2.0);
            return;
        }
        dx /= len;
        dy /= len;
        // Each axis is offset by half of the label's own extent. Pointing straight right, the left
        // side of the label ends up exactly padding from the tip; diagonal directions are
        // approximate.
        double cx = to.getX() + dx * (padding + label.width / 2.0);
        double cy = to.getY() + dy * (padding + label.height / 2.0);
        placeCentered(label, cx, cy);
    }

    private static void placeAtPie(DataLabel label, ElementPieShape pie, byte placement, int padding) {
        Point2D center = pie.trackerPoints[0];
        Point2D arcMiddle = pie.trackerPoints[2];
        double dx = arcMiddle.getX() - center.getX();
        double dy = arcMiddle.getY() - center.getY();
        switch (placement) {
        case 1: // outside end
            placeOutward(label, center, arcMiddle, padding);
            break;
        case 2: { // inside end
            double len = Math.sqrt(dx * dx + dy * dy);
            // The inset is a fraction of the radius. For example, radius 100, padding 3 and a
            // 40x20 label give 0.23, which puts the centre 23 px inside the middle of the arc.
            double inset = len == 0 ? 0 : (padding + Math.max(label.width, label.height) / 2.0) / len;
            placeCentered(label, arcMiddle.getX() - dx * inset, arcMiddle.getY() - dy * inset);
            break;
        }
        case 3: // centre: halfway along the radius
            placeCentered(label, center.getX() + dx / 2.0, center.getY() + dy / 2.0);
            break;
        default: // automatic and best fit: inside, towards the rim
            placeCentered(label, center.getX() + dx * 0.65, center.getY() + dy * 0.65);
            break;
        }
    }

    /**
     * Bars and columns: the end is the side away from the base line (the top of a positive column,
     * the right of a positive bar).
     */
    private static void placeAtBar(DataLabel label, Rectangle r, byte placement, int padding, boolean horizontal,
            boolean negative, boolean stacked) {
        // Automatic, best fit and manual become centre on stacked bars and outside end otherwise.
        if (placement == 0 || placement == 9 || placement == 10) {
            placement = stacked ? (byte) 3 : (byte) 1;
        }
        double cx = r.getCenterX();
        double cy = r.getCenterY();
        double halfW = label.width / 2.0;
        double halfH = label.height / 2.0;
        if (horizontal) {
            double endX = negative ? r.getMinX() : r.getMaxX();
            double baseX = negative ? r.getMaxX() : r.getMinX();
            // A negative bar ends at its left, so outward is towards smaller x.
            double sign = negative ? -1 : 1;
            switch (placement) {
            case 1:
                cx = endX + sign * (padding + halfW);
                break;
            case 2:
                cx = endX - sign * (padding + halfW);
                break;
            case 4:
                cx = baseX + sign * (padding + halfW);
                break;
            // Centre and any other placement keep the centre of the bar.
            default:
                break;
            }
        } else {
            double endY = negative ? r.getMaxY() : r.getMinY();
            double baseY = negative ? r.getMinY() : r.getMaxY();
            // Screen y grows downward, so outward from a positive column is up.
            double sign = negative ? 1 : -1;
            switch (placement) {
            case 1:
                cy = endY + sign * (padding + halfH);
                break;
            case 2:
                cy = endY - sign * (padding + halfH);
                break;
            case 4:
                cy = baseY + sign * (padding + halfH);
                break;
            default:
                break;
            }
        }
        placeCentered(label, cx, cy);
    }

    /**
     * Points of lines, scatter, radar, area and bubble charts. Automatic is to the right of the
     * point, or on it for bubbles and areas.
     */
    private static void placeAtPoint(DataLabel label, Point2D p, byte placement, int padding, boolean centered) {
        double halfW = label.width / 2.0;
        double halfH = label.height / 2.0;
        switch (placement) {
        case 3:
            placeCentered(label, p.getX(), p.getY());
            break;
        case 5:
        // Points have no end or base, so outside end means above and inside base means below.
        case 1:
            placeCentered(label, p.getX(), p.getY() - padding - halfH);
            break;
        case 6:
        case 4:
            placeCentered(label, p.getX(), p.getY() + padding + halfH);
            break;
        case 7:
            placeCentered(label, p.getX() - padding - halfW, p.getY());
            break;
        case 8:
            placeCentered(label, p.getX() + padding + halfW, p.getY());
            break;
        default:
            if (centered) {
                placeCentered(label, p.getX(), p.getY());
            } else {
                placeCentered(label, p.getX() + padding + halfW, p.getY());
            }
            break;
        }
    }

    /**
     * With a legend key the key sits at the left of the label and the text after it.
     */
    private void placeKey(DataLabel label) {
        if (!label.isShowLegendKey || label.keyView == null) {
            return;
        }
        int padding = getPadding(2.0);
        int key = label.keyView.width;
        // The key is centred vertically. The text gets what is left after the key and two
        // paddings.
        label.keyView.setBounds(label.x + padding, label.y + (label.height - label.keyView.height) / 2, key,
                label.keyView.height);
        label.textBounds = new Rectangle(label.x + key + padding * 2, label.y, label.width - key - padding * 2,
                label.height);
    }
}
