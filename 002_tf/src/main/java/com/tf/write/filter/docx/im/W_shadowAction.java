/*
 * Sets the shadow flag on the run properties at the top of runPrStack from the element's on/off
 * value, writing both true and false.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_shadowAction
  extends RPrTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_shadowAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    boolean b = CT_OnOff.getVal(attrs);
    wordprocessingMLHandler.runPrStack.peek().setShadow(b);
  }
}
