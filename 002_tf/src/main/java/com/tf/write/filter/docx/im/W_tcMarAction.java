/*
 * Attaches a new Margins object to the table cell properties on top of tcPrStack when a cell
 * margins element starts; no margin values are read from this element's own attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.struct.Margins;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tcMarAction extends TcPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tcMarAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();
    Margins clMar = new Margins();

    tcPr.setMargins(clMar);
  }
}
