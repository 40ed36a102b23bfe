/*
 * Stores the decimal value of gridSpan on the table cell properties on top of tcPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_gridSpanAction extends TcPrTagAction {
    
    
    //=========================================================================

    
    // CONSTRUCTOR.
    W_gridSpanAction(WordprocessingMLHandler wordprocessingMLHandler) {
        
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    
    //=========================================================================
    

    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {
        
        // peek keeps the cell properties on the stack for the cell's other property children; an
        // enclosing element must have pushed them before this one is handled.
        TableCellProperties tcProperties = wordprocessingMLHandler.tcPrStack.peek();
        tcProperties.setGridSpan(CT_DecimalNumber.getVal(attr));
    }
    
    private final WordprocessingMLHandler wordprocessingMLHandler;
}
