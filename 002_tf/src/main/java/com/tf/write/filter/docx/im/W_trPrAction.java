/*
 * Gathers one table row property set and delivers it to its owner. start pushes a blank
 * TableRowProperties onto trPrStack for child actions such as the row height handler to fill via
 * peek. end pops it and, by nearest parent, pools it and records the index on the open row
 * element, the open table style or its conditional override. Under a change record it instead
 * gives the set to the open revision annotation.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_trPrAction extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_trPrAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        super(new String[] { "tr", "style", "tblStylePr", "trPrChange"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String item, Attributes atts) throws SAXException
    {

        wordprocessingMLHandler.trPrStack.push(new TableRowProperties());
    }
    
    public final void end(String item) throws SAXException
    {
        // 부모가 tr일 경우 받아온 정보를 모두 model에 적용한다.
        // 부모가 style일 경우 받아온 정보를 모두 해당 style의 속성으로 적용한다.
        // 부모가 tblStylePr일 경우 받아온 정보를 모두 해당 tblStylePr의 속성으로 적용한다.
        
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // Popped before any parent test, so the stack stays balanced and an unmatched parent just
        // discards the properties.
        TableRowProperties trPr = wordprocessingMLHandler.trPrStack.pop();                        
        
        if (parent.equals("tr"))
        {
            int index = wordprocessingMLHandler.propsPool.addTableRowProperties(trPr);
            wordprocessingMLHandler.trElementStack.peek().attr = index;
        }
        else if (parent.equals("style"))
        {
            // Row properties under a style are allowed only when a style is open and its type is
            // 2; otherwise the parse stops with a bare SAXException.
            if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2) 
            {
                // exception? can this happen? what to do?
                throw new SAXException();
            }
            
            int index = wordprocessingMLHandler.propsPool.addTableRowProperties(trPr);
            wordprocessingMLHandler.style.put(TableStyle.TABLE_ROW_PROPERTIES, index);
        }
        else if (parent.equals("tblStylePr"))
        {
            int index = wordprocessingMLHandler.propsPool.addTableRowProperties(trPr);
            wordprocessingMLHandler.tblStyleOverride.setTableRowProperties(index);
        }
        else if (parent.equals("trPrChange"))
        {
        	// Here the values become the original side of the annotation on top of annoPropsStack;
        	// W_trPrChangeAction pops it only after this inner end has run.
        	wordprocessingMLHandler.annoPropsStack.peek().setOriginal(trPr);
        }
    }
}
