/*
 * Builds table rows in the story tree. start creates a row element under the table on top of
 * tblElementStack and pushes it onto trElementStack so cell and row property actions can reach it.
 * end pops the row and appends one synthetic closing cell that marks the row break. Both halves
 * check for a tbl parent, so a row seen under any other parent creates nothing and pops nothing.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_trAction extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_trAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        super(new String[] { "tbl", "customXml", "sdtContent" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String item, Attributes atts) throws SAXException
    {
        // 테이블이 나오고 바로 tr이 나오는 경우는 tblElementStack에 직접 add한다.
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // A row is created here only when its nearest parent, past customXml and sdtContent
        // wrappers, is tbl; end pops only such a row.
        if (parent.equals("tbl")) {
	        Story.Element tbl = wordprocessingMLHandler.tblElementStack.peek();
	        Story.BranchElement trElement = tbl.getStory().createBranchElement(XML.Tag.w_tr, tbl);
	        tbl.add(trElement);
	        wordprocessingMLHandler.trElementStack.push(trElement);
        }
    }

    public final void end(String item) throws SAXException 
    {
    	if (!getNearestParent(wordprocessingMLHandler.tagContext).equals("tbl"))
    		return;
    	// tr 끝에 rowBreak 셀을 추가한다.
    	Story.Element trElement = wordprocessingMLHandler.trElementStack.pop();
    	// The closing cell is created in the row's own story, and its properties go into the pool
    	// reached from the row.
    	Story document = trElement.getStory();
		Story.BranchElement tcElement = document.createBranchElement(XML.Tag.w_tc, trElement);
		// 강제로 적용되는 rowBreak tcPr.
		TableCellProperties tcPr = new TableCellProperties();
		// The cell's properties are a fresh set with only the row-break flag turned on.
		tcPr.setRowBreak(true);
		
		((Story.Element) tcElement).attr = trElement.getPropertiesPool().addTableCellProperties(tcPr);
		
		Story.BranchElement pElement = document.createBranchElement(XML.Tag.w_p, tcElement);             
		tcElement.add(pElement);
		// The cell holds one paragraph with one run whose text is the newline delimiter and whose
		// attr is the handler's empty paragraph-break run properties index.
		Story.LeafElement rElement = document.createLeafElement(XML.Tag.w_r, pElement);                                                   
		((Story.Element) rElement).attr = wordprocessingMLHandler.EMPTY_PARABREAK_RUNPROPERTIES_INDEX;

		wordprocessingMLHandler.addRun(pElement, rElement, IDelimiterSymbols.NEW_LINE_STRING);

		// Appended last, after its paragraph is complete, so it follows every cell added while the
		// row was open.
		trElement.add(tcElement);		
    }
}
