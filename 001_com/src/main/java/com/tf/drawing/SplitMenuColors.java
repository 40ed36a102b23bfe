/*
 * Declares an empty final class with no fields or methods.
 */
package com.tf.drawing;

public final class SplitMenuColors {

}
