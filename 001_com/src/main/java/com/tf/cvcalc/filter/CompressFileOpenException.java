/*
 * An IOException subtype that only carries the message passed to its constructor.
 */
package com.tf.cvcalc.filter;

import java.io.IOException;

public final class CompressFileOpenException extends IOException {
  public CompressFileOpenException(String msg) {
    super(msg);
  }
}
