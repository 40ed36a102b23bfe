/*
 * Reads a section break type into the section properties at the top of sectPrStack, acting only
 * when the element's nearest parent is sectPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_SectionMark;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_typeAction extends SectPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_typeAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String arg0, Attributes atts) throws SAXException
    {   
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        if (parent.equals("sectPr"))
        {
            // Without a val attribute the break type keeps its earlier value; a present val is
            // converted through ST_SectionMark before being stored.
            if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null)
            {
                wordprocessingMLHandler.sectPrStack.peek().setBreakType(ST_SectionMark.constant(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).toWriteValue());        
            }
        }
        else if (parent.equals("textInput"))
        {
            // textInput 안의 type은 무시한다.
        }
    }
}
