/*
 * A comparable pivot item value, with its raw object, display string, byte type code and a
 * numeric-handling flag.
 */
package com.tf.calc.doc.pivot;

/**
 * 아이템값을 나타낸다.
 */
public interface ItemValue<T> extends Comparable<T> {

	public abstract Object getItemValue();

	public abstract byte getType();

	public abstract String getItemString();

	/** 숫자로 다루어지는 값인지? */
	public abstract boolean handledAsNumber();
}
