/*
 * A Cloneable type that redeclares clone as public with an Object result.
 */
package com.tf.cvcalc.doc;

public interface IHostObj extends Cloneable {
    public Object clone();
}
