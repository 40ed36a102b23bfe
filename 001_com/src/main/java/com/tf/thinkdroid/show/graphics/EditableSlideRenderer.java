/*
 * Slide renderer that swaps in the editor shape factory, so shapes are created with editor
 * renderers.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;

public final class EditableSlideRenderer extends SlideRenderer {

    public EditableSlideRenderer(Context context) {
        super(context);
        factory = new EditableShowShapeRendererFactory(context);
    }
}
