/*
 * Gives the table properties being read a new, empty TableBorder, replacing any border object set
 * before. Under tblPr it targets the top of tblPrStack and under tblPrEx the top of tblPrExStack.
 * Any other nearest parent changes nothing, and whichever stack is used must be non-empty.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.TableBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblBorders 엘리먼트를 처리한다.
 * 콘텍스트:
 * - tblPr
 * - tblPrEx
 */
final class W_tblBordersAction extends TblPrExTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tblBordersAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
    public final void start(String uri, Attributes atts) throws SAXException 
    {
        /* tag context check */
        String context = this.getNearestParent(wordprocessingMLHandler.tagContext);
        if (context.equals("tblPr")){
            final TableProperties props = wordprocessingMLHandler.tblPrStack.peek();
            props.setBorder(new TableBorder());
        } else if (context.equals("tblPrEx")) {            
            final TableProperties props = wordprocessingMLHandler.tblPrExStack.peek();
            props.setBorder(new TableBorder());
        }
    }
}
