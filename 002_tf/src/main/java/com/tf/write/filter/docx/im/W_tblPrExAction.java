/*
 * Collects table property exceptions for a row. Start pushes an empty TableProperties on
 * tblPrExStack for nested elements to fill. End pops it and, when the nearest parent is tr, pools
 * it and stores the pool index as the attr of the row element on top of trElementStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblPrExAction extends TagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblPrExAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    super(new String [] {"tr","tblPrExChange"});

    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    wordprocessingMLHandler.tblPrExStack.push(new TableProperties());
  }

  @Override
  public final void end(String uri) throws SAXException
  {
    String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
    // The pop happens before the parent check, so the stack stays balanced even when the
    // properties are dropped.
    TableProperties tblPrEx = wordprocessingMLHandler.tblPrExStack.pop();
    if (nearestParent.equals("tr"))
    {
      int attrIndex = wordprocessingMLHandler.propsPool.addTableProperties(tblPrEx);
      wordprocessingMLHandler.trElementStack.peek().attr = attrIndex;
    }
    else if (nearestParent.equals("tblPrExChange"))
    {
      // properties inside tblPrExChange are discarded
    }
  }
}
