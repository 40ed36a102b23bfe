package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * A row-level bookmark start annotation. It uses 3, the same value as HTblCellStartBookmark.
 */
public final class HTblRowStartBookmark extends AML_annotation implements ITblRow {
    
    public HTblRowStartBookmark() {
    	super(3);
    }
    
    /** 
     * @param aDoc each writer has a document field
     * @param serializer a serializer that used to serialize an element
     * @exception com.tf.write.filter.InvalidFormatException when there are some unmatched formats
     * @exception java.io.IOException when an I/O error occours
     * @param numberingList 
     */
    public final void exportXML(W_wordDocument aDoc, SimpleXmlSerializer serializer, Vector<Integer> numberingList) throws IOException, InvalidFormatException {
    	super.exportXML(aDoc, serializer);
    }
    
    /** 
     * @return boolean
     */
    public final boolean is_aml_annotation() {
        return true;
    }
}
