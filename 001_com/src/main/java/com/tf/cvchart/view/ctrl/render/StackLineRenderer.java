/*
 * Stacked line renderer that adds no behaviour of its own beyond LineRenderer.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;

/**
 * <p>
 * 꺽은선 Render
 * <p>
 */
public final class StackLineRenderer extends LineRenderer {
    
    public StackLineRenderer(GroupOfElements elements) {
        
        super(elements);
    }
}
