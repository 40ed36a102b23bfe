/*
 * Callback for adapter change events, registered through addDrawableEventListener.
 */
package com.tf.thinkdroid.show.widget.adapter;

public interface DrawableChangeEventListener {
    public void drawableChanged(DrawableChangeEvent evt);
}
