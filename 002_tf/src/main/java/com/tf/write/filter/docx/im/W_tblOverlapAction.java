/*
 * Maps the val attribute of a table overlap element through ST_TblOverlap to its stored integer
 * and sets it on the table properties at the top of tblPrStack, so a tblPr must already have
 * pushed that object.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_TblOverlap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblOverlapAction extends TblPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblOverlapAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    wordprocessingMLHandler.tblPrStack.peek()
    .setOverlap(
        ST_TblOverlap.constant(
            attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).toWriteValue());
  }
}
