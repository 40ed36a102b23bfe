/*
 * Unicode map named by an encoding and backed by a vector of ranges, each holding start, end, code
 * and a byte count. The constructor copies the given range array into the vector in order and
 * leaves the extension list null.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class TableUnicodeMap extends UnicodeMap
{

  private boolean unicodeOut = false;
  private Vector<TableUnicodeMap.UnicodeMapRange> ranges = new Vector<TableUnicodeMap.UnicodeMapRange>();
  private Vector<TableUnicodeMap.UnicodeMapExt> eMaps;
  
  
  TableUnicodeMap(String encodingName, boolean unicodeOut, TableUnicodeMap.UnicodeMapRange[] mapRanges)
  {
    super(encodingName);
    // A null array would throw here; an empty one leaves the vector empty.
    for (int i = 0; i < mapRanges.length; ++i) {
      this.ranges.add(mapRanges[i]);
    }
    eMaps = null;
  }
  
  static final class UnicodeMapRange
  {
    int start;
    int end;
    int code;
    int nBytes;

    UnicodeMapRange(int start, int end, int code, int nBytes)
    {
      this.start = start;
      this.end = end;
      this.code = code;
      this.nBytes = nBytes;
    }

  }

  static final class UnicodeMapExt
  {
  }

}
