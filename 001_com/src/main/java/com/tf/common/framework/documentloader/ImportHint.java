/*
 * Keeps an Object-to-Object properties map in a NonNullableHashMap, which starts empty when the
 * instance is constructed.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.util.NonNullableHashMap;

/**
 * Holds import hint information.
 */
public final class ImportHint {
  private final NonNullableHashMap<Object, Object> properties;

  /**
   * Default constructor
   */
  public ImportHint() {
    super();
    properties = new NonNullableHashMap<Object, Object>();
  }

}
