/*
 * Attaches a new, empty TableCellBorder to the table cell properties on top of tcPrStack when a
 * cell borders element starts, so a cell properties object must already be on that stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.struct.TableCellBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tcBordersAction extends TcPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tcBordersAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();
    TableCellBorder tcBrd = new TableCellBorder();

    tcPr.setBorder(tcBrd);
  }
}
