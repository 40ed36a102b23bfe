/*
 * Base for chart document nodes that remember their owning chart; the no-argument clone copies the
 * node into that same chart.
 */
package com.tf.cvchart.doc;

public abstract class NodeDoc extends Node {
    ChartDoc root;

    public NodeDoc(ChartDoc root) {
        this.root = root;
    }

    public final ChartDoc getRoot() {
        return root;
    }

    /**
     * This copies the whole NodeDoc and children.
     */
    public abstract Object clone(ChartDoc root);

    @Override
    public Object clone() {
        return clone(root);
    }
}
