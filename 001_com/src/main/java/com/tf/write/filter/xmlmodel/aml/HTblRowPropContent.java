package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * Holds the row properties written inside this AML content element. When trPr is null the content
 * is written with nothing inside it.
 */
public final class HTblRowPropContent extends AML_content {

    public W_trPr trPr = null;
    
    /** 
     * @param aDoc a whole document
     * @param serializer a serializer that used to serialize an element
     * @exception com.tf.write.filter.InvalidFormatException 
     * @exception java.io.IOException 
     */
    public final void exportInnerXML(W_wordDocument aDoc, SimpleXmlSerializer serializer) 
    	throws InvalidFormatException, IOException {
        // A null trPr is skipped, so this method adds nothing and throws nothing of its own.
        if (trPr != null) {
            trPr.exportXML(aDoc, serializer);
        }
    }
}
