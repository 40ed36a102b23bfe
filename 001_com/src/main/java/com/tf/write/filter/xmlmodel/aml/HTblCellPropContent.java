package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * Holds the cell properties written inside this AML content element. When tcPr is null the content
 * is written with nothing inside it.
 */
public final class HTblCellPropContent extends AML_content {
    
    public W_tcPr tcPr = null;
    
    /** 
     * @param aDoc a whole document
     * @param serializer a serializer that used to serialize an element
     * @exception com.tf.write.filter.InvalidFormatException 
     * @exception java.io.IOException 
     */
    public final void exportInnerXML(W_wordDocument aDoc, SimpleXmlSerializer serializer) 
    	throws InvalidFormatException, IOException {
        // A null tcPr is skipped, so this method adds nothing and throws nothing of its own.
        if (tcPr != null) {
            tcPr.exportXML(aDoc, serializer);
        }
    }

}
