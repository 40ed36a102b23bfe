/*
 * Applies the on/off snapToGrid value to either the current run properties or the current
 * paragraph properties. The target is chosen by the nearest parent tag, and any other parent is
 * ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_snapToGridAction
  extends TagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_snapToGridAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    // These are the same two names that start compares the nearest parent against.
    super(new String[] { "rPr", "pPr" });
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    String whereIsParent = getNearestParent(wordprocessingMLHandler.tagContext);
    if (whereIsParent.equals("rPr"))
    {
      wordprocessingMLHandler.runPrStack.peek().setSnapToGrid(CT_OnOff.getVal(attrs));
    }
    else if (whereIsParent.equals("pPr"))
    {
      wordprocessingMLHandler.paraPrStack.peek().setSnapToGrid(CT_OnOff.getVal(attrs));
    }
  }
}
