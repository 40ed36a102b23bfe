/*
 * Holds four Unicode map slots, each set to null on creation.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

final class UnicodeMapCache
{
  UnicodeMap[] cache = new UnicodeMap[4];

  UnicodeMapCache() {
    Arrays.fill(this.cache, null);
  }
}
