/*
 * Stores the decimal val of a row band size element as the row band size of the table properties
 * on top of tblPrStack, so it must run inside a tblPr whose start has pushed that object.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblStyleRowBandSizeAction extends TblPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblStyleRowBandSizeAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    wordprocessingMLHandler.tblPrStack.peek().
    setRowBandSize(CT_DecimalNumber.getVal(attr));
  }
}
