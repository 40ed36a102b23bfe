package com.tf.drawing;

import java.util.EventListener;

/**
 * A Listener interface for ShapeListChangeEvent.
 * 
 */
public interface ShapeListChangeListener extends EventListener {

    /**
     * called whenever a shape has been added to or removed from the
     * {@link IShapeList}.
     * @param e the event.
     */
    public void listChanged(ShapeListChangeEvent e);
}
