/*
 * Applies a line width to the target shapes in one of three modes that are fixed when the action
 * is built. Mode 0 sets the width chosen in the extras, mode 1 narrows each stroked shape by 0.25,
 * and mode 2 widens each shape by 0.25 up to a ceiling. Each branch skips shapes that
 * ShapeTypeUtils reports cannot have a stroke, builds or edits a LineFormat, and hands it back
 * through setLineFormat. Any other mode only logs a warning.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FormatShapeLineWidth extends AbstractFormatShape {

    /**
     * Picks the branch doShapeAction runs: 0 sets a width, 1 decreases it, 2 increases it; it is
     * never changed after construction.
     */
    private byte mode;

    public FormatShapeLineWidth(TFActivity activity, int iconId, byte mode) {
        super(activity, R.id.calc_act_format_shape_line_width);

        this.mode = mode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doShapeAction(Extras extras) {
        switch (mode) {
        case 0:
            String widthStr = (String)getExtraSelected(extras);

            // Starts at 0.0 so that an unparsable string falls through to the zero-width branch;
            // for example "1.5" gives a stroked width of 1.5, while "abc" leaves 0.0.
            float width = 0.0f;
            try {
                width = Float.parseFloat(widthStr);
            } catch (NumberFormatException e) {
            }

            // The same LineFormat object is passed to every eligible shape in this branch.
            LineFormat format = new LineFormat();

            if (width > 0.0f) {
                format.setStroked(true);
                format.setWidth(width);
            } else {
                // A zero or negative result writes width 0.0 without calling setStroked.
                format.setWidth(0.0);
            }

            IShape[] shapes = getTargets().toArray(new IShape[0]);

            // apply the format
            for (IShape shape : shapes) {
                if (!ShapeTypeUtils.canHaveStroke(shape))
                    continue;

                shape.setLineFormat(format);
            }
            break;
        case 1:
            // decrease
            for (IShape shape : getTargets()) {
                if (!ShapeTypeUtils.canHaveStroke(shape))
                    continue;

                LineFormat lf = shape.getLineFormat();

                // Shapes whose line is not stroked are left unchanged by a decrease.
                if (!lf.isStroked())
                    continue;

                // Steps down by 0.25 only while the width is positive, so 1.0 becomes 0.75 and 0.0
                // stays 0.0.
                double lineWidth = (Double)lf.get(LineFormat.WIDTH);
                if (lineWidth > 0.0) {
                    lineWidth -= 0.25;
                }

                if (lf.isConstant()) {
                    lf = new LineFormat();
                }

                // Stroked is set only when some width remains; going from 0.25 to 0.0 writes width
                // 0 without setting it.
                if (lineWidth > 0) {
                    lf.setStroked(true);
                }
                lf.setWidth(lineWidth);

                shape.setLineFormat(lf);
            }
            break;
        case 2:
            // increase
            for (IShape shape : getTargets()) {
                if (!ShapeTypeUtils.canHaveStroke(shape))
                    continue;

                LineFormat lf = shape.getLineFormat();

                double lineWidth = 0.0;
                // A constant or unstroked format counts as width 0.0, so the first increase gives
                // 0.25.
                if (!lf.isConstant() && lf.isStroked()) {
                    lineWidth = (Double)lf.get(LineFormat.WIDTH);
                }

                // upper limit of the line width
                if (lineWidth >= 32.0)
                    continue;

                // With the limit check above, 31.75 still rises to 32.0, but a width of 32.0 or
                // more is skipped.
                lineWidth += 0.25;

                if (lf.isConstant()) {
                    lf = new LineFormat();
                }
                lf.setStroked(true);
                lf.setWidth(lineWidth);

                shape.setLineFormat(lf);
            }
            break;
        default:
            TFLog.warn(TFLog.Category.CALC, "FormatShapeLineWidth has invalid mode value. - " + mode);
            break;
        }
    }
}
