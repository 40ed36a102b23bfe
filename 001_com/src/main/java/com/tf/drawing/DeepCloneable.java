/*
 * Redeclares clone as public, so implementers can be cloned through this type.
 */
package com.tf.drawing;

/**
 * 
 * DeepCloneable
 */
public interface DeepCloneable extends Cloneable{

    Object clone();
}
