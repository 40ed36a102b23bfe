/*
 * Turns the val attribute of a table look element into an uppercase hex string of at least four
 * digits. It stores that string as the look of the table properties on tblPrStack or the row
 * exception properties on tblPrExStack, whichever of tblPr or tblPrEx is the nearest parent.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_ShortHexNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblLookAction extends TblPrExTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblLookAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
    int iVal = ST_ShortHexNumber.toWriteValue(
        attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));

    // pad the hex value to at least four digits
    StringBuffer sbuf = new StringBuffer(Long.toHexString(iVal).toUpperCase());
    // For example 0x4A0 gives "4A0" of length 3: at i=4 one '0' is inserted, then i=3 ends the
    // loop, giving "04A0"; strings of four or more digits are left unchanged.
    for(int i = 4, l = sbuf.length(); i-l > 0; --i)
    {
      sbuf.insert(0, '0');
    }

    if (nearestParent.equals("tblPr"))
    {
      wordprocessingMLHandler.tblPrStack.peek()
        .setLook(sbuf.toString());
    }
    else if (nearestParent.equals("tblPrEx"))
    {
      wordprocessingMLHandler.tblPrExStack.peek()
        .setLook(sbuf.toString());
    }
  }
}
