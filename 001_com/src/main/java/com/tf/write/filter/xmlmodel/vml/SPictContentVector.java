/*
 * Wraps a public raw Vector; elementAt casts each element to IPictContent on read.
 */
package com.tf.write.filter.xmlmodel.vml;

import java.util.Vector;

/**
 * IPictContent 항목들을 담고 있다.
 */
public final class SPictContentVector {

  public Vector __vector = new Vector();

  public final IPictContent elementAt(int index) {
    return (IPictContent) __vector.elementAt(index);
  }
}
