package com.tf.drawing;

import java.util.EventListener;

/**
 * Drawing에 연관된 attribute들의 변화를 알린다.
 */
public interface DrawingModelListener extends EventListener {
    /**
     * Called synchronously from fireModelChange, after the shape already holds the new value.
     */
    public void propertyChanged(DrawingModelEvent evt);
}
