package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.base.Fragile;

/**
 * Zoom controls for changing the view scale of the Write document.
 * @see android.widget.ZoomControls
 */
public class ZoomControls extends android.widget.ZoomControls implements Fragile {

    /**
     * Zoom percentages in ascending order; the limits below depend on the first and last entries.
     */
    public static final int[] ZOOM_VALUES = {25, 50, 75, 100, 200};

    /**
     * Dividing the first and last ZOOM_VALUES entries by 100 gives a scale range of 0.25 to 2.0.
     */
    public static final float MIN_ZOOM = ZOOM_VALUES[0] / 100f;

    public static final float MAX_ZOOM = ZOOM_VALUES[ZOOM_VALUES.length - 1] / 100f;

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public ZoomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     * @param context
     */
    public ZoomControls(Context context) {
        super(context);
    }
}
