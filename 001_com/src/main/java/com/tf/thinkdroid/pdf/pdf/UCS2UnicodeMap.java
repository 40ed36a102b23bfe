/*
 * Unicode map whose only state is the encoding name UCS-2.
 */
package com.tf.thinkdroid.pdf.pdf;

final class UCS2UnicodeMap
  extends UnicodeMap
{
   UCS2UnicodeMap()
  {
    super("UCS-2");
  }
}
