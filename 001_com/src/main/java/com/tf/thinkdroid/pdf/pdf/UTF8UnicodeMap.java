/*
 * Unicode map whose only state is the encoding name UTF-8.
 */
package com.tf.thinkdroid.pdf.pdf;

final class UTF8UnicodeMap
  extends UnicodeMap
{
   UTF8UnicodeMap()
  {
    super("UTF-8");
  }
}
