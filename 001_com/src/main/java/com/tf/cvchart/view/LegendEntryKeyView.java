/*
 * Paints the small key swatch of a legend entry. The area, line, marker and fill formats come from
 * the key's data format, and a missing line or marker format falls back to the group's data
 * format. The key type then picks the drawing. Types 0 and 2 give a rectangle or a circle, filled
 * and outlined. Type 1 gives a horizontal line with a centered marker and type 3 a plain line.
 * Type 4 gives an outlined rectangle over an empty pattern, and any other type draws nothing.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.LegendEntryKey;
import com.tf.cvchart.view.ctrl.Markers;
import com.tf.cvchart.view.ctrl.data.MarkerFormat;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * The view class for LegendEntryKey.
 */
public final class LegendEntryKeyView extends AbstractView {
    /**
     * The Ellipse2D.Float for circle shape.
     */
    private static final Ellipse2D.Float CIRCLE = new Ellipse2D.Float(1, 1, 1, 1);

    /**
     * Constructs a LegendEntryKeyView instance.
     *
     * @param ctrl
     */
    public LegendEntryKeyView(AbstractNode ctrl) {
        super(ctrl);
    }

    /**
     * Paints a key.
     *
     * @param g
     *            graphic object
     */
    public final void paintContent(ChartGraphics<?> g) {
        LegendEntryKey ctrl = (LegendEntryKey) controller;

        AreaFormatRec fillManager = ctrl.getKeyDataFormatDoc().getDataAreaFormat();

        LineFormatRec lineManager = ctrl.getKeyDataFormatDoc().getDataLineFormat();
        // The fallback may still leave the format null, and the helper checks below treat null as
        // permission to draw.
        if (lineManager == null) {
            DataFormatDoc groupDataFormat = ctrl.getGroupDataFormat();
            lineManager = groupDataFormat == null ? null : groupDataFormat.getDataLineFormat();
        }
        MarkerFormatRec markerManager = ctrl.getKeyDataFormatDoc().getDataMarkerFormat();
        if (markerManager == null) {
            DataFormatDoc groupDataFormat = ctrl.getGroupDataFormat();
            markerManager = groupDataFormat == null ? null : groupDataFormat.getDataMarkerFormat();
        }

        FillEffectFormat fillEffectFormat = ctrl.getKeyDataFormatDoc().getDataFillFormat();

        switch (ctrl.m_keyType) {
            case 0:
            case 2:
                // Type 2 draws a circle in the key bounds, fills and outlines it, and breaks
                // before the rectangle code.
                if (ctrl.m_keyType == 2) {
                    CIRCLE.setFrame(ctrl.getBounds());
                    if (isFill(fillManager)) {
                        g.fill(CIRCLE, fillManager, fillEffectFormat, ctrl.getAutoColorIndex());
                    }
                    if (isDrawLine(lineManager)) {
                        g.drawShape(CIRCLE, lineManager, ctrl.getAutoLineFormat());
                    }

                    break;
                } else if (isFill(fillManager)
                        && (ctrl.legendType == 2 ? ctrl.getRootView().getChartDoc().getChartGroupAt(0).getChartFormatItemAt(0)
                                .isSurfaceFilled() : true)) {
                    // For type 0 the fill needs isFill. When legendType is 2 it also needs the
                    // first format item of the first chart group to be surface-filled.
                    g.fill(ctrl.getBounds(), fillManager, fillEffectFormat, ctrl.getAutoColorIndex());
                }

                // The type 0 outline is drawn even when the fill was skipped.
                if (isDrawLine(lineManager)) {
                    g.drawShape(ctrl.getBounds(), lineManager, ctrl.getAutoLineFormat());
                }
                break;
            case 1:
                if (isDrawLine(lineManager)) {
                    // The line spans the full key width at its vertical center, so x=10 and
                    // width=20 give a line from 10 to 30.
                    g.drawLine(ctrl.x, ctrl.getCenterY(), ctrl.x + ctrl.width, ctrl.getCenterY(),
                            lineManager, ctrl.getAutoLineFormat());
                }

                if (isMarkerValid(markerManager)) {
                    // The marker sits at the horizontal middle of the key, at x + width/2.
                    Point2D markerPoint = new Point2D.Double(ctrl.x + (ctrl.width / 2.0), ctrl.getCenterY());
                    short num = Markers.getAutoMarkerType(ctrl.getSeriesNumber());
                    // marker types 4, 5 and 9 use the fixed color index 57
                    short markColor = (num != 4 && num != 5 && num != 9)
                            ? (short) ChartColorMap.markColorMap[ctrl.getSeriesNumber()] : (short) 57;
                    // The marker type is computed again from the series number and matches num.
                    g.drawMarker(markerPoint, false, markerManager, new MarkerFormat(
                            Markers.getAutoMarkerType(ctrl.getSeriesNumber()),
                            ctrl.getAutoColorIndex((byte) 1),
                            markColor));
                }
                break;
            case 3:
                if (isDrawLine(lineManager)) {
                    g.drawLine(ctrl.x, ctrl.getCenterY(), ctrl.x + ctrl.width, ctrl.getCenterY(),
                            lineManager, ctrl.getAutoLineFormat());
                }
                break;
            case 4:
                // The empty pattern is filled first and the outline drawn over it; here
                // lineManager may be null, since isDrawLine is not consulted.
                Rectangle bounds = ctrl.getBounds();
                g.fillEmptyPattern();
                g.drawShape(bounds, lineManager, ctrl.getAutoLineFormat());
        }
    }

    /**
     * A null or automatic line format draws; a manual one draws unless its pattern is 5.
     */
    private static boolean isDrawLine(LineFormatRec lineManager) {
        return (lineManager == null) || lineManager.isLineAuto() || (!lineManager.isLineAuto() && (lineManager.getLinePattern() != 5));
    }

    /**
     * A null or automatic area format fills; a manual one fills unless its pattern is 0.
     */
    private static boolean isFill(AreaFormatRec fillManager) {
        return (fillManager == null) || fillManager.isAutomaticFormat()
                || (!fillManager.isAutomaticFormat() && (fillManager.getPattern() != 0));

    }

    /**
     * @param manager
     * @return true if a marker is valid.
     */
    private static boolean isMarkerValid(MarkerFormatRec manager) {
        // This reduces to one case: a marker is invalid only when a non-null record has a manual
        // marker color and marker type 0; everything else counts as valid.
        return !((manager != null) && (!manager.isMarkerAutoColor()) && ((manager.isMarkerAutoColor()) || (manager
                .getMarkerType() == 0)));
    }
}
