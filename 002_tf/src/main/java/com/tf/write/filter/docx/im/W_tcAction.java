package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Creates a table cell element under the current row and guarantees that every cell ends with at
 * least one paragraph.
 */
final class W_tcAction extends TagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tcAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    super(new String [] { "tr","customXml", "sdtContent"});
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {

    // Only a cell whose nearest parent, past customXml and sdtContent wrappers, is tr creates a
    // new element; under any other parent no push happens here.
    if(getNearestParent(wordprocessingMLHandler.tagContext).equals("tr"))
    {
      Story.Element tcEl = wordprocessingMLHandler.trElementStack.peek();
      Story.BranchElement w_tc = tcEl.story.createBranchElement(XML.Tag.w_tc, tcEl);

      // The cell is added to the row before it is pushed, so later content lands inside a cell
      // that is already attached.
      tcEl.add(w_tc);
      wordprocessingMLHandler.tcElementStack.push(w_tc);
    }
  }

  @Override
  public final void end(String uri) throws SAXException {
    // Takes the cell from tcElementStack, so a cell must be on top of that stack when tc ends.
    // Only the cell pushed in start for a tr parent is taken off the stack here.
    if(!getNearestParent(wordprocessingMLHandler.tagContext).equals("tr"))
      return;
    Story.Element tcEl = wordprocessingMLHandler.tcElementStack.pop();
    // an empty cell still needs one paragraph with a paragraph break
    if(tcEl.getElementCount() == 0)
    {
      Story.BranchElement w_p = tcEl.story.createBranchElement(XML.Tag.w_p, tcEl);
      tcEl.add(w_p);

      Story.LeafElement run = tcEl.story.createLeafElement(XML.Tag.w_r, w_p);
      ((Story.Element)run).attr = wordprocessingMLHandler.EMPTY_PARABREAK_RUNPROPERTIES_INDEX;
      wordprocessingMLHandler.addRun(w_p, run, IDelimiterSymbols.NEW_LINE_STRING);
    }
  }
}
