/*
 * Classifies a document's bytes as an OLE compound file (1), an OOXML package (2) or neither (0).
 * It tests the compound header first. Only for other inputs does it open a document session and
 * look for the zip header plus two package entries.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;

import com.tf.io.CachedZipFile;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * Utility for document type detection.
 */
public final class FileType {

    /** 
     * Ole compound type signature 
     */
    private static final byte[] COMPOUND_SIGNATURE = { (byte)0xd0, (byte)0xcf, 0x11, (byte)0xe0, (byte)0xa1, (byte)0xb1, 0x1a, (byte)0xe1 };
    
    /**
     * Zip type signature 
     */
    private static final byte[] ZIP_SIGNATURE = { 0x50, 0x4b, 0x03, 0x04 };

    private FileType() {}

    /**
     * Returns true if a OOXML format document.
     */
    private static boolean isOOXML(final RoBinary bin, DocumentSession ses) {
    	// The size must be strictly greater than the signature length before the header bytes are
    	// read.
    	if (bin != null && bin.getSize() > ZIP_SIGNATURE.length) {
        	for (int i=0; i<ZIP_SIGNATURE.length; ++i) {
        		if (ZIP_SIGNATURE[i] != bin.get(i)) {
        			return false;
        		}
        	}
        	try {
	    		// Any Throwable raised while opening or probing the zip is printed and treated as
	    		// not OOXML.
	    		CachedZipFile z = CachedZipFile.create(bin, ses);
	    		return ((z.hasEntry("_rels/.rels") && z.hasEntry("[Content_Types].xml")));
        	}
        	catch (Throwable t) {
        		t.printStackTrace();
        	}
    	}
    	return false;
    }
    
    /**
     * Returns type of specified file.
     * 
     * @return 0 if none of OOXML, compound, 1 if compound, 2 if OOXML
     */
    public static int of(final RoBinary bin, final String filePath, Context ctx) {
        boolean isCompound = false;
        // The flag becomes true after each matching byte and false on the first mismatch, so it is
        // true only when all header bytes match.
        if (bin != null && bin.getSize() > COMPOUND_SIGNATURE.length) {
            for (int i = 0; i < COMPOUND_SIGNATURE.length; i++) {
                if (bin.get(i) != COMPOUND_SIGNATURE[i]) {
                    isCompound = false;
                    break;
                }
                isCompound = true;
            }
        }
        if (isCompound) {
            return 1;
        }
        else {
        	// The session is begun before the zip probe and ended in the finally block, so it
        	// closes on both returns and on exceptions.
        	DocumentSession ses = new AndroidDocumentSession(ctx, filePath); 
        	try {
        		ses.begin();
        		boolean ooxml = isOOXML(bin, ses);
        		if (ooxml) {
        			return 2;
        		}
        		else {
        			return 0;
        		}
			} finally {
				ses.end();
			}
        }
    }
}
