/*
 * Reads the on/off value of saveInvalidXml in settings. It sets the document's flag only when the
 * value is on; an off value leaves docPr as it was instead of clearing it.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_saveInvalidXmlAction
  extends SettingsTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_saveInvalidXmlAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    boolean b = CT_OnOff.getVal(attrs);
    if (b) {
      wordprocessingMLHandler.docPr.setSaveInvalidXml(b);
    }
  }
}
