/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.tf.write.model.field;

public interface FieldCallback {
}
