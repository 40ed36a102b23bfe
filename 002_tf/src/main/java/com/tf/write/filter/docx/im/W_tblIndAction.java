/*
 * Reads a table indent width and type and stores them in the properties on top of tblPrStack or
 * tblPrExStack, depending on the nearest parent; other contexts are ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblInd 태그를 처리한다.
 * 컨텍스트 : tblPr, tblPrEx
 */
final class W_tblIndAction extends TblPrExTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tblIndAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
    public final void start(String uri, Attributes atts) throws SAXException 
    {
        String context = this.getNearestParent(wordprocessingMLHandler.tagContext);
        
        // Defaults to 0 when w is absent, so an indent is still recorded with the parsed type.
        int availableValue = 0;
        final TableWidth indent;
        final int type;
        
        type = CT_TblWidth.getType(atts);
        if (CT_TblWidth.isWDefined(atts)) {
            availableValue = CT_TblWidth.getW(atts);
            
            // The w value is kept only for types 1 and 2. For any other type it is reset to 0
            // while the type is kept, so w=300 with type 3 gives width 0 and type 3.
            switch (type) {
                case 1:
                case 2:
                    break;
                default:
                    availableValue = 0;
                    break;
            }
        }
        
        indent = new TableWidth(availableValue, type);
        if (context.equals("tblPr")) {
            final TableProperties props = wordprocessingMLHandler.tblPrStack.peek();
            props.setIndent(indent);
            
        } else if (context.equals("tblPrEx")) {
            final TableProperties props = wordprocessingMLHandler.tblPrExStack.peek(); 
            props.setIndent(indent);
        
        }
    }
}
