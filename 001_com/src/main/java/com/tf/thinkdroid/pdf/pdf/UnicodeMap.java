/*
 * Base of the Unicode maps; it holds just the encoding name each subclass passes up.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class UnicodeMap
{
  String encodingName;

  UnicodeMap(String encodingName)
  {
    this.encodingName = encodingName;
  }
}
