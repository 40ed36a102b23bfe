/*
 * A container of pivot fields that reports a byte code for its kind.
 */
package com.tf.calc.doc.pivot;

public interface IFieldContainer {

	public byte getType();
}
