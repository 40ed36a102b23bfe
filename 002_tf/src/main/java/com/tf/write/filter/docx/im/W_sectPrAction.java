/*
 * Builds section properties. start pushes an empty SectionProperties that child element actions
 * fill through sectPrStack. end pops it and stores it according to the nearest parent. Under body
 * it is attached to the story's content root. Under pPr it is attached to the root element at
 * currentSectElementIndex, and the index then advances. Under sectPrChange it becomes the original
 * of the open annotation. Any other parent discards it.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_sectPrAction
  extends TagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_sectPrAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    super(new String[] { "body", "pPr", "sectPrChange", "docPartBody" });
    
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    wordprocessingMLHandler.sectPrStack.push(new SectionProperties());
  }
  
  public final void end(String localName)
    throws SAXException
  {
    String whereIsParent = getNearestParent(wordprocessingMLHandler.tagContext);
    SectionProperties currentSectPr = wordprocessingMLHandler.sectPrStack.pop();
    if (whereIsParent.equals("body"))
    {
      Story curStory = wordprocessingMLHandler.stories.peek();
      int sect = curStory.getContentRootElement().attr;
      // -1 means no section properties are attached yet, so there is nothing to merge and the new
      // properties are pooled as read.
      if (sect != -1)
      {
        // Properties already pooled for this element are cloned and merged into the new ones with
        // put before the result is pooled under a fresh index.
        SectionProperties last = (SectionProperties)wordprocessingMLHandler.propsPool.getSectionProperties(sect).clone();
        currentSectPr.put(last);
      }
      int intx = wordprocessingMLHandler.propsPool.addSectionProperties(currentSectPr);
      
      curStory.getContentRootElement().attr = intx;
    }
    else if (whereIsParent.equals("pPr"))
    {
      wordprocessingMLHandler.breakRunType = 7;
      Story curStory = wordprocessingMLHandler.stories.peek();
      int index = wordprocessingMLHandler.currentSectElementIndex;
      int sect = curStory.rootElement.getElement(index).attr;
      if (sect != -1)
      {
        SectionProperties last = (SectionProperties)wordprocessingMLHandler.propsPool.getSectionProperties(sect).clone();
        currentSectPr.put(last);
      }
      int intx = wordprocessingMLHandler.propsPool.addSectionProperties(currentSectPr);
      
      curStory.rootElement.getElement(index).attr = intx;
      // Advancing means the next sectPr ending under pPr targets the following root element; the
      // body case always writes the content root and does not advance.
      wordprocessingMLHandler.currentSectElementIndex += 1;
    }
    else if (whereIsParent.equals("sectPrChange"))
    {
      wordprocessingMLHandler.annoPropsStack.peek().setOriginal(currentSectPr);
    }
  }
}
