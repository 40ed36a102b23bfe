/*
 * Handles a rtlGutter element inside section properties. It reads the element's on/off value and
 * stores it as the right-to-left gutter flag on the SectionProperties at the top of the handler's
 * sectPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_rtlGutterAction
  extends SectPrTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_rtlGutterAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    wordprocessingMLHandler.sectPrStack.peek().setRtlGutter(CT_OnOff.getVal(attrs));
  }
}
