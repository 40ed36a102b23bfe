package com.tf.cvchart.doc;

/**
 * Root of the chart document tree.
 */
public abstract class Node {

    /**
     * Returns the Object which is same as this object.
     */
    abstract public Object clone();
}
