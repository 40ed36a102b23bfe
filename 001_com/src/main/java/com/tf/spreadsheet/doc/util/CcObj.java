/*
 * Abstract base that makes subclasses implement a public clone.
 */
package com.tf.spreadsheet.doc.util;

/**
 * a cloneable object
 */
public abstract class CcObj implements Cloneable
{    
    @Override
    abstract public Object clone();
}
