/*
 * Reads the on/off val of a cell fit-text element through CT_OnOff and sets it on the table cell
 * properties on top of tcPrStack, which must not be empty when this element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tcFitTextAction extends TcPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tcFitTextAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    wordprocessingMLHandler.tcPrStack.peek().setTCFitText(CT_OnOff.getVal(attr));
  }
}
