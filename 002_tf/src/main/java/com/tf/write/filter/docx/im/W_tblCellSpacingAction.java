/*
 * Reads a cell-spacing width and type and stores one TableWidth object in whichever properties
 * match the nearest parent: the top of tblPrStack under tblPr, of tblPrExStack under tblPrEx, or
 * of trPrStack under trPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblCellSpacing 태그를 처리한다.
 * 컨텍스트:
 * - tblPr
 * - tblPrEx
 * - trPr
 */
final class W_tblCellSpacingAction extends TagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tblCellSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		super(new String[]{"tblPr", "tblPrEx", "trPr"});
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
    public final void start(String uri, Attributes atts) throws SAXException 
    {
        String context = this.getNearestParent(wordprocessingMLHandler.tagContext);
        
        // Stays 0 when the w attribute is absent, so a zero spacing is still stored with the
        // parsed type.
        int              width = 0;
        final int        type = CT_TblWidth.getType(atts);
        final TableWidth tblCellSpacing;
        
        if (CT_TblWidth.isWDefined(atts)) {
            // The given value is doubled for every type except 2, which is halved back. For
            // example, w=50 gives 100 with type 3 but 50 with type 2, and 0 stays 0 either way.
            width = CT_TblWidth.getW(atts) * 2;
            
            // type 2 keeps the value as given
            if (width != 0 && type == 2) {
                width /= 2;
            }
        }
        
        tblCellSpacing = new TableWidth(width, type);
        
        if (context.equals("tblPr")) {
            final TableProperties props = wordprocessingMLHandler.tblPrStack.peek();         
            props.setTblCellSpacing(tblCellSpacing);
            
        } else if (context.equals("tblPrEx")) {
            final TableProperties props = wordprocessingMLHandler.tblPrExStack.peek();         
            props.setTblCellSpacing(tblCellSpacing);
        
        } else if (context.equals("trPr")) {
            // table row 속성을 얻는다.
            final TableRowProperties props = wordprocessingMLHandler.trPrStack.peek();
            props.setTblCellSpacing(tblCellSpacing);
        }
    }
}
