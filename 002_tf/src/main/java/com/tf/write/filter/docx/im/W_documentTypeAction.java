/*
 * Reads the required val attribute of a document-type settings element, maps it through ST_DocType
 * to a write-model number, and stores it on the document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DocType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_documentTypeAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_documentTypeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_documentType)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        // A missing val aborts parsing with a SAXException instead of falling back to a default.
        if (amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") == null) {
            throw new SAXException("CT_DocType requires val.");
        }

        final int value = ST_DocType.constant(amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "val")).toWriteValue();
        // Either branch leaves docPr holding the converted number. For example, 0 stores 0 and any
        // other value stores itself.
        if (value != 0) {
            wordprocessingMLHandler.docPr.setDocumentType(value);
        } else {
            wordprocessingMLHandler.docPr.setDocumentType(0);
        }
        
    }
}
