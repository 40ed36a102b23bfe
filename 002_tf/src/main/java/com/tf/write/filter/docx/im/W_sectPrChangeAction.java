/*
 * Records a tracked formatting change on section properties, acting only when the nearest parent
 * is sectPr. start creates a Word.Formatting annotation and has the handler register it from the
 * attributes. It then chains any annotation already on the current section as the new one's parent
 * and attaches the new one to that section. end pops the annotation stack to match.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_sectPrChangeAction
  extends CompatTagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_sectPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    String whereIsParent = getNearestParent(wordprocessingMLHandler.tagContext);
    if (whereIsParent.equals("sectPr"))
    {
      AnnotationProperties annoProp = new AnnotationProperties();
      annoProp.setType("Word.Formatting");
      // end pops annoPropsStack once for each start that reaches this branch, and the nested
      // sectPr's end reads the top of that stack.
      wordprocessingMLHandler.handleNewAnnotation(annoProp, attrs);
      SectionProperties currentSectPr = wordprocessingMLHandler.sectPrStack.peek();
      AnnotationProperties currentProp = currentSectPr.getAnnotationProperties(true);
      if (currentProp != null) {
        annoProp.setParentProp(currentProp);
      }
      currentSectPr.setAnnotationProperties(annoProp);
    }
  }
  
  public final void end(String localName)
    throws SAXException
  {
    String whereIsParent = getNearestParent(wordprocessingMLHandler.tagContext);
    if (whereIsParent.equals("sectPr")) {
      wordprocessingMLHandler.annoPropsStack.pop();
    }
  }
}
