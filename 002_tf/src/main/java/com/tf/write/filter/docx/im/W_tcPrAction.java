/*
 * Gathers one table cell property set and delivers it to its enclosing owner. start pushes a blank
 * TableCellProperties onto tcPrStack so child element actions can fill it through peek. end pops
 * it and, depending on the nearest parent, either pools it and stores the index or hands it to the
 * open revision annotation. One push per start and one pop per end keep the stack balanced for
 * nested tables.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tcPrAction extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_tcPrAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        super(new String[] { "tc", "style", "tblStylePr", "tcPrChange" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String item, Attributes atts) throws SAXException
    {
        wordprocessingMLHandler.tcPrStack.push(new TableCellProperties());
    }
    
    public final void end(String item) throws SAXException
    {
        // 부모가 tc일 경우 받아온 정보를 모두 model에 적용한다.
        // 부모가 style일 경우 받아온 정보를 모두 해당 style의 속성으로 적용한다.
        // 부모가 tblStylePr일 경우 받아온 정보를 모두 해당 tblStylePr의 속성으로 적용한다.
        
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);        
        // Popped before the parent test, so an unmatched parent simply drops the collected
        // properties without unbalancing the stack.
        TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.pop();
         
        if (parent.equals("tc"))
        {
            int index = wordprocessingMLHandler.propsPool.addTableCellProperties(tcPr);
            wordprocessingMLHandler.tcElementStack.peek().attr = index;
        }
        else if (parent.equals("style"))
        {
            // Only an open style whose type is 2 may own cell properties; anything else aborts the
            // parse with a bare SAXException.
            if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2) 
            {
                // exception? can this happen? what to do?
                throw new SAXException();
            }
            
            int index = wordprocessingMLHandler.propsPool.addTableCellProperties(tcPr);
            wordprocessingMLHandler.style.put(TableStyle.TABLE_CELL_PROPERTIES, index);
        }
        else if (parent.equals("tblStylePr"))
        {
            int index = wordprocessingMLHandler.propsPool.addTableCellProperties(tcPr);
            wordprocessingMLHandler.tblStyleOverride.setTableCellProperties(index);
        }
        else if (parent.equals("tcPrChange"))
        {
        	// These values are not pooled; they become the original side of the annotation on top
        	// of annoPropsStack, which the change action pops only after this inner end has run.
        	wordprocessingMLHandler.annoPropsStack.peek().setOriginal(tcPr);
        }
    }
}
