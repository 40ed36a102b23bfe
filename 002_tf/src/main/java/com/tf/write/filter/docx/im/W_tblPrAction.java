/*
 * Manages one TableProperties object for each tblPr element. Start pushes a fresh object on
 * tblPrStack, and nested property actions fill it through peek. End then routes it by the nearest
 * of tbl, tblStylePr, style or tblPrChange.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblPrAction extends TagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblPrAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    super(new String [] { "tbl","tblStylePr","style", "tblPrChange"});
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {
    wordprocessingMLHandler.tblPrStack.push(new TableProperties());
  }

  @Override
  public final void end(String uri) throws SAXException
  {
    String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
    // Under tbl the object is not popped, so it stays on top of tblPrStack for the enclosing
    // table.
    if (!"tbl".equals(nearestParent))
    {
      TableProperties tblPr = wordprocessingMLHandler.tblPrStack.pop();
      if (nearestParent.equals("tblStylePr"))
      {
        // The properties are pooled and referenced by index through tblStyleOverride, the shared
        // handler field that is set when tblStylePr starts.
        int attr = wordprocessingMLHandler.propsPool.addTableProperties(tblPr);
        wordprocessingMLHandler.tblStyleOverride.setTableProperties(attr);
      }
      else if (nearestParent.equals("style"))
      {
        // only table styles (type 2) may carry table properties
        if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2)
          throw new SAXException();
        int attr = wordprocessingMLHandler.propsPool.addTableProperties(tblPr);
        wordprocessingMLHandler.style.put(TableStyle.TABLE_PROPERTIES, attr);
      }
      else if (nearestParent.equals("tblPrChange"))
      {
        // The popped properties become the original values of the change annotation on top of
        // annoPropsStack.
        wordprocessingMLHandler.annoPropsStack.peek().setOriginal(tblPr);
      }
    }
  }
}
