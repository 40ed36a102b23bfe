/*
 * Routes one text direction value to the paragraph, table cell or section properties being built,
 * choosing by the nearest parent and writing into the top of the matching stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_TextDirection;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_textDirectionAction extends TagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_textDirectionAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
        super(new String[]{"pPr", "tcPr", "sectPr"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

    public final void start(String item, Attributes atts) throws SAXException
    {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // The same parsed value feeds setTextDirection for paragraphs but setTextFlow for cells
        // and sections; a parent other than these three leaves every stack untouched.
        if (parent.equals("pPr"))
        	wordprocessingMLHandler.paraPrStack.peek().setTextDirection(CT_TextDirection.getVal(atts)); 
        else if (parent.equals("tcPr"))
        	wordprocessingMLHandler.tcPrStack.peek().setTextFlow(CT_TextDirection.getVal(atts));
        else if (parent.equals("sectPr"))
        	wordprocessingMLHandler.sectPrStack.peek().setTextFlow(CT_TextDirection.getVal(atts));
    }
}
