/*
 * Copies the on/off value of showBreaksInFrames into the document's compatibility settings,
 * writing false as well as true so an explicit off overrides an earlier value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_showBreaksInFramesAction
  extends CompatTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_showBreaksInFramesAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    boolean b = CT_OnOff.getVal(attrs);
    wordprocessingMLHandler.docPr.getCompat().setShowBreaksInFrames(b);
  }
}
