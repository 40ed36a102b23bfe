/*
 * Callbacks for objects being added and removed. The argument is untyped.
 */
package com.tf.cvcalc.doc;

public interface IAddRemoveListener {
    public void objectAdded(Object obj);
    public void objectRemoved(Object obj);
}
