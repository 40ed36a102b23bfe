/*
 * On init, installs a new AndroidImageConverter as the shared ImageConverter.helper, logging a
 * warning but still replacing any helper already set.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.drawing.filter.ex.ImageConverter;

public class DrawingInitalizer implements Fragile  {
    public void init() {
        AndroidImageConverter converter = new AndroidImageConverter();
        if (ImageConverter.helper != null) {
            TFLog.warn(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        ImageConverter.helper = converter;
    }

}
