package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;

/**
 * A composite node without a model. It only gathers nodes that already belong to other parts
 * of the tree (walls, grids, tick labels, renders, titles ...) so that they are painted together
 * and in a given order. The gathered nodes keep their own parents.
 */
public final class NullCompositeNode extends CompositeNode {

    /**
     * loadChildren never reads the model, so this node works without one; the creator fills it
     * through add().
     */
    public NullCompositeNode(Node model, AbstractNode parent) {
        super(model, parent);
    }

    /**
     * The children are handed in by the node that creates this one, so there is nothing to load
     * from a model.
     *
     * @see com.tf.cvchart.view.ctrl.CompositeNode#loadChildren()
     */
    @Override
    public void loadChildren() {
        // no model: the creator adds the children with add()
    }
}
