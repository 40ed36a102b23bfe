/*
 * Marks the span of a ruby base. start sets isRubyText. end appends a closing-parenthesis run to
 * the current paragraph using the field-instruction run properties, then clears the flag.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_rubyBaseAction
  extends TagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_rubyBaseAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    super(new String[] { "ruby" });
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    wordprocessingMLHandler.isRubyText = true;
  }
  
  public final void end(String localName)
  {
    Story.Element paraEle = wordprocessingMLHandler.paraElementStack.peek();
    Story.LeafElement run = paraEle.story.createLeafElement(XML.Tag.w_r, paraEle);
    // With an open annotation, a clone of the instruction properties is tagged with it and pooled
    // under a new index, so the shared entry stays unchanged.
    if (!wordprocessingMLHandler.annoPropsStack.isEmpty())
    {
      RunProperties runPr = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
      runPr.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
      ((Story.Element)run).attr = wordprocessingMLHandler.propsPool.addRunProperties(runPr);
    }
    else
    {
      ((Story.Element)run).attr = wordprocessingMLHandler.instrFldRunPrIndex;
    }
    wordprocessingMLHandler.addRun(paraEle, run, ")");
    // Cleared only after the parenthesis run is added, so that run is still created while
    // isRubyText is true.
    wordprocessingMLHandler.isRubyText = false;
  }
}
