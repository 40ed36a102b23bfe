/*
 * Builds one ellipse shape per data point of a bubble chart, sized from the point's bubble value
 * (data index 2). The constructor reads the sizing options from the scatter record. makeElements
 * finds the largest bubble magnitude and turns it into a scale factor from the shorter axis
 * length, then sizes, centres and adds each bubble at its converted plot point. The static helpers
 * hold the sizing formulas and use no renderer state.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.view.ctrl.ElementBubbleShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public final class BubbleRenderer extends Renderer {
    private final boolean isAreaBubbleSize;
    private final double bubbleSizeRatio;
    private final boolean isShowNegBubbles;
    private double m_scaleFactor;

    public BubbleRenderer(GroupOfElements rootElements) {
        super(rootElements);
        isAreaBubbleSize = getScatterFormat().getSize() == 1;
        // The record percent goes through a square root: 100 gives 1.0 and 400 gives 2.0, and the
        // result multiplies every diameter.
        bubbleSizeRatio = Math.sqrt(getScatterFormat().getSizeRatio() / 100.0);
        isShowNegBubbles = getScatterFormat().isNegativeBubblesShown();
    }

    private ScatterRec getScatterFormat() {
        return (ScatterRec) getChartFormatDoc().getChartTypeRec();
    }

    public final void makeElements() {
        // When negative bubbles are shown, the largest absolute negative value can set the maximum
        // instead.
        double maxData = getRenderView().renderData.getMax((byte) 2);
        if (isShowNegBubbles) {
            double negData = getRenderView().renderData.getMin((byte) 2);
            negData = Math.abs(negData);
            if (negData > maxData) {
                maxData = negData;
            }
        }

        if (isAreaBubbleSize) {
            // The scale factor is based on the shorter of the two axis lengths.
            m_scaleFactor = calcScaleFactorBubbleArea(
                    Math.min((getGroupView().getAxis((byte) 1)).getAxisLineView().getAxisPhysicalLength(),
                            (getGroupView().getAxis((byte) 0)).getAxisLineView().getAxisPhysicalLength()), maxData);

        } else {
            m_scaleFactor = calcScaleFactorBubbleWidth(
                    Math.min((getGroupView().getAxis((byte) 1)).getAxisLineView().getAxisPhysicalLength(),
                            (getGroupView().getAxis((byte) 0)).getAxisLineView().getAxisPhysicalLength()), maxData);
        }

        CoordinatesSystem cs = getCoordinatesSystem();
        RenderData renderData = getRenderView().renderData;
        for (int ser = 0; ser < getSeriesCount(); ser++) {
            for (int cat = 0; cat < getCategoryCount(); cat++) {
                if (renderData.isNullData(ser, cat)) {
                    continue;
                }
                Double[] bubbleValues = getRenderView().renderData.get((byte) 2, ser, false);

                // Skips a point that has no bubble value at this category.
                if(null == bubbleValues || cat > bubbleValues.length - 1 || null == bubbleValues[cat]){
                    continue;
                }

                double bubbleSize = getRenderView().renderData.get((byte) 2, ser, cat);

                if (isShowNegBubbles)
                {
                    bubbleSize = Math.abs(bubbleSize);
                }

                
                double diameterOfBubble;
                // Non-positive sizes get a zero diameter; with negative bubbles hidden, a negative
                // size ends up here.
                if (bubbleSize > 0) {
                    float scaleOfRenderView = getRenderView().getRootView().getChartGraphics().getZoomRatio();
                    diameterOfBubble = calcBubbleDiameter(bubbleSize, bubbleSizeRatio, m_scaleFactor, isAreaBubbleSize, scaleOfRenderView);
                } else {
                    diameterOfBubble = 0.0;
                }
                PlotPoint pp = getLogicalPoint(ser, cat);

                if (pp == null)
                {
                    continue;
                }
                Point2D p = cs.convertPhysicalPoint(pp);

                // Centres the ellipse on the plot point and rounds its position and diameter to
                // whole pixels.
                Ellipse2D.Double ellps = new Ellipse2D.Double(Math.round(p.getX() - diameterOfBubble / 2),
                        Math.round(p.getY() - diameterOfBubble / 2), Math.round(diameterOfBubble),
                        Math.round(diameterOfBubble));

                DataFormatDoc style = getRenderView().getElementStyle(ser, cat);
                ElementBubbleShape shape = new ElementBubbleShape(style, getElements());
                shape.setAll(ser, cat, ellps);
                getElements().add(shape);
            }
        }
    }

    /**
     * In width mode the largest bubble's diameter is 0.24 times the chart size. Size 400 and max
     * 50 give a factor of 1.92, so a value of 25 gets 48 pixels at ratio 1 and zoom 1.
     */
    public static double calcScaleFactorBubbleWidth(int chartSize, double maxBubbleValue) {
        return 0.24F * chartSize / maxBubbleValue;
    }

    /**
     * In area mode the factor is squared, so the square root in calcBubbleDiameter gives the
     * largest bubble the same 0.24 times the chart size. Size 400 and max 50 give 46.08, so a
     * value of 25 gets about 68 pixels and 50 gets 96.
     */
    public static double calcScaleFactorBubbleArea(int chartSize, double maxBubbleValue) {
        return Math.pow(0.12F * chartSize, 2.0) / maxBubbleValue;
    }

    /**
     * In area mode the diameter grows with the square root of the value, and in width mode it
     * grows linearly; both multiply by the size ratio and the zoom.
     */
    public static double calcBubbleDiameter(double bubbleValue, double bubbleSizeRatio, double scaleFactor,
                                            boolean isAreaBubbleSize, float scaleOfRenderView) {
        return isAreaBubbleSize ? Math.sqrt(bubbleValue * scaleFactor) * bubbleSizeRatio * 2
                * scaleOfRenderView  :
                bubbleSizeRatio * bubbleValue * scaleFactor * scaleOfRenderView ;
    }
}
