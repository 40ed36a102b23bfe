/*
 * Sets the semi-hidden flag of the style currently being read in the handler from the element's
 * on/off value, writing both on and off.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_semiHiddenAction
  extends StyleTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_semiHiddenAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    wordprocessingMLHandler.style.setSemiHidden(CT_OnOff.getVal(attrs));
  }
}
