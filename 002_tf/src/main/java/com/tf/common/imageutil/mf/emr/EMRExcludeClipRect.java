package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.ExcludeClipRectRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Same loading as EMRIntersectClipRect; removes the rectangle from the clipping region.
 */
public class EMRExcludeClipRect extends EMRIntersectClipRect implements ExcludeClipRectRecord {

    /**
     * Tagged by ExcludeClipRectRecord so MetaFile can unite consecutive exclusions.
     */
    public void play(JDC jdc) {
        jdc.excludeClipRect(rectlClip);
    }
}
