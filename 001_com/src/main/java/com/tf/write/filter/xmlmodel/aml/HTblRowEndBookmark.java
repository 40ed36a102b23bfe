package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * A row-level bookmark end annotation, built with 4 for the superclass.
 */
public final class HTblRowEndBookmark extends AML_annotation implements ITblRow {
    
    public HTblRowEndBookmark() {
    	super(4);
    }
    
    /** 
     * @param document each writer has a document field
     * @param serializer a serializer that used to serialize an element
     * @exception com.tf.write.filter.InvalidFormatException when there are some unmatched formats
     * @exception java.io.IOException when an I/O error occours
     * @param numberingList 
     */
    public final void exportXML(W_wordDocument document, SimpleXmlSerializer serializer, Vector<Integer> numberingList) throws IOException, InvalidFormatException {
    	super.exportXML(document, serializer);
    }
    
    /** 
     * @return boolean
     */
    public final boolean is_aml_annotation() {
        return true;
    }
}
