/*
 * Contract for binary fields that expose their held value as type T.
 */
package com.tf.show.filter.binary.im;

public interface IBinaryField<T> {
	
	public abstract T value();

}
