/*
 * Starts a fresh instruction buffer for each ruby. start replaces rubyPrContent with a new builder
 * holding EQ, and the alignment action later appends its jc switch to that builder.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_rubyPrAction
  extends TagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_rubyPrAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    super(new String[] { "ruby" });
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    wordprocessingMLHandler.rubyPrContent = new StringBuilder("Eq".toUpperCase());
  }
}
