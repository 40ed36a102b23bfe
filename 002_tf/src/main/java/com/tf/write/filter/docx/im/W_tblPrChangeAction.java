/*
 * Records a formatting change on table properties. When the element sits directly inside tblPr,
 * start builds an annotation of type Word.Formatting, links it under any annotation the current
 * TableProperties already holds, and attaches it. End then pops annoPropsStack, after the nested
 * tblPr has stored its original values on the top entry of that stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblPrChangeAction extends TblPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    if(getNearestParent(wordprocessingMLHandler.tagContext).equals("tblPr"))
    {
      AnnotationProperties tblPrChange = new AnnotationProperties();
      tblPrChange.setType("Word.Formatting");
      wordprocessingMLHandler.handleNewAnnotation(tblPrChange, attr);
      TableProperties tblPr = wordprocessingMLHandler.tblPrStack.peek();

      // An existing annotation becomes the parent of the new one, so successive changes stay
      // linked in a chain.
      AnnotationProperties parent = tblPr.getAnnotationProperties(true);
      if(parent != null)
      {
        tblPrChange.setParentProp(parent);
      }
      tblPr.setAnnotationProperties(tblPrChange);
    }
  }

  @Override
  public final void end(String uri) throws SAXException {
    if(getNearestParent(wordprocessingMLHandler.tagContext).equals("tblPr"))
    {
      wordprocessingMLHandler.annoPropsStack.pop();
    }
  }
}
