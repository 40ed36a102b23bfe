/*
 * Stores the decimal value of gridAfter on the table row properties on top of trPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_gridAfterAction extends TrPrTagAction {
    
    
    //=========================================================================

    
    // CONSTRUCTOR.
    W_gridAfterAction(WordprocessingMLHandler wordprocessingMLHandler) {
        
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    
    //=========================================================================
    

    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {
        
        // peek, not pop: the row properties stay on the stack for the row's other child elements,
        // and an enclosing element must have pushed them first.
        TableRowProperties trProperties = wordprocessingMLHandler.trPrStack.peek();
        trProperties.setGridAfter(CT_DecimalNumber.getVal(attr));
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
