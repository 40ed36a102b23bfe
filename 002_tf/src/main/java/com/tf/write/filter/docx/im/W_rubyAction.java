/*
 * Writes the opening and closing marker runs of a field around ruby content in the current
 * paragraph. Both start and end create a run leaf under the paragraph on top of paraElementStack.
 * start gives it the handler's begin-field run property index and end gives it the end-field
 * index. Each then adds the run with the special delimiter string. When an annotation is open, the
 * pooled properties are cloned, tagged with that annotation and pooled under a new index instead.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_rubyAction
  extends TagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_rubyAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    // Uses r as the one parent name passed to TagAction.
    super(new String[] { "r" });
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    // Only start makes this call; end reads endFldRunPrIndex without repeating it.
    wordprocessingMLHandler.setDefaultFieldRunPr();
    Story.Element paraEle = wordprocessingMLHandler.paraElementStack.peek();
    Story.LeafElement run = paraEle.story.createLeafElement(XML.Tag.w_r, paraEle);
    if (!wordprocessingMLHandler.annoPropsStack.isEmpty())
    {
      AnnotationProperties aProps = wordprocessingMLHandler.annoPropsStack.peek();
      // The clone keeps the pooled entry that other runs point at unchanged, and addRunProperties
      // gives the annotated copy its own index.
      RunProperties runPr = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.beginFldRunPrIndex).clone();
      runPr.setAnnotationProperties(aProps);
      ((Story.Element)run).attr = wordprocessingMLHandler.propsPool.addRunProperties(runPr);
    }
    else
    {
      ((Story.Element)run).attr = wordprocessingMLHandler.beginFldRunPrIndex;
    }
    wordprocessingMLHandler.addRun(paraEle, run, IDelimiterSymbols.SPECIAL_STRING);
  }
  
  public final void end(String localName)
    throws SAXException
  {
    Story.Element paraEle = wordprocessingMLHandler.paraElementStack.peek();
    Story.LeafElement run = paraEle.story.createLeafElement(XML.Tag.w_r, paraEle);
    if (!wordprocessingMLHandler.annoPropsStack.isEmpty())
    {
      AnnotationProperties aProps = wordprocessingMLHandler.annoPropsStack.peek();
      RunProperties runPr = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.endFldRunPrIndex).clone();
      runPr.setAnnotationProperties(aProps);
      ((Story.Element)run).attr = wordprocessingMLHandler.propsPool.addRunProperties(runPr);
    }
    else
    {
      ((Story.Element)run).attr = wordprocessingMLHandler.endFldRunPrIndex;
    }
    // Mirrors start, except that it uses endFldRunPrIndex, so the two marker runs bracket whatever
    // runs were added between the tags.
    wordprocessingMLHandler.addRun(paraEle, run, IDelimiterSymbols.SPECIAL_STRING);
  }
}
