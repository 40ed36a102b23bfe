/*
 * Binds a drop-bar document node to its parent view node and a DropBarView painter; the public
 * type byte starts at 0 and is not read here.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.DropBarView;

public final class DropBar extends AbstractNode {

    public byte type = 0;

    /////////////////////////////////////////////////////////////////////////////

    public DropBar ( final Node model, final AbstractNode parent ) {
        super(model, parent);
        this.painter = new DropBarView(this);
    }

    /////////////////////////////////////////////////////////////////////////////

}
