/*
 * Resolves a table style reference from its val through the handler's id mapping, asking for type
 * 2, and sets the resulting pool index as the style of the table properties on top of tblPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblStyleAction extends TblPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblStyleAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    final String val = CT_String.getVal(attr);
    // The returned index is looked up again in propsPool, so it must name a stored style.
    final int index = wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(
        val, 2, wordprocessingMLHandler.document, wordprocessingMLHandler.propsPool);

    // apply only if the resolved style is a table style
    if (wordprocessingMLHandler.propsPool.getStyle(index).getType() == 2) {
        wordprocessingMLHandler.tblPrStack.peek().setStyle(index);
    }
  }
}
