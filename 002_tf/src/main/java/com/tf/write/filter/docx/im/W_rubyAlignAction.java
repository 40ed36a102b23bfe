/*
 * Reads the alignment of a ruby and adds it to the field instruction being built in the handler.
 * The val attribute is converted to a write value, kept in rubyAlign, and appended as a jc switch
 * to rubyPrContent.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_RubyAlign;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_rubyAlignAction
  extends TagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_rubyAlignAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    super(new String[] { "rubyPr" });
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    boolean b = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null;
    if (!b) {
      // val is mandatory, so a missing one aborts parsing with a SAXException instead of falling
      // back to a default.
      throw new SAXException("CT_RubyAlign requires val attribute.");
    }
    wordprocessingMLHandler.rubyAlign = ST_RubyAlign.constant(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).toWriteValue();
    // Relies on rubyPrContent having been created, which W_rubyPrAction does when rubyPr starts.
    wordprocessingMLHandler.rubyPrContent.append(" \\* jc" + wordprocessingMLHandler.rubyAlign);
  }
}
