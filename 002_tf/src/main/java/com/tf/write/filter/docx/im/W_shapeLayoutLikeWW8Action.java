/*
 * Copies the on/off value of shapeLayoutLikeWW8 into the document's compatibility settings,
 * writing false as well as true, unlike the save settings actions that only record a true value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_shapeLayoutLikeWW8Action
  extends CompatTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_shapeLayoutLikeWW8Action(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    boolean b = CT_OnOff.getVal(attrs);
    wordprocessingMLHandler.docPr.getCompat().setShapeLayoutLikeWW8(b);
  }
}
