/*
 * Plane-shape element whose painter is swapped for an ElementEmptyShapeView right after the
 * superclass constructor runs.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ElementEmptyShapeView;

public final class ElementEmptyShape extends ElementPlaneShape {

    public ElementEmptyShape ( final Node model, final AbstractNode parent ) {
        super(model, parent);
        painter = new ElementEmptyShapeView(this);
    }

}
