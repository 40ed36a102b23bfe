/*
 * Copies the layout type parsed by CT_TblLayoutType into the table properties being built: the top
 * of tblPrStack under tblPr, or the top of tblPrExStack under tblPrEx. Any other nearest parent
 * leaves both stacks untouched, and whichever stack is used must be non-empty.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblLayoutType;
import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblLayout 태그를 처리한다.
 * 컨텍스트:
 * - tblPr
 * - tblPrEx
 */
final class W_tblLayoutAction extends TblPrExTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tblLayoutAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
    public final void start(String uri, Attributes atts) throws SAXException 
    {            
        // tag context check
        String context = this.getNearestParent(wordprocessingMLHandler.tagContext);
        
        if (context.equals("tblPr")) {
            final TableProperties props = wordprocessingMLHandler.tblPrStack.peek();
            props.setLayout(CT_TblLayoutType.getType(atts));
        } else if (context.equals("tblPrEx")) {
            final TableProperties props = wordprocessingMLHandler.tblPrExStack.peek();
            props.setLayout(CT_TblLayoutType.getType(atts));
            
        }
    }
}
