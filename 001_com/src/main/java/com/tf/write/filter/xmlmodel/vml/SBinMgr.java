/*
 * Holds one public raw Hashtable and has no methods of its own.
 */
package com.tf.write.filter.xmlmodel.vml;

import java.util.Hashtable;

public final class SBinMgr {

  public Hashtable __bintbl = new Hashtable();
}
