/*
 * A TagAction for given tag names, holding the PresentationMLHandler it was built with; character
 * data is ignored.
 */
package com.tf.show.filter.xml.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.SAXException;

public class PptxTagAction extends TagAction
{
  PresentationMLHandler pHandler;
  
  public PptxTagAction (PresentationMLHandler aHandler,
                        String... tags)
  {
    super (tags);
    pHandler = aHandler;
  }

  public void characters(String s) throws SAXException
  {
  }
}
