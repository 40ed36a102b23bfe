/*
 * Reads the on/off value of selectFldWithFirstOrLastChar into the compatibility settings, stored
 * inverted: XOR with true turns on into dontAllowFieldEndSelect false, and off into true.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_selectFldWithFirstOrLastCharAction
  extends CompatTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_selectFldWithFirstOrLastCharAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    wordprocessingMLHandler.docPr.getCompat().setDontAllowFieldEndSelect(true ^ CT_OnOff.getVal(attrs));
  }
}
